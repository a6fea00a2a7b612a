/*
 * Supports order placement by loading goods categories and cart goods lists for a
 * GoodsCategoryView. loadCategories posts through NetRequest under tag 2050, and loadCartGoods
 * posts through ZenviDexNet under tag 2051. Both responses come back through parseData, and
 * failures come back through onFailed. Each of these switches on the tag to call the matching view
 * method. joinFilterValues flattens selected filter options into a request parameter map.
 */
package rs.dhb.manager.order.presenter

import android.content.Context
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.config.C
import com.rs.dhb.daggerbase.BasePresenter2
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import rs.dhb.manager.cache.NetRequest
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsItem
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.order.view.GoodsCategoryView

/**
 * 订单下单：商品列表、分类加载
 */
class OrderGoodsPresenter(iView: GoodsCategoryView) : BasePresenter2<GoodsCategoryView>() {

    init {
        mActivity = iView
    }

    /** 将 filterMap 中每个 key 对应的选项值以 "," 拼接后合入 parentMap */
    fun joinFilterValues(
        parentMap: HashMap<String, Any?>,
        filterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?
    ) {
        // A null filter map leaves parentMap unchanged.
        if (filterMap == null) return
        for ((key, list) in filterMap) {
            val values = ArrayList<String>()
            for (item in list) {
                // Every item must have a non-null value; a null value throws here.
                values.add(item.value!!)
            }
            // Keys with empty option lists are skipped, so any existing entry for them in
            // parentMap stays. For example, a key with items whose values are 3 and 7 becomes
            // "3,7".
            if (values.size > 0) {
                parentMap[key] = values.joinToString(",")
            }
        }
    }

    /** 加载商品分类 */
    fun loadCategories(context: Context) {
        LoadingDialog.showDialog(context, "")
        val url = C.BaseUrl
        val subParams = HashMap<String, Any>()
        subParams["skey"] = AppUtils.extraStringTwo
        val keyMaps = HashMap<String, Any>()
        keyMaps["c"] = "Admin/AdminCategory"
        keyMaps["a"] = "getList"
        keyMaps["val"] = subParams
        NetRequest().doPost(context, this, url, 2050, keyMaps)
    }

    /**
     * 加载购物车商品列表
     * 接口: Admin/AdminCartGoods/getList
     */
    fun loadCartGoods(context: Context, subParams: HashMap<String, Any?>) {
        val url = C.BaseUrl
        // The caller's map is changed in place to carry skey before it is sent as the request's
        // val.
        subParams["skey"] = AppUtils.extraStringTwo
        val keyMaps = HashMap<String, Any>()
        keyMaps["c"] = "Admin/AdminCartGoods"
        keyMaps["a"] = "getList"
        keyMaps["val"] = subParams
        ZenviDexNet.doPostWithHandleError(context, this, url, 2051, keyMaps)
    }

    override fun onFailed(tag: Int, error: Any?) {
        // The base handling runs first. Then the tag picks the view error callback, and any other
        // tag reaches only the base handler.
        super.onFailed(tag, error)
        when (tag) {
            2050 -> mActivity.onCategoryError(error)
            2051 -> mActivity.onGoodsError(error)
        }
    }

    override fun parseData(tag: Int, data: Any?) {
        when (tag) {
            2050 -> {
                try {
                    val result = JsonUtil.fromJson(data.toString(), CategoryResult::class.java)
                    mActivity.onCategoryLoaded(result?.data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mActivity.onCategoryError(null)
                }
            }
            2051 -> {
                try {
                    val result = JsonUtil.fromJson(data.toString(), MGoodsResult::class.java)
                    // The goods list is passed to converteGoodsItems before the view receives the
                    // data.
                    MGoodsItem.converteGoodsItems(result?.data?.listsData)
                    mActivity.onGoodsLoaded(result?.data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unlike the category branch, a goods parse failure passes the raw response to
                    // the view instead of null.
                    mActivity.onGoodsError(data)
                }
            }
        }
    }
}
