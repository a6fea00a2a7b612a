/*
 * Shows a splash screen with a countdown and a skip button, then routes the user according to
 * which session key is stored in preferences. One main-thread Handler drives all timing and
 * navigation. onCreate posts the first tick, and each tick reschedules itself one second later
 * until the countdown falls to 1. navigateAfterSplash then picks a destination and posts a
 * navigation message. The skip button cuts the countdown short, and onDestroy drops any queued
 * messages.
 */
package com.rs.dhb.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import prefs.DeviceInfo;
import prefs.PrefsUtils;

import rs.dhb.manager.home.activity.MHomeActivity;

//加载启动页,广告
public class AdActivity extends DHBActivity implements NetworkCallback{
    private static final String TAG = "SplashActivity";
    private ImageView splashImage;
    private TextView skipButton;
    /**
     * The first tick fires at once, so the value goes 5, 4, 3, 2, 1 with one second between steps,
     * and navigation happens about four seconds after onCreate. A value of 1 or less also marks
     * that navigation has already started.
     */
    private int countdown = 6;
    private final int tickWhat = 0;
    private final int loginWhat = 2;
    private final int homeWhat = 3;
    private final int mHomeWhat = 4;
    /**
     * Raw "param" extra from the launching intent, forwarded to the login screen only when no
     * session key is stored.
     */
    private String launchParam;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every message here runs on the UI thread. It refers back to the activity, which is why
     * onDestroy empties its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case tickWhat:
                    countdown--;
                    // Only reschedules while the new value is above 1; the tick that brings it to
                    // 1 navigates instead, so the timer navigates once.
                    if (countdown > 1) {
                        handler.sendEmptyMessageDelayed(tickWhat, 1000);
                    } else {
                        navigateAfterSplash();
                    }
                    break;
                case loginWhat:
                    String ctx = null;
                    // obj is null when the intent had no "param" extra, and the login intent then
                    // carries a null "msg.launch.appCtx".
                    if (msg.obj != null) {
                        ctx = (String)msg.obj;
                    }

                    Intent loginIntent = new Intent(AdActivity.this, LoginActivity.class);
                    loginIntent.putExtra("msg.launch.appCtx", ctx);
                    startActivity(loginIntent);
                    finish();
                    break;
                case homeWhat:
                    Intent homeIntent = new Intent(AdActivity.this, HomeActivity.class);
                    startActivity(homeIntent);
                    finish();
                    break;
                case mHomeWhat:
                    Intent mhomeIntent = new Intent(AdActivity.this, MHomeActivity.class);
                    startActivity(mhomeIntent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Checks "p_skey" first, then "p_mskey", and falls back to the login screen when neither is
     * stored. With a key, it posts a login record (request code 650) with the key and device
     * details, then navigates at once. It does not wait for a reply, since both network callbacks
     * are empty.
     */
    private void navigateAfterSplash() {
        String skey = PrefsUtils.get(getApplicationContext(), "p_skey");
        if (skey != null) {
            String url = C.BaseUrl;
            Map<String, String> map = new HashMap<String, String>();
            map.put("skey", skey);
            map.put("equipment_systerm", "android");
            map.put("equipment_mode", DeviceInfo.getMode());
            map.put("equipment_version", DeviceInfo.getVersion());
            map.put("equipment_uuid", DeviceInfo.getUuid(getApplicationContext()));
            map.put("app_version", AppUtils.getAppVersionTag());
            Map<String, String> v = new HashMap<String, String>();
            v.put("c", "DingHuo");
            v.put("a", "saveLogLogin");
            v.put("val", JsonUtil.mapToJsonString(map));
            ZenviDexNet.doPost(this, url, 650,v);
            handler.sendEmptyMessage(homeWhat);
        } else if (PrefsUtils.get(getApplicationContext(), "p_mskey") != null) {
            String url = C.BaseUrl;
            Map<String, String> map = new HashMap<String, String>();
            map.put("skey", PrefsUtils.get(getApplicationContext(), "p_mskey"));
            map.put("equipment_systerm", "android");
            map.put("equipment_mode", DeviceInfo.getMode());
            map.put("equipment_version", DeviceInfo.getVersion());
            map.put("equipment_uuid", DeviceInfo.getUuid(getApplicationContext()));
            map.put("app_version", AppUtils.getAppVersionTag());
            Map<String, String> v = new HashMap<String, String>();
            v.put("c", "DingHuo");
            v.put("a", "saveLogLogin");
            v.put("val", JsonUtil.mapToJsonString(map));
            ZenviDexNet.doPost(this, url, 650,v);
            handler.sendEmptyMessage(mHomeWhat);
        } else {
            Message message = new Message();
            message.what = loginWhat;
            message.obj = launchParam;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchParam = getIntent().getStringExtra("param");
        setContentView(R.layout.activity_ad_layout);
        splashImage = (ImageView)findViewById(R.id.iv_splash);
        skipButton = (TextView)findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once the countdown has reached 1, so a tap racing the final tick
                // cannot navigate twice.
                if (countdown <= 1) {
                    return;
                }
                countdown = 1;
                // Removing the queued tick first keeps the timer from also reaching 1 and
                // navigating a second time.
                handler.removeMessages(tickWhat);
                navigateAfterSplash();
            }
        });
        skipButton.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(tickWhat);
    }

    /**
     * Without emptying the queue, a pending tick or navigation message could start another screen
     * after this one is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and navigation message.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {

    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }
}
