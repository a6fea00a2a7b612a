/*
 * Lists orders stored locally for the current account and uploads them to the server one at a time
 * when the right title button is pressed. initData loads the database records into localOrders,
 * which the adapter displays, and pull-down reloads the list. A sync run is a chain: syncNextOrder
 * posts the order at position, the network callbacks turn the reply into handleSyncResult, and
 * that either deletes the record or stores the error as its status before syncNextOrder runs
 * again. position and localOrders are shared across these callbacks, and each step starts the next
 * only after the previous reply is handled.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.RxDbUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.db.MOrderLocalBean;
import data.dhb.db.MReturnOrCopyGoods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.ToastUtils;

import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.adapter.MLocalOrderListAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.SyncOrderDialog;

import util.StringUtils;

/**
 * Network replies arrive through the NetworkCallback methods. networkSuccess treats each reply as
 * belonging to localOrders.get(position).
 */
public class MOrdersSyncActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.order_list)
    PullToRefreshListView mOrderList;
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;

    private MLocalOrderListAdapter adapter;
    private SyncOrderDialog syncDialog;
    ///待上传的订单数据
    private List<MOrderLocalBean> localOrders = new ArrayList<>();
    /**
     * Index into localOrders of the order being synced. Reset to 0 when a run ends or the list
     * empties.
     */
    private int position = 0;
    /**
     * List size recorded at load time and used as the divisor of the progress percentage. It
     * starts at 1 before any load.
     */
    private int total = 1;

    AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int position, View view, Object entity) {
            // A row tap resets the cart state, then opens the place-order screen straight on its
            // cart, passing the tapped order's uuid, local number and client.
            CartCacheUtil.resetCartState(getApplicationContext(), true);
            Intent intent = new Intent(MOrdersSyncActivity.this, MNewPlaceODActivity.class);
            intent.putExtra("uuid", localOrders.get(position).getUUID());
            intent.putExtra("goto_cart", true);
            intent.putExtra("local_orders_number", localOrders.get(position).getLocal_orders_number());
            intent.putExtra("client_id", localOrders.get(position).getClientId());
            intent.putExtra("client_name", localOrders.get(position).getClientName());
            // Static flag set before startActivity so the next screen finds it already set. It is
            // true for normal orders and false for return orders.
            MOrderValetActivity.isOrderMode = !localOrders.get(position).isReturn();
            startActivity(intent);
        }

        @Override
        public void valueChange(int position, Object entity) {

        }
    };

    /**
     * @Description 删除本地订单
     */
    private void deleteLocalOrder(final MOrderLocalBean localOrder) {
        // Runs after a successful upload. The record is dropped from the list only when the
        // database reports that the delete succeeded.
        RxDbUtils.deleteRecord(localOrder).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                LoadingDialog.hide();
                if (aBoolean) {
                    com.orhanobut.logger.Logger.d(getString(R.string.shanchuyi_s9d));
                    localOrders.remove(localOrder);
                    // Together with position++ below this leaves position unchanged, which is
                    // correct because removal shifts the next order down. For example, [A,B,C] at
                    // position 1 becomes [A,C], and position 1 is now C.
                    position--;
                    adapter.notifyDataSetChanged();
                    // When the last order is removed, the run ends here instead of in
                    // syncNextOrder.
                    if (localOrders.size() == 0) {
                        position = 0;
                        mTvNoData.setVisibility(View.VISIBLE);
                        mOrderList.setVisibility(View.GONE);
                        syncDialog.dismiss();
                        ToastUtils.show(MOrdersSyncActivity.this, getString(R.string.tongbuwancheng_l42));
                    } else {
                        position++;
                        syncNextOrder();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * Serializes the server's rejected goods list to JSON and stores it under the order's uuid. If
     * serialization throws, the record is still saved without a goods list.
     */
    private void saveReturnGoods(List<MSubmitReturnModel.DataBean.ListBean> list, String uuid) {
        MReturnOrCopyGoods returnGoods = new MReturnOrCopyGoods();
        try {
            returnGoods.setGoodsList(StringUtils.toJson(list));
        } catch (IOException e) {
            e.printStackTrace();
        }
        returnGoods.setUuid(uuid);
        RxDbUtils.saveRecord(returnGoods).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (aBoolean) {
                    com.orhanobut.logger.Logger.d(getString(R.string.baocuntong_aea));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    private void initData() {
        ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
        // Without system info or an account id, no query is made and the list keeps its current
        // contents.
        if (systemInfo == null || systemInfo.getAccounts_id() == null) {
            ToastUtils.show(this, getString(R.string.sys_config_faild));
            return;
        }

        // Selects the records whose account_id column matches the current account id.
        String[] accountId = {"account_id"};
        RxDbUtils.findRecords(MOrderLocalBean.class, accountId, MHomeActivity.systemInfo.getAccounts_id()).subscribe(new EmptyObserver<List<MOrderLocalBean>>() {
            @Override
            public void onNext(@NonNull List<MOrderLocalBean> mOrderLocalBeans) {
                // Reverses the query's order before display.
                Collections.reverse(mOrderLocalBeans);
                if (mOrderLocalBeans.size() == 0) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mOrderList.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                    localOrders.addAll(mOrderLocalBeans);
                    // Recorded here so the progress percentage measures against the loaded count.
                    total = localOrders.size();
                    adapter = new MLocalOrderListAdapter(MOrdersSyncActivity.this, localOrders, adapterCallback);
                    mOrderList.getRefreshableView().setAdapter(adapter);
                }
                // Called on both success and error so the pull-to-refresh indicator always stops.
                mOrderList.onRefreshComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtils.show(MOrdersSyncActivity.this, getString(R.string.jiazaishibai_gds));
                mOrderList.onRefreshComplete();
            }
        });
    }

    private void initView() {
        onAfterCreate();
        mTvRight.setVisibility(View.VISIBLE);
        mOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // initData appends with addAll, so the list is cleared first; otherwise each pull
                // would duplicate every record.
                localOrders.clear();
                initData();
            }
        });
    }

    private void saveOrderStatus(final MOrderLocalBean localOrder) {
        // Persists the record's new status text. A false result makes it issue the same save
        // again.
        RxDbUtils.saveRecord(localOrder).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (aBoolean) {
                    com.orhanobut.logger.Logger.d(getString(R.string.gengxinben_t3t));
                } else {
                    saveOrderStatus(localOrder);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    @OnClick({R.id.btn_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                // With no loaded orders, the button does nothing and no dialog is created.
                if (localOrders == null || localOrders.size() == 0) {
                    return;
                }
                // syncNextOrder uses syncDialog without a null check, so the dialog must exist
                // before the first call.
                syncDialog = new SyncOrderDialog(this);
                syncDialog.show();
                syncNextOrder();
                //开始同步订单
                break;
        }
    }

    private void handleSyncResult(boolean syncSuccess, String errorMsg) {
        // Reads the order at the current position, so it must run before anything changes position
        // for this reply.
        MOrderLocalBean localOrder = localOrders.get(position);
        if (syncSuccess) {//同步成功
            // On success the status is set, and the delete's callback then advances the chain. On
            // failure the chain moves on at once, without waiting for the status save.
            localOrder.setStatus(getString(R.string.yitongbu_ksu));
            deleteLocalOrder(localOrder);
        } else {
            if (StringUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.tongbushibai_sbx);
            }
            localOrder.setStatus(errorMsg);
            saveOrderStatus(localOrder);
            position++;
            syncNextOrder();
        }
    }

    private void syncNextOrder() {
        // True once position is at or past the end. For example, with 3 orders, position 3 ends
        // the run.
        if (localOrders.size() < (position + 1)) {
            //所有订单同步完成
            syncDialog.setProcessMessage(getString(R.string.dingdantong_isn));
            syncDialog.dismiss();
            position = 0;
            ToastUtils.show(this, getString(R.string.tongbuwancheng_l42));
            adapter.notifyDataSetChanged();
            return;
        }
        // Shows the dialog again if it has been dismissed, for example by networkFailure.
        if (!syncDialog.isShowing()) {
            syncDialog.show();
        }
        // Percent of loaded orders already removed. For example, total 4 with 3 left gives (400 -
        // 300) / 4 = 25 %.
        syncDialog.setProcessMessage(getString(R.string.dingdantong_x5t) + (total * 100 - localOrders.size() * 100) / total + " %");
        MOrderLocalBean localOrder = localOrders.get(position);
        // Orders whose status already equals the synced text are skipped by moving to the next
        // index.
        if (!getString(R.string.yitongbu_ksu).equals(localOrder.getStatus())) {
            ///开始同步订单
            Map<String, String> signMap = JsonUtil.parseLinkedMap(localOrder.getParams());
            Map<String, String> valMap = JsonUtil.parseLinkedMap(signMap.get("val"));
            valMap.put("skey", AppUtils.extraStringTwo);
            signMap.put("val", JsonUtil.mapToJsonWithNulls(valMap));
            // Request code 411 identifies this upload. Its reply comes back through networkSuccess
            // or networkFailure.
            ZenviDexNet.doPostWithHandleErrorByISS(this, C.BaseUrl, 411, signMap);
        } else {
            position++;
            syncNextOrder();
        }

    }


    @Override
    public void networkError(int requestCode, Object response, Exception e) {
        NetworkCallbackHelper.onNetworkError(this, requestCode, response, e);
    }

    @Override
    protected void onAfterCreate() {
        mTvRight.setText(getString(R.string.lijitongbu_nw4));
        mTvTitle.setText(getString(R.string.dingdantongbu_oqi));
    }

    @Override
    public void networkFailure(int requestCode, Object response) {
        // syncDialog is null if no run has started. A failure ends the run without advancing
        // position, so pressing the button again retries from the same order.
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {

        // Normal orders are parsed into MSubmitReturnModel. Return orders are judged by fields
        // inside the raw reply's data object.
        if (!localOrders.get(position).isReturn()) {
            MSubmitReturnModel model = JsonUtil.parseObject(response.toString(), MSubmitReturnModel.class);
            if (model == null) {
                //特殊处理
                try {
                    // Falls back to the raw message field. If that key is missing, getString
                    // throws and control reaches the dismissal below, which ends the run without
                    // advancing.
                    JSONObject jsonObjects = new JSONObject(response.toString());
                    String error = jsonObjects.getString("message");
                    if (error != null) {
                        handleSyncResult(false, error);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                syncDialog.dismiss();
                ToastUtils.show(this, getString(R.string.qingjiancha_x4c));
                return;
            }
            MSubmitReturnModel.DataBean data = model.getData();
            if (data != null) {
                // A rejected order keeps the server's goods list under its uuid before being
                // marked failed with the server message.
                if (!data.is_success()) {
                    try {
                        saveReturnGoods(data.getList(), localOrders.get(position).getUUID());
                        handleSyncResult(false, model.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handleSyncResult(true, null);
                }
            } else {
                // A reply without a data object counts as a failure and carries the model's
                // message.
                handleSyncResult(false, model.getMessage());
            }
        } else {
            try {
                // A return order counts as synced when data holds both returns_num and
                // discount_total. A missing key throws JSONException and falls to the failure path
                // with the default message.
                JSONObject jsonObjects = new JSONObject(response.toString());
                JSONObject jsonObject = jsonObjects.getJSONObject("data");
                String returns_num = jsonObject.getString("returns_num");
                String discount_total = jsonObject.getString("discount_total");
                if (returns_num != null && discount_total != null) {
                    handleSyncResult(true, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handleSyncResult(false, null);
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_orders);
        // Binding must follow setContentView, because it looks up views in the content just set.
        // initView must follow binding, because it uses the bound views.
        ButterKnife.bind(this);
        //下拉刷新数据
        //初始化本地订单列表
        initView();
        initData();
        onAfterCreate();

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.onPermissionDenied(this, response, requestCode, code, message);
    }
}
