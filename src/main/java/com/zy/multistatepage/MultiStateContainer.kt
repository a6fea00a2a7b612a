/*
 * Switches between the wrapped content view and other state pages inside one FrameLayout. The
 * first time a state class is shown, it is instantiated by reflection and its view is created;
 * both are then cached by class. Showing a state makes its view the only visible child. initialize
 * adds the content view and makes SuccessState current.
 */
package com.zy.multistatepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zy.multistatepage.state.SuccessState

/**
 * 多状态容器
 *
 * 包住原来的内容 View（originTargetView），在内容与其它状态页之间切换。
 * 每种状态只创建一次，切换时只改变各 View 的可见性，原内容 View 始终留在容器里。
 */
class MultiStateContainer(context: Context, val originTargetView: View) : FrameLayout(context) {

    private val states = HashMap<Class<out MultiState>, MultiState>()
    private val stateViews = HashMap<Class<out MultiState>, View>()
    private var currentView: View? = null

    /**
     * 当前显示的状态
     */
    var currentState: MultiState? = null
        private set

    /**
     * 放入原内容 View 并显示内容状态（SuccessState）
     */
    fun initialize() {
        if (originTargetView.parent !== this) {
            addView(originTargetView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        show(SuccessState::class.java, false, null)
    }

    /**
     * 切换到 clazz 状态，不带动画
     */
    fun <T : MultiState> show(clazz: Class<T>) {
        show(clazz, false, null)
    }

    /**
     * 切换到 clazz 状态
     *
     * @param enableAnimator 为 true 时新状态的 View 淡入
     * @param listener       切换后回调，可在其中设置该状态的文字、按钮等
     */
    fun <T : MultiState> show(clazz: Class<T>, enableAnimator: Boolean, listener: MultiStateListener<T>?) {
        @Suppress("UNCHECKED_CAST")
        val state = states.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() } as T
        var view = stateViews[clazz]
        if (view == null) {
            view = state.onCreateMultiStateView(context, LayoutInflater.from(context), this)
            // A state may return a view that is already a child, as SuccessState does, and adding
            // it again would throw.
            if (view.parent !== this) {
                addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            state.onMultiStateViewCreate(view)
            stateViews[clazz] = view
        }
        // Visibility changes and the fade run only on a real switch. The listener below still
        // fires when the same state is shown again.
        if (currentView !== view) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.visibility = if (child === view) View.VISIBLE else View.GONE
            }
            if (enableAnimator) {
                view.alpha = 0f
                view.animate().alpha(1f).setDuration(MultiStateBinder.config.alphaDuration).start()
            }
        }
        currentView = view
        currentState = state
        listener?.onStateChanged(state)
    }
}
