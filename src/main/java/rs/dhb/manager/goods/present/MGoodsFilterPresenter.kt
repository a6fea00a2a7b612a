/*
 * Loads the option lists for a goods filter from the server: collaborators, brands, goods types,
 * split types and two-level tag groups. Each public method shows a loading dialog and builds a
 * request map with keys "c", "a" and "val", where "val" holds only "skey". It sends that map
 * through NetRequest to C.BaseUrl, with a different integer code per method. On success the JSON
 * text is parsed into the matching result model and turned into CommonKeyValueItem name/value
 * pairs for the caller's lambda. Flat lists get a leading "all" entry with an empty value, while
 * null data or any exception yields an empty list.
 */
package rs.dhb.manager.goods.present

import android.content.Context
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import network.NetworkCallback
import rs.dhb.manager.cache.NetRequest
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsBrandResult
import rs.dhb.manager.goods.model.MGoodsCollaboratorResult
import rs.dhb.manager.goods.model.MGoodsSplitTypesResult
import rs.dhb.manager.goods.model.MGoodsTagFullResult
import rs.dhb.manager.goods.model.MGoodsTagModel
import rs.dhb.manager.goods.model.MGoodsTypeResult
import rs.dhb.manager.goods.view.MGoodsFilterView

/**
 * The methods keep no mutable fields of their own, so each fetch builds its own map and callback
 * and they can be called in any order.
 */
class MGoodsFilterPresenter(private val mView: MGoodsFilterView,private val mContext: Context) {

    /**
     * 首行带上全部标题
     */
    private fun firstAddAllTitle(list: ArrayList<CommonKeyValueItem>){
        // Inserting at index 0 puts the "all" entry ahead of the server's order, and its value is
        // the empty string. For example, [A/5, B/7] becomes [all/"", A/5, B/7], and an empty but
        // non-null data list becomes just [all/""].
        list.add(0,CommonKeyValueItem(AppUtils.getStringRes(R.string.string_m_goods_search_all),""))
    }

    /**
     * 获取业务员列表
     */
    fun getCollaborator(itemsCallBack: (items: ArrayList<CommonKeyValueItem>) -> Unit){
        // Shown before the request map is built, once per call.
        LoadingDialog.show(mContext,"加载中...")
        val val1 = HashMap<String, String>()
        // skey is read from AppUtils.extraStringTwo at call time, so each request carries whatever
        // value is current then.
        val1["skey"] = AppUtils.extraStringTwo

        // The same three-key shape is used by all five methods: "c" and "a" change per endpoint,
        // and "val" nests the parameter map.
        val map: HashMap<String, Any> = HashMap()
        map["c"] = "Admin/AdminSelect"
        map["a"] = "collaborator"
        map["val"] = val1
        // The trailing arguments are C.BaseUrl and the code 2057; the other methods pass 2054,
        // 2052, 2056 and 2055 in the same position.
        NetRequest().request(mContext ,object : NetworkCallback {
            override fun networkSuccess(internalCode: Int, result: Any?) {

                try {
                    // String concatenation with "" turns result into text, and a null result
                    // becomes the text "null". A parse or cast failure is handled by the catch
                    // below.
                    val mGoodsCollaboratorResult = JsonUtil.parseObject("" + result, MGoodsCollaboratorResult::class.java) as MGoodsCollaboratorResult
                    val data = mGoodsCollaboratorResult.getData()
                    // Null data gives an empty list with no "all" entry. Empty but non-null data
                    // still gives a one-item list holding only "all", so the caller can tell the
                    // two apart by size.
                    if (data != null) {
                        val mList = ArrayList<CommonKeyValueItem>()
                        for (data1 in data) {
                            val item = CommonKeyValueItem()
                            // The collaborator name becomes the label and collaborator_id the
                            // value.
                            item.name = data1.collaborator_name
                            item.value = data1.collaborator_id
                            mList.add(item)
                        }
                        // The header is added after the loop, so the indexes of server items shift
                        // up by one.
                        firstAddAllTitle(mList)
                        itemsCallBack.invoke(mList)
                    }else{
                        itemsCallBack.invoke(ArrayList())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    // Because the invoke at the success path sits inside the same try, an
                    // exception thrown by the caller's lambda also lands here and leads to a
                    // second invoke with an empty list.
                    itemsCallBack.invoke(ArrayList())
                }

            }
        }, C.BaseUrl, 2057, map)
    }

    /**
     * 获取品牌
     */
    fun getGoodsBrand(itemsCallBack: (items: ArrayList<CommonKeyValueItem>) -> Unit){
        LoadingDialog.show(mContext,"加载中...")
        val val1 = HashMap<String, String>()
        val1["skey"] = AppUtils.extraStringTwo

        val map: HashMap<String, Any> = HashMap()
        map["c"] = "GoodsManager"
        map["a"] = "getGoodsBrand"
        map["val"] = val1
        NetRequest().request(mContext ,object : NetworkCallback {
            override fun networkSuccess(internalCode: Int, result: Any?) {
                try {
                    val mGoodsBrandResult = JsonUtil.parseObject("" + result, MGoodsBrandResult::class.java) as MGoodsBrandResult
                    // Brands sit one level deeper than the other results, so both getData() and
                    // its brand_list must be non-null before mapping.
                    if (mGoodsBrandResult.getData() != null && mGoodsBrandResult.getData().brand_list != null) {
                        val brand_list = mGoodsBrandResult.getData().brand_list
                        val mList = ArrayList<CommonKeyValueItem>()
                        for (data1 in brand_list) {
                            val item = CommonKeyValueItem()
                            item.name = data1.brand_name
                            // brand_name and brand_id map to label and value.
                            item.value = data1.brand_id
                            mList.add(item)
                        }
                        firstAddAllTitle(mList)
                        itemsCallBack.invoke(mList)
                    }else{
                        itemsCallBack.invoke(ArrayList())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    itemsCallBack.invoke(ArrayList())
                }

            }
        }, C.BaseUrl, 2054, map)
    }

    /**
     * 获取分组标签
     */
    fun getGoodsTagFull(itemsCallBack: (items: ArrayList<MGoodsTagModel>) -> Unit){
        // Unlike the other fetches, this one returns MGoodsTagModel groups and adds no "all"
        // entry.
        LoadingDialog.show(mContext,"加载中...")
        val val1 = HashMap<String, String>()
        val1["skey"] = AppUtils.extraStringTwo

        val map: HashMap<String, Any> = HashMap()
        map["c"] = "Admin/AdminSelect"
        map["a"] = "goodsTagFull"
        map["val"] = val1
        NetRequest().request(mContext ,object : NetworkCallback {
            override fun networkSuccess(internalCode: Int, result: Any?) {

                try {
                    val tagFullResult = JsonUtil.parseObject("" + result, MGoodsTagFullResult::class.java) as MGoodsTagFullResult
                    // Null data gives an empty group list through the else branch.
                    val data = tagFullResult.data
                    if (data != null) {
                        val mGoodsTagModelList = ArrayList<MGoodsTagModel>()

                        // Each server group becomes one MGoodsTagModel, taking its title from
                        // group_name and its id from group_id.
                        for (data1 in data) {
                            //一级标签
                            val tagModel = MGoodsTagModel()
                            tagModel.title = data1.group_name
                            tagModel.id = data1.group_id
                            //二级标签
                            val itemList = ArrayList<CommonKeyValueItem>()
                            // The list is attached and the model added before children are filled.
                            // Because items are added to the same list object afterwards, the
                            // model sees them.
                            tagModel.list = itemList
                            mGoodsTagModelList.add(tagModel)

                            // A group with null children stays in the result with an empty list.
                            // For example, groups G1 with tags [t1, t2] and G2 with null children
                            // give [G1→2 items, G2→0 items].
                            val child = data1.child
                            if (child != null) {
                                for (child1 in child) {
                                    val item = CommonKeyValueItem()
                                    item.name = child1.tag_name
                                    item.value = child1.tag_id
                                    //添加到二级标签列表
                                    itemList.add(item)
                                }
                            }
                        }

                        // Group order and tag order follow the server response.
                        itemsCallBack.invoke(mGoodsTagModelList)
                    }else{
                        itemsCallBack.invoke(ArrayList())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    itemsCallBack.invoke(ArrayList())
                }

            }
        }, C.BaseUrl, 2052, map)
    }

    /**
     * 获取商品类型
     */
    fun getGoodsType(itemsCallBack: (items: ArrayList<CommonKeyValueItem>) -> Unit){
        LoadingDialog.show(mContext,"加载中...")
        val val1 = HashMap<String, String>()
        val1["skey"] = AppUtils.extraStringTwo

        val map: HashMap<String, Any> = HashMap()
        map["c"] = "Admin/AdminSelect"
        map["a"] = "goodsType"
        map["val"] = val1
        NetRequest().request(mContext ,object : NetworkCallback {
            override fun networkSuccess(internalCode: Int, result: Any?) {

                try {
                    // Goods types use tags_name as the label and tags_id as the value.
                    val mGoodsTypeResult = JsonUtil.parseObject("" + result, MGoodsTypeResult::class.java) as MGoodsTypeResult
                    val data = mGoodsTypeResult.getData()
                    if (data != null) {
                        val mList = ArrayList<CommonKeyValueItem>()
                        for (data1 in data) {
                            val item = CommonKeyValueItem()
                            item.name = data1.tags_name
                            item.value = data1.tags_id
                            mList.add(item)
                        }
                        // Same "all" header rule as the other flat lists.
                        firstAddAllTitle(mList)
                        itemsCallBack.invoke(mList)
                    }else{
                        itemsCallBack.invoke(ArrayList())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    itemsCallBack.invoke(ArrayList())
                }

            }
        }, C.BaseUrl, 2056, map)
    }

    /**
     * 获取拆分分类
     */
    fun getSplitTypes(itemsCallBack: (items: ArrayList<CommonKeyValueItem>) -> Unit){
        LoadingDialog.show(mContext,"加载中...")
        val val1 = HashMap<String, String>()
        val1["skey"] = AppUtils.extraStringTwo

        val map: HashMap<String, Any> = HashMap()
        map["c"] = "Admin/AdminSelect"
        map["a"] = "splitTypes"
        map["val"] = val1
        NetRequest().request(mContext ,object : NetworkCallback {
            override fun networkSuccess(internalCode: Int, result: Any?) {

                try {
                    // Split types map their plain name and id fields to label and value.
                    val mGoodsSplitTypesResult = JsonUtil.parseObject("" + result, MGoodsSplitTypesResult::class.java) as MGoodsSplitTypesResult
                    val data = mGoodsSplitTypesResult.getData()
                    if (data != null) {
                        val mList = ArrayList<CommonKeyValueItem>()
                        for (data1 in data) {
                            val item = CommonKeyValueItem()
                            item.name = data1.name
                            item.value = data1.id
                            mList.add(item)
                        }
                        // The header is added after the loop, so an empty data list yields just
                        // [all/""].
                        firstAddAllTitle(mList)
                        itemsCallBack.invoke(mList)
                    }else{
                        itemsCallBack.invoke(ArrayList())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    // Parse failures give an empty list without the "all" header.
                    itemsCallBack.invoke(ArrayList())
                }

            }
        }, C.BaseUrl, 2055, map)
    }
}
