package rs.dhb.manager.business.inboundOrder.viewmodel;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Adapts the network callback to the observer: successful responses go to
 * MInboundCategoryGoodsVM.emitGoodsTags. Errors, failures and permission denials use the shared
 * NetworkCallbackHelper handling.
 */
public final class InboundCategoryGoodsCallback implements NetworkCallback {
    public final ObservableEmitter observer;

    public InboundCategoryGoodsCallback(ObservableEmitter observer) {
        this.observer = observer;
    }

    @Override
    public void onError(int i, Object obj, Exception exc) {
        NetworkCallbackHelper.onError(this, i, obj, exc);
    }

    @Override
    public void networkFailure(int i, Object obj) {
        NetworkCallbackHelper.networkFailure(this, i, obj);
    }

    @Override
    public final void networkSuccess(int i, Object obj) {
        // The request code and the raw response are passed through unchanged. Parsing happens in
        // emitGoodsTags.
        MInboundCategoryGoodsVM.emitGoodsTags(this.observer, i, obj);
    }

    @Override
    public void permissionDenied(JSONObject jSONObject, int i, String str, String str2) {
        NetworkCallbackHelper.permissionDenied(this, jSONObject, i, str, str2);
    }
}
