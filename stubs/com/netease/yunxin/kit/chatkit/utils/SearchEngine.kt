// Stand-in for the NetEase IM UIKit's SearchEngine (not served by any registry): finds a query in a text, ignoring case.
package com.netease.yunxin.kit.chatkit.utils

import com.netease.nimlib.sdk.search.model.RecordHitInfo

class SearchEngine {
    /**
     * Where query first occurs in text, or null when it does not, or when query is empty.
     */
    fun searchText(text: String?, query: String): RecordHitInfo? {
        if (text == null || query.isEmpty()) return null
        val start = text.indexOf(query, ignoreCase = true)
        return if (start < 0) null else RecordHitInfo(start, start + query.length)
    }
}
