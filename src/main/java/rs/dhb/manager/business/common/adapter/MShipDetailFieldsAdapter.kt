/*
 * Nested-column adapter for detail fields that aligns text by gravity (Gravity.END by default) and
 * gives each column weight 1 in a LinearLayout row. The column whose fieldCode is "attachment"
 * loses its text and shows a right arrow that calls onAttachmentClick when tapped.
 */
package rs.dhb.manager.business.common.adapter

import android.view.Gravity
import android.widget.LinearLayout
import com.rs.push.R
import rs.dhb.manager.business.outstock.adapter.NestedColumnsAdapter

class MShipDetailFieldsAdapter(val gravity: Int = Gravity.END) : NestedColumnsAdapter() {

    /**
     * Set by the host; while it is null, tapping the attachment arrow does nothing.
     */
    var onAttachmentClick: (() -> Unit)? = null
    override fun getPlaceholder(): String {
        return ""
    }

    override fun bindColumn(binding: ColumnHolder, item: ColumnItem) {
        super.bindColumn(binding, item)
        (binding.textView.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = 1f
        }
        binding.textView.gravity = gravity
        if("attachment".equals(item.fieldCode())){
            binding.textView.text = ""
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.view_arrow, 0);
            binding.textView.setOnClickListener {
                onAttachmentClick?.invoke()
            }
        }else{
            // Holders are reused, so a non-attachment column must drop any arrow and click
            // listener left over from an earlier attachment binding.
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
            binding.textView.setOnClickListener(null)
        }
    }
}
