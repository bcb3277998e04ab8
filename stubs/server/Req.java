package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Backend stand-in: one request, its query and form parameters merged, and its user from the Bearer token. */
final class Req {
    final Db db;
    final String path;
    final Map<String, String> p = new LinkedHashMap<>();
    /** The file parts of a multipart body, by name (ModuleRoutes fills them). */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final String token;

    Req(Db db, String path, String query, String body, String authorization) {
        this.db = db;
        this.path = path;
        parse(query);
        parse(body);
        String t = authorization == null ? "" : authorization.trim();
        this.token = t.regionMatches(true, 0, "Bearer", 0, 6) ? t.substring(6).trim() : t;
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or null when it is absent, empty or "null". */
    String s(String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    /** The parameter, refused with the message when it is absent. */
    String need(String k, String message) {
        String v = s(k);
        if (v == null) {
            throw Res.fail(message);
        }
        return v;
    }

    int i(String k, int def) {
        try {
            return s(k) == null ? def : (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user, or null. */
    Map<String, Object> userOrNull() {
        return token.isEmpty() ? null : db.byToken(token);
    }

    /** The logged-in user; code 401 when the token is missing or stale. */
    Map<String, Object> user() {
        Map<String, Object> u = userOrNull();
        if (u == null) {
            throw Res.fail(401, "登录失效，请重新登录");
        }
        return u;
    }

    /** The logged-in user's id, or the userId parameter when there is no token, or null. */
    String uid() {
        Map<String, Object> u = userOrNull();
        return u != null ? String.valueOf(u.get("id")) : s("userId");
    }
}
