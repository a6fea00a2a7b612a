// Stand-in for the NetEase IM UIKit's report ModuleInfo (not served by any registry): which kit module a report comes from.
package com.netease.yunxin.kit.corekit.report

class ModuleInfo(val moduleName: String, val version: String) {
    fun toReportItem(): Map<String, Any> {
        return hashMapOf("component" to moduleName, "version" to version)
    }
}
