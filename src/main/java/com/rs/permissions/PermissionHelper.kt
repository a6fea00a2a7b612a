/*
 * Looks up the explanation text for a Tips value from string resources, then either runs the
 * callback at once (no text) or shows a cancel/confirm popup first. The callback is invoked only
 * from the confirm listener or on the empty-text path, so it can run once or not at all.
 */
package com.rs.permissions

import android.content.Context
import com.zenvidex.permission.R

object PermissionHelper {

    enum class Tips {
        PERM_AUTIO_IM,
        PERM_ALBUM_IM,
        PERM_CAMERA_IM,
        PERM_CAMERA_VIDEO_IM,
        PERM_FILE
    }

    /**
     * The when is exhaustive over Tips, so adding a constant needs a matching branch here.
     */
    private fun getTipMessage(context: Context, tip: Tips): String? {
        return when (tip) {
            Tips.PERM_AUTIO_IM -> context.getString(R.string.intro_perm_audio)
            Tips.PERM_ALBUM_IM -> context.getString(R.string.intro_perm_album)
            Tips.PERM_CAMERA_IM -> context.getString(R.string.intro_perm_camera)
            Tips.PERM_CAMERA_VIDEO_IM -> context.getString(R.string.intro_perm_camera_video)
            Tips.PERM_FILE -> context.getString(R.string.intro_perm_file)
        }
    }

    // 有说明文案时先弹出权限说明框，弹窗回调中关闭弹窗并执行 callback；没有文案时直接执行 callback
    fun showIntroPopup(
        context: Context,
        tip: Tips,
        callback: () -> Unit
    ) {
        val tipMessage = getTipMessage(context, tip)

        if (tipMessage.isNullOrEmpty()) {
            callback.invoke()
            return
        }

        val builder = DHBPermIntroPopup.Builder(context)
        builder.setMessage(tipMessage)
        builder.setCancelText(context.getString(R.string.btn_cancel))
        builder.setConfirmText(context.getString(R.string.btn_sure))
        builder.setOnConfirmListener {
            it.dismiss()
            callback.invoke()
        }
        builder.build().show()
    }

}
