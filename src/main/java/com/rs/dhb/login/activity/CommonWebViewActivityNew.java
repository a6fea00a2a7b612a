/*
 * Same web page launcher as CommonWebViewActivity, but it appends only from=android and never
 * company_id.
 */
package com.rs.dhb.login.activity;

import android.app.Activity;
import android.content.Intent;

public class CommonWebViewActivityNew extends RegistH5Activity {


    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, CommonWebViewActivityNew.class);
        intent.putExtra("webViewUrl", url);
        activity.startActivity(intent);
    }

    @Override
    public String getH5Url() {
        String url = getIntent().getStringExtra("webViewUrl");
        // page.html becomes page.html?&from=android; a missing extra makes contains throw, the
        // exception is printed and null is returned.
        try {
            if (!url.contains("?")) {
                url = url + "?";
            }
            if (!url.contains("from")) {
                url = url + "&from=android";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
