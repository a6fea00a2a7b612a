/*
 * Loads the staff list for one client from the server and hands it to the injected view. loadStaff
 * posts the request with type 3002 through staffCallback. When the response parses and carries
 * data, its list goes to the view; otherwise the loading dialog is dismissed. A network failure
 * reports a load-failed message to the view. reset clears the state held in pageIndex and
 * staffList.
 */
package rs.dhb.manager.order.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import network.NetworkCallback;
import rs.dhb.manager.order.model.ChooseStaffResultModel;

public class ChooseStaffPresenter extends BasePresenter {

    /**
     * Created empty in the constructor and only cleared by reset.
     */
    private List<ChooseStaffResultModel> staffList;
    private int pageIndex = 0;

    public static final int PAGE_SIZE = 30;

    @Inject
    public ChooseStaffPresenter(BaseView mActivity) {
        // mActivity is the base-class field. loadStaff casts it to Activity, so the injected view
        // must be an Activity.
        this.mActivity = mActivity;
        this.staffList = new ArrayList<>();

    }

    @Override
    public void parseData(int requestType, Object result) {

    }

    @Override
    public void onFailed(int requestType, Object result) {

    }

    public void reset() {

        pageIndex = 0;
        staffList.clear();
    }

    public void loadStaff(String clientId) {
        String url = C.BaseUrl;

        Map value_map = new HashMap<>();
        value_map.put("skey", AppUtils.extraStringTwo);
        // Sends the device type and app version tag along with the client id, all wrapped as JSON
        // under "val".
        value_map.put("device_type", C.getDeviceType());
        value_map.put("current_version", AppUtils.getAppVersionTag());
        value_map.put("client_id", clientId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synStaffList");
        params.put("val", JsonUtil.mapToJsonString(value_map));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, staffCallback, url, 3002, params);

    }

    private NetworkCallback staffCallback = new NetworkCallback() {

        @Override
        public void networkSuccess(int requestType, Object result) {
            switch (requestType) {
                // Only request type 3002 is handled; any other type is ignored.
                case 3002:
                    ChooseStaffResultModel model = null;
                    model = JsonUtil.parseObject(result.toString(), ChooseStaffResultModel.class);
                    if (model != null && model.getData() != null) {
                        ChooseStaffResultModel.ChooseStaffResult staffResult = null;
                        // This callback dismisses the loading dialog only on the branch without
                        // data.
                        staffResult = model.getData();
                        if (staffResult != null) mActivity.onFailure(0, staffResult.getList());
                    } else {
                        LoadingDialog.dismiss();
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int requestType, Object result) {
            mActivity.onSuccess(0, "加载失败");
        }
    };

}
