/*
 * Opens a web page whose URL comes from the webViewUrl extra, adding from and company_id query
 * parameters when they are absent.
 */
package com.rs.dhb.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.config.ConfigHelper;

public class CommonWebViewActivity extends RegistH5Activity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("webViewUrl", url);
        activity.startActivity(intent);
    }

    @Override
    public String getH5Url() {
        String url = getIntent().getStringExtra("webViewUrl");
        // The checks are plain substring tests: page.html becomes
        // page.html?&from=android&company_id=<id>, and a URL containing from anywhere gets no from
        // parameter. A null extra throws inside the try, so null is returned.
        try {
            if (!url.contains("?")) {
                url = url + "?";
            }
            if (!url.contains("from")) {
                url = url + "&from=android";
            }
            if (!url.contains("company_id")) {
                url = url + "&company_id=" + ConfigHelper.getSystemCompanyId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
