package rs.dhb.manager.order.model

/**
 * 下单选择场景的开关取值
 */
object OrderSelectScene {
    /**
     * 启用
     */
    const val ENABLED = 1

    /**
     * 禁用
     */
    const val DISABLED = 0
}
