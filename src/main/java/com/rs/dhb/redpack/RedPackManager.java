/*
 * Shows one AlertDialog at a time for the red-pack flow and keeps it in a single field, so each
 * later show, or a release, closes the earlier dialog first. Each dialog-building method first
 * checks that the activity exists and is not finishing. The remaining public methods forward to
 * showReceiveSuccess or showFollowDialog. All callers reach one eagerly created static instance.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * 订单红包的提示框：有红包可领、领取成功、需先关注公众号。One dialog at a time; release() closes
 * the one showing (when its screen goes away).
 */
public class RedPackManager {

    private static final RedPackManager INSTANCE = new RedPackManager();

    /**
     * The dialog last shown, or null after release. It is shared by all callers through the single
     * instance.
     */
    private Dialog dialog;

    private RedPackManager() {
    }

    public static RedPackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 有红包可领：领取 goes the same way as tapping the red pack icon.
     */
    public void showRedPack(final View redPack, final Activity activity, final String orderNum) {
        if (!canShow(activity)) {
            return;
        }
        // A null redPack view is allowed and is simply not touched.
        if (redPack != null) {
            redPack.setVisibility(View.VISIBLE);
        }
        // 领取 builds a new RedPackClickListener and calls it directly, so it follows the same path
        // as tapping the icon, including the release() that drops this dialog.
        show(new AlertDialog.Builder(activity)
                .setTitle("订单红包")
                .setMessage("订单 " + orderNum + " 获得一个红包，是否领取？")
                .setPositiveButton("领取", (d, which) ->
                        new RedPackClickListener(activity, orderNum, redPack).onClick(redPack))
                .setNegativeButton("稍后", null)
                .create());
    }

    /**
     * 领取成功
     */
    public void showReceiveSuccess(View anchor, Activity activity, String nickname, String orderNum) {
        if (!canShow(activity)) {
            return;
        }
        // A null orderNum appears as an empty string in the message.
        show(new AlertDialog.Builder(activity)
                .setTitle("领取成功")
                .setMessage(nickname + "，订单 " + (orderNum == null ? "" : orderNum) + " 的红包已领取，请到微信查收")
                .setPositiveButton("知道了", null)
                .create());
    }

    /**
     * Same as showReceiveSuccess.
     */
    public void showRedPackResult(View anchor, Activity activity, String nickname, String orderNum) {
        showReceiveSuccess(anchor, activity, nickname, orderNum);
    }

    /**
     * 未关注公众号：先关注再领取
     */
    public void showFollowDialog(Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        show(new AlertDialog.Builder(activity)
                .setTitle("领取红包")
                .setMessage("请先在微信中关注公众号，再领取红包")
                .setPositiveButton("知道了", null)
                .create());
    }

    /**
     * Same as showFollowDialog.
     */
    public void showFollowPrompt(Activity activity) {
        showFollowDialog(activity);
    }

    /**
     * Same as showFollowDialog.
     */
    public void handleNotFollowed(Activity activity) {
        showFollowDialog(activity);
    }

    /**
     * Closes the dialog showing, if any.
     */
    public void release() {
        // dismiss() is only tried on a dialog that is showing. Any exception it throws is caught,
        // so the field is still cleared below.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    private boolean canShow(Activity activity) {
        // A finishing activity is refused, because showing a dialog on a window that is going away
        // can fail.
        return activity != null && !activity.isFinishing();
    }

    private void show(Dialog d) {
        // Closing the old dialog before storing the new one keeps at most one dialog from this
        // class on screen.
        release();
        dialog = d;
        dialog.show();
    }
}
