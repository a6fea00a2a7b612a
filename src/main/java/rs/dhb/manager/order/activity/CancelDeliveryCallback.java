/*
 * Dialog callback that sends a cancel-delivery request for the stored shipment, ignoring the
 * request code and using the dialog's result text as the reason.
 */
package rs.dhb.manager.order.activity;

import com.rs.dhb.base.callback.CodedCallback;

class CancelDeliveryCallback implements CodedCallback {
    final AdapterClickHandler clickHandler;
    final Object item;

    CancelDeliveryCallback(AdapterClickHandler clickHandler, Object item) {
        this.clickHandler = clickHandler;
        this.item = item;
    }

    @Override
    public void callBack(int requestCode, Object obj) {
        clickHandler.fragment.requestCancelDelivery(item.toString(), obj.toString());
    }
}
