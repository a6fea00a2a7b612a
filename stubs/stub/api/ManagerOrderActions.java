// Part of the stand-in for the ordering service's API (see ApiServer): the manager's handling of orders and
// returns (MOrderDetailActivity's order handling: freight, delivery mode, receiving address, messages, the
// invoice, the special price asked, attachments, a shipment's logistics, the payments' detail, confirmation and
// cancelling; the orders tab's 退货单 list and MReturnOrderDetailActivity).
// Returns are the customers' return requests in Store.returns, the same records the customer side makes and
// lists: the manager lists them, opens one, approves it (reviewReturn), refuses it (cancleReturn) and writes
// its internal remark (updateReturnsComtion, kept as the record's internal_comtion).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ManagerOrderActions {

    static final String RETURN_PENDING = "待审核";
    static final String RETURN_APPROVED = "已审核";
    static final String RETURN_CANCELLED = "已取消";

    private ManagerOrderActions() {
    }

    static void register(ApiServer.Registry r) {
        // ---- order handling from the order detail ------------------------------------------------
        // 修改运费: only while the order waits for review (the detail offers it then only)
        r.form("OrderManager", "updateOrderFreight", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            if (!Orders.PENDING.equals(Json.str(o, "status")) && !"待核价".equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单" + Json.str(o, "status") + "，不能修改运费");
            }
            double freight;
            try {
                freight = Double.parseDouble(c.p("freight", ""));
            } catch (NumberFormatException e) {
                throw new Call.Fail("请输入正确的运费");
            }
            if (freight < 0) {
                throw new Call.Fail("请输入正确的运费");
            }
            o.addProperty("freight", Json.money(freight));
            log(o, "修改运费为" + Json.money(freight), ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"), "freight", Json.money(freight));
        });
        // 配送方式: one of the delivery modes (getDistributionModeList), while the order waits for review or stock-out
        r.form("OrderManager", "modifyOrderDistribMode", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            String id = c.p("distribution_mode_id", "");
            String name = c.p("distrib_mode", "");
            if (id.isEmpty() || !CustomerActions.deliveryName(id).equals(name)) {
                throw new Call.Fail("请选择配送方式");
            }
            if (!Orders.PENDING.equals(Json.str(o, "status")) && !Orders.TO_STOCK_OUT.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单" + Json.str(o, "status") + "，不能修改配送方式");
            }
            o.addProperty("delivery_method", name);
            log(o, "修改配送方式为" + name, ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });
        // 收货地址: the addresses of the order's customer (or of client_id) to pick the order's receiving address from
        r.form("OrderManager", "ordersAddressList", c -> {
            c.manager();
            String clientId = c.p("client_id", "");
            if (clientId.isEmpty()) {
                clientId = Json.str(order(c), "clients_id");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.addresses) {
                JsonObject a = e.getAsJsonObject();
                if (clientId.equals(Json.str(a, "clients_id"))) {
                    String where = Json.str(a, "province", "") + Json.str(a, "city", "") + Json.str(a, "area", "")
                            + Json.str(a, "address", "");
                    list.add(Json.obj("address_id", Json.str(a, "address_id"), "consignee", Json.str(a, "consignee"),
                            "consignee_contact", Json.str(a, "consignee"), "consignee_phone", Json.str(a, "phone"),
                            "consignee_address", where, "address", where, "address_detail", Json.str(a, "address"),
                            "city_id", Json.str(a, "city_id"), "city_name", Json.str(a, "city")));
                }
            }
            return Json.obj("addresslist", list);
        });
        // 订单留言: the messages of both sides, kept in the order's log as "留言：…" (the customer's leaveMsgOnOrder)
        r.form("OrderManager", "ordersMessage", c -> {
            c.manager();
            JsonArray messages = new JsonArray();
            for (JsonElement e : Json.array(order(c), "logs")) {
                JsonObject l = e.getAsJsonObject();
                if (Json.str(l, "action", "").startsWith(MESSAGE)) {
                    messages.add(Json.obj("operation_name", Json.str(l, "operator"),
                            "remark", Json.str(l, "action").substring(MESSAGE.length()), "create_date", Json.str(l, "time")));
                }
            }
            return Json.obj("message", messages);
        });
        r.form("OrderManager", "ordersMessageAdd", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            String text = c.p("remark", "").trim();
            if (text.isEmpty()) {
                throw new Call.Fail("请输入留言内容");
            }
            log(o, MESSAGE + text, ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });

        // 修改发票 (MInvoiceEditActivity): the order's invoice (F none, P plain, Z VAT), while it waits for review
        // (MInvoiceFragment offers 编辑 then only)
        r.form("OrderManager", "updateInvoice", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            if (!Orders.PENDING.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单" + Json.str(o, "status") + "，不能修改发票");
            }
            JsonObject invoice = c.o("invoice") == null ? new JsonObject() : c.o("invoice").deepCopy();
            String type = Json.str(invoice, "invoice_type", "");
            if (!"F".equals(type) && !"P".equals(type) && !"Z".equals(type)) {
                throw new Call.Fail("请选择发票类型");
            }
            if (!"F".equals(type) && Json.str(invoice, "invoice_title", "").trim().isEmpty()) {
                throw new Call.Fail("请填写发票抬头");
            }
            o.add("invoice", invoice);
            log(o, "修改发票", ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"));
        });

        // 物流信息 of a shipment (MShipsInfoFragment, ExpressResult: a list of {time, context}); no carrier's tracking
        // service here, so the trace is what the shipment records, as the customer's getLogistics gives it
        r.form("OrderManager", "getLogistics", c -> {
            c.manager();
            for (JsonElement e : c.store.orders) {
                JsonObject ship = Store.find(Json.array(e.getAsJsonObject(), "ships"), "ships_id", c.p("ships_id", ""));
                if (ship != null) {
                    JsonArray trace = new JsonArray();
                    if (Orders.RECEIVED.equals(Json.str(ship, "status"))) {
                        trace.add(Json.obj("time", Json.str(ship, "received_date", ""), "context", "已签收"));
                    }
                    trace.add(Json.obj("time", Json.str(ship, "ships_date", ""), "context",
                            "已发货：" + Json.str(ship, "logistics_name", "") + " " + Json.str(ship, "express_num", "")));
                    return trace;
                }
            }
            throw new Call.Fail("发货单不存在");
        });

        // 申请特价/修改特价 (OrderApplyDialog): the price asked for the order, with its reason, while it is not shipped
        r.form("OrderManager", "updateOrderApply", c -> {
            Store.Session s = c.manager();
            JsonObject o = order(c);
            if (!Orders.PENDING.equals(Json.str(o, "status")) && !Orders.TO_STOCK_OUT.equals(Json.str(o, "status"))) {
                throw new Call.Fail("订单" + Json.str(o, "status") + "，不能申请特价");
            }
            double apply;
            try {
                apply = Double.parseDouble(c.p("apply_total", ""));
            } catch (NumberFormatException e) {
                throw new Call.Fail("请输入特价金额");
            }
            if (apply <= 0) {
                throw new Call.Fail("请输入特价金额");
            }
            o.addProperty("apply_total", Json.money(apply));
            o.addProperty("apply_remark", c.p("remark", ""));
            log(o, "申请特价" + Json.money(apply) + "：" + c.p("remark", ""), ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"), "apply_total", Json.money(apply));
        });
        // 删除附件 (MOrderAttachmentFragment): an attachment of an order, by its resource id
        r.form("OrderManager", "deleteOrderFile", c -> {
            Store.Session s = c.manager();
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                JsonObject file = Store.find(Json.array(o, "attachments"), "resource_id", c.p("id", ""));
                if (file != null) {
                    o.getAsJsonArray("attachments").remove(file);
                    log(o, "删除附件" + Json.str(file, "old_name", ""), ManagerActions.staffName(c, s));
                    return Json.obj("id", Json.str(file, "resource_id"));
                }
            }
            throw new Call.Fail("附件不存在");
        });

        // ---- the order's payments (MPayRecordFragment) ---------------------------------------------
        // 付款详情 (MBudgeResult): one payment of an order
        r.form("OrderManager", "ordersPaymentContent", c -> {
            c.manager();
            JsonObject[] found = payment(c);
            JsonObject pay = found[1];
            JsonObject bank = Store.find(Json.array(c.store.raw(), "offline_accounts"), "bank_id", Json.str(pay, "bank_id", ""));
            return Json.obj("orders_num", Json.str(found[0], "orders_num"), "type_id", Json.str(pay, "pay_name", ""),
                    "amount", Json.str(pay, "amount"), "account_name", bank != null ? Json.str(bank, "account_name") : "",
                    "account_number", bank != null ? Json.str(bank, "account_number") : "",
                    "bank_name", Json.str(pay, "bank_name", ""), "create_date", Json.str(pay, "date"),
                    "update_date", Json.str(pay, "date"), "verify_date", Json.str(pay, "verify_date", ""),
                    "cancel_date", Json.str(pay, "cancel_date", ""), "cancel_reason", Json.str(pay, "cancel_reason", ""),
                    "status", Json.str(pay, "status", PAY_CONFIRMED), "remark", Json.str(pay, "remark", ""),
                    "resource", new JsonArray());
        });
        // 确认收款: a payment waiting for the company's confirmation now counts as paid
        r.form("OrderManager", "moneyOrdersReceipts", c -> {
            Store.Session s = c.manager();
            JsonObject[] found = payment(c);
            if (!PAY_WAITING.equals(Json.str(found[1], "status", PAY_CONFIRMED))) {
                throw new Call.Fail("该付款不是待确认状态");
            }
            found[1].addProperty("status", PAY_CONFIRMED);
            found[1].addProperty("verify_date", Store.now());
            log(found[0], "确认收款" + Json.str(found[1], "amount"), ManagerActions.staffName(c, s));
            return Json.obj("payment_id", Json.str(found[1], "pay_id"));
        });
        // 取消 (a payment waiting for confirmation) or 撤销收款 (a confirmed one, with its reason: back to waiting)
        r.form("OrderManager", "cancelPayment", c -> {
            Store.Session s = c.manager();
            JsonObject[] found = payment(c);
            JsonObject pay = found[1];
            String status = Json.str(pay, "status", PAY_CONFIRMED);
            if (PAY_WAITING.equals(status)) {
                pay.addProperty("status", PAY_CANCELLED);
                pay.addProperty("cancel_date", Store.now());
                pay.addProperty("cancel_reason", c.p("remark", ""));
                log(found[0], "取消付款" + Json.str(pay, "amount"), ManagerActions.staffName(c, s));
            } else if (PAY_CONFIRMED.equals(status)) {
                if (c.p("remark", "").trim().isEmpty()) {
                    throw new Call.Fail("请选择撤销原因");
                }
                pay.addProperty("status", PAY_WAITING);
                pay.addProperty("cancel_reason", c.p("remark"));
                log(found[0], "撤销收款" + Json.str(pay, "amount"), ManagerActions.staffName(c, s));
            } else {
                throw new Call.Fail("该付款已取消");
            }
            return Json.obj("payment_id", Json.str(pay, "pay_id"));
        });

        // ---- returns -----------------------------------------------------------------------------
        r.form("SynManager", "getReturnsList", ManagerOrderActions::returnsList);
        // the states a return can be in, for the returns list's screening (its status filter)
        r.form("SynManager", "getReturnsStatus", c -> {
            c.manager();
            JsonArray states = new JsonArray();
            for (String state : new String[]{RETURN_PENDING, RETURN_APPROVED, RETURN_CANCELLED}) {
                states.add(Json.obj("name", state, "value", state));
            }
            return states;
        });
        r.form("OrderManager", "returnsContent", c -> {
            c.manager();
            return returnContent(c, returnOf(c));
        });
        r.form("OrderManager", "returnsGoodsList", c -> {
            c.manager();
            return Json.obj("returnslist", returnLines(c, returnOf(c)));
        });
        r.form("OrderManager", "reviewReturn", c -> {
            Store.Session s = c.manager();
            JsonObject ret = pendingReturn(c);
            ret.addProperty("status", RETURN_APPROVED);
            log(c, s, ret, "审核通过");
            return Json.obj("is_success", true, "returns_id", Json.str(ret, "returns_id"));
        });
        r.form("OrderManager", "cancleReturn", c -> {
            Store.Session s = c.manager();
            JsonObject ret = pendingReturn(c);
            ret.addProperty("status", RETURN_CANCELLED);
            log(c, s, ret, "取消退货单");
            return Json.obj("is_success", true, "returns_id", Json.str(ret, "returns_id"));
        });
        r.form("OrderManager", "updateReturnsComtion", c -> {
            c.manager();
            JsonObject ret = returnOf(c);
            String text = c.p("internal_comtion", "").trim();
            if (text.length() < 4) {
                throw new Call.Fail("请填写沟通信息，不少于4个字！");
            }
            String before = Json.str(ret, "internal_comtion", "");
            ret.addProperty("internal_comtion", before.isEmpty() ? text : before + ";" + text);
            return Json.obj("returns_id", Json.str(ret, "returns_id"));
        });
    }

    private static final String MESSAGE = "留言：";
    static final String PAY_WAITING = "待确认";
    static final String PAY_CONFIRMED = "已确认";
    static final String PAY_CANCELLED = "已取消";

    /** The order and the payment of payment_id ({order, payment}). */
    private static JsonObject[] payment(Call c) {
        String id = c.p("payment_id", "");
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            JsonObject pay = Store.find(Json.array(o, "payments"), "pay_id", id);
            if (pay != null) {
                return new JsonObject[]{o, pay};
            }
        }
        throw new Call.Fail("付款记录不存在");
    }

    private static JsonObject order(Call c) {
        JsonObject o = c.store.order(c.p("orders_id", c.p("order_id", "")));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    // ---- returns ------------------------------------------------------------------------------------

    /** The returns list of the orders tab (OrderListModel's shape: returns_num, returns_details_count...). */
    private static Object returnsList(Call c) {
        c.manager();
        String status = c.p("status", "");
        String keyword = c.p("keyword", "");
        String client = c.p("client_id", "");
        String begin = c.p("start_date", "");
        String end = c.p("end_date", "");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = c.store.returns.size() - 1; i >= 0; i--) {
            JsonObject ret = c.store.returns.get(i).getAsJsonObject();
            JsonObject cl = c.store.client(Json.str(ret, "clients_id"));
            String day = Json.str(ret, "create_date", "");
            if (!status.isEmpty() && !status.equals(Json.str(ret, "status"))
                    || !client.isEmpty() && !client.equals(Json.str(ret, "clients_id"))
                    || !keyword.isEmpty() && !Json.str(ret, "returns_num", "").contains(keyword)
                    && (cl == null || !Json.str(cl, "client_name", "").contains(keyword))
                    || !begin.isEmpty() && day.compareTo(begin) < 0
                    || !end.isEmpty() && day.substring(0, Math.min(10, day.length())).compareTo(end) > 0) {
                continue;
            }
            rows.add(ret);
        }
        int from = Math.max(0, c.i("pageId", 0));
        int step = Math.max(1, c.i("step", 10));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + step); i++) {
            JsonObject ret = rows.get(i);
            JsonObject cl = c.store.client(Json.str(ret, "clients_id"));
            list.add(Json.obj(
                    "returns_id", Json.str(ret, "returns_id"),
                    "returns_num", Json.str(ret, "returns_num"),
                    // no orders_num: the list's adapter keys a row by it and falls back to returns_num
                    "client_id", Json.str(ret, "clients_id"),
                    "client_name", cl != null ? Json.str(cl, "client_name") : "",
                    "client_num", cl != null ? Json.str(cl, "client_num") : "",
                    "create_date", Json.str(ret, "create_date"),
                    "status", Json.str(ret, "status"),
                    "returns_details_count", String.valueOf(Json.array(ret, "lines").size()),
                    "discount_total", Json.money(total(ret))));
        }
        int next = from + step;
        return Json.obj("count", String.valueOf(rows.size()), "hasNextPage", next < rows.size() ? 1 : 0,
                "lastPageId", String.valueOf(next), "whole_price_status", "T", "list", list);
    }

    private static JsonObject returnContent(Call c, JsonObject ret) {
        JsonObject cl = c.store.client(Json.str(ret, "clients_id"));
        JsonObject type = cl == null ? null
                : Store.find(Json.array(c.store.raw(), "client_types"), "type_id", Json.str(cl, "type_id"));
        JsonObject settings = Json.object(Json.object(c.store.company, "manager_settings"), "order_set");
        JsonArray logs = new JsonArray();
        for (JsonElement e : Json.array(ret, "logs")) {
            JsonObject l = e.getAsJsonObject();
            logs.add(Json.obj("returns_id", Json.str(ret, "returns_id"), "track_id", "", "operation",
                    Json.str(l, "action"), "operation_name", Json.str(l, "operator"), "remark", "",
                    "create_date", Json.str(l, "time")));
        }
        double total = total(ret);
        return Json.obj(
                "returns_id", Json.str(ret, "returns_id"),
                "returns_num", Json.str(ret, "returns_num"),
                "orders_num", Json.str(ret, "orders_num"),
                "returns_reason", Json.str(ret, "reason", ""),
                "returns_total", Json.money(total),
                "discount_total", Json.money(total),
                "returns_details_count", String.valueOf(Json.array(ret, "lines").size()),
                "returns_send_date", "",
                "returns_send_mode", Json.str(ret, "send_mode", ""),
                "returns_send_no", "",
                "returns_send_company", "",
                "returns_consignee", Json.str(settings, "returns_contact", ""),
                "returns_phone", Json.str(settings, "returns_phone", ""),
                "returns_address", Json.str(settings, "returns_address", ""),
                "attcount", String.valueOf(Json.array(ret, "pictures").size()),
                "create_date", Json.str(ret, "create_date"),
                "status", Json.str(ret, "status"),
                "client_info", Json.obj(
                        "base_client_id", Json.str(ret, "clients_id"),
                        "client_name", cl != null ? Json.str(cl, "client_name") : "",
                        "type_name", type != null ? Json.str(type, "type_name") : "",
                        "area_name", cl != null ? Json.str(cl, "city", "") + Json.str(cl, "area", "") : "",
                        "mobile", cl != null ? Json.str(cl, "mobile", "") : "",
                        "clearing_form", "预付款"),
                "log_returns", logs,
                "internal_comtion", Json.str(ret, "internal_comtion", ""));
    }

    /** The goods of a return (ReturnsListResult's returnslist: each line with its goods). */
    private static JsonArray returnLines(Call c, JsonObject ret) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : Json.array(ret, "lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = c.store.goods(Json.str(line, "goods_id"));
            JsonObject option = g == null ? null : Store.find(Json.array(g, "options"), "price_id", Json.str(line, "price_id"));
            String units = g == null ? "" : Orders.unitName(g, Json.str(line, "units", "base_units"));
            out.add(Json.obj(
                    "returns_list_id", Json.str(ret, "returns_id") + "-" + (++n),
                    "orders_num", Json.str(ret, "orders_num"),
                    "goods_id", Json.str(line, "goods_id"),
                    "options_id", Json.str(line, "price_id"),
                    "returns_number", Json.str(line, "quantity"),
                    "returns_price", Json.str(line, "price"),
                    "goods", Json.obj(
                            "goods_id", Json.str(line, "goods_id"),
                            "goods_name", g != null ? Json.str(g, "goods_name") : "",
                            "goods_num", g != null ? Json.str(g, "goods_num") : "",
                            "goods_picture", g != null ? c.url(Json.str(g, "goods_picture", "")) : "",
                            "base_units", units,
                            "multi_data", option == null || Json.str(option, "options_name", "").isEmpty() ? new JsonArray()
                                    : Json.arr(Json.obj("options_name", Json.str(option, "options_name"))))));
        }
        return out;
    }

    private static double total(JsonObject ret) {
        double sum = 0;
        for (JsonElement e : Json.array(ret, "lines")) {
            JsonObject line = e.getAsJsonObject();
            sum += Json.num(line, "quantity", 0) * Json.num(line, "price", 0);
        }
        return sum;
    }

    private static JsonObject returnOf(Call c) {
        JsonObject ret = Store.find(c.store.returns, "returns_id", c.p("returns_id", c.p("return_id", "")));
        if (ret == null) {
            throw new Call.Fail("退货单不存在");
        }
        return ret;
    }

    /** A return the manager may still approve or refuse (only one waiting for review). */
    private static JsonObject pendingReturn(Call c) {
        JsonObject ret = returnOf(c);
        if (!RETURN_PENDING.equals(Json.str(ret, "status"))) {
            throw new Call.Fail("退货单" + Json.str(ret, "status") + "，不能再操作");
        }
        return ret;
    }

    private static void log(Call c, Store.Session s, JsonObject ret, String action) {
        log(ret, action, ManagerActions.staffName(c, s));
    }

    /** A line of an order's or a return's log (logs[{time, action, operator}]). */
    private static void log(JsonObject record, String action, String operator) {
        if (!record.has("logs") || !record.get("logs").isJsonArray()) {
            record.add("logs", new JsonArray());
        }
        record.getAsJsonArray("logs").add(Json.obj("time", Store.now(), "action", action, "operator", operator));
    }
}
