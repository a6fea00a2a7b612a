/*
 * A centred popup with a header, one input box and a live "typed/limit" counter. onCreate fills
 * the box with title and puts the caret at the end. A positive limitCount caps the length through
 * a LengthFilter. OK passes the trimmed text to callback without closing the popup, and cancel
 * just dismisses. showPopup shows the popup so that it moves up with the keyboard.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.rs.push.R

/**
 * 单行限长输入弹窗
 * @param headerTitle 弹窗标题
 * @param isNumber 只能输入数字
 * @param title 输入框中已有的内容
 * @param hint 输入框提示
 * @param limitCount 最多可输入的字数, 输入框下方显示 "已输入/上限"
 * @param callback 点击确定, 带上输入的文字; the callback decides when the popup closes
 */
class DHBSingleLimitInputPopup(
    context: Context,
    private val headerTitle: String,
    private val isNumber: Boolean,
    private val title: String?,
    private val hint: String?,
    private val limitCount: Int,
    private val callback: (DHBSingleLimitInputPopup, String) -> Unit
) : CenterPopupView(context) {

    /**
     * Builds the popup with no hint; maxLength defaults to 200 and becomes limitCount.
     */
    constructor(
        context: Context,
        headerTitle: String,
        isNumber: Boolean,
        title: String?,
        maxLength: Int = 200,
        callback: (DHBSingleLimitInputPopup, String) -> Unit
    ) : this(context, headerTitle, isNumber, title, null, maxLength, callback)

    override fun getImplLayoutId() = R.layout.popup_dhb_single_limit_input

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.dhb_input_title).text = headerTitle
        val countTv = findViewById<TextView>(R.id.dhb_input_count)
        val inputEt = findViewById<EditText>(R.id.dhb_input_et)
        inputEt.inputType = if (isNumber) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        inputEt.hint = hint
        // A limitCount of 0 or less leaves the length unbounded.
        if (limitCount > 0) {
            inputEt.filters = arrayOf(InputFilter.LengthFilter(limitCount))
        }
        inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                countTv.text = "${s?.length ?: 0}/$limitCount"
            }
        })
        // The watcher is already attached, so this setText also updates the counter.
        inputEt.setText(title ?: "")
        inputEt.setSelection(inputEt.text.length)
        countTv.text = "${inputEt.text.length}/$limitCount"

        findViewById<TextView>(R.id.dhb_input_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.dhb_input_ok).setOnClickListener {
            // The text is trimmed, so "  ab " arrives as "ab"; the popup stays open until the
            // callback dismisses it.
            callback(this, inputEt.text.toString().trim())
        }
    }

    fun showPopup(): BasePopupView {
        return XPopup.Builder(context)
            .moveUpToKeyboard(true)
            .asCustom(this)
            .show()
    }
}
