// The backend stand-in's part for the user's wines and social: the wine list, wishlist, cellar, follows,
// activities (the feed), likes and comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/** The wine list and its changes, the wishlist and cellar, follows, the feed and activities, likes and comments. */
final class SocialPart extends Part {
    SocialPart(Part backend) {
        super(backend);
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
                    rows.add(userVintageJson(row, me));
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
