// Stand-in for the servers behind the app's URLs, which can't be had here: the news API
// (api.newsportal.example, HTTPS), the top-news feed (topnews.newsfeed.example), the image host
// (imgcdn.newsfeed.example) and the install tracker (tracker.example). One in-process server on
// 127.0.0.1, HTTP on port 80 and HTTPS on 443 with the certificate the build makes, serves them
// all from stubs/server-data: it searches and pages, filters by category, keeps each device's
// preferences and subscription, and checks the tracker's body, taken over HTTPS only. The JVM's
// hosts file setting (stubs/hosts) points the app's unchanged host names here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    private static final String DATA = "stubs/server-data";
    private static final String API = "/api/bd/v1/";
    private static final int SEARCH_PAGE_SIZE = 3;
    private static StubServers running;

    private final JsonObject data;
    /** What each device has sent: device id, then parameter name, then value. */
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private volatile boolean down;

    /** Starts the servers once per test run and gives them. */
    public static synchronized StubServers start() throws Exception {
        if (running == null) {
            running = new StubServers();
        }
        return running;
    }

    private StubServers() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA + "/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        // The build's certificate, which the JVM is also told to trust.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /** While down, every request is answered 503, as by a server out of service. */
    public void down(boolean down) {
        this.down = down;
    }

    /** The parameters a device has sent so far, such as its categories or its gcm_id. */
    public Map<String, String> device(String deviceId) {
        return devices.getOrDefault(deviceId, new HashMap<>());
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (down) {
                send(exchange, 503, "text/plain", "out of service".getBytes());
            } else if (path.startsWith(API)) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Basic ")) {
                    send(exchange, 401, "application/json", "{}".getBytes());
                } else {
                    JsonElement answer = api(path.substring(API.length()), query);
                    send(exchange, answer == null ? 404 : 200, "application/json", json(answer));
                }
            } else if (path.equals("/news.json")) {
                send(exchange, 200, "application/json", json(feed()));
            } else if (path.startsWith("/450_250/")) {
                File image = new File(DATA + "/images", path.substring("/450_250/".length()));
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "no such image".getBytes());
                }
            } else if (path.equals("/rest/v1/apps/confirm") && exchange.getRequestMethod().equals("POST")
                    && exchange instanceof HttpsExchange) {
                send(exchange, 200, "application/json", json(confirm(exchange)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private JsonElement api(String call, Map<String, String> query) {
        switch (call) {
            case "setCategoryPreference":
                return status(store(query, "categories"));
            case "setSitePreference":
                return status(store(query, "sites"));
            case "notificationstatus":
                return status(("1".equals(query.get("status")) || "0".equals(query.get("status"))) && store(query, "status"));
            case "bdsubscribers/create": {
                boolean stored = store(query, "gcm_id");
                if (stored && query.containsKey("mobile_no")) {
                    store(query, "mobile_no");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("result", status(stored).toString());
                return answer;
            }
            case "sitelist":
                return object("data", data.get("sites"));
            case "topnews":
                return object("news", topOfEachCategory());
            case "jobs/categories": {
                JsonArray cats = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("jobCategories")) {
                    cats.add(object("name", name));
                }
                return object("cats", cats);
            }
            default:
                if (call.startsWith("category/")) {
                    return object("news", having(data.getAsJsonArray("news"), call.substring("category/".length())));
                } else if (call.startsWith("jobs/")) {
                    return object("jobs", having(data.getAsJsonArray("jobs"), call.substring("jobs/".length())));
                } else if (call.startsWith("search/")) {
                    return search(call.substring("search/".length()), query.getOrDefault("page", "1"));
                }
                return null;
        }
    }

    /** Keeps the call's parameters for its device; false when the device or the value is missing. */
    private boolean store(Map<String, String> query, String name) {
        String device = query.get("device_id");
        if (device == null || query.get(name) == null) {
            return false;
        }
        devices.computeIfAbsent(device, d -> new ConcurrentHashMap<>()).put(name, query.get(name));
        return true;
    }

    private static JsonObject status(boolean ok) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", ok ? 200 : 400);
        return status;
    }

    private JsonObject search(String text, String page) {
        long started = System.nanoTime();
        String needle = text.toLowerCase(Locale.ROOT);
        JsonArray hits = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject news = item.getAsJsonObject();
            if (news.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)
                    || news.get("description").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                hits.add(news);
            }
        }
        JsonArray onPage = new JsonArray();
        int from = (Integer.parseInt(page) - 1) * SEARCH_PAGE_SIZE;
        for (int i = Math.max(from, 0); i < Math.min(from + SEARCH_PAGE_SIZE, hits.size()); i++) {
            onPage.add(hits.get(i));
        }
        JsonObject answer = object("news", onPage);
        answer.addProperty("QTime", (System.nanoTime() - started) / 1_000_000);
        answer.addProperty("numfound", hits.size());
        return answer;
    }

    /** The highest-boosted item of each category, in the order the categories first appear. */
    private JsonArray topOfEachCategory() {
        Map<String, JsonObject> top = new LinkedHashMap<>();
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject news = item.getAsJsonObject();
            JsonObject best = top.get(news.get("category").getAsString());
            if (best == null || news.get("boost").getAsDouble() > best.get("boost").getAsDouble()) {
                top.put(news.get("category").getAsString(), news);
            }
        }
        JsonArray answer = new JsonArray();
        top.values().forEach(answer::add);
        return answer;
    }

    /** The top-news feed: every item, its long description as "content". */
    private JsonArray feed() {
        JsonArray feed = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject news = item.getAsJsonObject().deepCopy();
            news.add("content", news.remove("longdescription"));
            feed.add(news);
        }
        return feed;
    }

    private static JsonArray having(JsonArray items, String category) {
        JsonArray matching = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("category").getAsString().equalsIgnoreCase(category)) {
                matching.add(item);
            }
        }
        return matching;
    }

    private static JsonObject confirm(HttpExchange exchange) throws Exception {
        JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonElement deviceId = body.isJsonObject() ? body.getAsJsonObject().get("deviceId") : null;
        JsonObject headers = new JsonObject();
        headers.addProperty("responseCode", deviceId != null && !deviceId.getAsString().isEmpty() ? "200" : "400");
        return object("headers", headers);
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static Map<String, String> query(String rawQuery) throws Exception {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] json(JsonElement answer) {
        return new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
