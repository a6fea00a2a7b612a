/*
 * Collects the old password and a new password entered twice, checks them on the device, and posts
 * the change to the server. Clicking the confirm button validates the three fields and calls
 * submitPasswordChange, which sends the request under tag 607. The reply comes back through the
 * NetworkCallback methods, and networkSuccess reads the outcome from the JSON body. A TextWatcher
 * on the confirmation field enables or disables the confirm button, and onResume/onPause report
 * page start and end for analytics.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MChangePWDFragment extends DHBFragment implements NetworkCallback {
	
	/**
	 * Page name passed to MobclickAgent, so the onPageStart and onPageEnd calls are matched by the
	 * same string.
	 */
	private static final String TAG = "MChangePWDFragment";
	 @BindView(R.id.edt_old_password)
	 EditText oldPassword;
@BindView(R.id.edt_new_password)
	 EditText edtNewPassword;
@BindView(R.id.edt_confirm_password)
	 EditText edtConfirmPassword;
	 @BindView(R.id.logout_btn)
	 Button tvConfirm;
	
	public static MChangePWDFragment newInstance() {
		return new MChangePWDFragment();
	}
	/**
	 * Shows the loading dialog, then posts controller "MyManager", action "modifyPwd", with the
	 * JSON-encoded fields in "val"; the result arrives in networkSuccess or networkFailure under
	 * tag 607.
	 */
	private void submitPasswordChange(String oldPwd, String newPwd) {
		LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
		String baseUrl = C.BaseUrl;
		
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> requestMap = new HashMap<String, String>();

		// The session key sits inside the JSON payload next to the passwords rather than as a
		// separate form parameter.
		requestMap.put("skey", AppUtils.extraStringTwo);
		requestMap.put("old_pwd", oldPwd);
		requestMap.put("new_pwd", newPwd);

		params.put("c", "MyManager");
		params.put("a", "modifyPwd");
		params.put("val", JsonUtil.mapToJsonString(requestMap));
		// Tag 607 is the only key that ties this request to its reply; both callback switches must
		// use the same number.
		ZenviDexNet.doPostWithHandleError(this, baseUrl, 607, params);
	}

	@Override
	public void onRequestError(int tag, Object flag, Exception exception) {
		NetworkCallbackHelper.onRequestError(this,tag,flag,exception);
	}

	@Override
	public void networkFailure(int tag, Object message) {
		// Only tag 607 shows a failure toast; any other tag is ignored here.
		switch (tag) {
		case 607:
			ToastUtils.show(getActivity(), getString(R.string.xiugaishibai_rc2));
			break;

		default:
			break;
		}
	}

	@Override
	public void networkSuccess(int tag, Object message) {
		switch (tag) {
		case 607:
			try {
				// The reply must be a JSON object with a "data" object holding a boolean
				// "is_success", otherwise a JSONException is thrown.
				JSONObject jsonObject = new JSONObject(message.toString());
				JSONObject dataObj = jsonObject.getJSONObject("data");
				boolean isSuccess = dataObj.getBoolean("is_success");
				// On success the fragment closes itself by clicking the host's back button, which
				// requires the hosting activity to be an MMeActivity or the cast throws.
				if (isSuccess) {
					ToastUtils.show(getActivity(), getString(R.string.tijiaochenggong_csk));
					((MMeActivity) getActivity()).backBtn.performClick();
				} else {
					// The server's "message" is read from the top-level object, not from "data",
					// and is appended to the local failure text.
					String msg = jsonObject.getString("message");
					ToastUtils.show(getActivity(), getString(R.string.tijiaoshibai_d9h) + msg);
				}
			} catch (JSONException e) {
				// A malformed reply only prints the stack trace; no toast is shown.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_m_change_password, null);
		ButterKnife.bind(this, view);

		// Checks run in order (old, new, confirmation, match), and the first failing check shows
		// its toast and stops, so only one message appears per click.
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is trimmed, so a field holding only spaces counts as empty, and
				// surrounding spaces are never sent as part of a password.
				String old = oldPassword.getText().toString().trim();
				String newStr = edtNewPassword.getText().toString().trim();
				String confirm = edtConfirmPassword.getText().toString().trim();
				if (StringUtils.isEmpty(old)) {
					ToastUtils.show(getActivity(), getString(R.string.qingshuru_xgn));
					return;
				}
				if (StringUtils.isEmpty(newStr)) {
					ToastUtils.show(getActivity(), getString(R.string.qingshuru_qvy));
					return;
				}
				if (StringUtils.isEmpty(confirm)) {
					ToastUtils.show(getActivity(), getString(R.string.qingqueren_q7j));
					return;
				}
				if (!newStr.equals(confirm)) {
					ToastUtils.show(getActivity(), getString(R.string.shurumi_ns3));
					return;
				}
				
				submitPasswordChange(old, newStr);
			}
		});
		
		// The confirm button's enabled state follows only the confirmation field, not the other
		// two.
		edtConfirmPassword.addTextChangedListener(new ConfirmPasswordWatcher());

		return view;
	}
	
	private class ConfirmPasswordWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text enables the button with the blue background; clearing the field
			// disables it and switches the background back.
			if (!TextUtils.isEmpty(s.toString())) {
				tvConfirm.setEnabled(true);
				tvConfirm.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
			} else {
				tvConfirm.setEnabled(false);
				tvConfirm.setBackgroundResource(R.drawable.btn_common_fourth);
			}
			
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.onPermissionDenied(this, response,requestCode,code,message);
	}
}
