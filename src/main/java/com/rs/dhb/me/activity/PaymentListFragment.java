/*
 * Shows the payment list and filters it on request. onCreateView binds the views and sends request
 * 610; networkSuccess parses the reply into paymentList, and updateListView creates or refreshes
 * the adapter. onFilterClick fetches the filter options once as request 611, caches the JSON in
 * filterJson and opens the filter dialog. The dialog's callback stores filterMap and reloads the
 * list with those entries merged into the request. If a filter is chosen before the first list
 * reply, filterPending defers the reload until that reply, and row clicks are forwarded as
 * ITEM_CLICK_EVENT to the listener given to setListener.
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
import com.rs.dhb.base.adapter.PaymentListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.PaymentFilterResult;
import com.rs.dhb.me.bean.PaymentListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.PaymentFilterDialog;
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

/**
 * 支付清单
 */
public class PaymentListFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.fmg_budget_list)
    ListView listV;
    @BindView(R.id.fmg_budget_list_no_data)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;

    /**
     * Created once, on the first list reply, and bound to the paymentList instance. Later replies
     * change that same list so the adapter sees the change.
     */
    private BaseAdapter adapter;
    private List<PaymentListResult.PaymentList> paymentList;
    private DualCodeCallback listener;

    private String filterJson;//筛选条件的json数据

    private static final String PAGE_NAME = "BudgetListFragment";
    /**
     * Event code sent to the listener for a row click, together with the adapter's identifier and
     * the row object.
     */
    public static final int ITEM_CLICK_EVENT = 9;
    private Map<String,String> filterMap;
    private boolean filterPending;//筛选条件在首个列表返回前已选择

    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void valueChange(int aid, Object msg) {

        }

        @Override
        public void adapterViewClicked(int identifier, View v, Object targetEntity) {
            // listener is used without a null check, so setListener must be called before any row
            // can be clicked.
            listener.dispatchEvent(ITEM_CLICK_EVENT, identifier, targetEntity);
        }
    };

    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            // The dialog delivers its selection as a string map, which replaces any previous
            // filter whole.
            filterMap = (Map<String, String>) obj;
            if (paymentList != null){
                // Rows are cleared and the view is refreshed before reloading, so old rows are not
                // shown under the new filter while the request runs.
                paymentList.clear();
                adapter.notifyDataSetChanged();
                requestPaymentList();
            } else {
                // No list yet means the first request has not replied. The reload is deferred to
                // networkSuccess, which sends it after showing that first reply.
                filterPending = true;
            }
        }
    };

    private void updateListView(){

        if (adapter == null) {
            adapter = new PaymentListAdapter(getContext().getApplicationContext(), paymentList, adapterCallback);
            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // A null or empty list hides the ListView and shows the no-data layout with its tip text.
        if (paymentList == null || paymentList.size() == 0) {
            listV.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText(getString(R.string.zanwuxiang_rnr));
        } else {
            listV.setVisibility(View.VISIBLE);
            failLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the cached JSON each time and passes the current filterMap along, so the dialog
     * receives the last selection.
     */
    private void showFilterDialog(String json){
        filterJson = json;
        PaymentFilterResult filterData = JsonUtil.parseObject(filterJson, PaymentFilterResult.class);
        PaymentFilterDialog d = new PaymentFilterDialog(filterData.getData(), filterCallback,filterMap,getContext(), R.style.Translucent_NoTitle);
        d.setAnimationStyle(R.style.dialog_anim);
        d.show();
    }

    @Override
    public void networkSuccess(int identifier, Object msg) {
        switch (identifier){
            case 610:
                // The reply is parsed into PaymentListResult, and its rows pass through setShow
                // before display.
                PaymentListResult list = JsonUtil.parseObject(msg.toString(), PaymentListResult.class);
                // Reuses the existing list object rather than replacing it, because the adapter
                // holds a reference to it.
                if (paymentList != null){
                    paymentList.clear();
                    paymentList.addAll(PaymentListResult.setShow(list.getData().getList()));
                }else {
                    paymentList = PaymentListResult.setShow(list.getData().getList());
                }
                updateListView();
                // Sends the deferred filtered request. The flag is cleared first, so that
                // request's reply does not start another one.
                if (filterPending) {
                    filterPending = false;
                    requestPaymentList();
                }
                break;

            case 611:
                // Closes the loading dialog opened by onFilterClick before the filter dialog
                // appears.
                LoadingDialog.dismiss();
                showFilterDialog(msg.toString());
                break;
        }
    }


    @Override
    public void networkFailure(int identifier, Object msg) {

    }

    @Override
    public void onError(int reqCode, Object url, Exception error) {
        NetworkCallbackHelper.handleError(this, reqCode, url, error);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The list request starts right after binding, so the reply
        // finds bound views.
        View view = inflater.inflate(R.layout.fgm_payment_list, null);
        ButterKnife.bind(this,view);
        requestPaymentList();
        return view;
    }

    /**
     * Example val: with filterMap {"k":"v"} the JSON holds skey plus k. Filter entries are added
     * after skey, so an entry keyed skey would replace it.
     */
    private void requestPaymentList(){
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> sp = new HashMap<>();
        sp.put("skey", AppUtils.extraStringOne);
        if (filterMap != null && filterMap.size() > 0){
            sp.putAll(filterMap);
        }
        Map<String, String> rp = new HashMap<>();
        rp.put("c", "DingHuo");
        rp.put("a", "myFinancePayinfo");
        rp.put("val", JsonUtil.mapToJsonString(sp));
        ZenviDexNet.doPostWithHandleError(this, url, 610, rp);
    }

    public void onFilterClick() {
        // Options are fetched only while nothing is cached. After the first 611 reply, later
        // clicks open the dialog from filterJson without a request.
        if (StringUtils.isEmpty(filterJson)){
            LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
            String url = C.BaseUrl;
            Map<String, Object> sp = new HashMap<>();
            sp.put("skey", AppUtils.extraStringOne);
            Map<String, String> rp = new HashMap<>();
            rp.put("c", "DingHuo");
            rp.put("a", "myPayinfoScreening");
            rp.put("val", JsonUtil.mapToJsonString(sp));
            ZenviDexNet.doPostWithHandleError(this, url, 611, rp);
        }else {
            showFilterDialog(filterJson);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view started in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    public void setListener(DualCodeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
