package com.zy.multistatepage

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread

/**
 * MultiStateContainer绑定器
 *
 * 用于将Activity或View包装为MultiStateContainer，支持状态切换
 */
object MultiStateBinder {

    /**
     * 绑定Activity
     *
     * 将Activity的内容包装在MultiStateContainer中
     * 会自动处理contentView的重新设置
     *
     * @param activity 要绑定的Activity
     * @return MultiStateContainer实例
     */
    @JvmStatic
    @MainThread
    fun bindActivity(activity: Activity): MultiStateContainer {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Expects setContentView to have run, so the content frame holds a child to wrap.
        val child = content.getChildAt(0)
        // Detached first, as Android rejects adding a view that still has a parent.
        content.removeView(child)

        // The wrapper reuses the child's layout params and index 0, so the layout is unchanged.
        val oldLayoutParams = child.layoutParams
        val multiStateContainer = MultiStateContainer(child.context, child)
        content.addView(multiStateContainer, 0, oldLayoutParams)

        // 初始化状态
        multiStateContainer.initialize()
        return multiStateContainer
    }

    /**
     * 绑定View
     *
     * 将View包装在MultiStateContainer中
     * 保持原View的布局参数和在父容器中的位置
     *
     * @param targetView 要绑定的View
     * @return MultiStateContainer实例
     *
     * @sample
     * ```kotlin
     * // 在Fragment中
     * override fun onCreateView(
     *     inflater: LayoutInflater,
     *     container: ViewGroup?,
     *     savedInstanceState: Bundle?
     * ): View {
     *     // 先创建根View，然后绑定MultiStateContainer，最后返回
     *     val view = inflater.inflate(R.layout.fragment_example, container, false)
     *     return view.bindMultiStateView()
     * }
     * ```
     */
    @JvmStatic
    @MainThread
    fun bindView(targetView: View): MultiStateContainer {
        // With no parent, such as a freshly inflated Fragment root, the unattached wrapper is
        // returned for the caller to add.
        val parent = targetView.parent as ViewGroup?
        val multiStateContainer = MultiStateContainer(targetView.context, targetView)

        if (parent != null) {
            // 保持在父容器中的位置
            var childIndex = 0
            // The index is found before removal, because removeView shifts later children down.
            for (i in 0 until parent.childCount) {
                if (parent.getChildAt(i) == targetView) {
                    childIndex = i
                    break
                }
            }
            // 移除原View并添加MultiStateContainer（包装原View）
            parent.removeView(targetView)
            parent.addView(multiStateContainer, childIndex, targetView.layoutParams)
        }

        // 初始化状态
        multiStateContainer.initialize()
        return multiStateContainer
    }

    /**
     * 全局配置
     */
    var config: MultiStateConfig = MultiStateConfig()

    /**
     * 设置全局配置
     *
     * @param config MultiStateContainer的配置
     * @return MultiStateBinder实例，支持链式调用
     */
    @JvmStatic
    fun withConfig(config: MultiStateConfig): MultiStateBinder {
        // This replaces the config used by later bindings. No existing container is changed here.
        this.config = config
        return this
    }
}
