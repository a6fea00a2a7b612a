// Part of the stand-in for the ordering service's API (see ApiServer): an affiliate (联盟) manager's handling of
// the orders of a collaborating company (the union screen's 订单 tab, MOrderDetailActivity with isUnion): the
// list's screening options, an order's detail, its shipments (出库/发货单) with their goods, the shipping form's
// defaults, confirming delivery, cancelling a stock-out or a delivery, and confirming (part) receipt (with the
// manager's check whether a shipment went through the WeChat mini program). Each call
// names the company (company_id); the store holds one company's orders (the affiliate's first collaborating
// company), the others have none. The collaborator entry's warehouse_model says how the affiliate ships that
// company's orders (MOrderDetailFragment, MOutStoreAdapter: 0 = 确认发货 straight from the goods, 1 = the company's
// warehouse ships, other = 确认出库 then the shipping form's 保存 delivers, orderAffConfirmDelivery); an order of
// the seed may name its own (0: the shipping form's 保存 changes a delivered shipment's details, updateOrderShipAddress).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UnionOrderActions {

    private UnionOrderActions() {
    }

    static void register(ApiServer.Registry r) {
        // 确认收货 on the manager's shipment list asks first whether the shipment went through the WeChat mini
        // program (IsMiniAppRecvOrder): none does here.
        r.rest("GET", "/manager/mini/deliver/miniShips", c -> {
            RestActions.session(c, true);
            JsonObject o = c.store.order(c.param("orders_id", ""));
            if (o == null || Store.find(Json.array(o, "ships"), "ships_id", c.param("ships_id", "")) == null) {
                throw new Call.Fail("发货单不存在");
            }
            return Json.obj("is_mini_shipping", "F", "sync_mini_shipping", "F");
        });
        // 订单筛选 (MOrderScreenningActivity, isUnion): the order states; the union's 结算状态 takes settle_status,
        // and the store keeps no settlement between the companies, so it offers none.
        r.form("OrderManager", "ordersAffScreening", c -> {
            collaborators(c);
            JsonObject options = Json.copy((JsonObject) Json.el(r.form.get("OrderManager/ordersScreening").run(c)));
            options.add("settle_status", new JsonArray());
            return options;
        });
        // 订单详情 (MOrderDetailResult): the order as the company holds it, under that company and its shipping mode.
        r.form("OrderManager", "getAffOrderInfo", c -> {
            JsonObject company = company(c);
            JsonObject o = order(c, company);
            JsonObject d = CustomerActions.orderHeader(c, o);
            d.addProperty("company_id", Json.str(company, "company_id"));
            d.addProperty("whole_price_status", Json.str(company, "whole_price_status", "T"));
            // an order that names its own shipping mode (warehouse_model in the seed) keeps it
            d.addProperty("warehouse_model", Json.str(o, "warehouse_model", Json.str(company, "warehouse_model", "0")));
            return d;
        });
        // 订单处理 (MOutStoreFragment): the order's shipments under data.ships; the manager's list calls a delivered
        // shipment that waits for its receipt 待收货 (MOutStoreAdapter), and its header row counts the lines still
        // to go out.
        r.form("OrderManager", "getAffOrdersShips", c -> {
            order(c, company(c));
            JsonObject reply = Json.copy((JsonObject) Json.el(r.form.get("OrderManager/ordersShips").run(c)));
            for (JsonElement e : Json.array(Json.object(reply, "ships"), "shipslist")) {
                JsonObject ship = e.getAsJsonObject();
                if (Orders.SHIPPED.equals(Json.str(ship, "status"))) {
                    ship.addProperty("status", "待收货");
                }
            }
            return reply;
        });
        // 商品清单 of a shipment (MOrderOutGoodsFragment, ShipsContent): its lines with the shipped and received numbers.
        r.form("OrderManager", "getAffShipsInfo", c -> {
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            JsonObject ship = (JsonObject) found[1];
            return CustomerActions.orderGoods(c, OrderReturnActions.shipmentGoods(o, ship));
        });
        // 发货信息 form (MShipsModel): the shipment's date, logistics and number so far, and the logistics to choose
        // from, by their initial.
        r.form("OrderManager", "getDefaultShipAddress", c -> {
            JsonObject ship = (JsonObject) shipment(c)[1];
            boolean express = "快递".equals(Json.str(ship, "logistics_name"));
            JsonObject byLetter = new JsonObject();
            byLetter.add("K", Json.arr(Json.obj("name", "快递", "id", "2")));
            byLetter.add("Z", Json.arr(Json.obj("name", "自有车辆", "id", "1")));
            return Json.obj("ships_date", Json.str(ship, "ships_date", "").isEmpty() ? Store.today() : Json.str(ship, "ships_date"),
                    "default_id", express ? "2" : "1", "default_name", express ? "快递" : "自有车辆",
                    "express_num", Json.str(ship, "express_num", ""), "remark", Json.str(ship, "remark", ""),
                    "express_list", byLetter, "pinyin_code", Json.arr("K", "Z"));
        });
        // 保存 on the shipping form: the stocked-out shipment goes out (or a delivered one's details change).
        r.form("OrderManager", "orderAffConfirmDelivery", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            JsonObject ship = (JsonObject) found[1];
            if (Orders.RECEIVED.equals(Json.str(ship, "status"))) {
                throw new Call.Fail("发货单已收货");
            }
            if (!c.has("ships_date")) {
                throw new Call.Fail("请选择发货时间");
            }
            if (!"1".equals(c.param("logistics_id")) && !"2".equals(c.param("logistics_id"))) {
                throw new Call.Fail("请选择物流公司");
            }
            boolean first = !Orders.SHIPPED.equals(Json.str(ship, "status"));
            ship.addProperty("status", Orders.SHIPPED);
            ship.addProperty("ships_date", c.param("ships_date"));
            ship.addProperty("express_num", c.param("express_num", ""));
            ship.addProperty("logistics_name", "2".equals(c.param("logistics_id")) ? "快递" : "自有车辆");
            ship.addProperty("remark", c.param("remark", ""));
            o.addProperty("status", Orders.SHIPPED);
            CustomerActions.log(o, first ? "发货" : "修改发货信息", ManagerActions.staffName(c, s));
            return Json.obj("status", Json.str(o, "status"), "ships_id", Json.str(ship, "ships_id"));
        });
        // 保存 on the shipping form of an order shipped straight from its goods (warehouse_model 0: 确认发货 delivered
        // the shipment): the delivered shipment's date, logistics, number and remark change.
        r.form("OrderManager", "updateOrderShipAddress", c -> {
            if (!Orders.SHIPPED.equals(Json.str((JsonObject) shipment(c)[1], "status"))) {
                throw new Call.Fail("发货单未发货或已收货");
            }
            return r.form.get("OrderManager/orderAffConfirmDelivery").run(c);
        });
        // 取消出库 of a shipment not yet delivered: its goods go back into stock.
        r.form("OrderManager", "cancelAffShips", c -> {
            JsonObject o = (JsonObject) shipment(c)[0];
            r.form.get("OrderManager/orderCancleShip").run(c);
            return Json.obj("status", Json.str(o, "status"));
        });
        // 取消发货: a delivered shipment, not yet received, goes back to 待发货; the reason is kept in the log.
        r.form("OrderManager", "cancelOrderAffDelivery", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            JsonObject ship = (JsonObject) found[1];
            if (!Orders.SHIPPED.equals(Json.str(ship, "status"))) {
                throw new Call.Fail("发货单未发货或已收货，不能取消发货");
            }
            if (c.param("remark", "").trim().length() < 4) {
                throw new Call.Fail("请填写取消原因，不少于4个字");
            }
            ship.addProperty("status", Orders.TO_SHIP);
            o.addProperty("status", Orders.TO_SHIP);
            CustomerActions.log(o, "取消发货：" + c.param("remark").trim(), ManagerActions.staffName(c, s));
            return Json.obj("status", Json.str(o, "status"));
        });
        // 确认收货 of a delivered shipment; the order is received once all its shipments are.
        r.form("OrderManager", "orderAffConfirmReceipt", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            receive(c, s, o, (JsonObject) found[1], "确认收货");
            return Json.obj("status", Json.str(o, "status"));
        });
        // 部分收货: the numbers received of each line of the shipment (ships_data, JSON text), none above what went out.
        r.form("OrderManager", "partialReceiptForAff", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            JsonObject ship = (JsonObject) found[1];
            OrderReturnActions.takeReceived(ship, c.list("ships_data"));
            receive(c, s, o, ship, "部分收货");
            return Json.obj("status", Json.str(o, "status"));
        });
    }

    /** A delivered shipment received; the order is received once all its shipments are. */
    private static void receive(Call c, Store.Session s, JsonObject o, JsonObject ship, String action) {
        if (!Orders.SHIPPED.equals(Json.str(ship, "status"))) {
            throw new Call.Fail("发货单未发货或已收货");
        }
        ship.addProperty("status", Orders.RECEIVED);
        ship.addProperty("received_date", Store.now());
        boolean all = true;
        for (JsonElement e : Json.array(o, "ships")) {
            all &= Orders.RECEIVED.equals(Json.str(e.getAsJsonObject(), "status"));
        }
        if (all) {
            o.addProperty("status", Orders.RECEIVED);
        }
        CustomerActions.log(o, action, ManagerActions.staffName(c, s));
    }

    /** The signed-in affiliate manager's collaborating companies. */
    private static JsonArray collaborators(Call c) {
        JsonArray companies = Json.array(c.manager().account, "collaborators");
        if (companies.size() == 0) {
            throw new Call.Fail("该账号不是联盟账号");
        }
        return companies;
    }

    /** The collaborating company the call names. */
    private static JsonObject company(Call c) {
        JsonObject company = Store.find(collaborators(c), "company_id", c.param("company_id", ""));
        if (company == null) {
            throw new Call.Fail("企业不存在");
        }
        return company;
    }

    /** The company's order the call names (only the store's own company has orders here). */
    private static JsonObject order(Call c, JsonObject company) {
        JsonObject o = Json.str(c.store.company, "company_id").equals(Json.str(company, "company_id"))
                ? c.store.order(c.param("orders_id", "")) : null;
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    /** The named company's order and its shipment of the given ships_id. */
    private static Object[] shipment(Call c) {
        JsonObject company = company(c);
        if (Json.str(c.store.company, "company_id").equals(Json.str(company, "company_id"))) {
            for (JsonElement e : c.store.orders) {
                JsonObject ship = Store.find(Json.array(e.getAsJsonObject(), "ships"), "ships_id", c.param("ships_id", ""));
                if (ship != null) {
                    return new Object[]{e.getAsJsonObject(), ship};
                }
            }
        }
        throw new Call.Fail("发货单不存在");
    }
}
