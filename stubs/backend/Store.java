/*
 * Stand-in for the back-end services' databases: named tables of JSON records (accounts, tickets, SMS codes,
 * favourites, bookmarks, comments, bindings, reports, ...) kept in memory and, when a file is given, saved there
 * after each call that changed them and read back at start.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path file;
    private Map<String, List<JsonObject>> tables = new TreeMap<String, List<JsonObject>>();
    private boolean changed;

    Store(Path file) throws IOException {
        this.file = file;
        if (file != null && Files.exists(file)) {
            tables = BackendServer.GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                    new TypeToken<TreeMap<String, List<JsonObject>>>() {
                    }.getType());
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds a record, giving it a new id, and a time (ms) unless it has one. */
    JsonObject insert(String table, JsonObject rec) {
        List<JsonObject> counter = table("seq");
        if (counter.isEmpty()) {
            counter.add(rec("next", 1000));
        }
        long next = l(counter.get(0), "next");
        counter.get(0).addProperty("next", next + 1);
        rec.addProperty("id", String.valueOf(next));
        if (!rec.has("time")) {
            rec.addProperty("time", System.currentTimeMillis());
        }
        table(table).add(rec);
        changed = true;
        return rec;
    }

    JsonObject first(String table, String key, String value) {
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : table(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    int remove(String table, Predicate<JsonObject> test) {
        int n = 0;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (test.test(it.next())) {
                it.remove();
                n++;
            }
        }
        changed |= n > 0;
        return n;
    }

    /** Marks records changed in place, so that they are saved. */
    void touch() {
        changed = true;
    }

    void saveIfChanged() throws IOException {
        if (changed && file != null) {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, BackendServer.GSON.toJson(tables).getBytes(StandardCharsets.UTF_8));
        }
        changed = false;
    }

    static String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** A member as text, null when absent or JSON null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v == null ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A record made of key/value pairs; null values are left out. */
    static JsonObject rec(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                o.add((String) keyValues[i], BackendServer.GSON.toJsonTree(keyValues[i + 1]));
            }
        }
        return o;
    }
}
