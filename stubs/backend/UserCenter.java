/*
 * Stand-in for the user centre service (FUC_URL): SMS codes, registration, log in by password, by SMS code and by an
 * open (third-party) account, tickets, profile, name, phone and password changes, head pictures, box bindings,
 * favourites, bookmarks, short codes, feedback, device logs, the film community (published clips, comments,
 * replies, likes, pursuits, reports and the messages they cause) and the video requests (resources with no asset:
 * answers are comments under the request's id, a link published for a request becomes one; its owner's phones, as
 * Ynm knows them, are pushed a user message through Chat).
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pager;
import static backend.Store.rec;
import static backend.Store.s;

class UserCenter implements BackendServer.Handler {

    static final int PHONE_TAKEN = 3001, NO_ACCOUNT = 3002, WRONG_PASSWORD = 3003, WRONG_SMS_CODE = 3004,
            NAME_TAKEN = 3005, OPEN_TAKEN = 3006, OPEN_UNBOUND = 3076;
    private static final List<String> OPEN_TYPES = Arrays.asList("WX", "QQ", "SW", "DOUBAN");
    /** The common parameters that ApiRequest adds to every call: not part of a stored favourite or bookmark. */
    private static final List<String> COMMON = Arrays.asList("version", "terminalType", "resolution", "cityCode",
            "weikanID", "ticket", "appkey", "channelId", "field_channelId");

    private final Catalog c;
    private final Store store;
    private final Chat chat;

    UserCenter(Catalog c, Store store, Chat chat) {
        this.c = c;
        this.store = store;
        this.chat = chat;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        if (op.startsWith("resource/")) {
            return community(op.substring("resource/".length()), r);
        }
        switch (op) {
            case "sendSmsCode": {
                String phone = r.need("phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new BackendServer.ApiError(BAD_PARAM, "手机号格式错误");
                }
                String code = Store.digits(6);
                store.remove("sms", x -> phone.equals(s(x, "phone")));
                store.insert("sms", rec("phone", phone, "code", code));
                System.out.println("backend: SMS to " + phone + ": " + code);
                return ok();
            }
            case "checkPhoneExist":
                // ret 0: the phone is free
                if (account("phone", r.need("phone")) != null) {
                    throw new BackendServer.ApiError(PHONE_TAKEN, "手机号已注册");
                }
                return ok();
            case "verifySmsCode":
                checkSms(r.need("phone"), r.need("smsActCode"), false);
                return ok();
            case "register": {
                String phone = r.need("phone");
                if (account("phone", phone) != null) {
                    throw new BackendServer.ApiError(PHONE_TAKEN, "手机号已注册");
                }
                if (r.get("name") != null && account("name", r.get("name")) != null) {
                    throw new BackendServer.ApiError(NAME_TAKEN, "用户名已存在");
                }
                checkSms(phone, r.need("smsActCode"), true);
                JsonObject a = newAccount(r.get("name", phone), phone, r.get("password"));
                if (r.get("openUserId") != null) {
                    bindOpen(a, r.get("openUserId"), r.get("userType"));
                }
                return ok("result", login(a));
            }
            case "loginByPassword": {
                String name = r.need("name");
                String password = r.need("password");
                String type = r.get("userType");
                if (type != null && OPEN_TYPES.contains(type)) {
                    // name: the open id; password: its access token
                    JsonObject open = store.first("opens", "openUserId", name);
                    JsonObject main = r.get("mainId") == null ? null : store.first("accounts", "id", r.get("mainId"));
                    if (open == null && main != null) {
                        // mainId: the account that binds this open account (the account screen's bind)
                        bindOpen(main, name, type);
                        return ok("result", login(main));
                    }
                    if (open == null) {
                        // fails, but carries the open account for the phone binding that follows
                        Map<String, Object> unbound = BackendServer.fail(OPEN_UNBOUND, "请绑定手机号");
                        unbound.put("result", rec("id", name, "userType", type, "ticket", password,
                                "nickname", type + "用户", "headPicUrl", ""));
                        return unbound;
                    }
                    return ok("result", login(store.first("accounts", "id", s(open, "userId"))));
                }
                JsonObject a = account("name", name) != null ? account("name", name) : account("phone", name);
                if (a == null) {
                    throw new BackendServer.ApiError(NO_ACCOUNT, "账号不存在");
                }
                if (!password.equals(s(a, "password"))) {
                    throw new BackendServer.ApiError(WRONG_PASSWORD, "密码错误");
                }
                return ok("result", login(a));
            }
            case "loginByPhone": {
                String phone = r.need("phone");
                checkSms(phone, r.need("smsActCode"), true);
                JsonObject a = account("phone", phone);
                return ok("result", login(a != null ? a : newAccount(phone, phone, null)));
            }
            case "getUserInfo":
                return ok("result", user(r.needUser(), r.get("ticket")));
            case "findPassword": {
                JsonObject a = account("phone", r.need("phone"));
                if (a == null) {
                    throw new BackendServer.ApiError(NO_ACCOUNT, "账号不存在");
                }
                checkSms(r.need("phone"), r.need("smsActCode"), true);
                a.addProperty("password", r.need("password"));
                a.addProperty("passwordCanSet", false);
                return ok("result", login(a));
            }
            case "initPassword": {
                JsonObject a = r.needUser();
                a.addProperty("password", r.need("password"));
                a.addProperty("passwordCanSet", false);
                return ok("result", user(a, r.get("ticket")));
            }
            case "modifyProfile": {
                JsonObject a = r.needUser();
                if (r.get("newPassword") != null) {
                    if (!r.get("password", "").equals(s(a, "password"))) {
                        throw new BackendServer.ApiError(WRONG_PASSWORD, "原密码错误");
                    }
                    a.addProperty("password", r.get("newPassword"));
                }
                for (String key : new String[]{"nickname", "sign", "sex", "birthday"}) {
                    if (r.get(key) != null) {
                        a.addProperty(key, r.get(key));
                    }
                }
                return ok("result", user(a, r.get("ticket")));
            }
            case "modifyPhone": {
                JsonObject a = r.needUser();
                String phone = r.need("newPhone");
                JsonObject other = account("phone", phone);
                if (other != null && other != a) {
                    throw new BackendServer.ApiError(PHONE_TAKEN, "手机号已绑定其他账号");
                }
                checkSms(phone, r.need("newSmsActCode"), true);
                a.addProperty("phone", phone);
                return ok("result", user(a, r.get("ticket")));
            }
            case "modifyName": {
                JsonObject a = r.needUser();
                String name = r.need("name");
                if (!a.get("nameCanSet").getAsBoolean()) {
                    throw new BackendServer.ApiError(BAD_PARAM, "用户名只能设置一次");
                }
                if (account("name", name) != null) {
                    throw new BackendServer.ApiError(NAME_TAKEN, "用户名已存在");
                }
                a.addProperty("name", name);
                a.addProperty("nameCanSet", false);
                return ok("result", user(a, r.get("ticket")));
            }
            case "uploadHeadPic": {
                JsonObject a = r.needUser();
                byte[] pic = r.files.get("headPic");
                if (pic == null || pic.length == 0) {
                    throw new BackendServer.ApiError(BAD_PARAM, "headPic不能为空");
                }
                JsonObject file = store.insert("files", rec("type", "image/jpeg", "data", Base64.getEncoder().encodeToString(pic)));
                a.addProperty("headPicUrl", "{base}/files/" + s(file, "id"));
                return ok("result", user(a, r.get("ticket")));
            }
            case "bindOpenAccount": {
                String openId = r.need("openUserId");
                JsonObject a = r.user();
                if (a == null) {
                    a = account("name", r.need("name"));
                    if (a == null || !r.need("password").equals(s(a, "password"))) {
                        throw new BackendServer.ApiError(WRONG_PASSWORD, "账号或密码错误");
                    }
                }
                bindOpen(a, openId, r.get("userType"));
                return ok("result", r.user() != null ? user(a, r.get("ticket")) : login(a));
            }
            case "listOpenAccounts": {
                String userId = s(r.needUser(), "id");
                List<JsonObject> opens = new ArrayList<JsonObject>();
                for (JsonObject o : store.where("opens", x -> userId.equals(s(x, "userId")))) {
                    opens.add(rec("id", s(o, "openUserId"), "userType", s(o, "userType")));
                }
                return ok("result", opens);
            }
            case "unbindOpenAccount": {
                String openId = r.need("openUserId");
                JsonObject a = r.user();
                if (store.remove("opens", x -> openId.equals(s(x, "openUserId"))
                        && (a == null || s(a, "id").equals(s(x, "userId")))) == 0) {
                    throw new BackendServer.ApiError(NOT_FOUND, "没有绑定这个账号");
                }
                return ok();
            }
            case "bindBox": {
                String userId = s(r.needUser(), "id");
                String device = r.need("deviceId");
                store.remove("userBoxes", x -> userId.equals(s(x, "userId")) && device.equals(s(x, "deviceId")));
                store.insert("userBoxes", rec("userId", userId, "deviceId", device, "type", r.need("type")));
                return ok();
            }
            case "listBoundBoxes": {
                String userId = s(r.needUser(), "id");
                if (r.get("boxMac") != null) {
                    String mac = r.get("boxMac");
                    store.remove("userBoxes", x -> userId.equals(s(x, "userId")) && mac.equals(s(x, "deviceId")));
                    store.insert("userBoxes", rec("userId", userId, "deviceId", mac, "type", "box"));
                }
                return ok("result", store.where("userBoxes", x -> userId.equals(s(x, "userId"))));
            }
            case "createFavorite":
            case "createBookmark": {
                String table = op.equals("createFavorite") ? "favorites" : "bookmarks";
                String userId = s(r.needUser(), "id");
                String type = r.need("type");
                String objId = r.need("objId");
                store.remove(table, x -> userId.equals(s(x, "userId")) && type.equals(s(x, "type")) && objId.equals(s(x, "objId")));
                JsonObject item = rec("userId", userId, "rank", 0);
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!COMMON.contains(e.getKey()) && r.get(e.getKey()) != null && !"0".equals(e.getValue())) {
                        item.addProperty(e.getKey(), e.getValue());
                    }
                }
                if (table.equals("bookmarks") && !item.has("historyType")) {
                    // the kind of history the app's lists read: 2 a programme watched, 4 an app used, 6 a web video
                    item.addProperty("historyType", type.equals("app") ? "4" : type.equals("allVideo") ? "6" : "2");
                }
                return ok("result", store.insert(table, item));
            }
            case "deleteFavorite":
            case "deleteBookmark": {
                String userId = s(r.needUser(), "id");
                List<String> ids = Arrays.asList(r.need("id").split(","));
                // a video request's favourite is also named by the request's id
                if (store.remove(op.equals("deleteFavorite") ? "favorites" : "bookmarks", x -> userId.equals(s(x, "userId"))
                        && (ids.contains(s(x, "id")) || "resource".equals(s(x, "type")) && ids.contains(s(x, "objId")))) == 0) {
                    throw new BackendServer.ApiError(NOT_FOUND, "记录不存在");
                }
                return ok();
            }
            case "topFavorite":
            case "topBookmark":
            case "cancelTopBookmark": {
                String table = op.equals("topFavorite") ? "favorites" : "bookmarks";
                String userId = s(r.needUser(), "id");
                List<JsonObject> mine = store.where(table, x -> userId.equals(s(x, "userId")));
                JsonObject item = Catalog.find(mine, "id", r.need("id"));
                if (item == null) {
                    throw new BackendServer.ApiError(NOT_FOUND, "记录不存在");
                }
                long top = 0;
                for (JsonObject x : mine) {
                    top = Math.max(top, Store.l(x, "rank"));
                }
                item.addProperty("rank", op.startsWith("cancel") ? 0 : top + 1);
                store.touch();
                return ok();
            }
            case "listFavorites":
            case "listBookmarks": {
                List<JsonObject> mine = mine(r, op.equals("listFavorites") ? "favorites" : "bookmarks");
                int size = r.num("pageSize", 20);
                int page = r.num("page", 1);
                List<JsonObject> out = page(mine, page, size);
                for (int i = 0; i < out.size(); i++) {
                    JsonObject request = "resource".equals(s(out.get(i), "type")) ? request(s(out.get(i), "objId")) : null;
                    if (request != null) {
                        JsonObject res = resource(request, r);
                        out.set(i, out.get(i).deepCopy());
                        out.get(i).add("resource", res);
                        out.get(i).add("comments", res.get("comments"));
                        out.get(i).add("favorites", res.get("favorites"));
                    }
                }
                return ok("result", out, "pager", pager(mine.size(), page, size));
            }
            case "isFavorite":
            case "getBookmarkDetail": {
                String objId = r.need("objId");
                List<JsonObject> mine = mine(r, op.equals("isFavorite") ? "favorites" : "bookmarks");
                return ok("result", Catalog.find(mine, "objId", objId));
            }
            case "getLongUrl": {
                String url = s(c.obj("shortUrls"), r.need("k"));
                if (url == null) {
                    throw new BackendServer.ApiError(NOT_FOUND, "二维码已失效");
                }
                return ok("result", url);
            }
            case "feedback": {
                r.need("type");
                r.need("detail");
                store.insert("reports", report("feedback", r));
                return ok();
            }
            case "reportDeviceLog": {
                r.need("id");
                byte[] log = r.files.get("log");
                if (log == null) {
                    throw new BackendServer.ApiError(BAD_PARAM, "log不能为空");
                }
                JsonObject rep = report("deviceLog", r);
                rep.addProperty("log", new String(log, java.nio.charset.StandardCharsets.UTF_8));
                return ok("code", s(store.insert("reports", rep), "id"));
            }
            default:
                return null;
        }
    }

    /** The film community: clips published for an asset, comments and replies, likes, pursuits, messages. */
    private Object community(String op, BackendServer.Req r) {
        int page = r.num("page", 1);
        int size = r.num("pageSize", 20);
        switch (op) {
            case "create": {
                JsonObject a = r.needUser();
                store.insert("resources", rec("title", r.need("title"), "content", r.get("content"), "userId", s(a, "id"),
                        "status", "1", "created", Catalog.TIME.format(LocalDateTime.now())));
                return ok();
            }
            case "publish": {
                JsonObject a = r.needUser();
                JsonObject request = request(r.need("resourceId"));
                if (request != null) {
                    JsonObject answer = store.insert("comments", rec("resourceId", s(request, "id"), "type", "answer", "userId", s(a, "id"), "top", 0,
                            "content", (r.get("content", "") + " " + r.need("resourceUrl")).trim(),
                            "created", Catalog.TIME.format(LocalDateTime.now())));
                    String owner = s(store.first("accounts", "id", s(request, "userId")), "name");
                    for (JsonObject phone : store.where("boxInfo", x -> Objects.equals(owner, s(x, "weikanID")))) {
                        chat.push(s(phone, "serialNumber"), 4, "id=" + s(answer, "id") + "&type=1&resourceId=" + s(request, "id")
                                + "&resourceName=" + s(request, "title") + "&text=" + s(a, "nickname") + "回答了你的求片《" + s(request, "title") + "》", c.millis());
                    }
                    return ok();
                }
                JsonObject res = rec("resourceId", r.need("resourceId"), "resourceUrl", r.need("resourceUrl"),
                        "content", r.get("content"), "title", title(r.get("resourceId")), "userId", s(a, "id"),
                        "status", "1", "created", Catalog.TIME.format(LocalDateTime.now()));
                store.insert("resources", res);
                return ok();
            }
            case "getList":
            case "listMine": {
                // no resourceId: the video requests (listMine: the caller's)
                String assetId = r.get("resourceId");
                String userId = op.equals("listMine") ? s(r.needUser(), "id") : null;
                List<JsonObject> list = newest(store.where("resources", x -> Objects.equals(assetId, s(x, "resourceId"))
                        && (userId == null || userId.equals(s(x, "userId")))));
                return ok("result", resources(page(list, page, size), r), "pager", pager(list.size(), page, size));
            }
            case "getDetail":
                return ok("result", resource(found("resources", r.need("id")), r));
            case "getUpdateTime": {
                List<JsonObject> times = new ArrayList<JsonObject>();
                for (String id : r.need("resourceId").split(",")) {
                    long last = 0;
                    for (JsonObject x : store.where("resources", x -> id.equals(s(x, "resourceId")))) {
                        last = Math.max(last, Store.l(x, "time") / 1000);
                    }
                    if (id.matches("\\d+")) {
                        times.add(rec("resourceId", Long.parseLong(id), "updateTime", last));
                    }
                }
                return ok("result", times);
            }
            case "postComment": {
                JsonObject a = r.needUser();
                String assetId = r.need("resourceId");
                r.need("type");
                JsonObject parent = r.get("commentId") == null ? null : found("comments", r.get("commentId"));
                JsonObject comment = store.insert("comments", rec("resourceId", assetId, "commentId", r.get("commentId"),
                        "content", r.need("content"), "type", r.get("type"), "userId", s(a, "id"), "top", 0,
                        "created", Catalog.TIME.format(LocalDateTime.now())));
                if (parent != null) {
                    message(s(parent, "userId"), a, 1, assetId, parent, comment);
                }
                return ok();
            }
            case "listComments": {
                String assetId = r.need("resourceId");
                List<JsonObject> list = newest(store.where("comments",
                        x -> assetId.equals(s(x, "resourceId")) && s(x, "commentId") == null));
                if ("hot".equals(r.get("sort")) || "1".equals(r.get("sort"))) {
                    list.sort(Comparator.comparingInt((JsonObject x) -> likes(s(x, "id"))).reversed());
                }
                list.sort(Comparator.comparingLong((JsonObject x) -> Store.l(x, "top")).reversed());
                return ok("result", comments(page(list, page, size), r), "pager", pager(list.size(), page, size));
            }
            case "listReplies": {
                String id = found("comments", r.need("id")).get("id").getAsString();
                List<JsonObject> list = newest(store.where("comments", x -> id.equals(s(x, "commentId"))));
                return ok("result", comments(page(list, page, size), r), "pager", pager(list.size(), page, size));
            }
            case "listMyComments": {
                String userId = s(r.needUser(), "id");
                List<JsonObject> list = newest(store.where("comments",
                        x -> userId.equals(s(x, "userId")) && request(s(x, "resourceId")) != null));
                return ok("result", comments(page(list, page, size), r), "pager", pager(list.size(), page, size));
            }
            case "topComment": {
                JsonObject comment = found("comments", r.need("id"));
                JsonObject request = request(s(comment, "resourceId"));
                if (request == null || !s(r.needUser(), "id").equals(s(request, "userId"))) {
                    throw new BackendServer.ApiError(BAD_PARAM, "只有求片人能推荐回答");
                }
                for (JsonObject x : store.where("comments", y -> s(request, "id").equals(s(y, "resourceId")))) {
                    x.addProperty("top", x == comment ? 1 : 0);
                }
                store.touch();
                return ok();
            }
            case "getCommentDetail":
                return ok("result", comments(List.of(found("comments", r.need("id"))), r).get(0));
            case "deleteComment": {
                String userId = s(r.needUser(), "id");
                JsonObject comment = found("comments", r.need("id"));
                if (!userId.equals(s(comment, "userId"))) {
                    throw new BackendServer.ApiError(BAD_PARAM, "只能删除自己的评论");
                }
                String id = s(comment, "id");
                store.remove("comments", x -> id.equals(s(x, "id")) || id.equals(s(x, "commentId")));
                return ok();
            }
            case "getUserAction": {
                String userId = s(r.needUser(), "id");
                String assetId = r.need("resourceId");
                Predicate<JsonObject> mine = x -> userId.equals(s(x, "userId")) && assetId.equals(s(x, "resourceId"));
                return ok("result", rec("comment", "0".equals(r.get("comment")) ? null : comments(newest(store.where("comments", mine)), r),
                        "resource", "0".equals(r.get("resource")) ? null : resources(newest(store.where("resources", mine)), r)));
            }
            case "like":
            case "deleteLike": {
                JsonObject a = r.needUser();
                String target = r.need("targetId");
                String type = r.need("type");
                String userId = s(a, "id");
                store.remove("likes", x -> userId.equals(s(x, "userId")) && target.equals(s(x, "targetId")));
                if (op.equals("like")) {
                    store.insert("likes", rec("userId", userId, "targetId", target, "type", type));
                    JsonObject comment = store.first("comments", "id", target);
                    if (comment != null) {
                        message(s(comment, "userId"), a, 2, s(comment, "resourceId"), comment, null);
                    }
                }
                return ok("result", String.valueOf(likes(target)));
            }
            case "pursue": {
                String userId = s(r.needUser(), "id");
                String assetId = r.need("resourceId");
                String type = r.need("type");
                if (store.where("pursuits", x -> userId.equals(s(x, "userId")) && assetId.equals(s(x, "resourceId"))).isEmpty()) {
                    store.insert("pursuits", rec("userId", userId, "resourceId", assetId, "type", type));
                }
                return ok();
            }
            case "listPursuits": {
                r.need("type");
                String userId = s(r.needUser(), "id");
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject p : newest(store.where("pursuits", x -> userId.equals(s(x, "userId"))))) {
                    JsonObject asset = c.asset(s(p, "resourceId"));
                    List<JsonObject> posters = Catalog.list(asset, "posterInfo");
                    out.add(rec("id", s(p, "id"), "name", title(s(p, "resourceId")), "updateTime", s(asset, "publishDate"),
                            "postUrl", posters.isEmpty() ? null : s(posters.get(0), "localPath")));
                }
                return ok("result", page(out, page, size));
            }
            case "deletePursuit": {
                String userId = s(r.needUser(), "id");
                String id = r.need("pursuitId");
                if (store.remove("pursuits", x -> userId.equals(s(x, "userId")) && id.equals(s(x, "id"))) == 0) {
                    throw new BackendServer.ApiError(NOT_FOUND, "记录不存在");
                }
                return ok();
            }
            case "report": {
                r.need("targetId");
                r.need("type");
                store.insert("reports", report("resource", r));
                return ok();
            }
            case "listMessages": {
                String userId = s(r.needUser(), "id");
                LocalDateTime since = Catalog.parse(r.need("time"), null);
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject m : newest(store.where("messages", x -> userId.equals(s(x, "userId"))))) {
                    if (Catalog.time(m, "time").isAfter(since)) {
                        out.add(m);
                    }
                }
                return ok("result", out);
            }
            default:
                return null;
        }
    }

    private JsonObject account(String key, String value) {
        return store.first("accounts", key, value);
    }

    private JsonObject newAccount(String name, String phone, String password) {
        return store.insert("accounts", rec("name", name, "nickname", name, "phone", phone, "password", password,
                "headPicUrl", "", "userType", "PHONE", "nameCanSet", name.equals(phone), "passwordCanSet", password == null));
    }

    private void bindOpen(JsonObject account, String openId, String type) {
        JsonObject open = store.first("opens", "openUserId", openId);
        if (open != null && !s(account, "id").equals(s(open, "userId"))) {
            throw new BackendServer.ApiError(OPEN_TAKEN, "该账号已绑定其他用户");
        }
        if (open == null) {
            store.insert("opens", rec("openUserId", openId, "userId", s(account, "id"), "userType", type));
        }
    }

    /** Checks the code last sent to the phone (valid ten minutes); {@code use} spends it. */
    private void checkSms(String phone, String code, boolean use) {
        JsonObject sms = store.first("sms", "phone", phone);
        if (sms == null || !code.equals(s(sms, "code")) || System.currentTimeMillis() - Store.l(sms, "time") > 600000) {
            throw new BackendServer.ApiError(WRONG_SMS_CODE, "验证码错误或已过期");
        }
        if (use) {
            store.remove("sms", x -> x == sms);
        }
    }

    private JsonObject login(JsonObject account) {
        String ticket = Store.token(16);
        store.insert("tickets", rec("ticket", ticket, "userId", s(account, "id")));
        return user(account, ticket);
    }

    private static JsonObject user(JsonObject a, String ticket) {
        JsonObject u = a.deepCopy();
        u.remove("password");
        u.remove("time");
        u.addProperty("ticket", ticket);
        return u;
    }

    private List<JsonObject> mine(BackendServer.Req r, String table) {
        String userId = s(r.needUser(), "id");
        String type = r.get("type");
        List<JsonObject> list = newest(store.where(table, x -> userId.equals(s(x, "userId")) && (type == null || type.equals(s(x, "type")))));
        list.sort(Comparator.comparingLong((JsonObject x) -> Store.l(x, "rank")).reversed());
        return list;
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject x) -> Store.l(x, "id")).reversed());
        return list;
    }

    private JsonObject found(String table, String id) {
        JsonObject o = store.first(table, "id", id);
        if (o == null) {
            throw new BackendServer.ApiError(NOT_FOUND, "内容不存在");
        }
        return o;
    }

    /** The video request with this id, or null. */
    private JsonObject request(String id) {
        JsonObject x = store.first("resources", "id", id);
        return x != null && s(x, "resourceId") == null ? x : null;
    }

    private String title(String assetId) {
        return s(c.asset(assetId), "assetName");
    }

    private int likes(String target) {
        return store.where("likes", x -> target.equals(s(x, "targetId"))).size();
    }

    private boolean liked(JsonObject me, String target) {
        return me != null && !store.where("likes", x -> target.equals(s(x, "targetId")) && s(me, "id").equals(s(x, "userId"))).isEmpty();
    }

    private List<JsonObject> resources(List<JsonObject> list, BackendServer.Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject x : list) {
            out.add(resource(x, r));
        }
        return out;
    }

    private JsonObject resource(JsonObject x, BackendServer.Req r) {
        JsonObject me = r.user();
        String id = s(x, "id");
        JsonObject author = store.first("accounts", "id", s(x, "userId"));
        String of = s(x, "resourceId") != null ? s(x, "resourceId") : id;
        List<JsonObject> said = newest(store.where("comments", y -> of.equals(s(y, "resourceId"))));
        JsonObject last = said.isEmpty() ? null : said.get(0);
        JsonObject lastAuthor = last == null ? null : store.first("accounts", "id", s(last, "userId"));
        JsonObject out = x.deepCopy();
        out.addProperty("time", s(x, "created"));
        out.addProperty("userName", s(author, "nickname"));
        out.addProperty("userPicUrl", s(author, "headPicUrl"));
        out.addProperty("comment", s(last, "content"));
        out.addProperty("commentUserName", s(lastAuthor, "nickname"));
        out.addProperty("commentUserPicUrl", s(lastAuthor, "headPicUrl"));
        out.addProperty("comments", said.size());
        // a request's favourites are users' favourites of type resource; a clip's, the asset's pursuits
        Predicate<JsonObject> fav = s(x, "resourceId") == null ? y -> "resource".equals(s(y, "type")) && id.equals(s(y, "objId"))
                : y -> of.equals(s(y, "resourceId"));
        String table = s(x, "resourceId") == null ? "favorites" : "pursuits";
        out.addProperty("favorites", store.where(table, fav).size());
        out.addProperty("isFavorite", me != null && !store.where(table, y -> s(me, "id").equals(s(y, "userId"))
                && fav.test(y)).isEmpty() ? 1 : 0);
        out.addProperty("isLike", liked(me, id) ? 1 : 0);
        out.addProperty("likeUsers", likes(id));
        return out;
    }

    private List<JsonObject> comments(List<JsonObject> list, BackendServer.Req r) {
        JsonObject me = r.user();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject x : list) {
            String id = s(x, "id");
            JsonObject author = store.first("accounts", "id", s(x, "userId"));
            JsonObject o = x.deepCopy();
            o.addProperty("time", s(x, "created"));
            o.addProperty("userName", s(author, "nickname"));
            o.addProperty("userPicUr", s(author, "headPicUrl"));
            o.addProperty("isLike", liked(me, id) ? 1 : 0);
            o.addProperty("likeUsers", likes(id));
            o.addProperty("replys", store.where("comments", y -> id.equals(s(y, "commentId"))).size());
            JsonObject request = request(s(x, "resourceId"));
            o.addProperty("resourceTitle", request != null ? s(request, "title") : title(s(x, "resourceId")));
            if (request != null) {
                o.add("resource", resource(request, r));
            }
            out.add(o);
        }
        return out;
    }

    /** Tells the author of a comment that someone replied to it (type 1) or liked it (type 2). */
    private void message(String to, JsonObject from, int type, String assetId, JsonObject comment, JsonObject reply) {
        if (to == null || to.equals(s(from, "id"))) {
            return;
        }
        store.insert("messages", rec("userId", to, "type", type, "resourceId", assetId, "resourceName", title(assetId),
                "fromUserId", s(from, "id"), "fromUserName", s(from, "nickname"), "fromUserPicUrl", s(from, "headPicUrl"),
                "commentId", s(comment, "id"), "commentContent", s(comment, "content"), "replyContent", s(reply, "content"),
                "time", Catalog.TIME.format(LocalDateTime.now()), "status", 0));
    }

    private static JsonObject report(String kind, BackendServer.Req r) {
        return rec("kind", kind, "params", r.params);
    }
}
