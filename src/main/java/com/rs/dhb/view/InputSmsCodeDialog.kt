/*
 * Builds the whole dialog in code, with no layout file: a title, a pay-method row when the
 * arguments carry one, a numeric field capped at six characters, and a cancel and a confirm button
 * splitting the bottom row. show() puts the SmsPayParams into the fragment arguments, and params
 * reads them back from there each time it is used. Confirm trims the field and passes it to
 * submit. submit checks the length, then hands the code and pay method to the host activity and
 * waits for its answer in a callback.
 */
package com.rs.dhb.view

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.rs.dhb.pay.model.PayMethodsResult
import prefs.ToastUtils

/**
 * 输入短信验证码（支付）：shows the pay method and takes the 6-digit code the bank sent; 确认 hands
 * it to the host screen's PaySmsVerifier, which answers whether it was accepted (the dialog
 * closes then, or shows the answer's message).
 */
class InputSmsCodeDialog : DialogFragment() {

    /**
     * Read from the arguments on every access. If the entry is missing or holds another type, as?
     * gives null, which hides the pay-method row and makes submit close the dialog.
     */
    private val params: SmsPayParams?
        get() = arguments?.getSerializable(ARG_PARAMS) as? SmsPayParams

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // 16dp in pixels, truncated; at density 2.75 this is 44 px.
        val pad = (16 * density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(pad, pad, pad, pad)

        val title = TextView(context)
        title.text = "请输入短信验证码"
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        title.setTextColor(Color.parseColor("#333333"))
        title.gravity = Gravity.CENTER
        root.addView(title)

        val method: PayMethodsResult.PayMethods? = params?.payMethods
        if (method != null) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            // An imgIcon of 0 means no drawable, so the row shows the name alone.
            if (method.imgIcon != 0) {
                val icon = ImageView(context)
                icon.setImageResource(method.imgIcon)
                row.addView(icon, LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
            }
            val name = TextView(context)
            name.text = method.paytype ?: ""
            name.setPadding(pad / 2, 0, 0, 0)
            row.addView(name)
            root.addView(row)
        }

        val codeEt = EditText(context)
        codeEt.inputType = InputType.TYPE_CLASS_NUMBER
        // Because of the six-character cap, the length check in submit can only fail on fewer than
        // six characters.
        codeEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        codeEt.gravity = Gravity.CENTER
        codeEt.hint = "6位验证码"
        root.addView(codeEt, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        val cancel = TextView(context)
        cancel.text = "取消"
        cancel.gravity = Gravity.CENTER
        cancel.setOnClickListener { dismissAllowingStateLoss() }
        val confirm = TextView(context)
        confirm.text = "确认"
        confirm.gravity = Gravity.CENTER
        confirm.setTextColor(Color.parseColor("#FE4600"))
        confirm.setOnClickListener { submit(codeEt.text.toString().trim()) }
        val buttonHeight = (44 * density).toInt()
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, LinearLayout.LayoutParams(0, buttonHeight, 1f))
        buttons.addView(confirm, LinearLayout.LayoutParams(0, buttonHeight, 1f))
        root.addView(buttons)
        return root
    }

    private fun submit(code: String) {
        if (code.length != 6) {
            ToastUtils.showToast(requireContext(), "请输入6位验证码")
            return
        }
        // If the host activity does not implement PaySmsVerifier, or params lack a pay method, the
        // dialog closes without sending the code or showing a message.
        val verifier = activity as? PaySmsVerifier
        val method = params?.payMethods
        if (verifier == null || method == null) {
            dismissAllowingStateLoss()
            return
        }
        // The verifier answers through the lambda, possibly later; success closes the dialog and
        // failure keeps it open for another code.
        verifier.submitSmsCode(code, method) { success, message ->
            if (success) {
                dismissAllowingStateLoss()
            } else if (context != null) {
                // Reached only while context is non-null: the answer may arrive after the fragment
                // is detached, when requireContext would throw, so the message is then dropped.
                ToastUtils.showToast(requireContext(), message ?: "验证码错误")
            }
        }
    }

    companion object {
        private const val TAG = "InputSmsCodeDialog"
        private const val ARG_PARAMS = "params"

        @JvmStatic
        fun show(manager: FragmentManager, params: SmsPayParams) {
            val dialog = InputSmsCodeDialog()
            dialog.arguments = Bundle().apply { putSerializable(ARG_PARAMS, params) }
            dialog.show(manager, TAG)
        }
    }
}
