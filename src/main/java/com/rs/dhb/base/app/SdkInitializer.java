/*
 * Starts the app's third-party SDKs and sets their defaults: crash reporting, ORM, image loading,
 * the shared HTTP client, the NetEase IM kits, push, analytics and sharing, routing, the X5 web
 * core, skins, pull-to-refresh defaults, MMKV and Bluetooth state. initSdks runs these steps in a
 * fixed order inside one try block, so an exception in any step skips every later step in that
 * block, while BluetoothDeviceState.init still runs after it. IM starts either with the account
 * stored in prefs (buildLoginInfo plus buildSdkOptions) or without login info, and configureChatUi
 * then sets the kit UI configs in both cases. Every method reads the static
 * DhbApplication.appContext or DhbApplication.instance, so both must be set before any call.
 */
package com.rs.dhb.base.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.efs.sdk.net.OkHttpListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.yunxin.kit.chatkit.ui.ChatKitClient;
import com.netease.yunxin.kit.chatkit.ui.ChatUIConfig;
import com.netease.yunxin.kit.chatkit.ui.IChatInputMenu;
import com.netease.yunxin.kit.chatkit.ui.interfaces.IMessageItemClickListener;
import com.netease.yunxin.kit.chatkit.ui.model.ChatMessageBean;
import com.netease.yunxin.kit.chatkit.ui.view.message.MessageProperties;
import com.netease.yunxin.kit.chatkit.ui.view.popmenu.ChatPopMenuAction;
import com.netease.yunxin.kit.chatkit.ui.view.popmenu.IChatPopMenu;
import com.netease.yunxin.kit.common.ui.action.ActionItem;
import com.netease.yunxin.kit.contactkit.ui.ContactKitClient;
import com.netease.yunxin.kit.contactkit.ui.ContactUIConfig;
import com.netease.yunxin.kit.contactkit.ui.interfaces.IContactClickListener;
import com.netease.yunxin.kit.contactkit.ui.model.BaseContactBean;
import com.netease.yunxin.kit.contactkit.ui.model.ContactFriendBean;
import com.netease.yunxin.kit.conversationkit.ui.ConversationKitClient;
import com.netease.yunxin.kit.conversationkit.ui.ConversationUIConfig;
import com.netease.yunxin.kit.corekit.im.IMKitClient;
import com.netease.yunxin.kit.corekit.im.model.FriendInfo;
import com.netease.yunxin.kit.corekit.route.XKitRouter;
import com.rs.dhb.config.DebugConfig;
import com.orm.SugarContext;
import com.rs.push.R;
import com.rs.dhb.config.ImagePipelineConfigFactory;
import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.push.tencent.XgPushHelper;
import com.rs.dhb.tools.net.URLParamInterceptor;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.StartupConfig;
import com.rs.dhb.utils.StorageUtils;
import com.rs.dhb.utils.Logger;
import com.rs.dhb.utils.SkinManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umcrash.UMCrash;
import com.uyumao.nns.zmd.InitCompleteListener;
import com.uyumao.nns.zmd.ZmdManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import prefs.DeviceInfo;
import prefs.PrefsUtils;

import d3.FileIntentHelper;

import rs.dhb.manager.business.print.batchtask.BluetoothDeviceState;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import skin.support.SkinCompatManager;

/**
 * Holds only static members; its methods read the static DhbApplication fields instead of keeping
 * state of their own.
 */
public class SdkInitializer {
    /**
     * Passed as the channel argument to UMConfigure.init.
     */
    public static final String CHANNEL = "DHB_NEW_SDK";
    /**
     * The same key is passed to both UMConfigure.init and ZmdManager.init, so changing it affects
     * both SDKs.
     */
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String LOG_TAG = "SdkHelper";

    /**
     * Opens the system screen where the user grants draw-over-other-apps for this package.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application object
     * rather than from an Activity, and Android rejects such a start without a new task.
     */
    private static void requestOverlayPermission() {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + DhbApplication.instance.getPackageName()));
        DhbApplication.instance.startActivity(intent);
    }

    private static void initCrashReport(Context context) {
        CrashReport.setIsDevelopmentDevice(context, DebugConfig.debug);
        String packageName = context.getPackageName();

        String processName = CommonUtil.getCurrentProcessName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion("3.18.70.00");
        strategy.setAppPackageName("com.rs.bhjkyy.com");
        strategy.setDeviceID(DeviceConfig.getAndroidId(context));
        strategy.setDeviceModel(DeviceInfo.getDeviceModel());
        // Crash upload is allowed only from the main process, whose name equals the package name,
        // or when the process name cannot be read. For example, a process named "pkg:push" does
        // not match "pkg", so it does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        if (!DebugConfig.debug) {
            // Bugly is initialised only when DebugConfig.debug is false, so the value passed as its third
            // argument is always false here.
            CrashReport.initCrashReport(context, context.getString(R.string.bugly_app_id),
                    DebugConfig.debug, strategy);
        }
    }

    /**
     * buildLoginInfo returns null when no account is stored, and that null is passed to
     * IMKitClient.init as it is. Any exception is only logged, so initSdks goes on to the push and
     * Umeng steps.
     */
    private static void initChatWithLogin(Context context) {
        try {
            IMKitClient.init(context, buildLoginInfo(context), buildSdkOptions(context));
            configureChatUi();
        } catch (Exception e) {
            Logger.debug(LOG_TAG, "initChat error", e);
        }
    }

    /**
     * Sets static UI configs on the conversation, contact and chat kit clients. It is called after
     * IM init on both the login and no-login paths, so both paths show the same UI.
     */
    private static void configureChatUi() {
        // 消息列表配置项
        ConversationUIConfig config = new ConversationUIConfig();
        config.showTitleBar = false;
        ConversationKitClient.setConversationUIConfig(config);

        // 通讯录联系人配置，点击后进行单聊
        ContactUIConfig contactUIConfig = new ContactUIConfig();
        contactUIConfig.showTitleBar = false;
        contactUIConfig.showHeader = false;
        // The listener registered under key 1 casts the bean to ContactFriendBean; a bean of any
        // other subclass would throw ClassCastException here.
        contactUIConfig.itemClickListeners.put(1, new IContactClickListener() {
            @Override
            public void onClick(int position, BaseContactBean contactBean) {
                ContactFriendBean bean = (ContactFriendBean) contactBean;
                FriendInfo data = bean.data;
                // Opens a one-to-one chat with the tapped friend's account, using the application
                // context because no Activity is available here.
                XKitRouter.withKey("imkit://chat/p2pChat.page")
                        .withParam("chat_account_id", data.getAccount())
                        .withContext(DhbApplication.appContext)
                        .navigate();
            }
        });
        ContactKitClient.setContactUIConfig(contactUIConfig);

        // 消息页面自定义配置
        ChatUIConfig chatUIConfig = new ChatUIConfig();

        // 消息页面输入配置，包括：点击更多显示内容，单击显示内容定制
        chatUIConfig.chatInputMenu = new IChatInputMenu() {
            @Override
            public List<ActionItem> customizeInputBar(List<ActionItem> list) {
                //输入栏动作项定制
                return list;
            }

            @Override
            public List<ActionItem> customizeInputMore(List<ActionItem> list) {
                //输入栏 加号/更多 里移除定位和视频通话
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(list.get(i).getAction(), "ACTION_TYPE_LOCATION") || TextUtils.equals(list.get(i).getAction(), "ACTION_TYPE_VIDEO_CALL")) {
                        list.remove(i);
                    }
                }
                return list;
            }

            @Override
            public boolean onCustomInputClick(Context context, View view, String content) {
                // 自定义输入框中扩展菜单点击事件
                return false;
            }
        };

        // 消息列表长按弹窗功能列表定制配置
        chatUIConfig.chatPopMenu = new IChatPopMenu() {
            @NonNull
            @Override
            public List<ChatPopMenuAction> customizePopMenu(List<ChatPopMenuAction> list, ChatMessageBean messageBean) {
                // 移除置顶动作
                if (list != null) {
                    // Walks from the end and stops at the first pin action it finds, so at most
                    // one pin entry is removed. A null list is returned unchanged as null.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(list.get(i).getAction(), "POP_ACTION_PIN")) {
                            list.remove(i);
                            break;
                        }
                    }
                }
                // The same list object is edited in place and returned.
                return list;
            }
        };

        // 消息列表件样式配置
        MessageProperties properties = new MessageProperties();
        // titleBar 右侧 icon 去掉
        properties.showTitleBarRightIcon = false;
        // The titleBar properties take effect only through chatUIConfig, which is registered
        // below.
        chatUIConfig.messageProperties = properties;

        // 自定义消息列表点击事件
        chatUIConfig.messageItemClickListener = new IMessageItemClickListener() {
            // Both avatar handlers return true and do nothing else with the tapped message.
            @Override
            public boolean onSelfIconClick(View view, int viewType, ChatMessageBean data) {
                // 点击自己头像
                return true;
            }

            @Override
            public boolean onUserIconClick(View view, int viewType, ChatMessageBean data) {
                // 点击别人头像
                return true;
            }
        };

        // This is registered last, after the input menu, pop menu, message properties and click
        // listener are all set on chatUIConfig.
        ChatKitClient.setChatUIConfig(chatUIConfig);
    }

    /**
     * Starts the IM SDK with no login info and then applies the same UI config as the login path.
     * Errors are printed and not thrown to the caller.
     */
    public static void initChatWithoutLogin(Context context) {
        try {
            IMKitClient.initSDK();
            configureChatUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initOrm(Context context) {
        // Must run before any Sugar ORM record is read or saved.
        SugarContext.init(context);
    }

    private static void initFresco(Context context) {
        // Fresco has to be initialised before any Drawee view is inflated, which is why this runs
        // early in initSdks.
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
    }

    private static void initReserved() {
    }

    /**
     * 初始化OkHttpClient
     */
    private static void initHttpClient() {
        // With DebugConfig.debug true, full request and response bodies are logged; otherwise nothing is. The
        // logger is a network interceptor, so it sees each request as sent on the wire.
        // URLParamInterceptor is an application interceptor and runs once per call before it.
        // Connect and read timeouts are both 60000 ms, i.e. 60 seconds (1 * 60 * 1000 = 60000).
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        if (!DebugConfig.debug) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        //初始化okhttpclient，使用系统默认的证书校验
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(interceptor)
                .addInterceptor(URLParamInterceptor.INSTANCE)
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(1 * 60 * 1000, TimeUnit.MILLISECONDS)
                .build());
    }

    /**
     * 初始化路由
     */
    private static void initArouter(DhbApplication application) {
        // The extra ARouter calls run only when DebugConfig.debug is true, and always before ARouter.init.
        if (DebugConfig.debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }

    /**
     * 初始化SDK
     *
     * @param loginWithoutIm 为 true 时只初始化 IM SDK，否则使用本地保存的账号初始化 IM
     */
    public static void initSdks(boolean loginWithoutIm) {
        // The order matters: crash reporting comes first so that later failures are reported, and
        // the share keys are copied before the Umeng step. An exception in any step jumps to the
        // catch and skips the rest of the block.
        try {
            initCrashReport(DhbApplication.appContext);
            initOrm(DhbApplication.appContext);
            initShareConfig();
            initFresco(DhbApplication.appContext);
            initHttpClient();

            // true starts IM without an account; false uses the stored IM_account and IM_password.
            if (loginWithoutIm) {
                initChatWithoutLogin(DhbApplication.appContext);
            } else {
                initChatWithLogin(DhbApplication.appContext);
            }

            // After the push SDK starts, the badge count is reset so the launcher icon shows no
            // stale unread number.
            XgPushHelper.init(DhbApplication.appContext);
            XgPushHelper.resetBadgeNum(DhbApplication.appContext);
            initUmeng(DhbApplication.appContext);
            initArouter(DhbApplication.instance);
            initX5(DhbApplication.appContext);
            initSkin(DhbApplication.instance);
            initRefreshLayout();

            boolean isDebug = DebugConfig.debug;

            StartupConfig.Companion.init(DhbApplication.appContext);
            // MMKV is initialised last in the block, so it is skipped whenever any earlier step
            // throws.
            MMKV.initialize(DhbApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so Bluetooth state is set up even when an earlier SDK
        // step failed.
        BluetoothDeviceState.init(DhbApplication.appContext);
    }

    private static void initRefreshLayout() {
        // Each time a refresh header is created, the layout's colours are set to colorPrimary and
        // white, and a Material-style header is returned.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // 通过 MaterialHeader 设置相应的颜色
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Every default footer uses a 17 sp title text size.
                return new ClassicsFooter(context).setTextSizeTitle(17.0F);
            }
        });
    }

    private static void initSkin(DhbApplication application) {
        // Skins are applied without an Activity hook, and status-bar and window-background
        // skinning are turned off, so those two keep their default look. After the skin loads, the
        // app theme is loaded by name.
        SkinCompatManager.withoutActivity(application)
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();
        SkinManager.loadTheme("app");
    }

    private static void initUmeng(Context context) {
        try {
            Field[] declaredFields = Class.forName("com.umeng.commonsdk.UMConfigure").getDeclaredFields();
            for (Field field : declaredFields) {
                Log.e("xxxxxx", "ff=" + field.getName() + "   " + field.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // SDK logging follows DebugConfig.debug and is set before UMConfigure.init.
        UMConfigure.setLogEnabled(DebugConfig.debug);
        UMConfigure.init(context, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        //初始化友盟链路追踪
        Bundle bundle = new Bundle();
        // Turns on network logging in the Umeng crash SDK's link tracing.
        bundle.putBoolean("enableNetLog", true);
        UMCrash.initConfig(bundle);

        /*
         * 设置微信的appid和appSecret
         */
        PlatformConfig.setWeixin(ShareConfig.getWXAppID(), ShareConfig.getWXAppSecret());
        // WeChat and QQ share the same FileProvider authority, taken from FileIntentHelper.
        PlatformConfig.setWXFileProvider(FileIntentHelper.getFileProviderAuthority(context));

        /*
         * 设置分享到QQ/Qzone的appid和appkey
         */
        PlatformConfig.setQQZone(ShareConfig.getQQAppID(), ShareConfig.getQQAppSecret());
        // The QQ appid and appkey are read from ShareConfig, the same source that initShareConfig
        // uses for the WeChat values.
        PlatformConfig.setQQFileProvider(FileIntentHelper.getFileProviderAuthority(context));

        // 注册push服务，
        PushHelper.registerPush(context);
        // set push message handler
        PushHelper.setMessageHandler(context);

        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Initialised with the same Umeng app key; its completion callback is empty, so nothing
        // waits for it.
        ZmdManager.setLogEnabled(DebugConfig.debug);
        ZmdManager.init(
                context,
                UMENG_APP_KEY, new InitCompleteListener() {
                    @Override
                    public void initComplete() {
                        //初始化成功
                    }
                });
    }

    /**
     * Copies the WeChat app id and secret into static DhbApplication fields for WeChat login.
     * initSdks runs this before the IM and Umeng steps.
     */
    private static void initShareConfig() {
        //微信登录相关初始化
        DhbApplication.extraStringOne = ShareConfig.getWXAppID();
        DhbApplication.extraStringTwo = ShareConfig.getWXAppSecret();
    }

    private static void initX5(Context context) {
        //非Wifi情况下，主动下载X5内核
        QbSdk.setDownloadWithoutWifi(true);
        // Each callback only logs the state code or progress; none of them changes the startup
        // flow.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int stateCode) {
                com.orhanobut.logger.Logger.d("initX5Environment onDownloadFinish stateCode:" + stateCode);
            }

            @Override
            public void onInstallFinish(int stateCode) {
                com.orhanobut.logger.Logger.d("initX5Environment onInstallFinish install:" + stateCode);
            }

            @Override
            public void onDownloadProgress(int progress) {
                com.orhanobut.logger.Logger.d("initX5Environment onDownloadProgress progress:" + progress);
            }
        });
        //x5内核初始化接口
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                com.orhanobut.logger.Logger.d("initX5Environment onViewInitFinished isX5:" + isX5);
            }

            @Override
            public void onCoreInitFinished() {
                //内核初始化完成
                com.orhanobut.logger.Logger.d("initX5Environment onCoreInitFinished");
            }
        });

        // TBS 初始化设置项：使用 speedy classloader 和 dexloader service
        HashMap<String,Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // The two settings are handed to TBS through a map after initX5Environment has been
        // called.
        QbSdk.initTbsSettings(map);//设置TBS初始化设置项
    }

    /**
     * 从本地存储读取 IM 登录信息，账号或密码缺失时返回 null
     */
    public static LoginInfo buildLoginInfo(Context context) {
        // Only null values are rejected, so an empty stored account or password still builds a
        // LoginInfo.
        String account = PrefsUtils.getString(context, "IM_account");
        String token = PrefsUtils.getString(context, "IM_password");
        if (account != null && token != null){
            return new LoginInfo(account, token);
        }else {
            return null;
        }
    }

    /**
     * Builds a new options object on every call; initChatWithLogin and configIm each get their own
     * copy.
     */
    public static SDKOptions buildSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.appKey = "YOUR_NIM_APP_KEY";

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MessageActivity.class; // 点击通知后跳转的界面
        config.notificationSmallIconId = R.drawable.ic_launcher;

        // LED 灯颜色
        config.ledARGB = -16711936;
        // The LED stays on for 1000 ms and off for 1500 ms, a 2500 ms blink cycle.
        config.ledOnMs = 1000;
        // LED 灯熄灭时间
        config.ledOffMs = 1500;
        // Each notification both rings and vibrates.
        config.ring = true;
        config.vibrate = true;

        // 设置通知消息配置
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = StorageUtils.getDiskCacheDir(context) + "/nim";

        // With preloadAttach true, attachments are downloaded as messages arrive, which uses
        // storage under the directory set above.
        options.preloadAttach = true; // 配置附件下载方式  设置为 true 后，附件在收到消息后自动下载
        // The thumbnail size works out to 170 + 190 = 360.
        options.thumbnailSize = 170 + 190; // 配置缩略图大小

        // Every method of this provider returns null, so the SDK gets no user info, notifier
        // names, titles or avatars from the app.
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public String getDisplayTitleForMessageNotifier(IMMessage message) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }
        };

        return options;
    }

    /**
     * Uses the same stored login info and a new SDKOptions, but through IMKitClient.config and
     * without configureChatUi. Errors are printed and not thrown.
     */
    public static void configIm(Context context) {
        try {
            IMKitClient.config(context, buildLoginInfo(context), buildSdkOptions(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
