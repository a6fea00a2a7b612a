/*
 * Shows up to six promotion badges for a goods item. Each row has a colored type label with an
 * optional icon, a title and an arrow. fromSale builds the adapter from a GoodsSale, or returns
 * null when there is nothing to show. getView picks the background, icon and text color from the
 * promotion's type string and hands them to a PromotionHolder2 cached in the row's tag. A null
 * list yields zero rows.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;
import collection.ListUtils;

import java.util.List;

public class PromotionAdapter2 extends BaseAdapter {

	private List<GoodsItem.Promotion> promotions;

	public PromotionAdapter2(@Nullable List<GoodsItem.Promotion> promotions) {
		this.promotions = promotions;
	}

	/**
	 * Returns null when sale is null or its promotion list is empty, so callers must handle a
	 * missing adapter. Longer lists are cut with subList, which is a view over the first six
	 * elements of sale.promotion; for example, 9 promotions show as 6.
	 */
	public static PromotionAdapter2 fromSale(GoodsSale sale) {
		PromotionAdapter2 currentAdapter = null;
		if (sale != null && !ListUtils.isEmpty(sale.promotion)) {
			List<GoodsItem.Promotion> productPromotions = sale.promotion.size() > 6 ?
					sale.promotion.subList(0, 6) : sale.promotion;
			currentAdapter = new PromotionAdapter2(productPromotions);
		}
		return currentAdapter;
	}

	@Override
	public int getCount() {
		return promotions == null ? 0 : promotions.size();
	}

	@Override
	public Object getItem(int position) {
		return promotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		PromotionHolder2 holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_layout, parent, false);
			holder = new PromotionHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PromotionHolder2) convertView.getTag();
		}

		GoodsItem.Promotion item = promotions.get(position);
		// These defaults apply to any type not listed in the switch: no background, no icon and
		// text color 0, which Android reads as fully transparent.
		Drawable drawable = null;
		Drawable flag = null;
		int textColor = 0;
		// getType() must be non-null, since a switch on a null String throws NullPointerException.
		switch (item.getType()) {
			// "coupon" and "full_gift" share one style.
			case "coupon":
			case "full_gift":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_pink_bg);
				flag = context.getResources().getDrawable(R.drawable.coupon);
				textColor = Color.parseColor("#F72578");
				break;
			// "full_discounts", "package" and "tag" get no icon, only a background and a text
			// color.
			case "full_discounts":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_red_bg);
				textColor = context.getResources().getColor(R.color.white);
				break;
			case "group_buy":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_blue_bg);
				flag = context.getResources().getDrawable(R.drawable.team);
				textColor = Color.parseColor("#1E7FFB");
				break;
			case "integral":

				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_green_bg);
				flag = context.getResources().getDrawable(R.drawable.integral);
				textColor = Color.parseColor("#26D400");
				break;
			case "buy_present":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_org2_bg);
				flag = context.getResources().getDrawable(R.drawable.gift);
				textColor = Color.parseColor("#F77E00");
				break;
			case "special":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_red_bg);
				flag = context.getResources().getDrawable(R.drawable.price);
				textColor = Color.parseColor("#FE472D");
				break;
			case "package":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_red2_bg);
				textColor = context.getResources().getColor(R.color.white);
				break;
			case "rebate":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_red_bg);
				flag = context.getResources().getDrawable(R.drawable.return_img);
				textColor = Color.parseColor("#FE472D");
				break;
			case "tag":
				drawable = context.getResources().getDrawable(R.drawable.btn_rect_light_org_bg);
				textColor = Color.parseColor("#FF694A");
				break;
		}
		// The arrow, label and title are all reset on each bind because the holder's views may
		// still carry a previous row's state.
		holder.updateArrow(item.getType());
		holder.bindTypeLabel(drawable, item.getTag_name(), textColor, flag);
		holder.setTitle(item.getTitle());

		return convertView;
	}

	/**
	 * Looks up the row's views once and applies per-row values, checking for missing views in some
	 * setters.
	 */
	class PromotionHolder2{

		TextView typeName;
		TextView titleName;
		ImageView arrow;
		RelativeLayout layout;

		public PromotionHolder2(View view) {
			this.typeName = (TextView) view.findViewById(R.id.type_name);
			this.titleName = (TextView) view.findViewById(R.id.title_name);
			this.arrow = (ImageView) view.findViewById(R.id.arrow);
			this.layout = (RelativeLayout) view.findViewById(R.id.layout);
		}

		/**
		 * Returns null when the layout has no type_name view.
		 */
		public TextPaint getTypePaint(){
			return this.typeName != null ? this.typeName.getPaint() : null;
		}

		public void updateArrow(String type) {
			// Only "full_gift" hides the arrow; every other type, including unknown or null ones,
			// shows it.
			if("full_gift".equals(type)){
				this.arrow.setVisibility(View.GONE);
			} else {
				this.arrow.setVisibility(View.VISIBLE);
			}
		}

		public void setTitle(String title) {
			if(this.titleName != null){
				this.titleName.setText(title);
			}
		}

		public void bindTypeLabel(Drawable drawable, String name, int textColor, Drawable flag){
			this.typeName.setBackground(drawable);
			this.typeName.setText(name);
			this.typeName.setTextColor(textColor);
			if(flag != null){
				// setCompoundDrawables draws with the drawable's own bounds, so they are first set
				// to its intrinsic size. The padding of 2 is in pixels.
				flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
				this.typeName.setCompoundDrawablePadding(2);
				this.typeName.setCompoundDrawables(flag, null, null, null);
			} else {
				// Clearing here removes an icon left behind by a recycled row whose type had one.
				this.typeName.setCompoundDrawables(null, null, null, null);
			}
		}

	}

}
