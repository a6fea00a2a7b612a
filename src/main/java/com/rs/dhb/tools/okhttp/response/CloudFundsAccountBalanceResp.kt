package com.rs.dhb.tools.okhttp.response

/**
 * 云资金账户余额
 */
class CloudFundsAccountBalanceResp {
    var balance: String? = null
}
