/*
 * Shows the details of one return request and lets the user act on it. newInstance puts the id
 * into the arguments, and onCreate reads it into returnsId. onCreateView binds the views, hides
 * the content and bottom layouts, and posts a returnsContent request. A successful reply with code
 * 510 goes to bindReturnContent, which fills the views, reveals those layouts and picks the
 * visible buttons and sections from the status string. Row clicks are passed to the host activity
 * through oprCallback with REQ_* codes. The message and cancel buttons open an InputDialog whose
 * text returns through dialogCallback and is posted with code 553 or 575.
 */
package com.rs.dhb.returngoods.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.returngoods.model.ReturnContentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.InputDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class ReturnGoodsDetailFragment extends DHBFragment implements NetworkCallback{

	private static final String TAG = "ReturnGoodsDetailFragment";

	/**
	 * Each of these codes is the first argument that ButtonClickListener passes to
	 * oprCallback.dispatchEvent; what each code then does is decided by the host activity.
	 */
	public static final int REQ_STATUS_DETAIL = 600;          // 申请状态明细
	public static final int REQ_METHOD_SAVE = 601;            // 配送方式
	public static final int REQ_GOODS = 602;                  // 退货商品
	public static final int REQ_BACK = 603;                   // 返回
	public static final int REQ_EXTRA = 604;                  // 查看附件
	public static final int REQ_OPERATE = 605;                // 操作记录

	View rootView;

	@BindView(R.id.return_detail_detail_od_status2)
	TextView returnsStatus;                                   // 退货状态

	@BindView(R.id.return_detail_detail_cancle)
	Button cancelBtn;

	@BindView(R.id.return_detail_detail_like)
	Button sendBtn;                                       // 发货按钮

	@BindView(R.id.return_detail_detail_rcv_person_name)
	TextView contactV;                                      // 收货人姓名

	@BindView(R.id.return_detail_detail_rcv_person_phone)
	TextView contactPhoneV;                                 // 收货人手机

	@BindView(R.id.return_detail_detail_gds_rcv_addr)
	TextView contactAddrV;                                  // 收货人地址

	@BindView(R.id.return_detail_detail_method_status2)
	TextView sendMethodV;                                   // 配送方式

	@BindView(R.id.return_detail_detail_method_number2)
	TextView sendCompany;                                   // 物流公司

	@BindView(R.id.return_detail_detail_method_time2)
	TextView sendNum;                                       // 物流单号

	@BindView(R.id.return_detail_detail_od_g_count)
	TextView goodsCount;                                    // 商品种类

	@BindView(R.id.return_detail_detail_od_price)
	TextView returnsPrice;                                  // 退款金额

	@BindView(R.id.return_detail_detail_gd_price)
	TextView goodsPrice;                                    // 商品金额

	@BindView(R.id.return_detail_detail_od_number2)
	TextView returnsNum;                                    // 退货编号

	@BindView(R.id.return_detail_detail_od_time2)
	TextView createTime;                                    // 申请时间

	@BindView(R.id.return_detail_detail_extra)
	TextView extraCountV;                                   // 附件数量

	@BindView(R.id.return_detail_remark)
	TextView remark;                                        // 退货原因

	@BindView(R.id.return_detail_detail_extra_aw)
	ImageView extraAWV;

	@BindView(R.id.return_detail_detail_letmsg)
	SkinTextView letMsgV;

	@BindView(R.id.return_detail_od_get_remark)
	TextView remarkTag;

	@BindView(R.id.return_detail_detail_od_method_layout)
	RelativeLayout sendMethodLayout;

	@BindView(R.id.return_detail_detail_rcv_add_layout)
	LinearLayout recAddrLayout;

	@BindView(R.id.return_detail_detail_Layout)
	LinearLayout totleLayout;

	@BindView(R.id.return_detail_detail_opr_layout)
	RelativeLayout operateLayout;

	@BindView(R.id.return_detail_detail_extra_layout)
	RelativeLayout extraLayout;

	@BindView(R.id.return_detail_detail_od_gds_l)
	RelativeLayout goodsLayout;

	@BindView(R.id.return_detail_detail_od_status_layout)
	RelativeLayout statusLayout;

	@BindView(R.id.return_detail_detail_method_layout)
	RelativeLayout shipsLayout;

	@BindView(R.id.return_detail_detail_back)
	Button shipsBtn;

	@BindView(R.id.return_detail_detail_bottom_opr_layout)
	LinearLayout bottomOprLayout;

	/**
	 * Read from the arguments in onCreate and sent in every request and in the cancel broadcast;
	 * it stays null when the fragment was created without arguments.
	 */
	private String returnsId;
	/**
	 * Null until the first successful 510 reply; the click handlers read it for their payloads.
	 */
	private ReturnContentResult.ReturnContent returnContent;

	/**
	 * Set in onCreateView by casting the host activity, so the activity must implement
	 * DualCodeCallback or that cast throws ClassCastException.
	 */
	private DualCodeCallback oprCallback;
	// 0: 留言, 9: 取消退货
	private CodedCallback dialogCallback = new CodedCallback(){

		// The type is the last argument given to the InputDialog constructor in
		// ButtonClickListener (0 or 9), and data's text becomes the remark of the request; any
		// other type is ignored.
		@Override
		public void callBack(int type, Object data) {
			String value = data.toString();
			if (type == 0){
				leaveMessage(value);
			} else if (type == 9){
				cancelReturns(value);
			}
		}
	};

	/**
	 * Registered in initView and unregistered in onDestroy; when a "dhb.submit.method" broadcast
	 * arrives it only hides sendBtn, without reloading the content.
	 */
	private BroadcastReceiver submitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("dhb.submit.method")){
				hideSendButton();
			}
		}
	};

	/**
	 * Posts with request code 575, so its outcome arrives in the 575 cases of networkSuccess and
	 * networkFailure. The "c" and "a" params select the server action, and "val" carries the JSON
	 * of skey, returns_id and the entered reason.
	 */
	private void cancelReturns(String msg){
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String baseurl = C.BaseUrl;
		Map<String, Object> valmap = new HashMap<>();
		valmap.put("skey", AppUtils.extraStringOne);
		valmap.put("returns_id", returnsId);
		valmap.put("remark", msg);
		Map<String, String> params = new HashMap<>();
		params.put("c", "DingHuo");
		params.put("a", "cancelReturns");
		params.put("val", JsonUtil.mapToJsonString(valmap));
		ZenviDexNet.doPostWithHandleError(this, baseurl, 575, params);
	}

	/**
	 * Called only from the 510 case of networkSuccess. It stores the content for the click
	 * handlers, then shows the two layouts that onCreateView hid.
	 */
	private void bindReturnContent(ReturnContentResult.ReturnContent returnContent){
		this.returnContent = returnContent;

		totleLayout.setVisibility(View.VISIBLE);
		bottomOprLayout.setVisibility(View.VISIBLE);

		returnsNum.setText(returnContent.getReturns_num());      // 退货编号
		returnsStatus.setText(returnContent.getStatus());        // 退货状态

		// The empty check comes first so that contains is never called on a null status; cancelBtn
		// shows only when the status contains the R.string.shenhe_a76 text.
		if (StringUtils.isEmpty(returnContent.getStatus())){
			cancelBtn.setVisibility(View.GONE);
		} else if (returnContent.getStatus().contains(getString(R.string.shenhe_a76))){
			cancelBtn.setVisibility(View.VISIBLE);
		} else{
			cancelBtn.setVisibility(View.GONE);
		}

		// Same rule as for cancelBtn, but sendBtn shows only when the status contains the
		// R.string.fahuo_uzi text.
		if (StringUtils.isEmpty(returnContent.getStatus())){
			sendBtn.setVisibility(View.GONE);
		} else if (returnContent.getStatus().contains(getString(R.string.fahuo_uzi))){
			sendBtn.setVisibility(View.VISIBLE);
		} else{
			sendBtn.setVisibility(View.GONE);
		}

		// isShown also checks ancestor visibility, which is why bottomOprLayout is made visible
		// above before this test; with neither button showing, letMsgV's margins are cleared.
		if (!cancelBtn.isShown() && !sendBtn.isShown()){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) letMsgV.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			letMsgV.setLayoutParams(params);
		}

		// The refund line shows getDiscount_total and the goods line shows getReturns_total, each
		// formatted by ConfigHelper.formatClientMoney for its own view.
		returnsPrice.setText(ConfigHelper.formatClientMoney(returnContent.getDiscount_total(), returnsPrice));     // 退货金额
		goodsPrice.setText(ConfigHelper.formatClientMoney(returnContent.getReturns_total(), goodsPrice));      // 商品金额

		// With a count of "3", the text becomes "3" followed by the R.string.zhong_lui text; an
		// empty count leaves the view's existing text in place.
		if (!StringUtils.isEmpty(returnContent.getReturns_details_count())) goodsCount.setText(returnContent.getReturns_details_count() + getString(R.string.zhong_lui));     // 商品种类
		createTime.setText(returnContent.getCreate_date());                   // 申请时间

		// 加载退货原因
		if (StringUtils.isEmpty(returnContent.getReturns_reason())){
			// With no reason, remarkTag is shown in place of the hidden remark view.
			remark.setVisibility(View.GONE);
			remarkTag.setVisibility(View.VISIBLE);
		} else{
			remark.setText(returnContent.getReturns_reason());
		}

		// This is an exact equality test, unlike the contains tests above, so only a status equal
		// to the R.string.daituihuo_fco text hides the receiver block. Otherwise each of the name,
		// phone and address views is hidden when its value is empty.
		if (getString(R.string.daituihuo_fco).equals(returnContent.getStatus())){
			recAddrLayout.setVisibility(View.GONE);
		} else{
			recAddrLayout.setVisibility(View.VISIBLE);

			// 加载收货人姓名
			if (StringUtils.isEmpty(returnContent.getReturns_consignee())){
				contactV.setVisibility(View.GONE);
			} else{
				contactV.setText(returnContent.getReturns_consignee());
			}

			if (StringUtils.isEmpty(returnContent.getReturns_phone())){
				contactPhoneV.setVisibility(View.GONE);
			} else{
				contactPhoneV.setText(returnContent.getReturns_phone());
			}

			if (StringUtils.isEmpty(returnContent.getReturns_address())){
				contactAddrV.setVisibility(View.GONE);
			} else{
				contactAddrV.setText(returnContent.getReturns_address());
			}

		}

		// The logistics row is hidden for three exact status texts. Otherwise it shows the send
		// mode, with "/" standing in for an empty company or tracking number.
		if (getString(R.string.daifahuo_niu).equals(returnContent.getStatus())
				|| getString(R.string.daishenhe_rjk).equals(returnContent.getStatus())
				|| getString(R.string.yiquxiao_gqz).equals(returnContent.getStatus())){
			sendMethodLayout.setVisibility(View.GONE);
		} else{
			sendMethodLayout.setVisibility(View.VISIBLE);
			sendMethodV.setText(returnContent.getReturns_send_mode());                  // 配送方式

			if (StringUtils.isEmpty(returnContent.getReturns_send_company())){
				sendCompany.setText("/");
			} else{
				sendCompany.setText(returnContent.getReturns_send_company());
			}         // 物流公司

			if (StringUtils.isEmpty(returnContent.getReturns_send_no())){
				sendNum.setText("/");
			} else{
				sendNum.setText(returnContent.getReturns_send_no());
			}// 物流单号
		}

		// 附件
		if (StringUtils.isEmpty(returnContent.getAttcount())
				|| Float.valueOf(returnContent.getAttcount()) == 0){
			// The count is parsed with Float.valueOf, so both "0" and "0.0" count as no
			// attachments, and a count that is not numeric throws NumberFormatException. Disabling
			// extraLayout stops its REQ_EXTRA click. With a count of "2", the text becomes "2"
			// followed by the R.string.ge_e3c text.
			extraLayout.setEnabled(false);
			extraAWV.setVisibility(View.GONE);
			extraCountV.setText(getString(R.string.wu_h7x));
		} else{
			extraLayout.setEnabled(true);
			extraAWV.setVisibility(View.VISIBLE);
			extraCountV.setText(returnContent.getAttcount() + getString(R.string.ge_e3c));
		}
	}

	/**
	 * Built like cancelReturns, but with action leaveMsgOnReturn and request code 553; the outcome
	 * only shows a toast and does not reload the content.
	 */
	private void leaveMessage(String msg){
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String baseurl = C.BaseUrl;
		Map<String, Object> valmap = new HashMap<>();
		valmap.put("skey", AppUtils.extraStringOne);
		valmap.put("returns_id", returnsId);
		valmap.put("remark", msg);
		Map<String, String> params = new HashMap<>();
		params.put("c", "DingHuo");
		params.put("a", "leaveMsgOnReturn");
		params.put("val", JsonUtil.mapToJsonString(valmap));
		ZenviDexNet.doPostWithHandleError(this, baseurl, 553, params);
	}

	/**
	 * All nine clickable views share one ButtonClickListener type, which tells them apart by view
	 * id.
	 */
	private void initView(){

		statusLayout.setOnClickListener(new ButtonClickListener());
		shipsLayout.setOnClickListener(new ButtonClickListener());
		goodsLayout.setOnClickListener(new ButtonClickListener());
		shipsBtn.setOnClickListener(new ButtonClickListener());
		extraLayout.setOnClickListener(new ButtonClickListener());
		operateLayout.setOnClickListener(new ButtonClickListener());
		letMsgV.setOnClickListener(new ButtonClickListener());
		sendBtn.setOnClickListener(new ButtonClickListener());
		cancelBtn.setOnClickListener(new ButtonClickListener());

		// Returning true consumes the long press, so no click follows it; the copied text is
		// whatever returnsNum currently shows.
		returnsNum.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				StringUtils.copyToClipboard(getContext(), returnsNum.getText().toString());
				ToastUtils.showToast(getContext(), getString(R.string.fuzhichenggong_h4g));
				return true;
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("dhb.submit.method");
		getContext().registerReceiver(submitReceiver, filter);

	}

	/**
	 * Request code 510 ties the reply to the bindReturnContent case. This runs from onCreateView
	 * and again after a successful cancel, so the status and buttons are refreshed.
	 */
	private void loadReturnContent(){
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String baseurl = C.BaseUrl;
		Map<String, Object> valmap = new HashMap<>();
		valmap.put("skey", AppUtils.extraStringOne);
		valmap.put("returns_id", returnsId);
		Map<String, String> params = new HashMap<>();
		params.put("c", "DingHuo");
		params.put("a", "returnsContent");
		params.put("val", JsonUtil.mapToJsonString(valmap));
		ZenviDexNet.doPostWithHandleError(this, baseurl, 510, params);
	}

	/**
	 * "returnsID" is the same key that onCreate reads back, so the two must match.
	 */
	public static ReturnGoodsDetailFragment newInstance(String returnsID){
		Bundle args = new Bundle();
		args.putString("returnsID", returnsID);
		ReturnGoodsDetailFragment fragment = new ReturnGoodsDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null){
			returnsId = bundle.getString("returnsID");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		// Inflating with a null parent means the root's layout_* attributes are not applied by
		// this call.
		rootView = inflater.inflate(R.layout.fgm_return_detail, null);
		// Binding must come before any use of the annotated fields below.
		ButterKnife.bind(this, rootView);
		// This relies on the fragment already being attached, since getActivity supplies the
		// callback target.
		oprCallback = (DualCodeCallback) getActivity();
		totleLayout.setVisibility(View.GONE);
		bottomOprLayout.setVisibility(View.GONE);
		loadReturnContent();
		initView();
		return rootView;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		getContext().unregisterReceiver(submitReceiver);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Ends the Umeng page view named by TAG; onResume starts the matching one.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(TAG);

	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message){
		// Permission and error handling for all three request codes is delegated to
		// NetworkCallbackHelper.
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

	@Override
	public void networkError(int responseCode, Object object, Exception exception){
		NetworkCallbackHelper.handleError(this, responseCode,
				object, exception);
	}

	@Override
	public void networkSuccess(int what, Object object){
		// The request codes 510 (load), 553 (message) and 575 (cancel) must match the values
		// passed to ZenviDexNet.doPostWithHandleError. A failed 510 has no case, so the content
		// layouts stay hidden.
		switch (what){
			case 510:
				ReturnContentResult result = JsonUtil.parseObject(object.toString(), ReturnContentResult.class);
				// result.getData() is passed on as-is, and bindReturnContent reads its fields
				// directly.
				bindReturnContent(result.getData());
				break;
			case 553:
				ToastUtils.showToast(getContext(), getString(R.string.liuyanchenggong_kiy));
				break;
			case 575:
				ToastUtils.showToast(getContext(), getString(R.string.quxiaochenggong_r6i));
				loadReturnContent();
				// Other screens listening for "return.goods.cancle" receive the cancelled id under
				// the "cancleid" extra.
				Intent intent = new Intent("return.goods.cancle");
				intent.putExtra("cancleid", returnsId);
				getActivity().sendBroadcast(intent);
				break;
		}
	}

	@Override
	public void networkFailure(int what, Object object){
		switch (what){
			case 553:
				ToastUtils.showToast(getContext(), getString(R.string.liuyanshibai_xxw));
				break;
			case 575:
				ToastUtils.showToast(getContext(), getString(R.string.quxiaotui_phh));
				break;
		}
	}

	/**
	 * Most cases forward to the host through dispatchEvent(code, flag, payload), and every case
	 * that reads returnContent depends on a completed load.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.return_detail_detail_od_status_layout:
					// The status-detail payload is an array of the return number, the creation
					// date and the id, in that order.
					String[] params = new String[] { returnContent.getReturns_num(), returnContent.getCreate_date(), returnsId};
					oprCallback.dispatchEvent(REQ_STATUS_DETAIL, 0, params);
					break;
				case R.id.return_detail_detail_method_layout:
					// The method row and sendBtn both send REQ_METHOD_SAVE with the content; the
					// second argument, 0 here and 1 for sendBtn, tells the two apart.
					oprCallback.dispatchEvent(REQ_METHOD_SAVE, 0, returnContent);
					break;
				case R.id.return_detail_detail_od_gds_l:
					oprCallback.dispatchEvent(REQ_GOODS, 0, returnsId);
					break;
				case R.id.return_detail_detail_back:
					oprCallback.dispatchEvent(REQ_BACK, 0, null);
					break;
				case R.id.return_detail_detail_extra_layout:
					oprCallback.dispatchEvent(REQ_EXTRA, 0, returnsId);
					break;
				case R.id.return_detail_detail_opr_layout:
					oprCallback.dispatchEvent(REQ_OPERATE, 0, returnContent.getLog_returns());
					break;
				case R.id.return_detail_detail_letmsg: {
					// The trailing 0 and 9 are the types that dialogCallback receives back, which
					// route the entered text to leaveMessage or cancelReturns.
					InputDialog dialog = new InputDialog(getContext(), R.style.Translucent_NoTitle,
							getString(R.string.liuyan_wzx), "请输入给供货商的留言内容", dialogCallback, 0);
					dialog.show();
				}
				break;
				case R.id.return_detail_detail_like:
					oprCallback.dispatchEvent(REQ_METHOD_SAVE, 1, returnContent);   // 发货
					break;
				case R.id.return_detail_detail_cancle: {
					InputDialog dialog = new InputDialog(getContext(), R.style.Translucent_NoTitle,
							getString(R.string.quxiaotuihuo_rmm), "若取消退货，请填写原因！", dialogCallback, 9);
					dialog.show();
				}
				break;
			}
		}
	}

	/**
	 * Called only from submitReceiver; a later reload through bindReturnContent can show the
	 * button again if the status still matches.
	 */
	private void hideSendButton(){
		sendBtn.setVisibility(View.GONE);
	}
}
