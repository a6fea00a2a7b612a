/*
 * A right-side drawer popup that lists key/value items and lets the user pick at most one, marking
 * the chosen row and reporting it to a listener before closing. The constructor stores the items,
 * the caller's selection list and the listener. onCreate builds the adapter, which checks
 * mSelectItems on every bind to decide which row shows its marker. A click rewrites that same list
 * in place, notifies the listener and dismisses.
 */
package rs.dhb.manager.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.rs.push.R
import com.rs.dhb.utils.EmptyViewHelper
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager
import rs.dhb.manager.goods.model.CommonKeyValueItem

class MCommonListTagFilterView : DHBBaseTitleDrawerPopupView {
    protected var lists: ArrayList<CommonKeyValueItem>? = null
    var mSelectItems: ArrayList<CommonKeyValueItem>? = null
        set(value) {
            field = value
            mAdapter?.notifyDataSetChanged()
        }
    protected var mAdapter: (BaseQuickAdapter<CommonKeyValueItem, BaseViewHolder>)? = null
    var mExcludeFirstItemClick = false
    private var showTitle = ""
    override fun getTitle(): String {
        return showTitle
    }
    var listener: DHBBaseTitleDrawerPopupView.ItemSelectListener? = null
    private val goodsTagRv get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.goodsTagRv)

    constructor(
        context: Context,
        lists: ArrayList<CommonKeyValueItem>,
        mSelectItems: ArrayList<CommonKeyValueItem>?,
        showTitle: String = "",
        unCheckAble : Boolean ,
        listener: DHBBaseTitleDrawerPopupView.ItemSelectListener

    ) : super(context) {
        this.mSelectItems = mSelectItems
        this.lists = lists
        this.showTitle = showTitle
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_m_common_list_filterview
    }

    private fun setupAdapter() {
        mAdapter = object : BaseQuickAdapter<CommonKeyValueItem, BaseViewHolder>(
            R.layout.item_common_list_tag,
            lists
        ) {
            override fun convert(helper: BaseViewHolder, item: CommonKeyValueItem) {
                helper.setText(R.id.itemTitle, item.name)
                val selectTv = helper.getView<TextView>(R.id.selectTv)
                // Matching is by value, not identity, so an equal-valued item from another list
                // still counts as selected.
                if (mSelectItems?.firstOrNull(){it.value == item.value}!= null) {
                    selectTv.visibility = View.VISIBLE

                } else {
                    selectTv.visibility = View.INVISIBLE

                }
            }
        }
        goodsTagRv?.layoutManager = DHBLinearLayoutManager(context)
        goodsTagRv?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = lists!![position]
            // single selection: tapping the selected item again clears the selection
            val selectItem = mSelectItems?.firstOrNull{it.value == item.value}
            // The caller's list is emptied and refilled in place. Example: selection [A], tap B
            // gives [B]; tap A gives [] and the listener gets null. If mSelectItems is null,
            // nothing is recorded and the listener always gets null.
            mSelectItems?.clear()

            if (selectItem == null) {
                mSelectItems?.add(lists!![position])
            }

            // With exclusion on, row 0 reports null even though it was added to the selection.
            if (mExcludeFirstItemClick && position == 0) {
                listener?.onItemSelected(position, null)
            } else {
                listener?.onItemSelected(position, mSelectItems?.lastOrNull())
            }
            dismiss()
        }
        mAdapter?.setEmptyView(EmptyViewHelper.createEmptyView(context))
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return super.onBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter is set up here because goodsTagRv is looked up with findViewById, which
        // works only after the layout is inflated.
        setupAdapter()
    }

    /**
     * Returns this so callers can chain it before showPopup.
     */
    fun excludeFirstItemClick(excludeFirstItemClick: Boolean): MCommonListTagFilterView {
        mExcludeFirstItemClick = excludeFirstItemClick
        return this
    }

    /**
     * Opens from the right with dragging disabled and returns the shown popup.
     */
    fun showPopup() : BasePopupView?{
        return XPopup.Builder(context)
            .popupPosition(PopupPosition.Right)
            .hasStatusBarShadow(true)
            .enableDrag(false)
            .asCustom(this)
            .show()
    }
}
