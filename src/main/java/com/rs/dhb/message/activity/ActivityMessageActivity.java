/*
 * Shows a paged list of activity messages in a pull-to-refresh list. requestMessages posts a page
 * request with id 711, and networkSuccess counts the page as loaded and hands its data to
 * showMessages, which appends it to one message list that also backs the adapter. Scrolling to the
 * last item fetches the next page. Pulling to refresh resets the page counter and clears that
 * list, then fetches page 1 again. Tapping a message opens a goods or sale screen chosen by its
 * content type, and both the back button and the back key finish the page.
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ActivityMessageAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.message.model.ActivityMessageResult;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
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

/**
 * 活动消息页面
 */
public class ActivityMessageActivity extends DHBActivity implements NetworkCallback {
    private static final String TAG = "ActivityMessageActivity";
    @BindView(R.id.od_msg_back)
    ImageButton backBtn;
    @BindView(R.id.od_msg_list)
    PullToRefreshListView listV;
    @BindView(R.id.od_msg_list_no)
    TextView msgHit;

    private ActivityMessageAdapter adapter;
    /**
     * This holds the last page loaded. requestMessages asks for the page after it and a successful
     * response advances it, so 0 means the next request asks for page 1.
     */
    private int pageNo = 0;
    /**
     * This is sent as step with every request, so each page asks for up to 30 messages.
     */
    private final int pageSize = 30;

    /**
     * The first non-empty page's list becomes this field and later pages are appended to it; the
     * adapter holds the same list, so clearing or adding here changes what the list shows after
     * notifyDataSetChanged.
     */
    private List<ActivityMessageResult.ActivityMessage> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_msg_layout);
        ButterKnife.bind(this);
        initView();
        // The first page is requested once the views are bound and the listeners are set.
        requestMessages();
    }

    private void showMessages(ActivityMessageResult.ActivityMessageData data) {
        // data must not be null. An empty page before any adapter exists is the very first load,
        // so the list is hidden and the empty hint shown. Any later empty page, including page 1
        // after a refresh, only shows a toast.
        if (data.getMsgOrders() == null || data.getMsgOrders().size() == 0) {
            if (adapter == null) {
                listV.setVisibility(View.GONE);
                msgHit.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(this, getString(R.string.meiyougeng_xxg));
            }

            return;
        } else {
            // The first page's list object itself becomes messages, so later addAll calls and the
            // adapter work on that same list.
            if (messages == null) {
                messages = data.getMsgOrders();
            } else {
                messages.addAll(data.getMsgOrders());
            }
        }
        // The adapter is created once; later pages only need notifyDataSetChanged because it
        // already holds the messages reference.
        if (adapter == null) {
            adapter = new ActivityMessageAdapter(getApplicationContext(), messages);
            adapter.setCallback(adapterClickListener);
            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private AdapterEventCallback adapterClickListener = new AdapterEventCallback() {
        @Override
        public void valueChange(int id, Object o) {

        }

        @Override
        public void adapterViewClicked(int id, View v, Object tag) {
            // The id argument is used as the position in messages.
            ActivityMessageResult.ActivityMessage message = messages.get(id);

            Intent intent = null;
            // A message with no content type opens nothing.
            if (message.getContent_type() == null) {
                return;
            }
            // fullGift opens the goods list with full_gift_id. fullDiscounts opens the full
            // discount detail, and buyGift, groupBuy and specialPrice open the sale detail, each
            // passing content_id as promotion_id. Any other type leaves intent null, so nothing
            // starts.
            switch (message.getContent_type()) {
                case "fullGift":
                    intent = new Intent(ActivityMessageActivity.this, GoodsListActivity.class);
                    intent.putExtra("full_gift_id", message.getContent_id());
                    break;
                case "fullDiscounts":
                    intent = new Intent(ActivityMessageActivity.this, FullDiscountDetailActivity.class);
                    intent.putExtra("promotion_id", message.getContent_id());
                    break;
                case "buyGift":
                    intent = new Intent(ActivityMessageActivity.this, SaleDetailActivity.class);
                    intent.putExtra("promotion_id", message.getContent_id());
                    break;
                case "groupBuy":
                    intent = new Intent(ActivityMessageActivity.this, SaleDetailActivity.class);
                    intent.putExtra("promotion_id", message.getContent_id());
                    break;
                case "specialPrice":
                    intent = new Intent(ActivityMessageActivity.this, SaleDetailActivity.class);
                    intent.putExtra("promotion_id", message.getContent_id());
                    break;
            }
            if (intent != null) {
                AppUtils.startActivityWithAnim(intent, ActivityMessageActivity.this);
            }


        }
    };

    private void requestMessages() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String baseURL = C.BaseUrl;
        // The parameters are nested: skey, step and page go into a JSON string under val, next to
        // the c and a entries that name the msgBusinessList call.
        Map<String, String> param = new HashMap<String, String>();
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("step", String.valueOf(pageSize));
        // After a refresh resets pageNo to 0 this sends page=1, and once that page has loaded the
        // next scroll to the end sends page=2.
        val.put("page", String.valueOf(pageNo + 1));
        param.put("c", "DingHuo");
        param.put("a", "msgBusinessList");
        param.put("val", JsonUtil.mapToJsonString(val));
        // 711 is the request id that networkSuccess checks for this reply.
        ZenviDexNet.doPostWithHandleError(this, baseURL, 711, param);
    }

    private void initView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row becomes visible another page is requested. pageNo only
                // advances on a parsed reply, so a second trigger before that asks for the same
                // page again.
                requestMessages();
            }
        });
        listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL
                );
                // Update the LastUpdatedLabel
                pullToRefreshBase.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Resetting to 0 makes the next request ask for page 1. messages is only non-null
                // once the adapter exists, so clearing it in place and notifying empties the list
                // at once.
                pageNo = 0;
                if (messages != null) {
                    messages.clear();
                    adapter.notifyDataSetChanged();
                }
                requestMessages();
                // The refresh indicator is closed after a fixed 500 ms, whether or not the reply
                // has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listV.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    private void closePage() {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up event is consumed by returning true, but only the back key closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and session pause are reported to Umeng with TAG as the page name, matching the
        // start reported in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRequestException(int id, Object tag, Exception err) {
        NetworkCallbackHelper.handleRequestException(ActivityMessageActivity.this, id, tag, err);
    }

    @Override
    public void networkFailure(int id, Object o) {

    }

    @Override
    public void networkSuccess(int id, Object o) {
        // Only replies for request 711 are handled; a reply that fails to parse leaves pageNo
        // unchanged and shows nothing.
        if (id == 711) {
            ActivityMessageResult result = JsonUtil.parseObject(o.toString(), ActivityMessageResult.class);
            if (result != null) {
                // pageNo advances even when the page is empty. For example, with page 2 loaded, an
                // empty page 3 sets pageNo to 3, so the next scroll asks for page 4.
                pageNo++;
                showMessages(result.getData());
            }
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {

        NetworkCallbackHelper.handlePermissionDenied(ActivityMessageActivity.this, response, requestCode, code, message);
    }
}
