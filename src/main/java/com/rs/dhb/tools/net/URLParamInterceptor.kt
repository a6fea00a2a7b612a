/*
 * Implements an OkHttp interceptor. For requests to the /api.php path it copies the "c" and "a"
 * fields from a form-encoded body into the URL query string when the URL does not already carry
 * them. Requests to other paths are rebuilt with the same URL.
 */
package com.rs.dhb.tools.net

import java.net.URLDecoder
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

object URLParamInterceptor : Interceptor {

    /**
     * Splits the body on "&" and then on "=". Pairs without exactly one "=" are dropped, and
     * values are URL-decoded. For example, "c=user&a=login&x&k=a=b" yields {c=user, a=login}. For
     * duplicate keys the last one wins.
     */
    private fun requestBodyMap(body: RequestBody?): Map<String, String> {
        if (body == null) {
            return HashMap()
        }
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
            .split("&")
            .map { it.split("=") }
            .filter { it.size == 2 }
            .map { Pair(it[0], URLDecoder.decode(it[1])) }.toMap()
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        var url = request.url
        val path = url.encodedPath
        if (path == "/api.php") {
            var map: Map<String, String>? = null
            // If parsing fails, map stays null and the URL is left unchanged.
            try {
                map = requestBodyMap(requestBody)
            } catch (ignore: Exception) {

            }

            val newBuilder = url.newBuilder()
            if (map != null && map.isNotEmpty()) {
                // A value already in the query string takes priority over the body value.
                if (url.queryParameter("c") == null && map["c"] != null) {
                    newBuilder.addEncodedQueryParameter("c", map["c"])
                }
                if (url.queryParameter("a") == null && map["a"] != null) {
                    newBuilder.addEncodedQueryParameter("a", map["a"])
                }
            }
            url = newBuilder.build()
        }

        val newRequest = request.newBuilder().url(url).build()
        return chain.proceed(newRequest)
    }


}
