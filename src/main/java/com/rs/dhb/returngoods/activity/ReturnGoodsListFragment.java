/*
 * Shows the user's return orders as a paged pull-to-refresh list and lets them open an entry,
 * cancel it or pass it on. requestList posts a "returnsList" request tagged 412 for the next page.
 * networkSuccess turns the reply's count into a page count and hands the items to showList, which
 * appends them to the shared items list, binds or refreshes the adapter, and adds or removes the
 * no-more-data footer. currentPage, totalPages, footerShown and items are shared with the refresh
 * handler, which empties them and starts again from page one, and with networkFailure, which steps
 * the page back. Cancelling runs through a reason dialog, a "cancelReturns" request tagged 575 and
 * markCancelled, and a broadcast can also change an item's status.
 */
package com.rs.dhb.returngoods.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturenListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.InputDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import network.NetworkCallback;

import util.StringUtils;

public class ReturnGoodsListFragment extends DHBFragment implements
        NetworkCallback, AdapterView.OnItemClickListener {
    private final static String TAG = "ReturnGoodsListFragment";

    View rootView;
    @BindView(R.id.return_gds_item)
    PullToRefreshListView pullLV;
    @BindView(R.id.return_gds_load_f)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;
    View footerView;
    /**
     * 0 while no footer is attached, 1 once the no-more-data footer has been added. It is checked
     * before each add, so the footer is never added twice.
     */
    private int footerShown = 0;

    /**
     * Sent as the "step" parameter and also used to turn the server's total count into a page
     * count, so both uses must agree.
     */
    private int pageSize = 10;
    /**
     * 0 means nothing has been requested yet, or a refresh reset it. requestList turns 0 into 1
     * for the first page and adds one for each later page.
     */
    private int currentPage;
    /**
     * 0 until the first list reply arrives. requestList only stops paging once this is non-zero.
     */
    private int totalPages;

    public final static int ACTION_VIEW_CODE = 100;
    private ReturenListAdapter adapter;
    /**
     * The activity, cast in onCreateView. View clicks and pass-on clicks are forwarded to it as
     * events.
     */
    private DualCodeCallback host;
    /**
     * Set when the cancel action is clicked. It is read both when the dialog returns and when the
     * cancel request succeeds, so it names the return being cancelled across those steps.
     */
    private String pendingCancelId;
    private List<ReturnListResult.ReturnListItem> items = new ArrayList<>();

    /**
     * Receives the result of the reason dialog. Only errorCode 0 with a pending id sends the
     * cancel request, with the entered text as the remark. param is turned into a string before
     * the check, so it must not be null.
     */
    private CodedCallback cancelCallback = new CodedCallback() {
        @Override
        public void callBack(int errorCode, Object param) {
            String value = param.toString();
            if (errorCode == 0 && pendingCancelId != null) {
                requestCancel(pendingCancelId, value);
            }
        }
    };

    private AdapterEventCallback itemClickCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int code, View v, Object object) {
            // The adapter reports code 0 to view an entry, 1 to cancel it and 2 to pass it to the
            // host under event 601. A null object is ignored for all three codes.
            if (object == null) return;
            if (code == 0) {
                // The clicked object is passed on unchanged, so the host receives whatever the
                // adapter supplied for that entry.
                host.dispatchEvent(ACTION_VIEW_CODE, 0, object);
            } else if (code == 1) {
                // The object's string form is kept as the returns id that markCancelled later
                // matches against.
                pendingCancelId = object.toString();
                new InputDialog(getContext(), R.style.Translucent_NoTitle,
                        getString(R.string.quxiaotuihuo_rmm),
                        "若取消退货，请填写原因！", cancelCallback, 0).show();
            } else if (code == 2) {
                host.dispatchEvent(601, 1, object);
            }
        }

        @Override
        public void valueChange(int button_type, Object v) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inf, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inf.inflate(R.layout.fgm_returngoods_list, null);
        ButterKnife.bind(this, rootView);
        // Throws ClassCastException if the activity does not implement DualCodeCallback.
        host = (DualCodeCallback) getActivity();
        initView();
        // Views and the receiver are set up before the first request goes out, because its reply
        // ends up in showList.
        requestList();
        return rootView;
    }

    private void initView() {
        pullLV.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dhb.submit.method");
        // Paired with unregisterReceiver in onDestroy.
        getContext().registerReceiver(submitReceiver, filter);
    }

    private void showList(List<ReturnListResult.ReturnListItem> result) {
        // A null or empty page swaps the list for the empty-state text.
        if (result == null || result.size() == 0) {
            pullLV.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText("您还没有退货单");
        } else {
            failLoadLayout.setVisibility(View.GONE);
            pullLV.setVisibility(View.VISIBLE);
        }
        // Pages are appended, so items holds every page loaded since the last refresh. The adapter
        // shares this same list, which is why notifying it is enough.
        if (result != null) items.addAll(result);
        if (adapter == null) {
            adapter = new ReturenListAdapter(items, getContext(), itemClickCallback);
            pullLV.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();

        // 更新数据 刷新接口
        pullLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                requestList();
            }
        });

        pullLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示上次刷新的时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Clearing items and resetting currentPage to 0 makes the next requestList fetch
                // page 1 again. totalPages keeps its old value until the new reply arrives.
                if (items != null) {
                    items.clear();
                    currentPage = 0;
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                requestList();
                // 加载数据完成，必须调用此方法，以重置状态，接受下次请求
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullLV.onRefreshComplete();
                    }
                }, 500);
            }
        });

        // 最后一页时添加footerView，否则移除
        if (totalPages == 1 || currentPage == totalPages) {
            if (footerShown == 0) {
                footerShown = 1;
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
                pullLV.getRefreshableView().addFooterView(footerView);
            }
        } else if (footerView != null) {
            // 移除footerView
            pullLV.getRefreshableView().removeFooterView(footerView);
            footerShown = 0;
            footerView = null;
        }
    }

    private void requestList() {
        // Example with totalPages 3: successive calls move currentPage 0→1, 1→2 and 2→3. The next
        // call sees 3 >= 3, shows the toast and footer once, and sends nothing. While totalPages
        // is still 0 and currentPage is not, neither branch runs and the same page is requested
        // again.
        if (currentPage == 0) {
            currentPage = 1;
        } else if (totalPages != 0) {
            if (currentPage >= totalPages) {
                // 添加footerView
                if (footerShown == 0) {
                    footerShown = 1;
                    ToastUtils.show(getContext(), "没有更多数据了");
                    footerView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
                    pullLV.getRefreshableView().addFooterView(footerView);
                }
                return;
            }
            currentPage += 1;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<String, Object>();
        // Each request carries the session key from AppUtils, the target page and the page size.
        // These are wrapped as JSON under "val", beside the controller and action names.
        map.put("skey", AppUtils.extraStringOne);
        map.put("page", currentPage + "");
        map.put("step", pageSize + "");
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("c", "DingHuo");
        postMap.put("a", "returnsList");
        postMap.put("val", JsonUtil.mapToJsonString(map));
        // 412 is the tag that networkSuccess and networkFailure switch on to recognise the list
        // reply.
        ZenviDexNet.doPostWithHandleError(this, url, 412, postMap);
    }

    private void requestCancel(String id, String remark) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("returns_id", id);
        map.put("remark", remark);
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("c", "DingHuo");
        postMap.put("a", "cancelReturns");
        postMap.put("val", JsonUtil.mapToJsonString(map));
        // Tagged 575, so a successful reply calls markCancelled with no id, which then falls back
        // to pendingCancelId.
        ZenviDexNet.doPostWithHandleError(this, url, 575, postMap);
    }

    /**
     * Changes only the local copy. The first item whose returns_id equals the target gets the
     * cancelled status text, and then the adapter is told to redraw. A null or empty target
     * matches nothing but still triggers the redraw.
     */
    public void markCancelled(String target) {
        if (target == null) target = pendingCancelId;
        for (ReturnListResult.ReturnListItem item : items) {
            if (!StringUtils.isEmpty(target) && item.getReturns_id().equals(target)) {
                item.setStatus(getString(R.string.yiquxiao_gqz));
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void networkSuccess(int which, Object obj) {
        switch (which) {
            case 575:
                markCancelled(null);
                break;
            case 412:
                ReturnListResult result = JsonUtil.fromJson(obj.toString(), ReturnListResult.class);
                // Example: a count of 23 with pageSize 10 gives whole 2 and remainder 3, so
                // totalPages is 3; a count of 20 gives exactly 2. The count arrives as a string
                // and must parse as an integer.
                int fullPages = Integer.parseInt(result.getData().getCount());
                int remind = fullPages % pageSize;
                int whole = fullPages / pageSize;
                totalPages = (remind == 0) ? whole : whole + 1;
                // totalPages is set before showList, so its footer check uses the new value.
                showList(result.getData().getList());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(submitReceiver); // 注销广播
    }

    @Override
    public void networkFailure(int which, Object obj) {
        // Step back so the next requestList asks for the failed page again.
        if (which == 412 && currentPage > 0) {
            currentPage -= 1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only shows a short toast for a row tap; opening and cancelling go through the adapter
        // callback instead.
        if (view.getId() == R.id.rt_ls_lv_pay) {
            ToastUtils.show(getContext(), "btn");
        } else {
            ToastUtils.show(getContext(), "view");
        }
    }

    private BroadcastReceiver submitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the first loaded item with the broadcast's return_id and sets it to the
            // R.string.daishouhuo_mjk status. Nothing happens if the id is missing, the list is
            // empty or no adapter exists yet.
            if (intent.getAction().equals("dhb.submit.method")) {
                String id = intent.getStringExtra("return_id");
                if (items != null && items.size() > 0 && id != null && adapter != null) {
                    for (ReturnListResult.ReturnListItem item : items) {
                        if (item.getReturns_id().equals(id)) {
                            item.setStatus(getString(R.string.daishouhuo_mjk));
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported in onResume and onPause under the same TAG, so the
        // analytics library can pair them.
        MobclickAgent.onPageStart(TAG);
        com.orhanobut.logger.Logger.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
