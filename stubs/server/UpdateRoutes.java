package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in: the app's update check. The update URLs name their own hosts (stubs/server/hosts
 * maps them to the address of ModuleRoutes' port-80 server, which hands app/update.json here). It
 * answers in XUpdate's JSON from the newest row of the store's app_versions: UpdateStatus 1 when
 * that version is newer than the versionCode parameter the app sends, else 0.
 */
final class UpdateRoutes {
    private static final ObjectMapper JSON = new ObjectMapper();

    private UpdateRoutes() {
    }

    static void serve(HttpExchange ex) throws IOException {
        Req r = new Req(StubServer.db(), "app/update.json", ex.getRequestURI().getRawQuery(), null, null);
        Map<String, Object> newest = null;
        int code = 0;
        synchronized (r.db) {
            for (Map<String, Object> v : r.db.table("app_versions")) {
                if (newest == null || ((Number) v.get("versionCode")).intValue() > code) {
                    newest = v;
                    code = ((Number) v.get("versionCode")).intValue();
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Code", 0);
        out.put("Msg", "");
        out.put("UpdateStatus", code > r.i("versionCode", 0) ? 1 : 0);
        out.put("VersionCode", code);
        out.put("VersionName", newest.get("versionName"));
        out.put("ModifyContent", newest.get("modifyContent"));
        out.put("DownloadUrl", newest.get("downloadUrl"));
        byte[] json = JSON.writeValueAsBytes(StubServer.out(out, StubServer.ensureStarted()));
        System.out.println("[stub-update] GET /app/update.json " + r.p + " -> " + out.get("UpdateStatus"));
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, json.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(json);
        }
    }
}
