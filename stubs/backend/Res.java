/*
 * Stand-in for the res service (RES_URL), the TV red packets: a logged-in user draws a prize (gold or money; the
 * catalogue's prizes in turn; money needs the verification page's ticket to be activated) once per waiting time, activates it to credit the wallet, may spend gold to skip the wait, sees the history, and
 * withdraws money (in fen) between the configured limits once the verification page has given a ticket.
 * ret 1000: wait (result.wait, seconds); 2001: balance too low; 2005: not enough gold.
 * A cash packet drawn (type 1) and a withdrawal (type 2) are posted as lines in the red-packet room (Chat).
 */
package backend;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pager;
import static backend.Store.rec;
import static backend.Store.s;

class Res implements BackendServer.Handler {

    private static final int WAIT = 1000, LOW_BALANCE = 2001, NOT_ENOUGH_GOLD = 2005;

    private final Catalog c;
    private final Store store;
    private final Chat chat;

    Res(Catalog c, Store store, Chat chat) {
        this.c = c;
        this.store = store;
        this.chat = chat;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) {
        JsonObject config = c.obj("res");
        long now = System.currentTimeMillis();
        switch (op) {
            case "getDrawConfig":
                return ok("result", rec("notWaitGold", Store.l(config, "notWaitGold"), "shareGold", Store.l(config, "shareGold"),
                        "withdrawMin", Store.l(config, "withdrawMin"), "withdrawMax", Store.l(config, "withdrawMax")));
            case "getJsUrl":
                return ok("result", s(config, "jsUrl"));
            case "getInfo": {
                JsonObject w = wallet(r);
                return ok("result", rec("gold", Store.l(w, "gold"), "money", Store.l(w, "money")));
            }
            case "draw": {
                JsonObject w = wallet(r);
                long wait = (Store.l(w, "nextDraw") - now) / 1000;
                if (wait > 0) {
                    Map<String, Object> waiting = BackendServer.fail(WAIT, "请稍后再抢");
                    waiting.put("result", rec("wait", wait, "needVerifyCode", false));
                    return waiting;
                }
                List<JsonObject> prizes = Catalog.list(config, "prizes");
                JsonObject prize = prizes.get(store.where("draws", x -> s(w, "userId").equals(s(x, "userId"))).size() % prizes.size());
                boolean verify = Store.l(prize, "type") == 2;
                JsonObject draw = store.insert("draws", rec("userId", s(w, "userId"), "content", prize, "active", false, "verify", verify));
                w.addProperty("nextDraw", now + Store.l(config, "waitSeconds") * 1000);
                if (verify) {
                    chat.post(1, Store.l(prize, "count"), s(r.needUser(), "nickname") + "咻到现金红包");
                }
                return ok("result", rec("drawId", s(draw, "id"), "adShowType", 2, "templateUrl", s(config, "templateUrl"),
                        "needVerifyCode", verify, "content", prize, "wait", 0));
            }
            case "activeDraw": {
                JsonObject draw = store.first("draws", "id", r.need("drawId"));
                if (draw == null || draw.get("active").getAsBoolean()) {
                    throw new BackendServer.ApiError(NOT_FOUND, "红包不存在或已领取");
                }
                if (draw.get("verify").getAsBoolean()) {
                    r.need("verifyCode");
                }
                JsonObject w = store.first("wallets", "userId", s(draw, "userId"));
                JsonObject prize = draw.getAsJsonObject("content");
                String purse = Store.l(prize, "type") == 1 ? "gold" : "money";
                w.addProperty(purse, Store.l(w, purse) + Store.l(prize, "count"));
                draw.addProperty("active", true);
                store.touch();
                return ok("result", rec("content", prize, "gold", Store.l(w, "gold"), "money", Store.l(w, "money")));
            }
            case "notWait": {
                JsonObject w = wallet(r);
                long cost = Store.l(config, "notWaitGold");
                if (Store.l(w, "gold") < cost) {
                    throw new BackendServer.ApiError(NOT_ENOUGH_GOLD, "金币不足");
                }
                w.addProperty("gold", Store.l(w, "gold") - cost);
                w.addProperty("nextDraw", now);
                store.touch();
                return ok("result", rec("gold", Store.l(w, "gold"), "wait", 0));
            }
            case "getDrawHistory": {
                String userId = s(wallet(r), "userId");
                String type = r.get("type");
                List<JsonObject> mine = store.where("draws", x -> userId.equals(s(x, "userId")) && x.get("active").getAsBoolean()
                        && (type == null || type.equals(s(x.getAsJsonObject("content"), "type"))));
                int size = r.num("pageSize", 20);
                int page = r.num("page", 1);
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject x : page(mine, page, size)) {
                    out.add(rec("amount", Store.l(x.getAsJsonObject("content"), "count"), "time", Catalog.TIME.format(
                            LocalDateTime.ofInstant(Instant.ofEpochMilli(Store.l(x, "time")), ZoneId.systemDefault()))));
                }
                return ok("result", out, "pager", pager(mine.size(), page, size));
            }
            case "checkWithdraw":
                if (Store.l(wallet(r), "money") < Store.l(config, "withdrawMin")) {
                    throw new BackendServer.ApiError(LOW_BALANCE, "余额不足");
                }
                return ok();
            case "withdraw": {
                JsonObject w = wallet(r);
                r.need("verifyCode");
                long money = r.num("money", 0);
                if (money < Store.l(config, "withdrawMin") || money > Store.l(config, "withdrawMax")) {
                    throw new BackendServer.ApiError(BAD_PARAM, "提现金额超出范围");
                }
                if (money > Store.l(w, "money")) {
                    throw new BackendServer.ApiError(LOW_BALANCE, "余额不足");
                }
                w.addProperty("money", Store.l(w, "money") - money);
                store.insert("withdrawals", rec("userId", s(w, "userId"), "money", money));
                chat.post(2, money, s(r.needUser(), "nickname") + "提现" + money / 100.0 + "元");
                return ok();
            }
            default:
                return null;
        }
    }

    private JsonObject wallet(BackendServer.Req r) {
        String userId = s(r.needUser(), "id");
        JsonObject w = store.first("wallets", "userId", userId);
        return w != null ? w : store.insert("wallets", rec("userId", userId, "gold", 0, "money", 0, "nextDraw", 0));
    }
}
