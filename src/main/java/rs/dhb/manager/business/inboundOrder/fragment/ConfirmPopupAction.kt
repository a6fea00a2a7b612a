/*
 * Acts as the confirm callback of a DHBConfirmPopup. It dismisses the popup, then, inside an
 * Observable, removes one cached goods option from the view model's pending request and from
 * InboundDraftStore. onConfirmResult receives the store's result as the first element of a pair
 * and removes the adapter row at index only when that value is positive. For multi-spec goods
 * whose last stored option is gone, it also clears the fragment's options for that goods_id. The
 * list is refreshed afterwards, and errors are only printed.
 */
package rs.dhb.manager.business.inboundOrder.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.yunxin.kit.common.utils.removeWhen
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.subscribeOnMain
import data.dhb.InboundDraftStore
import data.dhb.db.InboundGoodsOption
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.view.popup.DHBConfirmPopup

class ConfirmPopupAction(
    private val fragment: MInboundConfirmFragment,
    private val cacheItem: InboundGoodsOption,
    private val itemData: InboundGoodsModel,
    private val adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
    private val index: Int,
) : (DHBConfirmPopup) -> Unit {

    override fun invoke(p1: DHBConfirmPopup) {
        onConfirm(p1)
    }

    private fun onConfirm(popup:DHBConfirmPopup){
        popup.dismiss()
        Observable.fromCallable {
            val cacheItem = cacheItem
            val inboundAddGoodsRequest = fragment.viewmodel.reqCache
            // Drop the option from the pending request before removing its cached copy
            inboundAddGoodsRequest?.table_result?.removeWhen {
                it.full_id == cacheItem.full_id
            }
            InboundDraftStore.removeOption(
                cacheItem, fragment.orderParams().getOrderId()
            ) to 0
        }.subscribeOnMain()
            .doOnNext {
                onConfirmResult(itemData, fragment, adapter, index, it)
            }
            .subscribe({
                ignoreResult(it)
            }, { e ->
                printError(e)
            })

    }

    private fun onConfirmResult(
        itemData: InboundGoodsModel,
        fragment: MInboundConfirmFragment,
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        index: Int,
        it: Pair<Long, Int>
    ) {
        // For multi-spec goods, the fragment's options are cleared only once the store holds no
        // option for that goods_id; goods_id must be non-null here or the !! throws.
        if (itemData.isMulti()){
            val list = InboundDraftStore.getGoodsOptions(
                fragment.orderParams().getOrderId(),
                itemData.goods_id!!
            )
            if (list.isNullOrEmpty()){
                fragment.clearGoodsOptions(itemData.goods_id!!)
            }
        }
        // A result of 0 keeps the row, while a result of 1 removes the row at index.
        if (it.first > 0L){
            adapter.remove(index)
        }
        if (it.second > 0){
            fragment.orderParams().reloadOrder()
        }
        fragment.refreshList()
    }

    /**
     * Nothing is left to do here because doOnNext already applied the result.
     */
    private fun ignoreResult(it: Pair<Long, Int>) {

    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }
}
