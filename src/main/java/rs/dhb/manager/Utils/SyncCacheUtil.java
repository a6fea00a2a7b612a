/*
 * Clears synced base data from memory and preferences, and on request also the device check flag.
 */
package rs.dhb.manager.Utils;

import android.content.Context;

import data.dhb.CartManager;
import prefs.PrefsUtils;
import util.StringUtils;

/**
 * 同步缓存工具类
 *
 */
public class SyncCacheUtil {

    /**
     * 删除本地缓存的同步数据
     *
     * @param context
     * @param isReset 是否重置用户同步设备
     */
    public static void clearSyncCache(Context context, boolean isReset) {

        // In-memory base data is cleared before the stored copies.
        CartManager.clearBaseData();

        PrefsUtils.put(context, "synBaseGoods", null);

        PrefsUtils.put(context, "synBaseGoodsPrice", null);

        PrefsUtils.put(context, "synBaseClient", null);

        PrefsUtils.put(context, "synCommonAddress", null);

        String loginName = PrefsUtils.getString(context, "login_name");

        if (!StringUtils.isEmpty(loginName)) {


            // The per-user key joins the login name directly to the suffix, so login a gives
            // alastest_synchronized_time; it is skipped when no user is logged in.
            PrefsUtils.put(context, loginName + "lastest_synchronized_time", null);

        }

        if(isReset){

            PrefsUtils.put(context, "device_is_checked", null);

        }

    }
}
