package com.yc.basis.http.response;

import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the content server: run off the main thread, answered on it.
 */
public class HttpCommon {
    /** The content server's address, a setting: the start and the tests point it at their server. */
    public static String host = "http://127.0.0.1:8080";
    /**
     * A cached pool reuses idle threads, and nothing caps how many requests run at once.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** Turns the "data" of an answer into what the listener gets. */
    public interface Parser {
        Object parse(Object data) throws JSONException;
    }

    /** GET host + path; the answer is {"code":200,"data":...}, anything else calls error. */
    public static void get(String path, Parser parser, BaseHttpListener listener) {
        // Bound to the main looper, so answers land on the main thread whichever thread calls get.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                // Only the HTTP status and the JSON shape are checked here; opt hands the parser
                // null when "data" is absent.
                Object result = parser.parse(new JSONObject(read(host + path)).opt("data"));
                main.post(() -> {
                    // A null listener is allowed; the answer is then dropped.
                    if (listener != null) listener.success(result);
                });
            } catch (IOException | JSONException | RuntimeException e) {
                // RuntimeException is caught too, so a parser's ClassCastException reaches error
                // instead of ending the pool thread.
                main.post(() -> {
                    if (listener != null) listener.error(e.getMessage());
                });
            }
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200, other 2xx included, fails the request with "HTTP <code>".
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end; it returns 0 only for an empty buffer, which a
                // 4096-byte buffer never is.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on every path, the non-200 throw included.
            connection.disconnect();
        }
    }

    /**
     * Absent fields fall back to "", 0 and false, the same defaults that SPUtils.getUser reads.
     */
    public static User parseUser(JSONObject json) {
        User user = new User();
        user.name = json.optString("name");
        user.photo = json.optString("photo");
        user.time = json.optLong("time");
        user.vip = json.optBoolean("vip");
        return user;
    }

    /** Fetches the signed-in user and stores it for SPUtils; signed out, asks nothing. */
    public static void getUserInfo(BaseHttpListener listener) {
        // Signed out, the listener is never called, neither success nor error.
        if (!SPUtils.isLogin()) return;
        get("/user/info?token=" + Uri.encode(SPUtils.getToken()), data -> {
            // data must be a JSON object; anything else ends in error through the
            // ClassCastException.
            User user = parseUser((JSONObject) data);
            // Stored on the worker thread, before the listener sees the user.
            SPUtils.setUser(user);
            return user;
        }, listener);
    }
}
