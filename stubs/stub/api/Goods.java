// Part of the stand-in for the ordering service's API (see ApiServer): how the store's goods are shown to
// the app (list rows, units with their prices, options, categories), shared by both sides.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Goods {

    private Goods() {
    }

    static JsonArray options(JsonObject goods) {
        return Json.array(goods, "options");
    }

    static JsonObject firstOption(JsonObject goods) {
        JsonArray o = options(goods);
        return o.size() == 0 ? new JsonObject() : o.get(0).getAsJsonObject();
    }

    static boolean multi(JsonObject goods) {
        return options(goods).size() > 1;
    }

    static double stock(JsonObject goods) {
        double sum = 0;
        for (JsonElement e : options(goods)) {
            sum += Orders.stock(e.getAsJsonObject());
        }
        return sum;
    }

    /** The unit keys a goods sells in: base, then middle and container when it has them. */
    static List<String> unitKeys(JsonObject goods) {
        List<String> keys = new ArrayList<>();
        keys.add("base_units");
        if (!Json.str(goods, "middle_units", "").isEmpty()) {
            keys.add("middle_units");
        }
        if (!Json.str(goods, "container_units", "").isEmpty()) {
            keys.add("container_units");
        }
        return keys;
    }

    /** "Y" = may order beyond stock, "N" = stock limits the order (the company's inventory control). */
    static String inventoryControl(Store store) {
        JsonObject set = Json.object(Json.object(store.company, "customer_settings"), "inventory_set");
        return "T".equals(Json.str(set, "inventory_control")) ? "N" : "Y";
    }

    /** One entry of units_list: a unit with its rate and prices, and its saving where the option holds one for it. */
    static JsonObject unit(Store store, String clientsId, JsonObject goods, JsonObject option, String key) {
        double price = Orders.price(store, clientsId, goods, option, key);
        double rate = Orders.rate(goods, key);
        return Json.obj(
                "goods_id", Json.str(goods, "goods_id"),
                "price_id", Json.str(option, "price_id"),
                "units_type", key,
                "units", key,
                "units_name", Orders.unitName(goods, key),
                "rate_number", Json.qty(rate),
                "conversion_number", Json.str(goods, "conversion_number", "1"),
                "base2middle_unit_rate", Json.str(goods, "base2middle_unit_rate", "1"),
                "whole_price", Json.money(price),
                "price", Json.money(price),
                "offer_whole_price", Json.money(price),
                "discount_price", Json.str(Json.object(option, "discount_price"), key, ""),
                "number_price", new JsonArray(),
                "stock", Json.qty(Orders.stock(option) / rate),
                "min_order", key.equals("base_units") ? Json.str(option, "min_order", "1") : "1",
                "order_units", "base_units",
                "inventory_control", inventoryControl(store));
    }

    /** 售罄 when stock limits orders and none is left (the app compares this text), else "". */
    static String soldOut(Store store, double stock) {
        return stock <= 0 && "N".equals(inventoryControl(store)) ? "售罄" : "";
    }

    static JsonArray units(Store store, JsonObject goods, JsonObject option) {
        return units(store, null, goods, option);
    }

    /** The units with their prices for a customer (its level prices). */
    static JsonArray units(Store store, String clientsId, JsonObject goods, JsonObject option) {
        JsonArray list = new JsonArray();
        for (String key : unitKeys(goods)) {
            list.add(unit(store, clientsId, goods, option, key));
        }
        return list;
    }

    static JsonArray newType(JsonObject goods) {
        JsonArray tags = new JsonArray();
        if ("T".equals(Json.str(goods, "is_new"))) {
            tags.add(Json.obj("name", "新品", "value", "new", "tags_name", "新品", "tags_color", "#FF6A3D"));
        }
        if ("T".equals(Json.str(goods, "is_hot"))) {
            tags.add(Json.obj("name", "热销", "value", "hot", "tags_name", "热销", "tags_color", "#FF3D3D"));
        }
        return tags;
    }

    /**
     * A goods as list rows show it (customer GoodsItem and manager MPLGoodsList read the same row):
     * its first option's price line, its units and stock, and what the cart holds of it.
     */
    static JsonObject row(Call c, JsonObject goods, List<JsonObject> cart) {
        Store store = c.store;
        JsonObject option = firstOption(goods);
        boolean multi = multi(goods);
        double stock = multi ? stock(goods) : Orders.stock(option);
        String client = Orders.customer(c);
        double basePrice = Orders.price(store, client, goods, option, "base_units");
        JsonObject cartLine = null;
        double cartQuantity = 0;
        if (cart != null) {
            for (JsonObject line : cart) {
                if (Json.str(goods, "goods_id").equals(Json.str(line, "goods_id"))) {
                    cartQuantity += Json.num(line, "quantity", 0);
                    if (cartLine == null) {
                        cartLine = line;
                    }
                }
            }
        }
        String cartUnits = cartLine != null ? Json.str(cartLine, "units", "base_units") : "base_units";
        // the customer's row carries the goods' running promotion, so each screen adds it into the same cart line
        JsonObject promotion = c.session() == null || c.session().isManager() ? null
                : MessagePromotionActions.goodsPromotion(store, Json.str(goods, "goods_id"));
        JsonObject deal = Json.object(promotion, "default_promotion");
        JsonObject row = Json.obj(
                "goods_id", Json.str(goods, "goods_id"),
                "goods_name", Json.str(goods, "goods_name"),
                "goods_num", Json.str(goods, "goods_num"),
                "goods_model", Json.str(goods, "goods_model", ""),
                "goods_picture", c.url(Json.str(goods, "goods_picture")),
                "goods_type", "", // the tags' codes (1 新品 .. 100 促): 新品 and 热销 come in goods_new_type
                "goods_new_type", newType(goods),
                "brand_id", Json.str(goods, "brand_id", ""),
                "category_id", Json.str(goods, "category_id"),
                "keywords", "",
                "relation_goods", "",
                "multi_id", multi ? Json.str(goods, "goods_id") : "0",
                "options", multi ? "T" : "F",
                "multiple", multi,
                "isMultiple", multi,
                "price_id", Json.str(option, "price_id"),
                "price_count", String.valueOf(options(goods).size()),
                "options_name_value", multi ? "" : Json.str(option, "options_name", ""),
                "base_barcode", Json.str(option, "barcode", ""),
                "middle_barcode", "",
                "base_units", Json.str(goods, "base_units", ""),
                "middle_units", Json.str(goods, "middle_units", ""),
                "container_units", Json.str(goods, "container_units", ""),
                "order_units", "base_units",
                "units", "base_units",
                "units_type", "base_units",
                "units_name", Json.str(goods, "base_units", ""),
                "base2middle_unit_rate", Json.str(goods, "base2middle_unit_rate", "1"),
                "conversion_number", Json.str(goods, "conversion_number", "1"),
                "min_order", Orders.minOrder(store, client, goods, option),
                "limit_order", Json.str(option, "max_order", "0"),
                "limit_units", "base_units",
                "is_double_sell", Goods.unitKeys(goods).size() > 1 ? "T" : "F",
                "translation", "",
                "selling_price", Json.str(option, "market_price", Json.money(basePrice)),
                "whole_price", Json.money(basePrice),
                "price", Json.money(basePrice),
                "multi_whole_price", Json.money(basePrice),
                "middle_unit_whole_price", Json.money(Orders.price(store, client, goods, option, "middle_units")),
                "big_unit_whole_price", Json.money(Orders.price(store, client, goods, option, "container_units")),
                "offer_whole_price", Json.money(basePrice),
                "offer_price", Json.money(basePrice),
                "middle_offer_price", Json.money(Orders.price(store, client, goods, option, "middle_units")),
                "discount_price", Json.str(Json.object(option, "discount_price"), "base_units", ""),
                "promotion_price", Json.str(deal, "whole_price", ""),
                // the activity the tags name; a full discount has no tag and shows from goodsPromotion
                "promotion_type", "full_discounts".equals(Json.str(deal, "promotion_type")) ? "" : Json.str(deal, "promotion_type", ""),
                "goodsPromotion", promotion,
                "show_price", Json.money(basePrice),
                "wave_Price", "",
                "number_price", new JsonArray(),
                "units_list", units(store, client, goods, option),
                "available_number", Json.qty(stock),
                "stock", Json.qty(stock),
                "inventory_control", inventoryControl(store),
                "inventory_control_name", soldOut(store, stock),
                "is_out_of_stock", stock <= 0 && "N".equals(inventoryControl(store)) ? "true" : "false",
                "putaway", Json.str(goods, "putaway", "T"),
                "number", Json.qty(cartQuantity),
                "cart_num", Json.qty(cartQuantity),
                "cart_units", cartUnits,
                "cart_price", Json.money(basePrice),
                "cart_middle_price", Json.money(Orders.price(store, client, goods, option, "middle_units")),
                "cart_big_price", Json.money(Orders.price(store, client, goods, option, "container_units")),
                "goods_weight", Json.str(goods, "goods_weight", ""),
                "is_favorite", "F",
                "hasOptions", multi,
                "hasPicture", true);
        return row;
    }

    /** Does the goods match the list filters the app sends (search text, barcode, category, brand...)? */
    static boolean matches(Call c, JsonObject goods) {
        String text = c.param("search_content", c.param("keyword", c.param("search", "")));
        if (!text.isEmpty()) {
            String t = text.toLowerCase(Locale.ROOT);
            boolean hit = Json.str(goods, "goods_name", "").toLowerCase(Locale.ROOT).contains(t)
                    || Json.str(goods, "goods_num", "").toLowerCase(Locale.ROOT).contains(t);
            for (JsonElement o : options(goods)) {
                hit |= Json.str(o.getAsJsonObject(), "barcode", "").equals(text);
            }
            if (!hit) {
                return false;
            }
        }
        String barcode = c.param("barcode", "");
        if (!barcode.isEmpty()) {
            boolean hit = false;
            for (JsonElement o : options(goods)) {
                hit |= barcode.equals(Json.str(o.getAsJsonObject(), "barcode"));
            }
            if (!hit) {
                return false;
            }
        }
        String category = c.param("category_id", "");
        if (!category.isEmpty() && !category.equals("0") && !inCategory(c.store, goods, category)) {
            return false;
        }
        String brand = c.param("brand_id", "");
        if (!brand.isEmpty() && !brand.equals(Json.str(goods, "brand_id"))) {
            return false;
        }
        String type = c.param("goods_type", c.param("type", ""));
        if (type.equals("new") && !"T".equals(Json.str(goods, "is_new"))) {
            return false;
        }
        if (type.equals("hot") && !"T".equals(Json.str(goods, "is_hot"))) {
            return false;
        }
        if (isTag(c.store, type) && !Json.array(goods, "tags").contains(new com.google.gson.JsonPrimitive(type))) {
            return false;
        }
        double min = c.doubleParam("min_price", -1);
        double max = c.doubleParam("max_price", -1);
        double price = Json.num(firstOption(goods), "whole_price", 0);
        return (min < 0 || price >= min) && (max < 0 || price <= max);
    }

    /** A tag that some goods carries (the goods screening's tags). */
    private static boolean isTag(Store store, String name) {
        for (JsonElement e : store.goods) {
            if (!name.isEmpty() && Json.array(e.getAsJsonObject(), "tags").contains(new com.google.gson.JsonPrimitive(name))) {
                return true;
            }
        }
        return false;
    }

    static boolean inCategory(Store store, JsonObject goods, String categoryId) {
        String id = Json.str(goods, "category_id");
        while (id != null && !id.equals("0")) {
            if (id.equals(categoryId)) {
                return true;
            }
            JsonObject cat = store.category(id);
            id = cat == null ? null : Json.str(cat, "parent_id");
        }
        return false;
    }

    /** Goods in the order the app asks for ("sort": price/sales/new, "asc"/"desc"). */
    static List<JsonObject> filtered(Call c, boolean onlyOnSale) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store.goods) {
            JsonObject g = e.getAsJsonObject();
            if (onlyOnSale && !"T".equals(Json.str(g, "putaway", "T"))) {
                continue;
            }
            if (matches(c, g)) {
                out.add(g);
            }
        }
        // "field,asc|desc" (the goods list: whole_price, sale_num) or a field with "asc"/"order" apart
        String sort = c.param("sort", c.param("order_by", ""));
        boolean desc = "desc".equalsIgnoreCase(c.param("asc", c.param("order", ""))) || sort.endsWith("_desc") || sort.endsWith(",desc");
        boolean known = true;
        if (sort.startsWith("price") || sort.startsWith("whole_price")) {
            out.sort((a, b) -> Double.compare(Json.num(firstOption(a), "whole_price", 0), Json.num(firstOption(b), "whole_price", 0)));
        } else if (sort.startsWith("sale_num")) {
            out.sort((a, b) -> Double.compare(CatalogActions.sales(c.store, a), CatalogActions.sales(c.store, b)));
        } else {
            known = false;
        }
        if (desc && known) {
            java.util.Collections.reverse(out);
        }
        return out;
    }

    // ---- categories -----------------------------------------------------------------------------

    static JsonObject categoryItem(Call c, JsonObject cat) {
        boolean child = false;
        for (JsonElement e : c.store.categories) {
            if (Json.str(cat, "category_id").equals(Json.str(e.getAsJsonObject(), "parent_id"))) {
                child = true;
            }
        }
        int count = 0;
        for (JsonElement e : c.store.goods) {
            if (inCategory(c.store, e.getAsJsonObject(), Json.str(cat, "category_id"))) {
                count++;
            }
        }
        return Json.obj(
                "category_id", Json.str(cat, "category_id"),
                "category_name", Json.str(cat, "category_name"),
                "name", Json.str(cat, "category_name"),
                "id", Json.str(cat, "category_id"),
                "parent_id", Json.str(cat, "parent_id"),
                "category_pnum", String.valueOf(count),
                "goods_picture", c.url(Json.str(cat, "category_pic", "")),
                "category_pic", c.url(Json.str(cat, "category_pic", "")),
                "has_child", child ? "T" : "F",
                "is_selected", "F",
                "explanation", "");
    }

    /** Level 1..n of the category tree: depth 0 = top level. */
    static int depth(Store store, JsonObject cat) {
        int d = 0;
        String parent = Json.str(cat, "parent_id");
        while (parent != null && !parent.equals("0")) {
            d++;
            JsonObject p = store.category(parent);
            parent = p == null ? null : Json.str(p, "parent_id");
        }
        return d;
    }

    /** {first_category: [...], second_category: {parent: [...]}, third_category: {...}, ...}. */
    static JsonObject categoryLevels(Call c) {
        String[] names = {"first_category", "second_category", "third_category", "four_category", "five_category"};
        JsonObject data = new JsonObject();
        data.add(names[0], new JsonArray());
        for (int i = 1; i < names.length; i++) {
            data.add(names[i], new JsonObject());
        }
        for (JsonElement e : c.store.categories) {
            JsonObject cat = e.getAsJsonObject();
            int d = Math.min(depth(c.store, cat), names.length - 1);
            if (d == 0) {
                data.getAsJsonArray(names[0]).add(categoryItem(c, cat));
            } else {
                JsonObject level = data.getAsJsonObject(names[d]);
                String parent = Json.str(cat, "parent_id");
                if (!level.has(parent)) {
                    level.add(parent, new JsonArray());
                }
                level.getAsJsonArray(parent).add(categoryItem(c, cat));
            }
        }
        return data;
    }

    /**
     * 组合商品的组成 (getGoodsPriceGroup, MGoodsDetailResult.MGoodsPriceCombined rows): the parts a
     * goods' "group_goods" names ({price_id, units, number}); an ordinary goods has none.
     */
    static Object priceGroup(Call c) {
        c.need();
        JsonObject goods = c.store.goods(c.param("goods_id"));
        if (goods == null) {
            throw new Call.Fail("商品不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(goods, "group_goods")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(part, "price_id"));
            if (found == null) {
                continue;
            }
            String units = Orders.unitKey(found[0], Json.str(part, "units"));
            String number = Json.qty(Json.num(part, "number", 1));
            list.add(Json.obj(
                    "goods_name", Json.str(found[0], "goods_name"),
                    "goods_picture", c.url(Json.str(found[0], "goods_picture")),
                    "options_name", Json.str(found[1], "options_name", ""),
                    "number", number,
                    "unit_name", Orders.unitName(found[0], units),
                    "show_number", number + Orders.unitName(found[0], units),
                    "selling_price", Json.money(Json.num(found[1], "market_price", 0) * Orders.rate(found[0], units)),
                    "whole_price", Json.money(Orders.price(found[0], found[1], units))));
        }
        return Json.obj("list", list);
    }

    // ---- options of a goods ---------------------------------------------------------------------

    /** The price lines of a goods as the option pickers read them (one group holding every option). */
    static JsonObject optionsData(Call c, JsonObject goods, List<JsonObject> cart) {
        String client = Orders.customer(c);
        JsonArray second = new JsonArray();
        for (JsonElement e : options(goods)) {
            JsonObject o = e.getAsJsonObject();
            double inCart = 0;
            String units = "base_units";
            if (cart != null) {
                for (JsonObject line : cart) {
                    if (Json.str(o, "price_id").equals(Json.str(line, "price_id"))) {
                        inCart = Json.num(line, "quantity", 0);
                        units = Json.str(line, "units", "base_units");
                    }
                }
            }
            double price = Orders.price(c.store, client, goods, o, "base_units");
            second.add(Json.obj(
                    "price_id", Json.str(o, "price_id"),
                    "goods_id", Json.str(goods, "goods_id"),
                    "options_id", Json.str(o, "price_id"),
                    "options_name", Json.str(o, "options_name", Json.str(goods, "goods_name")),
                    "options_num", Json.str(goods, "goods_num"),
                    "options_barcode", Json.str(o, "barcode", ""),
                    "barcode", Json.str(o, "barcode", ""),
                    "goods_picture", c.url(Json.str(goods, "goods_picture")),
                    "units", units,
                    "order_units", "base_units",
                    "unit_cn", Json.str(goods, "base_units", ""),
                    "middle_units", Json.str(goods, "middle_units", ""),
                    "whole_price", Json.money(price),
                    "offer_whole_price", Json.money(Orders.price(c.store, client, goods, o, "container_units")),
                    "offer_price", Json.money(price),
                    "middle_unit_whole_price", Json.money(Orders.price(c.store, client, goods, o, "middle_units")),
                    "middle_offer_price", Json.money(Orders.price(c.store, client, goods, o, "middle_units")),
                    "big_unit_whole_price", Json.money(Orders.price(c.store, client, goods, o, "container_units")),
                    "unit_price", Json.money(price),
                    "available_number", Json.qty(Orders.stock(o)),
                    "is_out_of_stock", Orders.stock(o) <= 0 && "N".equals(inventoryControl(c.store)) ? "true" : "false",
                    "inventory_control_name", soldOut(c.store, Orders.stock(o)),
                    "min_order", Orders.minOrder(c.store, client, goods, o),
                    "car_num", Json.qty(inCart),
                    "number", Json.qty(inCart),
                    "cacheCartUnits", units,
                    "cacheCartNumber", Json.qty(inCart),
                    "cart_price", Json.money(price),
                    "cart_middle_price", Json.money(Orders.price(c.store, client, goods, o, "middle_units")),
                    "cart_big_price", Json.money(Orders.price(c.store, client, goods, o, "container_units")),
                    "number_price", new JsonArray(),
                    "units_list", units(c.store, client, goods, o),
                    "options_count", "1"));
        }
        JsonObject order = row(c, goods, cart);
        order.add("option_data", new JsonArray());
        return Json.obj(
                "goods_id", Json.str(goods, "goods_id"),
                "price_id", Json.str(firstOption(goods), "price_id"),
                "count", String.valueOf(second.size()),
                "goods_order", order,
                "goods_info", order,
                "first_option", Json.arr(Json.obj("options_id", "0", "options_name", "规格",
                        "price_id", Json.str(firstOption(goods), "price_id"), "options_count", String.valueOf(second.size()))),
                "second_option", Json.obj("0", second));
    }
}
