/*
 * Fetches the work tasks from the server, shows them as a single-choice list and hands the chosen
 * one back to the caller. onCreate builds the page, reads the preselected task id and starts the
 * request. networkSuccess parses the response into two parallel lists, display beans in tasks and
 * raw JSON objects in rawTasks, and marks the task whose job_task_id matches the preselected id. A
 * row tap goes through select, which leaves only that row selected. The confirm button reads the
 * selected bean together with the raw object at the same index to build the result Intent.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.adapter.WorkTaskAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.WorkTaskResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;

/**
 * 工作任务选择（下单页）
 * 传入 "job_task_id"（已选任务，可空）；点选一条任务后确定，以 RESULT_OK 返回 job_task_id、job_no、
 * task_no、job_task_name、bill_name 和 has_income_with_tax。
 */
public class WorkTaskChoiseActivity extends DHBActivity implements NetworkCallback {

    private static final String PAGE_NAME = "WorkTaskChoiseActivity";
    /**
     * Request code passed with the list request; networkSuccess ignores responses that carry any
     * other code.
     */
    private static final int CODE_LIST = 2101;

    /**
     * This is the list handed to the adapter when it is created. networkSuccess clears and refills
     * this same instance and then calls notifyDataSetChanged, so it must never be reassigned.
     */
    private final List<WorkTaskResult.DataBean.ListBean> tasks = new ArrayList<>();
    /** 与 tasks 一一对应的原始数据，带任务 id 与含税标记 */
    private final List<JSONObject> rawTasks = new ArrayList<>();
    private WorkTaskAdapter adapter;
    /**
     * Task id passed in by the caller. When the extra is absent it is null, and no row starts
     * selected.
     */
    private String selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedId = getIntent().getStringExtra("job_task_id");
        SimplePage page = new SimplePage(this, "工作任务");
        page.rightView.setText(R.string.queding);
        // The right-hand title button is the confirm action, so a tap on a row alone never closes
        // the page.
        page.rightView.setOnClickListener(v -> confirm());
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkTaskAdapter(R.layout.item_work_task, tasks);
        // Only row clicks matter here; value changes are ignored.
        adapter.setCallback(new AdapterEventCallback() {
            @Override
            public void valueChange(int valueType, Object model) {
            }

            @Override
            public void adapterViewClicked(int position, View view, Object model) {
                select(position);
            }
        });
        rv.setAdapter(adapter);
        page.content.addView(rv);
        setContentView(page.root);
        requestTasks();
    }

    /**
     * Selects the row at position and clears every other row. For example, tapping index 2 of 4
     * rows leaves only index 2 selected. The full refresh redraws the check state of all rows.
     */
    private void select(int position) {
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the getJobTaskList action, with the session key wrapped as a JSON string in val. The
     * loading dialog opened here is dismissed in networkSuccess, networkFailure and networkError.
     */
    private void requestTasks() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getJobTaskList");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, CODE_LIST, params);
    }

    /**
     * Takes the first selected row. Its id and tax flag are read from the raw JSON at the same
     * index, not from the bean, so tasks and rawTasks must stay index-aligned. With no row
     * selected it shows a prompt and the page stays open.
     */
    private void confirm() {
        for (int i = 0; i < tasks.size(); i++) {
            WorkTaskResult.DataBean.ListBean task = tasks.get(i);
            if (task.isSelected()) {
                JSONObject raw = rawTasks.get(i);
                Intent data = new Intent();
                data.putExtra("job_task_id", raw.optString("job_task_id"));
                data.putExtra("job_no", task.getJob_no());
                data.putExtra("task_no", task.getJob_task_no());
                data.putExtra("job_task_name", task.getJob_task_name());
                data.putExtra("bill_name", task.getBill_name());
                data.putExtra("has_income_with_tax", raw.optString("has_income_with_tax"));
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
        ToastUtils.show(this, getString(R.string.qingxuanze_l1b));
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // Responses for other request codes leave the list as it was.
        if (requestCode != CODE_LIST) {
            return;
        }
        // Both lists are cleared together so their indexes keep matching. A response without data
        // or without list leaves the page empty.
        tasks.clear();
        rawTasks.clear();
        try {
            JSONObject data = new JSONObject(result.toString()).optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    WorkTaskResult.DataBean.ListBean task = new WorkTaskResult.DataBean.ListBean();
                    task.setJob_no(obj.optString("job_no"));
                    task.setJob_task_no(obj.optString("job_task_no"));
                    task.setJob_task_name(obj.optString("job_task_name"));
                    task.setBill_name(obj.optString("bill_name"));
                    // Preselection compares the raw job_task_id with the id passed in. For
                    // example, selectedId "7" selects the row whose job_task_id is "7".
                    task.setSelected(selectedId != null && selectedId.equals(obj.optString("job_task_id")));
                    tasks.add(task);
                    // The raw object is added right after its bean, so index i in both lists
                    // refers to the same task.
                    rawTasks.add(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh also runs after a parse error, showing whatever rows were added before it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        LoadingDialog.dismiss();
        // Beyond closing the dialog, error handling is delegated to the shared helper.
        NetworkCallbackHelper.networkError(this, requestCode, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause under PAGE_NAME.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }
}
