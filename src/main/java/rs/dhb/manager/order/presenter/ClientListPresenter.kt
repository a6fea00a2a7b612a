/*
 * Requests one page of the admin client list and hands the decoded result to a CustomerView. The
 * constructor stores the view as mActivity. loadClientList posts to the Admin/AdminClient getList
 * action under tag 1001. The parseData and onFailed overrides then pass the response back to the
 * view as either loaded data or an error.
 */
package rs.dhb.manager.order.presenter

import android.content.Context
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.daggerbase.BasePresenter
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import rs.dhb.manager.base.MBaseRefershActivity
import rs.dhb.manager.home.model.CustomResult
import rs.dhb.manager.order.view.CustomerView
import util.StringUtils

/**
 * 首页客户列表请求
 */
class ClientListPresenter(iView: CustomerView) : BasePresenter<CustomerView>() {


    init {
        mActivity = iView
    }

    /**
     * Every failure goes to onCustomError with its error, whatever the tag.
     */
    override fun onFailed(tag: Int, error: Any?) {
        mActivity.onCustomError(error)
    }

    /**
     * 查询加载客户列表
     *@param searchContent 关键词搜索
     **/
    fun loadClientList(
        context: Context,
        pageId: Int,
        searchContent: String
    ) {
        val url = C.BaseUrl
        val subParams = HashMap<String, Any?>()
        subParams["skey"] = AppUtils.extraStringTwo
        // The page size is read from MBaseRefershActivity.getStep() when the call is made and sent
        // as a string, like pageId.
        subParams["step"] = MBaseRefershActivity.getStep().toString()
        subParams["pageId"] = pageId.toString()
        subParams["keywords"] = if (StringUtils.isEmpty(searchContent)) "" else searchContent
        // The status is fixed at "T" for every request from this presenter.
        subParams["status"] = "T"
        val keyMaps = HashMap<String, Any?>()
        keyMaps["c"] = "Admin/AdminClient"
        keyMaps["a"] = "getList"
        keyMaps["val"] = subParams
        ZenviDexNet.doPostWithHandleError(context, this, url, 1001, keyMaps)
    }


    override fun parseData(tag: Int, data: Any?) {
        try {
            val result = JsonUtil.parseObject(data.toString(), CustomResult::class.java) as CustomResult
            // A response without a data field and a parse exception both reach the view as
            // onCustomError(null), so the view cannot tell them apart.
            if (result.data != null) {
                mActivity.onCustomLoaded(result.data)
            } else {
                mActivity.onCustomError(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.onCustomError(null)
        }
    }


}
