/*
 * Shows the account summary: the balance, an optional rebate block, and buttons that hand
 * navigation to a DualCodeCallback listener set by the host. The balance from the arguments
 * appears at once. Each onResume then posts a myInfo request; its success callback overwrites the
 * balance and shows the rebate views when the company enables rebates. The rebate transfer button
 * instead starts RebateTransferActivity for a result, and an OK result triggers the same reload.
 * Without a listener, every button does nothing.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.bean.MyInfoResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.BooleanUtils;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import util.StringUtils;

public class MoneyAccountFragment extends DHBFragment implements NetworkCallback {

	private static final String pageName = "MoneyAccountFragment";
	
	//收支明细
	public static final int ACTION_BUDGET = 100;
	//充值
	public static final int ACTION_RECHARGE = 200;
	//支付记录
	public static final int ACTION_PAYMENT_LIST = 300;
	//返利明细
	public static final int ACTION_REBATE_LIST = 400;
	//返利单
	public static final int ACTION_REBATE_RECORD_LIST = 500;

	/**
	 * Hidden when deposits are forbidden, and relabelled when the company uses the sub-account
	 * deposit mode.
	 */
	@BindView(R.id.btn_chongzhi)
	SkinTextView rechargeBtn;
	/*********************可用返利*********************/
	@BindView(R.id.fld_layout)
	RelativeLayout mFldLayout;//可用返利
	@BindView(R.id.fl_btn)
	TextView mFlDetailStoreBtn; //返利明细
	@BindView(R.id.fl_money_text)
	TextView flMoneyCountV;//可用返利钱
	@BindView(R.id.btn_trans)
	TextView mTransFlBtn; //转账
	@BindView(R.id.fl_layout)
	RelativeLayout mFlLayout;
	@BindView(R.id.line1)
	TextView mLine1;
	/*********************预存款*********************/
	@BindView(R.id.yck_btn)//收支明细
	TextView getOutDetailLayout;
	@BindView(R.id.yck_money_text)
	TextView mckMoneyCountV;
	@BindView(R.id.f_m_account_jl_l)//支付记录
	RelativeLayout getRecordListLayout;
	
	/**
	 * Receives every navigation event; the host sets it through setListener.
	 */
	private DualCodeCallback listener;

	/**
	 * Initial balance text from the arguments, shown until the network reply replaces it.
	 */
	private String accountMoney;



	/**
	 * Puts the balance into the fragment arguments, which the framework keeps when it re-creates
	 * the fragment.
	 */
	public static MoneyAccountFragment newInstance(String accountMoney) {
		MoneyAccountFragment fragment = new MoneyAccountFragment();
		Bundle b = new Bundle(1);
		b.putString("accountMoney", accountMoney);
		fragment.setArguments(b);
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_money_account, null);
		ButterKnife.bind(this, view);
		// Requires creation through newInstance; without arguments, getArguments() returns null
		// and this line throws.
		accountMoney = getArguments().getString("accountMoney");
		// Runs after binding, so the balance view already exists.
		initData();
		//充值
		if (ConfigHelper.clientConfigData() != null 
				&& ConfigHelper.clientConfigData().getFinance() != null 
				&& BooleanUtils.isTrue(ConfigHelper.clientConfigData().getFinance().getClient_forbidden_deposit())) {
			rechargeBtn.setVisibility(View.GONE);
		} else {
			rechargeBtn.setVisibility(View.VISIBLE);
		}
		
		//修改充值标题
		if (ConfigHelper.clientCompanyFeature()!=null) {
			// Only "T" changes the label; any other value keeps the layout's default text.
			if ("T".equals(ConfigHelper.clientCompanyFeature().getClient_subaccount_balancedeposit())) {
				rechargeBtn.setText(getString(R.string.yucunkuan_0000));
			} 
		}
		
		getOutDetailLayout.setOnClickListener(new ClickHandler());
		getRecordListLayout.setOnClickListener(new ClickHandler());
		rechargeBtn.setOnClickListener(new ClickHandler());
		mFlDetailStoreBtn.setOnClickListener(new ClickHandler());
		mFldLayout.setOnClickListener(new ClickHandler());
		mTransFlBtn.setOnClickListener(new ClickHandler());
		return view;
	}
	
	private void initData() {
		// A null or empty value leaves the layout's default text.
		if (StringUtils.isNotEmpty(accountMoney)) {
			mckMoneyCountV.setText(accountMoney);
		}
	}
	

	private class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With no listener, every tap is ignored, including the transfer button, which does
			// not use the listener.
			if (getListener(MoneyAccountFragment.this) == null) {
				return;
			}

			int id = v.getId();
			if (id == R.id.yck_btn) {//收支明细
				getListener(MoneyAccountFragment.this).dispatchEvent(ACTION_BUDGET, 0, null);

			} else if (id == R.id.btn_chongzhi) {
				getListener(MoneyAccountFragment.this).dispatchEvent(ACTION_RECHARGE, 0, null);

			}else if (id == R.id.f_m_account_jl_l) {//支付记录
				getListener(MoneyAccountFragment.this).dispatchEvent(ACTION_PAYMENT_LIST, 0, null);

			}else if (id == R.id.fl_btn) {//返利明细
				getListener(MoneyAccountFragment.this).dispatchEvent(ACTION_REBATE_LIST, 0, null);

			}else if (id == R.id.fld_layout) {//返利单
				getListener(MoneyAccountFragment.this).dispatchEvent(ACTION_REBATE_RECORD_LIST, 0, null);
			} else if (id == R.id.btn_trans) {
				// Must equal the request code checked in onActivityResult, or a finished transfer
				// will not trigger a reload.
				int rebateTransfer = 100;
				Intent intent = new Intent(MoneyAccountFragment.this.getActivity(),RebateTransferActivity.class);
				// Passes the rebate amount as the text currently displayed.
				intent.putExtra("rebate", flMoneyCountV.getText().toString());
				AppUtils.startFragmentForResultWithAnim(intent,MoneyAccountFragment.this,rebateTransfer);
			}

		}
	}

	/**
	 * Posts to C.BaseUrl with request id 901. networkSuccess does not check the id, so any success
	 * reply is parsed as MyInfoResult.
	 */
	private void loadMyInfo() {
		String requestUrl=C.BaseUrl;
		Map bizParam=new HashMap();
		bizParam.put("skey",AppUtils.extraStringOne);
		Map<String, String> valParams=new HashMap<String, String>();
		valParams.put("c","DingHuo");
		valParams.put("a","myInfo");
		// "val" carries bizParam serialised as JSON.
		valParams.put("val",JsonUtil.mapToJsonString(bizParam));
		ZenviDexNet.doPostWithHandleError(this,requestUrl,901,valParams);
	}



	/**
	 * Static accessor that the inner ClickHandler uses to reach the listener.
	 */
	static DualCodeCallback getListener(MoneyAccountFragment macFragment) {
		return macFragment.listener;
	}

	public void setListener(DualCodeCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Called by the host activity when the user returns to this root page; reapplies the skinned
	 * background, passing R.drawable.orange_gradient_bg.
	 */
	public void refreshRechargeButton(){
		rechargeBtn.applySkinBackground("corner_rect_bg", R.drawable.orange_gradient_bg);
	}

	@Override
	public void networkException(int id, Object tag, Exception e) {
		NetworkCallbackHelper.onException(this, id, tag, e);
	}

	/**
	 * Failures are ignored, so the views keep their previous values.
	 */
	@Override
	public void networkFailure(int id, Object err) {

	}

	@Override
	public void networkSuccess(int id, Object ret) {
		// A null parse result leaves every view unchanged; getData() is used without a null check.
		MyInfoResult myInfoResult = (MyInfoResult) JsonUtil.parseObject(ret.toString(), MyInfoResult.class);
		if(myInfoResult != null) {
			mckMoneyCountV.setText(myInfoResult.getData().getBalance());
			/**
			 * 可用返利
			 */
			if (DhbApplication.appConfig != null
					&& DhbApplication.appConfig.getCompany_feature() != null
					&& BooleanUtils.isTrue(DhbApplication.appConfig.getCompany_feature().getEnabled_client_rebate())){
				// The rebate views are only ever made visible here; nothing in this class hides
				// them again.
				mLine1.setVisibility(View.VISIBLE);
				mFlLayout.setVisibility(View.VISIBLE);
				// The transfer button also needs ConfigHelper.getClientRebate() to be true.
				boolean clientRebate = ConfigHelper.getClientRebate();
				if (clientRebate){
					mTransFlBtn.setVisibility(View.VISIBLE);
				}
				mFldLayout.setVisibility(View.VISIBLE);
				flMoneyCountV.setText(myInfoResult.getData().getRebate_amount());
			}
		}
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.onPermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( pageName );
		// Reloads on every resume, so the figures refresh after the user returns from another page
		// or activity.
		loadMyInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Same value as the code used when the transfer activity is started; only an OK result
		// reloads the figures.
		int rebateTransfer = 100;
		if (requestCode == rebateTransfer&& resultCode==Activity.RESULT_OK){
			loadMyInfo();
		}
	}

}
