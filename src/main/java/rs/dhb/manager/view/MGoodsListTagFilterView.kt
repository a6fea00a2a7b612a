/*
 * A drawer popup that lists key-value items under a title and lets the user pick one. The
 * constructor stores the items and the preselected id. onCreate then builds the list adapter over
 * the layout returned by getLayoutResId. Each row shows a marker only when its value equals
 * mSelectId. A tap reports the position, plus the item or null, to the listener and closes the
 * popup. excludeFirstItemClick returns the view itself so it can be chained after construction.
 */
package rs.dhb.manager.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.utils.EmptyViewHelper
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager
import rs.dhb.manager.goods.model.CommonKeyValueItem
import java.util.ArrayList

class MGoodsListTagFilterView constructor(context: Context,lists: ArrayList<CommonKeyValueItem>,selectId:String?,var showTitle:String=""
                                          , listener: DHBBaseTitleDrawerPopupView.ItemSelectListener): DHBBaseTitleDrawerPopupView(context) {
    protected var mAdapter: BaseQuickAdapter<CommonKeyValueItem, BaseViewHolder>? = null
    protected var lists: ArrayList<CommonKeyValueItem>? = null

    protected var selectValue: String? = null
    var mSelectId: String? = null

    var listener: DHBBaseTitleDrawerPopupView.ItemSelectListener? = listener

    var mExcludeFirstItemClick = false
    /**
     * The RecyclerView is looked up on every access, so it is null until the popup layout is
     * inflated; the ?. calls below skip that step when it is absent.
     */
    private val goodsTagRv get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.goodsTagRv)
    init {
        this.mSelectId = selectId
        this.lists = lists
        this.selectValue = selectValue
    }
    private fun setupAdapter() {
        mAdapter = object : BaseQuickAdapter<CommonKeyValueItem, BaseViewHolder>(R.layout.item_goods_list_tag, lists) {
            override fun convert(
                viewHolder: BaseViewHolder,
                data: CommonKeyValueItem
            ) {
                viewHolder.setText(R.id.itemTitle, data.name)
                val tv = viewHolder.getView<TextView>(R.id.selectTv)
                // Only the currently selected item shows its marker
                if (data.value.equals(mSelectId, ignoreCase = false)) {
                    tv.visibility = View.VISIBLE
                } else {
                    tv.visibility = View.INVISIBLE
                }
            }

        }
        goodsTagRv?.layoutManager = DHBLinearLayoutManager(
            this@MGoodsListTagFilterView.context
        )
        goodsTagRv?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mSelectId = position.toString()

            // With the flag set, tapping row 0 passes null instead of the item. Every other row,
            // and row 0 without the flag, passes lists[position].
            if (mExcludeFirstItemClick && position == 0) {
                listener?.onItemSelected(position, null)
            } else {
                listener?.onItemSelected(position, lists!![position])
            }

            // The popup closes after any row tap, once the listener has returned.
            dismiss()
        }
        // Shown in place of the rows when lists is empty or null.
        mAdapter?.setEmptyView(EmptyViewHelper.createEmptyView(context))
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_m_goods_tag_filterview
    }

    override fun getTitle(): String {
        return showTitle
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return super.onBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so that goodsTagRv can be found in the inflated layout.
        setupAdapter()
    }

    override fun onShow() {
        super.onShow()
    }


    /**
     * The flag is read on each click rather than at setup, so it only has to be set before the
     * first tap.
     */
    fun excludeFirstItemClick(excludeFirstItemClick: Boolean):MGoodsListTagFilterView{
        this.mExcludeFirstItemClick = excludeFirstItemClick
        return this
    }

    companion object
}
