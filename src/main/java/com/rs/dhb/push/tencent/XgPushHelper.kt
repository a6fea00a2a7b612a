/*
 * Wraps the Tencent XG push SDK and the Android notification channel APIs in one singleton. init
 * runs first: it turns on SDK debug output in debug builds, stores vendor channel ids and keys
 * read from string resources, enables vendor channels, and creates the "channel_id_dhb" channel
 * only when it is missing. registerPush then stores the access credentials and server suffix
 * before it asks the SDK to register, and on success it hands the returned device token to the
 * caller's lambda. The local channel helpers return early below API 26, where notification
 * channels do not exist.
 */
package com.rs.dhb.push.tencent

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import com.rs.dhb.config.DebugConfig
import com.rs.push.R
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.android.tpush.logging.TLogger
import com.tencent.tpns.baseapi.XGApiConfig

/**
 * XG推送工具类
 */
object XgPushHelper {
    /**
     * Adapts a no-argument lambda to the SDK's operation callback so callers don't need to
     * implement the callback themselves.
     */
    class UnregisterCallback(private val callback: () -> Unit) : XGIOperateCallback {
       /**
        * The lambda runs only on success, so after a failed unregister the caller's follow-up is
        * never called.
        */
       override fun onSuccess(data: Any, flag: Int) {
           callback.invoke()
        }

        override fun onFail(data: Any, errCode: Int, msg: String) {
            StringBuilder().append("反注册失败，错误码：").append(errCode)
                .append(",错误信息：").append(msg)
        }
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(applicationContext: Context) {
        //初始化信鸽推送服务
        if (DebugConfig.debug) { //如果调试模式则打开
        XGPushConfig.enableDebug(applicationContext, true);
        }
        XGPushConfig.setMiPushAppId(
            applicationContext,
            applicationContext.getString(R.string.mi_push_appid)
        )
        XGPushConfig.setMiPushAppKey(
            applicationContext,
            applicationContext.getString(R.string.mi_push_appkey)
        ); //小米推送的key
        XGPushConfig.setOppoPushAppId(
            applicationContext,
            applicationContext.getString(R.string.oppo_push_appkey)
        ); //OPPO推送的appkey
        XGPushConfig.setOppoPushAppKey(
            applicationContext,
            applicationContext.getString(R.string.oppo_push_appsecret)
        );//OPPO推送的appsecret
        XGPushConfig.enableOtherPush(applicationContext, true); //enableOtherPush(context,true)启用第三方推送通道，false禁用第三方推送通道
        // The existence check keeps repeated init calls from creating the channel again; below API
        // 26 the check always returns false.
        if (!isNotificationChannelExist(applicationContext, "channel_id_dhb")) {
            // This uses the SDK's channel creation, not the local createNotificationChannel
            // further down.
            XGPushManager.createNotificationChannel(
                applicationContext,
                "channel_id_dhb",
                applicationContext.getString(R.string.channel_name),
                true,
                true,
                false,
                null
            )
        }
    }

    /**
     * 注册推送，获取设备token
     */
    @JvmStatic
    fun registerPush(
        context: Context,
        accessId: Long,
        accessKey: String,
        ip: String,
        method: (Any) -> Unit
    ) {
        // Access id, key and server suffix go into the SDK config before the registration request
        // below is made.
        XGPushConfig.setAccessId(context, accessId)
        XGPushConfig.setAccessKey(context, accessKey)
        XGApiConfig.setServerSuffix(context, ip);

        XGPushManager.registerPush(context, object : XGIOperateCallback {
            // The data passed here is handed unchanged to method as the device token.
            override fun onSuccess(data: Any, flag: Int) {
                StringBuilder().append("注册成功，设备token为：").append(data)
                method.invoke(data)
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                StringBuilder().append("注册失败，错误码：").append(errCode)
                    .append(",错误信息：").append(msg)
            }
        })
    }


    /**
     * Clears the launcher badge count through the SDK; setBadgeNum below sets it to a given value
     * instead.
     */
    @JvmStatic
    fun resetBadgeNum(context:Context){
        XGPushConfig.resetBadgeNum(context);
    }
    /**
     * 取消注册推送
     */
    fun unregisterPush(application: Context, method: () -> Unit) {
        // Wrapping method in UnregisterCallback means it runs only after the SDK reports success.
        XGPushManager.unregisterPush(
            application,
            UnregisterCallback(method)
        )
    }

    /**
     * 获得设备推送token
     */
    fun getToken(application: Context): String {
        // Reads the token the SDK has stored, rather than asking the server for one.
        return XGPushConfig.getToken(application)
    }

    /**
     * 创建通知渠道(安卓8.0)
     *
     * @param context 上下文
     * @param channelId 渠道 Id
     * @param channelName 渠道名称
     * @param enableVibration 是否允许振动
     * @param enableLights 是否显示呼吸灯
     * @param enableSound 是否自定义响铃音
     * @param soundUri 声音资源 uri
     */
    fun createNotificationChannel(
        context: Context, channelId: String,
        channelName: String?, enableVibration: Boolean, enableLights: Boolean,
        enableSound: Boolean, soundUri: Uri?
    ) {
        // NotificationChannel needs API 26 (Android 8.0), so older devices only get a log line.
        if (Build.VERSION.SDK_INT < 26) {
            TLogger.ii("XGPushManager", "CreateNotificationChannel SDK < 26")
            return
        }
        // Importance is fixed at high for every channel made here, whatever the other arguments
        // are.
        val channel = NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableVibration(enableVibration)
        channel.enableLights(enableLights)
        // Sound is applied only when the flag is set and a uri is given; enableSound true with a
        // null uri leaves the system default sound.
        if (enableSound && soundUri != null) {
            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // If a channel with this id already exists, Android keeps its existing vibration, lights,
        // sound and importance settings.
        manager.createNotificationChannel(channel)
    }

    /**
     * 对应渠道是否存在 (安卓8.0)
     *
     * @param context 上下文
     * @param channelId 渠道 ID
     */
    fun isNotificationChannelExist(context: Context, channelId: String): Boolean {
        if (Build.VERSION.SDK_INT < 26) {
            return false
        }
        //获取通知管理器
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A null channel list is treated as "no such channel"; otherwise the ids are compared one
        // by one in a linear scan.
        val channels = manager.notificationChannels ?: return false
        for (channel in channels) {
            if (channel.id == channelId) {
                return true
            }
        }
        return false
    }

    /**
     * 删除通知渠道 (安卓8.0)
     *
     * @param context 上下文
     * @param channelId 渠道 ID
     */
    fun deleteNotificationChannel(context: Context, channelId: String) {
        // Deleting does nothing below API 26, matching the other channel helpers.
        if (Build.VERSION.SDK_INT < 26) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channels = manager.notificationChannels
        // Deletion happens only when the id is found, so an unknown id is a silent no-op.
        for (channel in channels) {
            if (channel.id == channelId) {
                channel.id
                manager.deleteNotificationChannel(channelId)
                return
            }
        }
    }


    /**
     * @param num 桌面角标显示的数字
     */
    fun setBadgeNum(context: Context, num:Int) {
        // num goes straight to the SDK without any range check.
        XGPushConfig.setBadgeNum(context, num);
    }
}
