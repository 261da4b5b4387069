/*
 * Stand-in for the depg service (DEPG_URL): programme types, banners, rolling news, recommendation slots, hot lists, programmes
 * by type, programme details with their coming airings, live programmes and the day's time axis. Each programme's
 * next airing ("subscribe") is looked up in the channels' guides.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.CHANNEL_OFFLINE;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pageCount;
import static backend.Store.s;

class Depg implements BackendServer.Handler {

    private final Catalog c;

    Depg(Catalog c) {
        this.c = c;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        LocalDateTime now = c.now();
        JsonObject depg = c.obj("depg");
        List<JsonObject> programs = Catalog.list(depg, "programs");
        switch (op) {
            case "getProgramTypes":
                return ok("result", Catalog.list(depg, "programTypes"));
            case "getHotLists":
                return ok("result", Catalog.list(depg, "hotLists"));
            case "getBannerPrograms":
                return programPage(tagged(programs, "banner", "true"), r, now);
            case "getRollingInfos":
                return programPage(tagged(programs, "rolling", "true"), r, now);
            case "getHotListPrograms": {
                List<JsonObject> lists = Catalog.list(depg, "hotLists");
                String id = r.get("hotListId", lists.isEmpty() ? "" : s(lists.get(0), "id"));
                return programPage(byViews(tagged(programs, "hotLists", id)), r, now);
            }
            case "getProgramsByType":
                return programPage(tagged(programs, "typeId", r.need("typeId")), r, now);
            case "getHotBroadcast":
                return programPage(byViews(programs), r, now);
            case "getRecommendBits":
            case "getRecommendBitPrograms": {
                List<Object> bits = new ArrayList<Object>();
                for (JsonObject bit : Catalog.list(depg, "recommendBits")) {
                    String id = r.get("recommendBitId");
                    if (op.equals("getRecommendBits") || s(bit, "id").equals(id)) {
                        List<JsonObject> in = tagged(programs, "bits", s(bit, "id"));
                        int size = r.num("pageSize", 6);
                        bits.add(Store.rec("id", s(bit, "id"), "name", s(bit, "name"), "pageCount", pageCount(in.size(), size),
                                "programs", withNext(page(in, r.num("curPage", 1), size), now)));
                    }
                }
                if (bits.isEmpty() && op.equals("getRecommendBitPrograms")) {
                    throw new BackendServer.ApiError(NOT_FOUND, "没有这个推荐位");
                }
                return ok("result", bits);
            }
            case "getProgramInfo": {
                JsonObject p = program(r.need("id"));
                List<JsonObject> subs = new ArrayList<JsonObject>();
                List<String> seen = new ArrayList<String>();
                for (JsonObject airing : c.airings(s(p, "id"), now, 3)) {
                    // duplRemoval=1: one airing per channel
                    if (!"1".equals(r.get("duplRemoval")) || !seen.contains(s(airing, "channelCode"))) {
                        seen.add(s(airing, "channelCode"));
                        subs.add(sub(airing, now, subs.size()));
                    }
                }
                if ("desc".equalsIgnoreCase(r.get("order"))) {
                    Collections.reverse(subs);
                }
                return ok("result", Store.rec("id", s(p, "id"), "name", s(p, "name"), "desc", s(p, "summary"),
                        "assetTypes", s(p, "assetTypes"), "imgH", s(p, "imgH"), "imgHBig", s(p, "imgHBig"),
                        "viewCount", Store.l(p, "viewCount"), "subs", subs));
            }
            case "getProgramItems": {
                // id: a depg programme; programId: a guide entry, whose depg programme is meant
                JsonObject entry = r.get("id") == null ? c.programme(r.need("programId"), now) : null;
                JsonObject p = program(entry != null ? s(entry, "depgId") : r.get("id", r.get("programId")));
                List<JsonObject> same = new ArrayList<JsonObject>();
                for (JsonObject x : tagged(programs, "typeId", s(p, "typeId"))) {
                    if (x != p) {
                        same.add(x);
                    }
                }
                return programPage(same, r, now);
            }
            case "getLivePrograms": {
                List<JsonObject> live = new ArrayList<JsonObject>();
                for (JsonObject ch : c.list("channels")) {
                    JsonObject on = c.current(ch, now);
                    boolean channel = r.get("serviceID") == null || r.get("serviceID").equals(s(ch, "serviceid"));
                    if (on != null && channel && (r.get("typeId") == null || r.get("typeId").equals(s(on, "typeId")))
                            && (r.get("programId") == null || r.get("programId").equals(s(on, "depgId")))
                            && Catalog.matches(on, r.get("search"), "eventName", "channelName")) {
                        live.add(on);
                    }
                }
                int size = r.num("pageSize", 20);
                return ok("result", page(live, r.num("curPage", 1), size), "pageCount", pageCount(live.size(), size));
            }
            case "getChannelRelate": {
                JsonObject ch = Catalog.find(c.list("channels"), "serviceid", r.get("serviceID"));
                if (ch == null) {
                    throw new BackendServer.ApiError(CHANNEL_OFFLINE, "频道已下线");
                }
                LocalDateTime from = Catalog.parse(r.get("beginTime"), now);
                return ok("result", c.programmes(ch, from, Catalog.parse(r.get("endTime"), from.plusHours(6))));
            }
            case "getCurrentProgramLogo": {
                JsonObject ch = c.channel(r.need("channelId"));
                if (ch == null) {
                    throw new BackendServer.ApiError(CHANNEL_OFFLINE, "频道已下线");
                }
                JsonObject on = c.current(ch, Catalog.parse(r.get("programTime"), now));
                String poster = on == null ? s(ch, "posterUrl") : s(on, "programLogo");
                return ok("result", Store.rec("poster", poster), "poster", poster);
            }
            case "getTimeAxis": {
                // the day in slots (name: its start, time: its end, both HH:mm; type: how the app lays it out),
                // each with the depg programmes that start in it
                java.time.LocalDate day = Catalog.parse(r.get("currentTime"), now).toLocalDate();
                String[][] slots = {{"00:00", "V"}, {"06:00", "H"}, {"12:00", "V;HB"}, {"18:00", "V"}, {"20:00", "HB"}};
                List<Object> axis = new ArrayList<Object>();
                for (int i = 0; i < slots.length; i++) {
                    LocalDateTime from = day.atTime(java.time.LocalTime.parse(slots[i][0]));
                    LocalDateTime to = i + 1 < slots.length ? day.atTime(java.time.LocalTime.parse(slots[i + 1][0])) : day.plusDays(1).atStartOfDay();
                    List<JsonObject> in = new ArrayList<JsonObject>();
                    for (JsonObject ch : c.list("channels")) {
                        for (JsonObject p : c.programmes(ch, from, to)) {
                            if (p.has("program") && !Catalog.time(p, "beginTime").isBefore(from)) {
                                in.add(p);
                            }
                        }
                    }
                    axis.add(Store.rec("name", slots[i][0], "time", i + 1 < slots.length ? slots[i + 1][0] : "00:00",
                            "type", slots[i][1], "programs", in));
                }
                return ok("result", axis);
            }
            default:
                return null;
        }
    }

    private JsonObject program(String id) {
        JsonObject p = c.depgProgram(id);
        if (p == null) {
            throw new BackendServer.ApiError(NOT_FOUND, "没有这个节目: " + id);
        }
        return p;
    }

    /** Programmes whose member (a value or a list) holds the value. */
    private static List<JsonObject> tagged(List<JsonObject> programs, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : programs) {
            boolean list = p.has(key) && p.get(key).isJsonArray();
            if (list ? Catalog.strings(p, key).contains(value) : value.equals(s(p, key))) {
                out.add(p);
            }
        }
        return out;
    }

    private static List<JsonObject> byViews(List<JsonObject> programs) {
        List<JsonObject> out = new ArrayList<JsonObject>(programs);
        out.sort(Comparator.comparingLong((JsonObject p) -> Store.l(p, "viewCount")).reversed());
        return out;
    }

    private Map<String, Object> programPage(List<JsonObject> list, BackendServer.Req r, LocalDateTime now) {
        int size = r.num("pageSize", 20);
        int page = r.num("curPage", 1);
        return ok("curPage", page, "pageCount", pageCount(list.size(), size), "result", withNext(page(list, page, size), now));
    }

    /** The programmes with their next airing, if any, as "subscribe". */
    private List<JsonObject> withNext(List<JsonObject> programs, LocalDateTime now) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : programs) {
            JsonObject copy = p.deepCopy();
            List<JsonObject> airings = c.airings(s(p, "id"), now, 3);
            if (!airings.isEmpty()) {
                copy.add("subscribe", sub(airings.get(0), now, 0));
            }
            out.add(copy);
        }
        return out;
    }

    /** An airing as the app's SubProgram: id the depg programme, programId the guide entry; seqNum the episode
     * (a series: from its latest one on, else the airing's date and time). */
    private static JsonObject sub(JsonObject airing, LocalDateTime now, int index) {
        JsonObject program = airing.getAsJsonObject("program");
        long chapter = Store.l(program, "lastChapter");
        String seq = chapter > 0 ? String.valueOf(chapter + index) : s(airing, "beginTime").substring(5, 16);
        return Store.rec("id", s(airing, "depgId"), "programId", s(airing, "programId"), "seqNum", seq, "eventName", s(airing, "eventName"),
                "img", s(airing, "programLogo"), "remark", s(program, "summary"), "resourceCode", s(airing, "channelResourceCode"),
                "channelCode", s(airing, "channelCode"), "channelName", s(airing, "channelName"),
                "beginTime", s(airing, "beginTime"), "endTime", s(airing, "endTime"), "timeShift", Store.l(airing, "timeShift"),
                "fromType", "live", "fromID", s(airing, "channelResourceCode"),
                "canOrder", Catalog.time(airing, "beginTime").isAfter(now), "ordered", false);
    }
}
