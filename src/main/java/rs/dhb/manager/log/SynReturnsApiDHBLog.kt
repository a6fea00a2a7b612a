package rs.dhb.manager.log

//同步退货单信息异常时保存堆栈信息，便于查看bug。
class SynReturnsApiDHBLog(message: String?) : DHBBuglyLog(message)
