/*
 * Builds a bottom-sheet dialog in code with four white rows: the three share choices with codes 0,
 * 1 and 2, and a cancel row with code -1 set apart by a larger gap. Every row dismisses the dialog
 * and then, except for the cancel row, calls the callback with its code. The WeCom row's
 * visibility follows wecomVisible, which setWecomVisible may change before or after the dialog is
 * built.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

/**
 * 选择分享方式: 0 a link to WeChat, 1 WeCom (shown only when setWecomVisible(true)), 2 a picture;
 * the callback gets the code.
 */
public class ShareTypeDialog extends Dialog {

    private final CodedCallback callback;
    private boolean wecomVisible;
    /**
     * Null until onCreate builds the rows.
     */
    private TextView wecomView;

    public ShareTypeDialog(Context context, CodedCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.callback = callback;
    }

    public void setWecomVisible(boolean visible) {
        wecomVisible = visible;
        // Before onCreate only the flag is kept, and onCreate applies it.
        if (wecomView != null) {
            wecomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(item("分享链接到微信", 0), params(0));
        wecomView = item("分享到企业微信", 1);
        wecomView.setVisibility(wecomVisible ? View.VISIBLE : View.GONE);
        // A GONE row takes no space, its 1dp margin included, so the remaining rows close up.
        root.addView(wecomView, params(1));
        root.addView(item("生成图片分享", 2), params(1));
        TextView cancel = item("取消", -1);
        root.addView(cancel, params(8));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, final int code) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(v -> {
            dismiss();
            // Codes below 0 only dismiss; for 0 to 2 the callback gets the code and a null second
            // argument.
            if (code >= 0 && callback != null) {
                callback.callBack(code, null);
            }
        });
        return tv;
    }

    private LinearLayout.LayoutParams params(int topMarginDp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Every row is 50dp high, and topMarginDp becomes the gap above it; for example, 8dp is 24
        // px at density 3.0.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (topMarginDp * density);
        return lp;
    }
}
