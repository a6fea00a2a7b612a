/*
 * Lists the balances of prepaid-deposit sub-accounts. onCreate binds the views, posts a balance
 * request and sets up a vertical list with dividers. networkSuccess turns the reply into a
 * YckListResult and passes its data to a YckAdapter. When the reply has no data, it hides the list
 * and shows an empty-state layout instead. Errors and permission refusals go to
 * NetworkCallbackHelper.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.adapter.YckAdapter;
import com.rs.dhb.me.bean.YckListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 预存款子账号
 */

public class YckListActivity extends DHBActivity implements NetworkCallback {

    @BindView(com.rs.bhjkyy.com.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.header_back)
    ImageButton mBackBtn;
    @BindView(R.id.header_title)
    TextView titleText;
    @BindView(R.id.empty)
    LinearLayout emptyLayout;

    /**
     * Sends the finance_SubClientBalance action with the device type and skey packed as JSON under
     * val. Request code 608 tags the reply.
     */
    private void loadBalance() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;

        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("source_device", C.getDeviceType());
        httpParams.put("skey", AppUtils.extraStringOne);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "DingHuo");
        postParams.put("a", "finance_SubClientBalance");
        postParams.put("val", JsonUtil.mapToJsonString(httpParams));

        ZenviDexNet.doPostWithHandleError(this, url, 608, postParams);
    }

    @Override
    public void onError(int requestCode, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this,requestCode,result,e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yck_list);

        // Binding must come after setContentView, because it looks the views up in the window's
        // decor view. It must also come before any bound field, such as mBackBtn, is used.
        ButterKnife.bind(this);
        loadBalance();

        //返回
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("预存款子账号");
        // Uses a vertical layout that is not reversed, with a divider drawn between rows.
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mRv.addItemDecoration( new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // requestCode is not checked, so any successful reply is parsed as a YckListResult.
        YckListResult resultObje = JsonUtil.fromJson(result.toString(), YckListResult.class);
        // A reply that fails to parse or has null data shows the empty layout. An empty but
        // non-null data list still goes to the adapter.
        if(resultObje!=null && resultObje.getData()!=null){
            mRv.setAdapter(new YckAdapter(R.layout.item_yck_layout,resultObje.getData()));
        }else{
            mRv.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }
}
