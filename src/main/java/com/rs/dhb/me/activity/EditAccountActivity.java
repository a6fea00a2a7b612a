/*
 * Lets a user change the account's login phone number in two network steps. Entering the old
 * password and an 11-character phone number enables the code button, which posts both to request a
 * verification code. A successful reply starts a 60-second countdown and locks the password field.
 * Once a code of four or more characters is entered, the confirm button posts the phone and code;
 * a successful reply broadcasts the new account, updates the global app config and closes the
 * screen. Three validity flags and a countdown flag, set by text watchers and the animator, decide
 * which buttons are enabled.
 */
package com.rs.dhb.me.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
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

import rs.dhb.manager.Utils.AccountNameMasker;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * @Description 修改账号
 */
public class EditAccountActivity extends DHBActivity implements NetworkCallback,
	View.OnClickListener{

	private static final String PAGE_NAME = "EditAccountActivity";
	/**
	 * The button that requests a verification code. Its enabled state is set by
	 * refreshCodeButtonState and startCountdown.
	 */
	@BindView(R.id.edt_acct_sd_code)
	SkinTextView codeV;
	@BindView(R.id.edt_account_btn)
	SkinTextView confirmV;

	@BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
	ImageButton ibtnBackV;
	@BindView(R.id.edt_acct_curt_acct)
	TextView     textView;
	@BindView(R.id.edt_old_password)
	EditText     oldPasswordV;
	@BindView(R.id.edt_acct_phone)
	EditText     edtNewPhoneV;
	@BindView(R.id.edt_acct_code)
	EditText     edtcodeV;


	/**
	 * Each validity flag is recomputed on every text change in its field and read by both refresh
	 * methods.
	 */
	private boolean oldPasswordValid;
	private boolean phoneValid;
	private boolean codeValid;
	/**
	 * True while the countdown animator runs. It keeps the code button disabled even when both
	 * inputs are valid, and it blocks a second countdown.
	 */
	private boolean countingDown;
	private ValueAnimator countdownAnimator;
	/**
	 * Set when the confirm request is sent and read when its success reply arrives. The broadcast
	 * and config therefore carry the number that was submitted, not whatever the field holds
	 * later.
	 */
	private String pendingPhone;

	/**
	 * Posts the new phone and the entered code under request code 585, which networkSuccess
	 * matches to finish the change.
	 */
	private void submitAccountChange(String newPhone, String verificationCode) {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, Object> objMap = new HashMap<>();
		objMap.put("skey", AppUtils.extraStringOne);
		objMap.put("accounts_mobile", newPhone);
		objMap.put("verification_code", verificationCode);
		Map<String, String> postMap = new HashMap<>();
		postMap.put("c", "DingHuo");
		postMap.put("a", "modifyConfirmCode");
		postMap.put("val", JsonUtil.toJson(objMap));
		// The reply comes back through this activity's NetworkCallback methods with the same
		// request code.
		ZenviDexNet.doPostWithHandleError(this, url, 585, postMap);
	}

	/**
	 * The guard keeps repeated success replies from starting overlapping animators.
	 */
	private void startCountdown() {
		if (!countingDown) {
			countingDown = true;
			codeV.setEnabled(false);
			codeV.setBackgroundResource(R.drawable.btn_common_fourth);
			int duration = 60000;
			// Counts from 59 to 0 over 60000 ms, so the label drops about one step per second.
			// Halfway, at 30 s, the linear fraction 0.5 gives 59 - 29.5 = 29.5, which integer
			// truncation shows as 29S.
			runCountdownAnimation(59, 0, duration);
		}
	}

	/**
	 * Sends the trimmed old password with the new phone under request code 580.
	 */
	private void requestVerificationCode(String newPhone, String oldPassword) {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, Object> objMap = new HashMap<>();
		objMap.put("skey", AppUtils.extraStringOne);
		objMap.put("accounts_mobile", newPhone);
		objMap.put("accounts_pass", oldPassword);
		Map<String, String> postMap = new HashMap<>();
		postMap.put("c", "DingHuo");
		postMap.put("a", "modifyVerificationCode");
		postMap.put("val", JsonUtil.toJson(objMap));
		ZenviDexNet.doPostWithHandleError(this, url, 580, postMap);
	}

	private void refreshCodeButtonState() {
		// The code button is enabled only when the phone and password are valid and no countdown
		// is running; otherwise it gets the disabled background.
		if (phoneValid && oldPasswordValid && !countingDown) {
			codeV.setEnabled(true);
			codeV.setSkinBackground("corner_rect_bg", R.drawable.btn_common_first);
		}
		else {
			codeV.setEnabled(false);
			codeV.setBackgroundResource(R.drawable.btn_common_fourth);
		}
	}

	private void refreshConfirmButtonState() {
		// The confirm button needs all three inputs to be valid; the countdown does not affect it.
		if (phoneValid && oldPasswordValid && codeValid) {
			confirmV.setEnabled(true);
			confirmV.setSkinBackground("corner_rect_bg", R.drawable.btn_common_first);
		}
		else {
			confirmV.setEnabled(false);
			confirmV.setBackgroundResource(R.drawable.btn_common_fourth);
		}
	}

	private void runCountdownAnimation(int startValue, int endValue, int duration) {
		ValueAnimator animator;
		animator = new ValueAnimator();
		animator = ValueAnimator.ofInt(startValue, endValue);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animator) {
				codeV.setText(animator
						.getAnimatedValue() + "S");
				int value = (int) animator
						.getAnimatedValue();
				// The last frame delivers the end value 0, which ends the countdown, refreshes the
				// button state and restores its label. This branch can run more than once for 0,
				// and repeating it does no harm.
				if (value == 0) {
					countingDown = false;
					refreshCodeButtonState();
					codeV.setText(getString(R.string.huoquyan_sw6));
				}
			}
		});
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(duration);
		// Kept so the countdown can be cancelled in onDestroy.
		countdownAnimator = animator;
		animator.start();
	}

	@Override
	public void networkFailure(int scode, Object errMsg) {

	}

	@Override
	public void networkSuccess(int scode, Object smsg) {
		switch (scode) {
			case 580:
				// A successful reply locks the old password field so it cannot be edited after the
				// code was requested. A failure only shows a toast and leaves the inputs editable.
				if (JsonUtil.isSuccess(smsg.toString())) {
					startCountdown();
					oldPasswordV.setEnabled(false);
					oldPasswordV.setTextColor(Color.parseColor("#757575"));
				} else {
					ToastUtils.show(getApplicationContext(), getString(R.string.mimahuo_elv));
				}
				break;
			case 585:
				if (JsonUtil.isSuccess(smsg.toString())) {
					ToastUtils.show(getApplicationContext(), getString(R.string.shoujihao_zn7));
					// Receivers registered for this action get the new account and a
					// changAccountType of 1.
					Intent intent = new Intent("com.me.change.account");
					intent.putExtra("account", pendingPhone);
                    intent.putExtra("changAccountType", 1);
					sendBroadcast(intent);
					/**修改全局局的登陆帐号信息*/
					APPConfigResult.APPConfigData appConfigData = DhbApplication.appConfig;
					// appConfig may not be loaded; in that case only the broadcast carries the new
					// account.
					if (appConfigData != null) {
						appConfigData.setAccounts_name(pendingPhone);
					}
					this.finish();
				} else {
					ToastUtils.show(getApplicationContext(), getString(R.string.shoujihao_ub3));
				}
				break;
		}
	}

	@Override
	public void permissionDenied(JSONObject response,int requestCode,String code,String message)
	{
		NetworkCallbackHelper.permissionDenied(this,response,requestCode,code,message);
	}

	@Override
	public void onRequestError(int requestCode, Object ac, Exception e)
	{
		NetworkCallbackHelper.onRequestError(this,requestCode,ac,e);
	}

	@Override
	public void onClick(View view) {
		// The case labels compare raw view ids, so each case must match the id the listener was
		// attached to in initView.
		switch (view.getId()) {
			case com.rs.bhjkyy.com.R.id.ibtn_back:
				this.finish();
				break;
			case R.id.edt_acct_sd_code:
				// The password is trimmed but the phone is sent exactly as typed, so the watcher's
				// length check applies to the raw phone text.
				String oldPassword = oldPasswordV.getText().toString().trim();
				String newPhone = edtNewPhoneV.getText().toString();
				requestVerificationCode(newPhone, oldPassword);
				break;
			case R.id.edt_account_btn:
				String newPhon = edtNewPhoneV.getText().toString();
				String code = edtcodeV.getText().toString();
				submitAccountChange(newPhon, code);
				// Set after the request is sent; networkSuccess reads it for request code 585.
				pendingPhone = newPhon;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout. It must also come before initView, which uses the bound fields.
		ButterKnife.bind(this);
		initView();
	}

	private void initView()
	{
		codeV.setOnClickListener(this);
		confirmV.setOnClickListener(this);
		ibtnBackV.setOnClickListener(this);

		oldPasswordV.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void afterTextChanged(Editable s) {
				// The password is valid at six or more characters. Both buttons are refreshed
				// because both depend on it.
				oldPasswordValid = s.length() >= 6;
				refreshCodeButtonState();
				refreshConfirmButtonState();
			}
		});
		edtNewPhoneV.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void afterTextChanged(Editable s) {
				// Exactly 11 characters count as a valid phone, so a 10- or 12-character entry
				// disables both buttons.
				phoneValid = s.length() == 11;
				refreshCodeButtonState();
				refreshConfirmButtonState();

			}
		});
		edtcodeV.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void afterTextChanged(Editable s) {
				// Code length affects only the confirm button, so the code button is not refreshed
				// here.
				codeValid = s.length() >= 4;
				refreshConfirmButtonState();
			}
		});

		// The label's existing layout text becomes the prefix, and the masked current account is
		// appended after it.
		String tips = textView.getText().toString();
		APPConfigResult.APPConfigData configData = DhbApplication.appConfig;
		// With no config or an empty account name, the label keeps its layout text unchanged.
		if (configData != null && !StringUtils.isEmpty(configData.getAccounts_name())) {
			String phone = AccountNameMasker.mask(DhbApplication.appConfig.getAccounts_name());

			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(tips + phone);
			ForegroundColorSpan mGraySpan = new ForegroundColorSpan(0xff999999);
			ForegroundColorSpan mBlackSpan = new ForegroundColorSpan(0xff333333);
			int length1 = tips.length();
			int length2 = phone.length();
			// Example: a 5-character prefix and an 11-character masked name give a 16-character
			// string, gray over 0 to 5 and dark over 5 to 16. The first span is skipped when the
			// masked part is empty.
			if (mSpannableStringBuilder.length() > length1) {
				mSpannableStringBuilder.setSpan(mGraySpan, 0, length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (mSpannableStringBuilder.length() >= length1 + length2) {
				mSpannableStringBuilder.setSpan(mBlackSpan, length1, length1 + length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(mSpannableStringBuilder);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so the analytics service records the time this page
		// is visible under PAGE_NAME.
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	@Override
	public void onDestroy() {
		// Cancelling the countdown here stops its update listener from calling into the views of a
		// destroyed activity.
		if (countdownAnimator != null) {
			countdownAnimator.cancel();
		}
		super.onDestroy();
	}
}
