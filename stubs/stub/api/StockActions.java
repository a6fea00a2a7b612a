// Part of the stand-in for the ordering service's API (see ApiServer): the manager's stock in and stock out
// (MInboundGoodsCategoryActivity's goods tags, the inbound orders' audit and print, the orders' out-store and
// shipping). The goods tags are the seed's goods_tags groups.
package stub.api;

final class StockActions {

    private StockActions() {
    }

    static void register(ApiServer.Registry r) {
        // 商品标签 (MGoodsTagFullResult): the tag groups with their tags
        r.form("Admin/AdminSelect", "goodsTagFull", c -> {
            c.manager();
            return c.store.goodsTags.deepCopy();
        });
    }
}
