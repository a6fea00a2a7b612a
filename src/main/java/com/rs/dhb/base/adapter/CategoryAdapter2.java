/*
 * Shows a list of categories headed by an "all goods" entry, with one entry selected at a time.
 * The constructor inserts that entry at index 0 of the caller's list, already selected, so the
 * list passed in must be non-null and mutable. getView styles each row from the item's isSelected
 * flag. A tap on a row's title runs CategoryClickListener, which rewrites every flag, reports the
 * tapped index to the AdapterEventCallback and refreshes the list so the rows redraw. Taps are
 * ignored while the static CategoryFragment.scrolling flag is set.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.categry.activity.CategoryFragment;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SkinTextView;

import java.util.List;

public class CategoryAdapter2 extends BaseAdapter {

	private Context context;
	private List<CategoryResult.CategoryItem> items;
	private AdapterEventCallback listener;

	public CategoryAdapter2(List<CategoryResult.CategoryItem> beans,Context context) {
		this.context = context;
		this.items = beans;
		addAllGoodsItem();
	}

	/**
	 * Only the name and selection are set, so a tap on this entry passes the callback whatever
	 * category_id a fresh CategoryItem holds.
	 */
	private void addAllGoodsItem(){
		CategoryResult.CategoryItem category = new CategoryResult().new CategoryItem();
		category.category_name = context.getResources().getString(R.string.string_all_goods);
		category.isSelected = true;
		items.add(0,category);
	}
	public List<CategoryResult.CategoryItem> getItems() {
		return items;
	}

	public void setListener(AdapterEventCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
			// A new row is inflated on every call, so all the styling below is applied to fresh
			// views each time.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_cateogory_layout, null);
			RelativeLayout layout= (RelativeLayout) v.findViewById(R.id.layout);
			SkinTextView title = (SkinTextView) v.findViewById(R.id.title);
			ImageView sign = (ImageView) v.findViewById(R.id.sign);
			ImageView line_v = (ImageView) v.findViewById(R.id.line_v);

		CategoryResult.CategoryItem item = items.get(position);
		title.setText(item.category_name);
		// Selected rows get a "#ffffff" background, a visible sign, a hidden divider and a larger
		// bold title. Unselected rows get the opposite settings, so the two branches must be
		// changed together.
		if (item.isSelected) {
			layout.setBackgroundColor(Color.parseColor("#ffffff"));
			sign.setVisibility(View.VISIBLE);
			line_v.setVisibility(View.GONE);
			title.setTextColor(Color.parseColor("#000000"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_27_dip));
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}else {
			layout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			sign.setVisibility(View.GONE);
			line_v.setVisibility(View.VISIBLE);
			title.setTextColor(Color.parseColor("#191919"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_25_dip));
			title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		title.setTag(position);
		// A new listener is bound on each draw, and it captures this row's item rather than its
		// position.
		title.setOnClickListener(new CategoryClickListener(item));
		return v;
	}

	private class CategoryClickListener implements View.OnClickListener{

		private CategoryResult.CategoryItem item;

		public CategoryClickListener(CategoryResult.CategoryItem item_){
			this.item = item_;
		}

		@Override
		public void onClick(View v) {
			if (CategoryFragment.scrolling) {
				return;
			}
			// Only the item equal to the captured one stays selected. For example, tapping row 2
			// of 5 sets the flag at index 2 and clears it at 0, 1, 3 and 4. The callback fires
			// even when that row was already selected.
			for(int i = 0; i < items.size(); i++){
				CategoryResult.CategoryItem item = items.get(i);
				if(item.equals(this.item)){
					item.isSelected = true;
					if(listener != null){
						listener.adapterViewClicked(i, v, item.category_id);
					}
				}else{
					item.isSelected = false;
				}
			}
			CategoryAdapter2.this.notifyDataSetChanged();
		}

	}

}
