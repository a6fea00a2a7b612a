/*
 * Shows the lines of an order as rows for choosing goods to return, through an Android
 * BaseAdapter. getView inflates return_order_lv_layout2 only when no row is given for reuse. It
 * keeps a ButterKnife-bound Holder in the row's tag and, on reuse, reads that Holder back. It then
 * fills the picture, goods number, name, currency symbol, price, returnable count, quantity editor
 * and option names from the OrderDetailResult.OrderList at that position.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.view.MinusPlusEditView;

import java.util.List;

public class ReturnGoodsAdapter2 extends BaseAdapter {
	/**
	 * Count, items and rows are all read from this list by position.
	 */
	private List<OrderDetailResult.OrderList> orderList;
	private LayoutInflater inflater;

	public ReturnGoodsAdapter2(List<OrderDetailResult.OrderList> orderList, Context context) {
		super();
		this.orderList = orderList;
		// The inflater comes from the given context's system service, so the context must not be
		// null.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id moves with the item's index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailResult.OrderList order = orderList.get(position);
		Holder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the list's layout params are not applied at inflate
			// time.
			convertView = inflater.inflate(R.layout.return_order_lv_layout2, null);
			holder = new Holder(convertView);
			// The position tag on the quantity editor is written on both paths, so it matches the
			// row now shown.
			holder.numControllV.setTag(Integer.valueOf(position));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			// Keeping the Holder as the row tag lets the reuse branch skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			holder.numControllV.setTag(Integer.valueOf(position));
			holder.checkV.setTag(Integer.valueOf(position));
		}
		// When goods is null the picture and options are hidden and the text fields are cleared.
		// Every other view is set inside the else branch.
		if (order.getGoods() == null) {
			holder.pictureV.setVisibility(View.GONE);
			holder.goodsNumV.setText("");
			holder.titleV.setText("");
			holder.priceV.setText("");
			holder.canReturnV.setText("");
			holder.optionsName.setVisibility(View.GONE);
		} else {
			holder.pictureV.setVisibility(View.VISIBLE);
			holder.pictureV.setTag(order.getGoods().getGoods_picture());
			// A null or empty picture URL shows the invalid2 drawable. Otherwise the URL is parsed
			// and loaded.
			if (order.getGoods().getGoods_picture() == null || order.getGoods().getGoods_picture().equals("")) {
				holder.pictureV.setImageResource(R.drawable.invalid2);
			} else
				holder.pictureV.setImageURI(Uri.parse(order.getGoods().getGoods_picture()));

			holder.goodsNumV.setText(order.getGoods().getGoods_num());
			holder.titleV.setText(order.getGoods().getGoods_name());
			holder.priceSignV.setText(ConfigHelper.getClientCurrencySymbol());
			holder.priceV.setText(order.getOrders_price());
			// The count is the ketui_y0r string followed by orders_number parsed as a float and
			// truncated to int, e.g. "3.0" gives 3. A non-numeric value throws
			// NumberFormatException.
			holder.canReturnV.setText(AppUtils.appContext.getString(R.string.ketui_y0r) + Float.valueOf(order.getOrders_number()).intValue());
			// The quantity editor starts at the full orders_number.
			holder.numControllV.setNum(order.getOrders_number());
			// Rows with goods always hide the info layout.
			holder.controllV.setVisibility(View.GONE);
			// Option names are joined with a full-width comma, e.g. Red and L give "Red，L". With
			// no options the view is hidden, so a reused row does not keep another row's text.
			if (order.getGoods() != null && order.getGoods().getMulti_data() != null && order.getGoods().getMulti_data().size() > 0) {
				holder.optionsName.setVisibility(View.VISIBLE);
				StringBuilder stringBuilder = new StringBuilder();
				for (MultiOptionsResult.MultiOptions options : order.getGoods().getMulti_data()) {
					if (stringBuilder.length() > 0) {
						stringBuilder.append("，");
					}
					stringBuilder.append(options.getOptions_name());
				}
				holder.optionsName.setText(stringBuilder.toString());
			} else {
				holder.optionsName.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class Holder {
		@BindView(R.id.return_gds_l_img)
		SimpleDraweeView pictureV; //图片
		@BindView(R.id.return_gds_l_gnum)
		TextView goodsNumV; //货号
		@BindView(R.id.return_gds_l_name)
		TextView titleV; //标题
		@BindView(R.id.return_gds_check)
		TextView checkV; //选中标记
		@BindView(R.id.return_gds_l_price_s)
		TextView priceSignV; //价格标记
		@BindView(R.id.return_gds_l_price)
		TextView priceV; //价格
		@BindView(R.id.return_gds_l_r_count)
		TextView canReturnV; //能退的数量
		@BindView(R.id.return_gds_l_num_unit_l_et)
		MinusPlusEditView numControllV; //+ ，- ，edit控制器
		@BindView(R.id.return_gds_l_unit)
		TextView unitV;
		@BindView(R.id.return_gds_info_layout)
		RelativeLayout controllV;
        @BindView(R.id.return_options_name)
        TextView optionsName;
		public Holder(View v) {
			ButterKnife.bind(this, v);
		}
	}

}
