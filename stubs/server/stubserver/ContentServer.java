/*
 * Replacement for the course content server, which can't be had here, with the plain stand-ins for
 * sign-in and billing. It serves catalogue.json (beside this folder) on a loopback port, for the
 * start and for the tests; it is not part of the app.
 *
 *   GET /course/list?page=P&recommend=1&id=T   recommended courses of media type T (1 audio, 2 video)
 *   GET /course/list?page=P&recommend=0&id=C   courses of category C (39..46)
 *   GET /course/detail?pid=ID&page=P           episodes of a course
 *   GET /user/login?phone=N                    sign-in stand-in: a token and a user (not VIP)
 *   GET /user/info?token=T                     the user of that token
 *   GET /pay?token=T                           billing stand-in: unpaid unless setPaid(true)
 *   GET /media/NAME, GET /image/NAME           a short silent WAV, a solid PNG
 * Answers are {"code":200,"data":...}; a bad request or an unknown token gets status 400 or 401.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ContentServer {
    private final HttpServer server;
    private final JSONObject catalogue;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private volatile boolean paid;

    private ContentServer(JSONObject catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port. */
    public static ContentServer start() throws Exception {
        try (InputStream in = ContentServer.class.getResourceAsStream("/catalogue.json")) {
            return new ContentServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Billing stand-in: only a test's own call makes purchases paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/media/")) {
                send(exchange, 200, "audio/wav", silentWav());
            } else if (path.startsWith("/image/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (path.equals("/course/list")) {
                ok(exchange, page(courses(query), number(query, "page"), catalogue.getInt("coursePageSize")));
            } else if (path.equals("/course/detail")) {
                ok(exchange, page(episodes(query.get("pid")), number(query, "page"), catalogue.getInt("episodePageSize")));
            } else if (path.equals("/user/login")) {
                ok(exchange, login(query.get("phone")));
            } else if (path.equals("/user/info") && users.containsKey(query.getOrDefault("token", ""))) {
                ok(exchange, users.get(query.get("token")));
            } else if (path.equals("/pay") && users.containsKey(query.getOrDefault("token", ""))) {
                ok(exchange, pay(users.get(query.get("token"))));
            } else {
                error(exchange, path.startsWith("/user") || path.equals("/pay") ? 401 : 404, "unknown " + path);
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONArray courses(Map<String, String> query) throws JSONException {
        String id = query.get("id");
        String recommend = query.get("recommend");
        if (id == null || !("0".equals(recommend) || "1".equals(recommend))) {
            throw new IllegalArgumentException("id and recommend 0 or 1 are needed");
        }
        JSONArray all = catalogue.getJSONArray("courses");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject course = all.getJSONObject(i);
            boolean match = "1".equals(recommend)
                    ? course.getBoolean("recommend") && id.equals(String.valueOf(course.getInt("type")))
                    : id.equals(course.getString("category"));
            if (match) {
                list.put(new JSONObject().put("id", course.getString("id")).put("title", course.getString("title"))
                        .put("desc", course.getString("desc")).put("number", course.getInt("episodes"))
                        .put("icon", url() + "/image/course" + course.getString("id") + ".png"));
            }
        }
        return list;
    }

    private JSONArray episodes(String pid) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = catalogue.getJSONArray("courses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject course = all.getJSONObject(i);
            if (!course.getString("id").equals(pid)) continue;
            String vip = "," + course.getJSONArray("vip").join(",") + ",";
            for (int n = 1; n <= course.getInt("episodes"); n++) {
                String name = course.getString("id") + "-" + n;
                list.put(new JSONObject().put("name", "第" + n + "讲 " + course.getString("title"))
                        .put("url", url() + "/media/" + name + (course.getInt("type") == 2 ? ".mp4" : ".mp3"))
                        .put("photo", url() + "/image/" + name + ".png")
                        .put("status", vip.contains("," + n + ",") ? 1 : 0)
                        .put("time", String.format("%02d:00", 10 + n)));
            }
        }
        return list;
    }

    private JSONObject login(String phone) throws JSONException {
        if (phone == null || phone.isEmpty()) throw new IllegalArgumentException("phone is needed");
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject user = new JSONObject().put("name", "学员" + phone.substring(Math.max(0, phone.length() - 4)))
                .put("photo", url() + "/image/user" + phone + ".png").put("time", 0).put("vip", false);
        users.put(token, user);
        return new JSONObject().put("token", token).put("user", user);
    }

    private JSONObject pay(JSONObject user) throws JSONException {
        if (paid) {
            user.put("vip", true).put("time", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        }
        return new JSONObject().put("paid", paid);
    }

    private static JSONArray page(JSONArray all, int page, int size) throws JSONException {
        if (page < 1) throw new IllegalArgumentException("page starts at 1");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) list.put(all.get(i));
        return list;
    }

    private static int number(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " must be a number");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException, JSONException {
        byte[] body = new JSONObject().put("code", 200).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", body);
    }

    private static void error(HttpExchange exchange, int status, String msg) throws IOException, JSONException {
        byte[] body = new JSONObject().put("code", status).put("msg", msg).toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One second of 8 kHz 8-bit mono silence. */
    private static byte[] silentWav() {
        int samples = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 128);
        return wav.array();
    }

    /** A solid 160x90 picture, its colour taken from the name. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((seed & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
