/*
 * Uploads one file to an OSS bucket with an HTTP PUT signed from temporary STS credentials. A
 * Builder gathers the key id, secret, token, bucket, endpoint, object key and the file as a
 * content URI or a local path, and build() copies them into fixed fields, so one instance
 * describes one upload. uploadWithStsToken reads the bytes, picks a content type, signs the
 * request, gets the target address from objectUrl and runs the call on one OkHttpClient shared by
 * all instances.
 */
package com.rs.dhb.oss

import android.content.Context
import android.net.Uri
import android.util.Base64
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 用 STS 临时凭证把一个文件（本地路径或 Uri）上传到 OSS 的一个 objectKey 下。
 * 请求是 OSS 的 PutObject：PUT https://bucket.endpoint/objectKey，带 x-oss-security-token，
 * 以 AccessKeySecret 做 HMAC-SHA1 签名。
 */
class OssManager private constructor(builder: Builder) {

    private val context: Context = builder.context
    private val accessKeyId: String? = builder.accessKeyId
    private val accessKeySecret: String? = builder.accessKeySecret
    private val securityToken: String? = builder.securityToken
    private val bucketName: String? = builder.bucketName
    private val endpoint: String? = builder.endpoint
    private val objectKey: String? = builder.objectKey
    private val uri: Uri? = builder.uri
    private val filePath: String? = builder.filePath

    /**
     * 同步上传，需在后台线程调用。成功返回 OSS 给的 ETag（没有时为空串），失败返回 null。
     */
    fun uploadWithStsToken(): String? {
        return try {
            // A missing or unreadable file ends the upload with null before any request is made.
            val bytes = readContent() ?: return null
            // The name only feeds the content-type guess, and the local path wins over the object
            // key, so a file "a.jpg" stored under key "x/y" is still guessed as image/jpeg.
            val name = filePath ?: objectKey ?: ""
            // The type is the resolver's type for a URI, then a guess from the name's extension,
            // then the generic binary type.
            val contentType = (if (uri != null) context.contentResolver.getType(uri) else null)
                ?: URLConnection.guessContentTypeFromName(name)
                ?: "application/octet-stream"
            // The same string goes into the Date header and into the signed text, so it is
            // formatted once in English and GMT and both places match.
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }.format(System.currentTimeMillis())

            // The map is sorted because the canonical block of x-oss- headers in the signed text
            // lists them in key order.
            val headers = sortedMapOf<String, String>()
            if (!securityToken.isNullOrEmpty()) {
                headers["x-oss-security-token"] = securityToken
            }
            val canonicalHeaders = headers.entries.joinToString("") { "${it.key}:${it.value}\n" }
            // With token T, type image/jpeg, bucket b and key "x/y.jpg", the lines are "PUT", an
            // empty line, "image/jpeg", the date, "x-oss-security-token:T" and "/b/x/y.jpg";
            // without a token the header line is absent.
            val stringToSign = "PUT\n\n$contentType\n$date\n$canonicalHeaders/$bucketName/$objectKey"
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec((accessKeySecret ?: "").toByteArray(Charsets.UTF_8), "HmacSHA1"))
            // NO_WRAP keeps the Base64 signature on one line, with no newline that would end up
            // inside the Authorization header.
            val signature = Base64.encodeToString(mac.doFinal(stringToSign.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

            val requestBuilder = Request.Builder()
                .url(objectUrl())
                .put(bytes.toRequestBody(contentType.toMediaTypeOrNull()))
                .header("Date", date)
                .header("Content-Type", contentType)
                .header("Authorization", "OSS $accessKeyId:$signature")
            // The x-oss- headers that were signed are sent as well, so the request matches the
            // signed text.
            for ((key, value) in headers) {
                requestBuilder.header(key, value)
            }
            // use closes the response; a 2xx status gives the ETag header or an empty string when
            // it is absent, any other status gives null.
            client.newCall(requestBuilder.build()).execute().use { response ->
                if (response.isSuccessful) response.header("ETag") ?: "" else null
            }
        } catch (e: Exception) {
            // Read, network, address and signing errors all end here, so the caller sees null for
            // every failure and gets no cause.
            e.printStackTrace()
            null
        }
    }

    /** 文件内容：有 Uri 时读 Uri，否则读本地路径 */
    private fun readContent(): ByteArray? {
        if (uri != null) {
            // A provider that returns no stream gives null, which uploadWithStsToken treats as
            // failure.
            return context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }
        val file = File(filePath ?: return null)
        // A directory or a path that does not exist also gives null.
        return if (file.isFile) file.readBytes() else null
    }

    /**
     * https://bucket.endpoint/objectKey；endpoint 不带协议时用 https。
     * endpoint 是 IP 地址时（如 OSS SDK）用路径方式：http://ip:port/bucket/objectKey
     */
    private fun objectUrl(): HttpUrl {
        val ep = endpoint ?: ""
        val base = if (ep.startsWith("http://") || ep.startsWith("https://")) ep else "https://$ep"
        val endpointUrl = base.toHttpUrl()
        // Any path on the endpoint is dropped; only its scheme, host and port remain.
        val builder = endpointUrl.newBuilder().encodedPath("/")
        if (isIpAddress(endpointUrl.host)) {
            builder.addPathSegment(bucketName ?: "")
        } else {
            builder.host("$bucketName.${endpointUrl.host}")
        }
        // addPathSegments splits the key on '/', so key "x/y.jpg" becomes two segments, each
        // encoded as needed.
        return builder.addPathSegments(objectKey ?: "").build()
    }

    private fun isIpAddress(host: String): Boolean =
        host.contains(':') || host.matches(Regex("\\d{1,3}(\\.\\d{1,3}){3}"))

    /**
     * Each setter returns the Builder so calls chain; nothing is checked until the upload runs,
     * and any field may be left null.
     */
    class Builder(internal val context: Context) {
        internal var accessKeyId: String? = null
        internal var accessKeySecret: String? = null
        internal var securityToken: String? = null
        internal var bucketName: String? = null
        internal var endpoint: String? = null
        internal var objectKey: String? = null
        internal var uri: Uri? = null
        internal var filePath: String? = null

        fun setAccessKeyId(accessKeyId: String?) = apply { this.accessKeyId = accessKeyId }

        fun setAccessKeySecret(accessKeySecret: String?) = apply { this.accessKeySecret = accessKeySecret }

        fun setSecurityToken(securityToken: String?) = apply { this.securityToken = securityToken }

        fun setBucketName(bucketName: String?) = apply { this.bucketName = bucketName }

        fun setEndpoint(endpoint: String?) = apply { this.endpoint = endpoint }

        fun setObjectKey(objectKey: String?) = apply { this.objectKey = objectKey }

        fun setUri(uri: Uri?) = apply { this.uri = uri }

        fun setFilePath(filePath: String?) = apply { this.filePath = filePath }

        fun build(): OssManager = OssManager(this)
    }

    companion object {
        /**
         * One client serves every instance, so all uploads share its connection pool and threads.
         */
        private val client = OkHttpClient()
    }
}
