/*
 * Shows one feedback conversation, chosen by the "post_title_id" extra, as a chat list. The thread
 * is loaded with msgPostContent (ID 706) and shown by replacing the list and adapter. Sending
 * posts msgPostSend (ID 707), adds a local row at once, and then refetches the whole thread after
 * a successful reply. While the screen is alive it stores isChatNow and chatID in prefs and
 * refetches on any "fadeback.detail.activity" broadcast. onDestroy undoes both. The "from" extra
 * "push" makes back open HomeActivity.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.MessageLeaveAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.message.model.MessageLeaveListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import clock.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 意见反馈内容
 *
 * @Description 意见反馈回复详细界面
 */
public class FadebackDetailActivity extends DHBActivity implements
        View.OnClickListener, NetworkCallback {

    private static final String TAG = "FadebackDetailActivity";
    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    private List<MessageLeaveListResult.MessageLeaveLists> messages;
    private MessageLeaveAdapter adapter;

    private String postTitleId;
    private String fromSource;
    private String pageTitle;
    @BindView(R.id.company_info_title)
    TextView titleV;

    /**
     * Empty text is ignored. If no list response has arrived yet, an empty list and adapter are
     * set up first. The entry is added locally at once, with the current time and
     * is_manager "F". After a successful send the refetch replaces the whole list.
     */
    private void sendMessage(String msg) {
        if (!StringUtils.isEmpty(msg)) {

            // The network send starts before the local row is added. The row therefore appears
            // even if the send later fails, until the next successful fetch replaces the list.
            postMessage(msg);
            MessageLeaveListResult.MessageLeaveLists message = new MessageLeaveListResult.MessageLeaveLists();
            message.setContent(msg);
            message.setCreate_date(DateUtil.format("yyyy-MM-dd HH:mm"));
            message.setIs_manager("F");
            if (messages == null) {
                messages = new ArrayList<MessageLeaveListResult.MessageLeaveLists>();
                adapter = new MessageLeaveAdapter(this, messages);
                lvChat.setAdapter(adapter);
            }
            messages.add(message);
            adapter.notifyDataSetChanged();
            // The 500 ms delay lets the list lay out the new row before selecting it. With 5 rows,
            // position 4 is selected.
            lvChat.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvChat.requestFocusFromTouch();
                    int position = adapter.getCount() - 1;
                    lvChat.setSelection(position);
                }
            }, 500);

        }
    }

    private void showMessages(
            MessageLeaveListResult.MessageLeaveListData data) {

        // Each fetch swaps in the server's list and a new adapter, discarding any locally added
        // rows.
        messages = data.getMsgPostList();
        adapter = new MessageLeaveAdapter(this, messages);
        lvChat.setAdapter(adapter);
        // Both calls aim at the end of the list. With 10 posts, it scrolls toward 10 and selects
        // 9.
        lvChat.smoothScrollToPosition(messages.size());
        lvChat.setSelection(messages.size() - 1);
    }

    private void fetchMessages() {
        // Without a thread id no request is made, so nothing is loaded and no dialog is shown.
        if (postTitleId != null) {
            LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
            String url = C.BaseUrl;

            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("skey", AppUtils.extraStringOne);
            datas.put("post_title_id", postTitleId);

            params.put("c", "DingHuo");
            params.put("a", "msgPostContent");
            params.put("val", JsonUtil.mapToJsonString(datas));
            ZenviDexNet.doPostWithHandleError(this, url, 706, params);
        }
    }

    private void postMessage(String msg) {
        // Uses the submitting text rather than the loading text shown by fetchMessages.
        LoadingDialog.show(this, getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("skey", AppUtils.extraStringOne);
        datas.put("content", msg);
        datas.put("post_title_id", postTitleId);

        params.put("c", "DingHuo");
        params.put("a", "msgPostSend");
        params.put("val", JsonUtil.mapToJsonString(datas));
        ZenviDexNet.doPostWithHandleError(this, url, 707, params);
    }

    private void initView() {
        // Mode 1 is TRANSCRIPT_MODE_NORMAL. The list scrolls to new rows only when the last row is
        // already visible.
        lvChat.setTranscriptMode(1);

        btnSend.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);

        // The layout's own title stays unless a non-empty "title" extra was passed.
        if (!StringUtils.isEmpty(pageTitle)) {
            titleV.setText(pageTitle);
        }
    }

    @Override
    public void onCallbackError(int requestID, Object objError, Exception e) {
        NetworkCallbackHelper.handleError(this, requestID, objError, e);
    }

    @Override
    public void networkFailure(int requestID, Object objError) {
        // A failed request only dismisses the dialog. For a failed send, the locally added row
        // stays in the list.
        switch (requestID) {
            case 706:
                LoadingDialog.dismiss();
                break;
            case 707:
                LoadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void networkSuccess(int requestID, Object objResponse) {
        switch (requestID) {
            case 706:
                LoadingDialog.dismiss();
                MessageLeaveListResult result = (MessageLeaveListResult) JsonUtil
                        .parseObject(objResponse.toString(),
                                MessageLeaveListResult.class);
                // The parsed result is used directly, so its data and post list are expected to be
                // present.
                showMessages(result.getData());
                break;
            case 707:
                LoadingDialog.dismiss();
                // A successful send reloads the thread, so the local row is replaced by the
                // server's copy.
                fetchMessages();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String message = edtMessage.getText().toString();
                if (!StringUtils.isEmpty(message)) {
                    sendMessage(message);
                    // The input is cleared only after sendMessage has been handed the text.
                    edtMessage.setText("");
                } else {
                    ToastUtils.show(getApplicationContext(),
                            getString(R.string.qingshuru_thn));
                }
                break;
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                // When opened from a push, HomeActivity is started first so that back does not
                // leave the app with nothing beneath.
                if (fromSource != null && fromSource.equals("push")) {
                    AppUtils.startActivityWithAnim(new Intent(this,
                                    HomeActivity.class),
                            FadebackDetailActivity.this);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fadeback_detail);
        ButterKnife.bind(this);
        // The extras are read before initView and fetchMessages because both rely on them.
        fromSource = getIntent().getStringExtra("from");

        postTitleId = getIntent().getStringExtra("post_title_id");
        pageTitle = getIntent().getStringExtra("title");

        initView();
        fetchMessages();

        // These prefs flags say that this thread is open. They are reset in onDestroy.
        PrefsUtils.putBoolean(getApplicationContext(), "isChatNow", true);
        PrefsUtils.putString(getApplicationContext(), "chatID", postTitleId);
        // Registered here and unregistered in onDestroy. These two calls must stay paired.
        registerReceiver(chatReceiver, new IntentFilter("fadeback.detail.activity"));
    }

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action triggers a full refetch, and its extras are not read.
            FadebackDetailActivity.this.fetchMessages();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chatReceiver);
        PrefsUtils.putBoolean(getApplicationContext(), "isChatNow", false);
        PrefsUtils.putString(getApplicationContext(), "chatID", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Besides page timing, this screen also reports session pause and resume to MobclickAgent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

}
