/*
 * A drawer popup for picking goods tags, which are grouped by tag category. It keeps one selection
 * list per group, keyed by the group's position. The constructor stores the groups, the earlier
 * selection and the listener. onCreate builds the per-group map and attaches the adapter. Every
 * tag click replaces that group's list and at once reports all selected items, with their names,
 * to the listener.
 */
package rs.dhb.manager.view

import android.content.Context
import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.rs.push.R
import com.rs.dhb.utils.EmptyViewHelper
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager
import rs.dhb.manager.adapter.MGoodsTagAdaper
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsTagModel

/**
 * Description: 标签筛选器
 */
class MGoodsGridTagFilterView : DHBBaseTitleDrawerPopupView {


    var mLists: ArrayList<MGoodsTagModel>? = null


    private var mListener: FilterConfirmListener? = null
    var mSelectItems: ArrayList<CommonKeyValueItem>? = null
    private val goodsTagRv get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.goodsTagRv)
    /**
     * The linked map keeps insertion order, so the combined result lists items group by group.
     * Groups seeded in initParamMap come in ascending position order.
     */
    private var mRetParmMap = linkedMapOf<Int, ArrayList<CommonKeyValueItem>>()


    companion object {
        val LINE_COUNT = 3
    }

    constructor(
        context: Context, lists: ArrayList<MGoodsTagModel>?,
        selectItems: ArrayList<CommonKeyValueItem>?,
        listener: FilterConfirmListener
    ) : super(context) {
        mLists = lists
        mListener = listener
        mSelectItems = selectItems
    }

    // One (initially empty) selection list per tag group, keyed by group position
    private fun initParamMap(list: ArrayList<MGoodsTagModel>?) {
        // A null list leaves the map empty. Clicks still add entries later, keyed by their group
        // position.
        list?.let {
            for (i in 0..list.size) {
                mRetParmMap[i] = arrayListOf<CommonKeyValueItem>()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return super.onBackPressed()
    }


    override fun getLayoutResId(): Int {
        return R.layout.layout_m_goods_tag_filterview
    }

    override fun getTitle(): String {
        return "选择商品标签"
    }


    override fun onCreate() {
        // This must run before any click, so that the seeded keys fix the output order.
        initParamMap(mLists)

        goodsTagRv.layoutManager = DHBLinearLayoutManager(context)
        val adapter = MGoodsTagAdaper(context, this, object : MGoodsTagAdaper.OnItemClickListener {
            // Collects the selected items of all groups and passes them to the listener
            private fun notifySelectionChanged() {
                val retList = arrayListOf<CommonKeyValueItem>()
                val storeList = arrayListOf<String>()
                for (entry in mRetParmMap.entries) {
                    val groupPos = entry.key
                    val itemList = entry.value
                    for (item in itemList) {
                        retList.add(item)
                        // Each selected item needs a non-null name, or this throws and the
                        // listener is not called.
                        storeList.add(item.name!!)
                    }
                }

                mListener?.onConfirm(retList, storeList)
            }

            override fun onMGoodsTagClick(groupPos: Int, items: ArrayList<CommonKeyValueItem>) {
                // The group's list is replaced, not merged. For example, if group 1 sends [A, B]
                // and then [A], only A remains.
                mRetParmMap[groupPos] = items
                Logger.d("TAG", "onMGoodsTagClick: ${JSON.toJSONString(mRetParmMap)}")
                notifySelectionChanged()
            }
        })

        adapter.setEmptyView(EmptyViewHelper.createEmptyView(context))
        goodsTagRv.adapter = adapter
    }

}
