/*
 * Builds and submits an out-stock confirmation for selected order goods, and lets the user change
 * the outbound warehouse of one goods line through a single-select popup. The popup writes the
 * chosen stock onto the goods object itself, and confirmOutStock later reads those same fields
 * when building the request. On success the result is posted to confirmRes; once the toast
 * finishes, the input popup closes and refresh events are posted for the out-stock detail and list
 * pages.
 */
package rs.dhb.manager.business.outstock.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.showErrorMessage
import com.rs.dhb.tools.okhttp.request.ConfirmOutStockReq
import com.rs.dhb.tools.okhttp.response.OutStockDetailModel
import com.zenvidex.dhbplugin.view.LoadingDialog
import org.greenrobot.eventbus.EventBus
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.view.ToastHelper
import rs.dhb.manager.view.popup.DHBListSelectSinglePopup
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

class MOutStockGoodsListVM : ViewModel() {


    companion object{
        /**
         * Key used to find the goods column whose value shows the chosen stock name.
         */
        val STOCK_NAME = "stock_name"
    }

    val confirmRes = MutableLiveData<Boolean>()
    fun confirmOutStock(
        activity: FragmentActivity,
        selectItems: List<OutStockDetailModel.Stock.Goods>,
        remark: String,
        popup: DHBSingleLimitInputPopup
    ) {
        // selectItems must not be empty, because index 0 throws otherwise; the order id and the
        // order's stock id come only from the first item.
        val orders_id: String? = selectItems[0].orders_id
        val order_stock_id: String? = selectItems[0].order_stock_id
        // Both result callbacks dismiss this dialog.
        LoadingDialog.show(activity, "加载中...")
        val orderGoods: MutableList<ConfirmOutStockReq.OrderGoods> = ArrayList(selectItems.size)
        for (goods in selectItems) {
            // A line whose willOutStockID is null is sent under the order's stock id.
            val orderGood: ConfirmOutStockReq.OrderGoods = ConfirmOutStockReq.OrderGoods(
                goods.orders_list_id,
                goods.willOutStockID ?: order_stock_id,
                goods.willOutStockNum,
                goods.batchNum
            )
            orderGoods += orderGood
        }
        val confirmReq: ConfirmOutStockReq = ConfirmOutStockReq(
            orders_id,
            order_stock_id,
            remark,
            orderGoods
        )
        ApiRegistry.warehouseApi.confirmOutStock(confirmReq).autoDisposeResponse(activity)
            .subscribe(
                {
                    LoadingDialog.dismiss()
                    // Posted before the toast, so observers learn of success right away.
                    this.confirmRes.postValue(true)
                    ToastHelper.show(
                        activity,
                        activity.getString(R.string.request_success)
                    ) {
                        // Runs in the toast's completion callback, so the popup closes and the
                        // pages refresh only after the toast.
                        popup.dismiss()
                        EventBus.getDefault().post(PageRefreshEvent(PageRefreshEvent.Page.OutStockDetail))
                        EventBus.getDefault().post(PageRefreshEvent(PageRefreshEvent.Page.OutStockList))
                    }
                },
                {
                    LoadingDialog.dismiss()
                    // On failure confirmRes is not posted and the popup stays open.
                    showErrorMessage(it)
                }
            )
    }

    fun showSwitchStockPopup(context: Context, goods: OutStockDetailModel.Stock.Goods,stockList:List<OutStockDetailModel.Stock.Goods.CanOutStockArr>?,onConfirm:(goods:OutStockDetailModel.Stock.Goods,stock:OutStockDetailModel.Stock.Goods.CanOutStockArr)->Unit) {
        // Fall back to the order's stock when no stock has been chosen yet
        val currentStock:String? = if(goods.willOutStockID.isNullOrEmpty()) goods.order_stock_id else goods.willOutStockID
        // Preselects the matching stock; select is null when stockList is null or nothing matches.
        val select = stockList?.firstOrNull {
            it.stock_id ==  currentStock
        }
        object :
            DHBListSelectSinglePopup<OutStockDetailModel.Stock.Goods.CanOutStockArr>(
                context,
                "选择出库仓库",
                stockList,
                select,
                { p, item ->
                    p.dismiss()
                    /**
                     * Mutates the caller's goods in place, so a later confirmOutStock sends this
                     * stock.
                     */
                    goods.willOutStockID = item.stock_id
                    goods.willOutStockName = item.stock_name
                    /**
                     * Only the first column keyed stock_name is updated; if there is no such
                     * column, nothing changes.
                     */
                    goods.columns?.firstOrNull {
                        it?.key == STOCK_NAME
                    }?.value = goods.willOutStockName
                    onConfirm.invoke(goods,item)
                }) {
            override fun getItemText(item: OutStockDetailModel.Stock.Goods.CanOutStockArr): String {
                // A null stock name shows as blank text.
                return item.stock_name ?: ""
            }
        }.showPopup()
    }

}
