// Part of the stand-in for the ordering service's API (see ApiServer): the customer's orders after they
// are placed (receiving shipments, whole or in part, whether a shipment is received through the WeChat
// mini program, logistics, attachments, following an order) and the customer's returns (退货单: the goods
// an order can still return, the return request, its list, detail, state, messages and cancelling).
// Returns are kept in Store.returns, in the record shape its comment gives, which the manager side lists too.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderReturnActions {

    private OrderReturnActions() {
    }

    static void register(ApiServer.Registry r) {
        // ---- receiving ---------------------------------------------------------------------------
        // IsMiniAppRecvOrder: no shipment here is received through the mini program
        r.rest("GET", "/client/mini/deliver/miniShips", c -> {
            RestActions.session(c, false);
            shipment(c, c.store.order(c.param("orders_id")));
            return Json.obj("is_mini_shipping", "F", "sync_mini_shipping", "F");
        });

        // 部分收货: the numbers received of each line of a shipment (ships_data [{ships_list_id, number}],
        // ships_list_id = <ships_id>-<orders_list_id> as shipsContent gives it)
        r.form("DingHuo", "order_PartialReceipt", c -> {
            Store.Session s = c.customer();
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                JsonObject ship = Store.find(Json.array(o, "ships"), "ships_id", c.param("ships_id"));
                if (ship == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
                    continue;
                }
                if (!Orders.SHIPPED.equals(Json.str(ship, "status"))) {
                    throw new Call.Fail("发货单已收货");
                }
                takeReceived(ship, Json.array(c.val, "ships_data"));
                ship.addProperty("status", Orders.RECEIVED);
                ship.addProperty("received_date", Store.now());
                boolean all = true;
                for (JsonElement sh : Json.array(o, "ships")) {
                    all &= Orders.RECEIVED.equals(Json.str(sh.getAsJsonObject(), "status"));
                }
                if (all) {
                    o.addProperty("status", Orders.RECEIVED);
                }
                CustomerActions.log(o, "部分收货", Json.str(c.store.client(s.clientId()), "contact", ""));
                return Json.obj("is_success", true);
            }
            throw new Call.Fail("发货单不存在");
        });
        // Attachments of shipments (ShipsAttachmentResult: ships_id -> files), for a comma list of ships_id
        r.form("DingHuo", "iss_GetShipsAttachment", c -> {
            c.need();
            JsonObject out = new JsonObject();
            for (String id : c.param("ships_id", "").split(",")) {
                for (JsonElement e : c.store.orders) {
                    JsonObject ship = Store.find(Json.array(e.getAsJsonObject(), "ships"), "ships_id", id.trim());
                    if (ship != null) {
                        out.add(id.trim(), files(c, Json.array(ship, "attachments")));
                    }
                }
            }
            return out;
        });
        // 物流信息 of a shipment (ExpressResult: a list of {time, context}); no carrier's tracking service
        // here, so the trace is what the shipment records: when it left and with whom
        r.form("DingHuo", "getLogistics", c -> {
            Store.Session s = c.customer();
            for (JsonElement e : c.store.orders) {
                JsonObject o = e.getAsJsonObject();
                JsonObject ship = Store.find(Json.array(o, "ships"), "ships_id", c.param("ships_id"));
                if (ship != null && s.clientId().equals(Json.str(o, "clients_id"))) {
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
        // 收藏/取消收藏 an order (the detail's is_follow)
        r.form("DingHuo", "followOrder", c -> {
            Store.Session s = c.customer();
            JsonObject o = c.store.order(c.param("orders_id"));
            if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
                throw new Call.Fail("订单不存在");
            }
            boolean follow = !"T".equals(Json.str(o, "is_follow", "F"));
            o.addProperty("is_follow", follow ? "T" : "F");
            return Json.obj("is_follow", follow ? "T" : "F");
        });

        // ---- attachments (附件) of an order and of a return ------------------------------------------
        // Order/getAttachs: AttachmentResult, a list of {resource_id, full_url, old_name, collaborator_id}
        r.form("Order", "getAttachs", c -> {
            Store.Session s = c.need();
            // the manager's order detail (MOrderAttachmentFragment) reads any order's attachments
            JsonObject o = s.isManager() ? c.store.order(c.param("orders_id")) : ownOrder(c, s);
            if (o == null) {
                throw new Call.Fail("订单不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(o, "attachments")) {
                JsonObject f = e.getAsJsonObject();
                list.add(Json.obj("resource_id", Json.str(f, "resource_id"), "full_url", c.url(Json.str(f, "file_path")),
                        "old_name", Json.str(f, "old_name"), "collaborator_id", ""));
            }
            return list;
        });
        // Order/saveAttach: files already uploaded (file_path, file_name, old_name as JSON lists) join the order
        r.form("Order", "saveAttach", c -> {
            Store.Session s = c.customer();
            JsonObject o = c.store.order(c.param("content_id"));
            if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
                throw new Call.Fail("订单不存在");
            }
            JsonArray paths = Json.array(c.val, "file_path");
            JsonArray names = Json.array(c.val, "file_name");
            JsonArray olds = Json.array(c.val, "old_name");
            if (paths.size() == 0) {
                throw new Call.Fail("请选择附件");
            }
            JsonArray files = o.has("attachments") ? o.getAsJsonArray("attachments") : new JsonArray();
            for (int i = 0; i < paths.size(); i++) {
                files.add(Json.obj("resource_id", c.store.nextId(), "content_id", Json.str(o, "orders_id"),
                        "file_path", paths.get(i).getAsString(),
                        "file_name", i < names.size() ? names.get(i).getAsString() : paths.get(i).getAsString(),
                        "old_name", i < olds.size() ? olds.get(i).getAsString() : paths.get(i).getAsString()));
            }
            o.add("attachments", files);
            return Json.obj("is_success", true);
        });
        // ExtraFileResult: data.list of {file_name, old_name, file_path, resource_id, content_id}
        r.form("DingHuo", "getOrderAttachment", c -> Json.obj("list",
                files(c, Json.array(ownOrder(c, c.customer()), "attachments"))));
        r.form("DingHuo", "getReturnAttachment", c -> Json.obj("list",
                files(c, Json.array(ownReturn(c, c.customer()), "pictures"))));

        // ---- returns (退货单) ---------------------------------------------------------------------
        // The goods of a received order that can still be returned (ShipsContent: orderslist, each
        // orders_number being what is left to return)
        r.form("DingHuo", "ordersReturnGoods", c -> {
            Store.Session s = c.customer();
            JsonObject o = returnable(c, s, c.param("orders_id"));
            JsonObject left = Json.copy(o);
            JsonArray lines = new JsonArray();
            for (JsonElement e : Json.array(o, "lines")) {
                JsonObject l = Json.copy(e.getAsJsonObject());
                double n = Json.num(l, "quantity", 0) - returned(c, o, lineKey(l));
                if (n > 1e-9) {
                    l.addProperty("quantity", Json.qty(n));
                    lines.add(l);
                }
            }
            left.add("lines", lines);
            return CustomerActions.orderGoods(c, left);
        });
        // Checks the chosen goods and quantities; returnsSign carries them to the submit
        r.form("DingHuo", "preReturnsGoodsSubmit", c -> {
            Store.Session s = c.customer();
            JsonArray lines = chosenLines(c, s);
            return Json.obj("returnsSign", "RS-" + Json.str(lines.get(0).getAsJsonObject(), "orders_id") + "-" + lines.size());
        });
        r.form("DingHuo", "returnsGoodsSubmit", c -> {
            Store.Session s = c.customer();
            String reason = c.param("returns_reason", "").trim();
            if (reason.isEmpty()) {
                throw new Call.Fail("请填写退货原因");
            }
            JsonArray lines = chosenLines(c, s);
            JsonObject o = c.store.order(Json.str(lines.get(0).getAsJsonObject(), "orders_id"));
            for (JsonElement e : lines) {
                e.getAsJsonObject().remove("orders_id");
            }
            String id = c.store.nextId();
            String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
            String operator = Json.str(c.store.client(s.clientId()), "contact", "");
            JsonObject ret = Json.obj(
                    "returns_id", id,
                    "returns_num", "TH-" + day + "-" + id,
                    "orders_id", Json.str(o, "orders_id"),
                    "orders_num", Json.str(o, "orders_num"),
                    "clients_id", s.clientId(),
                    "status", PENDING,
                    "create_date", Store.now(),
                    "reason", reason,
                    "send_mode", "",
                    "remark", "",
                    "pictures", new JsonArray(),
                    "lines", lines,
                    "logs", Json.arr(Json.obj("time", Store.now(), "action", "提交退货申请", "operator", operator)),
                    "messages", new JsonArray());
            c.store.returns.add(ret);
            return Json.obj("returns_id", id, "returns_num", Json.str(ret, "returns_num"));
        });
        // 退货单 list (ReturnListResult), newest first
        r.form("DingHuo", "returnsList", c -> {
            Store.Session s = c.customer();
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (int i = c.store.returns.size() - 1; i >= 0; i--) {
                JsonObject ret = c.store.returns.get(i).getAsJsonObject();
                if (s.clientId().equals(Json.str(ret, "clients_id"))) {
                    mine.add(ret);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (c.page() - 1) * c.step(); i < Math.min(mine.size(), c.page() * c.step()); i++) {
                JsonObject ret = mine.get(i);
                list.add(Json.obj("returns_id", Json.str(ret, "returns_id"), "returns_num", Json.str(ret, "returns_num"),
                        "create_date", Json.str(ret, "create_date"), "discount_total", Json.money(total(ret)),
                        "returns_details_count", String.valueOf(Json.array(ret, "lines").size()),
                        "status", Json.str(ret, "status")));
            }
            return Json.obj("count", String.valueOf(mine.size()), "list", list);
        });
        // The goods of a return (ReturnsListResult: returnslist, goods as ShoppingCarItem)
        r.form("DingHuo", "returnsGoodsList", c -> {
            JsonObject ret = ownReturn(c, c.customer());
            JsonArray list = new JsonArray();
            for (JsonElement e : Json.array(ret, "lines")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject goods = c.store.goods(Json.str(l, "goods_id"));
                goods = goods != null ? goods : new JsonObject();
                list.add(Json.obj("returns_list_id", Json.str(l, "line_id"), "orders_num", Json.str(ret, "orders_num"),
                        "goods_id", Json.str(l, "goods_id"), "options_id", Json.str(l, "price_id"),
                        "returns_number", Json.str(l, "quantity"), "returns_price", Json.str(l, "price"),
                        "goods", Json.obj("goods_id", Json.str(l, "goods_id"), "goods_name", Json.str(goods, "goods_name", ""),
                                "goods_num", Json.str(goods, "goods_num", ""), "goods_picture", c.url(Json.str(goods, "goods_picture", "")),
                                "base_units", Orders.unitName(goods, Json.str(l, "units")), "multi_data", new JsonArray())));
            }
            return Json.obj("returnslist", list);
        });
        r.form("DingHuo", "returnsContent", c -> content(c, ownReturn(c, c.customer())));
        r.form("DingHuo", "returnsStatus", c -> {
            JsonObject ret = ownReturn(c, c.customer());
            JsonArray flow = new JsonArray();
            for (JsonElement e : Json.array(ret, "logs")) {
                JsonObject l = e.getAsJsonObject();
                flow.add(Json.obj("create_date", Json.str(l, "time"), "operation", Json.str(l, "action")));
            }
            return Json.obj("returns_flow", flow);
        });
        r.form("DingHuo", "leaveMsgOnReturn", c -> {
            Store.Session s = c.customer();
            JsonObject ret = ownReturn(c, s);
            String msg = c.param("remark", c.param("content", "")).trim();
            if (msg.isEmpty()) {
                throw new Call.Fail("请输入留言内容");
            }
            String operator = Json.str(c.store.client(s.clientId()), "contact", "");
            JsonArray messages = ret.has("messages") ? ret.getAsJsonArray("messages") : new JsonArray();
            messages.add(Json.obj("time", Store.now(), "content", msg, "operator", operator));
            ret.add("messages", messages);
            log(ret, "留言：" + msg, operator);
            return Json.obj("is_success", true);
        });
        r.form("DingHuo", "cancelReturns", c -> {
            Store.Session s = c.customer();
            JsonObject ret = ownReturn(c, s);
            if (!PENDING.equals(Json.str(ret, "status"))) {
                throw new Call.Fail("退货单已审核，不能取消");
            }
            String reason = c.param("remark", "").trim();
            ret.addProperty("status", Orders.CANCELLED);
            log(ret, "取消退货" + (reason.isEmpty() ? "" : "：" + reason), Json.str(c.store.client(s.clientId()), "contact", ""));
            return Json.obj("is_success", true);
        });
        // 配送方式 of an approved return: how the goods go back (待发货 -> 待收货)
        r.form("DingHuo", "returnsSendMode", c -> {
            Store.Session s = c.customer();
            JsonObject ret = ownReturn(c, s);
            if (!TO_SEND.equals(Json.str(ret, "status"))) {
                throw new Call.Fail("退货单尚未审核，不能发货");
            }
            String mode = c.param("returns_send_mode", "").trim();
            if (mode.isEmpty()) {
                throw new Call.Fail("请选择发货方式");
            }
            ret.addProperty("send_mode", mode);
            ret.addProperty("send_date", c.param("returns_send_date", ""));
            ret.addProperty("send_company", c.param("returns_send_company", ""));
            ret.addProperty("send_no", c.param("returns_send_no", ""));
            ret.addProperty("status", TO_RECEIVE);
            log(ret, "退货发货：" + mode, Json.str(c.store.client(s.clientId()), "contact", ""));
            return Json.obj("is_success", true);
        });
    }

    /** Return states, as the app's strings name them (ReturnGoodsDetailFragment compares them). */
    static final String PENDING = "待审核";
    static final String TO_SEND = "待发货";
    static final String TO_RECEIVE = "待收货";

    /** The customer's received order that goods can be returned from. */
    private static JsonObject returnable(Call c, Store.Session s, String ordersId) {
        JsonObject o = c.store.order(ordersId);
        if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
            throw new Call.Fail("订单不存在");
        }
        if (!Orders.RECEIVED.equals(Json.str(o, "status"))) {
            throw new Call.Fail("订单尚未收货，不能退货");
        }
        return o;
    }

    /** An order line's key as the goods pages send it back (orders_list_id). */
    private static String lineKey(JsonObject line) {
        return Json.str(line, "line_id", Json.str(line, "price_id"));
    }

    /** How much of an order line is in the order's returns that are not cancelled. */
    private static double returned(Call c, JsonObject o, String lineKey) {
        double n = 0;
        for (JsonElement e : c.store.returns) {
            JsonObject ret = e.getAsJsonObject();
            if (!Json.str(o, "orders_id").equals(Json.str(ret, "orders_id")) || Orders.CANCELLED.equals(Json.str(ret, "status"))) {
                continue;
            }
            for (JsonElement l : Json.array(ret, "lines")) {
                if (lineKey.equals(Json.str(l.getAsJsonObject(), "line_id"))) {
                    n += Json.num(l.getAsJsonObject(), "quantity", 0);
                }
            }
        }
        return n;
    }

    /**
     * The lines of returnslist (ReturnSubmitItem: orders_num, orders_list_id, returns_number) as return
     * lines {orders_id, line_id, goods_id, price_id, units, quantity, price}; a quantity above what is left
     * to return, or none chosen, fails with the message the screen shows.
     */
    private static JsonArray chosenLines(Call c, Store.Session s) {
        JsonArray chosen = Json.array(c.val, "returnslist");
        if (chosen.size() == 0) {
            throw new Call.Fail("请选择要退货的商品");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = null;
            for (JsonElement oe : c.store.orders) {
                if (Json.str(item, "orders_num", "").equals(Json.str(oe.getAsJsonObject(), "orders_num"))) {
                    o = oe.getAsJsonObject();
                }
            }
            o = returnable(c, s, o == null ? null : Json.str(o, "orders_id"));
            JsonObject line = null;
            for (JsonElement le : Json.array(o, "lines")) {
                if (lineKey(le.getAsJsonObject()).equals(Json.str(item, "orders_list_id"))) {
                    line = le.getAsJsonObject();
                }
            }
            double n = Json.num(item, "returns_number", 0);
            if (line == null) {
                throw new Call.Fail("退货商品不在订单中");
            }
            if (n <= 0 || n > Json.num(line, "quantity", 0) - returned(c, o, lineKey(line)) + 1e-9) {
                throw new Call.Fail("请输入正确的退货数量");
            }
            out.add(Json.obj("orders_id", Json.str(o, "orders_id"), "line_id", lineKey(line),
                    "goods_id", Json.str(line, "goods_id"), "price_id", Json.str(line, "price_id"),
                    "units", Json.str(line, "units"), "quantity", Json.qty(n), "price", Json.str(line, "price")));
        }
        return out;
    }

    private static JsonObject ownOrder(Call c, Store.Session s) {
        JsonObject o = c.store.order(c.param("orders_id"));
        if (o == null || !s.clientId().equals(Json.str(o, "clients_id"))) {
            throw new Call.Fail("订单不存在");
        }
        return o;
    }

    /**
     * A file uploaded (DingHuo/uploadAttachment) with content {content_table: business_returns, content_id},
     * as the return form sends its pictures after the return is made: a picture of that return of the
     * customer's. Files sent for anything else are left to their callers.
     */
    static void uploaded(Call c, String name, String url) {
        JsonObject content = Json.object(c.val, "content");
        if (content == null || !"business_returns".equals(Json.str(content, "content_table"))) {
            return;
        }
        JsonObject ret = Store.find(c.store.returns, "returns_id", Json.str(content, "content_id"));
        if (ret == null || !c.customer().clientId().equals(Json.str(ret, "clients_id"))) {
            throw new Call.Fail("退货单不存在");
        }
        JsonArray pictures = ret.has("pictures") ? ret.getAsJsonArray("pictures") : new JsonArray();
        pictures.add(Json.obj("resource_id", c.store.nextId(), "content_id", Json.str(ret, "returns_id"),
                "file_path", url, "file_name", name, "old_name", name));
        ret.add("pictures", pictures);
    }

    /** Attachment records as ExtraFileResult.EXtraFile, their paths as addresses on this server. */
    private static JsonArray files(Call c, JsonArray records) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject f = Json.copy(e.getAsJsonObject());
            f.addProperty("file_path", c.url(Json.str(f, "file_path", "")));
            out.add(f);
        }
        return out;
    }

    private static JsonObject ownReturn(Call c, Store.Session s) {
        JsonObject ret = Store.find(c.store.returns, "returns_id", c.param("returns_id"));
        if (ret == null || !s.clientId().equals(Json.str(ret, "clients_id"))) {
            throw new Call.Fail("退货单不存在");
        }
        return ret;
    }

    private static double total(JsonObject ret) {
        double sum = 0;
        for (JsonElement e : Json.array(ret, "lines")) {
            sum += Orders.lineTotal(e.getAsJsonObject());
        }
        return sum;
    }

    static void log(JsonObject ret, String action, String operator) {
        JsonArray logs = ret.has("logs") ? ret.getAsJsonArray("logs") : new JsonArray();
        logs.add(Json.obj("time", Store.now(), "action", action, "operator", operator));
        ret.add("logs", logs);
    }

    /** 退货详情 (ReturnContentResult.ReturnContent); goods go back to the company's address. */
    static JsonObject content(Call c, JsonObject ret) {
        JsonObject client = c.store.client(Json.str(ret, "clients_id"));
        JsonArray logs = new JsonArray();
        for (JsonElement e : Json.array(ret, "logs")) {
            JsonObject l = e.getAsJsonObject();
            logs.add(Json.obj("returns_id", Json.str(ret, "returns_id"), "operation", Json.str(l, "action"),
                    "operation_name", Json.str(l, "operator", ""), "remark", "", "create_date", Json.str(l, "time")));
        }
        return Json.obj(
                "returns_id", Json.str(ret, "returns_id"),
                "returns_num", Json.str(ret, "returns_num"),
                "orders_num", Json.str(ret, "orders_num"),
                "returns_reason", Json.str(ret, "reason", ""),
                "returns_total", Json.money(total(ret)),
                "discount_total", Json.money(total(ret)),
                "returns_details_count", String.valueOf(Json.array(ret, "lines").size()),
                "returns_send_date", Json.str(ret, "send_date", ""),
                "returns_send_mode", Json.str(ret, "send_mode", ""),
                "returns_send_no", Json.str(ret, "send_no", ""),
                "returns_send_company", Json.str(ret, "send_company", ""),
                "returns_consignee", Json.str(c.store.company, "contact", ""),
                "returns_phone", Json.str(c.store.company, "phone", ""),
                "returns_address", Json.str(c.store.company, "address", ""),
                "attcount", String.valueOf(Json.array(ret, "pictures").size()),
                "create_date", Json.str(ret, "create_date"),
                "status", Json.str(ret, "status"),
                "client_info", Json.obj(
                        "base_client_id", Json.str(ret, "clients_id"),
                        "client_name", client != null ? Json.str(client, "client_name") : "",
                        "type_name", "", "area_name", "",
                        "mobile", client != null ? Json.str(client, "mobile", "") : "",
                        "clearing_form", "pre_pay"),
                "log_returns", logs,
                "internal_comtion", Json.str(ret, "internal_comtion", ""));
    }

    /** The shipment ships_id of the order (unknown order or shipment: the failure the screens show). */
    static JsonObject shipment(Call c, JsonObject o) {
        JsonObject ship = o == null ? null : Store.find(Json.array(o, "ships"), "ships_id", c.param("ships_id"));
        if (ship == null) {
            throw new Call.Fail("发货单不存在");
        }
        return ship;
    }

    /**
     * A shipment's 商品清单 (ShipsContent): the order with only the shipment's lines, each with the number that went
     * out, its line in the shipment (ships_list_id = <ships_id>-<orders_list_id>), the shipment's state and what
     * was received so far.
     */
    static JsonObject shipmentGoods(JsonObject o, JsonObject ship) {
        JsonObject part = Json.copy(o);
        JsonArray lines = new JsonArray();
        for (JsonElement g : Json.array(ship, "goods")) {
            JsonObject line = Store.find(Json.array(o, "lines"), "line_id", Json.str(g.getAsJsonObject(), "orders_list_id"));
            if (line != null) {
                JsonObject copy = Json.copy(line);
                copy.addProperty("quantity", Json.str(g.getAsJsonObject(), "number"));
                copy.addProperty("ships_list_id", Json.str(ship, "ships_id") + "-" + Json.str(line, "line_id"));
                copy.addProperty("ship_status", Json.str(ship, "status"));
                copy.addProperty("partial_receipt", Json.str(ship, "partial_receipt", "F"));
                copy.addProperty("received", Json.str(g.getAsJsonObject(), "received", ""));
                lines.add(copy);
            }
        }
        part.add("lines", lines);
        return part;
    }

    /**
     * The numbers received of a shipment's lines (ships_data [{ships_list_id, number}]) written onto its goods,
     * once none is found above what went out.
     */
    static void takeReceived(JsonObject ship, JsonArray data) {
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement d : data) {
                JsonObject item = d.getAsJsonObject();
                JsonObject goods = null;
                for (JsonElement g : Json.array(ship, "goods")) {
                    String id = Json.str(ship, "ships_id") + "-" + Json.str(g.getAsJsonObject(), "orders_list_id");
                    if (id.equals(Json.str(item, "ships_list_id"))) {
                        goods = g.getAsJsonObject();
                    }
                }
                double n = Json.num(item, "number", -1);
                if (goods == null || n < 0 || n > Json.num(goods, "number", 0) + 1e-9) {
                    throw new Call.Fail("收货数量不能大于发货数量");
                }
                if (pass == 1) {
                    goods.addProperty("received", Json.qty(n));
                }
            }
        }
    }
}
