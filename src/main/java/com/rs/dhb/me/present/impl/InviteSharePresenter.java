/*
 * Drives invite sharing for an InviteActivity. onResume fetches invite info through an
 * InviteModel, networkSuccess stores the parsed share info, and onStart2 and onPause share that
 * info as a web link through Umeng's ShareAction to WeChat and QQ. shareInfo is the shared state
 * between these paths, and networkSuccess must have set it before either share runs. shareListener
 * reports share progress with a dialog and toasts, onActivityResult2 forwards platform results,
 * and onDestroy releases the UMShareAPI instance.
 */
package com.rs.dhb.me.present.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.activity.InviteActivity;
import com.rs.dhb.me.bean.InviteBean;
import com.rs.dhb.me.present.ActivityPresenter;
import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;

import org.json.JSONObject;

import modelimpl.InviteModelImpl;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import model.InviteModel;

/**
 * 分享
 */

public class InviteSharePresenter implements ActivityPresenter ,NetworkCallback{
    private BaseView view;
    private ProgressDialog progressDialog;
    private InviteModel model;
    /**
     * networkSuccess sets this from the parsed InviteBean, and shareTo reads every field it shares
     * from it.
     */
    private InviteBean.InviteDataBean shareInfo;

    public InviteSharePresenter(InviteActivity view) {
        this.view = view;
        model = new InviteModelImpl();
        // The app is registered with WeChat at construction, before any share to the WEIXIN
        // platform.
        initWeChat();
    }

    private void initWeChat() {
        WeChatPayHelper.registerWeChat((Context) view);
    }

    @Override
    public void onStart2() {

        shareTo(SHARE_MEDIA.WEIXIN);
    }

    /**
     * A UMWeb is built from shareInfo's link, title, picture and subtitle, and the parameter picks
     * the platform: WEIXIN from onStart2, QQ from onPause.
     */
    private void shareTo(SHARE_MEDIA weixinCircle) {
        UMWeb web = new UMWeb(shareInfo.getShare_link());
        web.setTitle(shareInfo.getTitle());
        web.setThumb(new UMImage((Activity) view, shareInfo.getPicture()));
        web.setDescription(shareInfo.getSubtitle());

        // shareListener receives the start, result, error and cancel events for this share.
        new ShareAction((Activity) view).withMedia(web).setPlatform(weixinCircle)
                .setCallback(shareListener).share();

    }

    @Override
    public void onActivityResult2(BaseView view, int requestCode, int resultCode, Intent data) {
        // The platform result is forwarded to UMShareAPI so the share SDK can complete its
        // callback flow, using the view argument rather than the field as the Context.
        UMShareAPI.get((Context) view).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText((Activity) view, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The error toast appends the throwable's message to its text.
            Toast.makeText((Activity) view, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText((Activity) view, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onResume() {
        // Invite info is fetched again on every resume, and the reply replaces shareInfo in
        // networkSuccess.
        model.requestInviteInfo((Activity) view, this);

    }

    @Override
    public void onPause() {
        shareTo(SHARE_MEDIA.QQ);
    }

    @Override
    public void onDestroy() {
        // The UMShareAPI instance for this context is released when the activity is destroyed.
        UMShareAPI.get((Context) view).release();
    }

    @Override
    public void onRequestException(int id, Object tag, Exception err) {
        NetworkCallbackHelper.handleRequestException(InviteSharePresenter.this, id, tag, err);
    }

    @Override
    public void networkFailure(int id, Object o) {
        // The raw response object goes to view.onSuccess without parsing.
        view.onSuccess(id, o);
    }

    @Override
    public void networkSuccess(int id, Object o) {
        InviteBean inviteBean = JsonUtil.parseObject(o.toString(), InviteBean.class);
        // A reply that does not parse is reported as onSuccess with id 0 and null, and shareInfo
        // keeps its earlier value.
        if(inviteBean == null){
            view.onSuccess(0,null);
            return;
        }
        shareInfo = inviteBean.getData();
        // The parsed data is kept for sharing and is also passed to view.onFailure with the
        // request id.
        view.onFailure(id, shareInfo);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(InviteSharePresenter.this, response, requestCode, code, message);
    }
}
