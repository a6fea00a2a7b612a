/*
 * Shows and submits the order for a customer's cart. onCreate asks the presenter for default info,
 * and only then does loadCheckOut fetch the split orders. An address change runs through
 * useAddress into updateFreightAndTotals, which may recalculate freight before showTotals; an
 * invoice change goes straight to showTotals. defaultInfo is edited in place by both choices and
 * is what submit passes on, together with checkOutModel, whose split remarks the adapter writes as
 * the staff type. Addresses come either from a picker dialog or from a broadcast receiver that is
 * registered in onCreate and unregistered in onDestroy.
 */
package rs.dhb.manager.order.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import data.dhb.db.CommonAddress
import network.NetworkCallback
import prefs.ToastUtils
import rs.dhb.manager.Utils.OrderModifyCache
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.model.MInvoice
import rs.dhb.manager.order.model.MOnlineChekOutModel
import rs.dhb.manager.order.model.MOnlineDefaultInfoModel
import rs.dhb.manager.order.presenter.OnlineOrderPresenter
import rs.dhb.manager.view.MOnLineConfirmOrderFooterView

/**
 * 代客下单: 确认订单.
 * Loads the defaults (address, invoice, delivery date) and the checkout of the customer's cart
 * (split into orders by split type), works out freight and totals, lets the staff change address
 * (新增收货地址 for a customer without one), invoice and remarks, and submits; a placed order goes on
 * to MOnLineAddOrderSuccessActivity.
 */
class MOnLineConfirmOrderActivity : DHBActivity() {

    /**
     * Created directly here rather than injected.
     */
    private val presenter = OnlineOrderPresenter()
    private var customer: CommonMCustom? = null
    private var defaultInfo: MOnlineDefaultInfoModel? = null
    private var checkOutModel: MOnlineChekOutModel? = null
    private var footerView: MOnLineConfirmOrderFooterView? = null
    /**
     * addAll copies references, so these are the same objects as checkOutModel's split_lists, and
     * remarks typed into a row land in the model that submitOrder receives.
     */
    private val splits = ArrayList<MOnlineChekOutModel.Split_lists>()
    private lateinit var splitAdapter: BaseQuickAdapter<MOnlineChekOutModel.Split_lists, BaseViewHolder>

    // 新增收货地址 (MOnLineAddrAddActivity) hands the customer's new address back in its "addressAddrList" broadcast
    private val addressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores broadcasts without an "address" extra.
            intent.getParcelableExtra<CommonAddress>("address")?.let { useAddress(it) }
        }
    }

    fun getCheckOutModel(): MOnlineChekOutModel? = checkOutModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_confirm_order)
        customer = intent.getSerializableExtra(EXTRA_CUSTOMER) as? CommonMCustom
        // The flag defaults to true and changes only the title; the submit button and the request
        // are the same either way.
        findViewById<TextView>(R.id.confirm_order_title).text =
            if (intent.getBooleanExtra(EXTRA_IS_ORDER, true)) "确认订单" else "确认退货单"
        findViewById<View>(R.id.confirm_order_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.confirm_order_customer).text = customer?.client_name
        findViewById<View>(R.id.confirm_order_address_layout).setOnClickListener { chooseAddress() }
        // Registered as not exported, so only broadcasts from inside this app reach it; onDestroy
        // must keep the matching unregister.
        registerReceiver(addressReceiver, IntentFilter("addressAddrList"), Context.RECEIVER_NOT_EXPORTED)
        findViewById<View>(R.id.confirm_order_invoice).setOnClickListener { chooseInvoice() }
        findViewById<TextView>(R.id.confirm_order_submit).apply {
            text = "提交订单"
            setOnClickListener { submit() }
        }

        splitAdapter = object : BaseQuickAdapter<MOnlineChekOutModel.Split_lists, BaseViewHolder>(
            R.layout.item_m_online_confirm_split, splits
        ) {
            override fun convert(helper: BaseViewHolder, item: MOnlineChekOutModel.Split_lists) {
                helper.setText(R.id.split_name_tv, item.split_name)
                helper.setText(R.id.split_count_tv, "共${item.split_goods_count ?: "0"}种 ${item.split_goods_total_quantity ?: "0"}件")
                helper.setText(R.id.split_price_tv, "¥" + (item.split_total_price ?: "0"))
                helper.setText(R.id.split_freight_tv, "运费: ¥" + (item.split_freight_price ?: "0"))
                helper.getView<TextView>(R.id.split_goods_tv).apply {
                    text = "查看商品"
                    setOnClickListener {
                        MOnLineOrderGoodsActivity.launch(this@MOnLineConfirmOrderActivity, ArrayList(item.goods_lists ?: emptyList()))
                    }
                }
                val remarkEt = helper.getView<EditText>(R.id.split_remark_et)
                (remarkEt.tag as? TextWatcher)?.let { remarkEt.removeTextChangedListener(it) }
                remarkEt.hint = "订单备注"
                // Text is set before the new watcher is attached, so binding does not write back
                // into item.remark.
                remarkEt.setText(item.remark)
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        item.remark = s?.toString()
                    }
                }
                remarkEt.addTextChangedListener(watcher)
                // The watcher is kept in the tag so the next bind of this row can remove it.
                remarkEt.tag = watcher
            }
        }
        findViewById<RecyclerView>(R.id.confirm_order_splits).apply {
            layoutManager = LinearLayoutManager(this@MOnLineConfirmOrderActivity)
            adapter = splitAdapter
        }

        // Checkout waits for default info because freight needs the default address and totals
        // need the invoice type.
        presenter.loadDefaultInfo(this) { info ->
            defaultInfo = info
            showDefaultInfo()
            loadCheckOut()
        }
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(addressReceiver)
        super.onDestroy()
    }

    private fun showDefaultInfo() {
        val data = defaultInfo?.data
        val address = data?.default_address?.address
        // a customer without an address gets an empty one from defaultInfo
        findViewById<TextView>(R.id.confirm_order_address).text = if (address == null || address.consignee_address.isEmpty()) "请选择收货地址" else
            "${address.consignee_contact ?: ""} ${address.consignee_phone ?: ""}\n${address.consignee_address ?: ""}"
        findViewById<TextView>(R.id.confirm_order_delivery).text =
            "配送方式: ${data?.default_address?.distrib_mode ?: ""}  发货日期: ${data?.delivery_date ?: ""}"
        val invoice = data?.default_invoice
        // "P" and "Z" get their own labels; any other value, null included, is shown as no
        // invoice.
        findViewById<TextView>(R.id.confirm_order_invoice).text = when (invoice?.invoice_type) {
            "P" -> "发票: 普通发票 " + (invoice.invoice_title ?: "")
            "Z" -> "发票: 增值税发票 " + (invoice.invoice_title ?: "")
            else -> "发票: 不开发票"
        }
    }

    /**
     * 结算: 购物车按拆单类型分成的订单
     */
    private fun loadCheckOut() {
        LoadingDialog.show(this, null)
        val params = HashMap<String, Any?>()
        // The request carries skey and the customer's client_id.
        params["skey"] = AppUtils.extraStringTwo
        params["client_id"] = customer?.client_id
        val httpMap = HashMap<String, Any>()
        httpMap["c"] = "Admin/AdminCartOrder"
        httpMap["a"] = "checkOut"
        httpMap["val"] = params
        ZenviDexNet.doPostWithHandleError(this, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                LoadingDialog.dismiss()
                val model = JsonUtil.parseObject(obj.toString(), MOnlineChekOutModel::class.java) as MOnlineChekOutModel?
                if (model?.data == null) {
                    ToastUtils.showToast(this@MOnLineConfirmOrderActivity, "数据错误")
                    return
                }
                checkOutModel = model
                splits.clear()
                // The adapter is not notified here; showTotals does it after freight is settled.
                model.data.split_lists?.let { splits.addAll(it) }
                updateFreightAndTotals()
            }

            override fun networkFailure(type: Int, obj: Any?) {
                LoadingDialog.dismiss()
            }
        }, C.BaseUrl, 2069, httpMap)
    }

    /**
     * 自取时不计运费; 其它配送方式按收货地址计算各分单运费, 然后重算合计
     */
    private fun updateFreightAndTotals() {
        val address = defaultInfo?.data?.default_address
        // Freight is recalculated only with an address whose mode is not self-pickup; otherwise
        // totals are redone with the freight the splits already carry.
        if (address != null && !presenter.isSelfPickup(address.distrib_mode)) {
            presenter.calcFreight(this, address) { freights ->
                LoadingDialog.dismiss()
                // Freight is applied to `splits`, the same objects the totals are computed from.
                presenter.applyFreightPrices(splits, freights)
                showTotals()
            }
        } else {
            showTotals()
        }
    }

    private fun showTotals() {
        // Returns until checkout has arrived, so an invoice picked earlier only changes the
        // invoice text.
        val data = checkOutModel?.data ?: return
        // Totals depend on the invoice type, which is why a new invoice also reruns showTotals.
        presenter.calcTotals(data, defaultInfo?.data?.default_invoice?.invoice_type)
        splitAdapter.notifyDataSetChanged()
        val footer = footerView
        // The footer is added once on the first totals; later calls only rebind its prices.
        if (footer == null) {
            footerView = MOnLineConfirmOrderFooterView(this).also {
                findViewById<LinearLayout>(R.id.confirm_order_footer).addView(it)
            }
        } else {
            footer.bindPriceData()
        }
        findViewById<TextView>(R.id.confirm_order_total).text = "合计: ¥" + (data.total_price ?: "0")
    }

    private fun chooseAddress() {
        presenter.loadClientAddresses(this) { addresses ->
            LoadingDialog.dismiss()
            // A customer with no address is sent to the add-address screen; the new address comes
            // back through addressReceiver.
            if (addresses.isEmpty()) {
                startActivity(Intent(this, MOnLineAddrAddActivity::class.java).putExtra("client_id", customer?.client_id))
                return@loadClientAddresses
            }
            // Each label is "contact phone address+detail", with nulls as empty text.
            val names = addresses.map { "${it.contact ?: ""} ${it.phone ?: ""} ${it.address ?: ""}${it.address_detail ?: ""}" }
            AlertDialog.Builder(this)
                .setTitle("选择收货地址")
                .setItems(names.toTypedArray()) { _, which -> useAddress(addresses[which]) }
                .show()
        }
    }

    /**
     * Copies the pick into the default address object in place. If defaultInfo has no address
     * object, nothing is stored, but the display and freight still rerun. consignee_address joins
     * address and detail, for example "A区" + "1号" gives "A区1号". distrib_mode stays as it was.
     */
    private fun useAddress(picked: CommonAddress) {
        defaultInfo?.data?.default_address?.address?.apply {
            consignee = picked.consignee
            consignee_contact = picked.contact
            consignee_phone = picked.phone
            consignee_address = (picked.address ?: "") + (picked.address_detail ?: "")
            city_id = picked.city_id
        }
        showDefaultInfo()
        updateFreightAndTotals()
    }

    private fun chooseInvoice() {
        val invoice = defaultInfo?.data?.default_invoice
        val param = HashMap<String, String>()
        // With no invoice the screen is opened with type "F"; a title is passed only when one
        // exists.
        param["invoicetype"] = invoice?.invoice_type ?: "F"
        invoice?.invoice_title?.let { param["invoicetitle"] = it }
        val intent = Intent(this, MOnLineInvoiceChoiceActivity::class.java)
        intent.putExtra("invoiceParam", param)
        intent.putExtra("client_id", customer?.client_id)
        startActivityForResult(intent, REQUEST_INVOICE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The invoice screen answers with result code 5.
        if (requestCode == REQUEST_INVOICE && resultCode == 5 && data != null) {
            // A result without an MInvoice under "selectInvoiceInfo" is ignored.
            val invoice = data.getSerializableExtra("selectInvoiceInfo") as? MInvoice ?: return
            // Replaces the invoice inside defaultInfo, so submit sends the new one.
            defaultInfo?.data?.default_invoice = invoice
            showDefaultInfo()
            showTotals()
        }
    }

    private fun submit() {
        val model = checkOutModel
        val custom = customer
        // Does nothing until checkout has loaded and a customer is known.
        if (model == null || custom == null) return
        // An address is required: a null or empty consignee_address blocks submission.
        if (defaultInfo?.data?.default_address?.address?.consignee_address.isNullOrEmpty()) {
            ToastUtils.showToast(this, "请选择收货地址")
            return
        }
        presenter.submitOrder(this, defaultInfo, model, custom) { result ->
            LoadingDialog.dismiss()
            val data = result.data
            // A result without data counts as a failure and shows the server message or a default
            // one.
            if (data == null) {
                ToastUtils.showToast(this, result.message ?: "提交失败")
                return@submitOrder
            }
            // The order took the cart: nothing the cache kept of it goes into the next cart.
            OrderModifyCache.clearOnlineCache()
            // The total comes from checkOutModel as loaded, not from the submit result.
            MOnLineAddOrderSuccessActivity.launch(this, model.data.total_price ?: "0", data)
            finish()
        }
    }

    companion object {
        private const val EXTRA_CUSTOMER = "customer"
        private const val EXTRA_IS_ORDER = "is_order"
        /**
         * Matched against requestCode in onActivityResult.
         */
        private const val REQUEST_INVOICE = 300

        fun start(activity: Activity, customer: CommonMCustom, isOrder: Boolean) {
            activity.startActivity(
                Intent(activity, MOnLineConfirmOrderActivity::class.java)
                    .putExtra(EXTRA_CUSTOMER, customer)
                    .putExtra(EXTRA_IS_ORDER, isOrder)
            )
        }
    }
}
