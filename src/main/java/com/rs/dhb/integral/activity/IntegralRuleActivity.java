/*
 * Opens the points-rule web page, taking the URL from C.H5Url plus a fixed path and
 * AppUtils.extraStringOne as skey, and the title from a string resource.
 */
package com.rs.dhb.integral.activity;

import android.view.View;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.activity.BaseWebActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;

public class IntegralRuleActivity extends BaseWebActivity implements View.OnClickListener {

    @Override @Nullable
    protected String getWebUrl() {
        return C.H5Url+"/html/common/point_rules.html?a=getIntegralExplanation&skey="+ AppUtils.extraStringOne;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.integral_integral_rule);
    }
}
