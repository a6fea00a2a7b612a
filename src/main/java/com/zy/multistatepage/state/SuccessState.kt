/*
 * The content state reuses the container's original content view instead of inflating one. It is
 * already a child after initialize, so show only makes it visible.
 */
package com.zy.multistatepage.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.MultiStateContainer

/**
 * 内容状态：显示容器包住的原内容 View
 */
class SuccessState : MultiState() {

    override fun onCreateMultiStateView(
        context: Context,
        inflater: LayoutInflater,
        container: MultiStateContainer
    ): View {
        return container.originTargetView
    }

    override fun onMultiStateViewCreate(view: View) {
    }
}
