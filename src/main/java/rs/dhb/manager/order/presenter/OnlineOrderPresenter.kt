/*
 * Sends online order-entry requests to one backend controller and reshapes the results for the
 * order screen. The four network methods share one pattern. Each builds a params map that holds
 * the skey, wraps it under "val" with controller "c" and action "a", and posts it through
 * ZenviDexNet.doPostWithHandleError. The success payload is parsed with JsonUtil into a model and
 * handed to a Kotlin callback; a failed parse prints the stack trace and shows a toast instead.
 * calcFreight yields the list type that applyFreightPrices copies onto split lists, and calcTotals
 * then sums those prices. buildSubmitParams assembles the payload that submitOrder sends. The
 * class holds no state between calls.
 */
package rs.dhb.manager.order.presenter

import android.content.Context
import com.alibaba.fastjson.JSON
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.config.TestHelper
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import data.dhb.db.CommonAddress
import network.NetworkCallback
import number.NumberUtils
import prefs.ToastUtils
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.model.MOnLineClientAddress
import rs.dhb.manager.order.model.MOnLineSubmitModel
import rs.dhb.manager.order.model.MOnlineCalcFreightModel
import rs.dhb.manager.order.model.MOnlineChekOutModel
import rs.dhb.manager.order.model.MOnlineDefaultInfoModel

/**
 * description: 线上开单页面的逻辑Presenter
 */
class OnlineOrderPresenter {

    /**
     * 计算分单的运费，回调计算运费后的分单运费集合（调试模式下回调测试数据）
     */
    fun calcFreight(context: Context, address: MOnlineDefaultInfoModel.DefaultAddress?,
                    callBack: (ArrayList<MOnlineCalcFreightModel.SplitFreightLists>) -> Unit) {
        // A null address returns at once, so no dialog is shown and the callback never runs.
        if (address == null) return
        // When DebugConfig.testData is set, the callback runs synchronously with TestHelper data,
        // and no request or dialog is made.
        if (com.rs.dhb.config.DebugConfig.testData) {
            callBack.invoke(TestHelper.getCalcFreight())
        } else {
            LoadingDialog.show(context, null)
            val url = C.BaseUrl
            val paramsMap: HashMap<String, Any> = HashMap()
            paramsMap["skey"] = AppUtils.extraStringTwo// session key
            paramsMap["distrib_mode"] = address.distrib_mode //配送方式
            paramsMap["distribution_mode_id"] = address.distribution_mode_id // 配送方式id
            paramsMap["city_id"] = address.address.city_id // 客户收货地址城市ID
            val httpMap = HashMap<String, Any>()
            // The same "c"/"a"/"val" envelope is used by every request here; only the action name
            // and the val contents differ.
            httpMap["c"] = "Admin/AdminCartOrder"
            httpMap["a"] = "calcFreight"
            httpMap["val"] = paramsMap
            ZenviDexNet.doPostWithHandleError(context, object : NetworkCallback{
                override fun networkSuccess(type: Int, obj: Any?) {
                    try {
                        // The `as` cast is non-null, so a null parse result throws here and ends
                        // up in the catch block.
                        val result = JsonUtil.parseObject(obj.toString(), MOnlineCalcFreightModel::class.java) as MOnlineCalcFreightModel
                        // The callback runs inside the try, so an exception thrown by the caller's
                        // own code also ends in the generic error toast.
                        callBack.invoke(result.data.split_freight_lists)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On any failure the callback is skipped, so the caller gets no freight
                        // list.
                        ToastUtils.show(AppUtils.getStringRes(R.string.shujucuowu_jmv))
                    }
                }

            }, url, 2068, httpMap)
        }
    }


    /**
     * 应用物流价格到分单【oldSplitLists】中覆盖
     * @param oldSplitLists 等待设值的老分单集合
     * @param newFreightLists 服务器计算返回的新价格集合
     */
    fun applyFreightPrices(
        oldSplitLists: List<MOnlineChekOutModel.Split_lists>, newFreightLists: ArrayList<MOnlineCalcFreightModel.SplitFreightLists>) {
        // Prices are keyed by split_type, so with duplicate types the later entry wins. For
        // example, entries A→"5" then A→"8" give A the price "8".
        val freightPriceMap = HashMap<String, String>()
        for (freight in newFreightLists)
            freightPriceMap[freight.split_type] = freight.split_freight_price
        for (splitLists in oldSplitLists)
            // A split whose type has no server entry gets null, which overwrites any price it had
            // before.
            splitLists.split_freight_price = freightPriceMap[splitLists.split_type]
    }

    /**
     * 加载客户地址列表
     */
    fun loadClientAddresses(context: Context, callBack: (ArrayList<CommonAddress>) -> Unit) {
        // Unlike calcFreight, this has no debug branch and no null guard; it always posts the
        // clientAddress action.
        LoadingDialog.show(context, null)
        val url = C.BaseUrl
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["skey"] = AppUtils.extraStringTwo// session key
        val httpMap = HashMap<String, Any>()
        httpMap["c"] = "Admin/AdminCartOrder"
        httpMap["a"] = "clientAddress"
        httpMap["val"] = paramsMap
        ZenviDexNet.doPostWithHandleError(context, object : NetworkCallback{
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    val result = JsonUtil.parseObject(obj.toString(), MOnLineClientAddress::class.java) as MOnLineClientAddress
                    // Only address_lists reaches the caller; the rest of the response is dropped.
                    callBack.invoke(result.data.address_lists)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show(AppUtils.getStringRes(R.string.shujucuowu_jmv))
                }
            }

        }, url, 2068, httpMap)
    }

    /**
     * 获取默认信息（默认基础信息、默认地址、默认发票）
     */
    fun loadDefaultInfo(context: Context, callBack: (MOnlineDefaultInfoModel) -> Unit) {
        LoadingDialog.show(context, null)
        val url = C.BaseUrl
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["skey"] = AppUtils.extraStringTwo// session key
        val httpMap = HashMap<String, Any>()
        httpMap["c"] = "Admin/AdminCartOrder"
        httpMap["a"] = "defaultInfo"
        httpMap["val"] = paramsMap
        ZenviDexNet.doPostWithHandleError(context, object : NetworkCallback{
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    val result = JsonUtil.parseObject(obj.toString(), MOnlineDefaultInfoModel::class.java) as MOnlineDefaultInfoModel
                    // The whole parsed model is passed on, because callers take the default
                    // address and invoice from it later.
                    callBack.invoke(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show(AppUtils.getStringRes(R.string.shujucuowu_jmv))
                }
            }

        }, url, 2068, httpMap)
    }


    /**
     * 根据结算页面【checkOutResult】与基础信息【defaultInfo】、客户信息【customer】，创建提交的请求参数
     */
    fun buildSubmitParams(defaultInfo: MOnlineDefaultInfoModel?, checkOutResult: MOnlineChekOutModel,
                          customer: CommonMCustom): Map<String, Any?> {
        // Every key below is set even when defaultInfo is null; the null-safe chains then just
        // store null values.
        val params: HashMap<String, Any?> = HashMap()
        // 基础信息
        val baseInfo: HashMap<String, Any?> = HashMap()
        baseInfo["delivery_date"] = defaultInfo?.data?.delivery_date // 预计发货日期
        params["base_info"] = baseInfo
        // 销售人员id
        params["select_staff_id"] = customer.default_staff_id?.toLong()
        // 配送信息
        val distributionInfo: HashMap<String, Any?> = HashMap()
        distributionInfo["distrib_mode"] = defaultInfo?.data?.default_address?.distrib_mode
        distributionInfo["distribution_mode_id"] = defaultInfo?.data?.default_address?.distribution_mode_id
        params["distribution_info"] = distributionInfo
        // 发票信息（发票类型为“F”时，不传递此参数）
        val invoiceType = defaultInfo?.data?.default_invoice?.invoice_type
        // A null invoiceType is not equal to "F", so invoice_info is still added, built by
        // toMap(null).
        if (invoiceType != "F")
            params["invoice_info"] = toMap(defaultInfo?.data?.default_invoice)
        // 用户地址信息
        params["address_info"] = toMap(defaultInfo?.data?.default_address?.address)
        // 订单信息
        val splitList: ArrayList<Any> = ArrayList()
        // Null split_lists leaves split_list as an empty list, not a missing key.
        checkOutResult.data.split_lists?.forEach { splitListBean ->
            val bean: HashMap<String, Any?> = HashMap()
            bean["split_type"] = splitListBean.split_type
            bean["remark"] = splitListBean.remark // 备注
            bean["internal_comtion"] = splitListBean.internal_comtion// 内部备注
            // This value comes from applyFreightPrices and is null for a split the server returned
            // no freight for.
            bean["freight_price"] = splitListBean.split_freight_price
            splitList.add(bean)
        }
        params["split_list"] = splitList
        return params
    }

    /**
     * 是否是自取
     */
    fun isSelfPickup(distribMode: String?): Boolean {
        // Compares against a fixed literal with exact, case-sensitive equals; a null mode gives
        // false.
        return distribMode?.equals("\u4e0a\u95e8\u81ea\u53d6") ?: false
    }

    /**
     * 通过json转化为Map
     */
    fun toMap(obj: Any?): Map<*, *> {
        return try {
            // Round-trips the object through fastjson text so that a bean becomes a plain Map of
            // its serialized fields.
            val smS = JSON.toJSONString(obj)
            JSON.parseObject(smS, Map::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any serialization or parse exception yields an empty map, not an exception.
            HashMap<Any, Any>()
        }
    }


    /**
     * 计算结算页面合计价格（**修改data模型，需要从外面重新赋值并刷新UI**）
     */
    fun calcTotals(data: MOnlineChekOutModel.Data, invoiceType: String?) {
        // Price totals are kept as a string through NumberUtils.addString, while invoice and
        // freight totals are Doubles that are turned back into strings for each addDouble call.
        var totalPriceBigD = "0"
        var totalFreightBigD = 0.0
        var totalInvoiceBigD = 0.0
        data.split_lists.forEach {
            totalPriceBigD = NumberUtils.addString(totalPriceBigD, it.split_total_price)// 合计总价
            // geInvoicePrice decides each split's invoice amount from invoiceType; its rule is
            // defined in the split model.
            totalInvoiceBigD = NumberUtils.addDouble(totalInvoiceBigD.toString(), it.geInvoicePrice(invoiceType))// 发票价格
            // A split with a null split_freight_price is passed to addDouble as is.
            totalFreightBigD = NumberUtils.addDouble(totalFreightBigD.toString(), it.split_freight_price)// 运费
        }
        data.total_price = totalPriceBigD
        // Double.toString formatting applies here. For example, if addDouble returns the sum,
        // freights "5" and "8" give "13.0", and no splits give "0.0".
        data.total_freight_money = totalFreightBigD.toString()
        data.total_invoice_price = totalInvoiceBigD.toString()
    }

    /**
     * 提交开单
     */
    fun submitOrder(context: Context, defaultInfo: MOnlineDefaultInfoModel?, checkOutResult: MOnlineChekOutModel,
                    customer: CommonMCustom, callBack: (MOnLineSubmitModel) -> Unit) {
        LoadingDialog.show(context, null)
        val url = C.BaseUrl
        val paramsMap: HashMap<String, Any?> = HashMap()
        paramsMap["skey"] = AppUtils.extraStringTwo// session key
        // buildSubmitParams never produces a "skey" key, so putAll leaves the session key in
        // place.
        paramsMap.putAll(buildSubmitParams(defaultInfo, checkOutResult, customer))
        val httpMap = HashMap<String, Any>()
        httpMap["c"] = "Admin/AdminCartOrder"
        httpMap["a"] = "submit"
        httpMap["val"] = paramsMap
        ZenviDexNet.doPostWithHandleError(context, object : NetworkCallback{
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    // The whole submit response goes to the caller; this method does not inspect
                    // it for success.
                    val result = JsonUtil.parseObject(obj.toString(), MOnLineSubmitModel::class.java) as MOnLineSubmitModel
                    callBack.invoke(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show(AppUtils.getStringRes(R.string.shujucuowu_jmv))
                }
            }

        }, url, 2068, httpMap)
    }

}
