/*
 * Retrofit declarations for payment endpoints under the dhb_domain_anchor:bff-payment header: a
 * balance query that takes no parameters and an Alipay pay-URL request.
 */
package com.rs.dhb.tools.okhttp.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

import com.rs.dhb.tools.okhttp.request.AlipayURLRequest
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.CloudFundsAccountBalanceResp

import io.reactivex.rxjava3.core.Observable

/**
 * 支付相关接口
 */
interface PaymentApi {

    @Headers(
        "dhb_domain_anchor:bff-payment"
    )
    @GET("/cloudFunds/account/balance")
    fun getCloudFundsAccountBalance(): Observable<BaseResponse<CloudFundsAccountBalanceResp>>

    /**
     * 获取支付宝支付链接
     */
    @Headers(
        "dhb_domain_anchor:bff-payment"
    )
    /**
     * The response data is typed Any, so callers must read or cast the payload themselves.
     */
    @POST("/RestfulApi/alipay/getPayUrl")
    fun getAlipayPayUrl(@Body body: AlipayURLRequest):Observable<BaseResponse<Any>>
}
