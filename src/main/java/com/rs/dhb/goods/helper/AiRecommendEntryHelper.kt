/*
 * Mounts a draggable floating entry that opens AiRecommendWebViewActivity when tapped. Every
 * public attach method ends in attachToViewAndGetWithMargin, which returns null when
 * isAiShoppingCopilotEnabled is false and reuses a DragContainerView already parenting the target.
 * Otherwise it builds a new entry through DragViewHelper, anchored right-bottom. The activity and
 * fragment variants defer the attach with View.post, and failures are logged and swallowed so the
 * host screen carries on without the entry.
 */
package com.rs.dhb.goods.helper

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fhl.library.drag.DragContainerView
import com.fhl.library.drag.DragDirection
import com.fhl.library.drag.DragViewHelper
import com.rs.push.R
import com.rs.dhb.goods.activity.AiRecommendWebViewActivity
import com.rs.dhb.utils.isAiShoppingCopilotEnabled

/**
 * AI 推荐入口挂载工具类。
 * 统一管理入口的创建、样式、点击事件与打开页面逻辑。
 */
object AiRecommendEntryHelper {

    /**
     * 将入口挂载到指定 View 上。
     * 使用 DragContainerView 实现可拖动悬浮按钮。
     */
    @JvmStatic
    fun attachToView(activity: FragmentActivity, attachView: View) {
        attachToViewWithMargin(activity, attachView, 0)
    }

    /**
     * 将入口挂载到指定 View 上，bottomMarginDp 为距离父布局底部的距离（dp）。
     */
    @JvmStatic
    fun attachToViewWithMargin(activity: FragmentActivity, attachView: View, bottomMarginDp: Int = 0) {
        attachToViewAndGetWithMargin(activity, attachView, bottomMarginDp)
    }

    /**
     * 将入口挂载到指定 View 上并返回 DragContainerView，供调用方控制拖动状态。
     * @return 挂载成功或已挂载时返回 DragContainerView，开关关闭或挂载失败返回 null
     */
    @JvmStatic
    fun attachToViewAndGet(activity: FragmentActivity, attachView: View): DragContainerView? {
        return attachToViewAndGetWithMargin(activity, attachView, 0)
    }

    /**
     * 将入口挂载到指定 View 上并返回 DragContainerView，bottomMarginDp 为距离父布局底部的距离（dp）。
     * @return 挂载成功或已挂载时返回 DragContainerView，开关关闭或挂载失败返回 null
     */
    @JvmStatic
    fun attachToViewAndGetWithMargin(activity: FragmentActivity, attachView: View, bottomMarginDp: Int = 0): DragContainerView? {
        // The switch is read on every call, so turning it off stops new entries but removes none
        // already mounted.
        if (!isAiShoppingCopilotEnabled) return null
        // 校验：attachView 的 parent 是否为 DragContainerView，若是则复用已有实例，避免重复 attach。
        val existing = attachView.parent as? DragContainerView
        // A target already wrapped by a DragContainerView counts as mounted, so repeated calls
        // return the same container instead of nesting another.
        if (existing != null) return existing

        return try {
            // Converts dp to px and truncates; for example, 16 dp at density 2.75 gives 44 px, and
            // 10 dp at 1.5 gives 15 px.
            val bottomMarginPx = (bottomMarginDp * activity.resources.displayMetrics.density).toInt()
            // The click callback captures this activity, so the page is always started from the
            // activity the entry was attached in.
            val dvHelper = DragViewHelper.Builder(activity, R.drawable.ic_ai_recommend_entry)
                .attachView(attachView)
                .direction(DragDirection.RIGHT_BOTTOM)
                .leftDrawable(R.drawable.ic_ai_recommend_entry_left)
                .rightDrawable(R.drawable.ic_ai_recommend_entry_right)
                .bottomMargin(bottomMarginPx)
                .onClick { openAiRecommendPage(activity) }

            val dragView = dvHelper.build()
            // 显式设置入口可见
            dragView.setDragViewVisible(true)
            dragView
        } catch (e: Exception) {
            // 挂载失败时入口未挂载，不影响主流程
            com.orhanobut.logger.Logger.e(e, "AiRecommendEntryHelper attach 失败，入口未挂载")
            // Returning null here matches the disabled case, so callers cannot tell a failed build
            // from the switch being off.
            null
        }
    }

    private fun openAiRecommendPage(activity: FragmentActivity) {
        AiRecommendWebViewActivity.start(activity)
    }

    /**
     * 在 Activity 的 content 根视图上挂载入口。
     */
    @JvmStatic
    fun attachToActivity(activity: FragmentActivity) {
        attachToActivityWithMargin(activity, 0)
    }

    /**
     * 在 Activity 的 content 根视图上挂载入口，bottomMarginDp 为距离父布局底部的距离（dp）。
     */
    @JvmStatic
    fun attachToActivityWithMargin(activity: FragmentActivity, bottomMarginDp: Int = 0) {
        try {
            // Uses the first child of the content frame, the inflated layout root; if either
            // lookup is missing, it returns quietly without attaching.
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val root = content.getChildAt(0) ?: return
            // Posting defers the attach to a later main-thread message; the surrounding try only
            // covers the lookup and the post call, not the deferred work.
            root.post { attachToRootWithMargin(activity, root, bottomMarginDp) }
        } catch (e: Exception) {
            com.orhanobut.logger.Logger.e(e, "AiRecommendEntryHelper attachToActivity 失败，入口未挂载")
        }
    }

    private fun attachToRootWithMargin(activity: FragmentActivity, root: View, bottomMarginDp: Int) {
        attachToViewWithMargin(activity, root, bottomMarginDp)
    }

    /**
     * 在 Fragment 的根视图上挂载入口。
     */
    @JvmStatic
    fun attachToFragment(fragment: Fragment) {
        attachToFragmentWithMargin(fragment, 0)
    }

    /**
     * 在 Fragment 的根视图上挂载入口，bottomMarginDp 为距离父布局底部的距离（dp）。
     */
    @JvmStatic
    fun attachToFragmentWithMargin(fragment: Fragment, bottomMarginDp: Int = 0) {
        try {
            // Returns without attaching when the fragment has no activity or no view yet.
            val activity = fragment.activity ?: return
            val root = fragment.view ?: return
            // The fragment's view may be destroyed or replaced before the posted runnable runs, so
            // the check is repeated there.
            root.post { attachFragmentRootWithMargin(fragment, root, activity, bottomMarginDp) }
        } catch (e: Exception) {
            com.orhanobut.logger.Logger.e(e, "AiRecommendEntryHelper attachToFragment 失败，入口未挂载")
        }
    }

    private fun attachFragmentRootWithMargin(fragment: Fragment, root: View, activity: FragmentActivity, bottomMarginDp: Int) {
        // It attaches only if the fragment still owns this same view and that view is still in a
        // hierarchy; otherwise the deferred call does nothing.
        if (fragment.view === root && root.parent != null) {
            attachToViewWithMargin(activity, root, bottomMarginDp)
        }
    }
}
