package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import prefs.PrefsUtils;
import prefs.ToastUtils;

/**
 * 关联账号：lists the clients related to the signed-in one (Client/clientRelation, 909); choosing
 * one signs in as it (Client/relationLogin, 2083) and opens the home page as that client
 * (HomeActivity.IS_CLIENT_RELATION_MOCK).
 */
public class ClientRelationActivity extends DHBActivity implements NetworkCallback {

    private final List<String> clientIds = new ArrayList<>();
    private final List<String> clientNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, "关联账号");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, clientNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> loginAs(clientIds.get(position)));
        page.content.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = SimplePage.row(this, "暂无关联账号");
        emptyView.setVisibility(android.view.View.GONE);
        page.content.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page.root);
        requestRelations();
    }

    private void requestRelations() {
        LoadingDialog.show(this, "");
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        Map<String, String> form = new HashMap<>();
        form.put("c", "Client");
        form.put("a", "clientRelation");
        form.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, ZenviDexNet.ClientRelation, form);
    }

    private void loginAs(String clientId) {
        LoadingDialog.show(this, "");
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("client_id", clientId);
        Map<String, String> form = new HashMap<>();
        form.put("c", "Client");
        form.put("a", "relationLogin");
        form.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, ZenviDexNet.RELATION_LOGIN_MOCK, form);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        try {
            JSONObject data = new JSONObject(result.toString()).optJSONObject("data");
            if (requestCode == ZenviDexNet.ClientRelation) {
                clientIds.clear();
                clientNames.clear();
                JSONArray list = data == null ? null : data.optJSONArray("relation_client");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject client = list.getJSONObject(i);
                        clientIds.add(client.optString("client_id"));
                        clientNames.add(client.optString("client_name"));
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(clientIds.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
            } else if (requestCode == ZenviDexNet.RELATION_LOGIN_MOCK) {
                String skey = data == null ? null : data.optString("skey", null);
                if (skey == null) {
                    ToastUtils.showToast(this, "登录失败");
                    return;
                }
                PrefsUtils.putString(getApplicationContext(), "p_skey", skey);
                AppUtils.extraStringOne = skey;
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra(HomeActivity.IS_CLIENT_RELATION_MOCK, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
    }
}
