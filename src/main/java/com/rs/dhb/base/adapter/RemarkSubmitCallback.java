/*
 * Handles the reply to saving a remark. On success it sends the saved parameters and the row's
 * group and child positions to the adapter's action listener, then closes the dialog. Errors and
 * permission denials go to NetworkCallbackHelper.
 */
package com.rs.dhb.base.adapter;

import android.app.Dialog;

import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

class RemarkSubmitCallback implements NetworkCallback {
    final RemarkDialogHandler handler;
    final Map params;
    final Dialog dialog;

    RemarkSubmitCallback(RemarkDialogHandler handler, Map params, Dialog dialog) {
        this.handler = handler;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void networkError(int reqId, Object data, Exception e) {
        NetworkCallbackHelper.handleError(this, reqId, data, e);
    }

    /**
     * A failed save leaves the dialog open and does not report the action.
     */
    @Override
    public void networkFailure(int reqId, Object data) {
    }

    @Override
    public void networkSuccess(int reqId, Object data) {
        // is_remark and priceId from the confirm step reach the listener with the positions
        // captured at fetch time.
        CartNewAdapter.getActionListener(handler.fetchCallback.adapter).onGoodsAction(
                handler.fetchCallback.groupPos, handler.fetchCallback.childPos, params, null);
        dialog.dismiss();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
