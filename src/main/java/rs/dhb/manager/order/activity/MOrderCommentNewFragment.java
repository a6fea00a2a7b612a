/*
 * Shows one order's message thread as a chat list and lets the user post new messages to it. When
 * the view is created, the views are bound, the list and send button are set up, and the thread is
 * requested under request code 706 if an order id is set. A successful load replaces messageList
 * with the parsed messages and binds a new adapter. Sending posts the text under code 707 and
 * appends a local copy at once, without waiting for the reply. Each request shows a loading
 * dialog, which the success and failure callbacks for 706 and 707 dismiss.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import clock.DateUtil;
import prefs.ToastUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.adapter.ChatMessageAdapter;
import rs.dhb.manager.order.model.MCommentMessageModel;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * The lint suppression covers the argument constructor below, which keeps the order id in a field;
 * with the no-argument constructor orderId stays null and loadMessages sends nothing.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MOrderCommentNewFragment extends DHBFragment
        implements NetworkCallback, View.OnClickListener {

    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.lay_edit)
    RelativeLayout sendLayout;

    // Created lazily, either by a load that returns at least one message or by the first send, and
    // always backed by messageList.
    private ChatMessageAdapter adapter;

    // Shared with the adapter: a load clears and refills it, and a send appends to it.
    private List<MCommentMessageModel> messageList = new ArrayList<>();

    private String orderId;

    private String mRemark;
    private String mDraft;
    private String mPendingText;

    public MOrderCommentNewFragment() {
    }

    public MOrderCommentNewFragment(String orderId) {
        this.orderId = orderId;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order_comment_new, null);
        ButterKnife.bind(this, view);

        // initView runs first so the send layout's visibility is decided before the request
        // starts.
        initView();
        loadMessages();
        return view;
    }

    // Empty text does nothing; otherwise the request is sent and the same text is shown
    // immediately under the fixed operator name "admin", stamped with the device's current time.
    private void sendMessage(String message){
        if(!StringUtils.isEmpty(message)){
            submitMessage(message);


            MCommentMessageModel addModel = new MCommentMessageModel();

            addModel.setRemark(message);
            addModel.setCreate_date(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
            addModel.setOperation_name("admin");

            messageList.add(addModel);
            // No adapter exists yet when the load found no messages or has not returned, so the
            // first send creates it.
            if(adapter == null){
                adapter = new ChatMessageAdapter(getContext(),messageList);
                lvChat.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

            // After 500 ms, scrolls to the last row so the appended item is visible; adapter is
            // non-null here because the branch above sets it.
            lvChat.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvChat.requestFocusFromTouch();
                    lvChat.setSelection(adapter.getCount() - 1);
                }
            },500);

        }
    }

    private void loadMessages(){
        if(orderId != null){
            LoadingDialog.showLoading(getContext(),getString(R.string.jiazaizhong_kh6));
            String url = C.BaseUrl;

            Map<String, Object> params = new HashMap<String, Object>();
            // Every request carries the session key from AppUtils plus the order id.
            params.put("skey", AppUtils.extraStringTwo);
            params.put("orders_id", orderId);
            Map<String, String> httpParams = new HashMap<>();
            httpParams.put("c", "OrderManager");
            httpParams.put("a", "ordersMessage");
            // The params map is serialized to JSON and sent as the single "val" field next to the
            // "c" and "a" fields.
            httpParams.put("val", JsonUtil.mapToJsonString(params));
            // Code 706 routes the reply to the matching case in networkSuccess and networkFailure.
            ZenviDexNet.doPostWithHandleError(this, url, 706, httpParams);
        }
    }

    private void submitMessage(String message){
        LoadingDialog.showLoading(getContext(),getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("remark", message);
        params.put("orders_id", orderId);
        Map<String, String> httpParams = new HashMap<>();
        httpParams.put("c", "OrderManager");
        httpParams.put("a", "ordersMessageAdd");
        httpParams.put("val", JsonUtil.mapToJsonString(params));
        // Code 707 only dismisses the dialog on reply; the message was already added locally, so
        // the list is not reloaded.
        ZenviDexNet.doPostWithHandleError(this, url, 707, httpParams);
    }

    private void initView(){
        // TRANSCRIPT_MODE_NORMAL makes the list follow new rows only when its last row is already
        // visible.
        lvChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        btnSend.setOnClickListener(this);
        // A static flag on the detail activity hides the whole input area, leaving the thread
        // read-only.
        if(MOrderDetailActivity.flagUnused){
            sendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {
        switch (requestCode) {
            case 706: {
                LoadingDialog.dismissLoading();
                try {
                    // The reply must look like {"data":{"message":[...]}}; if either key is
                    // missing the JSONException is thrown before clear, so the messages already
                    // shown stay.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonData.getJSONArray("message");
                    messageList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MCommentMessageModel model = JsonUtil.parseObject(jsonArray.get(i).toString(), MCommentMessageModel.class);
                        messageList.add(model);
                    }
                    // An empty thread binds no adapter here; sendMessage creates one on the first
                    // send.
                    if (messageList != null && messageList.size() > 0) {
                        adapter = new ChatMessageAdapter(getContext(),messageList);
                        lvChat.setAdapter(adapter);
                        lvChat.smoothScrollToPosition(messageList.size());
                        lvChat.setSelection(messageList.size() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                break;
            case 707: {
                LoadingDialog.dismissLoading();
            }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object response) {
        switch (requestCode) {
            case 706: {
                LoadingDialog.dismissLoading();
                break;
            }
            case 707: {
                LoadingDialog.dismissLoading();
                break;
            }
        }
    }

    @Override
    public void networkException(int requestCode, Object response, Exception e) {
        NetworkCallbackHelper.handleException(this, requestCode, response, e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                String message = edtMessage.getText().toString();
                // Empty input shows a prompt instead; the field is cleared only after a send.
                if(!StringUtils.isEmpty(message)){
                    sendMessage(message);
                    edtMessage.setText("");
                }else{
                    ToastUtils.showShort(getContext(),getString(R.string.qingshuru_thn));
                }
                break;
        }
    }

}
