/*
 * Alert-dialog callback holding one shipment. Only request code 1 makes the fragment send the
 * confirm-receipt request for its ships id; every other code is ignored.
 */
package rs.dhb.manager.order.activity;

import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.order.model.OrderDetailResult;

class ReceiptConfirmCallback implements CodedCallback {
    final AdapterClickHandler clickHandler;
    final OrderDetailResult.OrderShipsList list;

    ReceiptConfirmCallback(AdapterClickHandler clickHandler, OrderDetailResult.OrderShipsList list) {
        this.clickHandler = clickHandler;
        this.list = list;
    }

    @Override
    public void callBack(int requestCode, Object obj) {
        if (requestCode == 1) {
            clickHandler.fragment.requestConfirmReceipt(list.getShips_id());
        }
    }
}
