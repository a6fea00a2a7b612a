/*
 * Requests an skey for a client, then switches into the home screen. On create it shows a loading
 * GIF and posts a request built from device details, the "MOC_CLIENT_ID" intent extra and
 * AppUtils.extraStringTwo. The response with code 2034 is parsed, and its skey is kept in a field
 * and passed to LogoutHelper.saveLoginLog. On the response with code 650, that stored skey is
 * saved under "p_skey", HomeActivity opens with IS_MOCK set, and MHomeActivity is finished. Errors
 * and permission denials are handed to NetworkCallbackHelper.
 */
package rs.dhb.manager.transition;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.LogoutHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import prefs.ActivityHelper;
import prefs.DeviceIdUtil;
import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import bitmap.BitmapUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.OnLineOrderTransition;

@Route(path = "/m/order/online/transition")
public class MockOnLineOrderTransitionActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.id_mock_git_iv)
    SimpleDraweeView idMockGitIv;
    /**
     * Set only by handleSkey and read when the 650 response arrives. It stays null until a 2034
     * response has been parsed without error.
     */
    private String skey;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public void networkSuccess(int what, Object object) {
        // The request code tells the responses apart: 2034 comes from requestMockSkey, and 650
        // triggers the switch to the home screen.
        if (what == 2034) {
            parseMockResponse(object);
        } else if (what == 650) {
            AppUtils.flagOne = true;
            PrefsUtils.saveString(getApplicationContext(), "p_skey", skey);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("IS_MOCK", true);
            AppUtils.startActivityWithAnim(intent, this);
            // MHomeActivity is closed by its canonical class name after HomeActivity has been
            // started.
            ActivityHelper.finishActivityByName(MHomeActivity.class.getCanonicalName());
        }
    }

    @Override
    public void networkFailure(int what, Object object) {

    }

    private void parseMockResponse(Object object) {
        try {
            // Any exception here, such as unparsable JSON or a null data object, is caught. It
            // leads to a toast, and no skey is stored.
            OnLineOrderTransition onResponse = JsonUtil.parseObject(object.toString(),
                    OnLineOrderTransition.class);
            OnLineOrderTransition.OnLineOrderTransitionBean data = onResponse.getData();
            data.getAccounts_id();
            // This local variable hides the field of the same name; handleSkey is what assigns the
            // field.
            String skey = data.getSkey();
            handleSkey(skey);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.string_mock_network_fail));
        }


    }

    @Override
    public void onNetworkError(int what, Object object, Exception e) {
        NetworkCallbackHelper.handleError(this, what, object, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_transition);
        ButterKnife.bind(this);
        showLoadingIcon();
        // The static AppUtils.extraStringTwo is read at creation and sent as the request's "skey"
        // value.
        String stringTwo = AppUtils.extraStringTwo;
        String stringOne = getIntent().getStringExtra("MOC_CLIENT_ID");
        requestMockSkey(stringOne, stringTwo);
    }


    private void showLoadingIcon() {
        BitmapUtils.loadGif(idMockGitIv, R.drawable.ic_mock_loading);
    }

    private void requestMockSkey(String clientId, String skey) {
        String url = C.BaseUrl;

        Map<String, String> map = new HashMap<>();
        map.put("app_version", AppUtils.getAppVersionTag());
        map.put("source_device", "android");
        map.put("equipment_systerm", "android");
        map.put("equipment_mode", DeviceInfo.getDeviceModel());
        map.put("equipment_version", DeviceInfo.getSystemVersion());
        map.put("equipment_uuid", DeviceInfo.getDeviceUuid(getApplicationContext()));
        map.put("company_id", C.getCurrentCompanyId());
        map.put("client_id", clientId);
        map.put("mac_device", DeviceIdUtil.getMacAddress(getApplicationContext()));
        map.put("skey", skey);


        // The device map is sent as one JSON string under "val", beside the "c" and "a" routing
        // values.
        Map<String, String> newMap = new HashMap<>();
        newMap.put("c", "OrderManager");
        newMap.put("a", "getSkeyValueMock");
        newMap.put("val", JsonUtil.mapToJsonString(map));

        // Code 2034 routes the response back to networkSuccess and then to parseMockResponse.
        ZenviDexNet.doPostWithHandleError(this, url, 2034, newMap);
    }

    private void handleSkey(String skey) {
        this.skey = skey;
        LogoutHelper logoutHelper=new LogoutHelper();
        logoutHelper.saveLoginLog(this,skey);
    }
}
