/*
 * Loads the goods list for a cart, either for creating an order or for editing an existing one,
 * and submits the edited goods of an order. getCartGoodsList first waits for the table columns to
 * load, then picks a path. Without an order it posts a request tagged 2063, whose response comes
 * back through parseData or onFailed. With an order it builds items from OrderModifyCache and
 * calls the order API directly. Both paths report to the view through onCartGoodsLoaded or
 * onCartGoodsError, and the submit step opens the result screen.
 */
package rs.dhb.manager.goods.present

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.column.TableColumnCache
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.daggerbase.BasePresenter2
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.OrderGoodsModifyReq
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import org.jetbrains.anko.startActivity
import rs.dhb.manager.Utils.OrderModifyCache
import rs.dhb.manager.goods.model.MCartGoodsListData
import rs.dhb.manager.goods.model.MCartGoodsResult
import rs.dhb.manager.order.activity.MOnlineOrderEditResultActivity
import rs.dhb.manager.order.model.MOnlineOrderEditSubmitResModel
import rs.dhb.manager.order.model.MOrderEditBaseInfo
import rs.dhb.manager.order.model.OnlineOrderEditResp
import rs.dhb.manager.order.view.CartGoodsView

class MOnLineCartListPresenter : BasePresenter2<CartGoodsView> {
    /**
     * Supplies the total money for the submit result; when this is null, the result carries an
     * empty total.
     */
    var currentCartGoodsListData: MCartGoodsListData? = null

    constructor(iView: CartGoodsView) {
        // mActivity is later cast to LifecycleOwner, Context and Activity, so the view passed in
        // must be an Activity that is also a LifecycleOwner.
        mActivity = iView
    }

    /**
     * 填充参数
     */
    private fun getCartGoodsListForCreateOrder(maps: HashMap<String, Any?>, context: Context) {
        val url: String = C.BaseUrl
        // The key is written into the caller's map itself, so the caller's subParams also gain
        // skey.
        maps["skey"] = AppUtils.extraStringTwo
        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        map["c"] = "Admin/AdminCart"
        map["a"] = "lists"
        map["val"] = maps
        // Type 2063 is the tag that parseData and onFailed match to route this request's response.
        ZenviDexNet.doPostWithHandleError(context, this, url, 2063, map)
    }

    /**
     * 获取订单商品项
     * @param info
     */
    @SuppressLint("CheckResult")
    fun getCartGoodsList(context: Context, subParams: HashMap<String, Any?>, info: MOrderEditBaseInfo?) {
        // Success and error both go on to load the goods, so a failed column load never blocks the
        // goods list.
        TableColumnCache.loadTableColumns()
                .subscribe({ _ -> proceedWithCartGoodsList(context, subParams, info) },
                        { throwable: Throwable? -> proceedWithCartGoodsList(context, subParams, info) }
                )
    }

    private fun proceedWithCartGoodsList(context: Context, subParams: HashMap<String, Any?>, info: MOrderEditBaseInfo?) {
        when {
            // A null info, or an info with no order, is treated as creating a new order.
            info?.order == null -> {
                getCartGoodsListForCreateOrder(subParams, context)
            }

            else -> {
                getCartGoodsListForModifyOrder(info)
            }
        }
    }

    /**
     * 获取订单商品项
     * 修改订单
     *
     * @param modifyOrder
     */
    fun getCartGoodsListForModifyOrder(modifyOrder: MOrderEditBaseInfo) {
        val list: List<OrderGoodsModifyReq.OrderModifyGoodsItem>? = OrderModifyCache.buildModifyGoodsItems(modifyOrder)
        val req = OrderGoodsModifyReq()
        req.orders_id = modifyOrder.order?.orders_id
        req.list = list
        // With no items to validate, no request is sent and the view gets a null list right away.
        if (list.isNullOrEmpty()) {
            LoadingDialog.dismiss()
            mActivity.onCartGoodsLoaded(null)
        } else {
            (ApiRegistry.orderApi.validateEditOrderSku(req)
                    .autoDisposeResponse(mActivity as LifecycleOwner)
                    .subscribe({ data: MCartGoodsListData? ->
                        LoadingDialog.dismiss()
                        mActivity.onCartGoodsLoaded(data)
                    }) { throwable: Throwable? ->
                        ErrorToaster.showErrorMessage(throwable)
                        LoadingDialog.dismiss()
                        mActivity.onCartGoodsError(throwable)
                    }
                    )
        }
    }

    /**
     * //提交修改的订单
     */
    fun submitOrderGoodsEdit() {
        // Throws if no order is cached for modification, so the cache must be filled before this
        // is called.
        val info: MOrderEditBaseInfo = OrderModifyCache.modifyOrder!!
        val mOnlineOrderEditGoodsListSubModels: List<OrderGoodsModifyReq.OrderModifyGoodsItem>? = OrderModifyCache.buildModifyGoodsItems(info)
        val listReq = OrderGoodsModifyReq()
        listReq.orders_id = info.order?.orders_id
        listReq.list = mOnlineOrderEditGoodsListSubModels
        // The model is built before the call so both callbacks can pass it on. A missing id,
        // number, total or client name becomes an empty string.
        val model = MOnlineOrderEditSubmitResModel(info.order?.orders_id ?: "", info.order?.orders_num ?: "", currentCartGoodsListData?.total_money ?: "", info.mCustomer?.client_name ?: "")
        LoadingDialog.show(mActivity as Context, null)
        (ApiRegistry.orderApi
                .editOrderGoods(listReq)
                .autoDisposeResponse(mActivity as LifecycleOwner)
                .subscribe({ data: OnlineOrderEditResp ->
                    LoadingDialog.dismiss()
                    // When the server returns discount_total, it replaces the cart total;
                    // otherwise the cart total is kept.
                    val total: String? = data.discount_total
                    if (total != null) {
                        model.orderTotal = total
                    }
                    (mActivity as Activity).startActivity<MOnlineOrderEditResultActivity>("result" to model)
                    (mActivity as Activity).finish()
                })

                {
                    // On failure the result screen still opens, carrying the error message, but
                    // unlike on success this screen is not finished.
                    throwable: Throwable? ->

                    model.errorMsg = ErrorToaster.buildErrorMessage(throwable)
                    (mActivity as Activity).startActivity<MOnlineOrderEditResultActivity>("result" to model)
                    LoadingDialog.dismiss()

                })
    }

    override fun onFailed(type: Int, obj: Any?) {
        super.onFailed(type, obj)
        // Only the create-order request reports to the view here; other types get only the base
        // handling.
        if (type == 2063) {
            mActivity.onCartGoodsError(obj)
        }
    }
    override fun parseData(type: Int, obj: Any?) {
        if (type == 2063) {
            try {
                // Any parse failure, including a null or malformed body, is sent to the view as an
                // error with the raw response.
                val cartGoodsListResult: MCartGoodsResult? = JsonUtil.fromJson(obj.toString(), MCartGoodsResult::class.java) as MCartGoodsResult?
                mActivity.onCartGoodsLoaded(cartGoodsListResult?.data)
            } catch (e: Exception) {
                e.printStackTrace()
                mActivity.onCartGoodsError(obj)

            }
        }
    }
}
