/*
 * Builds a result screen after a payment, with a separate branch when the Intent's type is "cz".
 * In onCreate it reads the amount, method code, order number, status and offline account details
 * from the launching Intent, then sets texts, images and visibility. On a paid status it
 * broadcasts the amount and posts the afterPayRed check. networkSuccess then decides whether the
 * red-pack image stays, and a delayed handler message shows it only if redPackEnabled is still
 * true. Button clicks lead to the home screen, the money account screen or a split-order web view,
 * and the back key is swallowed.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.order.activity.SplitOrderMergePayWebViewActivity;
import com.rs.dhb.pay.model.CheckRedResult;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.redpack.RedPackClickListener;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.BroadcastUtil;
import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class PayFinishActivity extends DHBActivity implements NetworkCallback,
		View.OnClickListener {

	@BindView(R.id.pay_finish_left)
	TextView buttonLeft;
	@BindView(R.id.pay_finish_right)
	SkinTextView buttonRight;
	@BindView(R.id.pay_finish_title)
	TextView title;
	@BindView(R.id.pay_finish_desc)
	TextView descV;
	@BindView(R.id.pay_finish_czje)
	TextView priceV;
	@BindView(R.id.pay_finish_czje1)
	TextView priceV1;
	@BindView(R.id.pay_finish_tips)
	TextView tipsV;
	@BindView(R.id.pay_finish_czje_fail)
	TextView failTipsV;
	@BindView(R.id.pay_finish_tips1)
	TextView tipsV1;
	@BindView(R.id.pay_finish_yck_layout)
	LinearLayout methoddLayout;
	@BindView(R.id.ll_pay_deposit_tip)
	LinearLayout llPayDepositTip;
	@BindView(R.id.pay_finish_yck)
	TextView methodV;
	@BindView(R.id.tv_account_bank)
	TextView mTvAccountBank;
	@BindView(R.id.tv_account_name)
	TextView mTvAccountName;
	@BindView(R.id.tv_account_bank_num)
	TextView mTvAccountBankNum;

	@BindView(R.id.red_pack)
	ImageView redPack;
	@BindView(R.id.pay_finish_img)
	ImageView payFinishImg;

	@BindView(R.id.line)
	TextView tvLine;
	@BindView(R.id.ll_offline_pay_info)
	LinearLayout mLlOfflineInfo;
	@BindView(R.id.pay_continue_pay)
	TextView buttonContinuePay;


	/**
	 * payStatus is compared against these codes; "T" and "F" can also come from the boolean
	 * pay_status extra, while "D" only arrives through new_pay_status.
	 */
	public static final String STATUS_TRUE = "T";
	public static final String STATUS_FALSE = "F";
	public static final String STATUS_DEPOSIT = "D";
	/**
	 * A value matching none of the three codes runs no status branch, so the layout's default
	 * texts and images stay.
	 */
	private String payStatus;
	private String type;
	/**
	 * May be null when the extra is absent; the account views then keep their layout text.
	 */
	private OfflineMethodResult.OfflineMethods offlineInfo;
	/**
	 * Non-empty together with status "T" outside "cz" enables the continue-pay button and becomes
	 * the orders_id query value.
	 */
	private String mainOrdersId;

	private static final String TAG = "PayFinishActivity";

	/**
	 * Starts true, so a 419 response whose data is missing leaves it true and the delayed message
	 * still shows the red pack; only an explicit non-red result turns it off.
	 */
	private boolean redPackEnabled = true;
	/**
	 * A blank value skips the red-pack check entirely, so no delayed message is posted and the red
	 * pack is never shown here.
	 */
	private String orderNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_finish);
		ButterKnife.bind(this);

		offlineInfo = (OfflineMethodResult.OfflineMethods) getIntent().getSerializableExtra("offlineInfo");

		type = getIntent().getStringExtra("type");
		String money = getIntent().getStringExtra("paymoney");

		String method = getIntent().getStringExtra("method");

		orderNum = getIntent().getStringExtra("orderNum");

		// The string status wins; only when it is empty is the boolean read, and that defaults to
		// true, so an Intent carrying neither ends up as "T".
		payStatus = getIntent().getStringExtra("new_pay_status");

		if(StringUtils.isEmpty(payStatus)) {
			boolean status = getIntent().getBooleanExtra("pay_status", true);
			payStatus = status ? "T" : "F";
		}

		mainOrdersId = getIntent().getStringExtra("main_orders_id");

		String methodName = "";
		// Matching is exact and case-sensitive, so "alipay" and "ALIPAY" resolve to different
		// strings; an unknown code leaves methodName empty.
		if (!StringUtils.isBlank(method)) {
			switch (method) {
				case "quick":
					methodName = getString(R.string.kuaijiezhifu_e8l);
					break;
				case "WECHAT":
					methodName = getString(R.string.weixinsao_tu9);
					break;
				case "Zhongjin":
					methodName = getString(R.string.yinliankuaijie_gqo);
					break;
				case "wxPay":
					methodName = getString(R.string.weixinzhifu_bie);
					break;
				case "alipay":
					methodName = getString(R.string.zhifubao_nqj);
					break;
				case "depositpay"://预存款
					methodName = getString(R.string.yucunkuan_ggf);
					break;
				case "ALIPAY":
					methodName = getString(R.string.zhifubao_u47);
					break;
				case "ALIH5PAY"://支付宝H5支付
					methodName = getString(R.string.zhifubao_u48);
					break;
				case "offline":
					methodName = getString(R.string.zhuanzhangzhifu_ze3);
					break;
				case "delivery":
					methodName = getString(R.string.huodaofukuan_rgr);
					break;
				case "Mse":
					methodName = getString(R.string.pay_method_tencent_mse);
					break;
			}
		}
		methodV.setText(methodName);
		// paymoney must be a decimal string here, because Double.valueOf throws on null or
		// unparseable input.
		priceV.setText(CommonUtil.roundPriceBySystem(Double.valueOf(money)));

		// Offline is detected by comparing the resolved display text, so only the "offline" code
		// sets it; showOfflineInfo runs before the status branches so they can still change
		// visibility afterwards.
		boolean isOfflineCharge = getString(R.string.zhuanzhangzhifu_ze3).equals(methodName);
		showOfflineInfo(isOfflineCharge);
		if ("cz".equals(type)) {
			title.setText(getString(R.string.chongzhijieguo_pft));
			descV.setText(getString(R.string.chongzhijine_a53));

			buttonLeft.setVisibility(View.GONE);

			if (STATUS_TRUE.equals(payStatus)) {
				tipsV.setVisibility(View.GONE);
				tipsV1.setText(getString(R.string.zhengzainu_oyx));
				buttonRight.setText(getString(R.string.queding_mqj));
				//充值成功，检查红包
				requestAfterPayRed();

			} else if (STATUS_FALSE.equals(payStatus)) {

				payFinishImg.setImageResource(R.drawable.pay_fail);

				buttonRight.setTextColor(Color.WHITE);
				buttonRight.setSkinBackground("round_rect_bg",R.drawable.btn_pay_finish_fail);

				tipsV.setText(getString(R.string.chongzhishibai_j3a));
				tipsV1.setVisibility(View.GONE);
				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setText(getString(R.string.zhongxinchongzhi_s1p));
			} else if(STATUS_DEPOSIT.equals(payStatus)) {
				tipsV.setVisibility(View.GONE);
				tipsV1.setText(getString(R.string.zhifuchu_an3));
				buttonRight.setText(getString(R.string.queding_mqj));
			}
		} else {
			title.setText(getString(R.string.fukuanjieguo_vng));
			descV.setText(getString(R.string.zhifujine_kmj));

			// "T" and "D" both count as paid here, so both broadcast the amount and request the
			// red-pack check.
			if (STATUS_TRUE.equals(payStatus)||STATUS_DEPOSIT.equals(payStatus)) {
				// C.isGroup and C.groupDepositMoney are static state set outside this screen; the
				// deposit is displayed, added into the broadcast amount and then reset to "0" so a
				// later result screen does not reuse it.
				if(C.isGroup){//团购单显示定金
					llPayDepositTip.setVisibility(View.VISIBLE);
					failTipsV.setVisibility(View.VISIBLE);
					priceV1.setText(CommonUtil.roundPriceBySystem(C.groupDepositMoney));
					sendPayBroadcast(C.groupDepositMoney, money);
					C.groupDepositMoney = "0";

					// The success tip text is applied for every method except the one resolving to
					// huodaofukuan_rgr, which hides the tip.
					if (!getString(R.string.huodaofukuan_rgr).equals(methodName)) {
						failTipsV.setText(getString(R.string.chenggong_nvf));
						failTipsV.setTextColor(Color.parseColor("#0ba62c"));
					}else{
						failTipsV.setVisibility(View.GONE);
					}
				}else{
					sendPayBroadcast(String.valueOf(0), money);
				}
				// For the offline method tipsV is left untouched, so it stays INVISIBLE from
				// showOfflineInfo.
				if (getString(R.string.huodaofukuan_rgr).equals(methodName)) {
					tipsV.setVisibility(View.GONE);
				} else if (!isOfflineCharge){//非转账支付 直接展示
					tipsV.setVisibility(View.VISIBLE);
					tipsV.setText(getString(R.string.fukuanchenggong_hma));
				}
				// "D" overrides the tipsV text set just above and swaps the image, while "T" only
				// sets the secondary tip.
				if (STATUS_TRUE.equals(payStatus)) {
					tipsV1.setText(getString(R.string.huopinsong_yx4));
				} else if(STATUS_DEPOSIT.equals(payStatus)) {
					tipsV1.setText(getString(R.string.zhifuchu_an3));
					tipsV.setText(getString(R.string.zhifuchu_uyk));
					payFinishImg.setImageResource(R.drawable.pay_image_deal);
				}

				buttonRight.setVisibility(View.VISIBLE);
				//SUCCESS
				requestAfterPayRed();


			} else if (STATUS_FALSE.equals(payStatus)) {

				// Only the failure path sets this static flag on PayMethodChoiceFragment.
				PayMethodChoiceFragment.needReloadOnResume = true;

				tipsV.setText(getString(R.string.fukuanshibai_tjl));
				tipsV1.setVisibility(View.GONE);

				payFinishImg.setImageResource(R.drawable.pay_fail);

				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setText(getString(R.string.zhongxinfukuan_su5));
				buttonRight.setTextColor(Color.WHITE);
				buttonRight.setSkinBackground("round_rect_bg",R.drawable.btn_pay_finish_fail);
				// The failure path also displays and resets the deposit but sends no broadcast.
				if(C.isGroup){//团购单显示定金
                    llPayDepositTip.setVisibility(View.VISIBLE);
                    priceV1.setText(CommonUtil.roundPriceBySystem(C.groupDepositMoney));
                    C.groupDepositMoney = "0";

                    if (!getString(R.string.huodaofukuan_rgr).equals(methodName)) {
                        failTipsV.setVisibility(View.VISIBLE);
                        failTipsV.setText(getString(R.string.shibai_pqi));
                        failTipsV.setTextColor(Color.parseColor("#ff6645"));
                    }else{
                        failTipsV.setVisibility(View.GONE);
                    }
                }
			}
		}

		// Limited to non-"cz", a non-empty mainOrdersId and status "T"; "D" does not qualify.
		boolean showContinuePay = !"cz".equals(type) && !TextUtils.isEmpty(mainOrdersId) && STATUS_TRUE.equals(payStatus);
		if (showContinuePay) {
			buttonContinuePay.setVisibility(View.VISIBLE);
			buttonContinuePay.setOnClickListener(this);
		}else {
			if (buttonContinuePay != null) {
				buttonContinuePay.setVisibility(View.GONE);
			}
		}
		buttonLeft.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden views' space in the layout; the non-offline case
	 * re-shows the status views and hides the account block.
	 */
	private void showOfflineInfo(boolean isShow) {
		if (isShow) {
			payFinishImg.setVisibility(View.INVISIBLE);
			tipsV.setVisibility(View.INVISIBLE);
			tipsV1.setVisibility(View.INVISIBLE);
			tvLine.setVisibility(View.INVISIBLE);
			mLlOfflineInfo.setVisibility(View.VISIBLE);
			if (offlineInfo != null) {
				mTvAccountBank.setText(offlineInfo.getBank_name());
				mTvAccountBankNum.setText(offlineInfo.getAccount_number());
				mTvAccountName.setText(offlineInfo.getAccount_name());
			}
		}else {
			payFinishImg.setVisibility(View.VISIBLE);
			tipsV.setVisibility(View.VISIBLE);
			tipsV1.setVisibility(View.VISIBLE);
			tvLine.setVisibility(View.VISIBLE);
			mLlOfflineInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 *支付或充值成功后，检查该订单是否有红包
	 */
	private void requestAfterPayRed() {

		// Without an order number there is nothing to check.
		if(StringUtils.isBlank(orderNum)){
			return;
		}

		//afterPayRed
		Map<String, String> bizMap = new HashMap<>();
		// AppUtils.extraStringOne is sent as the skey field.
		bizMap.put("skey", AppUtils.extraStringOne);
		bizMap.put("orders_num", orderNum);

		Map<String, String> map = new HashMap<>();
		map.put("c", "DingHuo");
		map.put("a", "afterPayRed");
		// The business fields travel as one JSON string under "val", alongside the c and a routing
		// keys.
		map.put("val", JsonUtil.mapToJsonString(bizMap));

		// 419 is the id that comes back in networkSuccess or networkFailure for this request.
		ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 419, map);
	}


	/**
	 * The amounts are summed only when each passes StringUtils.isNumeric; for example "70" and a
	 * deposit of "30" give pay_money "100.0", and a value failing the check adds nothing. The
	 * method label is read from methodV, so this must run after onCreate sets that text.
	 */
	private void sendPayBroadcast(String groupDepositMoney, String money) {
        double payDouble = 0d;
        if (StringUtils.isNumeric(money)) {
            payDouble = Double.valueOf(money);
        }

        if (StringUtils.isNumeric(groupDepositMoney)) {
            payDouble = payDouble + Double.valueOf(groupDepositMoney);
        }

		Intent intent = new Intent("com.dhb.orders.pay");
		intent.putExtra("pay_money",String.valueOf(payDouble));
		intent.putExtra("pay_method",methodV.getText().toString());

		getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void onRequestError(int id, Object msg, Exception e) {
		NetworkCallbackHelper.handleRequestError(this, id, msg, e);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void networkFailure(int id, Object msg) {

		// A 414 failure closes the loading dialog and shows a toast; a 419 failure posts no
		// delayed message, so the red pack is not shown.
		switch (id) {
			case 414:
				LoadingDialog.dismiss();
				ToastUtils.show(this, getString(R.string.hongbaoling_csi));
				break;
			case 419:
				String errorMsg = getString(R.string.che_grr);//检查红包失败
				break;

		}

	}

	@Override
	public void networkSuccess(int id, Object msg) {

		switch (id) {
			case 414:

				LoadingDialog.dismiss();
				RedPackReceiveSuccessResult redPackResult = JsonUtil.parseObject(msg.toString(),
						RedPackReceiveSuccessResult.class);

				// A not-followed answer hands off to RedPackManager, shows a toast and leaves the
				// red-pack image as it is.
				if (redPackResult != null && redPackResult.getData() != null && redPackResult.getData().getIs_follow().equals("F")) {
					RedPackManager.getInstance().handleNotFollowed(this);
					ToastUtils.show(this, getString(R.string.qingxianguan_b43));
					break;
				}

				// Falls back to the nindewei_znb string when no nickname is returned.
				if (redPackResult != null && redPackResult.getData() != null && redPackResult.getData().getNickname() != null) {
					RedPackManager.getInstance().showReceiveSuccess(redPack, this, redPackResult.getData().getNickname(), orderNum);
				} else {
					RedPackManager.getInstance().showReceiveSuccess(redPack, this, getString(R.string.nindewei_znb), orderNum);
				}

				// The image is hidden once the receive result has been shown.
				redPack.setVisibility(View.GONE);
				break;

			case 419:

				CheckRedResult checkRedResult = JsonUtil.parseObject(msg.toString(),
						CheckRedResult.class);

				if (checkRedResult != null && checkRedResult.getData() != null) {
					CheckRedResult.RedCheck redCheck = checkRedResult.getData();

					if (redCheck != null && redCheck.isRed()) {
						redPack.setOnClickListener(new RedPackClickListener(this, orderNum, redPack));
						redPackEnabled = true;
					} else {
						redPack.setVisibility(View.GONE);
						redPackEnabled = false;
					}
				}
				// Posted whether or not parsing succeeded; the 100 ms delay lets the layout settle
				// before RedPackManager places the red pack.
				handler.sendEmptyMessageDelayed(0, 100);
				break;

		}


	}

	// 延迟展示红包
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Read when the message is delivered, so the value set by the 419 response decides.
			if(redPackEnabled) {
				RedPackManager.getInstance().showRedPack(redPack, PayFinishActivity.this, orderNum);
			}
		}
	};

	/**
	 * Left empty so the back key does nothing; the user leaves through the buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		// Built for every click; the left and the non-"cz" right paths use it.
		Intent intent = new Intent(this,HomeActivity.class);
		switch (v.getId()) {
			// The continue-pay path opens the split-order page, sends the same refresh broadcasts
			// and closes this screen.
			case R.id.pay_continue_pay:
				// 继续支付主订单 打开WebView
				String url = C.H5Url + "/mobile-index/order/split?orders_id="
						+ (StringUtils.isBlank(mainOrdersId) ? "" : mainOrdersId);
				SplitOrderMergePayWebViewActivity.start(this, com.rs.dhb.config.DebugConfig.url(url));
				BroadcastUtil.send(getApplicationContext(),null,"shoppingcar.to.oderok");
				BroadcastUtil.send(getApplicationContext(),null,"com.home.loadDiscounts");
				finish();
				break;
			// The left button sets AppUtils.flagThree and opens home without calling finish.
			case R.id.pay_finish_left:
				AppUtils.flagThree = true;
				BroadcastUtil.send(getApplicationContext(),null,"shoppingcar.to.oderok");
				BroadcastUtil.send(getApplicationContext(),null,"com.home.loadDiscounts");
				AppUtils.startActivityWithAnim(intent, PayFinishActivity.this);
				break;
			// The right button always finishes; on status "F" it does nothing else, so the user
			// returns to the previous screen to retry.
			case R.id.pay_finish_right:
				if ("cz".equals(type)) {
					if(!"F".equals(payStatus)){
						Intent intent2 = new Intent(this, MoneyAccountActivity.class);
						AppUtils.startActivityWithAnim(intent2, PayFinishActivity.this);
					}
				}else {
					// Non-"cz" success sets AppUtils.flagFive before opening home.
					if(!"F".equals(payStatus)){
						AppUtils.flagFive = true;
						BroadcastUtil.send(getApplicationContext(),null,"com.home.loadDiscounts");
						AppUtils.startActivityWithAnim(intent, PayFinishActivity.this);
					}
				}
				finish();
				break;
		}
	}

	/**
	 * Page tracking is paired with onResume so each visit is recorded as one start and end.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayFinishActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayFinishActivity");
		MobclickAgent.onResume(this);
	}
}
