// Stand-in for the NetEase IM UIKit's report BasicInfo (not served by any registry): the app-wide part of a usage report.
package com.netease.yunxin.kit.corekit.report

class BasicInfo(val appKey: String?) {
    fun toReportItem(): Map<String, Any> {
        val map = HashMap<String, Any>()
        appKey?.let { map["appKey"] = it }
        return map
    }
}
