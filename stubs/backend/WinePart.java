// The backend stand-in's part for wine information, search and taste: reference data, wines, vintages,
// wineries, reviews, explore and top lists; and the stand-in for the outside translation service that
// the reviews' translate links call (no translation service can be had here): it translates phrase by
// phrase with the data file's glossary, between English and each language the glossary holds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Reference lists, wines and vintages, wineries, search and explore, reviews, styles and top lists. */
final class WinePart extends Part {
    WinePart(Part backend) {
        super(backend);
    }

    @Override
    Answer answer(Call call, long me) {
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
        if (call.is("GET grapes") || call.is("GET foods") || call.is("GET wine_types") || call.is("GET currencies") || call.is("GET wine_experience_levels")) {
            return ok(array(all(call.path[0])));
        }
        if (call.is("GET wine_styles")) {
            List<JsonObject> styles = new ArrayList<>();
            for (JsonObject style : all("wine_styles")) {
                JsonObject result = style.deepCopy();
                result.addProperty("seo_name", seo(text(style, "name")));
                // The style's foods and grapes are those of its wines; its region is the style's own (without its picture).
                JsonArray foods = new JsonArray();
                JsonArray grapes = new JsonArray();
                for (JsonObject wine : all("wines")) {
                    if (num(wine, "style_id") == num(style, "id")) {
                        wine.getAsJsonArray("foods").forEach(food -> { if (!foods.contains(obj("id", food))) foods.add(obj("id", food)); });
                        wine.getAsJsonArray("grapes").forEach(grape -> { if (!grapes.contains(obj("id", grape, "typically", true))) grapes.add(obj("id", grape, "typically", true)); });
                    }
                }
                result.add("food", foods);
                result.add("grapes", grapes);
                JsonObject region = region(num(style, "region_id"));
                region.remove("background_image");
                result.add("region", region);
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
        if (call.is("GET grapes/#")) {
            // A grape's page: its description, and the foods, main region and countries of the wines made from it.
            JsonObject grape = get("grapes", call.id(1));
            if (grape == null) {
                return error(404, "not_found", "No such grape");
            }
            JsonArray foods = new JsonArray();
            Map<String, Integer> countries = new LinkedHashMap<>();
            JsonObject mainRegion = null;
            int wines = 0;
            for (JsonObject wine : all("wines")) {
                if (wine.getAsJsonArray("grapes").contains(grape.get("id"))) {
                    wines++;
                    wine.getAsJsonArray("foods").forEach(food -> { if (!foods.contains(get("foods", food.getAsLong()))) foods.add(get("foods", food.getAsLong())); });
                    mainRegion = mainRegion == null ? region(num(wine, "region_id")) : mainRegion;
                    countries.merge(text(get("regions", num(wine, "region_id")), "country"), 1, Integer::sum);
                }
            }
            List<JsonObject> uses = new ArrayList<>();
            for (Map.Entry<String, Integer> country : countries.entrySet()) {
                uses.add(obj("country", country.getKey(), "percent", 100f * country.getValue() / wines));
            }
            return ok(obj("description", text(grape, "description"), "food", foods, "main_region", mainRegion, "top_countries_of_use", array(uses)));
        }
        if (call.is("GET regions/#")) {
            JsonObject region = region(call.id(1));
            return region == null ? error(404, "not_found", "No such region") : ok(region);
        }
        if (call.is("GET markets/*/settings")) {
            return ok(obj("country_code", call.path[1], "has_deals", false, "has_vc", false));
        }
        if (call.is("GET users/#/wine_preference_profile")) {
            return ok(preferences(call.id(1)));
        }
        if (call.is("POST users/#/wine_preferences")) {
            // Each declared style, grape or region goes in its group, in place of the user's earlier one for it.
            JsonObject form = call.json();
            for (String group : List.of("interested", "uninterested")) {
                for (JsonElement item : form.has(group) && form.get(group).isJsonArray() ? form.getAsJsonArray(group) : new JsonArray()) {
                    JsonObject preference = item.getAsJsonObject();
                    for (JsonObject old : all("wine_preferences")) {
                        if (num(old, "user_id") == call.id(1) && num(old, "object_id") == num(preference, "object_id")
                                && text(old, "object_type_id").equals(text(preference, "object_type_id"))) {
                            store.get("wine_preferences").remove(num(old, "id"));
                        }
                    }
                    add("wine_preferences", obj("user_id", call.id(1), "group", group, "object_type_id", text(preference, "object_type_id"),
                            "object_id", num(preference, "object_id"), "type_of", "DECLARED", "source", "NOT_APPLICABLE"));
                }
            }
            // Declared wine types (the taste questionnaire's weights) replace the user's earlier ones; each keeps its share of the weights.
            JsonArray types = form.has("wine_types") && form.get("wine_types").isJsonArray() ? form.getAsJsonArray("wine_types") : new JsonArray();
            double total = 0;
            for (JsonElement type : types) {
                total += type.getAsJsonObject().get("weight").getAsDouble();
            }
            if (types.size() > 0) {
                store.getOrDefault("wine_preferences", new LinkedHashMap<>()).values().removeIf(old -> num(old, "user_id") == call.id(1) && "wine_types".equals(text(old, "group")));
            }
            for (JsonElement type : types) {
                add("wine_preferences", obj("user_id", call.id(1), "group", "wine_types", "object_type_id", "WINE_TYPE", "object_id", num(type.getAsJsonObject(), "wine_type_id"), "type_of", "DECLARED",
                        "source", "NOT_APPLICABLE", "details", obj("ratio", total == 0 ? 0 : type.getAsJsonObject().get("weight").getAsDouble() / total)));
            }
            return ok(preferences(call.id(1)));
        }
        if (call.is("DELETE wine_preferences/#")) {
            JsonObject preference = get("wine_preferences", call.id(1));
            if (preference == null || num(preference, "user_id") != me) {
                return error(404, "not_found", "No such wine preference");
            }
            store.get("wine_preferences").remove(call.id(1));
            return new Answer(204, null, null);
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
        if (call.is("GET vintages/search")) {
            return ok(array(page(search(call.q("q")), call)));
        }
        if (call.is("GET vintages/#")) {
            JsonObject vintage = vintage(call.id(1));
            JsonObject facts = get("vintage_facts", call.id(1));
            if (vintage != null && facts != null) {
                // The data file's facts of the vintage (its winemaker, wine_facts) come as the vintage's own fields.
                facts.entrySet().stream().filter(field -> !field.getKey().equals("id")).forEach(field -> vintage.add(field.getKey(), field.getValue()));
            }
            if (vintage != null) {
                // Its rank by rating among all vintages, those of its country, its region and its winery.
                JsonObject ranking = new JsonObject();
                JsonObject wine = get("wines", num(vintage, "wine_id"));
                double rating = get("vintages", call.id(1)).get("ratings_average").getAsDouble();
                for (String group : List.of("global", "country", "region", "winery")) {
                    int rank = 1;
                    int total = 0;
                    for (JsonObject other : all("vintages")) {
                        JsonObject otherWine = get("wines", num(other, "wine_id"));
                        if (group.equals("global") || group.equals("winery") && num(otherWine, "winery_id") == num(wine, "winery_id")
                                || group.equals("region") && num(otherWine, "region_id") == num(wine, "region_id")
                                || group.equals("country") && text(get("regions", num(otherWine, "region_id")), "country").equals(text(get("regions", num(wine, "region_id")), "country"))) {
                            total++;
                            rank += other.get("ratings_average").getAsDouble() > rating ? 1 : 0;
                        }
                    }
                    ranking.add(group, obj("rank", rank, "total", total));
                }
                vintage.add("ranking", ranking);
            }
            return vintage == null ? error(404, "not_found", "No such vintage") : ok(vintage);
        }
        if (call.is("GET wines/#/highlights")) {
            // The wine's highest rated, best priced, latest and most rated vintages (each vintage once, by its first kind),
            // each with its year, rating and lowest price.
            List<JsonObject> vintages = new ArrayList<>();
            for (JsonObject vintage : all("vintages")) {
                if (num(vintage, "wine_id") == call.id(1)) {
                    vintages.add(vintage);
                }
            }
            Map<String, Comparator<JsonObject>> kinds = new LinkedHashMap<>();
            kinds.put("highest_rated", Comparator.comparingDouble(vintage -> -vintage.get("ratings_average").getAsDouble()));
            kinds.put("best_price", Comparator.comparingDouble(vintage -> cheapest(num(vintage, "id")) == null ? Double.MAX_VALUE : cheapest(num(vintage, "id")).get("price").getAsDouble()));
            kinds.put("latest_vintage", Comparator.comparing(vintage -> text(vintage, "year"), Comparator.reverseOrder()));
            kinds.put("most_popular", Comparator.comparingLong(vintage -> -num(vintage, "ratings_count")));
            List<JsonObject> highlights = new ArrayList<>();
            for (Map.Entry<String, Comparator<JsonObject>> kind : kinds.entrySet()) {
                JsonObject best = vintages.stream().min(kind.getValue()).orElse(null);
                if (best != null && (!kind.getKey().equals("best_price") || cheapest(num(best, "id")) != null)
                        && highlights.stream().noneMatch(highlight -> num(highlight, "vintage_id") == num(best, "id"))) {
                    JsonObject offer = cheapest(num(best, "id"));
                    highlights.add(obj("vintage_id", num(best, "id"), "highlight_type", kind.getKey(), "metadata", obj("wine_id", call.id(1),
                            "vintage_year", text(best, "year"), "ratings_average", best.get("ratings_average"), "ratings_count", num(best, "ratings_count"),
                            "price", offer == null ? null : price(offer))));
                }
            }
            return ok(array(page(highlights, call)));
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
        if (call.is("GET explore/distribution")) {
            // For each taste dimension, how many of the explored wines have each value of it (their structure).
            call.query.put("per_page", List.of(String.valueOf(Integer.MAX_VALUE)));
            JsonObject structure = new JsonObject();
            List<String> dimensions = List.of("intensity", "tannin", "sweetness", "acidity", "fizziness");
            dimensions.forEach(dimension -> structure.add(dimension, new JsonObject()));
            List<Long> counted = new ArrayList<>();
            for (JsonElement match : JsonParser.parseString(explore(call).body).getAsJsonObject().getAsJsonArray("matches")) {
                JsonObject wine = get("wines", num(match.getAsJsonObject().getAsJsonObject("vintage"), "wine_id"));
                if (counted.contains(num(wine, "id")) || !wine.has("structure")) {
                    continue;
                }
                counted.add(num(wine, "id"));
                for (String dimension : dimensions) {
                    JsonElement value = wine.getAsJsonObject("structure").get(dimension);
                    if (value != null && !value.isJsonNull()) {
                        JsonObject values = structure.getAsJsonObject(dimension);
                        values.addProperty(value.getAsString(), num(values, value.getAsString()) + 1);
                    }
                }
            }
            return ok(obj("structure", structure));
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
            Map<Long, double[]> styles = rated(call.id(1), wine -> List.of(num(wine, "style_id")));
            List<JsonObject> result = new ArrayList<>();
            for (Map.Entry<Long, double[]> style : styles.entrySet()) {
                if (call.path.length == 3 || style.getKey() == call.id(3)) {
                    result.add(obj("user_id", call.id(1), "style_id", style.getKey(), "ratings_count", (int) style.getValue()[1],
                            "ratings_average", Math.round(style.getValue()[0] / style.getValue()[1] * 10) / 10.0, "level_id", level((int) style.getValue()[1])));
                }
            }
            if (call.path.length == 3) {
                return ok(array(result));
            }
            JsonObject style = result.isEmpty() ? obj("user_id", call.id(1), "style_id", call.id(3), "ratings_count", 0, "ratings_average", 0) : result.get(0);
            // The user's ranks in the style, as the rank page's: in the user's country and among the users they follow.
            JsonObject user = get("users", call.id(1));
            if (user != null) {
                List<JsonObject> country = ranked(text(user, "country"), call.id(3));
                List<JsonObject> friends = friendsRanked(user, call.id(3));
                style.add("rankings", obj("country", obj("current_rank", rank(user, country), "previous_rank", rank(user, country)),
                        "friends", obj("current_rank", rank(user, friends), "previous_rank", rank(user, friends))));
            }
            return ok(style);
        }
        if (call.is("GET users/#/wine_styles/#/rankings") || call.is("GET users/#/wine_styles/#/friends_rankings")) {
            // The rank page of a style: the users of the user's country, or the user with those they follow, by their ratings in the style.
            JsonObject user = get("users", call.id(1));
            if (user == null) {
                return error(404, "not_found", "No such user");
            }
            boolean friends = call.path[4].equals("friends_rankings");
            List<JsonObject> ranked = friends ? friendsRanked(user, call.id(3)) : ranked(text(user, "country"), call.id(3));
            // The country list's heading: the country's name.
            return ok(friends ? obj("rankings", rankRows(ranked, call, me)) : obj("rankings", rankRows(ranked, call, me), "description", text(get("countries", text(user, "country")), "name")));
        }
        if (call.is("GET users/#/wine_styles/#/top_lists")) {
            // The top lists that hold wines of the style, each with just those wines.
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject list : all("top_lists")) {
                JsonArray ids = new JsonArray();
                for (JsonElement id : list.getAsJsonArray("vintage_ids")) {
                    if (num(get("wines", num(get("vintages", id.getAsLong()), "wine_id")), "style_id") == call.id(3)) {
                        ids.add(id);
                    }
                }
                if (ids.size() > 0) {
                    JsonObject ofStyle = list.deepCopy();
                    ofStyle.add("vintage_ids", ids);
                    lists.add(topList(ofStyle, "true".equals(call.q("include_vintages"))));
                }
            }
            return ok(array(lists));
        }
        if (call.is("GET users/#/vintages/#/match")) {
            JsonObject vintage = get("vintages", call.id(3));
            return vintage == null ? error(404, "not_found", "No such vintage") : ok(match(call.id(1), get("wines", num(vintage, "wine_id"))));
        }
        if (call.is("GET users/#/rated_regions") || call.is("GET users/#/rated_grapes")) {
            // The regions (or grapes) of the wines the user rated, with their count and average.
            boolean regions = call.path[2].equals("rated_regions");
            Map<Long, double[]> rated = rated(call.id(1), wine -> {
                List<Long> keys = new ArrayList<>();
                if (regions) {
                    keys.add(num(wine, "region_id"));
                } else {
                    wine.getAsJsonArray("grapes").forEach(grape -> keys.add(grape.getAsLong()));
                }
                return keys;
            });
            List<JsonObject> result = new ArrayList<>();
            for (Map.Entry<Long, double[]> entry : rated.entrySet()) {
                result.add(obj("userId", call.id(1), regions ? "regionId" : "grapeId", entry.getKey(), "levelId", 0,
                        "ratingsCount", (int) entry.getValue()[1], "ratingsAverage", Math.round(entry.getValue()[0] / entry.getValue()[1] * 10) / 10.0));
            }
            return ok(array(result));
        }
        if (call.is("GET wines/#/taste")) {
            JsonObject wine = get("wines", call.id(1));
            return ok(obj("flavor", wine != null ? flavors(wine) : new JsonArray(), "structure", wine != null ? wine.get("structure") : null));
        }
        if (call.is("GET wineries/#")) {
            JsonObject winery = winery(call.id(1));
            if (winery != null) {
                winery.addProperty("seo_name", seo(text(winery, "name")));
                winery.add("review_status", get("wineries", call.id(1)).get("review_status"));
            }
            return winery == null ? error(404, "not_found", "No such winery") : ok(winery);
        }
        if (call.is("GET wineries/#/wines")) {
            List<JsonObject> wines = new ArrayList<>();
            for (JsonObject wine : all("wines")) {
                if (num(wine, "winery_id") == call.id(1)) {
                    JsonObject json = wine(num(wine, "id"));
                    JsonArray vintages = new JsonArray();
                    for (JsonElement vintage : wine.getAsJsonArray("vintages")) {
                        JsonObject answer = vintage(vintage.getAsJsonObject().get("id").getAsLong());
                        answer.remove("wine");
                        vintages.add(answer);
                    }
                    json.add("vintages", vintages);
                    wines.add(json);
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
        if (call.is("GET wineries/#/reviews")) {
            // The reviews of the winery's wines, newest first, in the language asked for (any when none); the cursor is
            // the wine whose page asks (the app passes its id there), whose own reviews its page lists already.
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject review : all("reviews")) {
                JsonObject wine = get("wines", num(get("vintages", num(review, "vintage_id")), "wine_id"));
                if (wine != null && num(wine, "winery_id") == call.id(1) && !String.valueOf(num(wine, "id")).equals(call.q("cursor"))
                        && (call.q("language") == null || call.q("language").equals(language(review)))) {
                    found.add(review);
                }
            }
            found.sort(Comparator.comparing((JsonObject review) -> text(review, "created_at")).reversed());
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject review : page(found, call)) {
                reviews.add(review(review, me));
            }
            return ok(array(reviews));
        }
        if (call.is("GET wineries/#/sponsorship")) {
            // The winery's sponsored story from the data file; a winery without one has none (no content).
            for (JsonObject sponsorship : all("winery_sponsorships")) {
                if (num(sponsorship, "winery_id") == call.id(1)) {
                    return ok(obj("winery_id", call.id(1), "image", image("sponsorship-" + call.id(1)), "extract", text(sponsorship, "extract"), "content", text(sponsorship, "content")));
                }
            }
            return new Answer(204, null, null);
        }
        if (call.is("GET users/#/wine_styles/recommendations")) {
            // The styles the user has not rated that share a wine type or a country with styles the user rated: each
            // scores the user's average in every such rated style times what the two share (type, country); best first.
            Map<Long, double[]> rated = rated(call.id(1), wine -> List.of(num(wine, "style_id")));
            Map<Long, Double> scores = new LinkedHashMap<>();
            for (JsonObject style : all("wine_styles")) {
                double score = 0;
                for (Map.Entry<Long, double[]> liked : rated.entrySet()) {
                    JsonObject likedStyle = get("wine_styles", liked.getKey());
                    if (likedStyle != null) {
                        int shared = (num(style, "wine_type_id") == num(likedStyle, "wine_type_id") ? 1 : 0)
                                + (String.valueOf(text(style, "country")).equals(text(likedStyle, "country")) ? 1 : 0);
                        score += shared * liked.getValue()[0] / liked.getValue()[1];
                    }
                }
                if (score > 0 && !rated.containsKey(num(style, "id"))) {
                    scores.put(num(style, "id"), score);
                }
            }
            List<Long> styles = new ArrayList<>(scores.keySet());
            styles.sort(Comparator.comparingDouble((Long id) -> scores.get(id)).reversed().thenComparing(id -> id));
            return ok(gson.toJsonTree(styles));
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
        // Lists this backend keeps nothing of: no critics or competitions.
        if (call.is("GET wine_critics") || call.is("GET competitions")) {
            return ok(new JsonArray());
        }
        if (call.is("GET users/#/rankings")) {
            JsonObject user = get("users", call.id(1));
            return user == null ? error(404, "not_found", "No such user") : ok(obj("ranking", rankRow(user, ranked(text(user, "country")), me)));
        }
        if (call.is("GET rankings/*") || call.is("GET users/#/friends_rankings")) {
            JsonObject user = call.is("GET rankings/*") ? null : get("users", call.id(1));
            List<JsonObject> ranked = user == null ? ranked(call.is("GET rankings/*") ? call.path[1] : null) : friendsRanked(user, null);
            return ok(obj("rankings", rankRows(ranked, call, me)));
        }
        if (call.is("GET signal_types")) {
            return ok(array(all("signal_types")));
        }
        if (call.is("POST signals")) {
            // A taste signal of the user (a liked or disliked wine, type, region, price ...), kept as sent.
            JsonObject signal = call.json();
            signal.addProperty("user_id", me);
            signal.addProperty("created_at", now());
            add("signals", signal);
            return new Answer(204, null, null);
        }
        if (call.is("GET content_widgets")) {
            // The widgets of the page asked for, of the types asked for.
            List<JsonObject> widgets = new ArrayList<>();
            for (JsonObject widget : all("content_widgets")) {
                if ((call.q("page") == null || call.q("page").equals(text(widget, "page")))
                        && (call.qs("types").isEmpty() || call.qs("types").contains(text(widget, "type")))) {
                    widgets.add(widget);
                }
            }
            return ok(array(widgets));
        }
        if (call.is("GET content_widgets/*")) {
            for (JsonObject widget : all("content_widgets")) {
                if (call.path[1].equals(text(widget, "slug")) || call.path[1].equals(String.valueOf(num(widget, "id")))) {
                    return ok(widget);
                }
            }
            return error(404, "not_found", "No such content");
        }
        if (call.is("GET country_managers/*")) {
            JsonObject country = get("countries", call.path[1].toLowerCase(Locale.ROOT));
            return country == null || !country.has("manager_id") ? error(404, "not_found", "No expert for this country")
                    : ok(obj("user", user(num(country, "manager_id"), me)));
        }
        Answer reviews = reviews(call, me);
        if (reviews != null) {
            return reviews;
        }
        return null;
    }

    /**
     * The translation service: "languages" lists English and the glossary's languages; "translate"
     * turns each sent text from the language given (else the one whose phrases it holds most of)
     * into the one asked for, through English. Phrases it has no entry for stay as they are.
     */
    Answer translate(Call call, String path) {
        if (path.startsWith("languages")) {
            JsonObject languages = obj("en", obj("name", "English", "nativeName", "English"));
            for (JsonObject language : all("glossary")) {
                languages.add(text(language, "code"), obj("name", text(language, "name"), "nativeName", text(language, "native_name")));
            }
            return ok(obj("translation", languages));
        }
        JsonArray result = new JsonArray();
        for (JsonElement item : JsonParser.parseString(call.body).getAsJsonArray()) {
            String sent = text(item.getAsJsonObject(), "Text");
            String from = call.q("from");
            if (from == null) {
                // No language given: the glossary language with the most of its phrases in the text, else English.
                from = "en";
                long best = 0;
                for (JsonObject language : all("glossary")) {
                    long known = language.getAsJsonObject("phrases").keySet().stream()
                            .filter(phrase -> phrases(List.of(phrase)).matcher(sent).find()).count();
                    from = known > best ? text(language, "code") : from;
                    best = Math.max(best, known);
                }
            }
            // A request without "to" gets English here, whereas the real translation service
            // requires that parameter and answers such a request with an error.
            String to = call.q("to") == null ? "en" : call.q("to");
            String english = from.equals("en") ? sent : rephrase(sent, from, false);
            // The detected language's score is always 1.0 here, even when no glossary phrase was
            // found and English was taken by default; the real service reports its detection
            // confidence as a value from 0 to 1.
            result.add(obj("detectedLanguage", obj("language", from, "score", 1.0),
                    "translations", array(List.of(obj("text", to.equals("en") ? english : rephrase(english, to, true), "to", to)))));
        }
        return ok(result);
    }

    /** A text with each glossary phrase of a language put into English (or out of English), longest phrases first. */
    private String rephrase(String text, String language, boolean fromEnglish) {
        JsonObject glossary = get("glossary", language);
        if (glossary == null || glossary.getAsJsonObject("phrases").size() == 0) {
            return text;
        }
        Map<String, String> phrases = new java.util.TreeMap<>(Comparator.comparingInt(String::length).reversed().thenComparing(String.CASE_INSENSITIVE_ORDER));
        for (Map.Entry<String, JsonElement> entry : glossary.getAsJsonObject("phrases").entrySet()) {
            phrases.put(fromEnglish ? entry.getValue().getAsString() : entry.getKey(), fromEnglish ? entry.getKey() : entry.getValue().getAsString());
        }
        // A phrase that starts with a capital (as a sentence does) starts its translation with one.
        return phrases(phrases.keySet()).matcher(text).replaceAll(found -> {
            String translated = phrases.get(found.group());
            return java.util.regex.Matcher.quoteReplacement(Character.isUpperCase(found.group().charAt(0)) && !translated.isEmpty()
                    ? Character.toUpperCase(translated.charAt(0)) + translated.substring(1) : translated);
        });
    }

    /** Finds each of the phrases whole (not within a word), ignoring case; where several start at one place, the first listed. */
    private static java.util.regex.Pattern phrases(java.util.Collection<String> phrases) {
        return java.util.regex.Pattern.compile("(?iu)(?<!\\p{L})(" + phrases.stream().map(java.util.regex.Pattern::quote).collect(java.util.stream.Collectors.joining("|")) + ")(?!\\p{L})");
    }

    /**
     * The user's declared styles, grapes and regions by group, and declared wine types with their ratios (a wine
     * type's row names no object type: the app's ObjectTypeId has none for it). No prices are kept.
     */
    private JsonObject preferences(long userId) {
        JsonObject profile = obj("interested", new JsonArray(), "uninterested", new JsonArray(), "wine_types", new JsonArray());
        for (JsonObject preference : all("wine_preferences")) {
            if (num(preference, "user_id") == userId) {
                JsonObject row = preference.deepCopy();
                row.remove("group");
                profile.getAsJsonArray(text(preference, "group")).add(row);
            }
        }
        return profile;
    }

    /**
     * A user's match with a wine, from 0 to 100: the user's ratings (out of 5) of the wines that share its style, region,
     * type or grapes, each weighing as many of these as it shares; the user's declared likes (1) and dislikes (0) of its
     * style, region and grapes; and, where the user declared wine types, its type's share against the largest declared.
     * Without any of these the user's taste is not known yet (INSUFFICIENT_RATING).
     */
    private JsonObject match(long userId, JsonObject wine) {
        double sum = 0;
        double weight = 0;
        for (JsonObject review : all("reviews")) {
            if (num(review, "user_id") == userId && review.has("rating")) {
                JsonObject rated = get("wines", num(get("vintages", num(review, "vintage_id")), "wine_id"));
                int shared = (num(rated, "style_id") == num(wine, "style_id") ? 1 : 0) + (num(rated, "region_id") == num(wine, "region_id") ? 1 : 0)
                        + (num(rated, "type_id") == num(wine, "type_id") ? 1 : 0);
                for (JsonElement grape : rated.getAsJsonArray("grapes")) {
                    shared += wine.getAsJsonArray("grapes").contains(grape) ? 1 : 0;
                }
                sum += shared * review.get("rating").getAsDouble() / 5;
                weight += shared;
            }
        }
        double largest = 0;
        double typeShare = 0;
        for (JsonObject preference : all("wine_preferences")) {
            if (num(preference, "user_id") != userId) {
                continue;
            }
            String type = text(preference, "object_type_id");
            if ("wine_types".equals(text(preference, "group"))) {
                double ratio = preference.getAsJsonObject("details").get("ratio").getAsDouble();
                largest = Math.max(largest, ratio);
                typeShare = num(preference, "object_id") == num(wine, "type_id") ? ratio : typeShare;
            } else if ("STYLE".equals(type) && num(preference, "object_id") == num(wine, "style_id")
                    || "REGION".equals(type) && num(preference, "object_id") == num(wine, "region_id")
                    || "GRAPE".equals(type) && wine.getAsJsonArray("grapes").contains(preference.get("object_id"))) {
                sum += "interested".equals(text(preference, "group")) ? 1 : 0;
                weight++;
            }
        }
        if (largest > 0) {
            sum += typeShare / largest;
            weight++;
        }
        return weight == 0 ? obj("match_percentage", 0, "status", "INSUFFICIENT_RATING") : obj("match_percentage", Math.round(sum / weight * 100), "status", "OK");
    }

    /** The experience level that a count of ratings reaches (the highest whose threshold it meets). */
    private long level(int ratings) {
        long level = 0;
        for (JsonObject row : all("wine_experience_levels")) {
            level = ratings >= row.getAsJsonObject("thresholds").get("ratings_count").getAsInt() ? Math.max(level, num(row, "id")) : level;
        }
        return level;
    }

    /** The sum and count of a user's ratings by each key (style, region, grape) of the rated wines. */
    private Map<Long, double[]> rated(long userId, java.util.function.Function<JsonObject, List<Long>> keys) {
        Map<Long, double[]> sums = new LinkedHashMap<>();
        for (JsonObject review : all("reviews")) {
            if (num(review, "user_id") == userId && review.has("rating")) {
                for (long key : keys.apply(get("wines", num(get("vintages", num(review, "vintage_id")), "wine_id")))) {
                    double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
                    sum[0] += review.get("rating").getAsDouble();
                    sum[1]++;
                }
            }
        }
        return sums;
    }

    private JsonObject topList(JsonObject list, boolean withVintages) {
        JsonObject result = obj("id", num(list, "id"), "name", text(list, "name"), "seo_name", seo(text(list, "name")),
                "description", text(list, "name"), "short_description", text(list, "name"), "level", 1, "image", image("top-list-" + num(list, "id")));
        if (withVintages) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : list.getAsJsonArray("vintage_ids")) {
                items.add(obj("vintage", vintage(id.getAsLong()), "rank", items.size() + 1, "previous_rank", items.size() + 1, "top_list_id", num(list, "id")));
            }
            result.add("items", array(items));
        }
        return result;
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
        // The facets: for each filter kind, the values that the matched vintages have, with how many have each.
        Map<String, Map<String, Integer>> facets = new LinkedHashMap<>();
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
                List<String> values = new ArrayList<>(List.of("country_codes " + text(region, "country"), "wine_origin_countries " + text(region, "country"),
                        "region_ids " + num(wine, "region_id"), "wine_style_ids " + num(wine, "style_id")));
                if (!"".equals(text(row, "year"))) {
                    // A bottling without a year adds no year to the facets.
                    values.add("wine_years " + text(row, "year"));
                }
                wine.getAsJsonArray("grapes").forEach(grape -> values.add("grape_ids " + grape.getAsLong()));
                wine.getAsJsonArray("foods").forEach(food -> values.add("food_ids " + food.getAsLong()));
                for (JsonObject merchant : all("merchants")) {
                    if (sells(num(merchant, "id"), num(row, "id"))) {
                        values.add("merchant_ids " + num(merchant, "id"));
                    }
                }
                for (String value : values) {
                    facets.computeIfAbsent(value.split(" ")[0], kind -> new LinkedHashMap<>()).merge(value.split(" ")[1], 1, Integer::sum);
                }
            }
        }
        JsonObject facetsJson = new JsonObject();
        facets.forEach((kind, counts) -> {
            List<Map.Entry<String, Integer>> most = new ArrayList<>(counts.entrySet());
            most.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JsonArray ids = new JsonArray();
            JsonArray results = new JsonArray();
            most.forEach(entry -> { ids.add(entry.getKey()); results.add(entry.getValue()); });
            facetsJson.add(kind, obj("ids", ids, "results", results));
        });
        Comparator<JsonObject> order = Comparator.comparingDouble(match -> match.getAsJsonObject("vintage").getAsJsonObject("statistics").get("ratings_average").getAsDouble());
        if ("price".equals(call.q("order_by"))) {
            order = Comparator.comparingDouble(match -> !match.has("price") || match.get("price").isJsonNull() ? Double.MAX_VALUE : match.getAsJsonObject("price").get("amount").getAsDouble());
        }
        matches.sort("asc".equals(call.q("order")) ? order : order.reversed());
        return ok(obj("records_matched", matches.size(), "market", obj("currency", "EUR"), "matches", array(page(matches, call)), "facets", facetsJson));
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
        boolean flavor = call.is("GET wines/#/flavor_reviews");
        boolean wine = flavor || call.is("GET wines/#/reviews") || call.is("GET wines/#/helpful_reviews") || call.is("GET wines/#/following_reviews");
        boolean own = call.is("GET users/#/wines/#/reviews");
        if (!vintage && !wine && !own) {
            return null;
        }
        for (JsonObject review : reviews) {
            JsonObject rated = get("vintages", num(review, "vintage_id"));
            boolean match = vintage ? num(rated, "id") == call.id(1)
                    : own ? num(rated, "wine_id") == call.id(3) && num(review, "user_id") == call.id(1)
                    : num(rated, "wine_id") == call.id(1) && (call.q("year") == null || call.q("year").equals(text(rated, "year")))
                    && (!call.path[2].equals("following_reviews") || follows(get("users", me), num(review, "user_id")))
                    && (!flavor || names(review, call.qs("flavor_ids")));
            if (match) {
                found.add(review(review, me));
                if (flavor) {
                    found.get(found.size() - 1).addProperty("color_metadata", flavorMatches(text(review, "note")).toString());
                }
            }
        }
        return ok(array(own ? found : page(found, call)));
    }

    /**
     * A wine's flavour groups: each of the data file's flavor_keywords with its mentions (those the wine's flavor counts,
     * and each stored review of its vintages whose note names it); a group's stats count its keywords' mentions.
     */
    private JsonArray flavors(JsonObject wine) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonObject counted = wine.has("flavor") ? wine.getAsJsonObject("flavor") : new JsonObject();
        for (JsonObject keyword : all("flavor_keywords")) {
            java.util.regex.Pattern word = mention(keyword);
            long count = num(counted, text(keyword, "name"));
            for (JsonObject review : all("reviews")) {
                JsonObject vintage = get("vintages", num(review, "vintage_id"));
                if (vintage != null && num(vintage, "wine_id") == num(wine, "id") && text(review, "note") != null && word.matcher(text(review, "note")).find()) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject group = groups.computeIfAbsent(text(keyword, "group"), name -> obj("group", name, "stats", obj("count", 0), "primary_keywords", new JsonArray()));
                group.getAsJsonArray("primary_keywords").add(obj("id", num(keyword, "id"), "name", text(keyword, "name"), "count", count));
                group.getAsJsonObject("stats").addProperty("count", num(group.getAsJsonObject("stats"), "count") + count);
            }
        }
        return array(new ArrayList<>(groups.values()));
    }

    /** Where a note names the data file's flavor_keywords: each mention's group and its start and end in the note. */
    private JsonArray flavorMatches(String note) {
        JsonArray matches = new JsonArray();
        for (JsonObject keyword : all("flavor_keywords")) {
            java.util.regex.Matcher found = mention(keyword).matcher(note);
            while (found.find()) {
                matches.add(obj("flavorGroup", text(keyword, "group"), "start", found.start(), "end", found.end()));
            }
        }
        return matches;
    }

    /** A mention of one of the data file's flavor_keywords: its name at the start of a word, in any case. */
    private static java.util.regex.Pattern mention(JsonObject keyword) {
        return java.util.regex.Pattern.compile("\\b" + java.util.regex.Pattern.quote(text(keyword, "name")), java.util.regex.Pattern.CASE_INSENSITIVE);
    }

    /** Whether a review's note names one of the data file's flavor_keywords of these ids. */
    private boolean names(JsonObject review, List<String> keywordIds) {
        for (String id : keywordIds) {
            JsonObject keyword = get("flavor_keywords", Long.parseLong(id));
            if (keyword != null && text(review, "note") != null && mention(keyword).matcher(text(review, "note")).find()) {
                return true;
            }
        }
        return false;
    }

    /** The asked page of the ranked users' rows. */
    JsonArray rankRows(List<JsonObject> ranked, Call call, long me) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject other : page(ranked, call)) {
            rows.add(rankRow(other, ranked, me));
        }
        return array(rows);
    }

    /** A user's rank among ranked users, with the user. */
    JsonObject rankRow(JsonObject user, List<JsonObject> ranked, long me) {
        int rank = rank(user, ranked);
        return obj("rank", rank, "previous_rank", rank, "user", user(num(user, "id"), me));
    }
}
