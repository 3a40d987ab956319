// The backend stand-in's part for the shop and the club: prices and offers, carts, orders, clubs, and the checkout's address
// finder (its socket is a SearchSocket).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Prices and offers, bottle sizes and address formats, carts, purchase orders, wine clubs and Plus plans. */
final class ShopPart extends Part {
    /** The backend, whose lock guards the store; the address finder's socket reads the addresses under it. */
    private final Part backend;
    private SearchSocket addressFinder;

    ShopPart(Part backend) {
        super(backend);
        this.backend = backend;
    }

    @Override
    Answer answer(Call call, long me) {
        if (call.is("GET address_finder/*")) {
            // The address finder is a WebSocket (ws://.../address_finder/{country}): the HTTP server hands the upgrade on.
            try {
                addressFinder = addressFinder == null ? new SearchSocket(backend, this::findAddresses) : addressFinder;
            } catch (java.io.IOException e) {
                return error(503, "unavailable", "No address finder socket");
            }
            return new Answer(307, "http://127.0.0.1:" + addressFinder.port() + "/address_finder/" + call.path[1], null);
        }
        if (call.is("GET address_formats/autocomplete")) {
            // A found address (q: its id), by its meaning (street, postal_code, city, country_code), as the form fills from it.
            JsonObject address = call.q("q") != null && call.q("q").matches("\\d+") ? get("addresses", Long.parseLong(call.q("q"))) : null;
            if (address == null || !text(address, "country").equalsIgnoreCase(String.valueOf(call.q("country_code")))) {
                return error(404, "not_found", "No such address");
            }
            return ok(obj("street", text(address, "street") + " " + text(address, "number"), "postal_code", text(address, "zip"),
                    "city", text(address, "city"), "country_code", text(address, "country")));
        }
        if (call.is("GET address_formats/*")) {
            // A country whose data lists states is shipped to by state; the others by country (no state or zip is asked for).
            JsonObject countryRow = get("countries", call.path[1]);
            if (countryRow == null) {
                return error(404, "not_found", "No such country");
            }
            // One form for every country: name, street, zip and city, the state picked from the country's states where it
            // has them, and the country picked from the data's countries; the same lines for shipping and billing.
            JsonObject fields = new JsonObject();
            JsonArray groups = new JsonArray();
            // A found address fills street, zip and city (their meanings, gps_fill_in).
            for (String[] field : new String[][] {{"name", "Name", null}, {"street", "Street", "STREET"}, {"zip", "Zip", "POSTAL_CODE"}, {"city", "City", "CITY"}}) {
                fields.add(field[0], obj("type", "text", "required", true, "title", field[1],
                        "external_prefills", field[2] == null ? null : obj("gps_fill_in", array(List.of(new JsonPrimitive(field[2]))))));
            }
            List<JsonObject> countries = new ArrayList<>();
            for (JsonObject country : all("countries")) {
                countries.add(obj(text(country, "code"), text(country, "name")));
            }
            fields.add("country", obj("type", "list", "required", true, "title", "Country", "list", obj("entries", array(countries))));
            groups.add(obj("type", "fields", "fields", array(List.of(new JsonPrimitive("name")))));
            groups.add(obj("type", "fields", "fields", array(List.of(new JsonPrimitive("street")))));
            groups.add(obj("type", "fields", "fields", array(List.of(new JsonPrimitive("zip"), new JsonPrimitive("city")))));
            if (countryRow.has("states")) {
                // The state's list entries are its code and name ({"CA": "California"}), as the country's are.
                List<JsonObject> states = new ArrayList<>();
                for (JsonElement state : countryRow.getAsJsonArray("states")) {
                    states.add(obj(text(state.getAsJsonObject(), "code"), text(state.getAsJsonObject(), "name")));
                }
                fields.add("state", obj("type", "list", "required", true, "title", "State", "list", obj("entries", array(states))));
                groups.add(obj("type", "fields", "fields", array(List.of(new JsonPrimitive("state")))));
            }
            groups.add(obj("type", "fields", "fields", array(List.of(new JsonPrimitive("country")))));
            return ok(obj("ship_to", countryRow.has("states") ? "state" : "country", "fields", fields,
                    "display_fields", obj("shipping", obj("groups", groups), "billing", obj("groups", groups))));
        }
        if (call.is("GET users/me/address_prefill")) {
            // The address the user last shipped to (or the one on file), for shipping and billing, with the card on file
            // (which a user with no address yet pays with too).
            JsonObject user = get("users", me);
            JsonObject address = user == null ? null : user.getAsJsonObject("address");
            return ok(address == null ? obj("billing", obj("customer", user == null ? null : user.get("card")))
                    : obj("shipping", obj("address", address), "billing", obj("address", address, "customer", user.get("card"))));
        }
        if (call.is("GET merchants/#/shipping_locations")) {
            // The countries that the merchant ships to (by country: an empty list of states), as list entries (code and name).
            JsonObject merchant = get("merchants", call.id(1));
            if (merchant == null) {
                return error(404, "not_found", "No such merchant");
            }
            JsonArray countries = new JsonArray();
            for (JsonElement code : merchant.getAsJsonObject("shipping").getAsJsonArray("countries")) {
                JsonObject country = get("countries", code.getAsString());
                countries.add(obj(code.getAsString(), country == null ? code.getAsString().toUpperCase(Locale.ROOT) : text(country, "name")));
            }
            return ok(obj("country", obj("entries", countries), "state", obj("entries", new JsonArray())));
        }
        if (call.is("GET merchants/*")) {
            // A merchant's page (its link): by id, or by its seo name.
            for (JsonObject merchant : all("merchants")) {
                if (call.path[1].equals(String.valueOf(num(merchant, "id"))) || call.path[1].equals(seo(text(merchant, "name")))) {
                    return ok(merchant(merchant));
                }
            }
            return error(404, "not_found", "No such merchant");
        }
        if (call.is("GET volumes")) {
            return ok(array(all("volumes")));
        }
        if (call.is("GET prices/availability")) {
            return ok(availability(call.qs("price_ids")));
        }
        if (call.is("GET super_cards")) {
            return ok(obj("cards", array(superCards(me))));
        }
        if (call.is("GET wine_styles/#/median_price")) {
            // What the style's wines rated within 0.3 of ratings_average usually cost: the median of their lowest prices
            // at the merchants shipping to country_code (the wine page's value for money compares its price with it).
            long rating = Math.round(Double.parseDouble(call.q("ratings_average")) * 10);
            List<Double> prices = new ArrayList<>();
            for (JsonObject vintage : all("vintages")) {
                if (num(get("wines", num(vintage, "wine_id")), "style_id") == call.id(1) && Math.abs(Math.round(vintage.get("ratings_average").getAsDouble() * 10) - rating) <= 3) {
                    double lowest = Double.MAX_VALUE;
                    for (JsonObject merchant : all("merchants")) {
                        JsonObject stock = stockLine(num(merchant, "id"), num(vintage, "id"));
                        lowest = stock != null && num(stock, "quantity") > 0 && ships(merchant, call.q("country_code")) ? Math.min(lowest, stock.get("price").getAsDouble()) : lowest;
                    }
                    if (lowest < Double.MAX_VALUE) {
                        prices.add(lowest);
                    }
                }
            }
            return prices.isEmpty() ? error(404, "not_found", "No prices of the style at this rating") : ok(obj("median", median(prices)));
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
        if (call.is("GET wine_clubs")) {
            List<JsonObject> clubs = new ArrayList<>();
            for (JsonObject club : all("wine_clubs")) {
                if (call.q("country_code") == null || ships(get("merchants", num(club, "merchant_id")), call.q("country_code"))) {
                    // The states of the asked country that the club ships to, as its data names them by country.
                    JsonObject shown = club(club);
                    JsonObject states = club.has("states") ? club.getAsJsonObject("states") : new JsonObject();
                    shown.add("states", call.q("country_code") != null && states.has(call.q("country_code")) ? states.get(call.q("country_code")) : new JsonArray());
                    clubs.add(shown);
                }
            }
            return ok(array(clubs));
        }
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
            if (call.is("PUT carts/#")) {
                // Where the cart ships (country, state, zip) and its ice packs, as the app sends them. The last query, named
                // address_id, carries the Plus plan that the buyer adds (every caller passes the plan there), or none: a plan of
                // the cart's market ships the cart free.
                JsonObject body = call.json();
                for (String field : new String[] {"shipping_country", "shipping_state", "shipping_zip"}) {
                    cart.add(field, body.get(field));
                }
                cart.addProperty("ice_pack", body.has("ice_pack") && body.get("ice_pack").getAsBoolean());
                // The carrier service picked, when it is one of the merchant's (none keeps the pick).
                if (carrier(cart, text(body, "carrier_service_system_id")) != null) {
                    cart.addProperty("carrier_service_system_id", text(body, "carrier_service_system_id"));
                }
                JsonObject plan = call.q("address_id") == null ? null : get("plus_subscription_plans", Long.parseLong(call.q("address_id")));
                cart.addProperty("plus_plan_id", plan == null ? 0 : num(plan, "id"));
                // The promo code, as every update resends it (none removes it): a code of the data file's coupons is kept
                // and takes its discount off; another one is refused in the answer's coupon, with no code and a message.
                String code = body.has("coupon_code") && !body.get("coupon_code").isJsonNull() ? body.get("coupon_code").getAsString() : "";
                JsonObject coupon = get("coupons", code.toUpperCase(Locale.ROOT));
                cart.addProperty("coupon_code", coupon == null ? null : text(coupon, "code"));
                if (coupon == null && !code.isEmpty()) {
                    JsonObject refused = cart(cart);
                    refused.add("coupon_discount", obj("code", "", "message", "The promo code " + code + " is not valid"));
                    return ok(refused);
                }
            }
            if (call.is("POST carts/#/checkout")) {
                JsonObject body = call.json();
                JsonObject shipping = body.has("shipping") && body.get("shipping").isJsonObject() ? body.getAsJsonObject("shipping") : new JsonObject();
                if (!shipping.has("address") || !shipping.get("address").isJsonObject()) {
                    return error(422, "invalid_address", "Please enter a shipping address");
                }
                if (cart.getAsJsonArray("items").size() == 0) {
                    return error(422, "invalid_cart", "The cart is empty");
                }
                // The address is kept for the next order; the payment is billing's, and billing here takes none.
                get("users", me).add("address", shipping.get("address"));
                return error(402, "payment_declined", "Your payment was declined");
            }
            return call.is("GET carts/#") || call.is("PUT carts/#") || call.path.length == 4 ? ok(cart(cart)) : null;
        }
        if (call.is("GET users/#/purchase_orders")) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : all("purchase_orders")) {
                if (num(order, "user_id") == me) {
                    orders.add(order(order));
                }
            }
            return ok(array(page(orders, call)));
        }
        if (call.is("GET purchase_orders/*") || call.is("GET purchase_orders/*/shipments") || call.is("PUT purchase_orders/*")) {
            JsonObject order = call.path[1].matches("\\d+") ? get("purchase_orders", call.id(1)) : null;
            if (order == null || num(order, "user_id") != me) {
                return error(404, "not_found", "No such order");
            }
            if (call.method.equals("PUT")) {
                // A new order is cancelled with the token that its reads carry; nothing else changes an order.
                if (!"New".equals(text(order, "status")) || !"Cancelled".equals(text(call.json(), "status"))) {
                    return error(422, "purchase_order_not_new", "Only a new order can be cancelled");
                }
                if (!cancellationToken(order).equals(call.q("cancellation_token"))) {
                    return error(403, "invalid_token", "This cancellation is not allowed");
                }
                order.addProperty("status", "Cancelled");
                order.addProperty("cancellation_type_id", num(call.json(), "cancellation_type_id"));
            }
            return ok(call.path.length == 2 ? order(order) : obj("shipments", order.has("shipments") ? order.get("shipments") : new JsonArray()));
        }
        if (call.is("GET users/#/mixed_cases")) {
            return ok(mixedCases(call));
        }
        if (call.is("POST deals/email_subscriptions")) {
            String email = call.q("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(422, "invalid_email", "Please enter a valid e-mail address");
            }
            add("deals_subscriptions", obj("user_id", me, "email", email, "created_at", now()));
            // Deals by e-mail are the deals notifications' (type 8) e-mail delivery, which the shop offers while it is off.
            JsonObject deals = notificationSetting(get("users", me), 8);
            if (deals != null) {
                deals.addProperty("deliver_email", true);
            }
            return new Answer(204, "", null);
        }
        if (call.is("GET plus_subscription_plans")) {
            // The plans of the user's market (the user's country, else the country of the locale).
            String locale = call.q("locale");
            String country = text(get("users", me), "country") != null ? text(get("users", me), "country")
                    : locale != null && locale.contains("_") ? locale.substring(locale.indexOf('_') + 1) : null;
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject plan : all("plus_subscription_plans")) {
                if (country == null || text(plan, "country_code").equalsIgnoreCase(country)) {
                    plans.add(plan);
                }
            }
            return ok(array(plans));
        }
        if (call.is("POST plus_subscription_plans/#/subscriptions")) {
            // A plan is paid through billing, which takes no payment here.
            return get("plus_subscription_plans", call.id(1)) == null ? error(404, "not_found", "No such plan") : error(402, "payment_declined", "Your payment was declined");
        }
        if (call.is("GET users/me/plus_subscriptions")) {
            return ok(new JsonArray());
        }
        if (call.is("GET users/me/wine_club_subscriptions")) {
            List<JsonObject> subscriptions = new ArrayList<>();
            for (JsonObject subscription : all("wine_club_subscriptions")) {
                if (num(subscription, "user_id") == me) {
                    subscriptions.add(obj("id", num(subscription, "id"), "ixda_tix_id", num(subscription, "club_id"), "status", text(subscription, "status")));
                }
            }
            return ok(array(subscriptions));
        }
        if (call.path.length == 4 && call.path[0].equals("wine_clubs") && call.path[2].equals("subscriptions")) {
            JsonObject subscription = call.path[3].matches("\\d+") ? get("wine_club_subscriptions", call.id(3)) : null;
            if (subscription == null || num(subscription, "user_id") != me || !call.path[1].equals(String.valueOf(num(subscription, "club_id")))) {
                return error(404, "not_found", "No such subscription");
            }
            if (call.method.equals("DELETE")) {
                subscription.addProperty("status", "inactive");
                return new Answer(204, "", null);
            }
            if (call.method.equals("PUT") && call.json().has("position")) {
                subscription.addProperty("option", num(call.json(), "position"));
            }
            return ok(subscription(subscription));
        }
        if (call.is("POST wine_club_boxes/#/skip") || call.is("POST wine_club_boxes/#/unskip")) {
            // The member's next box of a club (the club's last box): skipped with the reason and feedback, or back on schedule.
            for (JsonObject subscription : all("wine_club_subscriptions")) {
                JsonArray boxes = get("wine_clubs", num(subscription, "club_id")).getAsJsonArray("boxes");
                if (num(subscription, "user_id") == me && num(boxes.get(boxes.size() - 1).getAsJsonObject(), "id") == call.id(1)) {
                    boolean skip = call.path[2].equals("skip");
                    subscription.addProperty("next_box_status", skip ? "skipped" : "scheduled");
                    subscription.add("skip", skip ? call.json() : null);
                    return new Answer(204, "", null);
                }
            }
            return error(404, "not_found", "No such box");
        }
        if (call.is("GET mixed_cases/#/preview")) {
            // A club's next box (the club is the case): its wines at the merchant's prices, for the club's price.
            JsonObject club = get("wine_clubs", call.id(1));
            if (club == null) {
                return error(404, "not_found", "No such club");
            }
            JsonArray boxes = club.getAsJsonArray("boxes");
            JsonArray options = club(club).getAsJsonArray("options");
            JsonObject option = options.get(Math.min(options.size() - 1, call.q("position") == null ? 0 : Integer.parseInt(call.q("position")))).getAsJsonObject();
            JsonArray wines = boxes.get(boxes.size() - 1).getAsJsonObject().getAsJsonArray("vintage_ids");
            // The option's bottles, shared out over the box's wines in turn (a 3-bottle box of six wines holds the first three).
            long bottles = num(option, "bottle_count");
            List<JsonObject> contents = new ArrayList<>();
            double value = 0;
            for (int i = 0; i < wines.size() && i < bottles; i++) {
                JsonElement id = wines.get(i);
                long each = bottles / wines.size() + (i < bottles % wines.size() ? 1 : 0);
                JsonObject stock = stockLine(num(club, "merchant_id"), id.getAsLong());
                long priceId = num(club, "merchant_id") * 10000 + id.getAsLong();
                double amount = stock == null ? 0 : stock.get("price").getAsDouble();
                value += amount * each;
                contents.add(obj("quantity", each, "item", obj("price_id", priceId, "price", obj("id", priceId, "amount", amount, "currency", text(club, "currency")),
                        "vintage", vintage(id.getAsLong()))));
            }
            double price = option.get("price").getAsDouble();
            return ok(obj("merchant_id", num(club, "merchant_id"), "total_price", price, "contents", array(contents), "qualify_free_shipping", true,
                    "discount", Math.max(0, value - price), "shipping_cost", 0, "currency_code", text(club, "currency"), "includes_tax", true,
                    "tax_total", 0, "bottle_count", bottles));
        }
        if (call.is("GET wine_club_unsubscribe_reasons") || call.is("GET wine_club_skip_reasons")) {
            return ok(array(all(call.path[0].substring("wine_club_".length()))));
        }
        return null;
    }

    /** The price availability of the vintages (by id): each one on sale with its cheapest offer and the median of its merchants' prices. */
    private JsonObject availability(List<String> ids) {
        JsonObject vintages = new JsonObject();
        for (String id : ids) {
            JsonObject vintage = get("vintages", Long.parseLong(id));
            JsonObject offer = cheapest(Long.parseLong(id));
            if (vintage != null && offer != null) {
                vintages.add(id, obj("vintage", obj("id", num(vintage, "id"), "year", text(vintage, "year")), "price", price(offer),
                        "median", obj("amount", medianPrice(Long.parseLong(id)), "type", "market")));
            }
        }
        return obj("vintages", vintages, "market", obj("currency", "EUR"));
    }

    /** The median of the prices that the merchants ask for the vintage, where they have it in stock. */
    private double medianPrice(long vintageId) {
        List<Double> prices = new ArrayList<>();
        for (JsonObject merchant : all("merchants")) {
            JsonObject stock = stockLine(num(merchant, "id"), vintageId);
            if (stock != null && num(stock, "quantity") > 0) {
                prices.add(stock.get("price").getAsDouble());
            }
        }
        return median(prices);
    }

    /** The middle one of the prices (sorted here), or the mean of the two middle ones. */
    private static double median(List<Double> prices) {
        prices.sort(null);
        int n = prices.size();
        return n % 2 == 1 ? prices.get(n / 2) : (prices.get(n / 2 - 1) + prices.get(n / 2)) / 2;
    }

    /**
     * The shop's super cards for the user, one a type where the data holds one, each of a wine on sale: the deal furthest
     * below its former price; the first wine of a top list (the first list whose first is on sale) and the next wine down
     * the top lists; the best rated wine that the user has neither rated nor listed; the best rated wine, not rated by the
     * user, of the style that she rated best; the best rated wine of her wishlist; the wine that she rated best.
     */
    private List<JsonObject> superCards(long me) {
        List<JsonObject> cards = new ArrayList<>();
        JsonObject deal = null;
        JsonObject seller = null;
        for (JsonObject merchant : all("merchants")) {
            for (JsonElement line : merchant.getAsJsonArray("stock")) {
                JsonObject stock = line.getAsJsonObject();
                if (stock.has("deal") && num(stock, "quantity") > 0 && (deal == null || discount(stock) > discount(deal))) {
                    deal = stock;
                    seller = merchant;
                }
            }
        }
        if (deal != null) {
            cards.add(card("SUPER_CARD_BEST_SOLTATOR_DEAL", num(deal, "vintage_id"), obj("checkout_price", obj("id", num(seller, "id") * 10000 + num(deal, "vintage_id"),
                    "vintage_id", num(deal, "vintage_id"), "amount", deal.get("price"), "discount_from_price", deal.get("discount_from_price"),
                    "currency", text(seller, "currency"), "bottle_type_id", 1, "inventory_bottles_count", num(deal, "quantity"), "deal", deal.get("deal")))));
        }
        long numberOne = 0;
        for (JsonObject list : all("top_lists")) {
            JsonArray ids = list.getAsJsonArray("vintage_ids");
            long first = ids.size() == 0 ? 0 : ids.get(0).getAsLong();
            if (numberOne == 0 && cheapest(first) != null) {
                numberOne = first;
                cards.add(card("SUPER_CARD_NUMBER_ONE_WINE", first, obj("toplist", obj("id", num(list, "id"), "name", text(list, "name")), "toplist_rank", 1)));
            }
        }
        boolean listed = false;
        for (JsonObject list : all("top_lists")) {
            JsonArray ids = list.getAsJsonArray("vintage_ids");
            for (int rank = 1; rank <= ids.size() && !listed; rank++) {
                if (ids.get(rank - 1).getAsLong() != numberOne && cheapest(ids.get(rank - 1).getAsLong()) != null) {
                    cards.add(card("SUPER_CARD_TOPLIST", ids.get(rank - 1).getAsLong(), obj("toplist", obj("id", num(list, "id"), "name", text(list, "name")), "toplist_rank", rank)));
                    listed = true;
                }
            }
        }
        // The user's ratings (by style) and her best rated wine on sale; the wines of her list and of her wishlist.
        List<Long> known = new ArrayList<>();
        List<Long> wishlist = new ArrayList<>();
        Map<Long, double[]> styles = new LinkedHashMap<>();
        JsonObject tasted = null;
        for (JsonObject review : all("reviews")) {
            if (num(review, "user_id") == me && review.has("rating")) {
                known.add(num(review, "vintage_id"));
                double[] style = styles.computeIfAbsent(styleOf(num(review, "vintage_id")), k -> new double[2]);
                style[0] += review.get("rating").getAsDouble();
                style[1]++;
                if (cheapest(num(review, "vintage_id")) != null && (tasted == null || review.get("rating").getAsDouble() > tasted.get("rating").getAsDouble())) {
                    tasted = review;
                }
            }
        }
        for (JsonObject row : all("user_vintages")) {
            if (num(row, "user_id") == me && !row.has("deleted_at")) {
                known.add(num(row, "vintage_id"));
                if (row.has("wishlisted_at")) {
                    wishlist.add(num(row, "vintage_id"));
                }
            }
        }
        long recommended = best(all("vintages"), vintage -> !known.contains(num(vintage, "id")));
        if (recommended != 0) {
            cards.add(card("SUPER_CARD_ML_RECOMMENDATION", recommended, new JsonObject()));
        }
        Map.Entry<Long, double[]> favourite = null;
        for (Map.Entry<Long, double[]> style : styles.entrySet()) {
            favourite = favourite == null || style.getValue()[0] / style.getValue()[1] > favourite.getValue()[0] / favourite.getValue()[1] ? style : favourite;
        }
        long styleId = favourite == null ? 0 : favourite.getKey();
        long ofStyle = favourite == null ? 0 : best(all("vintages"), vintage -> !known.contains(num(vintage, "id")) && styleOf(num(vintage, "id")) == styleId);
        if (ofStyle != 0) {
            JsonObject style = get("wine_styles", styleId);
            cards.add(card("SUPER_CARD_FAVORITE_REGIONAL_STYLE", ofStyle, obj("wine_style", style,
                    "user_wine_style", obj("user_id", me, "style_id", styleId, "ratings_count", (int) favourite.getValue()[1],
                            "ratings_average", Math.round(favourite.getValue()[0] / favourite.getValue()[1] * 10) / 10.0))));
        }
        long wished = best(all("vintages"), vintage -> wishlist.contains(num(vintage, "id")));
        if (wished != 0) {
            cards.add(card("SUPER_CARD_BEST_FROM_YOUR_WISH_LIST", wished, obj("wishlisted_at", text(findUserVintage(me, wished), "wishlisted_at"))));
        }
        if (tasted != null) {
            // Her entry of the wine (its vintage and her rating), as the app reads the rating's text from it.
            JsonObject card = card("SUPER_CARD_WORTH_TASTING_AGAIN", num(tasted, "vintage_id"), new JsonObject());
            card.add("user_vintage", obj("user_id", me, "vintage_id", num(tasted, "vintage_id"), "vintage", card.get("vintage"),
                    "review", obj("id", num(tasted, "id"), "rating", tasted.get("rating"), "note", text(tasted, "note"), "created_at", text(tasted, "created_at"),
                            "vintageId", num(tasted, "vintage_id"), "userId", me, "language", language(tasted))));
            cards.add(card);
        }
        return cards;
    }

    /**
     * The address finder's answer to a lookup ({"id", "payload": {"value", "address_type" or "drilldown_id"}}) in the country
     * that the socket's path names ("/address_finder/{country}"): the data file's addresses of the country whose text holds every
     * word of the value. Several on one street (of a city) make one row to drill down into (drilldown_id), which lists them, as
     * does a lookup of a type (address_type); no match is an error.
     */
    private JsonObject findAddresses(String target, JsonObject request) {
        String country = target.split("[/?]")[2];
        JsonObject lookup = request.getAsJsonObject("payload");
        String value = String.valueOf(text(lookup, "value")).toLowerCase(Locale.ROOT).trim();
        JsonObject within = text(lookup, "drilldown_id") == null ? null : get("addresses", Long.parseLong(text(lookup, "drilldown_id")));
        Map<String, List<JsonObject>> streets = new LinkedHashMap<>();
        List<JsonObject> addresses = all("addresses");
        addresses.sort((a, b) -> Long.compare(num(a, "id"), num(b, "id")));
        for (JsonObject address : addresses) {
            String line = addressLine(address).toLowerCase(Locale.ROOT);
            boolean match = country.equalsIgnoreCase(text(address, "country"))
                    && (within == null || street(within).equals(street(address)));
            for (String word : value.split("\\s+")) {
                match &= line.contains(word);
            }
            if (match) {
                streets.computeIfAbsent(street(address), key -> new ArrayList<>()).add(address);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> street : streets.values()) {
            JsonObject first = street.get(0);
            if (street.size() > 1 && within == null && text(lookup, "address_type") == null) {
                rows.add(obj("display_text", text(first, "street") + ", " + text(first, "city") + " (" + street.size() + " addresses)",
                        "drilldown_id", num(first, "id")));
            } else {
                for (JsonObject address : street) {
                    rows.add(obj("display_text", addressLine(address), "address_type", "Address", "address_id", num(address, "id")));
                }
            }
        }
        JsonObject countryRow = get("countries", country.toLowerCase(Locale.ROOT));
        return rows.isEmpty() ? obj("id", request.get("id"), "error", "No address in " + (countryRow == null ? country : text(countryRow, "name"))
                + " matches \"" + text(lookup, "value") + "\"") : obj("id", request.get("id"), "payload", array(rows));
    }

    /** An address as one line: "Via Roma 1, 10121 Torino". */
    private static String addressLine(JsonObject address) {
        return text(address, "street") + " " + text(address, "number") + ", " + text(address, "zip") + " " + text(address, "city");
    }

    /** The street of an address within its city and country. */
    private static String street(JsonObject address) {
        return (text(address, "country") + "/" + text(address, "city") + "/" + text(address, "street")).toLowerCase(Locale.ROOT);
    }

    /** The best rated vintage on sale of those that pass (0 for none); the first on a tie. */
    private long best(List<JsonObject> vintages, java.util.function.Predicate<JsonObject> passes) {
        long best = 0;
        double rating = 0;
        for (JsonObject vintage : vintages) {
            JsonObject shown = vintage(num(vintage, "id"));
            if (passes.test(vintage) && shown.has("price") && (best == 0 || shown.getAsJsonObject("statistics").get("ratings_average").getAsDouble() > rating)) {
                best = num(vintage, "id");
                rating = shown.getAsJsonObject("statistics").get("ratings_average").getAsDouble();
            }
        }
        return best;
    }

    /** The style of a vintage's wine. */
    private long styleOf(long vintageId) {
        return num(get("wines", num(get("vintages", vintageId), "wine_id")), "style_id");
    }

    /** How far a stock line's price is below its former price (0 without one). */
    private static double discount(JsonObject stock) {
        return stock.has("discount_from_price") ? stock.get("discount_from_price").getAsDouble() - stock.get("price").getAsDouble() : 0;
    }

    /** A super card of the type: the vintage with its price availability, and why the card shows it. */
    private JsonObject card(String type, long vintageId, JsonObject metadata) {
        return obj("card_type", type, "vintage", vintage(vintageId), "price", availability(List.of(String.valueOf(vintageId))), "metadata", metadata);
    }

    /** The token that cancels an order, made on first use and kept on the order. */
    private synchronized String cancellationToken(JsonObject order) {
        if (!order.has("cancellation_token")) {
            order.addProperty("cancellation_token", java.util.UUID.randomUUID().toString());
        }
        return text(order, "cancellation_token");
    }

    /** A purchase order with its merchant, its items' vintages and prices, its sums, and a new order's cancellation token. */
    private JsonObject order(JsonObject order) {
        JsonObject merchant = get("merchants", num(order, "merchant_id"));
        List<JsonObject> items = new ArrayList<>();
        double total = 0;
        long units = 0;
        for (JsonElement line : order.getAsJsonArray("items")) {
            JsonObject item = line.getAsJsonObject();
            double price = item.get("unit_price").getAsDouble();
            total += price * num(item, "unit_count");
            units += num(item, "unit_count");
            items.add(obj("unit_count", num(item, "unit_count"), "bottle_count", num(item, "unit_count"), "unit_price", price,
                    "total_amount", price * num(item, "unit_count"), "vintage", vintage(num(item, "vintage_id"))));
        }
        return obj("id", String.valueOf(num(order, "id")), "status", text(order, "status"), "order_type", "regular", "created_at", text(order, "created_at"),
                "merchant", merchant(merchant), "currency_code", text(merchant, "currency"), "items", array(items), "items_total_sum", total,
                "items_units_sum", units, "items_shipping_sum", 0, "shipping", obj("address", order.get("address"), "email", text(get("users", num(order, "user_id")), "email")),
                // The data file's orders were paid from their shipping address.
                "billing", obj("address", order.get("address")),
                "tokens", "New".equals(text(order, "status")) ? obj("Cancelled", cancellationToken(order)) : new JsonObject());
    }

    /**
     * Mixed cases of six bottles: per merchant that ships to the market, its wines of the asked style, types, regions, grapes and
     * price band, best rated first, two bottles each (one when there are six or more).
     */
    private JsonObject mixedCases(Call call) {
        List<JsonObject> cases = new ArrayList<>();
        for (JsonObject merchant : all("merchants")) {
            if (!ships(merchant, call.q("country_code"))) {
                continue;
            }
            List<JsonObject> wines = new ArrayList<>();
            for (JsonElement line : merchant.getAsJsonArray("stock")) {
                JsonObject stock = line.getAsJsonObject();
                JsonObject vintage = vintage(num(stock, "vintage_id"));
                JsonObject wine = vintage == null ? null : vintage.getAsJsonObject("wine");
                double price = stock.get("price").getAsDouble();
                if (wine != null && num(stock, "quantity") >= 2
                        && (call.q("wine_style_id") == null || Long.parseLong(call.q("wine_style_id")) == num(wine, "style_id"))
                        && (call.qs("wine_type_ids").isEmpty() || call.qs("wine_type_ids").contains(String.valueOf(num(wine, "type_id"))))
                        && (call.qs("region_ids").isEmpty() || call.qs("region_ids").contains(String.valueOf(num(wine, "region_id"))))
                        && (call.qs("grape_ids").isEmpty() || call.qs("grape_ids").stream().anyMatch(id -> wine.getAsJsonArray("grapes").contains(new JsonPrimitive(Long.parseLong(id)))))
                        && (call.q("min_bottle_price") == null || price >= Double.parseDouble(call.q("min_bottle_price")))
                        && (call.q("max_bottle_price") == null || price <= Double.parseDouble(call.q("max_bottle_price")))) {
                    vintage.addProperty("price_amount", price);
                    wines.add(vintage);
                }
            }
            wines.sort((a, b) -> Double.compare(b.getAsJsonObject("statistics").get("ratings_average").getAsDouble(),
                    a.getAsJsonObject("statistics").get("ratings_average").getAsDouble()));
            int each = wines.size() >= 6 ? 1 : 2;
            List<JsonObject> contents = new ArrayList<>();
            double total = 0;
            double rating = 0;
            for (JsonObject vintage : wines.subList(0, Math.min(wines.size(), 6 / each))) {
                double price = vintage.remove("price_amount").getAsDouble();
                long priceId = num(merchant, "id") * 10000 + num(vintage, "id");
                total += price * each;
                rating += vintage.getAsJsonObject("statistics").get("ratings_average").getAsDouble() / Math.min(wines.size(), 6 / each);
                vintage.add("price", obj("id", priceId, "amount", price, "currency", text(merchant, "currency"), "type", "market", "merchant_id", num(merchant, "id"), "bottle_quantity", 1));
                contents.add(obj("quantity", each, "item", obj("price_id", priceId, "price", vintage.get("price"), "vintage", vintage)));
            }
            if (contents.size() * each >= 6 && (call.q("max_case_price") == null || total <= Double.parseDouble(call.q("max_case_price")))) {
                cases.add(obj("merchant_id", num(merchant, "id"), "total_price", total, "average_rating", Math.round(rating * 10) / 10.0,
                        "qualify_free_shipping", total >= merchant.getAsJsonObject("shipping").get("free_from").getAsDouble(), "contents", array(contents)));
            }
        }
        return obj("cases", array(cases), "number_of_cases", String.valueOf(cases.size()), "status", cases.isEmpty() ? "no_cases" : "ok");
    }

    /** A member's subscription: its status, the chosen option of the club, the last and next boxes, the addresses and card on file. */
    private JsonObject subscription(JsonObject subscription) {
        JsonObject club = get("wine_clubs", num(subscription, "club_id"));
        JsonObject user = get("users", num(subscription, "user_id"));
        JsonObject option = club(club).getAsJsonArray("options").get((int) num(subscription, "option")).getAsJsonObject();
        JsonObject card = user.has("card") ? user.getAsJsonObject("card") : new JsonObject();
        JsonArray boxes = club.getAsJsonArray("boxes");
        return obj("id", num(subscription, "id"), "status", text(subscription, "status"),
                "selected_option", option,
                "box_previous", null, "box_next", obj("id", num(boxes.get(boxes.size() - 1).getAsJsonObject(), "id"), "status", subscription.has("next_box_status") ? text(subscription, "next_box_status") : "scheduled", "scheduled_for", text(subscription, "next_box_at")),
                "shipping_address", user.get("address"), "billing_address", user.get("address"),
                "payment", obj("brand", text(card, "brand"), "last4", text(card, "last4"), "exp_month", num(card, "exp_month"), "exp_year", num(card, "exp_year")));
    }

    /** A club with its options (bottles per box and price, at their position), in the club's currency, shipping included. */
    private JsonObject club(JsonObject club) {
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement line : club.getAsJsonArray("options")) {
            JsonObject option = line.getAsJsonObject().deepCopy();
            option.addProperty("position", options.size());
            option.addProperty("currency_code", text(club, "currency"));
            option.addProperty("shipping_cost", 0);
            option.addProperty("average_price", Math.round(option.get("price").getAsDouble() / num(option, "bottle_count") * 100) / 100.0);
            options.add(option);
        }
        return obj("id", num(club, "id"), "name", text(club, "name"), "description", text(club, "description"), "states", new JsonArray(), "options", array(options));
    }

    /** A vintage's offers: each merchant that stocks it and ships to the country, with its price. */
    private JsonObject checkoutPrices(long vintageId, String country) {
        List<JsonObject> merchants = new ArrayList<>();
        for (JsonObject merchant : all("merchants")) {
            for (JsonElement line : merchant.getAsJsonArray("stock")) {
                JsonObject stock = line.getAsJsonObject();
                if (num(stock, "vintage_id") == vintageId && num(stock, "quantity") > 0 && ships(merchant, country)) {
                    JsonObject price = obj("id", num(merchant, "id") * 10000 + vintageId, "vintage_id", vintageId, "amount", stock.get("price"),
                            "currency", text(merchant, "currency"), "bottle_type_id", 1, "inventory_bottles_count", num(stock, "quantity"), "deal", stock.get("deal"));
                    merchants.add(obj("merchant", merchant(merchant), "prices", array(List.of(price)), "amount", stock.get("price"),
                            "currency", text(merchant, "currency"), "bottle_type_id", 1));
                }
            }
        }
        JsonObject vintage = get("vintages", vintageId);
        JsonObject offer = cheapest(vintageId);
        return obj("availability", obj("vintage", obj("id", vintageId, "year", vintage == null ? null : text(vintage, "year")),
                "price", offer == null ? null : price(offer), "median", offer == null ? null : obj("amount", medianPrice(vintageId), "type", "market")),
                "market", obj("currency", "EUR"), "merchants_with_prices", array(merchants));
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
        JsonObject plan = get("plus_subscription_plans", num(cart, "plus_plan_id"));
        boolean plus = plan != null && text(plan, "currency_code").equals(text(merchant, "currency"))
                && text(plan, "country_code").equalsIgnoreCase(String.valueOf(text(cart, "shipping_country")));
        boolean free = plus || subtotal >= shipping.get("free_from").getAsDouble();
        // The merchant's carrier services, each with the shipping it costs this cart; the cart's pick (the first by default) sets its shipping.
        JsonArray carriers = shipping.has("carrier_services") ? shipping.getAsJsonArray("carrier_services") : new JsonArray();
        List<JsonObject> services = new ArrayList<>();
        for (JsonElement service : carriers) {
            services.add(obj("carrier_service_system_id", text(service.getAsJsonObject(), "id"), "carrier_display_name", text(service.getAsJsonObject(), "name"),
                    "service_type", text(service.getAsJsonObject(), "service_type"), "cart_total", obj("shipping_amount", free ? 0 : service.getAsJsonObject().get("cost").getAsDouble())));
        }
        JsonObject picked = carrier(cart, text(cart, "carrier_service_system_id"));
        picked = picked == null && carriers.size() > 0 ? carriers.get(0).getAsJsonObject() : picked;
        double shippingAmount = free ? 0 : (picked == null ? shipping : picked).get("cost").getAsDouble();
        JsonObject coupon = get("coupons", String.valueOf(text(cart, "coupon_code")));
        double discount = coupon == null ? 0 : Math.round(subtotal * num(coupon, "percent_off")) / 100.0;
        return obj("id", num(cart, "id"), "merchant_id", num(merchant, "id"), "merchant", merchant(merchant), "items", array(items), "valid", !items.isEmpty(),
                "currency", text(merchant, "currency"), "subtotal_amount", subtotal, "shipping_amount", shippingAmount, "tax_amount", 0,
                "total_amount", subtotal - discount + shippingAmount, "total_bottle_count", bottles, "shipping_country", text(cart, "shipping_country"),
                "shipping_state", text(cart, "shipping_state"), "shipping_zip", text(cart, "shipping_zip"), "ice_pack", cart.has("ice_pack") && cart.get("ice_pack").getAsBoolean(), "created_at", text(cart, "created_at"), "updated_at", now(),
                "coupon_discount", coupon == null ? null : obj("code", text(coupon, "code"), "message", text(coupon, "message"), "subtotal_amount", discount, "shipping_amount", 0),
                "carrier_service_details", services.isEmpty() ? null : array(services), "carrier_service_system_id", picked == null ? null : text(picked, "id"));
    }

    /** The carrier service of the cart's merchant with the id, or null. */
    private JsonObject carrier(JsonObject cart, String id) {
        JsonObject shipping = get("merchants", num(cart, "merchant_id")).getAsJsonObject("shipping");
        for (JsonElement service : shipping.has("carrier_services") ? shipping.getAsJsonArray("carrier_services") : new JsonArray()) {
            if (text(service.getAsJsonObject(), "id").equals(id)) {
                return service.getAsJsonObject();
            }
        }
        return null;
    }
}
