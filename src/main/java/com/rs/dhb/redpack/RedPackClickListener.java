/*
 * Click handler that starts WeChat authorisation for one order's red pack. The click itself only
 * stores state and sends the request.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.view.View;

import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.rs.dhb.wxapi.WXEntryActivity;

import prefs.PrefsUtils;

/**
 * 点击红包：记下订单号("rule.ordernumber")，再向微信申请授权；授权的 code 回到 WXEntryActivity，
 * 由它领取这张订单的红包（请求 414）。
 */
public class RedPackClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String orderNum;
    private final View redPack;

    public RedPackClickListener(Activity activity, String orderNum, View redPack) {
        this.activity = activity;
        this.orderNum = orderNum;
        this.redPack = redPack;
    }

    @Override
    public void onClick(View v) {
        // A null activity makes the click do nothing, before anything is stored.
        if (activity == null) {
            return;
        }
        PrefsUtils.putString(activity.getApplicationContext(), "rule.ordernumber", orderNum);
        // neither login nor bind: the code WeChat returns is for the red pack
        WXEntryActivity.setLoginMode(activity, false);
        WXEntryActivity.setBindMode(activity, false);
        // Closes RedPackManager's current dialog before WeChat comes to the front. That dialog may
        // be the prompt whose 领取 button ran this same method.
        RedPackManager.getInstance().release();
        WeChatPayHelper.registerWeChat(activity.getApplicationContext());
        WeChatPayHelper.sendLoginAuth(activity);
    }
}
