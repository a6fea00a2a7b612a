/*
 * Base fragment that mirrors the permission helpers of DHBActivity through its host activity and
 * records which page is in front. It writes its simple class name to CartManager.pendingAddId on
 * create, when it is shown and on a resume while visible, which competes with DHBActivity.onResume
 * for the same field. Each resume also unlocks back navigation when the host is
 * MPayMethodChooseActivity. Opening another activity is delegated to ActivityHelper with the
 * fragment as the source.
 */
package com.rs.dhb.base.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rs.push.action.ActivityHelper;
import com.rs.push.action.ActivityHost;
import com.rs.dhb.permissions.PermissionHelper;

import data.dhb.CartManager;

import rs.dhb.manager.pay.MPayMethodChooseActivity;

public class DHBFragment extends Fragment implements ActivityHost {

    private static final String TAG = "DHBFragment";

    /**
     * Calls setBackLocked(false) on the host only when it is an MPayMethodChooseActivity; any
     * exception is printed and swallowed so the resume goes on.
     */
    private void hidePayMethodChooser() {
        try {
            if (getActivity() instanceof MPayMethodChooseActivity) {
                ((MPayMethodChooseActivity) getActivity()).setBackLocked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ============================ 权限请求（统一委托到 PermissionHelper）============================

    /**
     * 蓝牙权限请求（Android 12 及以上请求蓝牙权限，否则请求定位权限）
     */
    public void requestBluetoothPermission(PermissionHelper.PermissionCallback callback) {
        // Same version split as in DHBActivity; every request here needs the fragment to be
        // attached so that getActivity returns a host.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.requestBluetoothConnectPermission(getActivity(),
                    "该功能需要使用蓝牙权限，如果拒绝会导致软件蓝牙连接失败，是否允许?",
                    true, callback);
        } else {
            PermissionHelper.requestBluetoothLocationPermission(getActivity(),
                    "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否同意?",
                    true, callback);
        }
    }

    /**
     * 相机权限请求
     */
    public void requestCameraPermission(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestCameraPermission(getActivity(),
                "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否同意?",
                callback);
    }

    /**
     * 定位权限请求
     */
    public void requestLocationPermission(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestBluetoothLocationPermission(getActivity(),
                "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否同意?",
                true, callback);
    }

    /**
     * 通知权限授权
     */
    public void requestNotificationPermission(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestNotificationPermission(getActivity(),
                "软件需要使用通知权限，以便即时收到系统通知，如果拒绝会导致这些功能异常，是否同意?",
                callback);
    }

    /**
     * 获取手机电话状态信息权限授权
     */
    public void requestPhoneStatePermission(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestPhoneStatePermission(getActivity(),
                "软件需要使用手机状态权限，以便对PDA设备的有效性进行识别，如果拒绝可能导致PDA使用异常，是否同意?",
                callback);
    }

    /**
     * 内存读取权限
     */
    public void requestStorageReadPermission(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestStoragePermission(getActivity(),
                "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否同意?",
                callback);
    }

    /**
     * IM 权限请求（存储 + 相机/录音）
     */
    public void requestImPermissions(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestImPermission(getActivity(),
                "IM功能需要使用存储，拍照和录音权限，以便发送图片和语音消息，如果拒绝则该功能不能正常使用，是否同意?",
                callback);
    }

    // ============================ Fragment 生命周期 ============================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Claims the current page as soon as it is created, before it may later be hidden.
        CartManager.pendingAddId = this.getClass().getSimpleName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment brought back through show() reclaims the field, because show does not trigger
        // onResume again.
        if (!hidden) {
            CartManager.pendingAddId = this.getClass().getSimpleName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments are still resumed along with their activity, so without this check a
        // fragment hidden by ContainerActivity would overwrite the name of the one on screen.
        if (!isHidden()) {
            CartManager.pendingAddId = this.getClass().getSimpleName();
        }
        hidePayMethodChooser();
    }

    // ============================ ActivityHost 实现 ============================

    @Override
    public void openActivity(Class clazz) {
        // Passes the fragment rather than its activity, so ActivityHelper starts the new screen
        // from the fragment.
        ActivityHelper.startActivityOfClass(this, clazz);
    }
}
