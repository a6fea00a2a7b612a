/*
 * Handles the reply to a remark fetch. On success it reads data.remark from the JSON reply and
 * opens a RemarkDialog prefilled with it, using cancel and confirm labels from resources. The
 * adapter, flag, price id and group and child positions it carries are read later by
 * RemarkDialogHandler and RemarkSubmitCallback.
 */
package com.rs.dhb.base.adapter;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.view.RemarkDialog;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

class RemarkFetchCallback implements NetworkCallback {
    final CartNewAdapter adapter;
    /**
     * Passed through to RemarkDialogHandler, where true forces is_remark to "F".
     */
    final boolean flag;
    final String priceId;
    final int groupPos;
    final int childPos;

    RemarkFetchCallback(CartNewAdapter adapter, boolean flag, String priceId, int groupPos, int childPos) {
        this.adapter = adapter;
        this.flag = flag;
        this.priceId = priceId;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }

    @Override
    public void networkError(int reqId, Object data, Exception e) {
        NetworkCallbackHelper.handleError(this, reqId, data, e);
    }

    @Override
    public void networkFailure(int reqId, Object data) {
    }

    @Override
    public void networkSuccess(int reqId, Object data) {
        String remark;
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject d = jsonObject.getJSONObject("data");
            remark = d.getString("remark");
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without data.remark still opens the dialog, prefilled with null.
            remark = null;
        }
        RemarkDialog dialog = new RemarkDialog(CartNewAdapter.getAppContext(adapter), R.style.Translucent_NoTitle,
                AppUtils.appContext.getString(R.string.quxiao_yiv), AppUtils.appContext.getString(R.string.queding_mqj),
                remark, new RemarkDialogHandler(this));
        dialog.show();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
