/*
 * Loads the workbench groups into a list owned by the activity, moves the requested group to the
 * front, and lets the hosted fragment edit that same list through getGroupList. onCreate attaches
 * the fragment before the load starts, so the load result may arrive before or after the fragment
 * has a view. Saving first rejects any blank group name. It then sends the whole list and, once
 * the server accepts it, posts the refresh event and closes.
 */
package rs.dhb.manager.business.workbench.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.autoDisposeOnMain
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.request.ModifyWorkbenchGroupReq
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.rs.dhb.tools.okhttp.toastError
import com.rs.dhb.utils.EventBusUtils
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.workbench.fragment.MWorkbenchGroupSettingFragment

/**
 * 工作台分组设置: 增加、改名、删除和拖动排序常用功能分组, "完成" 保存.
 * The group list lives here and MWorkbenchGroupSettingFragment edits it in place. A saved change
 * is announced with PageRefreshEvent(WORKBENCH_SETTING).
 */
class MWorkbenchSettingActivity : DHBActivity() {

    /**
     * Filled only by loadGroups, which clears and refills it rather than replacing it, so the
     * reference the fragment got from getGroupList stays valid.
     */
    private val groupList: MutableList<WorkbenchGroupItem> = mutableListOf()
    private lateinit var fragment: MWorkbenchGroupSettingFragment

    fun getGroupList(): MutableList<WorkbenchGroupItem> = groupList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_workbench_setting)
        findViewById<TextView>(R.id.workbench_setting_title).text = "分组设置"
        findViewById<TextView>(R.id.workbench_setting_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.workbench_setting_save).apply {
            text = "完成"
            setOnClickListener { save() }
        }
        fragment = MWorkbenchGroupSettingFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.workbench_setting_container, fragment)
            .commit()
        // The fragment field is assigned above, and the load's success handler reads it.
        loadGroups()
    }

    @SuppressLint("CheckResult")
    private fun loadGroups() {
        LoadingDialog.show(this, "加载中...")
        ApiRegistry.workbenchApi.getCommonItems()
            .handleErrors()
            .autoDisposeOnMain(this)
            .subscribe({ groups ->
                LoadingDialog.dismiss()
                groupList.clear()
                groupList.addAll(groups)
                // The group asked for comes first, so it is the one in view.
                val groupId = intent.getStringExtra(EXTRA_GROUP_ID)
                val index = groupList.indexOfFirst { it.id == groupId }
                // Example: ids [a, b, c] with group_id c give index 2 and the order [c, a, b].
                // Index 0 needs no move, and -1 (no match) leaves the order as loaded.
                if (index > 0) groupList.add(0, groupList.removeAt(index))
                // Until the fragment's view exists there is nothing to refresh, so this call is
                // skipped.
                if (fragment.view != null) fragment.refreshAdapter()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun save() {
        // A single blank or null name stops the save before any loading dialog or request.
        if (groupList.any { it.name.isNullOrBlank() }) {
            ToastUtils.showToast(this, "请输入分组名称")
            return
        }
        LoadingDialog.show(this, "保存中...")
        val req = ModifyWorkbenchGroupReq()
        req.groups = groupList
        ApiRegistry.workbenchApi.modifyCommonItemGroup(req)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.WORKBENCH_SETTING))
                finish()
            }, {
                // On failure the screen stays open with the edited list, so the user can save
                // again.
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    companion object {
        private const val EXTRA_GROUP_ID = "group_id"

        /**
         * groupId may be null; then no group is moved to the front.
         */
        fun createIntent(context: Context, groupId: String?): Intent =
            Intent(context, MWorkbenchSettingActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId)
    }
}
