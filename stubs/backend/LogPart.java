// The backend stand-in's part for scanning and logging wines: label and wine list scans (a photo is matched by
// its colours, see match), places (and the Foursquare venue search, from the same data), new vintages, and the user's entries (ratings, reviews, prices, notes, wishlist,
// cellar, drinking window, taste structure) as the wine is logged.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Scans, and the user's entry for a vintage (made on first use) and the calls on it: review, wishlist, note,
 * price, cellar, vintage, drinking window, structure.
 */
final class LogPart extends Part {
    LogPart(Part backend) {
        super(backend);
    }

    @Override
    Answer answer(Call call, long me) {
        Answer scan = scan(call, me);
        if (scan != null) {
            return scan;
        }
        Answer place = place(call, me);
        if (place != null) {
            return place;
        }
        if (call.is("POST wines/#/vintages/*")) {
            JsonObject wine = get("wines", call.id(1));
            if (wine == null || !call.path[3].matches("\\d{4}|0")) {
                return error(404, "not_found", "No such wine or year");
            }
            for (JsonObject vintage : all("vintages")) {
                if (num(vintage, "wine_id") == call.id(1) && call.path[3].equals(text(vintage, "year"))) {
                    return ok(vintage(num(vintage, "id")));
                }
            }
            JsonObject vintage = obj("id", ids.incrementAndGet(), "year", call.path[3], "ratings_average", 0, "ratings_count", 0, "wine_id", call.id(1));
            wine.getAsJsonArray("vintages").add(vintage);
            put("vintages", num(vintage, "id"), vintage);
            return ok(vintage(num(vintage, "id")));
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
            JsonObject at = scanLocation(body.get("place"));
            if (at != null) {
                row.add("scan_location", at);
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
            JsonObject review = reviewOf(row);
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
        } else if (call.is("PUT user_vintages/#/vintage")) {
            if (get("vintages", num(call.json(), "vintage_id")) == null) {
                return error(404, "not_found", "No such vintage");
            }
            row.addProperty("vintage_id", num(call.json(), "vintage_id"));
        } else if (call.is("PUT user_vintages/#/drinking_window")) {
            row.add("drinking_window", call.json().get("drinking_window"));
        } else if (call.path.length == 3 && call.path[2].equals("structure")) {
            if (call.method.equals("GET")) {
                return row.has("structure") ? ok(row.get("structure")) : error(404, "not_found", "No structure");
            }
            if (call.method.equals("POST")) {
                row.add("structure", call.json());
            } else {
                row.remove("structure");
            }
            touch(row, null);
            return new Answer(204, "", null);
        } else if (call.is("PUT user_vintages/#/location")) {
            row.add("scan_location", scanLocation(call.json().get("place")));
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

    /** Label and wine list scans: uploads, their matches and the user's corrections. */
    private Answer scan(Call call, long me) {
        if (call.is("POST labels")) {
            JsonObject vintage = match(part(call, "image"));
            JsonObject label = add("labels", obj("processing_id", UUID.randomUUID().toString(), "user_id", me, "upload_status", "Completed",
                    "match_status", vintage == null ? "NoMatch" : "Matched", "vintage_id", vintage == null ? null : num(vintage, "id"), "created_at", now()));
            // A compare scan (not public) stays out of the user's wines.
            if (!"false".equals(text(part(call, "public")))) {
                // Each scan is an entry of its own, as the app keeps it.
                JsonObject row = touch(add("user_vintages", obj("user_id", me, "vintage_id", vintage == null ? null : num(vintage, "id"),
                        "created_at", now(), "scanned_at", now(), "cellar_count", 0)), null);
                label.addProperty("user_vintage_id", num(row, "id"));
                row.add("image", image("label-" + num(label, "id")));
            }
            return ok(obj("status", "Created", "processing_id", text(label, "processing_id"), "matches_after_msec", 1));
        }
        if (call.path[0].equals("labels") && call.path.length == 2) {
            JsonObject label = null;
            for (JsonObject candidate : all("labels")) {
                label = call.path[1].equals(text(candidate, "processing_id")) || call.path[1].equals(String.valueOf(num(candidate, "id"))) ? candidate : label;
            }
            if (label == null || num(label, "user_id") != me) {
                return error(404, "not_found", "No such label");
            }
            if (call.method.equals("DELETE")) {
                store.get("labels").remove(num(label, "id"));
                return new Answer(204, "", null);
            }
            if (call.method.equals("PUT") && call.q("vintage_id") != null) {
                label.addProperty("vintage_id", Long.parseLong(call.q("vintage_id")));
                label.addProperty("match_status", "Matched");
                JsonObject row = get("user_vintages", num(label, "user_vintage_id"));
                if (row != null && "true".equals(call.q("save_vintage"))) {
                    touch(row, null).addProperty("vintage_id", num(label, "vintage_id"));
                }
            }
            JsonObject result = label.deepCopy();
            result.add("image", image("label-" + num(label, "id")));
            return ok(result);
        }
        if (call.is("POST menu_scans")) {
            JsonObject vintage = match(part(call, "image"));
            JsonArray matches = new JsonArray();
            if (vintage != null) {
                matches.add(obj("id", ids.incrementAndGet(), "line", 0, "vintage_id", num(vintage, "id")));
            }
            return ok(obj("id", num(add("menu_scans", obj("user_id", me, "matches", matches, "created_at", now())), "id")));
        }
        if (call.path[0].equals("menu_scans") && call.path.length >= 2) {
            JsonObject menu = get("menu_scans", call.id(1));
            if (menu == null || num(menu, "user_id") != me) {
                return error(404, "not_found", "No such wine list");
            }
            JsonObject match = null;
            for (int i = 0; call.path.length == 4 && i < menu.getAsJsonArray("matches").size(); i++) {
                JsonObject candidate = menu.getAsJsonArray("matches").get(i).getAsJsonObject();
                match = num(candidate, "id") == call.id(3) ? candidate : match;
            }
            if (call.is("PUT menu_scans/#/matches/#") && match != null) {
                for (JsonObject vintage : all("vintages")) {
                    if (String.valueOf(num(vintage, "wine_id")).equals(call.q("wine_id")) && text(vintage, "year").equals(call.q("vintage_name"))) {
                        match.addProperty("vintage_id", num(vintage, "id"));
                    }
                }
                return ok(menuMatch(match));
            }
            if (call.is("DELETE menu_scans/#")) {
                store.get("menu_scans").remove(call.id(1));
            }
            JsonArray matches = new JsonArray();
            menu.getAsJsonArray("matches").forEach(item -> matches.add(menuMatch(item.getAsJsonObject())));
            return call.path.length == 2 ? ok(obj("id", call.id(1), "matches", matches)) : null;
        }
        return null;
    }

    /**
     * Places: those near a position (within 5 km, names holding the query), the user's own (added ones), and
     * the venue search the app asks Foursquare for, answered from the same places (each under its venue's id)
     * and from Foursquare's own venues (catalogue's venues), which a place added from one names.
     */
    private Answer place(Call call, long me) {
        if (call.is("GET places/nearby")) {
            return ok(array(answers(near(all("places"), call.q("lat_lng"), call.q("q")))));
        }
        if (call.is("GET users/#/places") || call.is("GET users/#/offline_places")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject place : all("places")) {
                if (num(place, "user_id") == me && (call.path[2].equals("places") || !place.has("external_reference_id"))) {
                    mine.add(place);
                }
            }
            return ok(array(answers(mine)));
        }
        if (call.is("POST users/#/places")) {
            JsonObject body = call.json();
            JsonObject place = obj("user_id", me, "name", text(body, "name"), "category", text(body, "category"), "country_code", text(body, "country_code"),
                    "location", obj("lat", body.get("lat"), "lng", body.get("lng"), "address", text(body, "address")));
            if (text(body, "external_reference_id") != null) {
                place.addProperty("external_reference_id", text(body, "external_reference_id"));
            }
            return ok(answers(List.of(add("places", place))).get(0));
        }
        // Unlike the Foursquare venue search, this answers only from the stored places and venues,
        // within a fixed 5 km of ll. It reads no parameter but ll and query, so a radius or limit
        // that is sent is ignored. The answer holds only the response object, without the meta
        // object that the service also sends.
        if (call.is("GET foursquare/venues/search")) {
            List<JsonObject> venues = new ArrayList<>();
            for (JsonObject place : answers(near(all("places"), call.q("ll"), call.q("query")))) {
                venues.add(obj("id", text(place.getAsJsonObject("references"), "foursquare"), "name", text(place, "name"), "location", place.get("location"),
                        "categories", array(List.of(obj("name", text(place, "category"), "primary", true)))));
            }
            for (JsonObject venue : near(all("venues"), call.q("ll"), call.q("query"))) {
                String id = "fsq-" + num(venue, "id");
                if (venues.stream().noneMatch(listed -> id.equals(text(listed, "id")))) {
                    venues.add(obj("id", id, "name", text(venue, "name"), "location", venue.get("location"),
                            "categories", array(List.of(obj("name", text(venue, "category"), "primary", true)))));
                }
            }
            return ok(obj("response", obj("venues", array(venues))));
        }
        return null;
    }

    /**
     * Where an entry was had, as the app reads a downloaded entry's place (scan_location): the server's place that
     * the sent one names by id (the sender's local id means nothing on another device); null for none.
     */
    private JsonObject scanLocation(JsonElement sent) {
        JsonObject place = sent == null || sent.isJsonNull() ? null : get("places", num(sent.getAsJsonObject(), "id"));
        return place == null ? null : answers(List.of(place)).get(0);
    }

    /** Places as the app reads them: each names its Foursquare venue (the one it was added from, else its own). */
    private List<JsonObject> answers(List<JsonObject> places) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject place : places) {
            JsonObject answer = place.deepCopy();
            answer.add("references", obj("foursquare", place.has("external_reference_id") ? text(place, "external_reference_id") : "venue-" + num(place, "id")));
            answers.add(answer);
        }
        return answers;
    }

    private List<JsonObject> near(List<JsonObject> places, String latLng, String query) {
        String[] at = latLng == null ? new String[0] : latLng.split(",");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject place : places) {
            JsonObject location = place.getAsJsonObject("location");
            double north = at.length < 2 ? 0 : (location.get("lat").getAsDouble() - Double.parseDouble(at[0].trim())) * 111.2;
            double east = at.length < 2 ? 0 : (location.get("lng").getAsDouble() - Double.parseDouble(at[1].trim())) * 111.2
                    * Math.cos(Math.toRadians(location.get("lat").getAsDouble()));
            if (Math.hypot(north, east) <= 5 && (query == null || text(place, "name").toLowerCase().contains(query.toLowerCase()))) {
                near.add(place);
            }
        }
        return near;
    }

    private JsonObject menuMatch(JsonObject match) {
        JsonObject vintage = vintage(num(match, "vintage_id"));
        return obj("id", num(match, "id"), "line", num(match, "line"), "text", text(vintage, "name"), "vintage", vintage);
    }

    /**
     * The vintage whose label colour (catalogue's label_colour) is nearest to the photo's mean colour, within
     * 60 of 441 (the distance from black to white); null for no picture, one that isn't an image, or no label near.
     */
    JsonObject match(byte[] picture) {
        BufferedImage image;
        try {
            image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        long[] sum = new long[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                sum[0] += rgb >> 16 & 0xff;
                sum[1] += rgb >> 8 & 0xff;
                sum[2] += rgb & 0xff;
            }
        }
        long pixels = (long) image.getWidth() * image.getHeight();
        JsonObject best = null;
        double nearest = 60;
        for (JsonObject vintage : all("vintages")) {
            if (text(vintage, "label_colour") != null) {
                int colour = Integer.parseInt(text(vintage, "label_colour").substring(1), 16);
                double distance = Math.sqrt(Math.pow((colour >> 16 & 0xff) - sum[0] / pixels, 2)
                        + Math.pow((colour >> 8 & 0xff) - sum[1] / pixels, 2) + Math.pow((colour & 0xff) - sum[2] / pixels, 2));
                if (distance < nearest) {
                    best = vintage;
                    nearest = distance;
                }
            }
        }
        return best;
    }

    /** The content of a multipart body's part of that name, or null. */
    static byte[] part(Call call, String name) {
        byte[] body = call.bytes == null ? new byte[0] : call.bytes;
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int at = latin.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        String boundary = latin.substring(0, latin.indexOf("\r\n"));
        int start = latin.indexOf("\r\n\r\n", at) + 4;
        int end = latin.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end);
    }

    static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }
}
