/*
 * Shows a single message in a WebView. onCreate reads the id, "from" and "type" extras, and
 * loadMessage opens the hosted H5 page for that id, choosing the system or announcement action
 * from type. networkSuccess can instead render HTML returned for code 703, which requestContent
 * sends, through showSystemContent or showCustomContent with JavaScript off. Back, by button or
 * key, goes through goBack, which opens HomeActivity first when the screen was started with from
 * "push".
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.message.model.MessageCustomDetailResult;
import com.rs.dhb.message.model.MessageSingleResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class DetailSingleMessageActivity extends DHBActivity implements
        NetworkCallback {

    @BindView(R.id.sgl_dtl_msg_content)
    WebView webV;
    @BindView(R.id.sgl_dtl_msg_back)
    ImageButton backBtn;
    /**
     * The value "push" changes where goBack leads.
     */
    private String from;
    /**
     * "system" picks the system-notice calls; any other value picks the announcement calls, and in
     * loadMessage this includes null.
     */
    private String type;

    private static final String PAGE_NAME = "DetailSingleMessageActivity";

    /**
     * When from is "push", HomeActivity is started before finishing, so leaving lands on the home
     * screen; in every other case the activity just finishes.
     */
    private void goBack() {
        if (from != null && from.equals("push")) {
            AppUtils.startActivityWithAnim(new Intent(this, HomeActivity.class), this);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Renders the returned HTML string directly, with a null base URL and JavaScript disabled; a
     * null data object leaves the WebView unchanged.
     */
    private void showCustomContent(MessageCustomDetailResult.MessageCustomDetailData d) {
        if (d != null) {
            WebSettings webSettings = webV.getSettings();
            webSettings.setJavaScriptEnabled(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webV.loadDataWithBaseURL(null, d.getContent(), "text/html",
                    "utf-8", null);
        }

    }

    /**
     * Same rendering as showCustomContent, for a system notice.
     */
    private void showSystemContent(MessageSingleResult.MessageSingle d) {
        if (d != null) {
            WebSettings webSettings = webV.getSettings();
            webSettings.setJavaScriptEnabled(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webV.loadDataWithBaseURL(null, d.getContent(), "text/html",
                    "utf-8", null);
        }

    }

    /**
     * Unlike the HTML-string path, the hosted page runs with JavaScript and DOM storage on. The
     * URL passes through DebugConfig.url before loading, and a plain WebViewClient keeps link
     * navigation inside this WebView.
     */
    private void loadWebUrl(String url) {
        WebSettings webSettings = webV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webV.loadUrl(com.rs.dhb.config.DebugConfig.url(url));
        webV.setWebViewClient(new WebViewClient());
    }

    /**
     * Fetches the message body as HTML under code 703; the id key and the action follow type, e.g.
     * a system notice sends {"skey": key, "sys_notice_id": id} with action "msgSystemContent".
     */
    private void requestContent(String txtId) {
        String params = null, paramName = null;
        if (type.equals("system")) {
            params = "sys_notice_id";
            paramName = "msgSystemContent";
        } else {
            params = "affiche_notice_id";
            paramName = "msgAfficheContent";
        }
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> postParams = new HashMap<>();
        Map<String, String> getParams = new HashMap<>();
        getParams.put("skey", AppUtils.extraStringOne);
        getParams.put(params, txtId);
        postParams.put("c", "DingHuo");
        postParams.put("a", paramName);
        postParams.put("val", JsonUtil.mapToJsonString(getParams));
        ZenviDexNet.doPostWithHandleError(this, url,
                703,
                postParams);
    }

    /**
     * Builds the URL as C.H5Url + "/html/common/message_system_info.html?from=android&id=" + id +
     * "&a=" + action + "&skey=" + key, so a system id ends in "&a=msgSystemContent&skey=...". An
     * empty or null id shows a toast and loads nothing.
     */
    private void loadMessage(String txtId) {
        String baseUrl = null;
        String paramName = "system".equals(type) ? "msgSystemContent" : "msgAfficheContent";
        baseUrl = C.H5Url
                + "/html/common/message_system_info.html?from=android&id=";
        if (StringUtils.isEmpty(txtId)) {
            ToastUtils.show(this, getString(R.string.xiaoxii_g5u));
        } else {
            loadWebUrl(baseUrl + txtId + "&a=" + paramName + "&skey="
                    + AppUtils.extraStringOne);
        }
    }

    @Override
    public void onCallbackError(int requestCode, Object requestCallData,
                                Exception error) {
        NetworkCallbackHelper.handleCallbackError(this, requestCode,
                requestCallData, error);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

        // Closes the loading dialog that requestContent opened when that request fails.
        if (703 == requestCode) {
            LoadingDialog.dismiss();
        }

        return;

    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 703: {
                if ("system".equals(type)) {
                    MessageSingleResult obj = JsonUtil.parseObject(
                            result.toString(), MessageSingleResult.class);
                    showSystemContent(obj.getData());
                } else {
                    MessageCustomDetailResult obj = JsonUtil.parseObject(
                            result.toString(), MessageCustomDetailResult.class);
                    showCustomContent(obj.getData());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail_msg);
        ButterKnife.bind(this);
        // "detailItem" and "type" match the extras the message list puts in the intent: the notice
        // id and "system" or "custom".
        String detailId = getIntent().getStringExtra("detailItem");
        from = getIntent().getStringExtra("from");
        type = getIntent().getStringExtra("type");
        loadMessage(detailId);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();

            }
        });

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A released back key goes through goBack and returns true, so the default back handling
        // does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page and session analytics are paired between onPause and onResume under PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

}
