package ui;

import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;

import java.util.List;
import java.util.Map;

/**
 * The cart screen as CartPresenter drives it.
 */
public interface CartPageView {

    /** The cart reply arrived; fromRefresh when it answers a reload after a change */
    void showCartData(Object data, boolean fromRefresh);

    void onLoadFailure(Object data);

    void hideLoading();

    void refreshPage();

    void onInvalidCleared();

    void onCartChecked();

    void onGoodsFollowed();

    void onGoodsDeleted();

    void showOrders(List<GoodsOrder> orderList);

    void onEditModeChanged(boolean isEdit);

    void enterEditMode();

    void onSubmitDataChanged(List<Map<String, String>> submitData);

    void showTip(String message);

    void goToSettle();
}
