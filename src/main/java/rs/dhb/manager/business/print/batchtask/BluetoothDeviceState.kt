/*
 * Keeps the default printer's address and name in a single shared instance. init copies both
 * values from BluetoothDevicePrefs; the setters change only memory, so values set through them are
 * not saved unless the prefs are written as well.
 */
package rs.dhb.manager.business.print.batchtask

import android.content.Context

/**
 * 默认蓝牙打印机(名称、地址)的内存副本, 启动时从偏好设置读入; BluetoothDevicePrefs writes both.
 */
class BluetoothDeviceState private constructor() {
    var address: String? = null
    var name: String? = null

    companion object {
        val instance: BluetoothDeviceState = BluetoothDeviceState()

        @JvmStatic
        fun init(context: Context?) {
            instance.address = BluetoothDevicePrefs.getDefaultDeviceAddress(context)
            instance.name = BluetoothDevicePrefs.getDefaultDeviceName(context)
        }

        fun getDeviceName(): String? = instance.name

        fun setAddress(address: String?) {
            instance.address = address
        }

        fun setName(name: String?) {
            instance.name = name
        }
    }
}
