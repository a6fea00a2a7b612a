/*
 * Lets a user enter a receiving address for a client, check it and post it to the server, then
 * save a local copy and broadcast it. On creation it binds the views, reads the cached city
 * version and requests the city list. networkSuccess then routes each reply by request code: 589
 * caches the city data for the region picker, 2040 and 588 fill the form, and 508 confirms a
 * submission. The region picker, the map result and the parse helper all write ids and coordinates
 * into the shared `address` model, and submitAddress and collectFormData read from it.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.AddressPickerDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.db.CommonAddress;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.base.MNewBaseActivity;
import rs.dhb.manager.order.model.AddressAipModel;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.order.presenter.AddressAipHelper;

import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

/**
 * @description: 在线新增地址
 */

@SuppressLint({ "NewApi", "ValidFragment" })
public class MOnLineAddrAddActivity extends MNewBaseActivity  implements View.OnClickListener, NetworkCallback {
    // Page name reported to the analytics agent, paired as start/end in onResume and onPause.
    private static final String PAGE_NAME = "MReceiveAddrAddActivity";
    @BindView(R.id.id_address_change_et)
    EditText idAddressChangeEt;      // 地址
    @BindView(R.id.edt_phone)
    EditText edtPhone;      // 手机号
    @BindView(R.id.edt_client)
    EditText edtClient;
    @BindView(R.id.tv_address)
    TextView tvAddress;      // 地址省市区
    @BindView(R.id.lay_detail_address)
    LinearLayout layDetailAddress;      // 详细地址容器
    @BindView(R.id.tv_detail_address)
    TextView tvDeailAddress;     // 详细地址
    @BindView(R.id.edt_contact)
    EditText edtContact;        // 联系人
    @BindView(R.id.lay_default)
    LinearLayout layDefault;        // 默认地址的容器
    @BindView(R.id.iv_default)
    ImageView ivDefault;        // 是否是默认地址
    @BindView(R.id.id_address_change_tv)
    TextView idAddressChangeTv;         // 地址解析按钮
    @BindView(R.id.tv_location)
    TextView tvLocation;

    // onActivityResult applies the map result only when it arrives with this request code and
    // RESULT_OK.
    private static final int REQUEST_MAP = 1;
    private String clientId;        // 客户id
    // Read from preferences at creation and null on first run; sent with getCityInfo when
    // non-empty and compared with the server's version in the 589 reply.
    private String cityVersion;     // 城市版本号
    private AddressAipHelper addressPresenter;      // 地址的点拨助手
    // Stays null until the 589 reply is handled, and tapping the region field does nothing until
    // then; holds either the raw reply object or the cached JSON string.
    private Object cityData;    // 城市数据
    // Chooses between the two request bodies in submitAddress and the toast shown after a 508
    // reply.
    private AddrAddMode addMode = AddrAddMode.Add;      // 添加或者编辑的状态
    // Shared draft that collects city id, district, coordinates and labels from several sources;
    // local variables named address in other methods shadow it, hence this.address there.
    public AddressModel address = new AddressModel();

    // The picker reports a selection with tag 0 and a value of the form "text_id", e.g. "A B
    // C_123" gives region text "A B C" and city id "123"; the value must contain an underscore,
    // and only the first two pieces are read.
    private CodedCallback cityPickCallback = new CodedCallback() {

        @Override
        public void callBack(int tag, Object value) {
            if (tag == 0) {
                String s[] = value.toString().split("_");
                String addr = s[0];
                String cityId = s[1];
                address.setCityId(cityId);      // 城市id
                tvAddress.setText(addr);      // 省市区地址
            }
        }
    };

    @Override
    protected void initView() {

        setHeaderTitle(R.string.xinzengshou_l6q);
        // The header confirm action submits the form, the same as callSubmit.
        setHeaderAction(R.string.queding_mqj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
        tvAddress.setOnClickListener(this);     // 地址
        layDefault.setOnClickListener(this);    // 默认地址
        tvLocation.setOnClickListener(this);    // 地图拨地址
        //输入
        idAddressChangeTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_online_add_addr);
        ButterKnife.bind(this);
        //点拨地址
        addressPresenter = new AddressAipHelper();
        initView();
            // Sent only with new-address requests and stored in the local copy after a save.
            clientId = this.getIntent().getStringExtra("client_id");
            // The version has to be read before loadCityInfo so the request can carry it.
            loadCityVersion();
            loadCityInfo();
    }


    /**
     * @description: 获取网络，获取到详细的地址数据，程序打开的时候就获才去
     */
    private void loadCityInfo() {
        LoadingDialog.show(this,getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        String c = "ClientManager";
        String a = "getCityInfo";
        Map<String, String> param = new HashMap<String, String>();
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("skey", AppUtils.extraStringTwo);
        // On first run city_version is left out, so the reply always carries a full data set to
        // cache.
        if (!StringUtils.isEmpty(cityVersion)) {
            val.put("city_version", cityVersion);
        }
        param.put("c", c);
        param.put("a", a);
        // The parameters are serialized to JSON and sent as one field next to controller c and
        // action a; submitAddress builds its requests the same way.
        param.put("val", JsonUtil.toJson(val));
        // Request code 589 routes the reply to the caching branch of networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 589, param);
    }


    /**
     * 提交地址
     */
    static void callSubmit(MOnLineAddrAddActivity activity) {
        activity.submitAddress();
    }

    /**
     * @description: 给服务器提交地址
     */
    private void submitAddress() {

        // The loading dialog is shown first, so each failed check below dismisses it before
        // returning.
        LoadingDialog.show(this,"");
        String consignee = edtClient.getText().toString().trim();
        String contact = edtContact.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();        // 地址
        String deailAddress = tvDeailAddress.getText().toString().trim();
        // Despite its name, this holds the base URL that the request is posted to.
        String sessionKey = C.BaseUrl;

        // Checks run in the order contact, phone, region, detail; the first empty one shows its
        // toast and stops. The consignee field is not checked and may be sent empty.
        if (StringUtils.isEmpty(contact)) {
            ToastUtils.show(this,getString(R.string.qingshuru_plu));
            LoadingDialog.dismiss();
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this,getString(R.string.qingshuru_bzq));
            LoadingDialog.dismiss();
            return;
        }
        if (StringUtils.isEmpty(address)) {
            ToastUtils.show(this,getString(R.string.qingshuru_zo1));
            LoadingDialog.dismiss();
            return;
        }
        if (StringUtils.isEmpty(deailAddress)) {
            ToastUtils.show(this,getString(R.string.qingwanshan_wo3));
            LoadingDialog.dismiss();
            return;
        }

        //编辑模式
        if (addMode != null && addMode.equals(AddrAddMode.Edit)) {
            Map<String, Object> val = new HashMap<String, Object>();

            val.put("skey", AppUtils.extraStringTwo);
            val.put("delete_flag", "F");

            val.put("address", address);

            val.put("address_id", this.address.getAddress_id());

            val.put("consignee", consignee);
            val.put("phone", phone);
            val.put("contact", contact);

            if (this.address.getCityId() != null) {
                val.put("city_id", this.address.getCityId());
            }

            String latitude;        // 纬度
            String longitude;   // 经度

            // Coordinates are sent only when both are non-zero, here as plain decimals, e.g.
            // 31.2304 gives "31.2304".
            if (this.address.getLatitude() != 0 && this.address.getLongitude() != 0) {
                latitude = String.valueOf(this.address.getLatitude());
                longitude = String.valueOf(this.address.getLongitude());
                val.put("latitude", latitude);      // 纬度
                val.put("longitude", longitude);        // 经度
            }

            if (this.address.getDistrictId() != null) {
                val.put("district_id", this.address.getDistrictId());       // 地区id
            }

            val.put("address_detail", deailAddress);
            if (ivDefault.isSelected()) {
                val.put("is_default", "T");
            } else {
                val.put("is_default", "F");
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("c", "DingHuo");
            param.put("a", "addressSubmit");
            param.put("val", JsonUtil.toJson(val));

            ZenviDexNet.doPostWithHandleError(this, sessionKey, 508, param);
        } else {
            //新增模式
            String cityId = "";
            // Unlike the edit body, the new-address body always sends every key and uses empty
            // strings for unknown ids and coordinates.
            if (!StringUtils.isEmpty(this.address.getCityId())) {
                cityId = this.address.getCityId();
            }
            String districtId = "";
            if (!StringUtils.isEmpty(this.address.getDistrictId())) {
                districtId = this.address.getDistrictId();
            }

            String latitude = "";
            String longitude = "";

            if (this.address.getLatitude() != 0 && this.address.getLongitude() != 0) {
                // Here coordinates become integer millionths of a degree: 31.2304 × 1E6 =
                // 31230400, sent as "31230400"; negative values keep their sign.
                BigDecimal lat = BigDecimal.valueOf(Math.round(this.address.getLatitude() * 1E6));
                BigDecimal lng = BigDecimal.valueOf(Math.round(this.address.getLongitude() * 1E6));
                latitude = lat.toString();
                longitude = lng.toString();
            }

            Map<String, Object> val = new HashMap<String, Object>();
            val.put("skey", AppUtils.extraStringTwo);
            val.put("delete_flag", "F");
            val.put("address", address);
            // An id of "0" asks the server to create a record rather than update one.
            val.put("address_id", "0");
            val.put("contact", contact);
            val.put("phone", phone);
            val.put("consignee", consignee);
            val.put("client_id", clientId);
            val.put("city_id", cityId);
            val.put("latitude", latitude);
            val.put("longitude", longitude);
            val.put("district_id", districtId);
            val.put("address_detail", deailAddress);
            if (ivDefault.isSelected()) {
                val.put("is_default", "T");
            } else {
                val.put("is_default", "F");
            }
            Map<String, String> param = new HashMap<String, String>();
            param.put("c", "DingHuo");
            param.put("a", "addressSubmit");
            param.put("val", JsonUtil.toJson(val));
            ZenviDexNet.doPostWithHandleError(this, sessionKey, 508, param);
        }
    }

    @Override
    public void onNetworkError(int requestCode, Object obj, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this,requestCode,obj,e);
    }

    /**
     * 首先获取城市版本
     */
    private void loadCityVersion() {
        // 获取城市版本
        cityVersion = PrefsUtils.getString(this, "city_version");
    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        // Each reply is routed by the request code it was sent with; JSON errors in a branch are
        // printed and the rest of that branch is skipped.
        switch (requestCode) {
            case 2040:
                try {
                    JSONObject o = new JSONObject(obj.toString());
                    JSONObject dataObject = o.getJSONObject("data");
                    AddressAipModel aipModel = JsonUtil.fromJson(dataObject.toString(), AddressAipModel.class);
                    // The helper writes the parsed fields into the form views and the shared
                    // draft.
                    addressPresenter.fillOrderAddress(aipModel, address, edtContact, edtPhone,tvDeailAddress, edtClient, tvAddress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 508:
                // finish only schedules the close, so the local save and broadcast below still
                // run.
                if (addMode != null && addMode.equals(AddrAddMode.Add)) {
                    ToastUtils.show(this, getString(R.string.tianjiashou_w51));
                    finish();
                } else {
                    ToastUtils.show(this, getString(R.string.xiugaishou_cst));
                    this.finish();
                }

                // 保存到本地数据库
                Intent inte = new Intent("addressAddrList");
                CommonAddress localAddr = new CommonAddress();
                try {
                    JSONObject o = new JSONObject(obj.toString());
                    JSONObject dataObject = o.getJSONObject("data");
                    // If parsing fails, the id stays as the new object left it, and the null check
                    // below decides whether the record is saved.
                    localAddr.setAddress_id(dataObject.getString("address_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Apart from the id, the local copy is built from the current form text, not from
                // the server reply.
                localAddr.setContact(edtContact.getText().toString().trim());
                localAddr.setClient_id(clientId);
                localAddr.setCity_id(address.getCityId());
                localAddr.setPhone(edtPhone.getText().toString().trim());
                localAddr.setAddress(tvAddress.getText().toString().trim());
                localAddr.setAddress_detail(tvDeailAddress.getText().toString().trim());

                if (localAddr.getAddress_id() != null) {
                    localAddr.save();
                }


                // The broadcast carries the record whether or not it was saved locally.
                inte.putExtra("address", localAddr);
                sendBroadcast(inte);
                break;
            case 588:
                // A null reply is skipped; otherwise the form is filled from the order address it
                // carries.
                if (obj != null) {
                    try {
                        fillAddress(obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 589:
                try {
                    JSONObject o = new JSONObject(obj.toString());
                    JSONObject dataObject = o.getJSONObject("data");
                    String cityVersion1 = dataObject.getString("city_version");

                    // Three cases: with no cached version, the version and raw reply are stored
                    // and the reply is used; with an equal version (case-insensitive), the cached
                    // string from preferences is used; otherwise the reply is used and both
                    // preferences are overwritten. The cityVersion field itself is not updated.
                    if (this.cityVersion == null) {
                        PrefsUtils.putString(this, "city_version", cityVersion1);
                        PrefsUtils.putString(this, "city_result", obj.toString());
                        cityData = obj;
                    } else if (this.cityVersion.equalsIgnoreCase(cityVersion1)) {
                        cityData = PrefsUtils.getString(this, "city_result");
                    } else {
                        cityData = obj;
                        PrefsUtils.putString(this, "city_version", cityVersion1);
                        PrefsUtils.putString(this, "city_result", obj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @description: 填充地址的信息
     * @throws JSONException
     */
    private void fillAddress(String obj) throws JSONException {

        JSONObject o = new JSONObject(obj);
        JSONObject jb = o.getJSONObject("data");
        MOrderAddressModel d = JsonUtil.fromJson(jb.toString(), MOrderAddressModel.class);

        edtContact.setText(d.getConsignee_contact());
        edtPhone.setText(d.getConsignee_phone());
        tvDeailAddress.setText(d.getAddress());
        edtClient.setText(d.getConsignee());
        tvAddress.setText(d.getCity_name());
        address.setCityId(d.getCity_id());
    }

    @Override
    public void networkFailure(int requestCode, Object obj) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or unrelated result leaves the form and draft as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_MAP) {
            MapContentModel locationModel = (MapContentModel) data.getSerializableExtra("map");

            // The map result overwrites region ids, coordinates and labels on the draft, so a
            // later submit sends these values.
            address.setCityId(locationModel.getCityId());
            address.setDistrictId(locationModel.getDistrictId());
            address.setLatitude(locationModel.getLatitude());
            address.setLongitude(locationModel.getLongitude());
            address.setDetailAddr(locationModel.getDetailAddr());
            address.setSimpleAddr(locationModel.getSimpleAddr());
            address.setProvice(locationModel.getProvice());
            address.setCity(locationModel.getCity());
            address.setDistrict(locationModel.getDistrict());


            // Region text joins province, city and district with spaces; the detail line joins the
            // detail and short address with no separator.
            tvAddress.setText(locationModel.getProvice() + " " + locationModel.getCity() + " " + locationModel.getDistrict());

            tvDeailAddress.setText(locationModel.getDetailAddr() + locationModel.getSimpleAddr());

            // The region field's drawables are cleared only when the map returned a detail
            // address.
            if (!StringUtils.isEmpty(locationModel.getDetailAddr())) {
                tvAddress.setCompoundDrawables(null, null, null, null);
            }

        }

    }

    /**
     * @description: 当点击控件的时候所作的操作
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_address_change_tv:
                String contexttv = idAddressChangeEt.getText().toString();
                // When the input box is empty, a toast is shown and no parse request is made.
                if (StringUtils.isEmpty(contexttv)) {
                    ToastUtils.show(this,getString(R.string.string_address_chanage_empty));
                    break;
                }
                this.addressPresenter.requestAipAddressForFragment(this, null,
                        MOnLineAddrAddActivity.this, contexttv);
                break;
            case R.id.lay_default:
                // Toggles the flag that submitAddress sends as is_default "T" or "F".
                ivDefault.setSelected(!ivDefault.isSelected());
                break;
            case R.id.tv_address:
                // Until the city data has arrived, the tap is ignored.
                if (cityData == null) {
                    return;
                }
                AddressPickerDialog addressPickerDialog = new AddressPickerDialog(this,
                        R.style.Translucent_NoTitle, this.cityPickCallback, cityData, 0);
                addressPickerDialog.applyWindowAnimation(R.style.dialog_up_anim);
                addressPickerDialog.show();
                break;
            default:
                break;
        }
    }


    // Only Add and Edit exist; any mode other than Edit submits a new address, and any mode other
    // than Add gets the edit toast after saving.
    public enum AddrAddMode {
        Add,       // 添加地址
        Edit        // 编辑地址
    }

    /**
     * @Description: 采集表单数据
     */
    public Map<String, String> collectFormData() {

        String consignee = edtClient.getText().toString().trim();
        String contact = edtContact.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();        // 地址
        String deailAddress = tvDeailAddress.getText().toString().trim();

        if (StringUtils.isEmpty(contact)) {
            ToastUtils.show(this,getString(R.string.qingshuru_plu));
            LoadingDialog.dismiss();
            return null;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this,getString(R.string.qingshuru_bzq));
            LoadingDialog.dismiss();
            return null;
        }
        if (StringUtils.isEmpty(address)) {
            ToastUtils.show(this,getString(R.string.qingshuru_zo1));
            LoadingDialog.dismiss();
            return null;
        }
        if (StringUtils.isEmpty(deailAddress)) {
            ToastUtils.show(this,getString(R.string.qingwanshan_wo3));
            LoadingDialog.dismiss();
            return null;
        }
        Map<String,String> map = new HashMap<>();
        map.put("client",consignee);
        map.put("contact",contact);
        map.put("phone",phone);
        map.put("address",address);
        map.put("detailAddress",deailAddress);
        map.put("city_id",this.address.getCityId());
        return map;
    }


}
