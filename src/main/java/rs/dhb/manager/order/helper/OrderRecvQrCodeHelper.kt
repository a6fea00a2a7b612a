/*
 * Shows the receipt QR code for an order that was shipped through the mini program, and otherwise
 * runs the caller's call. It picks the manager or client endpoints from the login type and first
 * fetches the mini-shipping flags. The QR-code request is subscribed only when checkMiniShipping
 * returns it. Its result either builds a confirmation popup or launches the WeChat mini program. A
 * loading dialog is shown before the chain starts and closed in doFinally, and errors are only
 * toasted.
 */
package rs.dhb.manager.order.helper

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.pay.wechat.WeChatPayHelper
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.autoDispose
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.GetRecvQrCode
import com.rs.dhb.tools.okhttp.response.IsMiniAppRecvOrder
import com.rs.dhb.tools.okhttp.subscribeOnMain
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.view.OrderConfirmRecvPopup

class OrderRecvQrCodeHelper {
    companion object {
        /**
         * 小程序发货的订单获取收货二维码，否则直接回调 call
         */
        @JvmStatic
        fun showRecvQrCode(context: Context, provider: LifecycleOwner, orderId: String?, shipsId: String?, call: () -> Unit) {
            // With a missing id, call runs at once, and no dialog or request is made.
            if (orderId.isNullOrEmpty() || shipsId.isNullOrEmpty()) return call.invoke()
            val isManagerApp = ConfigHelper.isManngerLogin()
            val miniShips = convertResponse(
                if (isManagerApp)
                    ApiRegistry.orderApi.getManagerMiniShips(orderId, shipsId)
                else
                    ApiRegistry.orderApi.getClientMiniShips(orderId, shipsId)
            )
            val recvQrCode = convertResponse(
                if (isManagerApp)
                    ApiRegistry.orderApi.getManagerMiniReceiveInfo(orderId)
                else
                    ApiRegistry.orderApi.getClientMiniReceiveInfo(orderId)
            ).doOnNext { onRecvQrCodeLoaded(isManagerApp, context, it) }
            LoadingDialog.showDialog(context, "加载中...")
            miniShips.flatMap { miniResp ->
                recvQrCode.checkMiniShipping(call, miniResp)
            }.subscribeOnMain().doFinally { dismissLoading() }.autoDispose(provider).subscribe(::onRecvSuccess, ::onRecvError)
        }

        /**
         * Only the first entry's share_params are used, for the nickname and the mini-program
         * target; an empty list does nothing in either branch.
         */
        private fun onRecvQrCodeLoaded(isManagerApp: Boolean, context: Context, resp: List<GetRecvQrCode>) {
            val userNumber = resp.firstOrNull()?.share_params?.nickname
            if (isManagerApp) {
                if (resp.isNotEmpty()) OrderConfirmRecvPopup(context, userNumber.orEmpty(), resp).buildPopup()
            } else {
                //直接拉起微信小程序
                resp.firstOrNull()?.let { WeChatPayHelper.launchMiniProgram(it.share_params?.user_name, it.share_path) }
            }
        }

        private fun Observable<List<GetRecvQrCode>>.checkMiniShipping(call: () -> Unit, resp: IsMiniAppRecvOrder): Observable<out Any> {
            // Both flags must be exactly "T"; for example is_mini_shipping "T" with
            // sync_mini_shipping "F" runs call and skips the QR code.
            return if (resp.is_mini_shipping == "T" && resp.sync_mini_shipping == "T") {
                this
            } else {
                call.invoke()
                // A placeholder emission lets the chain complete normally, so doFinally still
                // closes the loading dialog.
                Observable.just(BaseResponse<Any>())
            }
        }

        /**
         * Results are consumed in doOnNext or through call, so success needs no handling.
         */
        private fun onRecvSuccess(obj: Any?) {
        }

        private fun onRecvError(e: Throwable) {
            ErrorToaster.showErrorMessage(e)
        }

        private fun dismissLoading() {
            LoadingDialog.closeDialog()
        }
    }
}
