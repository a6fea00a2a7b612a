/*
 * Lets the user enter a requested amount and a reason for an order, shows the order's total, and
 * posts the request over the network. type only chooses between apply and modify labels; the same
 * request is sent in both cases. submitApply checks both fields, then posts with request id 1091.
 * networkSuccess acts only on that id: it shows a toast, reports code 6 to the callback and
 * dismisses. Failures go to the empty networkFailure or to NetworkCallbackHelper, so the dialog
 * stays open.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import number.NumberUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MOrderDetailResult;
import util.StringUtils;

/**
 * 申请或修改订单金额的Dialog
 */
public class OrderApplyDialog extends Dialog {

	/**
	 * Values for type; anything other than TYPE_APPLY gets the modify labels.
	 */
	public final static int TYPE_APPLY = 1;
	public final static int TYPE_MODIFY = 2;
	EditText edtTpj, edtReason;
	Button btnOk;

	private int type;
	private CodedCallback resultCallback;
	private Context context;
	private MOrderDetailResult.MOrderDetailData orderDetail;

	private NetworkCallback networkCallback = new NetworkCallback() {

		@Override
		public void networkSuccess(int id, Object data) {

			if (id == 1091) {
				ToastUtils.showToast(obtainContext(OrderApplyDialog.this),
						AppUtils.appContext
								.getString(R.string.shenqingchenggong_ts8));
				getResultCallback(OrderApplyDialog.this).callBack(6, "");
				OrderApplyDialog.this.dismiss();
			}
		}

		@Override
		public void networkFailure(int id, Object data) {

		}

        // Permission and transport errors are handed to NetworkCallbackHelper together with this
        // callback.
        @Override
        public void permissionDenied(JSONObject response ,int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this,response,requestCode,code,message);
        }

        @Override
        public void onNetworkError(int id, Object data, Exception error) {
            NetworkCallbackHelper.onNetworkError(this, id, data, error);
        }

    };

	/**
	 * orderDetail supplies the order id and the amounts, and is read in onCreate and submitApply.
	 */
	public OrderApplyDialog(Context context, int theme,
			MOrderDetailResult.MOrderDetailData orderDetail, CodedCallback resultCallback,
			int resultCode, int type) {
		super(context, theme);
		this.resultCallback = resultCallback;
		this.context = context;
		this.orderDetail = orderDetail;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_edit_tpj);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Button btnCancel = (Button) findViewById(R.id.alert_btn_cancel);
		btnOk = (Button) findViewById(R.id.alert_btn_ok);
		edtTpj = (EditText) findViewById(R.id.edt_tpj);
		edtReason = (EditText) findViewById(R.id.edt_reason);
		TextView tvReason = (TextView) findViewById(R.id.tv_reason);
		TextView tvTitle = (TextView) findViewById(com.rs.bhjkyy.com.R.id.tv_title);
		TextView tvMoney = (TextView) findViewById(R.id.tv_money);

		if (type == TYPE_APPLY) {
			tvReason.setText(AppUtils.appContext
					.getString(R.string.shenqingyuan_b41));
			tvTitle.setText(AppUtils.appContext
					.getString(R.string.shenqingte_iah));
		} else {
			tvReason.setText(AppUtils.appContext
					.getString(R.string.xiugaiyuan_wtw));
			tvTitle.setText(AppUtils.appContext
					.getString(R.string.xiugaite_u6s));
		}

		// Both amount strings must parse as doubles. Example: orders_total "100.5" and
		// invoice_price "6" give 106.5, which is passed to NumberUtils.formatDecimal with
		// accuracy.
		Double totalAcc = Double.valueOf(orderDetail.getOrders_total())
				+ Double.valueOf(orderDetail.getInvoice_price());
		// Stays 2 unless system info supplies a price accuracy, which must then be an integer
		// string.
		int accuracy = 2;
		if (MHomeActivity.systemInfo != null
				&& MHomeActivity.systemInfo.getGoods_set() != null
				&& MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy() != null) {// 价格小数点位数
			accuracy = Integer.valueOf(MHomeActivity.systemInfo.getGoods_set()
					.getPrice_accuracy());
		}
		String res = NumberUtils.formatDecimal(totalAcc, accuracy);
		// With a positive invoice price, the formatted sum is shown, followed by a resource label,
		// the invoice price and ")"; otherwise the raw orders_total string is shown without
		// formatting.
		if (Double.valueOf(orderDetail.getInvoice_price()) > 0) {
			tvMoney.setText(res+ AppUtils.appContext
					.getString(R.string.hanshui_l9p)
					+ orderDetail.getInvoice_price() + ")");
		} else {
			tvMoney.setText(orderDetail.getOrders_total());
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderApplyDialog.this.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitApply();
			}
		});

		edtReason.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Restyles OK only when the reason changes while the amount is already filled; no
			// branch restores the original style.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0
						&& !edtTpj.getText().toString().isEmpty()) {
					btnOk.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
					btnOk.setTextColor(obtainContext(OrderApplyDialog.this)
							.getResources().getColor(R.color.bg_white));
				}
			}
		});

	}

	/**
	 * Checks the amount before the reason, so an empty amount is reported first; both values are
	 * trimmed before sending.
	 */
	private void submitApply() {

		String reason = edtReason.getText().toString().trim(), tpj = edtTpj
				.getText().toString().trim();

		if (tpj.isEmpty()) {
			ToastUtils
					.showToast(context, AppUtils.appContext.getString(R.string.qingshuru_pey));
			return;
		} else if (reason.isEmpty()) {
			ToastUtils
					.showToast(context, AppUtils.appContext.getString(R.string.qingtianxie_muh));
			return;
		}

		String url = C.BaseUrl;
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Request fields are serialised to JSON in the val parameter alongside the fixed c and a
		// values; skey comes from AppUtils.extraStringTwo.
		Map<String, Object> linkedp = new HashMap<String, Object>();
		linkedp.put("skey", AppUtils.extraStringTwo);
		linkedp.put("orders_id",orderDetail.getOrders_id());
		linkedp.put("apply_total", tpj);
		if (!StringUtils.isEmpty(reason)) {
			linkedp.put("remark", reason);
		}
		paramsMap.put("c", "OrderManager");
		paramsMap.put("a", "updateOrderApply");
		paramsMap.put("val", JsonUtil.toJson(linkedp));
		// 1091 is the id networkSuccess matches, so the two must change together.
		ZenviDexNet
				.doPost(context, networkCallback, url,
						1091, paramsMap);
	}

	/**
	 * Centers the window and applies the given animation style resource.
	 */
	public void applyWindowAnimation(int animationID) {
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(animationID);
		window.setAttributes(wl);
	}

	/**
	 * Static accessors through which the anonymous callback and listeners read instance fields.
	 */
	private static CodedCallback getResultCallback(OrderApplyDialog d) {
		return d.resultCallback;
	}

	private static Context obtainContext(OrderApplyDialog d) {
		return d.context;
	}
}
