/*
 * Screen callbacks for the category goods list: the presenter pushes categories, goods pages,
 * filter data, promotions and loading-state changes through these methods. Nothing here enforces
 * an order of calls.
 */
package contract;

import android.view.View;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import java.util.Map;

/**
 * The category list screen as its presenter drives it: categories, goods, filters and loading states.
 */
public interface CategoryView2 {

    void showGiftInfo(CategoryResult.CategoryItem parentItem);

    void showGoods(GoodsResult.GoodsResult2 goodsData);

    void finishRefresh();

    void showNoData();

    /**
     * This method and the next two take the same CategoryData, and which one the presenter calls
     * decides the layout.
     */
    void showCategory5(CategoryResult.CategoryData cateData);

    void showCategories(CategoryResult.CategoryData cateData);

    void showGroupedCategories(CategoryResult.CategoryData cateData);

    void showOptionsDialog(NOptionsResult.NOptionsData option);

    void cacheGoodsResult(GoodsResult.GoodsResult2 goodsData);

    void showScreening(ScreeningItemResult.ScreeningData screeningData);

    void selectTab(int tabIndex);

    void onLoadFinished();

    void openGoodsDetail(Object param, View view);

    void resetGoodsList();

    void addToCartAnimate(View view, String number);

    void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promoPriceMap);

    void updateSortView(int viewId, boolean filter);
}
