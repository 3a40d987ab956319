// The backend stand-in's part for the start and the account: sign-in, sign-up, the user and settings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            JsonObject body = call.json();
            String email = text(body, "email") != null ? text(body, "email") : "guest-" + ids.get() + "@guests.example";
            JsonObject user = add("users", obj("alias", "Guest", "email", email, "password", text(body, "password"), "follows", new JsonArray(), "guest", true));
            return ok(user(num(user, "id"), num(user, "id")));
        }
        if (call.is("POST login_links") || call.is("GET email_validations")) {
            return new Answer(204, "", null);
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
            return ok(user(me, me));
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
                    user.add(field.getKey(), field.getValue());
                }
                user.remove("guest");
            }
            return ok(user(num(user, "id"), me));
        }
        if (call.is("GET users/#/notification_settings")) {
            return ok(new JsonArray());
        }
        return null;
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
}
