/*
 * Shows a bottom sheet that shares the web link in the params map to WeChat friends or moments, or
 * copies it to the clipboard. onCreate builds a heading, a three-target row and a cancel bar
 * through ShareSheet and places them at the bottom with the stored window animation. Each of the
 * three actions dismisses the dialog.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享链接：微信好友 / 朋友圈 / 复制链接, for the link in the params ("share_url", with
 * "share_title", "share_content" and the thumbnail "share_img").
 */
public class ShareDialog extends Dialog {

    protected final Activity activity;
    protected final Map<String, String> params;
    private int windowAnim;

    public ShareDialog(Activity context, int theme, Activity activity, Map<String, String> params) {
        super(context, theme);
        // Shares run through this activity; when none is given, the activity passed as the
        // dialog's context is used instead.
        this.activity = activity != null ? activity : context;
        // A null map becomes empty, so every lookup returns null and ShareSheet shows its no-link
        // toast instead of failing.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    /**
     * Window animation of the dialog.
     */
    public void setWindowAnim(int windowAnim) {
        this.windowAnim = windowAnim;
        // The value is stored even without a window and is applied again in onCreate by
        // placeAtBottom, where 0 means keep the default.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(windowAnim);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = ShareSheet.column(getContext());
        TextView title = ShareSheet.text(getContext(), "分享到", 15, Color.parseColor("#666666"));
        title.setGravity(Gravity.CENTER);
        int pad = ShareSheet.dp(getContext(), 12);
        title.setPadding(0, pad, 0, 0);
        root.addView(title);
        root.addView(ShareSheet.targets(getContext(),
                new String[]{"微信好友", "朋友圈", "复制链接"},
                new View.OnClickListener[]{
                        v -> shareTo(SHARE_MEDIA.WEIXIN),
                        v -> shareTo(SHARE_MEDIA.WEIXIN_CIRCLE),
                        v -> {
                            ShareSheet.copyLink(getContext(), params.get("share_url"));
                            dismiss();
                        }}));
        root.addView(ShareSheet.cancel(this));
        ShareSheet.placeAtBottom(this, root, windowAnim);
    }

    private void shareTo(SHARE_MEDIA media) {
        // Dismisses first and then hands off; the share runs against the stored activity, not this
        // dialog.
        dismiss();
        ShareSheet.shareWeb(activity, media, params.get("share_url"), params.get("share_title"),
                params.get("share_content"), params.get("share_img"));
    }
}
