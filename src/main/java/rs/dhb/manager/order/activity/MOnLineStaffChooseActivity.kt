/*
 * Lets the user pick a salesperson for one client from a paged list and returns the picked row to
 * the caller as an activity result. The caller passes client and current staff ids as string
 * extras, which initData reads before the base setup runs. The base refresh activity drives paging
 * through loadPage, which asks the presenter for a page. Results arrive through onStaffLoaded or
 * onStaffError. The first page builds the adapter and list view, later pages are appended, and
 * tapping a row finishes with that row's model.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.daggerbase.PresenterComponent
import com.rs.dhb.view.StatusLayout
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager
import com.zenvidex.dhbplugin.view.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import paging.PageDataSource

import javax.inject.Inject

import rs.dhb.manager.base.MStandardFlowRefershActivity
import rs.dhb.manager.home.model.MOnLineStaffDataModel
import rs.dhb.manager.home.model.MOnLineStaffItemModel
import rs.dhb.manager.order.presenter.StaffListPresenter
import rs.dhb.manager.order.view.OnlineStaffView

class MOnLineStaffChooseActivity : MStandardFlowRefershActivity(), OnlineStaffView {

    /**
     * Stays null until the first page arrives, and onStaffLoaded uses that null to tell the first
     * load from later pages.
     */
    protected var mAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = null
    @Inject
    lateinit var presenter: StaffListPresenter
    lateinit  var mSelectStaffId: String
    lateinit var mSelectClientId: String
    var mData: MOnLineStaffDataModel.MOnLineStaffData? = null

    override fun injectComponent(conponent: PresenterComponent) {
        conponent.injectOnLineStaffChoose(this)
    }

    override fun initData() {
        // Both ids are assigned before super.initData, so they are set by the time the base setup
        // runs; a missing extra becomes "0".
        mSelectClientId = intent.getStringExtra(IN_INTENT_SELECT_CLIENT_ID) ?: "0"; //选择的商户Id
        mSelectStaffId = intent.getStringExtra(IN_INTENT_SELECT_STAFF_ID) ?: "0"; //选择的业务员Id
        super.initData()
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("选择业务员")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_staff_on_line_order)
    }

    override fun getListAdapter(): BaseQuickAdapter<Any, BaseViewHolder>? {
        return mAdapter
    }

    override fun getStatusLayout(): StatusLayout {
        return findViewById(R.id.statusView)
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refershLayout)
    }

    override fun loadPage(pageId: Int) {
        // The dialog is shown only while the base class reports isLoading.
        if (isLoading) {
            LoadingDialog.show(context, "")
        }
        presenter.loadStaffList(context, pageId, mSelectClientId)
    }

    private fun getMyAdapter(list: List<MOnLineStaffItemModel>): BaseQuickAdapter<Any, BaseViewHolder> {
        return object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_m_online_staff_choose, list) {
            override fun convert(viewHolder: BaseViewHolder, data: Any) {
                val model = data as MOnLineStaffItemModel
                viewHolder.setText(R.id.tv_company_name, model.staff_name)
                viewHolder.setText(R.id.phoneTv, model.mobile)
                val tempView = viewHolder.getView<TextView>(R.id.selectTv)
                // The mark is a plain string match against the incoming staff id, so with the "0"
                // default a row is marked only if its staff_id is "0".
                if (model.staff_id == mSelectStaffId) {
                    tempView.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space, so rows lay out the same
                    // whether marked or not.
                    tempView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onStaffLoaded(data: MOnLineStaffDataModel.MOnLineStaffData) {
        mData = data
        finishRefresh()
        val list: List<MOnLineStaffItemModel> = data.listsData
        if (mAdapter == null) {
            mAdapter = getMyAdapter(list)
            findViewById<RecyclerView>(R.id.customListRv)?.layoutManager = DHBLinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.customListRv)?.adapter = mAdapter
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                returnSelectedStaff(adapter, position);
            }
        } else {
            // Later pages are added in place to the adapter's own list, then the whole list is
            // redrawn.
            mAdapter?.data?.addAll(list)
            mAdapter?.notifyDataSetChanged()
        }
        hideLoading()
    }

    /**
     * 返回所选业务员
     */
    private fun returnSelectedStaff(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val selectStaff = adapter?.data?.get(position) as MOnLineStaffItemModel
        val intent = Intent()
        intent.putExtra(OUT_INTENT_SELECT_STAFF, selectStaff)
        setResult(RESULT_OK, intent)
        finish()
    }


    override fun onStaffError(obj: Any?) {
        showError()
    }

    /**
     * Gives the base class its paging info from the last loaded page; it is null before the first
     * successful load.
     */
    override fun getPageInfo(): PageDataSource? {
        return mData
    }

    companion object IntentKeys {

        /**
         * The two input keys are read in initData, and the output key carries the chosen row back
         * in returnSelectedStaff.
         */
        val IN_INTENT_SELECT_CLIENT_ID = "in_intent_select_client_id"
        val IN_INTENT_SELECT_STAFF_ID = "in_intent_select_staff_id"
        val OUT_INTENT_SELECT_STAFF = "out_intent_select_staff"

    }

}
