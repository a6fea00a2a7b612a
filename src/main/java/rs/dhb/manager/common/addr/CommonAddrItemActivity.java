/*
 * Form screen for adding or editing one client address, returning the outcome to the caller as an
 * activity result. Region, city and coordinates arrive either as a broadcast after the map picker
 * is opened, or from free text sent through AddressAipHelper; consignee, contact and phone come
 * from text fields. On submit the form is copied into addressModel, checked, and posted to the
 * ClientManager addressSubmit endpoint, and success under request code 508 closes the screen. The
 * broadcast receiver is registered in init and unregistered in onDestroy, so the two must stay
 * paired.
 */
package rs.dhb.manager.common.addr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.CommonMannerAddrActivity;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.model.AddressAipModel;
import rs.dhb.manager.order.presenter.AddressAipHelper;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class CommonAddrItemActivity extends MBaseActivity implements NetworkCallback {
    /**
     * Extra key for the edited model returned on success; the list screen checks for it to decide
     * between replacing a row and reloading.
     */
    public static final String resultDataItemKey = "INTENTE_RESULT_DATA_ITEM";
    /**
     * Extra key for the model to edit; a null value under this key opens the screen in add mode.
     */
    public static final String editOrAddItemKey = "INTENTE_DATA_EDIT_OR_ADD_ITEM";
    /**
     * Request code used by launch; the list screen's onActivityResult matches it as 1001.
     */
    public static final int requestCode = 1001;

    @BindView(R.id.id_gsmc_et) EditText idGsmcEt;
    @BindView(R.id.id_xm_et) EditText idXmEt;
    @BindView(R.id.id_sjhm_et) EditText idSjhmEt;
    @BindView(R.id.id_dz_et) TextView id_dz_et;
    @BindView(R.id.id_mreturn_order_addr_thdz_ll) LinearLayout id_mreturn_order_addr_thdz_ll;
    @BindView(R.id.id_default_iv) ImageView idDefaultIv;
    @BindView(R.id.id_default_ll) LinearLayout idDefaultLl;
    @BindView(R.id.id_root_ll) LinearLayout idRootLl;
    @BindView(R.id.id_address_change_et)
    EditText idAddressChangeEt;
    @BindView(R.id.id_address_change_tv)
    TextView idAddressChangeTv;

    private AddressModel addressModel;
    private String clientId;
    private AddressAipHelper presenter;
    /**
     * True only when a model arrived in the intent; it picks the title, the success toast and
     * whether the result carries the model.
     */
    private boolean editing;

    @OnClick({R.id.id_default_ll, R.id.id_mreturn_order_addr_thdz_ll,R.id.id_address_change_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_default_ll:
                // Toggles the default flag in the view only; collectForm and submitAddress both
                // read it back from the selected state.
                idDefaultIv.setSelected(!idDefaultIv.isSelected());
                break;
            case R.id.id_mreturn_order_addr_thdz_ll:
                // Stays null when there is no saved address yet, so the picker opens without a
                // preset location.
                MapContentModel mapContentModel = null;
                if (addressModel != null && !StringUtils.isEmpty(addressModel.getAddress())) {
                    mapContentModel = new MapContentModel();
                    mapContentModel.setMerge_address(addressModel.getAddress());
                    mapContentModel.setDetailAddr(addressModel.getAddress_detail());
                    mapContentModel.setCityId(addressModel.getCity_id());
                    mapContentModel.setDistrictId(addressModel.getDistrictId());

                    mapContentModel.setLongitude(addressModel.getLongitude());
                    mapContentModel.setLatitude(addressModel.getLatitude());
                }
                CommonMannerAddrActivity.launchWithAddress(this, AppUtils.extraStringTwo, C.BaseUrl, mapContentModel);
                break;
            case R.id.id_address_change_tv:
                String string = idAddressChangeEt.getText().toString();
                // Empty pasted text is rejected before any request is made.
                if(StringUtils.isEmpty(string)){
                    ToastUtils.show(this,getString(R.string.string_address_chanage_empty));
                    return;
                }
                // The 2040 branch of networkSuccess parses an AddressAipModel and applies it to
                // this form.
                presenter.requestAipAddressForFragment(this, null, this, string);
                break;
        }
    }

    /**
     * Receives the picker's selection; any exception, such as a null action or a missing extra, is
     * printed and the form is left unchanged.
     */
    private BroadcastReceiver commonAddrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("BROADCAST_ACTION_COMMON_MANNER_ADDR")) {
                    MapContentModel mapContentModel = (MapContentModel) intent.getSerializableExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");
                    applyMapContent(mapContentModel);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Copies the six location fields into addressModel, creating it for a new address, then shows
     * the combined address; mapContentModel must not be null.
     */
    private void applyMapContent(MapContentModel mapContentModel) {
        if( addressModel == null ) {
            addressModel = new AddressModel();
        }

        addressModel.setAddress(mapContentModel.getMerge_address());
        addressModel.setAddress_detail(mapContentModel.getDetailAddr());
        addressModel.setCity_id(mapContentModel.getCityId());
        addressModel.setLongitude(mapContentModel.getLongitude());
        addressModel.setLatitude(mapContentModel.getLatitude());
        addressModel.setDistrictId(mapContentModel.getDistrictId());

        // 显示详请地址信息
        id_dz_et.setText(getFullAddress());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_common_addr_item);
        presenter = new AddressAipHelper();
        // Must run before init, because init reads editing to choose the title.
        readIntentExtras();
        init();
    }

    private void readIntentExtras() {
        // launch always sets this extra, so hasExtra is true even in add mode; the value read is
        // then null and editing stays false. Example: launch(activity, null, id) leaves
        // addressModel null and shows the add title.
        if (getIntent().hasExtra(editOrAddItemKey)) {
            addressModel = (AddressModel) getIntent().getSerializableExtra(editOrAddItemKey);
        }
        if (getIntent().hasExtra("client_id")) {
            clientId = getIntent().getStringExtra("client_id");
        }
        if (addressModel != null) {
            editing = true;
            fillForm();
        }
    }

    private void init() {
        setTitleText(getString(editing ? R.string.bianjishou_akx : R.string.string_addr_list_add_item_title));

        setSubmitText(getResources().getString(R.string.string_addr_txdz_ok));
        //注册广播
        registerReceiver(commonAddrReceiver, new IntentFilter("BROADCAST_ACTION_COMMON_MANNER_ADDR"));
    }

    /**
     * Joins the region and the detail with one space; Java string concatenation renders a null
     * part as the text null.
     */
    private String getFullAddress() {
        return addressModel.getAddress() + " " + addressModel.getAddress_detail();
    }

    public static void launch(Activity context, AddressModel addressModel, String clientId) {
        Intent intent = new Intent(context, CommonAddrItemActivity.class);
        intent.putExtra(editOrAddItemKey, addressModel);
        intent.putExtra("client_id", clientId);
        // Started for a result so the list screen learns of the save in onActivityResult.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        validateInput();
    }

    /**
     * collectForm runs first so addressModel is non-null and holds the latest text. Contact, then
     * phone, then city_id are checked; the first empty one shows its toast and stops the submit.
     * The consignee field is not required.
     */
    private void validateInput() {
        collectForm();
        if (StringUtils.isEmpty(addressModel.getContact())) {
            ToastUtils.show(getApplicationContext(), getString(R.string.string_common_addr_list_xm_input));
            return;
        }
        if (StringUtils.isEmpty(addressModel.getPhone())) {
            ToastUtils.show(getApplicationContext(), getString(R.string.string_common_addr_list_dhhm_input));
            return;
        }
        if (StringUtils.isEmpty(addressModel.getCity_id())) {
            ToastUtils.show(getApplicationContext(), getString(R.string.string_common_addr_list_input));
            return;
        }

        submitAddress();
    }

    private void submitAddress() {
        LoadingDialog.show(this, "");
        Map<String, String> params = new HashMap<>();

        Map<String, String> params2 = new HashMap<>();
        params2.put("skey", AppUtils.extraStringTwo);
        params2.put("delete_flag", "F");
        params2.put("client_id", clientId);

        params2.put("consignee", addressModel.getConsignee());
        params2.put("contact", addressModel.getContact());
        params2.put("phone", addressModel.getPhone());
        params2.put("address", addressModel.getAddress());
        params2.put("address_detail", addressModel.getAddress_detail());
        params2.put("city_id", addressModel.getCity_id());

        // Read from the view, matching the is_default that collectForm stored.
        params2.put("is_default", idDefaultIv.isSelected() ? "T" : "F");

        // Sent only for an existing address; when adding, the request carries no address_id.
        if (!StringUtils.isEmpty(addressModel.getAddress_id())) {
            params2.put("address_id", addressModel.getAddress_id());
        }

        // Coordinates and district are sent only when a district id is set, which comes from the
        // picker or from parsed text.
        if (!StringUtils.isEmpty(addressModel.getDistrictId())) {
            params2.put("longitude", ""+addressModel.getLongitude());
            params2.put("latitude", ""+addressModel.getLatitude());
            params2.put("district_id", addressModel.getDistrictId());
        }

        // The server routes by c and a; the address fields travel as one JSON string under val.
        params.put("c", "ClientManager");
        params.put("a", "addressSubmit");
        params.put("val", JsonUtil.toJsonString(params2));

        // networkSuccess matches request code 508 to show the toast and close the screen.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 508, params);

    }

    private void fillForm() {
        String gsmc = "";
        String xm = "";
        String dh = "";
        String dz = "";
        String isDefault = "";

        if (addressModel != null) {
            gsmc = addressModel.getConsignee();
            xm = addressModel.getContact();
            dh = addressModel.getPhone();
            dz = getFullAddress();
            isDefault = addressModel.getIs_default();
        }
        idGsmcEt.setText(gsmc);
        idXmEt.setText(xm);
        idSjhmEt.setText(dh);
        id_dz_et.setText(dz);
        idDefaultIv.setSelected(isDefault.equals("T"));

    }

    /**
     * Only the text fields and the default flag are copied here; address, city and coordinates
     * were set earlier by applyMapContent.
     */
    private void collectForm() {
        if (addressModel == null) {
            addressModel = new AddressModel();
        }

        addressModel.setConsignee(idGsmcEt.getText().toString().trim());
        addressModel.setContact(idXmEt.getText().toString().trim());
        addressModel.setPhone(idSjhmEt.getText().toString().trim());
        addressModel.setIs_default(idDefaultIv.isSelected() ? "T" : "F");
    }

    @Override
    public void onError(int requestCode, Object obj, Exception exc) {
        NetworkCallbackHelper.onError(this, requestCode, obj, exc);
    }

    @Override
    public void networkFailure(int requestCode, Object obj) {

    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case 508:
                if (editing) {
                    ToastUtils.show(this, getString(R.string.xiugaishou_cst));
                } else {
                    ToastUtils.show(this, getString(R.string.tianjiashou_w51));
                }

                // The model is attached only when editing; without it the list screen reloads
                // instead of replacing a row.
                Intent intent = new Intent();
                if (editing) {
                    intent.putExtra(resultDataItemKey, addressModel);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Handles a text-address reply: the data object is parsed into an AddressAipModel,
            // passed with the form's fields to the presenter, then converted to map content and
            // applied like a picker result. A JSONException is printed and the form keeps its
            // values.
            case 2040:

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(obj.toString());
                    String dataStr = jsonObject.getJSONObject("data").toString();
                    AddressAipModel model = (AddressAipModel) JsonUtil.parseObject(dataStr, AddressAipModel.class);
                    // 显示详请地址信息
                    presenter.fillDetailForm( model, idXmEt, idSjhmEt, idGsmcEt, id_dz_et );
                    MapContentModel mapContentModel = presenter.toMapContent(model);
                    applyMapContent(mapContentModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init; without it the receiver would stay registered after
        // this activity is gone.
        unregisterReceiver(commonAddrReceiver);
    }
}
