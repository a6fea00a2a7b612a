/*
 * Lists a goods item's discounts grouped by kind, one row per DiscountBeanContainer with a title,
 * a flow of promotion tags and an arrow. fromDiscount builds the adapter through
 * GoodsSale.getSaleBeans and returns null when there is no bean or no containers. Row taps go to
 * onItemClicked, which forwards to the AdapterEventCallback only while the row's arrow is showing.
 * The callback receives the container itself as its third argument.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.GoodsSale;
import com.rs.dhb.goods.model.PromotionInfo;
import com.zhy.view.flowlayout.TagFlowLayout;
import collection.ListUtils;

import java.util.List;

public class SaleAdapter extends BaseAdapter {

	private List<GoodsSale.DiscountBeanContainer> containers;
	private AdapterEventCallback listener;

	public SaleAdapter(@Nullable List<GoodsSale.DiscountBeanContainer> containers) {
		this.containers = containers;
	}

	public static SaleAdapter fromDiscount(GoodsSale.DiscountBean discountBean) {
		SaleAdapter currentAdapter = null;
		if (discountBean != null) {
			List<GoodsSale.DiscountBeanContainer> discountBeanContainers = GoodsSale.getSaleBeans(discountBean);
			if (!ListUtils.isEmpty(discountBeanContainers)) {
				currentAdapter = new SaleAdapter(discountBeanContainers);
			}
		}
		return currentAdapter;
	}

	public void setListener(AdapterEventCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return containers == null ? 0 : containers.size();
	}

	@Override
	public Object getItem(int position) {
		return containers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		SaleHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_layout, parent, false);
			holder = new SaleHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SaleHolder) convertView.getTag();
		}

		GoodsSale.DiscountBeanContainer container = containers.get(position);
		// The title is chosen by container.type: "coupon", "integral" and "rebate" each have a
		// label, and any other value, including null, falls to the last label.
		String title = "coupon".equals(container.type) ? "用券：" :
				"integral".equals(container.type) ? "积分：" :
				"rebate".equals(container.type) ? "返利：" : "其他：";
		holder.setTitle(title);
		List<PromotionInfo> promotions = PromotionInfo.getPromotionsAndName(container.saleBeans);
		holder.setTagAdapter(new PromotionTagAdapter(promotions));
		// The arrow follows the type of the first sale bean, not the container's type, so
		// saleBeans must be non-empty.
		holder.setArrowVisibility("coupon".equals(container.saleBeans.get(0).type) ?
				View.VISIBLE : View.GONE);
		// The listener is rebuilt on each bind so that a recycled row reports its current position
		// and container.
		holder.setItemClickListener(view -> SaleAdapter.this.onItemClicked(holder, position, container, view));
		return convertView;
	}

	private void onItemClicked(SaleHolder holder, int position, GoodsSale.DiscountBeanContainer container, View view) {
		// isShown is false when the arrow or any of its ancestors is not visible, so rows with a
		// hidden arrow ignore taps.
		if (listener != null && holder.arrow.isShown()) {
			listener.adapterViewClicked(position, view, container);
		}
	}

	class SaleHolder{

		TextView title;
		TagFlowLayout tagLayout;
		ImageView arrow;
		RelativeLayout layout;

		public SaleHolder(View view) {
			this.title = (TextView)view.findViewById(R.id.title);
			this.tagLayout = (TagFlowLayout)view.findViewById(R.id.tag_layout);
			this.arrow = (ImageView)view.findViewById(R.id.arrow);
			this.layout = (RelativeLayout)view.findViewById(R.id.layout);
		}

		public void setTagAdapter(PromotionTagAdapter adapter) {
			if (this.tagLayout != null) {
				this.tagLayout.setAdapter(adapter);
				this.tagLayout.setClickable(false);
			}
		}

		public void setArrowVisibility(int visibility) {
			if (this.arrow != null) {
				this.arrow.setVisibility(visibility);
			}
		}

		public void setItemClickListener(View.OnClickListener listener) {
			if (this.layout != null) {
				this.layout.setOnClickListener(listener);
			}
		}

		public void setTitle(String titleText) {
			if (this.title != null) {
				this.title.setText(titleText);
			}
		}

	}

}
