package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in: the user's shipping addresses, exactly one of them the default while any exist. */
final class AddressRoutes {
    private AddressRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/address/address/page", r -> Res.page(mine(r), r));
        m.put("app/address/address/def/get", AddressRoutes::getDefault);
        m.put("app/address/address/add", AddressRoutes::add);
        m.put("app/address/address/edit", AddressRoutes::edit);
        m.put("app/address/address/delete", AddressRoutes::delete);
        m.put("app/address/address/def", r -> setDefault(r, find(r, r.s("id"))));
    }

    /** The user's addresses, the default first. */
    static List<Map<String, Object>> mine(Req r) {
        List<Map<String, Object>> l = new ArrayList<>(r.db.where("addresses", "_userId", r.user().get("id")));
        l.sort((a, b) -> ((Number) b.get("isDefault")).intValue() - ((Number) a.get("isDefault")).intValue());
        return l;
    }

    static Map<String, Object> find(Req r, String id) {
        List<Map<String, Object>> l = r.db.where("addresses", "id", id, "_userId", r.user().get("id"));
        if (l.isEmpty()) {
            throw Res.fail("地址不存在");
        }
        return l.get(0);
    }

    private static Object getDefault(Req r) {
        List<Map<String, Object>> l = mine(r);
        return l.isEmpty() ? null : l.get(0);
    }

    private static Object setDefault(Req r, Map<String, Object> a) {
        for (Map<String, Object> other : mine(r)) {
            other.put("isDefault", 0);
        }
        a.put("isDefault", 1);
        return Res.msg("设置成功");
    }

    /** Copies the fields from the request, refusing a missing consignee, phone or address. */
    private static void fill(Req r, Map<String, Object> a) {
        a.put("consignee", r.need("consignee", "请输入收货人"));
        String tel = r.need("tel", "请输入手机号");
        if (!tel.matches("1\\d{10}")) {
            throw Res.fail("手机号格式不正确");
        }
        a.put("tel", tel);
        a.put("areaName", r.need("areaName", "请选择所在地区"));
        a.put("address", r.need("address", "请输入详细地址"));
        a.put("postalCode", r.s("postalCode") == null ? "" : r.s("postalCode"));
    }

    private static Object add(Req r) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fill(r, fields);
        boolean first = mine(r).isEmpty();
        Map<String, Object> a = r.db.insert("addresses", "_userId", r.user().get("id"), "isDefault", 0);
        a.putAll(fields);
        if (first || r.i("isDefault", 0) == 1) {
            setDefault(r, a);
        }
        return Res.msg("添加成功");
    }

    private static Object edit(Req r) {
        fill(r, find(r, r.s("id")));
        return Res.msg("修改成功");
    }

    /** Deletes the address; when it was the default, the next one becomes the default. */
    private static Object delete(Req r) {
        Map<String, Object> a = find(r, r.s("ids"));
        r.db.table("addresses").remove(a);
        List<Map<String, Object>> rest = mine(r);
        if (Db.eq(a.get("isDefault"), 1) && !rest.isEmpty()) {
            setDefault(r, rest.get(0));
        }
        return Res.msg("删除成功");
    }
}
