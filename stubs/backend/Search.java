/*
 * Stand-in for the search engine (SEARCH_URL): searches channels, the coming programmes of their guides, assets
 * and apps by keyword, per category ("channel", "program", "asset...", "appInfo"; several joined by ";") and paged,
 * and prompts words that contain what was typed.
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

    private final Catalog c;

    Search(Catalog c) {
        this.c = c;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        String keyword = r.get("keyWord");
        switch (op) {
            case "all":
            case "queryByCategory": {
                String names = op.equals("all") ? "channel;program;asset;appInfo" : r.need("name");
                int size = r.num("pageSize", 20);
                int page = r.num("page", 1);
                List<Object> groups = new ArrayList<Object>();
                for (String name : names.split(";")) {
                    List<JsonObject> hits = hits(name, keyword, r.get("field_categorys"));
                    groups.add(rec("name", name, "title", title(name), "page", page, "pageCount", pageCount(hits.size(), size),
                            "totalCount", hits.size(), "result", page(hits, page, size)));
                }
                return ok("result", groups);
            }
            case "prompt": {
                String typed = r.need("keyWord");
                Set<String> words = new LinkedHashSet<String>();
                String names = r.get("name", "channel;program;asset;appInfo");
                for (String name : names.split(";")) {
                    for (JsonObject hit : hits(name, typed, null)) {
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

    private static String title(String name) {
        return name.equals("channel") ? "频道" : name.equals("program") ? "节目" : name.equals("appInfo") ? "应用" : "影视";
    }

    private List<JsonObject> hits(String name, String keyword, String categories) {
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
                        && Catalog.matches(a, categories, "assetTypes")) {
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
        }
        return out;
    }
}
