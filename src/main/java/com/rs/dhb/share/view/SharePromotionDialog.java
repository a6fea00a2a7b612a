package com.rs.dhb.share.view;

import android.content.Context;
import android.text.TextUtils;

import com.rs.dhb.home.model.ShareDataInfo;

/**
 * 分享促销活动 (dialogType 0: a promotion, 1: a combo of goods): a poster with the activity's
 * name, its time, what it saves and the QR code of its link.
 */
public class SharePromotionDialog extends PosterShareDialog {

    public SharePromotionDialog(Context context, ShareDataInfo info) {
        super(context, info);
    }

    @Override
    protected String[] posterLines() {
        String time = null;
        if (!TextUtils.isEmpty(info.startTime) || !TextUtils.isEmpty(info.endTime)) {
            time = "活动时间：" + (info.startTime == null ? "" : info.startTime) + " ~ " + (info.endTime == null ? "" : info.endTime);
        }
        String detail = null;
        if (info.dialogType == 1) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(info.count)) {
                sb.append("共").append(info.count).append(info.unit == null ? "" : info.unit).append("商品");
            }
            if (!TextUtils.isEmpty(info.promotion)) {
                sb.append(sb.length() > 0 ? "，" : "").append("立省").append(info.promotion);
            }
            detail = sb.toString();
        } else if (!TextUtils.isEmpty(info.price)) {
            detail = "活动价：" + info.price;
        }
        return new String[]{info.promotionName, time, detail};
    }
}
