/*
 * Handles clicks on rows of the card list in DistinguishReceiptActivity. A click on a non-null
 * item opens a two-button dialog, and the negative button starts deletion through the activity.
 * removeCard stores the row position in activity.selectedIndex before asking for the delete,
 * because the activity's flag-811 response handler later removes the row at that index.
 */
package com.rs.dhb.pay.activity;

import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.pay.model.DistinguishCardListResult;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

class CardItemCallback implements AdapterEventCallback {
    final DistinguishReceiptActivity activity;

    CardItemCallback(DistinguishReceiptActivity activity) {
        this.activity = activity;
    }

    /**
     * The order matters: selectedIndex must be set before deleteWhitelist, since the delete
     * response removes the adapter row at that index.
     */
    void removeCard(int position, DistinguishCardListResult.DataBean.ListBean ct){
        activity.selectedIndex = position;
        activity.deleteWhitelist(ct.getWl_id());
    }

    @Override
    public void valueChange(int tag, Object bao) {

    }

    @Override
    public void adapterViewClicked(final int position, View view, final Object item) {
        // Null items open no dialog.
        if (item != null) {
            DHBDialog dialog = DialogFactory.showDialogWithButtons(activity, new DHBDialog.ButtonClickListener() {
                @Override
                public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                    dialog.dismiss();
                    removeCard(position, (DistinguishCardListResult.DataBean.ListBean) item);
                }

                @Override
                public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                    dialog.dismiss();
                }
            }, activity.getString(R.string.string_delete_tx)
                    , activity.getString(R.string.string_delete_tx_btn1)
                    , activity.getString(R.string.string_delete_tx_btn2));

            dialog.show();
        }
    }
}
