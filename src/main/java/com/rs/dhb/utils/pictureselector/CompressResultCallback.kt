/*
 * Adapts Luban compression events to the picture selector's key-value callback, sending the source
 * key with the compressed file's absolute path, or null when compression fails.
 */
package com.rs.dhb.utils.pictureselector

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import top.zibin.luban.OnNewCompressListener

/**
 * 压缩结果监听
 *
 */
class CompressResultCallback(private val listener: OnKeyValueResultCallbackListener?) : OnNewCompressListener {
    /**
     * Start events are ignored; only the outcome reaches the listener.
     */
    override fun onStart() {

    }

    override fun onSuccess(source: String, compressFile: File) {
        listener?.onCallback(source, compressFile.absolutePath)
    }

    override fun onError(source: String, e: Throwable) {
        listener?.onCallback(source, null)
    }
}
