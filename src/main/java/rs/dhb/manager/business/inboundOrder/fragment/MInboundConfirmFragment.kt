package rs.dhb.manager.business.inboundOrder.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.applySchedulers
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.request.OutboundAddReq
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rs.dhb.tools.okhttp.response.InboundAddFilterModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.push.R
import com.zenvidex.dhbplugin.view.LoadingDialog
import data.dhb.InboundDraftStore
import data.dhb.db.BizType
import com.rs.dhb.utils.EventBusUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import data.dhb.db.InboundAddGoodsRequest
import data.dhb.db.InboundGoodsOption
import io.reactivex.rxjava3.core.Observable
import prefs.ToastUtils
import rs.dhb.manager.business.inboundOrder.adapter.MInboundConfirmAdapter
import rs.dhb.manager.business.inboundOrder.utils.ActivityResultHost
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils
import rs.dhb.manager.business.inboundOrder.view.MInboundAddConditionView
import rs.dhb.manager.business.inboundOrder.viewmodel.MInboundCategoryGoodsVM
import rs.dhb.manager.view.popup.DHBConfirmPopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/**
 * 开单确认: 单据条件(仓库、类型、经办人、供应商/协作商、时间、备注) + 已选商品(改数量、备注、删除) + 提交.
 * Shares [MInboundCategoryGoodsVM] with the host activity, whose draft (reqCache) it edits; the
 * host supplies [OrderParams]. Submitting adds the inbound / outbound order, clears the draft and
 * closes the host with RESULT_OK.
 */
class MInboundConfirmFragment : Fragment(), ActivityResultHost.ActivityResultDispatcher,
    MInboundAddConditionView.InboundCallback, MInboundConfirmAdapter.Callback {

    /**
     * The host's draft key and the way to reload its goods list after the draft changed.
     */
    interface OrderParams {
        fun getOrderId(): String
        fun reloadOrder()
    }

    lateinit var viewmodel: MInboundCategoryGoodsVM
    override var callbacks: MutableList<ActivityResultHost.ActivityResultClient>? = null

    private lateinit var adapter: MInboundConfirmAdapter
    private lateinit var conditionView: MInboundAddConditionView
    private lateinit var tvTotal: TextView
    private lateinit var tvEmpty: TextView
    private var addFilterModel: InboundAddFilterModel? = null

    /** goods details by goods_id, loaded once per goods */
    private val goodsCache = HashMap<String, InboundGoodsModel>()

    fun orderParams(): OrderParams = (activity as? OrderParams) ?: object : OrderParams {
        override fun getOrderId(): String = viewmodel.bizType
        override fun reloadOrder() {
            viewmodel.reloadGoodsList(true)
        }
    }

    private fun request(): InboundAddGoodsRequest =
        viewmodel.reqCache ?: InboundDraftStore.queryInboundRequest(viewmodel.bizType).also { viewmodel.reqCache = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fgm_m_inbound_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewmodel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(MInboundCategoryGoodsVM::class.java)
        view.isClickable = true
        view.setBackgroundColor(android.graphics.Color.WHITE)
        view.findViewById<TextView>(R.id.inbound_confirm_title).text = "确认${bizLabel()}单"
        view.findViewById<TextView>(R.id.inbound_confirm_back).apply {
            text = "返回"
            setOnClickListener { close() }
        }
        conditionView = view.findViewById(R.id.inbound_confirm_conditions)
        tvTotal = view.findViewById(R.id.inbound_confirm_total)
        tvEmpty = view.findViewById(R.id.inbound_confirm_empty)
        tvEmpty.text = "暂无商品"
        view.findViewById<TextView>(R.id.inbound_confirm_submit).apply {
            text = "提交"
            setOnClickListener { submit() }
        }
        adapter = MInboundConfirmAdapter(ArrayList(), viewmodel.bizType, childFragmentManager, viewmodel.filterModel, this)
        view.findViewById<RecyclerView>(R.id.inbound_confirm_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MInboundConfirmFragment.adapter
        }
        loadConditions()
        refreshList()
    }

    private fun bizLabel(): String = if (viewmodel.bizType == BizType.OUTBOUND) "出库" else "入库"

    @SuppressLint("CheckResult")
    private fun loadConditions() {
        val api = ApiRegistry.warehouseApi
        val obs = if (viewmodel.bizType == BizType.OUTBOUND) api.getOutboundAddConditions() else api.getInboundAddConditions()
        obs.handleErrors().applySchedulers()
            .subscribe({
                addFilterModel = it
                val req = request()
                if (req.staff_id == null) {
                    req.staff_id = session.UserSession.mAccountInfo?.staff_id
                    req.staff_name = session.UserSession.mAccountInfo?.staff_name
                }
                if (isAdded) conditionView.initViewData(this, it, req, this)
            }, { ErrorToaster.showErrorMessage(it) })
    }

    /**
     * Rebuilds the rows from the draft: one row per counted option; goods details missing from the
     * cache are loaded first.
     */
    @SuppressLint("CheckResult")
    fun refreshList() {
        if (!::adapter.isInitialized) return
        val options = request().table_result?.filter { it.isCounted } ?: emptyList()
        val missing = options.mapNotNull { it.goods_id }.distinct().filter { !goodsCache.containsKey(it) }
        if (missing.isEmpty()) {
            showRows(options)
            return
        }
        ApiRegistry.warehouseApi.getInboundGoodsDetails(
            mapOf("goods_ids" to missing.joinToString(","), "stock_id" to request().stock_id)
        ).handleErrors().applySchedulers()
            .subscribe({ list ->
                list.forEach { g -> g.goods_id?.let { goodsCache[it] = g } }
                showRows(options)
            }, {
                ErrorToaster.showErrorMessage(it)
                showRows(options)
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showRows(options: List<InboundGoodsOption>) {
        if (!isAdded) return
        val rows = options.map { option ->
            val goods = goodsCache[option.goods_id] ?: InboundGoodsModel().apply {
                goods_id = option.goods_id
                goods_name = option.goods_name
            }
            MInboundConfirmAdapter.ItemData(goods, mutableListOf(option))
        }
        adapter.filterModel = viewmodel.filterModel
        adapter.setNewData(rows.toMutableList())
        updateTotal()
    }

    private fun updateTotal() {
        val options = request().table_result?.filter { it.isCounted } ?: emptyList()
        val kinds = options.mapNotNull { it.goods_id }.distinct().size
        tvTotal.text = "共${kinds}种商品, ${options.size}个规格"
        tvEmpty.visibility = if (options.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Drops every option of the goods from the draft and the list.
     */
    fun clearGoodsOptions(goodsId: String) {
        val req = request()
        req.table_result?.removeAll { it.goods_id == goodsId }
        InboundDraftStore.saveRequest(req)
        val rows = adapter.data.filter { it.goods.goods_id != goodsId }
        adapter.setNewData(rows.toMutableList())
        updateTotal()
    }

    /* ---------------- rows ---------------- */

    override fun onRemark(
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        position: Int,
        goods: InboundGoodsModel,
        option: InboundGoodsOption
    ) {
        DHBSingleLimitInputPopup(
            requireActivity(),
            getString(R.string.ticket_remark),
            false,
            option.remark,
            maxLength = 200,
            callback = RemarkInputAction(option, adapter, position)
        ).showPopup()
    }

    override fun onDelete(
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        position: Int,
        goods: InboundGoodsModel,
        option: InboundGoodsOption
    ) {
        DHBConfirmPopup.Builder(requireContext()).apply {
            message = "确定删除该商品吗?"
            cancelText = "取消"
            confirmText = "确定"
            onConfirm = ConfirmPopupAction(this@MInboundConfirmFragment, option, goods, adapter, position)
        }.build().showPopup()
    }

    override fun onNumChange(adapter: BaseQuickAdapter<out Any, BaseViewHolder>, position: Int, option: InboundGoodsOption) {
        if (position < 0) return
        InboundOrderUtils.syncCacheAndRequest(option, adapter, position, request(), viewmodel.bizType)
        if (!option.isCounted) {
            refreshList()
        } else {
            updateTotal()
        }
    }

    /* ---------------- conditions ---------------- */

    override fun shouldConfirmChange(): Boolean? = request().table_result?.isNotEmpty() == true

    override fun onTypeChanged(check: DHBOptionModel, clearGoods: Boolean) {
        val req = request()
        req.type_id = check.valueUp
        req.type_name = check.text
        if (clearGoods) clearAllGoods() else InboundDraftStore.saveRequest(req)
    }

    override fun onCollaboratorChanged(id: String?, name: String?) {
        val req = request()
        req.collaborator_id = id
        req.collaborator_id_name = name
        InboundOrderUtils.copyStockAndCollaborator(viewmodel.request, req)
        clearAllGoods()
    }

    override fun getBizType(): String = viewmodel.bizType

    private fun clearAllGoods() {
        val req = request()
        req.table_result?.clear()
        InboundDraftStore.saveRequest(req)
        refreshList()
        orderParams().reloadOrder()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!dispatchActivityResult(requestCode, resultCode, data)) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /* ---------------- submit ---------------- */

    @SuppressLint("CheckResult")
    private fun submit() {
        val req = request()
        val label = bizLabel()
        when {
            req.stock_id.isNullOrEmpty() -> return ToastUtils.show(requireContext(), "请选择${label}仓库")
            req.type_id.isNullOrEmpty() -> return ToastUtils.show(requireContext(), "请选择${label}类型")
            req.table_result?.any { it.isCounted } != true -> return ToastUtils.show(requireContext(), "请添加商品")
        }
        req.biz_type = viewmodel.bizType
        req.table_result = req.table_result?.filter { it.isCounted }?.toMutableList()
        val api = ApiRegistry.warehouseApi
        val call: Observable<out Any> = if (viewmodel.bizType == BizType.OUTBOUND) {
            // The outbound body has the same fields as the inbound draft.
            val gson = Gson()
            api.addOutbound(gson.fromJson(gson.toJson(req), OutboundAddReq::class.java)).handleErrors()
        } else {
            api.addInbound(req).handleErrors()
        }
        LoadingDialog.showDialog(activity, "提交中...")
        call.applySchedulers()
            .doFinally { LoadingDialog.closeDialog() }
            .subscribe({
                InboundDraftStore.clear(viewmodel.bizType)
                ToastUtils.show(requireContext(), "提交成功")
                if (viewmodel.bizType == BizType.INBOUND) {
                    EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.InStockList))
                }
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }, { ErrorToaster.showErrorMessage(it) })
    }

    private fun close() {
        val fm = fragmentManager ?: return
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else {
            fm.beginTransaction().remove(this).commit()
        }
    }
}
