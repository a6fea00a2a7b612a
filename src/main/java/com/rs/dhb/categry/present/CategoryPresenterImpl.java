/*
 * Presenter that sits between the new category screen and CategoryModel. Each load method starts a
 * request on the model and passes this object as the callback. networkSuccess then picks the reply
 * by its request code, parses the JSON and hands the data to the CategoryView. The presenter keeps
 * no state of its own beyond the view and the model. The view's sort, animation and detail calls
 * are passed straight through. Every failure, whatever the request, ends the view's refresh and
 * load-more states.
 */
package com.rs.dhb.categry.present;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import network.NetworkCallback;
import ui.CategoryView;

/**
 * 新分类页（CategoryNewFragment）的 presenter：loads the categories, the goods of the chosen
 * category page by page, their promotions and the filters, and hands each result to the view.
 */
public class CategoryPresenterImpl implements NetworkCallback {

    /**
     * These codes tell networkSuccess which reply it is handling. GoodsCategoryPresenterImpl uses
     * the same values. A reply with any other code falls into the default branch and is ignored.
     */
    private static final int REQ_CATEGORY = 303;
    private static final int REQ_GOODS = 400;
    private static final int REQ_OPTIONS = 404;
    private static final int REQ_SCREENING = 406;
    private static final int REQ_PROMOTION = 466;

    private final CategoryView view;
    private final CategoryModel model = new CategoryModel();

    public CategoryPresenterImpl(CategoryView view) {
        this.view = view;
    }

    public void loadCategories(Fragment fragment) {
        model.loadCategory(fragment, this);
    }

    public void loadGoodsData(boolean showLoading, Fragment fragment, String sort, String filterId, String minPrice,
                              String maxPrice, String brandId, String collaboratorId, String categoryId,
                              int page, int step, String goodsType) {
        // Arguments are passed on in order after two nulls. This presenter is the callback, so the
        // goods page comes back through networkSuccess.
        model.loadData(showLoading, fragment, null, null, sort, filterId, minPrice, maxPrice, brandId,
                collaboratorId, categoryId, page, step, this, goodsType);
    }

    public void showGoodsResult(GoodsResult.GoodsResult2 goodsResult) {
        view.showGoods(goodsResult);
    }

    /**
     * The goods rows to add to the list (rows the service sent empty are dropped).
     */
    public List<GoodsItem> processGoodsList(List<GoodsItem> goods) {
        // A new list is built, so the caller's list is left as it is. For example, [a, null, b]
        // gives [a, b], and a null list gives an empty list.
        List<GoodsItem> rows = new ArrayList<>();
        if (goods != null) {
            for (GoodsItem item : goods) {
                if (item != null) {
                    rows.add(item);
                }
            }
        }
        return rows;
    }

    public void loadPromotionGoods(Fragment fragment, List<GoodsItem> goods) {
        // With nothing to price, no promotion request is sent.
        if (goods == null || goods.isEmpty()) {
            return;
        }
        // Ids are joined with commas in list order. For example, goods 12 and 15 give "12,15".
        StringBuilder ids = new StringBuilder();
        for (GoodsItem item : goods) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.getGoods_id());
        }
        model.loadPromotion(fragment, ids.toString(), this);
    }

    public void loadScreeningData(Fragment fragment, String collaboratorId) {
        model.loadScreeningData(fragment, null, collaboratorId, this);
    }

    /** Back to the first page */
    public void resetView() {
        // The presenter holds no page data, so going back to the first page only clears the view's
        // list.
        view.clearGoods();
    }

    public void updateItemSelection(int id, boolean filter) {
        view.updateSortView(id, filter);
    }

    /**
     * A sort button was chosen.
     */
    public void handleAction(int id) {
        // filter is always false here, while updateItemSelection passes on the caller's flag.
        view.updateSortView(id, false);
    }

    public void showAddCartTips(View anchor, String quantity) {
        view.showAddCartAnimation(anchor, quantity);
    }

    public void onGoodsClick(Object data, View view) {
        this.view.showGoodsDetail(data, view);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // The dialog is closed on every reply, including replies whose code is not handled.
        LoadingDialog.dismiss();
        // A null result is passed on to the parse calls as null.
        String json = result == null ? null : result.toString();
        switch (requestCode) {
            case REQ_CATEGORY:
                CategoryResult categories = JsonUtil.parseObject(json, CategoryResult.class);
                // When there is no category data, the loading state ends and no list is shown.
                if (categories != null && categories.data != null) {
                    view.showCategories(categories.data);
                } else {
                    view.finishLoading();
                }
                break;
            case REQ_GOODS:
                GoodsResult goods = JsonUtil.parseObject(json, GoodsResult.class);
                if (goods != null && goods.getData() != null) {
                    view.onGoodsResult(goods.getData());
                } else {
                    view.showNoData();
                }
                // This runs after both branches, so load-more stops whether or not goods arrived.
                view.finishLoading();
                break;
            case REQ_OPTIONS:
                NOptionsResult options = JsonUtil.parseObject(json, NOptionsResult.class);
                // The options, screening and promotion replies do nothing when there is no data,
                // and leave the loading state alone.
                if (options != null && options.getData() != null) {
                    view.showOptionsDialog(options.getData());
                }
                break;
            case REQ_SCREENING:
                ScreeningItemResult screening = JsonUtil.parseObject(json, ScreeningItemResult.class);
                if (screening != null && screening.getData() != null) {
                    view.showScreeningDialog(screening.getData());
                }
                break;
            case REQ_PROMOTION:
                // Promotions are read with parseBean, while the other replies use parseObject.
                OrgPromotionBean promotion = JsonUtil.parseBean(json, OrgPromotionBean.class);
                if (promotion != null && promotion.getData() != null) {
                    view.showPromotions(promotion.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Every failure ends both refresh and load-more, even for requests that are not list
        // requests, such as promotions or screening.
        LoadingDialog.dismiss();
        view.finishRefresh();
        view.finishLoading();
    }
}
