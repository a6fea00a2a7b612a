/*
 * Loads invite reward details for a view. refresh asks an InviteRewardModel for the data, and both
 * network callbacks parse the reply as an InviteRewardBean and pass only its data part to the
 * view. The view must also be an Activity because refresh casts it before requesting.
 */
package com.rs.dhb.me.present.impl;

import android.app.Activity;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.bean.InviteRewardBean;
import com.rs.dhb.me.present.Refreshable;
import com.zenvidex.dhbplugin.json.JsonUtil;

import org.json.JSONObject;

import modelimpl.InviteRewardModelImpl;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import model.InviteRewardModel;

/**
 * 受邀详情
 */

public class InviteRewardPresenter  implements Refreshable,NetworkCallback{

    private BaseView view;
    private InviteRewardModel model;

    public InviteRewardPresenter(BaseView view) {
        this.view = view;
        model = new InviteRewardModelImpl();
    }

    @Override
    public void onRequestException(int id, Object tag, Exception err) {
        NetworkCallbackHelper.handleRequestException(InviteRewardPresenter.this, id, tag, err);
    }

    @Override
    public void refresh() {
        // This presenter is the callback, so the reply comes back through networkFailure or
        // networkSuccess below.
        model.requestInviteReward((Activity) view,this);
    }

    @Override
    public void networkFailure(int id, Object o) {
        // Only the bean's data part reaches the view, through onSuccess with the request id.
        InviteRewardBean rewardBean = JsonUtil.parseObject(o.toString(),InviteRewardBean.class);
        view.onSuccess(id, rewardBean.getData());
    }

    @Override
    public void networkSuccess(int id, Object o) {
        // The parse is the same as in networkFailure, but the data goes to view.onFailure.
        InviteRewardBean rewardBean = JsonUtil.parseObject(o.toString(),InviteRewardBean.class);
        view.onFailure(id,rewardBean.getData());
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {

        NetworkCallbackHelper.handlePermissionDenied(InviteRewardPresenter.this, response, requestCode, code, message);
    }
}
