/*
 * Routes clicks from the shipment list adapter of MOutStoreFragment to dialogs, an H5 page, or
 * events dispatched through the hosting MOrderDetailActivity's resultCallback, chosen by the
 * callback type. Cancel actions open an input dialog whose callback later calls back into the
 * fragment's cancel requests. Receipt confirmation passes through a QR-code step and an alert
 * dialog before the fragment posts it. The handler reads the fragment's orderId, type and
 * attachments, so those must be set before clicks arrive.
 */
package rs.dhb.manager.order.activity;

import android.text.TextUtils;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.view.InputDialog;
import com.rs.dhb.view.CommonAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import rs.dhb.manager.order.helper.OrderRecvQrCodeHelper;

class AdapterClickHandler implements AdapterEventCallback {
    /**
     * Owning fragment; the dialog callbacks reach its request methods through this field.
     */
    final MOutStoreFragment fragment;

    AdapterClickHandler(MOutStoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds the confirm-receipt alert, where ReceiptConfirmCallback turns a positive answer into
     * requestConfirmReceipt for this shipment. Returns null to fit the lambda handed to the
     * QR-code helper.
     */
    private Unit showConfirmReceiptDialog(OrderDetailResult.OrderShipsList list) {
        new CommonAlertDialog(fragment.getContext(), R.style.MyDialog,
                new ReceiptConfirmCallback(this, list), fragment.getString(R.string.querenshouhuo_vch),
                fragment.getString(R.string.querenshou_qos), null, true).show();
        return null;
    }

    @Override
    public void adapterViewClicked(int callbackType, View v, Object obj) {
        // Assumes the fragment is attached to an MOrderDetailActivity; otherwise this cast or the
        // later resultCallback access fails.
        MOrderDetailActivity parent = (MOrderDetailActivity) fragment.getActivity();
        // A null payload always means a status refresh with no goods list, whatever the callback
        // type.
        if (obj == null) {
            parent.resultCallback.dispatchEvent(MOutStoreFragment.REQUEST_SHIP_STATUS, fragment.type, new Object[]{fragment.orderId, null});
            return;
        }
        switch (callbackType) {
            // Cancel-ship: the prompt asks for a reason of at least four characters, and
            // CancelShipCallback later sends obj.toString() as the ships id together with the
            // entered text.
            case 100:
                final InputDialog inputDialog = new InputDialog(fragment.getContext(), R.style.MyDialog,
                        "取消出库", "请填写撤销原因，不少于4个字。", new CancelShipCallback(this, obj), 0, true);
                inputDialog.show();

                break;
            case 101:
                final InputDialog inputDialogForDelivery = new InputDialog(fragment.getContext(), R.style.MyDialog,
                        "取消发货", "请填写取消原因，不少于4个字。", new CancelDeliveryCallback(this, obj), 0, true);
                inputDialogForDelivery.show();

                break;
            case 200:
                OrderDetailResult.OrderShipsList currentItem = (OrderDetailResult.OrderShipsList) obj;
                // Only the exact logistics code "sjps" opens the driver-delivery H5 page keyed by
                // the ships id; any other code dispatches the item itself.
                if ("sjps".equals(currentItem.getLogistics_code())) {

                    String shipText = currentItem.getShips_id();
                    CommonX5ManagerWebViewActivity.openUrl(parent, com.rs.dhb.config.DebugConfig
                                    .url(C.H5Url + "/mobile-index/driverDelivery/detail?ships_id=" + shipText),
                            null, null, null, Boolean.TRUE);

                } else {
                    parent.resultCallback.dispatchEvent(MOutStoreFragment.REQUEST_SHIP_ITEM, fragment.type, obj);
                }
                break;

            case 300:
                // Forwards event code 3001 directly with the raw payload.
                parent.resultCallback.dispatchEvent(3001, fragment.type, obj);
                break;
            case 301:
                OrderDetailResult.OrderShipsList item = (OrderDetailResult.OrderShipsList) obj;
                // Only the exact value "T" routes to the partial-receipt screen with the order and
                // ships ids. Null, empty or any other value shows the receive QR code, whose
                // completion opens the confirm-receipt dialog.
                if (!TextUtils.isEmpty(item.getPartial_receipt_goods_feature_opened())
                        && "T".equals(item.getPartial_receipt_goods_feature_opened())) {
                    parent.resultCallback.dispatchEvent(MOutStoreFragment.REQUEST_SHIP_EXTRA, fragment.type, new String[]{fragment.orderId, item.getShips_id()});
                } else {
                    OrderRecvQrCodeHelper.showRecvQrCode(fragment.getActivity(),
                            fragment, item.getOrders_id(), item.getShips_id(),
                            () -> showConfirmReceiptDialog(item)
                    );
                }

                break;
            case 400:
                // Ignored until the attachments map has loaded. "exs" is added only when this
                // shipment has an attachment list, and the event is dispatched with type 0 rather
                // than the fragment's type.
                if (fragment.attachments != null) {
                    OrderDetailResult.OrderShipsList shipsList = (OrderDetailResult.OrderShipsList) obj;
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", shipsList.getShips_id());
                    data.put("status", shipsList.getStatus());
                    if (fragment.attachments.get(shipsList.getShips_id()) != null) {
                        data.put("exs", Objects.requireNonNull
                                (fragment.attachments.get(shipsList.getShips_id())));
                    }
                    parent.resultCallback.dispatchEvent(MOutStoreFragment.REQUEST_SHIP_SAVE, 0, data);
                }
                break;
            case 0:
                // Only the pending row passes a goods list; a shipment at position 0 passes its
                // ships id and goes on to default.
                if (obj instanceof List) {
                    List dhsList = (List) obj;
                    parent.resultCallback.dispatchEvent(MOutStoreFragment.REQUEST_SHIP_STATUS, fragment.type, new Object[]{fragment.orderId, dhsList});
                    break;
                }
            default:
                // Treats the payload's text as a ships id and asks for its attachments; for
                // example, a payload "123" dispatches [orderId, "123"].
                String shipId = obj.toString();
                parent.resultCallback.dispatchEvent(MOutStoreFragment.REQUEST_SHIP_ATTACHMENT, fragment.type, new String[]{fragment.orderId, shipId});
        }

    }

    /**
     * No-op: value changes from the adapter are not used.
     */
    @Override
    public void valueChange(int type, Object value) {

    }
}
