/*
 * Builds a bottom-sheet dialog in code: three white 50dp rows on a grey background, with a 1dp gap
 * above the first two and an 8dp gap setting off the cancel row. The window is pinned to the
 * bottom at full width. The two choice rows carry their resource ids and the cancel row carries
 * none, and a single onClick tells them apart by id. setAnimStyle both keeps the style and applies
 * it, and its four aliases only delegate to it.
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
 * 选择图片来源：拍照 / 从相册选择 / 取消，shown at the bottom of the screen.
 * The callback gets the id of the tapped button (R.id.pic_choise_btn_xj camera,
 * R.id.pic_choise_btn_tk album); 取消 cancels the dialog.
 */
public class PictureChoiseDialog extends Dialog implements View.OnClickListener {

    private final CodedCallback callback;
    /**
     * 0 means none; onCreate applies a nonzero style again once the window is set up.
     */
    private int animStyle;

    public PictureChoiseDialog(Context context, int theme, CodedCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    /**
     * Window animation style of the dialog.
     */
    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animStyle);
        }
    }

    /**
     * Same as setAnimStyle.
     */
    public void setAnimation(int animStyle) {
        setAnimStyle(animStyle);
    }

    /**
     * Same as setAnimStyle.
     */
    public void applyAnimation(int animStyle) {
        setAnimStyle(animStyle);
    }

    /**
     * Same as setAnimStyle.
     */
    public void setWindowAnimation(int animStyle) {
        setAnimStyle(animStyle);
    }

    /**
     * Same as setAnimStyle.
     */
    public void applyWindowAnimation(int animStyle) {
        setAnimStyle(animStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(item(R.id.pic_choise_btn_xj, "拍照"), itemParams(1));
        root.addView(item(R.id.pic_choise_btn_tk, "从相册选择"), itemParams(1));
        root.addView(item(View.NO_ID, "取消"), itemParams(8));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
        }
    }

    private TextView item(int id, String text) {
        TextView tv = new TextView(getContext());
        // A new view's id is View.NO_ID, so leaving it unset marks the cancel row for onClick.
        if (id != View.NO_ID) {
            tv.setId(id);
        }
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(this);
        return tv;
    }

    private LinearLayout.LayoutParams itemParams(int topMarginDp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Sizes in dp become pixels: at density 3.0 a row is 150 px high and a 1dp margin is 3 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (topMarginDp * density);
        return lp;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == View.NO_ID) {
            // cancel(), unlike dismiss(), also fires any OnCancelListener, and the callback is not
            // called.
            cancel();
            return;
        }
        // The dialog is dismissed before the callback runs; the callback gets the tapped id and a
        // null second argument.
        dismiss();
        if (callback != null) {
            callback.callBack(v.getId(), null);
        }
    }
}
