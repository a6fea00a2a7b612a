/*
 * Retrofit declarations for order endpoints, each tagged with dhb_domain_anchor:bff-order and
 * returning an Observable of BaseResponse. Manager and client versions of the mini-program receive
 * and ships lookups take the same query parameters and return the same types, but call separate
 * paths. The two calls that take OrderGoodsModifyReq share that request type: one edits order
 * goods, the other validates the total after SKUs change.
 */
package com.rs.dhb.tools.okhttp.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import com.rs.dhb.tools.okhttp.request.OrderGoodsModifyReq
import com.rs.dhb.tools.okhttp.response.AttachmentDeleteResp
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.GetRecvQrCode
import com.rs.dhb.tools.okhttp.response.IsMiniAppRecvOrder
import com.rs.dhb.tools.okhttp.response.LastPurchaseRecordResp
import com.rs.dhb.tools.okhttp.response.OrderShareResp
import com.rs.dhb.tools.okhttp.response.PrintInfoModel

import io.reactivex.rxjava3.core.Observable

import rs.dhb.manager.goods.model.MCartGoodsListData
import rs.dhb.manager.order.model.OnlineOrderEditResp

/**
 * 订单相关接口
 */
interface OrderApi {

    /**
     * Manager-side path. The client version below takes the same orders_id and returns the same
     * list of GetRecvQrCode.
     */
    @GET("/manager/mini/deliver/getMiniReceiveInfo")
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    fun getManagerMiniReceiveInfo(@Query("orders_id") ordersId: String): Observable<BaseResponse<List<GetRecvQrCode>>>

    @GET("/client/mini/deliver/getMiniReceiveInfo")
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    fun getClientMiniReceiveInfo(@Query("orders_id") ordersId: String): Observable<BaseResponse<List<GetRecvQrCode>>>

    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    /**
     * Sends a typed OrderGoodsModifyReq rather than a map, the same body type that
     * validateEditOrderSku sends.
     */
    @POST("/managerOrder/detail/editOrderGoods")
    fun editOrderGoods(@Body body: OrderGoodsModifyReq): Observable<BaseResponse<OnlineOrderEditResp>>


    /**
     * Both orders_id and ships_id are sent as query parameters. The manager version below takes
     * the same pair.
     */
    @GET("/client/mini/deliver/miniShips")
    @Headers("dhb_domain_anchor:bff-order")
    fun getClientMiniShips(
        @Query("orders_id") ordersId: String,
        @Query("ships_id") shipsId: String
    ): Observable<BaseResponse<IsMiniAppRecvOrder>>

    @GET("/manager/mini/deliver/miniShips")
    @Headers("dhb_domain_anchor:bff-order")
    fun getManagerMiniShips(
        @Query("orders_id") ordersId: String,
        @Query("ships_id") shipsId: String
    ): Observable<BaseResponse<IsMiniAppRecvOrder>>

    /**
     * 编辑sku后校验总金额
     */
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    @POST("/managerOrder/detail/editOrderChangeSkuValidate")
    fun validateEditOrderSku(@Body body: OrderGoodsModifyReq): Observable<BaseResponse<MCartGoodsListData>>

    /**
     * 删除订单发货附件
     */
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    @POST("/attachmentManager/deleteDeliveryAttachment")
    fun deleteDeliveryAttachment(@Body body: @JvmSuppressWildcards Map<String, Any?>): Observable<BaseResponse<AttachmentDeleteResp>>


    /**
     * 按上次售价数量采购
     */
    @Headers("dhb_domain_anchor:bff-order")
    @POST("/purchaseRecord/lastClientGoodsPurchaseRecord")
    fun getLastPurchaseRecord(@Body body: @JvmSuppressWildcards Map<String, Any?>): Observable<BaseResponse<LastPurchaseRecordResp>>


    /**
     * 分享订单
     */
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    @GET("/mobile/order/share/url")
    fun getOrderShareUrl(@Query("orders_id") ordersId: String):Observable<BaseResponse<OrderShareResp>>

    /**
     * 打印订单
     */
    @Headers(
        "dhb_domain_anchor:bff-order",
        "version:1"
    )
    /**
     * This is the only endpoint here that sends a second header, version:1, along with the domain
     * anchor. The whole map is sent as the JSON body.
     */
    @POST("/order/detail/printOrder")
    fun printOrder(@Body ordersId: @JvmSuppressWildcards Map<String, Any?>):Observable<BaseResponse<PrintInfoModel>>

    /**
     * 获取附件入口
     */
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    /**
     * Queries by goods_id under the bff-order anchor and returns a plain string payload.
     */
    @GET("/RestfulApi/goods/attachment/showAppEntry")
    fun getAttachmentAppEntry(@Query("goods_id") goodsId: String):Observable<BaseResponse<String>>

    /**
     * 编辑订单配送时间
     */
    @Headers(
        "dhb_domain_anchor:bff-order"
    )
    /**
     * The body is Map<String, String>, so every value must be a non-null string. The response data
     * is typed Any.
     */
    @POST("/managerOrder/edit/modifyOrdersDeliveryTime")
    fun modifyOrdersDeliveryTime(@Body body : @JvmSuppressWildcards Map<String, String>):Observable<BaseResponse<Any>>

}
