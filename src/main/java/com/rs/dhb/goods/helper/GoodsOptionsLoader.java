/*
 * Fetches a product's option data from the server and opens the matching add-to-cart dialog.
 * loadOptions either opens the combined goods web page or posts a goodsMultiOptions request.
 * loadCartOptions asks GoodsListModel to load options for a cart entry, with this loader as the
 * callback. A success with request code 404 is parsed off the main thread, and limit fields are
 * cleared for the promotionDetail source. A multi-option or single-option dialog is then built
 * from the fields stored here, so set the callback and dismiss listener before the response
 * arrives.
 */
package com.rs.dhb.goods.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.CombineGoodsWebViewActivity;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.NOptions;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class GoodsOptionsLoader implements NetworkCallback {

    private Activity activity;
    private String containerUnits;
    private String middleUnits;
    /**
     * Set only by loadCartOptions and kept for later calls. It decides the web-page shortcut in
     * loadOptions and is passed to both dialogs.
     */
    private String source;
    private CodedCallback callback = null;
    private DialogInterface.OnDismissListener dismissListener;
    private GoodsListModel model;
    private LoadingDialog loadingDialog;

    public GoodsOptionsLoader(Activity activity) {
        this.activity = activity;
        this.model = new GoodsListModel();
    }

    public boolean isMultiOption(String options) {
        // Only the exact string "T" counts as multi-option; null, empty or any other value gives
        // false.
        return !StringUtils.isEmpty(options) && options.equals("T");
    }

    public void loadOptions(String goodsId,int goodsNum, NetworkCallback callback) {
        // A positive quantity outside the cart source opens the combined goods web page instead of
        // requesting options. The request itself always reports to this loader.
        if (goodsNum > 0 && !isCartSource()) {
            CombineGoodsWebViewActivity.start(activity, goodsId, goodsNum, null);
            return;
        }
        requestGoodsOptions(activity, goodsId, this);
    }

    public void loadOptionsById(String goodsId,NetworkCallback callback) {
        // With a quantity of 0 the web-page branch is skipped, so options are always requested.
        loadOptions(goodsId, 0, callback);
    }

    private boolean isCartSource() {
        return !TextUtils.isEmpty(source) && source.equals("cart");
    }

    public void loadCartOptions(String goodsId, String source,String source_id, String cart_units, String containerUnits) {
        this.source = source;
        this.middleUnits = cart_units;
        this.containerUnits = containerUnits;
        // Stores the cart units so that a later single-option dialog receives them through
        // setOrderParams.
        model.loadMultOptionsByCart(activity, goodsId, source,  source_id, cart_units, containerUnits, this);
    }

    public void requestGoodsOptions(Activity activity, String goods_id, final NetworkCallback callback) {
        // A new loading dialog is shown on each request. It is closed when the parsed result is
        // handled, on a parse error, or in networkFailure.
        showLoading();
        String url = C.BaseUrl;
        Map<String, Object> json = new HashMap<>();
        json.put("skey", AppUtils.extraStringOne);
        json.put("goods_id", goods_id);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "goodsMultiOptions");
        // The val parameter carries skey and goods_id as one JSON string, alongside the c and a
        // parameters.
        params.put("val", JsonUtil.mapToJsonString(json));
        // 404 is this request's code; networkSuccess checks for it to recognise the response.
        ZenviDexNet.doPostWithHandleError(activity, callback, url, 404, params);
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void showLoading() {
        // This overwrites any earlier dialog reference, so dismissLoading can close only the most
        // recent one.
        loadingDialog = LoadingDialog.create(activity, true);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void networkError(int code, Object data, Exception e) {
        NetworkCallbackHelper.networkError(this, code, data, e);
    }

    @Override
    public void networkSuccess(int code, Object response) {
        // Responses with any other request code are ignored, and the loading dialog stays open for
        // them.
        if (code == 404) {
            requestOptions(response);
        }
    }

    @Override
    public void networkFailure(int code, Object data) {
        dismissLoading();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    private void requestOptions(Object response) {
        Observable.create(new ObservableOnSubscribe<NOptionsResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<NOptionsResult> e) throws Exception {
                // Parsing runs on a computation thread; the result is delivered on the main thread
                // so the dialogs can be created there.
                NOptionsResult result = JsonUtil.parseObject(response.toString(), NOptionsResult.class);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NOptionsResult>() {
                    @Override
                    public void accept(NOptionsResult result) throws Exception {
                        dismissLoading();
                        // A null result or missing data closes the loading dialog but shows
                        // nothing.
                        if (result != null && result.getData() != null) {
                            NOptionsResult.NOptionsData data = result.getData();
                            clearLimitFields(data);
                            // Without a goods_order section, the product is treated as
                            // single-option.
                            String options = data.getGoods_order() != null ? data.getGoods_order().getOptions() : null;
                            if (isMultiOption(options)) {
                                showFullOptionsDialog(data);
                            } else {
                                showSingleOptionDialog(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                    }
                });
    }

    /**
     * 促销页不展示明细起订量
     */
    private void clearLimitFields(NOptionsResult.NOptionsData data) {
        // Only the promotionDetail source clears limits. It blanks limit_order and limit_units on
        // goods_order and on every option in each second_option list, skipping null lists.
        if (!"promotionDetail".equals(source) || data == null) {
            return;
        }

        if (data.getGoods_order() != null) {
            data.getGoods_order().setLimit_order("");
            data.getGoods_order().setLimit_units("");
        }
        if (data.getSecond_option() == null) {
            return;
        }

        for (List<NOptions> nOptions : data.getSecond_option().values()) {
            if (nOptions == null) {
                continue;
            }
            for (NOptions models : nOptions) {
                models.setLimit_order("");
                models.setLimit_units("");
            }
        }
    }

    public void showFullOptionsDialog(NOptionsResult.NOptionsData data) {
        NewAdd2SPCDialog2 newAdd2SPCDialog = new NewAdd2SPCDialog2(data, callback, activity, R.style.Dialog_Fullscreen);
        newAdd2SPCDialog.setSourceTag(source);
        newAdd2SPCDialog.show();
        // The dismiss listener is attached after show, using whatever value the field holds at
        // this moment.
        newAdd2SPCDialog.setOnDismissListener(dismissListener);
    }

    public void showSingleOptionDialog(NOptionsResult.NOptionsData data) {
        SingleOptionAddDialog singleOptionAddDialog = new SingleOptionAddDialog(data, callback, activity, R.style.Dialog_Fullscreen);
        // Only the single-option dialog receives the container and middle units stored by
        // loadCartOptions.
        singleOptionAddDialog.setOrderParams(source, containerUnits, middleUnits);
        singleOptionAddDialog.show();
        singleOptionAddDialog.setOnDismissListener(dismissListener);
    }

}
