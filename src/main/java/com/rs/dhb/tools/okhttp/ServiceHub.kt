/*
 * Keeps one Retrofit client for the newer endpoints and sends each call to the host of its
 * service. init() builds the client once while holding the object's lock. start() and client()
 * both call init(), so whichever runs first creates the client. Every request passes through
 * domainInterceptor. It uses the anchor header to pick an address from DomainManager.domains,
 * replaces the scheme, host and port while keeping the path and query, and adds the skey header.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.tools.okhttp.domain.DomainManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 新接口（Retrofit）的客户端。
 * 每个接口用请求头 dhb_domain_anchor 指明服务名，请求时换成 DomainManager 里该服务的地址。
 */
object ServiceHub {

    private const val DOMAIN_ANCHOR = "dhb_domain_anchor"

    @Volatile
    private var retrofit: Retrofit? = null

    /**
     * 按服务名换地址，并带上当前的登录凭证
     */
    private val domainInterceptor = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
        val anchor = request.header(DOMAIN_ANCHOR)
        if (anchor != null) {
            builder.removeHeader(DOMAIN_ANCHOR)
            val host = DomainManager.domains?.get(anchor)?.toHttpUrlOrNull()
            // If the anchor names an unknown service, or its address fails to parse, the header is
            // still removed and the call goes to the base URL.
            if (host != null) {
                val url = request.url.newBuilder()
                    .scheme(host.scheme)
                    .host(host.host)
                    .port(host.port)
                    .build()
                builder.url(url)
            }
        }
        // extraStringTwo takes priority over extraStringOne; when both are null, no skey header is
        // added.
        val skey = AppUtils.extraStringTwo ?: AppUtils.extraStringOne
        if (skey != null) {
            builder.header("skey", skey)
        }
        chain.proceed(builder.build())
    }

    /**
     * 建立客户端（已建立时不重复建立）
     */
    @Synchronized
    fun init() {
        if (retrofit != null) {
            return
        }
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(domainInterceptor)
            .build()
        // This map is read only on the first build. Later changes to the domain map reach requests
        // through the interceptor, not through the base URL. The slash is added because Retrofit
        // rejects a base URL without a trailing one, so a base ending in "api" becomes "api/".
        val baseUrl = DomainManager.domains?.get("dhb168-api") ?: SERVER_BASE
        retrofit = Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    /**
     * 订货端进入首页时建立客户端
     */
    fun start() {
        init()
    }

    fun client(): Retrofit {
        init()
        return retrofit!!
    }

    private const val SERVER_BASE = com.rs.dhb.tools.okhttp.domain.SERVER_ADDRESS
}
