package com.zy.multistatepage

/**
 * 状态监听器
 *
 * 当多状态容器的状态发生变化时，通过此监听器获取通知
 */
fun interface MultiStateListener<T : MultiState> {
    /**
     * 状态变化回调
     *
     * @param multiState 新的状态
     */
    fun onStateChanged(multiState: T)
}
