/*
 * Shows nearby Bluetooth devices found by discovery, lets the user pick one as the print device,
 * and mirrors the connection state of the shared BluetoothServiceManager in the list and in a
 * header label. onStart registers a broadcast receiver and asks for permission before scanning.
 * Discovery broadcasts flow into onDeviceFound, which adds each named device once, puts the saved
 * default device first and connects to it. Status changes come back through statusObservable on
 * the main thread, and a one-second poll keeps calling connect while a saved default device is
 * available and nothing is connected. Both subscriptions live in compositeDisposable, which
 * onDestroy clears along with the refresh animation.
 */
package rs.dhb.manager.business.print.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresPermission
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bluetooth.BluetoothUtils
import com.rs.push.R
import com.rs.dhb.base.app.DhbApplication
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import bluetooth.BtDevice
import rs.dhb.manager.Utils.ScreenUtils
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.print.adapter.BtDeviceListAdapter
import rs.dhb.manager.business.print.batchtask.BluetoothDevicePrefs
import rs.dhb.manager.business.print.batchtask.BluetoothDeviceState
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager
import rs.dhb.manager.business.print.batchtask.BtEventListener
import rs.dhb.manager.business.print.batchtask.BtServStatus
import rs.dhb.manager.business.print.model.BtDeviceStatus
import rs.dhb.manager.view.popup.DHBConfirmPopup
import prefs.ToastUtils
import java.util.concurrent.TimeUnit

class MBTPrintDeviceSettingActivity : MOutStockFrameActivity(), BtEventListener {

    private val logTag = this::class.java.simpleName

    private val adapter: BtDeviceListAdapter by lazy { BtDeviceListAdapter() }
    /**
     * Read once when the activity is constructed; it is nullable, checkBluetoothAndScan reports
     * the null case, and several callers still pass it on to BluetoothUtils as it is.
     */
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothServiceManager.manager.adapter
    private val tvCurDeviceConnected: TextView by lazy { findViewById<TextView>(R.id.tvCurDeviceConnected) }
    private val recyclerDevices: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerDevices) }
    private val tvRefresh: TextView by lazy { findViewById<TextView>(R.id.tvRefresh) }
    private val ivRefresh: View by lazy { findViewById<View>(R.id.ivRefresh) }
    private var compositeDisposable = CompositeDisposable()

    /**
     * Registered in onStart and unregistered in onStop, so the list and spinner only react to
     * broadcasts while the screen is visible. ACL events mark only the event's device, and
     * setDeviceStatus resets every other row to disconnected.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                // 开始SCAN扫描
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> onDiscoveryStarted(intent)
                // 发现设备
                BluetoothDevice.ACTION_FOUND -> onDeviceFound(intent)
                // 扫描完成
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> onDiscoveryFinished(intent)
                // 蓝牙打开或者关闭扫描
                BluetoothAdapter.ACTION_STATE_CHANGED -> onBluetoothStateChanged(intent)
                // 设备连接
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    setDeviceStatus(intent.getDeviceExtra(), BtDeviceStatus.CONNECTED)
                }

                // 设备断开
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    setDeviceStatus(intent.getDeviceExtra(), BtDeviceStatus.DIS_CONNECTED)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bt_print_device_setting)
        ScreenUtils.setStatusBar(this, false)
        ScreenUtils.setLightStatusBar(this, true)
        initViews()
        observeBtStatus()
    }

    @SuppressLint("AutoDispose", "MissingPermission")
    private fun observeBtStatus() {
        // Statuses are handled on the main thread because they touch views and the adapter. Every
        // status except listening shows a toast with its description.
        compositeDisposable.add(
            BluetoothServiceManager.manager.statusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    when (status) {
                        BtServStatus.BLUETOOTH_CONNECTED -> {
                            val device = BluetoothServiceManager.manager.connectedDevice
                            // The header is updated only when the manager's connected device has
                            // the saved default address; other connections just toast.
                            if (device?.address == BluetoothDeviceState.instance.address) {
                                updateConnectedDevice(true, BluetoothServiceManager.manager.connectedDevice)
                            }
                            ToastUtils.showToast(status.description.toString())
                        }

                        BtServStatus.BLUETOOTH_LISTENING_CONNECTION -> {
                            // 等待连接时不做处理
                        }

                        BtServStatus.BLUETOOTH_CONNECT_FAIL -> {
                            // Inside apply, device is the row's own device; since setDeviceStatus
                            // also resets all other rows, the whole list ends up disconnected.
                            // With no row marked connecting the list is left as is and only the
                            // header is cleared.
                            adapter.data.firstOrNull { it.status == BtDeviceStatus.CONNECTING.code }?.apply {
                                setDeviceStatus(device, BtDeviceStatus.DIS_CONNECTED)
                            }
                            updateConnectedDevice(false, null)
                            ToastUtils.showToast(status.description.toString())
                        }

                        else -> {
                            // Any other status, such as a disconnect, clears the header.
                            updateConnectedDevice(false, null)
                            ToastUtils.showToast(status.description.toString())
                        }
                    }
                }
        )
    }

    override fun onDiscoveryStarted(intent: Intent?) {
        setRefreshing(true)
    }

    override fun onDiscoveryFinished(intent: Intent?) {
        setRefreshing(false)
    }

    @SuppressLint("MissingPermission")
    override fun onBluetoothStateChanged(intent: Intent?) {
        // The state is read anew for each check, so turning the adapter off makes it try to enable
        // again, and the later STATE_ON broadcast restarts permission check and scan.
        if (bluetoothAdapter?.state == BluetoothAdapter.STATE_OFF) {
            bluetoothAdapter?.enable()
        }
        if (bluetoothAdapter?.state == BluetoothAdapter.STATE_ON) {
            checkPermissionAndScan()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onDeviceFound(intent: Intent?) {
        // Devices without a name are ignored, and an address already in the list is skipped, so
        // repeated ACTION_FOUND broadcasts in one discovery never add duplicate rows.
        val foundDevice = intent.getDeviceExtra() ?: return
        val deviceName = foundDevice.name

        // 忽略没有名称的设备
        if (!deviceName.isNullOrEmpty()) {
            if (adapter.data.any { it.address == foundDevice.address }) {
                return
            }

            val item = BtDevice().apply {
                device = foundDevice
                name = foundDevice.name
                address = foundDevice.address
            }
            val isConnected = item.device!!.isDeviceConnected()
            // The saved default address decides placement: that row goes to index 0. If it is
            // already connected it is only marked connected; otherwise a connection starts at
            // once, which also saves it again as the default.
            val isDefault = item.device!!.address == BluetoothDeviceState.instance.address
            if (isDefault) {
                // 如果是默认蓝牙，则添加到首位
                adapter.addData(0, item)
            } else {
                adapter.addData(item)
            }
            adapter.notifyDataSetChanged()
            if (isDefault) {
                if (isConnected) { // 检查 & 更新已连接的设备
                    setDeviceStatus(foundDevice, BtDeviceStatus.CONNECTED)
                } else {
                    connectDevice(foundDevice)
                }
            }
        }
    }

    private fun checkPermissionAndScan() {
        // On a granted permission checkBluetoothAndScan runs first, then discovery starts only if
        // Bluetooth is on; when it is off, discovery waits until the state-change broadcast calls
        // back here.
        requestBluetoothPermission { isSucc ->
            if (isSucc) {
                checkBluetoothAndScan()
                if (BluetoothUtils.isEnabled(bluetoothAdapter)) {
                    BluetoothUtils.startDiscovery(bluetoothAdapter)
                }
            } else {
                ToastUtils.showToast(getString(R.string.bt_need_permission))
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateConnectedDevice(isConnected: Boolean, device: BluetoothDevice? = null) {
        // Falls back to the address when the device has no name; any other case clears the label.
        if (isConnected && device != null) {
            tvCurDeviceConnected.text = device.name ?: device.address
        } else {
            tvCurDeviceConnected.text = null
        }
    }

    private fun setRefreshing(isRefreshing: Boolean) {
        ivRefresh.visibility = if (isRefreshing) View.VISIBLE else View.GONE
        if (isRefreshing) {
            // The animator is cached in ivRefresh.tag so repeated discovery starts reuse one
            // instance; it turns once per 2000 ms and repeats until cancelled.
            ivRefresh.tag = ivRefresh.tag ?: ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f).apply {
                duration = 2000 // 动画持续时间
                repeatCount = ObjectAnimator.INFINITE // 无限重复
            }
            ivRefresh.tag.let {
                it as ObjectAnimator
                it.start()
            }
        } else {
            (ivRefresh.tag as ObjectAnimator?)?.apply {
                cancel()
            }
        }
        // While refreshing, the refresh text is made unclickable and loses its icon.
        tvRefresh.isClickable = !isRefreshing
        tvRefresh.setCompoundDrawablesWithIntrinsicBounds(
            if (isRefreshing) 0 else R.drawable.ic_refresh, 0, 0, 0
        )
    }

    private fun showBluetoothTipDialog() {
        // Confirming dismisses the popup and asks the manager to disconnect; it is reached only
        // from the header click when the debug flag is set.
        DHBConfirmPopup.Builder(activity).also {
            it.title = activity.getString(R.string.app_tip)
            it.content = activity.getString(R.string.duankaida_wim)
            it.cancelText = DhbApplication.appContext.getString(R.string.quxiao_yiv)
            it.confirmText = DhbApplication.appContext.getString(R.string.sure_title)
            it.onConfirm = { popup ->
                popup.dismiss()
                BluetoothServiceManager.manager.disconnect()
            }
        }.build().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the status handler and the poll so neither runs against a destroyed
        // activity; the animator exists only if setRefreshing(true) ever ran.
        compositeDisposable.clear()
        (ivRefresh.tag as ObjectAnimator?)?.apply {
            cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered before scanning so the started and found broadcasts of this
        // scan reach the list.
        BluetoothUtils.registerReceiver(receiver, activity)
        checkPermissionAndScan()
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_SCAN)
    override fun onStop() {
        super.onStop()
        // Scanning is started again by checkPermissionAndScan on the next onStart.
        BluetoothUtils.unregisterReceiver(receiver, activity)
        BluetoothUtils.close(bluetoothAdapter)
    }

    @SuppressLint("AutoDispose")
    private fun checkBluetoothAndScan() {

        // 检查设备是否支持蓝牙功能
        if (bluetoothAdapter == null) {
            ToastUtils.showToast(getString(R.string.bt_mobile_not_support))
            return
        }

        // 检查蓝牙是否已打开
        if (!BluetoothUtils.isEnabled(bluetoothAdapter)) {
            requestEnableBluetooth()
        }

        startConnectionPolling()
    }

    @SuppressLint("AutoDispose")
    private fun startConnectionPolling() {
        // If the manager is already on the saved default address, only the header is updated and
        // no poll starts.
        if (!BluetoothDeviceState.instance.address.isNullOrEmpty()) {
            if (BluetoothServiceManager.manager.connectedDevice?.address == BluetoothDeviceState.instance.address) {
                updateConnectedDevice(true, BluetoothServiceManager.manager.connectedDevice)
                return
            }
        }
        // The non-null assertion relies on checkBluetoothAndScan having returned when the adapter
        // is null. Ticks come every second until the manager reports connected, and each is
        // handled on the io scheduler.
        if (BluetoothDevicePrefs.isDefaultDeviceAvailable(bluetoothAdapter!!)) {
            compositeDisposable.add(
                Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                    .takeWhile { !BluetoothServiceManager.manager.isConnected }
                    .observeOn(Schedulers.io())
                    .subscribe(::pollConnection)
            )
        }
    }

    private fun pollConnection(tick: Long) {
        // Skips while an attempt is running or done: for example the tick at 1000 ms starts
        // connect, and ticks at 2000 and 3000 ms do nothing while isConnecting is true.
        if (!BluetoothServiceManager.manager.isConnecting && !BluetoothServiceManager.manager.isConnected) {
            BluetoothServiceManager.manager.connect()
        }
    }

    @SuppressLint("MissingPermission")
    fun initViews() {
        recyclerDevices.layoutManager = LinearLayoutManager(context)
        // A tap needs Bluetooth on; otherwise it only asks to enable it. A not-yet-connected
        // device first goes through stopBluetoothScan, an already connected one goes straight to
        // connectDevice. The cast holds for rows from onDeviceFound, which always set device.
        adapter.setOnItemClickListener { _, _, position ->
            if (!BluetoothUtils.isEnabled(bluetoothAdapter)) {
                requestEnableBluetooth()
                return@setOnItemClickListener
            }
            with(adapter.data[position]) {
                val bluetoothDevice = device as BluetoothDevice
                if (!bluetoothDevice.isDeviceConnected()) {
                    stopBluetoothScan()
                }
                connectDevice(bluetoothDevice)
            }
        }
        adapter.openLoadAnimation(1)
        recyclerDevices.adapter = adapter
        // The spinner starts in whatever discovery state the adapter is in when the screen opens.
        setRefreshing(BluetoothUtils.isDiscovering(bluetoothAdapter))
        tvRefresh.setOnClickListener {
            if (BluetoothUtils.isEnabled(bluetoothAdapter)) {
                BluetoothUtils.startDiscovery(bluetoothAdapter)
            } else {
                // With the receiver registered, the resulting STATE_ON broadcast starts the scan
                // through onBluetoothStateChanged.
                bluetoothAdapter?.enable()
            }
        }
        tvCurDeviceConnected.setOnClickListener {
            if (com.rs.dhb.config.DebugConfig.debug) {
                showBluetoothTipDialog()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectDevice(device: BluetoothDevice) {
        // The row is marked connecting and its address and name are stored as the default before
        // connect, which takes no device argument.
        setDeviceStatus(device, BtDeviceStatus.CONNECTING)
        BluetoothDevicePrefs.apply {
            setDefaultDeviceAddress(context, device.address)
            setDefaultDeviceName(context, device.name)
        }
        BluetoothServiceManager.manager.connect()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setDeviceStatus(
        bluetoothDevice: BluetoothDevice?,
        btDeviceStatus: BtDeviceStatus
    ) {
        if (bluetoothDevice != null) {
            adapter.data.forEach { item ->
                item.status = if (item.address == bluetoothDevice.address) {
                    btDeviceStatus.code
                } else {
                    BtDeviceStatus.DIS_CONNECTED.code
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("MissingPermission")
    private fun stopBluetoothScan() {
        // When Bluetooth is on, the adapter is passed to close and the manager is disconnected;
        // exceptions are printed and swallowed so the tap still reaches connectDevice.
        try {
            if (BluetoothUtils.isEnabled(bluetoothAdapter)) {
                BluetoothUtils.close(bluetoothAdapter)
                BluetoothServiceManager.manager.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 连接状态为 1 时视为已连接
    private fun BluetoothDevice?.isDeviceConnected(): Boolean {
        // A null device counts as not connected.
        return this != null && BluetoothUtils.getConnectionState(this) == 1
    }

    private fun Intent?.getDeviceExtra(): BluetoothDevice? {
        // A null intent or missing extra gives null, which the callers treat as nothing to update.
        return this?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
    }

    // 请求用户打开蓝牙
    @SuppressLint("MissingPermission")
    private fun requestEnableBluetooth() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // 设置蓝牙设备的可见性，使其他设备能够发现并连接到该设备
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300) // 可见性持续时间（秒）
        // Nothing is started when context is null.
        context?.startActivity(intent)
    }
}
