// Stand-in for the app's backend (its REST API can't be had): a small working server on this machine,
// on the JDK's HttpServer, answering the calls that the app makes through SoltatorGoRestInterface (under
// /api/) and the translate and token interfaces (under /translator/ and /translator-token/, where no
// translation is done: a text comes back as it was sent). The store is held in memory, loaded at start
// from catalogue.json beside this file; every answer is computed from the store and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The backend on this machine. Start it with {@link #start(int, File)} (port 0 picks a free one) or
 * from the command line: java backend.Backend [port] [catalogue.json]; the app's base URL is then
 * {@link #apiUrl()}.
 */
public final class Backend implements HttpHandler, AutoCloseable {
    public static final String CATALOGUE = "stubs/backend/catalogue.json";

    /** One placeholder picture (a 1x1 wine-red PNG) for every label and user image. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPolrMHAAIgAOmuLOJSAAAAAElFTkSuQmCC");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(100000);
    /** Catalogue sections by name, each by id (countries by code). */
    private final Map<String, Map<Object, JsonObject>> store = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();

    private Backend(int port, File catalogue) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> section : data.entrySet()) {
            for (JsonElement item : section.getValue().getAsJsonArray()) {
                JsonObject row = item.getAsJsonObject();
                put(section.getKey(), row.has("id") ? row.get("id").getAsLong() : row.get("code").getAsString(), row);
                if (section.getKey().equals("wines")) {
                    for (JsonElement vintage : row.getAsJsonArray("vintages")) {
                        vintage.getAsJsonObject().addProperty("wine_id", row.get("id").getAsLong());
                        put("vintages", vintage.getAsJsonObject().get("id").getAsLong(), vintage.getAsJsonObject());
                    }
                }
            }
        }
        // Each review of the catalogue sits on its user's vintage (the user's wine list entry).
        for (JsonObject review : all("reviews")) {
            review.addProperty("user_vintage_id", userVintage(review.get("user_id").getAsLong(), review.get("vintage_id").getAsLong(), review.get("created_at").getAsString()).get("id").getAsLong());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Loads the catalogue and listens on the loopback address (port 0: any free port). */
    public static Backend start(int port, File catalogue) throws IOException {
        return new Backend(port, catalogue);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : CATALOGUE));
        System.out.println("Backend at " + backend.apiUrl());
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The base address of the translation stand-in (the token service is at translator-token/). */
    public String translatorUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translator/";
    }

    public String translatorTokenUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translator-token/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    // ---- The store

    private void put(String section, Object key, JsonObject row) {
        store.computeIfAbsent(section, k -> new LinkedHashMap<>()).put(key, row);
    }

    private JsonObject get(String section, Object key) {
        return store.getOrDefault(section, new HashMap<>()).get(key);
    }

    private List<JsonObject> all(String section) {
        return new ArrayList<>(store.getOrDefault(section, new HashMap<>()).values());
    }

    /** Stores row under a new id and returns it. */
    private JsonObject add(String section, JsonObject row) {
        long id = ids.incrementAndGet();
        row.addProperty("id", id);
        put(section, id, row);
        return row;
    }

    private static long num(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsLong() : 0L;
    }

    private static String text(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : null;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new com.google.gson.JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new com.google.gson.JsonPrimitive((Boolean) value) : new com.google.gson.JsonPrimitive(value.toString()));
        }
        return object;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The user's entry for a vintage (their wine list row), made on first use. */
    private synchronized JsonObject userVintage(long userId, long vintageId, String createdAt) {
        for (JsonObject row : all("user_vintages")) {
            if (num(row, "user_id") == userId && num(row, "vintage_id") == vintageId) {
                return row;
            }
        }
        return touch(add("user_vintages", obj("user_id", userId, "vintage_id", vintageId, "created_at", createdAt, "cellar_count", 0)), createdAt);
    }

    /** Marks a user's entry as changed at the given moment (now when null), for the app's sync of changes. */
    private static JsonObject touch(JsonObject row, String at) {
        row.addProperty("updated_at", at == null ? now() : at);
        return row;
    }

    private static long seconds(String at) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(at).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // ---- What the app reads (the JSON names of its models)

    private JsonObject image(String name) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/" + name + ".png";
        return obj("location", url, "variations", obj("small", url, "small_square", url, "medium", url, "medium_square", url, "large", url, "bottle_large", url));
    }

    private JsonObject region(long id) {
        JsonObject region = get("regions", id);
        if (region == null) {
            return null;
        }
        JsonObject country = get("countries", text(region, "country"));
        return obj("id", id, "name", text(region, "name"), "country", text(region, "country"),
                "background_image", image("region-" + id), "country_name", country == null ? null : text(country, "name"));
    }

    private JsonObject winery(long id) {
        JsonObject winery = get("wineries", id);
        return winery == null ? null : obj("id", id, "name", text(winery, "name"), "region_id", num(winery, "region_id"),
                "region", region(num(winery, "region_id")), "background_image", image("winery-" + id));
    }

    private JsonObject wine(long id) {
        JsonObject wine = get("wines", id);
        return obj("id", id, "name", text(wine, "name"), "winery_id", num(wine, "winery_id"), "region_id", num(wine, "region_id"),
                "style_id", num(wine, "style_id"), "type_id", num(wine, "type_id"), "grapes", wine.get("grapes"),
                "winery", winery(num(wine, "winery_id")), "region", region(num(wine, "region_id")), "image", image("wine-" + id));
    }

    /** A vintage with its wine, statistics from the catalogue's count and every stored review, and its price. */
    private JsonObject vintage(long id) {
        JsonObject vintage = get("vintages", id);
        if (vintage == null) {
            return null;
        }
        JsonObject wine = get("wines", num(vintage, "wine_id"));
        double sum = vintage.get("ratings_average").getAsDouble() * num(vintage, "ratings_count");
        long count = num(vintage, "ratings_count");
        for (JsonObject review : all("reviews")) {
            if (num(review, "vintage_id") == id && review.has("rating")) {
                sum += review.get("rating").getAsDouble();
                count++;
            }
        }
        JsonObject result = obj("id", id, "name", text(wine, "name") + " " + text(vintage, "year"),
                "year", text(vintage, "year"), "seo_name", text(wine, "name").toLowerCase(Locale.ROOT).replace(' ', '-'), "wine_id", num(vintage, "wine_id"), "wine", wine(num(vintage, "wine_id")), "image", image("label-" + id),
                "statistics", obj("ratings_average", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0, "ratings_count", count, "status", "Normal"));
        JsonObject offer = cheapest(id);
        if (offer != null) {
            result.add("price", price(offer));
        }
        return result;
    }

    /** The cheapest stock line of a vintage among the merchants, with its merchant, or null. */
    private JsonObject cheapest(long vintageId) {
        JsonObject best = null;
        for (JsonObject merchant : all("merchants")) {
            for (JsonElement line : merchant.getAsJsonArray("stock")) {
                JsonObject stock = line.getAsJsonObject();
                if (num(stock, "vintage_id") == vintageId && num(stock, "quantity") > 0
                        && (best == null || stock.get("price").getAsDouble() < best.get("price").getAsDouble())) {
                    best = stock.deepCopy();
                    best.addProperty("merchant_id", num(merchant, "id"));
                    best.addProperty("currency", text(merchant, "currency"));
                }
            }
        }
        return best;
    }

    private JsonObject price(JsonObject offer) {
        return obj("id", num(offer, "merchant_id") * 10000 + num(offer, "vintage_id"), "amount", offer.get("price").getAsDouble(),
                "currency", text(offer, "currency"), "type", "market", "merchant_id", num(offer, "merchant_id"), "bottle_quantity", 1);
    }

    private JsonObject user(long id, Long viewer) {
        JsonObject user = get("users", id);
        if (user == null) {
            return null;
        }
        int followers = 0;
        for (JsonObject other : all("users")) {
            followers += follows(other, id) ? 1 : 0;
        }
        int ratings = 0;
        int wishlist = 0;
        int entries = 0;
        for (JsonObject review : all("reviews")) {
            ratings += num(review, "user_id") == id ? 1 : 0;
        }
        for (JsonObject row : all("user_vintages")) {
            if (num(row, "user_id") == id) {
                entries++;
                wishlist += row.has("wishlisted_at") ? 1 : 0;
            }
        }
        JsonObject result = obj("id", id, "alias", text(user, "alias"), "seo_name", text(user, "alias").toLowerCase(Locale.US).replace(' ', '-'),
                "first_name", text(user, "first_name"), "last_name", text(user, "last_name"), "language", text(user, "language"),
                "image", image("user-" + id), "visibility", "all",
                "statistics", obj("followers_count", followers, "followings_count", user.getAsJsonArray("follows").size(), "ratings_count", ratings,
                        "reviews_count", ratings, "wishlist_count", wishlist, "user_vintages_count", entries));
        if (viewer != null && viewer == id) {
            result.addProperty("email", text(user, "email"));
        }
        if (viewer != null) {
            JsonObject me = get("users", viewer);
            result.add("relationship", obj("is_followed_by_me", me != null && follows(me, id), "is_following_me", follows(user, viewer)));
        }
        return result;
    }

    private static boolean follows(JsonObject user, long id) {
        for (JsonElement followed : user.getAsJsonArray("follows")) {
            if (followed.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private JsonObject review(JsonObject review, Long viewer) {
        return obj("id", num(review, "id"), "rating", review.get("rating"), "note", text(review, "note"), "language", "en",
                "created_at", text(review, "created_at"), "vintageId", num(review, "vintage_id"), "userId", num(review, "user_id"),
                "user_vintage_id", num(review, "user_vintage_id"), "activityId", num(review, "id"),
                "user", user(num(review, "user_id"), viewer), "vintage", vintage(num(review, "vintage_id")),
                "activity", obj("id", num(review, "id"), "statistics", activityStatistics(num(review, "id"))));
    }

    private JsonObject userVintageJson(JsonObject row, Long viewer) {
        JsonObject result = row.deepCopy();
        result.add("vintage", vintage(num(row, "vintage_id")));
        JsonObject review = get("reviews", num(row, "review_id"));
        if (review == null) {
            for (JsonObject candidate : all("reviews")) {
                review = num(candidate, "user_vintage_id") == num(row, "id") ? candidate : review;
            }
        }
        if (review != null) {
            result.addProperty("review_id", num(review, "id"));
            result.add("review", obj("id", num(review, "id"), "rating", review.get("rating"), "note", text(review, "note"),
                    "created_at", text(review, "created_at"), "vintageId", num(review, "vintage_id"), "userId", num(review, "user_id"),
                    "user_vintage_id", num(row, "id"), "language", "en"));
        }
        result.remove("price_amount");
        if (row.has("price_amount")) {
            result.add("price", obj("amount", row.get("price_amount"), "currency", text(row, "price_currency"), "bottle_quantity", 1));
        }
        return result;
    }

    private JsonObject activityStatistics(long activityId) {
        return obj("likes_count", likesOf(activityId).size(), "comments_count", commentsOf(activityId).size());
    }

    private List<JsonObject> likesOf(long activityId) {
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject like : all("likes")) {
            if (num(like, "activity_id") == activityId) {
                likes.add(like);
            }
        }
        return likes;
    }

    private List<JsonObject> commentsOf(long activityId) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : all("comments")) {
            if (num(comment, "activity_id") == activityId) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /** A rating's activity: the rated user vintage (object) by its user (subject). */
    private JsonObject activity(JsonObject review, Long viewer) {
        long id = num(review, "id");
        Long likeId = null;
        for (JsonObject like : likesOf(id)) {
            likeId = viewer != null && num(like, "user_id") == viewer ? num(like, "id") : likeId;
        }
        JsonObject row = get("user_vintages", num(review, "user_vintage_id"));
        return obj("id", id, "verb", "reviewed", "object_type", "user_vintage", "object_id", num(row, "id"),
                "subject_id", num(review, "user_id"), "subject", user(num(review, "user_id"), viewer), "user", user(num(review, "user_id"), viewer),
                "occurred_at", text(review, "created_at"), "created_at", text(review, "created_at"),
                "statistics", activityStatistics(id), "user_context", obj("id", id, "like_id", likeId),
                "object", userVintageJson(row, viewer));
    }

    // ---- Requests

    /** One request: method, path below /api/ in segments, query and form fields, body, the token's user. */
    private static final class Call {
        String method;
        String[] path;
        final Map<String, List<String>> query = new HashMap<>();
        String body;
        Long user;

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qs(String name) {
            List<String> values = new ArrayList<>();
            for (String value : query.getOrDefault(name, new ArrayList<>())) {
                for (String part : value.split(",")) {
                    if (!part.trim().isEmpty()) {
                        values.add(part.trim());
                    }
                }
            }
            return values;
        }

        /** True when the request is "METHOD a/b/c", where # matches a number and * any one segment. */
        boolean is(String route) {
            String[] parts = route.split(" ");
            if (!parts[0].equals(method)) {
                return false;
            }
            String[] want = parts[1].split("/");
            if (want.length != path.length) {
                return false;
            }
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("#") ? !path[i].matches("\\d+") : !want[i].equals("*") && !want[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        long id(int segment) {
            return Long.parseLong(path[segment]);
        }

        JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** An answer: status and body (JSON unless bytes are given). */
    private static final class Answer {
        final int status;
        final String body;
        final byte[] bytes;

        Answer(int status, String body, byte[] bytes) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
        }
    }

    private Answer ok(Object json) {
        return new Answer(200, json instanceof String ? (String) json : gson.toJson(json instanceof JsonElement ? (JsonElement) json : gson.toJsonTree(json)), null);
    }

    private static Answer error(int status, String code, String message) {
        return new Answer(status, "{\"error\":{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}}", null);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            call.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery(), call.query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(call.body, call.query);
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                call.user = authorization != null && authorization.startsWith("Bearer ") ? tokens.get(authorization.substring(7)) : null;
            }
            if (path.startsWith("/images/")) {
                answer = new Answer(200, null, PICTURE);
            } else if (path.startsWith("/translator-token/")) {
                answer = new Answer(200, UUID.randomUUID().toString(), null);
            } else if (path.startsWith("/translator/")) {
                answer = translate(call, path.substring("/translator/".length()));
            } else if (path.startsWith("/api/")) {
                call.path = URLDecoder.decode(path.substring("/api/".length()), "UTF-8").split("/");
                if (Boolean.getBoolean("backend.trace")) {
                    System.err.println("backend: " + call.method + " " + exchange.getRequestURI() + " " + call.body);
                }
                synchronized (this) {
                    answer = api(call);
                }
                if (answer == null) {
                    System.err.println("backend: nothing at " + call.method + " " + exchange.getRequestURI());
                    answer = error(404, "not_found", "Nothing at " + path);
                }
            } else {
                answer = error(404, "not_found", "Nothing at " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(400, "bad_request", String.valueOf(e.getMessage()).replace('"', '\''));
        }
        byte[] bytes = answer.bytes != null ? answer.bytes : answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.bytes != null ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, answer.status == 204 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String encoded, Map<String, List<String>> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The translation stand-in: each text comes back unchanged, as if already in the language asked for. */
    private Answer translate(Call call, String path) {
        if (path.startsWith("languages")) {
            return ok(obj("translation", obj("en", obj("name", "English", "nativeName", "English"))));
        }
        JsonArray result = new JsonArray();
        for (JsonElement item : JsonParser.parseString(call.body).getAsJsonArray()) {
            JsonObject text = item.getAsJsonObject();
            String language = call.q("from") != null ? call.q("from") : "en";
            result.add(obj("detectedLanguage", obj("language", language, "score", 1.0),
                    "translations", array(List.of(obj("text", text(text, "Text") != null ? text(text, "Text") : text(text, "text"), "to", call.q("to"))))));
        }
        return ok(result);
    }

    /** The REST API; null when nothing answers the path. */
    private Answer api(Call call) {
        // Sign-in and sign-up need no token.
        if (call.is("POST oauth2/token")) {
            return token(call);
        }
        if (call.is("POST users/existence")) {
            return userByEmail(text(call.json(), "email")) != null ? new Answer(200, "", null) : error(404, "not_found", "No account with this e-mail");
        }
        if (call.is("POST users")) {
            return signUp(call.json());
        }
        if (call.is("POST users/unregistered")) {
            JsonObject body = call.json();
            String email = text(body, "email") != null ? text(body, "email") : "guest-" + ids.get() + "@guests.example";
            JsonObject user = add("users", obj("alias", "Guest", "email", email, "password", text(body, "password"), "follows", new JsonArray(), "guest", true));
            return ok(user(num(user, "id"), num(user, "id")));
        }
        if (call.is("POST login_links") || call.is("GET email_validations")) {
            return new Answer(204, "", null);
        }
        if (call.user == null) {
            return error(401, "unauthorized", "A valid access token is needed");
        }
        long me = call.user;
        if (call.is("POST oauth2/logout")) {
            tokens.values().removeIf(id -> id == me);
            return new Answer(204, "", null);
        }
        Answer answer = users(call, me);
        if (answer == null) {
            answer = reference(call);
        }
        if (answer == null) {
            answer = wines(call, me);
        }
        if (answer == null) {
            answer = reviews(call, me);
        }
        if (answer == null) {
            answer = social(call, me);
        }
        if (answer == null) {
            answer = shop(call, me);
        }
        return answer;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : all("users")) {
            if (email != null && email.equalsIgnoreCase(text(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** OAuth: a password grant checks the e-mail and password; a refresh grant trades a refresh token. */
    private Answer token(Call call) {
        Long userId = null;
        if ("password".equals(call.q("grant_type"))) {
            JsonObject user = userByEmail(call.q("username"));
            if (user == null || !String.valueOf(call.q("password")).equals(text(user, "password"))) {
                return error(401, "invalid_credentials", "Wrong e-mail or password");
            }
            userId = num(user, "id");
        } else if ("refresh_token".equals(call.q("grant_type"))) {
            userId = refreshTokens.remove(call.q("refresh_token"));
        }
        if (userId == null) {
            return error(401, "invalid_grant", "This sign-in can't be done here");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        return ok(obj("access_token", access, "refresh_token", refresh, "token_type", "bearer", "expires_in", 3600 * 24));
    }

    private Answer signUp(JsonObject body) {
        String email = text(body, "email");
        if (email == null || !email.contains("@") || text(body, "password") == null || text(body, "password").isEmpty()) {
            return error(422, "invalid", "An e-mail and a password are needed");
        }
        if (userByEmail(email) != null) {
            return error(422, "taken", "Email already taken");
        }
        String alias = ((text(body, "first_name") == null ? "" : text(body, "first_name")) + " " + (text(body, "last_name") == null ? "" : text(body, "last_name"))).trim();
        JsonObject user = add("users", obj("alias", alias.isEmpty() ? email.substring(0, email.indexOf('@')) : alias, "first_name", text(body, "first_name"),
                "last_name", text(body, "last_name"), "email", email, "password", text(body, "password"), "country", text(body, "country"),
                "language", text(body, "language"), "follows", new JsonArray()));
        return ok(user(num(user, "id"), num(user, "id")));
    }

    private Answer users(Call call, long me) {
        if (call.is("GET users/me")) {
            return ok(user(me, me));
        }
        if (call.is("GET users/*") || call.is("PUT users/#/settings")) {
            JsonObject user = call.path[1].matches("\\d+") ? get("users", call.id(1)) : null;
            for (JsonObject candidate : all("users")) {
                user = user == null && call.path[1].equals(user(num(candidate, "id"), null).get("seo_name").getAsString()) ? candidate : user;
            }
            if (user == null) {
                return error(404, "not_found", "No such user");
            }
            if (call.method.equals("PUT")) {
                if (num(user, "id") != me) {
                    return error(403, "forbidden", "Not your account");
                }
                for (Map.Entry<String, JsonElement> field : call.json().entrySet()) {
                    user.add(field.getKey(), field.getValue());
                }
                user.remove("guest");
            }
            return ok(user(num(user, "id"), me));
        }
        if (call.is("GET users/me/following") || call.is("GET users/#/followers")) {
            long of = call.is("GET users/me/following") ? (call.q("user_id") != null ? Long.parseLong(call.q("user_id")) : me) : call.id(1);
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject other : all("users")) {
                boolean listed = call.is("GET users/me/following") ? follows(get("users", of), num(other, "id")) : follows(other, of);
                if (listed) {
                    result.add(user(num(other, "id"), me));
                }
            }
            return ok(array(page(result, call)));
        }
        if (call.is("POST users/#/follow") || call.is("DELETE users/#/follow")) {
            JsonArray follows = get("users", me).getAsJsonArray("follows");
            follows.remove(new com.google.gson.JsonPrimitive(call.id(1)));
            if (call.method.equals("POST") && get("users", call.id(1)) != null) {
                follows.add(call.id(1));
            }
            return new Answer(204, "", null);
        }
        return null;
    }

    /** The catalogue's reference lists, and the lists of things this backend keeps none of. */
    private Answer reference(Call call) {
        if (call.is("GET countries")) {
            List<JsonObject> countries = new ArrayList<>();
            for (JsonObject country : all("countries")) {
                int regions = 0;
                for (JsonObject region : all("regions")) {
                    regions += text(country, "code").equals(text(region, "country")) ? 1 : 0;
                }
                countries.add(obj("code", text(country, "code"), "name", text(country, "name"), "regions_count", regions, "currency", text(country, "currency")));
            }
            return ok(array(countries));
        }
        if (call.is("GET grapes") || call.is("GET foods") || call.is("GET wine_types") || call.is("GET currencies")) {
            return ok(array(all(call.path[0])));
        }
        if (call.is("GET wine_styles")) {
            List<JsonObject> styles = new ArrayList<>();
            for (JsonObject style : all("wine_styles")) {
                JsonObject result = style.deepCopy();
                result.addProperty("seo_name", text(style, "name").toLowerCase(Locale.ROOT).replace(' ', '-'));
                styles.add(result);
            }
            return ok(array(styles));
        }
        if (call.is("GET regions/full")) {
            List<JsonObject> regions = new ArrayList<>();
            for (JsonObject region : all("regions")) {
                regions.add(region(num(region, "id")));
            }
            return ok(array(regions));
        }
        if (call.is("GET regions/#")) {
            JsonObject region = region(call.id(1));
            return region == null ? error(404, "not_found", "No such region") : ok(region);
        }
        if (call.is("GET markets/*/settings")) {
            return ok(obj("country_code", call.path[1], "has_deals", false, "has_vc", false));
        }
        if (call.is("GET super_cards")) {
            return ok(obj("cards", new JsonArray()));
        }
        if (call.is("GET users/#/wine_preference_profile")) {
            return ok(obj("interested", new JsonArray(), "uninterested", new JsonArray(), "wineTypes", new JsonArray()));
        }
        if (call.is("GET detection_rules")) {
            return ok(obj("rules", new JsonArray(), "flavors", new JsonArray()));
        }
        if (call.is("GET users/#/segments")) {
            return ok(obj("segments", new JsonArray()));
        }
        if (call.is("GET price_range")) {
            double min = Double.MAX_VALUE;
            double max = 0;
            for (JsonObject merchant : all("merchants")) {
                for (JsonElement line : merchant.getAsJsonArray("stock")) {
                    min = Math.min(min, line.getAsJsonObject().get("price").getAsDouble());
                    max = Math.max(max, line.getAsJsonObject().get("price").getAsDouble());
                }
            }
            JsonObject range = obj("minimum", (int) Math.floor(min), "maximum", (int) Math.ceil(max));
            return ok(obj("defaults", range, "price_range", range, "currency", "EUR"));
        }
        if (call.is("GET address_formats/*")) {
            // The merchants ship by country (their shipping lists countries): no state or zip is asked for.
            return get("countries", call.path[1]) == null ? error(404, "not_found", "No such country") : ok(obj("ship_to", "country"));
        }
        if (call.is("GET volumes")) {
            return ok(array(all("volumes")));
        }
        // Lists this backend keeps nothing of: the user has no roles, plus subscriptions (nothing is
        // bought here) or signals, and there are no critics, competitions or content widgets.
        if (call.is("GET users/#/roles") || call.is("GET users/me/plus_subscriptions") || call.is("GET signal_types")
                || call.is("GET wine_critics") || call.is("GET competitions")
                || call.is("GET wine_experience_levels") || call.is("GET content_widgets") || call.is("GET users/#/notification_settings")) {
            return ok(new JsonArray());
        }
        return null;
    }

    /** The offset/limit (or page/per_page) window of a list. */
    private static <T> List<T> page(List<T> items, Call call) {
        int limit = call.q("limit") != null ? Integer.parseInt(call.q("limit")) : call.q("per_page") != null ? Integer.parseInt(call.q("per_page")) : 25;
        int offset = call.q("offset") != null ? Integer.parseInt(call.q("offset"))
                : call.q("page") != null ? Math.max(0, Integer.parseInt(call.q("page")) - 1) * limit
                : call.q("start") != null ? Integer.parseInt(call.q("start")) : 0;
        return items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
    }

    private Answer wines(Call call, long me) {
        if (call.is("GET vintages/search")) {
            return ok(array(page(search(call.q("q")), call)));
        }
        if (call.is("GET vintages/#")) {
            JsonObject vintage = vintage(call.id(1));
            return vintage == null ? error(404, "not_found", "No such vintage") : ok(vintage);
        }
        if (call.is("GET wines/#/vintages/#")) {
            for (JsonObject vintage : all("vintages")) {
                if (num(vintage, "wine_id") == call.id(1) && call.path[3].equals(text(vintage, "year"))) {
                    return ok(vintage(num(vintage, "id")));
                }
            }
            return error(404, "not_found", "No such vintage");
        }
        if (call.is("GET explore") || call.is("GET explore/personalized")) {
            return explore(call);
        }
        if (call.is("GET users/#/vintage_recommendations")) {
            // The best rated vintages with a price that the user has not rated.
            call.query.put("order", List.of("desc"));
            call.query.put("per_page", call.query.getOrDefault("limit", List.of("20")));
            List<String> rated = new ArrayList<>();
            for (JsonObject review : all("reviews")) {
                if (num(review, "user_id") == me) {
                    rated.add(String.valueOf(num(review, "vintage_id")));
                }
            }
            call.query.put("exclude_vintage_ids", rated);
            List<JsonObject> vintages = new ArrayList<>();
            for (JsonElement match : JsonParser.parseString(explore(call).body).getAsJsonObject().getAsJsonArray("matches")) {
                if (match.getAsJsonObject().has("price")) {
                    vintages.add(match.getAsJsonObject().getAsJsonObject("vintage"));
                }
            }
            return ok(array(vintages));
        }
        if (call.is("GET users/#/wine_styles") || call.is("GET users/#/wine_styles/#")) {
            // The styles the user rated, with their count and average.
            Map<Long, double[]> styles = new LinkedHashMap<>();
            for (JsonObject review : all("reviews")) {
                if (num(review, "user_id") == call.id(1) && review.has("rating")) {
                    long style = num(get("wines", num(get("vintages", num(review, "vintage_id")), "wine_id")), "style_id");
                    double[] sum = styles.computeIfAbsent(style, k -> new double[2]);
                    sum[0] += review.get("rating").getAsDouble();
                    sum[1]++;
                }
            }
            List<JsonObject> result = new ArrayList<>();
            for (Map.Entry<Long, double[]> style : styles.entrySet()) {
                if (call.path.length == 3 || style.getKey() == call.id(3)) {
                    result.add(obj("user_id", call.id(1), "style_id", style.getKey(), "ratings_count", (int) style.getValue()[1],
                            "ratings_average", Math.round(style.getValue()[0] / style.getValue()[1] * 10) / 10.0));
                }
            }
            return call.path.length == 3 ? ok(array(result))
                    : result.isEmpty() ? ok(obj("user_id", call.id(1), "style_id", call.id(3), "ratings_count", 0, "ratings_average", 0)) : ok(result.get(0));
        }
        if (call.is("GET prices/availability")) {
            JsonObject vintages = new JsonObject();
            for (String id : call.qs("price_ids")) {
                JsonObject vintage = get("vintages", Long.parseLong(id));
                JsonObject offer = cheapest(Long.parseLong(id));
                if (vintage != null && offer != null) {
                    vintages.add(id, obj("vintage", obj("id", num(vintage, "id"), "year", text(vintage, "year")), "price", price(offer)));
                }
            }
            return ok(obj("vintages", vintages, "market", obj("currency", "EUR")));
        }
        if (call.is("GET vintages/#/checkout_prices")) {
            return ok(checkoutPrices(call.id(1), call.q("country_code")));
        }
        if (call.is("GET wines/#/checkout_prices")) {
            List<JsonObject> vintages = new ArrayList<>();
            for (JsonObject vintage : all("vintages")) {
                if (num(vintage, "wine_id") == call.id(1)) {
                    vintages.add(checkoutPrices(num(vintage, "id"), call.q("country_code")));
                }
            }
            return ok(obj("vintages", array(vintages), "market", obj("currency", "EUR")));
        }
        if (call.is("GET wines/#/taste")) {
            return ok(obj("flavor", new JsonArray()));
        }
        if (call.is("GET wineries/#")) {
            JsonObject winery = winery(call.id(1));
            return winery == null ? error(404, "not_found", "No such winery") : ok(winery);
        }
        if (call.is("GET wineries/#/wines")) {
            List<JsonObject> wines = new ArrayList<>();
            for (JsonObject wine : all("wines")) {
                if (num(wine, "winery_id") == call.id(1)) {
                    wines.add(wine(num(wine, "id")));
                }
            }
            return ok(array(page(wines, call)));
        }
        if (call.is("GET wineries/#/best_rated_vintages")) {
            List<JsonObject> vintages = new ArrayList<>();
            for (JsonObject vintage : all("vintages")) {
                if (num(get("wines", num(vintage, "wine_id")), "winery_id") == call.id(1)) {
                    vintages.add(vintage(num(vintage, "id")));
                }
            }
            vintages.sort(Comparator.comparingDouble((JsonObject vintage) -> vintage.getAsJsonObject("statistics").get("ratings_average").getAsDouble()).reversed());
            return ok(array(vintages));
        }
        if (call.is("GET top_lists")) {
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject list : all("top_lists")) {
                if (call.q("type") == null || call.q("type").equals(text(list, "type"))) {
                    lists.add(topList(list, "true".equals(call.q("include_vintages"))));
                }
            }
            return ok(array(lists));
        }
        if (call.is("GET top_lists/#")) {
            JsonObject list = get("top_lists", call.id(1));
            return list == null ? error(404, "not_found", "No such top list") : ok(topList(list, true));
        }
        if (call.is("GET wine_clubs")) {
            List<JsonObject> clubs = new ArrayList<>();
            for (JsonObject club : all("wine_clubs")) {
                if (call.q("country_code") == null || ships(get("merchants", num(club, "merchant_id")), call.q("country_code"))) {
                    clubs.add(club(club));
                }
            }
            return ok(array(clubs));
        }
        return null;
    }

    private JsonObject topList(JsonObject list, boolean withVintages) {
        JsonObject result = obj("id", num(list, "id"), "name", text(list, "name"), "seo_name", text(list, "name").toLowerCase(Locale.ROOT).replace(' ', '-'),
                "description", text(list, "name"), "short_description", text(list, "name"), "level", 1, "image", image("top-list-" + num(list, "id")));
        if (withVintages) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : list.getAsJsonArray("vintage_ids")) {
                items.add(obj("vintage", vintage(id.getAsLong()), "rank", items.size() + 1, "previous_rank", items.size() + 1, "topListId", num(list, "id")));
            }
            result.add("items", array(items));
        }
        return result;
    }

    private JsonObject club(JsonObject club) {
        JsonArray boxes = club.getAsJsonArray("boxes");
        return obj("id", num(club, "id"), "name", text(club, "name"), "description", text(club, "description"), "states", new JsonArray(),
                "options", array(List.of(obj("price", club.get("price"), "currencyCode", text(club, "currency"), "position", 0,
                        "bottleCount", boxes.get(0).getAsJsonObject().getAsJsonArray("vintage_ids").size(), "shippingCost", 0, "sendBoxInterval", "monthly"))));
    }

    private static boolean ships(JsonObject merchant, String country) {
        return merchant != null && (country == null || merchant.getAsJsonObject("shipping").getAsJsonArray("countries").contains(new com.google.gson.JsonPrimitive(country.toLowerCase(Locale.ROOT))));
    }

    /** A vintage's offers: each merchant that stocks it and ships to the country, with its price. */
    private JsonObject checkoutPrices(long vintageId, String country) {
        List<JsonObject> merchants = new ArrayList<>();
        for (JsonObject merchant : all("merchants")) {
            for (JsonElement line : merchant.getAsJsonArray("stock")) {
                JsonObject stock = line.getAsJsonObject();
                if (num(stock, "vintage_id") == vintageId && num(stock, "quantity") > 0 && ships(merchant, country)) {
                    JsonObject price = obj("id", num(merchant, "id") * 10000 + vintageId, "vintage_id", vintageId, "amount", stock.get("price"),
                            "currency", text(merchant, "currency"), "bottle_type_id", 1, "inventory_bottles_count", num(stock, "quantity"));
                    merchants.add(obj("merchant", merchant(merchant), "prices", array(List.of(price)), "amount", stock.get("price"),
                            "currency", text(merchant, "currency"), "bottle_type_id", 1));
                }
            }
        }
        JsonObject vintage = get("vintages", vintageId);
        JsonObject offer = cheapest(vintageId);
        return obj("availability", obj("vintage", obj("id", vintageId, "year", vintage == null ? null : text(vintage, "year")),
                "price", offer == null ? null : price(offer)), "market", obj("currency", "EUR"), "merchants_with_prices", array(merchants));
    }

    /** A merchant; status 3: it sells through the app's carts (POST carts). */
    private JsonObject merchant(JsonObject merchant) {
        return obj("id", num(merchant, "id"), "name", text(merchant, "name"), "country", text(merchant, "country"), "status", 3,
                "image", image("merchant-" + num(merchant, "id")), "shipping_estimate", merchant.getAsJsonObject("shipping").get("days").getAsInt() + " days");
    }

    /** The vintages whose winery, wine and year hold every typed word. */
    private List<JsonObject> search(String query) {
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : all("vintages")) {
            JsonObject vintage = vintage(num(row, "id"));
            boolean match = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                match &= (text(vintage.getAsJsonObject("wine").getAsJsonObject("winery"), "name") + " " + text(vintage, "name")).toLowerCase(Locale.ROOT).contains(word);
            }
            if (match) {
                found.add(vintage);
            }
        }
        return found;
    }

    /** Explore: the vintages that pass every filter given, best rated (or as ordered) first, paged. */
    private Answer explore(Call call) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject row : all("vintages")) {
            JsonObject vintage = vintage(num(row, "id"));
            JsonObject wine = get("wines", num(row, "wine_id"));
            JsonObject region = get("regions", num(wine, "region_id"));
            JsonElement price = vintage.has("price") ? vintage.getAsJsonObject("price").get("amount") : null;
            double rating = vintage.getAsJsonObject("statistics").get("ratings_average").getAsDouble();
            boolean pass = within(call.qs("wine_type_ids"), String.valueOf(num(wine, "type_id")))
                    && within(call.qs("country_codes"), text(region, "country"))
                    && within(call.qs("region_ids"), String.valueOf(num(wine, "region_id")))
                    && within(call.qs("wine_style_ids"), String.valueOf(num(wine, "style_id")))
                    && within(call.qs("wine_ids"), String.valueOf(num(wine, "id")))
                    && within(call.qs("vintage_ids"), String.valueOf(num(row, "id")))
                    && within(call.qs("wine_years"), text(row, "year"))
                    && any(call.qs("grape_ids"), wine.getAsJsonArray("grapes"))
                    && any(call.qs("food_ids"), wine.getAsJsonArray("foods"))
                    && (call.q("min_rating") == null || rating >= Double.parseDouble(call.q("min_rating")))
                    && (call.q("max_rating") == null || rating <= Double.parseDouble(call.q("max_rating")))
                    && (call.q("price_range_min") == null || price != null && price.getAsDouble() >= Double.parseDouble(call.q("price_range_min")))
                    && (call.q("price_range_max") == null || price != null && price.getAsDouble() <= Double.parseDouble(call.q("price_range_max")))
                    && (call.q("merchant_id") == null || sells(Long.parseLong(call.q("merchant_id")), num(row, "id")))
                    && (call.q("q") == null || text(vintage, "name").toLowerCase(Locale.ROOT).contains(call.q("q").toLowerCase(Locale.ROOT)))
                    && !call.qs("exclude_vintage_ids").contains(String.valueOf(num(row, "id")));
            if (pass) {
                matches.add(obj("vintage", vintage, "price", vintage.get("price")));
            }
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(match -> match.getAsJsonObject("vintage").getAsJsonObject("statistics").get("ratings_average").getAsDouble());
        if ("price".equals(call.q("order_by"))) {
            order = Comparator.comparingDouble(match -> !match.has("price") || match.get("price").isJsonNull() ? Double.MAX_VALUE : match.getAsJsonObject("price").get("amount").getAsDouble());
        }
        matches.sort("asc".equals(call.q("order")) ? order : order.reversed());
        return ok(obj("records_matched", matches.size(), "market", obj("currency", "EUR"), "matches", array(page(matches, call))));
    }

    private static boolean within(List<String> wanted, String value) {
        return wanted.isEmpty() || wanted.contains(value);
    }

    private static boolean any(List<String> wanted, JsonArray values) {
        if (wanted.isEmpty()) {
            return true;
        }
        for (JsonElement value : values == null ? new JsonArray() : values) {
            if (wanted.contains(value.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private boolean sells(long merchantId, long vintageId) {
        return stockLine(merchantId, vintageId) != null;
    }

    /** The merchant's stock line of the vintage (its price and quantity), or null. */
    private JsonObject stockLine(long merchantId, long vintageId) {
        JsonObject merchant = get("merchants", merchantId);
        for (JsonElement line : merchant == null ? new JsonArray() : merchant.getAsJsonArray("stock")) {
            if (num(line.getAsJsonObject(), "vintage_id") == vintageId) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    /** The calls on one of the user's entries (user_vintages/{id}/...). */
    private Answer userVintageCall(Call call, JsonObject row, long me) {
        if (call.is("GET user_vintages/#")) {
            return ok(userVintageJson(row, me));
        }
        if (call.is("DELETE user_vintages/#")) {
            touch(row, null).addProperty("deleted_at", now());
            return ok(obj("user_id", me, "style_id", num(get("wines", num(get("vintages", num(row, "vintage_id")), "wine_id")), "style_id")));
        }
        if (call.is("POST user_vintages/#/reviews") || call.is("GET user_vintages/#/review")) {
            JsonObject review = null;
            for (JsonObject candidate : all("reviews")) {
                review = num(candidate, "user_vintage_id") == num(row, "id") ? candidate : review;
            }
            if (call.method.equals("GET")) {
                return review == null ? error(404, "not_found", "Not rated") : ok(review(review, me));
            }
            if (review == null) {
                review = add("reviews", obj("user_id", me, "vintage_id", num(row, "vintage_id"), "user_vintage_id", num(row, "id"), "created_at", now()));
            }
            setReview(review, call);
            touch(row, null).addProperty("review_id", num(review, "id"));
            return ok(review(review, me));
        }
        if (call.is("PUT user_vintages/#/wishlist")) {
            if (call.json().get("wishlist").getAsBoolean()) {
                row.addProperty("wishlisted_at", now());
            } else {
                row.remove("wishlisted_at");
            }
        } else if (call.is("PUT user_vintages/#/personal_note")) {
            row.addProperty("personal_note", text(call.json(), "personal_note"));
        } else if (call.is("PUT user_vintages/#/price")) {
            setPrice(row, call.json());
        } else if (call.is("POST user_vintages/#/cellar_records")) {
            JsonObject record = add("cellar_records", obj("user_vintage_id", num(row, "id"), "type", call.q("type"),
                    "count", call.q("count") == null ? 1 : Integer.parseInt(call.q("count")), "comment", call.q("comment"),
                    "created_at", call.q("date") != null ? call.q("date") : now()));
            countCellar(row);
            return ok(record);
        } else {
            return null;
        }
        touch(row, null);
        return call.is("PUT user_vintages/#/personal_note") ? new Answer(204, "", null) : ok(userVintageJson(row, me));
    }

    private static void setReview(JsonObject review, Call call) {
        if (call.q("rating") != null) {
            review.addProperty("rating", Float.parseFloat(call.q("rating")));
        }
        if (call.q("note") != null) {
            review.addProperty("note", call.q("note"));
        }
    }

    private static void setPrice(JsonObject row, JsonObject body) {
        JsonObject price = body.has("price") && body.get("price").isJsonObject() ? body.getAsJsonObject("price") : null;
        if (price != null && price.has("amount")) {
            row.add("price_amount", price.get("amount"));
            row.addProperty("price_currency", text(price, "currency"));
        }
    }

    private List<JsonObject> cellarRecords(JsonObject row) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : all("cellar_records")) {
            if (num(record, "user_vintage_id") == num(row, "id")) {
                records.add(record);
            }
        }
        return records;
    }

    /** The bottles in the cellar: those added less those drunk. */
    private void countCellar(JsonObject row) {
        long count = 0;
        for (JsonObject record : cellarRecords(row)) {
            count += "consume".equals(text(record, "type")) ? -num(record, "count") : num(record, "count");
        }
        touch(row, null).addProperty("cellar_count", Math.max(0, count));
    }

    /** An offer's subtotal and clicks, carts (one per merchant, of the offers' price ids) and the user's purchase orders. */
    private Answer shop(Call call, long me) {
        if (call.is("GET checkout_prices/#/subtotal") || call.is("POST checkout_prices/#/clicks")) {
            JsonObject merchant = get("merchants", call.id(1) / 10000);
            JsonObject stock = stockLine(call.id(1) / 10000, call.id(1) % 10000);
            if (stock == null) {
                return error(404, "not_found", "No such offer");
            }
            if (call.method.equals("POST")) {
                add("clicks", obj("price_id", call.id(1), "user_id", me, "created_at", now()));
                return new Answer(204, "", null);
            }
            // The bottles asked for (one at first), at most the merchant's stock, at the offer's price.
            long count = Math.max(1, Math.min(num(stock, "quantity"), call.q("bottle_count") == null ? 1 : Long.parseLong(call.q("bottle_count"))));
            double amount = stock.get("price").getAsDouble();
            return ok(obj("requested_price_id", call.id(1), "bottle_type_id", 1, "other_sizes", new JsonArray(), "bottle_count", count,
                    "minimum_bottle_count", 1, "increment", 1, "price_per_bottle", amount, "currency", text(merchant, "currency"),
                    "subtotal_amount", amount * count));
        }
        if (call.is("GET carts")) {
            List<JsonObject> carts = new ArrayList<>();
            for (JsonObject cart : all("carts")) {
                if (num(cart, "user_id") == me) {
                    carts.add(cart(cart));
                }
            }
            return ok(array(carts));
        }
        if (call.is("POST carts")) {
            JsonObject body = call.json();
            long priceId = num(body, "price_id");
            JsonObject merchant = get("merchants", priceId / 10000);
            if (merchant == null || !sells(num(merchant, "id"), priceId % 10000)) {
                return error(422, "invalid_price", "This offer is gone");
            }
            JsonObject cart = null;
            for (JsonObject candidate : all("carts")) {
                cart = num(candidate, "user_id") == me && num(candidate, "merchant_id") == num(merchant, "id") ? candidate : cart;
            }
            if (cart == null) {
                cart = add("carts", obj("user_id", me, "merchant_id", num(merchant, "id"), "items", new JsonArray(), "created_at", now(),
                        "shipping_country", call.q("shipping_country"), "shipping_state", call.q("shipping_state")));
            }
            JsonObject item = null;
            for (JsonElement candidate : cart.getAsJsonArray("items")) {
                item = num(candidate.getAsJsonObject(), "price_id") == priceId ? candidate.getAsJsonObject() : item;
            }
            if (item == null) {
                item = obj("id", ids.incrementAndGet(), "price_id", priceId, "bottle_count", 0);
                cart.getAsJsonArray("items").add(item);
            }
            item.addProperty("bottle_count", num(item, "bottle_count") + Math.max(1, num(body, "bottle_count")));
            return ok(cart(cart));
        }
        if (call.path[0].equals("carts") && call.path.length >= 2) {
            JsonObject cart = call.path[1].matches("\\d+") ? get("carts", call.id(1)) : null;
            if (cart == null || num(cart, "user_id") != me) {
                return error(404, "not_found", "No such cart");
            }
            if (call.is("DELETE carts/#")) {
                store.get("carts").remove(call.id(1));
                return new Answer(204, "", null);
            }
            if (call.is("PUT carts/#/items/#") || call.is("DELETE carts/#/items/#")) {
                JsonArray items = cart.getAsJsonArray("items");
                for (int i = items.size() - 1; i >= 0; i--) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    if (num(item, "id") == call.id(3) && call.method.equals("PUT")) {
                        item.addProperty("bottle_count", num(call.json(), "bottle_count"));
                    }
                    if (num(item, "id") == call.id(3) && (call.method.equals("DELETE") || num(item, "bottle_count") <= 0)) {
                        items.remove(i);
                    }
                }
            }
            return call.is("GET carts/#") || call.path.length == 4 ? ok(cart(cart)) : null;
        }
        if (call.is("GET users/#/purchase_orders")) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : all("purchase_orders")) {
                if (num(order, "user_id") == me) {
                    orders.add(order);
                }
            }
            return ok(array(page(orders, call)));
        }
        return null;
    }

    /** A cart with its items' prices and vintages, and its sums: shipping is free from the merchant's threshold on. */
    private JsonObject cart(JsonObject cart) {
        JsonObject merchant = get("merchants", num(cart, "merchant_id"));
        JsonObject shipping = merchant.getAsJsonObject("shipping");
        double subtotal = 0;
        int bottles = 0;
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement line : cart.getAsJsonArray("items")) {
            JsonObject item = line.getAsJsonObject();
            long vintageId = num(item, "price_id") % 10000;
            JsonObject stock = stockLine(num(merchant, "id"), vintageId);
            double amount = stock == null ? 0 : stock.get("price").getAsDouble();
            subtotal += amount * num(item, "bottle_count");
            bottles += num(item, "bottle_count");
            items.add(obj("id", num(item, "id"), "price_id", num(item, "price_id"), "bottle_count", num(item, "bottle_count"), "valid", true,
                    "bottle_type_id", 1, "minimum_bottle_count", 1, "subtotal_amount", amount * num(item, "bottle_count"), "vintage", vintage(vintageId),
                    "price", obj("id", num(item, "price_id"), "amount", amount, "currency", text(merchant, "currency"), "bottle_quantity", 1)));
        }
        double shippingAmount = subtotal >= shipping.get("free_from").getAsDouble() ? 0 : shipping.get("cost").getAsDouble();
        return obj("id", num(cart, "id"), "merchant_id", num(merchant, "id"), "merchant", merchant(merchant), "items", array(items), "valid", !items.isEmpty(),
                "currency", text(merchant, "currency"), "subtotal_amount", subtotal, "shipping_amount", shippingAmount, "tax_amount", 0,
                "total_amount", subtotal + shippingAmount, "total_bottle_count", bottles, "shipping_country", text(cart, "shipping_country"),
                "shipping_state", text(cart, "shipping_state"), "created_at", text(cart, "created_at"), "updated_at", now());
    }

    /** The reviews of the catalogue and the users, for a wine page's lists. */
    private Answer reviews(Call call, long me) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> reviews = all("reviews");
        reviews.sort(Comparator.comparing((JsonObject review) -> text(review, "created_at")).reversed());
        if (call.is("GET vintages/best_reviews")) {
            JsonObject byVintage = new JsonObject();
            int limit = call.q("limit") == null ? 3 : Integer.parseInt(call.q("limit"));
            for (String id : call.qs("vintage_ids")) {
                List<JsonObject> best = new ArrayList<>();
                for (JsonObject review : reviews) {
                    if (String.valueOf(num(review, "vintage_id")).equals(id) && text(review, "note") != null && best.size() < limit) {
                        best.add(review(review, me));
                    }
                }
                byVintage.add(id, array(best));
            }
            return ok(byVintage);
        }
        boolean vintage = call.is("GET vintages/#/reviews");
        boolean wine = call.is("GET wines/#/reviews") || call.is("GET wines/#/helpful_reviews") || call.is("GET wines/#/following_reviews");
        boolean own = call.is("GET users/#/wines/#/reviews");
        if (!vintage && !wine && !own) {
            return null;
        }
        for (JsonObject review : reviews) {
            JsonObject rated = get("vintages", num(review, "vintage_id"));
            boolean match = vintage ? num(rated, "id") == call.id(1)
                    : own ? num(rated, "wine_id") == call.id(3) && num(review, "user_id") == call.id(1)
                    : num(rated, "wine_id") == call.id(1) && (call.q("year") == null || call.q("year").equals(text(rated, "year")))
                    && (!call.path[2].equals("following_reviews") || follows(get("users", me), num(review, "user_id")));
            if (match) {
                found.add(review(review, me));
            }
        }
        return ok(array(own ? found : page(found, call)));
    }

    private Answer social(Call call, long me) {
        if (call.is("GET users/me/user_vintages") || call.is("GET users/#/user_vintages/changes")) {
            long since = call.q("since") == null ? 0 : Long.parseLong(call.q("since"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : all("user_vintages")) {
                if (num(row, "user_id") == me && seconds(text(row, "updated_at")) >= since && (since > 0 || !row.has("deleted_at"))) {
                    rows.add(userVintageJson(row, me));
                }
            }
            return call.path.length == 3 ? ok(array(page(rows, call))) : ok(obj("user_vintage_backend_list", array(rows)));
        }
        if (call.is("GET users/*/wishlist")) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : all("user_vintages")) {
                if (String.valueOf(num(row, "user_id")).equals(call.path[1]) && row.has("wishlisted_at") && !row.has("deleted_at")) {
                    rows.add(userVintageJson(row, me));
                }
            }
            return ok(array(rows));
        }
        if (call.is("POST users/#/vintages/#")) {
            if (get("vintages", call.id(3)) == null) {
                return error(404, "not_found", "No such vintage");
            }
            JsonObject row = touch(userVintage(me, call.id(3), now()), null);
            row.remove("deleted_at");
            JsonObject body = call.json();
            if (text(body, "personal_note") != null) {
                row.addProperty("personal_note", text(body, "personal_note"));
            }
            setPrice(row, body);
            return ok(userVintageJson(row, me));
        }
        if (call.path[0].equals("user_vintages") && call.path.length >= 2) {
            JsonObject row = call.path[1].matches("\\d+") ? get("user_vintages", call.id(1)) : null;
            if (row == null || num(row, "user_id") != me) {
                return error(404, "not_found", "No such wine in your list");
            }
            return userVintageCall(call, row, me);
        }
        if (call.is("GET reviews/#") || call.is("PUT reviews/#") || call.is("DELETE reviews/#")) {
            JsonObject review = get("reviews", call.id(1));
            if (review == null || !call.method.equals("GET") && num(review, "user_id") != me) {
                return error(404, "not_found", "No such review");
            }
            if (call.method.equals("DELETE")) {
                store.get("reviews").remove(call.id(1));
                touch(get("user_vintages", num(review, "user_vintage_id")), null);
                return new Answer(204, "", null);
            }
            if (call.method.equals("PUT")) {
                setReview(review, call);
                touch(get("user_vintages", num(review, "user_vintage_id")), null);
            }
            return ok(review(review, me));
        }
        if (call.is("PUT cellar_records/#") || call.is("DELETE cellar_records/#")) {
            JsonObject record = get("cellar_records", call.id(1));
            JsonObject row = record == null ? null : get("user_vintages", num(record, "user_vintage_id"));
            if (row == null || num(row, "user_id") != me) {
                return error(404, "not_found", "No such cellar record");
            }
            if (call.method.equals("DELETE")) {
                store.get("cellar_records").remove(call.id(1));
            } else {
                record.addProperty("count", call.q("count") == null ? num(record, "count") : Long.parseLong(call.q("count")));
                record.addProperty("comment", call.q("comment"));
            }
            countCellar(row);
            return call.method.equals("DELETE") ? new Answer(204, "", null) : ok(record);
        }
        if (call.is("GET vintages/#/cellar_action")) {
            JsonObject row = userVintage(me, call.id(1), now());
            return ok(obj("vintage_id", call.id(1), "available", num(row, "cellar_count"), "history", array(cellarRecords(row))));
        }
        if (call.is("GET activities/#")) {
            JsonObject review = get("reviews", call.id(1));
            return review == null ? error(404, "not_found", "No such activity") : ok(activity(review, me));
        }
        if (call.is("GET users/*/activities") || call.is("GET users/*/rating_activities")) {
            List<JsonObject> reviews = all("reviews");
            reviews.sort(Comparator.comparing((JsonObject review) -> text(review, "created_at")).reversed());
            List<JsonObject> activities = new ArrayList<>();
            for (JsonObject review : reviews) {
                if (String.valueOf(num(review, "user_id")).equals(call.path[1])) {
                    activities.add(activity(review, me));
                }
            }
            return ok(array(page(activities, call)));
        }
        if (call.is("GET activities/#/likes") || call.is("GET activities/#/comments")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : call.path[2].equals("likes") ? likesOf(call.id(1)) : commentsOf(call.id(1))) {
                JsonObject result = item.deepCopy();
                result.add("user", user(num(item, "user_id"), me));
                items.add(result);
            }
            return ok(array(page(items, call)));
        }
        if (call.is("POST activities/#/likes")) {
            for (JsonObject like : likesOf(call.id(1))) {
                if (num(like, "user_id") == me) {
                    return error(422, "taken", "Already liked");
                }
            }
            JsonObject like = add("likes", obj("activity_id", call.id(1), "user_id", me, "created_at", now()));
            JsonObject result = like.deepCopy();
            result.add("user", user(me, me));
            return ok(result);
        }
        if (call.is("DELETE activities/#/likes") || call.is("DELETE activities/#/likes/#")) {
            store.getOrDefault("likes", new HashMap<>()).values().removeIf(like -> num(like, "activity_id") == call.id(1) && num(like, "user_id") == me
                    && (call.path.length == 3 || num(like, "id") == call.id(3)));
            return new Answer(204, "", null);
        }
        if (call.is("POST activities/#/comments") || call.is("PUT activities/#/comments/#")) {
            JsonObject comment = call.method.equals("POST") ? add("comments", obj("activity_id", call.id(1), "user_id", me, "created_at", now()))
                    : get("comments", call.id(3));
            if (comment == null || num(comment, "user_id") != me) {
                return error(404, "not_found", "No such comment");
            }
            comment.addProperty("text", call.q("text"));
            JsonObject result = comment.deepCopy();
            result.add("user", user(me, me));
            return ok(result);
        }
        if (call.is("DELETE activities/#/comments/#")) {
            JsonObject comment = get("comments", call.id(3));
            if (comment == null || num(comment, "user_id") != me) {
                return error(404, "not_found", "No such comment");
            }
            store.get("comments").remove(call.id(3));
            return new Answer(204, "", null);
        }
        if (call.is("GET activities")) {
            // The feed: the ratings of the users the signed-in user follows, and their own, newest first.
            JsonObject user = get("users", me);
            long since = call.q("since") == null ? 0 : Long.parseLong(call.q("since"));
            List<JsonObject> reviews = all("reviews");
            reviews.sort(Comparator.comparing((JsonObject review) -> text(review, "created_at")).reversed());
            List<JsonObject> feed = new ArrayList<>();
            boolean past = since == 0;
            for (JsonObject review : reviews) {
                long author = num(review, "user_id");
                if ((author == me || follows(user, author)) && past) {
                    feed.add(activity(review, me));
                }
                past |= num(review, "id") == since;
            }
            int limit = call.q("limit") == null ? 25 : Integer.parseInt(call.q("limit"));
            return ok(array(feed.subList(0, Math.min(limit, feed.size()))));
        }
        return null;
    }
}
