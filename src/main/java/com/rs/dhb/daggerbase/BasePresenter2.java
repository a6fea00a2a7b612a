/*
 * Routes network callbacks for presenters. A success goes to the subclass's parseData. A failure
 * goes to onFailed, which by default shows a generic request-failed toast. Errors and permission
 * denials go to NetworkCallbackHelper, with this presenter as the callback. Subclasses implement
 * parseData and may override onFailed to change how failures are handled.
 */
package com.rs.dhb.daggerbase;

import com.hjq.toast.ToastUtils;
import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public abstract class BasePresenter2<T extends BaseView> implements NetworkCallback {


    /**
     * Public view the presenter reports to; nothing in this class assigns it, so code outside this
     * class has to set it.
     */
    public T mActivity;

    @Override
    public void onError(int requestCode, Object object, Exception e) {

        NetworkCallbackHelper.handleError(this, requestCode, object, e);

    }

    @Override
    public void networkFailure(int requestCode, Object object) {
        onFailed(requestCode, object);
    }

    @Override
    public void networkSuccess(int requestCode, Object object) {
        parseData(requestCode, object);
    }



    /**
     * 解析 json 数据
     */
    public abstract void parseData(int method, Object data);


    /**
     * 接口访问请求失败后提示错误
     */
    public void onFailed(int method, Object object) {
        ToastUtils.show(DhbApplication.getAppContext().getString(R.string.request_fail));
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {

        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
