/*
 * Shows the about screen: on create it binds the views, wires click handling and posts an
 * about-info request whose reply fills the QR code, the website link and the version row. Tapping
 * the version row posts an upgrade request; its reply stores the package URL and, when the remote
 * version code is newer than the build number, opens an update dialog whose callback starts the
 * download dialog. Download progress arrives as broadcasts that drive the progress bar and, on
 * completion, install the APK. Network replies come back through networkSuccess and are told apart
 * by the request code each request passed. Rapid taps on the QR code clear the skin cache.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.bean.AboutDHBResult;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.privacy.PrivacyInfoListActivity;
import com.rs.dhb.share.view.ShareDHBDialog;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainConfig;
import com.rs.dhb.tools.okhttp.domain.ENV;
import com.rs.dhb.utils.PrivacyAgreementUtils;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.UpdateDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;
import prefs.ToastUtils;
import util.StringUtils;

/**
 * 关于页面
 */

public class AboutDhbActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Page name reported to the analytics page start and end calls in onResume and onPause.
     */
    private static final String pageName3 = "AboutDhbActivity";

    @BindView(R.id.lay_check)
    RelativeLayout layCheck;
    @BindView(R.id.lay_share)
    RelativeLayout layShare;
    @BindView(R.id.shareLineView)
    View shareLineView;
    @BindView(R.id.lay_show_official)
    RelativeLayout layShowOfficial;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.lay_pb_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.lay_level)
    TextView updateHitV;
    @BindView(R.id.company_info_title)
    TextView titleV;
    @BindView(R.id.about_qr_code)
    SimpleDraweeView qrCodeV;
    @BindView(R.id.userPocolRl)
    View userPocolRl;
    @BindView(R.id.privateRl)
    View privateRl;
    @BindView(R.id.rlThirdPartyInfoSharingList)
    View rlThirdPartyInfoSharingList;
    @BindView(R.id.rlPersonalInfoCollectionList)
    View rlPersonalInfoCollectionList;
    @BindView(R.id.helpRl)
    View helpRl;

    /**
     * Set from the reply to request 608 and null until that reply arrives.
     */
    private AboutDHBResult.AboutDHBData aboutData;
    /**
     * Set from the reply to request 612 and read by showUpdateDialog, which is only called after
     * it is assigned.
     */
    private UpdateDHBResult.UpdateDHBData updateData;
    /**
     * Default link for the official-site row; the about-info reply replaces it with whatever value
     * it carries, even an empty one.
     */
    private String mobileWebsiteUrl = "https://www.dhb168.com/m/";
    /**
     * Default download address; the upgrade reply overwrites it with the package URL before the
     * update dialog can start a download.
     */
    private String apkUrl = DomainConfig.getServerUrl("dhbfront-mobile", ENV.online) + "/app/dhb168.apk";
    /**
     * Filled by the share-content reply and handed to the share dialog; it stays empty until that
     * reply arrives.
     */
    private Map<String, String> shareParams = new HashMap<>();
    /**
     * Remaining quick QR taps before the cache is cleared; together with lastClickTime it drives
     * the tap counter in onClick.
     */
    private int clickCount = 5;
    private long lastClickTime;

    /**
     * Given to the update dialog; when called, it ignores code and data, opens the download dialog
     * for the current apkUrl and switches the version row to the in-progress text.
     */
    private CodedCallback updateCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            new DHBDownloadDialog(AboutDhbActivity.this, apkUrl, R.style.Translucent_NoTitle).show();
            updateHitV.setText(getString(R.string.zhengzaigeng_ct6));
        }
    };

    /**
     * Receives the progress broadcasts registered in onCreate; the integer extra type selects the
     * stage, and size carries either the total or the current position.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a type extra defaults to -1 and is therefore reported as a
            // failed download.
            int type = intent.getIntExtra("type", -1);
            int size = intent.getIntExtra("size", 0);
            if (type == -1) {
                ToastUtils.show(getApplicationContext(), getString(R.string.xiazaishibai_tz9));
            } else if (type == 0) {
                // Type 0 sets the total as the bar maximum; the percentage computed for type 1
                // divides by it.
                progressBar.setMax(size);
            } else if (type == 1) {
                progressBar.setProgress(size);
                // Float division keeps the fraction: progress 500 of max 2000 gives 0.25, times
                // 100 and cast gives 25, shown as "25%".
                int process = (int) (((float) progressBar.getProgress() / progressBar.getMax()) * 100);
                updateHitV.setText(process + "%");
                // On reaching the maximum, the receiver unregisters itself, which is why onDestroy
                // tolerates a second unregister. The APK at the download dialog's cache directory
                // plus file name is then handed to the installer.
                if (progressBar.getProgress() == progressBar.getMax()) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.xiazaichenggong_frq));
                    unregisterReceiver(downloadReceiver);
                    FileHelper.installApk(DHBDownloadDialog.apkCacheDir + DHBDownloadDialog.apkFileName,
                            AboutDhbActivity.this);
                }
            }
        }
    };

    /**
     * Resets the tap counter so that a full new run of quick taps is needed before the next clear,
     * then clears the skin theme cache and confirms with a toast.
     */
    private void clearCache() {
        Logger.d("clear cache");
        clickCount = 5;
        SkinManager.clearThemeCache();
        ToastUtils.showText("皮肤已清除");
    }

    private void updateAboutInfo() {
        if (aboutData != null) {
            if (!StringUtils.isEmpty(aboutData.getQr_code_url())) {
                qrCodeV.setImageURI(Uri.parse(aboutData.getQr_code_url()));
            }
            mobileWebsiteUrl = aboutData.getMobile_website_url();
            if (StringUtils.isEmpty(aboutData.getNew_version())
                    || aboutData.getNew_version().contains("3.18.70.00")) {
                updateHitV.setText(AppUtils.getAppVersionTag() + getString(R.string.yishi_ur0));
                layCheck.setEnabled(false);
            } else {
                layCheck.setEnabled(true);
                updateHitV.setText(getString(R.string.youxinban_s0u)
                        + aboutData.getNew_version() + ")");
            }
        } else {
            layCheck.setEnabled(false);
            layShare.setEnabled(false);
            updateHitV.setText(AppUtils.getAppVersionTag());
        }
    }

    /**
     * Shows the loading dialog and posts the about-info request. The parameters travel as a JSON
     * string under val, next to the c and a routing keys, and the reply returns to networkSuccess
     * under code 608.
     */
    private void requestAboutInfo() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("device_type", C.getDeviceType());
        val.put("current_version", AppUtils.getAppVersionTag());
        val.put("app_type", C.getAppType());
        val.put("version_code", AppUtils.getBuildNumber() + "");
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "aboutInfo");
        params.put("val", JsonUtil.mapToJsonString(val));

        ZenviDexNet.doPostWithHandleError(this, url, 608, params);
    }

    /**
     * Same request shape, carrying only the skey; the reply arrives under code 609 and fills
     * shareParams.
     */
    private void requestShareContent() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "shareContent");
        params.put("val", JsonUtil.mapToJsonString(val));

        ZenviDexNet.doPostWithHandleError(this, url, 609, params);
    }

    /**
     * Like the about-info request but without version_code; the reply arrives under code 612.
     */
    private void requestUpgradeInfo() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("device_type", C.getDeviceType());
        val.put("current_version", AppUtils.getAppVersionTag());
        val.put("app_type", C.getAppType());
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getUpgradeInfo");
        params.put("val", JsonUtil.mapToJsonString(val));

        ZenviDexNet.doPostWithHandleError(this, url, 612, params);
    }

    /**
     * Compares the local build number with the reply's version_code, and an equal or higher build
     * stops with an up-to-date toast. With build 120 and remote 121 the dialog opens; with remote
     * 120 it does not. The dialog receives the version, size, content and force-update flag as
     * strings.
     */
    private void showUpdateDialog() {
        if (AppUtils.getBuildNumber() >= NumberUtils.toInt(updateData.getVersion_code())) {
            ToastUtils.showText("当前版本已是最新版本");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("version", updateData.getVersion());
        params.put("size", updateData.getPackage_size());
        params.put("content", updateData.getUpdate_content());
        params.put("force", updateData.getIs_force_update());
        UpdateDialog dialog = new UpdateDialog(this, R.style.Translucent_NoTitle,
                updateCallback, params);
        dialog.setWindowStyle(R.style.dialog_up_anim);
        dialog.show();
    }

    /**
     * The update row starts disabled until the about-info reply decides whether a newer version
     * exists; every row is routed to onClick.
     */
    private void initView() {
        layCheck.setEnabled(false);
        layCheck.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layShowOfficial.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        qrCodeV.setOnClickListener(this);
        userPocolRl.setOnClickListener(this);
        privateRl.setOnClickListener(this);
        helpRl.setOnClickListener(this);
        rlThirdPartyInfoSharingList.setOnClickListener(this);
        rlPersonalInfoCollectionList.setOnClickListener(this);
    }

    /**
     * Errors from the network layer go to the shared helper with this activity as context.
     */
    @Override
    public void handleError(int code, Object obj, Exception e) {
        NetworkCallbackHelper.handleError(this, code, obj, e);
    }

    @Override
    public void networkFailure(int code, Object obj) {
    }

    /**
     * Dispatches on the request code given when posting. Each reply is parsed from the string form
     * of obj, and a null result or missing data leaves the previous state unchanged.
     */
    @Override
    public void networkSuccess(int code, Object obj) {
        if (code == 608) {
            AboutDHBResult result = (AboutDHBResult) JsonUtil.parseObject(obj.toString(), AboutDHBResult.class);
            if (result != null && result.getData() != null) {
                aboutData = result.getData();
                updateAboutInfo();
            }
        } else if (code == 612) {
            UpdateDHBResult result = JsonUtil.fromJson(obj.toString(),
                    UpdateDHBResult.class);
            if (result != null && result.getData() != null) {
                updateData = result.getData();
                // apkUrl must be replaced before showUpdateDialog, because the dialog's callback
                // starts the download from it.
                apkUrl = updateData.getPackage_url();
                showUpdateDialog();
            }
        } else if (code == 609) {
            // The share reply is read key by key. A missing key throws and skips the remaining
            // puts, leaving earlier keys set. The share_picture value is stored under share_img.
            try {
                JSONObject json = new JSONObject(obj.toString());
                JSONObject data = json.getJSONObject("data");
                shareParams.put("share_title", data.getString("share_title"));
                shareParams.put("share_content", data.getString("share_content"));
                shareParams.put("share_url", data.getString("share_url"));
                shareParams.put("share_img", data.getString("share_picture"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result comes back for request code 291, the cached APK path is passed to the
        // installer.
        if (requestCode == 291) {
            FileHelper.installApk(DHBDownloadDialog.apkCacheDir + DHBDownloadDialog.apkFileName,
                    AboutDhbActivity.this);
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission rejections reported by the network layer go to the shared helper.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The dialog gets the current shareParams, which are still empty if the share reply
            // has not arrived.
            case R.id.lay_share:
                ShareDHBDialog dialog = new ShareDHBDialog(this, R.style.Translucent_NoTitle,
                        this, shareParams);
                dialog.setAnimation(R.anim.abc_slide_in_bottom);
                dialog.show();
                break;
            case R.id.lay_show_official:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mobileWebsiteUrl));
                startActivity(intent);
                break;
            case R.id.about_qr_code:
                // 连续快速点击二维码达到次数后清除皮肤缓存
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 300) {
                    if (clickCount > 0) {
                        Logger.d("clear cache --");
                        clickCount--;
                    } else if (clickCount == 0) {
                        clearCache();
                    }
                    // Every quick tap moves the reference time, so the 300 ms window applies
                    // between consecutive taps, not from the first tap.
                    lastClickTime = now;
                    break;
                }
                Logger.d("clear cache reset");
                lastClickTime = now;
                clickCount = 5;
                break;
            case R.id.lay_check:
                // Only posts the upgrade request; whether the dialog opens is decided when the
                // reply arrives.
                requestUpgradeInfo();
                break;
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            //用户协议
            case R.id.userPocolRl:
                PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(this, "agreement");
                break;
            //隐私政策
            case R.id.privateRl:
                PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(this, "privacy");
                break;
            case R.id.helpRl:
                //帮助中心
                intent = new Intent(this, RegistH5Activity.class);
                intent.putExtra("action", "help");
                startActivity(intent);
                break;
            case R.id.rlPersonalInfoCollectionList:
                startActivity(new Intent(this, PrivacyInfoListActivity.class));
                break;
            case R.id.rlThirdPartyInfoSharingList:
                //直接打开第三方信息列表
                PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(this, "info_share_list");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dhb);
        // Binding must come before initView, because the bound fields are null until then.
        ButterKnife.bind(this);
        initView();
        requestAboutInfo();

        // Hides the QR block, the bottom logo, and the share row with its divider.
        findViewById(R.id.id_about_code_ll).setVisibility(View.GONE);
        findViewById(R.id.id_bottom_logo_iv).setVisibility(View.GONE);
        layShare.setVisibility(View.GONE);
        shareLineView.setVisibility(View.GONE);
        // RECEIVER_NOT_EXPORTED limits the progress receiver to broadcasts from within the app. It
        // stays registered until a download finishes or the activity is destroyed.
        IntentFilter downloadFilter = new IntentFilter("dhb.broadcast.action");
        this.registerReceiver(downloadReceiver, downloadFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered after a finished download
        }
        // Stops DownloadService along with the screen.
        stopService(new Intent(AboutDhbActivity.this, DownloadService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics end and start calls are paired around pause and resume under the same page
        // name.
        MobclickAgent.onPageEnd(pageName3);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName3);
        MobclickAgent.onResume(this);
    }
}
