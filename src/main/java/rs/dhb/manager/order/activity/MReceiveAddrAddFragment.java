/*
 * Shows a form for one receiving address and sends it to the server as a new address or as an
 * edit. The form holds contact, phone, consignee, a region picked from a city picker or a map
 * screen, and a detail line. On creation it reads the cached city-data version from preferences
 * and requests city data with it, then keeps either the cached or the fresh payload in cityData
 * for the picker. The picker, the map result and free-text address recognition all write into the
 * shared addressModel and the views, and the save handler reads both back. Each request carries a
 * numeric tag that networkSuccess switches on, and a successful save broadcasts "addressAddrList"
 * so list screens can reload.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.AddressPickerDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.order.model.AddressAipModel;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.order.presenter.AddressAipHelper;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * This one instance is both the click listener and the network callback, so `this` is passed to
 * the views and to the request calls.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MReceiveAddrAddFragment extends DHBFragment implements View.OnClickListener, NetworkCallback {
    private static final String TAG = "MReceiveAddrAddFragment";

    @BindView(R.id.edt_client)
    EditText      edtClient;
    @BindView(R.id.edt_contact)
    EditText      edtContact;
    @BindView(R.id.edt_phone)
    EditText      edtPhone;
    @BindView(R.id.tv_address)
    TextView      tvAddress;
    @BindView(R.id.lay_detail_address)
    LinearLayout  layDetailAddress;
    @BindView(R.id.tv_detail_address)
    TextView      tvDeailAddress;
    @BindView(R.id.lay_default)
    LinearLayout  layDefault;
    @BindView(R.id.iv_default)
    ImageView     ivDefault;
    @BindView(R.id.tv_location)
    TextView      tvLocation;
    @BindView(R.id.id_address_change_et)
    EditText      idAddressChangeEt;//地址识别输入框
    @BindView(R.id.id_address_change_tv)

    TextView      idAddressChangeTv;//地址识别按钮
    // Ids set only by the two-argument constructor; requestOrderAddress adds each to its request
    // only when it is non-empty.
    private String               orderId;
    private String               clientId;
    // Cached city-data version read in loadCityVersion. It is null when nothing has been stored
    // yet, which selects the first-time branch of the 589 response.
    private String               cityVersion;
    private static final int REQUEST_CODE_MAP = 1;
    // Shared state written by the city picker, the map screen and address recognition. The save
    // handler reads city id, district id, coordinates and, in Edit mode, the address id from it.
    public AddressModel          addressModel = new AddressModel();
    // Payload handed to AddressPickerDialog. It is null until the 589 response arrives, and then
    // holds either the response object or the cached string from preferences.
    private Object cityData;
    // Created in onCreateView; the recognition click and the 2040 response both use it.
    private AddressAipHelper presenter;
    public static enum AddrAddMode {
        Add,
        Edit;//添加和编辑
    }

    // Defaults to Add. On save, Add sends address_id "0", and after success it closes the host
    // activity.
    private AddrAddMode mode = AddrAddMode.Add;


    // No-argument constructor; orderId and clientId stay null, so requestOrderAddress would send
    // only skey.
    public MReceiveAddrAddFragment() {
    }

    public MReceiveAddrAddFragment(String orderId, String clientId) {
        this.orderId = orderId;
        this.clientId = clientId;
    }


    private void loadCityVersion() {
        // Must run before requestCityInfo so that a cached version is included in the request.
        cityVersion = PrefsUtils.getString(getActivity(), "city_version");
    }

    // Reads the "data" object from the reply and throws JSONException if it is absent. The local
    // addressModel hides the field of the same name, so only the five views change and the field's
    // city id is left as it was.
    private void fillAddress(String sResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(sResponse);
        JSONObject joData = jsonObject.getJSONObject("data");
        MOrderAddressModel addressModel = JsonUtil.parseObject(joData.toString(), MOrderAddressModel.class);
        edtContact.setText(addressModel.getConsignee_contact());
        edtPhone.setText(addressModel.getConsignee_phone());
        tvDeailAddress.setText(addressModel.getAddress());
        edtClient.setText(addressModel.getConsignee());
        tvAddress.setText(addressModel.getCity_name());
    }

    // Receives the picker choice as "label_id". Only result 0 is applied. For "A B C_1024" the
    // label "A B C" is shown and "1024" is stored as the city id. The string must contain an
    // underscore because index 1 is read without a check, and any text after a second underscore
    // is dropped.
    private CodedCallback cityCallback = new CodedCallback() {
        @Override
        public void callBack(int result, Object obj) {
            if (result == 0) {
                String sAddress = obj.toString().split("_")[0];
                String districtId = obj.toString().split("_")[1];
                addressModel.setCityId(districtId);
                tvAddress.setText(sAddress);
                // The detail text is cleared, so the user must enter it again for the newly picked
                // region.
                tvDeailAddress.setText("");
            }
        }
    };


    /**
     * 获取城市信息
     */
    private void requestCityInfo() {
        // Shows a loading dialog and posts with tag 589. city_version is added only when a cached
        // version exists.
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
        String baseUrl = C.BaseUrl;
        Map<String, String> mapParams = new HashMap<String, String>();
        Map<String, String> mapVal = new HashMap<String, String>();
        mapVal.put("skey", AppUtils.extraStringTwo);
        if (!StringUtils.isEmpty(cityVersion)) {
            mapVal.put("city_version", cityVersion);
        }
        mapParams.put("c", "ClientManager");
        mapParams.put("a", "getCityInfo");
        mapParams.put("val", JsonUtil.mapToJsonString(mapVal));
        ZenviDexNet.doPostWithHandleError(this, baseUrl, 589, mapParams);
    }

    /**
     * 获取地址信息
     */
    private void requestOrderAddress() {
        // Posts with tag 588; networkSuccess passes the reply to fillAddress.
        String baseUrl = C.BaseUrl;
        Map<String, String> mapParams = new HashMap<String, String>();
        Map<String, String> mapVal = new HashMap<String, String>();
        mapVal.put("skey", AppUtils.extraStringTwo);
        if (!StringUtils.isEmpty(orderId)) {
            mapVal.put("orders_id", orderId);
        }
        if (!StringUtils.isEmpty(clientId)) {
            mapVal.put("client_id", clientId);
        }

        mapParams.put("c", "OrderManager");
        mapParams.put("a", "ordersAddressNew");
        mapParams.put("val", JsonUtil.mapToJsonString(mapVal));
        ZenviDexNet.doPostWithHandleError(this, baseUrl, 588, mapParams);
    }

    private void initView() {
        // Registers this fragment for these views; onClick dispatches on the view id.
        tvAddress.setOnClickListener(this);
        layDefault.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        idAddressChangeTv.setOnClickListener(this);
    }


    @Override
    public void onNetworkError(int whichApi, Object response, Exception e) {
        // All network errors go to the shared helper along with the request tag.
        NetworkCallbackHelper.handleError(this, whichApi, response, e);
    }

    @Override
    public void networkFailure(int whichApi, Object result) {

    }

    @Override
    public void networkSuccess(int whichApi, Object result) {
        // Dispatches on the tag given when the request was posted; unknown tags are ignored.
        switch (whichApi) {
            case 508://提交收货地址
                // A null mode takes the else branch, so the toast is shown and the activity stays
                // open.
                if (mode != null && mode.equals(AddrAddMode.Add)) {
                    ToastUtils.show(getActivity(), getString(R.string.tianjiashou_w51));

                    getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.xiugaishou_cst));
                }
                // Sent in both modes. MReceiveAddrListFragment registers for this action and
                // reloads its list when it arrives.
                getActivity().sendBroadcast(new Intent("addressAddrList"));
                break;
            case 588://地址信息
                if (result != null) {
                    try {
                        fillAddress(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 589://获取城市信息
                try {
                    // Caches city data by version. With no cached version, the fresh version and
                    // the raw reply are stored and used. If the cached "v1" matches the server's
                    // "v1", the stored string is used and preferences stay as they are. If the
                    // server returns "v2", the fresh reply is used and both keys are overwritten.
                    // Any JSONException leaves cityData unchanged.
                    JSONObject joResult = new JSONObject(result.toString());
                    JSONObject joData = joResult.getJSONObject("data");
                    String latestVerion = joData.getString("city_version");
                    if (cityVersion == null) {
                        PrefsUtils.putString(getActivity(), "city_version", latestVerion);
                        PrefsUtils.putString(getActivity(), "city_result", result.toString());
                        cityData = result;
                    } else {
                        if (cityVersion.equalsIgnoreCase(latestVerion)) {
                            cityData = PrefsUtils.getString(getActivity(), "city_result");
                        } else {
                            cityData = result;
                            PrefsUtils.putString(getActivity(), "city_version", latestVerion);
                            PrefsUtils.putString(getActivity(), "city_result", result.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2040://地址自动识别
                try {
                    // Recognition reply: the "data" object is parsed into AddressAipModel.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONObject joData = jsonObject.getJSONObject("data");
                    AddressAipModel addressAipModel = JsonUtil.parseObject(joData.toString(), AddressAipModel.class);
                    // The presenter writes the recognised parts into addressModel and into the
                    // listed views.
                    presenter.fillOrderAddress(addressAipModel, addressModel, edtContact, edtPhone, tvDeailAddress, edtClient, tvAddress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 校验参数
     */
    public Map<String, String> buildAddressParams() {
        // Runs the same four checks in the same order as the save branch of onClick. Consignee is
        // not required. On the first empty field it shows a toast, dismisses the loading dialog
        // and returns null. city_id comes from addressModel and may be null.
        String client = edtClient.getText().toString().trim();
        String contact = edtContact.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String detailAddress = tvDeailAddress.getText().toString().trim();

        if (StringUtils.isEmpty(contact)) {
            ToastUtils.show(getActivity(), getString(R.string.qingshuru_plu));
            LoadingDialog.dismiss();
            return null;
        }

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(getActivity(), getString(R.string.qingshuru_bzq));
            LoadingDialog.dismiss();
            return null;
        }

        if (StringUtils.isEmpty(address)) {
            ToastUtils.show(getActivity(), getString(R.string.qingshuru_zo1));
            LoadingDialog.dismiss();
            return null;
        }

        if (StringUtils.isEmpty(detailAddress)) {
            ToastUtils.show(getActivity(), getString(R.string.qingwanshan_wo3));
            LoadingDialog.dismiss();
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("client", client);
        map.put("contact", contact);
        map.put("phone", phone);
        map.put("address", address);
        map.put("detailAddress", detailAddress);
        map.put("city_id", addressModel.getCityId());
        return map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies from the map screen are handled; any other request code or result
        // code changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MAP:
                    // With RESULT_OK, data must be non-null and carry a MapContentModel under
                    // "map", because both are read without a check.
                    MapContentModel mapContentModel = (MapContentModel) data.getSerializableExtra("map");
                    addressModel.setCityId(mapContentModel.getCityId());
                    addressModel.setDistrictId(mapContentModel.getDistrictId());
                    addressModel.setLatitude(mapContentModel.getLatitude());
                    addressModel.setLongitude(mapContentModel.getLongitude());
                    addressModel.setDetailAddr(mapContentModel.getDetailAddr());
                    addressModel.setSimpleAddr(mapContentModel.getSimpleAddr());
                    addressModel.setProvice(mapContentModel.getProvice());
                    addressModel.setCity(mapContentModel.getCity());
                    addressModel.setDistrict(mapContentModel.getDistrict());
                    // The region label joins the three names with single spaces. The detail joins
                    // detailAddr and simpleAddr with no separator, so "5 Main Rd" and "Block A"
                    // become "5 Main RdBlock A".
                    tvAddress.setText(mapContentModel.getProvice() + " " + mapContentModel.getCity() + " " + mapContentModel.getDistrict());
                    tvDeailAddress.setText(mapContentModel.getDetailAddr() + mapContentModel.getSimpleAddr());
                    if (!StringUtils.isEmpty(mapContentModel.getDetailAddr())) {
                        // Clears the field's drawables only when the map returned a non-empty
                        // detail address.
                        tvAddress.setCompoundDrawables(null, null, null, null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The loading dialog is shown before validation, so each failed check dismisses it
            // before returning. Checks run in the order contact, phone, region, detail; consignee
            // may be empty.
            case R.id.tv_confirm://保存
                //显示一个LoadingDialog
                LoadingDialog.show(getActivity(), "");
                //获取输入框的数据
                String client = edtClient.getText().toString().trim();
                String contact = edtContact.getText().toString().trim();
                String phone = edtPhone.getText().toString().trim();
                String address = tvAddress.getText().toString().trim();
                String detailAddress = tvDeailAddress.getText().toString().trim();
                //设置请求Api
                String baseUrl = C.BaseUrl;
                //判断一下输入框是否完整
                if (StringUtils.isEmpty(contact)) {
                    ToastUtils.show(getActivity(), getString(R.string.qingshuru_plu));
                    LoadingDialog.dismiss();
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show(getActivity(), getString(R.string.qingshuru_bzq));
                    LoadingDialog.dismiss();
                    return;
                }
                if (StringUtils.isEmpty(address)) {
                    ToastUtils.show(getActivity(), getString(R.string.qingshuru_zo1));
                    LoadingDialog.dismiss();
                    return;
                }
                if (StringUtils.isEmpty(detailAddress)) {
                    ToastUtils.show(getActivity(), getString(R.string.qingwanshan_wo3));
                    LoadingDialog.dismiss();
                    return;
                }
                //判断是编辑还是添加
                if (mode != null && mode.equals(AddrAddMode.Edit)) {//编辑
                    //构建参数
                    Map<String, String> mapParams = new HashMap<String, String>();
                    Map<String, String> mapVal = new HashMap<String, String>();
                    // Submission uses extraStringOne as skey, while the two lookups in this file
                    // use extraStringTwo.
                    mapVal.put("skey", AppUtils.extraStringOne);
                    mapVal.put("delete_flag", "F");
                    mapVal.put("address", address);
                    // Edit keeps the existing address id from addressModel; Add sends "0" instead.
                    mapVal.put("address_id", addressModel.getAddress_id());
                    mapVal.put("consignee", client);
                    mapVal.put("phone", phone);
                    mapVal.put("contact", contact);

                    // In Edit, city_id and district_id are included only when non-null.
                    if (addressModel.getCityId() != null) {
                        mapVal.put("city_id", addressModel.getCityId());
                    }
                    // Coordinates are sent only when both are non-zero, and unscaled: a latitude
                    // of 30.5 goes as "30.5".
                    if (addressModel.getLatitude() != 0 && addressModel.getLongitude() != 0) {
                        String latitude = String.valueOf(addressModel.getLatitude());//纬度
                        String longitude = String.valueOf(addressModel.getLongitude());//经度
                        mapVal.put("latitude", latitude);
                        mapVal.put("longitude", longitude);
                    }
                    if (addressModel.getDistrictId() != null) {
                        mapVal.put("district_id", addressModel.getDistrictId());
                    }
                    mapVal.put("address_detail", detailAddress);
                    //设置是否设置为默认
                    if (ivDefault.isSelected()) {
                        mapVal.put("is_default", "T");
                    } else {
                        mapVal.put("is_default", "F");
                    }
                    mapParams.put("c", "DingHuo"); //操作对象
                    mapParams.put("a", "addressSubmit"); //操作动作
                    mapParams.put("val", JsonUtil.mapToJsonString(mapVal));
                    // Posted with tag 508; networkSuccess shows the result toast and sends the
                    // list broadcast.
                    ZenviDexNet.doPostWithHandleError(getActivity(), baseUrl, 508, mapParams);

                } else {
                    // In Add, these four keys are always sent. When addressModel has no city id,
                    // all four are sent as empty strings.
                    String provinceId = "";
                    String latitude = "";
                    String longitude = "";
                    String districtId = "";
                    //设置参数(如果addressModel有数据的情况下才去手动设置参数)
                    if (!StringUtils.isEmpty(addressModel.getCityId())) {
                        // city_id is filled from addressModel's city id.
                        provinceId = addressModel.getCityId();
                        // In add, coordinates are scaled by 1e6, so 30.5 becomes "30500000".
                        BigDecimal bigDecimal1 = BigDecimal.valueOf(Math.round(addressModel.getLatitude() * 1e+6));
                        // Math.round keeps six decimal places as a whole number, so 30.1234567
                        // becomes "30123457". A coordinate left at 0 is sent as "0".
                        BigDecimal bigDecimal2 = BigDecimal.valueOf(Math.round(addressModel.getLongitude() * 1e+6));
                        latitude = bigDecimal1.toString();//纬度
                        longitude = bigDecimal2.toString();//经度
                        districtId = addressModel.getDistrictId();
                    }
                    //构建参数
                    Map<String, String> mapParams = new HashMap<String, String>();
                    Map<String, String> mapVal = new HashMap<String, String>();
                    mapVal.put("skey", AppUtils.extraStringOne);
                    mapVal.put("delete_flag", "F");
                    mapVal.put("address", address);
                    mapVal.put("address_id", "0");
                    mapVal.put("contact", contact);
                    mapVal.put("phone", phone);
                    mapVal.put("consignee", client); //收件人
                    mapVal.put("city_id", provinceId);//城市id
                    mapVal.put("latitude", latitude); //纬度
                    mapVal.put("longitude", longitude); //经度
                    mapVal.put("district_id", districtId);
                    mapVal.put("address_detail", detailAddress);
                    if (ivDefault.isSelected()) {
                        mapVal.put("is_default", "T");
                    } else {
                        mapVal.put("is_default", "F");
                    }
                    //拼接参数
                    mapParams.put("c", "DingHuo"); //操作对象
                    mapParams.put("a", "addressSubmit"); //操作动作
                    mapParams.put("val", JsonUtil.mapToJsonString(mapVal));
                    //请求网络
                    ZenviDexNet.doPostWithHandleError(getActivity(), baseUrl, 508, mapParams);
                }
                break;
            case R.id.tv_address://选择城市
                // The picker cannot open until the 589 response has set cityData; until then a tap
                // does nothing.
                if (cityData == null) {
                    return;
                }
                // cityCallback receives the chosen region.
                AddressPickerDialog addressPicker = new AddressPickerDialog(getActivity(), R.style.Translucent_NoTitle, cityCallback, cityData, 0);
                addressPicker.applyWindowAnimation(R.style.dialog_up_anim);
                addressPicker.show();
                break;
            case R.id.lay_default://收货地址设置为默认
                // Only flips the visual state; it is read at save time.
                ivDefault.setSelected(!ivDefault.isSelected());
                break;
            case R.id.id_address_change_tv:
                // The text is taken untrimmed.
                String address1 = idAddressChangeEt.getText().toString();
                if (StringUtils.isEmpty(address1)) {
                    ToastUtils.show(getContext(), getString(R.string.string_address_chanage_empty));
                } else {
                    // This fragment is passed as the network callback, so the recognition reply is
                    // handled in networkSuccess.
                    presenter.requestAipAddressForFragment(getContext(), this, null, address1);

                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root.
        View view = inflater.inflate(R.layout.fgm_m_receive_addr_add2, null);
        // Binding must precede initView, which sets listeners on the bound views.
        ButterKnife.bind(this, view);
        // The presenter is created before any click can reach the recognition branch.
        presenter = new AddressAipHelper();
        initView();
        loadCityVersion();
        // City data is requested on every creation. The cached copy is used only when the server
        // reports the same version.
        requestCityInfo();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume; the two are paired by TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies go to the shared helper with the request code.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
