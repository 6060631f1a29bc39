// Stand-in for the app's weather backend (used only by tests and the start): an HTTP server on 127.0.0.1 that answers every ApiUrls path and the feedback uploads.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's weather paths from {@link Weather} and keeps what the app sends, by kind:
 * "token", "position", "report", "pushSwitch", "feedbackDevice", "feedbackIssue",
 * "feedbackArtifact". A request that lacks a field the server needs gets HTTP 400 with
 * {"code":1,"msg":...}; a stored one gets {"code":0}.
 */
public final class WeatherBackend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern WEATHER = Pattern.compile(
            "/api/weather/v2/(ob|fc/24h|nc|summary/plot|hourly/plot|alarm)/(?:coor/([^/]+)/([^/]+)|area/([^/]+))\\.json");

    private final HttpServer server;
    private final Weather weather;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private final AtomicLong issueIds = new AtomicLong(1000);
    private volatile int versionCode = 1;
    private volatile String versionName = "1.0";

    private WeatherBackend() throws IOException {
        weather = new Weather(Paths.get(System.getProperty("user.dir"), "stubs", "backend", "data"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "weather-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a server on 127.0.0.1 and a free port; the data is read from stubs/backend/data. */
    public static WeatherBackend start() {
        try {
            return new WeatherBackend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What arrived of one kind, oldest first. */
    public List<Map<String, String>> received(String kind) {
        return new ArrayList<>(received.getOrDefault(kind, List.of()));
    }

    /** The next request whose path starts with the prefix is answered with this HTTP status. */
    public void failNext(String pathPrefix, int status) {
        failing.put(pathPrefix, status);
    }

    /** The version that /app/version/latest.json offers. */
    public void setLatestVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /** Forgets what arrived, the pending failures and a set version. */
    public void reset() {
        received.clear();
        failing.clear();
        setLatestVersion(1, "1.0");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        Object answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Integer refused = null;
            for (String prefix : failing.keySet()) {
                if (path.startsWith(prefix) && (refused = failing.remove(prefix)) != null) {
                    break;
                }
            }
            answer = refused != null ? null : answer(exchange, path, body);
            if (refused != null || answer == null) {
                status = refused != null ? refused : 404;
                answer = error(status, refused != null ? "refused" : "no such path");
            }
        } catch (IllegalArgumentException | JsonParseException e) {
            status = 400;
            answer = error(1, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error(500, e.toString());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(HttpExchange exchange, String path, byte[] body) {
        Headers headers = exchange.getRequestHeaders();
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        String contentType = headers.getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        LocalDateTime now = LocalDateTime.now();
        Matcher m = WEATHER.matcher(path);
        if (m.matches()) {
            Weather.Station station = m.group(4) != null ? weather.area(decode(m.group(4)))
                    : weather.nearest(decode(m.group(2)), decode(m.group(3)));
            switch (m.group(1)) {
                case "ob": return weather.current(station, now);
                case "fc/24h": return weather.forecast24h(station, now);
                case "nc": return weather.nowcast(station, now);
                case "summary/plot": return weather.summary(station, now.toLocalDate());
                case "hourly/plot": return weather.hourly(station, now.toLocalDate());
                default: return weather.alarms(station, now);
            }
        }
        if (path.equals("/api/weather/v2/ob/batch/coor.json")) {
            // Each query field is "<key>=<lng>,<lat>"; the answer holds the observation under the same key.
            if (fields.isEmpty()) {
                throw new IllegalArgumentException("missing locations");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            for (Map.Entry<String, String> location : fields.entrySet()) {
                String[] point = location.getValue().split(",");
                if (point.length != 2) {
                    throw new IllegalArgumentException("location " + location.getKey() + " is not <lng>,<lat>");
                }
                answer.put(location.getKey(), weather.current(weather.nearest(point[0], point[1]), now));
            }
            return answer;
        }
        if (path.equals("/app/version/latest.json")) {
            Map<String, Object> android = new LinkedHashMap<>();
            android.put("versionCode", versionCode);
            android.put("version", versionName);
            android.put("url", baseUrl() + "/app/download/uweather-" + versionName + ".apk");
            return Map.of("android", android);
        }
        if (path.equals("/api/serach/v2/area")) {
            return weather.search(require(fields.get("query"), "query").trim());
        }
        String platform = headers.getFirst("push-platform");
        String test = headers.getFirst("push-test");
        if ((m = Pattern.compile("/api/device/v1/token/reg/([^/]*)\\.json").matcher(path)).matches()) {
            return store("token", "token", require(decode(m.group(1)), "token"), "platform", platform, "test", test);
        }
        if ((m = Pattern.compile("/api/device/v1/token/update/([^/]*)/([^/]*)\\.json").matcher(path)).matches()) {
            return store("token", "old", require(decode(m.group(1)), "old token"), "token", require(decode(m.group(2)), "token"),
                    "platform", platform, "test", test);
        }
        if ((m = Pattern.compile("/api/device/v1/pos/update/([^/]*)/([^/]+)/([^/]+)\\.json").matcher(path)).matches()) {
            String lng = decode(m.group(2));
            String lat = decode(m.group(3));
            return store("position", "token", require(decode(m.group(1)), "token"), "lng", lng, "lat", lat,
                    "station", weather.nearest(lng, lat).name, "platform", platform, "test", test);
        }
        if (path.equals("/api/device/v1/push/switch.json")) {
            Map<String, String> record = new LinkedHashMap<>();
            record.put("token", require(headers.getFirst("x-pushtoken"), "x-pushtoken"));
            for (int i = 1; i <= 4; i++) {
                String value = fields.get("s" + i);
                if (value != null && !value.equals("0") && !value.equals("1")) {
                    throw new IllegalArgumentException("s" + i + " must be 0 or 1");
                } else if (value != null) {
                    record.put("s" + i, value);
                }
            }
            if (record.size() == 1) {
                throw new IllegalArgumentException("missing s1..s4");
            }
            record.put("platform", platform);
            record.put("test", test);
            return store("pushSwitch", record);
        }
        if (path.equals("/api/weather/v2/client/report")) {
            Weather.coordinates(require(fields.get("lon"), "lon"), require(fields.get("lat"), "lat"));
            Integer.parseInt(require(fields.get("weather"), "weather"));
            Integer.parseInt(require(fields.get("alarm"), "alarm"));
            return store("report", fields);
        }
        if (path.equals("/api/feedback/v1/device")) {
            return store("feedbackDevice", json(body));
        }
        if (path.equals("/api/feedback/v1/issue")) {
            Map<String, String> issue = json(body);
            String id = String.valueOf(issueIds.incrementAndGet());
            issue.put("id", id);
            store("feedbackIssue", issue);
            return Map.of("id", id);
        }
        if ((m = Pattern.compile("/api/feedback/v1/issue/([^/]+)/artifact").matcher(path)).matches()) {
            String id = m.group(1);
            if (received("feedbackIssue").stream().noneMatch(issue -> id.equals(issue.get("id")))) {
                throw new IllegalArgumentException("no such issue: " + id);
            }
            Map<String, String> artifact = multipart(contentType, body);
            require(artifact.get("file"), "file part");
            artifact.put("issue", id);
            store("feedbackArtifact", artifact);
            return Map.of();
        }
        return null;
    }

    private Map<String, Object> store(String kind, String... pairs) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        return store(kind, record);
    }

    private Map<String, Object> store(String kind, Map<String, String> record) {
        received.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(record);
        return Map.of("code", 0);
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", String.valueOf(message));
        return answer;
    }

    private static String require(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                fields.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return fields;
    }

    /** The members of a JSON object body, nested values as JSON text. */
    private static Map<String, String> json(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (!element.isJsonObject() || element.getAsJsonObject().size() == 0) {
            throw new IllegalArgumentException("the body must be a JSON object with members");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> member : ((JsonObject) element).entrySet()) {
            JsonElement value = member.getValue();
            fields.put(member.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return fields;
    }

    /**
     * Form fields of a multipart body, parsed by hand since file parts may carry the disposition
     * type "file"; a part with a file name gives "file" (its name) and "size" (its bytes).
     */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            throw new IllegalArgumentException("not multipart/form-data");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            data = data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data;
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (!file.find()) {
                fields.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (name.group(1).equals("file")) {
                fields.put("file", file.group(1));
                fields.put("size", String.valueOf(data.length()));
            }
        }
        return fields;
    }
}
