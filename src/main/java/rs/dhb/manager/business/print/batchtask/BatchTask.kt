/*
 * Groups print jobs into one batch. createTask wraps each byte Observable in a PrintTask, marks it
 * queued and adds it to readyTasks. launch then hands the batch to PrintQueue, which takes tasks
 * out one at a time. A batch needs at least one task before launch, and both createTask and launch
 * throw once it has launched. status reads as running while PrintQueue still holds the batch;
 * otherwise suc is compared with initCount.
 */
package rs.dhb.manager.business.print.batchtask

import com.zenvidex.dhbplugin.TimeUtil
import io.reactivex.rxjava3.core.Observable

/**
 * Description: 发送批量任务
 *
 */
data class BatchTask(val initCount: Int = 0) {
    private val batchId = TimeUtil.formatNow(TimeUtil.fileSaveFormat)
    val readyTasks = ArrayDeque<PrintTask>()
    val runningTasks = ArrayDeque<PrintTask>()
    val hisTasks = ArrayDeque<PrintTask>()

    private var hasLaunch = false

    @Volatile
    var suc = 0

    /**
     * Equality is by identity, so PrintQueue's contains and remove match this exact batch and not
     * another batch built with the same initCount.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    private fun isAllSucceeded(): Boolean = initCount == suc


    val status: PrintQueue.BatchStatus
        get() = when {
            isQueued() -> PrintQueue.BatchStatus.RUNNING
            isAllSucceeded() -> PrintQueue.BatchStatus.SUC
            else -> PrintQueue.BatchStatus.FAIL
        }

    fun getStatusText(): String {
        return "成功:${suc}, 失败:${initCount - suc}"
    }


    private fun isQueued(): Boolean {
        return PrintQueue.containsBatch(
            this
        )
    }

    fun createTask(observable: Observable<ByteArray>): PrintTask {
        if (hasLaunch) {
            throw IllegalStateException("batch has launched")
        }
        val printTask = PrintTask(observable, this)
        printTask.reportState(TaskStateEnum.QUEUED, null)
        readyTasks.add(printTask)
        return printTask
    }


    fun launch() {
        if (hasLaunch) {
            throw IllegalStateException("batch has launched")
        }
        if (readyTasks.isEmpty()) {
            throw IllegalStateException("batch has no task")
        }
        hasLaunch = true
        val requiredDispatch = PrintQueue.enqueueBatch(this)
        publish()
        // enqueueBatch returns true when another batch is already running, so dispatch is started
        // here only when nothing was running.
        if (!requiredDispatch) {
            PrintQueue.dispatchNextTask()
        }
    }


    fun publish() {
        PrintQueue.loopBatchQueueNotify.onNext(this)
    }
}
