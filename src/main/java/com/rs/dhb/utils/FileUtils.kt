/*
 * Saves a Bitmap as a quality-100 JPEG in the app's external "upload" files folder without
 * blocking the main thread. saveBitmapAsync moves the work to the io scheduler, where saveBitmap
 * writes the file. It then switches back to the main thread, so both FileCallback methods run
 * there. If the write fails, the partial file is deleted and the exception goes to onError.
 */
package com.rs.dhb.utils

import android.graphics.Bitmap
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.zenvidex.dhbplugin.TimeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object FileUtils {
    val TAG = "FileUtils"

    /** True when a file or folder exists at the path */
    @JvmStatic
    fun isFileExist(path: String?): Boolean = path != null && File(path).exists()

    fun buildFileName(): String {
        // The name is the formatted current time, an underscore, then the hashCode of the two
        // strings joined. That hash can be negative, which puts a minus sign in the name.
        return TimeUtil.formatNow(TimeUtil.fileSaveFormat) + "_" + (AppUtils.extraStringOne + AppUtils.extraStringTwo).hashCode()
    }

    interface FileCallback {
        fun onSuccess(file: File)
        fun onError(throwable: Throwable)
    }

    /**
     * Observable.just only starts the chain; its emitted value is handed to saveBitmap.
     */
    fun saveBitmapAsync(bitmap: Bitmap, callback: FileCallback) {
        Observable.just(1)
            .observeOn(Schedulers.io())
            .map { saveBitmap(bitmap, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifySuccess(callback, it) }, { notifyError(callback, it) })
    }

    private fun saveBitmap(bitmap: Bitmap, integer: Int): File {
        val dir = DhbApplication.instance.getExternalFilesDir("upload")?.absolutePath
        // If getExternalFilesDir returns null, the !! throws here, and that exception reaches
        // onError.
        val file = File(dir!!)
        if (!file.exists() && !file.isDirectory) {
            file.mkdirs()
        }
        val file2 = File(dir + "/" + buildFileName() + ".jpg")
        try {
            BufferedOutputStream(FileOutputStream(file2)).use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
        } catch (e: Exception) {
            // Deleting before rethrowing means a failed save leaves no half-written JPEG behind.
            file2.delete()
            throw e
        }
        return file2
    }

    private fun notifySuccess(callback: FileCallback, file: File) {
        callback.onSuccess(file)
    }

    private fun notifyError(callback: FileCallback, throwable: Throwable) {
        callback.onError(throwable)
    }
}
