/*
 * Callbacks for Bluetooth broadcasts; each receives the broadcast Intent, which may be null.
 */
package rs.dhb.manager.business.print.batchtask

import android.content.Intent

/**
 * 蓝牙广播事件: 扫描开始/结束, 发现设备, 蓝牙开关状态变化
 */
interface BtEventListener {
    fun onDiscoveryStarted(intent: Intent?)

    fun onDiscoveryFinished(intent: Intent?)

    fun onDeviceFound(intent: Intent?)

    fun onBluetoothStateChanged(intent: Intent?)
}
