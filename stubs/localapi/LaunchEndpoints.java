// Stand-in for the app's API server, launch part: the protocol version check and the splash-ads list.
package localapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchEndpoints {
    /** Current version of each protocol type (1 privacy, 2 service). */
    public static final Map<Integer, Integer> protocolVersions = new HashMap<>();
    /** Splash ads, each {title, picUrl, picSkipUrl}; picUrl/picSkipUrl paths are relative to the server. */
    public static final List<String[]> splashAds = new ArrayList<>();
    /** An orange picture served at ads/splash.png. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAkAAAAQCAIAAABLKsIUAAAAE0lEQVR42mP432WLCzGMyg16OQDv8f9h8vGgIgAAAABJRU5ErkJggg==");

    static {
        reset();
    }

    public static synchronized void reset() {
        protocolVersions.clear();
        protocolVersions.put(1, 1);
        protocolVersions.put(2, 1);
        splashAds.clear();
        splashAds.add(new String[]{"智慧城市", "ads/splash.png", "ads/detail.html"});
    }

    static void register(LocalApiServer api, HttpServer server) {
        api.route("/protocal/checkUpdate", (query, body) -> {
            JsonObject param = new Gson().fromJson(body, JsonObject.class);
            JsonArray data = new JsonArray();
            if (param != null && param.has("typeList")) {
                for (JsonElement type : param.getAsJsonArray("typeList")) {
                    Integer version = protocolVersions.get(type.getAsInt());
                    if (version != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("type", type.getAsInt());
                        item.addProperty("id", version);
                        data.add(item);
                    }
                }
            }
            return ok(data);
        });
        api.route("/displayads/splash", (query, body) -> {
            JsonArray data = new JsonArray();
            for (String[] ad : splashAds) {
                JsonObject item = new JsonObject();
                item.addProperty("title", ad[0]);
                item.addProperty("picUrl", ad[1] == null ? null : api.url() + ad[1]);
                item.addProperty("picSkipUrl", ad[2] == null ? null : api.url() + ad[2]);
                data.add(item);
            }
            return ok(data);
        });
        serve(server, "/ads/splash.png", "image/png", PICTURE);
        serve(server, "/ads/detail.html", "text/html; charset=utf-8",
                "<html><body><h1>智慧城市</h1><p>广告详情</p></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(HttpServer server, String path, String type, byte[] bytes) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String ok(JsonArray data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", "200");
        resp.add("data", data);
        return resp.toString();
    }
}
