// Stand-in for the app's backend and the outside services it calls (the ServerUrls table API, the
// /api services, community foods and recipes, notifications, steps and Fitbit, Keap, Nutritionix,
// the content files, the socket.io food search and S3): one small HTTP server on 127.0.0.1, routed
// by path alone (the hosts in the app's code are placeholders). It holds at start only placeholder
// images for the images the bundled data names: every other answer comes from what it was sent, its
// tables and the assets folder it is given.
package com.JaldaTor.transform905009.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start(int, File)} (port 0 takes a free one), stop with {@link #stop()}; or run
 * {@code java -cp <class path> com.JaldaTor.transform905009.server.BackendServer [port] [assetsDir]}.
 */
public class BackendServer {

    /** The path of the app's table API (ServerUrls: base + "/prod/<table>"). */
    private static final Pattern TABLE_PATH = Pattern.compile("/prod/([^/]+)");

    private final TableStore store = new TableStore();
    private final ObjectStore objects = new ObjectStore();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private SocketSearch socketSearch;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File assets = new File(args.length > 1 ? args[1] : "src/main/assets/files");
        String base = new BackendServer().start(port, assets);
        System.out.println("Backend server at " + base + " (content from " + assets.getAbsolutePath() + ")");
    }

    /**
     * Binds 127.0.0.1:port (0 = a free port) and returns the base URL, http://127.0.0.1:<port>. The
     * tables and stored objects stay from one start to the next.
     */
    public synchronized String start(int port, File assetsDir) throws IOException {
        if (http != null) {
            return baseUrl;
        }
        AppApi api = new AppApi(store);
        Community community = new Community(store);
        FoodList foods = new FoodList();
        Content content = new Content(assetsDir);
        content.storeImages(objects);
        socketSearch = new SocketSearch(community);

        routes.clear();
        route(null, TABLE_PATH.pattern(), (c, m) -> tables(c, m.group(1)));
        route("POST", "/cognito/user-attributes", (c, m) -> api.userAttributes(c));
        route("POST", "/api/update_device_token_v2", (c, m) -> api.deviceToken(c));
        route("POST", "/api/get_receivercode", (c, m) -> api.receiverCode(c));
        route("POST", "/api(/v2)?/update_weightandheight", (c, m) -> api.log(c, "weight_logs"));
        route("POST", "/api/getawsinfo", (c, m) -> api.awsInfo(c, objects));
        route("PUT", "/crm/rest/contacts", (c, m) -> api.keapContact(c));
        route("POST", "/crm/rest/contacts/(\\d+)/tags", (c, m) -> api.keapTags(c, m.group(1)));
        route("POST", "/api/infusionsoft_api_(tags|verification)", (c, m) -> api.infusionUser(c, m.group(1)));
        route("POST", "/api/check_direct_payment", (c, m) -> api.checkDirectPayment(c));
        route("POST", "/api/save_workout_complete(_v3)?", (c, m) -> api.log(c, "workout_logs"));
        route("POST", "/api/live_sessions", (c, m) -> api.liveSessions(c));
        route("GET", "/getMeals/getusermeal", (c, m) -> api.userMeals(c));
        route("POST", "/api/save_macro_log", (c, m) -> api.log(c, "macro_logs"));
        route("POST", "/api/save_water_log", (c, m) -> api.log(c, "water_logs"));
        route("POST", "/api/save_steps_logs_v1", (c, m) -> api.saveSteps(c));
        route("POST", "/api/user_steps_one_year", (c, m) -> api.stepsInRange(c));
        route("GET", "/api/getFitBitAuthorizationUrl/([^/]+)", (c, m) -> api.fitbitUrl(c, m.group(1)));
        route("GET", "/fitbit/authorize/([^/]+)", (c, m) -> api.fitbitAuthorize(c, m.group(1)));
        route("GET", "/api/getStepsByDateRange/([^/]+)/([^/]+)/([^/]+)",
                (c, m) -> api.fitbitSteps(c, m.group(1), m.group(2), m.group(3)));
        route("POST", "/app/notification", (c, m) -> api.notifications(c));
        route("POST", "/api/notiDelete", (c, m) -> api.deleteNotification(c));
        route("POST", "/api/getsendinvitelist", (c, m) -> api.sendInvites(c));
        route("POST", "/api/get_invited_datalist", (c, m) -> api.invitedData(c));
        route("POST", "/(foods|recipes)V2", (c, m) -> community.list(c, m.group(1).equals("recipes")));
        route("POST", "/(food|recipes)Details", (c, m) -> community.details(c, m.group(1).equals("recipes")));
        route("POST", "/create_(food|recipe)(Check)?",
                (c, m) -> community.create(c, m.group(1).equals("recipe"), m.group(2) != null));
        route("POST", "/check_(food|recipe)Liked", (c, m) -> community.likeStatus(c, m.group(1).equals("recipe")));
        route("POST", "/like_(food|recipe)", (c, m) -> community.like(c, m.group(1).equals("recipe")));
        route("POST", "/suggest_(food|recipe)(\\w+)", (c, m) -> community.suggest(c, m.group(1).equals("recipe"), m.group(2)));
        route("GET", "/v2/search/instant", (c, m) -> foods.instant(c));
        route("GET", "/v2/search/item", (c, m) -> foods.item(c));
        route("POST", "/v2/natural/nutrients", (c, m) -> foods.nutrients(c));
        route("POST", "/statusJson_v4", (c, m) -> content.status(c));
        route("GET", "/content/workouts/([^/]+)/([^/]+)\\.zip", (c, m) -> content.workoutZip(c, m.group(1), m.group(2)));
        route("GET", "/content/meals\\.zip", (c, m) -> content.mealsZip(c));
        route(null, "/socket\\.io/.*", (c, m) -> socketSearch.handle(c));
        // Anything else is the S3 API (path-style /<bucket>/<key>) or a media read.
        route(null, "/.*", (c, m) -> objects.handle(c));

        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "BackendServer");
            thread.setDaemon(true);
            return thread;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        http.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            // Open socket.io polls end here; the engine's sockets then time out by themselves.
            executor.shutdownNow();
            http = null;
        }
    }

    public synchronized int getPort() {
        return http != null ? http.getAddress().getPort() : -1;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** The tables, for a test that stores its own rows (a corporate domain, a promo code, ...). */
    public TableStore getStore() {
        return store;
    }

    // ---------------------------------------------------------------- the ServerUrls table API

    /**
     * GET: query by every parameter but _IndexName (udid, or the index's attribute). POST: a
     * RequestItems batch, applied to the tables it names, or else the body is one row of this
     * table. PATCH: {"IndexItem":{key}, attributes...} merged into that row. DELETE: the rows the
     * parameters name.
     */
    private void tables(Call call, String table) throws IOException {
        switch (call.method) {
            case "GET": {
                Map<String, String> conditions = call.conditions();
                if (conditions.isEmpty()) {
                    throw new IllegalArgumentException("A query needs udid or an index attribute");
                }
                List<JsonObject> items = store.query(table, conditions);
                JsonObject answer = success(items.size() + " items");
                answer.add("items", TableStore.toArray(items));
                answer.addProperty("Count", items.size());
                call.json(200, answer);
                break;
            }
            case "POST": {
                JsonObject body = call.json();
                if (body.has("RequestItems") && body.get("RequestItems").isJsonObject()) {
                    int count = store.batchWrite(body.getAsJsonObject("RequestItems"));
                    call.json(200, success(count + " writes applied"));
                } else {
                    store.put(table, body);
                    call.json(200, success("Item saved"));
                }
                break;
            }
            case "PATCH": {
                JsonObject body = call.json();
                JsonElement key = body.remove("IndexItem");
                if (key == null || !key.isJsonObject()) {
                    throw new IllegalArgumentException("An update needs IndexItem");
                }
                store.update(table, key.getAsJsonObject(), body);
                call.json(200, success("Item updated"));
                break;
            }
            case "DELETE": {
                int count = store.delete(table, call.conditions());
                call.json(200, success(count + " items deleted"));
                break;
            }
            default:
                call.json(405, error("Method not allowed"));
        }
    }

    // ---------------------------------------------------------------- answers

    static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("message", message);
        return answer;
    }

    static String string(JsonObject object, String name) {
        return TableStore.text(object.get(name));
    }

    static Map<String, String> where(String... pairs) {
        Map<String, String> conditions = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            conditions.put(pairs[i], pairs[i + 1] != null ? pairs[i + 1] : "");
        }
        return conditions;
    }

    static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    // ---------------------------------------------------------------- routing

    private interface Handler {
        void handle(Call call, Matcher match) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void dispatch(HttpExchange exchange) {
        Call call = null;
        try {
            call = new Call(exchange, baseUrl);
            for (Route route : routes) {
                Matcher match = route.path.matcher(call.path);
                if (match.matches() && (route.method == null || route.method.equals(call.method))) {
                    route.handler.handle(call, match);
                    return;
                }
            }
            call.json(404, error("No such endpoint: " + call.method + " " + call.path));
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (call != null) {
                call.held = false;
                call.jsonQuietly(400, error(e.getMessage()));
            }
        } catch (Exception e) {
            if (call != null) {
                call.held = false;
                call.jsonQuietly(500, error(String.valueOf(e)));
            }
        } finally {
            if (call != null && !call.held) {
                exchange.close();
            }
        }
    }

    /** One request: its method, path, parameters and body, and the ways to answer it. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, List<String>> parameters = new LinkedHashMap<>();
        final byte[] body;
        private final String ownBase;
        /** Set when the answer is given later, from another thread (a socket.io long poll). */
        boolean held;
        private boolean answered;

        Call(HttpExchange exchange, String ownBase) throws IOException {
            this.exchange = exchange;
            this.ownBase = ownBase;
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getRawPath();
            rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int equals = pair.indexOf('=');
                    String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                    String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                    parameters.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                body = buffer.toByteArray();
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        boolean has(String parameter) {
            return parameters.containsKey(parameter);
        }

        /** The last non-empty value of a parameter ("?udid=&udid=X" gives X), else "" or null. */
        String param(String name) {
            List<String> values = parameters.get(name);
            if (values == null) {
                return null;
            }
            for (int i = values.size() - 1; i >= 0; i--) {
                if (!values.get(i).isEmpty()) {
                    return values.get(i);
                }
            }
            return "";
        }

        /** Every parameter but _IndexName, as attribute = value conditions. */
        Map<String, String> conditions() {
            Map<String, String> conditions = new LinkedHashMap<>();
            for (String name : parameters.keySet()) {
                if (!name.equals("_IndexName")) {
                    conditions.put(name, param(name));
                }
            }
            return conditions;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The base URL the client reached this server by (its Host header), for links in answers. */
        String base() {
            String host = header("Host");
            return host != null && !host.isEmpty() ? "http://" + host : ownBase;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object ({} when empty). */
        JsonObject json() {
            String text = text().trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            JsonElement element;
            try {
                element = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("The body is not JSON");
            }
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException("The body must be a JSON object");
            }
            return element.getAsJsonObject();
        }

        void json(int status, JsonElement answer) throws IOException {
            reply(status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }

        void jsonQuietly(int status, JsonElement answer) {
            try {
                if (!answered) {
                    json(status, answer);
                }
            } catch (IOException ignored) {
                // The client has gone.
            }
        }

        void reply(int status, String contentType, byte[] data) throws IOException {
            reply(status, contentType, data, null);
        }

        void reply(int status, String contentType, byte[] data, Map<String, String> headers) throws IOException {
            answered = true;
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            if (headers != null) {
                headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            }
            boolean noBody = method.equals("HEAD") || data == null || data.length == 0;
            exchange.sendResponseHeaders(status, noBody ? -1 : data.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }
    }
}
