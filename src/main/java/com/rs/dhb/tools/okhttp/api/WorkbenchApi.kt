/*
 * Retrofit service interface for the workbench item and group endpoints plus account, mini-program
 * and WeCom share settings, each returning an RxJava Observable whose payload is wrapped in
 * BaseResponse. Every method sends the dhb_domain_anchor:bff-user header; only the two item-list
 * reads also send version:11.
 */
package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.ModifyWorkbenchGroupReq
import com.rs.dhb.tools.okhttp.request.ModifyWorkbenchItemReq
import com.rs.dhb.tools.okhttp.response.AccountInfo
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.MiniProgramInfo
import com.rs.dhb.tools.okhttp.response.WeComShareConfig
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface WorkbenchApi {

    /**
     * Both item-list reads share the same payload type, a list of WorkbenchGroupItem.
     */
    @POST("/controlConsole/commonItemV2")
    @Headers("dhb_domain_anchor:bff-user", "version:11")
    fun getCommonItems(): Observable<BaseResponse<List<WorkbenchGroupItem>>>

    @POST("/controlConsole/allItem")
    @Headers("dhb_domain_anchor:bff-user", "version:11")
    fun getAllItems(): Observable<BaseResponse<List<WorkbenchGroupItem>>>

    /**
     * The request object is serialized as the POST body, and the result payload is typed Any, so
     * no specific response shape is parsed.
     */
    @POST("/controlConsole/modifyCommonItemV2")
    @Headers("dhb_domain_anchor:bff-user")
    fun modifyCommonItem(@Body body:ModifyWorkbenchItemReq): Observable<BaseResponse<Any>>

    @POST("/controlConsole/modifyCommonItemGroup")
    @Headers("dhb_domain_anchor:bff-user")
    fun modifyCommonItemGroup(@Body body: ModifyWorkbenchGroupReq): Observable<BaseResponse<Any>>

    /**
     * Posts with no body, so the request carries only the path and headers.
     */
    @POST("/controlConsole/resetDefaultConfig")
    @Headers("dhb_domain_anchor:bff-user")
    fun resetDefaultConfig(): Observable<BaseResponse<Any>>

    @POST("/permission/getAccountInfo")
    @Headers("dhb_domain_anchor:bff-user")
    fun getAccountInfo(): Observable<BaseResponse<AccountInfo>>

    /**
     * This call and getWeComShareConfig are the only GET requests here.
     */
    @GET("/userConfig/miniProgram/info")
    @Headers("dhb_domain_anchor:bff-user")
    fun getMiniProgramInfo(): Observable<BaseResponse<MiniProgramInfo>>

    @GET("/userConfig/weComShare/config")
    @Headers("dhb_domain_anchor:bff-user")
    fun getWeComShareConfig(): Observable<BaseResponse<WeComShareConfig>>
}
