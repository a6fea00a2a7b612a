/*
 * Connects a discount screen to a DiscountModel by turning three interface hooks into three
 * network requests, each made with the view cast to Activity and this presenter as the callback.
 * Replies are told apart by request id: 2012, 2011 and 2015 are each parsed into their own bean
 * class before reaching the view, and any other id is ignored. The view must be an Activity for
 * these casts to succeed.
 */
package com.rs.dhb.me.present.impl;

import android.app.Activity;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.bean.DiscountsAcceptBean;
import com.rs.dhb.me.bean.MeDiscountsBean;
import com.rs.dhb.me.bean.MeDiscountsCenterBean;
import com.rs.dhb.me.present.InvoicePresenterLifecycle;
import com.zenvidex.dhbplugin.json.JsonUtil;

import org.json.JSONObject;

import modelimpl.DiscountModelImpl;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import model.DiscountModel;

public class DiscountPresenter implements InvoicePresenterLifecycle, NetworkCallback {
    private DiscountModel model;
    private BaseView view;

    /**
     * The DiscountActivity is stored only as a BaseView, and every later request relies on it also
     * being an Activity.
     */
    public DiscountPresenter(DiscountActivity view) {
        model = new DiscountModelImpl();
        this.view = view;
    }

    @Override
    public void attachView() {
        // attachView starts the discount center request through the model.
        model.requestDiscountCenter((Activity) view, this);
    }

    @Override
    public void detachView() {
        // detachView starts the my-discounts request through the model.
        model.requestMyDiscounts((Activity) view, this);
    }

    @Override
    public void setPageState(int state) {
        // The state value is forwarded unchanged as the third argument of acceptDiscount.
        model.acceptDiscount((Activity) view, this, state);
    }

    @Override
    public void networkFailure(int id, Object o) {
        // Each parsed bean goes to view.onSuccess with its original id, so the view can tell the
        // three reply types apart; a null o would throw at toString.
        if (id == 2012) {
            MeDiscountsCenterBean returnData = JsonUtil.parseObject(o.toString(), MeDiscountsCenterBean.class);
            view.onSuccess(id, returnData);
        } else if (id == 2011) {
            MeDiscountsBean returnData = JsonUtil.parseObject(o.toString(), MeDiscountsBean.class);
            view.onSuccess(id, returnData);
        } else if (id == 2015) {
            DiscountsAcceptBean returnData = JsonUtil.parseObject(o.toString(), DiscountsAcceptBean.class);
            view.onSuccess(id, returnData);
        }
    }

    @Override
    public void networkSuccess(int id, Object o) {
        // This uses the same id-to-bean mapping as networkFailure but delivers the bean through
        // view.onFailure.
        if (id == 2012) {
            MeDiscountsCenterBean returnData = JsonUtil.parseObject(o.toString(), MeDiscountsCenterBean.class);
            view.onFailure(id, returnData);
        } else if (id == 2011) {
            MeDiscountsBean returnData = JsonUtil.parseObject(o.toString(), MeDiscountsBean.class);
            view.onFailure(id, returnData);
        } else if (id == 2015) {
            DiscountsAcceptBean returnData = JsonUtil.parseObject(o.toString(), DiscountsAcceptBean.class);
            view.onFailure(id, returnData);
        }
    }

    @Override
    public void onRequestException(int id, Object tag, Exception err) {
        // Exceptions and permission denials are both handed to NetworkCallbackHelper, with this
        // presenter as the callback.
        NetworkCallbackHelper.handleRequestException(DiscountPresenter.this, id, tag, err);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {

        NetworkCallbackHelper.handlePermissionDenied(DiscountPresenter.this, response, requestCode, code, message);
    }
}
