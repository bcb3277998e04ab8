package server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in: the in-memory data store. Tables of rows (maps) loaded from
 * stubs/server/seed.json (or the file named by System property stub.seed); keys starting with "_"
 * are kept server-side and never sent. Writes change the tables, so later reads see them.
 */
public final class Db {
    private Map<String, List<Map<String, Object>>> tables;
    /** SMS codes issued by sendCode, by phone + ":" + type. */
    private final Map<String, String> codes = new HashMap<>();
    /** The last id given out per table, so an id is never given twice. */
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** When the seed was loaded; seed times given in hours count from here. */
    long loadedAt;

    Db() {
        reset();
    }

    /** Back to the seed data: drops every write, session and SMS code. */
    public synchronized void reset() {
        try (InputStream in = seed()) {
            tables = new ObjectMapper().readValue(in, new TypeReference<LinkedHashMap<String, List<Map<String, Object>>>>() {
            });
        } catch (IOException e) {
            throw new IllegalStateException("seed.json: " + e, e);
        }
        codes.clear();
        lastIds.clear();
        loadedAt = System.currentTimeMillis();
    }

    private static InputStream seed() throws IOException {
        String name = System.getProperty("stub.seed", "stubs/server/seed.json");
        if (new File(name).isFile()) {
            return new java.io.FileInputStream(name);
        }
        InputStream in = Db.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("not found: " + new File(name).getAbsolutePath());
        }
        return in;
    }

    /** The rows of a table (created empty when missing); the live list. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The row of the table with that id, or null. */
    public synchronized Map<String, Object> find(String table, Object id) {
        for (Map<String, Object> row : table(table)) {
            if (eq(row.get("id"), id)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose keys hold the values (key, value, key, value ...), compared as strings. */
    public synchronized List<Map<String, Object>> where(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) {
                all &= eq(row.get((String) kv[i]), kv[i + 1]);
            }
            if (all) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized boolean has(String table, Object... kv) {
        return !where(table, kv).isEmpty();
    }

    synchronized void remove(String table, Object... kv) {
        table(table).removeAll(where(table, kv));
    }

    /** Adds the row (key, value ...) with the next unused id of the table; returns it. */
    synchronized Map<String, Object> insert(String table, Object... kv) {
        int id = lastIds.getOrDefault(table, 0);
        for (Map<String, Object> row : table(table)) {
            try {
                id = Math.max(id, Integer.parseInt(String.valueOf(row.get("id"))));
            } catch (NumberFormatException e) {
                // not a numeric id
            }
        }
        lastIds.put(table, id + 1);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id + 1);
        for (int i = 0; i < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    /** Adds the row (key, value ...) when none matches, else removes the matching rows; true when added. */
    synchronized boolean toggle(String table, Object... kv) {
        if (has(table, kv)) {
            remove(table, kv);
            return false;
        }
        insert(table, kv);
        return true;
    }

    /** The user with that phone, or null. */
    public synchronized Map<String, Object> user(String phone) {
        List<Map<String, Object>> u = where("users", "phone", phone);
        return u.isEmpty() ? null : u.get(0);
    }

    synchronized Map<String, Object> byToken(String token) {
        List<Map<String, Object>> u = where("users", "_token", token);
        return u.isEmpty() ? null : u.get(0);
    }

    /** A new session token for the user; the one before it goes stale. */
    synchronized String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("_token", token);
        return token;
    }

    /** The last SMS code sendCode issued for the phone and type (1 register, 2 forgot password), or null. */
    public synchronized String code(String phone, int type) {
        return codes.get(phone + ":" + type);
    }

    synchronized String issueCode(String phone, int type) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        codes.put(phone + ":" + type, code);
        return code;
    }

    synchronized void dropCode(String phone, int type) {
        codes.remove(phone + ":" + type);
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** A copy of the row, for a reply that adds per-user keys. */
    static Map<String, Object> copy(Map<String, Object> row) {
        return new LinkedHashMap<>(row);
    }
}
