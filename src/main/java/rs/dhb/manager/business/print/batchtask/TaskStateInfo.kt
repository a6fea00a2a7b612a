package rs.dhb.manager.business.print.batchtask

/**
 * 打印任务的当前状态; extra carries the failure (a Throwable) or a code with the state.
 */
class TaskStateInfo {
    var state: TaskStateEnum = TaskStateEnum.QUEUED
    var extra: Any? = null
}
