/*
 * Shows the outbound order list backed by MOutboundOrderVM, whose currentRequest holds the type
 * filter, time range and page. Each filter change calls reload, which returns to page 1 and
 * refreshes the filter labels. Scrolling to the bottom raises the page and asks for the next one.
 * Every page reply arrives through listState and is merged into this activity's own orders list,
 * which the adapter shows; tapping a row opens its shipping detail in the outbound scene.
 */
package rs.dhb.manager.business.outboundOrder.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.OutboundOrderModel
import com.rs.dhb.view.datetime.DHBDateTimeRangeSelBizPopup
import rs.dhb.manager.business.outboundOrder.adapter.MOutboundTicketAdapter
import rs.dhb.manager.business.outboundOrder.viewmodel.MOutboundOrderVM
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.shipping.activity.MShippingDetailActivity
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup

/**
 * 出库单列表: 按类型和时间筛选, 滚到底部加载下一页, 点开看出库单详情.
 */
class MOutboundOrderActivity : MOutStockFrameActivity() {

    private lateinit var vm: MOutboundOrderVM
    private val adapter = MOutboundTicketAdapter()
    private val orders: MutableList<OutboundOrderModel> = mutableListOf()
    /**
     * Set from each reply: true while fewer orders are held than the reported total.
     */
    private var hasMore = false
    /**
     * Page of the last reply received; the next page is requested only once this matches the page
     * in the request, so a fast scroll cannot skip ahead while a page is still loading.
     */
    private var loadedPage = 1

    private val tvType by lazy { findViewById<TextView>(R.id.outbound_filter_type) }
    private val tvTime by lazy { findViewById<TextView>(R.id.outbound_filter_time) }
    private val tvEmpty by lazy { findViewById<TextView>(R.id.outbound_empty) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_outbound_order)
        vm = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MOutboundOrderVM::class.java)
        // The view model gets this activity before any of its loads run.
        vm.activity = this

        findViewById<TextView>(R.id.outbound_title).text = "出库单"
        findViewById<View>(R.id.outbound_back).setOnClickListener { finish() }
        tvType.setOnClickListener { chooseType() }
        tvTime.setOnClickListener { chooseTime() }
        showFilters()

        // Rows with a null id do nothing when tapped.
        adapter.setOnItemClickListener { _, _, position ->
            val id = orders[position].id ?: return@setOnItemClickListener
            startActivity(MShippingDetailActivity.createIntent(this, id, MShippingDetailActivity.Scene.OUTBOUND))
        }
        val recycler = findViewById<RecyclerView>(R.id.outbound_list)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Needs a downward scroll that has reached the bottom, more orders to load, and no
                // page still pending.
                if (dy > 0 && hasMore && vm.currentRequest.page == loadedPage && !recyclerView.canScrollVertically(1)) {
                    vm.currentRequest.page++
                    vm.loadOrders()
                }
            }
        })
        vm.listState.observe(this) { page ->
            loadedPage = vm.currentRequest.page
            // Page 1 replaces the list and later pages are appended; e.g. 20 held of a total of 35
            // keeps hasMore true.
            if (vm.currentRequest.page <= 1) orders.clear()
            page.list?.let { orders.addAll(it) }
            hasMore = orders.size < page.total
            // The adapter gets the same orders list each time.
            adapter.setNewData(orders)
            tvEmpty.text = "暂无出库单"
            tvEmpty.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
        }
        vm.loadFilters()
    }

    private fun showFilters() {
        // Matches the request's type_id against each option's valueUp; with no match the label
        // shows 全部类型.
        tvType.text = vm.typeFilterList.firstOrNull { it.valueUp == vm.currentRequest.type_id }?.text ?: "全部类型"
        tvTime.text = vm.formatTimeRange()
    }

    private fun reload() {
        vm.currentRequest.page = 1
        showFilters()
        vm.loadOrders()
    }

    private fun chooseType() {
        // Without type options there is nothing to choose.
        if (!vm.hasTypeFilters()) return
        val current = vm.typeFilterList.firstOrNull { it.valueUp == vm.currentRequest.type_id }
        // The chosen option's valueUp becomes the request's type_id, and then the list reloads
        // from page 1.
        object : DHBListSelectSinglePopup<com.rs.dhb.tools.okhttp.response.DHBOptionModel>(
            this, "出库类型", vm.typeFilterList, current, { popup, check ->
                vm.currentRequest.type_id = check.valueUp
                popup.dismiss()
                reload()
            }
        ) {
            override fun getItemText(item: com.rs.dhb.tools.okhttp.response.DHBOptionModel): String = item.text ?: ""
        }.showPopup()
    }

    private fun chooseTime() {
        // A range is always set (resetTime gives the default), so the current one is preselected.
        val args = if (vm.currentRequest.start_time != null && vm.currentRequest.start_time_end != null)
            vm.buildDateRangeArgs() else null
        // The chosen begin and end times replace the request's range, and the list reloads from
        // page 1.
        DHBDateTimeRangeSelBizPopup(this, args) { range ->
            vm.currentRequest.start_time = range.beginTime
            vm.currentRequest.start_time_end = range.endTime
            reload()
        }.showPopup()
    }
}
