/*
 * Screen for editing the share settings of one goods item: shop name, contact, mobile, and which
 * of three rows (codes S, W, N) is the default choice, plus two number fields. onCreate binds the
 * views, wires one ClickHandler to every clickable view and posts a load request with code 456.
 * networkSuccess then fills the fields and highlights the saved row. The OK button checks the
 * number field of the selected row and posts a save request with code 455. On success the screen
 * returns the response's price to its caller with RESULT_OK and finishes.
 */
package com.rs.dhb.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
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

public class GoodsShareActivity extends DHBActivity implements
		NetworkCallback {

	private static final String TAG = "GoodsShareActivity";

	/**
	 * Each of the three choice rows has a layout, a selectable button and a label.
	 * resetCheckStyles and highlightCheck style all three together, and the OK handler reads only
	 * the buttons' selected state.
	 */
	@BindView(R.id.check1_tv)
	TextView check1tv;

	@BindView(R.id.arrow1)
	ImageView arrawV;
	@BindView(R.id.percent_layout2)
	LinearLayout percentLayout2;

	/**
	 * These three fields hold the shop name, contact and mobile values that are sent under the
	 * shop_name, contact and mobile keys.
	 */
	@BindView(R.id.edt_old_password)
	ClearEditText shopNameV;

	@BindView(R.id.edt_new_password)
	ClearEditText contactV;

	@BindView(R.id.edt_confirm_password)
	ClearEditText phoneV;

	/**
	 * mkPriceEt is sent as sell_price and is checked only when row S is selected; odPriceEt is
	 * sent as whole_price and is checked only for row W.
	 */
	@BindView(R.id.scj_perc)
	EditText mkPriceEt;

	@BindView(R.id.dhj_perc)
	EditText odPriceEt;

	@BindView(R.id.invoice_check1)
	TextView check1btn;

	@BindView(R.id.invoice_check2)
	TextView check2btn;

	@BindView(R.id.invoice_check3)
	TextView check3btn;

	@BindView(R.id.check1_layout)
	RelativeLayout check1Layout;

	@BindView(R.id.check2_layout)
	RelativeLayout check2Layout;

	@BindView(R.id.check3_layout)
	RelativeLayout check3Layout;

	@BindView(R.id.check2_tv)
	TextView check2tv;

	@BindView(R.id.check3_tv)
	TextView check3tv;

	@BindView(R.id.logout_btn)
	SkinTextView okBtn;

	/**
	 * The back button's id comes from a different R class than the other views. ClickHandler
	 * compares against that same id, so both places must change together.
	 */
	@BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
	ImageButton backBtn;

	@BindView(R.id.percent_layout)
	RelativeLayout percentLayout;

	/**
	 * Set from the "goodsId" intent extra in onCreate and used only by saveSettings. It is null
	 * when the extra is absent.
	 */
	private String goodsId;

	/**
	 * One listener shared by every clickable view. It dispatches on the clicked view's id.
	 */
	private class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			int i = id;
			if (i == com.rs.bhjkyy.com.R.id.ibtn_back) {
				finish();

			} else if (i == R.id.percent_layout) {
				// Toggles the second panel and swaps the arrow drawable to match: visible becomes
				// gone with arrow, and anything else becomes visible with shang.
				if (percentLayout2.getVisibility() == View.VISIBLE) {
					percentLayout2.setVisibility(View.GONE);
					arrawV.setImageResource(R.drawable.arrow);
				} else {
					percentLayout2.setVisibility(View.VISIBLE);
					arrawV.setImageResource(R.drawable.shang);
				}

			} else if (i == R.id.check1_tv || i == R.id.invoice_check1) {
				// Tapping a row's button or its label both select that row. Resetting first keeps
				// at most one row selected.
				resetCheckStyles();
				highlightCheck("S");

			} else if (i == R.id.check2_tv || i == R.id.invoice_check2) {
				resetCheckStyles();
				highlightCheck("W");

			} else if (i == R.id.check3_tv || i == R.id.invoice_check3) {
				resetCheckStyles();
				highlightCheck("N");

			} else if (i == R.id.logout_btn) {

				Map<String, String> settin = new HashMap<>();

				// Stays "N" unless the S or W button is selected, so the third row, or no
				// selection at all, saves as N and needs no number.
				String defaultCh = "N";

				settin.put("shop_name", shopNameV.getText().toString());
				settin.put("contact", contactV.getText().toString());
				settin.put("mobile", phoneV.getText().toString());

				// Only the selected row's field is checked. The other field is still sent as
				// typed, even if it is empty or not a number.
				if (check1btn.isSelected()) {

					if (TextUtils.isEmpty(mkPriceEt.getText())) {

						ToastUtils.show(getApplicationContext(),
								getString(R.string.baifenbi_pqw));

						return;
					}

					// Assigned before the numeric check, but a failed check returns, so a rejected
					// value is never sent.
					defaultCh = "S";

					// For example, "-5" and "abc" are rejected, while "0" and "12.5" pass.
					if (isNegativeOrInvalid(mkPriceEt.getText().toString())) {

						ToastUtils.show(getApplicationContext(),
								getString(R.string.baifenbi_jpu));
						return;
					}

				} else if (check2btn.isSelected()) {

					if (TextUtils.isEmpty(odPriceEt.getText())) {

						ToastUtils.show(getApplicationContext(),
								getString(R.string.baifenbi_pqw));
						return;

					}

					defaultCh = "W";

					if (isNegativeOrInvalid(odPriceEt.getText().toString())) {
						ToastUtils.show(getApplicationContext(),
								getString(R.string.baifenbi_jpu));
						return;
					}

				}

				settin.put("default_chose", defaultCh);

				// Both values go into price_chose whatever row is chosen.
				Map<String, String> prices = new HashMap<>();
				prices.put("sell_price", mkPriceEt.getText().toString());
				prices.put("whole_price", odPriceEt.getText().toString());
				saveSettings(settin, prices);

			}
		}
	}

	/**
	 * Posts the shareGoodsSet action with only the skey. The reply arrives in networkSuccess under
	 * request code 456.
	 */
	private void loadSettings() {
		// 显示loading
		LoadingDialog.show(this, "加载中...");

		// 请求数据
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<>();
		Map<String, String> valMap = new HashMap<>();
		valMap.put("skey", AppUtils.extraStringOne);

		params.put("c", "DingHuo");
		params.put("a", "shareGoodsSet");
		params.put("val", JsonUtil.mapToJsonString(valMap));

		// 456 must match the load case in networkSuccess.
		ZenviDexNet.doPostWithHandleError(this, url, 456,
				params);

	}

	/**
	 * Parses with Double.valueOf. A parse failure counts as invalid, and only values strictly
	 * below zero count as negative.
	 */
	private static boolean isNegativeOrInvalid(String text) {
		try {
			return Double.valueOf(text) < 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Returns all three rows to the unselected look: white background, button deselected, grey
	 * text.
	 */
	private void resetCheckStyles() {
		check1Layout.setBackgroundColor(Color.parseColor("#ffffff"));
		check1btn.setSelected(false);
		check1tv.setTextColor(Color.parseColor("#333333"));
		check2Layout.setBackgroundColor(Color.parseColor("#ffffff"));
		check2btn.setSelected(false);
		check2tv.setTextColor(Color.parseColor("#333333"));
		check3Layout.setBackgroundColor(Color.parseColor("#ffffff"));
		check3btn.setSelected(false);
		check3tv.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Maps S, W and N to rows 1, 2 and 3. Any other code, including an unexpected server value,
	 * leaves every row unchanged.
	 */
	private void highlightCheck(String priceType) {
		switch (priceType) {
		case "S":
			check1Layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
			check1btn.setSelected(true);
			check1tv.setTextColor(Color.parseColor("#fe4600"));
			break;
		case "W":
			check2Layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
			check2btn.setSelected(true);
			check2tv.setTextColor(Color.parseColor("#fe4600"));
			break;
		case "N":
			check3Layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
			check3btn.setSelected(true);
			check3tv.setTextColor(Color.parseColor("#fe4600"));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the val JSON for shareGoodsSetSave. Empty shop_name, contact, mobile or default_chose
	 * entries are left out entirely instead of being sent empty.
	 */
	private void saveSettings(Map<String, String> settings,
			Map<String, String> priceMap) {
		// 显示loading
		LoadingDialog.show(this, "加载中...");

		// 请求数据
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<>();
		Map<String, String> valMap = new HashMap<>();
		valMap.put("skey", AppUtils.extraStringOne);
		// goods_id is put in as read from the intent, with no emptiness check.
		valMap.put("goods_id", goodsId);
		if (!StringUtils.isEmpty(settings.get("shop_name"))) {
			valMap.put("shop_name", settings.get("shop_name"));
		}
		if (!StringUtils.isEmpty(settings.get("contact"))) {
			valMap.put("contact", settings.get("contact"));
		}
		if (!StringUtils.isEmpty(settings.get("mobile"))) {
			valMap.put("mobile", settings.get("mobile"));
		}
		if (!StringUtils.isEmpty(settings.get("default_chose"))) {
			valMap.put("default_chose", settings.get("default_chose"));
		}
		// The OK handler always passes a map, so this branch runs on every save.
		if (priceMap != null) {
			// Sent as JSON text, for example {"sell_price":"10","whole_price":"8"}.
			valMap.put("price_chose", JsonUtil.mapToJsonString(priceMap));
		}

		// 455 must match the save case in networkSuccess.
		params.put("c", "DingHuo");
		params.put("a", "shareGoodsSetSave");
		params.put("val", JsonUtil.mapToJsonString(valMap));

		ZenviDexNet.doPostWithHandleError(this, url, 455,
				params);
	}

	@Override
	public void networkSuccess(int reqCode, Object obj) {
		switch (reqCode) {
		case 456:

			// Each value is read from the response's data object and converted to a String. The
			// whole response is parsed again for each field.
			String shopName = JsonUtil.getJsonValue(obj.toString(), "data",
					"shop_name").toString();
			String contact = JsonUtil.getJsonValue(obj.toString(), "data",
					"contact").toString();
			String mobile = JsonUtil.getJsonValue(obj.toString(), "data",
					"mobile").toString();
			String defaultChose = JsonUtil.getJsonValue(obj.toString(), "data",
					"default_chose").toString();
			String priceChose = JsonUtil.getJsonValue(obj.toString(), "data",
					"price_chose").toString();

			// Both stay null if price_chose is not a JSON object. If sell_price is found but
			// whole_price is missing, only mkP gets a value before the exception.
			String mkP = null, weP = null;

			try {
				// price_chose arrives as JSON text inside data, so it needs its own parse.
				JSONObject object = new JSONObject(priceChose);

				mkP = object.getString("sell_price");

				weP = object.getString("whole_price");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			shopNameV.setText(shopName);
			contactV.setText(contact);
			phoneV.setText(mobile);

			mkPriceEt.setText(mkP);
			odPriceEt.setText(weP);

			// Called without resetCheckStyles, so it only adds the highlight to the row's styling
			// as it stands.
			highlightCheck(defaultChose);

			break;

		case 455:

			// The caller receives data.price as a string under the "price" extra.
			Intent intent = new Intent();

			intent.putExtra("price",
					JsonUtil.getJsonValue(obj.toString(), "data", "price")
							.toString());

			ToastUtils.show(getApplicationContext(),
					getString(R.string.xiugaichenggong_cgx));

			setResult(RESULT_OK, intent);
			GoodsShareActivity.this.finish();
			break;

		default:
			break;

		}
	}

	@Override
	public void networkFailure(int reqCode, Object error) {
	}

	/**
	 * Error handling is delegated to NetworkCallbackHelper with this screen as context.
	 */
	@Override
	public void onError(int reqCode, Object obj, Exception e) {
		NetworkCallbackHelper.handleError(this, reqCode, obj, e);
	}

	/**
	 * setContentView must come before ButterKnife.bind, and bind before the listener calls,
	 * because the view fields are null until bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_set);

		ButterKnife.bind(this);

		ClickHandler ch = new ClickHandler();

		backBtn.setOnClickListener(ch);

		percentLayout.setOnClickListener(ch);

		check1btn.setOnClickListener(ch);
		check1tv.setOnClickListener(ch);
		check2btn.setOnClickListener(ch);
		check2tv.setOnClickListener(ch);
		check3btn.setOnClickListener(ch);
		check3tv.setOnClickListener(ch);

		okBtn.setOnClickListener(ch);

		// 加载数据
		loadSettings();

		// Read after the load request is started. That order works because only saveSettings uses
		// goodsId, and it runs later on an OK click.
		goodsId = getIntent().getStringExtra("goodsId");

	}

	/**
	 * onPause and onResume bracket analytics page tracking with the same page name,
	 * "GoodsShareActivity".
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoodsShareActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoodsShareActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Delegated to NetworkCallbackHelper with this screen as context.
	 */
	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}
}
