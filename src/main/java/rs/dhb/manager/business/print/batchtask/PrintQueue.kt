/*
 * Runs print batches one batch at a time. submitBatch wraps a list of byte Observables in a
 * BatchTask and launches it, which enqueues the batch here. dispatchNextTask moves the head ready
 * batch into runningAsyncCalls and hands its next PrintTask to a one-thread executor. When the
 * running batch has no ready tasks left, it is removed, published on loopBatchQueueNotify and the
 * next waiting batch is dispatched. Access to the batch deques goes through synchronized methods.
 */
package rs.dhb.manager.business.print.batchtask

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object PrintQueue {

    /**
     * One core thread, one maximum thread and an unbounded queue make submitted tasks run one at a
     * time, in submission order.
     */
    private val executor = ThreadPoolExecutor(
        1, 1,
        0L, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue()
    )

    enum class BatchStatus {
        RUNNING,
        SUC,
        FAIL
    }


    /**
     * Ready async calls in the order they'll be run.
     */
    private val readyAsyncCalls = ArrayDeque<BatchTask>()

    val runningAsyncCalls = ArrayDeque<BatchTask>()

    val loopBatchQueueNotify: PublishSubject<BatchTask> = PublishSubject.create()

    fun submitBatch(list: List<Observable<ByteArray>>?): Boolean {
        if (list == null || list.isEmpty()) return false
        val task = list?.let {
            BatchTask(it.size).apply {
                it.forEach { observable ->
                    createTask(observable)
                }
            }
        }
        task?.launch()
        return true
    }


    fun submitRequests(vararg dataReqs: Observable<ByteArray>): Boolean {
        return submitBatch(dataReqs.asList())
    }

    @Synchronized
    fun enqueueBatch(batch: BatchTask): Boolean {
        readyAsyncCalls.add(batch)
        return runningAsyncCalls.isNotEmpty()
    }

    @Synchronized
    fun containsBatch(batchTask: BatchTask): Boolean {
        batchTask.apply {
            return runningAsyncCalls.contains(batchTask) || readyAsyncCalls.contains(batchTask)
        }
    }

    @Synchronized
    fun dispatchNextTask() {
        var firstTask = runningAsyncCalls.firstOrNull()
        if (firstTask == null) {
            firstTask = readyAsyncCalls.removeFirstOrNull()
            firstTask?.apply {
                runningAsyncCalls.add(this)
            }
        }
        firstTask?.apply {
            if (readyTasks.isEmpty()) {
                runningAsyncCalls.remove(this)
                loopBatchQueueNotify.onNext(this)
                if (readyAsyncCalls.isNotEmpty()) {
                    dispatchNextTask()
                }
            } else {
                // Drops the old head of runningTasks before adding the next task, so each dispatch
                // leaves the task just handed to the executor as the newest entry.
                readyTasks.removeFirstOrNull()?.let {
                    runningTasks.removeFirstOrNull()
                    runningTasks.add(it)
                    executor.execute(it)
                }

            }
        }
    }

}
