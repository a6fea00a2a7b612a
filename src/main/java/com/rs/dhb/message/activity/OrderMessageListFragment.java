/*
 * Lists order messages one page at a time. requestOrderList posts request 701 for the page after
 * pageIndex, networkSuccess passes the reply through finishOrderRequest, and bindOrderList appends
 * the orders to orderList or shows the empty hint. Reaching the last row loads the next page, and
 * pull-to-refresh starts again from page 1. The loading and refreshPending flags stop scrolling
 * and refreshing from sending a second page request while one is waiting: a refresh made during a
 * wait is deferred, and the stale reply is dropped. Tapping a row opens the order or return-goods
 * detail.
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderMessageAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.message.model.MessageOrderResult;
import com.rs.dhb.order.activity.OrderDetailActivity;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class OrderMessageListFragment extends DHBFragment implements NetworkCallback {

    private static final String PAGE_NAME = "OrderMessageListFragment";

    @BindView(R.id.od_msg_list)
    PullToRefreshListView listV;

    @BindView(R.id.od_msg_list_no)
    TextView msgHit;

    private List<MessageOrderResult.MessageOrders> orderList;

    private OrderMessageAdapter adapter;

    private final String pageSize = "10";//每页消息数量

    /**
     * Number of the last page requested. requestOrderList pre-increments it, so the first request
     * sends page "1"; refresh resets it to 0, and a failed or empty page steps it back.
     */
    private int pageIndex = 0;

    /**
     * True while a page request is waiting for its reply.
     */
    private boolean loading;

    /**
     * Set when a refresh is asked for while a page request is still waiting.
     */
    private boolean refreshPending;

    View rootView;

    /**
     * An empty page means either no messages at all or the end of the list; whether the adapter
     * exists yet tells the two apart.
     */
    private void bindOrderList(MessageOrderResult.MessageOrderData data) {
        if(data.getMsgOrders() == null || data.getMsgOrders().size() == 0) {
            if (adapter == null) {
                listV.setVisibility(View.GONE);
                msgHit.setVisibility(View.VISIBLE);
            } else {
                // Example: pages 1 and 2 are shown and page 3 comes back empty, so pageIndex
                // returns to 2 and the next scroll asks for page 3 again.
                pageIndex--;
                ToastUtils.show(getContext(), getString(R.string.meiyougeng_xxg));
            }

            return;
        }

        // The first page's list becomes orderList and the adapter is built on it; later pages
        // append to that same object, which refresh clears in place.
        if(orderList == null) {
            orderList = data.getMsgOrders();
        } else {
            orderList.addAll(data.getMsgOrders());
        }

        if(adapter == null) {
            adapter = new OrderMessageAdapter(getContext().getApplicationContext(), orderList);

            adapter.setCallback(itemClickCallback);

            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_order_msg_list, null);

        ButterKnife.bind(this, rootView);

        initView();
        
        requestOrderList();

        return rootView;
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

    private void requestOrderList() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        // Marked before posting so the scroll and refresh listeners hold back until the reply.
        loading = true;

        String url = C.BaseUrl;

        Map<String, Object> body = new HashMap<>();
        body.put("skey", AppUtils.extraStringOne);
        body.put("step", pageSize);
        body.put("page", String.valueOf(++pageIndex));

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "msgOrdersList");
        params.put("val", JsonUtil.mapToJsonString(body));

        ZenviDexNet.doPostWithHandleError(this, url, 701, params);
    }

    /**
     * Ends the wait for a page reply. If a refresh came in meanwhile, it sends the page-1 request
     * now and returns false so the caller drops the stale reply; otherwise it returns true and the
     * reply may be used.
     */
    private boolean finishOrderRequest() {
        loading = false;
        if(refreshPending) {
            refreshPending = false;
            requestOrderList();
            return false;
        }
        return true;
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        // Clears the waiting flag, or sends a deferred refresh, before the shared error handling.
        if(requestCode == 701) {
            finishOrderRequest();
        }
        NetworkCallbackHelper.networkError(this, requestCode, data, e);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Steps back only when the reply is still current; after a deferred refresh, pageIndex
        // already belongs to the new request. Example: page 3 fails, pageIndex goes from 3 to 2,
        // and the next scroll retries page 3.
        if(requestCode == 701 && finishOrderRequest()) {
            pageIndex--;
        }
    }

    @Override
    public void permissionDenied(final JSONObject response, final int requestCode, final String code, final String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int requestCode, Object json) {
        switch (requestCode) {
            case 701 :
                // False means a refresh request was just sent and this reply belongs to the old
                // list, so it is not bound.
                if(!finishOrderRequest()) {
                    break;
                }
                MessageOrderResult result = JsonUtil.parseObject(json.toString(),  MessageOrderResult.class);

                MessageOrderResult.MessageOrderData data = result.getData();

                bindOrderList(data);

                break;
            default:
                break;
        }
    }

    private void initView() {
        // Fires each time the last row becomes visible, asking for the page after pageIndex
        // unless a request is still waiting.
        listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skipping while loading keeps a second request from bumping pageIndex before the
                // first reply arrives.
                if(!loading) {
                    requestOrderList();
                }
            }
        });
        listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                //重置 pageIndex
                pageIndex = 0;

                if(orderList != null) {
                    // Cleared in place, keeping the list object the adapter was built on, which
                    // the next pages append to.
                    orderList.clear();
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // A waiting request belongs to the old list; the flag makes finishOrderRequest
                // drop its reply and send the page-1 request instead.
                if(loading) {
                    refreshPending = true;
                } else {
                    requestOrderList();
                }

                // The indicator closes after 500 ms whether or not the reply has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listV.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    /**
     * The adapter reports row clicks with the first argument used as the index into orderList. A
     * content type of "order" opens OrderDetailActivity and any other value opens
     * ReturnGoodsActivity; both pass content_id as orderid.
     */
    private AdapterEventCallback itemClickCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int size, View view, Object o) {
            MessageOrderResult.MessageOrders orders = orderList.get(size);

            Intent intent = null;
            if("order".equals(orders.getContent_type())) {
                //订单详情
                intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderid", orders.getContent_id());
            } else {
                //退货详情
                intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                intent.putExtra("orderid", orders.getContent_id());
            }

            AppUtils.startActivityWithAnim(intent, getActivity());
        }

        @Override
        public void valueChange(int size, Object o) {

        }
    };
}
