// Replacement for the app's content server, which can't be had: it answers the menu and video calls from
// content.json and serves placeholder.png for every picture. It reads the query string only.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer implements HttpHandler {
    private final JSONArray projects;
    private final byte[] placeholder;
    private HttpServer server;

    public ContentServer() throws IOException, JSONException {
        projects = new JSONObject(new String(read("content.json"), "UTF-8")).getJSONArray("projects");
        placeholder = read("placeholder.png");
    }

    private static byte[] read(String resource) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream(resource);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Listens on localhost at port until stop(). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/getMenuApi")) {
                body = answer(menu(query.get("cat"), query.get("lang"), host));
            } else if (path.equals("/getVideoApi")) {
                body = answer(videos(query, host));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                body = placeholder;
                type = "image/png";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException | RuntimeException e) {
            body = "{\"result\":false}".getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] answer(JSONArray date) throws IOException, JSONException {
        return new JSONObject().put("result", true).put("date", date).toString().getBytes("UTF-8");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private JSONObject project(String key, String value) throws JSONException {
        for (int i = 0; i < projects.length(); i++) {
            JSONObject project = projects.getJSONObject(i);
            if (project.getString(key).equals(value)) return project;
        }
        throw new IllegalArgumentException("no project " + value);
    }

    private JSONArray menu(String name, String lang, String host) throws JSONException {
        JSONObject project = project("name", name);
        JSONArray categories = project.getJSONArray("categories");
        JSONArray date = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            date.put(new JSONObject()
                    .put("name", category.getJSONObject("name").getString(lang))
                    .put("fullurl", host + "/img/category" + category.getInt("id") + ".png")
                    .put("id", String.valueOf(category.getInt("id")))
                    .put("description", category.getString("description"))
                    .put("idprogect", String.valueOf(project.getInt("id"))));
        }
        return date;
    }

    private JSONArray videos(Map<String, String> query, String host) throws JSONException {
        JSONObject project = project("id", String.valueOf(Integer.parseInt(query.get("progectid"))));
        String catid = query.get("catid");
        int index = Integer.parseInt(query.get("index"));
        int page = Integer.parseInt(query.get("page"));
        String lang = query.get("lang");
        if (index < 0 || page < 0) throw new IllegalArgumentException("bad paging");

        List<JSONObject> chosen = new ArrayList<JSONObject>();
        JSONArray all = project.getJSONArray("videos");
        if (catid.equals("best") || catid.equals("top") || catid.equals("rand") || catid.equals("new")) {
            for (int i = 0; i < all.length(); i++) chosen.add(all.getJSONObject(i));
            if (catid.equals("rand")) Collections.shuffle(chosen);
            else Collections.sort(chosen, order(catid.equals("best") ? "rating" : catid.equals("top") ? "views" : "added"));
        } else {
            int category = Integer.parseInt(catid);
            if (!hasCategory(project, category)) throw new IllegalArgumentException("no category " + catid);
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getInt("cat") == category) chosen.add(all.getJSONObject(i));
        }

        JSONArray date = new JSONArray();
        for (int i = index; i < Math.min(chosen.size(), index + page); i++) {
            JSONObject video = chosen.get(i);
            String videoid = video.getString("videoid");
            date.put(new JSONObject()
                    .put("img", "http://" + host + "/img/video_" + videoid + ".png")
                    .put("videoid", videoid)
                    .put("duration", video.getInt("duration"))
                    .put("title", video.getJSONObject("title").getString(lang))
                    .put("url", "https://www.youtube.com/watch?v=" + videoid));
        }
        return date;
    }

    private static boolean hasCategory(JSONObject project, int id) throws JSONException {
        JSONArray categories = project.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++)
            if (categories.getJSONObject(i).getInt("id") == id) return true;
        return false;
    }

    /** Highest value of key first. */
    private static Comparator<JSONObject> order(final String key) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(key), a.optDouble(key));
            }
        };
    }
}
