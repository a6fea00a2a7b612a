/*
 * Sends a device check request carrying device type, serial number and barcode, posted with
 * request type 2008. It is sent either from a Context or from a Fragment, so the response reaches
 * that caller. Both entry points share buildCheckParams and print, then swallow, any exception.
 */
package rs.dhb.manager.order.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备校验请求
 */
public class DeviceCheckRequest {
    
    public static final String DEVICE_CHECKED_KEY = "device_is_checked_new";
    
    /**
     * 校验设备（Context版本）
     * @param context Context
     * @param deviceType 设备类型
     * @param serialNumber 序列号
     * @param barcode 条码
     */
    public static void checkDeviceNew(Context context, String deviceType, String serialNumber, String barcode) {
        try {
            // An exception while posting is printed and not rethrown, so the caller gets no sign
            // of failure.
            ZenviDexNet.doPostWithHandleError(context, 
                C.BaseUrl, 2008, 
                buildCheckParams(deviceType, serialNumber, barcode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 校验设备（Fragment版本）
     * @param fragment Fragment
     * @param deviceType 设备类型
     * @param serialNumber 序列号
     * @param barcode 条码
     */
    public static void checkDeviceNewFromFragment(Fragment fragment, String deviceType, String serialNumber, String barcode) {
        try {
            // Same request as checkDeviceNew, but the Fragment receives the response.
            ZenviDexNet.doPostWithHandleError(fragment, 
                C.BaseUrl, 2008, 
                buildCheckParams(deviceType, serialNumber, barcode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 构建校验参数
     */
    private static Map<String, String> buildCheckParams(String deviceType, String serialNumber, String barcode) {
        // If building the parameters throws, the partly filled map is returned as it stands.
        Map<String, String> map = new HashMap<>();
        try {
            // The values go into "val" as one JSON string, next to controller "SynManager" and
            // action "checkDeviceNew".
            Map value_map = new HashMap<>();
            value_map.put("skey", AppUtils.extraStringTwo);
            value_map.put("device_type", deviceType);
            value_map.put("serial_number", serialNumber);
            value_map.put("barcode", barcode);
            
            map.put("c", "SynManager");
            map.put("a", "checkDeviceNew");
            map.put("val", JsonUtil.mapToJsonString(value_map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
