/*
 * Binds a list of ShipsItem into a vertical timeline. Each row shows a title and a time next to a
 * dot. The first row shows a top cap and every row except the last shows a connecting line below
 * it. Finished steps are drawn in grey and pending ones in orange. Rows are recycled through a
 * ButterKnife-bound Holder kept in the view's tag.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.order.model.ShipsItem;

import java.util.List;

public class ShipsListViewAdapter extends BaseAdapter {
	public ShipsListViewAdapter(Context context, List<ShipsItem> ships) {
		super();
		this.context = context;
		this.ships = ships;
	}

	private Context context;
	private List<ShipsItem> ships;

	@Override
	public int getCount() {
		return ships.size();
	}

	@Override
	public Object getItem(int position) {
		return ships.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are bound once per inflated row. getView then reuses the Holder from the tag instead
	 * of calling findViewById again.
	 */
	class Holder {
		@BindView(R.id.ships_lv_top)
		ImageView clearn_top;

		@BindView(R.id.ships_lv_circle)
		ImageView circle_img;

		@BindView(R.id.ships_lv_info_tv)
		TextView title_tv;

		@BindView(R.id.ships_lv_time_tv)
		TextView time_tv;

		@BindView(R.id.ships_lv_line)
		ImageView line_img;

		public Holder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipsItem item = ships.get(position);
		Holder holder;
		// A null convertView means a new row must be inflated. Otherwise the recycled view already
		// carries its Holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ships_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row keeps whatever visibility its
		// previous position had.
		if (position == 0)
			holder.clearn_top.setVisibility(View.VISIBLE);
		else
			holder.clearn_top.setVisibility(View.GONE);

		// With 3 items, rows 0 and 1 show the line and row 2 hides it, so the timeline ends at the
		// last step.
		if (position == ships.size() - 1)
			holder.line_img.setVisibility(View.GONE);
		else
			holder.line_img.setVisibility(View.VISIBLE);
		// Colours and the dot are set in both branches for the same recycling reason.
		if (item.isHasDid()) {
			holder.circle_img.setBackgroundResource(R.drawable.circle_gray);
			holder.title_tv.setTextColor(convertView.getResources().getColor(
					R.color.color_black_666666));
			holder.time_tv.setTextColor(convertView.getResources().getColor(
					R.color.color_black_666666));
		} else {
			holder.circle_img.setBackgroundResource(R.drawable.circle);
			holder.title_tv.setTextColor(convertView.getResources().getColor(
					R.color.orange1));
			holder.time_tv.setTextColor(convertView.getResources().getColor(
					R.color.orange1));
		}
		holder.title_tv.setText(item.getTitle());
		holder.time_tv.setText(item.getTime());

		return convertView;
	}

}
