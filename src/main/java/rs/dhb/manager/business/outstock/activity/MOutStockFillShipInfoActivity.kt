/*
 * Collects the shipping details for one shipment into shipInfo and submits them, either confirming
 * the shipment or, with the is_update extra, updating it. The ships_id extra is copied into
 * shipInfo on creation. The ship date starts at the current time, and the logistics company is
 * picked from a list loaded once through the legacy network layer. The tracking number and remark
 * are read only when submitting. A successful submit posts refresh events for the out-stock detail
 * and list screens, returns RESULT_OK and closes.
 */
package rs.dhb.manager.business.outstock.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.ShipInfoModel
import com.rs.dhb.tools.okhttp.response.LogisticsModel
import com.rs.dhb.tools.okhttp.toastError
import com.rs.dhb.utils.EventBusUtils
import com.rs.dhb.view.datetime.DHBDateTimeChoosePopup
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import network.NetworkCallback
import org.json.JSONObject
import prefs.ToastUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 填写发货信息: 物流公司、物流单号、发货时间、备注; 确认发货, 或修改已发货单据的发货信息.
 * Extras: "ships_id" and "is_update" (edit the shipment instead of confirming it).
 */
class MOutStockFillShipInfoActivity : MOutStockFrameActivity() {

    /**
     * Holds the chosen company and ship date until submit adds the typed fields and sends it.
     */
    private val shipInfo = ShipInfoModel()
    /**
     * Stays empty until loadLogistics succeeds; chooseLogistics will not open the picker while it
     * is empty.
     */
    private val logistics = ArrayList<LogisticsModel>()
    private var isUpdate = false

    /**
     * Public accessor for shipInfo; the date and logistics listeners below are given this
     * activity.
     */
    fun getShipInfo(): ShipInfoModel = shipInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_out_stock_fill_ship_info)
        isUpdate = intent.getBooleanExtra(EXTRA_IS_UPDATE, false)
        shipInfo.setShips_id(intent.getStringExtra(EXTRA_SHIPS_ID))
        findViewById<TextView>(R.id.fill_ship_title).text = if (isUpdate) "修改发货信息" else "填写发货信息"
        findViewById<View>(R.id.fill_ship_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvLogisticsCompany).apply {
            hint = "请选择物流公司"
            setOnClickListener { chooseLogistics() }
        }
        // Current time as yyyy-MM-dd HH:mm, used as the initial ship date.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        ShipDateListener(this).applyShipDate(now)
        findViewById<TextView>(R.id.tvShipDate).setOnClickListener {
            // The picker opens on the stored ship date, or on the time the screen was opened if
            // none is stored.
            DHBDateTimeChoosePopup(this, shipInfo.getShips_date() ?: now, "发货时间", ShipDateListener(this)).showPopup()
        }
        findViewById<EditText>(R.id.etLogisticsNum).hint = "请输入物流单号"
        findViewById<EditText>(R.id.etShipRemark).hint = "备注"
        findViewById<TextView>(R.id.fill_ship_submit).apply {
            text = "确定"
            setOnClickListener { submit() }
        }
        loadLogistics()
    }

    private fun loadLogistics() {
        val params = HashMap<String, Any?>()
        // The legacy call names the server action with c and a and sends its parameters, here only
        // skey, under val.
        params["skey"] = AppUtils.extraStringTwo
        val body = HashMap<String, Any>()
        body["c"] = "OrderManager"
        body["a"] = "getLogistics"
        body["val"] = params
        ZenviDexNet.doPostWithHandleError(this, object : NetworkCallback {
            override fun networkSuccess(requestCode: Int, result: Any?) {
                try {
                    // A reply without a data array is read as an empty list.
                    val data = JSONObject(result.toString()).optJSONArray("data")?.toString() ?: "[]"
                    val list: List<LogisticsModel>? =
                        JsonUtil.fromJson(data, object : TypeToken<List<LogisticsModel>>() {}.type)
                    // The list is replaced only after parsing succeeds; on a parse error it keeps
                    // its previous contents and only the stack trace is printed.
                    logistics.clear()
                    list?.let { logistics.addAll(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, C.BaseUrl, REQUEST_LOGISTICS, body)
    }

    private fun chooseLogistics() {
        if (logistics.isEmpty()) {
            ToastUtils.showToast(this, "暂无可选物流公司")
            return
        }
        // Preselects the company whose id is already in shipInfo, or none.
        val selected = logistics.firstOrNull { it.getLogistics_id() == shipInfo.getLogistics_id() }
        LogisticsSelectPopup(this, "选择物流公司", logistics, selected, LogisticsPickListener(this)).showPopup()
    }

    @SuppressLint("CheckResult")
    private fun submit() {
        // A company is required; the tracking number and remark may be empty.
        if (shipInfo.getLogistics_id().isNullOrEmpty()) {
            ToastUtils.showToast(this, "请选择物流公司")
            return
        }
        // Typed fields are read and trimmed at submit time, so a blank entry is sent as an empty
        // string.
        shipInfo.setLogistics_num(findViewById<EditText>(R.id.etLogisticsNum).text.toString().trim())
        shipInfo.setRemark(findViewById<EditText>(R.id.etShipRemark).text.toString().trim())
        LoadingDialog.show(this, "提交中...")
        val api = ApiRegistry.warehouseApi
        // The same shipInfo goes to updateShipments when editing and to confirmShipments
        // otherwise.
        val source = if (isUpdate) api.updateShipments(shipInfo) else api.confirmShipments(shipInfo)
        source.autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                ToastUtils.showToast(this, "提交成功")
                // Posted so that open detail and list screens reload; the batch list reacts to
                // OutStockList by returning to page 1.
                EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.OutStockDetail))
                EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.OutStockList))
                setResult(RESULT_OK)
                finish()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    companion object {
        private const val EXTRA_SHIPS_ID = "ships_id"
        private const val EXTRA_IS_UPDATE = "is_update"
        /**
         * Request code passed to the legacy network call that loads the logistics companies.
         */
        private const val REQUEST_LOGISTICS = 3201

        /**
         * Builds the launch intent with both extras that onCreate reads.
         */
        fun createIntent(context: Context, shipsId: String, isUpdate: Boolean): Intent =
            Intent(context, MOutStockFillShipInfoActivity::class.java)
                .putExtra(EXTRA_SHIPS_ID, shipsId)
                .putExtra(EXTRA_IS_UPDATE, isUpdate)
    }
}
