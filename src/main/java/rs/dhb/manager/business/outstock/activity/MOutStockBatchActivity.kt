/*
 * Lists orders in the stock-up status page by page and lets the user tick several to send out
 * together. Taps toggle ids in selectedIds, which sets the submit button's label and enabled
 * state. submitBatch posts those ids and then reloads from page 1. A first page clears both the
 * list and the selection, whether it comes from onCreate, a submit or an OutStockList refresh
 * event such as the one the ship-info screen posts.
 */
package rs.dhb.manager.business.outstock.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.ExWarehouseIdsReq
import com.rs.dhb.tools.okhttp.request.GetOutWarehouseListRequest
import com.rs.dhb.tools.okhttp.response.OutWarehouseOrder
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.outstock.adapter.MOutStockShipTicketAdapter
import rs.dhb.manager.order.model.OrderStatusEnum

/**
 * 待出库订单: 列出待出库的订单, 点选后批量出库.
 */
class MOutStockBatchActivity : MOutStockFrameActivity() {

    private val adapter = MOutStockShipTicketAdapter()
    private val orders: MutableList<OutWarehouseOrder> = mutableListOf()
    /**
     * Keeps insertion order and holds no duplicates, so the submitted ids follow the order they
     * were ticked.
     */
    private val selectedIds = linkedSetOf<String>()
    /**
     * The status filter is fixed to the stock-up state; only the page changes.
     */
    private val request = GetOutWarehouseListRequest().apply {
        status = OrderStatusEnum.STOCK_UP.status
        status_name = OrderStatusEnum.STOCK_UP.statusName
    }
    private var page = 1
    private var hasMore = false
    private val tvBatch by lazy { findViewById<TextView>(R.id.out_stock_batch_submit) }
    private val tvEmpty by lazy { findViewById<TextView>(R.id.out_stock_batch_empty) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_out_stock_batch)
        findViewById<TextView>(R.id.out_stock_batch_title).text = "批量出库"
        findViewById<View>(R.id.out_stock_batch_back).setOnClickListener { finish() }
        tvBatch.setOnClickListener { submitBatch() }
        refreshBatchButton()

        adapter.setOnItemClickListener { _, view, position ->
            val id = orders[position].orders_id ?: return@setOnItemClickListener
            // remove returns false when the id was not selected, so one tap toggles it.
            if (!selectedIds.remove(id)) selectedIds.add(id)
            // The tapped row's view is marked directly rather than through the adapter.
            view.isSelected = selectedIds.contains(id)
            refreshBatchButton()
        }
        val recycler = findViewById<RecyclerView>(R.id.out_stock_batch_list)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && hasMore && !recyclerView.canScrollVertically(1)) {
                    // Cleared before loading so later scroll events cannot request the same page;
                    // the reply sets it again.
                    hasMore = false
                    page++
                    load()
                }
            }
        })
        load()
    }

    private fun refreshBatchButton() {
        // E.g. three ticked orders show 批量出库(3) and enable the button.
        tvBatch.text = if (selectedIds.isEmpty()) "批量出库" else "批量出库(${selectedIds.size})"
        tvBatch.isEnabled = selectedIds.isNotEmpty()
    }

    @SuppressLint("CheckResult")
    private fun load() {
        val isFirst = page == 1
        if (isFirst) LoadingDialog.show(this, "加载中...")
        request.page = page
        ApiRegistry.warehouseApi.getOutStockList(request)
            .autoDisposeResponse(this)
            .subscribe({ result ->
                LoadingDialog.dismiss()
                if (isFirst) {
                    orders.clear()
                    // A reload drops the selection together with the rows it was made on.
                    selectedIds.clear()
                    refreshBatchButton()
                }
                result.list?.let { orders.addAll(it) }
                // Uses the reply's count field as the total.
                hasMore = orders.size < result.count
                adapter.setNewData(orders)
                tvEmpty.text = "暂无待出库订单"
                tvEmpty.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
            }, {
                LoadingDialog.dismiss()
                // A failed later page rolls back page and hasMore, so the next scroll to the
                // bottom retries it.
                if (!isFirst) page--
                if (!isFirst) hasMore = true
                toastError(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun submitBatch() {
        if (selectedIds.isEmpty()) {
            ToastUtils.showToast(this, "请选择订单")
            return
        }
        val req = ExWarehouseIdsReq()
        // Copies the ids, so later changes to the selection do not alter the request.
        req.ids = selectedIds.toList()
        LoadingDialog.show(this, "提交中...")
        ApiRegistry.warehouseApi.batchOutStock(req)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                ToastUtils.showToast(this, "批量出库已提交")
                // Reloading page 1 also clears the selection.
                page = 1
                load()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    override fun onPageRefresh(event: PageRefreshEvent) {
        // Only refresh events for the out-stock list reload this screen.
        if (event.page == PageRefreshEvent.Page.OutStockList) {
            page = 1
            load()
        }
    }
}
