/*
 * Stand-in for the back-end services' catalogue: channels, their daily schedules, video-on-demand columns and
 * assets, depg programmes, apps, boxes, news and the pages, read from the plain data file catalog.json. Programme
 * guides are made from each channel's daily schedule for whatever days are asked, so they are always current.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Catalog {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject root;

    /** How far the server's clock is from the system's (BackendServer.setTime). */
    volatile Duration clockOffset = Duration.ZERO;

    Catalog(Path file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    LocalDateTime now() {
        return LocalDateTime.now().plus(clockOffset);
    }

    /** The server's clock in ms since 1970. */
    long millis() {
        return System.currentTimeMillis() + clockOffset.toMillis();
    }

    JsonObject obj(String key) {
        return root.has(key) ? root.getAsJsonObject(key) : new JsonObject();
    }

    List<JsonObject> list(String key) {
        return list(root, key);
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<String>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static JsonObject find(List<JsonObject> items, String field, String value) {
        for (JsonObject o : items) {
            if (value != null && value.equals(Store.s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** A channel by any of its codes. */
    JsonObject channel(String code) {
        for (JsonObject c : list("channels")) {
            if (code != null && (code.equals(Store.s(c, "channelID")) || code.equals(Store.s(c, "resourceCode"))
                    || code.equals(Store.s(c, "channelCode")))) {
                return c;
            }
        }
        return null;
    }

    /** An asset by resource code or asset id. */
    JsonObject asset(String code) {
        JsonObject a = find(list("assets"), "resourceCode", code);
        return a != null ? a : find(list("assets"), "assetID", code);
    }

    JsonObject depgProgram(String id) {
        return find(list(obj("depg"), "programs"), "id", id);
    }

    /** The channel's programmes that overlap [from, to). */
    List<JsonObject> programmes(JsonObject channel, LocalDateTime from, LocalDateTime to) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (LocalDate d = from.toLocalDate().minusDays(1); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            for (JsonObject p : day(channel, d)) {
                if (time(p, "beginTime").isBefore(to) && time(p, "endTime").isAfter(from)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    JsonObject current(JsonObject channel, LocalDateTime at) {
        List<JsonObject> on = programmes(channel, at, at.plusSeconds(1));
        return on.isEmpty() ? null : on.get(0);
    }

    /** A guide entry by its programme id, within a week of {@code at}; null if none. */
    JsonObject programme(String programId, LocalDateTime at) {
        for (JsonObject c : list("channels")) {
            for (JsonObject p : programmes(c, at.minusDays(7), at.plusDays(7))) {
                if (programId.equals(Store.s(p, "programId"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The airings of a depg programme on any channel that end after {@code from}, within {@code days} days. */
    List<JsonObject> airings(String programId, LocalDateTime from, int days) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : list("channels")) {
            for (JsonObject p : programmes(c, from, from.plusDays(days))) {
                if (programId.equals(Store.s(p, "depgId"))) {
                    out.add(p);
                }
            }
        }
        out.sort(Comparator.comparing((JsonObject p) -> Store.s(p, "beginTime")));
        return out;
    }

    /** One day of a channel's guide, from its schedule: each slot runs until the next one starts. Ids are numbers (the app books by an int). */
    private List<JsonObject> day(JsonObject ch, LocalDate d) {
        List<JsonObject> slots = list(obj("schedules"), Store.s(ch, "schedule"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; i < slots.size(); i++) {
            JsonObject slot = slots.get(i);
            LocalDateTime begin = d.atTime(LocalTime.parse(Store.s(slot, "at")));
            LocalDateTime end = i + 1 < slots.size() ? d.atTime(LocalTime.parse(Store.s(slots.get(i + 1), "at")))
                    : d.plusDays(1).atStartOfDay();
            JsonObject program = depgProgram(Store.s(slot, "program"));
            JsonObject p = Store.rec("programId", String.valueOf(Integer.parseInt(Store.s(ch, "channelID")) * 1000000L + d.toEpochDay() % 10000 * 100 + i),
                    "eventName", Store.s(slot, "name"), "eventDesc", Store.s(slot, "desc"), "eventDate", d.toString(),
                    "beginTime", TIME.format(begin), "endTime", TIME.format(end), "typeId", Store.s(slot, "type"),
                    "assetID", "", "channelCode", Store.s(ch, "channelCode"), "channelName", Store.s(ch, "channelName"),
                    "channelResourceCode", Store.s(ch, "resourceCode"), "channelLogo", Store.s(ch, "channelLogUrl"),
                    "programLogo", program != null ? Store.s(program, "imgH") : Store.s(ch, "posterUrl"),
                    "timeShift", Store.l(ch, "btvSupport"), "depgId", Store.s(slot, "program"), "program", program);
            out.add(p);
        }
        return out;
    }

    static LocalDateTime time(JsonObject o, String key) {
        return parse(Store.s(o, key), null);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", or seconds or milliseconds since 1970. */
    static LocalDateTime parse(String text, LocalDateTime def) {
        if (text == null || text.isEmpty()) {
            return def;
        }
        try {
            if (text.matches("\\d+")) {
                long n = Long.parseLong(text);
                return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(n < 100000000000L ? n * 1000 : n),
                        ZoneId.systemDefault());
            }
            return text.length() <= 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text, TIME);
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAM, "时间格式错误: " + text);
        }
    }

    /** Whether any of the fields contains the keyword (no keyword matches everything). */
    static boolean matches(JsonObject o, String keyword, String... fields) {
        if (keyword == null) {
            return true;
        }
        for (String f : fields) {
            String v = Store.s(o, f);
            if (v != null && v.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
