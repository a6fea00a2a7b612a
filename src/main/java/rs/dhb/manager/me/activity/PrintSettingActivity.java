/*
 * Shows a screen where the user picks a receipt paper width, scans for Bluetooth printers, and
 * connects to or disconnects from one through a shared printer SDK. onCreate binds the views and
 * asks for Bluetooth permission. Only when permission is granted does onPermissionResult set the
 * title bar, start Bluetooth (receiver, discovery and printer listener), prepare the device list
 * and restore the saved width. A broadcast receiver fills the shared devices list as devices are
 * found, and tapping a row connects through connectByAddress. The SDK reports connects and
 * disconnects back through onStateChanged, which updates selectedDevice and the status line, and
 * onDestroy undoes the receiver, discovery and listener.
 */
package rs.dhb.manager.me.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import bluetooth.BluetoothHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.ItemListPopup;
import com.rs.dhb.view.other.FullyLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import rs.dhb.manager.order.model.PrintComefromType;

@Deprecated
public class PrintSettingActivity extends DHBActivity implements View.OnClickListener, com.zj.command.sdk.PrinterSdk.Listener {
    private static final String TAG = "PrintSettingActivity";

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_right)
    TextView mTvRtName;
    @BindView(R.id.tv_50mm)
    TextView mTv50mm;
    @BindView(R.id.tv_80mm)
    TextView mTv80mm;
    @BindView(R.id.rv_print_devices)
    RecyclerView mRvPrintDevices;
    @BindView(R.id.tv_default_devices)
    TextView mTvDefaultDevices;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Found devices in display order; setupDeviceList hands this list to the adapter, and row
     * positions index into it.
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Device being connected or currently connected; set before connecting so that a later
     * disconnect event can be matched against it in isSelectedDevice.
     */
    private BluetoothDevice selectedDevice;
    /**
     * Entry mode read from the "come_from" extra; it decides the right-hand title button's label
     * and whether that button opens a chooser popup.
     */
    private PrintComefromType comeFrom;
    private DeviceAdapter deviceAdapter;
    private Handler handler =new Handler();
    /**
     * Shared SDK instance, assigned in initPrinter; it stays null when the phone has no Bluetooth
     * adapter, because initBuetooth returns before reaching initPrinter.
     */
    public com.zj.command.sdk.PrinterSdk printManager;
    /**
     * 设置纸张尺寸（58或80）
     */
    private void setPrintSize(int size) {
        Drawable check= getResources().getDrawable(R.drawable.check);
        Drawable notCheck=getResources().getDrawable(R.drawable.uncheck);
        // 这一步必须要做,否则不会显示.
        check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
        notCheck.setBounds(0, 0, notCheck.getMinimumWidth(), notCheck.getMinimumHeight());
        // A stored value of 0 is treated as 80, and any size other than 80 checks the narrow
        // option. For example, setPrintSize(0) checks 80mm and saves 80, while setPrintSize(58)
        // checks the 50mm label and saves 58.
        size = size == 0 ? 80 : size;
        if (size == 80) {
            mTv50mm.setCompoundDrawables(notCheck,null,null,null);
            mTv80mm.setCompoundDrawables(check,null,null,null);
        } else {
            mTv50mm.setCompoundDrawables(check,null,null,null);
            mTv80mm.setCompoundDrawables(notCheck,null,null,null);
        }
        // The choice is stored per user, under "print_size" followed by the login name, and
        // onPermissionResult reads it back from the same key.
        PrefsUtils.putInt(this, "print_size" + PrefsUtils.getString(this, "login_name"), size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_50mm:
                setPrintSize(58);
                break;
            case R.id.tv_80mm:
                setPrintSize(80);
                break;
            case R.id.tv_right:
                // comeFrom defaults to the order-detail type when no extra is given, so the popup
                // branch below only runs when the caller passed some other entry type.
                if (isFromOrderDetail()) {
                    openPrintContentSetting(this,comeFrom);
                } else {
                    List<ItemListPopup.PopupItem> popupItems = new ArrayList<>();
                    popupItems.add(new ItemListPopup.PopupItem(ItemListPopup.noIcon, getString(R.string.sales_order)));
                    popupItems.add(new ItemListPopup.PopupItem(ItemListPopup.noIcon, getString(R.string.sales_returns)));
                    new ItemListPopup(this, popupItems, new CodedCallback() {
                        @Override
                        public void callBack(int code, Object result) {
                            // Popup codes follow the order the items were added: 0 is the
                            // sales-order item and 1 is the returns item.
                            if (code == 0) {
                                openPrintContentSetting(PrintSettingActivity.this,PrintComefromType.Come_From_MOrder_Detail);
                            } else if (code == 1) {
                                openPrintContentSetting(PrintSettingActivity.this,PrintComefromType.Come_From_MReturn_Order_Detail);
                            }
                        }
                    }).toggle(mTvRtName);
                }
                break;
            case R.id.tv_default_devices:
                // The not-connected text is the one updateConnectionState writes, so the
                // disconnect dialog is only offered while a device is shown as connected.
                if (getString(R.string.weilianjie_an4).equals(mTvDefaultDevices.getText())) {
                    return;
                }
                new DHBConfirmDialog(this, R.style.MyDialog,getString(R.string.duankaida_wim), getString(R.string.quxiao_yiv), getString(R.string.queding_mqj), new DHBConfirmDialog.ButtonCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        if (printManager != null) {
                            printManager.disconnect();
                            updateConnectionState(false);
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * 连接到搜索到的设备
     *
     * @param address 连接到 address对应的设备
     */
    private void connectByAddress(String address) {
        // Does nothing while the adapter is off; a tap from the list after requestEnableBluetooth
        // therefore needs a second tap once Bluetooth is on.
        if (bluetoothAdapter.isEnabled()) {
            // The loading dialog stays up until onStateChanged reports a connect, or a disconnect
            // of this same device, or until the already-connected branch below dismisses it.
            LoadingDialog.show(this, "", false);
            if (BluetoothAdapter.checkBluetoothAddress(address)) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                selectedDevice = device;
                if (printManager.isConnected(device)) {
                    ToastUtils.show("已连接");
                    LoadingDialog.dismiss();
                } else {
                    printManager.connect(device);
                }
            }
        }
    }

    private void initView() {
        mTv50mm.setOnClickListener(this);
        mTv80mm.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mTvRtName.setOnClickListener(this);
        mTvDefaultDevices.setOnClickListener(this);
        mRvPrintDevices.setLayoutManager(new FullyLinearLayoutManager(this));
        // On first launch the list is usually empty, so it stays hidden until the receiver's first
        // ACTION_FOUND creates the adapter.
        if (devices != null && devices.size() != 0) {
            setupDeviceList();
        } else {
            mRvPrintDevices.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the two devices by their toString text, which Android's BluetoothDevice returns as
     * the hardware address. The result is false when either side is null or the object is not a
     * BluetoothDevice.
     */
    private boolean isSelectedDevice(Object respObj) {
        if (respObj != null && selectedDevice != null) {
            if (respObj instanceof BluetoothDevice) {
                String devicesAddress = ((BluetoothDevice) respObj).toString();
                String itemDevicesAddress = selectedDevice.toString();
                Logger.d("--->>>devicesAddress:" + devicesAddress + ",itemDevicesAddress:" + itemDevicesAddress);
                if (devicesAddress.equals(itemDevicesAddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开启打印内容配置页面
     */
    private void openPrintContentSetting(PrintSettingActivity activity,PrintComefromType comefrom) {
        // Forwards this screen's company_id and orders_id extras unchanged and adds the chosen
        // entry type.
        Intent intent = new Intent(activity, MPrintContentSettingActivity.class);
        intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
        intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
        intent.putExtra("come_from", comefrom);
        AppUtils.startActivityWithAnim(intent,activity);
    }

    private void initPrinter(){
        // Registering this activity as a listener is what routes connect and disconnect events to
        // onStateChanged; onDestroy removes it again.
        printManager = com.zj.command.sdk.PrinterSdk.getInstance();
        printManager.addListener(this);
        // Reflects a connection made earlier, possibly on another screen, so the status line is
        // correct right away.
        selectedDevice = printManager.getConnectedDevice();
        if (selectedDevice != null) {
            updateConnectionState(true);
        } else {
            updateConnectionState(false);
        }
    }

    private Boolean hasBluetoothPermission() {
        // Before Android 12 (API level S) no runtime Bluetooth permission is checked, so this
        // returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionHelper.hasPermission(this, PermissionHelper.PermissionEnum.BLUETOOTH_And12);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBluetooth() {
        // 获取本地蓝牙适配器，即蓝牙设备。注：并非所有的Android设备都支持蓝牙
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // 该设备不支持蓝牙
            ToastUtils.showToast(this, getString(R.string.shoujibu_nnl));
            return;
        }

        // 绑定蓝牙广播接收器：接收扫描到的蓝牙设备、蓝牙连接状态变化、手机本地蓝牙开启/关闭的广播
        registerBluetoothReceiver();

        // 判断蓝牙是否已开启
        if (BluetoothHelper.isEnabled(bluetoothAdapter)) {
            // 已开启蓝牙则开始扫描
            startDiscovery();
        } else {
            // 未开启蓝牙则请求把蓝牙打开
            requestEnableBluetooth();
        }

        initPrinter();
    }

    /**
     * Every setup step waits for the permission result. onAfterCreate fills the title bar,
     * initBluetooth must run before initView so that the adapter exists for later taps, and the
     * saved width is applied last. When permission is refused, the screen keeps only its bound
     * views.
     */
    private void onPermissionResult(boolean granted) {
        if (granted) {
            onAfterCreate();
            initBluetooth();
            initView();
            setPrintSize(PrefsUtils.getInt(this, "print_size" + PrefsUtils.getString(this, "login_name")));
        } else {
            ToastUtils.show("请打开权限后才能使用蓝牙打印功能");
        }
    }

    @Override
    public void onAfterCreate() {
        mTvTitle.setText(getString(R.string.dayinshezhi_m43));
        mIbtnRight.setVisibility(View.GONE);
        mTvRtName.setVisibility(View.VISIBLE);

        if (isFromOrderDetail()) {
            mTvRtName.setText(getString(R.string.shezhida_s3h));
        } else {
            mTvRtName.setText(R.string.template_settings);
        }
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        ButterKnife.bind(this);

        // A missing extra falls back to the order-detail type.
        comeFrom = getIntent().getSerializableExtra("come_from") != null ? (PrintComefromType) getIntent().getSerializableExtra("come_from") : PrintComefromType.Come_From_MOrder_Detail;

        // The callback argument is onPermissionResult, which carries all remaining setup.
        requestBluetoothPermission(
            this::onPermissionResult
        );
    }

    /**
     * 蓝牙广播接收器：接收扫描到的蓝牙设备、手机本地蓝牙开启/关闭的广播
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each device is added only once, using BluetoothDevice equality by address. Paired
            // devices go to the front and others to the end, and the adapter is created on the
            // first device found.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {//发现设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!devices.contains(device)) {
                    Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
                    if(bluetoothDevices != null && bluetoothDevices.contains(device)){
                        devices.add(0, device);
                    }else{
                        devices.add(device);
                    }
                    if (deviceAdapter == null) {
                        setupDeviceList();
                    } else {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {//蓝牙开启状态变化
                // Turning Bluetooth off from outside makes the receiver turn it back on. The next
                // state broadcast that reaches STATE_ON then restarts discovery.
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    bluetoothAdapter.enable();
                }
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {//如果开启了，开始扫描
                    startDiscovery();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver was never registered, which happens when
        // initBluetooth found no adapter or permission was refused.
        try {
            this.unregisterReceiver(bluetoothReceiver);
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
        BluetoothHelper.cancelDiscovery(this.bluetoothAdapter);
        com.zj.command.sdk.PrinterSdk.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 判断当前是否从订单详情进来的直接创建打印
     */
    private boolean isFromOrderDetail() {
        // True for both the sales-order and return-order detail types; a null comeFrom gives
        // false.
        return comeFrom != null && (comeFrom == PrintComefromType.Come_From_MOrder_Detail || comeFrom == PrintComefromType.Come_From_MReturn_Order_Detail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics page-end and pause calls pair with the page-start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd("PrintSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PrintSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible; startDiscovery's own checks make it a no-op
        // without permission or with Bluetooth off.
        startDiscovery();
    }

    /**
     * 请求把手机本地蓝牙打开
     */
    private void requestEnableBluetooth() {
        // Prompt user to enable Bluetooth.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // 设置蓝牙的可见性
        enableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        // Started without waiting for a result; the ACTION_STATE_CHANGED broadcast is what starts
        // discovery once Bluetooth comes on.
        startActivity(enableIntent);
    }

    /**
     * 注册蓝牙广播接收器：接收扫描到的蓝牙设备、蓝牙连接状态变化、手机本地蓝牙开启/关闭的广播
     */
    private void registerBluetoothReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, intent);
    }

    private void startDiscovery() {
        // Both the permission and the adapter state are checked, because onStart and the receiver
        // can call this at any time.
        if (hasBluetoothPermission() && BluetoothHelper.isEnabled(bluetoothAdapter)) {
            BluetoothHelper.startDiscovery(bluetoothAdapter);
        }
    }

    /**
     * 设置连接状态显示
     */
    private void updateConnectionState(boolean isCon) {
        Drawable check= getResources().getDrawable(R.drawable.device_checked);
        Drawable notCheck=getResources().getDrawable(R.drawable.uncheck);
        // 这一步必须要做,否则不会显示.
        check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
        notCheck.setBounds(0, 0, notCheck.getMinimumWidth(), notCheck.getMinimumHeight());
        String deviceName = null;
        if (selectedDevice != null) {
            // The device name is shown when the device has one; otherwise its address is shown
            // instead.
            deviceName = selectedDevice.getName() == null ? selectedDevice.getAddress() : selectedDevice.getName();
        }
        if (!isCon) {
            // This exact text is what onClick checks to decide whether the disconnect dialog is
            // offered.
            mTvDefaultDevices.setText(getString(R.string.weilianjie_an4));
            mTvDefaultDevices.setCompoundDrawables(notCheck,null,null,null);
        } else {
            mTvDefaultDevices.setText(deviceName + getString(R.string.yilian_tgf));
            mTvDefaultDevices.setCompoundDrawables(check,null,null,null);
        }
    }

    /**
     * 创建并配置设备列表
     */
    private void setupDeviceList() {
        deviceAdapter = new DeviceAdapter(R.layout.item_wifi_list, devices);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The enable prompt is shown, but connectByAddress still returns without
                // connecting until the adapter reports enabled.
                if (!bluetoothAdapter.isEnabled()) {
                    requestEnableBluetooth();
                }
                String address = devices.get(position).getAddress();
                connectByAddress(address);
            }
        });
        mRvPrintDevices.setAdapter(deviceAdapter);
        mRvPrintDevices.setVisibility(View.VISIBLE);
    }


    /**
     * The SDK callback uses code 0 for disconnected and 1 for connected; any other code is
     * ignored.
     */
    @Override
    public void onStateChanged(int cmdtype, Object msg) {
        switch (cmdtype) {
            case 0: //已断开
                // A disconnect only counts when it is for the selected device, so events from
                // other devices leave the status line and dialog untouched.
                if(isSelectedDevice(msg)){
                    selectedDevice = null;
                    updateConnectionState(false);
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(PrintSettingActivity.this, getString(R.string.yiduankai_q55));
                }
                break;
            case 1:  //已连接
                // The connected device reported by the SDK replaces any earlier selection.
                selectedDevice = (BluetoothDevice) msg;
                ToastUtils.showToast(PrintSettingActivity.this, getString(R.string.lianjiechenggong_arn));
                updateConnectionState(true);
                LoadingDialog.dismiss();
                break;
        }
    }

    /**
     * Renders one row per found device and draws a full-width bottom line under the last row only.
     */
    private class DeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

        private DeviceAdapter(int layoutResId, List<BluetoothDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BluetoothDevice item) {
            String deviceName = item.getName() != null ? item.getName() : item.getAddress();
            int bond_state = item.getBondState();
            // Any bond state other than BOND_NONE adds the paired suffix, so a device that is
            // still bonding is also labelled as paired.
            helper.setText(R.id.tv_name, deviceName + (bond_state == BluetoothDevice.BOND_NONE?"":"（已配对）"));
            // mData is the adapter's own list, so the last row is the one at size minus one; for
            // example, with 3 devices the row at position 2 shows line_bottom.
            if (helper.getLayoutPosition() == mData.size() - 1) {
                helper.setVisible(R.id.line, false);
                helper.setVisible(R.id.line_bottom, true);
            } else {
                helper.setVisible(R.id.line, true);
                helper.setVisible(R.id.line_bottom, false);
            }
        }
    }
}
