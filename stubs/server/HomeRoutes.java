package server;

import java.util.Map;

/** Backend stand-in: home routes (startup page, banners, information, professors, agreements). */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/home/getStartupPage", r -> r.db.table("startup").get(0));
    }
}
