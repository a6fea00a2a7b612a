/*
 * Provides the error page of a multi-state container. The library calls onCreateMultiStateView to
 * inflate the layout, then onMultiStateViewCreate to bind the icon, message and retry views. A tap
 * on the retry view goes to whichever RetryListener is registered at the moment of the tap, so the
 * listener may be set before or after the view exists.
 */
package com.rs.dhb.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.rs.push.R
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.MultiStateContainer

class ErrorState : MultiState() {

    private lateinit var tvErrorMsg: TextView
    private lateinit var imgError: ImageView
    private lateinit var tvRetry: TextView

    interface RetryListener {
        fun onRetry()
    }

    private var retryListener: RetryListener? = null

    private fun onRetryClick() {
        if (retryListener != null) {
            retryListener?.onRetry()
        }
    }

    override fun onCreateMultiStateView(
        context: Context,
        inflater: LayoutInflater,
        container: MultiStateContainer
    ): View {
        return inflater.inflate(R.layout.mult_state_error, container, false)
    }

    /**
     * The setters below use these lateinit views, so they only work after this method has run;
     * calling them earlier throws.
     */
    override fun onMultiStateViewCreate(view: View) {
        tvErrorMsg = view.findViewById(R.id.tv_error_msg)
        imgError = view.findViewById(R.id.img_error)
        tvRetry = view.findViewById(R.id.tv_retry)
        tvRetry.setOnClickListener {
            onRetryClick()
        }
    }

    fun setRetryListener(retry: RetryListener) {
        retryListener = retry
    }

    fun setErrorIcon(@DrawableRes errorIcon: Int) {
        imgError.setImageResource(errorIcon)
    }

    fun setErrorMessage(errorMsg: String) {
        tvErrorMsg.text = errorMsg
    }
}
