// Part of the stand-in for the ordering service's API (see ApiServer): the manager's stock in and stock out
// (MInboundGoodsCategoryActivity's goods tags; MInboundDetailActivity's inbound order detail, its audit and
// print preview; MOutStockBatchActivity's batch stock-out of the orders waiting for it), and the shipping
// tickets (发货单: MShippingTicketsActivity's list, its detail, 确认发货 and the tickets' print preview; 出库单:
// MOutboundOrderActivity's list and detail). The goods tags are the seed's goods_tags groups; an inbound order
// is a record of Store.inbound (RestActions' inStock/add makes it pending), which the audit puts into stock; a
// batch stock-out makes each order's shipment; a shipping ticket is an order's shipment (its ships entry),
// 待发货 until 确认发货 delivers it.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StockActions {

    private StockActions() {
    }

    static void register(ApiServer.Registry r) {
        // 商品标签 (MGoodsTagFullResult): the tag groups with their tags
        r.form("Admin/AdminSelect", "goodsTagFull", c -> {
            c.manager();
            return c.store.goodsTags.deepCopy();
        });
        // 入库单详情 (InboundDetailModel): the order's info, its lines with their units, and its log
        r.rest("POST", "/inStock/detail", c -> {
            RestActions.session(c, true);
            return inboundDetail(c, inbound(c));
        });
        // 审核 (ConfirmInboundReq): a pending order takes the lines as the detail edited them, and its goods go
        // into stock
        r.rest("POST", "/inStock/audit", c -> {
            Store.Session s = RestActions.session(c, true);
            JsonObject rec = inbound(c);
            if (!"pending".equals(Json.str(rec, "status"))) {
                throw new Call.Fail("400", "入库单不是待审核状态");
            }
            for (JsonElement e : c.list("table_result")) {
                JsonObject edit = e.getAsJsonObject();
                JsonObject line = Store.find(Json.array(rec, "goods"), "options_id", Json.str(edit, "options_id"));
                JsonObject[] found = c.store.option(Json.str(edit, "options_id"));
                double number = Json.num(edit, "warehousing_list_units_number", -1);
                if (line == null || found == null || number <= 0) {
                    continue;
                }
                double rate = 1;
                for (JsonElement u : Goods.units(c.store, found[0], found[1])) {
                    if (Json.str(u.getAsJsonObject(), "units_name").equals(Json.str(line, "units_name"))) {
                        rate = Json.num(u.getAsJsonObject(), "rate_number", 1);
                    }
                }
                line.addProperty("number", Json.qty(number));
                line.addProperty("base_number", Json.qty(number * rate));
                line.addProperty("remark", Json.str(edit, "remark", ""));
            }
            for (JsonElement e : Json.array(rec, "goods")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject[] found = c.store.option(Json.str(line, "options_id"));
                if (found != null) {
                    Orders.moveStock(found[1], -Json.num(line, "base_number", 0));
                }
            }
            rec.addProperty("remark", c.param("remark", Json.str(rec, "remark", "")));
            rec.addProperty("status", "throughed");
            rec.addProperty("audit_name", ManagerActions.staffName(c, s));
            rec.addProperty("audit_date", Store.now());
            return true;
        });
        // 入库单打印预览 (MInboundDetailActivity's 打印, the cloud preview's previewServiceUrl ?id=): its print text
        r.rest("POST", "/inStock/print", c -> {
            RestActions.session(c, true);
            JsonObject rec = inbound(c);
            JsonObject info = inboundDetail(c, rec).getAsJsonObject("detail_info");
            StringBuilder text = new StringBuilder();
            text.append(Json.str(c.store.company, "company_name")).append(" 入库单\n")
                    .append("入库单号：").append(Json.str(rec, "warehousing_num")).append('\n')
                    .append("入库类型：").append(Json.str(rec, "type_name")).append('\n')
                    .append("入库仓库：").append(Json.str(rec, "stock_name")).append('\n')
                    .append("状态：").append(Json.str(info, "status_name")).append('\n');
            for (JsonElement e : Json.array(rec, "goods")) {
                JsonObject line = e.getAsJsonObject();
                String option = Json.str(line, "options_name", "");
                text.append(Json.str(line, "goods_name")).append(option.isEmpty() ? "" : " " + option)
                        .append(' ').append(Json.str(line, "number")).append(Json.str(line, "units_name")).append('\n');
            }
            return Json.obj("content", text.toString(), "url", null);
        });

        // 批量出库 (MOutStockBatchActivity): each chosen order waiting for stock-out leaves the stock whole, as
        // 确认出库 of one order does; an order not waiting for it (or unknown) stops the batch with its number
        r.rest("POST", "/outstock/list/batch/outStock", c -> {
            RestActions.session(c, true);
            JsonArray ids = c.list("ids");
            if (ids.size() == 0) {
                throw new Call.Fail("400", "请选择订单");
            }
            for (JsonElement e : ids) {
                JsonObject o = c.store.order(e.getAsString());
                if (o == null || !Orders.TO_STOCK_OUT.equals(Json.str(o, "status"))) {
                    throw new Call.Fail("400", (o == null ? e.getAsString() : Json.str(o, "orders_num")) + " 不是待出库订单");
                }
            }
            for (JsonElement e : ids) {
                ManagerActions.shipAll(c, e.getAsString());
            }
            return new JsonObject();
        });

        // ---- 发货单 (ShippingTicketModel): the orders' shipments, newest first --------------------------
        r.rest("POST", "/shipping/list", c -> {
            RestActions.session(c, true);
            JsonArray list = new JsonArray();
            for (JsonObject[] os : shipments(c)) {
                JsonObject ticket = ticket(c, os[0], os[1]);
                // the list's filters: the state, and the warehouse (all goods leave from 默认仓库, id 1)
                if ((c.param("status", "").isEmpty() || c.param("status").equals(Json.str(ticket, "status")))
                        && (c.param("stock_id", "").isEmpty() || "1".equals(c.param("stock_id")))) {
                    list.add(ticket);
                }
            }
            return RestActions.page(list, c.page(), c.step());
        });
        r.rest("POST", "/shipping/detail", c -> {
            RestActions.session(c, true);
            JsonObject[] os = shipment(c, c.param("ships_id"));
            return detail(c, os[0], os[1]);
        });
        // 批量发货 (确认发货 of a row, or of the chosen rows): each ticket waiting for it is delivered today, as
        // the order detail's 确认发货 does; a ticket not waiting (or unknown) stops the batch with its number
        r.rest("POST", "/shipping/batchShipping", c -> {
            Store.Session s = RestActions.session(c, true);
            JsonArray ids = c.list("ships_ids");
            if (ids.size() == 0) {
                throw new Call.Fail("400", "请选择发货单");
            }
            List<JsonObject[]> found = new ArrayList<>();
            for (JsonElement e : ids) {
                JsonObject[] os = shipment(c, e.getAsString());
                if (!Orders.TO_SHIP.equals(Json.str(os[1], "status"))) {
                    throw new Call.Fail("400", Json.str(os[1], "ships_num") + " 不是待发货的发货单");
                }
                found.add(os);
            }
            for (JsonObject[] os : found) {
                os[1].addProperty("status", Orders.SHIPPED);
                os[1].addProperty("ships_date", Store.today());
                os[0].addProperty("status", Orders.SHIPPED);
                CustomerActions.log(os[0], "发货", ManagerActions.staffName(c, s));
            }
            return new JsonObject();
        });
        // 发货单打印预览 (GridItemClickListener: previewServiceUrl ?ships_id=): the ticket's print text
        r.rest("POST", "/outstock/detail/printShipsPreview", c -> {
            RestActions.session(c, true);
            JsonObject[] os = shipment(c, c.param("ships_id"));
            JsonObject client = c.store.client(Json.str(os[0], "clients_id"));
            StringBuilder text = new StringBuilder();
            text.append(Json.str(c.store.company, "company_name")).append(" 发货单\n")
                    .append("发货单号：").append(Json.str(os[1], "ships_num")).append('\n')
                    .append("订单号：").append(Json.str(os[0], "orders_num")).append('\n')
                    .append("客户：").append(client != null ? Json.str(client, "client_name") : "").append('\n');
            for (JsonElement e : Json.array(detail(c, os[0], os[1]), "goods")) {
                JsonObject g = e.getAsJsonObject();
                text.append(Json.str(g, "goods_name")).append(' ').append(Json.str(g, "ships_number"))
                        .append(Json.str(g, "ships_unit")).append('\n');
            }
            return Json.obj("content", text.toString(), "url", null);
        });

        // ---- 出库单 (OutboundOrderModel): the orders' shipments as 销售出库 documents -------------------
        r.rest("POST", "/outWarehouse/list", c -> {
            RestActions.session(c, true);
            JsonArray list = new JsonArray();
            for (JsonObject[] os : shipments(c)) {
                if (!c.param("type_id", "").isEmpty() && !"1".equals(c.param("type_id"))) {
                    continue;
                }
                JsonObject ticket = ticket(c, os[0], os[1]);
                list.add(Json.obj("id", Json.str(os[1], "ships_id"), "ships_num", Json.str(os[1], "ships_num"),
                        "type_id", "1", "type", "销售出库", "status", Json.str(ticket, "status"),
                        "workflow_status", Json.str(ticket, "status_name"), "stock", "默认仓库",
                        "remark", Json.str(os[1], "remark", ""), "columns", ticket.get("columns")));
            }
            return RestActions.page(list, c.page(), c.step());
        });
        r.rest("POST", "/outWarehouse/detail", c -> {
            RestActions.session(c, true);
            JsonObject[] os = shipment(c, c.param("ships_id", c.param("id")));
            return detail(c, os[0], os[1]);
        });
    }

    private static JsonObject inbound(Call c) {
        JsonObject rec = Store.find(c.store.inbound, "id", c.param("id", ""));
        if (rec == null) {
            throw new Call.Fail("404", "入库单不存在");
        }
        return rec;
    }

    /**
     * InboundDetailModel: detail_info (DetailInfo), list_detail (ListDetail: the line's unit, number, that
     * unit's purchase price, and the goods' units), log_list (InboundLog, the latest first).
     */
    private static JsonObject inboundDetail(Call c, JsonObject rec) {
        JsonArray lines = new JsonArray();
        java.util.Set<String> goodsIds = new java.util.HashSet<>();
        for (JsonElement e : Json.array(rec, "goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(line, "options_id"));
            JsonArray units = found == null ? new JsonArray() : RestActions.stockUnits(c, found[0], found[1]);
            String price = "0.00";
            for (JsonElement u : units) {
                if (Json.str(u.getAsJsonObject(), "units_name").equals(Json.str(line, "units_name"))) {
                    price = Json.str(u.getAsJsonObject(), "purchase_price");
                }
            }
            goodsIds.add(Json.str(line, "goods_id"));
            lines.add(Json.obj("goods_id", Json.str(line, "goods_id"), "goods_name", Json.str(line, "goods_name"),
                    "goods_picture", found == null ? "" : c.url(Json.str(found[0], "goods_picture", "")),
                    "goods_is_del", found == null, "options_id", Json.str(line, "options_id"),
                    "options_name", Json.str(line, "options_name", ""), "remark", Json.str(line, "remark", ""),
                    "warehousing_list_units_name", Json.str(line, "units_name"),
                    "warehousing_list_units_number", Json.str(line, "number"),
                    "warehousing_list_units_cost_price", price, "unit_list", units));
        }
        String status = Json.str(rec, "status");
        JsonObject info = Json.obj("warehousing_num", Json.str(rec, "warehousing_num"), "status", status,
                "status_name", "throughed".equals(status) ? "已审核" : "cancelled".equals(status) ? "已取消" : "待审核",
                "stock_name", Json.str(rec, "stock_name"), "type_name", Json.str(rec, "type_name"),
                "storage_date", Json.str(rec, "storage_date"), "staff_name", Json.str(rec, "account_name"),
                "supplier_name", "", "purchase_num_str", "", "remark", Json.str(rec, "remark", ""),
                "goodsTypeCount", goodsIds.size());
        JsonArray log = new JsonArray();
        if (rec.has("audit_date")) {
            log.add(Json.obj("create_date", Json.str(rec, "audit_date"), "operation", "审核入库单",
                    "account_name", Json.str(rec, "audit_name"), "remark", ""));
        }
        log.add(Json.obj("create_date", Json.str(rec, "create_date"), "operation", "新建入库单",
                "account_name", Json.str(rec, "account_name"), "remark", ""));
        return Json.obj("detail_info", info, "list_detail", lines, "log_list", log);
    }

    /** Every shipment of the orders as {order, shipment}, the newest (highest ships_id) first. */
    private static List<JsonObject[]> shipments(Call c) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement e : c.store.orders) {
            for (JsonElement sh : Json.array(e.getAsJsonObject(), "ships")) {
                out.add(new JsonObject[]{e.getAsJsonObject(), sh.getAsJsonObject()});
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(Json.str(b[1], "ships_id")), Long.parseLong(Json.str(a[1], "ships_id"))));
        return out;
    }

    private static JsonObject[] shipment(Call c, String shipsId) {
        for (JsonElement e : c.store.orders) {
            JsonObject ship = Store.find(Json.array(e.getAsJsonObject(), "ships"), "ships_id", shipsId);
            if (ship != null) {
                return new JsonObject[]{e.getAsJsonObject(), ship};
            }
        }
        throw new Call.Fail("404", "发货单不存在");
    }

    /**
     * A shipment as a shipping ticket: status "shipped" while it waits for 确认发货 (the row then offers 打印
     * and 确认发货), "delivered" once delivered, "received" once the customer has it; its name is the
     * shipment's state as the order's out-store list shows it.
     */
    private static JsonObject ticket(Call c, JsonObject o, JsonObject ship) {
        String st = Json.str(ship, "status");
        String code = Orders.TO_SHIP.equals(st) ? "shipped" : Orders.SHIPPED.equals(st) ? "delivered"
                : Orders.RECEIVED.equals(st) ? "received" : "cancelled";
        JsonObject client = c.store.client(Json.str(o, "clients_id"));
        JsonArray columns = Json.arr(
                Json.obj("label", "订单编号", "value", Json.str(o, "orders_num")),
                Json.obj("label", "客户名称", "value", client != null ? Json.str(client, "client_name") : ""),
                Json.obj("label", "出库仓库", "value", "默认仓库"),
                Json.obj("label", "商品种类", "value", Json.array(ship, "goods").size() + "种"),
                Json.obj("label", "发货日期", "value", Json.str(ship, "ships_date", "")));
        return Json.obj("ships_id", Json.str(ship, "ships_id"), "ships_num", Json.str(ship, "ships_num"),
                "status", code, "status_name", st, "remark", Json.str(ship, "remark", ""), "columns", columns);
    }

    /** ShippingDetailResp: the ticket's number, state, remark and goods with the numbers shipped. */
    private static JsonObject detail(Call c, JsonObject o, JsonObject ship) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : Json.array(ship, "goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = Store.find(Json.array(o, "lines"), "line_id", Json.str(item, "orders_list_id"));
            JsonObject[] found = line == null ? null : c.store.option(Json.str(line, "price_id"));
            if (found == null) {
                continue;
            }
            goods.add(Json.obj("goods_name", Json.str(found[0], "goods_name"),
                    "goods_picture_full_path", c.url(Json.str(found[0], "goods_picture", "")),
                    "remark", "", "ships_number", Json.str(item, "number"),
                    "ships_unit", Orders.unitName(found[0], Json.str(line, "units")),
                    "purchase_price", Json.str(found[1], "cost_price", "0.00"),
                    "columns", Json.arr(Json.obj("label", "商品编号", "value", Json.str(found[0], "goods_num", "")),
                            Json.obj("label", "规格", "value", Json.str(found[1], "options_name", "")))));
        }
        return Json.obj("ships_num", Json.str(ship, "ships_num"), "status_name", Json.str(ship, "status"),
                "remark", Json.str(ship, "remark", ""), "goods", goods);
    }
}
