/*
 * Acts as the confirm callback of a DHBSingleLimitInputPopup: the entered text becomes the cached
 * option's remark, which is saved through InboundDraftStore inside an Observable. doFinally
 * dismisses the popup whether the save succeeds or fails. On success the adapter row at index is
 * redrawn, and errors are shown with ErrorToaster.
 */
package rs.dhb.manager.business.inboundOrder.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.subscribeOnMain
import data.dhb.InboundDraftStore
import data.dhb.db.InboundGoodsOption
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

class RemarkInputAction(
    private val cacheItem: InboundGoodsOption,
    private val adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
    private val index: Int,
) : (DHBSingleLimitInputPopup, String) -> Unit {

    override fun invoke(p1: DHBSingleLimitInputPopup, p2: String) {
        onInputConfirm(p1, p2)
    }

    private fun onInputConfirm(popup: DHBSingleLimitInputPopup, input: String) {
        Observable.fromCallable {
            // The remark is set on the shared cacheItem before saving, so the in-memory item keeps
            // the new text even if the save fails.
            cacheItem.remark = input
            InboundDraftStore.saveOption(cacheItem)
        }.doFinally {
            dismissPopup(popup)
        }.subscribeOnMain()
            .subscribe({
                refreshItem(adapter, index, it)
            }, { e ->
                reportError(e)
            })
    }

    private fun reportError(e: Throwable) {
        ErrorToaster.showError(e)
    }

    private fun refreshItem(
        adapter: BaseQuickAdapter<out Any, BaseViewHolder>,
        index: Int,
        it: Long?
    ) {
        // A null or non-zero save result redraws the row; only a result of exactly 0 leaves it
        // untouched.
        if (it==null||it != 0L){
            adapter.notifyItemChanged(index)
        }
    }

    private fun dismissPopup(popup: DHBSingleLimitInputPopup) {
        popup.dismiss()
    }
}
