/*
 * Sends the search result screen's requests to C.BaseUrl and routes the replies back to a
 * SaleFilterView. Each request method puts skey and its own fields into a map, serializes that map
 * as the val parameter next to c and a, and posts it with a numeric id. The network layer then
 * calls parseData with that id, or onFailed on error, and parseData parses the reply into the
 * matching model and calls the view method for it. The view is cast to Activity, and in
 * searchGoods and loadCartAndRelatedGoods to SearchResultActivity, so it must be one.
 */
package com.rs.dhb.search.presenter;

import android.app.Activity;

import com.rs.dhb.config.C;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.search.model.SearchResultModel;
import com.rs.dhb.search.view.SaleFilterView;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import collection.ListUtils;
import util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultPresenter extends BasePresenter<SaleFilterView> {
    public final static int TYPE_FIRST = 1;
    public final static int TYPE_SECOND = 2;
    public final static int TYPE_THIRD = 3;
    public final static int MODE_FIRST = 1;
    public final static int MODE_SECOND = 2;

    @Inject
    public SearchResultPresenter(SaleFilterView mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * Same request as searchGoods, with no extra fields beyond the ones it adds itself.
     */
    public void search(boolean isFirst, String category_id, String brand_id, int page) {
        searchGoods(isFirst, category_id, brand_id, page, new HashMap<String, String>());
    }

    /**
     * Writes into the caller's extra map, so the map passed in is changed. category_id goes out as
     * search_content and brand_id as barcode; an empty value is left out, so a key of that name
     * already in extra is kept. page is sent as given and step is always 30. Only a first load
     * shows the loading dialog, and the reply comes back as id 400.
     */
    public void searchGoods(boolean isFirst, String category_id, String brand_id, int page, Map<String, String> extra) {
        if (isFirst) {
            LoadingDialog.show((SearchResultActivity) mActivity, "加载中...");
        }
        String mUrl = C.BaseUrl;

        if (!StringUtils.isEmpty(category_id)) {
            extra.put("search_content", category_id);
        }
        extra.put("skey", AppUtils.extraStringOne);
        if (!StringUtils.isEmpty(brand_id)) {
            extra.put("barcode", brand_id);
        }
        extra.put("page", String.valueOf(page));
        extra.put("step", String.valueOf(30));

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "DingHuo");
        mParams.put("a", "goodsList");
        mParams.put("val", JsonUtil.mapToJsonString(extra));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, mUrl, 400, mParams);
    }

    /**
     * Shows the dialog on and posts through the Activity passed in rather than the injected view;
     * the reply comes back as id 404 and goes to showOptions.
     */
    public void loadMultiOptions(Activity activity, String goods_id) {
        LoadingDialog.show(activity, "加载中...");
        String mUrl = C.BaseUrl;
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("skey", AppUtils.extraStringOne);
        extra.put("goods_id", goods_id);

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "DingHuo");
        mParams.put("a", "goodsMultiOptions");
        mParams.put("val", JsonUtil.mapToJsonString(extra));
        ZenviDexNet.doPostWithHandleError(activity, this, mUrl, 404, mParams);
    }

    /**
     * 商品活动
     */
    public void loadPromotionForGoods(List<GoodsItem> goodslist) {
        // Joins the goods ids with commas and then drops the trailing comma: ids 12 and 15 give
        // "12,15". An empty list sends no request.
        if (!ListUtils.isEmpty(goodslist)) {
            StringBuilder mBuilder = new StringBuilder();
            for (GoodsItem item : goodslist) {
                mBuilder.append(item.getGoods_id()).append(",");
            }
            mBuilder.deleteCharAt(mBuilder.length() - 1);
            loadPromotion(mBuilder.toString());
        }
    }


    /**
     * Reply id 466 reaches showPromotions only when the parsed bean and its data are both
     * non-null.
     */
    private void loadPromotion(String goodsIds) {
        //获取商品活动

        if (goodsIds == null) {
            return;
        }
        String mUrl = C.BaseUrl;
        Map<String, String> mJsonMap = new HashMap<String, String>();
        mJsonMap.put("skey", AppUtils.extraStringOne);
        mJsonMap.put("goods_id", goodsIds);

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "Promotion");
        mParams.put("a", "goodsPromotion");
        mParams.put("val", JsonUtil.mapToJsonString(mJsonMap));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, mUrl, 466, mParams);
    }

    /**
     * flag is always search, and category_id goes out as search_content when not empty; the reply
     * comes back as id 406 and goes to showScreening.
     */
    public void loadScreening(Activity activity, String category_id, String brand_id) {
        LoadingDialog.show(activity, "加载中...");

        String mUrl = C.BaseUrl;


        Map<String, String> mJsonMap = new HashMap<String, String>();
        mJsonMap.put("skey", AppUtils.extraStringOne);

        if (!StringUtils.isEmpty(category_id)) {
            mJsonMap.put("search_content", category_id);
        }
        mJsonMap.put("flag", "search");

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "DingHuo");
        mParams.put("a", "goodsScreening");
        mParams.put("val", JsonUtil.mapToJsonString(mJsonMap));
        ZenviDexNet.doPostWithHandleError(activity, this, mUrl, 406, mParams);
    }

    public List<GoodsItem> getGoods(List<GoodsItem> itemModel) {
        return itemModel;

    }


    @Override
    public void onFailed(int method, Object obj) {
        mActivity.onFailure(method, obj);
    }

    /**
     * 记录商品搜索
     */
    public void recordSearchLog(String keyword, String size) {

        String mUrl = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("search_content", keyword);
        map.put("return_count", size);
        map.put("source_device", "android");

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "DingHuo");
        mParams.put("a", "recordSearchLog");
        mParams.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, mUrl, 463, mParams);
    }

    @Override
    public void parseData(int method, Object obj) {
        // Dispatches on the id each request passed to ZenviDexNet. Ids 400 and 459 both parse a
        // SearchResultModel and pass getData() to onSuccess, so the view tells them apart by
        // method.
        switch (method) {
            //搜索数据
            case 400:
                // The view receives only the data part of the parsed model, not the whole model.
                SearchResultModel resultModel = JsonUtil.parseObject(obj.toString(), SearchResultModel.class);
                mActivity.onSuccess(method, resultModel.getData());
                break;
            case 466:
                if (obj != null) {
                    OrgPromotionBean bean = JsonUtil.fromJson(obj.toString(), OrgPromotionBean.class);
                    if (bean != null && bean.getData() != null) {
                        mActivity.showPromotions(bean.getData());
                    }
                }
                break;
            // After the reply the view is always told to refresh; a body that is not valid JSON is
            // only logged and does not stop the refresh.
            case 424:
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mActivity.refresh();
                break;
            //筛选
            case 406:
                // A reply whose parsed result or data is null is dropped without calling the view.
                ScreeningItemResult itemResult = JsonUtil.parseObject(obj.toString(), ScreeningItemResult.class);
                if (itemResult != null && itemResult.getData() != null) {
                    mActivity.showScreening(itemResult.getData());
                }
                break;
            //多属性
            case 404:
                NOptionsResult optionsResult = JsonUtil.parseObject(obj.toString(), NOptionsResult.class);
                if (optionsResult != null && optionsResult.getData() != null) {
                    mActivity.showOptions(optionsResult.getData());
                }
                break;
            case 459:

                SearchResultModel model = JsonUtil.parseObject(obj.toString(), SearchResultModel.class);
                mActivity.onSuccess(method, model.getData());
                break;
            default:
                break;
        }

    }

    //购物车及关联商品
    public void loadCartAndRelatedGoods(String goods_id, String state_type) {
        LoadingDialog.show((SearchResultActivity) mActivity, "加载中...");
        String mUrl = C.BaseUrl;

        Map<String, String> extra = new HashMap<String, String>();
        extra.put("skey", AppUtils.extraStringOne);
        extra.put("goods_id", goods_id);
        extra.put("cart", state_type);

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "DingHuo");
        mParams.put("a", "cartAndRelationGoods");
        mParams.put("val", JsonUtil.mapToJsonString(extra));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, mUrl, 459, mParams);
    }
}
