// Part of the stand-in for the ordering service's API (see ApiServer): the manager side (MHomeActivity
// and its tabs): settings, rights, the data board, customers, orders, goods and stock.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class ManagerActions {

    private ManagerActions() {
    }

    /** Rights the app checks by name beside the form actions (PermissionChecker.hasPermission). */
    static final String[] EXTRA_RULES = {
            "Costprice/canCostpriceAmount", "OrderManager/present", "OrderManager/reOrderButton",
            "SynManager/synReturns", "SynManager/valetOrder", "inStock/audit", "outstock/detail/confirmOutStock",
            "managerOrder/detail/editOrderGoods", "MobileManager/OrderManager/OrderAudit", "order/priceAudit",
            "outstock/record/confirmReceipt", "outstock/record/confirmShipments", "config/printTemplate",
            "ClientManager/getClientList", "ClientManager/addClient", "ClientManager/addressSubmit",
            "ClientManager/getClientAddressList", "HomeManager/myCustomer"};

    static void register(ApiServer.Registry r) {
        registerWork(r);
        r.form("Manager", "systemSet", ManagerActions::systemSet);
        // 到期提醒: days left of the company's service, from the stored end date
        r.form("Manager", "getCompanyDate", ManagerActions::companyDate);
        r.form("Manager", "dataPermission", c -> {
            c.manager();
            return Json.obj("brand_permission", "all");
        });
        r.form("DingHuo", "privTree", c -> {
            Store.Session s = c.manager();
            return Json.obj("rules", rules(c, s));
        });
        r.form("SynManager", "synNewData", c -> {
            c.manager();
            return Json.obj("is_need", false, "last_time", System.currentTimeMillis() / 1000);
        });
        r.form("Manager", "getPrivileges", c -> {
            Store.Session s = c.manager();
            JsonArray rules = new JsonArray();
            int id = 1;
            for (String rule : rules(c, s)) {
                int slash = rule.lastIndexOf('/');
                rules.add(Json.obj("rule_id", String.valueOf(id++), "controller_name", rule.substring(0, slash),
                        "action_name", rule.substring(slash + 1)));
            }
            return Json.obj("rules", rules);
        });
        r.form("HomeManager", "myCustomer", ManagerActions::myCustomer);
        // 我的账户 (账户信息 page): the signed-in staff member's record
        r.form("MyManager", "myAccount", ManagerActions::myAccount);
        r.form("MsgManager", "msgSystemList", c -> {
            c.manager();
            return Json.obj("msgSystem", systemMessages(c), "msgAfficheList", new JsonArray(),
                    "count", String.valueOf(c.store.messages.size()));
        });
        // 数据看板
        r.form("HomeManager", "ordersAmount", c -> series(c, true));
        r.form("HomeManager", "ordersCount", c -> series(c, false));
        r.form("HomeManager", "clientStatistics", c -> twoSeries(c, false));
        r.form("HomeManager", "amountStatistics", c -> twoSeries(c, true));
        r.form("HomeManager", "clientRanking", c -> ranking(c, "client"));
        r.form("HomeManager", "goodsRanking", c -> ranking(c, "goods"));
        r.form("HomeManager", "staffRanking", c -> ranking(c, "staff"));
        r.form("HomeManager", "areaRanking", c -> ranking(c, "area"));
        // a ranking row's own chart (its monthly amounts)
        r.form("HomeManager", "clientRankingPic", c -> rankingDetail(c, "client"));
        r.form("HomeManager", "goodsRankingPic", c -> rankingDetail(c, "goods"));
        r.form("HomeManager", "staffRankingPic", c -> rankingDetail(c, "staff"));
        r.form("HomeManager", "areaRankingPic", c -> rankingDetail(c, "area"));
        r.form("HomeManager", "areaRankingSel", c -> {
            c.manager();
            return Json.obj("first_area", areas(c, "1", null), "second_area", areaMap(c, "2"),
                    "third_area", areaMap(c, "3"));
        });
    }

    /** The manager-side actions of orders, customers and goods (registered from register). */
    private static void registerWork(ApiServer.Registry r) {
        // ---- orders ------------------------------------------------------------------------------
        r.form("OrderManager", "getOrdersList", ManagerActions::ordersList);
        r.form("OrderManager", "ordersScreening", c -> {
            c.manager();
            return screening(c);
        });
        r.form("OrderManager", "ordersContent", c -> {
            c.manager();
            return CustomerActions.orderHeader(c, order(c));
        });
        r.form("OrderManager", "ordersGoodsList", c -> {
            c.manager();
            return CustomerActions.orderGoods(c, order(c));
        });
        r.form("OrderManager", "ordersStatus", c -> {
            c.manager();
            return Json.obj("orders_flow", flow(order(c)));
        });
        r.form("DingHuo", "ordersStatus", c -> Json.obj("orders_flow", flow(order(c))));
        r.form("OrderManager", "reviewOrder", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            if (!Orders.PENDING.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单不是待审核状态");
            }
            o.addProperty("status", Orders.TO_STOCK_OUT);
            CustomerActions.log(o, "审核通过", staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        r.form("OrderManager", "cancelAuditOrder", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            if (!Orders.TO_STOCK_OUT.equals(Json.str(o, "status")) || Json.array(o, "ships").size() > 0) {
                throw new Call.Fail("订单已出库，不能反审核");
            }
            o.addProperty("status", Orders.PENDING);
            CustomerActions.log(o, "反审核" + (c.has("remark") ? "：" + c.param("remark") : ""), staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        r.form("OrderManager", "cancelOrder", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            if (Json.array(o, "ships").size() > 0 || Orders.isCancelled(o)) {
                throw new Call.Fail("订单已出库或已取消，不能取消");
            }
            CustomerActions.cancel(c, o, staffName(c, s), c.param("remark", ""));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        r.form("OrderManager", "updateOrderRemark", c -> {
            c.manager();
            JsonObject o = order(c);
            o.addProperty("remark", c.param("remark", ""));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        r.form("OrderManager", "updateInternalComtion", c -> {
            c.manager();
            JsonObject o = order(c);
            o.addProperty("internal_comtion", c.param("internal_comtion", ""));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        r.form("OrderManager", "getIssOrderExtend", c -> {
            c.manager();
            return new JsonObject();
        });
        r.form("OrderManager", "getStaffList", c -> staffList(c));
        r.form("Admin/AdminClient", "getStaffList", c -> staffList(c));
        r.form("SynManager", "synStaffList", c -> staffList(c));
        r.form("OrderManager", "getDistributionModeList", c -> {
            c.manager();
            return CustomerActions.deliveryModes();
        });
        r.form("OrderManager", "ordersShips", c -> {
            c.need();
            // MOutStoreFragment reads them under data.ships (OrderShipsData); its header row (待发货/待出库商品)
            // counts the lines still to ship (goodscount), and a tap on it opens the goods to stock out when
            // goodslist is absent (a list given there is taken for the chosen goods)
            JsonObject o = order(c);
            JsonObject ships = ships(c, o);
            ships.remove("goodslist");
            ships.addProperty("goodscount", String.valueOf(linesLeft(o)));
            return Json.obj("ships", ships);
        });
        r.form("DingHuo", "ordersShips", c -> {
            c.customer();
            // OutStoreFragment reads OrderShipsResult: data.ships; its header row (待出库) counts the lines
            // still to ship (goodscount) and goodslist is text there
            JsonObject o = order(c);
            JsonObject ships = ships(c, o);
            int left = linesLeft(o);
            ships.addProperty("goodscount", String.valueOf(left));
            ships.addProperty("goodslist", left == 0 ? "" : Json.str(o, "orders_id"));
            // the customer is shown each shipment's attachments (its 附件 row, iss_GetShipsAttachment)
            ships.addProperty("collaborator_ships_attachment", "T");
            return Json.obj("ships", ships);
        });
        r.form("OrderManager", "orderShipList", c -> {
            c.manager();
            return ships(c, order(c));
        });
        r.form("OrderManager", "getShipsGoods", ManagerActions::shipsGoods);
        r.form("OrderManager", "confirmShips", ManagerActions::confirmShips);
        r.form("OrderManager", "orderDefaultShip", c -> {
            c.manager();
            // MSendGoodsInfoFragment (MShipsModel): the shipment's date, logistics and number so far, and the
            // logistics companies grouped by their initial (express_list, pinyin_code; each {id, name})
            JsonObject ship = (JsonObject) shipment(c)[1];
            boolean express = "快递".equals(Json.str(ship, "logistics_name", ""));
            return Json.obj("ships_date", Json.str(ship, "ships_date", "").isEmpty() ? Store.today() : Json.str(ship, "ships_date"),
                    "default_id", express ? "2" : "1", "default_name", express ? "快递" : "自有车辆",
                    "express_num", Json.str(ship, "express_num", ""), "remark", Json.str(ship, "remark", ""),
                    "express_list", Json.obj("K", Json.arr(Json.obj("id", "2", "name", "快递")),
                            "Z", Json.arr(Json.obj("id", "1", "name", "自有车辆"))),
                    "pinyin_code", Json.arr("K", "Z"),
                    "logistics", Json.arr(
                    Json.obj("logistics_id", "1", "logistics_name", "自有车辆"),
                    Json.obj("logistics_id", "2", "logistics_name", "快递")));
        });
        r.form("OrderManager", "orderConfirmDeliver", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            JsonObject ship = (JsonObject) found[1];
            ship.addProperty("status", Orders.SHIPPED);
            ship.addProperty("ships_date", c.param("ships_date", Store.today()));
            ship.addProperty("express_num", c.param("express_num", ""));
            ship.addProperty("logistics_name", "2".equals(c.param("logistics_id")) ? "快递" : "自有车辆");
            o.addProperty("status", Orders.SHIPPED);
            CustomerActions.log(o, "发货", staffName(c, s));
            // MSendGoodsInfoFragment hands data.status (the order's state) to the detail
            return Json.obj("ships_id", Json.str(ship, "ships_id"), "status", Json.str(o, "status"));
        });
        r.form("OrderManager", "orderCancleDeliver", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            ((JsonObject) found[1]).addProperty("status", Orders.TO_SHIP);
            o.addProperty("status", Orders.TO_SHIP);
            CustomerActions.log(o, "取消发货", staffName(c, s));
            // MOutStoreFragment hands data.status (the order's state) to the detail
            return Json.obj("result", true, "status", Json.str(o, "status"));
        });
        r.form("OrderManager", "orderCancleShip", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            JsonObject ship = (JsonObject) found[1];
            if (Orders.SHIPPED.equals(Json.str(ship, "status")) || Orders.RECEIVED.equals(Json.str(ship, "status"))) {
                throw new Call.Fail("已发货，请先取消发货");
            }
            restock(c, o, ship);
            o.getAsJsonArray("ships").remove(ship);
            o.addProperty("status", Orders.TO_STOCK_OUT);
            CustomerActions.log(o, "取消出库", staffName(c, s));
            return Json.obj("result", true, "status", Json.str(o, "status"));
        });
        r.form("OrderManager", "orderConfirmReceipt", c -> {
            Store.Session s = c.manager();
            Object[] found = shipment(c);
            JsonObject o = (JsonObject) found[0];
            ((JsonObject) found[1]).addProperty("status", Orders.RECEIVED);
            o.addProperty("status", Orders.RECEIVED);
            CustomerActions.log(o, "确认收货", staffName(c, s));
            return Json.obj("result", true);
        });

        r.form("OrderManager", "updateInfoAddress", c -> {
            c.manager();
            JsonObject o = order(c);
            if (!Orders.PENDING.equals(Json.str(o, "status")) && !Orders.TO_STOCK_OUT.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单已出库，不能修改收货信息");
            }
            o.addProperty("consignee", c.param("consignee", ""));
            o.addProperty("consignee_contact", c.param("consignee_contact", ""));
            o.addProperty("consignee_phone", c.param("consignee_phone", ""));
            o.addProperty("consignee_address", c.param("consignee_address", ""));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        r.form("ClientManager", "checkIssConfig", c -> {
            c.need();
            return Json.obj("is_open", "F", "iss", "F");
        });

        // ---- customers ---------------------------------------------------------------------------
        r.form("Admin/AdminClient", "getList", ManagerActions::clientList);
        r.form("ClientManager", "clientScreening", c -> {
            c.manager();
            // 账号状态: the statuses the customers' accounts hold, not the orders'
            JsonObject screening = screening(c);
            screening.add("status", Json.arr(Json.obj("name", "正常", "value", "T"), Json.obj("name", "停用", "value", "F")));
            return screening;
        });
        r.form("ClientManager", "getClientContent", c -> {
            c.manager();
            JsonObject client = c.store.client(c.param("client_id", c.param("clients_id", c.param("base_client_id"))));
            if (client == null) {
                throw new Call.Fail("客户不存在");
            }
            return clientContent(c, client);
        });
        r.form("ClientManager", "getClientAddressList", c -> {
            c.manager();
            return Json.obj("address", CustomerActions.addresses(c, c.param("client_id", c.param("clients_id", ""))),
                    "list", CustomerActions.addresses(c, c.param("client_id", c.param("clients_id", ""))));
        });
        r.form("ClientManager", "setDefaultAddress", c -> {
            c.manager();
            String clientId = c.param("client_id", "");
            JsonObject a = Store.find(c.store.addresses, "address_id", c.param("address_id"));
            if (a == null || !clientId.equals(Json.str(a, "clients_id"))) {
                throw new Call.Fail("地址不存在");
            }
            boolean on = "T".equals(c.param("is_default", "T"));
            if (on) {
                for (JsonElement e : c.store.addresses) {
                    JsonObject other = e.getAsJsonObject();
                    if (clientId.equals(Json.str(other, "clients_id"))) {
                        other.addProperty("is_default", "F");
                    }
                }
            }
            a.addProperty("is_default", on ? "T" : "F");
            return Json.obj("address_id", Json.str(a, "address_id"));
        });
        r.form("ClientManager", "addressSubmit", c -> {
            c.manager();
            return Json.obj("address_id", CustomerActions.saveAddress(c, c.param("client_id", c.param("clients_id", ""))));
        });

        // ---- goods -------------------------------------------------------------------------------
        r.form("GoodsManager", "goodsList", c -> {
            c.manager();
            return CustomerActions.goodsPage(c, Goods.filtered(c, false));
        });
        // 分类 (MCategoryActivity's CategoryResult): every category in one list, which the screen makes a tree of
        r.form("GoodsManager", "goodsCategory", c -> {
            c.manager();
            JsonArray data = new JsonArray();
            for (JsonElement e : c.store.categories) {
                JsonObject item = Goods.categoryItem(c, e.getAsJsonObject());
                item.addProperty("level_num", String.valueOf(Goods.depth(c.store, e.getAsJsonObject()) + 1));
                item.addProperty("category_count", Json.str(item, "category_pnum"));
                data.add(item);
            }
            return data;
        });
        r.form("GoodsManager", "goodsContent", ManagerActions::goodsContent);
        // 代客下单's goods page reads the same detail (MGoodsDetailResult)
        r.form("OrderManager", "goodsOrderContent", ManagerActions::goodsContent);
        r.form("GoodsManager", "getGoodsPriceGroup", c -> {
            c.manager();
            return Goods.priceGroup(c);
        });
        r.form("GoodsManager", "goodsModifyDetail", ManagerActions::modifyDetail);
        r.form("GoodsManager", "goodsModifySave", ManagerActions::modifySave);
        r.form("GoodsManager", "getGoodsStock", c -> {
            c.manager();
            JsonObject stock = new JsonObject();
            for (JsonElement e : c.store.goods) {
                JsonObject g = e.getAsJsonObject();
                JsonObject per = new JsonObject();
                for (JsonElement o : Goods.options(g)) {
                    per.addProperty(Json.str(o.getAsJsonObject(), "price_id"), Json.qty(Orders.stock(o.getAsJsonObject())));
                }
                stock.add(Json.str(g, "goods_id"), per);
            }
            return stock;
        });
    }

    // ---- orders (manager) -----------------------------------------------------------------------

    private static JsonObject order(Call c) {
        JsonObject o = c.store.order(c.param("orders_id", c.param("order_id", c.param("orders_num"))));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    static String staffName(Call c, Store.Session s) {
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
        return staff != null ? Json.str(staff, "staff_name") : Json.str(s.account, "name", "");
    }

    private static Object ordersList(Call c) {
        c.manager();
        List<JsonObject> rows = new ArrayList<>();
        String status = c.param("status", "");
        String pay = c.param("pay_status", "");
        String text = c.param("search_content", "");
        String client = c.param("client_id", "");
        String begin = c.param("begin_date", "");
        String end = c.param("end_date", "");
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = c.store.orders.get(i).getAsJsonObject();
            if (!status.isEmpty() && !java.util.Arrays.asList(status.split(",")).contains(Json.str(o, "status"))) {
                continue;
            }
            if (!pay.isEmpty() && !java.util.Arrays.asList(pay.split(",")).contains(Orders.collectStatus(c.store, o))) {
                continue;
            }
            if (!client.isEmpty() && !client.equals(Json.str(o, "clients_id"))) {
                continue;
            }
            JsonObject cl = c.store.client(Json.str(o, "clients_id"));
            if (!text.isEmpty() && !Json.str(o, "orders_num", "").contains(text)
                    && (cl == null || !Json.str(cl, "client_name", "").contains(text))) {
                continue;
            }
            String day = Json.str(o, "create_date", "");
            if ((!begin.isEmpty() && day.compareTo(begin) < 0) || (!end.isEmpty() && day.substring(0, Math.min(10, day.length())).compareTo(end) > 0)) {
                continue;
            }
            rows.add(o);
        }
        int from = Math.max(0, c.intParam("pageId", 0));
        int step = c.step();
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + step); i++) {
            JsonObject o = rows.get(i);
            JsonObject cl = c.store.client(Json.str(o, "clients_id"));
            double total = Orders.total(c.store, o);
            double paid = Orders.paid(o);
            list.add(Json.obj(
                    "orders_id", Json.str(o, "orders_id"),
                    "orders_num", Json.str(o, "orders_num"),
                    "orders_type", "",
                    "client_id", Json.str(o, "clients_id"),
                    "client_name", cl != null ? Json.str(cl, "client_name") : "",
                    "client_num", cl != null ? Json.str(cl, "client_num") : "",
                    "create_date", Json.str(o, "create_date"),
                    "status", Json.str(o, "status"),
                    "pay_status", Orders.collectStatus(c.store, o),
                    "settle_status", "",
                    "goods_count", String.valueOf(Orders.goodsCount(o)),
                    "discount_total", Json.money(total),
                    "settle_total", Json.money(total),
                    "account_paid", Json.money(paid),
                    "account_notpaid", Json.money(Math.max(0, total - paid))));
        }
        int next = from + list.size();
        return Json.obj("count", String.valueOf(rows.size()), "hasNextPage", next < rows.size() ? 1 : 0,
                "lastPageId", String.valueOf(next), "company_id", Json.str(c.store.company, "company_id"),
                "company_name", Json.str(c.store.company, "company_name"), "inventory_manage_mode", "0",
                "whole_price_status", "T", "default_filter", Json.obj("begin_date", ""), "list", list);
    }

    private static JsonObject screening(Call c) {
        JsonArray status = new JsonArray();
        for (String st : new String[]{Orders.PENDING, Orders.TO_STOCK_OUT, Orders.TO_SHIP, Orders.SHIPPED,
                Orders.RECEIVED, Orders.CANCELLED}) {
            status.add(Json.obj("name", st, "value", st));
        }
        JsonArray pay = new JsonArray();
        for (String st : new String[]{Orders.TO_COLLECT, Orders.PART_COLLECTED, Orders.COLLECTED}) {
            pay.add(Json.obj("name", st, "value", st));
        }
        JsonArray staff = new JsonArray();
        for (JsonElement e : c.store.staff) {
            JsonObject st = e.getAsJsonObject();
            staff.add(Json.obj("name", Json.str(st, "staff_name"), "value", Json.str(st, "staff_id")));
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : Json.array(c.store.raw(), "client_types")) {
            JsonObject t = e.getAsJsonObject();
            types.add(Json.obj("name", Json.str(t, "type_name"), "value", Json.str(t, "type_id")));
        }
        return Json.obj("status", status, "pay_status", pay, "settle_status", new JsonArray(), "staff", staff,
                "order_staff", staff, "type", types, "first_area", areas(c, "1", null),
                "second_area", areaMap(c, "2"), "third_area", areaMap(c, "3"));
    }

    private static JsonArray flow(JsonObject o) {
        JsonArray flow = new JsonArray();
        int i = 1;
        JsonArray logs = Json.array(o, "logs");
        for (JsonElement e : logs) {
            JsonObject l = e.getAsJsonObject();
            flow.add(Json.obj("track_id", String.valueOf(i), "operation", Json.str(l, "action"),
                    "create_date", Json.str(l, "time"), "operation_name", Json.str(l, "operator"),
                    "isDoing", i == logs.size()));
            i++;
        }
        return flow;
    }

    private static Object staffList(Call c) {
        c.manager();
        JsonArray list = new JsonArray();
        for (JsonElement e : c.store.staff) {
            JsonObject st = e.getAsJsonObject();
            list.add(Json.obj("staff_id", Json.str(st, "staff_id"), "staff_name", Json.str(st, "staff_name"),
                    "mobile", Json.str(st, "mobile", "")));
        }
        return Json.obj("listsData", list, "list", list, "hasNextPage", 0, "lastPageId", list.size());
    }

    /** 出库/发货单 of an order (OrderDetailResult.OrderShips). */
    private static JsonObject ships(Call c, JsonObject o) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.array(o, "ships")) {
            JsonObject sh = e.getAsJsonObject();
            list.add(Json.obj(
                    "ships_id", Json.str(sh, "ships_id"),
                    "ships_num", Json.str(sh, "ships_num"),
                    "orders_id", Json.str(o, "orders_id"),
                    // the out-store lists (MOutStoreAdapter, OutStoreAdapter) call a delivered shipment 待收货
                    "status", Orders.SHIPPED.equals(Json.str(sh, "status")) ? "待收货" : Json.str(sh, "status"),
                    "ships_date", Json.str(sh, "ships_date", ""),
                    "express_num", Json.str(sh, "express_num", ""),
                    "logistics_name", Json.str(sh, "logistics_name", ""),
                    "logistics_code", "",
                    "goods_count", String.valueOf(Json.array(sh, "goods").size()),
                    "ships_attachment_count", "0",
                    "collaborator_id", "",
                    "collaborator_name", "",
                    "collaborator_type", "",
                    "partial_receipt_goods_feature_opened", Json.str(sh, "partial_receipt", "F")));
        }
        return Json.obj("shipslist", list, "goodslist", CustomerActions.orderGoods(c, o).get("orderslist"),
                "goodscount", String.valueOf(Orders.goodsCount(o)), "collaborator_cannot_cancel_ships", "F",
                "collaborator_ships_attachment", "F");
    }

    /** How many of the order's lines are not all shipped yet. */
    private static int linesLeft(JsonObject o) {
        int left = 0;
        for (JsonElement e : Json.array(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            left += shipped(o, Json.str(l, "line_id", "")) + 1e-9 < Json.num(l, "quantity", 0) ? 1 : 0;
        }
        return left;
    }

    /** What is still to ship per order line, in the line's units. */
    private static double shipped(JsonObject o, String lineId) {
        double n = 0;
        for (JsonElement e : Json.array(o, "ships")) {
            for (JsonElement g : Json.array(e.getAsJsonObject(), "goods")) {
                if (lineId.equals(Json.str(g.getAsJsonObject(), "orders_list_id"))) {
                    n += Json.num(g.getAsJsonObject(), "number", 0);
                }
            }
        }
        return n;
    }

    private static Object shipsGoods(Call c) {
        c.manager();
        JsonObject o = order(c);
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : Json.array(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            double left = Json.num(l, "quantity", 0) - shipped(o, Json.str(l, "line_id", ""));
            if (left <= 1e-9) {
                continue;
            }
            JsonObject[] found = c.store.option(Json.str(l, "price_id"));
            JsonObject g = found != null ? found[0] : new JsonObject();
            JsonObject opt = found != null ? found[1] : new JsonObject();
            JsonObject stock = Json.obj("stock_id", "1", "stock_name", "默认仓库",
                    "stock_number", Json.qty(Orders.stock(opt) / Orders.rate(g, Json.str(l, "units"))), "selected", true);
            JsonObject stocks = new JsonObject();
            stocks.add("1", stock);
            goodsList.add(Json.obj(
                    "goods_name", Json.str(g, "goods_name", ""),
                    "goods_num", Json.str(g, "goods_num", ""),
                    "base_units", Orders.unitName(g, Json.str(l, "units")),
                    "options", Goods.multi(g) ? "T" : "F",
                    "stock_id", "1",
                    "options_data", Json.arr(Json.obj(
                            "orders_list_id", Json.str(l, "line_id"),
                            "options_name", Json.str(opt, "options_name", ""),
                            "cart_number", Json.qty(left),
                            "orders_number", Json.qty(left),
                            "stock_id", "1",
                            "stock_name", "默认仓库",
                            "stock_number", Json.str(stock, "stock_number"),
                            "stocks", stocks))));
        }
        JsonObject byStock = new JsonObject();
        byStock.add("1", goodsList);
        return Json.obj("error_message", goodsList.size() == 0 ? "没有待出库的商品" : "",
                "inventory_control", "N".equals(Goods.inventoryControl(c.store)) ? "T" : "F",
                "stock_list", Json.arr(Json.obj("stock_id", "1", "stock_name", "默认仓库",
                        "stock_number", String.valueOf(goodsList.size()), "selected", true)),
                "ship_goods_list", byStock);
    }

    /** 确认出库 (type != 0) or 确认发货 (type 0): a shipment of the given lines; stock goes out. */
    private static Object confirmShips(Call c) {
        Store.Session s = c.manager();
        JsonObject o = order(c);
        if (Orders.PENDING.equals(Json.str(o, "status")) || Orders.isCancelled(o)) {
            throw new Call.Fail("订单未审核或已取消，不能出库");
        }
        boolean deliver = "0".equals(c.param("type"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : c.list("goods_list")) {
            JsonObject g = e.getAsJsonObject();
            String lineId = Json.str(g, "orders_list_id");
            JsonObject line = Store.find(Json.array(o, "lines"), "line_id", lineId);
            double number = Json.num(g, "number", 0);
            if (line == null || number <= 0) {
                continue;
            }
            double left = Json.num(line, "quantity", 0) - shipped(o, lineId);
            if (number > left + 1e-9) {
                throw new Call.Fail("出库数量超过订单数量");
            }
            JsonObject[] found = c.store.option(Json.str(line, "price_id"));
            if (found != null) {
                double base = number * Orders.rate(found[0], Json.str(line, "units"));
                if ("N".equals(Goods.inventoryControl(c.store)) && base > Orders.stock(found[1]) + 1e-9) {
                    throw new Call.Fail(Json.str(found[0], "goods_name") + " 库存不足");
                }
                Orders.moveStock(found[1], base);
                stockLog(c, "out", found[0], found[1], base, Json.str(o, "orders_num"));
            }
            goods.add(Json.obj("orders_list_id", lineId, "number", Json.qty(number)));
        }
        if (goods.size() == 0) {
            throw new Call.Fail("没有可出库的商品");
        }
        String id = c.store.nextId();
        JsonObject ship = Json.obj("ships_id", id, "ships_num", "FH-" + id, "status", deliver ? Orders.SHIPPED : Orders.TO_SHIP,
                "ships_date", deliver ? Store.today() : "", "goods", goods, "remark", c.param("remark", ""));
        JsonArray ships = o.has("ships") ? o.getAsJsonArray("ships") : new JsonArray();
        ships.add(ship);
        o.add("ships", ships);
        boolean all = true;
        for (JsonElement e : Json.array(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            all &= shipped(o, Json.str(l, "line_id", "")) + 1e-9 >= Json.num(l, "quantity", 0);
        }
        if (deliver) {
            o.addProperty("status", Orders.SHIPPED);
        } else if (all) {
            o.addProperty("status", Orders.TO_SHIP);
        }
        CustomerActions.log(o, deliver ? "发货" : "出库", staffName(c, s));
        // the detail shows data.status as the order's state
        return Json.obj("status", Json.str(o, "status"), "ships_id", id);
    }

    /** Takes every line of an order that is still to ship out of stock, as one shipment. */
    static Object shipAll(Call c, String ordersId) {
        JsonObject o = c.store.order(ordersId);
        if (o == null) {
            throw new Call.Fail("404", "订单不存在");
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : Json.array(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            double left = Json.num(l, "quantity", 0) - shipped(o, Json.str(l, "line_id", ""));
            if (left > 1e-9) {
                goods.add(Json.obj("orders_list_id", Json.str(l, "line_id"), "number", Json.qty(left), "stock_id", "1"));
            }
        }
        JsonObject val = Json.obj("skey", c.store.latest(true) != null ? c.store.latest(true).skey : "",
                "orders_id", ordersId, "type", "1", "goods_list", goods);
        Call inner = new Call("OrderManager", "confirmShips", val, null, c.store, c.baseUrl, c.headers);
        return confirmShips(inner);
    }

    private static Object[] shipment(Call c) {
        String shipsId = c.param("ships_id");
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            JsonObject ship = Store.find(Json.array(o, "ships"), "ships_id", shipsId);
            if (ship != null) {
                return new Object[]{o, ship};
            }
        }
        if (c.has("orders_id")) {
            JsonObject o = order(c);
            JsonArray ships = Json.array(o, "ships");
            if (ships.size() > 0) {
                return new Object[]{o, ships.get(ships.size() - 1).getAsJsonObject()};
            }
        }
        throw new Call.Fail("出库单不存在");
    }

    private static void restock(Call c, JsonObject o, JsonObject ship) {
        for (JsonElement e : Json.array(ship, "goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject line = Store.find(Json.array(o, "lines"), "line_id", Json.str(g, "orders_list_id"));
            JsonObject[] found = line == null ? null : c.store.option(Json.str(line, "price_id"));
            if (found != null) {
                double base = Json.num(g, "number", 0) * Orders.rate(found[0], Json.str(line, "units"));
                Orders.moveStock(found[1], -base);
                stockLog(c, "in", found[0], found[1], base, Json.str(o, "orders_num"));
            }
        }
    }

    /** A stock record (入库/出库) kept in the store for the warehouse lists. */
    static JsonObject stockLog(Call c, String type, JsonObject goods, JsonObject option, double baseQuantity, String source) {
        JsonObject rec = Json.obj("id", c.store.nextId(), "type", type, "goods_id", Json.str(goods, "goods_id"),
                "price_id", Json.str(option, "price_id"), "number", Json.qty(baseQuantity), "source", source,
                "date", Store.now(), "stock_after", Json.str(option, "stock"));
        c.store.stockRecords.add(rec);
        return rec;
    }

    // ---- customers (manager) --------------------------------------------------------------------

    /** 客户详情 (MCustomDetailData): the list row plus the account, area chain, staff and dates. */
    private static JsonObject clientContent(Call c, JsonObject cl) {
        JsonObject d = clientRow(c, cl);
        JsonObject account = Store.find(Json.array(c.store.raw(), "accounts"), "clients_id", Json.str(cl, "clients_id"));
        // area_pnum is the chain from the top: "0.<province>.<city>.<area>."
        String pnum = "";
        String name = "";
        JsonObject area = Store.find(Json.array(c.store.raw(), "areas"), "area_id", Json.str(cl, "area_id", ""));
        while (area != null) {
            pnum = Json.str(area, "area_id") + "." + pnum;
            name = Json.str(area, "area_name") + name;
            area = Store.find(Json.array(c.store.raw(), "areas"), "area_id", Json.str(area, "parent_id", "0"));
        }
        d.addProperty("accounts_name", account != null ? Json.str(account, "accounts_name") : "");
        d.addProperty("status_name", Json.str(d, "status_text"));
        d.addProperty("email", Json.str(cl, "email", ""));
        d.addProperty("remark", Json.str(cl, "remark", ""));
        d.addProperty("area_id", Json.str(cl, "area_id", ""));
        d.addProperty("area_pnum", pnum.isEmpty() ? "" : "0." + pnum);
        // the address's region (city_id, its names in the row's area_name); area_name then names the 归属地区
        d.addProperty("city_id", Json.str(cl, "city_id", ""));
        d.addProperty("city_name", Json.str(d, "area_name"));
        d.addProperty("area_name", name);
        d.addProperty("staff_id", Json.str(cl, "staff_id", ""));
        d.addProperty("staff_name", Json.str(d, "default_staff_name"));
        d.addProperty("clearing_form", Json.str(cl, "clearing_form", ""));
        JsonObject clearing = Store.find(Json.array(c.store.raw(), "clearing_forms"), "value", Json.str(cl, "clearing_form", ""));
        d.addProperty("clearing_name", clearing != null ? Json.str(clearing, "name") : "");
        d.addProperty("last_login_date", "");
        d.addProperty("last_order_date", Json.str(d, "last_order_at"));
        return d;
    }

    static JsonObject clientRow(Call c, JsonObject cl) {
        JsonObject type = Store.find(Json.array(c.store.raw(), "client_types"), "type_id", Json.str(cl, "type_id"));
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(cl, "staff_id"));
        String last = "";
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(cl, "clients_id").equals(Json.str(o, "clients_id")) && Json.str(o, "create_date", "").compareTo(last) > 0) {
                last = Json.str(o, "create_date");
            }
        }
        boolean on = "T".equals(Json.str(cl, "status", "T"));
        return Json.obj(
                "base_client_id", Json.str(cl, "clients_id"),
                "client_id", Json.str(cl, "clients_id"),
                "client_name", Json.str(cl, "client_name"),
                "client_num", Json.str(cl, "client_num"),
                "contact", Json.str(cl, "contact", ""),
                "mobile", Json.str(cl, "mobile", ""),
                "phone", Json.str(cl, "phone", ""),
                "area_name", Json.str(cl, "province", "") + Json.str(cl, "city", "") + Json.str(cl, "area", ""),
                "address", Json.str(cl, "address", ""),
                "type_id", Json.str(cl, "type_id", ""),
                "type_name", type != null ? Json.str(type, "type_name") : "",
                "status", on ? "T" : "F",
                "status_key", on ? "normal" : "disabled",
                "status_text", on ? "正常" : "停用",
                "last_order_at", last,
                "credit", "0.00",
                "account_money", Json.str(cl, "account_money", "0.00"),
                "default_staff_id", Json.str(cl, "staff_id", ""),
                "default_staff_name", staff != null ? Json.str(staff, "staff_name") : "");
    }

    private static Object clientList(Call c) {
        c.manager();
        String key = c.param("keywords", "");
        String status = c.param("status", "");
        String type = c.param("type_id", "");
        String area = c.param("area_id", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.store.clients) {
            JsonObject cl = e.getAsJsonObject();
            if (!key.isEmpty() && !Json.str(cl, "client_name", "").contains(key) && !Json.str(cl, "mobile", "").contains(key)
                    && !Json.str(cl, "contact", "").contains(key)) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(Json.str(cl, "status", "T"))) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(Json.str(cl, "type_id"))) {
                continue;
            }
            if (!area.isEmpty() && !Json.str(cl, "area_id", "").startsWith(area.replaceAll("0+$", ""))) {
                continue;
            }
            rows.add(cl);
        }
        int from = Math.max(0, c.intParam("pageId", 0));
        int step = c.step();
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + step); i++) {
            list.add(clientRow(c, rows.get(i)));
        }
        int next = from + list.size();
        return Json.obj("hasNextPage", next < rows.size() ? 1 : 0, "lastPageId", next, "list", list,
                "count", String.valueOf(rows.size()));
    }

    // ---- goods (manager) ------------------------------------------------------------------------

    private static JsonObject goodsOf(Call c) {
        JsonObject g = c.store.goods(c.param("goods_id"));
        if (g == null) {
            throw new Call.Fail("商品不存在");
        }
        return g;
    }

    private static Object goodsContent(Call c) {
        c.manager();
        JsonObject g = goodsOf(c);
        JsonObject d = Goods.row(c, g, null);
        JsonArray options = new JsonArray();
        JsonArray multi = new JsonArray();
        for (JsonElement e : Goods.options(g)) {
            JsonObject o = e.getAsJsonObject();
            options.add(Json.obj("price_id", Json.str(o, "price_id"), "options_id", Json.str(o, "price_id"),
                    "units", "base_units", "number", "0", "available_number", Json.qty(Orders.stock(o)),
                    "selling_price", Json.str(o, "market_price", ""), "whole_price", Json.str(o, "whole_price"),
                    "middle_unit_whole_price", Json.money(Orders.price(g, o, "middle_units")),
                    "big_unit_whole_price", Json.money(Orders.price(g, o, "container_units")),
                    "type_price", new JsonArray(), "number_price", new JsonArray()));
            multi.add(Json.obj("options_id", Json.str(o, "price_id"), "options_name", Json.str(o, "options_name", "")));
        }
        d.addProperty("type", "goods");
        d.addProperty("origin_type", "");
        d.addProperty("origin_type_name", "");
        d.addProperty("is_share", Json.str(c.store.company, "goods_share", "F"));
        d.addProperty("content", Json.str(g, "goods_desc", ""));
        d.addProperty("cart_count", "0");
        d.add("tags", Json.array(g, "tags"));
        d.add("resource", Json.arr(c.url(Json.str(g, "goods_picture"))));
        d.add("field_data", new JsonArray());
        // One option group (MultiOptionsResult.MultiData): each option's id is its price line's id,
        // which is also the options_id of its options_data entry.
        d.add("multi_data", Goods.multi(g) ? Json.arr(Json.obj("name", "规格", "options", multi)) : new JsonArray());
        d.add("options_data", options);
        d.add("options_str", new JsonArray());
        return d;
    }

    private static Object modifyDetail(Call c) {
        c.manager();
        JsonObject g = goodsOf(c);
        JsonObject first = Goods.firstOption(g);
        JsonObject cat = c.store.category(Json.str(g, "category_id"));
        JsonObject brand = Store.find(c.store.brands, "brand_id", Json.str(g, "brand_id"));
        // A goods without options: its 等级价, one row per customer type as an option's 规格价格 lists them.
        JsonArray prices = Goods.multi(g) ? new JsonArray() : GoodsModifyActions.typeRows(c, first);
        for (JsonElement e : Goods.multi(g) ? Goods.options(g) : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            prices.add(Json.obj("price_id", Json.str(o, "price_id"), "option_name", Json.str(o, "options_name", ""),
                    "options_goods_num", Json.str(g, "goods_num"),
                    "flag", Json.str(o, "whole_price", "").isEmpty() ? "0" : "1", "num", "", "type_id", "",
                    "type_name", "", "type_percent", "", "whole_price", Json.str(o, "whole_price")));
        }
        return Json.obj(
                "goods_name", Json.str(g, "goods_name"),
                "category_name", cat != null ? Json.str(cat, "category_name") : "",
                "brand_name", brand != null ? Json.str(brand, "brand_name") : "",
                "putaway", Json.str(g, "putaway", "T"),
                "base_barcode", Json.str(first, "barcode", ""),
                "base_multi_name", Json.str(g, "container_units", "").isEmpty() ? "" : "1" + Json.str(g, "container_units")
                        + "=" + Json.str(g, "conversion_number", "") + Json.str(g, "base_units", ""),
                "base_units", Json.str(g, "base_units", ""),
                "whole_price", Json.str(first, "whole_price", ""),
                "selling_price", Json.str(first, "market_price", ""),
                "purchase_price", Json.str(first, "cost_price", ""),
                "is_multi", Goods.multi(g) ? "T" : "F",
                "goods_price_type", "whole_price",
                "picture", Json.arr(c.url(Json.str(g, "goods_picture"))),
                "tags", new JsonArray(),
                "translation_type", Json.arr(Json.obj("translation", "", "translation_name", "无", "flag", "T")),
                "price", Json.obj("price_id", Json.str(first, "price_id"), "data", prices));
    }

    /** 商品修改: prices, barcode and on/off sale of a goods (one option when price_id names it). */
    private static Object modifySave(Call c) {
        c.manager();
        JsonObject g = goodsOf(c);
        JsonObject data = c.objectParam("data");
        if (data == null) {
            data = c.val;
        }
        String priceId = Json.str(data, "price_id", "");
        for (JsonElement e : Goods.options(g)) {
            JsonObject o = e.getAsJsonObject();
            if (!priceId.isEmpty() && !priceId.equals(Json.str(o, "price_id"))) {
                continue;
            }
            if (Json.str(data, "whole_price") != null && !Json.str(data, "whole_price").isEmpty()) {
                o.addProperty("whole_price", Json.money(Json.num(data, "whole_price", 0)));
            }
            if (Json.str(data, "selling_price") != null && !Json.str(data, "selling_price").isEmpty()) {
                o.addProperty("market_price", Json.money(Json.num(data, "selling_price", 0)));
            }
            if (Json.str(data, "purchase_price") != null && !Json.str(data, "purchase_price").isEmpty()) {
                o.addProperty("cost_price", Json.money(Json.num(data, "purchase_price", 0)));
            }
            if (Json.str(data, "base_barcode") != null && !priceId.isEmpty()) {
                o.addProperty("barcode", Json.str(data, "base_barcode"));
            }
            GoodsModifyActions.typePrices(c, o, Json.object(data, "price_detail"));
        }
        if (Json.str(data, "putaway") != null && !Json.str(data, "putaway").isEmpty()) {
            g.addProperty("putaway", Json.str(data, "putaway"));
        }
        return Json.obj("goods_id", Json.str(g, "goods_id"));
    }

    // ---- settings and rights --------------------------------------------------------------------

    static Object systemSet(Call c) {
        Store.Session s = c.manager();
        JsonObject co = c.store.company;
        JsonObject data = Json.copy(Json.object(co, "manager_settings"));
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
        data.addProperty("company_id", Json.str(co, "company_id"));
        data.addProperty("accounts_id", s.accountId());
        data.addProperty("system_name", Json.str(co, "system_name"));
        data.addProperty("company_logo", c.url(Json.str(co, "company_logo")));
        data.addProperty("role", Json.str(s.account, "role", "boss"));
        data.addProperty("is_salesman", "salesman".equals(Json.str(s.account, "role")) ? "T" : "F");
        data.add("login_info", Json.obj("staff_info", Json.obj(
                "staff_id", Json.str(s.account, "staff_id"),
                "staff_name", staff != null ? Json.str(staff, "staff_name") : Json.str(s.account, "name"))));
        data.add("dialog", null);
        data.add("has_permission_lists", Json.obj("has_goods_cost_price_permission", "T"));
        data.add("company_info", Json.obj(
                "area_id", Json.str(co, "area_id"),
                "address", Json.str(co, "address"),
                "phone", Json.str(co, "phone"),
                "version", Json.str(co, "service_version"),
                "end_date", Json.str(co, "service_end_date"),
                "contact", Json.str(co, "contact"),
                "system_name", Json.str(co, "system_name"),
                "is_company_ver", true,
                "is_collaborate_ver", false,
                "is_affiliate_ver", "affiliate".equals(Json.str(co, "company_var"))));
        return data;
    }

    private static Object companyDate(Call c) {
        c.manager();
        int days = daysLeft(Json.str(c.store.company, "service_end_date"));
        int remind = Json.integer(c.store.company, "expire_remind_days", 30);
        return Json.obj("result", days <= remind, "day", Math.max(days, 0),
                "end_date", Json.str(c.store.company, "service_end_date"));
    }

    static int daysLeft(String endDate) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
            long diff = end.getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(Store.today()).getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(diff);
        } catch (ParseException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The rights of a manager account: "*" in the store means every action this service answers. */
    static List<String> rules(Call c, Store.Session s) {
        List<String> out = new ArrayList<>();
        String stored = Json.str(s.account, "rules", "");
        if ("*".equals(stored)) {
            out.addAll(c.store.formActions());
            for (String extra : EXTRA_RULES) {
                if (!out.contains(extra)) {
                    out.add(extra);
                }
            }
        } else {
            for (String rule : stored.split(",")) {
                if (!rule.isBlank()) {
                    out.add(rule.trim());
                }
            }
        }
        return out;
    }

    /** MMyAccountInfoModel: the staff record of the account; no WeChat account is bound here. */
    private static Object myAccount(Call c) {
        Store.Session s = c.manager();
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
        String type = staff != null ? Json.str(staff, "staff_type", "") : Json.str(s.account, "role", "");
        String typeName = Json.str(Json.object(c.store.raw(), "staff_types"), type, type);
        return Json.obj(
                "accounts_name", Json.str(s.account, "accounts_name"),
                "staff_type", typeName,
                "god_role", typeName,
                "staff_name", staffName(c, s),
                "title", staff != null ? Json.str(staff, "title", "") : "",
                "branch_id", staff != null ? Json.str(staff, "branch_id", "") : "",
                "branch_name", staff != null ? Json.str(staff, "branch_name", "") : "",
                "mobile", staff != null ? Json.str(staff, "mobile", "") : Json.str(s.account, "mobile", ""),
                "qq", staff != null ? Json.str(staff, "qq", "") : "",
                "email", staff != null ? Json.str(staff, "email", "") : "",
                "nike_name", "");
    }

    /** 账号信息 (REST /permission/getAccountInfo): the rights as a "controller/action" -> "T" map. */
    static JsonObject accountInfo(Call c, Store.Session s) {
        JsonObject rule = new JsonObject();
        for (String r : rules(c, s)) {
            rule.addProperty(r, "T");
        }
        JsonObject staff = Store.find(c.store.staff, "staff_id", Json.str(s.account, "staff_id"));
        return Json.obj(
                "id", Json.str(s.account, "staff_id"),
                "staff_id", Json.str(s.account, "staff_id"),
                "staff_name", staff != null ? Json.str(staff, "staff_name") : Json.str(s.account, "name"),
                "staff_type", Json.str(s.account, "role", "boss"),
                "accounts_id", s.accountId(),
                "company_id", Json.str(c.store.company, "company_id"),
                "rule", rule);
    }

    private static JsonArray systemMessages(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.messages) {
            JsonObject m = e.getAsJsonObject();
            out.add(Json.obj(
                    "sys_notice_id", Json.str(m, "msg_id"),
                    "document_title", Json.str(m, "title"),
                    "document_content", Json.str(m, "content"),
                    "title", Json.str(m, "title"),
                    "content", Json.str(m, "content"),
                    "create_date", Json.str(m, "create_date"),
                    "is_view", Json.str(m, "is_read", "F")));
        }
        return out;
    }

    // ---- home figures and the data board --------------------------------------------------------

    private static Object myCustomer(Call c) {
        c.manager();
        String today = Store.today();
        double orderMoney = 0;
        double payMoney = 0;
        int orderCount = 0;
        java.util.Set<String> active = new java.util.HashSet<>();
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (Orders.isCancelled(o)) {
                continue;
            }
            String date = Json.str(o, "create_date", "");
            if (date.startsWith(today)) {
                orderMoney += Orders.total(c.store, o);
                orderCount++;
                active.add(Json.str(o, "clients_id"));
            }
            for (JsonElement p : Json.array(o, "payments")) {
                if (Json.str(p.getAsJsonObject(), "date", "").startsWith(today)) {
                    payMoney += Json.num(p.getAsJsonObject(), "amount", 0);
                }
            }
        }
        return Json.obj(
                "today_pay_money", Json.money(payMoney),
                "today_order_money", Json.money(orderMoney),
                "today_order_number", String.valueOf(orderCount),
                "return_money", "0.00",
                "active_customer", String.valueOf(active.size()),
                "commission_by_month", "0.00",
                "commission_by_total", "0.00");
    }

    /** Buckets of the period: "day" = the last 7 days, "month" = the last 6 months, "year" = the last 3 years. */
    private static List<String[]> buckets(String period) {
        List<String[]> out = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat key;
        SimpleDateFormat label;
        int count;
        int field;
        switch (period == null ? "day" : period) {
            case "month" -> {
                key = new SimpleDateFormat("yyyy-MM");
                label = new SimpleDateFormat("MM月");
                count = 6;
                field = Calendar.MONTH;
            }
            case "year" -> {
                key = new SimpleDateFormat("yyyy");
                label = new SimpleDateFormat("yyyy年");
                count = 3;
                field = Calendar.YEAR;
            }
            default -> {
                key = new SimpleDateFormat("yyyy-MM-dd");
                label = new SimpleDateFormat("MM-dd");
                count = 7;
                field = Calendar.DAY_OF_MONTH;
            }
        }
        cal.add(field, -(count - 1));
        for (int i = 0; i < count; i++) {
            out.add(new String[]{key.format(cal.getTime()), label.format(cal.getTime())});
            cal.add(field, 1);
        }
        return out;
    }

    private static Object series(Call c, boolean amount) {
        c.manager();
        JsonArray picture = new JsonArray();
        JsonArray table = new JsonArray();
        for (String[] b : buckets(c.param("type"))) {
            double sum = 0;
            double unpaid = 0;
            int n = 0;
            int unpaidCount = 0;
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                if (!Orders.isCancelled(o) && Json.str(o, "create_date", "").startsWith(b[0])) {
                    double t = Orders.total(c.store, o);
                    sum += t;
                    n++;
                    double notPaid = t - Orders.paid(o);
                    if (notPaid > 0.005) {
                        unpaid += notPaid;
                        unpaidCount++;
                    }
                }
            }
            picture.add(Json.obj("X", b[1], "Y", amount ? Json.money(sum) : String.valueOf(n)));
            table.add(Json.obj("date", b[1], "amount", Json.money(sum), "amountUn", Json.money(unpaid),
                    "count", String.valueOf(n), "orderCnt", String.valueOf(n), "orderUncnt", String.valueOf(unpaidCount),
                    "change", changeText(c, b[0], amount ? sum : n, amount)));
        }
        return Json.obj("showPicture", picture, "showData", table, "unit", amount ? "元" : "单");
    }

    /** Two series: this period and the one before (new customers or order amounts). */
    private static Object twoSeries(Call c, boolean amount) {
        c.manager();
        JsonArray now = new JsonArray();
        JsonArray before = new JsonArray();
        JsonArray table = new JsonArray();
        for (String[] b : buckets(c.param("type"))) {
            double value = amount ? amountIn(c, b[0]) : clientsIn(c, b[0]);
            double last = amount ? amountIn(c, previous(b[0])) : clientsIn(c, previous(b[0]));
            now.add(Json.obj("X", b[1], "Y", amount ? Json.money(value) : Json.qty(value)));
            before.add(Json.obj("X", b[1], "Y", amount ? Json.money(last) : Json.qty(last)));
            table.add(Json.obj("date", b[1], "amount", amount ? Json.money(value) : Json.qty(value),
                    "count", Json.qty(value), "change", Json.qty(value - last)));
        }
        return Json.obj("showPicture", Json.arr(now, before), "showData", table, "unit", amount ? "元" : "个");
    }

    private static String previous(String key) {
        String[] parts = key.split("-");
        int year = Integer.parseInt(parts[0]) - 1;
        return year + key.substring(4);
    }

    private static double amountIn(Call c, String prefix) {
        double sum = 0;
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (!Orders.isCancelled(o) && Json.str(o, "create_date", "").startsWith(prefix)) {
                sum += Orders.total(c.store, o);
            }
        }
        return sum;
    }

    private static double clientsIn(Call c, String prefix) {
        int n = 0;
        for (JsonElement e : c.store.clients) {
            if (Json.str(e.getAsJsonObject(), "create_date", "").startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** 排行: order amounts per customer, goods, salesman or area, largest first; a value_id keeps an area's or a category's. */
    private static Object ranking(Call c, String by) {
        c.manager();
        String within = c.param("value_id", "");
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, double[]> sums = amountsBy(c, by, "", names);
        String month = Store.today().substring(0, 7);
        Map<String, double[]> now = amountsBy(c, by, month, new LinkedHashMap<>());
        Map<String, double[]> before = amountsBy(c, by, java.time.YearMonth.parse(month).minusMonths(1).toString(),
                new LinkedHashMap<>());
        List<Map.Entry<String, double[]>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        JsonArray data = new JsonArray();
        JsonArray picture = new JsonArray();
        int rank = 1;
        for (Map.Entry<String, double[]> row : rows) {
            if (!within.isEmpty() && !("area".equals(by) ? areaPnum(c, row.getKey()).startsWith(within)
                    : "goods".equals(by) && Goods.inCategory(c.store, c.store.goods(row.getKey()), within))) {
                continue;
            }
            // the change is this month's amount against last month's, in the form the app reads
            double value = now.getOrDefault(row.getKey(), new double[1])[0];
            double last = before.getOrDefault(row.getKey(), new double[1])[0];
            data.add(Json.obj("value_id", row.getKey(), "value_name", names.get(row.getKey()),
                    "amount", Json.money(row.getValue()[0]), "rank_num", String.valueOf(rank++),
                    "change", change(value, last), "self", "F"));
            picture.add(Json.obj("X", names.get(row.getKey()), "Y", Json.money(row.getValue()[0])));
        }
        return Json.obj("showData", data, "showPicture", picture, "unit", "元");
    }

    /** The amounts of the orders created in the period (a date prefix; "" = all), per client/goods/staff/area. */
    private static Map<String, double[]> amountsBy(Call c, String by, String prefix, Map<String, String> names) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (Orders.isCancelled(o) || !Json.str(o, "create_date", "").startsWith(prefix)) {
                continue;
            }
            JsonObject client = c.store.client(Json.str(o, "clients_id"));
            switch (by) {
                case "goods" -> {
                    for (JsonElement l : Json.array(o, "lines")) {
                        JsonObject line = l.getAsJsonObject();
                        JsonObject g = c.store.goods(Json.str(line, "goods_id"));
                        String id = Json.str(line, "goods_id");
                        names.put(id, g != null ? Json.str(g, "goods_name") : id);
                        sums.computeIfAbsent(id, k -> new double[1])[0] += Orders.lineTotal(line);
                    }
                }
                case "staff" -> {
                    String id = Json.str(o, "staff_id", "");
                    JsonObject st = Store.find(c.store.staff, "staff_id", id);
                    names.put(id, st != null ? Json.str(st, "staff_name") : "未分配");
                    sums.computeIfAbsent(id, k -> new double[1])[0] += Orders.total(c.store, o);
                }
                case "area" -> {
                    String id = client != null ? Json.str(client, "area_id", "") : "";
                    names.put(id, client != null ? Json.str(client, "city", "") + Json.str(client, "area", "") : "");
                    sums.computeIfAbsent(id, k -> new double[1])[0] += Orders.total(c.store, o);
                }
                default -> {
                    String id = Json.str(o, "clients_id");
                    names.put(id, client != null ? Json.str(client, "client_name") : id);
                    sums.computeIfAbsent(id, k -> new double[1])[0] += Orders.total(c.store, o);
                }
            }
        }
        return sums;
    }

    /** A ranking row's chart: its amounts in each of the last 6 months (value_id of the row, unknown = failure). */
    private static Object rankingDetail(Call c, String by) {
        c.manager();
        String id = c.param("value_id");
        if (id == null || !amountsBy(c, by, "", new LinkedHashMap<>()).containsKey(id)) {
            throw new Call.Fail("暂无数据");
        }
        JsonArray picture = new JsonArray();
        for (String[] b : buckets("month")) {
            double sum = amountsBy(c, by, b[0], new LinkedHashMap<>()).getOrDefault(id, new double[1])[0];
            picture.add(Json.obj("X", b[1], "Y", Json.money(sum)));
        }
        return Json.obj("showData", new JsonArray(), "showPicture", picture, "unit", "元");
    }

    // ---- areas ----------------------------------------------------------------------------------

    static JsonArray areas(Call c, String level, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.array(c.store.raw(), "areas")) {
            JsonObject a = e.getAsJsonObject();
            if (level.equals(Json.str(a, "level_num")) && (parentId == null || parentId.equals(Json.str(a, "parent_id")))) {
                boolean child = hasChild(c, Json.str(a, "area_id"));
                out.add(Json.obj("area_id", Json.str(a, "area_id"), "area_name", Json.str(a, "area_name"),
                        "parent_id", Json.str(a, "parent_id"), "level_num", level, "area_pnum", areaPnum(c, Json.str(a, "area_id")),
                        "pinyin", "", "has_child", child ? "T" : "F", "child", child, "selected", false));
            }
        }
        return out;
    }

    /** The area's chain from the top, "0.<province>.<city>.<area>." ("" for no area). */
    static String areaPnum(Call c, String areaId) {
        String pnum = "";
        JsonArray areas = Json.array(c.store.raw(), "areas");
        for (JsonObject a = Store.find(areas, "area_id", areaId); a != null; a = Store.find(areas, "area_id", Json.str(a, "parent_id", "0"))) {
            pnum = Json.str(a, "area_id") + "." + pnum;
        }
        return pnum.isEmpty() ? "" : "0." + pnum;
    }

    static JsonObject areaMap(Call c, String level) {
        JsonObject map = new JsonObject();
        for (JsonElement e : Json.array(c.store.raw(), "areas")) {
            JsonObject a = e.getAsJsonObject();
            if (level.equals(Json.str(a, "level_num"))) {
                String parent = Json.str(a, "parent_id");
                if (!map.has(parent)) {
                    map.add(parent, areas(c, level, parent));
                }
            }
        }
        return map;
    }

    private static boolean hasChild(Call c, String areaId) {
        for (JsonElement e : Json.array(c.store.raw(), "areas")) {
            if (areaId.equals(Json.str(e.getAsJsonObject(), "parent_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "change" column of the order series against the bucket before (day, month or year key):
     * two words 上升 / 下降 / 持平 and then the percentage (the app shows the text from index 2 on).
     */
    private static String changeText(Call c, String key, double value, boolean amount) {
        String before = key.length() == 10 ? java.time.LocalDate.parse(key).minusDays(1).toString()
                : key.length() == 7 ? java.time.YearMonth.parse(key).minusMonths(1).toString()
                : String.valueOf(Integer.parseInt(key) - 1);
        double last = 0;
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (!Orders.isCancelled(o) && Json.str(o, "create_date", "").startsWith(before)) {
                last += amount ? Orders.total(c.store, o) : 1;
            }
        }
        return change(value, last);
    }

    /** "上升…", "下降…" or "持平…": the app shows the text after its first two characters beside an arrow. */
    private static String change(double value, double last) {
        if (Math.abs(value - last) < 0.005) {
            return "持平0.00%";
        }
        String percent = last == 0 ? "100.00%" : String.format("%.2f%%", Math.abs(value - last) * 100 / last);
        return (value > last ? "上升" : "下降") + percent;
    }
}
