package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in: the reply envelope {"code","message","data"}, pages and refusals. */
final class Res {
    final int code;
    final String message;
    final Object data;

    Res(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    static Res ok(Object data) {
        return new Res(200, "操作成功", data);
    }

    static Res msg(String message) {
        return new Res(200, message, null);
    }

    /** A refusal, thrown: the app shows its message. */
    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    static Fail fail(String message) {
        return new Fail(500, message);
    }

    /** One page {"data":[...],"total":N,"totalPage":P} of the list, pageNo from 1; without pageSize, all of it. */
    static Map<String, Object> page(List<?> all, Req r) {
        int no = Math.max(1, r.i("pageNo", 1));
        int size = Math.max(1, r.i("pageSize", all.size()));
        int from = Math.min(all.size(), (no - 1) * size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        p.put("total", all.size());
        p.put("totalPage", (all.size() + size - 1) / size);
        return p;
    }

    /** A copy of the row with only these keys (comma-separated), for an entity that reads no others. */
    static Map<String, Object> pick(Map<String, Object> row, String keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys.split(",")) {
            if (row.containsKey(k)) {
                m.put(k, row.get(k));
            }
        }
        return m;
    }

    /** Each row picked with these keys. */
    static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(pick(row, keys));
        }
        return out;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
