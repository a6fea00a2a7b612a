/*
 * Lets the user pick lines of one order to return, then submits them. onCreateView binds the
 * views, takes the host activity as a DualCodeCallback and posts a load request under code 506;
 * that reply fills the list adapter and wires the OK button. The adapter reports each selection,
 * so the count and the total price update. OK checks every selected quantity, stores the selection
 * and posts a pre-submit request under code 504. That reply either shows a confirmation dialog or
 * goes straight to confirmReturn, which hands the result to the host and hides this fragment's
 * view.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnGoodsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderDetailResult.OrderList;
import com.rs.dhb.order.model.ReturnSubmitItem;
import com.rs.dhb.order.model.ShipsContent;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

public class ReturnGoodsFragment extends DHBFragment implements NetworkCallback {

	View rootView;
	/**
	 * Both are read from the arguments in onCreate. orderId keys the load request, and orderNum is
	 * copied into every submitted item and into the event sent to the host.
	 */
	private String orderId;
	private String orderNum;

	@BindView(R.id.return_goods_item)
	ListView pullLV;
	@BindView(R.id.return_goods_count)
	TextView goodsCountV;
	@BindView(R.id.return_goods_price)
	TextView priceV;
	@BindView(R.id.return_goods_bar)
	RelativeLayout returnGoodsBar;
	@BindView(R.id.return_goods_ok)
	Button okBtn;
	@BindView(R.id.return_goods_no_data)
	TextView noData;

	private ReturnGoodsAdapter adapter;

	/**
	 * Holds all returnable lines from the code 506 reply and may be null or empty; it backs the
	 * adapter.
	 */
	private List<OrderList> ordersList;
	/**
	 * Set only once the OK button has accepted every selected quantity. postSubmitReturns and
	 * later confirmReturn both read it.
	 */
	private List<OrderList> selectedList;

	/**
	 * The host activity, cast in onCreateView; confirmReturn reports the finished selection
	 * through it.
	 */
	private DualCodeCallback callback;
	private static final String TAG = "ReturnGoodsFragment";
	/**
	 * First code of the event that confirmReturn dispatches, so the host can tell this event apart
	 * from others.
	 */
	public static final int REQUEST_CODE = 300;

	/**
	 * Maps each selected line to a ReturnSubmitItem: the quantity comes from selCount, the unit
	 * price from orders_price and the conversion number from its goods. The items are then posted
	 * under request code 504.
	 */
	private void postSubmitReturns() {
		// 数据提交
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String requestUrl = C.BaseUrl;
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("skey", AppUtils.extraStringOne);
		List<ReturnSubmitItem> submitItemList = new ArrayList<ReturnSubmitItem>();
		for (OrderList order : selectedList) {
			ReturnSubmitItem submitItem = new ReturnSubmitItem();
			submitItem.setGoods_id(order.getGoods_id());
			submitItem.setOptions_id(order.getOptions_id());
			submitItem.setOrders_list_id(order.getOrders_list_id());
			submitItem.setOrders_num(orderNum);
			submitItem.setReturns_number(order.getSelCount());
			submitItem.setReturns_price(order.getOrders_price());
			submitItem.setConversion_number(order.getGoods().getConversion_number());
			submitItemList.add(submitItem);
		}
		Gson gson = new Gson();
		// The list is serialized on its own, so it travels as a JSON string inside the val JSON
		// rather than as a nested array.
		String returnList = gson.toJson(submitItemList);
		info.put("returnslist", returnList);
		info.put("source_device", "android");
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "DingHuo");
		params.put("a", "preReturnsGoodsSubmit");
		params.put("val", JsonUtil.mapToJsonString(info));
		ZenviDexNet.doPostWithHandleError(this, requestUrl, 504, params);
	}

	/**
	 * Sends the order number, the accepted selection and the server's sign to the host as one
	 * Object array, then hides this fragment's view.
	 */
	private void confirmReturn(String sign) {
		Object o[] = { orderNum, selectedList, sign };
		callback.dispatchEvent(REQUEST_CODE, 0, o);
		setLoadingHidden(true);
	}

	/**
	 * Wraps the number that NumberUtils.findNumber finds in item in a coloured font tag and ends
	 * the line with a break, building the HTML confirmation text.
	 */
	private String highlightFirstPart(String item) {
		String num = NumberUtils.findNumber(item);
		// String.replace swaps every occurrence, so digits that appear twice are both coloured.
		item = item.replace(num, "<font color='#fe4600'>" + num + "</font>");
		item += "<br/>";
		return item;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void networkSuccess(int requestCode, Object result) {
		// Reply to postSubmitReturns; nothing happens unless it carries a data object.
		if (requestCode == 504) {
			// 提交成功
			Object data = JsonUtil.getJsonValue(result.toString(), "data");
			if (data != null) {
				Object newData = JsonUtil.getJsonValue(result.toString(), "data", "field1");
				// When field1 is present, the user must confirm a dialog made from field1 and
				// field2, each highlighted, followed by field3. Only the positive button calls
				// confirmReturn, passing returnsSign.
				if (newData != null) {
					StringBuffer buff = new StringBuffer();
					buff.append(highlightFirstPart(JsonUtil.getJsonValue(result.toString(), "data", "field1").toString()));
					buff.append(highlightFirstPart(JsonUtil.getJsonValue(result.toString(), "data", "field2").toString()));
					buff.append(JsonUtil.getJsonValue(result.toString(), "data", "field3").toString());
					final String sign = JsonUtil.getJsonValue(result.toString(), "data", "returnsSign").toString();
					DHBDialog dialog = DialogFactory.showSpannedDialog(getContext(), new DHBDialog.ButtonClickListener() {

						@Override
						public void onPositiveClick(DHBDialog dialog, View view, Object data) {
							confirmReturn(sign);
							dialog.dismiss();
						}

						@Override
						public void onNegativeClick(DHBDialog dialog, View view, Object data) {
							dialog.dismiss();
						}
					}, Html.fromHtml(buff.toString()));
					dialog.show();
				} else if (JsonUtil.getJsonValue(result.toString(), "data", "returnsSign") != null) {
					String sign = JsonUtil.getJsonValue(result.toString(), "data", "returnsSign").toString();
					confirmReturn(sign);
				}

			}
		} else if (requestCode == 506) {
			ShipsContent shipsContent = JsonUtil.parseObject(result.toString(), ShipsContent.class);
			ordersList = shipsContent.getData().getOrderslist();
			if (ordersList == null || ordersList.size() == 0) {
				noData.setVisibility(View.VISIBLE);
			} else {
				returnGoodsBar.setVisibility(View.VISIBLE);
				// Returning true consumes every touch on the bar, so touches do not fall through
				// to the views below it.
				returnGoodsBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
			// Runs for an empty list too, so the adapter and the OK button are set up whenever the
			// load reply arrives.
			initView();
		}
	}

	@Override
	public void networkFailure(int requestCode, Object result) {
	}

	@Override
	public void networkError(int requestCode, Object content, Exception exception) {
		NetworkCallbackHelper.networkError(this, requestCode, content, exception);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// These keys must match the ones newInstance writes.
			orderId = bundle.getString("orderID");
			orderNum = bundle.getString("orderNum");
		}
	}

	public static ReturnGoodsFragment newInstance(String orderId,String ordersNum) {
		Bundle args = new Bundle();
		args.putString("orderID", orderId);
		args.putString("orderNum", ordersNum);
		ReturnGoodsFragment fragment = new ReturnGoodsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With a null parent, the layout parameters of the layout's root are ignored.
		rootView = inflater.inflate(R.layout.fgm_return_goods, null);
		ButterKnife.bind(this, rootView);
		// The host activity must implement DualCodeCallback, or this cast throws a
		// ClassCastException.
		callback = (DualCodeCallback) getActivity();
		// Each time the view is created, a new load request is sent.
		loadReturnGoods();
		return rootView;
	}

	/**
	 * Hides or shows the whole root view: true gives GONE and false gives VISIBLE.
	 */
	public void setLoadingHidden(boolean isDismiss) {
		if (isDismiss) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	private AdapterEventCallback adapterCallback = new AdapterEventCallback() {

		@Override
		public void valueChange(int position, Object value) {

		}

		@Override
		public void adapterViewClicked(int flag, View view, Object data) {
			if (data != null) {
				// The adapter passes its selection as a map from position to line; only the values
				// are used.
				Map<Integer, OrderList> selItems = (Map<Integer, OrderList>) data;
				// Shows how many lines are selected, not the sum of their quantities.
				goodsCountV.setText(selItems.size() + "");
				double prices = 0;
				for (int key : selItems.keySet()) {
					OrderList item = selItems.get(key);
					double price = Double.parseDouble(item.getOrders_price());
					// A missing or non-numeric selCount counts as 0. For example, a line priced
					// "12.5" with count "2" and one priced "8" with count "" give 25 + 0 = 25,
					// while the count shows 2.
					prices += price * Double.valueOf(!StringUtils.isEmpty(item.getSelCount())&&StringUtils.isNumeric(item.getSelCount())?item.getSelCount():"0");
				}
				int pricePrecision = 0;
				// The number of decimal places comes from the app's price_accuracy setting and is
				// 0 when that setting is empty.
				if (!StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getPrice_accuracy()))
					pricePrecision = Integer.valueOf(DhbApplication.appConfig.getGoods_set().getPrice_accuracy());
				priceV.setText(NumberUtils.formatDecimal(prices, pricePrecision));

			}
		}
	};

	private void initView() {
		// The adapter is kept in a field so the OK handler can read its selection.
		pullLV.setAdapter(adapter = new ReturnGoodsAdapter(ordersList, getContext(), adapterCallback));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 获得被选中的
				Map<Integer, OrderList> selItems = adapter.getSelectedItems();
				if (selItems != null && selItems.size() != 0) {
					// If the adapter reports that not all lines are selected, the quantity prompt
					// is shown and nothing is sent.
					if (!adapter.isAllSelected()) {
						ToastUtils.show(getContext(), getString(R.string.qingshuru_gw5));
						return;
					}
					List<OrderList> selects = new ArrayList<OrderList>();
					boolean isFill = true;
					for (int key : selItems.keySet()) {
						String count = selItems.get(key).getSelCount();
						// The checks run left to right, so Double.valueOf only sees non-empty
						// numeric text. The first empty, non-numeric or zero quantity ends the
						// loop.
						if (count == null || "".equals(count) || !StringUtils.isNumeric(count) || Double.valueOf(count) == 0) {
							isFill = false;
							break;
						}
						selects.add(selItems.get(key));
					}
					if (isFill) {
						// Assigned before postSubmitReturns is called, because that method builds
						// the request from it.
						selectedList = selects;
						postSubmitReturns();// 数据提交
					} else {
						ToastUtils.show(getContext(), getString(R.string.qingshuru_gw5));
					}
				} else {
					ToastUtils.show(getContext(), getString(R.string.qingxuanze_hfc));
				}
			}
		});
	}

	/***
	 * 加载退货商品数据
	 */
	private void loadReturnGoods() {
		// Code 506 routes the reply to the second branch of networkSuccess, which fills the list.
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String requestUrl = C.BaseUrl;
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("skey", AppUtils.extraStringOne);
		info.put("orders_id", orderId);
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "DingHuo");
		params.put("a", "ordersReturnGoods");
		params.put("val", JsonUtil.mapToJsonString(info));
		ZenviDexNet.doPostWithHandleError(this, requestUrl, 506, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking keyed by TAG starts here and ends in onPause.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
	}
}
