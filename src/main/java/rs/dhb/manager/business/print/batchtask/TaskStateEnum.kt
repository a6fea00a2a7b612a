/*
 * States a print task passes through, from QUEUED to an outcome.
 */
package rs.dhb.manager.business.print.batchtask

/**
 * 打印任务状态
 */
enum class TaskStateEnum {
    QUEUED,
    LOADING,
    PRINTING,
    SUCCESS,
    FAILED,
    CANCELLED
}
