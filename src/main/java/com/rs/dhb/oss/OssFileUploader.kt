/*
 * Uploads local files or content URIs to object storage with temporary STS credentials, and
 * separately writes bitmaps to a cache directory as JPEGs on a worker thread. uploadFiles reuses
 * the cached token only for a single file whose credentials expire more than three seconds from
 * now. Otherwise it asks StsTokenFetcher for new parameters, and StsTokenCallback stores them in
 * token before calling uploadWithToken. uploadWithToken moves the work onto an RxJava io thread,
 * where uploadOssFiles uploads each file in turn with its own OssManager, and the outcome is
 * posted to the callback. A batch counts as a success only if every file uploaded.
 */
package com.rs.dhb.oss

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.FileDirs
import com.rs.dhb.pay.model.GetUploadParamsForStsData
import com.zenvidex.dhbplugin.TimeUtil
import com.zenvidex.dhbplugin.file.FileHelper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * OSS 文件上传工具类
 */
object OssFileUploader {

    private val TAG = OssFileUploader::class.java.simpleName

    /**
     * Delivers the success, partial-failure and no-files results on the main thread. The error
     * paths in the subscribe handler and in StsTokenCallback.onError do not go through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The four success lists are parallel: index i in each refers to the same uploaded file.
     */
    interface OssUploadCallback {
        fun onSuccess(objectKeys: List<String>, urls: List<String>, ossPaths: List<String>, ossFileNames: List<String>)
        fun onFailure(msg: String?)
    }

    /**
     * Holds the last STS parameters received. It is shared by every caller of this object,
     * replaced each time new parameters arrive, and not guarded by a lock.
     */
    var token : GetUploadParamsForStsData ?=null

    /**
     * 本地图片或文件(拍照、相册)上传到OSS
     */
    @SuppressLint("CheckResult")
      fun uploadWithToken(ossFiles: List<OssFile>?, data: GetUploadParamsForStsData, ossUploadCallback: OssUploadCallback) {
        try {
            if (ossFiles != null && ossFiles.isNotEmpty()) {
                val uploadObjectKeys = ArrayList<String>()
                val uploadUrls = ArrayList<String>()
                val uploadPaths = ArrayList<String>()
                val uploadFileNames = ArrayList<String>()
                // Holds the expected count, which is later compared with the number of successful
                // uploads.
                val imgCount = ossFiles.size

                // 在后台线程执行上传
                Observable.just(1).subscribeOn(Schedulers.io())
                    .subscribe({ intObservable ->
                        uploadOssFiles(ossFiles,data,uploadObjectKeys,uploadUrls,uploadPaths,uploadFileNames,imgCount,ossUploadCallback)
                    }) { throwable -> notifyUploadError(ossUploadCallback,throwable) }

            } else {
                // A null or empty list is reported as a failure rather than ignored.
                mainHandler.post { notifyNoFiles(ossUploadCallback) }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 上传单个文件
     */
    fun uploadSingleFile(fileItem: OssFile, ossUploadCallback: OssUploadCallback) {
        val files = listOf(fileItem)
        // Goes through uploadFiles, so a single file can reuse the cached token while it is still
        // valid.
        uploadFiles(files, ossUploadCallback)
    }

    /**
     * 上传文件
     */
    fun uploadFiles(fileItems: List<OssFile>, ossUploadCallback: OssUploadCallback) {

        /**
         * Token未过期，并且只有1个文件的时候直接使用
         */
        if (token?.credentials?.expiration != null &&
            TimeUtil.parseUtcToMillis(token!!.credentials.expiration) > System.currentTimeMillis() + 3000L
            && fileItems.size<=1) {
            // 有Token，可以直接使用OSS
            uploadWithToken(fileItems, token!!, ossUploadCallback)
        } else {
            // 请求新的上传参数
            StsTokenFetcher.requestUploadParams(StsTokenCallback(fileItems, ossUploadCallback))
        }
    }

    /**
     * 上传文件的具体处理逻辑
     */
    private fun uploadOssFiles(
        fileItems: List<OssFile>,
        data: GetUploadParamsForStsData,
        uploadObjectKeys: ArrayList<String>,
        uploadUrls: ArrayList<String>,
        uploadPaths: ArrayList<String>,
        uploadFileNames: ArrayList<String>,
        imgCount: Int,
        ossUploadCallback: OssUploadCallback
    ) {
        // Files are uploaded one after another on the io thread. A failed file does not stop the
        // loop; it is only left out of the result lists.
        for (fileItem in fileItems) {
            var uri: Uri? = null
            var filePath: String? = null
            val ossFileName: String

            // 判断文件来源并处理
            if (fileItem.isLocal) {
                // Local files must carry a filePath. The object name is the part after the last
                // slash, e.g. /sdcard/a/b.jpg gives b.jpg.
                filePath = fileItem.filePath!!
                ossFileName = filePath.substring(filePath.lastIndexOf("/") + 1)
            } else {
                uri = fileItem.uri
                // For a URI, the real file name is turned into a unique name by FileHelper,
                // prefixed with the two AppUtils strings joined together.
                val path = FileHelper.getFileRealName(DhbApplication.appContext, uri)
                ossFileName = FileHelper.getUniqueFileName(
                    AppUtils.extraStringOne + AppUtils.extraStringTwo,
                    path
                )
            }
            // No separator is inserted here, e.g. dir "orders/" and "b.jpg" give "orders/b.jpg",
            // while dir "orders" would give "ordersb.jpg".
            val objectKey = data.dir + ossFileName

            // 构建 OSS 上传管理器
            val ossManager = OssManager.Builder(DhbApplication.appContext)
                .setAccessKeyId(data.credentials.accessKeyId)
                .setAccessKeySecret(data.credentials.accessKeySecret)
                .setSecurityToken(data.credentials.securityToken)
                .setBucketName(data.bucket)
                .setEndpoint(data.endPoint)
                .setObjectKey(objectKey)
                .setUri(uri)
                .setFilePath(filePath)
                .build()

            // 开始上传
            val result = ossManager.uploadWithStsToken()

            // 上传结果处理
            if (result != null) {
                // Only a non-null upload result counts as a success.
                uploadObjectKeys.add(objectKey)
                // The public URL joins domainName and the object key with File.separator, which is
                // "/" on Android.
                uploadUrls.add(data.domainName + File.separator + objectKey)
                uploadPaths.add(data.dir)
                uploadFileNames.add(ossFileName)
            }
        }

        // 上传完成后回调
        if (uploadUrls.size == imgCount) {
            // Success requires every file to have uploaded, e.g. 3 files with 2 uploads give a
            // failure, and the 2 partial results are not reported.
            mainHandler.post { notifySuccess(ossUploadCallback,uploadObjectKeys, uploadUrls, uploadPaths, uploadFileNames) }
        } else {
            mainHandler.post { notifyUploadFailed(ossUploadCallback) }
        }


    }

    private fun notifySuccess(
        ossUploadCallback: OssUploadCallback,
        uploadObjectKeys: ArrayList<String>,
        uploadUrls: ArrayList<String>,
        uploadPaths: ArrayList<String>,
        uploadFileNames: ArrayList<String>
    ) {
        ossUploadCallback.onSuccess(uploadObjectKeys, uploadUrls, uploadPaths, uploadFileNames)
    }

    /**
     * 通知上传失败
     */
    private fun notifyUploadFailed(ossUploadCallback: OssUploadCallback) {
        ossUploadCallback.onFailure("图片上传失败")
    }

    /**
     * 通知上传过程中发生错误
     */
    private fun notifyUploadError(ossUploadCallback: OssUploadCallback ,throwable: Throwable) {
        // Called from the subscribe error handler, so it runs on the io thread. The throwable is
        // not passed on, and the message is the same one used for a partial failure.
        ossUploadCallback.onFailure("图片上传失败")
    }

    /**
     * 通知没有文件上传
     */
    private fun notifyNoFiles(ossUploadCallback: OssUploadCallback) {
        ossUploadCallback.onFailure("没有上传的图片")
    }

    /**
     * STS 请求回调
     */
    class StsTokenCallback( private val fileItems: List<OssFile>,
                            private val ossUploadCallback: OssUploadCallback) : StsTokenFetcher.UploadParamsCallback{
        override fun onParamsReceived(data: GetUploadParamsForStsData) {
            // Caching the parameters here lets a later single-file uploadFiles call skip the fetch
            // while the token is still valid.
            token = data
            // 执行上传操作
            uploadWithToken(fileItems, data, ossUploadCallback)
        }

        override fun onError(msg: String) {
             // Not posted through mainHandler, so it runs on whatever thread StsTokenFetcher uses
             // to report the error.
             ossUploadCallback.onFailure(msg)
        }

    }

    /**
     * 保存 Bitmap 到缓存
     * @param bitmaps Bitmap 集合
     * @param callback 回调接口
     */
    fun saveBitmapsToCache(bitmaps: Map<Int, Bitmap>, callback: BitmapPathCallback?) {
        val list = ArrayList<String>()
        val imageCacheDir = FileDirs.getImageCacheDir()
        val file = File(imageCacheDir)
        // Creates the cache directory if it is missing; the result of mkdirs is not checked.
        if (!file.exists() && !file.isDirectory) file.mkdirs()
        // list is filled on the new thread and handed to the callback from there.
        val thread = SaveBitmapThread(bitmaps, imageCacheDir, list, callback)
        thread.start()
    }

    /**
     * 保存 Bitmap 到缓存的线程
     */
    class SaveBitmapThread(
        private val bitmaps: Map<Int, Bitmap>,
        private val imageCacheDir: String,
        private val list: ArrayList<String>,
        private val callback: BitmapPathCallback?
    ) : Thread() {

        override fun run() {
            super.run()
            try {
                // 保存 Bitmap 到缓存
                bitmaps.keys.forEach { params ->
                    try {
                        val bitmap = bitmaps[params]
                        // Each file is named by the current time in milliseconds plus its map key.
                        val file = File("$imageCacheDir/${System.currentTimeMillis()}_$params.jpg")
                        val bos = BufferedOutputStream(FileOutputStream(file))
                        // Quality 100 is the highest JPEG quality. A null bitmap throws a
                        // NullPointerException, which skips the inner IOException catch, ends the
                        // loop in the outer catch and leaves the remaining keys unsaved.
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        bos.flush()
                        bos.close()
                        // Only files that were written are added, so the list can be shorter than
                        // bitmaps. The callback still receives it.
                        list.add(file.absolutePath)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 回调图片路径
            callback?.onBitmapsSaved(list, imageCacheDir)
        }
    }

    /**
     * 图片保存回调接口
     */
    interface BitmapPathCallback {
        /**
         * Called on the save thread rather than the main thread, with the saved paths and the
         * cache directory.
         */
        fun onBitmapsSaved(imgs: ArrayList<String>?, fileDir: String?)
    }
}
