/*
 * Shows an H5 quick-pay page in a WebView and closes itself when that page asks it to. onCreate
 * picks one of two request URLs from the "isopenquickpay" extra and stores it in quickPayUrl, and
 * initWebView then loads it, so the URL must be built first. The page can open an image picker:
 * the WebChromeClient hook that fires stores its callback in uploadMessage or uploadMessageAboveL,
 * and onActivityResult later hands the picked Uri(s) back and clears it. Script calls back() or
 * finishReg() on the "backapp" object to end the activity, and the hardware back key walks the
 * page history before finishing.
 */
package com.rs.dhb.me.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.umeng.analytics.MobclickAgent;

public class NotifyQuikPayActivity extends DHBActivity {
    @BindView(R.id.manag_yjf_web)
    WebView webView;
    /**
     * Pending single-Uri callback from the openFileChooser hooks; it is non-null only between a
     * picker launch and its result.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; its result is handled by
     * handleFileChooserResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private String quickPayUrl;
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private static final String PAGE_NAME = "NotifyQuikPayActivity";
    /**
     * Created during field initialisation, on the main thread where activities are built, so
     * posted runnables run on the main thread. The JavaScript bridge relies on this to call
     * finish().
     */
    private Handler handler = new Handler();


    /**
     * Steps back one page in the WebView history when there is an earlier entry (current index
     * above 0); otherwise it closes the activity, so back on the first page leaves the screen.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Builds the goLogin request, for example C.H5Url +
     * "/html/common/yijifu.html?from=android&c=QuickApi&a=goLogin&val={\"skey\":\"<skey>\"}", with
     * AppUtils.extraStringOne embedded as the JSON skey value.
     */
    private void buildLoginUrl() {
        String s = "/html/common/yijifu.html";
        String goLogin = "&a=goLogin";
        String yy = "?from=android&c=QuickApi" + goLogin + "&val={\"skey\":\""
                + AppUtils.extraStringOne + "\"}";
        quickPayUrl = C.H5Url + s + yy;
    }

    /**
     * JavaScript and script-opened windows are enabled because the page drives the flow and calls
     * the backapp bridge. A plain WebViewClient keeps link navigation inside this WebView.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new BackApp(), "backapp");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            // Picker hook used by current WebView versions. Returning true promises that
            // filePathCallback will be answered, which onActivityResult does; only images are
            // offered.
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                Logger.i(PAGE_NAME, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                uploadMessageAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, getString(R.string.tupianxuanze_yby)), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }

            // The three openFileChooser overloads are not overrides of a public API; older WebView
            // versions find them by signature. Each one stores the single-Uri callback before
            // launching the same image picker.
            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg, String acceptType,
                    String capture) {
                Logger.i(PAGE_NAME, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                NotifyQuikPayActivity.this.startActivityForResult(Intent.createChooser(i, getString(R.string.tupianxuanze_yby)), FILE_CHOOSER_REQUEST_CODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Logger.i(PAGE_NAME, "openFileChoose(ValueCallback<Uri> uploadMsg)");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                NotifyQuikPayActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Logger.i(PAGE_NAME, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                NotifyQuikPayActivity.this.startActivityForResult(Intent.createChooser(i, getString(R.string.tupianxuanze_yby)), FILE_CHOOSER_REQUEST_CODE);
            }
        });
        webView.loadUrl(DebugConfig.url(quickPayUrl));
    }

    /**
     * Builds the same URL as buildLoginUrl, except that the action is qftSetAccount; it is used
     * when the intent does not ask to open quick pay.
     */
    private void buildSetAccountUrl() {
        String s = "/html/common/yijifu.html";
        String qftSetAccount = "&a=qftSetAccount";
        String yy = "?from=android&c=QuickApi" + qftSetAccount + "&val={\"skey\":\""
                + AppUtils.extraStringOne + "\"}";
        quickPayUrl = C.H5Url + s + yy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        ButterKnife.bind(this);
        // The extra defaults to false, so a launch without it opens the set-account page.
        boolean isopenquickpay = getIntent().getBooleanExtra("isopenquickpay", false);
        if (isopenquickpay){
            buildLoginUrl();
        }else {
            buildSetAccountUrl();
        }

        // Must follow the URL builders, since initWebView loads quickPayUrl immediately.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() tears the WebView down.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A result that arrives with no pending callback is ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled or empty pick gives null. Null is still delivered, so the page's file
            // input is released and can open the picker again.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The multi-Uri callback takes precedence. handleFileChooserResult parses the intent
            // itself, so result is used only on the single-Uri path.
            if (uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }


    /**
     * Turns the picker result into a Uri array: it takes the items from ClipData when present, but
     * a non-null data string replaces them with a one-element array. Example: a two-item
     * multi-select with no data string yields two Uris, a single pick with data string d yields
     * {d}, and RESULT_CANCELED yields null. The callback is cleared after delivery so a later
     * result cannot reach it twice.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent data) {
        Uri[] results = null;
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null == uploadMessageAboveL)
                return;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    private class BackApp {
        //JS调用activity返回按钮
        @JavascriptInterface
        public void back() {
            // @JavascriptInterface methods run on a WebView background thread, so finish() is
            // posted to the main-thread handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }


        //JS调用，记录返回值后关闭页面
        @JavascriptInterface
        public void finishReg(final String paramString) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The page's string is only logged; nothing passes it on.
                    Logger.d("BackApp:back",paramString);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed here, and goBackOrFinish decides between going back in the
            // history and closing.
            case KeyEvent.KEYCODE_BACK: {
                goBackOrFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics page end and session pause pair with the calls in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }
}
