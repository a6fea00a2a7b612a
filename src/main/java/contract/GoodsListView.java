package contract;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

/**
 * The goods list screen as GoodsListPresenter drives it. The presenter reports each reply through
 * an on... call, which hands it to the screen's method for it.
 */
public interface GoodsListView {

    void finishRefresh();

    void closePage();

    void showScreeningDialog(ScreeningItemResult.ScreeningData screeningData);

    void showOptionsDialog(NOptionsResult.NOptionsData data);

    void onGoodsLoaded(GoodsResult.GoodsResult2 result);

    void updatePromotions(Map<String, GoodsItem.GoodsPromotion> map);

    default void onListLoaded(GoodsResult.GoodsResult2 result) {
        onGoodsLoaded(result);
    }

    /** Any request failed: the refresh ends */
    default void onLoadFailed() {
        finishRefresh();
    }

    default void onOptionsLoaded(NOptionsResult.NOptionsData data) {
        showOptionsDialog(data);
    }

    default void onPromotionLoaded(Map<String, GoodsItem.GoodsPromotion> map) {
        updatePromotions(map);
    }

    default void onScreeningLoaded(ScreeningItemResult.ScreeningData screeningData) {
        showScreeningDialog(screeningData);
    }

    /** The search was handed over: this list page closes */
    default void onSearchListLoaded() {
        closePage();
    }
}
