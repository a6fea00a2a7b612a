// Stand-in for XPopup (com.lxj.xpopup) core.BasePopupView: only the members this project calls or overrides.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A popup that shows itself over the whole window of its activity: a full-size layer (dimmed when
 * it has a shadow background) holding the content inflated from {@link #getImplLayoutId()}.
 * Touching the layer outside the content, or the back key, dismisses it (as the options say).
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private View implView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo == null || popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content is in place and before onCreate, on the first show. */
    protected void initPopupView() {
    }

    /** Runs once, after the content is in place, on the first show. */
    protected void onCreate() {
    }

    /** Runs after the popup left the screen. */
    protected void onDismiss() {
    }

    /** Back key pressed while showing: return true to keep the popup. */
    protected boolean onBackPressed() {
        return false;
    }

    /** Inflates the content and places it; subclasses decide where it sits. */
    protected void initPopupContent() {
        if (getImplLayoutId() == 0) {
            return;
        }
        implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        implView.setClickable(true);
        addView(implView, contentLayoutParams(implView));
    }

    /** Layout params of the content inside the full-window layer. */
    protected FrameLayout.LayoutParams contentLayoutParams(View content) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        return lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(lp);
    }

    protected View getPopupImplView() {
        return implView;
    }

    protected void applyInsets(WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        setPadding(0, insets.getSystemWindowInsetTop(), 0, bottom);
    }

    /** Lets the content start its entry animation. */
    protected void doShowAnimation() {
        if (implView != null) {
            implView.setAlpha(0f);
            implView.animate().alpha(1f).setDuration(200).start();
        }
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalArgumentException("XPopup needs an Activity context to show");
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        if (!created) {
            initPopupContent();
            initPopupView();
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setOnApplyWindowInsetsListener((v, insets) -> {
            applyInsets(insets);
            return insets;
        });
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestApplyInsets();
        showing = true;
        requestFocus();
        doShowAnimation();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    protected void onShow() {
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed()
                    && (popupInfo == null || popupInfo.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
