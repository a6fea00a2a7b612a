/*
 * Builds a bottom-sheet poster from share data and offers three actions on it. onCreate stacks
 * these pieces into a scrollable white column: the title, a 200dp picture from a URL or a
 * resource, the subclass's non-empty posterLines(), and a 120dp QR code of qrLink with a caption.
 * It then adds a row of WeChat friends, moments and save targets plus a cancel bar, and places the
 * sheet at the bottom through ShareSheet. The poster column is kept in a field because sharing and
 * saving both render that exact view into a bitmap, which only yields an image after the view has
 * been laid out on screen.
 */
package com.rs.dhb.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rs.push.R;
import com.rs.dhb.home.model.ShareDataInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvidex.dhbplugin.sm.QrCodeUtils;

/**
 * A poster to share: title, picture, the subclass's lines and the QR code of the share link;
 * it can go to WeChat friends / moments as a picture or be saved.
 */
abstract class PosterShareDialog extends Dialog {

    protected final ShareDataInfo info;
    private LinearLayout poster;

    PosterShareDialog(Context context, ShareDataInfo info) {
        super(context, R.style.Translucent_NoTitle);
        // A null info is replaced by an empty one, so onCreate can read its fields directly; each
        // optional piece below then checks for emptiness and is left out when missing.
        this.info = info != null ? info : new ShareDataInfo();
    }

    /**
     * The lines between the picture and the QR code.
     */
    protected abstract String[] posterLines();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = ShareSheet.column(context);

        poster = ShareSheet.column(context);
        poster.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ShareSheet.dp(context, 16);
        poster.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(info.share_title)) {
            TextView title = ShareSheet.text(context, info.share_title, 17, Color.parseColor("#333333"));
            poster.addView(title);
        }
        // A URL takes priority over a resource id; a pictureRes of 0 means no resource, so with
        // neither set the picture is omitted entirely.
        if (!TextUtils.isEmpty(info.picture) || info.pictureRes != 0) {
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(info.picture)) {
                Glide.with(context).load(info.picture).into(picture);
            } else {
                picture.setImageResource(info.pictureRes);
            }
            int size = ShareSheet.dp(context, 200);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half the 16dp padding, i.e. 8dp, separates the picture from the title above it; the
            // QR code uses the same gap.
            lp.topMargin = pad / 2;
            poster.addView(picture, lp);
        }
        for (String line : posterLines()) {
            if (!TextUtils.isEmpty(line)) {
                poster.addView(ShareSheet.text(context, line, 14, Color.parseColor("#666666")));
            }
        }
        if (!TextUtils.isEmpty(info.qrLink)) {
            int qrSize = ShareSheet.dp(context, 120);
            Bitmap qr = QrCodeUtils.createQrBitmap(info.qrLink, qrSize, qrSize);
            // If QR generation yields null, both the code and its caption are skipped, so the
            // caption never appears without a code.
            if (qr != null) {
                ImageView qrView = new ImageView(context);
                qrView.setImageBitmap(qr);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(qrSize, qrSize);
                lp.topMargin = pad / 2;
                poster.addView(qrView, lp);
                poster.addView(ShareSheet.text(context, "长按识别二维码", 12, Color.parseColor("#999999")));
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(poster);
        // Zero height with weight 1 sizes the scroll view from the column's leftover space rather
        // than from the poster's own height.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        root.addView(ShareSheet.targets(context,
                new String[]{"微信好友", "朋友圈", "保存图片"},
                new View.OnClickListener[]{
                        v -> shareTo(SHARE_MEDIA.WEIXIN),
                        v -> shareTo(SHARE_MEDIA.WEIXIN_CIRCLE),
                        v -> ShareSheet.savePoster(getContext(), poster)}),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(ShareSheet.cancel(this));
        // Passing animation 0 tells placeAtBottom to set no window animation for poster dialogs.
        ShareSheet.placeAtBottom(this, root, 0);
    }

    private void shareTo(SHARE_MEDIA media) {
        // Renders and shares the poster before dismissing; if the poster has no size yet,
        // shareImage returns without sharing and the dialog still closes.
        ShareSheet.shareImage(getContext(), media, poster);
        dismiss();
    }
}
