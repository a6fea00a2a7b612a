/*
 * Shows the message categories screen. requestMessageList posts a list request tagged 700, and
 * networkSuccess parses the reply and hands it to bindMessageList, which gives each row an icon by
 * its title value, totals the unread counts and fills or refreshes the adapter. Tapping a row
 * opens the matching screen. The IM row needs a login first: if IM is not logged in, the fragment
 * asks for an account (code 460), binds the IM service with it and opens the chat session once
 * login succeeds. messageItems is shared by the binder, the click listener and openImSession.
 */
package com.rs.dhb.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nimlib.sdk.StatusCode;
import com.rs.push.R;
import com.rs.push.IMStateListener;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.WholeMessageAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.message.model.MessageListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ImServiceUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import prefs.BroadcastUtil;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

import collection.ListUtils;

/**
 * 消息主页面
 */
public class MessageFragment extends DHBFragment implements NetworkCallback {

    /**
     * Name reported to MobclickAgent; onResume starts the page under it and onPause ends it, so
     * the two calls stay paired.
     */
    private static final String PAGE_NAME = "MessageFragment";

    @BindView(R.id.msg_list)
    PullToRefreshListView msgListV;

    /**
     * Rows in display order, which the click listener indexes directly; set from the first reply
     * and refilled in place afterwards.
     */
    private List<MessageListResult.MessageListItem> messageItems;

    /**
     * Built on the first bind around messageItems; later binds only notify it.
     */
    private WholeMessageAdapter adapter;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_msg, null);

        ButterKnife.bind(this, rootView);

        requestMessageList();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // Reloads on every resume, so counts changed on other screens are fresh when the user
        // comes back.
        requestMessageList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * A null data throws on getMsgArray here; networkSuccess catches and prints it.
     */
    private void bindMessageList(MessageListResult.MessageListData data) {
        msgListV.setOnItemClickListener(new MessageItemClickListener());

        // Refilling the existing list keeps the same object the adapter was constructed with, so
        // notifyDataSetChanged at the end shows the new rows.
        if(messageItems != null) {
            messageItems.clear();
            messageItems.addAll(data.getMsgArray());
        } else {
            messageItems = data.getMsgArray();
        }

        // i totals the unread counts of all rows, including the IM count that setImCount may have
        // written just before the sum.
        int i = 0;
        for(MessageListResult.MessageListItem item : messageItems) {
            int icon_id;
            switch (item.getTitle_value()) {
                case "activity" :
                    icon_id = R.drawable.home_hot;
                    break;
                case "system" :
                    icon_id = R.drawable.message_icon_xtgg;
                    break;
                case "im" :
                    icon_id = R.drawable.message_icon_zxkf;
                    // The IM service's unread count replaces the server value only while IM is
                    // logged in; setImCount ignores it otherwise.
                    int count = ImServiceUtil.getUnreadCount();
                    setImCount(item, count);
                    break;
                case "order" :
                    icon_id = R.drawable.message_icon_xx;
                    break;
                case "message" :
                    icon_id = R.drawable.message_icon_lyzx;
                    break;
                default :
                    icon_id = R.drawable.message_icon_zdy;
            }

            i += NumberUtils.toInteger(item.getCount());
            item.setIconId(icon_id);
        }

        // Only a zero total sends anything: a broadcast with visible=false, limited to this app by
        // setPackage. Example: every row counting 0 gives i = 0 and the badge is hidden. Any
        // positive total sends no broadcast, so this method never turns the badge on.
        if( i == 0) {
            getContext().sendBroadcast(new Intent("com.home.msg.budget").setPackage(getContext().getPackageName())
                    .putExtra("visible", false));
        }

        msgListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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

                // Rows are emptied and the adapter notified before the request, so old rows
                // disappear while the reply is pending.
                if(messageItems != null) {
                    messageItems.clear();
                    adapter.notifyDataSetChanged();
                }

                requestMessageList();

                // The refresh indicator closes on a 500 ms timer, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msgListV.onRefreshComplete();
                    }
                }, 500);
            }
        });

        if(adapter == null) {
            adapter = new WholeMessageAdapter(getContext().getApplicationContext(), messageItems);
            msgListV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 消息项点击监听器
     */
    private class MessageItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions run one ahead of messageItems, so the row at position 1 maps to index
            // 0; messageItems must still hold the rows the adapter shows.
            MessageListResult.MessageListItem item = messageItems.get(position - 1);
            Intent intent = null;

            // Routes by the same title values bindMessageList uses for icons; any other value
            // opens DetailMessageActivity as a custom category with its title id and title.
            switch (item.getTitle_value()) {
                case "activity":
                    intent = new Intent(getActivity(), ActivityMessageActivity.class);
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    break;
                case "system":
                    intent = new Intent(getActivity(), DetailMessageActivity.class);
                    intent.putExtra("a", "system");
                    intent.putExtra("title", getString(R.string.xitonggonggao_cfp));

                    AppUtils.startActivityWithAnim(intent, getActivity());
                    break;
                case "im":
                    // Without a logged-in IM session the account is fetched first; networkSuccess
                    // then binds the service and opens the session on a successful login.
                    if(ImServiceUtil.getStatus() != StatusCode.LOGINED) {
                        requestImAccount();
                    } else {
                        openImSession();
                    }
                    break;
                case "order":
                    intent = new Intent(getActivity(), OrderMessageActivity.class);
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    break;
                case "message":
                    intent = new Intent(getActivity(), FadeBackMessageActivity.class);

                    AppUtils.startActivityWithAnim(intent, getActivity());
                    break;
                default:
                    intent = new Intent(getActivity(), DetailMessageActivity.class);
                    intent.putExtra("a", "custom");
                    intent.putExtra("title_id", item.getTitle_value());
                    intent.putExtra("title", item.getTitle());

                    AppUtils.startActivityWithAnim(intent, getActivity());
            }
        }
    }

    /**
     * Zeroes the IM row's count before opening the chat, stopping at the first im row; setImCount
     * writes it only while IM is logged in, and the adapter is not notified here.
     */
    private void openImSession() {
        if(!ListUtils.isEmpty(messageItems))
            for(MessageListResult.MessageListItem item : messageItems) {
                if(item.getTitle_value().equals("im")) {
                    setImCount(item, 0);
                    break;
                }
            }
        // The chat screen opens from the permission callback, after requestImPermissions reports
        // its result.
        requestImPermissions(granted -> launchImSession(granted));
    }
    public static final int REQUEST_CODE = 103;

    private void launchImSession(boolean granted) {
        Intent intent = new Intent(getActivity(), IMSessionActivity.class);
        intent.putExtra("client", 0);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    /**
     * Posts controller DingHuo, action msgShowList, with val holding a JSON object of the session
     * key; the reply comes back to this fragment as code 700.
     */
    private void requestMessageList() {
        String url = C.BaseUrl;

        Map<String, Object> body = new HashMap<>();

        body.put("skey", AppUtils.extraStringOne);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "msgShowList");
        params.put("val", JsonUtil.mapToJsonString(body));

        ZenviDexNet.doPostWithHandleError(this, url, 700, params);
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.networkError(this, requestCode, data, e);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    @Override
    public void permissionDenied(final JSONObject response, final int requestCode, final String code, final String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int requestCode, Object json) {
        switch (requestCode) {
            case 460:
                ChatInfoResult result = JsonUtil.parseObject(json.toString(), ChatInfoResult.class);
                // The reply's account and password go to bindIMService; a null result or data
                // skips login, so tapping the IM row again requests a new account.
                if(result != null && result.data != null) {
                    ImServiceUtil.bindIMService(getContext(), result.data.im_account, result.data.im_password, new IMStateListener.ImLoginCallback() {

                        @Override
                        public void onLoginResult(IMLoginInfo info) throws RemoteException {
                            // Only loginStatus 1 opens the session; any other status leaves the
                            // user on this page.
                            if(info.loginStatus == 1) {
                                openImSession();
                            }
                        }

                        @Override
                        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

                        }
                    });
                }
                break;
            case 700 :
                MessageListResult msgResult = JsonUtil.parseObject(json.toString(), MessageListResult.class);
                // A null parse result is ignored and the current rows stay.
                if(msgResult == null) {
                    break;
                }
                // Exceptions thrown while binding, such as a null data, are printed and not passed
                // out of the callback.
                try{
                    MessageListResult.MessageListData data = msgResult.getData();

                    bindMessageList(data);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求客服账号 460
     */
    public void requestImAccount() {
        LoadingDialog.show(getContext(), "加载中...");

        // Posts controller Index, action getIMaccount with appname IM; val carries the session key
        // and from=android, and the reply returns as code 460.
        String url = C.BaseUrl;

        Map<String, Object> body = new HashMap<>();
        body.put("skey", AppUtils.extraStringOne);
        body.put("from", "android");

        Map<String, String> params = new HashMap<>();
        params.put("c", "Index");
        params.put("a", "getIMaccount");
        params.put("appname", "IM");
        params.put("val", JsonUtil.mapToJsonString(body));

        ZenviDexNet.doPostWithHandleError(this, url, 460, params);
    }

    /**
     * Example: with the status LOGINED and a count of 4, the row's count becomes "4"; in any other
     * status the server-provided count is left as it is.
     */
    private void setImCount(MessageListResult.MessageListItem item, int count) {
        if(ImServiceUtil.getStatus() == StatusCode.LOGINED) {
            item.setCount(String.valueOf(count));
        }
    }
}
