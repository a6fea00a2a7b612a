/*
 * Builds a flat report map from basic and module info, nesting the receiver map under the data
 * key.
 */
package com.netease.yunxin.kit.corekit.report

internal fun HashMap<String, Any>.toALLReportItem(
        basicInfo: BasicInfo,
        moduleInfo: ModuleInfo,
        reportType: String
): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    map.putAll(basicInfo.toReportItem())
    map.putAll(moduleInfo.toReportItem())
    map["data"] = this
    // These keys are put last, so they overwrite any same-named key that either info supplied.
    map["reportType"] = reportType
    map["platform"] = "Android"
    map["timeStamp"] = System.currentTimeMillis()

    return map
}
