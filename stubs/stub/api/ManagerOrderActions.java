// Part of the stand-in for the ordering service's API (see ApiServer): the manager's handling of orders and
// returns (MOrderDetailActivity's order handling: freight, delivery mode, receiving address, messages, the
// invoice, the special price asked, attachments, a shipment's logistics, the payments' detail, confirmation and
// cancelling; 再来一单 from the orders list into the valet cart and 再次订购 from the detail into the offline
// cart (synorderCopy), the order's goods edited (MOnLineCartActivity),
// the customer's last purchase of a goods, an attachment uploaded to an order or a shipping ticket, a delivered
// shipment's goods received in part for the customer; the orders tab's 退货单 list and
// MReturnOrderDetailActivity).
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
                freight = Double.parseDouble(c.param("freight", ""));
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
            String id = c.param("distribution_mode_id", "");
            String name = c.param("distrib_mode", "");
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
            String clientId = c.param("client_id", "");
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
                            "consignee_contact", Json.str(a, "contact", Json.str(a, "consignee")), "consignee_phone", Json.str(a, "phone"),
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
            String text = c.param("remark", "").trim();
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
            JsonObject invoice = c.objectParam("invoice") == null ? new JsonObject() : c.objectParam("invoice").deepCopy();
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
                JsonObject ship = Store.find(Json.array(e.getAsJsonObject(), "ships"), "ships_id", c.param("ships_id", ""));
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
                apply = Double.parseDouble(c.param("apply_total", ""));
            } catch (NumberFormatException e) {
                throw new Call.Fail("请输入特价金额");
            }
            if (apply <= 0) {
                throw new Call.Fail("请输入特价金额");
            }
            o.addProperty("apply_total", Json.money(apply));
            o.addProperty("apply_remark", c.param("remark", ""));
            log(o, "申请特价" + Json.money(apply) + "：" + c.param("remark", ""), ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"), "apply_total", Json.money(apply));
        });
        // 删除附件 (MOrderAttachmentFragment): an attachment of an order, by its resource id
        r.form("OrderManager", "deleteOrderFile", c -> {
            Store.Session s = c.manager();
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                JsonObject file = Store.find(Json.array(o, "attachments"), "resource_id", c.param("id", ""));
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
                pay.addProperty("cancel_reason", c.param("remark", ""));
                log(found[0], "取消付款" + Json.str(pay, "amount"), ManagerActions.staffName(c, s));
            } else if (PAY_CONFIRMED.equals(status)) {
                if (c.param("remark", "").trim().isEmpty()) {
                    throw new Call.Fail("请选择撤销原因");
                }
                pay.addProperty("status", PAY_WAITING);
                pay.addProperty("cancel_reason", c.param("remark"));
                log(found[0], "撤销收款" + Json.str(pay, "amount"), ManagerActions.staffName(c, s));
            } else {
                throw new Call.Fail("该付款已取消");
            }
            return Json.obj("payment_id", Json.str(pay, "pay_id"));
        });

        // ---- order again, goods edit, last purchase, attachment upload ----------------------------
        // 再来一单 from the orders list (online ordering): the order's goods still on sale go into the valet
        // cart of its customer (Admin/AdminCart's "valet:<clients_id>"), added to what the cart holds
        r.form("Admin/AdminCartOrder", "againOrder", c -> {
            c.manager();
            JsonObject o = order(c);
            JsonObject client = c.store.client(Json.str(o, "clients_id"));
            if (client == null) {
                throw new Call.Fail("客户不存在");
            }
            List<JsonObject> cart = c.store.cart("valet:" + Json.str(client, "clients_id"));
            int added = 0;
            for (JsonElement e : Json.array(o, "lines")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject[] found = c.store.option(Json.str(l, "price_id"));
                if (found == null || !"T".equals(Json.str(found[0], "putaway", "T"))) {
                    continue;
                }
                String units = Orders.unitKey(found[0], Json.str(l, "units"));
                JsonObject line = null;
                for (JsonObject cl : cart) {
                    if (Json.str(l, "price_id").equals(Json.str(cl, "price_id")) && units.equals(Json.str(cl, "units"))
                            && !"true".equals(Json.str(cl, "is_gift"))) {
                        line = cl;
                    }
                }
                if (line == null) {
                    line = Json.obj("cart_item_unique_id", c.store.nextId(), "goods_id", Json.str(found[0], "goods_id"),
                            "price_id", Json.str(l, "price_id"), "is_gift", "false", "add_time", Store.now(),
                            "units", units, "quantity", "0", "remark", "", "change_price", "");
                    cart.add(line);
                }
                line.addProperty("quantity", Json.qty(Json.num(line, "quantity", 0) + Json.num(l, "quantity", 0)));
                added++;
            }
            if (added == 0) {
                throw new Call.Fail("订单商品已下架，无法再来一单");
            }
            return Json.obj("orders_info", Json.obj("client_id", Json.str(client, "clients_id"),
                    "client_name", Json.str(client, "client_name")));
        });
        // 再次订购 / copy from the order detail (the offline cart of MNewPlaceODActivity, MSubmitReturnModel): the
        // order's goods still on sale, each with its options as ordered (number, units, prices of each unit)
        r.form("SynManager", "synorderCopy", c -> {
            c.manager();
            JsonObject o = order(c);
            java.util.Map<String, JsonObject> byGoods = new java.util.LinkedHashMap<>();
            JsonArray cart = new JsonArray();
            for (JsonElement e : Json.array(o, "lines")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject[] found = c.store.option(Json.str(l, "price_id"));
                if (found == null || !"T".equals(Json.str(found[0], "putaway", "T"))) {
                    continue;
                }
                JsonObject g = found[0];
                JsonObject bean = byGoods.computeIfAbsent(Json.str(g, "goods_id"), k -> Json.obj(
                        "goods_id", k, "goods_name", Json.str(g, "goods_name"), "goods_num", Json.str(g, "goods_num"),
                        "goods_picture", c.url(Json.str(g, "goods_picture", "")),
                        "base_barcode", Json.str(Goods.firstOption(g), "barcode", ""),
                        "base_units", Json.str(g, "base_units", ""), "middle_units", Json.str(g, "middle_units", ""),
                        "container_units", Json.str(g, "container_units", ""), "order_units", "base_units",
                        "base2middle_unit_rate", Json.str(g, "base2middle_unit_rate", "1"),
                        "conversion_number", Json.str(g, "conversion_number", "1"),
                        "min_order", Json.str(Goods.firstOption(g), "min_order", "1"), "multi_id", Goods.multi(g) ? "1" : "0",
                        "options", Goods.multi(g) ? "T" : "F", "option_data", new JsonArray()));
                JsonArray units = new JsonArray();
                for (String key : Goods.unitKeys(g)) {
                    units.add(Goods.unit(c.store, Json.str(o, "clients_id"), g, found[1], key));
                }
                String unit = Orders.unitKey(g, Json.str(l, "units"));
                double stock = Orders.stock(found[1]);
                bean.getAsJsonArray("option_data").add(Json.obj("goods_id", Json.str(g, "goods_id"),
                        "price_id", Json.str(l, "price_id"), "options_name", Json.str(found[1], "options_name", ""),
                        "number", Json.str(l, "quantity"), "units", unit,
                        "whole_price", Json.money(Orders.price(c.store, Json.str(o, "clients_id"), g, found[1], "base_units")),
                        "offer_whole_price", Json.money(Orders.price(c.store, Json.str(o, "clients_id"), g, found[1], "base_units")),
                        "gift_number", "0", "available_number", Json.qty(stock),
                        "available_ok", stock >= Json.num(l, "quantity", 0) * Orders.rate(g, unit) ? "T" : "F",
                        "min_ok", "T", "number_price", new JsonArray(), "units_list", units));
                cart.add(Json.obj("cart_id", Json.str(l, "line_id", Json.str(l, "price_id")), "goods_id", Json.str(g, "goods_id"),
                        "price_id", Json.str(l, "price_id"), "price", Json.str(l, "price"), "remark", Json.str(l, "remark", ""),
                        "gift_number", "0", "is_update", false));
            }
            if (byGoods.isEmpty()) {
                throw new Call.Fail("订单商品已下架，无法再次订购");
            }
            return Json.obj("is_success", true, "client_id", Json.str(o, "clients_id"), "orders_num", Json.str(o, "orders_num"),
                    "list", Json.arrOf(byGoods.values()), "cart", cart);
        });
        // 修改订单商品 (MOnLineCartActivity editing an order): the lines as they would be, checked (MCartGoodsListData),
        // then saved into the order; the order's customer is the one the goods' price dialog (pricePop) is for
        r.rest("POST", "/managerOrder/detail/editOrderChangeSkuValidate", c -> {
            Store.Session s = RestActions.session(c, true);
            JsonObject o = editableOrder(c);
            AdminCartActions.chosen.put(s.skey, Json.str(o, "clients_id"));
            JsonArray errors = new JsonArray();
            List<JsonObject> lines = editedLines(c, o, errors);
            JsonArray rows = new JsonArray();
            for (JsonObject l : lines) {
                JsonObject[] found = c.store.option(Json.str(l, "price_id"));
                double listPrice = Orders.price(c.store, Json.str(o, "clients_id"), found[0], found[1], Json.str(l, "units"));
                boolean gift = "true".equals(Json.str(l, "is_gift"));
                rows.add(AdminCartActions.goodsRow(c, Json.str(o, "clients_id"), found[0], found[1], Json.obj(
                        "cart_item_unique_id", Json.str(l, "line_id"), "quantity", Json.str(l, "quantity"),
                        "units", Json.str(l, "units"), "remark", Json.str(l, "remark"), "is_gift", String.valueOf(gift),
                        "change_price", gift || Math.abs(Json.num(l, "price", 0) - listPrice) < 0.005 ? "" : Json.str(l, "price"))));
            }
            return Json.obj("lists", rows, "errors", errors,
                    "error_message", errors.size() > 0 ? Json.str(errors.get(0).getAsJsonObject(), "message") : "",
                    "total_money", Json.money(linesTotal(lines)));
        });
        r.rest("POST", "/managerOrder/detail/editOrderGoods", c -> {
            Store.Session s = RestActions.session(c, true);
            JsonObject o = editableOrder(c);
            JsonArray errors = new JsonArray();
            List<JsonObject> lines = editedLines(c, o, errors);
            if (errors.size() > 0) {
                throw new Call.Fail("400", Json.str(errors.get(0).getAsJsonObject(), "message"));
            }
            if (lines.isEmpty()) {
                throw new Call.Fail("400", "请至少保留一件商品");
            }
            JsonArray kept = new JsonArray();
            for (JsonObject l : lines) {
                if (Json.str(l, "line_id", "").isEmpty()) {
                    l.addProperty("line_id", c.store.nextId());
                }
                kept.add(l);
            }
            o.add("lines", kept);
            log(o, "修改订单商品", ManagerActions.staffName(c, s));
            return Json.obj("orders_id", Json.str(o, "orders_id"), "discount_total", Json.money(Orders.total(c.store, o)));
        });
        // 上次购买 (the goods dialogs of ordering for a customer): the customer's latest order line of the goods
        // (of the option when options_id is given); none: an empty record, which the dialog leaves out
        r.rest("POST", "/purchaseRecord/lastClientGoodsPurchaseRecord", c -> {
            RestActions.session(c, true);
            String clientId = c.param("client_id", "");
            if (c.store.client(clientId) == null) {
                throw new Call.Fail("400", "客户不存在");
            }
            JsonObject last = null;
            JsonObject lastLine = null;
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                if (!clientId.equals(Json.str(o, "clients_id")) || Orders.isCancelled(o)
                        || last != null && Json.str(o, "create_date", "").compareTo(Json.str(last, "create_date", "")) <= 0) {
                    continue;
                }
                for (JsonElement le : Json.array(o, "lines")) {
                    JsonObject l = le.getAsJsonObject();
                    if (c.param("goods_id", "").equals(Json.str(l, "goods_id"))
                            && (!c.has("options_id") || c.param("options_id").equals(Json.str(l, "price_id")))) {
                        last = o;
                        lastLine = l;
                        break;
                    }
                }
            }
            if (last == null) {
                return new JsonObject();
            }
            JsonObject goods = c.store.goods(Json.str(lastLine, "goods_id"));
            return Json.obj("client_id", clientId, "goods_id", Json.str(lastLine, "goods_id"),
                    "orders_date", Json.str(last, "create_date"), "buy_price", Json.str(lastLine, "price"),
                    "buy_units", Orders.unitName(goods, Json.str(lastLine, "units", "base_units")),
                    "buy_number", Json.str(lastLine, "quantity"));
        });
        // 上传附件 (MOrderUpdateFragment, a multipart "file"): kept, answered with its address; one sent for an
        // order (content [{content_table: business_orders, content_id}]) joins the order's attachments
        r.form("MyManager", "uploadAttachment", c -> {
            Store.Session s = c.manager();
            String name = c.form == null ? null : c.form.get("file");
            String content = c.form == null ? null : c.form.get("file" + ApiServer.FILE_CONTENT);
            if (name == null || content == null || content.isEmpty()) {
                throw new Call.Fail("请选择上传的文件");
            }
            JsonElement about = c.raw("content");
            if (about != null && about.isJsonPrimitive()) {
                about = com.google.gson.JsonParser.parseString(about.getAsString());
            }
            JsonObject target = about != null && about.isJsonArray() && about.getAsJsonArray().size() > 0
                    ? about.getAsJsonArray().get(0).getAsJsonObject() : about != null && about.isJsonObject() ? about.getAsJsonObject() : null;
            JsonObject o = null;
            if (target != null && "business_orders".equals(Json.str(target, "content_table"))) {
                o = c.store.order(Json.str(target, "content_id"));
                if (o == null) {
                    throw new Call.Fail("订单不存在");
                }
            }
            // one sent for a shipment (content_table business_ships, from 发货单 → 附件) joins the shipment's
            JsonObject ship = null;
            if (target != null && "business_ships".equals(Json.str(target, "content_table"))) {
                ship = ship(c, Json.str(target, "content_id"))[1];
            }
            String url = CartPayActions.keep(c, name, content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            if (ship != null) {
                if (!ship.has("attachments") || !ship.get("attachments").isJsonArray()) {
                    ship.add("attachments", new JsonArray());
                }
                ship.getAsJsonArray("attachments").add(Json.obj("resource_id", c.store.nextId(),
                        "content_id", Json.str(ship, "ships_id"), "file_path", url,
                        "file_name", url.substring(url.lastIndexOf('/') + 1), "old_name", name));
            }
            if (o != null) {
                if (!o.has("attachments") || !o.get("attachments").isJsonArray()) {
                    o.add("attachments", new JsonArray());
                }
                o.getAsJsonArray("attachments").add(Json.obj("resource_id", c.store.nextId(),
                        "content_id", Json.str(o, "orders_id"), "file_path", url,
                        "file_name", url.substring(url.lastIndexOf('/') + 1), "old_name", name));
                log(o, "上传附件" + name, ManagerActions.staffName(c, s));
            }
            return Json.obj("is_success", true, "url", url, "file_url", url, "file_name", name);
        });

        // ---- a shipment received in part (the out-store list's 确认收货 of a shipment whose partial receipt is
        // open: MOrderOutGoodsFragment) -----------------------------------------------------------------
        // 商品清单 of a shipment (ShipsContent): its lines with what went out and what was received so far
        r.form("OrderManager", "shipsContent", c -> {
            c.manager();
            JsonObject[] found = ship(c, c.param("ships_id", ""));
            return CustomerActions.orderGoods(c, OrderReturnActions.shipmentGoods(found[0], found[1]));
        });
        // 部分收货: the numbers received of each line (ships_data, JSON text), none above what went out; the order
        // is received once all its shipments are
        r.form("OrderManager", "partialReceipt", c -> {
            Store.Session s = c.manager();
            JsonObject[] found = ship(c, c.param("ships_id", ""));
            JsonObject o = found[0];
            JsonObject ship = found[1];
            if (!Orders.SHIPPED.equals(Json.str(ship, "status"))) {
                throw new Call.Fail("发货单未发货或已收货");
            }
            OrderReturnActions.takeReceived(ship, c.list("ships_data"));
            ship.addProperty("status", Orders.RECEIVED);
            ship.addProperty("received_date", Store.now());
            boolean all = true;
            for (JsonElement e : Json.array(o, "ships")) {
                all &= Orders.RECEIVED.equals(Json.str(e.getAsJsonObject(), "status"));
            }
            if (all) {
                o.addProperty("status", Orders.RECEIVED);
            }
            log(o, "部分收货", ManagerActions.staffName(c, s));
            return Json.obj("status", Json.str(o, "status"));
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
            String text = c.param("internal_comtion", "").trim();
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
        String id = c.param("payment_id", "");
        for (JsonElement e : c.store.orders) {
            JsonObject o = e.getAsJsonObject();
            JsonObject pay = Store.find(Json.array(o, "payments"), "pay_id", id);
            if (pay != null) {
                return new JsonObject[]{o, pay};
            }
        }
        throw new Call.Fail("付款记录不存在");
    }

    /** The order whose goods are edited: one waiting for review or for its price check (the detail offers 编辑订单 then). */
    private static JsonObject editableOrder(Call c) {
        JsonObject o = c.store.order(c.param("orders_id", ""));
        if (o == null) {
            throw new Call.Fail("404", "订单不存在");
        }
        if (!Orders.PENDING.equals(Json.str(o, "status")) && !"待核价".equals(Json.str(o, "status"))) {
            throw new Call.Fail("400", "订单" + Json.str(o, "status") + "，不能修改商品");
        }
        return o;
    }

    /**
     * The order's lines as the edit's list ({unique_id, goods_id, price_id, buy_quantity, buy_units, change_price,
     * is_change_price, is_gift, remark}) makes them: a line named by unique_id keeps its price unless the price
     * is changed, a new one takes the customer's price; a quantity of 0 drops the line; goods gone or off sale are errors.
     */
    private static List<JsonObject> editedLines(Call c, JsonObject o, JsonArray errors) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : c.list("list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(item, "price_id"));
            if (found == null || !"T".equals(Json.str(found[0], "putaway", "T"))) {
                errors.add(Json.obj("goods_id", Json.str(item, "goods_id"), "price_id", Json.str(item, "price_id"),
                        "message", "商品不存在或已下架"));
                continue;
            }
            double quantity = Json.num(item, "buy_quantity", 0);
            if (quantity <= 0) {
                continue;
            }
            String units = Orders.unitKey(found[0], Json.str(item, "buy_units"));
            boolean gift = "true".equals(Json.str(item, "is_gift"));
            JsonObject before = null;
            for (JsonElement le : Json.array(o, "lines")) {
                // a line is named as ordersGoodsList names it: its line_id, else its price_id
                JsonObject l = le.getAsJsonObject();
                if (Json.str(item, "unique_id", "-").equals(Json.str(l, "line_id", Json.str(l, "price_id")))) {
                    before = l;
                }
            }
            double price;
            if (gift) {
                price = 0;
            } else if ("true".equals(Json.str(item, "is_change_price")) && !Json.str(item, "change_price", "").isEmpty()) {
                price = Json.num(item, "change_price", 0);
            } else if (before != null && units.equals(Json.str(before, "units", "base_units"))) {
                price = Json.num(before, "price", 0);
            } else {
                price = Orders.price(c.store, Json.str(o, "clients_id"), found[0], found[1], units);
            }
            lines.add(Json.obj("line_id", before != null ? Json.str(before, "line_id", "") : "",
                    "goods_id", Json.str(found[0], "goods_id"), "price_id", Json.str(item, "price_id"), "units", units,
                    "quantity", Json.qty(quantity), "price", Json.money(price), "remark", Json.str(item, "remark", ""),
                    "is_gift", String.valueOf(gift)));
        }
        return lines;
    }

    private static double linesTotal(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject l : lines) {
            sum += Orders.lineTotal(l);
        }
        return sum;
    }

    /** {order, shipment} of a shipment by its id. */
    static JsonObject[] ship(Call c, String shipsId) {
        for (JsonElement e : c.store.orders) {
            JsonObject ship = Store.find(Json.array(e.getAsJsonObject(), "ships"), "ships_id", shipsId);
            if (ship != null) {
                return new JsonObject[]{e.getAsJsonObject(), ship};
            }
        }
        throw new Call.Fail("发货单不存在");
    }

    private static JsonObject order(Call c) {
        JsonObject o = c.store.order(c.param("orders_id", c.param("order_id", "")));
        if (o == null) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    // ---- returns ------------------------------------------------------------------------------------

    /** The returns list of the orders tab (OrderListModel's shape: returns_num, returns_details_count...). */
    private static Object returnsList(Call c) {
        c.manager();
        String status = c.param("status", "");
        String keyword = c.param("keyword", "");
        String client = c.param("client_id", "");
        String begin = c.param("start_date", "");
        String end = c.param("end_date", "");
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
        int from = Math.max(0, c.intParam("pageId", 0));
        int step = Math.max(1, c.intParam("step", 10));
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
                        "clearing_form", CustomerActions.clearingName(c, cl)),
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
        JsonObject ret = Store.find(c.store.returns, "returns_id", c.param("returns_id", c.param("return_id", "")));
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
