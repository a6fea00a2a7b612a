/*
 * Presenter for the category screen built on CategoryView2. Load methods start requests on
 * CategoryModel with this object as the callback, and networkSuccess sends each parsed reply to
 * the view by its request code. How categories are shown is decided per reply in a fixed order:
 * first a fourth level, then the company's display setting. The presenter keeps a cached goods
 * page and a tab index, which reset and selectTab change. Unlike CategoryPresenterImpl, only a
 * failed goods request ends the view's refresh and load-more states.
 */
package com.rs.dhb.categry.present;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import contract.CategoryView2;
import network.NetworkCallback;

/**
 * 分类页（CategoryFragment）的 presenter：loads the categories (shown as five levels when the tree
 * has a fourth level, as one grouped list when the company shows its categories as a list ("1"),
 * else as three levels), the goods of a category page by page, their promotions, the options of a
 * goods and the filters, and hands each result to the view.
 */
public class GoodsCategoryPresenterImpl implements NetworkCallback {

    private static final int REQ_CATEGORY = 303;
    private static final int REQ_GOODS = 400;
    private static final int REQ_OPTIONS = 404;
    private static final int REQ_SCREENING = 406;
    private static final int REQ_PROMOTION = 466;

    private final CategoryView2 view;
    private final CategoryModel model = new CategoryModel();
    /**
     * Set by cacheGoodsResult and cleared by reset.
     */
    private GoodsResult.GoodsResult2 cachedGoods;
    /**
     * Written only by selectTab.
     */
    private int tabIndex;

    public GoodsCategoryPresenterImpl(CategoryView2 view) {
        this.view = view;
    }

    public void loadCategories(Fragment fragment) {
        model.loadCategory(fragment, this);
    }

    public void loadGoods(boolean showLoading, Fragment fragment, String sort, String goodsType, String minPrice,
                          String maxPrice, String brandId, String collaboratorId, String categoryId,
                          int page, int step, String type) {
        // Arguments are passed on in order after two nulls, and the reply returns through
        // networkSuccess.
        model.loadData(showLoading, fragment, null, null, sort, goodsType, minPrice, maxPrice, brandId,
                collaboratorId, categoryId, page, step, this, type);
    }

    /**
     * The goods rows to add to the list (rows the service sent empty are dropped).
     */
    public List<GoodsItem> processGoods(List<GoodsItem> goods) {
        // For example, [a, null, b] gives [a, b]. A null list gives an empty list, and the
        // caller's list is not changed.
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

    /**
     * Asks for the promotion prices of the goods shown.
     */
    public void loadPromotions(Fragment fragment, List<GoodsItem> goods) {
        if (goods == null || goods.isEmpty()) {
            return;
        }
        // Goods 12, 15 and 20 give "12,15,20", which is sent as one promotion request.
        StringBuilder ids = new StringBuilder();
        for (GoodsItem item : goods) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.getGoods_id());
        }
        model.loadPromotion(fragment, ids.toString(), this);
    }

    public void loadGoodsOptions(Fragment fragment, String goodsId) {
        model.loadMultOptions(fragment, goodsId, this);
    }

    public void loadScreening(Fragment fragment, String collaboratorId) {
        model.loadScreeningData(fragment, null, collaboratorId, this);
    }

    public void cacheGoodsResult(GoodsResult.GoodsResult2 goodsData) {
        this.cachedGoods = goodsData;
    }

    public void animateAddToCart(View view, String quantity) {
        this.view.addToCartAnimate(view, quantity);
    }

    /**
     * 打开分类下的商品列表
     */
    public void openCategory(Activity activity, String categoryId, String categoryName) {
        // Without an activity, no list is opened.
        if (activity == null) {
            return;
        }
        // The list screen gets the category id, and the category name as its title.
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title", categoryName);
        AppUtils.startActivityWithAnim(intent, activity);
    }

    public void openGoodsDetail(Object param, View view) {
        this.view.openGoodsDetail(param, view);
    }

    /** Back to the first page */
    public void reset() {
        // The cached page is dropped before the view clears its list.
        cachedGoods = null;
        view.resetGoodsList();
    }

    public void selectTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void updateSortState(int viewId, boolean filter) {
        view.updateSortView(viewId, filter);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        String json = result == null ? null : result.toString();
        switch (requestCode) {
            case REQ_CATEGORY:
                CategoryResult categories = JsonUtil.parseObject(json, CategoryResult.class);
                // When parsing fails, data is null. That null still reaches showGroupedCategories
                // or showCategories, because only the five-level branch checks it.
                CategoryResult.CategoryData data = categories == null ? null : categories.data;
                // A fourth level wins over the company setting. For example, a tree with a
                // non-empty four_category shows five levels even when the display type is "1".
                if (data != null && data.four_category != null && !data.four_category.isEmpty()) {
                    view.showCategory5(data);
                } else if (DhbApplication.appConfig != null && "1".equals(DhbApplication.appConfig.getGoods_category_display_type())) {
                    view.showGroupedCategories(data);
                } else {
                    view.showCategories(data);
                }
                break;
            case REQ_GOODS:
                GoodsResult goods = JsonUtil.parseObject(json, GoodsResult.class);
                if (goods != null && goods.getData() != null) {
                    // The page is given to the view's own cacheGoodsResult before showGoods.
                    view.cacheGoodsResult(goods.getData());
                    view.showGoods(goods.getData());
                } else {
                    view.showNoData();
                }
                // Runs after both branches, so load-more ends whether or not goods came back.
                view.onLoadFinished();
                break;
            case REQ_OPTIONS:
                NOptionsResult options = JsonUtil.parseObject(json, NOptionsResult.class);
                if (options != null && options.getData() != null) {
                    view.showOptionsDialog(options.getData());
                }
                break;
            case REQ_SCREENING:
                ScreeningItemResult screening = JsonUtil.parseObject(json, ScreeningItemResult.class);
                if (screening != null && screening.getData() != null) {
                    view.showScreening(screening.getData());
                }
                break;
            case REQ_PROMOTION:
                OrgPromotionBean promotion = JsonUtil.parseBean(json, OrgPromotionBean.class);
                if (promotion != null && promotion.getData() != null) {
                    view.updatePromotions(promotion.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // Other failures only close the loading dialog, because they leave the list alone.
        if (requestCode == REQ_GOODS) {
            view.finishRefresh();
            view.onLoadFinished();
        }
    }
}
