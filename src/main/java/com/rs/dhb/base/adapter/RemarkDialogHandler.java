/*
 * Handles the remark dialog's buttons: cancel just closes it, and confirm sends the entered remark
 * to be saved with CartNewAdapter.saveRemark, then hands the dialog and action parameters to a
 * RemarkSubmitCallback.
 */
package com.rs.dhb.base.adapter;

import android.app.Dialog;

import com.rs.dhb.view.RemarkDialog;

import java.util.HashMap;
import java.util.Map;

import util.StringUtils;

class RemarkDialogHandler implements RemarkDialog.RemarkDialogListener {
    final RemarkFetchCallback fetchCallback;

    RemarkDialogHandler(RemarkFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog, String remark) {
        // is_remark is "T" only when the remark is non-empty and the fetch callback's flag is
        // false; in every other case it is "F".
        boolean flag = !StringUtils.isEmpty(remark) && !fetchCallback.flag;
        Map<String, String> params = new HashMap<>();
        params.put("is_remark", flag ? "T" : "F");
        params.put("priceId", fetchCallback.priceId);

        CartNewAdapter.saveRemark(fetchCallback.adapter, fetchCallback.priceId, remark,
                new RemarkSubmitCallback(this, params, dialog));
    }
}
