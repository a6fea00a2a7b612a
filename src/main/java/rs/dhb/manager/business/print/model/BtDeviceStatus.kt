/*
 * Connection states of a printer, coded 0 to 2.
 */
package rs.dhb.manager.business.print.model

/**
 * 蓝牙打印机的连接状态；code 与序号相同，列表按序号比较
 */
enum class BtDeviceStatus(val code: Int) {
    DIS_CONNECTED(0),
    CONNECTING(1),
    CONNECTED(2)
}
