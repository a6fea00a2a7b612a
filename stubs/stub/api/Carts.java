// Part of the stand-in for the ordering service's API (see ApiServer): a customer's cart. Lines are kept per
// customer (clients_id); the app sends absolute quantities ("set this line to n"), 0 removes a line.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

final class Carts {

    private Carts() {
    }

    /** The cart key the app builds: price_id|promotion_id|promotion_type. */
    static String key(JsonObject line) {
        return Json.str(line, "price_id") + "|" + Json.str(line, "promotion_id", "0") + "|"
                + Json.str(line, "promotion_type", "");
    }

    static JsonObject find(List<JsonObject> cart, String id) {
        for (JsonObject line : cart) {
            if (id != null && id.equals(Json.str(line, "cart_item_unique_id"))) {
                return line;
            }
        }
        return null;
    }

    /**
     * Applies cart requests ({goods_id, price_id, units, quantity, is_selected, promotion_id,
     * promotion_type}); returns the errors (price_id, promotion_id, promotion_type, message).
     */
    static JsonArray apply(Store store, String clientsId, List<JsonObject> cart, JsonArray requests) {
        JsonArray errors = new JsonArray();
        for (JsonElement e : sets(store, cart, requests)) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject req = e.getAsJsonObject();
            String priceId = Json.str(req, "price_id");
            JsonObject[] found = store.option(priceId);
            String promotionId = Json.str(req, "promotion_id", "0");
            String promotionType = Json.str(req, "promotion_type", "");
            if (found == null) {
                errors.add(error(priceId, promotionId, promotionType, "商品不存在或已下架"));
                continue;
            }
            JsonObject goods = found[0];
            JsonObject option = found[1];
            String units = Orders.unitKey(goods, Json.str(req, "units"));
            double quantity = Json.num(req, "quantity", 0);
            // a line bought under a promotion takes its price; a combo's comes as the number of sets
            JsonObject deal = deal(store, goods, priceId, promotionId, promotionType);
            if (deal != null && "package".equals(promotionType)) {
                quantity *= Json.num(deal, "number", 1);
            }
            String key = priceId + "|" + promotionId + "|" + promotionType;
            JsonObject line = null;
            for (JsonObject l : cart) {
                if (key.equals(key(l))) {
                    line = l;
                }
            }
            if (quantity <= 0) {
                if (line != null) {
                    cart.remove(line);
                }
                continue;
            }
            if (!"T".equals(Json.str(goods, "putaway", "T"))) {
                errors.add(error(priceId, promotionId, promotionType, "商品已下架"));
                continue;
            }
            if (limitErrors(store, clientsId, goods, option, quantity * Orders.rate(goods, units), priceId, promotionId, promotionType, errors)) {
                continue;
            }
            if (line == null) {
                line = Json.obj("cart_item_unique_id", store.nextId(), "goods_id", Json.str(goods, "goods_id"),
                        "price_id", priceId, "promotion_id", promotionId, "promotion_type", promotionType,
                        "is_selected", true, "add_time", Store.now());
                cart.add(line);
            }
            line.addProperty("units", units);
            line.addProperty("quantity", Json.qty(quantity));
            if (deal != null) {
                line.addProperty("price", Json.money(Json.num(deal, "price", 0) * Orders.rate(goods, units)));
            } else {
                line.remove("price");
            }
            if (req.has("is_selected") && !req.get("is_selected").isJsonNull()) {
                String sel = Json.str(req, "is_selected");
                line.addProperty("is_selected", "true".equalsIgnoreCase(sel) || "T".equals(sel) || "1".equals(sel));
            }
        }
        return errors;
    }

    /**
     * The stored lines' errors, as apply reports them for an add (起订量, 库存); a line off sale or gone
     * is shown apart as unavailable.
     */
    static JsonArray errors(Store store, String clientsId, List<JsonObject> cart) {
        JsonArray errors = new JsonArray();
        for (JsonObject line : cart) {
            JsonObject[] found = store.option(Json.str(line, "price_id"));
            if (found == null || invalid(store, line)) {
                continue;
            }
            limitErrors(store, clientsId, found[0], found[1], Json.num(line, "quantity", 0) * Orders.rate(found[0], Json.str(line, "units")),
                    Json.str(line, "price_id"), Json.str(line, "promotion_id", "0"), Json.str(line, "promotion_type", ""), errors);
        }
        return errors;
    }

    /** Adds the errors of a line of base units of an option (below its 起订量, over the stock); true when over the stock. */
    static boolean limitErrors(Store store, String clientsId, JsonObject goods, JsonObject option, double base, String priceId,
            String promotionId, String promotionType, JsonArray errors) {
        double min = Double.parseDouble(Orders.minOrder(store, clientsId, goods, option));
        if (base + 1e-9 < min) {
            errors.add(error(priceId, promotionId, promotionType, "起订量为" + Json.qty(min) + Orders.unitName(goods, "base_units")));
        }
        if ("N".equals(Goods.inventoryControl(store)) && base > Orders.stock(option) + 1e-9) {
            errors.add(error(priceId, promotionId, promotionType, "库存不足，当前库存" + Json.qty(Orders.stock(option))));
            return true;
        }
        return false;
    }

    /**
     * A combo's goods row in the cart sends that goods' new quantity in the row's units (the combo page and a
     * package row send sets, without units): it becomes the combo's new number of sets (rounded the way the
     * quantity moved), sent for each of the combo's lines in the cart.
     */
    private static JsonArray sets(Store store, List<JsonObject> cart, JsonArray requests) {
        JsonArray out = new JsonArray();
        for (JsonElement e : requests) {
            JsonObject req = e.isJsonObject() ? e.getAsJsonObject() : null;
            String promotionId = req == null ? null : Json.str(req, "promotion_id", "0");
            JsonObject[] found = req == null || Json.str(req, "units", "").isEmpty()
                    || !"package".equals(Json.str(req, "promotion_type")) ? null : store.option(Json.str(req, "price_id"));
            JsonObject deal = found == null ? null : deal(store, found[0], Json.str(req, "price_id"), promotionId, "package");
            if (deal == null) {
                out.add(e);
                continue;
            }
            JsonObject line = null;
            for (JsonObject l : cart) {
                if ((Json.str(req, "price_id") + "|" + promotionId + "|package").equals(key(l))) {
                    line = l;
                }
            }
            double quantity = Json.num(req, "quantity", 0);
            double sets = quantity * Orders.rate(found[0], Orders.unitKey(found[0], Json.str(req, "units")))
                    / Json.num(deal, "number", 1);
            sets = line != null && quantity < Json.num(line, "quantity", 0) ? Math.floor(sets) : Math.ceil(sets);
            for (JsonObject l : cart) {
                if (promotionId.equals(Json.str(l, "promotion_id")) && "package".equals(Json.str(l, "promotion_type"))) {
                    out.add(Json.obj("goods_id", Json.str(l, "goods_id"), "price_id", Json.str(l, "price_id"),
                            "quantity", Json.qty(sets), "units", "", "promotion_id", promotionId, "promotion_type", "package"));
                }
            }
        }
        return out;
    }

    /**
     * The promotion's goods line ({price}) or the combo's ({number a set, price}) that a cart line is
     * bought under, or null when it is not in a running promotion or the combo.
     */
    static JsonObject deal(Store store, JsonObject goods, String priceId, String promotionId, String promotionType) {
        if ("package".equals(promotionType)) {
            JsonObject pk = Store.find(MessagePromotionActions.list(store, "packages"), "package_id", promotionId);
            JsonObject in = pk == null ? null : Store.find(Json.array(pk, "goods"), "goods_id", Json.str(goods, "goods_id"));
            return in == null ? null : Json.obj("number", Json.str(in, "number", "1"), "price", Json.str(in, "package_price"));
        }
        JsonObject p = Store.find(MessagePromotionActions.list(store, "promotions"), "promotion_id", promotionId);
        JsonObject in = p == null || !promotionType.equals(Json.str(p, "promotion_type")) ? null
                : Store.find(Json.array(p, "goods"), "price_id", priceId);
        return in != null && in.has("price") && "进行中".equals(MessagePromotionActions.status(p)) ? in : null;
    }

    /**
     * The running full-discount promotion (满立惠, no price of its own) a cart or order line is bought under,
     * or null.
     */
    static JsonObject fullDiscount(Store store, JsonObject line) {
        JsonObject p = !"full_discounts".equals(Json.str(line, "promotion_type")) ? null
                : Store.find(MessagePromotionActions.list(store, "promotions"), "promotion_id", Json.str(line, "promotion_id"));
        return p != null && "full_discounts".equals(Json.str(p, "promotion_type")) && "进行中".equals(MessagePromotionActions.status(p))
                && Store.find(Json.array(p, "goods"), "price_id", Json.str(line, "price_id")) != null ? p : null;
    }

    /** What the given lines bought under the full-discount promotion come to. */
    static double fullAmount(Store store, String clientsId, JsonObject p, List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject line : lines) {
            JsonObject[] found = store.option(Json.str(line, "price_id"));
            if (found != null && fullDiscount(store, line) == p) {
                sum += price(store, clientsId, found, line) * Json.num(line, "quantity", 0);
            }
        }
        return sum;
    }

    /** What the full-discount promotions take off the given lines: each its discount once its lines reach its full. */
    static double fullDiscounts(Store store, String clientsId, List<JsonObject> lines) {
        double off = 0;
        java.util.Set<JsonObject> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (JsonObject line : lines) {
            JsonObject p = fullDiscount(store, line);
            if (p != null && seen.add(p) && fullAmount(store, clientsId, p, lines) + 1e-9 >= Json.num(p, "full", 0)) {
                off += Json.num(p, "discount", 0);
            }
        }
        return off;
    }

    /** A full-discount promotion's row in the cart (PromotionHolder): its name, how far the chosen lines are from its full. */
    static JsonObject promotionRow(Store store, String clientsId, JsonObject p, List<JsonObject> cart, List<JsonObject> chosen) {
        double full = Json.num(p, "full", 0);
        double amount = fullAmount(store, clientsId, p, chosen);
        boolean met = amount + 1e-9 >= full;
        boolean all = true;
        for (JsonObject line : cart) {
            all &= fullDiscount(store, line) != p || selected(line) || invalid(store, line);
        }
        return Json.obj("gid", "promotion_" + Json.str(p, "promotion_id"), "cart_item_unique_id", "",
                "template_id", "promotion", "type", "promotion", "promotion_id", Json.str(p, "promotion_id"),
                "promotion_type", Json.str(p, "promotion_type"), "promotion_name", Json.str(p, "promotion_name"),
                "plan_content", met ? "已满" + Json.money(full) + "元，已减" + Json.str(p, "discount") + "元"
                        : "再买" + Json.money(full - amount) + "元可减" + Json.str(p, "discount") + "元",
                "plan_money_content", met ? "再逛逛" : "去凑单",
                "is_selected", all, "canSelected", true, "needHide", false, "invalid", false,
                "collaborator_id", 0, "split_type", "", "goods_id", "", "goods_name", "");
    }

    /** A line's price: its promotion's when it is bought under one, else the goods' own for the customer. */
    static double price(Store store, String clientsId, JsonObject[] found, JsonObject line) {
        return line.has("price") ? Json.num(line, "price", 0) : Orders.price(store, clientsId, found[0], found[1], Json.str(line, "units"));
    }

    static JsonObject error(String priceId, String promotionId, String promotionType, String message) {
        return Json.obj("price_id", priceId, "promotion_id", promotionId, "promotion_type", promotionType,
                "message", message);
    }

    static boolean selected(JsonObject line) {
        JsonElement e = line.get("is_selected");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Lines whose goods no longer exists or is off sale. */
    static boolean invalid(Store store, JsonObject line) {
        JsonObject[] found = store.option(Json.str(line, "price_id"));
        return found == null || !"T".equals(Json.str(found[0], "putaway", "T"));
    }

    static void removeInvalid(Store store, List<JsonObject> cart) {
        for (Iterator<JsonObject> it = cart.iterator(); it.hasNext(); ) {
            if (invalid(store, it.next())) {
                it.remove();
            }
        }
    }

    /** One cart row as the cart page reads it (NewCartResult.DataBean.ListBean). */
    static JsonObject item(Call c, JsonObject line, String template) {
        JsonObject[] found = c.store.option(Json.str(line, "price_id"));
        boolean invalid = found == null || invalid(c.store, line);
        JsonObject goods = found != null ? found[0] : new JsonObject();
        JsonObject option = found != null ? found[1] : new JsonObject();
        String units = Json.str(line, "units", "base_units");
        String client = Orders.customer(c);
        double price = found != null ? price(c.store, client, found, line) : 0;
        double quantity = Json.num(line, "quantity", 0);
        double base = quantity * (found != null ? Orders.rate(goods, units) : 1);
        return Json.obj(
                "cart_item_unique_id", Json.str(line, "cart_item_unique_id"),
                "gid", Json.str(line, "cart_item_unique_id"),
                "template_id", invalid ? "invalid_goods" : template,
                "type", invalid ? "invalid_goods" : template,
                "is_selected", !invalid && selected(line),
                "canSelected", !invalid,
                "needHide", false,
                "invalid", invalid,
                "has_error", false,
                "errors", new JsonArray(),
                "error_message", "",
                "goods_id", Json.str(line, "goods_id"),
                "price_id", Json.str(line, "price_id"),
                "price_ids", Json.arr(Json.str(line, "price_id")),
                "promotion_id", Json.str(line, "promotion_id", "0"),
                "promotion_type", Json.str(line, "promotion_type", ""),
                "promotion_name", "",
                "is_gift", "F",
                "goods_name", Json.str(goods, "goods_name", ""),
                "name", Json.str(goods, "goods_name", ""),
                "goods_picture", c.url(Json.str(goods, "goods_picture", "")),
                "goods_options_name", Json.str(option, "options_name", ""),
                "goods_weight", Json.str(goods, "goods_weight", ""),
                "units", units,
                "order_units", "base_units",
                "base_units", Json.str(goods, "base_units", ""),
                "middle_units", Json.str(goods, "middle_units", ""),
                "container_units", Json.str(goods, "container_units", ""),
                "conversion_number", Json.str(goods, "conversion_number", "1"),
                "base2middle_unit_rate", Json.str(goods, "base2middle_unit_rate", "1"),
                // the goods rows' "T" is not the app's "1": no goods is sold only in multiples of its minimum
                "is_double_sell", false,
                "units_list", found != null ? Goods.units(c.store, client, goods, option) : new JsonArray(),
                "quantity", Json.qty(quantity),
                "total_quantity", Json.qty(base),
                "price", Json.money(price),
                "origin_price", Json.money(found != null ? Orders.price(c.store, client, goods, option, units) : 0),
                "min_order", Orders.minOrder(c.store, client, goods, option),
                "max_order", Json.str(option, "max_order", "0"),
                "limit_order", "0",
                "limit_units", "base_units",
                "is_limit", false,
                "is_min_order", base + 1e-9 < Double.parseDouble(Orders.minOrder(c.store, client, goods, option)),
                "inventory_quantity", Json.qty(Orders.stock(option)),
                "status", invalid ? "F" : "T",
                "putaway", Json.str(goods, "putaway", "T"),
                "price_putaway", "T",
                "split_type", "",
                "origin_type", "",
                "top_category_is_service", "F",
                "is_auto_distribution", "true".equals(Json.str(line, "auto_distribution")),
                "collaborator_id", 0,
                "package_goods_number", "0");
    }

    /** The cart as the app reads it (NewCartResult.DataBean / CartBaseInfoResult data). */
    static JsonObject result(Call c, List<JsonObject> cart, JsonArray errors, boolean listRows) {
        JsonArray list = new JsonArray();
        double total = 0;
        double selectedTotal = 0;
        double quantity = 0;
        double selectedQuantity = 0;
        double saved = 0;
        int selectedCount = 0;
        int invalidCount = 0;
        java.util.Set<String> headed = new java.util.HashSet<>();
        JsonArray invalidRows = new JsonArray();
        JsonArray changed = new JsonArray();
        // the lines of a full discount follow its row, where the first of them stands
        List<JsonObject> ordered = new java.util.ArrayList<>();
        List<JsonObject> chosen = new java.util.ArrayList<>();
        for (JsonObject line : cart) {
            JsonObject p = fullDiscount(c.store, line);
            for (JsonObject l : cart) {
                if ((l == line || p != null && fullDiscount(c.store, l) == p) && !ordered.contains(l)) {
                    ordered.add(l);
                }
            }
            if (selected(line) && !invalid(c.store, line)) {
                chosen.add(line);
            }
        }
        for (JsonObject line : ordered) {
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            boolean invalid = found == null || invalid(c.store, line);
            if (invalid) {
                invalidCount++;
            } else {
                double amount = price(c.store, Orders.customer(c), found, line) * Json.num(line, "quantity", 0);
                total += amount;
                quantity += Json.num(line, "quantity", 0);
                if (selected(line)) {
                    selectedTotal += amount;
                    selectedQuantity += Json.num(line, "quantity", 0);
                    selectedCount++;
                    saved += Orders.price(c.store, Orders.customer(c), found[0], found[1], Json.str(line, "units")) * Json.num(line, "quantity", 0) - amount;
                }
            }
            if (listRows && invalid) {
                invalidRows.add(item(c, line, "invalid_goods"));
            } else if (listRows) {
                boolean multi = found != null && Goods.multi(found[0]);
                // after an add, a combo's rows come back as changed too: its sets move each of its lines
                JsonArray rows = errors != null && "package".equals(Json.str(line, "promotion_type")) ? changed : new JsonArray();
                JsonObject p = invalid ? null : fullDiscount(c.store, line);
                if (p != null && headed.add("promotion_" + Json.str(p, "promotion_id"))) {
                    list.add(promotionRow(c.store, Orders.customer(c), p, cart, chosen));
                    if (errors != null) {
                        changed.add(list.get(list.size() - 1));
                    }
                }
                if (multi && !invalid && headed.add(Json.str(line, "goods_id"))) {
                    JsonObject head = item(c, line, "multi_spec_goods_head");
                    head.addProperty("goods_options_name", "");
                    list.add(head);
                    rows.add(head);
                }
                list.add(item(c, line, multi ? "multi_spec" : "goods"));
                rows.add(list.get(list.size() - 1));
            }
        }
        double off = fullDiscounts(c.store, Orders.customer(c), chosen);
        selectedTotal -= off;
        saved += off;
        if (invalidRows.size() > 0) {
            // the unavailable lines come last, apart under their head row (清空失效商品)
            JsonObject head = Json.obj("gid", "invalid_goods_head", "cart_item_unique_id", "invalid_goods_head",
                    "template_id", "invalid_goods_head", "type", "invalid_goods_head", "invalid", true,
                    "canSelected", false, "is_selected", false, "goods_name", "", "promotion_type", "");
            list.add(head);
            list.addAll(invalidRows);
        }
        return Json.obj(
                "csrf_token", "cart-" + c.need().clientId(),
                "csrf_version", String.valueOf(cart.size()),
                "list", list,
                "count", String.valueOf(cart.size() - invalidCount),
                "select_count", String.valueOf(selectedCount),
                "total_money", Json.money(total),
                "select_total_money", Json.money(selectedTotal),
                "invalid_count", String.valueOf(invalidCount),
                "total_quantity", Json.qty(quantity),
                "select_total_quantity", Json.qty(selectedQuantity),
                "real_discount_amount", Json.money(saved),
                "has_error", errors != null && errors.size() > 0,
                "action_micro_time", c.store.microTime(),
                "add_errors", errors == null ? new JsonArray() : errors,
                "errors", errors == null ? new JsonArray() : errors,
                "error_message", errors != null && errors.size() > 0
                        ? Json.str(errors.get(0).getAsJsonObject(), "message") : "",
                "error_code", "",
                "changeTemplateList", changed);
    }

    /** goodsShowList: {list: {goods_id: {key: line}}, csrf_token, csrf_version}. */
    static JsonObject showList(Call c, List<JsonObject> cart) {
        JsonObject byGoods = new JsonObject();
        for (JsonObject line : cart) {
            String goodsId = Json.str(line, "goods_id");
            if (!byGoods.has(goodsId)) {
                byGoods.add(goodsId, new JsonObject());
            }
            byGoods.getAsJsonObject(goodsId).add(key(line), Json.obj(
                    "unique_id", Json.str(line, "cart_item_unique_id"),
                    "goods_id", goodsId,
                    "price_id", Json.str(line, "price_id"),
                    "promotion_id", Json.str(line, "promotion_id", "0"),
                    "promotion_type", Json.str(line, "promotion_type", ""),
                    "quantity", Json.str(line, "quantity"),
                    "units", Json.str(line, "units"),
                    "is_selected", selected(line),
                    "hasError", false,
                    "errorMsg", ""));
        }
        return Json.obj("list", byGoods, "csrf_token", "cart-" + c.need().clientId(),
                "csrf_version", String.valueOf(cart.size()));
    }
}
