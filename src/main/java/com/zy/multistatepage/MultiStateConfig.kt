package com.zy.multistatepage

/**
 * MultiStateContainer的全局配置（通过 MultiStateBinder.withConfig 设置）
 *
 * @param alphaDuration 带动画切换状态时，新状态淡入的时长（毫秒）
 */
class MultiStateConfig(val alphaDuration: Long = 300L)
