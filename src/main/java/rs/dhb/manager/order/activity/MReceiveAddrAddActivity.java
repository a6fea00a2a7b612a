/*
 * Lets a manager enter a receiving address (contact, phone, consignee, city and detail text) for
 * the client whose id arrives in the "client_id" intent extra, and then submit it. onCreate binds
 * the views, loads the cached city version and posts a city-list request. The reply fills
 * cityData, which the city picker needs before it can open. The city can also come from the picker
 * callback, a map result in onActivityResult, or a text lookup through AddressAipHelper; each of
 * these writes into the shared address model. Confirm validates the fields and posts an address
 * submit, and that reply is saved locally and broadcast. Every network reply arrives in
 * networkSuccess and is routed by the integer tag passed with its request.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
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

import data.dhb.db.CommonAddress;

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
 * 收货地址新增
 * 
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MReceiveAddrAddActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

	private static final String TAG = "MReceiveAddrAddActivity";

	@BindView(R.id.tv_address)
	TextView tvAddress;

	@BindView(R.id.edt_contact)
	EditText edtContact;

	@BindView(R.id.edt_phone)
	EditText edtPhone;

	@BindView(R.id.lay_default)
	LinearLayout layDefault;

	@BindView(R.id.iv_default)
	ImageView ivDefault;

	@BindView(R.id.edt_client)
	EditText edtClient;

	@BindView(R.id.tv_detail_address)
	TextView tvDeailAddress;

	@BindView(R.id.lay_detail_address)
	LinearLayout layDetailAddress;

	@BindView(R.id.tv_location)
	TextView tvLocation;

	@BindView(R.id.tv_confirm)
	TextView mTvConfirm;

	@BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
	ImageButton mIbtnBack;

	@BindView(R.id.id_address_change_et)
	EditText idAddressChangeEt;
	@BindView(R.id.id_address_change_tv)
	TextView idAddressChangeTv;

	// Holds the city list for AddressPickerDialog. It is either the raw tag-589 reply object or
	// the cached JSON string read from prefs, and while it is null a tap on the city field does
	// nothing.
	private Object cityData;
	// Read from the prefs key "city_version". It is sent with the city request and compared
	// against the returned version in networkSuccess.
	private String cityVersion;

	// Selects the submit payload in onClick and the success toast in networkSuccess. It starts as
	// Add, which sends address_id "0" together with client_id.
	private AddrAddMode addrMode = AddrAddMode.Add;

	// Shared model that gathers the city id, district id, coordinates and address parts from the
	// picker, the map result and the lookup helper. The submit code reads ids and coordinates from
	// it rather than from the views.
	public AddressModel address;

	private String clientId;

	private static final int REQUEST_CODE_MAP = 1;

	private AddressAipHelper presenter;

    /**
     * 城市回调
     */
	private CodedCallback cityCallback = new CodedCallback() {

		@Override
		public void callBack(int code, Object data) {
		// Only code 0 is handled, and data is split on "_" into a display name and an id. For
		// example, "SomeCity_120" shows "SomeCity" in the city field and stores "120" as the city
		// id. A value with no underscore throws ArrayIndexOutOfBoundsException at the second
		// split.
		if (code == 0) {
			String key = data.toString().split("_")[0];
			String ids = data.toString().split("_")[1];
			address.setCityId(ids);
			tvAddress.setText(key);
		}
		}

	};

	public static enum AddrAddMode {
		Add, Edit
	}

	public MReceiveAddrAddActivity() {
		super();
		// The model is created at construction, so every handler can set fields on it without a
		// null check.
		address = new AddressModel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgm_m_receive_addr_add);
		ButterKnife.bind(this);
		presenter = new AddressAipHelper();
		initView();
		// Used only when a new address is submitted and when the saved CommonAddress is built.
		clientId = getIntent().getStringExtra("client_id");
		// The version must be loaded before requestCityInfo, which adds it to the request only
		// when it is non-empty.
		loadCityVersion();
		requestCityInfo();
	}

    /**
     * 加载本地城市版本号
     */
	private void loadCityVersion() {
		cityVersion = PrefsUtils.getString(MReceiveAddrAddActivity.this,
				"city_version");
	}

    /**
     * 解析地址接口返回数据
     * @param data String类型地址
     * @throws JSONException 将返回的数据转换为 JSON 对象
     */
	private void fillAddress(String data) throws JSONException {
		// Expects a JSON body with a "data" object and throws JSONException if that object is
		// missing. The fields of the parsed MOrderAddressModel are copied into the form, and the
		// city id goes into the shared model.
		JSONObject obj = new JSONObject(data);
		String data_ = obj.getJSONObject("data").toString();
		MOrderAddressModel ad = JsonUtil.parseObject(data_,
				MOrderAddressModel.class);
		edtContact.setText(
				ad.getConsignee_contact());
		edtPhone.setText(ad.getConsignee_phone());
		tvDeailAddress.setText(ad.getAddress());
		edtClient.setText(ad.getConsignee());
		tvAddress.setText(ad.getCity_name());
		address.setCityId(ad.getCity_id());
	}

    /**
     * 加载收货城市信息
     */
	private void requestCityInfo() {
		// Posts ClientManager/getCityInfo with the session key and, when known, the cached
		// version; the reply arrives in networkSuccess under tag 589.
		LoadingDialog.show(MReceiveAddrAddActivity.this,
				getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> values_two = new HashMap<String, String>();
		values_two.put("skey", AppUtils.extraStringTwo);
		// Omitting city_version when nothing is cached lets the 589 handler take its null-version
		// branch and store the full result.
		if (!StringUtils.isEmpty(cityVersion)) {
			values_two.put("city_version", cityVersion);
		}
		String val = JsonUtil.mapToJsonString(values_two);
		params.put("c", "ClientManager");
		params.put("a", "getCityInfo");
		params.put("val", val);
		ZenviDexNet.doPostWithHandleError(MReceiveAddrAddActivity.this, url,
				589, params);
	}

	// Routes clicks from the city field, the default toggle, the location text, confirm and the
	// lookup button to onClick; the back button is wired separately through @OnClick.
	private void initView() {
		tvAddress.setOnClickListener(this);
		layDefault.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);
		idAddressChangeTv.setOnClickListener(this);
	}

	// Runs the same four emptiness checks as the confirm branch of onClick, in the same order, and
	// returns null after the first failing check's toast. The client field is not checked, so an
	// empty consignee still passes.
	public Map<String, String> buildSubmitParams() {

		String client = edtClient.getText().toString().trim();
		String contact = edtContact.getText().toString().trim();
		String phone = edtPhone.getText().toString().trim();
		String address = tvAddress.getText().toString().trim();
		String detail = tvDeailAddress.getText().toString().trim();

		if (StringUtils.isEmpty(contact)) {
			ToastUtils.show(this, getString(R.string.qingshuru_plu));
			LoadingDialog.dismiss();
			return null;
		}
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(this, getString(R.string.qingshuru_bzq));
			LoadingDialog.dismiss();
			return null;
		}
		if (StringUtils.isEmpty(address)) {
			ToastUtils.show(this, getString(R.string.qingshuru_zo1));
			LoadingDialog.dismiss();
			return null;
		}

		if (StringUtils.isEmpty(detail)) {
			ToastUtils.show(this, getString(R.string.qingwanshan_wo3));
			LoadingDialog.dismiss();
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("client", client);
		params.put("contact", contact);
		params.put("phone", phone);
		params.put("address", address);
		params.put("detailAddress", detail);
		// The local address shadows the field, which is why the city id is read through
		// this.address.
		params.put("city_id", this.address.getCityId());

		return params;
	}

	@Override
	public void networkException(int tag, Object object, Exception e) {
		NetworkCallbackHelper.handleException(this, tag, object, e);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful REQUEST_CODE_MAP result. The MapContentModel in the "map"
		// extra overwrites the ids, coordinates and address parts in the shared model.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MAP) {
			MapContentModel model = (MapContentModel) data
					.getSerializableExtra("map");
			address.setCityId(model.getCityId());
			address.setDistrictId(model.getDistrictId());
			address
					.setLatitude(model.getLatitude());
			address.setLongitude(model
					.getLongitude());
			address.setDetailAddr(model.getDetailAddr());
			address.setSimpleAddr(model.getSimpleAddr());
			address.setProvice(model.getProvice());
			address.setCity(model.getCity());
			address.setDistrict(model.getDistrict());

			// Shows province, city and district separated by single spaces. The detail field gets
			// the detail address followed directly by the short address, with no separator.
			tvAddress.setText(model.getProvice() + " " + model.getCity()
					+ " " + model.getDistrict());
			tvDeailAddress.setText(model.getDetailAddr() + model.getSimpleAddr());
			// When a detail address came back, the city field's compound drawables are cleared.
			if (!StringUtils.isEmpty(model.getDetailAddr())) {
				tvAddress.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	public void networkSuccess(int tag, Object data) {
		// The tags match the values passed to doPostWithHandleError: 589 is the city list and 508
		// the address submit. A 2040 reply is parsed as AddressAipModel and handed to
		// AddressAipHelper to fill the form, while a 588 reply is loaded through fillAddress.
		switch (tag) {
			case 2040:
				try {
					JSONObject obj = new JSONObject(data.toString());
					String date_ = obj.getJSONObject("data").toString();
					AddressAipModel addressModel = JsonUtil.parseObject(date_, AddressAipModel.class);
					presenter.fillOrderAddress(addressModel, address,edtContact,edtPhone,tvDeailAddress,edtClient,tvAddress);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 588:
				if (data != null) {
					try {
						fillAddress(data.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 589: {
				try {
					JSONObject obj = new JSONObject(data.toString());
					String dataVersion = obj.getJSONObject("data").getString(
							"city_version");
					// There are three cases. With no cached version, the new version and the whole
					// reply are stored and the reply is used. A matching version
					// (case-insensitive, so "v1" equals "V1") reuses the cached string. A
					// different version replaces both cache entries and uses the reply.
					if (cityVersion == null) {
						PrefsUtils.putString(MReceiveAddrAddActivity.this,
								"city_version", dataVersion);
						PrefsUtils.putString(MReceiveAddrAddActivity.this,
								"city_result", data.toString());
						cityData = data;
					} else if (cityVersion.equalsIgnoreCase(dataVersion)) {
						cityData = PrefsUtils.getString(MReceiveAddrAddActivity.this,
								"city_result");
					} else {
						cityData = data;
						PrefsUtils.putString(MReceiveAddrAddActivity.this,
								"city_version", dataVersion);
						PrefsUtils.putString(MReceiveAddrAddActivity.this,
								"city_result", data.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
			case 508:

				// A null mode falls into the else branch and shows the edit toast. finish only
				// schedules closing, so the code below still runs and the broadcast is sent.
				if (addrMode != null && addrMode.equals(AddrAddMode.Add)) {
					ToastUtils.show(this, getString(R.string.tianjiashou_w51));
					finish();
				} else {
					ToastUtils.show(this, getString(R.string.xiugaishou_cst));
					finish();
				}

				// The record combines data.address_id from the reply with the current form values.
				// It is saved locally only when the address id is non-null, but it is broadcast
				// with action "addressAddrList" either way.
				Intent mIntent = new Intent("addressAddrList");
				CommonAddress commonAddress = new CommonAddress();
				try {
					JSONObject obj = new JSONObject(data.toString());
					commonAddress.setAddress_id(obj.getJSONObject("data")
							.getString("address_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonAddress.setContact(edtContact.getText().toString().trim());
				commonAddress.setClient_id(clientId);
				commonAddress.setCity_id(address.getCityId());
				commonAddress.setPhone(edtPhone.getText().toString().trim());
				commonAddress.setAddress(tvAddress.getText().toString().trim());
				commonAddress.setAddress_detail(tvDeailAddress.getText().toString().trim());
				if(commonAddress.getAddress_id()!=null){
					commonAddress.save();
				}
				mIntent.putExtra("address", commonAddress);
				sendBroadcast(mIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code,
								 String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void networkFailure(int tag, Object data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_default:
				ivDefault.setSelected(!ivDefault.isSelected());
				break;
			case R.id.tv_confirm:
				// The loading dialog is shown before validation, so each failed check dismisses it
				// before returning.
				LoadingDialog.show(MReceiveAddrAddActivity.this, "");

				String client = edtClient.getText().toString().trim();
				String contact = edtContact.getText().toString().trim();
				String phone = edtPhone.getText().toString().trim();
				String address = tvAddress.getText().toString().trim();
				String detail = tvDeailAddress.getText().toString().trim();
				String url = C.BaseUrl;

				if (StringUtils.isEmpty(contact)) {
					ToastUtils.show(this, getString(R.string.qingshuru_plu));
					LoadingDialog.dismiss();
					return;
				}
				if (StringUtils.isEmpty(phone)) {
					ToastUtils.show(this, getString(R.string.qingshuru_bzq));
					LoadingDialog.dismiss();
					return;
				}
				if (StringUtils.isEmpty(address)) {
					ToastUtils.show(this, getString(R.string.qingshuru_zo1));
					LoadingDialog.dismiss();
					return;
				}

				if (StringUtils.isEmpty(detail)) {
					ToastUtils.show(this, getString(R.string.qingwanshan_wo3));
					LoadingDialog.dismiss();
					return;
				}

				// Edit mode sends the model's address_id and the raw coordinate doubles, and adds
				// city_id, the coordinates and district_id only when they are set. The add branch
				// below always sends every key, using empty strings for missing values.
				if (addrMode != null && addrMode.equals(AddrAddMode.Edit)) {
					Map<String, String> values = new HashMap<String, String>();
					values.put("skey", AppUtils.extraStringTwo);
					values.put("delete_flag", "F");
					values.put("address", address);
					values.put("address_id", this.address.getAddress_id());
					values.put("consignee", client);
					values.put("phone", phone);
					values.put("contact", contact);

					if (this.address.getCityId() != null) {
						values.put("city_id", this.address.getCityId());
					}

					// A zero in either coordinate is treated as no location.
					if (this.address.getLatitude() != 0
							&& this.address.getLongitude() != 0) {
						String la = String.valueOf(this.address.getLatitude());
						String lo = String.valueOf(this.address.getLongitude());
						values.put("latitude", la);
						values.put("longitude", lo);

					}

					if (this.address.getDistrictId() != null) {
						values.put("district_id", this.address.getDistrictId());
					}

					values.put("address_detail", detail);
					if (ivDefault.isSelected()) {
						values.put("is_default", "T");
					} else {
						values.put("is_default", "F");
					}
					String val = JsonUtil.mapToJsonString(values);
					Map<String, String> params = new HashMap<String, String>();
					params.put("c", "DingHuo");
					params.put("a", "addressSubmit");
					params.put("val", val);
					ZenviDexNet.doPostWithHandleError(MReceiveAddrAddActivity.this, url,
							508, params);

				} else {
					String cityId = "";
					String latitude = "";
					String longitude = "";
					String districtId = "";
					if (!StringUtils.isEmpty(this.address.getCityId())) {
						cityId = this.address.getCityId();
					}
					if (!StringUtils.isEmpty(this.address.getDistrictId())) {
						districtId = this.address.getDistrictId();
					}

					// 新增时经纬度乘以 1E6 后提交
					if (this.address.getLatitude() != 0
							&& this.address.getLongitude() != 0) {

						// Scales degrees to integer millionths with Math.round: for example, a
						// latitude of 30.1234567 becomes 30123456.7 and is sent as "30123457".
						BigDecimal la = BigDecimal.valueOf(Math.round(
								this.address.getLatitude() * 1E6));
						BigDecimal lo = BigDecimal.valueOf(Math.round(this.address.getLongitude()
								* 1E6));
						latitude = la.toString();
						longitude = lo.toString();
					}

					Map<String, String> values_one = new HashMap<String, String>();
					values_one.put("skey", AppUtils.extraStringTwo);
					values_one.put("delete_flag", "F");
					values_one.put("address", address);
					// Unlike edit mode, the id is fixed at "0" and client_id from the intent is
					// included.
					values_one.put("address_id", "0");
					values_one.put("contact", contact);
					values_one.put("phone", phone);
					values_one.put("consignee", client);
					values_one.put("client_id", clientId);
					values_one.put("city_id", cityId);
					values_one.put("latitude", latitude);
					values_one.put("longitude", longitude);
					values_one.put("district_id", districtId);
					values_one.put("address_detail", detail);

					if (ivDefault.isSelected()) {
						values_one.put("is_default", "T");
					} else {
						values_one.put("is_default", "F");
					}
					String val = JsonUtil.mapToJsonString(values_one);
					Map<String, String> params_one = new HashMap<String, String>();
					params_one.put("c", "DingHuo");
					params_one.put("a", "addressSubmit");
					params_one.put("val", val);
					ZenviDexNet.doPostWithHandleError(MReceiveAddrAddActivity.this, url,
							508, params_one);
				}
				break;
			case R.id.tv_address:{
			// Opens the picker only once the city list has arrived or been read from cache; until
			// then the tap is ignored. The picker's choice comes back through cityCallback.
			if (cityData == null) {
				return;
			}
			AddressPickerDialog dialog = new AddressPickerDialog(
					MReceiveAddrAddActivity.this, R.style.Translucent_NoTitle,
					cityCallback, cityData, 0);
			dialog.applyWindowAnimation(R.style.dialog_up_anim);
			dialog.show();
			break;
		}
			case R.id.id_address_change_tv:
			// An empty field shows a toast and sends nothing. Otherwise the untrimmed text goes to
			// AddressAipHelper, with this activity as both context and callback.
			String string = idAddressChangeEt.getText().toString();
			if(StringUtils.isEmpty(string)){
				ToastUtils.show(this, getString(R.string.string_address_chanage_empty));
				return;
			}
				presenter.requestAipAddressForFragment(this,null,this,string);
				break;
			default:
				break;
		}
	}

	@OnClick(com.rs.bhjkyy.com.R.id.ibtn_back)
	public void onViewClicked() {
		finish();
	}

	@Override
	public void onPause() {
		// Pairs with onResume: the MobclickAgent page named TAG is started on resume and ended on
		// pause.
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
