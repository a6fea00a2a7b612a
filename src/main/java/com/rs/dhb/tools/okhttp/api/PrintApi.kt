/*
 * Posts GraphQL requests to the service routed by the dhbsrv-print anchor. templateQuery()
 * supplies the mutation text; its variables printObject (required) and templateId go in
 * GraphqlRequest.variables.
 */
package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.GraphqlRequest
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 打印服务接口（GraphQL）
 */
interface PrintApi {

    @Headers("dhb_domain_anchor:dhbsrv-print")
    @POST("/graphql")
    fun graphql(@Body request: GraphqlRequest): Observable<BaseResponse<Any>>

    companion object {
        /**
         * 设置打印对象当前使用的模板
         */
        fun templateQuery(): String =
            "mutation TemplateActivity(\$printObject: String!, \$templateId: Int) { templateActivity(printObject: \$printObject, templateId: \$templateId) { templateId } }"
    }
}
