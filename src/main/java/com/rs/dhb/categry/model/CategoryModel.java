/*
 * Builds POST requests to C.BaseUrl for category, goods list, coupon, multi-option, promotion and
 * screening data. Each method puts skey and its own filters into a map, serializes that map as
 * JSON into the val entry, and sets the c and a entries to name the controller and action. The
 * request then goes to ZenviDexNet.doPostWithHandleError with the fragment, the callback and a
 * request code: 303, 400, 2010, 404, 466 or 406. Most methods show a LoadingDialog first.
 * loadPromotion never does, and loadData does only when isShow is true.
 */
package com.rs.dhb.categry.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import util.StringUtils;

import network.NetworkCallback;

public class CategoryModel {

    public void loadCategory(Fragment fragment, NetworkCallback callback) {
        Context ctx = fragment.getContext();
        // Shows the dialog with an empty message. Nothing here dismisses it.
        LoadingDialog.show(ctx, "");

        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        Map<String, String> postData = new HashMap<>();
        postData.put("c", "DingHuo");
        postData.put("a", "goodsNewCategory");
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(fragment, callback, url, 303, postData);
    }

    public void loadData(boolean isShow, final Fragment fragment, String search_content,
                      String barcode, String sort, String goods_type, String min_price,
                      String max_price, String brand_id, String collaborator_id, String category_id,
                      int page, int step, NetworkCallback callback, String type) {
        Context ctx = fragment.getContext();
        // When isShow is false no dialog appears, for example during a silent reload.
        if (isShow) {
            LoadingDialog.show(ctx, "加载中...");
        }
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        // Filters that StringUtils.isEmpty reports as empty are left out of val. With sort "price"
        // and every other filter empty, val carries only sort, skey, page and step.
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!StringUtils.isEmpty(search_content)) {
            params.put("search_content", search_content);
        }
        if (!StringUtils.isEmpty(barcode)) {
            params.put("barcode", barcode);
        }
        if (!StringUtils.isEmpty(goods_type)) {
            params.put("goods_type", goods_type);
        }
        if (!StringUtils.isEmpty(min_price)) {
            params.put("min_price", min_price);
        }
        if (!StringUtils.isEmpty(max_price)) {
            params.put("max_price", max_price);
        }
        if (!StringUtils.isEmpty(brand_id)) {
            params.put("brand_id", brand_id);
        }
        if (!StringUtils.isEmpty(collaborator_id)) {
            params.put("collaborator_id", collaborator_id);
        }
        if (!StringUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("skey", AppUtils.extraStringOne);
        // page and step are always sent, as decimal strings, so page 2 with step 20 becomes "2"
        // and "20".
        params.put("page", String.valueOf(page));
        params.put("step", String.valueOf(step));

        Map<String, String> postData = new HashMap<>();
        postData.put("c", "DingHuo");
        postData.put("a", "goodsList");
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(fragment, callback, url, 400, postData);
    }

    public void loadDiscounts(Fragment fragment, NetworkCallback callback) {
        Context ctx = fragment.getContext();
        // The message comes from a string resource through the application context, not the
        // fragment's context.
        LoadingDialog.show(ctx, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        // type is fixed to gift for this coupon request.
        params.put("type", "gift");
        Map<String, String> postData = new HashMap<>();
        postData.put("c", "Coupon");
        postData.put("a", "couponHome");
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(fragment, callback, url, 2010, postData);
    }

    public void loadMultOptions(Fragment fragment, String goods_id, NetworkCallback callback) {
        Context ctx = fragment.getContext();
        LoadingDialog.show(ctx, "加载中...");

        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        // goods_id goes in without an empty check, so a null value is stored in the map as it is.
        params.put("goods_id", goods_id);
        Map<String, String> postData = new HashMap<>();
        postData.put("c", "DingHuo");
        postData.put("a", "goodsMultiOptions");
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(fragment, callback, url, 404, postData);
    }

    public void loadPromotion(Fragment fragment, String goods_id, NetworkCallback callback) {
        // A null goods_id sends no request and never invokes the callback. An empty string still
        // sends the request.
        if (goods_id != null) {
            String url = C.BaseUrl;
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppUtils.extraStringOne);
            params.put("goods_id", goods_id);

            Map<String, String> postData = new HashMap<>();
            postData.put("c", "Promotion");
            postData.put("a", "goodsPromotion");
            postData.put("val", JsonUtil.mapToJson(params));
            ZenviDexNet.doPostWithHandleError(fragment, callback, url, 466, postData);
        }
    }

    public void loadScreeningData(Fragment fragment, String search_content,
                                  String collaborator_id, NetworkCallback callback) {
        Context ctx = fragment.getContext();
        LoadingDialog.show(ctx, "加载中...");

        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        // Unlike skey, which is always sent, search_content and collaborator_id are added only
        // when not empty.
        if (!StringUtils.isEmpty(search_content)) {
            params.put("search_content", search_content);
        }
        if (!StringUtils.isEmpty(collaborator_id)) {
            params.put("collaborator_id", collaborator_id);
        }

        Map<String, String> postData = new HashMap<>();
        postData.put("c", "DingHuo");
        postData.put("a", "goodsScreening");
        postData.put("val", JsonUtil.mapToJson(params));

        ZenviDexNet.doPostWithHandleError(fragment, callback, url,
                406, postData);
    }

}
