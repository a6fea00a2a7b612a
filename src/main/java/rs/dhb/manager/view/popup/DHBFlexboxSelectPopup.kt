/*
 * Drops down a shadowed list of items laid out in wrapping rows and highlights those held in the
 * shared selected list. A tap makes that item the only selection, closes the popup and reports the
 * index and item. Subclasses supply each item's label. onDismissCallback runs on every dismiss,
 * including the one after a tap.
 */
package rs.dhb.manager.view.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.rs.push.R

/**
 * The constructor asserts that context is non-null. selected is changed in place, so the caller's
 * list holds the new choice.
 */
abstract class DHBFlexboxSelectPopup<T>(
    context: Context?,
    val data: List<T>,
    val selected: MutableList<T>,
    val onSelect: (Int, T) -> Unit,
    val onDismissCallback: (() -> Unit)?
) : PartShadowPopupView(context!!) {
    abstract fun getItemKey(item: T): Any
    abstract fun getItemLabel(item: T): String

    override fun getImplLayoutId() = R.layout.popup_flexbox_single_check

    override fun onCreate() {
        super.onCreate()

        val layoutManager = FlexboxLayoutManager(context).apply {
            // WRAP moves items onto a new row when the current row is full.
            flexWrap = FlexWrap.WRAP
        }
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = layoutManager
        val itemAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(
            R.layout.item_flexbox_single_check,
            this@DHBFlexboxSelectPopup.data
        ) {
            override fun convert(holder: BaseViewHolder?, item: T) {
                val tvItem = holder!!.getView<ShapeTextView>(R.id.tvItem)!!
                tvItem.text = getItemLabel(item)
                // contains compares items with equals, so the highlight depends on how T defines
                // equality.
                tvItem.isSelected = selected.contains(item)

                (holder.itemView.layoutParams as FlexboxLayoutManager.LayoutParams).let {
                    // Both margins come from the same dimen, so each item has an equal gap on
                    // either side.
                    it.marginStart = this@DHBFlexboxSelectPopup.context.resources.getDimension(R.dimen.dimen_20_dip).toInt()
                    it.marginEnd = it.marginStart
                }
            }
        }
        recycler.adapter = itemAdapter
        itemAdapter.setOnItemClickListener(::onItemClick)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val tvItem = view.findViewById<ShapeTextView>(R.id.tvItem)
        // Clearing before adding keeps exactly one item selected. For example, tapping index 2
        // when data[0] was selected leaves only data[2].
        selected.clear()
        selected.add(data[i])
        adapter.notifyDataSetChanged()

        dismiss()
        // Runs after dismiss(), with the selection list already updated.
        onSelect(i, data[i])
    }

    override fun onDismiss() {
        super.onDismiss()
        // The callback runs after XPopup's own dismiss handling, and it is skipped when no
        // callback was given.
        onDismissCallback?.invoke()
    }
}
