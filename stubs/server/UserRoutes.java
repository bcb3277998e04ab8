package server;

import java.util.Map;

/** Backend stand-in: account routes (login, register, SMS codes, passwords, profile, feedback). */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/user/login", UserRoutes::login);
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
}
