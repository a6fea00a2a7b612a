/*
 * A non-cancellable tips dialog shows a title, styled content and a single button. The button
 * reports code 500 with "ok" to an optional callback and then dismisses. showTip shows the dialog
 * and saves a true flag under a caller-given key through PrefsUtils. The button can optionally use
 * a blue background with white text.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

import prefs.PrefsUtils;

public class TipsDialog extends Dialog {
    public static final int STYLE_TIPS = 1;


    private CodedCallback callback;
    private String title;
    private Spanned content;
    private String buttonText;
    private boolean setBlueButton;

    /**
     * This constructor leaves title, content and buttonText null, and setBlueButton false.
     */
    public TipsDialog(Context context, CodedCallback callback) {
        super(context);
        this.callback = callback;
    }

    public TipsDialog(Context context, int style, CodedCallback callback, String title, Spanned content, String buttonText) {
        super(context, style);
        this.callback = callback;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    public TipsDialog(Context context, int style, CodedCallback callback, String title, Spanned content, String buttonText, boolean setBlue) {
        super(context, style);
        this.callback = callback;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.setBlueButton = setBlue;
    }

    public void setWindowStyle(int animStyle) {
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(animStyle);

        window.setAttributes(params);
    }

    /**
     * The flag is saved right after show returns, not when the user taps the button.
     */
    public void showTip(String key) {
        super.show();


        PrefsUtils.saveBoolean(getContext(), key, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);    //是否可被返回键取消
        this.setCanceledOnTouchOutside(false);  //是否可被点击空白区域取消

        this.setContentView(R.layout.tips_dialog);
        TextView tv = (TextView) this.findViewById(R.id.alert_title);
        TextView ct = (TextView) this.findViewById(R.id.content);
        // The cast requires the layout's alert_btn_cancel view to be a SkinTextView.
        SkinTextView btn = (SkinTextView) this.findViewById(R.id.alert_btn_cancel);
        // Only the seven-argument constructor can set this; otherwise the layout's default button
        // look is kept.
        if (setBlueButton) {
            btn.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            btn.setTextColor(0xffffffff);
        }
        // A null buttonText keeps whatever text the layout defines.
        if (buttonText != null) {
            btn.setText(buttonText);
        }


        tv.setText(title);
        ct.setText(content);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss and is skipped when null.
                if (callback != null) {
                    callback.callBack(500, "ok");
                }
                dismiss();
            }
        });
    }
}
