// One part of the backend stand-in (see Backend): the store that every part shares, the JSON that the app reads,
// and the request and answer types. Each area of the app has its routes in a part of its own (AccountPart, ...).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** The shared store and helpers of the backend's parts; a part answers the calls of one area of the app. */
abstract class Part {
    /** One placeholder picture (a 1x1 wine-red PNG) for every label and user image. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPolrMHAAIgAOmuLOJSAAAAAElFTkSuQmCC");

    final Gson gson;
    final AtomicLong ids;
    /** Catalogue sections by name, each by id (countries by code). */
    final Map<String, Map<Object, JsonObject>> store;
    final Map<String, Long> tokens;
    final Map<String, Long> refreshTokens;
    /** The server's port, for the addresses of the pictures. */
    final AtomicInteger port;

    /** The first part (the backend) makes the store. */
    Part() {
        gson = new Gson();
        ids = new AtomicLong(100000);
        store = new HashMap<>();
        tokens = new HashMap<>();
        refreshTokens = new HashMap<>();
        port = new AtomicInteger();
    }

    /** Every other part shares the backend's store. */
    Part(Part backend) {
        gson = backend.gson;
        ids = backend.ids;
        store = backend.store;
        tokens = backend.tokens;
        refreshTokens = backend.refreshTokens;
        port = backend.port;
    }

    /** The answer to a call with a valid token (of the user me), or null when this part has no route for it. */
    abstract Answer answer(Call call, long me);

    void put(String section, Object key, JsonObject row) {
        store.computeIfAbsent(section, k -> new LinkedHashMap<>()).put(key, row);
    }

    JsonObject get(String section, Object key) {
        return store.getOrDefault(section, new HashMap<>()).get(key);
    }

    List<JsonObject> all(String section) {
        return new ArrayList<>(store.getOrDefault(section, new HashMap<>()).values());
    }

    /** The user's notification settings: the data file's types with their default deliveries, kept on the user once changed. */
    synchronized JsonArray notificationSettings(JsonObject user) {
        if (!user.has("notification_settings")) {
            user.add("notification_settings", array(all("notification_types")).deepCopy());
        }
        return user.getAsJsonArray("notification_settings");
    }

    /** The user's setting of one notification type (null when the data file has no such type). */
    JsonObject notificationSetting(JsonObject user, long typeId) {
        for (JsonElement setting : notificationSettings(user)) {
            if (num(setting.getAsJsonObject(), "type_id") == typeId) {
                return setting.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores row under a new id and returns it. */
    JsonObject add(String section, JsonObject row) {
        long id = ids.incrementAndGet();
        row.addProperty("id", id);
        put(section, id, row);
        return row;
    }

    static long num(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsLong() : 0L;
    }

    static String text(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : null;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new com.google.gson.JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new com.google.gson.JsonPrimitive((Boolean) value) : new com.google.gson.JsonPrimitive(value.toString()));
        }
        return object;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The user's entry for a vintage (their wine list row), made on first use. */
    synchronized JsonObject userVintage(long userId, long vintageId, String createdAt) {
        JsonObject row = findUserVintage(userId, vintageId);
        if (row != null) {
            return row;
        }
        return touch(add("user_vintages", obj("user_id", userId, "vintage_id", vintageId, "created_at", createdAt, "cellar_count", 0)), createdAt);
    }

    /** A user's entry of a vintage, looked up only; null for none. */
    JsonObject findUserVintage(long userId, long vintageId) {
        for (JsonObject row : all("user_vintages")) {
            if (num(row, "user_id") == userId && num(row, "vintage_id") == vintageId) {
                return row;
            }
        }
        return null;
    }

    /** Marks a user's entry as changed at the given moment (now when null), for the app's sync of changes. */
    static JsonObject touch(JsonObject row, String at) {
        row.addProperty("updated_at", at == null ? now() : at);
        return row;
    }

    static long seconds(String at) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(at).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    JsonObject image(String name) {
        String url = "http://127.0.0.1:" + port.get() + "/images/" + name + ".png";
        return obj("location", url, "variations", obj("small", url, "small_square", url, "medium", url, "medium_square", url, "large", url, "bottle_large", url));
    }

    JsonObject region(long id) {
        JsonObject region = get("regions", id);
        if (region == null) {
            return null;
        }
        JsonObject country = get("countries", text(region, "country"));
        return obj("id", id, "name", text(region, "name"), "country", text(region, "country"),
                "background_image", image("region-" + id), "country_name", country == null ? null : text(country, "name"));
    }

    JsonObject winery(long id) {
        JsonObject winery = get("wineries", id);
        return winery == null ? null : obj("id", id, "name", text(winery, "name"), "region_id", num(winery, "region_id"),
                "region", region(num(winery, "region_id")), "background_image", image("winery-" + id));
    }

    JsonObject wine(long id) {
        JsonObject wine = get("wines", id);
        return obj("id", id, "name", text(wine, "name"), "winery_id", num(wine, "winery_id"), "region_id", num(wine, "region_id"),
                "style_id", num(wine, "style_id"), "type_id", num(wine, "type_id"), "grapes", wine.get("grapes"),
                "winery", winery(num(wine, "winery_id")), "region", region(num(wine, "region_id")), "image", image("wine-" + id));
    }

    /** A vintage with its wine, statistics from the catalogue's count and every stored review, and its price. */
    JsonObject vintage(long id) {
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
                "year", text(vintage, "year"), "seo_name", seo(text(wine, "name")), "wine_id", num(vintage, "wine_id"), "wine", wine(num(vintage, "wine_id")), "image", image("label-" + id),
                "statistics", obj("ratings_average", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0, "ratings_count", count, "status", "Normal"));
        JsonObject offer = cheapest(id);
        if (offer != null) {
            result.add("price", price(offer));
        }
        return result;
    }

    /** The cheapest stock line of a vintage among the merchants, with its merchant, or null. */
    JsonObject cheapest(long vintageId) {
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

    JsonObject price(JsonObject offer) {
        return obj("id", num(offer, "merchant_id") * 10000 + num(offer, "vintage_id"), "amount", offer.get("price").getAsDouble(),
                "currency", text(offer, "currency"), "type", "vc", "merchant_id", num(offer, "merchant_id"), "bottle_quantity", 1);
    }

    JsonObject user(long id, Long viewer) {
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
        int stories = 0;
        for (JsonObject story : all("stories")) {
            stories += num(story, "user_id") == id ? 1 : 0;
        }
        // No rank history is kept: the previous rank is the present one.
        int rank = rank(user, ranked(text(user, "country")));
        JsonObject result = obj("id", id, "alias", text(user, "alias"), "seo_name", seo(text(user, "alias")),
                "first_name", text(user, "first_name"), "last_name", text(user, "last_name"), "language", text(user, "language"),
                "image", user.has("image") ? user.get("image") : image("user-" + id), "visibility", "all",
                "statistics", obj("followers_count", followers, "followings_count", user.getAsJsonArray("follows").size(), "ratings_count", ratings,
                        "reviews_count", ratings, "wishlist_count", wishlist, "user_vintages_count", entries, "activity_stories_count", stories),
                "ranking", obj("rank", rank, "previous_rank", rank));
        if (viewer != null && viewer == id) {
            result.addProperty("email", text(user, "email"));
            result.addProperty("purchase_order_count", store.getOrDefault("purchase_orders", new HashMap<>()).values().stream().filter(order -> num(order, "user_id") == id).count());
        }
        if (viewer != null) {
            JsonObject me = get("users", viewer);
            result.add("relationship", obj("is_followed_by_me", me != null && follows(me, id), "is_following_me", follows(user, viewer)));
        }
        return result;
    }

    /** The users of a country (all users for null) in rank order: the most ratings first, the earlier id first on a tie. */
    List<JsonObject> ranked(String country) {
        return ranked(country, null);
    }

    /** As ranked(country), counting only the ratings of wines of the style when one is given. */
    List<JsonObject> ranked(String country, Long styleId) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : all("users")) {
            if (country == null || country.equalsIgnoreCase(text(user, "country"))) {
                users.add(user);
            }
        }
        Map<Long, Integer> ratings = new HashMap<>();
        for (JsonObject review : all("reviews")) {
            if (styleId == null || num(get("wines", num(get("vintages", num(review, "vintage_id")), "wine_id")), "style_id") == styleId) {
                ratings.merge(num(review, "user_id"), 1, Integer::sum);
            }
        }
        users.sort((a, b) -> ratings.getOrDefault(num(a, "id"), 0).equals(ratings.getOrDefault(num(b, "id"), 0))
                ? Long.compare(num(a, "id"), num(b, "id")) : ratings.getOrDefault(num(b, "id"), 0) - ratings.getOrDefault(num(a, "id"), 0));
        return users;
    }

    /** The user and the users they follow (their friends) in rank order, counting the ratings of the style's wines when one is given. */
    List<JsonObject> friendsRanked(JsonObject user, Long styleId) {
        List<JsonObject> friends = ranked(null, styleId);
        friends.removeIf(other -> other != user && !follows(user, num(other, "id")));
        return friends;
    }

    /** A page's seo name: the name in lower case with hyphens for spaces. */
    static String seo(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    /** The user's place in ranked users, from 1 (0 when not among them). */
    static int rank(JsonObject user, List<JsonObject> ranked) {
        return ranked.indexOf(user) + 1;
    }

    static boolean follows(JsonObject user, long id) {
        for (JsonElement followed : user.getAsJsonArray("follows")) {
            if (followed.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    JsonObject review(JsonObject review, Long viewer) {
        return obj("id", num(review, "id"), "rating", review.get("rating"), "note", text(review, "note"), "language", language(review),
                "created_at", text(review, "created_at"), "vintageId", num(review, "vintage_id"), "userId", num(review, "user_id"),
                "user_vintage_id", num(review, "user_vintage_id"), "activityId", num(review, "id"),
                "user", user(num(review, "user_id"), viewer), "vintage", vintage(num(review, "vintage_id")),
                "activity", obj("id", num(review, "id"), "statistics", activityStatistics(num(review, "id"))));
    }

    /** A review's language: the data file's, else English (the app sends none with a review). */
    static String language(JsonObject review) {
        return review.has("language") ? text(review, "language") : "en";
    }

    JsonObject userVintageJson(JsonObject row, Long viewer) {
        JsonObject result = row.deepCopy();
        result.add("vintage", vintage(num(row, "vintage_id")));
        JsonObject review = get("reviews", num(row, "review_id"));
        if (review == null) {
            review = reviewOf(row);
        }
        if (review != null) {
            result.addProperty("review_id", num(review, "id"));
            result.add("review", obj("id", num(review, "id"), "rating", review.get("rating"), "note", text(review, "note"),
                    "created_at", text(review, "created_at"), "vintageId", num(review, "vintage_id"), "userId", num(review, "user_id"),
                    "user_vintage_id", num(row, "id"), "language", language(review)));
        }
        result.remove("price_amount");
        if (row.has("price_amount")) {
            result.add("price", obj("amount", row.get("price_amount"), "currency", text(row, "price_currency"), "bottle_quantity", 1));
        }
        return result;
    }

    JsonObject activityStatistics(long activityId) {
        return obj("likes_count", likesOf(activityId).size(), "comments_count", commentsOf(activityId).size());
    }

    List<JsonObject> likesOf(long activityId) {
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject like : all("likes")) {
            if (num(like, "activity_id") == activityId) {
                likes.add(like);
            }
        }
        return likes;
    }

    List<JsonObject> commentsOf(long activityId) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : all("comments")) {
            if (num(comment, "activity_id") == activityId) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /** A rating's activity: the rated user vintage (object) by its user (subject). */
    JsonObject activity(JsonObject review, Long viewer) {
        long id = num(review, "id");
        Long likeId = null;
        for (JsonObject like : likesOf(id)) {
            likeId = viewer != null && num(like, "user_id") == viewer ? Long.valueOf(num(like, "id")) : likeId;
        }
        JsonObject row = get("user_vintages", num(review, "user_vintage_id"));
        return obj("id", id, "verb", "reviewed", "object_type", "user_vintage", "object_id", num(row, "id"),
                "subject_id", num(review, "user_id"), "subject", user(num(review, "user_id"), viewer), "user", user(num(review, "user_id"), viewer),
                "occurred_at", text(review, "created_at"), "created_at", text(review, "created_at"),
                "statistics", activityStatistics(id), "user_context", obj("id", id, "like_id", likeId),
                "object", userVintageJson(row, viewer));
    }

    /** One request: method, path below /api/ in segments, query and form fields, body, the token's user. */
    static final class Call {
        String method;
        String[] path;
        final Map<String, List<String>> query = new HashMap<>();
        String body;
        /** The body as sent (a multipart upload's picture). */
        byte[] bytes;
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
    static final class Answer {
        final int status;
        final String body;
        final byte[] bytes;

        Answer(int status, String body, byte[] bytes) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
        }
    }

    Answer ok(Object json) {
        return new Answer(200, json instanceof String ? (String) json : gson.toJson(json instanceof JsonElement ? (JsonElement) json : gson.toJsonTree(json)), null);
    }

    static Answer error(int status, String code, String message) {
        return new Answer(status, "{\"error\":{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}}", null);
    }

    /** The offset/limit (or page/per_page) window of a list. */
    static <T> List<T> page(List<T> items, Call call) {
        int limit = call.q("limit") != null ? Integer.parseInt(call.q("limit")) : call.q("per_page") != null ? Integer.parseInt(call.q("per_page")) : 25;
        int offset = call.q("offset") != null ? Integer.parseInt(call.q("offset"))
                : call.q("page") != null ? Math.max(0, Integer.parseInt(call.q("page")) - 1) * limit
                : call.q("start") != null ? Integer.parseInt(call.q("start")) : 0;
        return items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
    }

    static boolean ships(JsonObject merchant, String country) {
        return merchant != null && (country == null || merchant.getAsJsonObject("shipping").getAsJsonArray("countries").contains(new com.google.gson.JsonPrimitive(country.toLowerCase(Locale.ROOT))));
    }

    /** A merchant; status 3: it sells through the app's carts (POST carts). */
    JsonObject merchant(JsonObject merchant) {
        return obj("id", num(merchant, "id"), "name", text(merchant, "name"), "country", text(merchant, "country"), "status", 3,
                "image", image("merchant-" + num(merchant, "id")), "shipping_estimate", merchant.getAsJsonObject("shipping").get("days").getAsInt() + " days");
    }

    boolean sells(long merchantId, long vintageId) {
        return stockLine(merchantId, vintageId) != null;
    }

    /** The merchant's stock line of the vintage (its price and quantity), or null. */
    JsonObject stockLine(long merchantId, long vintageId) {
        JsonObject merchant = get("merchants", merchantId);
        for (JsonElement line : merchant == null ? new JsonArray() : merchant.getAsJsonArray("stock")) {
            if (num(line.getAsJsonObject(), "vintage_id") == vintageId) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    static void setReview(JsonObject review, Call call) {
        if (call.q("rating") != null) {
            review.addProperty("rating", Float.parseFloat(call.q("rating")));
        }
        if (call.q("note") != null) {
            review.addProperty("note", call.q("note"));
        }
    }

    static void setPrice(JsonObject row, JsonObject body) {
        JsonObject price = body.has("price") && body.get("price").isJsonObject() ? body.getAsJsonObject("price") : null;
        if (price != null && price.has("amount")) {
            row.add("price_amount", price.get("amount"));
            row.addProperty("price_currency", text(price, "currency"));
        }
    }

    /** The rating of a wine list entry, or null. */
    JsonObject reviewOf(JsonObject row) {
        JsonObject review = null;
        for (JsonObject candidate : all("reviews")) {
            review = num(candidate, "user_vintage_id") == num(row, "id") ? candidate : review;
        }
        return review;
    }

    List<JsonObject> cellarRecords(JsonObject row) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : all("cellar_records")) {
            if (num(record, "user_vintage_id") == num(row, "id")) {
                records.add(record);
            }
        }
        return records;
    }

    /** The bottles in the cellar: those added less those drunk. */
    void countCellar(JsonObject row) {
        long count = 0;
        for (JsonObject record : cellarRecords(row)) {
            count += "consume".equals(text(record, "type")) ? -num(record, "count") : num(record, "count");
        }
        touch(row, null).addProperty("cellar_count", Math.max(0, count));
    }
}
