/*
 * Runs one print job for its batch. It blocks until the observable's byte chunks are collected,
 * checks the printer connection, and writes the chunks in order. Each state change (loading,
 * printing, success, failed, cancelled) is stored and published through the batch. After every
 * run, whether it succeeds, fails or throws, the print queue is asked to dispatch the next task.
 */
package rs.dhb.manager.business.print.batchtask

import com.rs.dhb.config.DebugConfig
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.zj.command.sdk.PrinterCommandBuilder
import io.reactivex.rxjava3.core.Observable
import java.nio.charset.Charset

data class PrintTask(val observable: Observable<ByteArray>, var batchTask: BatchTask) : Runnable {

    private val stateInfo = TaskStateInfo()

    private fun decodeIfDebug(bs: ByteArray?) = if (DebugConfig.debug && bs != null) {
        String(bs, Charset.forName("GBK"))
    } else {
        null
    }

    // Appends the suffix (preceded by a line feed if newLine) unless the data already ends with it.
    private fun appendSuffix(
        bs: ByteArray,
        suffix: ByteArray,
        newLine: Boolean = true
    ): ByteArray {

        if (bs.takeLast(suffix.size).toByteArray().contentEquals(suffix)) {
            return bs
        }

        return bs + (if (newLine) PrinterCommandBuilder.newLine() else byteArrayOf()) + suffix
    }

    private fun execute() {
        // A task cancelled before it starts publishes the cancelled state and skips both loading
        // and printing.
        if (stateInfo.state == TaskStateEnum.CANCELLED) {
            reportState(TaskStateEnum.CANCELLED, 300)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val data: List<ByteArray> = try {
            reportState(TaskStateEnum.LOADING)
            // Blocks the running thread until the observable completes, gathering every emitted
            // chunk in emission order.
            observable.toList().toFuture().get() as List<ByteArray>?
                ?: throw IllegalStateException("打印数据加载异常")
        } catch (e: Exception) {
            e.printStackTrace()
            // Future.get wraps upstream errors in an ExecutionException, so the cause is reported
            // when there is one.
            reportState(TaskStateEnum.FAILED, e.cause ?: e)
            return
        }

        try {
            // The connection is checked once only; a write failure partway through still reports
            // FAILED, but any chunks written before it are not undone.
            if (!BluetoothServiceManager.instance.isConnected()) {
                throw IllegalStateException(DhbApplication.instance.getString(R.string.print_serv_exception))
            }

            reportState(TaskStateEnum.PRINTING)
            data.forEach {
                BluetoothServiceManager.instance.write(it)
            }
            // The success count rises only after every chunk was written without an exception.
            batchTask.suc += 1
            reportState(TaskStateEnum.SUCCESS)
        } catch (e: Exception) {
            e.printStackTrace()
            reportState(TaskStateEnum.FAILED, e)
        }
    }

    /**
     * Overwrites the previous state and extra and then publishes, so the batch sees only the
     * latest state of this task.
     */
    fun reportState(state: TaskStateEnum, extra: Any? = null) {
        stateInfo.state = state
        stateInfo.extra = extra
        batchTask.publish()
    }

    override fun run() {
        try {
            execute()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when execute throws.
            PrintQueue.dispatchNextTask()
        }
    }

    override fun toString(): String = "Task(observable=$observable, batchTask=$batchTask)"
}
