/*
 * Contract for searching query within target, yielding a RecordHitInfo or null.
 */
package com.netease.yunxin.kit.chatkit.interfaces

import com.netease.nimlib.sdk.search.model.RecordHitInfo

/**
 * 搜索处理器
 */
interface ISearcher {

    fun search(target: String, query: String): RecordHitInfo?
}
