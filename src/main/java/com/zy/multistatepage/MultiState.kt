package com.zy.multistatepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * 多状态页面中的一种状态（内容、加载中、错误、空…）
 *
 * MultiStateContainer 第一次切到该状态时调用 onCreateMultiStateView 建出它的 View，
 * 随后调用 onMultiStateViewCreate 让状态找出并保存其中的控件；之后再切回来时复用同一个 View。
 */
abstract class MultiState {

    /**
     * 创建该状态的 View
     *
     * @param context   容器的 Context
     * @param inflater  用于加载布局
     * @param container 所在的容器，加载布局时作父布局用（attachToRoot 传 false）
     */
    abstract fun onCreateMultiStateView(
        context: Context,
        inflater: LayoutInflater,
        container: MultiStateContainer
    ): View

    /**
     * View 创建完成
     *
     * @param view onCreateMultiStateView 返回的 View
     */
    abstract fun onMultiStateViewCreate(view: View)
}
