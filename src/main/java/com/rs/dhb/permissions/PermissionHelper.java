/*
 * Wraps Android runtime permission requests around the XXPermissions library and puts a one-time
 * explanation dialog in front of each request. Each request method maps a PermissionEnum to a
 * permission array through getPermissions. If every permission in that array is already granted,
 * it reports true at once; otherwise it shows a dialog whose "同意" button starts the system request
 * and whose "不同意" button reports false. Either button stores a "<NAME>_permission_has_checked"
 * flag in preferences, and later calls that find the flag set report false without showing the
 * dialog again. Results reach the caller through PermissionCallback.onPermissionBack.
 */
package com.rs.dhb.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.rs.dhb.base.app.DhbApplication;

import java.util.List;

import prefs.PrefsUtils;
import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

/**
 * Static-only helper; it holds no fields of its own, and its only persistent state is the per-enum
 * checked flags kept through PrefsUtils.
 */
public final class PermissionHelper {

    /**
     * 相机
     */
    public static final String CAMERA_RATIONALE = "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，"
            + "拍摄商品图片，支付凭证等，是否同意?";
    /**
     * The rationale strings are plain dialog text that callers pass in as displayMessage; nothing
     * in this class chooses one automatically.
     */
    public static final String CAMERA_STORAGE_RATIONALE = "该功能需要使用相机，文件存储权限，如果不同意会导致软件无法进行拍照，是否同意?";
    /**
     * 手机状态
     */
    public static final String PHONE_STATE_RATIONALE = "软件需要使用手机状态权限，以便对PDA设备的有效性进行识别，如果拒绝可能导致PDA使用异常，是否同意?";
    public static final String LOCATION_RATIONALE = "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否同意?";
    /**
     * 蓝牙
     */
    public static final String BLUETOOTH_LOCATION_RATIONALE = "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否同意?";
    public static final String STORAGE_RATIONALE = "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否同意?";
    public static final String IM_RATIONALE = "IM功能需要使用存储，拍照和录音权限，以便发送图片和语音消息，如果拒绝则该功能不能正常使用，是否同意?";
    public static final String NOTIFICATION_RATIONALE = "软件需要使用通知权限，以便即时收到系统通知，如果拒绝会导致这些功能异常，是否同意?";
    public static final String BLUETOOTH_RATIONALE = "该功能需要使用蓝牙权限，如果拒绝会导致软件蓝牙连接失败，是否允许?";

    /**
     * 访问未知来源
     */
    public static final String INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;
    /**
     * These two constants appear in no getPermissions case, so no request method here ever asks
     * for them.
     */
    public static final String SYSTEM_ALERT_WINDOW = Manifest.permission.SYSTEM_ALERT_WINDOW;

    /**
     * 相机
     */
    public static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * 定位
     */
    public static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Fine and coarse location are requested together as the BLUETOOTH_And6 group.
     */
    public static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * 麦克风
     */
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * 手机
     */
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    public static final String WRITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG;
    public static final String ADD_VOICEMAIL = Manifest.permission.ADD_VOICEMAIL;
    public static final String USE_SIP = Manifest.permission.USE_SIP;
    public static final String PROCESS_OUTGOING_CALLS = Manifest.permission.PROCESS_OUTGOING_CALLS;
    public static final String ANSWER_PHONE_CALLS = Manifest.permission.ANSWER_PHONE_CALLS;
    public static final String READ_PHONE_NUMBERS = Manifest.permission.READ_PHONE_NUMBERS;
    public static final String BODY_SENSORS = Manifest.permission.BODY_SENSORS;
    /**
     * 存储
     */
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Storage constants are used only on the pre-TIRAMISU branches of getPermissions, except
     * WRITE_EXTERNAL_STORAGE, which the TAKE_PHOTO and STORAGE groups also keep on the newer
     * branch.
     */
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;



    /**
     * 请求所有需要的权限的之后的回调
     */
    public static void requestPermissions(Activity activity, final PermissionCallback callback, String[] all) {
        // Sends the whole array to the system in one request; no rationale dialog or checked flag
        // is involved, so callers that use this method directly bypass the once-only rule.
        XXPermissions.with(activity)
                .permission(all)
                .request(new OnPermissionCallback() {
                    // Any denial reports false, whether or not the user chose "don't ask again";
                    // doNotAskAgain is ignored.
                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean doNotAskAgain) {
                        if (callback != null) {
                            callback.onPermissionBack(false);
                        }
                    }

                    // Passes allGranted through, so a partial grant (for example camera allowed
                    // but storage refused) still reports false.
                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean allGranted) {
                        if (callback != null) {
                            callback.onPermissionBack(allGranted);
                        }
                    }
                });
    }

    /**
     * 蓝牙连接 蓝牙扫描 蓝牙广告
     */
    public static void requestBluetoothConnectPermission(Activity activity, String displayMessage, boolean withLocationPermission, final PermissionCallback callback) {
        // Uses the Android 12 Bluetooth group (connect, advertise, scan), checked under the key
        // "BLUETOOTH_And12_permission_has_checked".
        PermissionEnum permissionEnum = PermissionEnum.BLUETOOTH_And12;
        if (hasPermission(activity, permissionEnum)) {
            // Unlike the dialog paths, this early return does not null-check the callback, so
            // callers must supply one.
            callback.onPermissionBack(true);
            return;
        }
        // withLocationPermission decides whether a missing permission may be asked for; when it is
        // false, the caller gets false with no dialog and no flag written.
        if (withLocationPermission) {
            showRationaleDialog(activity, permissionEnum, callback, displayMessage);
        } else {
            callback.onPermissionBack(false);
        }
    }

    /**
     * 相机
     */
    public static void requestCameraPermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // Requests the camera alone; TAKE_PHOTO is the separate group that adds storage or media
        // permissions.
        PermissionEnum permissionEnum = PermissionEnum.CAMERA;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    /**
     * 聊天权限申请
     */
    public static void requestImPermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // The IM group needs camera, microphone and storage or media access together; one refused
        // item makes the whole result false.
        PermissionEnum permissionEnum = PermissionEnum.IM;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    /**
     * 位置
     *
     * @param activity       activity
     * @param displayMessage 展示的信息
     * @param callback       回调
     */
    public static void requestBluetoothLocationPermissionWithSettings(Activity activity, String displayMessage, final PermissionCallback callback, boolean isFirst) {
        // Shares the BLUETOOTH_And6 enum, and therefore its checked key, with
        // requestBluetoothLocationPermission, so a dialog shown by either method suppresses the
        // dialog in the other.
        PermissionEnum permissionEnum = PermissionEnum.BLUETOOTH_And6;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        // Goes through the settings-style dialog, which forwards isFirst to
        // DialogFactory.showDialogByFlag; the button handling and checked flag match the rationale
        // dialog.
        showSettingsDialog(activity, permissionEnum, callback, displayMessage, isFirst);
    }

    /**
     * 蓝牙
     *
     * @param activity       activity
     * @param displayMessage 展示的信息
     * @param callback       回调
     */
    public static void requestBluetoothLocationPermission(Activity activity, String displayMessage, boolean withScanPermission, final PermissionCallback callback) {
        // Same location group as the settings variant, but it prompts only when withScanPermission
        // is true and otherwise reports false immediately.
        PermissionEnum permissionEnum = PermissionEnum.BLUETOOTH_And6;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        if (withScanPermission) {
            showRationaleDialog(activity, permissionEnum, callback, displayMessage);
        } else {
            callback.onPermissionBack(false);
        }
    }

    /**
     * 请求通知权限
     */
    public static void requestNotificationPermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // POST_NOTIFICATIONS is the only permission in this group.
        PermissionEnum permissionEnum = PermissionEnum.NOTIFICATION;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    /**
     * 全部指定权限是否满足
     */
    public static boolean hasPermission(Context context, PermissionEnum permissionEnum) {
        // Resolves the enum to its array first, so the answer depends on the same target SDK
        // checks that getPermissions applies.
        return hasAllPermissions(context, getPermissions(permissionEnum));
    }

    /**
     * hasAllPermissions
     *
     * @param context     context
     * @param permissions permissions
     * @return hasAllPermissions boolean
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // XXPermissions.isGranted returns true only when every entry in the array is granted.
        return XXPermissions.isGranted(context, permissions);
    }

    /**
     * 手机状态
     *
     * @param activity       activity
     * @param displayMessage 展示的信息
     * @param callback       回调
     */
    public static void requestPhoneStatePermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // A single-permission group, READ_PHONE_STATE, using the standard check-then-rationale
        // flow.
        PermissionEnum permissionEnum = PermissionEnum.PHONE_STATUS;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    /**
     * 麦克风
     *
     * @param activity       activity
     * @param displayMessage 展示的信息
     * @param callback       回调
     */
    public static void requestRecordAudioPermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // The microphone alone; the IM group also includes RECORD_AUDIO.
        PermissionEnum permissionEnum = PermissionEnum.RECORD_AUDIO;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    /**
     * 存储
     *
     * @param activity       activity
     * @param displayMessage 展示的信息
     * @param callback       回调
     */
    public static void requestStoragePermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // The STORAGE group switches between media permissions and legacy storage permissions
        // depending on targetSdkVersion.
        PermissionEnum permissionEnum = PermissionEnum.STORAGE;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    /**
     * 拍照
     *
     * @param activity       activity
     * @param displayMessage 展示的信息
     * @param callback       回调
     */
    public static void requestTakePhotoPermission(Activity activity, String displayMessage, final PermissionCallback callback) {
        // TAKE_PHOTO combines camera with the STORAGE group's permissions, so it has its own
        // checked key separate from CAMERA and STORAGE.
        PermissionEnum permissionEnum = PermissionEnum.TAKE_PHOTO;
        if (hasPermission(activity, permissionEnum)) {
            callback.onPermissionBack(true);
            return;
        }
        showRationaleDialog(activity, permissionEnum, callback, displayMessage);
    }

    @NonNull
    public static String getPermissionCheckedKey(PermissionEnum permissionEnum) {
        // The key is built from the enum constant's name, for example CAMERA gives
        // "CAMERA_permission_has_checked"; renaming a constant therefore changes its key and makes
        // previously stored flags unreachable.
        return permissionEnum.name() + "_permission_has_checked";
    }

    private static void showRationaleDialog(Activity activity, PermissionEnum permissionEnum, PermissionCallback
            callback, String displayMessage) {
        // Once this key is set, this helper never shows the dialog or makes the system request
        // again for that enum; the caller only gets false. Only a later hasPermission check that
        // succeeds yields true.
        final String key = getPermissionCheckedKey(permissionEnum);
        if (isPermissionChecked(key)) {
            if (callback != null) {
                callback.onPermissionBack(false);
            }
            return;
        }
        // The system request starts only from the positive button, so the dialog always comes
        // before the system prompt on this path.
        DialogFactory.showDialogWithButtons(activity, new DHBDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View clickedView, Object extraData) {
                // The flag is written on the click, not when the result arrives. A user who agrees
                // here and then refuses the system prompt will still not see this dialog again.
                PermissionHelper.requestPermissions(activity, callback, getPermissions(permissionEnum));
                markPermissionChecked(key);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View clickedView, Object extraData) {
                // Declining also marks the enum as checked, so a single refusal in this dialog is
                // remembered permanently through preferences.
                if (callback != null) {
                    callback.onPermissionBack(false);
                }
                markPermissionChecked(key);
                dialog.dismiss();
            }
        }, displayMessage, "同意", "不同意").show();
    }

    private static void showSettingsDialog(Activity activity, PermissionEnum permissionEnum, PermissionCallback
            callback, String displayMessage, final boolean isFirst) {
        // Uses the same key format as showRationaleDialog, so a flag set by either dialog blocks
        // both.
        final String key = getPermissionCheckedKey(permissionEnum);
        if (isPermissionChecked(key)) {
            if (callback != null) {
                callback.onPermissionBack(false);
            }
            return;
        }
        DialogFactory.showDialogByFlag(activity, new DHBDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View clickedView, Object extraData) {
                PermissionHelper.requestPermissions(activity, callback, getPermissions(permissionEnum));
                // Writes the flag with the Activity as context, while markPermissionChecked uses
                // DhbApplication.appContext; both pass the same key to PrefsUtils.
                PrefsUtils.putBoolean(activity, key, true);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View clickedView, Object extraData) {
                if (callback != null) {
                    callback.onPermissionBack(false);
                }
                PrefsUtils.putBoolean(activity, key, true);
                dialog.dismiss();
            }
        }, displayMessage, "同意", "不同意", isFirst).show();
    }

    /**
     * Alias for hasPermission that gives an identical result for the same enum.
     */
    public static boolean isPermissionGranted(Context context, PermissionEnum permissionEnum) {
        return hasPermission(context, permissionEnum);
    }

    /**
     * Names request groups rather than single permissions. Each constant's name() is part of its
     * preferences key, and each needs a case in getPermissions.
     */
    public enum PermissionEnum {
        PHONE_STATUS,
        CAMERA,
        TAKE_PHOTO,
        /**
         * The "And6" and "And12" suffixes stay as written; And6 maps to the location pair and
         * And12 to the Bluetooth runtime trio.
         */
        BLUETOOTH_And6,
        STORAGE,
        RECORD_AUDIO,
        IM,
        NOTIFICATION,
        BLUETOOTH_And12,
        /**
         * OVERLAY has no case in getPermissions, so it reaches the default branch.
         */
        OVERLAY
    }

    /**
     * Returns a new array on each call. Any constant without a case, including OVERLAY, leaves
     * permissions null and returns null.
     */
    public static String[] getPermissions(PermissionEnum permissionEnum) {
        String[] permissions = null;
        switch (permissionEnum) {
            case PHONE_STATUS:
                permissions = new String[]{
                        PermissionHelper.READ_PHONE_STATE
                };
                break;
            case CAMERA:
                permissions = new String[]{
                        PermissionHelper.CAMERA
                };
                break;
            case TAKE_PHOTO:
                // Compares the app's targetSdkVersion, not the device's running SDK, with TIRAMISU
                // (API 33). At 33 or above, READ_EXTERNAL_STORAGE is replaced by the three
                // READ_MEDIA_* permissions.
                if (DhbApplication.appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            PermissionHelper.CAMERA,
                            //高版本
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            PermissionHelper.WRITE_EXTERNAL_STORAGE
                    };
                } else {
                    permissions = new String[]{
                            PermissionHelper.CAMERA,
                            PermissionHelper.READ_EXTERNAL_STORAGE,
                            PermissionHelper.WRITE_EXTERNAL_STORAGE
                    };
                }
                break;
            // Despite the Bluetooth name, this group is location only: fine and coarse.
            case BLUETOOTH_And6:
                permissions = new String[]{
                        PermissionHelper.FINE_LOCATION,
                        PermissionHelper.COARSE_LOCATION
                };
                break;
            case STORAGE:
                if (DhbApplication.appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            //高版本
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            PermissionHelper.WRITE_EXTERNAL_STORAGE
                    };
                } else {
                    permissions = new String[]{
                            PermissionHelper.READ_EXTERNAL_STORAGE,
                            PermissionHelper.WRITE_EXTERNAL_STORAGE
                    };
                }
                break;
            case RECORD_AUDIO:
                permissions = new String[]{
                        PermissionHelper.RECORD_AUDIO
                };
                break;
            case IM:
                // On the newer branch, IM drops both legacy storage permissions and relies on the
                // media permissions, unlike TAKE_PHOTO and STORAGE, which keep
                // WRITE_EXTERNAL_STORAGE.
                if (DhbApplication.appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            PermissionHelper.CAMERA,
                            PermissionHelper.RECORD_AUDIO,
                            //高版本
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO
                    };
                } else {
                    permissions = new String[]{
                            PermissionHelper.CAMERA,
                            PermissionHelper.RECORD_AUDIO,
                            PermissionHelper.READ_EXTERNAL_STORAGE,
                            PermissionHelper.WRITE_EXTERNAL_STORAGE
                    };
                }
                break;
            case NOTIFICATION:
                permissions = new String[]{
                        Manifest.permission.POST_NOTIFICATIONS
                };
                break;
            // The three Bluetooth runtime permissions are always requested as one set, so lacking
            // any one makes hasPermission false.
            case BLUETOOTH_And12:
                permissions = new String[]{
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_SCAN
                };
                break;
            default:
                break;
        }
        return permissions;
    }

    public static boolean isPermissionChecked(String key) {
        // Reads the flag through the application context; a key that markPermissionChecked and
        // showSettingsDialog have never written reads as whatever default PrefsUtils.getBoolean
        // returns.
        return PrefsUtils.getBoolean(DhbApplication.appContext, key);
    }

    public static void markPermissionChecked(String key) {
        // Only ever writes true; nothing in this class clears a checked flag.
        PrefsUtils.putBoolean(DhbApplication.appContext, key, true);
    }

    /**
     * Single-method result channel. hasPermission is true only when every permission in the
     * requested group is granted; refusals, partial grants and suppressed dialogs all arrive as
     * false.
     */
    public interface PermissionCallback {
        void onPermissionBack(boolean hasPermission);
    }
}
