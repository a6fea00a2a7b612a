/*
 * Shows an about-and-update screen inside its host activity. On creation it binds views, wires
 * click handling and posts an about-info request; the reply fills the QR image, the website link
 * and the version line. Tapping the check row posts an upgrade request, whose reply stores the
 * package link and may open an update dialog; confirming that dialog opens a download dialog.
 * Download progress arrives as broadcasts to a receiver registered in onCreateView and removed
 * either on completion or in onDestroy, after which the package is installed. The three requests
 * share this fragment as their network callback and are told apart by request code.
 */
package rs.dhb.manager.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AboutDHBResult;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.privacy.PrivacyInfoListActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.PrivacyAgreementUtils;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.UpdateDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import prefs.DeviceInfo;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

/**
 * Acts both as the network callback for its own posts and as the single click listener for every
 * bound row.
 */
public class MAboutFragment extends DHBFragment implements NetworkCallback, View.OnClickListener {
    @BindView(R.id.about_qr_code)
    SimpleDraweeView qrCodeV;
    @BindView(R.id.lay_level)
    TextView updateHitV;
    @BindView(R.id.lay_check)
    RelativeLayout layCheck;
    @BindView(R.id.lay_share)
    RelativeLayout layShare;
    @BindView(R.id.lay_show_official)
    RelativeLayout layShowOfficial;
    @BindView(R.id.lay_pb_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.id_phont_rl)
    RelativeLayout id_phont_rl;
    @BindView(R.id.id_phont_tv)
    TextView id_phont_tv;
    @BindView(R.id.layoutPrivacyPolicy)
    View layoutPrivacyPolicy;
    @BindView(R.id.layoutUserAgreement)
    View layoutUserAgreement;
    @BindView(R.id.rlThirdPartyInfoSharingList)
    View rlThirdPartyInfoSharingList;
    @BindView(R.id.rlPersonalInfoCollectionList)
    View rlPersonalInfoCollectionList;
    private String phone;
    /**
     * Default page for the official-site row, replaced by the mobile website URL from each about
     * reply that carries data.
     */
    private String websiteUrl = "https://www.shop-portal.example/m/";
    /**
     * Default download link read by updateCallback; the upgrade reply overwrites it with its
     * package URL before the update dialog can open.
     */
    private String apkUrl = "https://cdn.shop-portal.example/app/app.apk";

    /**
     * Same key is passed to the analytics page start in onResume and page end in onPause, so the
     * two calls pair up.
     */
    private static final String pageName = "MAccountInfoFragment";

    /**
     * Stays empty until a share-content reply arrives, and is then handed as-is to the share
     * activity.
     */
    private Map<String, String> shareParams = new HashMap<>();

    private AboutDHBResult.AboutDHBData aboutData;
    private UpdateDHBResult.UpdateDHBData updateData;

    /**
     * Run by UpdateDialog when the user accepts; it downloads from apkUrl as it stands at that
     * moment and switches the version line to an "updating" text.
     */
    private CodedCallback updateCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            DHBDownloadDialog dialog = new DHBDownloadDialog(getActivity(), apkUrl, R.style.Translucent_NoTitle);
            dialog.show();
            updateHitV.setText(getString(R.string.zhengzaigeng_ct6));
        }
    };

    public static MAboutFragment newInstance() {
        return new MAboutFragment();
    }

    /**
     * With data, sets the QR image (only for a non-empty URL), the website URL and the version
     * line; without data, it disables both the check and share rows and shows only the local
     * version tag.
     */
    private void refreshAboutInfo() {
        if (aboutData != null) {
            if (!StringUtils.isEmpty(aboutData.getQr_code_url())) {
                qrCodeV.setImageURI(Uri.parse(aboutData.getQr_code_url()));
            }
            websiteUrl = aboutData.getMobile_website_url();
            // An empty new_version, or one containing this fixed version string, counts as already
            // current: for "" the line reads "<local tag> + already latest" and checking stays
            // disabled.
            if (StringUtils.isEmpty(aboutData.getNew_version()) || aboutData.getNew_version().contains("3.18.70.00")) {
                updateHitV.setText(AppUtils.getAppVersionTag() + getString(R.string.yishi_ur0));
                layCheck.setEnabled(false);
            } else {
                // For new_version "3.19.0" the line becomes the "new version" text followed by
                // "3.19.0)".
                updateHitV.setText(getString(R.string.youxinban_s0u) + aboutData.getNew_version() + ")");
                layCheck.setEnabled(true);
            }
        } else {
            layCheck.setEnabled(false);
            layShare.setEnabled(false);
            updateHitV.setText(AppUtils.getAppVersionTag());
        }
    }

    /**
     * Wraps the session key, device, version, build number and app type as a JSON string under
     * "val", next to controller and action names, and posts it under code 608 after showing a
     * loading dialog.
     */
    private void requestAboutInfo() {
        LoadingDialog.showLoading(getContext(), getString(R.string.jiazaizhong_kh6));
        String httpUrl = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);
        valMap.put("device_type", C.getDeviceType());
        valMap.put("current_version", AppUtils.getAppVersionTag());
        valMap.put("version_code", AppUtils.getBuildNumber() + "");
        valMap.put("app_type", C.getAppType());

        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "aboutInfo");
        params.put("val", JsonUtil.mapToJsonString(valMap));

        ZenviDexNet.doPostWithHandleError(this, httpUrl, 608, params);
    }

    /**
     * Posts only the session key under code 609; the reply fills shareParams.
     */
    private void requestShareInfo() {
        LoadingDialog.showLoading(getActivity(), getString(R.string.jiazaizhong_kh6));
        String httpUrl = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "MyManager");
        params.put("a", "shareContent");
        params.put("val", JsonUtil.mapToJsonString(valMap));

        ZenviDexNet.doPostWithHandleError(this, httpUrl, 609, params);
    }

    /**
     * Sends the same fields as the about request minus the build number, under code 612.
     */
    private void requestUpgradeInfo() {
        LoadingDialog.showLoading(getContext(), getString(R.string.jiazaizhong_kh6));
        String httpUrl = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);
        valMap.put("device_type", C.getDeviceType());
        valMap.put("current_version", AppUtils.getAppVersionTag());
        valMap.put("app_type", C.getAppType());

        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "getUpgradeInfo");
        params.put("val", JsonUtil.mapToJsonString(valMap));

        ZenviDexNet.doPostWithHandleError(this, httpUrl, 612, params);
    }

    /**
     * Needs updateData set, which networkSuccess guarantees before calling. With build number 120
     * and version_code "125", 120 < 125 so the dialog opens; at 125 or above only the "already
     * latest" toast shows.
     */
    private void showUpdateDialog() {
        if (AppUtils.getBuildNumber() >= NumberUtils.toInt(updateData.getVersion_code())) {
            ToastUtils.showMessage("当前版本已是最新版本");
        } else {
            // These four keys are what UpdateDialog receives; the force flag travels as the
            // server's raw string.
            Map<String, String> map = new HashMap();
            map.put("version", updateData.getVersion());
            map.put("size", updateData.getPackage_size());
            map.put("content", updateData.getUpdate_content());
            map.put("force", updateData.getIs_force_update());
            UpdateDialog dialog = new UpdateDialog(getActivity(), R.style.Translucent_NoTitle, updateCallback, map);
            dialog.setWindowStyle(R.style.dialog_up_anim);
            dialog.show();
        }
    }

    private void initView() {
        // The check row starts disabled so no upgrade check can begin before an about reply
        // decides whether an update exists.
        layCheck.setEnabled(false);
        layCheck.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layShowOfficial.setOnClickListener(this);
        id_phont_rl.setOnClickListener(this);
        layoutPrivacyPolicy.setOnClickListener(this);
        layoutUserAgreement.setOnClickListener(this);
        rlThirdPartyInfoSharingList.setOnClickListener(this);
        rlPersonalInfoCollectionList.setOnClickListener(this);
    }

    @Override
    public void onNetworkError(int requestCode, Object data, Exception error) {
        NetworkCallbackHelper.onNetworkError(this, requestCode, data, error);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Dispatches on the request code each post was sent with: 608 about, 609 share, 612 upgrade.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        String jsonStr;
        AboutDHBResult aboutResult;
        UpdateDHBResult updateResult;
        switch (requestCode) {
            case 609:
                try {
                    // JSONObject.getString throws on a missing key, so a reply lacking later
                    // fields keeps only the entries put before it.
                    JSONObject dataJson = new JSONObject(result.toString()).getJSONObject("data");
                    shareParams.put("share_title", dataJson.getString("share_title"));
                    shareParams.put("share_content", dataJson.getString("share_content"));
                    shareParams.put("share_url", dataJson.getString("share_url"));
                    shareParams.put("share_img", dataJson.getString("share_picture"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 608:
                jsonStr = result.toString();
                // A null result or null data leaves earlier state and the views untouched.
                aboutResult = (AboutDHBResult) JsonUtil.parseObject(jsonStr, AboutDHBResult.class);
                if (aboutResult != null && aboutResult.getData() != null) {
                    aboutData = aboutResult.getData();
                    refreshAboutInfo();
                }
                break;
            case 612:
                jsonStr = result.toString();
                updateResult = JsonUtil.fromJson(jsonStr, UpdateDHBResult.class);
                if (updateResult != null && updateResult.getData() != null) {
                    updateData = updateResult.getData();
                    // Set before showUpdateDialog so the download callback uses this reply's link.
                    apkUrl = updateData.getPackage_url();
                    showUpdateDialog();
                }
                break;

        }

    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 291 installs from the same cache path the download receiver
        // uses.
        if (requestCode == 291) {
            FileHelper.installApk(DHBDownloadDialog.apkCacheDir + DHBDownloadDialog.apkFileName, getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check:
                requestUpgradeInfo();
                break;
            case R.id.lay_share:
                Intent intent = new Intent("com.dhb.share");
                // HashMap is Serializable, so the cast lets the whole map travel as one extra.
                intent.putExtra("share_map", (Serializable) shareParams);
                startActivity(intent);
                break;
            case R.id.lay_show_official:
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
                startActivity(webIntent);
                break;
            case R.id.id_phont_rl:
                // The dialog shows the phone field as its text, but the positive button dials the
                // number held in the string_shdh resource.
                DialogFactory.showDialogWithButtons(getContext(), new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object userData) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object userData) {
                        dialog.dismiss();
                        DeviceInfo.callPhone(MAboutFragment.this.getContext(), MAboutFragment.this.getResources().getString(R.string.string_shdh));
                    }
                }, phone, getString(R.string.string_bddh), getString(R.string.string_bdhh_qx)).show();
                break;
            case R.id.layoutPrivacyPolicy:
                // Each policy row differs only in the type key handed to PrivacyAgreementUtils.
                PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(getActivity(), "privacy");
                break;
            case R.id.layoutUserAgreement:
                PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(getActivity(), "agreement");
                break;
            case R.id.rlThirdPartyInfoSharingList:
                PrivacyAgreementUtils.INSTANCE.openPrivacyAgreement(requireActivity(), "info_share_list");
                break;
            case R.id.rlPersonalInfoCollectionList:
                startActivity(new Intent(requireActivity(), PrivacyInfoListActivity.class));
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fgm_m_about_dhb, null);
        ButterKnife.bind(this, view);
        initView();
        // Called after binding, so the views refreshAboutInfo writes to already exist when the
        // reply lands.
        requestAboutInfo();
        view.findViewById(R.id.id_about_code_ll).setVisibility(View.GONE);
        view.findViewById(R.id.id_bottom_logo_iv).setVisibility(View.GONE);
        layShare.setVisibility(View.GONE);
        ((MMeActivity) getActivity()).titleV.setText(getResources().getString(R.string.me_update_title));
        id_phont_rl.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter("dhb.broadcast.action");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app.
        getActivity().registerReceiver(downloadReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver unregisters itself once a download has finished
        }
    }

    // type -1: download failed, 0: total size, 1: downloaded size
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a type is treated as a failure (-1), and a missing size reads as
            // 0.
            int type = intent.getIntExtra("type", -1);
            int size = intent.getIntExtra("size", 0);
            switch (type) {
                case -1:
                    ToastUtils.showToast(getActivity(),
                            getString(R.string.xiazaishibai_tz9));
                    break;
                case 0:
                    // A type 0 broadcast must come before progress updates, since the percentage
                    // divides by this max.
                    progressBar.setMax(size);
                    break;
                case 1:
                    progressBar.setProgress(size);
                    // With max 2000 and size 500: 500 / 2000 = 0.25, times 100 gives 25, shown as
                    // "25%".
                    int progress = (int) (((float) progressBar.getProgress() / (float) progressBar
                            .getMax()) * 100);
                    updateHitV.setText(progress + "%");
                    // Reaching max counts as success: the receiver unregisters itself, which is
                    // why onDestroy tolerates the later unregister failing, and then the cached
                    // package is installed.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        ToastUtils.showToast(getActivity(),
                                getString(R.string.xiazaichenggong_frq));
                        getActivity().unregisterReceiver(this);
                        FileHelper.installApk(DHBDownloadDialog.apkCacheDir + DHBDownloadDialog.apkFileName, getActivity());
                    }

                default:
                    break;
            }

        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page timing opened in onResume under the same key.
        MobclickAgent.onPageEnd(pageName);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
