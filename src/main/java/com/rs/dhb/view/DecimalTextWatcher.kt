/*
 * Limits a decimal number typed into a text view to a set count of integer and fraction digits,
 * checking the text each time it changes. On each pass it may reset the view's length filter, cut
 * the integer or fraction part back to its limit, and tidy a leading point or leading zero by
 * rewriting the Editable in place. The optional listener is called only when integer digits are
 * cut, not when fraction digits are.
 */
package com.rs.dhb.view

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class DecimalTextWatcher(
    var editText: TextView,
    var integerDigits: Int? = DEFAULT_DECIMAL_INTEGER,
    var decimalDigits: Int? = DEFAULT_DECIMAL_DIGITS,
    var overRangeListener: OverRangeListener? = null
) :
    TextWatcher {

    companion object {
        private const val DEFAULT_DECIMAL_INTEGER = 8
        private const val DEFAULT_DECIMAL_DIGITS = 0
    }

    init {
        // non-positive digit counts fall back to 0
        if (this.integerDigits!! <= 0) {
            this.integerDigits = 0
        }
        if (this.decimalDigits!! <= 0) {
            this.decimalDigits = 0
        }
    }

    interface OverRangeListener {
        /**
         * edit text overrange listener.
         */
        fun onOverRange()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * sign width , "-" length from 0 to 1.
     */
    private fun getSignWidth(s: String): Int {
        return if (s.contains("-")) 1 else 0
    }

    /**
     * decimal zone span length.
     */
    private fun getDecimalSpan(): Int {
        // Width of the fraction zone including the point, so 2 digits gives 3, while 0 gives 0
        // because no point is allowed.
        return if (decimalDigits!! > 0) decimalDigits!! + 1 else decimalDigits!!
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        var str = editable.toString()
        if (str.contains(".")) {
            if (integerDigits!! > 0) {
                // Caps the total length at integer digits plus fraction zone plus an optional
                // minus, so 8 and 2 with a minus sign allow 8 + 3 + 1 = 12 characters.
                editText.filters =
                    arrayOf(InputFilter.LengthFilter(integerDigits!! + getDecimalSpan() + getSignWidth(str)))
                // A point sitting past the allowed integer width means too many digits came before
                // it, so only the part before the point is replaced.
                if (str.indexOf(".") > integerDigits!! + getSignWidth(str)) {
                    val newStr =
                        str.substring(0, integerDigits!! + getSignWidth(str))
                    editable.replace(0, str.indexOf("."), newStr.trim { it <= ' ' })
                    overRangeListener?.onOverRange()
                }
            }
            // Too many characters follow the point, so "123.456" with 2 digits keeps substring(0,
            // 3 + 3), which is "123.45".
            if (str.length - 1 - str.indexOf(".") > decimalDigits!!) {
                str = str.substring(0, str.indexOf(".") + getDecimalSpan())
                editable.replace(0, editable.length, str.trim { it <= ' ' })
            }
        } else {
            if (integerDigits!! > 0) {
                editText.filters =
                    arrayOf(InputFilter.LengthFilter(integerDigits!! + getDecimalSpan() + getSignWidth(str)))
                // With no point the whole text is the integer part, so 9 digits against a limit of
                // 8 keep the first 8.
                if (str.length > integerDigits!! + getSignWidth(str)) {
                    str = str.substring(0, integerDigits!! + getSignWidth(str))
                    editable.replace(0, editable.length, str.trim { it <= ' ' })
                    overRangeListener?.onOverRange()
                }
            }
        }
        // A lone point becomes "0." so the value starts with a digit.
        if (str.trim { it <= ' ' } == ".") {
            str = "0$str"
            editable.replace(0, editable.length, str.trim { it <= ' ' })
        }
        // A minus followed by a point likewise becomes "-0.".
        if (str.trim { it <= ' ' } == "-.") {
            str = "-0${str.substring(str.indexOf("."), editable.length)}"
            editable.replace(0, editable.length, str.trim { it <= ' ' })
        }
        // Drops one leading zero unless a point follows, so "05" becomes "5" while "0.5" stays.
        if (str.startsWith("0")) {
            if (str.trim { it <= ' ' }.length > 1 && str.substring(1, 2) != ".") {
                editable.replace(0, editable.length, str.substring(1, editable.length))
            }
        }
        // Moves the cursor after a lone zero, and only an EditText has a selection to set.
        if (str.trim { it <= ' ' } == "0" && editText is EditText) {
            (editText as EditText).setSelection(editText.text.toString().length)
        }
    }

}
