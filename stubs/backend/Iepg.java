/*
 * Stand-in for the iepg service (EPG_URL, and SERVER_CONFIG / CITY_CODE, whose calls share its paths): server and
 * terminal configuration, system time, city, channels and their groups, programme guides, play URLs, sources,
 * video-on-demand columns, assets, search labels and hot words, and the bookmarks the user centre keeps.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.ASSET_OFFLINE;
import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.CHANNEL_OFFLINE;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pageCount;
import static backend.Store.s;

class Iepg implements BackendServer.Handler {

    private final Catalog c;
    private final Store store;

    Iepg(Catalog c, Store store) {
        this.c = c;
        this.store = store;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        LocalDateTime now = c.now();
        switch (op) {
            case "getServerConfig": {
                String name = r.need("PramName");
                List<Object> datas = new ArrayList<Object>();
                boolean server = "serverConfig".equalsIgnoreCase(name);
                if (!server && !"terminalConfig".equalsIgnoreCase(name)) {
                    throw new BackendServer.ApiError(BAD_PARAM, "未知的配置: " + name);
                }
                // serverConfig: each service's ServiceType key, pointing at this server (plus a path for pages)
                for (Map.Entry<String, JsonElement> e : c.obj(server ? "serverConfig" : "terminalConfig").entrySet()) {
                    datas.add(Store.rec("pramKey", e.getKey(), "pramValue", (server ? r.base : "") + e.getValue().getAsString()));
                }
                return ok("datas", datas);
            }
            case "getSystemTime":
                return ok("dateTime", Catalog.TIME.format(now));
            case "getIpCityInfo":
                return ok("code", "0", "data", c.obj("city"));
            case "getCityInfo": {
                JsonObject city = null;
                for (String key : new String[]{"countyId", "cityId", "regionId"}) {
                    if (city == null && r.get(key) != null) {
                        city = Catalog.find(c.list("cities"), key, r.get(key));
                    }
                }
                if (r.get("countyId") == null && r.get("cityId") == null && r.get("regionId") == null) {
                    throw new BackendServer.ApiError(BAD_PARAM, "countyId, cityId, regionId不能同时为空");
                }
                if (city == null) {
                    throw new BackendServer.ApiError(NOT_FOUND, "未知的城市");
                }
                return ok("region", Store.rec("cityCode", s(city, "cityCode")), "cityCode", s(city, "cityCode"));
            }
            case "getBookmarkInfos": {
                String userId = s(r.needUser(), "id");
                String type = r.need("type");
                return ok("result", store.where("bookmarks", b -> userId.equals(s(b, "userId")) && type.equals(s(b, "type"))));
            }
            case "getChannelTypes":
                return ok("videoTypeList", c.list("channelGroups"), "groupVersion", Store.l(c.root, "version"));
            case "getChannels": {
                r.need("channelVersion");
                String group = r.get("videoType");
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject ch : c.list("channels")) {
                    if (group == null || inGroup(ch, group)) {
                        all.add(ch);
                    }
                }
                return channelPage(all, r);
            }
            case "getHotChannels": {
                r.need("channelVersion");
                List<JsonObject> hot = hotChannels();
                return channelPage(hot, r);
            }
            case "getChannelPrograms": {
                JsonObject ch = channel(r.need("channelResourceCode"));
                LocalDateTime from = Catalog.parse(r.get("beginTime"), now.toLocalDate().atStartOfDay());
                LocalDateTime to = Catalog.parse(r.get("endTime"), from.toLocalDate().plusDays(1).atStartOfDay());
                List<JsonObject> list = c.programmes(ch, from, to);
                return ok("program", page(list, r.num("curPage", 1), r.num("pageSize", 0)),
                        "currentProgram", c.current(ch, now));
            }
            case "getChannelDetail": {
                JsonObject ch = r.get("channelID") != null ? c.channel(r.get("channelID")) : null;
                for (JsonObject x : c.list("channels")) {
                    if (ch == null && r.get("serviceID") != null && r.get("serviceID").equals(s(x, "serviceid"))
                            && r.get("tsID", "").equals(s(x, "TSID")) && r.get("networkID", "").equals(s(x, "networkId"))) {
                        ch = x;
                    }
                }
                if (ch == null && r.get("channelID") == null && r.get("serviceID") == null) {
                    throw new BackendServer.ApiError(BAD_PARAM, "channelID或者频道三要素不能为空");
                }
                if (ch == null) {
                    throw new BackendServer.ApiError(CHANNEL_OFFLINE, "频道已下线");
                }
                return ok("channelInfo", ch);
            }
            case "getChannelCurrentPrograms":
                return ok("currentProgram", c.current(channel(r.need("channelResourceCode")), now));
            case "getPlayUrls": {
                String code = r.need("resourceCode");
                String url;
                switch (r.need("playType")) {
                    case "0":
                        url = r.base + "/media/live/" + s(channel(code), "channelCode") + ".m3u8";
                        break;
                    case "1":
                        url = r.base + "/media/vod/" + s(asset(code), "resourceCode") + ".m3u8";
                        break;
                    case "2":
                        url = r.base + "/media/live/" + s(channel(code), "channelCode") + ".m3u8?start="
                                + r.need("shifttime") + "&end=" + r.get("shiftend", "");
                        break;
                    default:
                        throw new BackendServer.ApiError(BAD_PARAM, "未知的playType: " + r.get("playType"));
                }
                List<String> urls = new ArrayList<String>();
                urls.add(url);
                return ok("palyURL", url, "playURLList", urls);
            }
            case "getLivePlayUrl":
                return ok("playURL", r.base + "/media/live/" + s(channel(r.need("resourceCode")), "channelCode") + ".m3u8");
            case "getHomepageContent":
                return ok("homePageVersion", Store.l(c.root, "version"), "channels", page(hotChannels(), 1, 6),
                        "assets", page(recommended(null), 1, 6));
            case "getTopChannels": {
                List<JsonObject> top = new ArrayList<JsonObject>();
                int rank = 1;
                for (JsonObject ch : hotChannels()) {
                    JsonObject on = c.current(ch, now);
                    top.add(Store.rec("channelID", s(ch, "channelID"), "channelName", s(ch, "channelName"),
                            "customTypes", s(ch, "customTypes"), "logo", s(ch, "channelLogUrl"), "poster", s(ch, "posterUrl"),
                            "eventName", s(on, "eventName"), "beginTime", s(on, "beginTime"), "endTime", s(on, "endTime"),
                            "networkID", Store.l(ch, "networkId"), "serviceID", Store.l(ch, "serviceid"),
                            "tsID", Store.l(ch, "TSID"), "rank", rank++, "viewNum", Store.l(ch, "viewNum")));
                }
                return ok("channelList", top);
            }
            case "getDataVersion":
                return ok("type", r.get("type"), "version", Store.l(c.root, "version"));
            case "getChannelSources": {
                r.need("channelCode");
                return ok("sources", Catalog.list(channel(r.need("resourceCode")), "sources"));
            }
            case "getCatalogs": {
                // the columns below parentId, down to 1 + iteration levels
                List<JsonObject> out = new ArrayList<JsonObject>();
                List<String> level = Collections.singletonList(r.need("parentId"));
                for (int depth = 0; depth <= r.num("iteration", 0) && !level.isEmpty(); depth++) {
                    List<String> next = new ArrayList<String>();
                    for (JsonObject col : c.list("catalogs")) {
                        if (level.contains(s(col, "parentID"))) {
                            out.add(col);
                            next.add(s(col, "columnID"));
                        }
                    }
                    level = next;
                }
                return ok("catalog", out);
            }
            case "getRecommends": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject a : recommended(r.need("catalogId"))) {
                    if (r.get("resourceType") == null || r.get("resourceType").equals(s(a, "showType"))) {
                        list.add(simple(a));
                    }
                }
                int size = r.num("pageSize", 20);
                return ok("assetList", page(list, r.num("curPage", 1), size), "pageCount", pageCount(list.size(), size));
            }
            case "getSearchHots": {
                int max = r.num("maxSize", 10);
                List<JsonObject> words = new ArrayList<JsonObject>();
                for (JsonObject w : c.list("searchHots")) {
                    words.add(Store.rec("fieldCode", s(w, "fieldCode"), "hotList", page(Catalog.strings(w, "hotList"), 1, max)));
                }
                return ok("words", words);
            }
            case "getAssetList": {
                List<JsonObject> list = inCatalog(r.need("catalogId"));
                if ("1".equals(r.get("orderTag"))) {
                    list.sort(Comparator.comparing((JsonObject a) -> s(a, "publishDate")).reversed());
                } else if ("2".equals(r.get("orderTag"))) {
                    list.sort(Comparator.comparingLong((JsonObject a) -> Store.l(a, "playCount")).reversed());
                }
                return assetPage(list, r);
            }
            case "getAssetDetail":
                return ok("assetInfo", asset(r.need("resourceCode")));
            case "getPackageAssets": {
                List<String> codes = Catalog.strings(c.obj("packages"), r.need("resourceCode"));
                if (codes.isEmpty()) {
                    throw new BackendServer.ApiError(NOT_FOUND, "没有这个专题");
                }
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String code : codes) {
                    list.add(asset(code));
                }
                return assetPage(list, r);
            }
            case "getSearchLabels": {
                List<JsonObject> labels = Catalog.list(c.obj("searchLabels"), r.need("templateId"));
                if (labels.isEmpty()) {
                    throw new BackendServer.ApiError(NOT_FOUND, "没有这个模板");
                }
                return ok("searchLabel", labels);
            }
            case "getRelatedAssets": {
                JsonObject a = asset(r.need("resourceCode"));
                r.need("pageSize");
                r.need("curPage");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject x : c.list("assets")) {
                    if (x != a && !Collections.disjoint(Catalog.strings(a, "catalogs"), Catalog.strings(x, "catalogs"))) {
                        list.add(x);
                    }
                }
                return assetPage(list, r);
            }
            case "getAssetSources":
                return ok("sources", Catalog.list(asset(r.need("resourceCode")), "sources"));
            case "getAssetWebPlayers": {
                List<JsonObject> web = new ArrayList<JsonObject>();
                for (JsonObject src : Catalog.list(asset(r.need("resourceCode")), "sources")) {
                    if (s(src, "webPage") != null) {
                        web.add(src);
                    }
                }
                return ok("sources", web);
            }
            case "getNetworkVideos":
                return ok("videoList", c.list("networkVideos"));
            case "getBatchVideoList":
            case "getVideoList": {
                r.need("orderFlag");
                List<JsonObject> list = Catalog.list(c.obj("videoLists"), r.need("queryType"));
                if (op.equals("getBatchVideoList")) {
                    // each ranking with its own list
                    List<JsonObject> rankings = new ArrayList<JsonObject>();
                    for (JsonObject x : list) {
                        JsonObject ranking = x.deepCopy();
                        ranking.add("videoList", BackendServer.GSON.toJsonTree(Catalog.list(c.obj("videoLists"), s(x, "type"))));
                        rankings.add(ranking);
                    }
                    list = rankings;
                }
                int size = r.num("pageSize", 20);
                return ok("resultObject", page(list, r.num("curPage", 1), size), "pageCount", pageCount(list.size(), size));
            }
            default:
                return null;
        }
    }

    private JsonObject channel(String code) {
        JsonObject ch = c.channel(code);
        if (ch == null) {
            throw new BackendServer.ApiError(CHANNEL_OFFLINE, "频道已下线");
        }
        return ch;
    }

    private JsonObject asset(String code) {
        JsonObject a = c.asset(code);
        if (a == null) {
            throw new BackendServer.ApiError(ASSET_OFFLINE, "影片已下线");
        }
        return a;
    }

    private boolean inGroup(JsonObject channel, String group) {
        for (String g : Catalog.strings(channel, "groups")) {
            for (JsonObject top : c.list("channelGroups")) {
                boolean parent = group.equals(s(top, "videoTypeId"))
                        && Catalog.find(Catalog.list(top, "childs"), "videoTypeId", g) != null;
                if (group.equals(g) || parent) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<JsonObject> hotChannels() {
        List<JsonObject> hot = new ArrayList<JsonObject>();
        for (JsonObject ch : c.list("channels")) {
            if (Store.l(ch, "viewNum") > 0) {
                hot.add(ch);
            }
        }
        hot.sort(Comparator.comparingLong((JsonObject ch) -> Store.l(ch, "viewNum")).reversed());
        return hot;
    }

    private Map<String, Object> channelPage(List<JsonObject> all, BackendServer.Req r) {
        int size = r.num("pageSize", 0);
        return ok("channelInfo", page(all, r.num("curPage", 1), size), "pageCount", pageCount(all.size(), size));
    }

    /** The column and every column below it. */
    private List<String> subtree(String columnId) {
        List<String> out = new ArrayList<String>();
        for (JsonObject col : c.list("catalogs")) {
            if (columnId.equals(s(col, "columnID"))) {
                out.add(columnId);
            } else if (columnId.equals(s(col, "parentID"))) {
                out.addAll(subtree(s(col, "columnID")));
            }
        }
        return out;
    }

    /** Assets filed in the column or any column below it. */
    private List<JsonObject> inCatalog(String columnId) {
        List<String> ids = subtree(columnId);
        if (ids.isEmpty()) {
            throw new BackendServer.ApiError(NOT_FOUND, "没有这个栏目: " + columnId);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : c.list("assets")) {
            if (!Collections.disjoint(ids, Catalog.strings(a, "catalogs"))) {
                out.add(a);
            }
        }
        return out;
    }

    private List<JsonObject> recommended(String columnId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : columnId == null ? c.list("assets") : inCatalog(columnId)) {
            if (Store.l(a, "recommendationLevel") > 0) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject a) -> Store.l(a, "recommendationLevel")).reversed());
        return out;
    }

    /** An asset as the recommendation lists carry it. */
    private static JsonObject simple(JsonObject a) {
        List<JsonObject> posters = Catalog.list(a, "posterInfo");
        return Store.rec("resourceCode", s(a, "resourceCode"), "assetName", s(a, "assetName"), "title", s(a, "assetName"),
                "totalChapters", Store.l(a, "totalChapters"), "updateInfo", Store.l(a, "updateInfo"),
                "videoType", Store.l(a, "videoType"), "bigImg", posters.isEmpty() ? null : s(posters.get(0), "localPath"),
                "remark", s(a, "summaryShort"), "scoresInfo", s(a, "dbScore"), "resourceType", s(a, "showType"),
                "tag", s(a, "assetTypes"));
    }

    private static Map<String, Object> assetPage(List<JsonObject> list, BackendServer.Req r) {
        int size = r.num("pageSize", 20);
        return ok("assetList", page(list, r.num("curPage", 1), size), "pageCount", pageCount(list.size(), size));
    }
}
