// Part of the stand-in for the ordering service's API (see ApiServer): the manager's valet ordering (代客下单).
// The manager picks a customer (Admin/AdminCart lists/selectClient carry its id; the later requests of the
// same sign-in name none, so the session's customer is remembered), fills that customer's valet cart
// (kept in the store beside the customers' own carts, under "valet:<clients_id>"), and checks it out into
// an order of the customer (Orders.create, as the customer's own orderSubmit does).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AdminCartActions {

    /** The customer each manager session orders for (by skey). */
    static final Map<String, String> chosen = new HashMap<>();

    private AdminCartActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("Admin/AdminCart", "selectClient", c -> {
            choose(c, c.param("select_client_id"));
            return Json.obj("client_id", c.param("select_client_id"));
        });
        r.form("Admin/AdminCart", "lists", c -> {
            choose(c, c.param("client_id"));
            return cartData(c, null);
        });
        r.form("Admin/AdminCart", "add", c -> cartData(c, apply(c, c.list("list"))));
        r.form("Admin/AdminCart", "listsAdd", c -> cartData(c, apply(c, c.list("list"))));
        r.form("Admin/AdminCart", "addMerge", c -> cartData(c, apply(c, c.list("list"))));
        r.form("Admin/AdminCart", "del", c -> {
            List<JsonObject> cart = cart(c);
            for (JsonElement e : c.list("list")) {
                JsonObject line = Carts.find(cart, e.getAsString());
                if (line != null) {
                    cart.remove(line);
                }
            }
            return cartData(c, null);
        });
        r.form("Admin/AdminCart", "listsSetRemark", c -> {
            JsonObject line = Carts.find(cart(c), c.param("unique_id"));
            if (line == null) {
                throw new Call.Fail("购物车中没有该商品");
            }
            line.addProperty("remark", c.param("remark", ""));
            return cartData(c, null);
        });

        r.form("Admin/AdminCategory", "getList", c -> {
            c.manager();
            return Goods.categoryLevels(c);
        });
        // The goods of a category (or a search) with the customer's price, as MGoodsResult reads them.
        r.form("Admin/AdminCartGoods", "getList", c -> {
            if (c.has("client_id")) {
                choose(c, c.param("client_id"));
            } else {
                c.manager();
            }
            JsonArray rows = new JsonArray();
            List<JsonObject> goods = Goods.filtered(c, true);
            int page = c.page();
            int step = c.step();
            for (int i = (page - 1) * step; i < Math.min(goods.size(), page * step); i++) {
                rows.add(goodsRow(c, Orders.customer(c), goods.get(i), Goods.firstOption(goods.get(i)), null));
            }
            return Json.obj("count", String.valueOf(goods.size()), "listsData", rows);
        });

        // The goods dialog: a multi-option goods' options (NOptionsResult), a single price line with its goods
        // (MPriceResult), each with what the valet cart holds of it.
        r.form("Admin/AdminCartGoods", "addCartPopOld", c -> {
            JsonObject goods = c.store.goods(c.param("goods_id"));
            if (goods == null) {
                throw new Call.Fail("商品不存在或已下架");
            }
            JsonObject data = Goods.optionsData(c, goods, cart(c));
            data.addProperty("totalCountTips", "");
            return data;
        });
        r.form("Admin/AdminCartGoods", "pricePop", c -> {
            JsonObject[] found = c.store.option(c.param("price_id"));
            if (found == null) {
                throw new Call.Fail("商品不存在或已下架");
            }
            JsonObject data = Goods.optionsData(c, found[0], cart(c));
            JsonObject price = null;
            for (JsonElement e : data.getAsJsonObject("second_option").getAsJsonArray("0")) {
                if (c.param("price_id").equals(Json.str(e.getAsJsonObject(), "price_id"))) {
                    price = e.getAsJsonObject();
                }
            }
            price.addProperty("base_units", Json.str(found[0], "base_units", ""));
            price.addProperty("container_units", Json.str(found[0], "container_units", ""));
            return Json.obj("goods_info", data.get("goods_order"), "price_info", price, "group_goods_list", new JsonArray());
        });

        // ---- check out ----------------------------------------------------------------------------
        r.form("Admin/AdminCartOrder", "defaultInfo", c -> {
            JsonObject client = client(c);
            JsonObject address = defaultAddress(c, Json.str(client, "clients_id"));
            return Json.obj(
                    "delivery_date", Store.today(),
                    "default_invoice", Json.obj("invoice_type", "F", "invoice_title", ""),
                    "default_address", Json.obj(
                            "distrib_mode", CustomerActions.deliveryName("1"),
                            "distribution_mode_id", "1",
                            // no receiving address yet: an empty one (calcFreight reads the address of any
                            // default_address, its city_id a string), which the confirm page fills from the one picked
                            "address", address == null ? Json.obj("consignee", "", "consignee_contact", "", "consignee_phone", "",
                                    "consignee_address", "", "city_name", "", "city_id", "") : addressInfo(address)));
        });
        r.form("Admin/AdminCartOrder", "clientAddress", c -> {
            String clientId = Json.str(client(c), "clients_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.addresses) {
                JsonObject a = e.getAsJsonObject();
                if (clientId.equals(Json.str(a, "clients_id"))) {
                    // an address saved by addressSubmit keeps its contact and its region's id (area_id) apart
                    list.add(Json.obj("address_id", Json.str(a, "address_id"), "consignee", Json.str(a, "consignee"),
                            "contact", Json.str(a, "contact", Json.str(a, "consignee")), "phone", Json.str(a, "phone"),
                            "address", Json.str(a, "province") + Json.str(a, "city") + Json.str(a, "area"),
                            "address_detail", Json.str(a, "address"), "city_id", Json.str(a, "city_id", Json.str(a, "area_id")),
                            "is_default", Json.str(a, "is_default", "F")));
                }
            }
            return Json.obj("address_lists", list);
        });
        r.form("Admin/AdminCartOrder", "checkOut", c -> {
            if (c.has("client_id")) {
                choose(c, c.param("client_id"));
            }
            JsonObject client = client(c);
            List<JsonObject> lines = orderLines(c);
            if (lines.isEmpty()) {
                throw new Call.Fail("购物车还没有商品");
            }
            JsonObject split = split(c, lines);
            return Json.obj(
                    "has_split", false,
                    "client_info", Json.obj("client_name", Json.str(client, "client_name"), "clearing_form", ""),
                    "common_set", Json.obj("freight_set", "F", "invoice_required", "F", "plain_invoice", "T",
                            "plain_invoice_point", "0", "added_tax_invoice", "T", "added_tax_invoice_point", "0"),
                    "split_lists", Json.arr(split),
                    "total_price", Json.str(split, "split_total_price"),
                    "total_freight_money", Json.str(split, "split_freight_price"),
                    "total_invoice_price", "0.00");
        });
        r.form("Admin/AdminCartOrder", "calcFreight", c -> {
            client(c);
            return Json.obj("split_freight_lists", Json.arr(Json.obj("split_type", "normal", "split_name", "普通商品",
                    "split_freight_price", freight(c))));
        });
        r.form("Admin/AdminCartOrder", "submit", AdminCartActions::submit);
    }

    // ---- the session's customer and cart -----------------------------------------------------------

    private static void choose(Call c, String clientId) {
        Store.Session s = c.manager();
        if (c.store.client(clientId) == null) {
            throw new Call.Fail("客户不存在");
        }
        chosen.put(s.skey, clientId);
    }

    private static JsonObject client(Call c) {
        Store.Session s = c.manager();
        JsonObject client = c.store.client(chosen.get(s.skey));
        if (client == null) {
            throw new Call.Fail("请先选择客户");
        }
        return client;
    }

    private static List<JsonObject> cart(Call c) {
        return c.store.cart("valet:" + Json.str(client(c), "clients_id"));
    }

    /**
     * Sets cart lines from the app's rows ({unique_id?, price_id, buy_quantity, buy_units, is_change_price,
     * change_price, remark, is_gift}); a quantity of 0 removes the line. Returns the errors.
     */
    private static JsonArray apply(Call c, JsonArray rows) {
        List<JsonObject> cart = cart(c);
        JsonArray errors = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(row, "price_id"));
            if (found == null || !"T".equals(Json.str(found[0], "putaway", "T"))) {
                errors.add(Json.obj("price_id", Json.str(row, "price_id"), "errorMessage", "商品不存在或已下架"));
                continue;
            }
            boolean gift = "true".equals(Json.str(row, "is_gift"));
            JsonObject line = Carts.find(cart, Json.str(row, "unique_id"));
            if (line == null) {
                for (JsonObject l : cart) {
                    if (Json.str(row, "price_id").equals(Json.str(l, "price_id")) && gift == "true".equals(Json.str(l, "is_gift"))) {
                        line = l;
                    }
                }
            }
            double quantity = Json.num(row, "buy_quantity", 0);
            if (quantity <= 0) {
                if (line != null) {
                    cart.remove(line);
                }
                continue;
            }
            if (line == null) {
                line = Json.obj("cart_item_unique_id", c.store.nextId(), "goods_id", Json.str(found[0], "goods_id"),
                        "price_id", Json.str(row, "price_id"), "is_gift", String.valueOf(gift), "add_time", Store.now());
                cart.add(line);
            }
            line.addProperty("units", Orders.unitKey(found[0], Json.str(row, "buy_units")));
            line.addProperty("quantity", Json.qty(quantity));
            line.addProperty("remark", Json.str(row, "remark", ""));
            String change = "true".equals(Json.str(row, "is_change_price")) ? Json.str(row, "change_price", "") : "";
            line.addProperty("change_price", change);
        }
        return errors;
    }

    /** The price of one unit of a cart line: the changed price, nothing for a gift, else the customer's price. */
    private static double linePrice(Store store, String clientsId, JsonObject goods, JsonObject option, JsonObject line) {
        if ("true".equals(Json.str(line, "is_gift"))) {
            return 0;
        }
        String change = Json.str(line, "change_price", "");
        return change.isEmpty() ? Orders.price(store, clientsId, goods, option, Json.str(line, "units")) : Double.parseDouble(change);
    }

    /** A goods row as MGoodsItem reads it, priced for the customer; with a cart line, the line's unit, quantity and price. */
    static JsonObject goodsRow(Call c, String clientsId, JsonObject goods, JsonObject option, JsonObject line) {
        JsonArray units = new JsonArray();
        for (String key : Goods.unitKeys(goods)) {
            JsonObject u = Goods.unit(c.store, clientsId, goods, option, key);
            u.addProperty("buy_price", Json.money(Orders.price(c.store, clientsId, goods, option, key)));
            units.add(u);
        }
        String unitKey = line != null ? Json.str(line, "units") : "base_units";
        JsonObject row = Json.obj(
                "goods_id", Json.str(goods, "goods_id"),
                "price_id", Json.str(option, "price_id"),
                "options_id", Json.str(option, "price_id"),
                "goods_name", Json.str(goods, "goods_name"),
                "goods_num", Json.str(goods, "goods_num"),
                "goods_picture", c.url(Json.str(goods, "goods_picture", "")),
                "goods_model", Json.str(goods, "goods_model", ""),
                "options_name", Json.str(option, "options_name", ""),
                "base_units", Json.str(goods, "base_units", ""),
                "middle_units", Json.str(goods, "middle_units", ""),
                "container_units", Json.str(goods, "container_units", ""),
                "conversion_number", Json.str(goods, "conversion_number", "1"),
                "min_order", Orders.minOrder(c.store, clientsId, goods, option),
                "stock", Json.qty(Orders.stock(option)),
                "available_number", Json.qty(Orders.stock(option)),
                "is_double_sell", Goods.unitKeys(goods).size() > 1 ? "T" : "F",
                "is_multi", Goods.multi(goods),
                "whole_price", Json.money(Orders.price(c.store, clientsId, goods, option, "base_units")),
                "units", unitKey,
                "buy_units", unitKey,
                "buy_price", Json.money(line != null ? linePrice(c.store, clientsId, goods, option, line)
                        : Orders.price(c.store, clientsId, goods, option, unitKey)),
                "buy_units_list", units);
        if (line != null) {
            boolean gift = "true".equals(Json.str(line, "is_gift"));
            String change = Json.str(line, "change_price", "");
            row.addProperty("unique_id", Json.str(line, "cart_item_unique_id"));
            row.addProperty("buy_quantity", Json.str(line, "quantity"));
            row.addProperty("number", Json.str(line, "quantity"));
            row.addProperty("remark", Json.str(line, "remark", ""));
            row.addProperty("is_gift", gift);
            row.addProperty("is_change_price", !change.isEmpty());
            row.addProperty("change_price", change);
            row.addProperty("isUpdatePrice", change);
        }
        return row;
    }

    /** The valet cart as MCartGoodsListData reads it. */
    private static JsonObject cartData(Call c, JsonArray errors) {
        List<JsonObject> cart = cart(c);
        JsonArray lists = new JsonArray();
        double total = 0;
        for (JsonObject line : cart) {
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            if (found == null) {
                continue;
            }
            JsonObject row = goodsRow(c, Orders.customer(c), found[0], found[1], line);
            if (Carts.invalid(c.store, line)) {
                row.addProperty("errorMessage", "商品已下架");
            } else {
                total += linePrice(c.store, Orders.customer(c), found[0], found[1], line) * Json.num(line, "quantity", 0);
            }
            lists.add(row);
        }
        return Json.obj(
                "lists", lists,
                "errors", errors == null ? new JsonArray() : errors,
                "error_message", errors != null && errors.size() > 0
                        ? Json.str(errors.get(0).getAsJsonObject(), "errorMessage") : "",
                "total_money", Json.money(total));
    }

    /** The cart lines that can be ordered (goods still on sale). */
    private static List<JsonObject> orderLines(Call c) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : cart(c)) {
            if (!Carts.invalid(c.store, line)) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static String freight(Call c) {
        return Json.str(c.store.company, "freight", "0.00");
    }

    /** All lines make one split (普通商品), as MOnlineChekOutModel.Split_lists reads it. */
    private static JsonObject split(Call c, List<JsonObject> lines) {
        JsonArray goods = new JsonArray();
        double total = 0;
        double quantity = 0;
        for (JsonObject line : lines) {
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            double price = linePrice(c.store, Orders.customer(c), found[0], found[1], line);
            total += price * Json.num(line, "quantity", 0);
            quantity += Json.num(line, "quantity", 0);
            goods.add(Json.obj(
                    "goods_id", Json.str(found[0], "goods_id"),
                    "price_id", Json.str(found[1], "price_id"),
                    "goods_name", Json.str(found[0], "goods_name"),
                    "option_name", Json.str(found[1], "options_name", ""),
                    "goods_num", Json.str(found[0], "goods_num"),
                    "buy_quantity", Json.str(line, "quantity"),
                    "buy_price", Json.money(price),
                    "goods_picture", c.url(Json.str(found[0], "goods_picture", ""))));
        }
        return Json.obj(
                "split_id", "1",
                "split_type", "normal",
                "split_name", "普通商品",
                "split_goods_count", String.valueOf(lines.size()),
                "split_goods_total_quantity", Json.qty(quantity),
                "split_total_price", Json.money(total),
                "goods_lists", goods,
                "split_freight_price", freight(c),
                "notice", "",
                "internal_comtion", "",
                "remark", "");
    }

    private static JsonObject defaultAddress(Call c, String clientId) {
        JsonObject first = null;
        for (JsonElement e : c.store.addresses) {
            JsonObject a = e.getAsJsonObject();
            if (clientId.equals(Json.str(a, "clients_id"))) {
                if ("T".equals(Json.str(a, "is_default"))) {
                    return a;
                }
                first = first == null ? a : first;
            }
        }
        return first;
    }

    private static JsonObject addressInfo(JsonObject a) {
        return Json.obj(
                "consignee", Json.str(a, "consignee"),
                "consignee_contact", Json.str(a, "contact", Json.str(a, "consignee")),
                "consignee_phone", Json.str(a, "phone"),
                "consignee_address", Json.str(a, "province") + Json.str(a, "city") + Json.str(a, "area") + Json.str(a, "address"),
                "city_name", Json.str(a, "city"),
                "city_id", Json.str(a, "city_id", Json.str(a, "area_id")));
    }

    /**
     * 提交开单: the valet cart's lines become an order of the customer (its chosen staff, the address and
     * way sent), the freight of the split, and leave the cart.
     */
    private static Object submit(Call c) {
        Store.Session s = c.manager();
        JsonObject client = client(c);
        List<JsonObject> lines = orderLines(c);
        if (lines.isEmpty()) {
            throw new Call.Fail("购物车还没有商品");
        }
        if (Json.str(c.objectParam("address_info"), "consignee_address", "").isEmpty()) {
            throw new Call.Fail("请选择收货地址"); // the empty address defaultInfo sends a customer without one
        }
        List<JsonObject> orderLines = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject l = Json.copy(line);
            orderLines.add(l);
        }
        String staffId = c.param("select_staff_id", Json.str(client, "staff_id"));
        JsonObject order = Orders.create(c, Json.str(client, "clients_id"), staffId, orderLines,
                Json.str(s.account, "name", Json.str(s.account, "accounts_name")));
        // A changed price or a gift line keeps the price the manager set.
        JsonArray made = Json.array(order, "lines");
        for (int i = 0; i < made.size() && i < lines.size(); i++) {
            JsonObject[] found = c.store.option(Json.str(lines.get(i), "price_id"));
            made.get(i).getAsJsonObject().addProperty("price", Json.money(linePrice(c.store, Json.str(client, "clients_id"), found[0], found[1], lines.get(i))));
        }
        JsonObject address = c.objectParam("address_info");
        JsonObject distribution = c.objectParam("distribution_info");
        order.addProperty("consignee", Json.str(address, "consignee_contact", Json.str(address, "consignee", "")));
        order.addProperty("consignee_phone", Json.str(address, "consignee_phone", ""));
        order.addProperty("consignee_address", Json.str(address, "consignee_address", ""));
        order.addProperty("delivery_date", Json.str(c.objectParam("base_info"), "delivery_date", ""));
        order.addProperty("delivery_method", Json.str(distribution, "distrib_mode", CustomerActions.deliveryName("1")));
        JsonArray splits = c.list("split_list");
        if (splits.size() > 0) {
            JsonObject split = splits.get(0).getAsJsonObject();
            order.addProperty("remark", Json.str(split, "remark", ""));
            order.addProperty("internal_comtion", Json.str(split, "internal_comtion", ""));
            if (Json.str(split, "freight_price") != null) {
                order.addProperty("freight", Json.str(split, "freight_price"));
            }
        }
        cart(c).removeAll(lines);
        return Json.obj(
                "split_lists", Json.arr(Json.obj("orders_id", Json.str(order, "orders_id"),
                        "orders_num", Json.str(order, "orders_num"))),
                "client_info", Json.obj("client_id", Json.str(client, "clients_id"),
                        "client_name", Json.str(client, "client_name")));
    }
}
