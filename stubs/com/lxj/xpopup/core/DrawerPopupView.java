// Stand-in for XPopup (com.lxj.xpopup) core.DrawerPopupView: content along the left or right edge
// (popupPosition), full height, covering the status bar area; hasStatusBarShadow dims that strip.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * The drawer cannot be swiped shut here, and enableDrag is never read; XPopup's own drawer lives
 * in a drag layout that follows the finger and closes when pushed back toward its edge.
 */
public class DrawerPopupView extends BasePopupView {

    private final Paint statusBarShadowPaint = new Paint();
    private int statusBarHeight;

    public DrawerPopupView(Context context) {
        super(context);
        statusBarShadowPaint.setColor(Color.parseColor("#33000000"));
        setWillNotDraw(false);
    }

    private boolean isRight() {
        return popupInfo != null && popupInfo.popupPosition == PopupPosition.Right;
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams(View content) {
        FrameLayout.LayoutParams params = super.contentLayoutParams(content);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = isRight() ? Gravity.END : Gravity.START;
        return params;
    }

    @Override
    protected void applyInsets(WindowInsets insets) {
        statusBarHeight = insets.getSystemWindowInsetTop();
        setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (popupInfo != null && popupInfo.hasStatusBarShadow && statusBarHeight > 0) {
            canvas.drawRect(0, 0, getWidth(), statusBarHeight, statusBarShadowPaint);
        }
    }

    @Override
    protected void doShowAnimation() {
        final View content = getPopupImplView();
        if (content == null) {
            return;
        }
        content.post(() -> {
            content.setTranslationX(isRight() ? content.getWidth() : -content.getWidth());
            content.animate().translationX(0).setDuration(250).start();
        });
    }
}
