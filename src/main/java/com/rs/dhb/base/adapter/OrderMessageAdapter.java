/*
 * Lists order messages, each row showing the message type as a title, a date and the content. The
 * title is drawn in the highlight color when it matches one of four localized type strings, and in
 * black otherwise. Each row's button layout carries its position and content type as keyed tags. A
 * click forwards these to the callback given through setCallback; clicks are ignored while no
 * callback is set.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.message.model.MessageOrderResult;

import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {
	
	private List<MessageOrderResult.MessageOrders> orders;
	
	private LayoutInflater inflater;
	private AdapterEventCallback callback;
	
	public OrderMessageAdapter(Context context, List<MessageOrderResult.MessageOrders> orders){
		this.orders = orders;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setCallback(AdapterEventCallback callback){
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageOrderResult.MessageOrders order = orders.get(position);
		Holder holder;
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.msg_order_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The type string is shown as is and also decides the title color below.
		String title = order.getData_type();
		holder.titleV.setText(title);
		if(AppUtils.appContext.getString(R.string.dingdanshen_rmb).equals(title)
				|| AppUtils.appContext.getString(R.string.quxiaodingdan_qpd).equals(title)
				|| AppUtils.appContext.getString(R.string.dingdanbiangeng_lfi).equals(title)
				|| AppUtils.appContext.getString(R.string.tuihuodan_cav).equals(title)){
			holder.titleV.setTextColor(parent.getResources().getColor(R.color.new_logo_text_color));
		}else{
			holder.titleV.setTextColor(parent.getResources().getColor(R.color.com_black));
		}
		holder.timeV.setText(order.getCreate_date());
		holder.contentV.setText(order.getContent());
		
		// View ids serve as tag keys because keyed setTag requires an application resource id;
		// they do not refer to those views here.
		holder.btnLayout.setTag(R.id.od_msg_lv_title,position);
		holder.btnLayout.setTag(R.id.od_msg_lv_time,order.getContent_type());
		
		// A new listener is set on each bind, but it reads the tags from the clicked view, so it
		// always uses the values of the current binding.
		holder.btnLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null){
						// Passes the position, the clicked layout and the content type object,
						// which may be of any type the model returns.
						callback.adapterViewClicked((Integer)v.getTag(R.id.od_msg_lv_title),v,v.getTag(R.id.od_msg_lv_time));
				}
			}
		});
		return convertView;
	}
	
	class Holder{
		@BindView(R.id.od_msg_lv_title)
		TextView titleV;
		
		@BindView(R.id.od_msg_lv_time)
		TextView timeV;
		
		@BindView(R.id.od_msg_lv_content)
		TextView contentV;
		
		@BindView(R.id.btn_layout)
		RelativeLayout btnLayout;
		
		public Holder(View itemView){
			ButterKnife.bind(this, itemView);
		}
	}

}
