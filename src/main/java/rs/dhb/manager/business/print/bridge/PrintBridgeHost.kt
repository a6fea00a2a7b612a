package rs.dhb.manager.business.print.bridge

/**
 * 网页桥的宿主页面: 页面关闭或不再接收网页调用时返回 false, 桥就不再执行.
 */
interface PrintBridgeHost {
    fun isBridgeActive(): Boolean
}
