package contract;

import android.os.Bundle;
import android.view.View;

import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.QuickGoodsItem;

import java.util.List;

/**
 * One quick-buy goods page as QuickBuyListPresenter drives it. The presenter's calls
 * (animateAddToCart, hideLoading...) hand over to the page's methods.
 */
public interface QuickBuyListHost extends BaseView {

    void showEmpty();

    /** The goods so far; hasNext is the reply's is_end flag */
    void showGoodsList(List<QuickGoodsItem> itemList, String hasNext);

    void finishHost();

    void playAddAnimation(View endView);

    void finishRefresh();

    void setBackTopVisibility(int visibility);

    void showOptionsDialog(NOptionsResult.NOptionsData item, CodedCallback cartCallback);

    void openGoodsDetail(Bundle data);

    default void animateAddToCart(View endView) {
        playAddAnimation(endView);
    }

    /** A load-more that will not run: the load-more spinner stops */
    default void finishLoading() {
        finishRefresh();
    }

    default void hideLoading() {
        finishRefresh();
    }

    default void showOptions(NOptionsResult.NOptionsData item, CodedCallback cartCallback) {
        showOptionsDialog(item, cartCallback);
    }
}
