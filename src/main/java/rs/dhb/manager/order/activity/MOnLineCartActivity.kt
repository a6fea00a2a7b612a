/*
 * Runs a cart that staff fill for a customer. onCreate resolves the customer from the edit info or
 * the intent, resets OrderModifyCache, and then either opens the customer chooser or loads the
 * cart. loadCart asks the presenter, and the results are handled in onCartGoodsLoaded and
 * onCartGoodsError, where buildRows turns the flat goods list into the adapter's typed rows. Line
 * edits, deletes and returns from other screens all end in another loadCart, so the rows shown are
 * rebuilt from a fresh load rather than patched in place. The choosingCustomer flag and
 * onActivityResult together make a return from the chooser load the cart only once.
 */
package rs.dhb.manager.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.push.R
import com.rs.dhb.base.callback.CodedCallback
import com.rs.dhb.daggerbase.BasePresenterActivity
import com.rs.dhb.daggerbase.PresenterComponent
import com.rs.dhb.goods.model.AbsGoodsOptionModel
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.Utils.GoodsCartManager
import rs.dhb.manager.Utils.GoodsOptionDialogHelper
import rs.dhb.manager.Utils.OrderModifyCache
import rs.dhb.manager.adapter.MOnLineCartAdapter
import rs.dhb.manager.goods.activity.MScanNewActivity
import rs.dhb.manager.goods.model.MCartGoodsListData
import rs.dhb.manager.goods.model.MGoodsRequest
import rs.dhb.manager.goods.model.MOnlineCartGoodsItem
import rs.dhb.manager.goods.module.AddCartResult
import rs.dhb.manager.goods.present.MOnLineCartListPresenter
import rs.dhb.manager.goods.present.MOnLineCartOperationPersent
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.home.model.MOnLineStaffItemModel
import rs.dhb.manager.order.model.MOrderEditBaseInfo
import rs.dhb.manager.order.view.CartGoodsView
import rs.dhb.manager.view.popup.DHBConfirmPopup
import javax.inject.Inject

/**
 * 代客下单购物车(线上开单 / 线上退货), 也用于修改订单商品与再来一单.
 * The customer comes with the intent or is chosen here; goods are added from the category and
 * search screens or by scanning, edited by tapping a line, and deleted by checking lines. "去结算"
 * goes on to MOnLineConfirmOrderActivity; when an order is being edited, "提交修改" sends the edit.
 */
class MOnLineCartActivity : BasePresenterActivity(), CartGoodsView {

    /**
     * Filled in through injectComponent; loadCart, onCartGoodsLoaded and settle rely on it.
     */
    @Inject
    lateinit var presenter: MOnLineCartListPresenter

    /** 当前开单的客户 */
    var mCustomer: CommonMCustom? = null

    /**
     * true when placing an order and false for a return; it picks the title and is passed on to
     * the confirm screen.
     */
    private var isOrder = true
    /**
     * Set only when editing an order or reordering. It fixes the customer, and onDestroy clears
     * every cache when it is set.
     */
    private var editInfo: MOrderEditBaseInfo? = null
    /**
     * Set before the customer chooser opens, so that onRestart, which also runs on that return,
     * skips its reload and leaves the load to onActivityResult.
     */
    private var choosingCustomer = false
    /**
     * The flattened rows shown by the adapter; every load clears and refills this list in place.
     */
    private val rows = ArrayList<MOnlineCartGoodsItem>()
    private lateinit var adapter: MOnLineCartAdapter
    private val cartManager = GoodsCartManager()

    private val customerTv by lazy { findViewById<TextView>(R.id.online_cart_customer) }
    private val staffTv by lazy { findViewById<TextView>(R.id.online_cart_staff) }
    private val totalTv by lazy { findViewById<TextView>(R.id.online_cart_total) }
    private val emptyTv by lazy { findViewById<TextView>(R.id.online_cart_empty) }
    private val deleteTv by lazy { findViewById<TextView>(R.id.online_cart_delete) }

    override fun injectComponent(component: PresenterComponent) {
        component.injectOnLineCart(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_cart)
        isOrder = intent.getBooleanExtra(EXTRA_IS_ORDER, true)
        editInfo = intent.getSerializableExtra(EXTRA_EDIT_INFO) as? MOrderEditBaseInfo
        // The edit info's customer wins over the customer extra. Both may be null, and then the
        // chooser opens.
        mCustomer = editInfo?.mCustomer ?: intent.getSerializableExtra(EXTRA_CUSTOMER) as? CommonMCustom
        // A cart opened for a customer: what the cache kept of an earlier customer's cart is not synced into this one.
        OrderModifyCache.clearOnlineCache()
        // The working order and a deep copy of it are stored side by side, so later changes to the
        // working one leave the copy as it was loaded.
        editInfo?.let {
            OrderModifyCache.modifyOrder = it
            OrderModifyCache.modifyOrderOri = JsonUtil.deepCopy(it)
        }
        initViews()
        showCustomer()
        if (mCustomer == null) {
            chooseCustomer()
        } else {
            loadCart()
        }
    }

    private fun initViews() {
        // Edit mode wins over isOrder for the title; edit info that is not an order edit gets the
        // order or return title.
        findViewById<TextView>(R.id.online_cart_title).text = when {
            editInfo?.isOrderEdit == true -> "修改订单商品"
            isOrder -> "代客下单"
            else -> "代客退货"
        }
        findViewById<View>(R.id.online_cart_back).setOnClickListener { finish() }
        // While edit info is set, the customer cannot be changed.
        customerTv.setOnClickListener { if (editInfo == null) chooseCustomer() }
        staffTv.setOnClickListener { chooseStaff() }
        findViewById<TextView>(R.id.online_cart_add).apply {
            text = "添加商品"
            // Adding, searching and scanning do nothing until a customer is set.
            setOnClickListener { mCustomer?.let { MOnLineCategoryActivity.start(this@MOnLineCartActivity, it) } }
        }
        findViewById<TextView>(R.id.online_cart_search).apply {
            text = "搜索"
            setOnClickListener { mCustomer?.let { MOnLineGoodsSearchActivity.start(this@MOnLineCartActivity, it) } }
        }
        findViewById<TextView>(R.id.online_cart_scan).apply {
            text = "扫码"
            setOnClickListener { mCustomer?.let { MScanNewActivity.requestCameraThenScan(this@MOnLineCartActivity, it) } }
        }
        deleteTv.text = "删除"
        deleteTv.setOnClickListener { deleteSelected() }
        findViewById<TextView>(R.id.online_cart_settle).apply {
            text = if (editInfo?.isOrderEdit == true) "提交修改" else "去结算"
            setOnClickListener { settle() }
        }
        emptyTv.text = "购物车还没有商品"

        adapter = MOnLineCartAdapter(this, rows)
        // Delete is enabled only while at least one row is selected.
        adapter.onSelectionChanged = { deleteTv.isEnabled = adapter.selectedItems.isNotEmpty() }
        adapter.setOnItemClickListener { _, _, position -> editLine(rows[position]) }
        findViewById<RecyclerView>(R.id.online_cart_list).apply {
            layoutManager = LinearLayoutManager(this@MOnLineCartActivity)
            adapter = this@MOnLineCartActivity.adapter
        }
    }

    private fun showCustomer() {
        customerTv.text = mCustomer?.client_name ?: "请选择客户"
        staffTv.text = "业务员: " + (mCustomer?.default_staff_name ?: "未选择")
    }

    override fun onRestart() {
        super.onRestart()
        // Back from adding goods: the cart may have changed. Back from the customer chooser,
        // onActivityResult loads the cart for the chosen customer.
        if (choosingCustomer) choosingCustomer = false else if (mCustomer != null) loadCart()
    }

    private fun loadCart() {
        // With no customer there is no load. The params carry the customer's id and its assigned
        // staff, so a staff change takes effect on the next load.
        val customer = mCustomer ?: return
        LoadingDialog.show(this, "")
        val params = HashMap<String, Any?>()
        params["client_id"] = customer.client_id
        params["staff_id"] = customer.default_staff_id
        presenter.getCartGoodsList(this, params, editInfo)
    }

    override fun onCartGoodsLoaded(data: MCartGoodsListData?) {
        LoadingDialog.dismiss()
        presenter.currentCartGoodsListData = data
        rows.clear()
        rows.addAll(buildRows(data?.lists))
        // Old selections point at rows that were just replaced, so they are dropped and delete is
        // disabled again.
        adapter.selectedItems.clear()
        deleteTv.isEnabled = false
        adapter.notifyDataSetChanged()
        emptyTv.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        // A missing total shows as 0.
        totalTv.text = "合计: ¥" + (data?.total_money ?: "0")
        if (!data?.error_message.isNullOrEmpty()) {
            ToastUtils.showToast(this, data?.error_message)
        }
    }

    override fun onCartGoodsError(obj: Any?) {
        LoadingDialog.dismiss()
        // On error the previous rows stay on screen, and only the empty hint is refreshed.
        emptyTv.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 一件商品一个头部行, 下面是它的各规格行与赠品行; 失效商品排在最后
     */
    private fun buildRows(lists: List<MOnlineCartGoodsItem>?): List<MOnlineCartGoodsItem> {
        val result = ArrayList<MOnlineCartGoodsItem>()
        if (lists.isNullOrEmpty()) return result
        // An item with any errorMessage counts as invalid.
        val (invalid, valid) = lists.partition { !it.errorMessage.isNullOrEmpty() }
        // groupBy keeps the order in which each goods_id first appears. For example, A1, B1, A2 (a
        // gift) and an invalid C give: head A, A1, A2 as a gift, head B, B1, the invalid-section
        // head, C.
        valid.groupBy { it.goods_id }.values.forEach { lines ->
            val head = JsonUtil.deepCopy(lines[0])
            head.viewItemType = MOnLineCartAdapter.TYPE_GOODS_HEAD
            result.add(head)
            lines.forEach {
                it.viewItemType = if (it.isIs_gift) MOnLineCartAdapter.TYPE_GIFT else MOnLineCartAdapter.TYPE_OPTION
                result.add(it)
            }
        }
        if (invalid.isNotEmpty()) {
            // An empty item that carries only the view type of the invalid-section header.
            result.add(MOnlineCartGoodsItem().apply { viewItemType = MOnLineCartAdapter.TYPE_LOSE_EFFICACY_HEAD })
            invalid.forEach {
                it.viewItemType = MOnLineCartAdapter.TYPE_LOSE_EFFICACY_ITEM
                result.add(it)
            }
        }
        return result
    }

    /**
     * 点击商品行: 改价改数量, 确认后更新购物车
     */
    private fun editLine(item: MOnlineCartGoodsItem) {
        val type = item.itemType
        // Only option and gift lines can be edited; heads and invalid lines ignore the click.
        if (type != MOnLineCartAdapter.TYPE_OPTION && type != MOnLineCartAdapter.TYPE_GIFT) return
        // Exactly one of goods and gift is passed to the dialog, chosen by the line's gift flag.
        val gift = if (item.isIs_gift) item else null
        val goods = if (item.isIs_gift) null else item
        GoodsOptionDialogHelper(this).apply {
            setOnConfirmListener(CodedCallback { _, data ->
                // The single-goods dialog hands back the edited option; the options dialog has
                // already saved its lines.
                if (data is AbsGoodsOptionModel) updateCart(data) else loadCart()
            })
            showCartItemDialog(goods, gift)
        }
    }

    private fun updateCart(option: AbsGoodsOptionModel) {
        // The edited option goes through the cart manager as a one-item add with loading shown.
        // Both callbacks reload the cart, and onObjectResult also closes the loading dialog.
        val request = MGoodsRequest()
        request.context = this
        request.isShowLoading = true
        request.isCartAdd = true
        request.goodsItems = arrayListOf(option)
        request.listener = object : OrderModifyCache.ModifyCallback {
            override fun onAddReturned(addRet: AddCartResult) {
                loadCart()
            }

            override fun onObjectResult(obj: Any?) {
                LoadingDialog.dismiss()
                loadCart()
            }
        }
        cartManager.addToCart(request)
    }

    private fun deleteSelected() {
        // The selection is copied now, so the delete acts on the lines counted in the message; the
        // cart reloads after the delete.
        val selected = adapter.selectedItems.toList()
        if (selected.isEmpty()) {
            ToastUtils.showToast(this, "请选择要删除的商品")
            return
        }
        DHBConfirmPopup.Builder(this).apply {
            message = "确定删除选中的${selected.size}件商品吗?"
            cancelText = "取消"
            confirmText = "删除"
            onConfirm = { popup ->
                popup.dismiss()
                MOnLineCartOperationPersent().requestDeleteGoods(this@MOnLineCartActivity, selected) { loadCart() }
            }
        }.build().show()
    }

    private fun settle() {
        val customer = mCustomer
        if (customer == null) {
            chooseCustomer()
            return
        }
        if (adapter.orderLines().isEmpty()) {
            ToastUtils.showToast(this, "购物车还没有商品")
            return
        }
        // An order edit is sent from here through the presenter, while a new order or a reorder
        // goes on to the confirm screen with the customer and kind.
        if (editInfo?.isOrderEdit == true) {
            presenter.submitOrderGoodsEdit()
        } else {
            MOnLineConfirmOrderActivity.start(this, customer, isOrder)
        }
    }

    private fun chooseCustomer() {
        choosingCustomer = true
        startActivityForResult(Intent(this, MOnLineCustomerChooseActivity::class.java), REQUEST_CUSTOMER)
    }

    private fun chooseStaff() {
        // Staff can be changed only once a customer is set, and the current client and staff ids
        // are passed along.
        val customer = mCustomer ?: return
        val intent = Intent(this, MOnLineStaffChooseActivity::class.java)
        intent.putExtra(MOnLineStaffChooseActivity.IN_INTENT_SELECT_CLIENT_ID, customer.client_id)
        intent.putExtra(MOnLineStaffChooseActivity.IN_INTENT_SELECT_STAFF_ID, customer.default_staff_id)
        startActivityForResult(intent, REQUEST_STAFF)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Leaving the customer chooser without a result while no customer is set closes the cart;
        // any other cancel is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (requestCode == REQUEST_CUSTOMER && mCustomer == null) finish()
            return
        }
        when (requestCode) {
            REQUEST_CUSTOMER -> {
                mCustomer = data.getSerializableExtra(MOnLineCustomerChooseActivity.OUT_INTENT_SELECT_CUSTOMER) as? CommonMCustom
                // A new customer means a new cart, so the online cache is reset before loading.
                OrderModifyCache.clearOnlineCache()
                showCustomer()
                loadCart()
            }
            REQUEST_STAFF -> {
                val staff = data.getSerializableExtra(MOnLineStaffChooseActivity.OUT_INTENT_SELECT_STAFF) as? MOnLineStaffItemModel
                // The chosen staff is written onto the customer object itself. Nothing reloads
                // here; the next loadCart sends the new staff_id.
                staff?.let {
                    mCustomer?.default_staff_id = it.staff_id
                    mCustomer?.default_staff_name = it.staff_name
                    showCustomer()
                }
            }
        }
    }

    /**
     * These CartGoodsView callbacks are left empty; the cart results are handled in
     * onCartGoodsLoaded and onCartGoodsError.
     */
    override fun onSuccess(method: Int, `object`: Any?) {}

    override fun onFailure(method: Int, error: Any?) {}

    override fun onDestroy() {
        super.onDestroy()
        // Only an edit session put the order into OrderModifyCache, so only an edit session clears
        // all caches on the way out.
        if (editInfo != null) OrderModifyCache.clearAllCaches()
    }

    class Launcher {
        fun launch(context: Context?, isOrder: Boolean, customer: CommonMCustom?) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(createIntent(context, isOrder, customer))
        }
    }

    companion object {
        private const val EXTRA_IS_ORDER = "is_order"
        private const val EXTRA_CUSTOMER = "customer"
        private const val EXTRA_EDIT_INFO = "edit_info"
        private const val REQUEST_CUSTOMER = 100
        private const val REQUEST_STAFF = 101

        @JvmField
        val launcher = Launcher()

        /**
         * Intents built here never carry edit info, so these entry points always open a plain
         * order or return cart.
         */
        private fun createIntent(context: Context, isOrder: Boolean, customer: CommonMCustom?): Intent =
            Intent(context, MOnLineCartActivity::class.java)
                .putExtra(EXTRA_IS_ORDER, isOrder)
                .putExtra(EXTRA_CUSTOMER, customer)

        /**
         * 线上开单(true)或线上退货(false)
         */
        fun enterOnline(context: Context, isOrder: Boolean, customer: CommonMCustom?) {
            context.startActivity(createIntent(context, isOrder, customer))
        }

        fun launch(context: Context, isOrder: Boolean, customer: CommonMCustom?) {
            context.startActivity(createIntent(context, isOrder, customer))
        }

        fun start(activity: Activity, isOrder: Boolean, customer: CommonMCustom?) {
            activity.startActivity(createIntent(activity, isOrder, customer))
        }

        /**
         * 修改订单商品或再来一单
         */
        fun start(activity: Activity, info: MOrderEditBaseInfo) {
            // Order edits and reorders always run as an order, never as a return.
            activity.startActivity(
                Intent(activity, MOnLineCartActivity::class.java)
                    .putExtra(EXTRA_IS_ORDER, true)
                    .putExtra(EXTRA_EDIT_INFO, info)
            )
        }
    }
}
