/*
 * Lets a web page pick one image from the camera or the gallery and returns it through the page's
 * file chooser callback. A file chooser request stores the page's callback and shows a choice
 * dialog. The chosen button asks for storage read permission, then opens the picture selector. The
 * picked image's path becomes a FileProvider Uri that is handed back. The callback is cleared
 * after each delivery, so each request is answered at most once, and a new request first answers
 * any older pending one with null.
 */
package com.rs.dhb.base.activity

import android.content.DialogInterface
import android.net.Uri
import androidx.core.content.FileProvider
import com.kotlin.base.utils.pictureselector.applyCameraPermissionListeners
import com.kotlin.base.utils.pictureselector.applyPermissionListeners
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.rs.push.R
import com.rs.dhb.utils.Logger
import com.rs.dhb.utils.pictureselector.GlideImageEngine
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver
import com.rs.dhb.utils.pictureselector.PictureEngines
import com.rs.dhb.view.PictureChoiseDialog
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import java.io.File

/**
 * 网页文件选择：弹出选择框，从相机或相册取得图片后回传给网页。
 */
private class ChromeFileChooser(val activity: DHBActivity) : WebChromeClient() {

    /**
     * Pending callback for the current request; deliverResult clears it and onShowFileChooser
     * replaces it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Built once in init and reused for every request.
     */
    private var mDialog: PictureChoiseDialog? = null

    init {
        initDialog()
    }

    private fun deliverResult(uri: Uri?) {
        // A null callback means the request was already answered, so a late result or cancel is
        // dropped.
        if (filePathCallback == null) return
        // A missing Uri is passed on as null, not as an empty array.
        filePathCallback?.onReceiveValue(if (uri == null) null else arrayOf(uri))
        filePathCallback = null
    }

    private fun initDialog() {
        mDialog = PictureChoiseDialog(activity, R.style.dialog, this::onDialogChoice)
        // With cancelable false, back press and outside touch do not cancel the dialog, so the
        // cancel listener runs only when cancel() is called on it.
        mDialog!!.setCancelable(false)
        mDialog!!.setOnCancelListener { mOnCancelListener: DialogInterface? -> onDialogCancel(mOnCancelListener) }
    }

    private fun onDialogChoice(choise: Int, data: Any?) {
        // The dialog's data argument is unused; only the button id and the permission result
        // matter.
        activity.requestStorageReadPermission({ r -> handleChoice(choise, r) })
    }

    private fun handleChoice(choise: Int, permission: Boolean) {
        // On denial nothing is delivered, so the callback stays pending until a cancel or a later
        // request answers it.
        if (!permission) return
        when (choise) {
            R.id.pic_choise_btn_xj -> launchPicker(true)
            R.id.pic_choise_btn_tk -> launchPicker(false)
        }
    }

    private fun onDialogCancel(dialogInterface: DialogInterface?) {
        deliverResult(null)
    }

    private fun launchPicker(cameraOnlyImage: Boolean) {
        val localMediaCallback = object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                mDialog!!.dismiss()
                // Only the first item is used, since the gallery runs in single selection mode.
                val imageResult = if (result.size > 0) LocalMediaPathResolver.resolvePath(result[0]) else ""
                try {
                    uploadFile(imageResult)
                } catch (e: Exception) {
                    Logger.warn("StoreActivity", "postFile error", e)
                    deliverResult(null)
                }
            }

            override fun onCancel() {
                mDialog!!.dismiss()
                deliverResult(null)
            }
        }
        // Camera mode captures a new image, while gallery mode picks one existing non-GIF image
        // with preview.
        if (cameraOnlyImage) {
            (
                PictureSelector.create(activity)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(PictureEngines.sandboxFileEngine)
                    .setCompressEngine(PictureEngines.compressEngine)
            ).applyCameraPermissionListeners()
                .forResult(localMediaCallback)
        } else {
            (
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(PictureEngines.sandboxFileEngine)
                    .setCompressEngine(PictureEngines.compressEngine)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isPreviewImage(true)
                    .isGif(false)
                    .isOpenClickSound(false)
            ).applyPermissionListeners()
                .forResult(localMediaCallback)
        }
    }

    fun uploadFile(absFilePath: String?) {
        val tgFile = File(absFilePath)
        // Only an existing file with a length above zero is delivered; anything else answers null.
        if (tgFile.exists() && tgFile.length() > 0L) {
            val fileUri = FileProvider.getUriForFile(
                activity,
                activity.applicationInfo.packageName + ".android7.fileprovider",
                tgFile
            )
            deliverResult(fileUri)
        } else {
            deliverResult(null)
        }
    }

    //=====================自定义file获取===================================
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        try {
            // An earlier unanswered callback gets null first, so it is not left waiting when it is
            // replaced.
            if (this.filePathCallback != null) {
                this.filePathCallback!!.onReceiveValue(null)
            }
            this.filePathCallback = filePathCallback
            mDialog!!.show()
        } catch (e: Exception) {
        }
        // True tells the WebView this client handles the chooser and will call the callback.
        return true
    }
}
