/*
 * Shows statistics for a single client: the base client id comes from the "data" argument, one
 * ClientManager getClientContentStatistics request is sent when the view is created, and a
 * successful reply for request 1001 fills four text views. Network failures leave the views
 * unchanged, permission refusals go to the shared helper, and the pause and resume hooks report
 * this page to the analytics library.
 */
package rs.dhb.manager.custom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import rs.dhb.manager.home.model.CustomTongJiResult;
import util.StringUtils;

public class MCustomerTongJiFragment extends DHBFragment implements NetworkCallback {

    private static final String PAGE_NAME = "MCustomerTongJiFragment";
    @BindView(R.id.last_login_value)
    TextView last_login_value;
    @BindView(R.id.last_order_value)
    TextView last_order_value;
    @BindView(R.id.qk_money_value)
    TextView qk_money_value;
    @BindView(R.id.yck_money_value)
    TextView yck_money_value;

    private String dataId;

    public static MCustomerTongJiFragment newInstance(String dataId) {

        MCustomerTongJiFragment fragment = new MCustomerTongJiFragment();
        Bundle args = new Bundle();
        // Read back by loadStatistics under the same "data" key.
        args.putString("data", dataId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Balance goes into the yck view and discount_total into the qk view; a response without data
     * leaves all four texts as they were.
     */
    private void parseStatistics(String resultContent) {
        CustomTongJiResult data = JsonUtil.fromJson(resultContent, CustomTongJiResult.class);
        if (data != null && data.getData() != null) {
            last_login_value.setText(data.getData().getLast_login_date());
            last_order_value.setText(data.getData().getLast_order_date());
            yck_money_value.setText(data.getData().getBalance());
            qk_money_value.setText(data.getData().getDiscount_total());
        }
    }

    private void loadStatistics() {
        if (getArguments() == null) {
            // With no arguments or an empty id, nothing is requested and no loading dialog is
            // shown.
            return;
        }
        String id = getArguments().getString("data");
        if (StringUtils.isEmpty(id)) return;
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;

        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        map.put("base_client_id", id);

        Map<String, String> params = new HashMap<>();
        params.put("c", "ClientManager");
        params.put("a", "getClientContentStatistics");
        params.put("val", JsonUtil.mapToJsonString(map));

        // The fragment itself is the callback, so the reply arrives in networkSuccess with request
        // id 1001.
        ZenviDexNet.doPostWithHandleError(this, url, 1001, params);

    }

    @Override
    public void onError(int requestId, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this, requestId, result, e);
    }

    @Override
    public void networkFailure(int requestId, Object result) {

    }

    @Override
    public void networkSuccess(int requestId, Object resultContent) {
        if (requestId == 1001) {
            // Only request 1001 is handled; any other id is ignored.
            parseStatistics(resultContent.toString());
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Unlike success, the refusal is handled by the shared helper rather than here.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fgm_m_custom_tj,

                null);
        ButterKnife.bind(this, view);
        // Runs after binding because the reply writes into the bound text views.
        loadStatistics();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
