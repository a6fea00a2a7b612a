/*
 * Renders an order's status history as a vertical timeline in which each row has a circle, a
 * connector line, a title and a time. The first row shows the top piece and the last row hides the
 * line below it; a one-entry list gets both. The step marked as doing is drawn in orange with its
 * time shown. Other steps with a date are drawn dark with the time shown, and steps without a date
 * are drawn light gray with the time hidden.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.order.model.OrderStatusItem;

import java.util.List;

import util.StringUtils;

public class OrderStatusAdapter extends BaseAdapter {

	private Context context;
	private List<OrderStatusItem.OrderStatusFlow> flows;
	
	public OrderStatusAdapter(Context context, List<OrderStatusItem.OrderStatusFlow> flows){
		this.context = context;
		this.flows = flows;
	}
	
	@Override
	public int getCount() {
		return flows.size();
	}

	@Override
	public Object getItem(int position) {
		return flows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderStatusItem.OrderStatusFlow orderStatusFlow = flows.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.od_sd_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Visibility is set in both branches because rows are recycled between positions.
		if(position == 0){
			holder.clearn_top.setVisibility(View.VISIBLE);
		}else{
			holder.clearn_top.setVisibility(View.GONE);
		}
		
		if(position == flows.size() - 1){
			holder.line_img.setVisibility(View.GONE);
		}else{
			holder.line_img.setVisibility(View.VISIBLE);
		}
		
		// A doing step shows its time view even when its date is empty.
		if(orderStatusFlow.isDoing()){
			holder.circle_img.setBackgroundResource(R.drawable.circle);
			holder.title_tv.setTextColor(Color.parseColor("#fe4600"));
			holder.time_tv.setTextColor(Color.parseColor("#fe4600"));
			holder.time_tv.setVisibility(View.VISIBLE);
		}else{
			holder.circle_img.setBackgroundResource(R.drawable.circle_gray);
			// Dateless steps keep the previous time color, which does not matter because the time
			// view is hidden.
			if(StringUtils.isEmpty(orderStatusFlow.getCreate_date())){
				holder.time_tv.setVisibility(View.GONE);
				holder.title_tv.setTextColor(Color.parseColor("#b3b3b3"));
			}else{
				holder.time_tv.setVisibility(View.VISIBLE);
				holder.title_tv.setTextColor(Color.parseColor("#333333"));
				holder.time_tv.setTextColor(Color.parseColor("#333333"));
			}
		}
		// Text is set after the visibility branches; an empty date just leaves a hidden, empty
		// time view.
		holder.time_tv.setText(orderStatusFlow.getCreate_date());
		holder.title_tv.setText(orderStatusFlow.getOperation());
		
		return convertView;
	}
	
	class Holder{
		@BindView(R.id.od_sd_lv_circle)
		ImageView circle_img;
		
		@BindView(R.id.od_sd_lv_line)
		ImageView line_img;
		
		@BindView(R.id.od_sd_lv_top)
		ImageView clearn_top;
		
		@BindView(R.id.od_sd_lv_time_tv)
		TextView time_tv;
		
		@BindView(R.id.od_sd_lv_info_tv)
		TextView title_tv;
		
		public Holder(View itemView){
			ButterKnife.bind(this, itemView);
		}
	}

}
