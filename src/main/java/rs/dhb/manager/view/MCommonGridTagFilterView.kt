/*
 * A right-side drawer popup that lists tag groups and reports the combined selection after every
 * tag click. On creation it sorts the preselected items into one list per group, keyed by the
 * group's index in mLists. The adapter's click callback replaces the list for one group index,
 * then the whole map is flattened in key order and passed to the listener's onConfirm. The popup
 * is shown by calling buildPopupView.
 */
package rs.dhb.manager.view

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.rs.push.R
import com.rs.dhb.utils.EmptyViewHelper
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager


import rs.dhb.manager.adapter.MCommonTagAdapter
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MCommonTagModel

/**
 * Description:跨行分组filterview，分类，标签等
 */
class MCommonGridTagFilterView(
    context: Context,
    var mLists: ArrayList<MCommonTagModel>?,
    var mSelectItems: ArrayList<CommonKeyValueItem>?,
    val mTitle: String = "选择客户标签",
    var mListener: DHBBaseTitleDrawerPopupView.FilterConfirmListener
) : DHBBaseTitleDrawerPopupView(context) {
    companion object {
        /**
         * 每行能展示的个数
         */
        val LINE_COUNT = 3
    }

    //结果参数表
    private var mRetParmMap = linkedMapOf<Int, ArrayList<CommonKeyValueItem>>()
    /**
     * Looks the RecyclerView up again on every read instead of caching it, so it only resolves
     * once the layout is inflated.
     */
    private val goodsTagRv get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.goodsTagRv)

    /**
     * 按照类型归组当前选取项
     */
    private fun groupItemsByTag(list: ArrayList<MCommonTagModel>?) {
        //底层归组map初始化
        (0 until (list?.size ?: 0)).forEach {
            // Gives every group index an entry, even groups with no preselected items; a null list
            // leaves the map empty.
            mRetParmMap[it] = arrayListOf()
        }
        mSelectItems?.forEach { ckv ->//查找每个元素的归属
            list?.forEachIndexed { index, it ->//所有的子集
                it.list.find { ckv.value == it.value }?.also {
                    mRetParmMap[index]?.add(it)
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return super.onBackPressed()
    }

    override fun onCreate() {
        groupItemsByTag(mLists)//归组当前项

        goodsTagRv.layoutManager = DHBLinearLayoutManager(context)

        val adapter: BaseQuickAdapter<MCommonTagModel, BaseViewHolder> =
            MCommonTagAdapter(
                context, this@MCommonGridTagFilterView,
                object : MCommonTagAdapter.TagClickListener {
                    // 汇总所有分组的选中项及其名称并回调
                    private fun dispatchSelection() {
                        val items = arrayListOf<CommonKeyValueItem>()
                        val names = arrayListOf<String>()
                        // The linked map keeps insertion order, so groups 0 → [A] and 1 → [B, C]
                        // yield items [A, B, C] with names in the same order.
                        mRetParmMap.forEach { (_, groupItems) ->
                            groupItems.forEach { item ->
                                names.add(item.name!!)
                                items.add(item)
                            }
                        }
                        mListener.onConfirm(items, names)
                    }

                    override fun onTagClick(position: Int, items: ArrayList<CommonKeyValueItem>) {
                        // Replaces the group's whole selection rather than merging with it.
                        mRetParmMap[position] = items
                        com.orhanobut.logger.Logger.d(
                            "TAG",
                            "onMGoodsTagClick: ${com.alibaba.fastjson.JSON.toJSONString(mRetParmMap)}"
                        )
                        // The listener is notified on every click, not only on a final confirm.
                        dispatchSelection()
                    }
                }
            )

        adapter.setEmptyView(EmptyViewHelper.createEmptyView(context))
        goodsTagRv.adapter = adapter
    }


    override fun getLayoutResId(): Int = R.layout.layout_m_common_tag_filterview

    override fun getTitle(): String = mTitle

    /**
     * Configures a right-side popup with drag disabled, shows it at once and returns the shown
     * view.
     */
    fun buildPopupView(): BasePopupView? = XPopup.Builder(context)
        .popupPosition(PopupPosition.Right)//弹出位置
        .hasStatusBarShadow(true)
        .enableDrag(false)
        .asCustom(this)
        .show()


}
