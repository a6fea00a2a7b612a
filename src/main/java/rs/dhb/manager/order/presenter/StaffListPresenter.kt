/*
 * Loads one page of salespeople for a selected client and reports them to an OnlineStaffView.
 * loadStaffList posts to the Admin/AdminClient getStaffList action under tag 1001. parseData
 * decodes the reply into MOnLineStaffDataModel. A missing data field and a parse failure both
 * become onStaffError(null), while request failures pass their error through onFailed.
 */
package rs.dhb.manager.order.presenter

import android.content.Context
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.daggerbase.BasePresenter
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import rs.dhb.manager.base.MBaseRefershActivity
import rs.dhb.manager.home.model.MOnLineStaffDataModel
import rs.dhb.manager.order.view.OnlineStaffView

/**
 * 加载备选业务员
 */
class StaffListPresenter(iView: OnlineStaffView) : BasePresenter<OnlineStaffView>() {
    init {
        mActivity = iView
    }

    /**
     * Every failure goes to onStaffError with its error, whatever the tag.
     */
    override fun onFailed(tag: Int, error: Any?) {
        mActivity.onStaffError(error)
    }

    fun loadStaffList(context: Context, pageId: Int, selectClientId: String) {
        val url = C.BaseUrl
        val subParams = HashMap<String, Any?>()
        subParams["skey"] = AppUtils.extraStringTwo
        // The page size comes from MBaseRefershActivity.getStep() at call time, and pageId selects
        // which page is returned.
        subParams["step"] = MBaseRefershActivity.getStep().toString()
        subParams["pageId"] = pageId.toString()
        subParams["select_client_id"] = selectClientId
        val keyMaps = HashMap<String, Any?>()
        keyMaps["c"] = "Admin/AdminClient"
        keyMaps["a"] = "getStaffList"
        keyMaps["val"] = subParams
        ZenviDexNet.doPostWithHandleError(context, this, url, 1001, keyMaps)
    }


    override fun parseData(tag: Int, data: Any?) {
        try {
            val result = JsonUtil.parseObject(data.toString(), MOnLineStaffDataModel::class.java) as MOnLineStaffDataModel
            if (result.data != null) {
                mActivity.onStaffLoaded(result.data)
            } else {
                mActivity.onStaffError(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.onStaffError(null)
        }
    }
}
