/*
 * Holds one log entry's tag, message and numeric level, and maps that level to an
 * AegisUploadStrategy from a LogConfig. The upload-strategy and white-only getters both go through
 * the same mapping, so for one level they always read the same strategy.
 */
package com.tencent.aegis.core.proxy

import com.tencent.aegis.core.AegisUploadStrategy
import com.tencent.aegis.core.LogConfig

data class UploadLogRequest(val tag: String, val msg: String, val logLevel: Int) {
    // Levels other than 2, 4 and 8 fall back to the debug strategy
    fun getLogStrategy(logConfig: LogConfig): AegisUploadStrategy {
        return when (logLevel) {
            // For example, logLevel 2 selects logConfig.info, so getUploadStrategy returns info's
            // uploadStrategy.
            2 -> logConfig.info
            4 -> logConfig.error
            8 -> logConfig.fatal
            else -> logConfig.debug
        }
    }

    fun getUploadStrategy(logConfig: LogConfig): Int {
        return getLogStrategy(logConfig).uploadStrategy
    }

    fun isWhiteOnly(logConfig: LogConfig): Boolean {
        return getLogStrategy(logConfig).isWhiteOnly
    }
}
