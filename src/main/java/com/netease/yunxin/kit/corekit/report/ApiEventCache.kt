/*
 * Holds one module's info paired with one API event's info.
 */
package com.netease.yunxin.kit.corekit.report

class ApiEventCache(val moduleInfo: ModuleInfo, val apiEventInfo: ApiEventInfo) {

}
