/*
 * Lists customers page by page so the staff can pick one. loadPage, getPageInfo, getListAdapter,
 * getStatusLayout and getRefreshLayout are the hooks given to the base
 * MStandardFlowRefershActivity. The presenter answers through onCustomLoaded or onCustomError. A
 * search from the edit box stores the keyword and refreshes. Tapping a row returns that customer
 * as the result and finishes the screen.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.daggerbase.PresenterComponent
import com.rs.dhb.view.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager
import com.zenvidex.dhbplugin.view.LoadingDialog
import paging.PageDataSource
import rs.dhb.manager.base.MStandardFlowRefershActivity
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.home.model.CustomResult
import rs.dhb.manager.order.presenter.ClientListPresenter
import rs.dhb.manager.order.view.CustomerView
import javax.inject.Inject

/**
 * 代客下单: 选择客户. 按关键词搜索、分页加载正常状态的客户, 点选后把客户带回
 * (OUT_INTENT_SELECT_CUSTOMER).
 */
class MOnLineCustomerChooseActivity : MStandardFlowRefershActivity(), CustomerView {

    @Inject
    lateinit var presenter: ClientListPresenter

    /**
     * Stays null until the first response, so getListAdapter returns null before then.
     */
    private var mAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = null
    private var pageInfo: PageDataSource? = null
    /**
     * Kept between calls so every page of a search uses the same keyword.
     */
    private var keyword = ""

    override fun injectComponent(component: PresenterComponent) {
        component.injectOnLineCustomerChoose(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_customer_choose)
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("选择客户")
        findViewById<EditText>(R.id.customer_search_et).apply {
            hint = "搜索客户名称/联系人/手机号"
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.text.toString().trim()
                    // Setting isLoading makes loadPage show the loading dialog for this search.
                    isLoading = true
                    refresh()
                    true
                } else false
            }
        }
    }

    override fun getListAdapter(): BaseQuickAdapter<Any, BaseViewHolder>? = mAdapter

    override fun getStatusLayout(): StatusLayout = findViewById(R.id.statusView)

    override fun getRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refershLayout)

    override fun loadPage(pageId: Int) {
        if (isLoading) {
            // The dialog is shown only when isLoading is set.
            LoadingDialog.show(context, "")
        }
        presenter.loadClientList(context, pageId, keyword)
    }

    override fun onCustomLoaded(data: CustomResult.CustomData) {
        // Replaced on each response, so getPageInfo reflects the latest page.
        pageInfo = PageDataSource().apply {
            hasNextPage = data.hasNextPage
            lastPageId = data.lastPageId
        }
        finishRefresh()
        val list: List<CommonMCustom> = data.list ?: emptyList()
        // The first response builds the adapter on a copy of the list; every later response is
        // appended to the data already shown.
        if (mAdapter == null) {
            mAdapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_m_online_customer_choose, ArrayList<Any>(list)) {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    // Only CommonMCustom items are ever added, so the cast holds.
                    val custom = item as CommonMCustom
                    helper.getView<TextView>(R.id.customer_name_tv).text = custom.client_name
                    helper.getView<TextView>(R.id.customer_contact_tv).text =
                        listOfNotNull(custom.contact, custom.mobile).joinToString("  ")
                }
            }
            findViewById<RecyclerView>(R.id.customListRv).apply {
                layoutManager = DHBLinearLayoutManager(context)
                adapter = mAdapter
            }
            mAdapter?.setOnItemClickListener { adapter, _, position ->
                val custom = adapter.data[position] as CommonMCustom
                // The chosen customer goes back under OUT_INTENT_SELECT_CUSTOMER with RESULT_OK.
                setResult(RESULT_OK, Intent().putExtra(OUT_INTENT_SELECT_CUSTOMER, custom))
                finish()
            }
        } else {
            mAdapter?.data?.addAll(list)
            mAdapter?.notifyDataSetChanged()
        }
        hideLoading()
    }

    override fun onCustomError(obj: Any?) {
        // A failed page switches the view to the error state.
        showError()
    }

    override fun getPageInfo(): PageDataSource? = pageInfo

    companion object {
        const val OUT_INTENT_SELECT_CUSTOMER = "out_intent_select_customer"
    }
}
