package rs.dhb.manager.log

/**
 * 首页跳转
 */
class H5HomeUrlDHBLog(message: String?) : DHBBuglyLog(message)
