/*
 * Adds a floating video button to the goods detail root layout; the button is built once in code
 * and reused. showMiniProgramVideo is the single entry point: the first call creates the button,
 * and every call sets its label, shows it and replaces its click action. A tap asks
 * WeChatPayHelper to open the mini program and shows a toast when that call returns false.
 */
package com.rs.dhb.goods.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.pay.wechat.WeChatPayHelper;

import prefs.ToastUtils;

/**
 * The goods detail's bottom bar extras: when the goods has a video in the company's WeChat mini
 * program, a "看视频" button above the bar opens it there.
 */
public class BottomBarHelper {

    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final View backBtn;
    private final LinearLayout btnLayout;
    /**
     * Created by the first showMiniProgramVideo that gets past the checks, then kept, so repeated
     * calls never add a second button.
     */
    private TextView videoBtn;

    public BottomBarHelper(Activity activity, RelativeLayout rootLayout, View backBtn, LinearLayout btnLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.backBtn = backBtn;
        this.btnLayout = btnLayout;
    }

    /**
     * Shows the video button; it opens path of the mini program userName.
     */
    public void showMiniProgramVideo(final String userName, final String path, String videoMark,
                                     String videoThumb, String goodsPic) {
        // Without a root to add to or a mini program user name, nothing happens, and an existing
        // button keeps its earlier state.
        if (rootLayout == null || TextUtils.isEmpty(userName)) {
            return;
        }
        if (videoBtn == null) {
            // Sizes are dp values scaled by density: at density 3, the padding is 30 px across and
            // 15 px vertically, and the corner radius is 48 px.
            float density = activity.getResources().getDisplayMetrics().density;
            videoBtn = new TextView(activity);
            videoBtn.setTextColor(Color.WHITE);
            videoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            videoBtn.setGravity(Gravity.CENTER);
            int pad = (int) (10 * density);
            videoBtn.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#99000000"));
            bg.setCornerRadius(16 * density);
            videoBtn.setBackground(bg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            // RelativeLayout rules refer to views by id, so the button is placed above the action
            // bar only when that bar has an id; otherwise it goes to the bottom of the root.
            if (btnLayout != null && btnLayout.getId() != View.NO_ID) {
                lp.addRule(RelativeLayout.ABOVE, btnLayout.getId());
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            lp.setMargins(0, 0, (int) (12 * density), (int) (12 * density));
            rootLayout.addView(videoBtn, lp);
        }
        // A blank videoMark falls back to the default label.
        videoBtn.setText(TextUtils.isEmpty(videoMark) ? "看视频" : videoMark);
        videoBtn.setVisibility(View.VISIBLE);
        // The listener is replaced on every call, so a tap uses the latest userName and path.
        videoBtn.setOnClickListener(v -> {
            if (!WeChatPayHelper.launchMiniProgram(userName, path)) {
                ToastUtils.showToast(activity, "请先安装微信");
            }
        });
    }
}
