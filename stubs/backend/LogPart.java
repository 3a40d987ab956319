// The backend stand-in's part for scanning and logging wines: the user's entries (ratings, reviews, prices,
// notes, wishlist, cellar) as the wine is logged.
package backend;

import com.google.gson.JsonObject;

/** The user's entry for a vintage (made on first use) and the calls on it: review, wishlist, note, price, cellar. */
final class LogPart extends Part {
    LogPart(Part backend) {
        super(backend);
    }

    @Override
    Answer answer(Call call, long me) {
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
}
