/*
 * Lists order price components as title and value rows using a recycled view holder. Each value is
 * passed without its symbol to ConfigHelper.formatClientMoney together with its TextView. A null
 * or empty component list is shown as zero rows.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.OrderDetailResult.OrdersPriceComponent;

import java.util.List;

import collection.ListUtils;

public class OrderPriceAdapter extends BaseAdapter {
	private List<OrdersPriceComponent> components;
	
	public OrderPriceAdapter(List<OrdersPriceComponent> components) {
		this.components = components;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is never reached in that case.
		return ListUtils.isEmpty(components) ? 0 : components.size();
	}

	@Override
	public Object getItem(int position) {
		return ListUtils.isEmpty(components) ? null : components.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderPriceViewHolder holder;
		// Child views are looked up once per inflated row; recycled rows get the holder back from
		// the tag.
		if(null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_price_layout, parent, false);
			holder = new OrderPriceViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (OrderPriceViewHolder) convertView.getTag();
		}
		OrdersPriceComponent priceComponent = components.get(position);
		holder.titleView.setText(priceComponent.getTitle());
		// The value is given without a currency symbol, and ConfigHelper formats it, receiving the
		// target TextView as well.
		holder.valueView.setText(ConfigHelper.formatClientMoney(priceComponent.getValue_without_symbol(), holder.valueView));
		return convertView;
	}
	
	/**
	 * Holds the title and value views found once when the row is inflated.
	 */
	public class OrderPriceViewHolder {
		TextView titleView;
		TextView valueView;
		
		public OrderPriceViewHolder(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.title);
			valueView = (TextView) itemView.findViewById(R.id.value);
		}
	}

}
