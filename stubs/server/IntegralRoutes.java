package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in: points (sign-in, records, earning, invites) and the payment helpers the exam,
 * video and mall routes share. Only paying with points is settled here; WeChat, Alipay and
 * friend-pays answer an unpaid order's payload, since no payment provider calls back.
 */
final class IntegralRoutes {
    /** Points worth one yuan. */
    static final int RATE = 10;

    private IntegralRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/user/userSign", IntegralRoutes::sign);
        m.put("app/user/getUserIntegralRecord", IntegralRoutes::records);
        m.put("app/home/addUserIntegralRecord", IntegralRoutes::earn);
        m.put("app/userInvite/getMyInvitePage", IntegralRoutes::invites);
    }

    /** Adds (num > 0) or spends (num < 0) points with a record; refuses a balance below zero. */
    static void points(Db db, Map<String, Object> u, int num, String title) {
        int balance = ((Number) u.get("integral")).intValue();
        if (balance + num < 0) {
            throw Res.fail("积分不足");
        }
        u.put("integral", balance + num);
        db.insert("integralRecords", "_userId", u.get("id"), "title", title, "num", Math.abs(num),
                "expenditureType", num > 0 ? 2 : 1, "createTime", Db.now());
    }

    /** Once a day: marks the user signed today and adds the sign-in points. */
    private static Object sign(Req r) {
        Map<String, Object> u = r.user();
        if (Db.today().equals(u.get("_signDate"))) {
            throw Res.fail("今天已经签到过了");
        }
        u.put("_signDate", Db.today());
        // Today's sign-in points are earned here; the app's record add (type 8) after it adds none.
        r.db.insert("integralEarned", "userId", u.get("id"), "type", 8, "item", Db.today());
        int num = rule(r.db, 8);
        points(r.db, u, num, "每日签到");
        return Res.msg("签到成功，积分+" + num);
    }

    private static int rule(Db db, int type) {
        Map<String, Object> rule = db.find("integralRules", type);
        return rule == null ? 0 : ((Number) rule.get("num")).intValue();
    }

    private static Object records(Req r) {
        List<Map<String, Object>> l = new ArrayList<>(r.db.where("integralRecords", "_userId", r.user().get("id")));
        l.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return Res.page(Res.pick(l, "title,num,createTime,expenditureType"), r);
    }

    /** Points for an action of a rule type (2 article, 4 video, 5 profile, 6 share, 8 sign-in), once per type and item (sign-in once a day). */
    private static Object earn(Req r) {
        // a reader who is not logged in (an article opened from home) earns nothing, without a 401 that would log out
        Map<String, Object> u = r.userOrNull();
        if (u == null) {
            throw Res.fail("登录后可获得积分");
        }
        int type = r.i("type", 0);
        Map<String, Object> rule = r.db.find("integralRules", type);
        if (rule == null) {
            throw Res.fail("积分类型不存在");
        }
        String item = type == 8 ? Db.today() : String.valueOf(r.s("obtainId"));
        if (r.db.has("integralEarned", "userId", u.get("id"), "type", type, "item", item)) {
            return Res.msg("已获得过该积分");
        }
        r.db.insert("integralEarned", "userId", u.get("id"), "type", type, "item", item);
        points(r.db, u, ((Number) rule.get("num")).intValue(), r.s("title") != null ? r.s("title") : (String) rule.get("title"));
        return Res.msg("积分+" + rule.get("num"));
    }

    /** The users who registered with this user's phone as inviter. */
    private static Object invites(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> u : r.db.where("users", "_invitePhone", r.user().get("phone"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("invitedPhone", String.valueOf(u.get("phone")).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            row.put("createTime", u.get("_createTime"));
            l.add(row);
        }
        return Res.page(l, r);
    }

    /** IntegralExchangeEntity for a price: max points usable, balance, the rule, and the price left after them. */
    static Map<String, Object> exchange(Map<String, Object> u, double price, boolean allowed) {
        int balance = u == null ? 0 : ((Number) u.get("integral")).intValue();
        int max = allowed ? Math.min(balance, (int) Math.ceil(price * RATE - 1e-9)) : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", round(Math.max(0, price - (double) max / RATE)));
        m.put("surplus", balance);
        m.put("max", max);
        m.put("exchange", RATE + "积分抵扣1元");
        return m;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * Settles a price for the user: with points when asked and allowed (spent, up to the price),
     * and true when nothing is left to pay. A price left over is not paid here.
     */
    static boolean settle(Db db, Map<String, Object> u, double price, boolean usePoints, boolean allowed, String title) {
        Map<String, Object> ex = exchange(u, price, usePoints && allowed);
        double left = ((Number) ex.get("price")).doubleValue();
        if (left > 0) {
            return false;
        }
        int used = ((Number) ex.get("max")).intValue();
        if (used > 0) {
            points(db, u, -used, title);
        }
        return true;
    }

    /** The payload of an unpaid third-party payment: 0/2 WeChat (object), 1 Alipay (String), 3/4 friend pays ({id, price, payMoney}). */
    static Object thirdParty(int payType, Object orderId, double amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (payType == 1) {
            return "app_id=stub&biz_content=" + orderId + "&total_amount=" + amount + "&sign=unpaid";
        }
        if (payType == 3 || payType == 4) {
            m.put("id", String.valueOf(orderId));
            m.put("price", amount);
            m.put("payMoney", amount);
            return m;
        }
        m.put("appid", "stub");
        m.put("partnerid", "stub");
        m.put("prepayid", "unpaid-" + orderId);
        m.put("package", "Sign=WXPay");
        m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("sign", "unpaid");
        return m;
    }
}
