/*
 * Opens the qualifications H5 page for the current session, building its address from the H5 base
 * URL and the session key.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;

import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;

/**
 * 我的资质：the client's qualifications page (H5), opened without extras.
 */
public class MyQualificationActivity extends CommonX5ClientWebViewActivity {

    @Override
    public boolean checkIntent(Intent intent) {
        // Any intent is accepted, including one with no extras.
        return true;
    }

    @Override
    public String resolveUrl(String url) {
        // A URL that is passed in takes precedence; only when it is null is the default
        // qualification page built.
        if (url != null) {
            return url;
        }
        return C.H5Url + "/mobile-index/my/qualification?platform=android&skey=" + AppUtils.extraStringOne;
    }
}
