/*
 * Shows a confirmation dialog for resetting a client's login password: it names the client and
 * account, takes a new password and an SMS-notice toggle, and posts the reset request. The dialog
 * cannot be dismissed by back or an outside tap, only by cancel or a successful reset. A failed
 * request leaves it open for another try.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import util.StringUtils;
import prefs.ToastUtils;

public class ResetPwdDialog extends Dialog {

	Button cancelButton;
	Button okButton;
	EditText passwordEdit;
	RadioButton msgCheck;
	TextView msgText;
	private String clientId;
	private String accountName;
	private String clientName;

	public ResetPwdDialog(Context context) {
		super(context);
	}

	public ResetPwdDialog(Context context, int theme, String clientId, String clientName, String accountName) {
		super(context, theme);
		this.clientId = clientId;
		this.clientName = clientName;
		this.accountName = accountName;
	}

	/**
	 * A blank password stops the request with a toast. Otherwise the body fields are serialized to
	 * JSON under "val", with "c" and "a" selecting the ClientManager resetClientPassword action.
	 */
	private void resetPassword() {
		if (StringUtils.isBlank(passwordEdit.getText().toString())) {
			ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.mimabu_zmb));
		} else {

			LoadingDialog.show(getContext(), "加载中...");
			String BaseUrl = C.BaseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("skey", AppUtils.extraStringTwo);
			params.put("client_id", clientId);
			params.put("accounts_pass", passwordEdit.getText().toString());
			// The toggle uses the view's selected state rather than its checked state, so "T" is
			// sent only after the click handler below has set it.
			params.put("send_sms", msgCheck.isSelected() ? "T" : "F");
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("c", "ClientManager");
			httpParams.put("a", "resetClientPassword");
			httpParams.put("val", JsonUtil.mapToJsonString(params));
			ZenviDexNet.doPost(getContext(), new NetworkCallback() {

				@Override
				public void networkSuccess(int type, Object obj) {
					ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.xiugaichenggong_cgx));
					ResetPwdDialog.this.dismiss();

				}

				@Override
				public void networkFailure(int type, Object obj) {
					ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.xiugaishibai_rc2));
				}
			}, BaseUrl, 2009, httpParams);
		}
	}

	/**
	 * Centers the window and applies the given animation; the attributes are written back
	 * unchanged.
	 */
	public void setAnimationStyle(int resId) {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(resId);
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so these values override whatever the constructor's theme provides.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.reset_pwd_dialog);

		cancelButton = (Button) findViewById(R.id.alert_btn_cancel);
		okButton = (Button) findViewById(R.id.alert_btn_ok);
		passwordEdit = (EditText) findViewById(R.id.pwd_edit);
		msgCheck = (RadioButton) findViewById(R.id.msg_check);
		msgText = (TextView) findViewById(R.id.alert_msg);

		// names are shown inside HTML markup, so escape them first
		String safeClientName = clientName == null ? null : TextUtils.htmlEncode(clientName);
		String safeAccountName = accountName == null ? null : TextUtils.htmlEncode(accountName);
		// Both names are placed inside highlighted font tags, and the account appears on a second
		// line through the br tag.
		String msgTwo = "确认重置 <font color='#fe4600'>“" + safeClientName + "”</font> 登录密码" + "<br>" + "登录账号：<font color='#fe4600'>" + safeAccountName + "</font>";

		msgText.setText(Html.fromHtml(msgTwo.replace("\\n", "\n")));

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetPwdDialog.this.dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});
		// Each click flips the selected state and swaps the left drawable between check1 and
		// check2, with bounds set to its minimum size so it is drawn.
		msgCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msgCheck.isSelected()) {
					msgCheck.setSelected(false);
					Drawable drawable = getContext().getResources().getDrawable(R.drawable.check1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					msgCheck.setCompoundDrawables(drawable, null, null, null);
				} else {
					msgCheck.setSelected(true);
					Drawable drawable = getContext().getResources().getDrawable(R.drawable.check2);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					msgCheck.setCompoundDrawables(drawable, null, null, null);
				}
			}
		});
	}

}
