/*
 * Lists finance deposit records and lets the user filter them. onCreateView posts the list request
 * (code 602), and networkSuccess refills budgetList. updateListView then builds or refreshes the
 * adapter and swaps in the empty-state view when nothing came back. showFilter posts the
 * filter-options request (code 606) once and caches its JSON. The dialog built from that JSON
 * returns the chosen parameters through filterCallback, which clears the list and posts the list
 * request again with those parameters merged in. Row taps go to the host through the
 * DualCodeCallback given to setCallback.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.BudgetListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.BudgetFilterResult;
import com.rs.dhb.me.bean.BudgetListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.BudgetFilterDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import util.StringUtils;

public class BudgetListFragment extends DHBFragment implements NetworkCallback {
    @BindView(R.id.fmg_budget_list)
    ListView listV;
    /**
     * Created from the first 602 reply and afterwards refilled in place, so the object handed to
     * BudgetListAdapter stays the one that changes.
     */
    private List<BudgetListResult.BudgetList> budgetList;
    private DualCodeCallback callback;
    private BaseAdapter adapter;
    public static final int ITEM_CLICK_CODE = 8;

    @BindView(R.id.fmg_budget_list_no_data)
    LinearLayout failLoadLayout;// 失败时显示

    @BindView(R.id.load_f_tips)
    TextView failureTipsV;// 失败时提示文字

    /**
     * The adapter is built once, on the first reply; later calls only notify it.
     */
    private void updateListView() {

        if (adapter == null) {
            adapter = new BudgetListAdapter(
                    getContext().getApplicationContext(), budgetList,
                    itemClickListener);
            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A null or empty list hides the ListView and shows the failure layout with the
        // R.string.zanwuxiang_rnr tip.
        if (budgetList == null || budgetList.size() == 0) {
            listV.setVisibility(View.GONE);

            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText(getString(R.string.zanwuxiang_rnr));
        } else {
            listV.setVisibility(View.VISIBLE);
            failLoadLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Last selection from the filter dialog; it is merged into each list request and passed back
     * into the dialog when the dialog is opened again.
     */
    private Map<String, String> filterParams;
    /**
     * Raw 606 reply; once it is set, showFilter reopens the dialog without asking the server
     * again.
     */
    private String filterJson;
    private AdapterEventCallback itemClickListener = new AdapterEventCallback() {

        @Override
        public void valueChange(int arg0, Object arg1) {

        }

        @Override
        public void adapterViewClicked(int code, View view, Object tag) {

            // Forwards the adapter's code and tag under ITEM_CLICK_CODE (8); callback must be set
            // before rows are tapped.
            callback.dispatchEvent(ITEM_CLICK_CODE, code, tag);
        }
    };

    @SuppressWarnings("unchecked")
    private CodedCallback filterCallback = new CodedCallback() {

        @Override
        public void callBack(int arg0, Object result) {
            filterParams = (Map<String, String>) result;

            // Refetches only after a list has loaded. A non-null budgetList means updateListView
            // has already built the adapter, so notifyDataSetChanged has a target. Before that,
            // the new parameters are only stored and used by the next requestList.
            if (budgetList != null) {
                budgetList.clear();
                adapter.notifyDataSetChanged();
                requestList();
            }
        }
    };

    private void showFilterDialog(String json) {
        filterJson = json;
        // Parses the options for the dialog and keeps the raw JSON for later showFilter calls.
        BudgetFilterResult filterResult = (BudgetFilterResult) JsonUtil.parseObject(json, BudgetFilterResult.class);

        BudgetFilterDialog dialog = new BudgetFilterDialog(
                filterResult.getData(), filterCallback, filterParams,
                getContext(), R.style.Translucent_NoTitle);

        dialog.setWindowAnimation(R.style.dialog_anim);
        dialog.show();
    }

    private void requestList() {

        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        // Filter entries are copied over the base map, so a filter key named skey would replace
        // it.
        if (filterParams != null && filterParams.size() > 0) {

            params.putAll(filterParams);
        }

        Map<String, String> postContent = new HashMap<String, String>();
        postContent.put("c", "DingHuo");
        postContent.put("a", "myFinanceDeposit");
        postContent.put("val", JsonUtil.mapToJsonString(params));

        // Request code 602 routes the reply to the list branch of networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 602, postContent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fgm_budget_list, null);
        ButterKnife.bind(this, view);
        requestList();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    private static final String TAG = "BudgetListFragment";

    /** Loads the filter options on first use, afterwards reopens the cached filter dialog. */
    public void showFilter() {

        if (StringUtils.isEmpty(filterJson)) {

            LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
            String url = C.BaseUrl;
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppUtils.extraStringOne);

            Map<String, String> postContent = new HashMap<String, String>();
            postContent.put("c", "DingHuo");
            postContent.put("a", "myFinanceScreening");
            postContent.put("val", JsonUtil.mapToJsonString(params));

            // Request code 606 routes the reply to showFilterDialog.
            ZenviDexNet.doPostWithHandleError(this, url, 606, postContent);
        } else {
            showFilterDialog(filterJson);
        }
    }

    public void setCallback(DualCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void networkFailure(int requestCode, Object data) {
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {


        if (requestCode == 602) {
            BudgetListResult listResult = (BudgetListResult) JsonUtil.parseObject(data.toString(), BudgetListResult.class);
            // Uses clear and addAll rather than reassigning the field, keeping the list object the
            // adapter was built with.
            if (budgetList != null) {
                budgetList.clear();
                budgetList.addAll(BudgetListResult.setShow(listResult.getData()
                        .getList()));
            } else {

                budgetList = BudgetListResult.setShow(listResult.getData()
                        .getList());
            }

            updateListView();
        } else if (requestCode == 606) {
            // Dismisses the loading dialog shown in showFilter before the filter dialog opens.
            LoadingDialog.dismiss();
            showFilterDialog(data.toString());
        }

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int requestCode, Object error, Exception e) {
        NetworkCallbackHelper.handleFailure(this, requestCode, error, e);
    }
}
