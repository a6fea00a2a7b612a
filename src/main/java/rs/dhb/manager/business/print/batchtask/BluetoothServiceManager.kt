/*
 * Keeps one process-wide Bluetooth SPP connection to the default printer and lets the print code
 * write to it, or to the log when mockOutput is set. The shared BtService in manager owns the
 * socket and reports every change on a PublishSubject. connect runs the blocking RFCOMM connect on
 * a new thread and emits CONNECTING, then either CONNECTED or CONNECT_FAIL. A failed write closes
 * the socket and emits CONNECTION_LOST before the exception reaches the caller.
 */
package rs.dhb.manager.business.print.batchtask

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID

/**
 * 蓝牙打印服务: 连接默认蓝牙打印机(BluetoothDeviceState)并写入打印数据.
 * [manager] holds the connection itself (an SPP socket); [instance] is what the print queue writes
 * through. With [mockOutput] on, data goes to the log (the debug console) instead of a printer.
 */
class BluetoothServiceManager private constructor() {

    /** 打印内容只输出到日志(调试控制台) */
    var mockOutput = false

    /**
     * Returns true whenever mockOutput is on, even with no socket, so a caller that checks this
     * before writing goes to the log path.
     */
    fun isConnected(): Boolean = mockOutput || manager.isConnected

    @Throws(IOException::class)
    fun write(data: ByteArray) {
        if (mockOutput) {
            // Bytes are decoded as GBK only to make them readable in the log; nothing reaches a
            // printer.
            Logger.d("BT print: " + String(data, Charset.forName("GBK")))
            return
        }
        manager.write(data)
    }

    /**
     * 打开打印设置前调用: 已设置默认打印机且尚未连接时开始连接
     */
    fun prepare() {
        // Both flags are checked, so a call while a socket is open or a connect thread is running
        // does nothing.
        if (!BluetoothDeviceState.instance.address.isNullOrEmpty()
            && !manager.isConnected && !manager.isConnecting
        ) {
            manager.connect()
        }
    }

    /**
     * 去打印设置前调用: 断开当前(可能已失效)的连接, 由设置页重新连接默认打印机
     */
    fun reset() {
        // disconnect emits BLUETOOTH_DISCONNECTED even when no socket was open.
        manager.disconnect()
    }

    /**
     * 与蓝牙打印机的连接(SPP)
     */
    @SuppressLint("MissingPermission")
    class BtService internal constructor() {
        /**
         * Subscribers get only statuses emitted after they subscribe. onNext is also called from
         * the connect thread, so observers can run off the main thread.
         */
        private val statusSubject: PublishSubject<BtServStatus> = PublishSubject.create()

        /**
         * Written by the connect thread and read by write and isConnected on other threads, hence
         * volatile.
         */
        @Volatile
        private var socket: BluetoothSocket? = null

        /**
         * Looked up again on each access; it is null on a device without Bluetooth.
         */
        val adapter: BluetoothAdapter?
            get() = BluetoothAdapter.getDefaultAdapter()

        val statusObservable: Observable<BtServStatus>
            get() = statusSubject

        @Volatile
        var connectedDevice: BluetoothDevice? = null
            private set

        @Volatile
        var isConnecting = false
            private set

        /**
         * True only while a socket is set and reports itself connected; closeSocket clears it.
         */
        val isConnected: Boolean
            get() = socket?.isConnected == true

        /**
         * 连接默认打印机; the result arrives on [statusObservable].
         */
        fun connect() {
            val address = BluetoothDeviceState.instance.address
            val bluetoothAdapter = adapter
            // Failure is reported at once on the caller's thread; no thread starts and
            // isConnecting is left unchanged.
            if (address.isNullOrEmpty() || bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                statusSubject.onNext(BtServStatus.BLUETOOTH_CONNECT_FAIL)
                return
            }
            // Test-and-set under the lock, so only one of several concurrent callers starts a
            // thread; the others return without emitting anything.
            synchronized(this) {
                if (isConnecting) return
                isConnecting = true
            }
            statusSubject.onNext(BtServStatus.BLUETOOTH_CONNECTING)
            Thread {
                var newSocket: BluetoothSocket? = null
                try {
                    // Discovery is stopped first because a running scan slows down or breaks the
                    // RFCOMM connect.
                    bluetoothAdapter.cancelDiscovery()
                    val device = bluetoothAdapter.getRemoteDevice(address)
                    newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID)
                    // Blocks until the link is up or throws an IOException, which is why this runs
                    // on its own thread.
                    newSocket.connect()
                    // The previous socket is closed and replaced only after the new one has
                    // connected.
                    closeSocket()
                    socket = newSocket
                    connectedDevice = device
                    // isConnecting is cleared before CONNECTED is emitted, so a listener that
                    // reacts by calling prepare or connect is not rejected.
                    isConnecting = false
                    statusSubject.onNext(BtServStatus.BLUETOOTH_CONNECTED)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        // newSocket is still null when getRemoteDevice or socket creation threw;
                        // the catch takes any Exception, including an invalid address.
                        newSocket?.close()
                    } catch (closeError: IOException) {
                        closeError.printStackTrace()
                    }
                    // A failed attempt also drops the previous socket, so afterwards isConnected
                    // is false.
                    closeSocket()
                    isConnecting = false
                    statusSubject.onNext(BtServStatus.BLUETOOTH_CONNECT_FAIL)
                }
            }.start()
        }

        fun disconnect() {
            closeSocket()
            statusSubject.onNext(BtServStatus.BLUETOOTH_DISCONNECTED)
        }

        @Throws(IOException::class)
        fun write(data: ByteArray) {
            // With no socket, this throws the same exception type as a broken link, so the print
            // queue handles both cases alike.
            val out = socket?.outputStream ?: throw IOException("bluetooth printer not connected")
            try {
                out.write(data)
                out.flush()
            } catch (e: IOException) {
                // A write or flush failure closes the link and emits CONNECTION_LOST before the
                // exception is rethrown.
                closeSocket()
                statusSubject.onNext(BtServStatus.BLUETOOTH_CONNECTION_LOST)
                throw e
            }
        }

        /**
         * socket and connectedDevice are cleared even when close throws.
         */
        private fun closeSocket() {
            try {
                socket?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            socket = null
            connectedDevice = null
        }
    }

    companion object {
        /** 串口服务(SPP)的标准 UUID */
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /**
         * Created with the companion; since the constructor is private, every caller shares this
         * single connection.
         */
        val manager: BtService = BtService()

        val instance: BluetoothServiceManager = BluetoothServiceManager()

        /**
         * Returns the same object as instance.
         */
        fun getMainInstance(): BluetoothServiceManager = instance
    }
}
