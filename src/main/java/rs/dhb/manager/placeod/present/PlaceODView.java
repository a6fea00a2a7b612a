/*
 * Callbacks a place-order presenter uses to drive its screen: loading and error state, messages,
 * refresh, SKU detail, building and validating a goods list from stored goods and prices, and the
 * adapter's item listener.
 */
package rs.dhb.manager.placeod.present;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import java.util.List;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public interface PlaceODView {

    void setLoading(boolean isLoading);

    void showError(String errMsg);

    void showMessage(int type, String title, String content);

    void refresh();

    void showSkuDetail(String priceId, String goodsId, String name, String skuCode, String stockQty);

    List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goods, List<BaseGoodsPrice> baseGoodsPrices);

    boolean isValidGoodsList(List<MPLGoodsListResult.MPLGoodsList> goodsList);

    MPlaceODAdapter.OnItemActionListener getGoodsAdapter();
}
