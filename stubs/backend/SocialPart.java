// The backend stand-in's part for the user's wines and social: the wine list, wishlist, cellar, follows,
// activities (the feed), likes and comments, stories, follow requests, featured and blocked users, reports,
// adventures, referrals, notifications and the user search (its socket is SearchSocket).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/** The wine list and its changes, the wishlist and cellar, follows, the feed and activities, likes and comments. */
final class SocialPart extends Part {
    /** The backend, whose lock guards the store; the search socket reads the users under it. */
    private final Part backend;
    private SearchSocket search;
    /** Grouped feed activities take ids of their own: this plus their newest rating's id. */
    static final long GROUP = 1_000_000_000L;

    SocialPart(Part backend) {
        super(backend);
        this.backend = backend;
    }

    @Override
    Answer answer(Call call, long me) {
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
                    // A row of another's list: the wine, its owner and their rating's activity (0: not rated).
                    JsonObject item = userVintageJson(row, me);
                    JsonObject review = item.has("review") ? get("reviews", num(item, "review_id")) : null;
                    JsonObject owner = user(num(row, "user_id"), me);
                    item.add("user_backend", owner);
                    item.add("user_image", owner.getAsJsonObject("image").get("location"));
                    item.addProperty("activity_id", review == null ? 0 : num(review, "id"));
                    if (review != null) {
                        JsonObject activity = activity(review, me);
                        item.add("statistics", activity.get("statistics"));
                        item.add("user_context", activity.get("user_context"));
                        item.add("review_rating", review.get("rating"));
                        item.addProperty("review_date", text(review, "created_at"));
                    }
                    rows.add(item);
                }
            }
            return ok(array(rows));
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
            // The viewer's entry, looked up only: opening a wine's page adds none (without one, nothing available and no history).
            JsonObject row = findUserVintage(me, call.id(1));
            return ok(obj("vintage_id", call.id(1), "available", row == null ? 0 : num(row, "cellar_count"), "history", row == null ? new JsonArray() : array(cellarRecords(row))));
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
        if (call.is("GET search")) {
            // The user search is a WebSocket (ws://.../search): the HTTP server hands the upgrade on to SearchSocket.
            try {
                search = search == null ? new SearchSocket(backend, this::searchAnswer) : search;
            } catch (java.io.IOException e) {
                return error(503, "unavailable", "No search socket");
            }
            return new Answer(307, "http://127.0.0.1:" + search.port() + "/search/" + me + (call.q("user_ids") == null ? "" : "?user_ids=" + call.q("user_ids")), null);
        }
        if (call.is("GET users/#/wishlist/share_link")) {
            JsonObject user = user(call.id(1), me);
            return user == null ? error(404, "not_found", "No such user")
                    : ok(obj("error", new JsonObject(), "share_link", "https://www.wine.example/users/" + text(user, "seo_name") + "/wishlist"));
        }
        if (call.is("GET users/featured")) {
            List<JsonObject> featured = new ArrayList<>();
            for (JsonObject other : all("users")) {
                if (other.has("featured") && other.get("featured").getAsBoolean()) {
                    featured.add(user(num(other, "id"), me));
                }
            }
            return ok(array(page(featured, call)));
        }
        if (call.is("GET users/#/follow_requests")) {
            List<JsonObject> requests = new ArrayList<>();
            for (JsonObject other : all("users")) {
                if (requested(other, call.id(1))) {
                    requests.add(user(num(other, "id"), me));
                }
            }
            return ok(array(page(requests, call)));
        }
        if (call.is("POST users/#/follow_request/accept") || call.is("POST users/#/follow_request/ignore") || call.is("DELETE users/#/follow_request")) {
            // Accept or ignore: the request of user # to follow me; delete: my own request to follow user #.
            boolean mine = call.method.equals("DELETE");
            JsonObject requester = get("users", mine ? me : call.id(1));
            if (requester == null || !requester.has("requested") || !requester.getAsJsonArray("requested").remove(new JsonPrimitive(mine ? call.id(1) : me))) {
                return error(404, "not_found", "No such follow request");
            }
            if (call.path.length == 4 && call.path[3].equals("accept")) {
                requester.getAsJsonArray("follows").add(me);
            }
            return new Answer(204, "", null);
        }
        if (call.is("GET users/#/blocked_users") || call.is("PUT users/#/blocked_users/#") || call.is("DELETE users/#/blocked_users/#")) {
            if (call.id(1) != me) {
                return error(403, "forbidden", "Not your account");
            }
            JsonObject user = get("users", me);
            if (!user.has("blocked")) {
                user.add("blocked", new JsonArray());
            }
            JsonArray blocked = user.getAsJsonArray("blocked");
            if (call.path.length == 4) {
                blocked.remove(new JsonPrimitive(call.id(3)));
                if (call.method.equals("PUT") && get("users", call.id(3)) != null) {
                    blocked.add(call.id(3));
                    user.getAsJsonArray("follows").remove(new JsonPrimitive(call.id(3)));
                }
                return new Answer(204, "", null);
            }
            List<JsonObject> users = new ArrayList<>();
            blocked.forEach(id -> users.add(user(id.getAsLong(), me)));
            return ok(array(page(users, call)));
        }
        if (call.is("GET ugc_report_types")) {
            return ok(array(all("ugc_report_types")));
        }
        if (call.is("POST ugc_reports")) {
            add("ugc_reports", obj("user_id", me, "object_type", call.q("object_type"), "object_id", call.q("object_id"), "reason", call.q("reason"), "created_at", now()));
            return new Answer(204, "", null);
        }
        if (call.is("POST referrals")) {
            // The referrer's e-mail: the one entered, else the account's.
            String email = call.q("email") != null ? call.q("email") : text(get("users", me), "email");
            JsonObject referral = add("referrals", obj("user_id", me, "email", email, "created_at", now(), "shares", 0));
            String code = Long.toString(num(referral, "id"), 36);
            referral.addProperty("short_link_code", code);
            referral.addProperty("claim_link", "https://www.wine.example/referrals/" + code);
            return ok(referral);
        }
        if (call.is("POST referrals/*/shares")) {
            for (JsonObject referral : all("referrals")) {
                if (call.path[1].equals(text(referral, "short_link_code")) && num(referral, "user_id") == me) {
                    referral.addProperty("shares", num(referral, "shares") + 1);
                    return new Answer(204, "", null);
                }
            }
            return error(404, "not_found", "No such referral");
        }
        if (call.is("GET users/#/adventures")) {
            // Every adventure of the data file, with the user's progress in it (none: not started).
            JsonArray adventures = new JsonArray();
            for (JsonObject adventure : all("adventures")) {
                JsonObject progress = get("user_adventures", call.id(1) * 1000 + num(adventure, "id"));
                adventures.add(obj("id", call.id(1) * 1000 + num(adventure, "id"), "userId", call.id(1), "adventure", adventure,
                        "progress", progress == null ? obj("status", "NOT_STARTED", "completed_challenge_ids", new JsonArray()) : progress));
            }
            return ok(obj("adventures", adventures));
        }
        if (call.is("PUT user_adventures/#")) {
            // The app names the adventure; the user's progress in it is kept as in the list above.
            JsonObject adventure = get("adventures", call.id(1));
            if (adventure == null) {
                return error(404, "not_found", "No such adventure");
            }
            long id = me * 1000 + call.id(1);
            JsonObject sent = call.json();
            JsonObject progress = get("user_adventures", id);
            if (progress == null) {
                put("user_adventures", id, progress = obj("status", "NOT_STARTED", "completed_challenge_ids", new JsonArray()));
            }
            if (sent.has("status")) {
                progress.add("status", sent.get("status"));
            }
            for (com.google.gson.JsonElement done : sent.has("completed_challenge_ids") ? sent.getAsJsonArray("completed_challenge_ids") : new JsonArray()) {
                if (!progress.getAsJsonArray("completed_challenge_ids").contains(done)) {
                    progress.getAsJsonArray("completed_challenge_ids").add(done);
                }
            }
            return ok(obj("id", id, "userId", me, "adventure", adventure, "progress", progress));
        }
        if (call.is("GET users/#/notifications")) {
            // The likes and comments of others on the user's ratings, newest first, paged by before_id.
            List<JsonObject> notifications = new ArrayList<>();
            long before = call.q("before_id") == null ? 0 : Long.parseLong(call.q("before_id"));
            for (JsonObject review : all("reviews")) {
                if (num(review, "user_id") != call.id(1)) {
                    continue;
                }
                String wine = text(vintage(num(review, "vintage_id")), "name");
                List<JsonObject> items = new ArrayList<>(likesOf(num(review, "id")));
                items.addAll(commentsOf(num(review, "id")));
                for (JsonObject item : items) {
                    boolean like = !item.has("text");
                    JsonObject from = get("users", num(item, "user_id"));
                    if (num(item, "user_id") != call.id(1) && (before == 0 || num(item, "id") < before)) {
                        String message = text(from, "alias") + (like ? " liked your rating of " : " commented on your rating of ") + wine;
                        notifications.add(obj("id", num(item, "id"), "category", "STREAM_ACTIVITY", "message", message, "formatted_message", message,
                                "created_at", text(item, "created_at"), "related_user_id", num(item, "user_id"),
                                "parameters", obj("activity_id", num(review, "id"), "activity", like ? "LIKE" : "COMMENT")));
                    }
                }
            }
            notifications.sort(Comparator.comparing((JsonObject n) -> num(n, "id")).reversed());
            int limit = call.q("limit") == null ? 50 : Integer.parseInt(call.q("limit"));
            return ok(array(notifications.subList(0, Math.min(limit, notifications.size()))));
        }
        if (call.is("POST stories")) {
            String created = now();
            JsonObject story = add("stories", obj("user_id", me, "text", call.q("text"), "created_at", created));
            story.addProperty("activity_id", ids.incrementAndGet());
            return ok(story(story, me));
        }
        if (call.is("GET stories/#") || call.is("PUT stories/#") || call.is("DELETE stories/#")) {
            JsonObject story = get("stories", call.id(1));
            if (story == null || !call.method.equals("GET") && num(story, "user_id") != me) {
                return error(404, "not_found", "No such story");
            }
            if (call.method.equals("DELETE")) {
                store.get("stories").remove(call.id(1));
            } else if (call.method.equals("PUT")) {
                story.addProperty("text", call.q("text"));
            }
            return call.method.equals("GET") ? ok(story(story, me)) : new Answer(204, "", null);
        }
        if (call.is("GET users/#/stories")) {
            List<JsonObject> stories = new ArrayList<>();
            for (JsonObject story : all("stories")) {
                if (num(story, "user_id") == call.id(1)) {
                    stories.add(0, story(story, me));
                }
            }
            return ok(array(page(stories, call)));
        }
        if (call.is("GET activities")) {
            // The feed: the ratings of the users the signed-in user follows, and their own, newest first; one user's
            // ratings of one day that follow each other come as one grouped activity (id GROUP + its newest rating's).
            JsonObject user = get("users", me);
            long since = call.q("since") == null ? 0 : Long.parseLong(call.q("since"));
            List<JsonObject> reviews = all("reviews");
            reviews.sort(Comparator.comparing((JsonObject review) -> text(review, "created_at")).reversed());
            List<JsonObject> feed = new ArrayList<>();
            boolean past = since == 0;
            for (JsonObject review : reviews) {
                long author = num(review, "user_id");
                if (author != me && !follows(user, author)) {
                    continue;
                }
                JsonObject last = feed.isEmpty() ? null : feed.get(feed.size() - 1);
                boolean sameDay = last != null && num(last, "subject_id") == author
                        && text(last, "occurred_at").substring(0, 10).equals(text(review, "created_at").substring(0, 10));
                if (sameDay && !text(last, "object_type").equals("grouped")) {
                    feed.set(feed.size() - 1, last = obj("id", GROUP + num(last, "id"), "object_type", "grouped", "object_id", GROUP + num(last, "id"), "subject_id", author,
                            "subject", last.get("subject"), "user", last.get("user"), "occurred_at", text(last, "occurred_at"),
                            "created_at", text(last, "created_at"), "object", obj("activity_items", array(List.of(last)))));
                }
                if (sameDay) {
                    last.getAsJsonObject("object").getAsJsonArray("activity_items").add(activity(review, me));
                } else {
                    feed.add(activity(review, me));
                }
            }
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject activity : feed) {
                if (past) {
                    page.add(activity);
                }
                past |= num(activity, "id") == since;
            }
            int limit = call.q("limit") == null ? 25 : Integer.parseInt(call.q("limit"));
            return ok(array(page.subList(0, Math.min(limit, page.size()))));
        }
        return null;
    }

    /** A story with its picture and its activity (the feed item that carries its likes and comments). */
    JsonObject story(JsonObject story, long me) {
        long id = num(story, "id");
        long activity = num(story, "activity_id");
        return obj("id", id, "userId", num(story, "user_id"), "text", text(story, "text"), "image_id", "story-" + id, "image", image("story-" + id),
                "activity", obj("id", activity, "object_type", "story", "object_id", id, "subject_id", num(story, "user_id"),
                        "subject", user(num(story, "user_id"), me), "user", user(num(story, "user_id"), me), "occurred_at", text(story, "created_at"),
                        "created_at", text(story, "created_at"), "statistics", activityStatistics(activity)));
    }

    /** Whether the user has asked to follow the user of that id (a private profile's pending request). */
    private static boolean requested(JsonObject user, long id) {
        return user.has("requested") && user.getAsJsonArray("requested").contains(new JsonPrimitive(id));
    }

    /**
     * The search socket's answer to a search ({"id", "payload": {"search", "limit", "offset"}}) of the user whom the socket's
     * path names ("/search/{viewer}?user_ids=...", the users to rank first).
     */
    private JsonObject searchAnswer(String target, JsonObject request) {
        long viewer = Long.parseLong(target.split("[/?]")[2]);
        List<Long> first = new ArrayList<>();
        int query = target.indexOf("user_ids=");
        if (query >= 0) {
            for (String id : target.substring(query + 9).split("(,|%2C)")) {
                first.add(Long.parseLong(id));
            }
        }
        JsonObject search = request.getAsJsonObject("payload");
        return obj("id", request.get("id"), "payload", obj("users", array(searchUsers(search.get("search").getAsString(),
                first, search.get("offset").getAsInt(), search.get("limit").getAsInt(), viewer))));
    }

    /** The users whose alias or name holds every word of the query (a leading @ aside), those in first first, as the viewer relates to them. */
    List<JsonObject> searchUsers(String query, List<Long> first, int offset, int limit, long viewer) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : all("users")) {
            String names = (text(other, "alias") + " " + text(other, "first_name") + " " + text(other, "last_name")).toLowerCase(java.util.Locale.ROOT);
            boolean match = true;
            for (String word : query.replaceFirst("^@", "").toLowerCase(java.util.Locale.ROOT).trim().split("\\s+")) {
                match &= names.contains(word);
            }
            if (match) {
                JsonObject user = user(num(other, "id"), viewer);
                JsonObject statistics = user.getAsJsonObject("statistics");
                JsonObject relationship = user.getAsJsonObject("relationship");
                relationship.addProperty("id", num(other, "id"));
                relationship.addProperty("follow_requested", get("users", viewer) != null && requested(get("users", viewer), num(other, "id")));
                found.add(obj("id", num(other, "id"), "alias", text(user, "alias"), "image", user.get("image"), "visibility", text(user, "visibility"),
                        "user_statistics", obj("ratings_count", num(statistics, "ratings_count"), "followers_count", num(statistics, "followers_count")),
                        "user_relationship", relationship));
            }
        }
        found.sort(Comparator.comparing((JsonObject user) -> !first.contains(num(user, "id"))));
        return found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
    }
}
