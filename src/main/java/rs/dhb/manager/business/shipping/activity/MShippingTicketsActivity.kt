/*
 * Lists shipping tickets with warehouse and status filters, paging, and a selection mode. The view
 * model owns the request, the ticket list and the filter options; this activity renders them when
 * listLive fires and asks for refresh or loadMore. The batch button cycles through starting
 * selection, cancelling when nothing is picked, and opening an action menu for the picked ids. A
 * row's own print and confirm actions apply to that single ticket.
 */
package rs.dhb.manager.business.shipping.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.ShippingTicketModel
import prefs.ToastUtils
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.shipping.adapter.MShippingTicketAdapter
import rs.dhb.manager.business.shipping.viewmodel.MShippingTicketsVM
import rs.dhb.manager.view.popup.DHBBottomGridPopup

/**
 * 发货单列表: 按仓库、状态筛选; 点开看详情; "批量" 勾选后批量发货或批量打印发货单.
 */
class MShippingTicketsActivity : MOutStockFrameActivity() {

    lateinit var viewmodel: MShippingTicketsVM
    private val adapter = MShippingTicketAdapter()
    /**
     * Holds the collection adapter.selectedIds returned at construction; row taps toggle ids in
     * it.
     */
    private val selectedIds = adapter.selectedIds
    private var selectMode = false

    private val tvWarehouse by lazy { findViewById<TextView>(R.id.shipping_filter_warehouse) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.shipping_filter_status) }
    private val tvBatch by lazy { findViewById<TextView>(R.id.shipping_batch) }
    private val tvEmpty by lazy { findViewById<TextView>(R.id.shipping_empty) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_shipping_tickets)
        // The factory builds the view model with its no-arg constructor. activity is set at once
        // because the view model's requests use activity!!.
        viewmodel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MShippingTicketsVM::class.java)
        viewmodel.activity = this

        findViewById<TextView>(R.id.shipping_title).text = "发货单"
        findViewById<View>(R.id.shipping_back).setOnClickListener { finish() }
        tvWarehouse.setOnClickListener {
            // The option whose stock_id equals the request's is passed as preselected; null if
            // none matches.
            val current = viewmodel.warehouseList.firstOrNull { it.stock_id == viewmodel.request.stock_id }
            WarehouseSelectPopup(this, "选择仓库", viewmodel.warehouseList, current, WarehouseSelectListener(this)).showPopup()
        }
        tvStatus.setOnClickListener {
            // Same for status, matched on valueUp against the request's status.
            val current = viewmodel.statusList.firstOrNull { it.valueUp == viewmodel.request.status }
            StatusSelectPopup(this, "选择状态", viewmodel.statusList, current, ShippingStatusSelectListener(this)).showPopup()
        }
        tvBatch.setOnClickListener { onBatchClick() }
        refreshWarehouse()
        refreshStatus()
        // Filter and button labels show their defaults before any data arrives.
        refreshBatchButton()

        adapter.onActionClickListener = object : MShippingTicketAdapter.ActionClickListener {
            override fun onPrintClick(item: ShippingTicketModel) {
                // A row's print button opens the same menu as a batch, for that one id; a ticket
                // without ships_id is ignored.
                item.ships_id?.let { showBatchMenu(listOf(it)) }
            }

            override fun onConfirmClick(item: ShippingTicketModel) {
                // Confirm on a row delivers at once, without the menu.
                item.ships_id?.let { viewmodel.deliverBatch(listOf(it)) }
            }
        }
        adapter.setOnItemClickListener { _, view, position ->
            val ticket = viewmodel.tickets[position]
            val id = ticket.ships_id ?: return@setOnItemClickListener
            if (selectMode) {
                // remove returns false when the id was not selected, so this one line toggles:
                // selected ids are removed, others added.
                if (!selectedIds.remove(id)) selectedIds.add(id)
                view.isSelected = selectedIds.contains(id)
                refreshBatchButton()
            } else {
                startActivity(MShippingDetailActivity.createIntent(this, id, MShippingDetailActivity.Scene.SHIPPING))
            }
        }
        val recycler = findViewById<RecyclerView>(R.id.shipping_list)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) false means the
                // bottom is reached. Repeated events there are harmless because loadMore returns
                // while no further page is known.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewmodel.loadMore()
            }
        })
        viewmodel.listLive.observe(this) {
            // The Boolean is ignored, so the empty hint is updated after failures too.
            adapter.setNewData(viewmodel.tickets)
            tvEmpty.text = "暂无发货单"
            tvEmpty.visibility = if (viewmodel.tickets.isEmpty()) View.VISIBLE else View.GONE
        }
        viewmodel.loadFilters()
        viewmodel.refresh()
    }

    fun refreshWarehouse() {
        tvWarehouse.text = viewmodel.request.stock_name ?: "全部仓库"
    }

    fun refreshStatus() {
        tvStatus.text = viewmodel.request.status_name ?: "全部状态"
    }

    private fun refreshBatchButton() {
        // Outside selection the button reads 批量; in selection with nothing picked it reads 取消;
        // with 3 picked it reads 操作(3).
        tvBatch.text = when {
            !selectMode -> "批量"
            selectedIds.isEmpty() -> "取消"
            else -> "操作(${selectedIds.size})"
        }
    }

    private fun onBatchClick() {
        when {
            // With ids picked, the menu opens but selection mode stays on.
            !selectMode -> selectMode = true
            selectedIds.isEmpty() -> selectMode = false
            else -> showBatchMenu(selectedIds.toList())
        }
        refreshBatchButton()
    }

    private fun showBatchMenu(ids: List<String>) {
        // An empty list shows a toast instead of the menu.
        if (ids.isEmpty()) {
            ToastUtils.showToast(this, "请选择发货单")
            return
        }
        val items = listOf(
            DHBBottomGridPopup.GridItem(getString(R.string.batch_deliver), R.drawable.icon_fh),
            DHBBottomGridPopup.GridItem(getString(R.string.batch_print_delivery), R.drawable.icon_dy)
        )
        // GridItemClickListener gets the same items list, so it can tell the tapped entry, plus
        // the ids to act on.
        DHBBottomGridPopup(this, items, GridItemClickListener(items, this, ids)).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reply refreshes the list, whatever the request code.
        if (resultCode == RESULT_OK) viewmodel.refresh()
    }
}
