package rs.dhb.manager.Utils

/**
 * 页面生命周期日志 Tag
 */
const val DHBPageLifecycleTag = "DHBPageLifecycle"
