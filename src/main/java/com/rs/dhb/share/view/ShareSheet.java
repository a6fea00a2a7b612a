/*
 * Gives the share dialogs their common pieces. It builds a white vertical column, sized text, an
 * evenly split row of targets and a grey cancel bar, and it places a dialog window full-width at
 * the bottom. Sharing goes through the share SDK with a listener that shows a toast for success,
 * failure or cancel. A web share needs a non-empty link; an image share and a save first turn a
 * laid-out view into a bitmap with render. Both shares need an Activity, which activityOf digs out
 * of possibly wrapped contexts.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import prefs.ToastUtils;

/**
 * What the share dialogs have in common: the dialog at the bottom of the screen, the row of share
 * targets, and the share itself (a web link, or a picture of a poster view, through the share
 * SDK; the SDK reports the outcome).
 */
final class ShareSheet {

    private ShareSheet() {
    }

    static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, cast to 23,
        // whereas a plain cast would give 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lays the dialog's content out at the bottom of the screen, full width.
     */
    static void placeAtBottom(Dialog dialog, View content, int windowAnim) {
        // The content is set before the window is adjusted; the width is forced to full screen and
        // the height wraps the content.
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Zero skips the call, keeping whatever animation the theme or an earlier
            // setWindowAnimations already gave the window.
            if (windowAnim != 0) {
                window.setWindowAnimations(windowAnim);
            }
        }
    }

    static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        return column;
    }

    static TextView text(Context context, CharSequence text, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * A row of targets; each label runs its action.
     */
    static LinearLayout targets(Context context, String[] labels, View.OnClickListener[] actions) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(context, 16);
        row.setPadding(0, pad, 0, pad);
        // Labels and actions are paired by index, so the actions array must be at least as long as
        // the labels array.
        for (int i = 0; i < labels.length; i++) {
            TextView target = text(context, labels[i], 14, Color.parseColor("#333333"));
            target.setGravity(Gravity.CENTER);
            target.setPadding(0, pad, 0, pad);
            target.setOnClickListener(actions[i]);
            // Zero width with weight 1 splits the row evenly; three targets each get a third of
            // the width.
            row.addView(target, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    static TextView cancel(final Dialog dialog) {
        Context context = dialog.getContext();
        TextView cancel = text(context, "取消", 16, Color.parseColor("#333333"));
        cancel.setGravity(Gravity.CENTER);
        int pad = dp(context, 14);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        cancel.setOnClickListener(v -> dialog.dismiss());
        return cancel;
    }

    static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; for an application or other
        // non-Activity base context it returns null, which stops both share methods.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static void shareWeb(Context context, SHARE_MEDIA media, String url, String title, String description, String thumbUrl) {
        Activity activity = activityOf(context);
        // A missing activity or a null or empty url shows a toast and stops; title and description
        // are passed on even when null.
        if (activity == null || url == null || url.length() == 0) {
            ToastUtils.showToast(context, "没有可分享的链接");
            return;
        }
        // Called right before every share, for both link and image shares.
        WeChatPayHelper.registerWeChat(activity);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (thumbUrl != null && thumbUrl.length() > 0) {
            web.setThumb(new UMImage(activity, thumbUrl));
        }
        new ShareAction(activity).withMedia(web).setPlatform(media).setCallback(listener(activity)).share();
    }

    static void shareImage(Context context, SHARE_MEDIA media, View poster) {
        Activity activity = activityOf(context);
        Bitmap bitmap = render(poster);
        // Unlike shareWeb, a missing activity or an unrendered poster returns without any toast.
        if (activity == null || bitmap == null) {
            return;
        }
        WeChatPayHelper.registerWeChat(activity);
        new ShareAction(activity).withMedia(new UMImage(activity, bitmap)).setPlatform(media)
                .setCallback(listener(activity)).share();
    }

    static void copyLink(Context context, String url) {
        if (url == null || url.length() == 0) {
            ToastUtils.showToast(context, "没有可复制的链接");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "share_url" is only the clip's label; the url itself is the clip text.
        clipboard.setPrimaryClip(ClipData.newPlainText("share_url", url));
        ToastUtils.showToast(context, "链接已复制");
    }

    /**
     * Saves the poster to the pictures of the device.
     */
    static void savePoster(Context context, View poster) {
        Bitmap bitmap = render(poster);
        if (bitmap == null) {
            return;
        }
        // Named after the current time in milliseconds; insertImage returns null on failure, which
        // selects the failure toast.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
        ToastUtils.showToast(context, uri != null ? "图片已保存" : "图片保存失败");
    }

    static Bitmap render(View view) {
        // A view that has not been laid out reports zero size, so render returns null and both
        // callers stop silently.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes first, so transparent parts of the view come out white in the bitmap
        // instead of transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static UMShareListener listener(final Context context) {
        // Shows one toast per outcome on the given context; onStart shows nothing.
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast(context, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast(context, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showToast(context, "分享已取消");
            }
        };
    }
}
