/*
 * Bridges one network request to an RxJava emitter for the inbound category-goods view model. A
 * successful response goes, with its request code and the stored emitter, to
 * MInboundCategoryGoodsVM.emitGoodsTags. Errors, network failures and permission denials go to
 * NetworkCallbackHelper with this callback as the source, so the emitter is used only on success.
 */
package rs.dhb.manager.business.inboundOrder.viewmodel;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public final class InboundCategoryGoodsCallback implements NetworkCallback {
    public final ObservableEmitter observer;

    public InboundCategoryGoodsCallback(ObservableEmitter observer) {
        this.observer = observer;
    }

    @Override
    public void onError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.onError(this, requestCode, data, e);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        NetworkCallbackHelper.networkFailure(this, requestCode, result);
    }

    @Override
    public final void networkSuccess(int requestCode, Object result) {
        MInboundCategoryGoodsVM.emitGoodsTags(this.observer, requestCode, result);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
