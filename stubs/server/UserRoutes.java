package server;

import java.util.Map;

/** Backend stand-in: account routes (login, register, SMS codes, passwords, profile, schools, feedback). */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/user/login", UserRoutes::login);
        m.put("app/user/sendCode", UserRoutes::sendCode);
        m.put("app/user/register", UserRoutes::register);
        m.put("app/user/forgetPwd", UserRoutes::forgetPwd);
        m.put("app/user/editPwd", UserRoutes::editPwd);
        m.put("app/user/getSchool", r -> Res.page(r.db.table("schools"), r));
        m.put("app/user/getUserInformation", r -> info(r.db, r.user()));
        m.put("app/user/editUserInformation", UserRoutes::editInfo);
        m.put("app/user/applicationDeregulation", UserRoutes::deregister);
        m.put("app/user/feedback", UserRoutes::feedback);
        m.put("app/user/feedbackList", r -> Res.page(r.db.where("feedbacks", "_userId", r.user().get("id")), r));
        m.put("app/user/feedbackListdel", UserRoutes::feedbackDel);
    }

    private static Object login(Req r) {
        Map<String, Object> u = r.db.user(r.need("phone", "请输入手机号"));
        if (u == null) {
            throw Res.fail("该手机号未注册");
        }
        if (!Db.eq(u.get("_password"), r.s("password"))) {
            throw Res.fail("密码错误");
        }
        Map<String, Object> info = info(r.db, u);
        info.put("token", r.db.login(u));
        return info;
    }

    /** The user as UserInfoEntity: profile keys, schoolName, isSign (1 = signed today). */
    static Map<String, Object> info(Db db, Map<String, Object> u) {
        Map<String, Object> info = Db.copy(u);
        Map<String, Object> school = db.find("schools", u.get("schoolId"));
        info.put("schoolName", school == null ? "" : school.get("name"));
        info.put("isSign", Db.today().equals(u.get("_signDate")) ? 1 : 0);
        return info;
    }

    private static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw Res.fail("手机号格式不正确");
        }
        return phone;
    }

    /** Issues a code: type 1 for a new phone (register), 2 for a registered one (forgot password). */
    private static Object sendCode(Req r) {
        String phone = phone(r);
        int type = r.i("type", 1);
        boolean known = r.db.user(phone) != null;
        if (type == 1 && known) {
            throw Res.fail("该手机号已注册");
        }
        if (type != 1 && !known) {
            throw Res.fail("该手机号未注册");
        }
        String code = r.db.issueCode(phone, type);
        System.out.println("[stub] SMS code for " + phone + " (type " + type + "): " + code);
        return Res.msg("验证码已发送");
    }

    private static void checkCode(Req r, String phone, int type, String code) {
        if (code == null || !code.equals(r.db.code(phone, type))) {
            throw Res.fail("验证码错误");
        }
        r.db.dropCode(phone, type);
    }

    private static Object register(Req r) {
        String phone = phone(r);
        if (r.db.user(phone) != null) {
            throw Res.fail("该手机号已注册");
        }
        String name = r.need("name", "请输入昵称");
        String password = r.need("password", "请输入密码");
        checkCode(r, phone, 1, r.s("authCode"));
        r.db.insert("users", "phone", phone, "nickName", name, "headPic", "", "sex", 0,
                "schoolId", r.i("schoolId", 0), "qqNumber", "", "wechatNumber", "", "address", "", "idCard", "",
                "integral", 0, "_password", password, "_signDate", "", "_invitePhone", r.s("invitePhone"),
                "_createTime", Db.now());
        return Res.ok("注册成功");
    }

    /** Resets the password with a type-2 SMS code; the old session goes stale. */
    private static Object forgetPwd(Req r) {
        String phone = phone(r);
        Map<String, Object> u = r.db.user(phone);
        if (u == null) {
            throw Res.fail("该手机号未注册");
        }
        String password = r.need("password", "请输入新密码");
        checkCode(r, phone, 2, r.s("code"));
        u.put("_password", password);
        u.remove("_token");
        return Res.msg("密码已重置");
    }

    private static Object editPwd(Req r) {
        Map<String, Object> u = r.user();
        if (!Db.eq(u.get("_password"), r.s("password"))) {
            throw Res.fail("原密码错误");
        }
        u.put("_password", r.need("nxewPassword", "请输入新密码"));
        return Res.msg("修改成功");
    }

    private static Object editInfo(Req r) {
        Map<String, Object> u = r.user();
        for (String k : new String[]{"nickName", "qqNumber", "wechatNumber", "idCard", "address", "headPic"}) {
            if (r.p.containsKey(k)) {
                u.put(k, r.p.get(k));
            }
        }
        if (r.s("sex") != null) {
            u.put("sex", r.i("sex", 0));
        }
        if (r.s("schoolId") != null) {
            u.put("schoolId", r.i("schoolId", 0));
        }
        return Res.msg("修改成功");
    }

    private static Object deregister(Req r) {
        Map<String, Object> u = r.user();
        if (r.db.has("deregistrations", "_userId", u.get("id"))) {
            throw Res.fail("您已提交过注销申请");
        }
        r.db.insert("deregistrations", "_userId", u.get("id"), "applyReason", r.need("applyReason", "请填写申请原因"), "createTime", Db.now());
        return Res.msg("申请已提交");
    }

    /** Stores a feedback: type 0 text, 1 video (route is the video), 2 images (route is the images). */
    private static Object feedback(Req r) {
        Map<String, Object> u = r.user();
        int type = r.i("type", 0);
        String route = r.s("route") == null ? "" : r.s("route");
        r.db.insert("feedbacks", "_userId", u.get("id"), "content", r.need("content", "请输入反馈内容"), "route", route,
                "enclosure", type == 1 ? route : "", "type", type, "reply", "", "createTime", Db.now());
        return Res.msg("提交成功");
    }

    private static Object feedbackDel(Req r) {
        Map<String, Object> u = r.user();
        int before = r.db.table("feedbacks").size();
        for (String id : r.need("feedId", "请选择要删除的反馈").split(",")) {
            r.db.remove("feedbacks", "id", id.trim(), "_userId", u.get("id"));
        }
        if (before == r.db.table("feedbacks").size()) {
            throw Res.fail("反馈不存在");
        }
        return Res.msg("删除成功");
    }
}
