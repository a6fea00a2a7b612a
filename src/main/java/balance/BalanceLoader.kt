package balance

import androidx.fragment.app.FragmentActivity
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.response.CloudFundsAccountBalanceResp

/**
 * 读取云资金账户余额，结果（或错误）在主线程交给 callback，随页面销毁取消
 */
object BalanceLoader {

    @JvmStatic
    fun load(activity: FragmentActivity?, callback: (CloudFundsAccountBalanceResp?, Throwable?) -> Unit) {
        if (activity == null) {
            return
        }
        ApiRegistry.paymentApi.getCloudFundsAccountBalance()
            .autoDisposeResponse(activity)
            .subscribe({ balance -> callback(balance, null) }, { error -> callback(null, error) })
    }
}
