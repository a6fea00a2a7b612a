// Part of the stand-in for the ordering service's API (see ApiServer): the manager's goods list for ordering on a
// customer's behalf (MPlaceODActivity's MGoodsListFragment): the goods on sale for the customer (OrderManager/goodsList),
// the goods to add to one of the customer's orders (goodsListByOrder, the screen opened with an orders_id), as
// MPLGoodsListResult reads them, and a goods' options for its add dialog (goodsMultiOptions, MOptionsResult of placeod).
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class PlaceOrderActions {

    private PlaceOrderActions() {
    }

    static void register(ApiServer.Registry r) {
        r.form("OrderManager", "goodsList", c -> goodsList(c));
        // The app sends no orders_id here (MGoodsListFragment.requestGoodsList): the customer's goods as above.
        r.form("OrderManager", "goodsListByOrder", c -> goodsList(c));
        r.form("OrderManager", "goodsMultiOptions", c -> {
            client(c);
            JsonObject goods = c.store.goods(c.param("goods_id", ""));
            if (goods == null || !"T".equals(Json.str(goods, "putaway", "T"))) {
                throw new Call.Fail("商品不存在或已下架");
            }
            JsonObject data = Goods.optionsData(c, goods, null);
            // MOptionsResult's goods_order holds one goods_new_type: the first of the goods' tags
            JsonObject order = Json.copy(data.getAsJsonObject("goods_order"));
            JsonArray tags = Goods.newType(goods);
            order.add("goods_new_type", tags.size() > 0 ? tags.get(0) : new JsonObject());
            data.add("goods_order", order);
            return data;
        });
    }

    private static JsonObject client(Call c) {
        c.manager();
        JsonObject client = c.store.client(c.param("client_id", ""));
        if (client == null) {
            throw new Call.Fail("客户不存在");
        }
        return client;
    }

    /** One page of the goods on sale that match the list's filters (category, search, barcode, brand, tag). */
    private static JsonObject goodsList(Call c) {
        client(c);
        List<JsonObject> goods = Goods.filtered(c, true);
        JsonArray rows = new JsonArray();
        int page = c.page();
        int step = c.step();
        for (int i = (page - 1) * step; i < Math.min(goods.size(), page * step); i++) {
            rows.add(Goods.row(c, goods.get(i), null));
        }
        return Json.obj("count", String.valueOf(goods.size()), "list", rows);
    }
}
