/*
 * Shows the message categories as a pull-to-refresh list and sends a tapped row to its screen.
 * Each onResume and each pull posts the MsgManager/msgShowList request under flag 700.
 * networkSuccess parses the reply into MessageListResult and hands its data to showMessageData,
 * which refills the shared messageList, sets an icon for each title_value, and creates or
 * refreshes the adapter. onItemClick then picks an activity by the same title_value, passing
 * extras for system and merchant-defined categories.
 */
package rs.dhb.manager.message.activity;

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
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.WholeMessageAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.message.activity.FadeBackMessageActivity;
import com.rs.dhb.message.activity.IMSessionActivity;
import com.rs.dhb.message.activity.OrderMessageActivity;
import com.rs.dhb.message.model.MessageListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 消息列表
 */
public class MMessageFragment extends DHBFragment 
        implements NetworkCallback, AdapterView.OnItemClickListener{

    private static final String TAG = "MessageFragment";
    public static final int REQUEST_CODE = 103;

    @BindView(R.id.msg_list)
    PullToRefreshListView msgListV;

    /**
     * Created once, on the first successful load, over messageList itself, so later loads must
     * change that same list in place.
     */
    private WholeMessageAdapter adapter;
    private List<MessageListResult.MessageListItem> messageList;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_msg, null);
        ButterKnife.bind(this, view);
        MMessageActivity activity = (MMessageActivity) getActivity();
		return view;
	}

    private void showMessageData(MessageListResult.MessageListData data) {
        msgListV.setOnItemClickListener(this);
        // On later loads the list is cleared and refilled rather than replaced, so the adapter,
        // which holds this same list, sees the new rows when notified.
        if(messageList!=null) {
            messageList.clear();
            messageList.addAll(data.getMsgArray());
        }
        else {
	        messageList = data.getMsgArray();
        }
	        
        // Icons are chosen by title_value: order, system, message and im each get a fixed
        // drawable, and any other value counts as a merchant-defined category with the generic
        // icon.
        for (int i = 0; i < messageList.size(); i++) {
            MessageListResult.MessageListItem itemResult = messageList.get(i);
            if (itemResult.getTitle_value().equals("order")) {
                itemResult.setIconId(R.drawable.message_icon_xx);
            } else if (itemResult.getTitle_value().equals("system")) {
                itemResult.setIconId(R.drawable.message_icon_xtgg);
            } else if (itemResult.getTitle_value().equals("message")) {
                itemResult.setIconId(R.drawable.message_icon_lyzx);
            } else if(itemResult.getTitle_value().equals("im")) {
                itemResult.setIconId(R.drawable.message_icon_zxkf);
                // For the im row, the count from the server is overwritten with the unread count
                // from the cached home activity when one exists. If that call throws
                // RemoteException, the server count stays.
                if(!(MHomeActivity.cachedInstance==null)){
                    //获取在线客服未读数
                    try {
                        itemResult.setCount(String.valueOf(MHomeActivity.cachedInstance.getUnreadCount()));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                itemResult.setIconId(R.drawable.message_icon_zdy);
            }
        }

        // The listener is set again on every load, replacing the previous one.
        msgListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing and notifying first empties the rows on screen while the new request is
				// in flight.
				if (messageList!=null){
					messageList.clear();
					if (adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			   requestMessageList();
				// The refresh indicator is closed after a fixed 500 ms, whether or not the
				// response has arrived.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Call onRefreshComplete when the list has been refreshed.

						msgListV.onRefreshComplete();
					}
				}, 500);

				
			}
		});

        // The first load creates the adapter over messageList; later loads only notify it.
        if (adapter==null){
	        adapter = new WholeMessageAdapter(getContext().getApplicationContext(), messageList);
	        msgListV.setAdapter(adapter);
        }else{
        	adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Row positions run one ahead of messageList indexes, so row position 1 maps to the first
        // item at index 0.
        MessageListResult.MessageListItem messageListItem = messageList.get(position - 1);
        switch (messageListItem.getTitle_value()){
            case "system":
                // 系统公告
                Intent intent = new Intent(getActivity(), MDetailMessageActivity.class);
                intent.putExtra("a", "system");
                intent.putExtra("title", getString(R.string.xitonggonggao_cfp));
                AppUtils.startActivityWithAnim(intent, getActivity());
                break;
            case "im":
                //在线客服聊天
                requestImPermissions(granted -> openIMSession(granted));
                break;
            case "order":
                //系统消息--包括订单
                AppUtils.startActivityWithAnim(new Intent(getActivity(),
                        OrderMessageActivity.class), getActivity());
                break;
            case "message":
                //留言咨询
                AppUtils.startActivityWithAnim(new Intent(getActivity(),
                        FadeBackMessageActivity.class), getActivity());
                break;
            default:
                //商家自定义列表
                Intent customIntent = new Intent(getActivity(), MDetailMessageActivity.class);
                customIntent.putExtra("a", "custom");
                customIntent.putExtra("title_id", messageListItem.getTitle_value());
                customIntent.putExtra("title", messageListItem.getTitle());
                AppUtils.startActivityWithAnim(customIntent, getActivity());
                break;
        }
    }

    private void openIMSession(boolean isGranted){
        Intent intent = new Intent(getActivity(), IMSessionActivity.class);
        // The chat screen is opened with extra client set to 1.
        intent.putExtra("client", 1);
        AppUtils.startActivityWithAnim(intent, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, so counts are refreshed after coming back from any
        // detail screen.
        requestMessageList();
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * 获取信息列表
     */
    private void requestMessageList() {
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<>();
        // The body is the JSON string of dataMap under val, with the controller in c and the
        // action in a. Flag 700 is the value networkSuccess matches.
        dataMap.put("skey", AppUtils.extraStringTwo);
        Map<String,String> params = new HashMap<>();
        params.put("c","MsgManager");
        params.put("a","msgShowList");
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, url, 700, params);

    }

    @Override
    public void networkFailure(int flag, Object error) {

    }

    @Override
    public void networkSuccess(int flag, Object back) {
        // Only replies for flag 700 are handled.
        if (flag == 700) {
            MessageListResult result = (MessageListResult) JsonUtil.parseObject(back.toString(),
                    MessageListResult.class);
            if (result!=null){
                // Exceptions while binding, such as from a null data or title_value, are caught
                // and printed, so they do not stop the fragment.
                try {
                    showMessageData(result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNetworkError(int what, Object obj, Exception exception) {
        NetworkCallbackHelper.handleNetworkError(this, what, obj, exception);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
