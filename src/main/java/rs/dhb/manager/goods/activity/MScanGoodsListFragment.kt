/*
 * Looks up goods by a scanned barcode for the customer chosen in the hosting MScanNewActivity,
 * then acts on how many items come back. requestSearch shows a loading dialog and posts the skey
 * value, the barcode and the customer's client_id to the Admin/AdminCartGoods getList action,
 * tagged REQUEST_SEARCH. networkSuccess handles only that tag and passes any other to the parent.
 * No match shows a message, one match opens the goods dialog at once, and several fill goodsRV
 * with rows that each open the same dialog.
 */
package rs.dhb.manager.goods.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.goods.activity.ScanGoodsListFragment
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import rs.dhb.manager.goods.model.MGoodsItem
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.order.activity.MOnLineCategoryActivity
import rs.dhb.manager.order.activity.OnLineGoodsListAdapter

/**
 * 代客下单扫码的结果: 按条码查找可给当前客户下单的商品; 一件时直接打开规格/价格弹窗加入购物车,
 * 多件时列出来再选.
 */
class MScanGoodsListFragment : ScanGoodsListFragment() {

    /**
     * Null when the fragment is detached, when it is hosted by another activity, or when no
     * customer is set; the request then sends a null client_id.
     */
    private val customerId: String?
        get() = (activity as? MScanNewActivity)?.mCustomer?.client_id

    override fun requestSearch() {
        LoadingDialog.show(activity, "加载中...")
        val params = HashMap<String, Any?>()
        params["skey"] = AppUtils.extraStringTwo
        params["barcode"] = barcode
        params["client_id"] = customerId
        val body = HashMap<String, Any>()
        body["c"] = "Admin/AdminCartGoods"
        body["a"] = "getList"
        body["val"] = params
        ZenviDexNet.doPostWithHandleError(requireContext(), this, C.BaseUrl, REQUEST_SEARCH, body)
    }

    override fun networkSuccess(whatFlag: Int, `object`: Any?) {
        if (whatFlag != REQUEST_SEARCH) {
            super.networkSuccess(whatFlag, `object`)
            return
        }
        LoadingDialog.dismiss()
        // A null result, or one without data or listsData, becomes the empty list below and is
        // reported as no match.
        val result = JsonUtil.fromJson(`object`.toString(), MGoodsResult::class.java) as MGoodsResult?
        val goods: List<MGoodsItem> = result?.data?.listsData ?: emptyList()
        // When listsData is present, goods refers to this same list, so any change made here to
        // its items also shows in the dialog and the rows.
        MGoodsItem.converteGoodsItems(result?.data?.listsData)
        // Stops here if the fragment lost its activity while the request was running; the loading
        // dialog has already been dismissed above.
        val host = activity ?: return
        when {
            goods.isEmpty() -> listener?.showMessage("没有找到该条码的商品")
            goods.size == 1 -> {
                listener?.onNoResult()
                MOnLineCategoryActivity.showGoodsDialog(host, goods[0])
            }
            else -> {
                listener?.onResultFound()
                val adapter = OnLineGoodsListAdapter(goods)
                // Indexes the same list the adapter shows, so the row position always matches the
                // item.
                adapter.setOnItemClickListener { _, _, position -> MOnLineCategoryActivity.showGoodsDialog(host, goods[position]) }
                goodsRV.layoutManager = LinearLayoutManager(host)
                goodsRV.adapter = adapter
            }
        }
    }

    companion object {
        /**
         * Tag that separates this reply from the parent's requests in networkSuccess.
         */
        private const val REQUEST_SEARCH = 401
    }
}
