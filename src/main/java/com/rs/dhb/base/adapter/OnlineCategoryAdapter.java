/*
 * A category list built on CommonAdapter, which calls convert for each row; the adapter also
 * registers itself as the ListView's item click listener. It inserts a pre-selected "all goods"
 * entry at index 0 and tracks selection in each item's isSelected flag. A separate
 * selectedPosition is used only to give the rows directly above and below the selected one
 * transition backgrounds. Colors, font sizes and drawables are resolved once in the constructor
 * and reused for every row. onItemClick updates the flags and selectedPosition together, then
 * refreshes the list.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SkinTextView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class OnlineCategoryAdapter extends CommonAdapter<CategoryResult.CategoryItem> implements AdapterView.OnItemClickListener {
	private Context context;
	private int whiteColor;
	private int backgroundColor;
	private int selectedTextColor;
	private int selectedFontSize;
	private int normalTextColor;
	private int normalFontSize;
	private List<CategoryResult.CategoryItem> items;
	private AdapterEventCallback listener;
	/**
	 * Starts at 0 to match the "all goods" entry, which is inserted at index 0 already selected.
	 * Callers that change the selection from outside must keep this index and the isSelected flags
	 * in agreement.
	 */
	private int selectedPosition=0;
	private Drawable afterSelectBackground;//选中项后一项

	private Drawable beforeSelectBackground;//选中项前一项
	private int primaryColor;

	public OnlineCategoryAdapter(List<CategoryResult.CategoryItem> beans, Context context, ListView categoryListView) {
		super(context, R.layout.item_m_online_first_cateogory_layout, beans);
		// Clicks reach onItemClick with ListView positions, which equal item indices only while
		// the ListView has no header views.
		categoryListView.setOnItemClickListener(this);
		this.context = context;
		this.items = beans;
		addAllGoodsItem();
		primaryColor = context.getResources().getColor(R.color.common_m_default_blue);
		whiteColor = context.getResources().getColor(R.color.white);
		backgroundColor = context.getResources().getColor(R.color.default_bg1);
		selectedTextColor = context.getResources().getColor(R.color.com_black);
		selectedFontSize = CommonUtil.getDimens(R.dimen.common_font_size_big);
		normalTextColor = context.getResources().getColor(R.color.text_black_transparent0_9);
		normalFontSize = CommonUtil.getDimens(R.dimen.common_font_size);
		beforeSelectBackground=context.getDrawable(R.drawable.bg_left_category_befor_select);
		afterSelectBackground=context.getDrawable(R.drawable.bg_left_category_after_select);
	}

	private void addAllGoodsItem(){
		CategoryResult.CategoryItem category = new CategoryResult().new CategoryItem();
		category.category_name = context.getResources().getString(R.string.string_all_goods);
		category.isSelected = true;
		items.add(0,category);
	}
	private void styleUnselected(SkinTextView title, TextView sign) {
		sign.setVisibility(View.INVISIBLE);
		title.setTextColor(normalTextColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}
	private void styleSelected(SkinTextView title, TextView sign) {
		sign.setVisibility(View.VISIBLE);
		title.setTextColor(selectedTextColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedFontSize);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	@Override
	protected void convert(ViewHolder holder, CategoryResult.CategoryItem item,int position) {
		RelativeLayout layout= holder.getView(R.id.layout);
		SkinTextView title = holder.getView(R.id.title);
		TextView sign = holder.getView(R.id.sign);
		title.setText(item.category_name);
		// The sign's background is set only when isManngerLogin() is true; otherwise it keeps the
		// layout's own value.
		if (ConfigHelper.isManngerLogin()) {
			sign.setBackgroundColor(primaryColor);
		}

		if (item.isSelected) {
			layout.setBackgroundColor(whiteColor);
			styleSelected(title, sign);
		}else {
			styleUnselected(title, sign);
			// 选中项的前一项和后一项使用过渡背景
			int beforePosition=selectedPosition-1;
			int afterPosition=selectedPosition+1;
			if (beforePosition>=0 && position==beforePosition) {
				layout.setBackground(beforeSelectBackground);
			}else if (afterPosition<items.size() && position==afterPosition){
				layout.setBackground(afterSelectBackground);
			}else{
				layout.setBackgroundColor(backgroundColor);
			}
		}
	}

	public List<CategoryResult.CategoryItem> getItems() {
		return items;
	}

	public void setListener(AdapterEventCallback listener) {
		this.listener = listener;
	}
	/**
	 * Only stores the index. It neither updates the isSelected flags nor refreshes the list.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryResult.CategoryItem item_ = items.get(position);
		for(int i = 0; i < items.size(); i++){
			CategoryResult.CategoryItem item = items.get(i);
			if(item.equals(item_)){
				// Tapping the row that is already selected sends no callback and leaves
				// selectedPosition unchanged, but the list is still refreshed.
				if(!item.isSelected){
					setSelectedPosition(i);
					item.isSelected = true;
					if(listener != null){
						listener.adapterViewClicked(i, view, item.category_id);
					}
				}
			}else{
				item.isSelected = false;
			}
		}
		notifyDataSetChanged();
	}


}
