/*
 * Feeds a list view with one row per order, reusing row views through the inner Holder, which
 * ButterKnife binds. The constructor indexes the orders by order number in ordersByNum. The click
 * listeners, attached once per inflated row, read the row's position tag and number text back from
 * orderNumV to find the order. They then route through dispatchItemClick and notifyCallback to the
 * AdapterEventCallback with type 0 (row), 1 (pay) or 2 (buy again). getView resets every
 * visibility and anchor on each bind because rows are recycled. Orders added to the list later are
 * found by clicks only after buildOrdersByNum runs again.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.redpack.RedPackClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

public class OrderListViewAdapter extends BaseAdapter {
	
	public static final String LOG_TAG = "OrderListViewAdapter";
	
	private static final String INTEGRAL_TYPE = "integral";
	
	private List<SimpleOrderItem.OrderData> orders;
	
	private Activity activity;
	private LayoutInflater inflater;
	private AdapterEventCallback callback;
	/**
	 * Keyed by order number; when two orders share a number, the later one in the list replaces
	 * the earlier one, and entries are never removed.
	 */
	private Map<String, SimpleOrderItem.OrderData> ordersByNum = new HashMap<>();
	
	public OrderListViewAdapter(Activity activity, List<SimpleOrderItem.OrderData> orders, AdapterEventCallback callback){
		this.activity = activity;
		this.orders = orders;
		this.callback = callback;
		buildOrdersByNum();
		try{
			inflater = (LayoutInflater)
				this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only adds or overwrites entries and never clears the map, so removed orders stay reachable
	 * by their number.
	 */
	public void buildOrdersByNum(){
		for (SimpleOrderItem.OrderData order : orders) {
			ordersByNum.put(order.getOrders_num(), order);
		}
	}

	@Override
	public int getCount() {
		return this.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids are not stable when the list changes.
		return position;
	}
	
	/**
	 * addRule with the same verb replaces the previous RIGHT_OF anchor, so a recycled row switches
	 * cleanly between sitting after the integral tag and sitting after the order number.
	 */
	private void setRedPackAnchor(Holder holder, boolean isIntegral) {
		RelativeLayout.LayoutParams params =
			(RelativeLayout.LayoutParams) holder.redPack.getLayoutParams();
		if (isIntegral) {
			params.addRule(RelativeLayout.RIGHT_OF, R.id.order_lv_integral_tag);
		} else {
			params.addRule(RelativeLayout.RIGHT_OF, R.id.order_lv_order);
		}
		holder.redPack.setLayoutParams(params);
	}

	@Override
	@SuppressLint("SetTextI18n")
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleOrderItem.OrderData order = orders.get(position);
		final Holder holder;
		// Listeners are attached only when a row is first inflated. They capture the final holder
		// and read its current tag and text, so after recycling they act on whatever order the row
		// now shows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Example: a reused row now bound to position 5 with order number N dispatches
					// index 5 and ordersByNum.get(N).
					dispatchItemClick(
						(Integer) holder.orderNumV.getTag(),
						ordersByNum.get(holder.orderNumV.getText().toString()),
						0);
				}
			});
			
			holder.pay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dispatchItemClick(
						(Integer) holder.orderNumV.getTag(),
						ordersByNum.get(holder.orderNumV.getText().toString()),
						1);
				}
			});
			holder.buyAgainBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchItemClick(
							(Integer) holder.orderNumV.getTag(),
							ordersByNum.get(holder.orderNumV.getText().toString()),
							2);
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// The tag image is picked by comparing the display type with two localized strings; an
		// empty or any other type hides it.
		if(!StringUtils.isEmpty(order.getOrders_type())){
			if(AppUtils.appContext.getString(R.string.tepijia_rfb).equals(order.getOrders_type())){
				holder.tagImgV.setImageResource(R.drawable.label);
				holder.tagImgV.setVisibility(View.VISIBLE);
			}else if(AppUtils.appContext.getString(R.string.tuangou_q1r).equals(order.getOrders_type())){
				holder.tagImgV.setImageResource(R.drawable.tg02);
				holder.tagImgV.setVisibility(View.VISIBLE);
			}else{
				holder.tagImgV.setVisibility(View.GONE);
			}
		}else{
			holder.tagImgV.setVisibility(View.GONE);
		}

		// The integral check uses the raw type field, not the localized display type compared
		// above.
		boolean isIntegralOrder = INTEGRAL_TYPE.equals(order.getOrders_type_raw());
		holder.integralTag.setVisibility(isIntegralOrder ? View.VISIBLE : View.GONE);
		setRedPackAnchor(holder, isIntegralOrder);

		// Pay shows only when the order needs payment and the company feature flag is anything but
		// "T".
		if(order.isNeedPay() &&
				!"T".equals(ConfigHelper.clientCompanyFeature().getClient_subaccount_balancedeposit())){
			holder.pay.setVisibility(View.VISIBLE);
		}else{
			holder.pay.setVisibility(View.GONE);
		}
		if (order.isRed()) {
			holder.redPack.setVisibility(View.VISIBLE);
			// A new listener carrying the current order number replaces the one from the row's
			// previous order.
			holder.redPack.setOnClickListener(new RedPackClickListener(activity,
					order.getOrders_num(),
					holder.redPack));
		} else {
			holder.redPack.setVisibility(View.GONE);
		}
		holder.orderNumV.setText(order.getOrders_num());
		// Read back by the click listeners as the index passed to the callback.
		holder.orderNumV.setTag(position);
		
		// Runs after the pay decision: an empty status or the cancelled string both display the
		// cancelled text and hide pay, overriding the earlier choice.
		if(!StringUtils.isEmpty(order.getStatus())
				&& !AppUtils.appContext.getString(R.string.yiquxiao_gqz).equals(order.getStatus())){
			holder.status.setText(order.getStatus());
		}else{
			holder.status.setText(AppUtils.appContext.getString(R.string.yiquxiao_gqz));
			holder.pay.setVisibility(View.GONE);
		}
		holder.price.setText(ConfigHelper.formatClientMoney(order.getDiscount_total(), holder.price));
		holder.count.setText(order.getGoods_count()+AppUtils.appContext.getString(R.string.zhong_lui));
		holder.time.setText(order.getCreate_date());
		// The cancel-time icon shows only when the flag is exactly "T".
		if(!StringUtils.isEmpty(order.getIs_show_cancel_time())
				&& "T".equals(order.getIs_show_cancel_time())){
			holder.orderAutoCancelTime.setVisibility(View.VISIBLE);
		}else{
			holder.orderAutoCancelTime.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private void dispatchItemClick(int index, SimpleOrderItem.OrderData order, int type){
		notifyCallback(index, order, type);
	}
	
	// type 0: item click, 1: pay, 2: buy again
	private void notifyCallback(int index, SimpleOrderItem.OrderData order, int type){
		// Each type sends a different payload: pay sends the whole order, a row click sends only
		// its id, and every other type wraps the id in a map under "order_id". The callback is
		// called without a null check, so the constructor must receive a non-null callback before
		// rows are clicked.
		if(type == 1){
			callback.adapterViewClicked(index,null,order);
		}else if(type == 0){
			callback.adapterViewClicked(index, null,order.getOrders_id());
		}else{
			// 再次购买
			Map<String, Object> data = new HashMap<>();
			data.put("order_id", order.getOrders_id());
			callback.adapterViewClicked(index, null, data);
		}
	}
	
	/**
	 * Filled through the generated binding; the Unbinder returned by ButterKnife.bind is not kept.
	 */
	class Holder{
		@BindView(R.id.order_lv_tag)
		ImageView tagImgV;
		
		@BindView(R.id.order_lv_order)
		TextView orderNumV;

		@BindView(R.id.order_lv_integral_tag)
		TextView integralTag;

		@BindView(R.id.order_lv_status)
		TextView status;
		
		@BindView(R.id.order_lv_price)
		TextView price;

		@BindView(R.id.order_lv_count)
		TextView count;

		@BindView(R.id.order_lv_time)
		TextView time;
		
		@BindView(R.id.order_lv_pay)
		TextView pay;
		
		@BindView(R.id.order_auto_cancel_order_time)
		ImageView orderAutoCancelTime;

		@BindView(R.id.order_lv_red_pack)
		ImageView redPack;

		@BindView(R.id.buy_again)
		TextView buyAgainBtn;

		public Holder(View itemView){
			ButterKnife.bind(this, itemView);
		}
		
	}
}
