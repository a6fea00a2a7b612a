package com.rs.dhb.share.view;

import android.app.Activity;

import java.util.Map;

/**
 * 分享本应用（关于页）：the same link sharing as ShareDialog.
 */
public class ShareDHBDialog extends ShareDialog {

    public ShareDHBDialog(Activity context, int theme, Activity activity, Map<String, String> params) {
        super(context, theme, activity, params);
    }

    /**
     * Same as setWindowAnim.
     */
    public void setAnimation(int windowAnim) {
        setWindowAnim(windowAnim);
    }
}
