// Stand-in for XPopup (com.lxj.xpopup) impl.PartShadowPopupView: content hangs below its anchor view
// (atView, or the top of the window), full width, and only the part below the anchor is dimmed.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams(View content) {
        FrameLayout.LayoutParams params = super.contentLayoutParams(content);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        return params;
    }

    @Override
    protected void applyInsets(WindowInsets insets) {
        int top = insets.getSystemWindowInsetTop();
        if (popupInfo != null && popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationInWindow(location);
            top = location[1] + popupInfo.atView.getHeight();
        }
        setPadding(0, top, 0, 0);
    }

    @Override
    protected void initPopupContent() {
        // only the part below the anchor is dimmed: a shade under the content, inside the padding
        if (popupInfo.hasShadowBg) {
            View shade = new View(getContext());
            shade.setBackgroundColor(Color.parseColor("#7F000000"));
            addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.initPopupContent();
    }

    @Override
    public BasePopupView show() {
        BasePopupView popup = super.show();
        setBackgroundColor(Color.TRANSPARENT);
        return popup;
    }
}
