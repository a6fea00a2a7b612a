/*
 * Supplies shared engines for the picture selector: one copies a source path into the app sandbox,
 * and the other compresses a batch of image URIs with Luban. Both report results through the
 * selector's key-value callback, keyed by the source.
 */
package com.rs.dhb.utils.pictureselector

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils
import top.zibin.luban.Luban

object PictureEngines {

    // 支持沙盒
    @JvmStatic
    val sandboxFileEngine = SandboxFileEngine()

    // 压缩图片
    @JvmStatic
    val compressEngine: CompressFileEngine = object : CompressFileEngine {
        override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener) {
            // Luban leaves images of 300 KB or less uncompressed. Each file's result goes through
            // CompressResultCallback, so a failed item is reported with a null path.
            Luban.with(context)
                    .load(source)
                    .ignoreBy(300)
                    .setCompressListener(CompressResultCallback(call))
                    .launch()
        }
    }

    class SandboxFileEngine : UriToFileTransformEngine {

        override fun onUriToFileAsyncTransform(context: Context, srcPath: String, mineType: String, call: OnKeyValueResultCallbackListener) {
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType))
        }
    }
}
