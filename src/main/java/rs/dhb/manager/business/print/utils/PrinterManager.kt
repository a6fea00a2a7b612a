/*
 * Ties the default printer's connection to the home page: init loads the stored printer, attach
 * asks BluetoothServiceManager to connect when permission allows, and release closes an open
 * connection.
 */
package rs.dhb.manager.business.print.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.rs.dhb.base.app.DhbApplication
import rs.dhb.manager.business.print.batchtask.BluetoothDeviceState
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager

/**
 * 管理端蓝牙打印: 首页创建时读入默认打印机并(已有蓝牙权限时)连接, 首页销毁时断开.
 */
object PrinterManager {

    /**
     * 从偏好设置读入默认打印机
     */
    fun init() {
        BluetoothDeviceState.init(DhbApplication.appContext)
    }

    /**
     * 首页已显示: 有蓝牙连接权限时连接默认打印机; 没有权限时等打印设置页去申请
     */
    fun attach(activity: Activity) {
        // Below Android 12 (API 31, S) there is no BLUETOOTH_CONNECT runtime permission, so it
        // counts as granted there.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED
        if (granted) {
            BluetoothServiceManager.instance.prepare()
        }
    }

    fun release() {
        // disconnect is called only when a socket is open, so no DISCONNECTED status is emitted
        // otherwise.
        if (BluetoothServiceManager.manager.isConnected) {
            BluetoothServiceManager.manager.disconnect()
        }
    }
}
