/*
 * Shows one shipping or outbound document. onCreate reads the id and scene from the intent, sets
 * up the title, the attachment link and the goods list, then calls load. The scene picks the title
 * and the warehouse service to call; both outbound scenes use the outbound detail service. The
 * reply fills the number, status, remark and goods list, and the loading dialog is dismissed on
 * success and on error alike.
 */
package rs.dhb.manager.business.shipping.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.response.ShippingDetailResp
import com.rs.dhb.tools.okhttp.toastError
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import com.rs.dhb.tools.okhttp.response.BaseResponse
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.shipping.adapter.ShippingGoodsAdapter

/**
 * 发货单/出库单详情: 单据信息、商品清单与附件.
 * Extras: "id" and "scene" (which kind of document, and so which detail service is asked).
 */
class MShippingDetailActivity : MOutStockFrameActivity() {

    /** 详情的单据类型 */
    enum class Scene {
        /** 发货单 */
        SHIPPING,
        /** 出库单 */
        OUTBOUND,
        /** 订单的出库单 */
        OUTBOUND_ORDER
    }

    private lateinit var scene: Scene
    private lateinit var ticketId: String
    private lateinit var adapter: ShippingGoodsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_shipping_detail)
        // A missing scene falls back to SHIPPING; a name that is not a Scene makes valueOf throw.
        scene = Scene.valueOf(intent.getStringExtra(EXTRA_SCENE) ?: Scene.SHIPPING.name)
        ticketId = intent.getStringExtra(EXTRA_ID) ?: ""
        // Only SHIPPING gets 发货单详情; both outbound scenes share 出库单详情.
        findViewById<TextView>(R.id.shipping_detail_title).text = if (scene == Scene.SHIPPING) "发货单详情" else "出库单详情"
        findViewById<View>(R.id.shipping_detail_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.shipping_detail_attachment).apply {
            text = "附件"
            // Attachments are opened for this id in every scene, with no status.
            setOnClickListener { MShippingAttachmentActivity.start(this@MShippingDetailActivity, ticketId, null) }
        }
        // The adapter gets the scene, so rows can differ per document type.
        adapter = ShippingGoodsAdapter(scene)
        findViewById<RecyclerView>(R.id.shipping_detail_goods).apply {
            layoutManager = LinearLayoutManager(this@MShippingDetailActivity)
            adapter = this@MShippingDetailActivity.adapter
        }
        load()
    }

    private fun load() {
        // The id is sent as ships_id in every scene.
        val body = mapOf("ships_id" to ticketId)
        val source: Observable<BaseResponse<ShippingDetailResp>> = when (scene) {
            Scene.SHIPPING -> ApiRegistry.warehouseApi.getShippingDetail(body)
            Scene.OUTBOUND, Scene.OUTBOUND_ORDER -> ApiRegistry.warehouseApi.getOutboundDetail(body)
        }
        LoadingDialog.show(this, "加载中...")
        source.autoDisposeResponse(this)
            .subscribe({ detail ->
                LoadingDialog.dismiss()
                // Null fields show as empty text, and null goods empty the list.
                findViewById<TextView>(R.id.shipping_detail_num).text = detail.ships_num ?: ""
                findViewById<TextView>(R.id.shipping_detail_status).text = detail.status_name ?: ""
                findViewById<TextView>(R.id.shipping_detail_remark).text = detail.remark ?: ""
                adapter.setNewData(detail.goods ?: mutableListOf())
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_SCENE = "scene"

        /**
         * The scene travels by name and is read back with valueOf in onCreate.
         */
        fun createIntent(context: Context, id: String, scene: Scene): Intent =
            Intent(context, MShippingDetailActivity::class.java)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_SCENE, scene.name)
    }
}
