package rs.dhb.manager.business.inboundOrder.viewmodel;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Adapts the network callback to the observer: successful responses go to
 * MInboundGoodsSearchVM.emitSearchResult. Errors, failures and permission denials fall back to the
 * shared NetworkCallbackHelper handling.
 */
public final class InboundGoodsSearchCallback implements NetworkCallback {
    public final ObservableEmitter observer;

    public InboundGoodsSearchCallback(ObservableEmitter observer) {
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
        MInboundGoodsSearchVM.emitSearchResult(this.observer, i, obj);
    }

    @Override
    public void permissionDenied(JSONObject jSONObject, int i, String str, String str2) {
        NetworkCallbackHelper.permissionDenied(this, jSONObject, i, str, str2);
    }
}
