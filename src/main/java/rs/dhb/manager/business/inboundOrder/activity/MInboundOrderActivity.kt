/*
 * Lists inbound orders page by page with warehouse, type and status filters held in the view
 * model's request. Each filter label opens a popup preset to the entry matching the current
 * request, and the public onWarehouseChanged, onTypeChanged and onStatusChanged methods rewrite
 * the labels from that request. Each listLive emission redraws the whole adapter from
 * viewmodel.orders, and "新建" starts the goods picker in inbound mode.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.push.R
import data.dhb.db.BizType
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.inboundOrder.adapter.MInboundTicketAdapter
import rs.dhb.manager.business.inboundOrder.viewmodel.MInboundOrderVM
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity

/**
 * 入库单列表: 按仓库、入库类型、审核状态筛选, 滚到底部加载下一页, "新建" 进入选商品开单, 点一行看它的详情.
 */
class MInboundOrderActivity : MOutStockFrameActivity() {

    lateinit var viewmodel: MInboundOrderVM
    private val adapter = MInboundTicketAdapter()

    private val tvWarehouse by lazy { findViewById<TextView>(R.id.inbound_filter_warehouse) }
    private val tvType by lazy { findViewById<TextView>(R.id.inbound_filter_type) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.inbound_filter_status) }
    private val tvEmpty by lazy { findViewById<TextView>(R.id.inbound_empty) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_inbound_order)
        viewmodel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MInboundOrderVM::class.java)
        viewmodel.activity = this

        findViewById<TextView>(R.id.inbound_title).text = "入库单"
        findViewById<TextView>(R.id.inbound_back).apply {
            text = "返回"
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.inbound_add).apply {
            text = "新建"
            setOnClickListener {
                startActivity(Intent(this@MInboundOrderActivity, MInboundGoodsCategoryActivity::class.java)
                    .putExtra("scene", BizType.INBOUND))
            }
        }
        tvWarehouse.setOnClickListener {
            // Presets the entry whose stock_id matches the request, else the first; the list must
            // hold at least one entry, since first() throws on an empty list.
            val selected = viewmodel.warehouseList.firstOrNull { it.stock_id == viewmodel.request.stock_id }
                ?: viewmodel.warehouseList.first()
            InboundWarehousePopup(this, viewmodel.warehouseList, selected, InboundWarehouseSelected(this)).showPopup()
        }
        tvType.setOnClickListener {
            // Same preset rule for types, matched on valueUp against type_id.
            val selected = viewmodel.typeList.firstOrNull { it.valueUp == viewmodel.request.type_id } ?: viewmodel.typeList.first()
            InboundTypePopup(this, viewmodel.typeList, selected, InboundTypeSelected(this)).showPopup()
        }
        tvStatus.setOnClickListener {
            val selected = viewmodel.statusList.firstOrNull { it.valueUp == viewmodel.request.status } ?: viewmodel.statusList.first()
            InboundStatusPopup(this, viewmodel.statusList, selected, InboundStatusSelected(this)).showPopup()
        }
        // Labels are set once at start; a null name shows the "all" default.
        onWarehouseChanged()
        onTypeChanged()
        onStatusChanged()

        adapter.setOnItemClickListener { _, _, position ->
            viewmodel.orders[position].id?.let { startActivity(MInboundDetailActivity.createIntent(this, it)) }
        }
        val recycler = findViewById<RecyclerView>(R.id.inbound_list)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any downward scroll that reaches the bottom asks the view model for more; no
                // total is checked here.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewmodel.loadMore()
            }
        })
        viewmodel.listLive.observe(this) {
            // The adapter is reset to the full order list on each emission, not appended.
            adapter.setNewData(viewmodel.orders)
            tvEmpty.text = "暂无入库单"
            tvEmpty.visibility = if (viewmodel.orders.isEmpty()) View.VISIBLE else View.GONE
        }
        // Filter lists and the first page are requested together at start.
        viewmodel.loadFilters()
        viewmodel.refresh()
    }

    fun onWarehouseChanged() {
        tvWarehouse.text = viewmodel.request.stock_name ?: "全部仓库"
    }

    fun onTypeChanged() {
        tvType.text = viewmodel.request.type_name ?: "全部类型"
    }

    fun onStatusChanged() {
        tvStatus.text = viewmodel.request.status_name ?: "全部状态"
    }

    /**
     * Only InStockList refresh events reload the list; other pages' events are ignored.
     */
    override fun onPageRefresh(event: PageRefreshEvent) {
        if (event.page == PageRefreshEvent.Page.InStockList) viewmodel.refresh()
    }
}
