package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Backend stand-in: a small HTTP server (JDK com.sun.net.httpserver) that answers the app's
 * Retrofit routes from the in-memory data of {@link Db}, seeded from stubs/server/seed.json.
 * Every reply is the envelope {"code","message","data"}; a route that needs the user and gets no
 * live Bearer token answers code 401. Paths under files/ are small generated files (PNG images,
 * bytes for videos and downloads: 10 KiB for a .mp4 or .m3u8) that the data's image and video URLs and
 * the play auths point at.
 */
public final class StubServer {
    /** One route: gets the merged request, returns the envelope's data (or a {@link Res}). */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** Every area of routes, each registering its paths. */
    private static final List<Consumer<Map<String, Route>>> AREAS = Arrays.asList(
            HomeRoutes::register,
            UserRoutes::register,
            MessageRoutes::register,
            IntegralRoutes::register,
            ExamRoutes::register,
            QuestionRoutes::register,
            RankingRoutes::register,
            VideoRoutes::register,
            MallRoutes::register,
            OrderRoutes::register,
            AddressRoutes::register,
            SeckillRoutes::register);

    private static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;
    private static Db db;
    private static final Map<String, Route> routes = new HashMap<>();

    private StubServer() {
    }

    /** Base URL of a live stand-in: the one in System property stub.server.url, else one started here. */
    public static synchronized String ensureStarted() {
        String url = System.getProperty("stub.server.url");
        if (url != null && answers(url)) {
            return url;
        }
        if (server == null) {
            start(0);
        }
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("stub.server.url", url);
        return url;
    }

    /** The live data store, for tests to see what the server stored. */
    public static synchronized Db db() {
        if (db == null) {
            db = new Db();
        }
        return db;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("stub.server.url", url);
        System.out.println(url);
        Thread.currentThread().join();
    }

    private static void start(int port) {
        db();
        for (Consumer<Map<String, Route>> area : AREAS) {
            area.accept(routes);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", StubServer::serve);
        server.createContext("/oss/", CloudFileRoutes::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "app/home/getStartupPage").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                file(ex, path);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req(db, path, ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8),
                    ex.getRequestHeaders().getFirst("authorization"));
            Res res;
            Route route = routes.get(path);
            if (route == null) {
                res = new Res(404, "接口不存在", null);
            } else {
                synchronized (db) {
                    try {
                        Object out = route.handle(req);
                        res = out instanceof Res ? (Res) out : Res.ok(out);
                    } catch (Res.Fail f) {
                        res = new Res(f.code, f.getMessage(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        res = new Res(500, "服务器内部错误", null);
                    }
                }
            }
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", res.code);
            env.put("message", res.message);
            env.put("data", out(res.data, base));
            byte[] json = JSON.writeValueAsBytes(env);
            System.out.println("[stub] " + ex.getRequestMethod() + " /" + path + " " + req.p + " -> " + res.code);
            send(ex, "application/json;charset=UTF-8", json);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Copy of a reply value: drops keys starting with "_", prefixes stored "files/" paths with the base URL. */
    static Object out(Object v, String base) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String k = String.valueOf(e.getKey());
                if (!k.startsWith("_")) {
                    m.put(k, out(e.getValue(), base));
                }
            }
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) {
                l.add(out(o, base));
            }
            return l;
        }
        if (v instanceof String && ((String) v).contains("files/")) {
            String[] parts = ((String) v).split(",", -1);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("files/")) {
                    parts[i] = base + parts[i];
                }
            }
            return String.join(",", parts);
        }
        return v;
    }

    private static void file(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(ex, "image/png", png(path.hashCode()));
        } else if (path.endsWith(".html")) {
            send(ex, "text/html;charset=UTF-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            boolean video = path.endsWith(".mp4") || path.endsWith(".m3u8");
            byte[] bytes = new byte[video ? 10240 : 2048];
            Arrays.fill(bytes, (byte) path.length());
            send(ex, video ? "video/mp4" : "application/octet-stream", bytes);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** A 16x16 PNG of one solid colour taken from the seed number. */
    private static byte[] png(int seed) throws IOException {
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (0x40 | (seed & 0x7f));
                raw[o + 1] = (byte) (0x40 | ((seed >> 8) & 0x7f));
                raw[o + 2] = (byte) (0x40 | ((seed >> 16) & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(z, zn));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
