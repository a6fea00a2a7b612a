/*
 * Opens the live-show app through an implicit intent carrying the login name and an skey value.
 * When no installed app that handles the intent has a signature matching this app's, it offers to
 * download the app instead.
 */
package rs.dhb.manager.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.view.DHBDownloadDialog;

import java.util.List;

import prefs.PrefsUtils;

import rs.dhb.manager.view.DHBDialog;

/**
 * <p/>
 * 直播入口工具
 */
public class LiveShowUtil {


    /**
     * 启动直播
     *
     * @param context
     */
    public static void launchLiveShow(final Context context) {

        String loginName = PrefsUtils.getValue(context, "login_name");

        Intent viewIntent = new Intent("dhb_live_show", Uri.parse("dhb://live_show/launch?user_name=" + loginName + "&skey=" +AppUtils.extraStringTwo));

        PackageManager pm = context.getPackageManager();
        // The query returns every activity that matches the action and URI.
        List<ResolveInfo> info = pm.queryIntentActivities(viewIntent, 0);
        String livePackage = null;
        for (ResolveInfo resolveInfo : info) {
            // Only packages whose signatures match this app's are accepted; if several match, the
            // last one in the list wins.
            if (pm.checkSignatures(context.getPackageName(), resolveInfo.activityInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
                livePackage = resolveInfo.activityInfo.packageName;
            }
        }
        // With no match, even when another app handles the intent, the install prompt appears
        // instead of a launch.
        if (livePackage == null) {
            DHBDialog binaryDialog = DialogFactory.showDialogWithButtons(context, new DHBDialog.ButtonClickListener() {
                @Override
                public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                    // Confirming opens a download dialog for the installer and closes the prompt.
                    DHBDownloadDialog dialog1 = new DHBDownloadDialog(context, "https://downloads.example/app/live_show.apk", R.style.Translucent_NoTitle);
                    dialog1.show();
                    dialog.dismiss();
                }
            }, "您还没有安装【示例直播】APP，是否安装？", "安装", "取消");
            binaryDialog.show();
            return;
        }
        // Pinning the package keeps the intent from resolving to a non-matching app.
        viewIntent.setPackage(livePackage);
        context.startActivity(viewIntent);
    }


}
