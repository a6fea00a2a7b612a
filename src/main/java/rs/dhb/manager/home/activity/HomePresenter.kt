/*
 * Fetches the workbench groups on the main thread. Each group's items are passed through
 * WorkbenchItemRouter.filterWorkbenchItems, and the result is stored in one list that
 * getWorkbenchGroups hands out. A successful load replaces that list's contents, asks the fragment
 * to redraw, and then fetches badge counts, whose callback redraws again. onResume only refreshes
 * badges once a load has filled the list. Load errors are printed and leave the old list
 * untouched.
 */
package rs.dhb.manager.home.activity

import android.annotation.SuppressLint
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.dhb.tools.okhttp.autoDisposeOnMain
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import rs.dhb.manager.business.workbench.viewmodel.MWorkbenchVM
import rs.dhb.manager.home.helper.WorkbenchItemRouter

/**
 * 管理端首页: 工作台常用功能分组的加载与角标刷新.
 * The groups live in one list that the fragment's adapter shows; every load replaces its content
 * and asks the fragment to redraw.
 */
class HomePresenter(private val fragment: MNewHomeFragment) {

    private val workbenchGroups: MutableList<WorkbenchGroupItem> = mutableListOf()

    /**
     * This returns the live list rather than a copy, so a holder of it sees each clear-and-refill
     * in place.
     */
    fun getWorkbenchGroups(): MutableList<WorkbenchGroupItem> = workbenchGroups

    /**
     * 重新加载工作台分组(只保留当前账号能用的功能), 之后刷新角标
     */
    @SuppressLint("CheckResult")
    fun reloadWorkbench() {
        // The request is skipped while the fragment has no activity, since there would be nowhere
        // to show the result.
        if (fragment.activity == null) return
        ApiRegistry.workbenchApi.getCommonItems()
            .handleErrors()
            .map { groups ->
                groups.forEach { group ->
                    group.items?.let { group.items = WorkbenchItemRouter.filterWorkbenchItems(it).toMutableList() }
                }
                // The same group objects come back with their items replaced. A group whose items
                // were null keeps null.
                groups
            }
            .autoDisposeOnMain(fragment)
            .subscribe({ groups ->
                workbenchGroups.clear()
                // The list is a val, so it is refilled in place rather than replaced. Any holder
                // of the list therefore keeps seeing current data.
                workbenchGroups.addAll(groups)
                fragment.refreshWorkbench()
                // Badges are fetched after the redraw, so the items appear first and the counts
                // are added when the fetch returns.
                refreshBadges()
            }, { it.printStackTrace() })
    }

    /**
     * 权限已更新: 可用的工作台功能随之变化
     */
    fun onPrivilegesLoaded() {
        reloadWorkbench()
    }

    /**
     * 回到首页时刷新待办角标
     */
    fun onResume() {
        // An empty list means no load has succeeded yet, so there are no items to attach counts
        // to.
        if (workbenchGroups.isNotEmpty()) {
            refreshBadges()
        }
    }

    private fun refreshBadges() {
        // fetchBadgeCounts needs the activity, so a detached fragment skips the fetch.
        val activity = fragment.activity ?: return
        MWorkbenchVM.fetchBadgeCounts(activity, workbenchGroups) {
            fragment.refreshWorkbench()
        }
    }
}
