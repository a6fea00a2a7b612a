/*
 * Hosts the home screen as a web page inside the WebView that CacheWebViewFragment works with, and
 * keeps that page in step with native state. onCreateView binds the views and reads the "data"
 * argument into moreSupplier. getUrl turns that value and app-wide values into the page address,
 * and createWebView returns the bound WebView. The hidden flag, set in onHiddenChanged, gates
 * syncCartToWeb, which pushes the cart on resume, on becoming visible and after the goods dialog
 * closes. Add-to-cart calls from the page go to CartManager, and a load failure shows
 * failed_layout, which reloads the page when tapped.
 */
package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.jetbrains.annotations.NotNull;

import bridge.H5ScriptBridge;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.CacheWebViewFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.tencent.smtt.sdk.WebView;

import data.dhb.CartManager;

import logging.UrlLogger;

import rs.dhb.manager.business.common.utils.DebugToolKit;

import util.StringUtils;

//首页
public class H5HomeFragment extends CacheWebViewFragment {

    /**
     * Sent as isMoreSupplier in getUrl; stays "F" unless newInstance passed a non-empty string.
     */
    private String moreSupplier = "F";

    /**
     * Null until ButterKnife.bind runs in onCreateView, hence the null check in reloadPage.
     */
    @BindView(R.id.web_view)
    WebView mWebView;


    @BindView(R.id.failed_layout)
    RelativeLayout failed_layout;

    /**
     * Mirrors the last onHiddenChanged value and starts false, so the fragment counts as visible
     * until told otherwise.
     */
    private boolean hidden;


    /**
     * Integer division drops the milliseconds, e.g. 12,345 ms gives 12.
     */
    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }


    @NotNull
    private String visitorFlag(boolean guest) {
        return guest ? "T" : "F";
    }

    private String valetFlag() {
        return AppUtils.flagOne ? "T" : "F";
    }


    /**
     * Pushes the cart only while visible; a null snapshot is sent as "{}".
     */
    private void syncCartToWeb() {
        if (!hidden) {
            callJs("syncCart", CartManager.getCartSnapshot() != null ? JsonUtil.toJsonString(CartManager.getCartSnapshot()) : "{}");
        }
    }

    /**
     * Ignores assetPath and maps every file under js/, e.g. "a.js" becomes "js/a.js".
     */
    @Override
    public String getAssetPath(String assetPath, String fileName) {
        return "js/" + fileName;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onAddCart(String data_str) {
        CartManager.addCartFromH5(data_str);
    }

    @Override
    public void showNetworkError() {
        failed_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        super.initView();

        // Hides the error layer right after asking for a reload; showNetworkError can show it
        // again if the reload fails.
        failed_layout.setOnClickListener((View v) -> {
            reloadPage();
            failed_layout.setVisibility(View.GONE);
        });
        DebugToolKit.attach(getActivity(), getView());

    }

    @Override
    protected void onGoodsDialogDismissed() {
        syncCartToWeb();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_h5_home, null);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        String data = bundle.getString("data");
        if (!StringUtils.isEmpty(data)) moreSupplier = data;
        return view;
    }

    public static H5HomeFragment newInstance(String more) {
        H5HomeFragment fragment = new H5HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", more);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before syncCartToWeb so the cart is pushed when becoming visible and skipped when
        // becoming hidden.
        this.hidden = hidden;
        syncCartToWeb();
        H5ScriptBridge.H5ScriptCallback jsCallback = getJsCallback();
        if (jsCallback != null) {
            // getUrl is rebuilt here, so the script gets a fresh timestamp and the URL is logged
            // again.
            String script = H5ScriptBridge.buildScript(getUrl());
            if (!hidden) {
                H5ScriptBridge.onShow(jsCallback, script);
            } else {
                H5ScriptBridge.onHide(jsCallback, script);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncCartToWeb();
    }


    public void reloadPage() {
        if (mWebView != null) mWebView.reload();
    }

    @Override
    public String getUrl() {
        // Example with moreSupplier "F", a status bar height of 24, flagOne false and a
        // non-visitor: the address ends with
        // isMoreSupplier=F&platform=android&statusHeight=24&is_valet_order=F&timestamp=<seconds>&guest=F&appVersion=3.
        String moreSupplier = this.moreSupplier;
        String extraStringOne = AppUtils.extraStringOne;
        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        String build = C.H5Url + "/mobile-index/?skey=" + extraStringOne + "&isMoreSupplier=" + moreSupplier + "&platform=android" + "&statusHeight=" + statusBarHeight + "&is_valet_order=" + valetFlag() + "&timestamp=" + currentTimeSeconds() + "&guest=" + visitorFlag(ConfigHelper.isVisitor()) + "&appVersion=3";
        Logger.d("h5_home: " + build);
        UrlLogger.logger.log(build);
        return build;
    }

    @Override
    public WebView createWebView() {
        return mWebView;
    }


}
