package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: seckill and group-buy offers of goods (type "1") or set meals (type "2"),
 * each with a number of items at its price until it ends; an ended offer answers "活动结束".
 */
final class SeckillRoutes {
    private SeckillRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/seckill/seckillList", SeckillRoutes::list);
        m.put("app/seckill/getSeckillInfo", r -> info(r, r.s("seckillId")));
        m.put("app/seckill/getSeckillOrderPrice", SeckillRoutes::price);
        m.put("app/seckill/doSeckill", SeckillRoutes::buy);
    }

    /** Seconds left until the offer ends (its _endHours count from when the seed was loaded). */
    static long secondsLeft(Db db, Map<String, Object> k) {
        long end = db.loadedAt + (long) (((Number) k.get("_endHours")).doubleValue() * 3600_000);
        return Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    /** The running offer, refused when missing or ended. */
    static Map<String, Object> offer(Req r, String id) {
        Map<String, Object> k = r.db.find("seckills", id);
        if (k == null) {
            throw Res.fail("活动不存在");
        }
        if (secondsLeft(r.db, k) == 0) {
            throw Res.fail("活动结束");
        }
        return k;
    }

    private static Object list(Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> k : r.db.where("seckills", "seckillType", r.s("seckillType") == null ? "1" : r.s("seckillType"))) {
            if (secondsLeft(r.db, k) > 0) {
                boolean goods = "1".equals(k.get("type"));
                Map<String, Object> x = r.db.find(goods ? "goods" : "setMeals", k.get("goodsId"));
                Map<String, Object> v = Res.pick(k, "id,type,seckillPrice,initialPrice");
                v.put("goodsName", goods ? x.get("goodsName") : "");
                v.put("goodsLogo", goods ? x.get("goodsLogo") : "");
                v.put("examName", goods ? "" : x.get("name"));
                v.put("examPic", goods ? "" : x.get("pic"));
                v.put("endCountdown", secondsLeft(r.db, k));
                l.add(v);
            }
        }
        return Res.page(l, r);
    }

    /** The offer's goods or set meal as GoodsBean with its sk* keys. */
    static Map<String, Object> info(Req r, String id) {
        Map<String, Object> k = offer(r, id);
        Map<String, Object> v = "1".equals(k.get("type")) ? MallRoutes.goods(r, MallRoutes.goods(r, String.valueOf(k.get("goodsId"))))
                : MallRoutes.mealAsGoods(r, MallRoutes.meal(r, String.valueOf(k.get("goodsId"))));
        v.put("skId", String.valueOf(k.get("id")));
        v.put("skProductId", k.get("productId"));
        v.put("skGoodsNumber", k.get("goodsNumber"));
        v.put("skSales", k.get("sales"));
        v.put("skSeckillPrice", k.get("seckillPrice"));
        v.put("skInitialPrice", k.get("initialPrice"));
        v.put("skEndSecondCount", String.valueOf(secondsLeft(r.db, k)));
        return v;
    }

    private static double freight(Req r, Map<String, Object> k) {
        Map<String, Object> x = r.db.find("1".equals(k.get("type")) ? "goods" : "setMeals", k.get("goodsId"));
        return ((Number) x.get("freight")).doubleValue();
    }

    private static boolean points(Req r, Map<String, Object> k) {
        Map<String, Object> x = r.db.find("1".equals(k.get("type")) ? "goods" : "setMeals", k.get("goodsId"));
        return Db.eq(x.get("isIntegralPay"), 1);
    }

    private static Object price(Req r) {
        Map<String, Object> k = offer(r, r.s("killId"));
        return OrderRoutes.affirm(null, null, ((Number) k.get("seckillPrice")).doubleValue(), freight(r, k), points(r, k) ? "1" : "0");
    }

    /**
     * Takes one item of the offer, once per user. With an address: an unpaid order at the offer's
     * price. Without (a set meal): paid at once with points when they cover it (isIntegral=1), else
     * the unpaid payload of payType.
     */
    private static Object buy(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> k = offer(r, r.s("killId"));
        if (r.db.has("seckillBuys", "userId", u.get("id"), "killId", k.get("id"))) {
            throw Res.fail("您已参与过该活动");
        }
        if (((Number) k.get("goodsNumber")).intValue() <= 0) {
            throw Res.fail("已抢光");
        }
        double price = ((Number) k.get("seckillPrice")).doubleValue();
        if (r.s("addressId") == null) {
            Map<String, Object> meal = MallRoutes.meal(r, String.valueOf(k.get("goodsId")));
            if (!IntegralRoutes.settle(r.db, u, price, r.i("isIntegral", 0) == 1, points(r, k), "秒杀" + meal.get("name"))) {
                double left = ((Number) IntegralRoutes.exchange(u, price, r.i("isIntegral", 0) == 1 && points(r, k)).get("price")).doubleValue();
                return IntegralRoutes.thirdParty(r.i("payType", 0), k.get("id"), left);
            }
            MallRoutes.grantMeal(r.db, u.get("id"), meal);
            taken(r, u, k);
            return Res.msg("购买成功");
        }
        Map<String, Object> addr = AddressRoutes.find(r, r.s("addressId"));
        boolean goods = "1".equals(k.get("type"));
        Map<String, Object> x = r.db.find(goods ? "goods" : "setMeals", k.get("goodsId"));
        Map<String, Object> p = goods ? OrderRoutes.product(x, k.get("productId")) : null;
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(OrderRoutes.item(x, p, 1, price, p == null ? "" : "秒杀"));
        Map<String, Object> o = OrderRoutes.newOrder(r.db, u, addr, items, freight(r, k), points(r, k) ? "1" : "0", r.s("remark"));
        o.put("_seckillId", k.get("id"));
        taken(r, u, k);
        return OrderRoutes.affirm(o.get("id"), o.get("orderNo"), price, freight(r, k), points(r, k) ? "1" : "0");
    }

    private static void taken(Req r, Map<String, Object> u, Map<String, Object> k) {
        k.put("goodsNumber", ((Number) k.get("goodsNumber")).intValue() - 1);
        k.put("sales", ((Number) k.get("sales")).intValue() + 1);
        r.db.insert("seckillBuys", "userId", u.get("id"), "killId", k.get("id"), "createTime", Db.now());
    }
}
