// Part of the stand-in for the ordering service's API (see ApiServer): the manager's stock in and stock out
// (MInboundGoodsCategoryActivity's goods tags; MOutStockBatchActivity's batch stock-out of the orders waiting
// for it). The goods tags are the seed's goods_tags groups; a batch stock-out makes each order's shipment.
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StockActions {

    private StockActions() {
    }

    static void register(ApiServer.Registry r) {
        // 商品标签 (MGoodsTagFullResult): the tag groups with their tags
        r.form("Admin/AdminSelect", "goodsTagFull", c -> {
            c.manager();
            return c.store.goodsTags.deepCopy();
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
    }
}
