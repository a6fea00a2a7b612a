/*
 * Connection states of the Bluetooth print service, each with a Chinese description; BtService
 * emits them.
 */
package rs.dhb.manager.business.print.batchtask

/**
 * 蓝牙打印服务连接状态
 */
enum class BtServStatus(val description: String?) {
    BLUETOOTH_LISTENING_CONNECTION("等待连接"),
    BLUETOOTH_CONNECTING("正在连接打印机"),
    BLUETOOTH_CONNECTED("打印机已连接"),
    BLUETOOTH_CONNECT_FAIL("打印机连接失败"),
    BLUETOOTH_CONNECTION_LOST("打印机连接已断开"),
    BLUETOOTH_DISCONNECTED("打印机已断开连接")
}
