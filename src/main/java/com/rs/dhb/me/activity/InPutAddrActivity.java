/*
 * Lets a user pick a region from downloaded city data and type a street detail, then passes both
 * on as one map. onCreate sends one of two city-data requests, chosen by whether a manager key
 * came in the intent. networkSuccess caches the response in preferences under a version string,
 * and the region picker dialog opens with that cached or fresh data. The picker callback and the
 * text field both write into addressMap. The confirm button checks the map, then either hands it
 * to the address-adding screen or returns it to the caller as the activity result.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.AddressPickerDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 手动输入地址页面
 */

public class InPutAddrActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    /**
     * Page tag reported to the analytics agent in onResume and onPause.
     */
    public static String PAGE_NAME = "InPutAddrActivity";
    //数据
    private Map<String, String> addressMap = new HashMap<>();
    private CodedCallback addressCallback = new CodedCallback() {
        @Override
        public void callBack(int coed, Object data) {
            if (coed == 0) {
                // Expects the area and the city id joined by an underscore, so "Foo_12" gives area
                // "Foo" and id "12". Any code other than 0 is ignored, and the map keeps its
                // earlier choice.
                String area = data.toString().split("_")[0];
                String cityId = data.toString().split("_")[1];
                mTvChosen.setText(area);
                addressMap.put("area_name", area);
                addressMap.put("city_id", cityId);
            }
        }
    };
    /**
     * Null until a city-data response is parsed, and while null a tap on the region text does
     * nothing. It later holds either the raw response object or the cached JSON string from
     * preferences.
     */
    private Object cityData;
    //控件
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.rl_nav)
    RelativeLayout navLayout;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_chosen)
    TextView mTvChosen;
    @BindView(R.id.tv_detail_address)
    EditText mTvDetailAddress;
    private String cityVersion;
    private String skey;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputaddr_layout);
        ButterKnife.bind(this);
        mIbBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvChosen.setOnClickListener(this);
        // Version of the city data cached by an earlier visit, or null if none is stored. It is
        // sent with the request and compared in networkSuccess.
        cityVersion = PrefsUtils.getString(this, "city_version");
        skey = getIntent().getStringExtra("manager_skey");
        url = getIntent().getStringExtra("manager_url");
        // A manager key switches the page to manager mode: a different background colour, the
        // manager URL from the intent, and a returned result on confirm instead of a new screen.
        if (!StringUtils.isEmpty(skey)) {
            navLayout.setBackgroundResource(R.color.bg_m_home_bg3);
            rootLayout.setBackgroundResource(R.color.bg_m_home_bg3);
            requestCityDataByManager();
        } else {
            requestCityData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finishPage();
                break;
            case R.id.tv_chosen:
                if (cityData != null) {
                    AddressPickerDialog dialog = new AddressPickerDialog(this, R.style.Translucent_NoTitle, addressCallback, cityData, 0);
                    dialog.applyWindowAnimation(R.style.dialog_up_anim);
                    dialog.show();
                }
                break;
            case R.id.tv_confirm://确认按钮
                // Must run before the checks below so the typed text is in the map. Only non-empty
                // text is stored; clearing the field removes any earlier detail.
                saveDetailAddress();
                // The area is checked before the detail, so a user who left both empty sees only
                // the area prompt first.
                if (StringUtils.isEmpty(addressMap.get("area_name"))) {
                    ToastUtils.showToast(this, getString(R.string.qingxuanze_bfu));
                } else if (StringUtils.isEmpty(addressMap.get("address_detail"))) {
                    ToastUtils.showToast(this, getString(R.string.qingtianxie_rnw));
                } else {
                    // Without a manager key, the map starts the address-adding screen and this
                    // page stays on the stack. With one, the map goes back to the caller as
                    // RESULT_OK data under "addr", and the page closes.
                    if (StringUtils.isEmpty(skey)) {
                        Intent intent = new Intent(this, ReceiveAddrAddActivityNew.class);
                        intent.putExtra("addr", (Serializable) addressMap);
                        startActivity(intent);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("addr", (Serializable) addressMap);
                        this.setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    private void finishPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * 记录详细地址信息
     */
    private void saveDetailAddress() {
        String addr = mTvDetailAddress.getText().toString();
        if (!StringUtils.isEmpty(addr)) {
            addressMap.put("address_detail", addr);
        } else {
            addressMap.remove("address_detail");
        }
    }

    private void requestCityData() {
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        // Buyer request: posts controller DingHuo and action addressCityInfo to the base URL, with
        // the app-wide key and any cached version packed as JSON in the val parameter.
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        if (!StringUtils.isEmpty(cityVersion)) {
            val.put("city_version", cityVersion);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "addressCityInfo");
        params.put("val", JsonUtil.toJson(val));
        ZenviDexNet.doPostWithHandleError(this, url, 0X024d, params);
    }

    /**
     * Same request shape as requestCityData, but sent to the manager URL from the intent with the
     * manager's key. Both use the same request code, so networkSuccess handles either response the
     * same way.
     */
    private void requestCityDataByManager() {
        LoadingDialog.showLoading(this, "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", skey);
        if (!StringUtils.isEmpty(cityVersion)) {
            val.put("city_version", cityVersion);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "ClientManager");
        params.put("a", "getCityInfo");
        params.put("val", JsonUtil.toJson(val));
        ZenviDexNet.doPostWithHandleError(this, url, 0X024d, params);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int requesCode, Object orgRequerData, Exception error) {
        NetworkCallbackHelper.handleError(this, requesCode, orgRequerData, error);
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {

        // Example: a stored version "v1" matches a response version "V1" when case is ignored, so
        // the cached string is used and preferences stay as they are. A response of "v2" replaces
        // both stored entries and the new data is used.
        if (requestCode == 0X024d) {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String version = jsonObject.getJSONObject("data").getString("city_version");
                // No stored version means a first load, so the response is both cached and used
                // directly.
                if (cityVersion == null) {
                    PrefsUtils.putString(this, "city_version", version);
                    PrefsUtils.putString(this, "city_result", data.toString());
                    cityData = data;
                } else {
                    if (cityVersion.equalsIgnoreCase(version)) {
                        cityData = PrefsUtils.getString(this, "city_result");
                    } else {
                        cityData = data;
                        PrefsUtils.putString(this, "city_version", version);
                        PrefsUtils.putString(this, "city_result", data.toString());
                    }
                }
            } catch (JSONException e) {
                // If the response is not JSON or lacks data.city_version, cityData stays as it
                // was, and the picker cannot open until a later load succeeds.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void networkFailure(int requestCode, Object data) {

    }
}
