/*
 * Stand-in for the search engine (SEARCH_URL): searches channels, the coming programmes of their guides, assets
 * (in the column field_categorys names, meeting the filter conditions) and apps by keyword, per category
 * ("channel", "program", "asset...", "appInfo"; several joined by ";") and paged, and prompts words that contain
 * what was typed. Type "liveMore" asks for the named categories and then the
 * others; "userResource" searches the video requests (the user centre's resources) by title and description.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pageCount;
import static backend.Store.rec;
import static backend.Store.s;

class Search implements BackendServer.Handler {

    private static final String ALL = "channel;program;asset;appInfo";

    private final Catalog c;
    private final Store store;

    Search(Catalog c, Store store) {
        this.c = c;
        this.store = store;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        String keyword = r.get("keyWord");
        switch (op) {
            case "all":
            case "queryByCategory": {
                String names = op.equals("all") ? ALL : named(r.need("name"), r.get("type"));
                int size = r.num("pageSize", 20);
                int page = r.num("page", 1);
                List<Object> groups = new ArrayList<Object>();
                for (String name : names.split(";")) {
                    List<JsonObject> hits = hits(name, keyword, r);
                    groups.add(rec("name", name, "title", title(name), "page", page, "pageCount", pageCount(hits.size(), size),
                            "totalCount", hits.size(), "result", page(hits, page, size)));
                }
                return ok("result", groups);
            }
            case "prompt": {
                String typed = r.need("keyWord");
                Set<String> words = new LinkedHashSet<String>();
                String names = named(r.get("name", ALL), r.get("type"));
                for (String name : names.split(";")) {
                    for (JsonObject hit : hits(name, typed, r)) {
                        words.add(s(hit, name.equals("channel") ? "channelName" : name.equals("program") ? "eventName"
                                : name.startsWith("asset") ? "assetName" : "appName"));
                    }
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (String w : page(new ArrayList<String>(words), 1, r.num("count", 10))) {
                    out.add(rec("keyWord", w));
                }
                return ok("result", out);
            }
            default:
                return null;
        }
    }

    /** The categories asked for; with type liveMore, those not named follow. */
    private static String named(String names, String type) {
        if ("liveMore".equals(type)) {
            for (String name : ALL.split(";")) {
                if (!(";" + names + ";").contains(";" + name + ";")) {
                    names += ";" + name;
                }
            }
        }
        return names;
    }

    /** Whether the asset is filed in the column (null: any) or in a column below it. */
    private boolean inColumn(JsonObject asset, String columnId) {
        for (String id : Catalog.strings(asset, "catalogs")) {
            for (; id != null; id = s(Catalog.find(c.list("catalogs"), "columnID", id), "parentID")) {
                if (columnId == null || id.equals(columnId)) {
                    return true;
                }
            }
        }
        return columnId == null;
    }

    /** The filter conditions: a parameter named as a search label's field holds the value asked for. */
    private boolean meetsConditions(JsonObject asset, BackendServer.Req r) {
        for (String template : c.obj("searchLabels").keySet()) {
            for (JsonObject label : Catalog.list(c.obj("searchLabels"), template)) {
                if (!Catalog.matches(asset, r.get(s(label, "searchField")), s(label, "searchField"))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String title(String name) {
        return name.equals("channel") ? "频道" : name.equals("program") ? "节目" : name.equals("appInfo") ? "应用"
                : name.equals("userResource") ? "求片" : "影视";
    }

    private List<JsonObject> hits(String name, String keyword, BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        LocalDateTime now = c.now();
        if (name.equals("channel") || name.equals("program")) {
            for (JsonObject ch : c.list("channels")) {
                if (name.equals("channel") && Catalog.matches(ch, keyword, "channelName")) {
                    JsonObject on = c.current(ch, now);
                    out.add(rec("id", s(ch, "channelID"), "resourceCode", s(ch, "resourceCode"),
                            "channelResourceCode", s(ch, "resourceCode"), "channelName", s(ch, "channelName"),
                            "channelLogoUrl", s(ch, "channelLogUrl"), "channelIconUrl", s(ch, "channelLogUrl"),
                            "customTypes", s(ch, "customTypes"), "btvSupport", Store.l(ch, "btvSupport"),
                            "eventName", s(on, "eventName"), "beginTime", s(on, "beginTime"), "endTime", s(on, "endTime")));
                }
                if (name.equals("program")) {
                    for (JsonObject p : c.programmes(ch, now, now.plusDays(2))) {
                        if (Catalog.matches(p, keyword, "eventName")) {
                            out.add(rec("id", s(p, "programId"), "programId", s(p, "programId"), "eventName", s(p, "eventName"),
                                    "channelName", s(ch, "channelName"), "channelResourceCode", s(ch, "resourceCode"),
                                    "channelLogoUrl", s(ch, "channelLogUrl"), "customTypes", s(ch, "customTypes"),
                                    "date", s(p, "eventDate"), "beginTime", s(p, "beginTime"), "endTime", s(p, "endTime"),
                                    "balanceTime", Math.max(0, Duration.between(now, Catalog.time(p, "beginTime")).getSeconds()),
                                    "btvSupport", Store.l(ch, "btvSupport")));
                        }
                    }
                }
            }
        } else if (name.startsWith("asset")) {
            for (JsonObject a : c.list("assets")) {
                if (Catalog.matches(a, keyword, "assetName", "director", "leadingActor", "assetTypes")
                        && inColumn(a, r.get("field_categorys")) && meetsConditions(a, r)) {
                    out.add(rec("id", s(a, "resourceCode"), "resourceCode", s(a, "resourceCode"), "assetID", s(a, "assetID"),
                            "assetName", s(a, "assetName"), "assetTypes", s(a, "assetTypes"), "director", s(a, "director"),
                            "leadingActor", s(a, "leadingActor"), "year", s(a, "year"), "posterServer", "",
                            "posterList", a.get("posterInfo")));
                }
            }
        } else if (name.equals("appInfo")) {
            for (JsonObject app : c.list("apps")) {
                if (Catalog.matches(app, keyword, "name", "tags")) {
                    out.add(rec("id", s(app, "appId"), "appName", s(app, "name"), "appFilePackage", s(app, "appFilePackage")));
                }
            }
        } else if (name.equals("userResource")) {
            for (JsonObject res : store.where("resources", x -> Catalog.matches(x, keyword, "title", "content"))) {
                out.add(rec("id", s(res, "id"), "title", s(res, "title")));
            }
        }
        return out;
    }
}
