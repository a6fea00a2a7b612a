/*
 * Shows a bundled HTML page in a WebView with JavaScript enabled and gives the page an object
 * named "contact" with two methods. call shows the phone number it is given as a toast, and
 * showcontacts sends a fixed one-entry JSON array to the page's show function. Both methods pass
 * their work to uiHandler, because bridge methods run on a WebView thread rather than the main
 * thread.
 */
package com.rs.dhb.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

import prefs.ToastUtils;

public class JSTestActivity extends DHBActivity {
    @BindView(R.id.js_test_webv)
    WebView webView;


    private void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/js_test.html");
        webView.addJavascriptInterface(new ContactBridge(), "contact");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Created while the activity is constructed on the main thread, so tasks posted to it run on
     * the main thread.
     */
    private Handler uiHandler = new Handler();

    // Exposed to the page's JavaScript as "contact"
    private class ContactBridge {
        @JavascriptInterface
        public void call(final String phoneNum) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getApplicationContext(), phoneNum);
                }
            });
        }

        @JavascriptInterface
        public void showcontacts() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    String contacts = "[{\"name\":\"demo\", " +
                            "\"amount\":\"9999999\", " +
                            "\"phone\":\"00000000000\"}]";
                    // The JSON is wrapped in single quotes, so show receives it as one string
                    // argument.
                    webView.loadUrl("javascript:show('" + contacts + "')");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_test);
        ButterKnife.bind(this);
        initWebView();
    }
}
