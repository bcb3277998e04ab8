/*
 * Serves the mall's cart, order, payment, review, return and parcel-tracking paths from tables of
 * Db. register maps each path to a handler that reads request fields through Req, changes rows in
 * place and answers through Res, refusing with a thrown Res.fail. Orders move through numeric
 * orderType values: create takes stock and adds an order of type 1; pay moves 1 to 2 only when
 * IntegralRoutes.settle succeeds; move checks a comma-separated list of allowed source types
 * before setting the target, and gives back stock, or one seckills goodsNumber, when the target is
 * 6. find, orders and counts call expire first, so an unpaid order whose createTime is at least
 * PAY_SECONDS old, or cannot be parsed, turns into type 6 on read without any stock returned.
 * Fields starting with an underscore, such as _userId and _isIntegralPay, stay out of answers
 * because view keeps only ORDER_KEYS and the chosen line keys.
 */
package server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: cart, orders and their states, paying (points only; other payments answer an
 * unpaid payload), review, refund/return and logistics. orderType: 1 awaiting payment, 2 awaiting
 * shipment, 3 shipped, 4 awaiting review, 5 reviewed, 6 cancelled, 7 refunding, 9 return under
 * review, 10 return approved, 11 returning.
 */
final class OrderRoutes {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Seconds an unpaid order waits before it is cancelled. */
    static final int PAY_SECONDS = 30 * 60;
    private static final String ORDER_KEYS = "id,orderNo,orderType,consignee,phoneNumber,address,remark,sendTime,sendCode,sendName,sendNo,"
            + "logisticsCode,logisticsName,logisticsNo,payMoney,goodsMoney,freight,payType,createTime,isEvaluate,payCountdown,goods";

    private OrderRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/mall/addCart", OrderRoutes::addCart);
        m.put("app/mall/carts", r -> Res.page(r.db.where("carts", "_userId", r.user().get("id")), r));
        m.put("app/mall/editCart", OrderRoutes::editCart);
        m.put("app/mall/deleteCarts", OrderRoutes::deleteCart);
        m.put("app/mall/order/getOrderPrice", r -> quote(r, lines(r)));
        m.put("app/mall/order", OrderRoutes::create);
        m.put("app/mall/getIntegral", OrderRoutes::integral);
        m.put("app/mall/pay", OrderRoutes::pay);
        m.put("app/mall/orders", OrderRoutes::orders);
        m.put("app/mall/getOrderTypeCount", OrderRoutes::counts);
        m.put("app/mall/orderDetail", r -> view(find(r, r.s("id"))));
        m.put("app/mall/cancelOrder", r -> move(r, "1", 6, "订单已取消", "该订单不能取消"));
        m.put("app/mall/deleteOrder", OrderRoutes::delete);
        m.put("app/mall/acceptGoods", r -> move(r, "3", 4, "已确认收货", "该订单不能确认收货"));
        m.put("app/mall/evaluateGoods", OrderRoutes::evaluate);
        m.put("app/mall/getRefoundByType", r -> Res.pick(r.db.where("refundReasons", "_type", r.s("type")), "name,code"));
        m.put("app/mall/sendRefundMoney", r -> move(r, "2", 7, "退款申请已提交", "该订单不能申请退款"));
        m.put("app/mall/sendRefundGoods", r -> move(r, "3,4", 9, "退货申请已提交", "该订单不能申请退货"));
        m.put("app/mall/courierCode", r -> Res.page(Res.pick(r.db.table("couriers"), "name,code"), r));
        m.put("app/mall/refundLogisticsGoods", OrderRoutes::returnShipped);
        m.put("app/mall/courier", OrderRoutes::courier);
    }

    /** The goods row holding the product, or null. */
    static Map<String, Object> goodsOf(Db db, Object productId) {
        for (Map<String, Object> g : db.table("goods")) {
            if (product(g, productId) != null) {
                return g;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> product(Map<String, Object> goods, Object productId) {
        for (Map<String, Object> p : (List<Map<String, Object>>) goods.get("products")) {
            if (Db.eq(p.get("id"), productId)) {
                return p;
            }
        }
        return null;
    }

    private static Object addCart(Req r) {
        Object uid = r.user().get("id");
        Map<String, Object> g = MallRoutes.goods(r, r.s("goodsId"));
        Map<String, Object> p = product(g, r.s("productId"));
        if (p == null) {
            throw Res.fail("请选择规格");
        }
        int num = Math.max(1, r.i("goodsNo", 1));
        List<Map<String, Object>> same = r.db.where("carts", "_userId", uid, "productId", p.get("id"));
        int total = num + (same.isEmpty() ? 0 : ((Number) same.get(0).get("goodsNo")).intValue());
        if (total > ((Number) p.get("stock")).intValue()) {
            throw Res.fail("库存不足");
        }
        if (same.isEmpty()) {
            r.db.insert("carts", "_userId", uid, "goodsId", g.get("id"), "productId", p.get("id"), "goodsName", g.get("goodsName"),
                    "goodsLogo", g.get("goodsLogo"), "goodsNo", total, "price", String.format("%.2f", ((Number) p.get("price")).doubleValue()),
                    "specificationName", r.s("specificationName") == null ? "" : r.s("specificationName"));
        } else {
            same.get(0).put("goodsNo", total);
        }
        return Res.msg("添加成功");
    }

    private static Map<String, Object> cart(Req r, String id) {
        List<Map<String, Object>> l = r.db.where("carts", "id", id, "_userId", r.user().get("id"));
        if (l.isEmpty()) {
            throw Res.fail("购物车商品不存在");
        }
        return l.get(0);
    }

    private static Object editCart(Req r) {
        Map<String, Object> c = cart(r, r.s("id"));
        int num = r.i("goodsNo", 1);
        Map<String, Object> g = r.db.find("goods", c.get("goodsId"));
        Map<String, Object> p = product(g, c.get("productId"));
        if (num < 1) {
            throw Res.fail("数量不能小于1");
        }
        if (num > ((Number) p.get("stock")).intValue()) {
            throw Res.fail("库存不足");
        }
        c.put("goodsNo", num);
        return Res.msg("修改成功");
    }

    private static Object deleteCart(Req r) {
        r.db.table("carts").remove(cart(r, r.s("ids")));
        return Res.msg("删除成功");
    }

    /** The order lines of jsonListStr [{"productId","goodsNum","specificationName"}], each with its goods and product. */
    private static List<Map<String, Object>> lines(Req r) throws Exception {
        List<Map<String, Object>> l = JSON.readValue(r.need("jsonListStr", "请选择商品"), new TypeReference<List<Map<String, Object>>>() {
        });
        if (l.isEmpty()) {
            throw Res.fail("请选择商品");
        }
        for (Map<String, Object> line : l) {
            Map<String, Object> g = goodsOf(r.db, line.get("productId"));
            if (g == null) {
                throw Res.fail("商品不存在");
            }
            line.put("goods", g);
            line.put("product", product(g, line.get("productId")));
        }
        return l;
    }

    /** AffirmOrderBean of a price: goods money plus the highest freight; points allowed only when every goods allows them. */
    private static Map<String, Object> quote(Req r, List<Map<String, Object>> lines) {
        double money = 0;
        double freight = 0;
        boolean points = true;
        for (Map<String, Object> line : lines) {
            @SuppressWarnings("unchecked")
            Map<String, Object> g = (Map<String, Object>) line.get("goods");
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) line.get("product");
            money += ((Number) p.get("price")).doubleValue() * Integer.parseInt(String.valueOf(line.get("goodsNum")));
            freight = Math.max(freight, ((Number) g.get("freight")).doubleValue());
            points &= Db.eq(g.get("isIntegralPay"), 1);
        }
        return affirm(null, null, money, freight, points ? "1" : "0");
    }

    static Map<String, Object> affirm(Object id, Object orderNo, double money, double freight, String points) {
        Map<String, Object> a = new LinkedHashMap<>();
        if (id != null) {
            a.put("id", String.valueOf(id));
            a.put("orderNo", orderNo);
            a.put("payCountdown", String.valueOf(PAY_SECONDS));
        }
        a.put("payMoney", IntegralRoutes.round(money + freight));
        a.put("freight", freight);
        a.put("totalMoney", IntegralRoutes.round(money + freight));
        a.put("isIntegralPay", points);
        return a;
    }

    /** Creates an unpaid order to the address from the lines; takes the stock; orderType "2" (from the cart) drops those cart rows. */
    private static Object create(Req r) throws Exception {
        Map<String, Object> u = r.user();
        Map<String, Object> addr = AddressRoutes.find(r, r.s("addressId"));
        List<Map<String, Object>> lines = lines(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            @SuppressWarnings("unchecked")
            Map<String, Object> g = (Map<String, Object>) line.get("goods");
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) line.get("product");
            int num = Integer.parseInt(String.valueOf(line.get("goodsNum")));
            if (num < 1 || num > ((Number) p.get("stock")).intValue()) {
                throw Res.fail(g.get("goodsName") + "库存不足");
            }
            items.add(item(g, p, num, ((Number) p.get("price")).doubleValue(), String.valueOf(line.get("specificationName"))));
        }
        for (int i = 0; i < lines.size(); i++) {
            take(lines.get(i), Integer.parseInt(String.valueOf(lines.get(i).get("goodsNum"))));
        }
        Map<String, Object> q = quote(r, lines);
        Map<String, Object> o = newOrder(r.db, u, addr, items, (Double) q.get("freight"), (String) q.get("isIntegralPay"), r.s("remark"));
        if ("2".equals(r.s("orderType")) && r.s("cartIds") != null) {
            for (String id : r.s("cartIds").split(",")) {
                r.db.remove("carts", "id", id.trim(), "_userId", u.get("id"));
            }
        }
        return affirm(o.get("id"), o.get("orderNo"), Double.parseDouble((String) o.get("goodsMoney")), (Double) q.get("freight"), (String) q.get("isIntegralPay"));
    }

    @SuppressWarnings("unchecked")
    private static void take(Map<String, Object> line, int num) {
        Map<String, Object> p = (Map<String, Object>) line.get("product");
        Map<String, Object> g = (Map<String, Object>) line.get("goods");
        p.put("stock", ((Number) p.get("stock")).intValue() - num);
        g.put("sales", ((Number) g.get("sales")).intValue() + num);
    }

    static Map<String, Object> item(Map<String, Object> g, Map<String, Object> p, int num, double price, String spec) {
        Map<String, Object> it = new LinkedHashMap<>();
        it.put("_goodsId", g.get("id"));
        it.put("_productId", p == null ? null : p.get("id"));
        it.put("goodsName", g.containsKey("goodsName") ? g.get("goodsName") : g.get("name"));
        it.put("goodsLogo", g.containsKey("goodsLogo") ? g.get("goodsLogo") : g.get("pic"));
        it.put("goodsNum", String.valueOf(num));
        it.put("goodsPrice", String.format("%.2f", price));
        it.put("price", price);
        it.put("specificationName", spec);
        return it;
    }

    /** Adds an order awaiting payment; line ids go on from the highest one used. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> newOrder(Db db, Map<String, Object> u, Map<String, Object> addr, List<Map<String, Object>> items,
                                        double freight, String points, String remark) {
        int next = 0;
        double money = 0;
        for (Map<String, Object> o : db.table("orders")) {
            for (Map<String, Object> it : (List<Map<String, Object>>) o.get("goods")) {
                next = Math.max(next, Integer.parseInt(String.valueOf(it.get("id"))));
            }
        }
        for (Map<String, Object> it : items) {
            it.put("id", String.valueOf(++next));
            money += (Double) it.get("price") * Integer.parseInt((String) it.get("goodsNum"));
        }
        Map<String, Object> o = db.insert("orders", "_userId", u.get("id"), "orderType", 1,
                "consignee", addr == null ? u.get("nickName") : addr.get("consignee"), "phoneNumber", addr == null ? u.get("phone") : addr.get("tel"),
                "address", addr == null ? "" : "" + addr.get("areaName") + addr.get("address"), "remark", remark == null ? "" : remark,
                "sendTime", "", "sendCode", "", "sendName", "", "sendNo", "", "logisticsCode", "", "logisticsName", "", "logisticsNo", "",
                "payMoney", IntegralRoutes.round(money + freight), "goodsMoney", String.format("%.2f", money), "freight", freight,
                "payType", "", "createTime", Db.now(), "isEvaluate", "0", "_isIntegralPay", points, "goods", items);
        o.put("id", String.valueOf(o.get("id")));
        o.put("orderNo", "M" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%04d", Integer.parseInt((String) o.get("id"))));
        return o;
    }

    /** The user's order by id or order number; an unpaid one past its time is cancelled first. */
    static Map<String, Object> find(Req r, String idOrNo) {
        for (Map<String, Object> o : r.db.where("orders", "_userId", r.user().get("id"))) {
            if (Db.eq(o.get("id"), idOrNo) || Db.eq(o.get("orderNo"), idOrNo)) {
                expire(o);
                return o;
            }
        }
        throw Res.fail("订单不存在");
    }

    private static void expire(Map<String, Object> o) {
        if (Db.eq(o.get("orderType"), 1) && countdown(o) <= 0) {
            o.put("orderType", 6);
        }
    }

    private static long countdown(Map<String, Object> o) {
        try {
            long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o.get("createTime"))).getTime();
            return Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - created) / 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The order as OrderBean. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = Db.copy(o);
        v.put("payCountdown", String.valueOf(Db.eq(o.get("orderType"), 1) ? countdown(o) : 0));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> it : (List<Map<String, Object>>) o.get("goods")) {
            goods.add(Res.pick(it, "id,goodsName,goodsLogo,goodsNum,goodsPrice,price,specificationName"));
        }
        v.put("goods", goods);
        return Res.pick(v, ORDER_KEYS);
    }

    /** Tab 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 finished (4, 5), 5 cancelled (6, 17), 6 refund/return (7..16); newest first. */
    private static Object orders(Req r) {
        String tab = r.s("orderType") == null ? "0" : r.s("orderType");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : r.db.where("orders", "_userId", r.user().get("id"))) {
            expire(o);
            int t = ((Number) o.get("orderType")).intValue();
            boolean in = switch (tab) {
                case "0" -> true;
                case "4" -> t == 4 || t == 5;
                case "5" -> t == 6 || t == 17;
                case "6" -> t >= 7 && t <= 16;
                default -> String.valueOf(t).equals(tab);
            };
            if (in) {
                l.add(0, view(o));
            }
        }
        return Res.page(l, r);
    }

    private static Object counts(Req r) {
        int[] n = new int[4];
        for (Map<String, Object> o : r.db.where("orders", "_userId", r.user().get("id"))) {
            expire(o);
            int t = ((Number) o.get("orderType")).intValue();
            if (t >= 1 && t <= 3) {
                n[t]++;
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("waitePay", n[1]);
        c.put("waiteSend", n[2]);
        c.put("waiteReceiving", n[3]);
        return c;
    }

    /** Moves the order named by orderIdOrNo from one of the states (comma-separated) to another; a cancel gives back the stock (or the seckill item). */
    @SuppressWarnings("unchecked")
    private static Object move(Req r, String from, int to, String ok, String refused) {
        Map<String, Object> o = find(r, r.s("orderIdOrNo"));
        if (!Arrays.asList(from.split(",")).contains(String.valueOf(o.get("orderType")))) {
            throw Res.fail(refused);
        }
        if (r.s("reason") != null) {
            o.put("_reason", r.s("reason"));
            o.put("_reasonImgs", r.s("reasonImgs"));
        }
        Map<String, Object> kill = r.db.find("seckills", o.get("_seckillId"));
        if (to == 6 && kill != null) {
            kill.put("goodsNumber", ((Number) kill.get("goodsNumber")).intValue() + 1);
        } else if (to == 6) {
            for (Map<String, Object> it : (List<Map<String, Object>>) o.get("goods")) {
                Map<String, Object> g = r.db.find("goods", it.get("_goodsId"));
                Map<String, Object> p = g == null ? null : product(g, it.get("_productId"));
                if (p != null) {
                    p.put("stock", ((Number) p.get("stock")).intValue() + Integer.parseInt((String) it.get("goodsNum")));
                }
            }
        }
        o.put("orderType", to);
        return Res.msg(ok);
    }

    /** Only a finished order (reviewed, cancelled, refunded, returned) can be deleted. */
    private static Object delete(Req r) {
        Map<String, Object> o = find(r, r.s("orderIdOrNo"));
        if (!Arrays.asList(5, 6, 8, 12, 16, 17).contains(((Number) o.get("orderType")).intValue())) {
            throw Res.fail("订单未完成，不能删除");
        }
        r.db.table("orders").remove(o);
        return Res.msg("删除成功");
    }

    private static Object integral(Req r) {
        Map<String, Object> u = r.user();
        if (r.s("orderId") != null) {
            Map<String, Object> o = find(r, r.s("orderId"));
            return IntegralRoutes.exchange(u, ((Number) o.get("payMoney")).doubleValue(), Db.eq(o.get("_isIntegralPay"), 1));
        }
        Map<String, Object> m = MallRoutes.meal(r, r.s("courseId"));
        return IntegralRoutes.exchange(u, MallRoutes.mealPrice(r.db, u, m), Db.eq(m.get("isIntegralPay"), 1));
    }

    /** Pays an unpaid order with points when they cover it (isIntegral=1); else the unpaid payload of type 1 Alipay, 2 WeChat, 4 friend pays. */
    private static Object pay(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> o = find(r, r.s("id"));
        if (!Db.eq(o.get("orderType"), 1)) {
            throw Res.fail("订单不是待支付状态");
        }
        double price = ((Number) o.get("payMoney")).doubleValue();
        boolean allowed = Db.eq(o.get("_isIntegralPay"), 1);
        boolean points = r.i("isIntegral", 0) == 1;
        int type = r.i("type", 2);
        if (IntegralRoutes.settle(r.db, u, price, points, allowed, "商城订单" + o.get("orderNo"))) {
            o.put("orderType", 2);
            o.put("payType", type == 1 ? "1" : "2");
            return Res.msg("支付成功");
        }
        double left = ((Number) IntegralRoutes.exchange(u, price, points && allowed).get("price")).doubleValue();
        return IntegralRoutes.thirdParty(type, o.get("id"), left);
    }

    /** Reviews each line of an order awaiting review: evaluateJsonArray [{"orderGoodsId","context","imgs"}]. */
    @SuppressWarnings("unchecked")
    private static Object evaluate(Req r) throws Exception {
        Map<String, Object> u = r.user();
        Map<String, Object> o = find(r, r.s("orderId"));
        if (!Db.eq(o.get("orderType"), 4)) {
            throw Res.fail("该订单不能评价");
        }
        List<Map<String, Object>> given = JSON.readValue(r.need("evaluateJsonArray", "请填写评价"), new TypeReference<List<Map<String, Object>>>() {
        });
        for (Map<String, Object> e : given) {
            for (Map<String, Object> it : (List<Map<String, Object>>) o.get("goods")) {
                if (Db.eq(it.get("id"), e.get("orderGoodsId"))) {
                    r.db.insert("comments", "_goodsId", it.get("_goodsId"), "_userId", u.get("id"), "userName", u.get("nickName"),
                            "headPic", u.get("headPic"), "context", e.get("context") == null ? "" : e.get("context"),
                            "imgs", e.get("imgs") == null ? "" : e.get("imgs"), "createTime", Db.now());
                }
            }
        }
        o.put("orderType", 5);
        o.put("isEvaluate", "1");
        return Res.msg("评价成功");
    }

    /** The buyer ships an approved return: keeps its carrier and number. */
    private static Object returnShipped(Req r) {
        Map<String, Object> o = find(r, r.s("orderIdOrNo"));
        if (!Db.eq(o.get("orderType"), 10)) {
            throw Res.fail("退货申请尚未通过");
        }
        o.put("logisticsCode", r.need("logisticsCode", "请选择快递公司"));
        o.put("logisticsName", r.s("logisticsName"));
        o.put("logisticsNo", r.need("logisticsNo", "请输入快递单号"));
        o.put("orderType", 11);
        return Res.msg("提交成功");
    }

    /** The tracking of a parcel (carrier code com, number num) as LogisticsBean. */
    private static Object courier(Req r) {
        Map<String, Object> b = new LinkedHashMap<>();
        List<Map<String, Object>> l = r.db.where("logistics", "com", r.s("com"), "num", r.s("num"));
        b.put("message", l.isEmpty() ? "查询无结果" : "ok");
        b.put("data", l.isEmpty() ? new ArrayList<>() : l.get(0).get("data"));
        return b;
    }
}
