/*
 * Shows a bottom popup for editing a goods remark, prefilled with remarkStr and showing a live
 * character count. Tapping submit or pressing the keyboard's Done key both go through onSubmit.
 * onSubmit hands the text to listener, dismisses the popup and hides the soft keyboard.
 */
package rs.dhb.manager.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.KeyboardUtils
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils

/**
 * 商品备注
 */
class GoodsRemarkDialog(context: Context, var listener: RemarkListener?, var remarkStr: String?) :
    BottomPopupView(context) {

    /**
     * This value is read from an integer resource through AppUtils, and here it is only shown in
     * the "/N" label beside the counter.
     */
    var maxLength: String = AppUtils.getStringRes(R.integer.string_m_goods_remark_max_length)

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.remarkNumberTv2).text = "/$maxLength"

        // For a remark "abc", the cursor moves to position 3 and the counter reads "3"; a null
        // remark leaves the field and counter as the layout sets them.
        remarkStr?.let { remark ->
            findViewById<EditText>(R.id.remarkEt).setText(remark)
            findViewById<EditText>(R.id.remarkEt).setSelection(remark.length)
            findViewById<TextView>(R.id.remarkNumberTv).text = remark.length.toString()
        }

        findViewById<ImageView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.submitTv).setOnClickListener {
            onSubmit()
        }

        // Returning true consumes the Done action so the keyboard does not handle it again, while
        // other actions return false and get default handling.
        findViewById<EditText>(R.id.remarkEt).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmit()
                return@OnEditorActionListener true
            }

            false
        })

        findViewById<EditText>(R.id.remarkEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The counter recounts the whole text after every edit, using String.length, which
                // counts UTF-16 units.
                findViewById<TextView>(R.id.remarkNumberTv).text = s.toString().length.toString()
            }
        })
    }

    private fun onSubmit() {
        //回调
        listener?.onRemarkSubmitted(findViewById<EditText>(R.id.remarkEt).text.toString())
        dismiss()
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.remarkEt))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_m_goods_remark
    }

    /**
     * The caller implements this interface to receive the submitted text.
     */
    interface RemarkListener {
        /**
         * 提交备注
         */
        fun onRemarkSubmitted(remarkStr: String)
    }
}
