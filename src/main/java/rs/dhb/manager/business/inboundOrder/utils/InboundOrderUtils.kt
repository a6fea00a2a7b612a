/*
 * Shared helpers for the inbound and outbound order screens. They label the business type, format
 * unit quantities and prices, and check permissions. They keep a cached InboundAddGoodsRequest and
 * its options in step with user edits, saving both through InboundDraftStore. They also wire list
 * rows (swipe menu, number input) to an MInboundConfirmAdapter.Callback and refresh the adapter
 * after each change. Row edits mutate the shared InboundGoodsOption objects in place, so any
 * adapter or cache that holds the same instances sees the new values.
 */
package rs.dhb.manager.business.inboundOrder.utils

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder

import androidx.fragment.app.FragmentManager

import session.UserSession

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.applySchedulers
import com.rs.dhb.tools.okhttp.request.InboundGoodsRequest
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.response.SecondOption

import data.dhb.db.BizType
import data.dhb.db.InboundAddGoodsRequest
import data.dhb.db.InboundGoodsOption
import data.dhb.InboundDraftStore

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import rs.dhb.manager.Utils.DecimalFormatter
import rs.dhb.manager.Utils.PermissionChecker
import rs.dhb.manager.Utils.ShapeTextViewFactory
import rs.dhb.manager.business.common.fragment.DHBBottomSheetFragment
import rs.dhb.manager.business.inboundOrder.adapter.MInboundConfirmAdapter
import rs.dhb.manager.business.inboundOrder.fragment.MInboundGoodsSigSkuFrag
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.inboundOrder.model.MultiSkuDialogConfig
import rs.dhb.manager.business.inboundOrder.view.DHBNumInput
import rs.dhb.manager.view.MCartRemarkAndDeleteView

import number.NumberUtils

object InboundOrderUtils {

    /**
     * Any value other than BizType.INBOUND or BizType.OUTBOUND throws IllegalStateException. For
     * valid input the result is never null, even though the return type allows it.
     */
    fun getBizTypeLabel(bizType: String): CharSequence? = when (bizType) {
        BizType.INBOUND -> DhbApplication.instance.getString(R.string.new_inbound)
        BizType.OUTBOUND -> DhbApplication.instance.getString(R.string.new_outbound)
        else -> throw IllegalStateException("bizType is error")
    }

    /**
     * unit_list and every rate_number must be non-null, or the !! operators throw. A unit without
     * a name becomes an empty string. The base-unit count is split across the units by their
     * rates, with the top quantity hidden.
     */
    fun formatBaseUnitText(itemData: InboundGoodsModel, item: InboundGoodsOption): CharSequence {
        return InboundHelpTextUtils.formatQuantity(
            item.baseUnitNumber,
            itemData.unit_list!!.map { InboundHelpTextUtils.UnitRate(it.units_name ?: "", it.rate_number!!.toDouble()) },
            hideTopQuantity = true
        )
    }

    fun hasBasicPermission(): Boolean = PermissionChecker.canCostPriceAmount()

    fun hasInStockAuditPermission(): Boolean = PermissionChecker.hasPermission("inStock", "audit")

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    fun syncCacheAndRequest(
        cacheItem: InboundGoodsOption,
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        bindingAdapterPosition: Int,
        inboundRequest: InboundAddGoodsRequest,
        bizType: String
    ) {
        // The firstOrNull lookup only decides whether cacheItem must be appended to table_result;
        // nothing is appended when table_result is null. An uncounted option is then deleted from
        // the draft store and removed from every entry with the same full_id. The whole request is
        // saved afterwards, and the callable emits true only when a removal happened.
        Observable.fromCallable {
            inboundRequest.table_result?.firstOrNull { it.full_id == cacheItem.full_id }
                ?: run { inboundRequest.table_result?.add(cacheItem) }
            // An option that is no longer counted is dropped from the cache and the request
            val res = !cacheItem.isCounted
            if (res) {
                InboundDraftStore.deleteOption(cacheItem, bizType)
                inboundRequest.table_result?.removeAll { it.full_id == cacheItem.full_id }
            }
            InboundDraftStore.saveRequest(inboundRequest)
            return@fromCallable res
        }.applySchedulers()
            .doOnNext {
                // A removal can change the number of rows, so the whole list is redrawn. Otherwise
                // only the row at bindingAdapterPosition is refreshed.
                if (it) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemChanged(bindingAdapterPosition)
                }
            }
            .subscribe({}, { ErrorToaster.showErrorMessage(it) })
    }

    /**
     * When reqCache is null, all three fields are set to null, overwriting whatever the request
     * held.
     */
    fun copyStockAndCollaborator(request: InboundGoodsRequest, reqCache: InboundAddGoodsRequest?) {
        request.stock_id = reqCache?.stock_id
        request.collaborator_id = reqCache?.collaborator_id
        request.collaborator_id_name = reqCache?.collaborator_id_name
    }

    fun mergeCacheOptions(
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        cacheOptions: MutableList<InboundGoodsOption>,
        map: MutableMap<String, MutableList<InboundGoodsOption>?>
    ) {
        // Lists that are null are skipped. Matching is by options_id, so if two lists hold the
        // same id, the one visited later wins. The adapter is refreshed once, after all merges.
        map.forEach { (_, options) ->
            options?.forEach {
                // Replace an option with the same id, or append it when it is new
                val index = cacheOptions.indexOfFirst { src -> src.options_id == it.options_id }
                if (index == -1) cacheOptions.add(it) else cacheOptions[index] = it
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun buildPriceText(optionCache: InboundGoodsOption): SpannableStringBuilder {
        val price = SpannableStringBuilder()
        // Given formatted text "12.50", the split yields "12" at 38dip and ".50" at 24dip. Text
        // with no dot, or with nothing after it, yields only "12" and an empty decimal span. Both
        // parts are followed by " / " and the unit name.
        val cost = NumberUtils.castString2Number(optionCache.warehousing_list_units_cost_price)
        val text = NumberUtils.formatNumber(cost.toDouble(), DecimalFormatter.getQuantitativeAccuracy(), true)
        // Integer part is shown large, the decimal part small
        val priceSplit = text.split(".")
        val unit = optionCache.warehousing_list_units_name
        price.append(ShapeTextViewFactory.createSpannableText(priceSplit[0], R.dimen.dimen_38_dip, R.color.color_FF6645))
        price.append(
            ShapeTextViewFactory.createSpannableText(
                if (priceSplit.size > 1 && priceSplit[1].isNotEmpty()) ".${priceSplit[1]}" else "", R.dimen.dimen_24_dip, R.color.color_FF6645
            )
        )
        price.append(ShapeTextViewFactory.createSpannableText(" / ", R.dimen.dimen_24_dip, R.color.color_333333))
        price.append(ShapeTextViewFactory.createSpannableText(unit, R.dimen.dimen_24_dip, R.color.color_333333))
        return price
    }

    fun findOrCreateOption(
        item: SecondOption,
        multiSkuDialogConfig: MultiSkuDialogConfig,
        bizType: String
    ): InboundGoodsOption {
        // Repeated calls for the same options_id return the same instance. Only the first call
        // builds one from the SecondOption, with the goods name and bizType, and appends it to
        // mOption.
        var tableOptionConfig = multiSkuDialogConfig.mOption.firstOrNull { it.options_id == item.options_id }
        if (tableOptionConfig == null) {
            tableOptionConfig =
                InboundGoodsOption.newInstanceWithSecondOption(item, multiSkuDialogConfig.item.goods_name, bizType)
            multiSkuDialogConfig.mOption.add(tableOptionConfig)
        }
        return tableOptionConfig
    }

    /**
     * Each click closes the swipe menu before forwarding to the callback. itemData.options must be
     * non-empty, or first() throws. The position is the one captured when the row was bound.
     */
    class RemarkDeleteListener(
        private val layout: SwipeMenuLayout,
        private val callback: MInboundConfirmAdapter.Callback?,
        private val adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        private val adapterPosition: Int,
        private val itemData: MInboundConfirmAdapter.ItemData
    ) : MCartRemarkAndDeleteView.OnRemarkAndDeleteViewClickListener {
        override fun onRemarkClick() {
            layout.quickClose()
            callback?.onRemark(adapter, adapterPosition, itemData.goods, itemData.options.first())
        }

        override fun onDeleteClick() {
            layout.quickClose()
            callback?.onDelete(adapter, adapterPosition, itemData.goods, itemData.options.first())
        }
    }

    /**
     * With the default null callback, remark and delete clicks only close the menu.
     */
    fun bindRemarkDeleteListener(
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        swipeMenuLayout: SwipeMenuLayout,
        mCartRemarkAndDeleteView: MCartRemarkAndDeleteView,
        adapterPosition: Int,
        itemData: MInboundConfirmAdapter.ItemData,
        callback: MInboundConfirmAdapter.Callback? = null
    ) {
        swipeMenuLayout.setSwipeEnable(true)
        mCartRemarkAndDeleteView.setOnRemarkAndDeleteViewClickListener(
            RemarkDeleteListener(
                swipeMenuLayout, callback, adapter, adapterPosition, itemData
            )
        )
    }

    fun bindNumInput(
        numInput: DHBNumInput,
        helper: BaseViewHolder,
        itemData: MInboundConfirmAdapter.ItemData,
        callback: MInboundConfirmAdapter.Callback?,
        filterModel: InboundGoodsFiltersModel? = null,
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        fragmentManager: FragmentManager,
        bizType: String?
    ) {
        // Only the row's first option is edited, and it is changed in place.
        val optionCache = itemData.options.first()
        // The previous subscription is kept in the view's tag so a recycled view does not keep it alive
        (numInput.getTag(numInput.id) as? Disposable)?.dispose()
        // A null or non-numeric stored number shows as 0.0.
        numInput.value = optionCache.warehousing_list_units_number?.toDoubleOrNull() ?: 0.0
        // Only the last value of a burst within 300 ms is written back. For example, typing 1, 12
        // and 125 quickly produces a single write of 125, formatted to the quantitative accuracy.
        // The position is read from helper when the value arrives, not when the row was bound.
        // Errors are ignored.
        numInput.onValueChange.debounce(300L, TimeUnit.MILLISECONDS).applySchedulers()
            .subscribe({
                optionCache.warehousing_list_units_number =
                    NumberUtils.formatNumberText(it.toString(), DecimalFormatter.getQuantitativeAccuracy(), true)
                callback?.onNumChange(adapter, helper.adapterPosition, optionCache)
            }, {}).apply { numInput.setTag(numInput.id, this) }

        // Tapping the number opens the single-SKU sheet for this option. On confirm, the sheet is
        // dismissed and the number is taken from the first returned option; it becomes null when
        // the list is empty. The callback then receives the change.
        numInput.setOnNumClickListener {
            val config = Config.create(itemData.goods, filterModel, optionCache, bizType)
            MInboundGoodsSigSkuFrag.show(
                fragmentManager,
                config,
                sheetCallback = object : InboundOptionSheetCallback {
                    @SuppressLint("CheckResult")
                    override fun showOptions(dialogFrag: DHBBottomSheetFragment, option: List<InboundGoodsOption>) {
                        dialogFrag.dismiss()
                        optionCache.warehousing_list_units_number = option.firstOrNull()?.warehousing_list_units_number
                        callback?.onNumChange(adapter, helper.adapterPosition, optionCache)
                    }
                })
        }
    }

    /**
     * The key is "company_id,accounts_id". With no account info, Kotlin's nullable string
     * concatenation yields "null,null".
     */
    fun buildAccountKey(): String = UserSession.mAccountInfo?.company_id + "," + UserSession.mAccountInfo?.accounts_id
}
