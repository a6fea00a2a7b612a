/*
 * Dialog callback that cancels the stored shipment through the fragment, passing item's text as
 * the ships id and the dialog result as the reason, whatever the request code.
 */
package rs.dhb.manager.order.activity;

import com.rs.dhb.base.callback.CodedCallback;

class CancelShipCallback implements CodedCallback {
    final AdapterClickHandler clickHandler;
    final Object item;

    CancelShipCallback(AdapterClickHandler clickHandler, Object item) {
        this.clickHandler = clickHandler;
        this.item = item;
    }

    @Override
    public void callBack(int requestCode, Object obj) {
        clickHandler.fragment.cancelShip(item.toString(), obj.toString());
    }
}
