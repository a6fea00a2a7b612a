/*
 * Shows a paged list of posted messages ("msgPostList") with pull-to-refresh, load-more on scroll,
 * and a new-message button that reports to a callback. A list given to the constructor is shown as
 * page 1 without a request; otherwise loadData posts page requests under code 704, and
 * networkSuccess parses each reply into showData, which appends to the same list and refreshes the
 * adapter. pageNumber is raised before each request, lowered again on failure and reset to 0 on
 * refresh. Tapping a row opens FadebackDetailActivity for that post.
 */
package com.rs.dhb.message.activity;

import android.annotation.SuppressLint;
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
import com.rs.dhb.base.adapter.MessageFadeAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.FadebackDetailActivity;
import com.rs.dhb.message.model.MessageFadeResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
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

@SuppressLint({"NewApi", "ValidFragment"})
public class FadeBackListMsgFragment extends DHBFragment implements
		NetworkCallback {
	@BindView(R.id.fadeback_msg_list)
	PullToRefreshListView listV;
	@BindView(R.id.fadeback_msg_new_btn)
	SkinTextView cNewMsgBtn;
	View rootView;
	private BaseAdapter adapter;
	private List<MessageFadeResult.MessageFades> messages;
	// Receives the new-message button event; it is null after the no-argument constructor, and
	// then the click does nothing.
	private DualCodeCallback listener;

	private int pageSize = 10;
	private int pageNumber = 0;

	private static final String PAGE_NAME = "FadeBackListMsgFragment";

	// Keeps the given list object itself, so later appends and the refresh clear also act on the
	// caller's list.
	public FadeBackListMsgFragment(DualCodeCallback cb,
			List<MessageFadeResult.MessageFades> messages) {
		listener = cb;
		this.messages = messages;
	}

	// Starts with no list and no callback, so every page comes from the network.
	public FadeBackListMsgFragment() {
	}

	// Appends a non-empty page and redraws; an empty or missing page only shows a "no data" toast
	// and leaves the list as it was.
	private void showData(MessageFadeResult.MessageFadeData d) {
		if (d != null && d.getMsgPost() != null && d.getMsgPost().size() != 0) {
			if (messages == null) {
				messages = d.getMsgPost();
			} else {
				messages.addAll(d.getMsgPost());
			}
			initData();
		} else {
			ToastUtils.show(getContext().getApplicationContext(),
					getString(R.string.meiyoushu_iln));
		}
	}

	// With a preloaded list on first use, pageNumber jumps to 1, so the next call asks for page 2.
	// E.g. with five preloaded items, the first call shows them and scrolling to the end requests
	// page "2" with step "10". Once a refresh has emptied the list, the first branch no longer
	// applies and page 1 is fetched.
	private void loadData() {
		// messages passed in through the constructor are shown as the first page
		if (messages != null && messages.size() != 0 && pageNumber == 0) {
			pageNumber = 1;
			initData();
		} else {
			LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
			String url = C.BaseUrl;
			Map<String, String> params = new HashMap<>();
			Map<String, String> getParams = new HashMap<>();
			getParams.put("skey", AppUtils.extraStringOne);
			getParams.put("step", String.valueOf(pageSize));
			getParams.put("page", String.valueOf(++pageNumber));
			params.put("c", "DingHuo");
			params.put("a", "msgPostList");
			params.put("val", JsonUtil.mapToJsonString(getParams));
			ZenviDexNet.doPostWithHandleError(this, url,
					704, params);
		}

	}

	// The adapter wraps the messages list once; later changes to that list reach the screen
	// through notifyDataSetChanged.
	private void initData() {
		if (adapter == null) {
			adapter = new MessageFadeAdapter(getContext().getApplicationContext(), messages);
			listV.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		cNewMsgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a fixed (0, 0, 0) event; its meaning is up to the callback's owner.
				if (listener != null)
					listener.dispatchEvent(0, 0, 0);

			}
		});
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Hides the row's unread count view at once; only that view changes, not the item
				// data.
				TextView countTV = (TextView) view.findViewById(R.id.fdbk_msg_num);
				if (countTV.getVisibility() == View.VISIBLE)
					countTV.setVisibility(View.GONE);
				// position 0 is the pull-to-refresh header
				MessageFadeResult.MessageFades item = messages.get(pos - 1);
				Intent intent = new Intent(getActivity(),
						FadebackDetailActivity.class);
				intent.putExtra("post_title_id", item.getPost_title_id());
				intent.putExtra("title", getString(R.string.liuyanzixun_djw));
				AppUtils.startActivityWithAnim(intent, getActivity());
			}

		});
		listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadData();

			}
		});

		listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resets to page 0 and empties the list in place before loadData, so the request
				// asks for page 1 and the adapter keeps its list; the spinner stops 500 ms later.
				pageNumber = 0;
				if (messages != null)
					messages.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				loadData();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listV.onRefreshComplete();

					}
				}, 500);

			}

		});
	}

	@Override
	public void onCallbackError(int requestCode, Object requestCallData,
			Exception error) {
		NetworkCallbackHelper.handleCallbackError(this, requestCode,
				requestCallData, error);

	}

	@Override
	public void networkFailure(int requestCode, Object result) {
		// Restores the page number after a failed 704 request, so the next load retries the same
		// page.
		if (requestCode == 704 && pageNumber > 0) {
			pageNumber--;
		}

	}

	@Override
	public void networkSuccess(int requestCode, Object data) {
		switch (requestCode) {
		case 704:
			MessageFadeResult obj = JsonUtil.parseObject(data.toString(),
					MessageFadeResult.class);
			showData(obj.getData());
			break;

		default:
			break;
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fgm_fadebackl_msg_list, null);
		ButterKnife.bind(this, rootView);
		initView();
		loadData();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}
}
