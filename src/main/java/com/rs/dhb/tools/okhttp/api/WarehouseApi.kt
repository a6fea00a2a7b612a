/*
 * Declares the Retrofit service for warehouse screens: inbound orders and their goods, outbound
 * orders and out-stock records, shipping tickets, table column settings and printing. Retrofit
 * builds the implementation at runtime, and each method returns an RxJava 3 Observable that sends
 * its request when subscribed, sends it again on each new subscription, and emits the decoded
 * BaseResponse wrapper. A non-2xx status arrives as an error. Request bodies are either typed
 * request objects or string-keyed maps, serialized by the converter installed on the Retrofit
 * instance. The interface keeps no state, so calls can be made in any order. Paths start with "/",
 * so Retrofit resolves them from the host root of the base URL and drops any path the base URL
 * carries.
 */
package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.ConfirmInboundReq
import com.rs.dhb.tools.okhttp.request.ConfirmOutStockReq
import com.rs.dhb.tools.okhttp.request.ExWarehouseIdsReq
import com.rs.dhb.tools.okhttp.request.FilterConditionsRequest
import com.rs.dhb.tools.okhttp.request.GetOutWarehouseListRequest
import com.rs.dhb.tools.okhttp.request.InboundFilterSomeoneReq
import com.rs.dhb.tools.okhttp.request.InboundGoodsRequest
import com.rs.dhb.tools.okhttp.request.InboundGoodsSearchReq
import com.rs.dhb.tools.okhttp.request.InboundListRequest
import com.rs.dhb.tools.okhttp.request.OutStockRecordLogisticsRequest
import com.rs.dhb.tools.okhttp.request.OutboundAddReq
import com.rs.dhb.tools.okhttp.request.OutboundListRequest
import com.rs.dhb.tools.okhttp.request.ResetTableConfigReq
import com.rs.dhb.tools.okhttp.request.ShipInfoModel
import com.rs.dhb.tools.okhttp.request.ShippingTicketsRequest
import com.rs.dhb.tools.okhttp.request.UpdateTableConfigReq
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.BatchShippingResResp
import com.rs.dhb.tools.okhttp.response.CollaboratorModel
import com.rs.dhb.tools.okhttp.response.ExWarehouseMultiDo
import com.rs.dhb.tools.okhttp.response.FilterConditions
import com.rs.dhb.tools.okhttp.response.InboundAddFilterModel
import com.rs.dhb.tools.okhttp.response.InboundDetailModel
import com.rs.dhb.tools.okhttp.response.InboundFilterModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.response.InboundOrderModel
import com.rs.dhb.tools.okhttp.response.InboundStaffModel
import com.rs.dhb.tools.okhttp.response.OutStockDetailModel
import com.rs.dhb.tools.okhttp.response.OutStockDetailRecordList
import com.rs.dhb.tools.okhttp.response.OutStockRecordLogisticsResponse
import com.rs.dhb.tools.okhttp.response.OutStockSimpleAcionReq
import com.rs.dhb.tools.okhttp.response.OutWarehouseListResult
import com.rs.dhb.tools.okhttp.response.OutboundFilterModel
import com.rs.dhb.tools.okhttp.response.OutboundOrderModel
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.dhb.tools.okhttp.response.PrintInfoModel
import com.rs.dhb.tools.okhttp.response.ShippingDetailResp
import com.rs.dhb.tools.okhttp.response.ShippingTicketFilterDataResp
import com.rs.dhb.tools.okhttp.response.ShippingTicketModel
import com.rs.dhb.tools.okhttp.response.SupplierModel
import com.rs.dhb.tools.okhttp.response.TableColumn
import data.dhb.db.InboundAddGoodsRequest
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import unnamed.InboundGoodsSku

/**
 * Retrofit reads each method's annotations the first time that method is invoked, unless
 * validateEagerly is set on the Retrofit instance, and then reuses the parsed result. A malformed
 * declaration here therefore only fails when that call is first made.
 */
interface WarehouseApi {
    /**
     * Every method except printByUrl and printPage carries this same static header. A new endpoint
     * without it would be sent without the header.
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outWarehouse/listFilterData")
    fun getOutboundFilterData(): Observable<BaseResponse<OutboundFilterModel>>

    /**
     * The typed body goes through the converter as a whole object. Unlike the other list
     * endpoints, which return PageModel, this one returns OutWarehouseListResult, so paging data
     * has to be read from that type.
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/list/list")
    fun getOutStockList(@Body loginRequest: GetOutWarehouseListRequest): Observable<BaseResponse<OutWarehouseListResult>>

    @POST
    fun printByUrl(@Url url: String, @Body body: @JvmSuppressWildcards Map<String, Any?>): @JvmSuppressWildcards Observable<BaseResponse<PrintInfoModel>>

    /** 打印页: 打印预览给出的地址所示的页面 */
    @GET
    fun printPage(@Url url: String): Observable<ResponseBody>

    @GET("/inStock/addConditions")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun getInboundAddConditions(): Observable<BaseResponse<InboundAddFilterModel>>

    /**
     * This is a parameterless GET like getInboundAddConditions. The two differ only in path and
     * response model, one for the add screen and one for filtering.
     */
    @GET("/inStock/filterConditions")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun getInboundFilterConditions(): Observable<BaseResponse<InboundFilterModel>>

    /**
     * The data payload is typed as Any, so it is decoded into whatever generic structure the
     * converter produces. Callers can rely only on the BaseResponse fields, not on a typed result.
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/detail/confirmOutStock")
    fun confirmOutStock(@Body body: ConfirmOutStockReq):Observable<BaseResponse<Any>>

    /**
     * This is a POST with no body, unlike its inbound counterpart, which is a GET. It decodes into
     * the same InboundAddFilterModel type, so any change to that model affects both the inbound
     * and the outbound add screens.
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outWarehouse/addConditions")
    fun getOutboundAddConditions(): Observable<BaseResponse<InboundAddFilterModel>>

    /** 获取入库协作人列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/getCollaboratorList")
    fun getCollaboratorList(@Body request: InboundFilterSomeoneReq): Observable<BaseResponse<PageModel<CollaboratorModel>>>

    /**
    取消出库
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/cancelOutStock")
    fun cancelOutStock(@Body req: OutStockSimpleAcionReq): Observable<BaseResponse<Any>>

    /** 打印拣货 */
    @Headers("dhb_domain_anchor:bff-warehouse",
        "version:1")
    @POST("/outstock/detail/printPicking")
    fun printPicking(@Body map: @JvmSuppressWildcards Map<String, Any?>): @JvmSuppressWildcards Observable<BaseResponse<PrintInfoModel>>

    /** 出库记录物流信息 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/logistics")
    fun queryOutStockLogistics(@Body req: OutStockRecordLogisticsRequest): Observable<BaseResponse<OutStockRecordLogisticsResponse>>

    /** 批量出库 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/list/batch/outStock")
    fun batchOutStock(@Body exWarehouseIdsReq: ExWarehouseIdsReq):Observable<BaseResponse<ExWarehouseMultiDo>>

    /** 获取入库商品sku */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/StockGoods/sku")
    fun getInboundGoodsSku(@Body map: Map<String, String?>): Observable<BaseResponse<InboundGoodsSku>>

    /** 获取出库列表过滤器元数据 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/shipping/listFilterData")
    fun getShippingFilterData(): Observable<BaseResponse<ShippingTicketFilterDataResp>>

    /** 获取入库详情 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/detail")
    fun getInboundDetail(@Body map: Map<String, String?>): Observable<BaseResponse<InboundDetailModel>>

    /** 获取出库详情 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/detail/detail")
    fun getOutStockDetail(@Body map: Map<String, String?>): Observable<BaseResponse<OutStockDetailModel>>

    /** 打印出库发货单 */
    @Headers("dhb_domain_anchor:bff-warehouse",
        "version:1")
    @POST("/outstock/detail/printShips")
    fun printShips(@Body map: @JvmSuppressWildcards Map<String, Any?>): @JvmSuppressWildcards Observable<BaseResponse<PrintInfoModel>>

    /** 获取表头字段配置 */
    @GET("/configs/tables/columns")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun getTableColumns(@Query("table_name") tableName: String): Observable<BaseResponse<List<TableColumn>>>

    /** 批量打印发货单 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/list/batch/printShips")
    fun batchPrintShips(@Body map: @JvmSuppressWildcards Map<String, Any?>): @JvmSuppressWildcards Observable<BaseResponse<List<Any?>>>

    /** 获取入库商品详情 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/StockGoods/goodsDetailArr")
    fun getInboundGoodsDetails(@Body map: Map<String, String?>): Observable<BaseResponse<MutableList<InboundGoodsModel>>>

    /** 获取入库商品列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/StockGoods/goodsList")
    fun getInboundGoodsList(@Body request: InboundGoodsRequest): Observable<BaseResponse<PageModel<InboundGoodsModel>>>

    /** 获取入库列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/list")
    fun getInboundList(@Body request: InboundListRequest): Observable<BaseResponse<PageModel<InboundOrderModel>>>

    /** 打印出库单 */
    @Headers("dhb_domain_anchor:bff-warehouse",
        "version:1")
    @POST("/outWarehouse/print")
    fun printOutboundWarehouse(@Body body: Map<String, String?>): @JvmSuppressWildcards Observable<BaseResponse<PrintInfoModel>>

    /** 取消入库 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/cancel")
    fun cancelInbound(@Body map: Map<String, String?>): Observable<BaseResponse<Boolean>>

    /**
     * This uses PUT rather than POST, and it sits under the same /configs/tables/columns path as
     * getTableColumns. Its reset counterpart resetTableColumns also uses PUT. The response data is
     * untyped, so success can only be judged from the BaseResponse wrapper.
     */
    @PUT("/configs/tables/columns/update")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun updateTableColumns(@Body req: UpdateTableConfigReq): Observable<BaseResponse<Any>>

    /** 入库确认进货 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/audit")
    fun auditInbound(@Body body: ConfirmInboundReq): Observable<BaseResponse<Boolean>>

    /** 获取入库供应商列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/getSupplierList")
    fun getSupplierList(@Body request: InboundFilterSomeoneReq): Observable<BaseResponse<PageModel<SupplierModel>>>

    /** 获取入库员工列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/getStaffsList")
    fun getStaffsList(@Body request: InboundFilterSomeoneReq): Observable<BaseResponse<PageModel<InboundStaffModel>>>

    /** 取消出库发货 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/cancelShipments")
    fun cancelShipments(@Body req: OutStockSimpleAcionReq): Observable<BaseResponse<Any>>

    /** 获取出库单记录列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/list")
    fun getOutStockRecordList(@Body map: Map<String, String?>): Observable<BaseResponse<OutStockDetailRecordList>>

    /** 批量发货 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/list/batch/shipments")
    fun batchShipments(@Body exWarehouseIdsReq: ExWarehouseIdsReq): Observable<BaseResponse<ExWarehouseMultiDo>>

    /** 重置表头字段配置 */
    @PUT("/configs/tables/columns/reset")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun resetTableColumns(@Body req: ResetTableConfigReq): Observable<BaseResponse<Any>>

    /** 确认收货 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/confirmReceipt")
    fun confirmReceipt(@Body req: OutStockSimpleAcionReq): Observable<BaseResponse<Any>>

    /** 获取出库单详情 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/shipping/detail")
    fun getShippingDetail(@Body body: Map<String, String?>): Observable<BaseResponse<ShippingDetailResp>>

    /** 获取出库列表 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/shipping/list")
    fun getShippingList(@Body body: ShippingTicketsRequest): Observable<BaseResponse<PageModel<ShippingTicketModel>>>

    /** 入库添加入库 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/inStock/add")
    fun addInbound(@Body body: InboundAddGoodsRequest): @JvmSuppressWildcards Observable<BaseResponse<Map<String,Any?>>>

    /** 打印入库单 */
    @Headers("dhb_domain_anchor:bff-warehouse",
        "version:1")
    /**
     * This is the inbound counterpart of printOutboundWarehouse. It uses the same string map body,
     * the same pair of headers including "version:1", and the same PrintInfoModel result.
     */
    @POST("/inStock/print")
    fun printInbound(@Body map: Map<String, String?>): @JvmSuppressWildcards Observable<BaseResponse<PrintInfoModel>>

    /** 变更物流 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/updateShipments")
    fun updateShipments(@Body req: ShipInfoModel): Observable<BaseResponse<Any>>

    /** 批量配单 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/shipping/batchShipping")
    fun batchShipping(@Body body: @JvmSuppressWildcards Map<String, List<String>>): Observable<BaseResponse<BatchShippingResResp>>

    /**
    出库列表
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outWarehouse/list")
    fun getOutboundOrderList(
            @Body body: OutboundListRequest
    ):Observable<BaseResponse<PageModel<OutboundOrderModel>>>

    /**
     * This returns the same List<TableColumn> type as getTableColumns and
     * getInboundColumnsSetting. Unlike getTableColumns, it takes no table_name query, so the
     * endpoint path alone decides which table's columns come back.
     */
    @GET("/StockGoods/columnConfig")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun getColumnConfig(): Observable<BaseResponse<List<TableColumn>>>

    /** 获取出库列表过滤器条件数据 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/list/list/filter")
    fun getOutStockFilter(@Body filterConditionsRequest: FilterConditionsRequest): Observable<BaseResponse<FilterConditions>>

    /** 出库添加出库单 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outWarehouse/add")
    fun addOutbound(@Body body: OutboundAddReq): @JvmSuppressWildcards Observable<BaseResponse<Any>>

    /** 使用条码搜索入库商品 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/StockGoods/stockGoodsBarCodeSearch")
    fun searchInboundGoodsByBarCode(@Body body: InboundGoodsSearchReq): Observable<BaseResponse<PageModel<InboundGoodsModel>>>

    /** 出库记录添加物流 */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outstock/record/confirmShipments")
    fun confirmShipments(@Body req: ShipInfoModel): Observable<BaseResponse<Any>>


    /** 获取入库商品列表 筛选条件 */
    @GET("/StockGoods/filtration")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun getInboundGoodsFilters(): Observable<BaseResponse<InboundGoodsFiltersModel>>

    /** 获取入库单列表表头字段配置 */
    @GET("/inStock/columnsSetting")
    @Headers("dhb_domain_anchor:bff-warehouse")
    fun getInboundColumnsSetting(): Observable<BaseResponse<List<TableColumn>>>

    /**
    出库详情
     */
    @Headers("dhb_domain_anchor:bff-warehouse")
    @POST("/outWarehouse/detail")
    fun getOutboundDetail(@Body body: Map<String, String?>): Observable<BaseResponse<ShippingDetailResp>>
}
