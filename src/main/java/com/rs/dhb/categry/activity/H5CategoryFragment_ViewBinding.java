/*
 * Binds the fragment's web view and failure layout from the inflated view. findRequiredViewAsType
 * fails when either id is missing or has the wrong type. unbind nulls both fields and the target
 * reference, and a second unbind throws IllegalStateException.
 */
package com.rs.dhb.categry.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.tencent.smtt.sdk.WebView;

/**
 * H5CategoryFragment 的 ButterKnife ViewBinding
 * 提供视图绑定，类似 XML 布局文件中的 findViewById
 */
public class H5CategoryFragment_ViewBinding implements Unbinder {
    private H5CategoryFragment target;

    @UiThread
    public H5CategoryFragment_ViewBinding(H5CategoryFragment target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.failed_layout = Utils.findRequiredViewAsType(source, R.id.failed_layout, "field 'failed_layout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        H5CategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any repeated call reaches the check above
        // and throws.
        this.target = null;

        target.mWebView = null;
        target.failed_layout = null;
    }
}
