/*
 * Builds the header form for adding goods to an inbound or outbound document. It shows warehouse,
 * type, operator, supplier, collaborator, time and remark rows, and tapping a row opens a popup or
 * starts a picker activity. initViewData must run first: it stores the fragment, the option lists
 * and the shared InboundAddGoodsRequest, and every picker writes into that request directly before
 * refreshing its row's text. Picker activities return through the fragment, acting as
 * ActivityResultDispatcher, which calls handleActivityResult with one of three request codes. The
 * InboundCallback can require a confirmation popup for type and collaborator changes, and the
 * chosen type decides whether the supplier or the collaborator row is shown.
 */
package rs.dhb.manager.business.inboundOrder.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.rs.push.R
import com.rs.dhb.tools.okhttp.response.DHBOptionModel
import com.rs.dhb.tools.okhttp.response.InboundAddFilterModel
import com.rs.dhb.view.datetime.DHBDateTimeChoosePopup
import com.zenvidex.dhbplugin.TimeUtil
import data.dhb.db.BizType
import data.dhb.db.InboundAddGoodsRequest
import rs.dhb.manager.business.inboundOrder.activity.MInboundFilterSomethingActivity
import rs.dhb.manager.business.inboundOrder.utils.ActivityResultHost
import rs.dhb.manager.business.outboundOrder.model.OutboundTypeEnum
import rs.dhb.manager.home.activity.MHomeActivity
import rs.dhb.manager.view.DHBTextFilterSideItem
import rs.dhb.manager.view.popup.DHBConfirmPopup
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

class MInboundAddConditionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ActivityResultHost.ActivityResultClient {

    /**
     * Set by initViewData and checked by ensureViewDataInitialized; the pickers receive the
     * fragment as a parameter rather than reading this field.
     */
    private var fragment: Fragment? = null
    /**
     * Supplies the stock and type option lists that the pickers offer and that refreshStock and
     * refreshType use to map ids to display text.
     */
    private var filterModel: InboundAddFilterModel? = null
    /**
     * The shared form object, changed in place by every picker, so the caller sees edits without
     * any return value.
     */
    private var request: InboundAddGoodsRequest? = null
    var inboundCallback: InboundCallback? = null

    /**
     * When shouldConfirmChange returns true, type and collaborator changes go through a
     * confirmation popup, and onTypeChanged and onCollaboratorChanged are called only on that
     * confirmed path. getBizType selects the inbound or outbound labels, the remark length limit
     * and the outbound supplier rules.
     */
    interface InboundCallback {
        // 返回 true：用户确认后再生效；false：立即生效
        fun shouldConfirmChange(): Boolean?
        fun onTypeChanged(check: DHBOptionModel, clearGoods: Boolean)
        fun onCollaboratorChanged(id: String?, name: String?)
        fun getBizType(): String
    }

    private val conditionBinding = ConditionBinding()

    /**
     * Each row is looked up lazily, so findViewById runs on first use, after the init block has
     * inflated the layout. The conditionBinding field is created before init runs, so an eager
     * lookup here would find nothing.
     */
    private inner class ConditionBinding {
        private val llInboundWarehouse: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundWarehouse)
        }
        fun getWarehouseItem() = llInboundWarehouse

        private val llInboundType: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundType)
        }
        fun getTypeItem() = llInboundType

        private val llInboundPerson: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundPerson)
        }
        fun getPersonItem() = llInboundPerson

        private val llInboundSupplier: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundSupplier)
        }
        fun getSupplierItem() = llInboundSupplier

        private val llInboundCollaborator: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundCollaborator)
        }
        fun getCollaboratorItem() = llInboundCollaborator

        private val llInboundTime: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundTime)
        }
        fun getTimeItem() = llInboundTime

        private val llInboundRemark: DHBTextFilterSideItem by lazy {
            findViewById<DHBTextFilterSideItem>(R.id.llInboundRemark)
        }
        fun getRemarkItem() = llInboundRemark
    }

    companion object {
        /**
         * Three distinct request codes, matched in handleActivityResult to tell which picker
         * activity returned; any other code is left to other clients.
         */
        private const val REQ_COLLABORATOR = 0b001000000000001
        private const val REQ_SUPPLIER = 0b001000000000010
        private const val REQ_OPERATOR = 0b001000000000011
    }

    init {
        orientation = VERTICAL
        // Inflating with this view as root attaches the layout's rows as direct children, which
        // lets refreshVisibility reorder them with removeView and addView.
        inflate(context, R.layout.include_inbound_add_conditions, this)
    }

    /* -------------------- 公共方法 -------------------- */
    @SuppressLint("CheckResult")
    fun initViewData(
        fragment: Fragment,
        filterModel: InboundAddFilterModel?,
        request: InboundAddGoodsRequest,
        inboundCallback: InboundCallback?
    ) {
        // The fields are stored before the type check and the refresh calls, because every refresh
        // method goes through ensureViewDataInitialized, which reads them.
        this.fragment = fragment
        this.filterModel = filterModel
        this.request = request
        this.inboundCallback = inboundCallback

        if (fragment !is ActivityResultHost.ActivityResultDispatcher) throw IllegalArgumentException("fragment must be OnActivityResultContract.HOST")

        // Registering with the fragment is what routes picker results back to
        // handleActivityResult. A fragment that is not a dispatcher throws before any listener is
        // set.
        fragment.addCallback(this)

        /* 仓库 */
        conditionBinding.getWarehouseItem().apply {
            tvLabel.text = "${getInOutBoundText()}仓库"
            setOnClickListener { openStockPicker(fragment, filterModel, request, it) }
        }
        // If filterModel is null, this first refresh throws from ensureViewDataInitialized, so in
        // practice a non-null model is required.
        refreshStock()

        /* 业务类型 */
        conditionBinding.getTypeItem().apply {
            tvLabel.text = "${getInOutBoundText()}类型"
            setOnClickListener {
                openTypePicker(
                    fragment,
                    filterModel,
                    inboundCallback,
                    request,
                    it
                )
            }
        }
        refreshType()

        /* 经办人 */
        conditionBinding.getPersonItem().apply {
            setOnClickListener { openStaffPicker(fragment, request, it) }
            // Only the two roles checked in isEditableRole get an editable operator row.
            setEditAble(isEditableRole())
        }
        refreshOperator()

        // refreshVisibility runs both before and after the supplier and collaborator values are
        // filled. Each run re-applies visibility from the request's type and, for outbound, may
        // clear client_id and client_name.
        refreshVisibility()

        /* 供应商 */
        conditionBinding.getSupplierItem().apply {
            setOnClickListener { openSupplierPicker(fragment, request, it) }
            tvValue.text = request.client_name
        }

        /* 协作商 */
        conditionBinding.getCollaboratorItem().apply {
            setOnClickListener { openCollaboratorPicker(fragment, request, it) }
            tvValue.text = request.collaborator_id_name
        }

        refreshVisibility()

        /* 时间 */
        val defaultTime = request.storage_date ?: TimeUtil.formatNow(TimeUtil.yyyyMMdd_HHmm)
        request.storage_date = defaultTime
        conditionBinding.getTimeItem().apply {
            tvLabel.text = "${getInOutBoundText()}时间"
            setOnClickListener { openStorageDatePicker(fragment, request, it) }
        }
        conditionBinding.getTimeItem().tvValue.text = request.storage_date
        refreshStorageDate()

        /* 备注 */
        conditionBinding.getRemarkItem().apply {
            // The remark row itself is passed as vRemark, and the input popup uses it only for its
            // context.
            setOnClickListener { openRemarkInput(fragment, this, request, it) }
        }
        conditionBinding.getRemarkItem().tvValue.text = request.remark
    }

    /* -------------------- 内部逻辑 -------------------- */
    private fun isEditableRole(): Boolean {
        return arrayOf("indoorwork", "boss").contains(MHomeActivity.systemInfo.role)
    }

    /**
     * Returns an empty string when no callback is set or the biz type is neither value, so the
     * labels fall back to just their suffix.
     */
    fun getInOutBoundText(): String {
        return when (inboundCallback?.getBizType()) {
            BizType.INBOUND -> this@MInboundAddConditionView.context.getString(R.string.inbound)
            BizType.OUTBOUND -> this@MInboundAddConditionView.context.getString(R.string.outbound)
            else -> ""
        }
    }

    private fun openStockPicker(
        fragment: Fragment,
        filterModel: InboundAddFilterModel?,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        // The current selection passed to the popup is the stock option whose valueUp equals
        // request.stock_id, or null when none matches.
        object : DHBListSelectSinglePopup<DHBOptionModel>(
            fragment.requireContext(),
            "选择${getInOutBoundText()}仓库",
            filterModel?.stock,
            filterModel?.stock?.find { it.valueUp == request.stock_id },
            { _, check ->
                run {
                    // The choice is written into the request first, and the row text is then read
                    // back from the option list by id.
                    request.stock_id = check.valueUp
                    request.stock_name = check.text
                    refreshStock()
                    conditionBinding.getWarehouseItem().tvValue.text =
                        filterModel?.stock?.find { it.valueUp == request.stock_id }?.text
                }
            }) {
            override fun getItemText(item: DHBOptionModel): String = item.text
        }.showPopup()
    }

    private fun openTypePicker(
        fragment: Fragment,
        filterModel: InboundAddFilterModel?,
        inboundCallback: InboundCallback?,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        // The chosen option is not applied here; checkTypeChange decides whether it takes effect
        // at once or only after confirmation.
        object : DHBListSelectSinglePopup<DHBOptionModel>(
            fragment.requireContext(),
            "选择${getInOutBoundText()}类型",
            filterModel?.type,
            filterModel?.type?.find { it.valueUp == request.type_id },
            { _, check ->
                checkTypeChange(
                    inboundCallback,
                    check,
                    request
                )
            }) {
            override fun getItemText(item: DHBOptionModel): String = item.text
        }.showPopup()
    }

    private fun openStaffPicker(
        fragment: Fragment,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        // The picker gets the current staff id as a one-element list, or null when none is set,
        // and its result comes back through handleActivityResult with REQ_OPERATOR. The supplier
        // and collaborator pickers follow the same pattern with their own ids and codes.
        fragment.startActivityForResult(
            MInboundFilterSomethingActivity.newIntent(
                fragment.requireActivity(),
                "operator",
                request.staff_id?.let { listOf(it) },
                false
            ), REQ_OPERATOR
        )
    }

    private fun openSupplierPicker(
        fragment: Fragment,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        fragment.startActivityForResult(
            MInboundFilterSomethingActivity.newIntent(
                fragment.requireActivity(),
                "supplier",
                request.client_id?.let { listOf(it) },
                false
            ), REQ_SUPPLIER
        )
    }

    private fun openCollaboratorPicker(
        fragment: Fragment,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        fragment.startActivityForResult(
            MInboundFilterSomethingActivity.newIntent(
                fragment.requireActivity(),
                "collaborator",
                request.collaborator_id?.let { listOf(it) },
                false
            ), REQ_COLLABORATOR
        )
    }

    private fun openStorageDatePicker(
        fragment: Fragment,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        // storage_date is non-null here because initViewData filled in a default before this
        // listener could fire.
        DHBDateTimeChoosePopup(
            fragment.requireContext(),
            request.storage_date!!,
            "${getInOutBoundText()}时间"
        ) {
            request.storage_date = it
            conditionBinding.getTimeItem().tvValue.text = request.storage_date
        }.showPopup()
    }

    private fun openRemarkInput(
        fragment: Fragment,
        vRemark: DHBTextFilterSideItem,
        request: InboundAddGoodsRequest,
        view: View
    ) {
        // maxLength is 200 for inbound and 50 otherwise, which includes the case where the biz
        // type is unknown.
        DHBSingleLimitInputPopup(
            fragment.requireActivity(),
            vRemark.context.getString(R.string.ticket_remark),
            false,
            request.remark,
            maxLength = (if (isInboundBiz()) 200 else 50)
        ) { dialog, value ->
            run {
                dialog.dismiss()
                request.remark = value
                conditionBinding.getRemarkItem().tvValue.text = request.remark
            }
        }.showPopup()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false leaves a cancelled or empty result to the other registered clients;
        // returning true marks it as handled.
        if (resultCode != Activity.RESULT_OK || data == null) return false
        // Only the first id and name are used. A missing list gives null, which is then stored as
        // the new value.
        val id = data.getStringArrayListExtra("ids")?.firstOrNull()
        val name = data.getStringArrayListExtra("names")?.firstOrNull()

        when (requestCode) {
            REQ_COLLABORATOR -> {
                // With confirmation on, picking the same collaborator does nothing, and a
                // different one is stored and reported to onCollaboratorChanged only after the
                // user confirms. Without confirmation the value is stored directly and the
                // callback is not called.
                if (inboundCallback?.shouldConfirmChange() == true) {
                    if (id != request?.collaborator_id) {
                        DHBConfirmPopup.Builder(this@MInboundAddConditionView.context).apply {
                            message =
                                this@MInboundAddConditionView.context.getString(R.string.alert_change_union_will_clear)
                            cancelText =
                                this@MInboundAddConditionView.context.getString(R.string.quxiao_yiv)
                            confirmText =
                                this@MInboundAddConditionView.context.getString(R.string.queren_z3w)
                            onConfirm = {
                                it.dismiss()
                                setCollaborator(id, name)
                                inboundCallback?.onCollaboratorChanged(id, name)
                            }
                        }.build().showPopup()
                    }
                } else {
                    setCollaborator(id, name)
                }
            }

            REQ_SUPPLIER -> {
                // The supplier is stored without any confirmation and without notifying the
                // callback.
                request?.client_id = id
                request?.client_name = name
                conditionBinding.getSupplierItem().tvValue.text = request?.client_name
            }

            REQ_OPERATOR -> {
                request?.staff_id = id
                request?.staff_name = name
                refreshOperator()
            }

            else -> return false
        }
        // Any of the three codes counts as handled, even while a confirm popup is still pending or
        // when nothing changed.
        return true
    }

    private fun checkTypeChange(
        inboundCallback: InboundCallback?,
        check: DHBOptionModel,
        request: InboundAddGoodsRequest
    ) {
        // With confirmation on, reselecting the current type returns early, and a new type is
        // applied only on confirm, followed by onTypeChanged(check, true). Without confirmation
        // the type is applied even when unchanged, and onTypeChanged is not called.
        if (inboundCallback?.shouldConfirmChange() == true) {
            if (check.valueUp == request.type_id) return

            DHBConfirmPopup.Builder(this@MInboundAddConditionView.context).apply {
                message = this@MInboundAddConditionView.context.getString(R.string.alert_type_change_goods)
                cancelText = this@MInboundAddConditionView.context.getString(R.string.cancel)
                confirmText = this@MInboundAddConditionView.context.getString(R.string.queren_z3w)
                onConfirm = {
                    it.dismiss()
                    applyType(request, check)
                    inboundCallback?.onTypeChanged(check, true)
                }
            }.build().showPopup()
        } else {
            applyType(request, check)
        }
    }

    private fun applyType(request: InboundAddGoodsRequest, check: DHBOptionModel) {
        request.type_id = check.valueUp
        request.type_name = check.text
        refreshType()
        // This runs after type_name and type_id are written, because the visibility rules read
        // both.
        refreshVisibility()
    }

    /**
     * Writes the collaborator into the shared request and updates the row text; callers decide
     * whether to notify the callback.
     */
    private fun setCollaborator(idFirst: String?, nameFirst: String?) {
        request?.collaborator_id = idFirst
        request?.collaborator_id_name = nameFirst
        conditionBinding.getCollaboratorItem().tvValue.text = request?.collaborator_id_name
    }

    /* 供外层刷新全部 */
    fun refreshAll() {
        // Supplier, collaborator and remark text are not refreshed here; those rows are set only
        // in initViewData and by their own pickers.
        refreshStock()
        refreshType()
        refreshOperator()
        refreshStorageDate()
        refreshVisibility()
    }

    /* 刷新可见性 */
    fun refreshVisibility() {
        // Returns quietly if initViewData has not run, unlike the other refresh methods, which
        // throw.
        request ?: return
        // When type_name equals this literal, the supplier row is hidden and the collaborator row
        // is shown; for any other name it is the reverse.
        val goneCollaborator = request?.type_name == "运营入库"
        conditionBinding.getSupplierItem().visibility = if (goneCollaborator) GONE else VISIBLE
        conditionBinding.getCollaboratorItem().visibility = if (goneCollaborator) VISIBLE else GONE
        // For an outbound document whose type_id maps to OTHER_OUTBOUND, the supplier row is also
        // hidden and the chosen supplier is cleared from the request, so switching to that type
        // drops a previously picked supplier.
        if (!goneCollaborator && isOutboundBiz() && OutboundTypeEnum.fromTypeId(request!!.type_id) == OutboundTypeEnum.OTHER_OUTBOUND) {
            conditionBinding.getSupplierItem().visibility = GONE
            request!!.client_id = null
            request!!.client_name = null
        }

        if (isOutboundBiz() && conditionBinding.getSupplierItem().visibility == VISIBLE) {
            // The index is taken after the supplier row is removed. For example, with the
            // supplier at 3 and time at 5, removing the supplier moves time to 4, and the supplier
            // is re-added at 5, just after time, wherever it was before.
            removeView(conditionBinding.getSupplierItem())
            val doIndexOfChild = indexOfChild(conditionBinding.getTimeItem())
            addView(conditionBinding.getSupplierItem(), doIndexOfChild + 1)
            requestLayout()
        }
    }

    private fun isInboundBiz(): Boolean {
        return inboundCallback?.getBizType() == BizType.INBOUND
    }

    private fun isOutboundBiz(): Boolean {
        return inboundCallback?.getBizType() == BizType.OUTBOUND
    }

    fun refreshOperator() {
        ensureViewDataInitialized()
        conditionBinding.getPersonItem().tvValue.text = request!!.staff_name
    }

    fun refreshStorageDate() {
        ensureViewDataInitialized()
        conditionBinding.getTimeItem().tvValue.text = request!!.storage_date
    }

    fun refreshType() {
        ensureViewDataInitialized()
        // Shows the name from the option list that matches type_id, not request.type_name. An id
        // missing from the list sets null text, which leaves the row empty.
        conditionBinding.getTypeItem().tvValue.text = filterModel?.type?.find { it.valueUp == request!!.type_id }?.text
    }

    fun refreshStock() {
        ensureViewDataInitialized()
        conditionBinding.getWarehouseItem().tvValue.text =
            filterModel?.stock?.find { it.valueUp == request!!.stock_id }?.text
    }

    private fun ensureViewDataInitialized() {
        // Throws until initViewData has stored the fragment, the option model and the request.
        // Every refresh method except refreshVisibility calls this first.
        if (this@MInboundAddConditionView.fragment == null || filterModel == null || request == null) {
            throw IllegalArgumentException("Call initViewData() first")
        }
    }
}
