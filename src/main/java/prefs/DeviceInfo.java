package prefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 设备信息: brand, model and system version sent with logins and logs, the device id, and the
 * parts of a scanner device's sign for the device check (type "BRAND-MODEL", serial = device id).
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device id (Android id) */
    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getUuid(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getDeviceUuid(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /** The device's serial for the device check: its device id */
    public static String getModel(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    public static String getTerminalType(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /** Start of the device type for the device check: "BRAND-" */
    public static String getSignPrefix() {
        return Build.BRAND + "-";
    }

    public static String getPrefix() {
        return getSignPrefix();
    }

    public static String getCheckPrefix() {
        return getSignPrefix();
    }

    /** Rest of the device type for the device check: the model */
    public static String getDeviceId() {
        return Build.MODEL;
    }

    public static String getKeyValue() {
        return Build.MODEL;
    }

    public static String getCheckSuffix() {
        return Build.MODEL;
    }

    /** Downloads (theme packs...) wait while the device has no connection */
    public static boolean isDownloadDisabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static void callPhone(Context context, String phone) {
        ToastUtils.callPhone(context, phone);
    }
}
