/*
 * Draws the steps of a return's status flow as a vertical timeline, one row per RetuensStatusFlow.
 * Rows are reused through a ButterKnife Holder kept in the view tag. Each visibility and color is
 * set on every call, so a reused row never keeps another step's state. The top image shows only on
 * the first row and the connecting line is hidden on the last, so the line runs only between
 * steps.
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
import com.rs.dhb.returngoods.model.RetuensStatusResult;
import util.StringUtils;

import java.util.List;

public class ReturnsStatusAdapter extends BaseAdapter {

	private List<RetuensStatusResult.RetuensStatusFlow> flows;
	/**
	 * Used only to get the LayoutInflater when a new row is needed.
	 */
	private Context context;

	public ReturnsStatusAdapter(Context context, List<RetuensStatusResult.RetuensStatusFlow> flows) {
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
		RetuensStatusResult.RetuensStatusFlow flow = flows.get(position);
		Holder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the list's layout params are not applied at inflate
			// time.
			convertView = LayoutInflater.from(context).inflate(R.layout.od_sd_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (position == 0) {
			holder.clearn_top.setVisibility(View.VISIBLE);
		} else {
			holder.clearn_top.setVisibility(View.GONE);
		}
		// With a single step, that row both shows the top image and hides the line.
		if (position == flows.size() - 1) {
			holder.line_img.setVisibility(View.GONE);
		} else {
			holder.line_img.setVisibility(View.VISIBLE);
		}
		// The current step gets the circle drawable and the same color on title and time. Its
		// create date is shown without an emptiness check.
		if (flow.isDoing()) {
			holder.circle_img.setBackgroundResource(R.drawable.circle);
			holder.title_tv.setTextColor(Color.parseColor("#fe4600"));
			holder.time_tv.setTextColor(Color.parseColor("#fe4600"));
			holder.time_tv.setVisibility(View.VISIBLE);
			holder.time_tv.setText(flow.getCreate_date());

		} else {
			// Other steps use circle_gray. A step with no create date hides the time and uses a
			// separate title color. A dated step shows the time, with title and time in one shared
			// color.
			holder.circle_img.setBackgroundResource(R.drawable.circle_gray);
			if (StringUtils.isEmpty(flow.getCreate_date())) {
				holder.time_tv.setVisibility(View.GONE);
				holder.title_tv.setTextColor(Color.parseColor("#b3b3b3"));
			} else {
				holder.time_tv.setVisibility(View.VISIBLE);
				holder.title_tv.setTextColor(Color.parseColor("#333333"));
				holder.time_tv.setTextColor(Color.parseColor("#333333"));
				holder.time_tv.setText(flow.getCreate_date());
			}

		}
		holder.title_tv.setText(flow.getOperation());


		return convertView;
	}



	class Holder {
		@BindView(R.id.od_sd_lv_top)
		ImageView clearn_top;

		@BindView(R.id.od_sd_lv_circle)
		ImageView circle_img;

		@BindView(R.id.od_sd_lv_line)
		ImageView line_img;

		@BindView(R.id.od_sd_lv_info_tv)
		TextView title_tv;

		@BindView(R.id.od_sd_lv_time_tv)
		TextView time_tv;

		public Holder(View v) {
			ButterKnife.bind(this, v);
		}
	}
}
