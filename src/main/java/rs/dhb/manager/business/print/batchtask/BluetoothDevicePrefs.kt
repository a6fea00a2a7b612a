/*
 * Stores the default Bluetooth printer's name and address through PrefsUtils. Each setter also
 * copies the value into BluetoothDeviceState, which keeps both in step. The availability check
 * reads the name from BluetoothDeviceState, not from preferences.
 */
package rs.dhb.manager.business.print.batchtask

import android.bluetooth.BluetoothAdapter
import android.content.Context
import bluetooth.BluetoothHelper
import prefs.PrefsUtils

object BluetoothDevicePrefs {
    private const val KEY_DEFAULT_BLUETOOTH_DEVICE_NAME = "default_bluetooth_device_name"
    private const val KEY_DEFAULT_BLUETOOTH_DEVICE_ADDRESS = "default_bluetooth_device_address"

    fun getDefaultDeviceName(context: Context?): String? {
        return PrefsUtils.getString(context, KEY_DEFAULT_BLUETOOTH_DEVICE_NAME)
    }

    fun getDefaultDeviceAddress(context: Context?): String? {
        return PrefsUtils.getString(context, KEY_DEFAULT_BLUETOOTH_DEVICE_ADDRESS)
    }


    /**
     * Returns true only when the adapter is non-null, BluetoothHelper reports it ready and
     * BluetoothDeviceState holds a non-empty name. The early returns inside let exit this
     * function, and a null adapter falls through the elvis operator to false.
     */
    fun isDefaultDeviceAvailable(
        adapter: BluetoothAdapter?
    ): Boolean {
        return adapter?.let {
            val isAdapterReady = BluetoothHelper.isAdapterReady(it)
            if (!isAdapterReady) {
                return false
            }
            val defaultBluetoothDeviceName =
                BluetoothDeviceState.getDeviceName()
            if (defaultBluetoothDeviceName.isNullOrEmpty()) {
                return false
            }
            return true
        } ?: false
    }


    fun setDefaultDeviceAddress(context: Context?, value: String?) {
        PrefsUtils.putString(context, KEY_DEFAULT_BLUETOOTH_DEVICE_ADDRESS, value)
        BluetoothDeviceState.setAddress(value)
    }


    fun setDefaultDeviceName(context: Context?, value: String?) {
        PrefsUtils.putString(context, KEY_DEFAULT_BLUETOOTH_DEVICE_NAME, value)
        BluetoothDeviceState.setName(value)
    }
}
