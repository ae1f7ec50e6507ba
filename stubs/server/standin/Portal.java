// STAND-IN for the web portal (mobilekf.php), the QQ / Weibo sign-in services and the image host
// (img.example). Written from the client's calls; every answer is computed from the in-memory Store
// and the game server's tables. Not the real services.
//
// The client keeps its URLs (http://www.portal.example/mobilekf.php?..., http://img.example/...);
// its JVM sets http.proxyHost=127.0.0.1 and http.proxyPort=<portalPort>, so requests arrive here
// with an absolute URI. Params come from the query string and/or an x-www-form-urlencoded body
// (UTF-8); answers are text/plain UTF-8. `ac` selects:
//
// | ac          | params                | answer                                                        |
// |-------------|-----------------------|---------------------------------------------------------------|
// | getnews     |                       | 0`<title>`<message>                                           |
// | login       | type=guest|qq|weibo,  | ok#<name>`<nick>`<coins>`<points>`<head50>`<head180>`<sex>`   |
// |             | dev=<device id>       |   <loginState>#<day>`<todayCoins>`0`<a1>..`<a6>#<rooms>       |
// |             |                       | loginState 0 guest, 33 qq, 31 weibo; rooms: per room 7 fields |
// |             |                       | <name>_<base>_<type>`<CName>`<online>`127.0.0.1`<port>`0`<key>|
// | getfeedback | uid                   | <n>`q1`a1`d1`q2`a2`d2... (answers empty: no staff)             |
// | addfeedback | uid, text             | ok                                                            |
// | friendlist  | uid                   | <count>#<rec>#...; rec = name`nick`coins`points`head50`head180`|
// |             |                       |   sex`<roomName or 0>`<CName>`<ip>`<port> (0`0`0`0 offline)    |
// | fidstate    | uid, fname            | 1 if friends else 0                                           |
// | addfriend   | a, b                  | ok (both directions)                                          |
// | delfriend   | uid, fname            | ok (both directions)                                          |
// | share       | uid, text; PNG body   | ok (last image and text kept per uid)                         |
// | (other)     |                       | err                                                           |
//
// Image host: /head/<name>_50.png and _180.png -> solid-colour PNG (colour from the name's hash);
// /clientimg/wlt/share_wlt_android.png -> a plain 400x240 PNG.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves each request on one of four pool threads: /head/ and /clientimg/ paths get a freshly
 * drawn single-colour PNG or a 404, paths not ending in /mobilekf.php get a 404, and the rest
 * merge query and body parameters. The body is read as a form only when Content-Type is missing or
 * form-urlencoded, and a body key replaces a same-named query key. The reply is computed while
 * holding the Store's monitor, the same lock Store's synchronized methods take, so portal answers
 * never interleave with each other or with those methods. A RuntimeException anywhere yields a 500
 * with body err.
 */
final class Portal {
    private final Store store;
    private final GameServer game;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    Portal(Store store, GameServer game, int port) throws IOException {
        this.store = store;
        this.game = game;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    int port() { return http.getAddress().getPort(); }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            String path = uri.getPath() == null ? "" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/head/") || path.startsWith("/clientimg/")) {
                byte[] png = image(path);
                StandIn.log("portal", ex.getRequestMethod() + " " + host + path + " -> "
                        + (png == null ? "404" : "png " + png.length + " bytes"));
                reply(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            if (!path.endsWith("/mobilekf.php")) {
                StandIn.log("portal", ex.getRequestMethod() + " " + host + path + " -> 404");
                reply(ex, 404, "text/plain; charset=UTF-8", "err".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(uri.getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), p);
            }
            String answer;
            synchronized (store) {
                answer = answer(p, body);
            }
            StandIn.log("portal", ex.getRequestMethod() + " " + host + path + " " + p.getOrDefault("ac", "")
                    + " " + without(p, "ac") + (body.length > 0 && p.get("ac") != null
                    && p.get("ac").equals("share") ? " +" + body.length + " bytes" : "")
                    + " -> " + (answer.length() > 120 ? answer.substring(0, 120) + "..." : answer));
            reply(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            StandIn.log("portal", "error " + e);
            reply(ex, 500, "text/plain; charset=UTF-8", "err".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> without(Map<String, String> p, String key) {
        Map<String, String> m = new HashMap<>(p);
        m.remove(key);
        return m;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private String answer(Map<String, String> p, byte[] body) {
        String ac = p.getOrDefault("ac", "");
        Store.Account me = store.account(p.get("uid"));
        switch (ac) {
            case "getnews":
                return "0`" + store.newsTitle + "`" + store.newsText;
            case "login": {
                String type = p.getOrDefault("type", ""), dev = p.get("dev");
                if (!(type.equals("guest") || type.equals("qq") || type.equals("weibo")) || dev == null
                        || dev.isEmpty()) {
                    return "err";
                }
                Store.Account a = store.signIn(type, dev);
                int[] daily = store.dailyLogin(a);
                StringBuilder sb = new StringBuilder("ok#").append(profile(a)).append('`').append(a.loginState)
                        .append('#').append(daily[0]).append('`').append(daily[1]).append("`0");
                for (int amount : Store.DAILY) sb.append('`').append(amount);
                return sb.append('#').append(game.roomList()).toString();
            }
            case "getfeedback": {
                if (me == null) return "err";
                StringBuilder sb = new StringBuilder().append(me.feedback.size());
                for (String[] f : me.feedback) sb.append('`').append(String.join("`", f));
                return sb.toString();
            }
            case "addfeedback": {
                String text = p.getOrDefault("text", "").replace('`', '\'').trim();
                if (me == null || text.isEmpty()) return "err";
                me.feedback.add(new String[] {text, "", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())});
                return "ok";
            }
            case "friendlist": {
                if (me == null) return "err";
                List<String> recs = new ArrayList<>();
                for (String f : me.friends) {
                    Store.Account a = store.account(f);
                    if (a == null) continue;
                    String[] where = game.whereIs(a.name); // {roomName, CName} or null
                    recs.add(profile(a) + "`" + (where == null ? "0`0`0`0"
                            : where[0] + "`" + where[1] + "`127.0.0.1`" + game.port()));
                }
                return recs.size() + (recs.isEmpty() ? "" : "#" + String.join("#", recs));
            }
            case "fidstate":
                return me != null && me.friends.contains(p.get("fname")) ? "1" : "0";
            case "addfriend":
                return store.addFriend(p.get("a"), p.get("b")) ? "ok" : "err";
            case "delfriend":
                if (me == null) return "err";
                store.delFriend(me.name, p.get("fname"));
                return "ok";
            case "share":
                if (me == null) return "err";
                me.shareImage = body;
                me.shareText = p.getOrDefault("text", "");
                return "ok";
            default:
                return "err";
        }
    }

    /** name`nick`coins`points`head50`head180`sex */
    private static String profile(Store.Account a) {
        return a.name + "`" + a.nick + "`" + a.coins + "`" + a.points + "`" + a.head50() + "`" + a.head180()
                + "`" + a.sex;
    }

    private static byte[] image(String path) throws IOException {
        int w, h;
        Color c;
        if (path.equals("/clientimg/wlt/share_wlt_android.png")) {
            w = 400;
            h = 240;
            c = new Color(0x2E7D32);
        } else if (path.matches("/head/[^/]+_(50|180)\\.png")) {
            String name = path.substring(6, path.lastIndexOf('_'));
            w = h = path.endsWith("_50.png") ? 50 : 180;
            c = Color.getHSBColor(((name.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.5f, 0.85f);
        } else {
            return null;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
