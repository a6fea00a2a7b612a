package bluetooth

import android.bluetooth.BluetoothDevice

/**
 * A Bluetooth device in the printer list: the device, its name and address as found, and its
 * connection status (a BtDeviceStatus code).
 */
class BtDevice {
    var device: BluetoothDevice? = null
    var name: String? = null
    var address: String? = null
    var status: Int = 0
}
