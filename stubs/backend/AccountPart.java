// The backend stand-in's part for the start and the account: sign-in, sign-up, the user and settings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;

/** Sign-in (OAuth grants), sign-up, guest accounts, login links, and the signed-in user's account and settings. */
final class AccountPart extends Part {
    AccountPart(Part backend) {
        super(backend);
    }

    /** The calls that need no token: sign-in, sign-up, the existence check and login links; null for the others. */
    Answer open(Call call) {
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
            // A guest's address is on the placeholder domain that the app's session recovery looks for; it signs in with no password.
            JsonObject body = call.json();
            String email = text(body, "email") != null ? text(body, "email") : "guest-" + (ids.get() + 1) + "@mailhost.example";
            JsonObject user = add("users", obj("alias", "Guest", "email", email, "password", text(body, "password") != null ? text(body, "password") : "",
                    "follows", new JsonArray(), "guest", true));
            return ok(user(num(user, "id"), num(user, "id")));
        }
        if (call.is("POST login_links")) {
            // The e-mailed link carries a token of its own (no mail server: the link is kept as the sent mail).
            JsonObject user = userByEmail(call.q("username"));
            if (user != null) {
                String access = UUID.randomUUID().toString();
                String refresh = UUID.randomUUID().toString();
                tokens.put(access, num(user, "id"));
                refreshTokens.put(refresh, num(user, "id"));
                add("mails", obj("to", text(user, "email"), "text",
                        "https://www.wine.example/login?access_token=" + access + "&refresh_token=" + refresh + "&expires_in=86400"));
            }
            return new Answer(204, "", null);
        }
        if (call.is("GET email_validations")) {
            return new Answer(204, "", null);
        }
        if (call.is("GET countries/*/email_subscription")) {
            // Sign-up offers the deals e-mails where there are deals: the data file has the deals type (8) and a merchant ships there.
            String country = call.path[1].toLowerCase(java.util.Locale.ROOT);
            if (get("countries", country) == null) {
                return error(404, "not_found", "No such country");
            }
            boolean shipped = all("merchants").stream().anyMatch(merchant -> ships(merchant, country));
            return ok(obj("show_subscription_check_box", shipped && get("notification_types", 8L) != null));
        }
        return null;
    }

    @Override
    Answer answer(Call call, long me) {
        if (call.is("POST oauth2/logout")) {
            tokens.values().removeIf(id -> id == me);
            return new Answer(204, "", null);
        }
        if (call.is("GET users/me")) {
            return ok(account(me, me));
        }
        if (call.is("POST users/me/merge")) {
            return merge(call, me);
        }
        if (call.is("DELETE users/#")) {
            if (call.id(1) != me) {
                return error(403, "forbidden", "Not your account");
            }
            // The account goes with its wine list and ratings.
            store.get("users").remove(me);
            store.getOrDefault("reviews", new java.util.HashMap<>()).values().removeIf(row -> num(row, "user_id") == me);
            store.getOrDefault("user_vintages", new java.util.HashMap<>()).values().removeIf(row -> num(row, "user_id") == me);
            tokens.values().removeIf(id -> id == me);
            refreshTokens.values().removeIf(id -> id == me);
            return new Answer(204, "", null);
        }
        if (call.is("POST social_networks/*") || call.is("DELETE social_networks/*")) {
            JsonObject user = get("users", me);
            if (!user.has("social_networks")) {
                user.add("social_networks", new JsonObject());
            }
            if (call.method.equals("DELETE") && !user.getAsJsonObject("social_networks").has(call.path[1])) {
                return error(404, "not_connected", "No " + call.path[1] + " account is connected");
            }
            if (call.method.equals("DELETE")) {
                user.getAsJsonObject("social_networks").remove(call.path[1]);
            } else {
                user.getAsJsonObject("social_networks").add(call.path[1], obj("token", call.q("access_token")));
            }
            return new Answer(204, "", null);
        }
        if (call.is("GET users/*") && !call.path[1].equals("featured") || call.is("PUT users/#/settings")) {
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
                    // A sent picture or background (Base64) is kept as a new picture of the user's, at an address of its own.
                    boolean picture = field.getKey().matches("image|background_image") && !field.getValue().isJsonNull();
                    user.add(field.getKey(), picture ? newPicture(num(user, "id"), field.getKey()) : field.getValue());
                }
                if (call.json().has("password") && user.has("guest")) {
                    // A guest who signs up becomes a registered user, named as sign-up names one.
                    user.remove("guest");
                    user.addProperty("alias", alias(text(user, "first_name"), text(user, "last_name"), text(user, "email")));
                }
                subscribeToDeals(user, call.json(), "subscribe_me");
            }
            return ok(account(num(user, "id"), me));
        }
        if (call.is("PUT users/#/image")) {
            if (call.id(1) != me) {
                return error(403, "forbidden", "Not your account");
            }
            // The uploaded profile picture (multipart "image") is kept as the user's picture, at an address of its own.
            if (LogPart.part(call, "image") == null) {
                return error(422, "invalid", "A picture is needed");
            }
            get("users", me).add("image", newPicture(me, "image"));
            return ok(account(me, me));
        }
        if (call.is("POST users/#/photo/delete") || call.is("POST users/#/background_image/delete")) {
            if (call.id(1) != me) {
                return error(403, "forbidden", "Not your account");
            }
            // The removed picture or background: the account answers none.
            get("users", me).add(call.path[2].equals("photo") ? "image" : "background_image", JsonNull.INSTANCE);
            return new Answer(204, "", null);
        }
        if (call.is("GET users/#/notification_settings")) {
            JsonObject user = get("users", call.id(1));
            return user == null ? error(404, "not_found", "No such user") : ok(notificationSettings(user));
        }
        if (call.is("PUT users/#/notification_settings")) {
            JsonObject user = get("users", call.id(1));
            if (user == null || num(user, "id") != me) {
                return error(403, "forbidden", "Not your account");
            }
            // Each sent type's deliveries replace the stored ones; a type the data file lacks is refused.
            for (JsonElement sent : JsonParser.parseString(call.body).getAsJsonArray()) {
                JsonObject stored = notificationSetting(user, num(sent.getAsJsonObject(), "type_id"));
                if (stored == null) {
                    return error(422, "unknown_type", "No such notification type");
                }
                stored.add("deliver_email", sent.getAsJsonObject().get("deliver_email"));
                stored.add("deliver_device", sent.getAsJsonObject().get("deliver_device"));
            }
            return ok(notificationSettings(user));
        }
        return null;
    }

    /**
     * A guest who signed in to an account (me): the guest's entries, named by the guest's access token. merge=0 combines
     * (the guest's wine list entries, with their ratings, wishlist and cellar, become mine; where I have an entry of the
     * same vintage, mine keeps what it has and takes the rest from the guest's), merge=1 discards them. Either way the
     * guest account is gone afterwards, so its token is refused from then on, as is a token that names no guest.
     */
    private Answer merge(Call call, long me) {
        Long guestId = call.q("guest_token") == null ? null : tokens.get(call.q("guest_token"));
        JsonObject guest = guestId == null ? null : get("users", guestId);
        if (guest == null || !guest.has("guest") || guestId == me) {
            return error(404, "unknown_guest", "No guest account with this token");
        }
        if (!"0".equals(call.q("merge")) && !"1".equals(call.q("merge"))) {
            return error(422, "invalid", "merge is 0 (combine) or 1 (discard)");
        }
        boolean combine = "0".equals(call.q("merge"));
        for (JsonObject row : all("user_vintages")) {
            if (num(row, "user_id") != guestId) {
                continue;
            }
            JsonObject mine = combine && !row.has("deleted_at") && row.has("vintage_id") && !row.get("vintage_id").isJsonNull()
                    ? findUserVintage(me, num(row, "vintage_id")) : null;
            mine = mine != null && mine.has("deleted_at") ? null : mine;
            JsonObject review = reviewOf(row);
            if (!combine || row.has("deleted_at")) {
                // Discarded: the entry goes with its rating and cellar records.
                store.get("user_vintages").remove(num(row, "id"));
                if (review != null) {
                    store.get("reviews").remove(num(review, "id"));
                }
                for (JsonObject record : cellarRecords(row)) {
                    store.get("cellar_records").remove(num(record, "id"));
                }
            } else if (mine == null) {
                // The entry becomes mine as it is.
                touch(row, null).addProperty("user_id", me);
                if (review != null) {
                    review.addProperty("user_id", me);
                }
            } else {
                // I hold the vintage already: my entry keeps its own and takes what it lacks from the guest's.
                for (String field : new String[] {"wishlisted_at", "personal_note", "price_amount", "price_currency", "drinking_window", "structure", "scan_location"}) {
                    if (!mine.has(field) && row.has(field)) {
                        mine.add(field, row.get(field));
                    }
                }
                if (review != null && reviewOf(mine) == null) {
                    review.addProperty("user_id", me);
                    review.addProperty("user_vintage_id", num(mine, "id"));
                    mine.addProperty("review_id", num(review, "id"));
                } else if (review != null) {
                    store.get("reviews").remove(num(review, "id"));
                }
                for (JsonObject record : cellarRecords(row)) {
                    record.addProperty("user_vintage_id", num(mine, "id"));
                }
                store.get("user_vintages").remove(num(row, "id"));
                countCellar(mine);
            }
        }
        store.get("users").remove(guestId);
        tokens.values().removeIf(id -> id.equals(guestId));
        refreshTokens.values().removeIf(id -> id.equals(guestId));
        return new Answer(204, "", null);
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
            if (user == null) {
                // The app's old sign-up tries the new e-mail first and goes on to the profile on any code but a wrong password.
                return error(401, "non_existing_user", "No account with this e-mail");
            }
            if (!String.valueOf(call.q("password")).equals(text(user, "password"))) {
                return error(401, "invalid_credentials", "Wrong e-mail or password");
            }
            userId = num(user, "id");
        } else if ("refresh_token".equals(call.q("grant_type"))) {
            userId = refreshTokens.remove(call.q("refresh_token"));
        } else if ("session_recovery".equals(call.q("grant_type"))) {
            // A registered user signed out by the app without meaning to gets the session back by e-mail.
            JsonObject user = userByEmail(call.q("username"));
            userId = user == null || user.has("guest") ? null : num(user, "id");
        } else if ("client_credentials".equals(call.q("grant_type"))) {
            // The app's own token before sign-in: it names no user, so only the calls that need none take it.
            return ok(obj("access_token", UUID.randomUUID().toString(), "token_type", "bearer", "expires_in", 3600));
        } else if ("social".equals(call.q("grant_type"))) {
            // Google and Facebook can't be asked here: the account whose connected network has this id or token, or
            // (Google, whose id is the account's e-mail) the user with that e-mail; none is 403, which sends the app to sign-up.
            for (JsonObject user : all("users")) {
                JsonObject networks = user.has("social_networks") ? user.getAsJsonObject("social_networks") : new JsonObject();
                JsonObject linked = networks.has(call.q("network")) ? networks.getAsJsonObject(call.q("network")) : new JsonObject();
                boolean google = "google".equals(call.q("network")) && call.q("social_id") != null && call.q("social_id").equalsIgnoreCase(text(user, "email"));
                boolean same = call.q("social_id") != null && call.q("social_id").equals(text(linked, "id")) || call.q("social_token") != null && call.q("social_token").equals(text(linked, "token"));
                userId = google || same ? (Long) num(user, "id") : userId;
            }
            if (userId == null) {
                return error(403, "not_connected", "No account is connected to this " + call.q("network") + " account");
            }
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

    /** The signed-in user's own account: the user with the profile that settings shows (address, privacy, bio). */
    private JsonObject account(long id, long me) {
        JsonObject user = get("users", id);
        JsonObject result = user(id, me);
        if (id == me && user != null) {
            JsonObject address = user.has("address") ? user.getAsJsonObject("address") : obj("country", text(user, "country"), "state", text(user, "state"));
            result.add("address", address);
            result.addProperty("visibility", text(user, "visibility") != null ? text(user, "visibility") : "all");
            result.addProperty("bio", text(user, "bio"));
            result.addProperty("website", text(user, "website"));
            result.add("background_image", user.get("background_image"));
        } else if (user != null) {
            // Another user's profile shows only the country of the address (the ranking's "Rank in").
            result.add("address", obj("country", text(user, "country")));
        }
        return result;
    }

    /** The offers ticked at sign-up (a guest's too) are the deals notifications' (type 8) e-mails. */
    private void subscribeToDeals(JsonObject user, JsonObject body, String field) {
        JsonObject deals = notificationSetting(user, 8);
        if (deals != null && body.has(field) && body.get(field).getAsBoolean()) {
            deals.addProperty("deliver_email", true);
        }
    }

    private Answer signUp(JsonObject body) {
        String email = text(body, "email");
        if (email == null || !email.contains("@") || text(body, "password") == null || text(body, "password").isEmpty()) {
            return error(422, "invalid", "An e-mail and a password are needed");
        }
        if (userByEmail(email) != null) {
            return error(422, "taken", "Email already taken");
        }
        JsonObject user = add("users", obj("alias", alias(text(body, "first_name"), text(body, "last_name"), email), "first_name", text(body, "first_name"),
                "last_name", text(body, "last_name"), "email", email, "password", text(body, "password"), "country", text(body, "country"), "state", text(body, "state"),
                "language", text(body, "language"), "follows", new JsonArray()));
        subscribeToDeals(user, body, "subscribe");
        return ok(user(num(user, "id"), num(user, "id")));
    }

    /** A new picture of a user's (its picture or background), at an address of its own. */
    private JsonObject newPicture(long userId, String kind) {
        return image("user-" + userId + "-" + kind + "-" + ids.incrementAndGet());
    }

    /** A new account's alias: its first and last names, else its e-mail's name. */
    private static String alias(String firstName, String lastName, String email) {
        String alias = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return alias.isEmpty() ? email.substring(0, email.indexOf('@')) : alias;
    }
}
