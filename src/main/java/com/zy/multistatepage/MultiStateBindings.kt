package com.zy.multistatepage

import android.app.Activity
import android.view.View

/**
 * 扩展函数绑定
 *
 * 用于简化MultiStateContainer的创建流程
 */

/**
 * 绑定Activity
 *
 * 将Activity的内容包装在MultiStateContainer中，支持状态切换
 */
fun Activity.bindMultiStateActivity(): MultiStateContainer {
    // Call after setContentView, because the binder wraps the first child of the content frame.
    return MultiStateBinder.bindActivity(this)
}

/**
 * 绑定View
 *
 * 将View包装在MultiStateContainer中，支持状态切换
 *
 * ```
 * val view = inflater.inflate(R.layout.fragment_example, container, false)
 * return view.bindMultiStateView()
 * ```
 */
fun View.bindMultiStateView(): MultiStateContainer {
    return MultiStateBinder.bindView(this)
}
