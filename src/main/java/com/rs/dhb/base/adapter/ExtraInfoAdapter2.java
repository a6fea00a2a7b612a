/*
 * Lists a goods detail's extra fields as name/value rows. Rows are reused through a holder kept in
 * each view's tag. Every method reads the list directly, so it must be non-null.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.goods.model.GoodsDetail;

import java.util.List;

public class ExtraInfoAdapter2 extends BaseAdapter {

	private List<GoodsDetail.FieldData> items;

	public ExtraInfoAdapter2(List<GoodsDetail.FieldData> items) {
		this.items = items;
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
		ExtraInfoHolder holder;
		View view;
		if (convertView == null){
			holder = new ExtraInfoHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extra_info, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.value = (TextView) view.findViewById(R.id.value);
			view.setTag(holder);
		} else{
			holder = (ExtraInfoHolder) convertView.getTag();
			view = convertView;
		}

		GoodsDetail.FieldData item = items.get(position);
		// A full-width colon is appended to the name, so a name "Size" shows as "Size：".
		holder.name.setText(item.getName() + "：");
		holder.value.setText(item.getValue());

		return view;
	}

	/**
	 * The holder is cached in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ExtraInfoHolder{

		TextView name;
		TextView value;

	}

}
