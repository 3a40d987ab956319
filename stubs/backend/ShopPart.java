// The backend stand-in's part for the shop and the club: prices and offers, carts, orders, clubs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Prices and offers, bottle sizes and address formats, carts, purchase orders, wine clubs and Plus plans. */
final class ShopPart extends Part {
    ShopPart(Part backend) {
        super(backend);
    }

    @Override
    Answer answer(Call call, long me) {
        if (call.is("GET address_formats/*")) {
            // The merchants ship by country (their shipping lists countries): no state or zip is asked for.
            return get("countries", call.path[1]) == null ? error(404, "not_found", "No such country") : ok(obj("ship_to", "country"));
        }
        if (call.is("GET volumes")) {
            return ok(array(all("volumes")));
        }
        if (call.is("GET prices/availability")) {
            JsonObject vintages = new JsonObject();
            for (String id : call.qs("price_ids")) {
                JsonObject vintage = get("vintages", Long.parseLong(id));
                JsonObject offer = cheapest(Long.parseLong(id));
                if (vintage != null && offer != null) {
                    vintages.add(id, obj("vintage", obj("id", num(vintage, "id"), "year", text(vintage, "year")), "price", price(offer)));
                }
            }
            return ok(obj("vintages", vintages, "market", obj("currency", "EUR")));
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
                    clubs.add(club(club));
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
            return call.is("GET carts/#") || call.path.length == 4 ? ok(cart(cart)) : null;
        }
        if (call.is("GET users/#/purchase_orders")) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : all("purchase_orders")) {
                if (num(order, "user_id") == me) {
                    orders.add(order);
                }
            }
            return ok(array(page(orders, call)));
        }
        if (call.is("GET users/me/plus_subscriptions")) {
            return ok(new JsonArray());
        }
        return null;
    }

    private JsonObject club(JsonObject club) {
        JsonArray boxes = club.getAsJsonArray("boxes");
        return obj("id", num(club, "id"), "name", text(club, "name"), "description", text(club, "description"), "states", new JsonArray(),
                "options", array(List.of(obj("price", club.get("price"), "currencyCode", text(club, "currency"), "position", 0,
                        "bottleCount", boxes.get(0).getAsJsonObject().getAsJsonArray("vintage_ids").size(), "shippingCost", 0, "sendBoxInterval", "monthly"))));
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
                "price", offer == null ? null : price(offer)), "market", obj("currency", "EUR"), "merchants_with_prices", array(merchants));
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
        double shippingAmount = subtotal >= shipping.get("free_from").getAsDouble() ? 0 : shipping.get("cost").getAsDouble();
        return obj("id", num(cart, "id"), "merchant_id", num(merchant, "id"), "merchant", merchant(merchant), "items", array(items), "valid", !items.isEmpty(),
                "currency", text(merchant, "currency"), "subtotal_amount", subtotal, "shipping_amount", shippingAmount, "tax_amount", 0,
                "total_amount", subtotal + shippingAmount, "total_bottle_count", bottles, "shipping_country", text(cart, "shipping_country"),
                "shipping_state", text(cart, "shipping_state"), "created_at", text(cart, "created_at"), "updated_at", now());
    }
}
