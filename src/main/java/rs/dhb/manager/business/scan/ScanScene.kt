/*
 * Names the four kinds of goods selection a scan can serve; the enum carries no data.
 */
package rs.dhb.manager.business.scan

/**
 * 扫码场景: 入库、出库、盘点、调拨选商品
 */
enum class ScanScene {
    INBOUND,
    OUTBOUND,
    INVENTORY,
    TRANSFER
}
