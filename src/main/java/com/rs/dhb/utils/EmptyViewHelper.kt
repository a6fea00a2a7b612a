/*
 * Inflates the shared empty-state layout without a parent and can replace its message text.
 */
package com.rs.dhb.utils

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rs.push.R

object EmptyViewHelper {
    fun createEmptyView(context: Context?, content: String? = null): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_common_empty_layout, null)
        val textView = inflate.findViewById<TextView>(R.id.empty_tv)
        // A null or empty content leaves the layout's default text in place.
        if (!TextUtils.isEmpty(content)) {
            textView.text = content
        }
        return inflate
    }
}
