/*
 * Hosts the feedback screen. On creation it posts a paged list request, and the response decides
 * whether the list fragment or the new-entry form fills the container. Fragments report back
 * through the public callback: a refresh event pops the form and puts a fresh list in place, and
 * any other event pushes a new form onto the back stack. The page counter is shared between the
 * request, which pre-increments it, and the failure handler, which rolls it back. The back key and
 * the back button both go through backOrFinish, which pops while more than one fragment is
 * attached.
 */
package com.rs.dhb.message.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.message.model.MessageFadeResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.Logger;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * {desc:反馈信息主页}
 */
public class FadeBackMessageActivity extends DHBActivity implements NetworkCallback {
	private static final String TAG = "FadeBackMessageActivity";
	private static final String PAGE_NAME = "FadeBackMessageActivity";

	@BindView(R.id.fdb_msg_back)
	ImageButton backBtn;

	/**
	 * Last page number requested; it starts at 0, so the first request sends page 1.
	 */
	private int page;
	private int pageSize = 10;

	/**
	 * fragment 回调
	 */
	public DualCodeCallback callback = new DualCodeCallback() {
		@Override
		public void dispatchEvent(int eventId, int param, Object obj) {
			// Refresh path: pops the top back-stack entry (the form added with addToBackStack),
			// then replaces the container with a list fragment built with null data. A failed pop
			// is only logged, so the replace still runs.
			if (eventId == FadeBackNewFragment.RESULT_REFRESH) {// 刷新页面
				try {
					getSupportFragmentManager().popBackStackImmediate();
				} catch (Exception e) {
					Logger.info(TAG, "popBackStackImmediate error ", e);
				}
				showFragment(new FadeBackListMsgFragment(callback, null), true);
			} else {// 进入新增反馈页
				// Any event id other than RESULT_REFRESH lands here. The form is added over the
				// current fragment with a slide animation, so back returns to the list.
				showFragment(new FadeBackNewFragment(), false);
			}
		}
	};

	@Override
	public void onRequestError(int code, Object object, Exception e) {
		NetworkCallbackHelper.handleError(this, code, object, e);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void networkFailure(int code, Object object) {
		// Only failures of the list request (code 704) undo the pre-increment done in
		// requestMessageList. The page > 0 guard keeps the counter from going negative: if page 1
		// fails it goes back to 0, so the next request asks for page 1 again.
		if (code == 704 && page > 0) {
			page--;
		}
	}

	@Override
	public void networkSuccess(int code, Object object) {
		switch (code) {
			case 704:// 信息列表
				// The raw response is parsed into MessageFadeResult; a null getData() is treated
				// by showMessageList as an empty list.
				MessageFadeResult result = JsonUtil.fromJson(object.toString(), MessageFadeResult.class);
				showMessageList(result.getData());
				break;
		}
	}

	private void showMessageList(MessageFadeResult.MessageFadeData data) {
		// Null data, a null post list or zero posts all fall to the new-entry form, so a user with
		// no feedback goes straight to writing one. Both branches replace rather than stack.
		if (data == null || data.getMsgPost() == null || data.getMsgPost().size() == 0) {
			showFragment(new FadeBackNewFragment(), true);
		} else {
			showFragment(new FadeBackListMsgFragment(callback, data.getMsgPost()), true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fadeback_msg);
		ButterKnife.bind(this);
		requestMessageList();
		backBtn.setOnClickListener(v -> backOrFinish());
	}

	public void onContainerClick(View view) {

	}

	private void requestMessageList() {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> param = new HashMap<>();
		Map<String, String> param2 = new HashMap<>();
		// The inner map is serialized to JSON and sent as the single "val" field, alongside the
		// "c" and "a" fields that pick the server action.
		param2.put("skey", AppUtils.extraStringOne);
		param2.put("step", String.valueOf(pageSize));
		// Pre-increment makes page the number being requested, e.g. 0 becomes 1 on the first call;
		// networkFailure decrements it if this request fails.
		param2.put("page", String.valueOf(++page));
		param.put("c", "DingHuo");
		param.put("a", "msgPostList");
		param.put("val", JsonUtil.toJson(param2));
		// Request code 704 tags this call so that networkSuccess and networkFailure can recognise
		// its reply.
		ZenviDexNet.doPostWithHandleError(this, url, 704, param);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed on key-up and routed through backOrFinish, so a stacked form is
		// popped instead of the activity closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backOrFinish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@SuppressLint("RestrictedApi")
	private void backOrFinish() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// getFragments() can hold null entries, so only non-null fragments are counted.
		int valid = 0;
		for (Fragment f : fragments) {
			if (f != null)
				valid++;
		}
		// More than one attached fragment means a form sits on top of the list, so it is popped;
		// otherwise the activity finishes. E.g. list plus form gives 2 and pops, while the list
		// alone gives 1 and finishes.
		if (valid > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	private void showFragment(Fragment fragment, boolean clearStack) {
		FragmentTransaction transaction;
		// clearStack true replaces whatever is in the container with no back-stack entry. False
		// adds on top and records a back-stack entry named "back" so it can be popped.
		// commitAllowingStateLoss lets the commit go through even after state has been saved, e.g.
		// when a network reply arrives late.
		if (clearStack) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fdb_msg_f_layout, fragment).commitAllowingStateLoss();
		} else {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
					.add(R.id.fdb_msg_f_layout, fragment).addToBackStack("back").commitAllowingStateLoss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page timing and session analytics are paired: they end and pause here, and start and
		// resume in onResume.
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
	}
}
