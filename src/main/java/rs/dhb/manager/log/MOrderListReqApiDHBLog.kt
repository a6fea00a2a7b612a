package rs.dhb.manager.log

//装载App 线上订单提交筛选项，添加log便于查看bug。
class MOrderListReqApiDHBLog(message: String?) : DHBBuglyLog(message)
