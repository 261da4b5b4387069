/*
 * Stand-in for the news services (NEWS_URL and NEWS_VIDEO_URL): the news video list, lists filtered by a keyword
 * given in the path (an item's id gives the other items sharing a tag with it), and one item's detail, from the
 * catalogue's news.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pageCount;
import static backend.Store.rec;
import static backend.Store.s;

class News implements BackendServer.Handler {

    private final Catalog c;

    News(Catalog c) {
        this.c = c;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        if (op.startsWith("detail/")) {
            JsonObject item = Catalog.find(c.list("news"), "id", op.substring("detail/".length()));
            if (item == null) {
                throw new BackendServer.ApiError(NOT_FOUND, "资讯不存在");
            }
            return ok("content", rec("title", s(item, "title"), "brief", s(item, "brief"), "playURL", s(item, "playURL")));
        }
        if (!op.equals("getVideoList") && !op.startsWith("filter/")) {
            return null;
        }
        String keyword = op.startsWith("filter/") ? op.substring("filter/".length()) : null;
        JsonObject of = keyword == null ? null : Catalog.find(c.list("news"), "id", keyword);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : c.list("news")) {
            if (of != null ? item != of && !Collections.disjoint(tags(of), tags(item)) : Catalog.matches(item, keyword, "title", "tags")) {
                list.add(item);
            }
        }
        int size = r.num("pageSize", 10);
        return ok("pageCount", pageCount(list.size(), size), "content", page(list, r.num("curPage", 1), size));
    }

    private static List<String> tags(JsonObject item) {
        return Arrays.asList(String.valueOf(s(item, "tags")).split(","));
    }
}
