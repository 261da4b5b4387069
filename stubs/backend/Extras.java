/*
 * Stand-in for the smaller back-end parts: the app update check (APP_UPDATE_URL), the data report collector
 * (IDC_ONTIME_URL and the statistics under EPG_URL, both posting to /collect), the web pages the app opens (help
 * and feedback pages under fd_url, statistics centre, browser home, share page), the catalogue's pictures (plain
 * placeholders) and the head pictures users upload.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.ok;
import static backend.Store.s;

class Extras implements BackendServer.Handler {

    private final Catalog c;
    private final Store store;

    Extras(Catalog c, Store store) {
        this.c = c;
        this.store = store;
    }

    @Override
    public Object handle(String op, BackendServer.Req r) throws IOException {
        String path = r.path.replaceAll("^/|/$", "");
        if (path.equals("appupdate/checkVersion")) {
            r.need("version");
            r.need("terminaltype");
            r.need("system");
            // application: "3_<package type>_<installed version code>"
            String[] app = r.need("application").split("_");
            if (!app[app.length - 1].matches("\\d+")) {
                throw new BackendServer.ApiError(BAD_PARAM, "application格式错误");
            }
            JsonObject update = c.obj("appUpdate");
            List<JsonObject> newer = new ArrayList<JsonObject>();
            if (Store.l(update, "updateversion") > Long.parseLong(app[app.length - 1])) {
                newer.add(update);
            }
            return ok("updateinfo", newer);
        }
        if (path.equals("appupdate/app.apk")) {
            // the update package that updateurl names: a placeholder file, as no newer build is at hand
            return new BackendServer.Raw("application/vnd.android.package-archive",
                    "placeholder update package".getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("collect")) {
            // {header: {...}, event: [{tag, time, content}, ...]}
            JsonObject report = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
            int n = 0;
            for (JsonObject e : Catalog.list(report, "event")) {
                e.add("header", report.get("header"));
                store.insert("statistics", e);
                n++;
            }
            return ok("count", n);
        }
        if (path.startsWith("img/")) {
            return picture(path);
        }
        if (path.startsWith("files/")) {
            JsonObject file = store.first("files", "id", path.substring("files/".length()));
            return file == null ? null : new BackendServer.Raw(s(file, "type"), Base64.getDecoder().decode(s(file, "data")));
        }
        JsonElement page = c.obj("pages").get(path);
        if (page == null) {
            return null;
        }
        String title = html(s(page.getAsJsonObject(), "title"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + html(s(page.getAsJsonObject(), "text")) + "</p></body></html>";
        return new BackendServer.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain one-colour picture, its colour taken from its name. */
    private static BackendServer.Raw picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new BackendServer.Raw("image/png", out.toByteArray());
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
