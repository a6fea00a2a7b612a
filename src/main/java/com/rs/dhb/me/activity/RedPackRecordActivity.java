/*
 * Loads the user's red pack records from the server and lists them, showing an empty view when
 * none come back. onCreate binds the views, sets the click listeners and posts the request under
 * code 521. networkSuccess parses the reply into RedPackRecordResult2, fills records and calls
 * updateList, which creates or refreshes the adapter and switches between the list and the no-data
 * view. The back button closes the screen and the right button only shows a toast.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.RedPackListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.RedPackRecordResult2;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 红包记录列表
 */
public class RedPackRecordActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    @BindView(R.id.red_pack_page_title)
    TextView pageTitle;
    @BindView(R.id.red_pack_page_back)
    ImageButton pageBack;
    @BindView(R.id.red_pack_right)
    TextView pageRightButton;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;
    @BindView(R.id.red_pack_no_data)
    LinearLayout noData;
    @BindView(R.id.red_pack_lv)
    ListView lv;

    private BaseAdapter adapter;
    /**
     * Null until the first reply; afterwards the adapter holds this same list, so it is refilled
     * in place.
     */
    private List<RedPackRecordResult2.RedPackRecordItem> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pack_record);
        ButterKnife.bind(this);

        initListeners();

        requestRedPackList();
    }

    private void updateList() {

        // The adapter is created from records on the first call and only refreshed afterwards.
        if (adapter == null) {
            adapter = new RedPackListAdapter(getApplicationContext(), records);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A null or empty result hides the list, shows noData and sets the failure tip text.
        if(null == records || records.size() == 0){
            lv.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            failureTipsV.setText(getString(R.string.wuxiangguan_vrk));
        }else{
            lv.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    private void requestRedPackList() {
        LoadingDialog.show(this, this.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("skey", AppUtils.extraStringOne);

        Map<String, String> stringParams = new HashMap<String, String>();
        stringParams.put("c", "DingHuo");
        stringParams.put("a", "getRedList");
        String request = JsonUtil.mapToJsonString(params);
        stringParams.put("val", request);

        // Code 521 routes the reply to the matching case in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 521, stringParams);
    }

    private void initListeners() {
        pageBack.setOnClickListener(this);
        pageRightButton.setOnClickListener(this);
    }

    @Override
    public void networkSuccess(int what, Object obj) {

        switch (what) {

            case 521:
                RedPackRecordResult2 lr = (RedPackRecordResult2) JsonUtil.parseObject(obj.toString(), RedPackRecordResult2.class);
                // The first reply takes the parsed list as is; later replies copy into the
                // existing list so the adapter sees the change.
                if(null != records){
                    records.clear();
                    records.addAll(lr.getData());
                }else{
                    records = lr.getData();
                }
                updateList();
                break;
        }
    }

    /**
     * Failures are ignored; errors and denied permissions go to NetworkCallbackHelper.
     */
    @Override
    public void networkFailure(int what, Object obj) {
    }

    @Override
    public void networkError(int what, Object obj, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, what, obj, e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_pack_page_back:
                finish();
                break;
            case R.id.red_pack_right:
               // Only a toast is shown; the case then runs on into default, which does nothing.
               ToastUtils.show(this, getString(R.string.shaixuan_y5v));
            default:
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
