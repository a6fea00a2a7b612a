package rs.dhb.manager.business.workbench.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.rs.dhb.utils.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.workbench.adapter.MWorkbenchFunAddAdapter
import rs.dhb.manager.business.workbench.adapter.MWorkbenchFunShowAdapter
import rs.dhb.manager.business.workbench.viewmodel.MWorkbenchVM
import rs.dhb.manager.home.helper.WorkbenchItemRouter

/**
 * 工作台: 常用功能一行, 下面按分组列出全部功能, 角标显示待办数.
 * "编辑" opens MWorkbenchSettingActivity; when the settings change, the page reloads.
 */
class MWorkbenchActivity : DHBActivity() {

    private lateinit var vm: MWorkbenchVM
    private lateinit var commonAdapter: MWorkbenchFunShowAdapter
    private lateinit var groupAdapter: BaseQuickAdapter<WorkbenchGroupItem, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_workbench)
        // The factory builds the view model with its no-arg constructor; activity is set right
        // after, before any load.
        vm = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MWorkbenchVM::class.java)
        vm.activity = this

        findViewById<TextView>(R.id.workbench_title).text = "工作台"
        findViewById<TextView>(R.id.workbench_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.workbench_common_title).text = "常用功能"
        findViewById<TextView>(R.id.workbench_edit).apply {
            text = "编辑"
            setOnClickListener { startActivity(MWorkbenchSettingActivity.createIntent(this@MWorkbenchActivity, null)) }
        }
        findViewById<TextView>(R.id.workbench_reset).apply {
            text = "恢复默认"
            setOnClickListener { vm.resetDefaultConfig() }
        }

        // The adapter is given vm.commonUsedData at creation; reloads reach the screen through
        // notifyDataSetChanged below.
        commonAdapter = MWorkbenchFunShowAdapter(vm.commonUsedData)
        commonAdapter.setOnItemClickListener { _, _, position ->
            WorkbenchItemRouter.openWorkbenchItem(this, vm.commonUsedData[position])
        }
        findViewById<RecyclerView>(R.id.workbench_common_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = commonAdapter
        }

        groupAdapter = object : BaseQuickAdapter<WorkbenchGroupItem, BaseViewHolder>(
            R.layout.item_m_workbench_group, vm.allFunData
        ) {
            override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem) {
                helper.getView<TextView>(R.id.tv_workbench_group_name).text = item.name
                // A group without items shows an empty grid.
                val items = item.items ?: mutableListOf()
                // A fresh inner adapter is built on every bind; the lambda tells it whether a
                // function's key is already among the common ones.
                val itemAdapter = MWorkbenchFunAddAdapter(items, false) { fun_ ->
                    vm.commonUsedData.any { it.key == fun_.key }
                }
                itemAdapter.setOnItemClickListener { _, _, position ->
                    WorkbenchItemRouter.openWorkbenchItem(this@MWorkbenchActivity, items[position])
                }
                helper.getView<RecyclerView>(R.id.rv_workbench_group_items).apply {
                    // A recycled row keeps the grid it got on its first bind; only a new row gets
                    // one.
                    if (layoutManager == null) layoutManager = GridLayoutManager(context, 4)
                    adapter = itemAdapter
                }
            }
        }
        findViewById<RecyclerView>(R.id.workbench_group_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }

        vm.loadDataLiveData.observe(this) { loaded ->
            if (loaded == true) {
                commonAdapter.notifyDataSetChanged()
                groupAdapter.notifyDataSetChanged()
            }
        }
        vm.todoLiveData.observe(this) { groupAdapter.notifyDataSetChanged() }
        // Registered after the observers and before loading starts.
        EventBusUtils.register(this)
        vm.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageRefresh(event: PageRefreshEvent) {
        if (event.page == PageRefreshEvent.Page.WORKBENCH_SETTING) {
            // Other pages' events are ignored.
            vm.loadData(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate, so a destroyed page gets no more events.
        EventBusUtils.unregister(this)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, MWorkbenchActivity::class.java)
    }
}
