/*
 * Redirects a request to another server when it carries a "dhb_domain_anchor" header. The header's
 * first value is looked up in DomainManager.domains. The scheme, host and port are taken from the
 * matching URL, while the path and query stay as they were.
 */
package app.interceptor

import com.rs.dhb.tools.okhttp.domain.DomainManager
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 根据请求头中的域名锚点替换请求地址的 scheme、host 和 port
 */
object DomainAnchorInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val url = request.url
    var builder = request.newBuilder()
    val headers = request.headers("dhb_domain_anchor")
    if (headers.isEmpty()) return chain.proceed(request)
    builder.removeHeader("dhb_domain_anchor")
    // If there is no mapping or no parsable URL, the original request goes out unchanged, with the
    // anchor header still attached.
    val domainUrl = DomainManager.domains!![headers[0]]?.toHttpUrlOrNull()
        ?: return chain.proceed(request)
    return chain.proceed(
        builder
            .url(
                url.newBuilder()
                    .scheme(domainUrl.scheme)
                    .host(domainUrl.host)
                    .port(domainUrl.port)
                    .build()
              )
            .build())
  }
}
