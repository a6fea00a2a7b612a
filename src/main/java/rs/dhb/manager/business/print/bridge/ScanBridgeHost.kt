/*
 * A bridge host that can also start code scanning for the page.
 */
package rs.dhb.manager.business.print.bridge

/**
 * 可以为网页扫码的宿主页面
 */
interface ScanBridgeHost : PrintBridgeHost {
    fun startScanCode()
}
