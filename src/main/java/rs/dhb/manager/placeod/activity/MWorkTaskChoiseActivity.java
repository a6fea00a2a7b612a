/*
 * Lists a customer's work tasks, narrows them by keyword and filter conditions, and returns the
 * tapped task to the caller through setResult. Both requests go through post, which adds the key
 * and wraps the values as JSON for Admin/AdminJobTask. The request code tells networkSuccess
 * whether a reply holds tasks or conditions. Tasks load on create, on the search key and after the
 * filter dialog reports code 0, and each load replaces the shown list.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.ConditionResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import rs.dhb.manager.view.WorkStaskSideslipDialog;

/**
 * 选择工作任务: 按关键词和筛选条件(任务类型、服务类型、成本中心)查找客户的工作任务, 点选后带回
 * job_task_id / job_no / task_no / job_task_name / bill_name / has_income_with_tax.
 * Extras: "client_id", and "job_task_id" of the task already chosen (marked in the list).
 */
public class MWorkTaskChoiseActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request codes sent with each post and compared in networkSuccess to tell the two replies
     * apart.
     */
    private static final int REQUEST_TASKS = 3101;
    private static final int REQUEST_CONDITIONS = 3102;

    /**
     * Backing list handed to the adapter. It is final and refilled in place, so the adapter keeps
     * the same reference.
     */
    private final List<Map<String, String>> tasks = new ArrayList<>();
    /**
     * Condition chosen for each request key. The same map is handed to the filter dialog and read
     * by loadTasks when building a request.
     */
    private final Map<String, ConditionResult.DataBean.TypeBean> selectedConditions = new HashMap<>();
    private BaseQuickAdapter<Map<String, String>, BaseViewHolder> adapter;
    /**
     * Null until the conditions reply is parsed; while it is null, showFilter starts a fetch
     * instead of opening.
     */
    private ConditionResult.DataBean conditions;
    private EditText searchEt;
    private TextView emptyTv;
    private String clientId;
    /**
     * Task id passed in by the caller, used only to mark the matching row.
     */
    private String selectedTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_work_task_choise);
        clientId = getIntent().getStringExtra("client_id");
        selectedTaskId = getIntent().getStringExtra("job_task_id");
        ((TextView) findViewById(R.id.work_task_title)).setText("选择工作任务");
        findViewById(R.id.work_task_back).setOnClickListener(v -> finish());
        TextView filterTv = findViewById(R.id.work_task_filter);
        filterTv.setText("筛选");
        filterTv.setOnClickListener(v -> showFilter());
        emptyTv = findViewById(R.id.work_task_empty);
        emptyTv.setText("暂无工作任务");
        searchEt = findViewById(R.id.work_task_search);
        searchEt.setHint("搜索任务编号/名称");
        searchEt.setSingleLine();
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadTasks();
                return true;
            }
            return false;
        });

        adapter = new BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_m_work_task, tasks) {
            @Override
            protected void convert(BaseViewHolder helper, Map<String, String> item) {
                helper.setText(R.id.work_task_no, item.get("job_no") + "    " + item.get("task_no"));
                helper.setText(R.id.work_task_name, item.get("job_task_name"));
                helper.setText(R.id.work_task_bill, item.get("bill_name") == null ? "" : item.get("bill_name"));
                // Passes true only for the row whose job_task_id equals selectedTaskId, and false
                // when the row id is null or differs.
                helper.setGone(R.id.work_task_selected, item.get("job_task_id") != null
                        && item.get("job_task_id").equals(selectedTaskId));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> choose(tasks.get(position)));
        RecyclerView recyclerView = findViewById(R.id.work_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadTasks();
        loadConditions();
    }

    private void post(String action, Map<String, Object> val, int requestCode) {
        // Every request carries the key from AppUtils.extraStringTwo inside the JSON val. Because
        // val is changed in place, callers pass a fresh map.
        val.put("skey", AppUtils.extraStringTwo);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Admin/AdminJobTask");
        params.put("a", action);
        params.put("val", JsonUtil.mapToJsonString(val));
        // This activity is passed as the callback, so replies come back to networkSuccess or
        // networkFailure with the given request code.
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, requestCode, params);
    }

    private void loadTasks() {
        LoadingDialog.show(this, "");
        Map<String, Object> val = new HashMap<>();
        val.put("client_id", clientId);
        val.put("keywords", searchEt.getText().toString().trim());
        // Only entries with a value whose code is not "-1" are sent. For example, with one entry
        // coded "-1" and one coded "5", only the second is added to val under its key.
        for (Map.Entry<String, ConditionResult.DataBean.TypeBean> entry : selectedConditions.entrySet()) {
            if (entry.getValue() != null && !"-1".equals(entry.getValue().getCode())) {
                val.put(entry.getKey(), entry.getValue().getCode());
            }
        }
        post("getList", val, REQUEST_TASKS);
    }

    private void loadConditions() {
        post("getConditions", new HashMap<>(), REQUEST_CONDITIONS);
    }

    private void showFilter() {
        // Without loaded conditions the dialog is not opened. A new fetch starts, and the user
        // must tap filter again once it arrives.
        if (conditions == null) {
            loadConditions();
            return;
        }
        new WorkStaskSideslipDialog.Builder(this)
                .setData(conditions)
                .setSaveHighlighted(true)
                .setCallback((code, data) -> {
                    // Only callback code 0 reloads; any other code leaves the list as it is.
                    if (code == 0) {
                        loadTasks();
                    }
                })
                .build()
                .showWithConditions(selectedConditions);
    }

    private void choose(Map<String, String> task) {
        Intent data = new Intent();
        // Keys copied to the result Intent; a key missing from the row is put as null.
        for (String key : new String[]{"job_task_id", "job_no", "task_no", "job_task_name", "bill_name", "has_income_with_tax"}) {
            data.putExtra(key, task.get(key));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result.toString());
            if (requestCode == REQUEST_TASKS) {
                // Accepts the list either as data.list or as a data array. String.valueOf turns a
                // missing array into "null", which is handed to the parser as is.
                String list = json.optJSONObject("data") != null
                        ? String.valueOf(json.getJSONObject("data").optJSONArray("list"))
                        : String.valueOf(json.optJSONArray("data"));
                List<Map<String, String>> parsed = JsonUtil.fromJson(list,
                        new TypeToken<List<Map<String, String>>>() { }.getType());
                // When parsing returns null, the list ends up empty and the empty label shows.
                tasks.clear();
                if (parsed != null) {
                    tasks.addAll(parsed);
                }
                adapter.notifyDataSetChanged();
                emptyTv.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (requestCode == REQUEST_CONDITIONS) {
                conditions = JsonUtil.fromJson(String.valueOf(json.optJSONObject("data")), ConditionResult.DataBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Failure only closes the loading dialog; the list and conditions keep their previous
        // values.
        LoadingDialog.dismiss();
    }
}
