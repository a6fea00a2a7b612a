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
import com.rs.dhb.message.model.MessageListResult.MessageListItem;
import com.rs.dhb.utils.CommonUtil;

import util.StringUtils;

import java.util.List;

/**
 * Message category list. Each row has an icon, an unread badge, a title and an optional subtitle.
 */
public class WholeMessageAdapter extends BaseAdapter {

	private List<MessageListItem> items;

	private LayoutInflater inflater;

	public WholeMessageAdapter(Context context, List<MessageListItem> items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageListItem item = items.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.whole_msg_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iconV.setImageResource(item.getIconId());
		// Counts arrive as strings. null, "" and "0" all hide the badge.
		if (item.getCount() == null || "0".equals(item.getCount())
				|| "".equals(item.getCount())) {
			holder.numberV.setVisibility(View.GONE);
		} else {
			// The count must parse as an int, or Integer.valueOf throws NumberFormatException. For
			// example, "150" shows "99+" on a wider badge, and "42" shows "42".
			if (Integer.valueOf(item.getCount()) > 99) {
				holder.numberV.setText("99+");
				ViewGroup.LayoutParams lp = holder.numberV.getLayoutParams();
				lp.width = CommonUtil.getDimens(R.dimen.dimen_60_dip);
				holder.numberV.setLayoutParams(lp);
			} else
				holder.numberV.setText(item.getCount());
			holder.numberV.setVisibility(View.VISIBLE);
		}
		// Only visibility depends on content. The subtitle text is set either way.
		if (StringUtils.isEmpty(item.getContent())) {
			holder.subTitleV.setVisibility(View.GONE);
		} else {
			holder.subTitleV.setVisibility(View.VISIBLE);
		}
		holder.titleV.setText(item.getTitle());
		holder.subTitleV.setText(item.getContent());
		return convertView;
	}

	class Holder {
		@BindView(R.id.msg_lv_icon)
		ImageView iconV;

		@BindView(R.id.msg_lv_num)
		TextView numberV;

		@BindView(R.id.msg_lv_title)
		TextView titleV;

		@BindView(R.id.msg_lv_subtitle)
		TextView subTitleV;

		@BindView(R.id.lay_line)
		TextView layLine;

		public Holder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
