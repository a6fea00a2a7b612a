/*
 * A drawer popup that lists ClientArea items in a checkable tree and reports the selection to a
 * listener. Each click toggles one item: clicking the selected item clears it, and clicking
 * another item replaces the whole selection with that one. The listener then gets the first
 * remaining item, or null. The list is set up in onInitViews, and again whenever mSelectItems is
 * replaced after that.
 */
package rs.dhb.manager.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.ClientArea
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager

class MClientAreaFilterView(
    context: Context,
    private val lists: List<ClientArea>,
    mSelectItems: MutableList<ClientArea>,
    private val showTitle: String = "",
    private val listener: ((item: ClientArea?) -> Unit)?
) : DHBBaseTitleDrawerPopupView(context) {
    /**
     * Dismisses the popup, then returns the base class result.
     */
    override fun handleDismiss(): Boolean {
        dismiss()
        return super.handleDismiss()
    }

    var mSelectItems: MutableList<ClientArea> = mSelectItems
        set(value) {
            field = value
            // The adapter is rebuilt on the new list whenever the selection list is replaced.
            if (mAdapter != null) initRecyclerView()
        }

    override fun onInitViews() {
        super.onInitViews()
        initRecyclerView()
    }

    /**
     * Stays null until the first initRecyclerView, so the mSelectItems setter skips the rebuild
     * before the views exist.
     */
    private var mAdapter: CheckAbleTreeRVAdapter? = null
    private fun initRecyclerView() {
        val manager = DHBLinearLayoutManager(context)
        manager.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.goodsTagRv).layoutManager =
            manager
        findViewById<RecyclerView>(R.id.goodsTagRv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.goodsTagRv).itemAnimator?.changeDuration = 300
        findViewById<RecyclerView>(R.id.goodsTagRv).itemAnimator?.moveDuration = 300
        // The click lambda reads the mSelectItems property at click time, so it sees a list
        // assigned later.
        mAdapter =
            CheckAbleTreeRVAdapter(
                findViewById(R.id.goodsTagRv),
                lists,
                mSelectItems,
                0
            ) { item, _ ->
                val remove =
                    mSelectItems.firstOrNull { return@firstOrNull it.area_id == item.data.area_id }

                // Items match by area_id, not by identity. With area 5 selected, clicking 5
                // empties the list and passes null. Clicking 7 instead clears the list and passes
                // 7.
                if (remove != null) {
                    // 不选中
                    mSelectItems.remove(remove)
                } else {
                    mSelectItems.clear()
                    mSelectItems.add(item.data)
                }
                // A full refresh, since both the old and the new selected rows change.
                mAdapter!!.notifyDataSetChanged()
                listener?.invoke(mSelectItems.firstOrNull())
            }
        findViewById<RecyclerView>(R.id.goodsTagRv).adapter =
            mAdapter
    }

    /**
     * This layout must contain a RecyclerView with the id goodsTagRv, which initRecyclerView looks
     * up.
     */
    override fun getLayoutResId(): Int = R.layout.layout_m_common_list_filterview

    override fun getTitle(): String = showTitle

    companion object
}
