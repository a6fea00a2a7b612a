package com.rs.dhb.tools.okhttp.response

/**
 * 云资金账户余额
 */
class CloudFundsAccountBalanceResp {
    var balance: String? = null

    /**
     * 是否可用余额支付（为 true 时支付方式里显示余额）
     */
    var isPay: Boolean? = null

    /**
     * 充值页面的路径（拼在 dhbfront-mobile-pay 地址后面）
     */
    var cash_recharge_url: String? = null

    var cloudAccount: CloudAccount? = null

    /**
     * 云资金账户，充值时带上它的 token
     */
    class CloudAccount {
        var alipay_cloud_cash_token: String? = null
    }
}
