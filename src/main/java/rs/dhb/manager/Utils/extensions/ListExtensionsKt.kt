@file:JvmName("ListExtensionsKt")

package rs.dhb.manager.Utils.extensions

import android.net.Uri

// String 类的扩展函数 appendQueryParams，用于向 URL 字符串中添加查询参数
fun String.appendQueryParams(params: Map<*, *>?): String {
    // 如果参数集合为空或空集合，直接返回原 URL 字符串
    return if (params.isNullOrEmpty()) {
        // Null or empty params return the receiver unchanged, without parsing it as a Uri.
        this
    } else {
    // 如果参数集合不为空，创建一个 Uri.Builder 对象用于构建新的 URI
        val uriBuilder = Uri.parse(this@appendQueryParams).buildUpon()

        // 遍历参数集合，将每个参数添加到 URI 中
        params.forEach { (key, value) ->
            key?.let { key ->
                uriBuilder.appendQueryParameter(key.toString(), value?.toString())
            }
        }

        // 构建并返回最终的 URL 字符串
        uriBuilder.build().toString()
    }
}

/**
 * 将十六进制字符串转换为字节数组
 * @receiver String 需要转换的十六进制字符串
 * @return ByteArray 转换后的字节数组
 */
fun String.hexToBytes(): ByteArray {
    // Expects an even-length string of hex digits, two characters per byte.
    val len = this.length
    // 初始化一个长度为十六进制字符串长度一半的字节数组
    val data = ByteArray(len / 2)

    // 遍历字符串的每两个字符，将其转换为一个字节
    var i = 0
    // Example: "1f" gives (1 shl 4) + 15 = 31.
    while (i < len) {
        // 使用 Character.digit 方法将每个十六进制字符转换为对应的数值
        // 并通过位操作将两个数值拼接成一个字节
        data[i / 2] = ((Character.digit(this[i], 16) shl 4)
                + Character.digit(this[i + 1], 16)).toByte()
        i += 2
    }
    return data
}

/**
 * 将十六进制字符串转换为字符串
 * @receiver String 十六进制字符串
 * @return String 转换后的字符串
 */
fun String.hexToString(): String {
    // Each pair becomes one char with code 0..255, with no charset decoding. Example: "41" gives
    // char code 65.
    var output = ""
    var i = 0
    while (i < this.length) {
        // 获取十六进制字符串中的两个字符表示一个字节的十进制值
        val temp = substring(i, i + 2).toInt(16)
        // 将十进制值转换为字符，并添加到结果字符串中
        output += temp.toChar()
        i += 2
    }
    return output
}

/**
 * A null receiver gives an empty list. Null elements are dropped, and the result is always a new
 * ArrayList.
 */
fun <T> MutableList<T>?.toArrayList(): ArrayList<T> {
    val result = ArrayList<T>()
    this?.filterNotNull()?.let {
        result.addAll(it)
    }
    return result
}

/**
 * The ids gathered into one list for a request, nulls left out: ["1", null, "3"] gives ["1", "3"].
 */
fun joinIds(ids: List<String?>?): List<String?> = ids.orEmpty().filterNotNull()
