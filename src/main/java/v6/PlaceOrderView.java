package v6;

import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;
import java.util.Map;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * The manager's place-order goods screen as PlaceODPresenter drives it (goods from the local
 * tables, stock, cart totals). The presenter's calls (showGoods, onStockLoaded...) hand over to
 * the screen's methods.
 */
public interface PlaceOrderView {

    /** Stock is checked (the stock switch is on and the network allows it) */
    boolean isActivityValid();

    /** A load ended; mode tells which (refresh, load more, or an error code) */
    void onRefreshDone(int mode);

    /** The stock hint of the row at position changed: visibility and the stock left */
    void onItemChanged(int cartNum, int position, String goodsId);

    /** Kinds of goods in the cart and the cart total, both as text */
    void onOptionsChanged(String totalPrice, String totalAmount);

    /** The stock per price of the goods whose options are being chosen (null for none) */
    void showOptions(Map<String, String> optionsPricesMap);

    /** Stock per goods id and price id for the page (1-based) just loaded */
    void updateStock(int toPosition, Map<String, Map<String, String>> stockMap);

    void showGoodsList(List<BaseGoods> data, List<BaseGoodsPrice> prices);

    void showLoading();

    void showOptionsDialog(NOptionsResult.NOptionsData optionsData, CodedCallback callback);

    void showEmpty(boolean show);

    /** No more pages: the back-to-top footer shows */
    void setBackTopVisible(boolean show);

    void updateCartNum(String goodsId, String number);

    default boolean isStockEnabled() {
        return isActivityValid();
    }

    default void onLoadFinished(int code) {
        onRefreshDone(code);
    }

    default void onStockLoaded(int pageIndex, Map<String, Map<String, String>> stock) {
        updateStock(pageIndex, stock);
    }

    default void setEmptyVisible(boolean visible) {
        showEmpty(visible);
    }

    default void setNoMoreData(boolean noMore) {
        setBackTopVisible(noMore);
    }

    default void showGoods(List<BaseGoods> goods, List<BaseGoodsPrice> prices) {
        showGoodsList(goods, prices);
    }

    default void showStock(Map<String, String> stock) {
        showOptions(stock);
    }

    default void updateStockState(int visibility, int position, String stock) {
        onItemChanged(visibility, position, stock);
    }

    default void updateGoodsCartCount(String goodsId, String number) {
        updateCartNum(goodsId, number);
    }

    default void updateCartSummary(String count, String total) {
        onOptionsChanged(count, total);
    }

    default void showOptions(NOptionsResult.NOptionsData optionsData, CodedCallback resultCallback) {
        showOptionsDialog(optionsData, resultCallback);
    }
}
