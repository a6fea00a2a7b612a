/*
 * Shows the product category page in a cached web view. getUrl builds the page address from the
 * session key, the status-bar height, two flags and a timestamp, then appends one-shot parameters
 * supplied through the arguments or setCategoryData. syncCartData keeps the page's cart current by
 * pushing a JSON snapshot through callJs on resume, on becoming visible and when a goods dialog
 * closes, and it does nothing while the fragment is hidden. Hide and show changes are also
 * forwarded to the script bridge, and tapping the failure layout reloads the page and hides the
 * layout.
 */
package com.rs.dhb.categry.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.CacheWebViewFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.tencent.smtt.sdk.WebView;

import data.dhb.CartManager;

import java.util.Iterator;

import bridge.H5ScriptBridge;

import org.json.JSONObject;

/**
 * H5 分类页面 Fragment
 * 继承 CacheWebViewFragment，加载 H5 商品分类页
 */
public class H5CategoryFragment extends CacheWebViewFragment {

    private static final String TAG = "H5CategoryFragment";
    /**
     * Holds the last value seen by onHiddenChanged. It starts false, so the first onResume syncs
     * the cart before any hide or show change has happened.
     */
    private boolean hidden;

    /** 分类参数在 Bundle 中的 key */
    private static final String CATEGORY_DATA_KEY = "category_data";

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.failed_layout)
    RelativeLayout failed_layout;

    /** 传递给 H5 分类页的参数（JSON 字符串），拼接 URL 后清空 */
    private String categoryData;

    /**
     * 将 JSON 中值非空的键值对追加为 URL 参数
     */
    private void appendParams(StringBuilder url, String params){
        // Keys are appended as they are and values are URL-encoded. Keys with empty values are dropped, and
        // invalid JSON adds nothing. Example: {"id":"5","name":""} appends "&id=5".
        if (params != null && !params.isEmpty()) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.optString(key, "");
                    if (!value.isEmpty()) {
                        url.append("&")
                                .append(key)
                                .append("=")
                                .append(Uri.encode(value));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建 H5CategoryFragment 实例
     * @param json 传递给 H5 分类页的参数
     */
    public static H5CategoryFragment newInstance(JSONObject json) {
        // With a null json no arguments are set, so onCreateView leaves categoryData null and the
        // URL gets no extra parameters.
        H5CategoryFragment fragment = new H5CategoryFragment();
        if (json != null) {
            Bundle args = new Bundle();
            args.putString(CATEGORY_DATA_KEY, json.toString());
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public String getAssetPath(String d, String key) {
        // Ignores d and maps every key to a path under js/, so the key app.js gives js/app.js.
        return "js/" + key;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onAddCart(String s) {
        // Passes the page's add-to-cart payload string to CartManager without parsing it here.
        CartManager.addCartFromH5(s);
    }

    @Override
    public void showNetworkError() {
        // Only shows the layout. The click listener set in initView hides it again.
        failed_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        super.initView();

        // webview加载失败时重新加载
        failed_layout.setOnClickListener(v -> {
            // Reload is requested before the layout is hidden, so a later showNetworkError call
            // from the new load can show it again.
            reloadPage();
            failed_layout.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onGoodsDialogDismissed() {
        syncCartData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates with no parent, so the root view gets no layout params from a container.
        View view = inflater.inflate(R.layout.fgm_h5_category, null);

        ButterKnife.bind(this, view);

        // The arguments are read again on every view creation, so a recreated view restores the
        // original categoryData even after getUrl has cleared it.
        if (getArguments() != null) {
            categoryData = getArguments().getString(CATEGORY_DATA_KEY);
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before syncCartData runs, so a fragment that is becoming hidden skips the sync
        // and one that is becoming visible sends it.
        this.hidden = hidden;
        syncCartData();//切换tab时 同步购物车数据给H5
        H5ScriptBridge.H5ScriptCallback callback = getJsCallback();
        if (callback != null) {
            // getUrl builds a fresh address with a new timestamp on each call and clears pending
            // categoryData, so a tab switch also uses up parameters set by setCategoryData.
            String url = H5ScriptBridge.pageKeyFromUrl(getUrl());
            if (!hidden) {
                H5ScriptBridge.notifyPageShow(callback, url);
            } else {
                H5ScriptBridge.notifyPageHide(callback, url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncCartData();
    }

    /** 将购物车数据同步给 H5 */
    private void syncCartData() {
        if (hidden){
            return;
        }
        // A null snapshot sends "{}".
        String cartContent = "{}";
        if (CartManager.getCartSnapshot() != null){
            cartContent = JsonUtil.toJsonString(CartManager.getCartSnapshot());

        }
        // Calls the page's syncCart function with the JSON text through callJs from the base
        // class.
        callJs("syncCart",cartContent);
    }

    /**
     * 重新加载页面
     */
    public void reloadPage() {
        // mWebView is null before binding and after unbind, so the reload is skipped then.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 设置 H5 分类页参数，下次拼接 URL 时使用
     * @param json 传递给 H5 分类页的参数
     */
    public void setCategoryData(JSONObject json) {
        // A null argument keeps any pending parameters. Otherwise the new value replaces the old
        // one and takes effect on the next getUrl call, not on the page already loaded.
        if (json == null) return;
        categoryData = json.toString();
    }

    @Override
    public String getUrl() {
        // With key K, a 24 px status bar and both flags false, the base becomes
        // /mobile-index/goods/category?skey=K&platform=android&statusHeight=24&is_valet_order=F&timestamp=<seconds>&guest=F&appVersion=3,
        // and the categoryData pairs follow.
        String key = AppUtils.extraStringOne;
        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());

        // 构建基础参数
        StringBuilder h5Url = new StringBuilder();
        h5Url.append(C.H5Url)
                .append("/mobile-index/goods/category")
                .append("?skey=").append(key)
                .append("&platform=android")
                .append("&statusHeight=").append(statusBarHeight)
                .append("&is_valet_order=").append(AppUtils.flagOne ? "T" : "F")
                .append("&timestamp=").append(System.currentTimeMillis() / 1000)
                .append("&guest=").append(ConfigHelper.isVisitor() ? "T" : "F")
                .append("&appVersion=").append(3);

        // 追加 Activity 传递的参数
        appendParams(h5Url,categoryData);

        // 清空已处理的 categoryData，防止重复使用
        categoryData = null;

        String reUrL = h5Url.toString();
        Logger.d("H5CategoryFragment: " + reUrL);
        return reUrL;
    }


    @Override
    public WebView createWebView() {
        // Returns the bound view instead of creating one, so the result is null until onCreateView
        // has bound it.
        return mWebView;
    }
}
