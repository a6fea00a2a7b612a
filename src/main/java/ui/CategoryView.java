/*
 * Callback interface that a category screen implements so its presenter can push data and states
 * to it. These cover category levels, goods lists and details, promotions, screening and option
 * dialogs, sort state, the add-to-cart animation, and the end of refresh or loading. Every method
 * returns void, so data flows only from the presenter to the view.
 */
package ui;

import android.view.View;
import com.rs.dhb.categry.model.CategoryResult.CategoryData;
import com.rs.dhb.categry.model.CategoryResult.CategoryItem;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult.GoodsResult2;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult.ScreeningData;
import java.util.Map;

/**
 * The category screen as its presenter drives it: categories, goods, filters and loading states.
 */
public interface CategoryView {

    void onAction(int id);

    void showPromotions(Map<String, GoodsItem.GoodsPromotion> promotionMap);

    void clearGoods();

    /**
     * goodsId is typed Object, so the implementer decides how to read it.
     */
    void showGoodsDetail(Object goodsId, View iv);

    void finishLoading();

    void showCategories(CategoryData categoryData);

    void onGoodsResult(GoodsResult2 goodsResult);

    void showScreeningDialog(ScreeningData screeningData);

    void showOptionsDialog(NOptionsResult.NOptionsData optionsData);

    void showGoodsList(String data, int level);

    void showGoods(GoodsResult2 goodsResult);

    void finishRefresh();

    void showAddCartAnimation(View anchor, String message);

    void showNoData();

    void showCategory2(CategoryData data, CategoryItem parent);

    void showCategory5(CategoryData data, CategoryItem parent);

    void showCategory3(CategoryData data, CategoryItem parent);

    void updateSortView(int id, boolean b);
}
