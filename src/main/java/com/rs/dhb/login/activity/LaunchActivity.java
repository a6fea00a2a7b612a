/*
 * Runs the splash screen and decides where the app goes next. onCreate hides the system bars,
 * picks a background from C.needExtraDeal checks, and then either shows the privacy dialog (first
 * run) or goes straight to handleIntentData, which keeps the launch URI's "param" query value in
 * deepLinkParam. Routing resumes from the network callbacks. A 2035 response leads to
 * checkSessionAndRoute, which first fetches a guest skey (request 652) when neither skey nor mskey
 * is stored. Either way it ends in a 1.5 s delayed handler message, and navigateNext then opens
 * the manager home, the home screen or the login screen.
 */
package com.rs.dhb.login.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.model.LoginMethodSetModel;
import com.rs.dhb.login.presenter.WeChatLoginPresenter;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.LogoutHelper;
import com.rs.dhb.view.PrivacyAgreementDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Network results come back through networkSuccess and networkFailure, keyed by the int code given
 * to ZenviDexNet.doPost. Only 652 and 2035 are acted on; any other code is ignored.
 */
public class LaunchActivity extends DHBActivity implements NetworkCallback {
    private static final String pageName = "LaunchActivity";
    private static final int requestCode = 100;
    /**
     * The query parameter name that handleIntentData reads from the launch URI into deepLinkParam.
     */
    public static final String EXTRA_PARAM = "param";

    /**
     * Applied by hideSystemUi and again when the privacy dialog is dismissed. showSystemUi
     * replaces it while that dialog is on screen.
     */
    private static final int hideSystemUiFlags = 5894;
    /**
     * The what codes read by handler. MSG_CHECK_LOGIN carries deepLinkParam in obj and only
     * triggers the routing decision. MSG_LOGIN, MSG_HOME and MSG_MHOME each open a screen. The
     * values must stay distinct for the switch to tell them apart.
     */
    private final int MSG_CHECK_LOGIN = 0;
    private final int MSG_LOGIN = 2;

    private final int MSG_HOME = 3;

    private final int MSG_MHOME = 4;
    /**
     * Looked up in onCreate right after setContentView. setupBackground and setupLogoLayout
     * dereference it, so it must be set before either runs.
     */
    RelativeLayout rootLayout;

    /**
     * Created in onCreate before checkFirstRun. On launches after the first, checkFirstRun reaches
     * handleIntentData synchronously, and that method calls this presenter.
     */
    private WeChatLoginPresenter presenter;
    /**
     * Filled only from a successful 652 response that carries data.skey. navigateNext prefers it
     * over the stored p_skey, and falls back to p_skey when it is empty or null.
     */
    private String guestSkey;
    /**
     * Null when the activity was started without URI data, or when the URI has no "param" query
     * value. It travels through MSG_CHECK_LOGIN and MSG_LOGIN to LoginActivity as the
     * "msg.launch.appCtx" extra.
     */
    private String deepLinkParam;
    /**
     * Built with the no-argument constructor during field initialisation, so it uses the looper of
     * the thread that creates the activity. Every navigating case finishes this activity, so Back
     * does not return to the splash. onDestroy drops anything still queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_LOGIN:
                    // The session is examined when the delayed message is delivered, not when it
                    // was posted. Keys saved during the 1.5 s wait are therefore seen.
                    navigateNextFromHandler(LaunchActivity.this, (String) msg.obj);
                    break;
                case MSG_LOGIN:
                    String msgLaunchAppCtx = null;
                    if (msg.obj != null) {
                        msgLaunchAppCtx = (String) msg.obj;
                    }
                    Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    // Null when no deep-link param was present; LoginActivity receives the extra
                    // either way.
                    intent.putExtra("msg.launch.appCtx", msgLaunchAppCtx);
                    startActivity(intent);
                    finish();
                    break;
                case MSG_HOME:
                    Intent intentHome = new Intent(LaunchActivity.this, HomeActivity.class);
                    startActivity(intentHome);
                    finish();
                    break;
                case MSG_MHOME:
                    Intent intentMHome = new Intent(LaunchActivity.this, MHomeActivity.class);
                    startActivity(intentMHome);
                    finish();
                    break;

            }
        }
    };

    /**
     * Static bridge that lets the privacy dialog's anonymous callback reach the private
     * markVersionAndContinue.
     */
    static void continueAfterInit(LaunchActivity activity) {
        activity.markVersionAndContinue();
    }

    /**
     * Static bridge through which the handler reaches the private navigateNext.
     */
    static void navigateNextFromHandler(LaunchActivity activity, String msg) {
        activity.navigateNext(msg);
    }

    /**
     * Storing 2 under "phone_right_version" is what makes checkFirstRun skip the privacy dialog on
     * later launches. The number must match the one compared there.
     */
    private void markVersionAndContinue() {
        PrefsUtils.saveInt(this, "phone_right_version", 2);
        // The same continuation that checkFirstRun takes directly when the dialog is not needed.
        handleIntentData();
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(hideSystemUiFlags);
    }

    /**
     * Requests a guest skey for the current company under request code 652. The inner map is
     * serialized to JSON and sent as the "val" field next to the "c" and "a" selectors. Both a
     * success and a failure for 652 schedule routing, so the launch goes on even without a guest
     * key.
     */
    private void requestGuestSkey() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "noSkey");
        map.put("company_id", C.getCurrentCompanyId());
        Map<String, String> map2 = new HashMap<>();
        map2.put("c", "DingHuo");
        map2.put("a", "getGuestSkeyValue");
        map2.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPost(this, C.BaseUrl, 652, map2);
    }

    /**
     * View.VISIBLE is 0, so this clears every flag that hideSystemUi set and shows the bars while
     * the privacy dialog is open.
     */
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
    }

    /**
     * Layout used by the variants for which needsLogoLayout is true. It shows the title and logo
     * images and gives the root a full or normal launch background. It then sets the title's top
     * margin and the logo's bottom margin from the same dimension resource.
     */
    private void setupLogoLayout() {
        ImageView imageView = (ImageView) findViewById(R.id.image_title);
        ImageView imageView2 = (ImageView) findViewById(R.id.image_logo);
        imageView.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        // useFullBackground checks only one of the two ids accepted by needsLogoLayout, so the
        // other id gets launch_bg.
        if (useFullBackground()) {
            this.rootLayout.setBackgroundResource(R.drawable.launch_bg_full);
        } else {
            this.rootLayout.setBackgroundResource(R.drawable.launch_bg);
        }
        imageView.setBackgroundResource(R.drawable.launch_title);
        imageView2.setBackgroundResource(R.drawable.launch_logo);
        float dimension2 = getResources().getDimension(R.dimen.dimen_0_dip);
        float dimension3 = getResources().getDimension(R.dimen.dimen_0_dip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
        layoutParams.topMargin = (int) dimension2;
        layoutParams2.bottomMargin = (int) dimension3;
    }

    /**
     * Any stored value other than 2 shows the privacy dialog. Accepting it stores 2 through
     * markVersionAndContinue, so later launches go straight to handleIntentData.
     */
    private void checkFirstRun() {
        if (PrefsUtils.getInt(this, "phone_right_version") != 2) {
            showPrivacyDialog();
        } else {
            handleIntentData();
        }
    }

    private void launchAdPage(final String param) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LaunchActivity.this, AdActivity.class);
                intent.putExtra(
                        LaunchActivity.EXTRA_PARAM,
                        param
                );
                LaunchActivity.this.startActivity(intent);
                LaunchActivity.this.finish();
            }
        }, 1500L);
    }

    /**
     * The 1.5 s delay keeps the splash on screen before navigateNext runs. A new Message is built
     * each time because a Message object must not be queued twice.
     */
    private void sendDelayedMessage(String str) {
        Message message = new Message();
        message.what = MSG_CHECK_LOGIN;
        message.obj = str;
        handler.sendMessageDelayed(message, 1500L);
    }

    /**
     * Routing order: a stored p_mskey wins and opens the manager home. Otherwise an skey
     * (guestSkey, else stored p_skey) opens the home screen. With neither, the login screen opens
     * with the deep-link value. Example: guestSkey empty, p_skey "abc", p_mskey null gives skeyVal
     * "abc", so the login log is saved and MSG_HOME is sent.
     */
    private void navigateNext(String str) {
        String skeyVal = guestSkey;
        if (StringUtils.isEmpty(skeyVal)) {
            skeyVal = PrefsUtils.getString(
                    getApplicationContext(),
                    "p_skey"
            );
        }
        String mSkey = PrefsUtils.getString(
                getApplicationContext(),
                "p_mskey"
        );
        // Only a null result from PrefsUtils.getString falls through to the skey branches; any
        // other stored string takes the manager route.
        if (mSkey != null) {
            // Clears the stored buyer skey on the manager route, so a later launch does not find
            // both keys.
            PrefsUtils.saveString(
                    getApplicationContext(),
                    "p_skey",
                    (String) null
            );
            String baseUrl = C.BaseUrl;
            Map<String, Object> map = new HashMap<>();
            map.put("skey", PrefsUtils.getString(getApplicationContext(), "p_mskey"));
            map.put("equipment_systerm", "android");
            map.put("equipment_mode", DeviceInfo.getModel());
            map.put("equipment_version", DeviceInfo.getSystemVersion());
            map.put("equipment_uuid", DeviceInfo.getUuid(getApplicationContext()));
            map.put("app_version", AppUtils.getAppVersionTag());
            Map<String, String> map2 = new HashMap<>();
            map2.put("c", "DingHuo");
            map2.put("a", "saveLogLogin");
            map2.put("val", JsonUtil.mapToJsonString(map));
            // Reports the manager login with device details under request code 650. Neither
            // callback handles 650, and MSG_MHOME is sent straight away without waiting for the
            // response.
            ZenviDexNet.doPost(this, baseUrl, 650, map2);
            handler.sendEmptyMessage(MSG_MHOME);
        } else if (skeyVal != null) {
            new LogoutHelper().saveLoginLog(this, skeyVal);
            // Sent without delay, because the 1.5 s wait already happened before this method ran.
            handler.sendEmptyMessage(MSG_HOME);
        } else {
            Message message = new Message();
            message.what = MSG_LOGIN;
            message.obj = str;
            handler.sendMessage(message);
        }
    }

    /**
     * Parses the 2035 response into LoginMethodSetModel and stores its data part, as JSON, under
     * "P_WX_LOGIN_AURGIRUTY". A null obj, bad JSON or a parse failure throws. The catch only
     * prints the stack trace and leaves the stored value as it was, so checkSessionAndRoute still
     * runs afterwards.
     */
    private void saveWxLoginAuthority(Object obj) {
        try {
            LoginMethodSetModel loginMethodSetModel = (LoginMethodSetModel) JsonUtil.parseObject(
                    obj.toString(),
                    LoginMethodSetModel.class
            );
            PrefsUtils.saveString(
                    context.getApplicationContext(),
                    "P_WX_LOGIN_AURGIRUTY",
                    JsonUtil.toJsonString(
                            loginMethodSetModel.getData()
                    )
            );
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Both stored keys blank (null, empty or whitespace): fetch a guest skey first, and the 652
     * callback schedules routing. Otherwise routing is scheduled at once. In both cases exactly
     * one delayed MSG_CHECK_LOGIN follows.
     */
    private void checkSessionAndRoute() {
        if (StringUtils.isBlank(PrefsUtils.getString(
                getApplicationContext(),
                "p_skey"
        )) && StringUtils.isBlank(PrefsUtils.getString(
                getApplicationContext(),
                "p_mskey"
        ))) {
            requestGuestSkey();
        } else {
            sendDelayedMessage(deepLinkParam);
        }
    }

    private boolean useFullBackground() {
        return C.needExtraDeal(
                "174959"
        );
    }

    /**
     * Re-hides the system bars that showPrivacyDialog revealed, whichever button closed the
     * dialog.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        hideSystemUi();
    }

    /**
     * The logo layout takes precedence and returns early. Otherwise the ids in
     * usesAlternateBackground choose launcher_full over the default launcher drawable.
     */
    private void setupBackground() {
        if (needsLogoLayout()) {
            setupLogoLayout();
            return;
        }
        if (usesAlternateBackground()) {
            rootLayout.setBackgroundResource(
                    R.drawable.launcher_full
            );
        } else {
            rootLayout.setBackgroundResource(
                    R.drawable.launcher
            );
        }
    }

    private boolean needsLogoLayout() {
        return C.needExtraDeal("174959") ||
                C.needExtraDeal("141184");
    }

    /**
     * True as soon as any listed id passes C.needExtraDeal; the || chain stops at the first match.
     * One id also requires C.getPackageName() to equal the given package before it counts.
     */
    private boolean usesAlternateBackground() {
        return C.needExtraDeal("165841") ||
                C.needExtraDeal("172598") ||
                C.needExtraDeal("178797") ||
                C.needExtraDeal("138234") ||
                (C.needExtraDeal("139613") &&
                        C.getPackageName().equals("vendorcloud.example")) ||
                C.needExtraDeal("169438") ||
                C.needExtraDeal("178807") ||
                C.needExtraDeal("126567") ||
                C.needExtraDeal("177351") ||
                C.needExtraDeal("179625") ||
                C.needExtraDeal("179076") ||
                C.needExtraDeal("137884") ||
                C.needExtraDeal("179131") ||
                C.needExtraDeal("177652") ||
                C.needExtraDeal("180579") ||
                C.needExtraDeal("180014") ||
                C.needExtraDeal("178711") ||
                C.needExtraDeal("180991") ||
                C.needExtraDeal("125074") ||
                C.needExtraDeal("179136") ||
                C.needExtraDeal("178757") ||
                C.needExtraDeal("182135") ||
                C.needExtraDeal("181312") ||
                C.needExtraDeal("179508") ||
                C.needExtraDeal("183312") ||
                C.needExtraDeal("133418") ||
                C.needExtraDeal("183526") ||
                C.needExtraDeal("181192") ||
                C.needExtraDeal("184588") ||
                C.needExtraDeal("183108") ||
                C.needExtraDeal("184414") ||
                C.needExtraDeal("169173") ||
                C.needExtraDeal("185641") ||
                C.needExtraDeal("179344") ||
                C.needExtraDeal("177503") ||
                C.needExtraDeal("184934") ||
                C.needExtraDeal("187236") ||
                C.needExtraDeal("188131") ||
                C.needExtraDeal("187445") ||
                C.needExtraDeal("188426") ||
                C.needExtraDeal("188782") ||
                C.needExtraDeal("185484") ||
                C.needExtraDeal("189294") ||
                C.needExtraDeal("186263") ||
                C.needExtraDeal("189734") ||
                C.needExtraDeal("190071") ||
                C.needExtraDeal("187860") ||
                C.needExtraDeal("188129") ||
                C.needExtraDeal("188675") ||
                C.needExtraDeal("190903") ||
                C.needExtraDeal("190507") ||
                C.needExtraDeal("102389") ||
                C.needExtraDeal("192523") ||
                C.needExtraDeal("193130") ||
                C.needExtraDeal("188910") ||
                C.needExtraDeal("114698") ||
                C.needExtraDeal("159376") ||
                C.needExtraDeal("192479") ||
                C.needExtraDeal("191895") ||
                C.needExtraDeal("196533") ||
                C.needExtraDeal("137216") ||
                C.needExtraDeal("195955") ||
                C.needExtraDeal("182089") ||
                C.needExtraDeal("196307") ||
                C.needExtraDeal("158136") ||
                C.needExtraDeal("102416") ||
                C.needExtraDeal("193310") ||
                C.needExtraDeal("177085") ||
                C.needExtraDeal("197969") ||
                C.needExtraDeal("198197") ||
                C.needExtraDeal("198145") ||
                C.needExtraDeal("197088") ||
                C.needExtraDeal("127116") ||
                C.needExtraDeal("198816") ||
                C.needExtraDeal("169843") ||
                C.needExtraDeal("199557") ||
                C.needExtraDeal("199661") ||
                C.needExtraDeal("198552") ||
                C.needExtraDeal("199681") ||
                C.needExtraDeal("199202") ||
                C.needExtraDeal("199643") ||
                C.needExtraDeal("172721") ||
                C.needExtraDeal("194317") ||
                C.needExtraDeal("197450") ||
                C.needExtraDeal("187366") ||
                C.needExtraDeal("200745") ||
                C.needExtraDeal("201787") ||
                C.needExtraDeal("202820") ||
                C.needExtraDeal("202856") ||
                C.needExtraDeal("197141") ||
                C.needExtraDeal("203329") ||
                C.needExtraDeal("203503") ||
                C.needExtraDeal("203774") ||
                C.needExtraDeal("161692") ||
                C.needExtraDeal("204222") ||
                C.needExtraDeal("203602") ||
                C.needExtraDeal("204509") ||
                C.needExtraDeal("204558") ||
                C.needExtraDeal("204179") ||
                C.needExtraDeal("172040") ||
                C.needExtraDeal("203807") ||
                C.needExtraDeal("204881") ||
                C.needExtraDeal("205066") ||
                C.needExtraDeal("178783") ||
                C.needExtraDeal("205516") ||
                C.needExtraDeal("196748") ||
                C.needExtraDeal("162012") ||
                C.needExtraDeal("205505") ||
                C.needExtraDeal("202414") ||
                C.needExtraDeal("207071") ||
                C.needExtraDeal("207807") ||
                C.needExtraDeal("193592") ||
                C.needExtraDeal("208029") ||
                C.needExtraDeal("207514") ||
                C.needExtraDeal("122166") ||
                C.needExtraDeal("173825") ||
                C.needExtraDeal("209226") ||
                C.needExtraDeal("207634") ||
                C.needExtraDeal("206073") ||
                C.needExtraDeal("209252") ||
                C.needExtraDeal("209205") ||
                C.needExtraDeal("117273") ||
                C.needExtraDeal("208034") ||
                C.needExtraDeal("209764") ||
                C.needExtraDeal("207811") ||
                C.needExtraDeal("210051") ||
                C.needExtraDeal("210175") ||
                C.needExtraDeal("209243") ||
                C.needExtraDeal("209708") ||
                C.needExtraDeal("211141") ||
                C.needExtraDeal("210118") ||
                C.needExtraDeal("211756") ||
                C.needExtraDeal("211150") ||
                C.needExtraDeal("211518") ||
                C.needExtraDeal("211543") ||
                C.needExtraDeal("213043") ||
                C.needExtraDeal("212903") ||
                C.needExtraDeal("214007") ||
                C.needExtraDeal("214428") ||
                C.needExtraDeal("209022") ||
                C.needExtraDeal("215191") ||
                C.needExtraDeal("211612") ||
                C.needExtraDeal("215444") ||
                C.needExtraDeal("216078") ||
                C.needExtraDeal("216453") ||
                C.needExtraDeal("216401") ||
                C.needExtraDeal("216950") ||
                C.needExtraDeal("217037") ||
                C.needExtraDeal("217735") ||
                C.needExtraDeal("217670") ||
                C.needExtraDeal("215759") ||
                C.needExtraDeal("225980") ||
                C.needExtraDeal("220415") ||
                C.needExtraDeal("219641") ||
                C.needExtraDeal("221019") ||
                C.needExtraDeal("186285") ||
                C.needExtraDeal("162766") ||
                C.needExtraDeal("183079") ||
                C.needExtraDeal("173804") ||
                C.needExtraDeal("223444") ||
                C.needExtraDeal("223697") ||
                C.needExtraDeal("224651") ||
                C.needExtraDeal("223164") ||
                C.needExtraDeal("221860") ||
                C.needExtraDeal("225211") ||
                C.needExtraDeal("198679") ||
                C.needExtraDeal("224652") ||
                C.needExtraDeal("225948") ||
                C.needExtraDeal("226398") ||
                C.needExtraDeal("223489") ||
                C.needExtraDeal("224902") ||
                C.needExtraDeal("227660") ||
                C.needExtraDeal("226827") ||
                C.needExtraDeal("219777") ||
                C.needExtraDeal("227814") ||
                C.needExtraDeal("228963") ||
                C.needExtraDeal("218803") ||
                C.needExtraDeal("215662") ||
                C.needExtraDeal("189294") ||
                C.needExtraDeal("228981") ||
                C.needExtraDeal("229797") ||
                C.needExtraDeal("213861") ||
                C.needExtraDeal("232838") ||
                C.needExtraDeal("232245") ||
                C.needExtraDeal("227693") ||
                C.needExtraDeal("220772") ||
                C.needExtraDeal("232778") ||
                C.needExtraDeal("213138") ||
                C.needExtraDeal("235588") ||
                C.needExtraDeal("177640") ||
                C.needExtraDeal("229234") ||
                C.needExtraDeal("204688") ||
                C.needExtraDeal("235962") ||
                C.needExtraDeal("234242") ||
                C.needExtraDeal("236319") ||
                C.needExtraDeal("232784") ||
                C.needExtraDeal("235641") ||
                C.needExtraDeal("234526") ||
                C.needExtraDeal("236800") ||
                C.needExtraDeal("229936") ||
                C.needExtraDeal("238022") ||
                C.needExtraDeal("236753") ||
                C.needExtraDeal("237813") ||
                C.needExtraDeal("117757") ||
                C.needExtraDeal("219831") ||
                C.needExtraDeal("229106") ||
                C.needExtraDeal("239258") ||
                C.needExtraDeal("239828") ||
                C.needExtraDeal("110617") ||
                C.needExtraDeal("240196") ||
                C.needExtraDeal("200310") ||
                C.needExtraDeal("240510") ||
                C.needExtraDeal("239949") ||
                C.needExtraDeal("241344") ||
                C.needExtraDeal("242166") ||
                C.needExtraDeal("237318") ||
                C.needExtraDeal("217791") ||
                C.needExtraDeal("244737") ||
                C.needExtraDeal("245806") ||
                C.needExtraDeal("245165") ||
                C.needExtraDeal("245773") ||
                C.needExtraDeal("247578") ||
                C.needExtraDeal("211200") ||
                C.needExtraDeal("226770") ||
                C.needExtraDeal("250520");
    }

    /**
     * Shows the privacy agreement with the system bars visible. Callback code 1 (accept) shows an
     * initialising toast, initialises the SDKs and then continues through continueAfterInit. Code
     * 2 closes the activity. Any other code does nothing.
     */
    private void showPrivacyDialog() {
        showSystemUi();
        Dialog privacyDialog = new PrivacyAgreementDialog(
                this,
                R.style.Translucent_NoTitle,
                new CodedCallback() {
                    @Override
                    public void callBack(int i, Object obj) {
                        if (i == 1) {
                            ToastUtils.show("应用初始化中...");
                            // In this path the SDKs are initialised only after acceptance, and
                            // before the launch flow continues.
                            SdkInitializer.initSdks(true);
                            continueAfterInit(LaunchActivity.this);
                        } else if (i == 2) {
                            LaunchActivity.this.finish();
                        }
                    }
                }
        );
        // Runs after either button, so the bars are hidden again even when the activity is
        // finishing.
        privacyDialog.setOnDismissListener(this::onDialogDismissed);
        privacyDialog.show();
    }

    /**
     * Reads the launch URI when there is one and keeps its "param" query value. Everything else
     * from the URI is only logged. It then sets "hometitleimg" to true and calls the presenter.
     * Nothing in this method schedules navigation. Routing continues only when networkSuccess or
     * networkFailure is invoked with code 2035 or 652.
     */
    private void handleIntentData() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        Logger.d("launch", "scheme:" + scheme);
        if (data != null) {
            String host = data.getHost();
            String dataString = intent.getDataString();
            // getQueryParameter returns null when the URI lacks the parameter, so deepLinkParam
            // may stay null even with data present.
            deepLinkParam = data.getQueryParameter(EXTRA_PARAM);
            String hostPath = data.getPath();
            String dataQuery = data.getQuery();
            Logger.d("launch", host);
            Logger.d("launch", dataString);
            Logger.d("launch", deepLinkParam);
            Logger.d("launch", hostPath);
            Logger.d("launch", dataQuery);
        }
        PrefsUtils.saveBoolean(context, "hometitleimg", true);
        presenter.unsetWeChatLoginMethod();
    }

    @Override
    public void onRequestFailure(int code, Object obj, Exception ex) {
        NetworkCallbackHelper.handleFailure(this, code, obj, ex);
    }

    @Override
    protected boolean shouldReportOnStop() {
        return false;
    }

    /**
     * A failed guest-skey request (652) still schedules routing, which without a key leads to
     * login unless a stored key exists. A 2035 failure skips saving the WeChat login setting but
     * still checks the session. Any other code, 650 included, is ignored.
     */
    @Override
    public void networkFailure(int code, Object obj) {
        if (code == 652) {
            sendDelayedMessage(deepLinkParam);
        } else {
            if (code != 2035) {
                return;
            }
            checkSessionAndRoute();
        }
    }

    /**
     * For 652, is_guest and skey are saved only when data holds both. Routing is scheduled
     * regardless. Example: {"data":{"is_guest":"1","skey":"k1"}} stores is_guest "1", sets
     * guestSkey and p_skey to "k1", and 1.5 s later navigateNext opens the home screen (unless
     * p_mskey is non-null). For 2035, the login-method data is stored before the session check.
     */
    @Override
    public void networkSuccess(int code, Object obj) {
        if (code == 652) {
            if (!(obj == null || JsonUtil.getJsonValue(obj.toString(), "data") == null)) {
                if (!(JsonUtil.getJsonValue(obj.toString(), "data", "is_guest") == null || JsonUtil.getJsonValue(obj.toString(), "data", "skey") == null)) {
                    PrefsUtils.saveString(getApplicationContext(), "is_guest", JsonUtil.getJsonValue(obj.toString(), "data", "is_guest").toString());
                    this.guestSkey = JsonUtil.getJsonValue(obj.toString(), "data", "skey").toString();
                    PrefsUtils.saveString(getApplicationContext(), "p_skey", this.guestSkey);
                }
            }
            sendDelayedMessage(this.deepLinkParam);
        } else if (code == 2035) {
            saveWxLoginAuthority(obj);
            checkSessionAndRoute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started again while the task is already running: just close
        if ((getIntent().getFlags() & 4194304) != 0) {
            finish();
            return;
        }
        // Runs before setContentView, and again on every dismissal of the privacy dialog.
        hideSystemUi();
        setContentView(R.layout.activity_launch);
        // Must precede setupBackground, which sets the background on this view.
        this.rootLayout = (RelativeLayout) findViewById(R.id.img);
        setupBackground();
        // Must exist before checkFirstRun, because on a repeat launch handleIntentData calls it
        // synchronously.
        this.presenter = new WeChatLoginPresenter(this);
        checkFirstRun();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending routing message. An activity destroyed during the 1.5 s wait then does
        // not start another screen or call finish afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session begun in onResume under the same pageName.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
