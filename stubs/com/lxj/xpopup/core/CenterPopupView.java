// Stand-in for XPopup (com.lxj.xpopup) core.CenterPopupView: content in the middle of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams(View content) {
        FrameLayout.LayoutParams params = super.contentLayoutParams(content);
        params.gravity = Gravity.CENTER;
        return params;
    }
}
