/*
 * Add-or-edit form for a delivery address. onCreate chooses the mode from the "type" extra,
 * pre-fills the form from "addressmodel" or "addr", and then requests city data. Every request
 * posts c=DingHuo with a JSON-encoded val and shows the loading dialog. Every reply returns to
 * networkSuccess and is routed by request code: city data, smart address parsing, or submit. The
 * shared address field collects the city id (from the picker, the pre-fill or the parser) and
 * supplies address_id and city_id to submit.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.AddressPickerDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.order.model.AddressAipModel;
import rs.dhb.manager.order.presenter.AddressAipHelper;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 收货地址新增/编辑（订货端）
 * 编辑时由列表传入 "addressmodel" 与 "type"=Edit；手动输入地址页传入 "addr"（area_name/city_id/address_detail）。
 * 提交成功后发送 "addressAddrList" 广播，列表页据此刷新。
 */
public class ReceiveAddrAddActivityNew extends DHBActivity implements View.OnClickListener, NetworkCallback {

    private static final String TAG = "ReceiveAddrAddActivityNew";

    /**
     * Request codes are the only way networkSuccess tells replies apart, so they must differ from
     * each other and from ZenviDexNet.ADDRESS_AIP.
     */
    private static final int CODE_CITY = 0X024d;
    private static final int CODE_SUBMIT = 508;

    ImageButton ibtnBack;
    TextView tvAddress;
    EditText edtContact;
    EditText edtPhone;
    LinearLayout layDefault;
    ImageView ivDefault;
    TextView tvConfirm;
    EditText edtClient;
    TextView tvDeailAddress;
    TextView tvTitle;
    RelativeLayout layDetailAddress;
    TextView lineAddrDetail;
    TextView areTipsV;
    EditText idAddressChangeEt;
    TextView idAddressChangeTv;

    public enum AddrAddMode {
        Add, Edit
    }

    /**
     * Stays Add unless the "type" extra actually holds an AddrAddMode.
     */
    private AddrAddMode addrMode = AddrAddMode.Add;
    /**
     * In edit mode this is replaced by the passed model, which is how submit gets the existing
     * address_id.
     */
    private AddressModel address = new AddressModel();
    /**
     * Null until the city reply is parsed, and clicks on the area field are ignored until then. It
     * holds either the raw reply or the cached JSON string.
     */
    private Object cityData;
    /**
     * The version saved with the last full city download. It is sent with the request and compared
     * with the reply's version.
     */
    private String cityVersion;
    private AddressAipHelper aipHelper;

    private CodedCallback cityCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            // Only code 0 is a selection. Example: "Area_42" splits into area text "Area" and city
            // id "42"; any parts after a second underscore are ignored.
            if (code == 0) {
                // 选择结果形如 "地区名_城市id"
                String area = data.toString().split("_")[0];
                String cityId = data.toString().split("_")[1];
                address.setCityId(cityId);
                tvAddress.setText(area);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_addr_add_new);
        ButterKnife.bind(this);
        aipHelper = new AddressAipHelper();
        ibtnBack.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        layDefault.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        idAddressChangeTv.setOnClickListener(this);

        // Missing extras come back as null, which fails instanceof and keeps Add mode.
        Object mode = getIntent().getSerializableExtra("type");
        if (mode instanceof AddrAddMode) {
            addrMode = (AddrAddMode) mode;
        }
        if (addrMode == AddrAddMode.Edit) {
            tvTitle.setText(R.string.bianjishou_akx);
            // If Edit mode arrives without a model, the form stays blank and submit sends the
            // address_id of an empty AddressModel.
            AddressModel model = (AddressModel) getIntent().getSerializableExtra("addressmodel");
            if (model != null) {
                fillAddress(model);
            }
        } else {
            tvTitle.setText(R.string.xinzengshou_l6q);
            Object addr = getIntent().getSerializableExtra("addr");
            // Each key in the map is optional; a missing one leaves that field untouched.
            if (addr instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) addr;
                Object area = map.get("area_name");
                Object cityId = map.get("city_id");
                Object detail = map.get("address_detail");
                if (area != null) {
                    tvAddress.setText(area.toString());
                }
                if (cityId != null) {
                    address.setCityId(cityId.toString());
                }
                if (detail != null) {
                    tvDeailAddress.setText(detail.toString());
                }
            }
        }
        // Read before the request so the cached version can be sent and later compared in
        // networkSuccess.
        cityVersion = PrefsUtils.getString(this, "city_version");
        requestCityData();
    }

    private void fillAddress(AddressModel model) {
        // The caller's model becomes the shared object, so later picker and parser results modify
        // it directly.
        address = model;
        edtContact.setText(model.getContact());
        edtPhone.setText(model.getPhone());
        edtClient.setText(model.getConsignee());
        tvAddress.setText(model.getAddress());
        tvDeailAddress.setText(model.getAddress_detail());
        // The model carries the city in two fields; the second is copied in only when the first is
        // empty.
        if (StringUtils.isEmpty(model.getCityId())) {
            address.setCityId(model.getCity_id());
        }
        // Only "T" selects the default marker; null and any other value leave it off.
        ivDefault.setSelected("T".equals(model.getIs_default()));
    }

    private void requestCityData() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        // On first use there is no cached version, so only skey is sent and the full city data is
        // expected back.
        if (!StringUtils.isEmpty(cityVersion)) {
            val.put("city_version", cityVersion);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "addressCityInfo");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, CODE_CITY, params);
    }

    /**
     * Sends the free text the user pasted; the reply comes back under ZenviDexNet.ADDRESS_AIP and
     * fills the form.
     */
    private void requestAipAddress(String text) {
        LoadingDialog.show(this, "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("address", text);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "aipAddress");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, ZenviDexNet.ADDRESS_AIP, params);
    }

    private void submit() {
        String client = edtClient.getText().toString().trim();
        String contact = edtContact.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String area = tvAddress.getText().toString().trim();
        String detail = tvDeailAddress.getText().toString().trim();
        // Checks run in this order (contact, phone, area, detail) and stop at the first empty one
        // with its own toast. The consignee is optional and is sent even when empty.
        if (StringUtils.isEmpty(contact)) {
            ToastUtils.show(this, getString(R.string.qingshuru_plu));
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.qingshuru_bzq));
            return;
        }
        if (StringUtils.isEmpty(area)) {
            ToastUtils.show(this, getString(R.string.qingshuru_zo1));
            return;
        }
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.show(this, getString(R.string.qingwanshan_wo3));
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("skey", AppUtils.extraStringOne);
        values.put("delete_flag", "F");
        values.put("address", area);
        // "0" marks a new address; edit mode sends the existing id so the same record is updated.
        values.put("address_id", addrMode == AddrAddMode.Edit ? address.getAddress_id() : "0");
        values.put("consignee", client);
        values.put("contact", contact);
        values.put("phone", phone);
        // city_id is left out rather than sent as null when no city has been chosen or pre-filled.
        if (address.getCityId() != null) {
            values.put("city_id", address.getCityId());
        }
        values.put("address_detail", detail);
        values.put("is_default", ivDefault.isSelected() ? "T" : "F");
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "addressSubmit");
        params.put("val", JsonUtil.mapToJsonString(values));
        // The loading dialog appears only after validation passes, so a failed check leaves no
        // dialog open.
        LoadingDialog.show(this, "");
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, CODE_SUBMIT, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rs.bhjkyy.com.R.id.ibtn_back) {
            finish();
        } else if (id == R.id.lay_default) {
            // Toggles the marker's selected state, which submit later reads as is_default T or F.
            ivDefault.setSelected(!ivDefault.isSelected());
        } else if (id == R.id.tv_address) {
            // 城市数据未返回前不响应
            if (cityData == null) {
                return;
            }
            AddressPickerDialog dialog = new AddressPickerDialog(this, R.style.Translucent_NoTitle,
                    cityCallback, cityData, 0);
            dialog.applyWindowAnimation(R.style.dialog_up_anim);
            dialog.show();
        } else if (id == R.id.tv_confirm) {
            submit();
        } else if (id == R.id.id_address_change_tv) {
            String text = idAddressChangeEt.getText().toString();
            if (StringUtils.isEmpty(text)) {
                ToastUtils.show(this, getString(R.string.string_address_chanage_empty));
                return;
            }
            requestAipAddress(text);
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        // Dismissed before any branch runs, so the dialog also closes when parsing fails.
        LoadingDialog.dismiss();
        if (requestCode == CODE_CITY) {
            try {
                JSONObject obj = new JSONObject(data.toString());
                String version = obj.getJSONObject("data").getString("city_version");
                // The city list is cached by version, compared case-insensitively. Example: cached
                // "v3" and reply "v3" means the stored "city_result" text is used. A reply of "v4"
                // means the reply itself is used and both preferences are overwritten. On a
                // JSONException cityData stays null, so the picker never opens.
                if (cityVersion != null && cityVersion.equalsIgnoreCase(version)) {
                    cityData = PrefsUtils.getString(this, "city_result");
                } else {
                    cityData = data;
                    PrefsUtils.putString(this, "city_version", version);
                    PrefsUtils.putString(this, "city_result", data.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == ZenviDexNet.ADDRESS_AIP) {
            try {
                JSONObject obj = new JSONObject(data.toString());
                // Only the reply's "data" object is parsed. The helper then writes contact, phone,
                // detail, consignee and area into the views and updates the shared address.
                AddressAipModel aipModel = (AddressAipModel) JsonUtil.parseObject(
                        obj.getJSONObject("data").toString(), AddressAipModel.class);
                aipHelper.fillOrderAddress(aipModel, address, edtContact, edtPhone, tvDeailAddress,
                        edtClient, tvAddress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CODE_SUBMIT) {
            // The toast text depends on the mode. The broadcast is sent before finish so the list
            // can refresh while this screen closes.
            ToastUtils.show(this, getString(addrMode == AddrAddMode.Edit
                    ? R.string.xiugaishou_cst : R.string.tianjiashou_w51));
            sendBroadcast(new Intent("addressAddrList"));
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object data) {
        // A failure only closes the dialog; nothing is shown from here.
        LoadingDialog.dismiss();
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        LoadingDialog.dismiss();
        // Closes the dialog and then hands the error to the shared handler for its message.
        NetworkCallbackHelper.handleError(this, requestCode, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing uses TAG as the page name and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
