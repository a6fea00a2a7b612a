// Stand-in for the NetEase IM UIKit's report ApiEventInfo (not served by any registry): one API call to be reported.
package com.netease.yunxin.kit.corekit.report

class ApiEventInfo(val api: String)
