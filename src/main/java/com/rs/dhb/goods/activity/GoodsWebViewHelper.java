package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Back handling of the goods description's WebView: while a video plays full screen (its view
 * shown in the full-screen frame), back leaves full screen instead of leaving the page.
 */
public class GoodsWebViewHelper {

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout fullScreenFrame;

    public GoodsWebViewHelper(Activity activity, WebView webView, FrameLayout fullScreenFrame) {
        this.activity = activity;
        this.webView = webView;
        this.fullScreenFrame = fullScreenFrame;
    }

    /**
     * @return true when the press closed the full-screen view
     */
    public boolean handleBack() {
        if (fullScreenFrame == null || fullScreenFrame.getVisibility() != View.VISIBLE
                || fullScreenFrame.getChildCount() == 0) {
            return false;
        }
        WebChromeClient chromeClient = webView == null ? null : webView.getWebChromeClient();
        if (chromeClient != null) {
            // the page's client puts the WebView back in place
            chromeClient.onHideCustomView();
        } else {
            fullScreenFrame.removeAllViews();
            fullScreenFrame.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Same as handleBack.
     */
    public boolean handleBackPressed() {
        return handleBack();
    }
}
