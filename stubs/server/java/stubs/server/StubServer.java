/*
 * Stand-in for the app's backends (remote configuration, home configuration, geo IP, news, app
 * offers, search suggestions, impression pings, rich notifications), for runs and tests. It serves
 * all of them on one base URL over http, and over https on a second port, and computes its answers
 * from the request and its data file stubs/server/data/stub-data.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * The stand-in backend server. Start it with {@link #start()} (free ports), point the app at
 * {@link #baseUrl()} (system property "backend.url"), read what it received with
 * {@link #requests()} and the counters, and {@link #stop()} it.
 * <p>
 * The data file is read from the system property "stubs.server.data" if set, otherwise from
 * stubs/server/data/stub-data.json relative to the working directory (the project dir in Maven
 * runs). In it "{base}" and "{https}" stand for {@link #baseUrl()} and {@link #httpsBaseUrl()}.
 */
public final class StubServer {

    /** The system property naming the data file. */
    public static final String DATA_PROPERTY = "stubs.server.data";
    static final String DEFAULT_DATA = "stubs/server/data/stub-data.json";

    /** One request the server received. Header names are lower case; params are the decoded query. */
    public record Request(String method, String path, String query, Map<String, String> params,
                          Map<String, String> headers, String body, boolean https) {
        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> apiKeys = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger impressions = new AtomicInteger();
    private final AtomicInteger clicks = new AtomicInteger();
    private final Set<String> down = ConcurrentHashMap.newKeySet();

    private StubServer(int httpPort, int httpsPort) throws Exception {
        String text = Files.readString(dataFile(), StandardCharsets.UTF_8);
        SSLContext tls = StubCertificate.serverContext();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        text = text.replace("{base}", baseUrl())
                .replace("{https}", httpsBaseUrl());
        data = JsonParser.parseString(text).getAsJsonObject();
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
        }
    }

    /** Starts the server on free ports. */
    public static StubServer start() throws Exception {
        return start(0, 0);
    }

    /** Starts the server on the given ports (0 = a free one). */
    public static StubServer start(int httpPort, int httpsPort) throws Exception {
        StubServer server = new StubServer(httpPort, httpsPort);
        server.http.start();
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** "https://127.0.0.1:PORT/" */
    public String httpsBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path (without the leading "/") starts with the given prefix. */
    public List<Request> requests(String pathPrefix) {
        return requests.stream().filter(r -> r.path().startsWith(pathPrefix)).collect(Collectors.toList());
    }

    /** While down, requests to the path (without the leading "/") get HTTP 503, as from a backend that is down. */
    public void setDown(String path, boolean isDown) {
        if (isDown) {
            down.add(path);
        } else {
            down.remove(path);
        }
    }

    /** Number of impression pings received (any path below impression/). */
    public int impressionCount() {
        return impressions.get();
    }

    /** Number of click URLs opened (any path below click/). */
    public int clickCount() {
        return clicks.get();
    }

    /** Number of notification reports accepted. */
    public int reportCount() {
        return reports.size();
    }

    /** The "data" objects of the accepted notification reports, as JSON, oldest first. */
    public List<String> reports() {
        return reports.stream().map(GSON::toJson).collect(Collectors.toList());
    }

    /** The apiKeys handed out by POST user. */
    public Set<String> apiKeys() {
        return Collections.unmodifiableSet(apiKeys);
    }

    private static Path dataFile() {
        return Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) ->
                    headers.put(name.toLowerCase(Locale.ROOT), String.join(", ", values)));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(method, path, query, params(query), headers, body,
                    exchange instanceof com.sun.net.httpserver.HttpsExchange);
            requests.add(request);
            route(exchange, request);
        } catch (RuntimeException e) {
            send(exchange, 500, status(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, Request request) throws IOException {
        String path = request.path();
        boolean get = request.method().equals("GET");
        boolean post = request.method().equals("POST");
        if (down.contains(path)) {
            send(exchange, 503, status(503, "Service unavailable"));
        } else if (path.startsWith("impression/")) {
            impressions.incrementAndGet();
            send(exchange, 200, null);
        } else if (get && path.equals("configurationAPI/v1")) {
            configuration(exchange, request);
        } else if (get && path.equals("content/v2")) {
            homeConfiguration(exchange, request);
        } else if (get && path.equals("ipgeocoder")) {
            geo(exchange);
        } else if (get && path.equals("news")) {
            news(exchange, request);
        } else if (get && path.equals("offers")) {
            offers(exchange, request);
        } else if (get && path.equals("autocomplete/v1")) {
            suggestions(exchange, request);
        } else if (post && path.equals("user")) {
            user(exchange, request);
        } else if (post && path.equals("notification/report")) {
            report(exchange, request);
        } else if (get && path.startsWith("click/")) {
            click(exchange, path.substring("click/".length()));
        } else if (get && path.startsWith("img/")) {
            image(exchange, path);
        } else {
            send(exchange, 404, status(404, "Not found"));
        }
    }

    /** GET configurationAPI/v1: the client's parameters; an unknown client gets statusCode 404 in a 200. */
    private void configuration(HttpExchange exchange, Request request) throws IOException {
        JsonObject client = client(request.param("clientId"));
        if (client == null) {
            send(exchange, 200, status(404, "Unknown client"));
            return;
        }
        JsonObject answer = status(0, "OK");
        answer.add("configuration", client.get("configuration"));
        send(exchange, 200, answer);
    }

    /** GET content/v2: the client's home configuration; an unknown client gets HTTP 404. */
    private void homeConfiguration(HttpExchange exchange, Request request) throws IOException {
        JsonObject client = client(request.param("clientId"));
        if (client == null) {
            send(exchange, 404, status(404, "Unknown client"));
            return;
        }
        send(exchange, 200, client.get("home"));
    }

    /** GET ipgeocoder: the caller's address with the data file's location. */
    private void geo(HttpExchange exchange) throws IOException {
        JsonObject geo = data.getAsJsonObject("geo");
        JsonObject answer = new JsonObject();
        answer.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        answer.add("country_short", geo.get("country_short"));
        answer.add("latitude", geo.get("latitude"));
        answer.add("longitude", geo.get("longitude"));
        answer.add("countryShort", geo.get("country_short"));
        send(exchange, 200, answer);
    }

    /** GET news: the report with at most `limit` articles. */
    private void news(HttpExchange exchange, Request request) throws IOException {
        JsonObject report = data.getAsJsonObject("news").deepCopy();
        report.add("articles", first(report.getAsJsonArray("articles"), limit(request)));
        JsonObject answer = stringStatus();
        answer.add("report", report);
        send(exchange, 200, answer);
    }

    /** GET offers: at most `limit` offers of the requested platform (all platforms if none is given). */
    private void offers(HttpExchange exchange, Request request) throws IOException {
        String platform = request.param("platform");
        JsonArray apps = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("offers")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            JsonElement appPlatform = app.remove("platform");
            if (platform == null || platform.equalsIgnoreCase(appPlatform.getAsString())) {
                apps.add(app);
            }
        }
        JsonObject answer = stringStatus();
        answer.add("apps", first(apps, limit(request)));
        send(exchange, 200, answer);
    }

    /** GET autocomplete/v1: OpenSearch ["query", [words starting with the query]]. */
    private void suggestions(HttpExchange exchange, Request request) throws IOException {
        String query = request.param("query") == null ? "" : request.param("query");
        String prefix = query.trim().toLowerCase(Locale.ROOT);
        JsonArray words = new JsonArray();
        for (JsonElement word : data.getAsJsonArray("suggestions")) {
            if (!prefix.isEmpty() && word.getAsString().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                words.add(word);
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(query);
        answer.add(words);
        send(exchange, 200, answer);
    }

    /** POST user: the posted user with a new apiKey, which later reports must send as x-access-token. */
    private void user(HttpExchange exchange, Request request) throws IOException {
        JsonObject user = dataOf(request);
        if (user == null) {
            send(exchange, 400, status(400, "Body must be {\"data\":{...}}"));
            return;
        }
        String apiKey = UUID.randomUUID().toString();
        apiKeys.add(apiKey);
        user.addProperty("apiKey", apiKey);
        JsonObject answer = new JsonObject();
        answer.add("data", user);
        send(exchange, 200, answer);
    }

    /** POST notification/report: kept if x-access-token is a handed-out apiKey; answers the report. */
    private void report(HttpExchange exchange, Request request) throws IOException {
        String token = request.header("x-access-token");
        if (token == null || !apiKeys.contains(token)) {
            send(exchange, 401, status(401, "Unauthorized"));
            return;
        }
        JsonObject report = dataOf(request);
        if (report == null) {
            send(exchange, 400, status(400, "Body must be {\"data\":{...}}"));
            return;
        }
        reports.add(report);
        JsonObject answer = new JsonObject();
        answer.add("data", report.has("report") ? report.get("report") : new JsonObject());
        send(exchange, 200, answer);
    }

    /** GET click/news/ID or click/app/APPID: a small page naming the article or app. */
    private void click(HttpExchange exchange, String target) throws IOException {
        JsonArray items = target.startsWith("news/")
                ? data.getAsJsonObject("news").getAsJsonArray("articles") : data.getAsJsonArray("offers");
        String id = target.substring(target.indexOf('/') + 1);
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonElement itemId = item.has("id") ? item.get("id") : item.get("appId");
            if (itemId.getAsString().equals(id)) {
                clicks.incrementAndGet();
                String title = item.get("title").getAsString();
                byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                sendBytes(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
        }
        send(exchange, 404, status(404, "Not found"));
    }

    /** GET img/NAME.png: a small one-colour PNG, its colour taken from the name. */
    private void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode()).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        sendBytes(exchange, 200, "image/png", png.toByteArray());
    }

    private JsonObject client(String clientId) {
        JsonObject clients = data.getAsJsonObject("clients");
        return clientId != null && clients.has(clientId) ? clients.getAsJsonObject(clientId).deepCopy() : null;
    }

    /** The "data" object of a posted {"data":{...}} body, or null. */
    private static JsonObject dataOf(Request request) {
        try {
            JsonElement body = JsonParser.parseString(request.body());
            if (body.isJsonObject() && body.getAsJsonObject().has("data")
                    && body.getAsJsonObject().get("data").isJsonObject()) {
                return body.getAsJsonObject().getAsJsonObject("data");
            }
        } catch (JsonParseException e) {
            // not JSON: answered as a bad request
        }
        return null;
    }

    /** The `limit` query parameter; missing or not a number means no limit. */
    private static int limit(Request request) {
        try {
            return Math.max(0, Integer.parseInt(request.param("limit").trim()));
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static JsonArray first(JsonArray array, int count) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < array.size() && i < count; i++) {
            result.add(array.get(i));
        }
        return result;
    }

    private static JsonObject status(int code, String description) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", code);
        status.addProperty("statusDescription", description);
        return status;
    }

    /** The live-data envelope, whose statusCode is a string. */
    private static JsonObject stringStatus() {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", "0");
        status.addProperty("statusDescription", "OK");
        return status;
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Sends JSON, or an empty body if json is null. */
    private static void send(HttpExchange exchange, int code, JsonElement json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        sendBytes(exchange, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server by hand: args [httpPort [httpsPort]], 0 or none = a free port. Prints the
     * base URLs and serves until the process is ended.
     */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = start(httpPort, httpsPort);
        System.out.println(server.baseUrl());
        System.out.println(server.httpsBaseUrl());
    }
}
