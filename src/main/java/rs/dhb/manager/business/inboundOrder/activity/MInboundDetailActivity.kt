/*
 * Shows one inbound order. load() fetches the detail by id, fills the detail adapter with two
 * header rows plus goods rows and the log adapter with log entries, and shows 审核 only for pending
 * orders. audit() sends the id, the remark and the goods list kept from the last load, posts an
 * InStockList refresh event and reloads. print() builds a preview URL on the bff-warehouse host
 * and opens the cloud print preview. info and goods are written only by load, so audit and the
 * goods rows share whatever state that load left.
 */
package rs.dhb.manager.business.inboundOrder.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.domain.DomainManager
import com.rs.dhb.tools.okhttp.request.ConfirmInboundReq
import com.rs.dhb.tools.okhttp.response.InboundDetailModel
import com.rs.dhb.tools.okhttp.toastError
import com.rs.dhb.utils.EventBusUtils
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.Utils.extensions.appendQueryParams
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.inboundOrder.adapter.InboundLogAdapter
import rs.dhb.manager.business.inboundOrder.adapter.MInboundDetailAdapter
import rs.dhb.manager.business.inboundOrder.model.InboundStatusText
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.print.activity.MCloudPrintPreviewWebViewActivity

/**
 * 入库单详情: 汇总、单据信息、商品明细(同一商品的多个规格合为一行)与操作日志;
 * 待审核的单据可 "审核"(确认进货, 带上详情里改过的数量), 每张单据可 "打印"(云端打印预览).
 * Extra: "id" (入库单 id).
 */
class MInboundDetailActivity : MOutStockFrameActivity() {

    /**
     * Becomes "" when the extra is missing; print() then refuses to open the preview.
     */
    private lateinit var inboundId: String
    private lateinit var adapter: MInboundDetailAdapter
    private val logAdapter = InboundLogAdapter()
    private var info: InboundDetailModel.DetailInfo? = null
    /**
     * The same item objects are placed in the adapter rows, so audit sends whatever those objects
     * hold at the time of the tap.
     */
    private var goods: List<InboundDetailModel.ListDetail> = emptyList()

    /**
     * Lazy because the view exists only after setContentView in onCreate.
     */
    private val tvAudit by lazy { findViewById<TextView>(R.id.inbound_detail_audit) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_inbound_detail)
        inboundId = intent.getStringExtra(EXTRA_ID) ?: ""
        findViewById<TextView>(R.id.inbound_detail_title).text = "入库单详情"
        findViewById<TextView>(R.id.inbound_detail_back).apply {
            text = "返回"
            setOnClickListener { finish() }
        }
        tvAudit.apply {
            text = "审核"
            setOnClickListener { audit() }
        }
        findViewById<TextView>(R.id.inbound_detail_print).apply {
            text = "打印"
            setOnClickListener { print() }
        }
        adapter = MInboundDetailAdapter(supportFragmentManager)
        findViewById<RecyclerView>(R.id.inbound_detail_list).apply {
            layoutManager = LinearLayoutManager(this@MInboundDetailActivity)
            adapter = this@MInboundDetailActivity.adapter
        }
        findViewById<RecyclerView>(R.id.inbound_detail_logs).apply {
            layoutManager = LinearLayoutManager(this@MInboundDetailActivity)
            adapter = logAdapter
        }
        load()
    }

    private fun load() {
        LoadingDialog.show(this, "加载中...")
        ApiRegistry.warehouseApi.getInboundDetail(mapOf("id" to inboundId))
            .autoDisposeResponse(this)
            .subscribe({ detail ->
                LoadingDialog.dismiss()
                // A missing detail_info becomes an empty DetailInfo, so the header rows and the
                // status check still run.
                val info = detail.detail_info ?: InboundDetailModel.DetailInfo()
                this.info = info
                goods = detail.list_detail ?: emptyList()
                // The two header rows, PART1 then PART2, are always built from the same info and
                // always come first.
                val items = mutableListOf(
                    MInboundDetailAdapter.DetailItem(info, MInboundDetailAdapter.DetailItem.PART1),
                    MInboundDetailAdapter.DetailItem(info, MInboundDetailAdapter.DetailItem.PART2)
                )
                // groupBy keeps the order in which each goods_id is first seen. A goods with one
                // line gets a plain row, and several lines share one MULTI_SPEC row. For example,
                // lines A1, B, A2 give rows [A1+A2 as MULTI_SPEC, B as plain]. Lines with a null
                // goods_id are grouped together.
                goods.groupBy { it.goods_id }.values.forEach {
                    items.add(if (it.size == 1) MInboundDetailAdapter.DetailItem(it[0])
                    else MInboundDetailAdapter.DetailItem(it, MInboundDetailAdapter.DetailItem.MULTI_SPEC))
                }
                adapter.setNewData(items)
                logAdapter.setNewData(detail.log_list ?: emptyList())
                // Only InboundStatusText.PENDING shows the audit button; any other status hides
                // it.
                tvAudit.visibility = if (info.status == InboundStatusText.PENDING) View.VISIBLE else View.GONE
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    private fun audit() {
        LoadingDialog.show(this, "提交中...")
        // info?.remark is null if no load has succeeded yet.
        ApiRegistry.warehouseApi.auditInbound(ConfirmInboundReq(inboundId, info?.remark, goods))
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                ToastUtils.showToast(this, "审核成功")
                // Posted before the reload, so the inbound list page can refresh without waiting
                // for this page.
                EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.InStockList))
                // Reloading re-reads the status, which decides whether 审核 stays visible.
                load()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    /**
     * 入库单打印预览: 预览页向 bff-warehouse 的 /inStock/print 取这张单据的打印内容
     */
    private fun print() {
        // A blank host counts as missing.
        val host = DomainManager.domains?.get("bff-warehouse")?.takeIf { it.isNotBlank() }
        if (host == null || inboundId.isBlank()) {
            ToastUtils.showToast(this, "打印预览参数无效")
            return
        }
        val service = mapOf(
            "previewServiceUrl" to "$host/inStock/print".appendQueryParams(mapOf("id" to inboundId)),
            "id" to inboundId
        )
        // createIntent may return null; in that case nothing is opened.
        MCloudPrintPreviewWebViewActivity.createIntent(this, listOf(service), "入库单")?.let {
            AppUtils.startActivityWithAnim(it, this)
        }
    }

    companion object {
        private const val EXTRA_ID = "id"

        fun createIntent(context: Context, id: String): Intent =
            Intent(context, MInboundDetailActivity::class.java).putExtra(EXTRA_ID, id)
    }
}
