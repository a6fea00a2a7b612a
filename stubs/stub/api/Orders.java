// Part of the stand-in for the ordering service's API (see ApiServer): what orders, their lines and the
// goods' units and prices amount to (shared by the customer and the manager side).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Orders {

    /** Order states, as the service names them (the app compares them with its own strings). */
    static final String PENDING = "待审核";
    static final String TO_STOCK_OUT = "待出库";
    static final String TO_SHIP = "待发货";
    static final String SHIPPED = "已发货";
    static final String RECEIVED = "已收货";
    static final String CANCELLED = "已取消";
    static final String FORCE_DONE = "强制完成";

    static final String UNPAID = "未付款";
    static final String PART_PAID = "部分付款";
    static final String PAID = "已付款";

    /** The manager side's names of the same states (MOrderListAdapter compares them). */
    static final String TO_COLLECT = "待收款";
    static final String PART_COLLECTED = "部分收款";
    static final String COLLECTED = "已收款";

    private Orders() {
    }

    static boolean isCancelled(JsonObject order) {
        return CANCELLED.equals(Json.str(order, "status"));
    }

    static double lineTotal(JsonObject line) {
        return Json.num(line, "price", 0) * Json.num(line, "quantity", 0);
    }

    static double goodsTotal(JsonObject order) {
        double sum = 0;
        for (JsonElement e : Json.array(order, "lines")) {
            sum += lineTotal(e.getAsJsonObject());
        }
        return sum;
    }

    static double total(Store store, JsonObject order) {
        return goodsTotal(order) + Json.num(order, "freight", 0) - Json.num(order, "discount", 0);
    }

    /** The confirmed payments (a transfer waiting for the company's confirmation, 待确认, is not paid yet, nor a cancelled one). */
    static double paid(JsonObject order) {
        double sum = 0;
        for (JsonElement e : Json.array(order, "payments")) {
            String status = Json.str(e.getAsJsonObject(), "status");
            if (!"待确认".equals(status) && !"已取消".equals(status)) {
                sum += Json.num(e.getAsJsonObject(), "amount", 0);
            }
        }
        return sum;
    }

    static String payStatus(Store store, JsonObject order) {
        double paid = paid(order);
        if (paid <= 0.005) {
            return UNPAID;
        }
        return paid + 0.005 >= total(store, order) ? PAID : PART_PAID;
    }

    /** payStatus as the manager side names it: 待收款, 部分收款, 已收款. */
    static String collectStatus(Store store, JsonObject order) {
        String s = payStatus(store, order);
        return UNPAID.equals(s) ? TO_COLLECT : PART_PAID.equals(s) ? PART_COLLECTED : COLLECTED;
    }

    static int goodsCount(JsonObject order) {
        return Json.array(order, "lines").size();
    }

    /**
     * Makes an order of cart lines ({goods_id, price_id, units, quantity}) for a customer; it waits for
     * the company's review when the company reviews orders.
     */
    static JsonObject create(Call c, String clientsId, String staffId, java.util.List<JsonObject> cartLines,
                             String operator) {
        Store store = c.store;
        JsonArray lines = new JsonArray();
        for (JsonObject l : cartLines) {
            JsonObject[] found = store.option(Json.str(l, "price_id"));
            if (found == null) {
                continue;
            }
            String units = unitKey(found[0], Json.str(l, "units"));
            lines.add(Json.obj("line_id", store.nextId(), "goods_id", Json.str(found[0], "goods_id"),
                    "price_id", Json.str(l, "price_id"), "units", units, "quantity", Json.str(l, "quantity"),
                    "price", Json.money(l.has("price") ? Json.num(l, "price", 0) : price(store, clientsId, found[0], found[1], units)),
                    "remark", Json.str(l, "remark", ""), "promotion_id", Json.str(l, "promotion_id", "0"),
                    "promotion_type", Json.str(l, "promotion_type", "")));
        }
        String id = store.nextId();
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        JsonObject approve = Json.object(Json.object(store.company, "customer_settings"), "order_set");
        JsonObject order = Json.obj(
                "orders_id", id,
                "orders_num", "DH-O-" + day + "-" + id,
                "clients_id", clientsId,
                "staff_id", staffId == null ? "" : staffId,
                "status", "F".equals(Json.str(approve, "order_approval")) ? TO_STOCK_OUT : PENDING,
                "create_date", Store.now(),
                "freight", Json.str(store.company, "freight", "0.00"),
                "remark", "",
                "lines", lines,
                "payments", new JsonArray(),
                "ships", new JsonArray(),
                "logs", Json.arr(Json.obj("time", Store.now(), "action", "提交订单", "operator", operator)));
        store.orders.add(order);
        return order;
    }

    // ---- units and prices -----------------------------------------------------------------------

    /** How many base units one of the given unit holds ("base_units", "middle_units", "container_units"). */
    static double rate(JsonObject goods, String units) {
        if ("container_units".equals(units)) {
            return Math.max(1, Json.num(goods, "conversion_number", 1));
        }
        if ("middle_units".equals(units)) {
            return Math.max(1, Json.num(goods, "base2middle_unit_rate", 1));
        }
        return 1;
    }

    /** The unit's name: "瓶" for base_units of a goods counted in bottles. */
    static String unitName(JsonObject goods, String units) {
        String name = Json.str(goods, units == null || units.isEmpty() ? "base_units" : units);
        return name == null || name.isEmpty() ? Json.str(goods, "base_units", "") : name;
    }

    /** The price of one of the given unit for an option (the base price times the unit's rate). */
    static double price(JsonObject goods, JsonObject option, String units) {
        return Json.num(option, "whole_price", 0) * rate(goods, units);
    }

    /** The price of one of the given unit for a customer: its type's level price (等级价) where one is set, else the option's. */
    static double price(Store store, String clientsId, JsonObject goods, JsonObject option, String units) {
        JsonObject level = Json.object(Json.object(option, "app_type_price"), Json.str(store.client(clientsId), "type_id", ""));
        return level != null ? levelPrice(goods, level, units) : price(goods, option, units);
    }

    /** The least of an option a customer orders, in base units: its type's level price's 起订量 where one is set, else the option's. */
    static String minOrder(Store store, String clientsId, JsonObject goods, JsonObject option) {
        JsonObject level = Json.object(Json.object(option, "app_type_price"), Json.str(store.client(clientsId), "type_id", ""));
        return Json.str(level, "min_order", "").isEmpty() ? Json.str(option, "min_order", "1")
                : Json.qty(Json.num(level, "min_order", 1) * rate(goods, Json.str(level, "order_units")));
    }

    /**
     * One of the given unit at a level price, in either form the app saves: 修改商品's base price (value), or the goods'
     * edit screens' price per unit (base_units, middle_units, container_units), where a unit's own price wins.
     */
    static double levelPrice(JsonObject goods, JsonObject level, String units) {
        double own = Json.num(level, unitKey(goods, units), -1);
        return own >= 0 ? own : Json.num(level, "value", Json.num(level, "base_units", 0)) * rate(goods, units);
    }

    /** The customer a call prices goods for: the signed-in customer, else the one the manager names or orders for (valet). */
    static String customer(Call c) {
        Store.Session s = c.session();
        if (s == null || !s.isManager()) {
            return s == null ? null : s.clientId();
        }
        return c.param("client_id", c.controller.startsWith("Admin/AdminCart") ? AdminCartActions.chosen.get(s.skey) : null);
    }

    /** A unit key the app may send as the unit's name or as a key; normalised to the key. */
    static String unitKey(JsonObject goods, String units) {
        if (units == null || units.isEmpty()) {
            return "base_units";
        }
        if (units.equals("base_units") || units.equals("middle_units") || units.equals("container_units")) {
            return units;
        }
        if (units.equals(Json.str(goods, "container_units"))) {
            return "container_units";
        }
        if (units.equals(Json.str(goods, "middle_units"))) {
            return "middle_units";
        }
        return "base_units";
    }

    /** Stock of an option, in base units. */
    static double stock(JsonObject option) {
        return Json.num(option, "stock", 0);
    }

    /** Takes stock out (negative adds it back). */
    static void moveStock(JsonObject option, double baseQuantity) {
        option.addProperty("stock", Json.qty(stock(option) - baseQuantity));
    }
}
