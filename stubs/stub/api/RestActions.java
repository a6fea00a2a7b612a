// Part of the stand-in for the ordering service's API (see ApiServer): the newer REST services that the
// Retrofit APIs in tools/okhttp/api call (bff-user, bff-goods, bff-order, bff-warehouse, bff-payment, the
// passport). They send no skey: the session is the one named by an skey/token header or query field,
// else the latest sign-in.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RestActions {

    private RestActions() {
    }

    static void register(ApiServer.Registry r) {
        // ---- passport: the hosts of a company (all of them this server) --------------------------
        r.rest("GET", "/getDomain", RestActions::domains);
        r.rest("POST", "/getDomain", RestActions::domains);
        r.rest("POST", "/reportError", c -> Json.obj("result", true));

        // ---- bff-user: the manager's workbench and account ---------------------------------------
        r.rest("POST", "/permission/getAccountInfo", c -> ManagerActions.accountInfo(c, session(c, true)));
        r.rest("POST", "/controlConsole/commonItemV2", c -> {
            session(c, true);
            return icons(c, c.store.workbench(false));
        });
        r.rest("POST", "/controlConsole/allItem", c -> {
            session(c, true);
            return icons(c, c.store.workbench(true));
        });
        r.rest("POST", "/controlConsole/modifyCommonItemV2", c -> {
            session(c, true);
            JsonArray groups = Json.array(c.val, "groups");
            if (groups.size() == 0 && c.val.has("body")) {
                groups = c.val.get("body").getAsJsonArray();
            }
            if (groups.size() > 0) {
                c.store.setWorkbench(groups);
            }
            return true;
        });
        r.rest("POST", "/controlConsole/modifyCommonItemGroup", c -> {
            session(c, true);
            JsonArray groups = Json.array(c.val, "groups");
            if (groups.size() > 0) {
                c.store.setWorkbench(groups);
            }
            return true;
        });
        r.rest("POST", "/controlConsole/resetDefaultConfig", c -> {
            session(c, true);
            c.store.setWorkbench(null);
            return true;
        });
        r.rest("GET", "/userConfig/miniProgram/info", c -> Json.obj("enable", false, "app_id", "", "path", ""));
        r.rest("GET", "/userConfig/weComShare/config", c -> Json.obj("enable", false));

        // ---- bff-goods ---------------------------------------------------------------------------
        r.rest("GET", "/aiPoster/hasHistoryPoster", c -> "F");
        r.rest("POST", "/price/salePriceLimit", c -> Json.obj("list", new JsonArray(), "enable", false));
        r.rest("POST", "/goodsVideo/list", c -> new JsonArray());

        // ---- bff-order ---------------------------------------------------------------------------
        r.rest("GET", "/mobile/order/share/url", c -> {
            JsonObject o = c.store.order(c.param("orders_id"));
            if (o == null) {
                throw new Call.Fail("404", "订单不存在");
            }
            return Json.obj("url", c.url("mobile-index/order/share?orders_id=" + Json.str(o, "orders_id")), "type", "url");
        });
        r.rest("GET", "/RestfulApi/goods/attachment/showAppEntry", c -> "F");
        // 删除 of a shipment's attachment (发货单 → 附件, MOrderExtraFileFragment): AttachmentDeleteResp, code 200 when
        // each id named (resource_ids) was a shipment's attachment and is gone, else its code and message
        r.rest("POST", "/attachmentManager/deleteDeliveryAttachment", c -> {
            session(c, true);
            JsonArray ids = c.list("resource_ids");
            List<JsonObject[]> found = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject[] at = null;
                for (JsonElement e : c.store.orders) {
                    for (JsonElement sh : Json.array(e.getAsJsonObject(), "ships")) {
                        JsonObject file = Store.find(Json.array(sh.getAsJsonObject(), "attachments"), "resource_id", id.getAsString());
                        if (file != null) {
                            at = new JsonObject[]{sh.getAsJsonObject(), file};
                        }
                    }
                }
                if (at == null) {
                    return Json.obj("success", false, "code", 404, "message", "附件不存在或已删除");
                }
                found.add(at);
            }
            if (found.isEmpty()) {
                return Json.obj("success", false, "code", 400, "message", "请选择要删除的附件");
            }
            for (JsonObject[] at : found) {
                at[0].getAsJsonArray("attachments").remove(at[1]);
            }
            return Json.obj("success", true, "code", 200, "message", "删除成功");
        });
        r.rest("GET", "/client/mini/deliver/getMiniReceiveInfo", c -> new JsonArray());
        r.rest("GET", "/manager/mini/deliver/getMiniReceiveInfo", c -> new JsonArray());
        r.rest("POST", "/managerOrder/edit/modifyOrdersDeliveryTime", c -> {
            session(c, true);
            JsonObject o = c.store.order(c.param("orders_id"));
            if (o == null) {
                throw new Call.Fail("404", "订单不存在");
            }
            o.addProperty("delivery_date", c.param("delivery_date", c.param("delivery_time", "")));
            return true;
        });

        // ---- bff-payment: no payment service here ------------------------------------------------
        r.rest("GET", "/cloudFunds/account/balance", c -> Json.obj("balance", "0.00", "open", false));
        r.rest("POST", "/RestfulApi/alipay/getPayUrl", c -> {
            throw new Call.Fail("400", "暂不支持在线支付");
        });

        // ---- bff-warehouse: stock in ---------------------------------------------------------------
        r.rest("GET", "/inStock/addConditions", c -> conditions(c));
        r.rest("POST", "/outWarehouse/addConditions", c -> conditions(c));
        r.rest("GET", "/inStock/filterConditions", c -> conditions(c));
        r.rest("POST", "/outWarehouse/listFilterData", c -> conditions(c));
        r.rest("POST", "/shipping/listFilterData", c -> conditions(c));
        r.rest("POST", "/outstock/list/list/filter", c -> conditions(c));
        r.rest("GET", "/StockGoods/filtration", c -> Json.obj("category", Goods.categoryLevels(c).get("first_category"),
                "brand", c.store.brands));
        r.rest("GET", "/inStock/columnsSetting", c -> new JsonArray());
        r.rest("GET", "/StockGoods/columnConfig", c -> new JsonArray());
        r.rest("GET", "/configs/tables/columns", c -> new JsonArray());
        r.rest("PUT", "/configs/tables/columns/update", c -> true);
        r.rest("PUT", "/configs/tables/columns/reset", c -> true);
        r.rest("POST", "/StockGoods/goodsList", RestActions::stockGoods);
        r.rest("POST", "/StockGoods/stockGoodsBarCodeSearch", RestActions::stockGoods);
        r.rest("POST", "/StockGoods/goodsDetailArr", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.goods) {
                JsonObject g = e.getAsJsonObject();
                if (c.param("goods_id", "").isEmpty() || java.util.Arrays.asList(c.param("goods_id").split(",")).contains(Json.str(g, "goods_id"))) {
                    out.addAll(stockRows(c, g));
                }
            }
            return out;
        });
        r.rest("POST", "/StockGoods/sku", c -> {
            JsonObject g = c.store.goods(c.param("goods_id"));
            if (g == null) {
                throw new Call.Fail("404", "商品不存在");
            }
            return Json.obj("goods_id", Json.str(g, "goods_id"), "options", stockRows(c, g));
        });
        r.rest("POST", "/inStock/list", c -> page(records(c, "in", c.param("status", "")), c.page(), c.step()));
        r.rest("POST", "/inStock/add", RestActions::inboundAdd);
        r.rest("POST", "/outWarehouse/add", RestActions::outboundAdd);
        r.rest("POST", "/inStock/cancel", c -> {
            session(c, true);
            JsonObject rec = inbound(c);
            if (!"pending".equals(Json.str(rec, "status"))) {
                throw new Call.Fail("400", "入库单已审核，不能取消");
            }
            rec.addProperty("status", "cancelled");
            return true;
        });
        // 往来单位 (SupplierModel): the company's customers
        r.rest("POST", "/inStock/getSupplierList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.clients) {
                JsonObject cl = e.getAsJsonObject();
                list.add(Json.obj("client_id", Json.str(cl, "clients_id"), "client_name", Json.str(cl, "client_name")));
            }
            return page(list, c.page(), c.step());
        });
        r.rest("POST", "/inStock/getCollaboratorList", c -> page(new JsonArray(), 1, 20));
        r.rest("POST", "/inStock/getStaffsList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.staff) {
                JsonObject st = e.getAsJsonObject();
                list.add(Json.obj("staff_id", Json.str(st, "staff_id"), "staff_name", Json.str(st, "staff_name"),
                        "id", Json.str(st, "staff_id"), "name", Json.str(st, "staff_name")));
            }
            return page(list, 1, 100);
        });

        // ---- bff-warehouse: stock out (the orders' shipments) ---------------------------------------
        r.rest("POST", "/outstock/list/list", c -> page(outstockOrders(c), c.page(), c.step()));
        r.rest("POST", "/outstock/detail/detail", c -> {
            JsonObject o = c.store.order(c.param("orders_id", c.param("id")));
            if (o == null) {
                throw new Call.Fail("404", "订单不存在");
            }
            return CustomerActions.orderGoods(c, o);
        });
        r.rest("POST", "/outstock/detail/confirmOutStock", c -> {
            // 确认出库 of a whole order: every line still to ship leaves the stock.
            session(c, true);
            return ManagerActions.shipAll(c, c.param("orders_id", c.param("id")));
        });
        r.rest("POST", "/outstock/record/list", c -> {
            JsonObject o = c.store.order(c.param("orders_id", c.param("id")));
            return Json.obj("list", o == null ? new JsonArray() : Json.array(o, "ships"));
        });
    }

    /** The session of a REST call (see the header comment). */
    static Store.Session session(Call c, boolean manager) {
        String token = c.headers.get("skey");
        if (token == null) {
            token = c.headers.get("token");
        }
        if (token == null) {
            String auth = c.headers.get("Authorization");
            if (auth != null) {
                token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
            }
        }
        if (token == null) {
            token = c.param("skey");
        }
        Store.Session s = token != null ? c.store.session(token.trim()) : null;
        if (s == null) {
            s = c.store.latest(manager);
        }
        if (s == null) {
            throw new Call.Fail("401", "登录已失效，请重新登录");
        }
        return s;
    }

    /** The workbench with its icons as addresses on this server, the to-do entries with their counts. */
    private static JsonArray icons(Call c, JsonArray groups) {
        for (JsonElement g : groups) {
            for (JsonElement i : Json.array(g.getAsJsonObject(), "items")) {
                JsonObject item = i.getAsJsonObject();
                item.addProperty("icon", c.url(Json.str(item, "icon", "")));
                // a to-do entry (its data names an order state) counts the orders in that state
                if (item.get("data") != null && item.get("data").isJsonObject()) {
                    String status = Json.str(item.getAsJsonObject("data"), "status", "");
                    String pay = Json.str(item.getAsJsonObject("data"), "pay_status", "");
                    int n = 0;
                    for (JsonElement e : c.store.orders) {
                        JsonObject o = e.getAsJsonObject();
                        if (!status.isEmpty() ? status.equals(Json.str(o, "status"))
                                : !pay.isEmpty() && !Orders.isCancelled(o) && pay.equals(Orders.collectStatus(c.store, o))) {
                            n++;
                        }
                    }
                    item.addProperty("badge", String.valueOf(n));
                    item.addProperty("count", String.valueOf(n));
                }
            }
        }
        return groups;
    }

    static JsonObject page(JsonArray list, int page, int size) {
        JsonArray out = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.add(list.get(i));
        }
        return Json.obj("list", out, "count", list.size(), "total", list.size(), "page", page, "page_size", size, "size", size,
                "hasNextPage", from + size < list.size());
    }

    private static Object domains(Call c) {
        String base = c.baseUrl.endsWith("/") ? c.baseUrl.substring(0, c.baseUrl.length() - 1) : c.baseUrl;
        JsonObject hosts = new JsonObject();
        for (String key : new String[]{"dhb168-passport", "dhb168-api", "dhbfront-mobile", "dhbfront-manager-mobile",
                "dhbfront-mobile-pay", "deprecated_domain_store", "bff-warehouse", "bff-user", "bff-payment",
                "dhbsrv-print", "bff-order", "bff-goods"}) {
            hosts.addProperty(key, base);
        }
        return Json.obj("envCode", "online", "hosts", hosts);
    }

    private static Object conditions(Call c) {
        JsonArray types = new JsonArray();
        String[][] t = {{"1", "采购入库"}, {"2", "退货入库"}, {"3", "其他入库"}, {"4", "运营入库"}};
        for (String[] x : t) {
            types.add(Json.obj("id", x[0], "name", x[1], "type_id", x[0], "type_name", x[1], "valueUp", x[0], "text", x[1]));
        }
        JsonArray status = Json.arr(Json.obj("id", "pending", "name", "待审核"), Json.obj("id", "throughed", "name", "已审核"),
                Json.obj("id", "cancelled", "name", "已取消"));
        // the add conditions' options are DHBOptionModel (valueUp, text)
        return Json.obj("type", types, "types", types, "status", status,
                "stock", Json.arr(Json.obj("id", "1", "name", "默认仓库", "stock_id", "1", "stock_name", "默认仓库", "valueUp", "1", "text", "默认仓库")),
                "stocks", Json.arr(Json.obj("id", "1", "name", "默认仓库", "stock_id", "1", "stock_name", "默认仓库")));
    }

    // ---- stock goods ----------------------------------------------------------------------------

    private static JsonArray stockRows(Call c, JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Goods.options(g)) {
            JsonObject o = e.getAsJsonObject();
            out.add(Json.obj(
                    "goods_id", Json.str(g, "goods_id"),
                    "goods_name", Json.str(g, "goods_name"),
                    "goods_num", Json.str(g, "goods_num"),
                    "goods_picture", c.url(Json.str(g, "goods_picture")),
                    "options_id", Json.str(o, "price_id"),
                    "price_id", Json.str(o, "price_id"),
                    "options_name", Json.str(o, "options_name", ""),
                    "options_num", Json.str(g, "goods_num"),
                    "barcode", Json.str(o, "barcode", ""),
                    "base_units", Json.str(g, "base_units", ""),
                    "available_number", Json.qty(Orders.stock(o)),
                    "real_number", Json.qty(Orders.stock(o)),
                    "cost_price", Json.str(o, "cost_price", "0.00"),
                    "putaway", Json.str(g, "putaway", "T"),
                    "goods_is_del", "F",
                    "isMulti", Goods.multi(g),
                    "units_list", stockUnits(c, g, o),
                    "unit_list", stockUnits(c, g, o)));
        }
        return out;
    }

    /** The units of a stock row with their purchase price (InboundUnitModel): cost price times the unit's rate. */
    static JsonArray stockUnits(Call c, JsonObject g, JsonObject o) {
        JsonArray units = Goods.units(c.store, g, o);
        for (JsonElement e : units) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("purchase_price", Json.money(Json.num(o, "cost_price", 0) * Orders.rate(g, Json.str(u, "units_type"))));
        }
        return units;
    }

    private static Object stockGoods(Call c) {
        JsonArray rows = new JsonArray();
        String barcode = c.param("barcode", c.param("bar_code", ""));
        for (JsonObject g : Goods.filtered(c, false)) {
            for (JsonElement e : stockRows(c, g)) {
                if (barcode.isEmpty() || barcode.equals(Json.str(e.getAsJsonObject(), "barcode"))) {
                    rows.add(e);
                }
            }
        }
        return page(rows, c.page(), c.step());
    }

    // ---- stock records --------------------------------------------------------------------------

    private static JsonArray records(Call c, String type, String status) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : c.store.inbound) {
            all.add(e.getAsJsonObject());
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject rec = all.get(i);
            if (type.equals(Json.str(rec, "direction", "in")) && (status.isEmpty() || status.equals(Json.str(rec, "status")))) {
                out.add(inboundRow(c, rec));
            }
        }
        return out;
    }

    private static JsonObject inbound(Call c) {
        JsonObject rec = Store.find(c.store.inbound, "id", c.param("id", c.param("warehousing_id")));
        if (rec == null) {
            throw new Call.Fail("404", "入库单不存在");
        }
        return rec;
    }

    private static JsonObject inboundRow(Call c, JsonObject rec) {
        String status = Json.str(rec, "status");
        String statusName = switch (status) {
            case "throughed" -> "已审核";
            case "cancelled" -> "已取消";
            default -> "待审核";
        };
        JsonObject row = Json.copy(rec);
        row.addProperty("status_name", statusName);
        row.addProperty("goods_count", String.valueOf(Json.array(rec, "goods").size()));
        return row;
    }

    /**
     * 新增出库单 (the same body as the stock-in draft): the goods leave the stock at once, each line
     * a stock record that the stock-out list shows.
     */
    private static Object outboundAdd(Call c) {
        Store.Session s = session(c, true);
        JsonArray goods = documentLines(c);
        for (JsonElement e : goods) {
            JsonObject line = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(line, "options_id"));
            if ("N".equals(Goods.inventoryControl(c.store)) && Json.num(line, "base_number", 0) > Orders.stock(found[1]) + 1e-9) {
                throw new Call.Fail("400", Json.str(found[0], "goods_name") + " 库存不足");
            }
        }
        String id = c.store.nextId();
        for (JsonElement e : goods) {
            JsonObject line = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(line, "options_id"));
            Orders.moveStock(found[1], Json.num(line, "base_number", 0));
            ManagerActions.stockLog(c, "out", found[0], found[1], Json.num(line, "base_number", 0), "CK-" + id)
                    .addProperty("operator", ManagerActions.staffName(c, s));
        }
        return Json.obj("id", id, "outbound_num", "CK-" + id);
    }

    /** The counted lines of a stock-in/out draft (table_result), in base units too. */
    private static JsonArray documentLines(Call c) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : Json.array(c.val, "table_result")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject[] found = c.store.option(Json.str(line, "options_id"));
            if (found == null) {
                continue;
            }
            double number = Json.num(line, "warehousing_list_units_number", Json.num(line, "real_number", 0));
            double rate = Json.num(line, "warehousing_list_units_rate", 1);
            if (number <= 0) {
                continue;
            }
            goods.add(Json.obj("goods_id", Json.str(found[0], "goods_id"), "goods_name", Json.str(found[0], "goods_name"),
                    "options_id", Json.str(found[1], "price_id"), "options_name", Json.str(found[1], "options_name", ""),
                    "number", Json.qty(number), "units_name", Json.str(line, "warehousing_list_units_name", Json.str(found[0], "base_units")),
                    "base_number", Json.qty(number * rate), "remark", Json.str(line, "remark", "")));
        }
        if (goods.size() == 0) {
            throw new Call.Fail("400", "请添加商品");
        }
        return goods;
    }

    /** 新增入库单: it waits for review (audit), which puts the goods into stock. */
    private static Object inboundAdd(Call c) {
        Store.Session s = session(c, true);
        JsonArray goods = documentLines(c);
        String id = c.store.nextId();
        String type = Json.str(c.val, "type_id", "1");
        JsonObject rec = Json.obj("id", id, "direction", "in", "warehousing_num", "RK-" + id, "type_id", type,
                "type_name", Json.str(c.val, "type_name", "采购入库"), "stock_id", "1", "stock_name", "默认仓库",
                "storage_date", Json.str(c.val, "storage_date", Store.today()), "create_date", Store.now(),
                "account_name", ManagerActions.staffName(c, s), "remark", Json.str(c.val, "remark", ""),
                "status", "pending", "goods", goods);
        c.store.inbound.add(rec);
        return Json.obj("id", id, "warehousing_num", "RK-" + id);
    }

    /** Orders as the stock-out list shows them: reviewed and not yet fully shipped. */
    private static JsonArray outstockOrders(Call c) {
        JsonArray out = new JsonArray();
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = c.store.orders.get(i).getAsJsonObject();
            String st = Json.str(o, "status");
            // the list's status filter (OrderStatusEnum): stock_up is 待出库, shipped 已发货
            String code = Orders.TO_STOCK_OUT.equals(st) ? "stock_up" : Orders.TO_SHIP.equals(st) ? "part_stock" : "";
            if (!code.isEmpty() && (c.param("status", "").isEmpty() || c.param("status", "").equals(code))) {
                JsonObject client = c.store.client(Json.str(o, "clients_id"));
                out.add(Json.obj("orders_id", Json.str(o, "orders_id"), "orders_num", Json.str(o, "orders_num"),
                        "order_status", code, "order_status_name", st,
                        "client_name", client != null ? Json.str(client, "client_name") : "", "status", st,
                        "create_date", Json.str(o, "create_date"), "goods_count", String.valueOf(Orders.goodsCount(o))));
            }
        }
        return out;
    }
}
