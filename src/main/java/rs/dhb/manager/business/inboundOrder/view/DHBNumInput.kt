/*
 * Builds a horizontal minus button, number field and plus button in code, and reports user edits
 * through a PublishSubject. The settingFromCode flag is raised around every setText made from
 * code, so the text watcher skips those changes. The buttons set the text the same way and then
 * publish the new number themselves, so each press emits exactly once.
 */
package rs.dhb.manager.business.inboundOrder.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.math.BigDecimal

/**
 * 数量输入: "-" / 数量 / "+".
 * Changes made by the user (typing or the buttons) are published on [onValueChange]; setting
 * [value] from code is not. With a number click listener set, the number opens that listener
 * (e.g. an option sheet) instead of being typed in.
 */
class DHBNumInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val minusTv = TextView(context)
    private val plusTv = TextView(context)
    val editText = EditText(context)
    /**
     * Emits only to current subscribers; a late subscriber does not receive earlier changes.
     */
    private val valueSubject: PublishSubject<Double> = PublishSubject.create()
    private var settingFromCode = false
    private var numClickListener: OnClickListener? = null

    /** 用户修改后的数量 */
    val onValueChange: Observable<Double>
        get() = valueSubject

    var value: Double?
        get() = editText.text.toString().toDoubleOrNull()
        /**
         * Renames the setter on the JVM so it does not clash with the explicit setValue function
         * below.
         */
        @JvmName("assignValue")
        set(v) {
            settingFromCode = true
            // Trailing zeros are stripped, so 3.0 shows as 3 and 2.50 as 2.5.
            editText.setText(if (v == null) "" else BigDecimal.valueOf(v).stripTrailingZeros().toPlainString())
            settingFromCode = false
        }

    /** 同 [value] 的赋值：从代码设置数量，不发布到 [onValueChange] */
    fun setValue(v: Double?) {
        value = v
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 32dp in pixels, used as the size of both buttons and, doubled, as the field's minimum
        // width.
        val size = (32 * resources.displayMetrics.density).toInt()
        minusTv.text = "-"
        plusTv.text = "+"
        listOf(minusTv, plusTv).forEach {
            it.gravity = Gravity.CENTER
            it.textSize = 18f
        }
        editText.gravity = Gravity.CENTER
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editText.setSingleLine()
        editText.minWidth = size * 2
        addView(minusTv, LayoutParams(size, size))
        addView(editText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(plusTv, LayoutParams(size, size))

        minusTv.setOnClickListener { changeBy(-1.0) }
        plusTv.setOnClickListener { changeBy(1.0) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!settingFromCode) {
                    // Runs on every keystroke; an empty or unparsable field is published as 0.
                    valueSubject.onNext(s?.toString()?.toDoubleOrNull() ?: 0.0)
                }
            }
        })
    }

    private fun changeBy(delta: Double) {
        // Never goes below 0: minus on an empty field or on 0 gives 0, and 2.5 plus 1 gives 3.5.
        val next = ((value ?: 0.0) + delta).coerceAtLeast(0.0)
        value = next
        valueSubject.onNext(next)
    }

    fun setInputEnabled(enabled: Boolean) {
        minusTv.isEnabled = enabled
        plusTv.isEnabled = enabled
        editText.isEnabled = enabled
        // Disabled controls are drawn at half opacity.
        alpha = if (enabled) 1f else 0.5f
    }

    /**
     * 点击数量时回调; 设置后数量不能直接输入, 为 null 时恢复输入
     */
    fun setOnNumClickListener(listener: OnClickListener?) {
        numClickListener = listener
        // Without focus the field opens no keyboard, so a tap only runs the listener.
        editText.isFocusable = listener == null
        editText.isFocusableInTouchMode = listener == null
        // The wrapper reads numClickListener at click time; passing null removes it and restores
        // typing.
        editText.setOnClickListener(if (listener == null) null else OnClickListener { v -> numClickListener?.onClick(v) })
    }
}
