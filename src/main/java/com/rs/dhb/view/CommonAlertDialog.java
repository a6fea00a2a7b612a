/*
 * Shows a non-cancelable alert with a title, a message, an optional drawable above the title, and
 * cancel and confirm buttons, then reports the choice through a CodedCallback. Constructors only
 * store settings. onCreate inflates the layout, styles and wires the buttons, then calls
 * updateContent, which rewrites the button labels set earlier in onCreate. Without a callback the
 * confirm button is hidden, which leaves a single dismiss button. Cancel reports RESULT_CANCEL
 * with "ok"; confirm reports RESULT_CONFIRM with the stored code when it is non-zero, or "ok"
 * otherwise.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

/**
 * 常用通用Dialog
 */
public class CommonAlertDialog extends Dialog {

    /**
     * First argument passed to callBack: confirm sends RESULT_CONFIRM and cancel sends
     * RESULT_CANCEL.
     */
    public static final int RESULT_CONFIRM = 1;
    public static final int RESULT_CANCEL = 2;

    private CodedCallback resultCallback;
    private String message;
    private String title;
    /**
     * Selects other button labels in updateContent; "redPack" is the only value checked.
     */
    private String type = "";
    private Drawable drawable;
    /**
     * Sent as the confirm payload when non-zero; 0 means "ok" is sent instead.
     */
    private int callbackCode;

    SkinTextView confirmButton;
    SkinTextView cancelButton;
    TextView messageView;

    /**
     * When true, both buttons get the alternate background drawables and cancel's text colour
     * changes.
     */
    private boolean highlightButtons;
    /**
     * The default labels are read from AppUtils.appContext when the instance is created, so that
     * context must already be set.
     */
    private String cancelText = AppUtils.appContext.getString(R.string.quxiao_yiv);
    private String confirmText = AppUtils.appContext.getString(R.string.queding_mqj);

    public CommonAlertDialog(Context context, CodedCallback resultCallback) {
        super(context);
        this.resultCallback = resultCallback;
    }

    /**
     * No callback is stored, so onCreate hides confirm and cancel only dismisses.
     */
    public CommonAlertDialog(Context context, int theme,
                             String message, String cancel) {
        super(context, theme);
        this.message = message;
        cancelText = cancel;
    }

    public CommonAlertDialog(Context context, int theme,
                             String message, String cancel, boolean hl) {
        super(context, theme);
        this.message = message;
        cancelText = cancel;
        highlightButtons = hl;
    }

    /**
     * code becomes callbackCode, which confirm sends when it is non-zero.
     */
    public CommonAlertDialog(Context context, int theme,
                             CodedCallback resultCallback, String message, int code) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.message = message;
        this.callbackCode = code;
    }

    public CommonAlertDialog(Context context, int theme,
                             CodedCallback resultCallback, String message, int code, boolean hl) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.message = message;
        this.callbackCode = code;
        highlightButtons = hl;
    }

    public CommonAlertDialog(Context context, int theme, CodedCallback resultCallback, String title, String message, Drawable drawable) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.title = title;
        this.message = message;
        this.drawable = drawable;
    }
    
    public CommonAlertDialog(Context context, int theme, CodedCallback resultCallback, String title, String message, Drawable drawable, boolean hl) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.title = title;
        this.message = message;
        this.drawable = drawable;
        this.highlightButtons = hl;
    }

    public CommonAlertDialog(Context context, int theme, CodedCallback resultCallback, String title, String message, String cancelText, String confirmText, Drawable drawable, boolean hl) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.title = title;
        this.message = message;
        this.drawable = drawable;
        this.highlightButtons = hl;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public CommonAlertDialog(Context context, int theme, CodedCallback resultCallback, String title, String message, Drawable drawable, String cancelText, String confirmText) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.title = title;
        this.message = message;
        this.drawable = drawable;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public CommonAlertDialog(Context context, int theme, CodedCallback resultCallback, String title, String message, Drawable drawable, boolean hl, String type) {
        super(context, theme);
        this.resultCallback = resultCallback;
        this.title = title;
        this.message = message;
        this.drawable = drawable;
        this.highlightButtons = hl;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches are disabled, so the dialog closes only through a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.alert_dialog);
        TextView titleView = (TextView) findViewById(R.id.alert_title);
        messageView = (TextView) findViewById(R.id.alert_msg);
        cancelButton = (SkinTextView) findViewById(R.id.alert_btn_cancel);
        confirmButton = (SkinTextView) findViewById(R.id.alert_btn_ok);
        LinearLayout linearLayout = (LinearLayout) this
                .findViewById(R.id.content_layout);

        if (highlightButtons) {
            confirmButton.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            cancelButton.setBackgroundResource(R.drawable.btn_rect_blue_line_bg2);
            cancelButton.setTextColor(Color.parseColor("#207dda"));
        }

        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }

        // With no callback, confirm is hidden and the message is capped at six lines.
        if (resultCallback == null) {
            confirmButton.setVisibility(View.GONE);
            messageView.setMaxLines(6);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel tolerates a missing callback and always dismisses after reporting.
                if (getResultCallback(CommonAlertDialog.this) != null) {
                    getResultCallback(CommonAlertDialog.this).callBack(RESULT_CANCEL, "ok");
                }
                CommonAlertDialog.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm calls the callback without a null check; a user cannot click it without
                // a callback because the button is GONE then. A non-zero code goes out as an
                // Integer payload.
                if (getCallbackCode(CommonAlertDialog.this) != 0) {
                    getResultCallback(CommonAlertDialog.this).callBack(RESULT_CONFIRM,
                            getCallbackCode(CommonAlertDialog.this));
                } else {
                    getResultCallback(CommonAlertDialog.this).callBack(RESULT_CONFIRM, "ok");
                }
                CommonAlertDialog.this.dismiss();
            }
        });

        updateContent(title, message, drawable);

    }

    /**
     * "redPack" swaps both labels for fixed string resources; otherwise the stored labels are
     * reapplied. A null title keeps the layout's text, and the drawable is placed above the title.
     */
    private void updateContent(String title, String message, Drawable drawable) {
        if (this.type.equals("redPack")) {
            cancelButton.setText(AppUtils.appContext.getString(R.string.zanbubangding_bhr));
            confirmButton.setText(AppUtils.appContext.getString(R.string.qubangding_nrv));
        } else {
            cancelButton.setText(cancelText);
            confirmButton.setText(confirmText);
        }
        messageView.setText(message);
        TextView titleView = (TextView) findViewById(R.id.alert_title);
        if (title != null) {
            titleView.setText(title);
        }
        if (drawable != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Centers the window and applies the given animation style resource.
     */
    public void applyWindowAnimation(int animationID) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animationID);//设置弹出动画
        window.setAttributes(wl);
    }

    /**
     * Static accessors through which the anonymous listeners read instance fields.
     */
    private static CodedCallback getResultCallback(CommonAlertDialog d) {
        return d.resultCallback;
    }

    private static int getCallbackCode(CommonAlertDialog d) {
        return d.callbackCode;
    }
}
