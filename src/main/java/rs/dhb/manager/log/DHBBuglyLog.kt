package rs.dhb.manager.log

/**
 * 上报到崩溃平台的自定义日志: 以异常的形式带上消息与当时的调用栈, 便于排查接口数据问题.
 */
open class DHBBuglyLog(message: String?) : Exception(message)
