package com.rs.dhb.share.view;

import android.content.Context;

import com.rs.dhb.home.model.ShareDataInfo;

/**
 * 分享商城：a poster of the store (name, logo, QR code of the store's link).
 */
public class ShareStoreDialog extends PosterShareDialog {

    public ShareStoreDialog(Context context, ShareDataInfo info) {
        super(context, info);
    }

    @Override
    protected String[] posterLines() {
        return new String[]{"扫码进入商城订货"};
    }
}
