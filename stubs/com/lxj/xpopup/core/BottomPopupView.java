// Stand-in for XPopup (com.lxj.xpopup) core.BottomPopupView: content along the bottom edge, full width,
// sliding up; it rises above the soft keyboard unless moveUpToKeyboard(false).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Nothing here lets the user drag the content down to close it, and enableDrag is never read;
 * XPopup's own bottom popup sits in a drag layout that follows the finger and dismisses when
 * pulled far enough down.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams(View content) {
        FrameLayout.LayoutParams params = super.contentLayoutParams(content);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        if (popupInfo != null && popupInfo.maxHeight > 0 && params.height > popupInfo.maxHeight) {
            params.height = popupInfo.maxHeight;
        }
        return params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getPopupImplView();
        if (content != null && popupInfo != null && popupInfo.maxHeight > 0
                && content.getMeasuredHeight() > popupInfo.maxHeight) {
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(popupInfo.maxHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void applyInsets(WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        if (popupInfo != null && !popupInfo.isMoveUpToKeyboard) {
            bottom = insets.getStableInsetBottom();
        }
        setPadding(0, insets.getSystemWindowInsetTop(), 0, bottom);
    }

    @Override
    protected void doShowAnimation() {
        final View content = getPopupImplView();
        if (content == null) {
            return;
        }
        content.post(() -> {
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(250).start();
        });
    }
}
