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
        return add("user_vintages", obj("user_id", userId, "vintage_id", vintageId, "created_at", createdAt, "cellar_count", 0));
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
        JsonObject result = obj("id", id, "name", text(get("wineries", num(wine, "winery_id")), "name") + " " + text(wine, "name") + " " + text(vintage, "year"),
                "year", text(vintage, "year"), "wine_id", num(vintage, "wine_id"), "wine", wine(num(vintage, "wine_id")), "image", image("label-" + id),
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
                    if (!part.isEmpty()) {
                        values.add(part);
                    }
                }
            }
            return values;
        }

        /** True when the request is "METHOD a/b/c", where # matches any one segment. */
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
                if (!want[i].equals("#") && !want[i].equals(path[i])) {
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
            answer = wines(call, me);
        }
        if (answer == null) {
            answer = social(call, me);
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
        if (call.is("GET users/#") || call.is("PUT users/#/settings")) {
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
        if (call.is("GET users/#/roles")) {
            return ok(new JsonArray());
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
        if (call.is("GET explore")) {
            return explore(call);
        }
        return null;
    }

    /** The vintages whose name (winery, wine and year) holds every typed word. */
    private List<JsonObject> search(String query) {
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : all("vintages")) {
            JsonObject vintage = vintage(num(row, "id"));
            boolean match = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                match &= text(vintage, "name").toLowerCase(Locale.ROOT).contains(word);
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
            order = Comparator.comparingDouble(match -> match.get("price").isJsonNull() ? Double.MAX_VALUE : match.getAsJsonObject("price").get("amount").getAsDouble());
        }
        matches.sort("asc".equals(call.q("order")) ? order : order.reversed());
        return ok(obj("records_matched", matches.size(), "matches", array(page(matches, call))));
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
        JsonObject merchant = get("merchants", merchantId);
        for (JsonElement line : merchant == null ? new JsonArray() : merchant.getAsJsonArray("stock")) {
            if (num(line.getAsJsonObject(), "vintage_id") == vintageId) {
                return true;
            }
        }
        return false;
    }

    private Answer social(Call call, long me) {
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
