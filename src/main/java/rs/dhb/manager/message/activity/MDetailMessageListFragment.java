/*
 * Shows a paged, pull-to-refresh list of either system messages or custom notices, chosen by the
 * "type" argument. onCreateView reads the arguments, wires the listeners and asks for the first
 * page. Each request posts with code 702 and a page counter. networkSuccess parses the reply by
 * type and hands it to showSystemMessages or showCustomMessages, which fill or extend one list and
 * its adapter. Scrolling to the last row loads the next page, pulling down resets paging, and
 * tapping a row marks it read and opens MDetailSingleMessageActivity.
 */
package rs.dhb.manager.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.MessageCustomAdapter;
import com.rs.dhb.base.adapter.MessageDetailAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.message.model.MessageCustomResult;
import com.rs.dhb.message.model.MessageDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/*
 * 详细信息
 */
public class MDetailMessageListFragment extends DHBFragment implements NetworkCallback{
	@BindView(R.id.dtl_msg_list) PullToRefreshListView listV;
	@BindView(R.id.dtl_msg_list_hit) TextView hitV;
	/**
	 * Only one list and adapter pair is ever filled, the one matching type; the other pair stays
	 * null.
	 */
	private BaseAdapter systemAdapter;
	private List<MessageDetailResult.MessageDetails> systemMessages;
	private BaseAdapter customAdapter;
	private List<MessageCustomResult.MessageCustoms> customMessages;
	private String type;
	/**
	 * Number of the last page requested. requestMessages pre-increments it, so the first request
	 * sends page 1, and networkFailure rolls it back so the next request asks for the same page
	 * again.
	 */
	private int page = 0;
	private String titleId;
	private static final String pageName = "MDetailMessageListFragment";

	/**
	 * Arguments survive fragment re-creation; onCreateView reads them back under the same keys.
	 */
	public static MDetailMessageListFragment newInstance(String type,String titleId) {
		MDetailMessageListFragment fragment = new MDetailMessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("title_id", titleId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**显示自定义数据*/
	private void showCustomMessages(MessageCustomResult.MessageCustomData data) {
		// Three outcomes: a non-empty page is stored or appended; an empty page after data already
		// exists only shows a toast; an empty first page shows the hint view and hides the list.
		if(data.getMsgAfficheList()!=null&&data.getMsgAfficheList().size()!=0){
			// The first page's list object becomes the list handed to the adapter below, and later
			// pages are appended into that same object, so after that only notifyDataSetChanged is
			// called.
			if(customMessages == null){
				customMessages = data.getMsgAfficheList();
			}else{//分页处理
				customMessages.addAll(data.getMsgAfficheList());
			}
			if(customMessages!=null&&customMessages.size()!=0){
				if(customAdapter == null){
					customAdapter = new MessageCustomAdapter(getContext().getApplicationContext(), customMessages);
					listV.setAdapter((MessageCustomAdapter)customAdapter);
				}else{
					customAdapter.notifyDataSetChanged();;
				}
			}else{
				hitV.setVisibility(View.VISIBLE);
				listV.setVisibility(View.GONE);
			}
		}else{
			// customMessages stays non-null once any page has loaded, even after a refresh clears
			// it, so an empty reply then gives the toast rather than the empty hint.
			if(customMessages!=null){
				ToastUtils.show(getContext(), getString(R.string.meiyougeng_vzl));
			}else{
				hitV.setVisibility(View.VISIBLE);
				listV.setVisibility(View.GONE);
			}
		}
	}
	

/**显示系统数据*/
private void showSystemMessages(MessageDetailResult.MessageDetailData data) {
	// Same three outcomes as showCustomMessages, using the system list, the system adapter and a
	// different toast string.
	if(data.getMsgSystem()!=null&&data.getMsgSystem().size()!=0){
			if(systemMessages == null){
				systemMessages = data.getMsgSystem();
			}else{//分页处理
				systemMessages.addAll(data.getMsgSystem());
			}
			if(systemMessages!=null&&systemMessages.size()!=0){
				if(systemAdapter == null){
					systemAdapter = new MessageDetailAdapter(getContext().getApplicationContext(), systemMessages);
					listV.setAdapter((MessageDetailAdapter)systemAdapter);
				}else{
					systemAdapter.notifyDataSetChanged();;
				}
			}else{
				hitV.setVisibility(View.VISIBLE);
				listV.setVisibility(View.GONE);
			}
		}else{
			if(systemMessages!=null){
				ToastUtils.show(getContext(), getString(R.string.meiyougeng_c8d));
			}else{
				hitV.setVisibility(View.VISIBLE);
				listV.setVisibility(View.GONE);
			}
		}
	}

	private void initView() {
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is reduced by one before indexing, so the row at position 1
				// maps to the first message. The item is marked read locally and redrawn before
				// the detail screen opens with its notice id under "detailItem" and the matching
				// "type".
				if ("system".equals(type)) {
					MessageDetailResult.MessageDetails sysItem = systemMessages.get(position-1);
					//标记为已读
					sysItem.setIs_view("T");
					systemAdapter.notifyDataSetChanged();
					Intent intent = new Intent(getActivity(),
							MDetailSingleMessageActivity.class);
					intent.putExtra("type", "system");
					intent.putExtra("detailItem", sysItem.getSys_notice_id());
					AppUtils.startActivityWithAnim(intent,getActivity());
				} else {
					MessageCustomResult.MessageCustoms customItem = customMessages.get(position-1);
					//标记为已读
					customItem.setIs_view("T");
					customAdapter.notifyDataSetChanged();
					Intent intent = new Intent(getActivity(),
							MDetailSingleMessageActivity.class);
					intent.putExtra("detailItem", customItem.getAffiche_notice_id());
					intent.putExtra("type", "custom");
					AppUtils.startActivityWithAnim(intent,getActivity());
				}
			}
		});
		// Each time the last row becomes visible, another request goes out and page advances by
		// one.
		listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				requestMessages();
			}
		});
		listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The label shows the current date and time in abbreviated form as the
				// last-updated text of the pull header.
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
				
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A refresh restarts paging. page goes back to 0 so the next request sends page 1,
				// and the list is emptied first so the new first page is appended to an empty list
				// the adapter already holds.
				if ("system".equals(type)) {
					page = 0;
					if (systemMessages != null)
						systemMessages.clear();
					if (systemAdapter != null)
						systemAdapter.notifyDataSetChanged();
					requestMessages();
				} else {
					page = 0;
					if (customMessages != null)
						customMessages.clear();
					if (customAdapter != null)
						customAdapter.notifyDataSetChanged();
					requestMessages();
				}
				// The refresh indicator is hidden after a fixed 500 ms, whenever the response
				// actually arrives.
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
	 * 请求网络数据
	 */
	private void requestMessages() {
		String aValue = null;
		String idKey = null;
		// Custom requests filter by the title id passed in; system requests leave idKey null, so
		// no title_value is sent.
		switch (type) {
		case "custom":
			aValue = "msgAfficheList";
			idKey = titleId;
			break;
		case "system":
			aValue = "msgSystemList";
			idKey =null;
			break;
		}
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String,String> data = new HashMap<String,String>();
		data.put("skey",AppUtils.extraStringTwo);
		// Each page asks for 10 rows.
		data.put("step", String.valueOf(10));// 10条数据
		// Pre-increment: a page of 0 becomes 1 for the first request.
		data.put("page", String.valueOf(++page));
		if(!StringUtils.isEmpty(idKey)){
			data.put("title_value",idKey);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "MsgManager");
		params.put("a", aValue);
		params.put("val", JsonUtil.mapToJsonString(data));

		// Request code 702 routes the reply to networkSuccess and networkFailure below.
		ZenviDexNet.doPostWithHandleError(this, url, 702,
				params);

	}

	@Override
	public void onCallbackError(int code, Object message, Exception e) {
		NetworkCallbackHelper.onCallbackError(this, code, message, e);
	}

	@Override
	public void networkSuccess(int code, Object message) {
		switch (code) {
		// The reply is parsed by the fragment's type, and a null parse result skips display
		// entirely.
		case 702:
			if("custom".equals(type)){
		  	    MessageCustomResult messages = (MessageCustomResult) JsonUtil.parseObject(message.toString(), MessageCustomResult.class);
				if(messages == null){
					break;
				}
			    showCustomMessages(messages.getData());

			}else if("system".equals(type)){
				MessageDetailResult messagesSys = (MessageDetailResult) JsonUtil.parseObject(message.toString(), MessageDetailResult.class);
				if(messagesSys == null){
					break;
				}
			    showSystemMessages(messagesSys.getData());
			   
			}
			
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_m_detail_msg_list, null);
		ButterKnife.bind(this, view);
		Bundle bundle = getArguments();
		// type and titleId must be set before initView and requestMessages, which both read them.
		type = bundle.getString("type");
		titleId=bundle.getString("title_id");
		initView();
		requestMessages();
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void networkFailure(int code, Object message) {
		// Undoes the increment from requestMessages so the failed page is requested again; the
		// page > 0 guard stops it going below zero.
		if (code == 702 && page > 0) {
			page--;
		}
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code,
			String message) {
		NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
	}
	
}
