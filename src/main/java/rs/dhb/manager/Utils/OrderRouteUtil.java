/*
 * Routes order-related navigation and page launches for the manager screens. handleValetRoute
 * intercepts three paths and shows a notice dialog before navigating through RouteUtils, with a
 * per-key preference flag that lets the user turn the notice off. The remaining methods broadcast
 * a pay-page jump event or start the customer and screening activities for a result.
 */
package rs.dhb.manager.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import java.io.Serializable;
import java.util.Map;

import prefs.ActivityHelper;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.custom.activity.MCustomScreenningActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.view.DHBDialog;

public class OrderRouteUtil {

    /**
     * 下单线跳转
     *
     * @param context
     * @param path
     * @return
     */
    public static boolean handleValetRoute(Context context, String path) {
        // Both valet paths share the SP_ORDER_VALET flag, so turning the notice off for one also
        // skips it for the other.
        if (path.equals("/m/order/valet") || path.equals("/m/order/valet/return")) {
            showOnceDialog(context, path, "SP_ORDER_VALET", context.getString(R.string.string_offline_content));
            return true;
        } else if (path.equals("/m/order/mock")) {
            showOnceDialog(context, path, "SP_ORDER_VALET_ONLINE", context.getString(R.string.string_online_content));
            return true;
        }
        // False tells the caller that the path was not handled here.
        return false;
    }


    public static void jumpToPayMethodChoice(Activity homeActivity) {

        JumpMPayMethodChoiseActivityByClientEvent event = new JumpMPayMethodChoiseActivityByClientEvent();
        event.setType(1);
        OrderRouteUtil.sendJumpBroadcast(homeActivity, event);
        // The broadcast goes out before MHomeActivity is finished, with the given activity as the
        // sender.
        ActivityHelper.finishActivity(MHomeActivity.class.getCanonicalName());
    }


    public static void sendJumpBroadcast(Activity activity, JumpMPayMethodChoiseActivityByClientEvent event) {
        if (activity != null) {
            Intent intent = new Intent("broadcast_action_jump_manager_pay_page_by_client");
            // A null event still sends the broadcast, just without the KEY_JUMP_MPAY_PAGE_OBJECT
            // extra; a null activity sends nothing.
            if (event != null) {
                intent.putExtra("KEY_JUMP_MPAY_PAGE_OBJECT", event);
            }
            activity.sendBroadcast(intent);

        }
    }


    private static void showOnceDialog(final Context context, final String path, final String SP_KEY, String content) {
        // The dialog appears until the flag is true, and every branch ends by navigating to the
        // same path.
        if (!PrefsUtils.getBoolean(context.getApplicationContext(), SP_KEY)) {
            DHBDialog dialog = DialogFactory.showDialogWithButtons(context, new DHBDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                    dialog.dismiss();
                    RouteUtils.navigate(path, null);
                }

                @Override
                public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                    dialog.dismiss();
                    // Only the cancel button records the flag, so choosing it suppresses future
                    // notices while the confirm button leaves them on.
                    PrefsUtils.putBoolean(context.getApplicationContext(), SP_KEY, true);
                    RouteUtils.navigate(path, null);
                }
            }, content, context.getString(R.string.string_online_btn_r), context.getString(R.string.string_online_btn_l));
            dialog.show();
        } else {
            RouteUtils.navigate(path, null);
        }
    }

    /**
     * 打开客户页
     *
     * @param activity
     */
    public static void openCustomPage(Activity activity) {

        // Permission is refused only when client manager info exists and add_client is exactly F;
        // a missing client manager lets the page open.
        if (MHomeActivity.systemInfo.getClient_manager() != null
                && MHomeActivity.systemInfo.getClient_manager().getAdd_client().equals("F")) {
            ToastUtils.show(activity, "抱歉，您未开通该权限，无法操作！");
        } else {
            Intent intentClient = new Intent(activity, MCustomActivity.class);
            AppUtils.startActivityForResultWithAnim(intentClient, activity, 200);
        }


    }


    /**
     * 打开筛选页
     * @param activity
     * @param map
     */
    public static void openScreeningPage(Activity activity, Map<String, String> map) {
        Intent intentScreenning = new Intent(activity, MCustomScreenningActivity.class);
        if (map != null) {
            // The cast needs a Serializable map implementation such as HashMap; request code 100
            // tells this result apart from the customer page's 200.
            intentScreenning.putExtra("screen_map", (Serializable) map);
        }
        AppUtils.startActivityForResultWithAnim(intentScreenning, activity, 100);
    }

}
