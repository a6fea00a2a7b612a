/*
 * Form for writing a feedback message. A text watcher keeps a character counter and enables the
 * submit button only when the box is non-empty. The button trims the text, posts it, and on
 * success tells the host activity through its shared callback to refresh. The callback is taken
 * from the host activity when the view is created, so the fragment has to sit inside that
 * activity.
 */
package com.rs.dhb.message.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

/**
 * {desc:新增反馈信息}
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class FadeBackNewFragment extends DHBFragment implements NetworkCallback {
	@BindView(R.id.fd_msg_remak)
	EditText reasonV;
	@BindView(R.id.fd_msg_remak_count)
	TextView countV;
	@BindView(R.id.fd_msg_ok)
	SkinTextView okBtn;

	View rootView;
	private DualCodeCallback callback;
	private static final String TAG = "FadeBackNewFragment";
	private String reason;
	// Event id sent to the activity callback after a successful submit; the activity compares
	// against it to choose between refreshing the list and opening a new form.
	public static final int RESULT_REFRESH = 100;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fgm_fd_msg_new, null);
		ButterKnife.bind(this, rootView);

		// The host is cast to FadeBackMessageActivity, so hosting this fragment in any other
		// activity throws ClassCastException. The null check only skips the lookup when the
		// fragment is detached.
		if (getActivity() != null)
			callback = ((FadeBackMessageActivity) getActivity()).callback;
		initView();
		return rootView;
	}

	private void initView() {
		reasonV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the untrimmed length over a fixed 200, e.g. "abc" shows 3/200;
				// no input limit is set here.
				int length = reasonV.getText().toString().length();
				countV.setText(length + "/200");
				// The button is disabled for an empty box, but whitespace-only text still enables
				// it, which is why onClick trims and checks again.
				if (length == 0) {
					okBtn.setEnabled(false);
				} else {
					okBtn.setEnabled(true);
				}
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is stored in the field so that submitFeedback can read it.
				// Blank input shows a prompt toast instead of sending.
				reason = reasonV.getText().toString().trim();
				if (StringUtils.isEmpty(reason)) {
					ToastUtils.show(getContext(), getString(R.string.qingshuru_ky0));
				} else {
					submitFeedback();
				}
			}
		});

	}

	/**
	 * 提交反馈信息
	 */
	private void submitFeedback() {
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> param = new HashMap<>();
		Map<String, String> param2 = new HashMap<>();
		param2.put("skey", AppUtils.extraStringOne);
		// content carries the trimmed text; skey comes from the same shared app value the list
		// request uses.
		param2.put("content", reason);
		param.put("c", "DingHuo");
		param.put("a", "msgPostSubmit");
		param.put("val", JsonUtil.toJson(param2));
		// Code 705 marks the submit so networkSuccess can match its reply.
		ZenviDexNet.doPostWithHandleError(this, url, 705, param);
	}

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

	}

	@Override
	public void networkSuccess(int code, Object object) {
		switch (code) {
			case 705:
				// The toast uses the application context; the callback on the next line pops this
				// fragment and puts a new list in its place.
				ToastUtils.show(getContext().getApplicationContext(), getString(R.string.tijiaochenggong_csk));
				callback.dispatchEvent(RESULT_REFRESH, 0, null);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing is keyed by TAG, started here and ended in onPause.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
