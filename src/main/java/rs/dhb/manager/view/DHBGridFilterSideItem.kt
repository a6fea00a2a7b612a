/*
 * A vertical filter section with a title, an optional divider and a three-column grid of
 * selectable tags. The init block inflates item_filter_grid_data into the view itself and reads
 * the title and divider flag from its styled attributes. setFilterData builds a
 * CommonSelectTagAdapter over the items, preselects the given positions and passes each selection
 * change to the caller's lambda through SelectPosCallbackAdapter. Calling setFilterData again
 * installs a new adapter, so the previous selection is not carried over.
 */
package rs.dhb.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.bhjkyy.com.R
import rs.dhb.manager.adapter.CommonSelectTagAdapter
import rs.dhb.manager.goods.model.CommonKeyValueItem

class DHBGridFilterSideItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups resolve lazily, so they must not run before the layout is inflated in init.
     */
    val recycler by lazy { findViewById<RecyclerView>(R.id.rv) }
    val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }

    val divider by lazy { findViewById<TextView>(R.id.divider) }


    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_filter_grid_data, this, true)
        val typeArray = context.obtainStyledAttributes(
            attrs, R.styleable.DHBGridFilterSideItem, defStyleAttr, 0
        )

        // 0: 标题, 1: 是否显示分割线
        val title = typeArray.getString(0)
        // When the attribute is absent the divider stays visible.
        val showDivider = typeArray.getBoolean(1, true)

        // Detach the TypedArray.
        typeArray.recycle()

        tvTitle.text = title
        // Three columns: seven items fill rows of 3, 3 and 1.
        recycler.layoutManager = GridLayoutManager(context, 3)

        // The divider is only ever hidden here and is never shown again.
        if (!showDivider) {
            divider.visibility = View.GONE
        }
    }

    /**
     * 设置 具体的数据 和callback
     */
    fun setFilterData(
        items: List<CommonKeyValueItem>,
        selectPosList: List<Int>,
        inverseSelectEnable: Boolean = false,
        callback: (selectPos: HashSet<Int>) -> Unit
    ) {

        val adapter = object : CommonSelectTagAdapter<CommonKeyValueItem>(items) {
            override fun getTagView(holder: BaseViewHolder?, item: CommonKeyValueItem?): CheckedTextView? {
                // Writes the item name into the nameTv view; a null holder yields no tag view.
                return holder?.getView<CheckedTextView>(R.id.nameTv)?.apply {
                    text = item?.name
                }
            }
        }.apply {
            setInverseSelectEnable(inverseSelectEnable)
            // A set drops duplicate positions, so [0, 2, 2] becomes {0, 2}.
            setSelectedPositions(selectPosList.toHashSet())
            setSelectPosListener(SelectPosCallbackAdapter(callback))
        }
        recycler.adapter = adapter

    }

    /**
     * Adapts a Kotlin lambda to the adapter's listener interface.
     */
    class SelectPosCallbackAdapter(val callback: (selectPos: HashSet<Int>) -> Unit) :
        CommonSelectTagAdapter.SelectPosListener {
        override fun onSelectPosChanged(selectPos: HashSet<Int>) {
            callback.invoke(selectPos)
        }

    }

}
