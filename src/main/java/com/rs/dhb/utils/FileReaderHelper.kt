/*
 * Opens local files either through FileOpener, chosen by extension, or through the QbSdk file
 * reader. The reader is closed again when its callback reports one of several closing messages.
 */
package com.rs.dhb.utils

import android.app.Activity
import com.tencent.smtt.sdk.QbSdk
import java.io.File

object FileReaderHelper {
    private fun onFileReaderClosed(activity: Activity, s: String?) {
        // Any other callback string leaves the reader open.
        when (s) {
            "openFileReader open in QB",
            "filepath error",
            "TbsReaderDialogClosed",
            "fileReaderClosed" -> {
                QbSdk.closeFileReader(activity)
            }
        }
    }

    fun openFile(activity: Activity, path: String) {
        FileOpener.openFileByExtension(activity, File(path))
    }

    fun openFileReader(activity: Activity, path: String) {
        // These options are passed unchanged to QbSdk.openFileReader.
        val bundle = HashMap<String, String>()
        bundle.put("style", "1")
        bundle.put("local", "true")
        bundle.put("topBarBgColor", "#FFFFFF")
        QbSdk.openFileReader(activity, path, bundle) {
            onFileReaderClosed(activity, it)
        }
    }
}
