/*
 * Retrofit calls to the passport service. Each call carries the dhb_domain_anchor header, which
 * ServiceHub's interceptor removes, replacing the scheme, host and port with those of the passport
 * address.
 */
package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.domain.DomainModel
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 通行证服务接口：按公司取各服务的地址，上报地址错误
 */
interface PassportApi {

    @Headers("dhb_domain_anchor:dhb168-passport")
    @GET("/domain/getDomain")
    fun getDomain(@Query("company_id") companyId: String): Observable<BaseResponse<DomainModel>>

    @Headers("dhb_domain_anchor:dhb168-passport")
    @POST("/domain/reportError")
    fun reportError(@Body body: @JvmSuppressWildcards Map<String, String>): Observable<BaseResponse<Any>>
}
