// A stand-in for the app's servers: one HTTP server on 127.0.0.1 that answers each call from
// the data files in stubs/ (or the folder named by -Dstub.data), the called host being the first path segment.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    // The host the server hands out for track audio, artwork and thumbnails (files of <data>/media/).
    public static final String MEDIA_HOST = "media.example";
    private static final String TRACK_API = "https://api-v2.soundcloud.com";
    private static HttpServer server;

    // Starts the server once (later calls find it running) and returns its port.
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    // The data folder, read on each request so that a test can switch it with System.setProperty.
    public static File dataFolder() {
        return new File(System.getProperty("stub.data", "stubs"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String rest = slash < 0 ? "/" : path.substring(slash);
        // Parameters that no handler reads are ignored, such as the key the YouTube Data API
        // requires. A call without a key still gets data here.
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        File dir = dataFolder();
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            switch (host) {
                case "app-config.example":
                    body = rest.equals("/.json") ? read(new File(dir, "app-config.json")) : null;
                    break;
                case "ads-config.example":
                    body = rest.equals("/.json") ? read(new File(dir, "ads-config.json")) : null;
                    break;
                case "pickup-server.example":
                    body = rest.equals("/pickup.php") ? pickup(dir, query.get("pkid")) : null;
                    break;
                case "api-v2.soundcloud.com":
                    body = tracks(dir, rest, query);
                    break;
                case "www.googleapis.com":
                    body = rest.equals("/youtube/v3/videos") ? videos(dir, query) : null;
                    break;
                case MEDIA_HOST:
                    body = read(new File(dir, "media" + rest));
                    type = rest.endsWith(".mp3") ? "audio/mpeg" : "image/png";
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            // A miss is a bare 404 with no body, while the YouTube Data API sends its errors as a
            // JSON error object.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // pickup.json maps each package to its content status: {"content": <status of pkid>}.
    private static byte[] pickup(File dir, String pkid) throws IOException, JSONException {
        JSONObject statuses = json(dir, "pickup.json");
        if (statuses == null || pkid == null || !statuses.has(pkid)) {
            return null;
        }
        return utf8(new JSONObject().put("content", statuses.getString(pkid)));
    }

    // The track API: search by the words of q, charts by kind, and a progressive stream resolved to its audio.
    private static byte[] tracks(File dir, String rest, Map<String, String> query) throws IOException, JSONException {
        JSONArray catalogue = jsonArray(dir, "tracks.json");
        if (catalogue == null) {
            return null;
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : catalogue.length();
        JSONArray collection = new JSONArray();
        if (rest.equals("/search/tracks")) {
            String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
            for (int i = 0; i < catalogue.length() && collection.length() < limit; i++) {
                String title = catalogue.getJSONObject(i).getString("title").toLowerCase();
                boolean all = true;
                for (String word : words) {
                    all &= title.contains(word);
                }
                if (all) {
                    collection.put(track(catalogue.getJSONObject(i)));
                }
            }
            return utf8(new JSONObject().put("collection", collection));
        }
        if (rest.equals("/charts")) {
            for (int i = 0; i < catalogue.length() && collection.length() < limit; i++) {
                JSONArray kinds = catalogue.getJSONObject(i).getJSONArray("kinds");
                for (int k = 0; k < kinds.length(); k++) {
                    if (kinds.getString(k).equals(query.get("kind"))) {
                        collection.put(new JSONObject().put("track", track(catalogue.getJSONObject(i))));
                    }
                }
            }
            return utf8(new JSONObject().put("collection", collection));
        }
        String[] parts = rest.split("/");
        if (parts.length == 5 && parts[1].equals("media") && parts[3].equals("stream") && parts[4].equals("progressive")) {
            for (int i = 0; i < catalogue.length(); i++) {
                if (catalogue.getJSONObject(i).getString("id").equals(parts[2])) {
                    return utf8(new JSONObject().put("url", media(catalogue.getJSONObject(i).getString("audio"))));
                }
            }
        }
        return null;
    }

    // A catalogue entry in the track API's shape; its one transcoding is progressive unless "stream" names another.
    private static JSONObject track(JSONObject t) throws JSONException {
        JSONObject progressive = new JSONObject().put("url", TRACK_API + "/media/" + t.getString("id") + "/stream/"
                + t.optString("stream", "progressive"));
        return new JSONObject()
                .put("id", t.getLong("id"))
                .put("title", t.getString("title"))
                .put("artwork_url", media(t.getString("artwork")))
                .put("duration", t.getLong("duration"))
                .put("likes_count", t.getLong("likes"))
                .put("user", new JSONObject().put("username", t.getString("username")))
                .put("media", new JSONObject().put("transcodings", new JSONArray().put(progressive)));
    }

    // The video API: one video by id, or the most popular of regionCode, at most maxResults.
    private static byte[] videos(File dir, Map<String, String> query) throws IOException, JSONException {
        JSONArray catalogue = jsonArray(dir, "videos.json");
        if (catalogue == null) {
            return null;
        }
        // part only decides whether statistics is added. The snippet comes back even when part
        // does not name it, while the YouTube Data API returns just the parts that part lists.
        boolean statistics = query.getOrDefault("part", "").contains("statistics");
        JSONArray items = new JSONArray();
        if (query.containsKey("id")) {
            for (int i = 0; i < catalogue.length(); i++) {
                if (catalogue.getJSONObject(i).getString("id").equals(query.get("id"))) {
                    items.put(video(catalogue.getJSONObject(i), statistics));
                }
            }
            // An id with no catalogue entry gives 404 here, whereas the YouTube Data API answers
            // 200 with an empty items list.
            return items.length() == 0 ? null : utf8(new JSONObject().put("items", items));
        }
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        for (int i = 0; i < catalogue.length() && items.length() < max; i++) {
            JSONArray regions = catalogue.getJSONObject(i).getJSONArray("regions");
            for (int r = 0; r < regions.length(); r++) {
                if (regions.getString(r).equals(query.get("regionCode"))) {
                    items.put(video(catalogue.getJSONObject(i), statistics));
                }
            }
        }
        return utf8(new JSONObject().put("items", items));
    }

    // A catalogue entry in the video API's shape (the API gives its counts as strings).
    private static JSONObject video(JSONObject v, boolean statistics) throws JSONException {
        JSONObject thumbnails = new JSONObject().put("medium", new JSONObject().put("url", media(v.getString("thumbnail"))));
        JSONObject item = new JSONObject()
                .put("id", v.getString("id"))
                .put("snippet", new JSONObject()
                        .put("title", v.getString("title"))
                        .put("description", v.getString("description"))
                        .put("thumbnails", thumbnails));
        if (statistics) {
            item.put("statistics", new JSONObject()
                    .put("viewCount", String.valueOf(v.getLong("viewCount")))
                    .put("likeCount", String.valueOf(v.getLong("likeCount"))));
        }
        return item;
    }

    private static String media(String file) {
        return "https://" + MEDIA_HOST + "/" + file;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JSONObject json(File dir, String name) throws IOException, JSONException {
        byte[] data = read(new File(dir, name));
        return data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    private static JSONArray jsonArray(File dir, String name) throws IOException, JSONException {
        byte[] data = read(new File(dir, name));
        return data == null ? null : new JSONArray(new String(data, StandardCharsets.UTF_8));
    }

    // A missing file is null (404).
    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static byte[] utf8(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
