/*
 * Shows a bottom popup that lists the actions allowed for an out-stock record in a three-column
 * grid. Incoming action codes are turned into enum entries once, at construction. Tapping an entry
 * passes the popup and that entry to listener and then closes the popup. The cancel text only
 * closes it.
 */
package rs.dhb.manager.business.outstock.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.rs.push.R
import rs.dhb.manager.business.outstock.model.OutStockRecordActionEnum

class OutStockRecordActionsDialog(
    context: Context,
    actions: List<String>,
    var listener: ((popup: BottomPopupView, item: OutStockRecordActionEnum) -> Unit)? = null
) : BottomPopupView(context) {

    /**
     * Filled in init, before onCreate runs; click positions index straight into this list, so it
     * must match what the adapter shows.
     */
    var data: MutableList<OutStockRecordActionEnum> = ArrayList()

    init {
        data.addAll(filterActions(actions))
    }

    // Maps action codes to known actions, skipping unknown codes
    private fun filterActions(list: List<String>): List<OutStockRecordActionEnum> {
        val arr = OutStockRecordActionEnum.values()
        // Input order is kept and duplicates are not removed: codes [a, unknown, a] give two
        // entries, both for a. If several enum entries share a code, the first one wins.
        return list.mapNotNull { action -> arr.firstOrNull { it.actionCode == action } }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_out_stock_record_actions
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            this.dismiss()
        }
        val adapter = object :
            BaseQuickAdapter<OutStockRecordActionEnum, BaseViewHolder>(R.layout.item_bottom_action) {
            override fun convert(helper: BaseViewHolder, item: OutStockRecordActionEnum) {
                helper.setText(R.id.tvActionText, item.actionName)
                    .setImageResource(R.id.ivActionImage, item.actionImgResId)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            listener?.invoke(this, data[position])
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyActions).adapter = adapter
        val manager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recyActions).layoutManager = manager
        adapter.setNewData(data)
    }
}
