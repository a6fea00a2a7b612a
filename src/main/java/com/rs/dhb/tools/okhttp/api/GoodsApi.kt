/*
 * Retrofit declarations for goods endpoints, each tagged with the dhb_domain_anchor:bff-goods
 * header and returning an Observable of BaseResponse that ResponseDataMapper can unwrap.
 */
package com.rs.dhb.tools.okhttp.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.GoodsVideoInfo
import com.rs.dhb.tools.okhttp.response.SalePriceLimitResp

import io.reactivex.rxjava3.core.Observable

/**
 * 商品相关接口
 */
interface GoodsApi {


    /**
     * 查询历史是否生成过
     * @param goodsId  商品id
     */
    @Headers(
        "dhb_domain_anchor:bff-goods"
    )
    @GET("/aiPoster/hasHistoryPoster")
    fun hasHistoryPoster(@Query("goods_id") goodsId: String): Observable<BaseResponse<String>>


    @Headers(
        "dhb_domain_anchor:bff-goods"
    )
    @POST("/price/salePriceLimit")
    fun getSalePriceLimit(@Body body: @JvmSuppressWildcards Map<String, Any?>): Observable<BaseResponse<SalePriceLimitResp>>


    /**
     * 商品视频查询
     */
    @Headers(
        "dhb_domain_anchor:bff-goods"
    )
    /**
     * Returns the whole video list wrapped in one BaseResponse.
     */
    @POST("/goodsVideo/list")
    fun getGoodsVideoList(@Body req: @JvmSuppressWildcards Map<String, Any?>): Observable<BaseResponse<List<GoodsVideoInfo>>>
}
