/*
 * Shows the user's rebate list with two tabs, summary totals and a filter dialog. Tab 0 loads
 * rebate model 1 and tab 1 loads model 2. loadRebateList posts the list request (602) and the
 * totals request (603), and networkSuccess routes replies by code: 602 refills rebateList and
 * redraws it, 603 updates the totals, and 606 opens the filter dialog. rebateModel, filterParams
 * and summaryValues are shared by these paths: filter choices come back through filterCallback and
 * trigger a reload, and a model change clears them. Row clicks are forwarded to the
 * DualCodeCallback set by setCallback.
 */
package com.rs.dhb.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.RebateListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.bean.BudgetFilterResult;
import com.rs.dhb.me.bean.RebatetListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.RebateFilterDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class RebateListFragment extends DHBFragment implements NetworkCallback {
    private static final String PAGE_NAME = "RebateListFragment";
    /**
     * Event code (40) passed to the outer callback when a list row is clicked.
     */
    public static final int ITEM_CLICK_CODE = 40;
    @BindView(R.id.fmg_budget_list)
    ListView listV;
    @BindView(R.id.fmg_budget_list_no_data)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;
    @BindView(R.id.tab1)
    TextView tab1Btn;
    @BindView(R.id.tab2)
    TextView tab2Btn;
    @BindView(R.id.lx_layout)
    ConstraintLayout lxLayout;
    @BindView(R.id.text1)
    TextView text1V;
    @BindView(R.id.text2)
    TextView text2V;
    @BindView(R.id.text3)
    TextView text3V;
    @BindView(R.id.text4)
    TextView text4V;
    @BindView(R.id.help_btn)
    ImageView helpBtn;

    private BaseAdapter adapter;
    private DualCodeCallback callback;
    /**
     * Filter choices returned by RebateFilterDialog; merged into the list request and cleared when
     * the model changes.
     */
    private Map<String, String> filterParams;
    /**
     * Current rebate model, 1 or 2; tab 0 maps to model 1 and tab 1 to model 2.
     */
    private int rebateModel = 1;
    /**
     * Raw filter-options reply, cached by showFilterDialog so later filter clicks skip the
     * request.
     */
    private String filterJson;
    /**
     * Totals keyed by model and period, for example "1_all" or "2_month".
     */
    private Map<String, String> summaryValues = new HashMap<>();
    private List<RebatetListResult.RebateList> rebateList;

    /**
     * Sets the total labels and tab colours for index 0 or 1. It then calls updateSummary(null,
     * null), which stores nothing and redraws text3V and text4V from summaryValues under the keys
     * of whatever rebateModel holds at that moment.
     */
    private void updateTabs(int index) {
        String lb1, lb2;
        if (index == 1) {
            lb1 = "累计拉新返利";
            lb2 = "本月拉新返利";
        } else {
            lb1 = "累计返利";
            lb2 = "本月返利";
        }
        text1V.setText(lb1);
        text2V.setText(lb2);
        // In index 0, tab1 gets a white background and lxLayout grey. Index 1 reverses this, with
        // lxLayout white and tab1 grey.
        if (index == 0) {
            tab1Btn.setTextColor(Color.BLACK);
            tab1Btn.setBackgroundColor(Color.WHITE);
            tab2Btn.setTextColor(Color.parseColor("#8A8A8A"));
            lxLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
        } else {
            tab2Btn.setTextColor(Color.BLACK);
            lxLayout.setBackgroundColor(Color.WHITE);
            tab1Btn.setTextColor(Color.parseColor("#8A8A8A"));
            tab1Btn.setBackgroundColor(Color.parseColor("#EFEFEF"));
        }
        updateSummary(null, null);
    }

    /**
     * Both buttons of the acknowledge dialog only dismiss it.
     */
    private void showRebateExplanation() {
        DialogFactory.showAcknowledgeDialog(getActivity(), "拉新返利说明",
                "当拉新客户订单收款确认且收货确认后，即可获得拉新返利奖励。",
                new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private AdapterEventCallback itemCallback = new AdapterEventCallback() {
        @Override
        public void valueChange(int flag, Object value) {

        }

        @Override
        public void adapterViewClicked(int position, View view, Object data) {
            // Forwards the clicked row with ITEM_CLICK_CODE (40) as the event code. setCallback must
            // have been called before any row is clicked, since callback is used without a null
            // check.
            callback.dispatchEvent(ITEM_CLICK_CODE, position, data);
        }
    };

    /**
     * Stores the chosen filters and reloads the current model. The reload happens only once
     * rebateList exists, which is after a 602 reply has run refreshList and built the adapter, so
     * adapter is set here. The list is cleared first so old rows disappear while the new request
     * runs.
     */
    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            filterParams = (Map<String, String>) obj;
            if (rebateList != null) {
                rebateList.clear();
                adapter.notifyDataSetChanged();
                loadRebateList(rebateModel);
            }
        }
    };

    public static RebateListFragment newInstance() {
        return new RebateListFragment();
    }

    /**
     * Posts the totals request for the current rebateModel under code 603.
     */
    private void requestRebateCount() {
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppUtils.extraStringOne);
        param.put("rebate_model", String.valueOf(rebateModel));

        Map<String, String> formData = new HashMap<>();
        formData.put("c", "DingHuo");
        formData.put("a", "finance_ClientRebateCount");
        formData.put("val", JsonUtil.mapToJsonString(param));
        ZenviDexNet.doPostWithHandleError(this, url, 603, formData);
    }

    /**
     * Builds the adapter once, with the application context and itemCallback, then only notifies
     * it. Empty or null data swaps in the failure layout.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new RebateListAdapter(getContext().getApplicationContext(), rebateList, itemCallback);
            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (rebateList == null || rebateList.size() == 0) {
            listV.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText(getString(R.string.zanwuxiang_rnr));
        } else {
            listV.setVisibility(View.VISIBLE);
            failLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the reply in filterJson, then parses its rebate_incexp_id types. For model 2 with,
     * say, five types, subList(0, 3) keeps the first three. The current filterParams are handed to
     * the dialog together with filterCallback.
     */
    private void showFilterDialog(String res) {
        filterJson = res;
        BudgetFilterResult result = (BudgetFilterResult) JsonUtil.parseObject(res, BudgetFilterResult.class);
        List<BudgetFilterResult.BudgetFilterType> filter = result.getData().getRebate_incexp_id();
        // Model 2 only offers the first three filter types
        if (rebateModel == 2 && filter.size() > 3) {
            filter = filter.subList(0, 3);
        }
        RebateFilterDialog dialog = new RebateFilterDialog(filter, filterCallback, filterParams, getContext(), R.style.Translucent_NoTitle);
        dialog.setTopLeftAnimation(R.style.dialog_anim);
        dialog.show();
    }

    /**
     * A model change clears filterParams before the request, so filters never carry over between
     * tabs. Because rebateModel is updated here, the requestRebateCount call at the end asks for
     * the same model.
     */
    private void loadRebateList(int model) {
        if (model != rebateModel) {
            if (filterParams != null) {
                filterParams.clear();
            }
            rebateModel = model;
        }
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppUtils.extraStringOne);
        if (filterParams != null && filterParams.size() > 0) {
            param.putAll(filterParams);
        }
        // Put after the filter entries, so it overrides any "rebate_model" key that a filter might
        // supply.
        param.put("rebate_model", String.valueOf(model));
        Map<String, String> formData = new HashMap<>();
        formData.put("c", "DingHuo");
        formData.put("a", "getFinanceRebateList");
        formData.put("val", JsonUtil.mapToJsonString(param));
        ZenviDexNet.doPostWithHandleError(this, url, 602, formData);
        requestRebateCount();
    }

    // Totals are cached per rebate model; empty values keep the previous entry
    private void updateSummary(String summary1, String summary2) {
        // Example: with rebateModel 2, updateSummary("100", null) stores "2_all" = "100" and shows
        // any earlier "2_month" value, or "--" if there is none.
        String key1 = rebateModel + "_all";
        String key2 = rebateModel + "_month";
        if (!StringUtils.isEmpty(summary1)) {
            summaryValues.put(key1, summary1);
        }
        if (!StringUtils.isEmpty(summary2)) {
            summaryValues.put(key2, summary2);
        }
        if (StringUtils.isEmpty(summaryValues.get(key1))) {
            text3V.setText("--");
        } else {
            text3V.setText(summaryValues.get(key1));
        }
        if (StringUtils.isEmpty(summaryValues.get(key2))) {
            text4V.setText("--");
        } else {
            text4V.setText(summaryValues.get(key2));
        }
    }

    @Override
    public void permissionDenied(JSONObject response, final int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int code, Object obj, Exception ex) {
        NetworkCallbackHelper.handleError(this, code, obj, ex);
    }

    @Override
    public void networkFailure(int code, Object obj) {

    }

    @Override
    public void networkSuccess(int code, Object obj) {
        // Reused for both JSON lookups in case 603.
        Object str;
        switch (code) {
            case 602:
                RebatetListResult result = (RebatetListResult) JsonUtil.parseObject(obj.toString(), RebatetListResult.class);
                if (rebateList != null) {
                    rebateList.clear();
                    // The parsed list goes through RebatetListResult.setShow before it is stored.
                    // Refilling in place keeps the list object the adapter was built with.
                    rebateList.addAll(RebatetListResult.setShow(result.getData().getList()));
                } else {
                    rebateList = RebatetListResult.setShow(result.getData().getList());
                }
                refreshList();
                break;
            case 603:
                // Missing data.all or data.month values arrive as null, and updateSummary keeps
                // the cached totals for them.
                if (obj != null) {
                    str = JsonUtil.getJsonValue(obj.toString(), "data", "all");
                    String all = str != null ? str.toString() : null;
                    str = JsonUtil.getJsonValue(obj.toString(), "data", "month");
                    String month = str != null ? str.toString() : null;
                    updateSummary(all, month);
                }
                break;
            case 606:
                // Closes the loading dialog opened by onFilterClicked before the filter dialog is
                // shown.
                LoadingDialog.dismiss();
                showFilterDialog(obj.toString());
                break;
        }
    }

    /**
     * Only the first call (or any call before a 606 reply has been cached) posts the
     * rebateScreening request; later calls reopen the dialog straight from filterJson.
     */
    public void onFilterClicked() {
        if (StringUtils.isEmpty(filterJson)) {
            LoadingDialog.show(getContext(), "加载中...");
            String url = C.BaseUrl;
            Map<String, String> param = new HashMap<>();
            param.put("skey", AppUtils.extraStringOne);
            Map<String, String> formData = new HashMap<>();
            formData.put("c", "DingHuo");
            formData.put("a", "rebateScreening");
            formData.put("val", JsonUtil.mapToJsonString(param));
            ZenviDexNet.doPostWithHandleError(this, url, 606, formData);
        } else {
            showFilterDialog(filterJson);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_rebate_list, null);
        ButterKnife.bind(this, view);

        // Each tab updates the labels and colours, then loads its model: tab1 loads model 1 and
        // tab2 loads model 2.
        tab1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(0);
                loadRebateList(1);
            }
        });

        tab2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(1);
                loadRebateList(2);
            }
        });

        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRebateExplanation();
            }
        });
        // lxLayout is only made visible when the config flag is set; otherwise it keeps its
        // visibility from the layout file.
        if (ConfigHelper.getNewClientRebate()) {
            lxLayout.setVisibility(View.VISIBLE);
        }
        // The first load uses model 1, which equals the initial rebateModel, so the model-change
        // branch in loadRebateList does not run.
        loadRebateList(1);
        return view;
    }

    public void setCallback(DualCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
