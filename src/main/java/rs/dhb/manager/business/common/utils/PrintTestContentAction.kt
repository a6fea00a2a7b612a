/*
 * Sends one line to the printer through the print utilities: the current time stamp, then test
 * text and a newline. An IOException from building or printing is rethrown wrapped in an unchecked
 * RuntimeException, so callers see a crash unless they catch it.
 */
package rs.dhb.manager.business.common.utils

import android.app.Activity
import com.rs.dhb.utils.PrintUtils
import com.zenvidex.dhbplugin.TimeUtil
import java.io.IOException

/**
 * 打印测试内容
 * 功能：发送测试打印内容到打印机
 */
class PrintTestContentAction(private val activity: Activity) : () -> Unit {
    
    override fun invoke() {
        try {
            // 构建测试打印内容
            val testContent = "${TimeUtil.formatNow(TimeUtil.yyyyMMdd_HHmmss)} 测试打印内容\n"
            var printString = PrintUtils.buildPrintString(testContent)
            
            // 发送到打印机
            PrintUtils.printText(activity, printString)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }
}
