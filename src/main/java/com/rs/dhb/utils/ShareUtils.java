/*
 * Shares a Bitmap to WeChat chat or WeChat Moments through Umeng's ShareAction after registering
 * with WeChat via WeChatPayHelper. Every share entry point is static and reports its outcome only
 * through one shared listener, which shows a long Toast for success, failure or cancel. The nested
 * holder creates the single instance lazily on the first getInstance call.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {

    /**
     * One listener serves every share. It is built in a static context and uses the application
     * context, so it keeps no reference to the Activity that started a share.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DhbApplication.getAppContext(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "取消了", Toast.LENGTH_LONG).show();

        }
    };

    public static ShareUtils getInstance(){
        return ShareUtils.InstanceHolder.getInstance();
    }

    private static class InstanceHolder {//单例模式  JVM 提供的同步
        private static final ShareUtils INSTANCE = new ShareUtils();

        static ShareUtils getInstance() {
            return INSTANCE;
        }
    }

    private void init() {//单例模式初始化
    }

    private ShareUtils() {
        init();
    }

    public static void shareToWeChatCircle(Context context, Bitmap pix) {
        // WeChat registration runs on every call, before the share action is built.
        WeChatPayHelper.registerWeChat(context);
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, context, pix);
    }

    public static void shareToWeChat(Context context, Bitmap pix) {
        WeChatPayHelper.registerWeChat(context);
        shareImage(SHARE_MEDIA.WEIXIN, context, pix);
    }

    /**
     * The context must be an Activity, because it is cast for ShareAction and any other Context
     * type throws ClassCastException. The call returns at once; the result arrives later only
     * through shareListener.
     */
    public static void shareImage(SHARE_MEDIA media, Context context, Bitmap pix) {
        UMImage image = new UMImage(context, pix);
        new ShareAction((Activity) context)
                .withMedia(image)
                .setPlatform(media)
                .setCallback(shareListener).share();
    }


}
