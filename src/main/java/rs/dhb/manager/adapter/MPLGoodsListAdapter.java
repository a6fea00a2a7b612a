/*
 * Fills each goods row of a list view from a list of MPLGoodsList items and routes taps back
 * through an AdapterEventCallback. A row with a picture shows the image and the name plus model,
 * and a row without one shows type tags as inline images in front of the name. The goods_type
 * string decides both those tag images and the four badge views. Inventory fields decide whether
 * the active cart button or the disabled one is shown. Clicks on the cart button and on the whole
 * row are reported with the goods id.
 */
package rs.dhb.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import util.StringUtils;

public class MPLGoodsListAdapter extends BaseAdapter {
	private List<MPLGoodsListResult.MPLGoodsList> goodsList;
	private Context context;
	/**
	 * Receives every click from ItemClickListener; it is never null-checked, so it must be
	 * supplied.
	 */
	private AdapterEventCallback callback;

	public MPLGoodsListAdapter(List<MPLGoodsListResult.MPLGoodsList> list,
							   Context context, AdapterEventCallback callback) {

		this.context = context;
		goodsList = list;
		this.callback = callback;
	}


	/**
	 * 创建一串图片方式显示文字
	 * @param text 需要显示的文本
	 * @param coustText 一共有多少个图片,显示多少文字
	 */
	private SpannableString buildTagSpans(String text,int coustText) {
		SpannableString sp=new SpannableString(text);
		Resources res=context.getResources();

//		取出每个文字,和文字图标比较,是那个部分就放入那个图片
		for(int index=0;index<coustText;index=index+2){
			Drawable drawable=null;
			// Only the first character of each two-character step is checked and replaced by an
			// image, so each tag string is expected to take two characters. Example: two tags
			// before the name give coustText 4, so images go on indices 0 and 2 and indices 1 and
			// 3 stay as text.
			String temp=text.substring(index, index+1);
			switch (temp){
				case "推": drawable=res.getDrawable(R.drawable.recommend);
					break;
				case "热":drawable=res.getDrawable(R.drawable.selling);
					break;
				// Any first character other than the two literals above gets the xin drawable.
				default:drawable=res.getDrawable(R.drawable.xin);
			}
			// 设置图片宽高
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan span=new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
			// Each span covers exactly one character, so the name after the tag prefix is never
			// replaced.
			sp.setSpan(span, index, index+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		}

		return sp;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = null;
		Holder holder = null;
		// Rows are recycled: a new row is inflated only when none is offered, and its Holder
		// travels in the view tag.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.list_m_goodslist_layout, null);
			holder = new Holder(v);

			v.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			v = convertView;
		}
		MPLGoodsListResult.MPLGoodsList item = goodsList.get(position);

		// 显示图片信息
		if (item.isHasPicture()) {
			holder.imgLayout.setVisibility(View.VISIBLE);
			// The photo view is tagged with the URL it is showing; a null or empty URL falls back
			// to the invalid2 placeholder.
			holder.photo.setTag(item.getGoods_picture());
			if (item.getGoods_picture() == null)
				holder.photo.setImageResource(R.drawable.invalid2);
			else if (item.getGoods_picture().equals(""))
				holder.photo.setImageResource(R.drawable.invalid2);
			else
				holder.photo.setImageURI(Uri.parse(item.getGoods_picture()));

			// The model is appended in full-width brackets only when it is non-empty.
			if (StringUtils.isEmpty(item.getGoods_model())) {
				holder.title.setText(item.getGoods_name());
			} else {
				holder.title.setText(item.getGoods_name() + "（"
						+ item.getGoods_model() + "）");
			}
		} else {
			holder.imgLayout.setVisibility(View.GONE);
			// Tags are appended in the fixed order 2, 3, 1, 4, whatever order the digits appear in
			// goods_type. A type without any of these digits still reaches buildTagSpans, with a
			// count of 0, so the plain name is shown.
			if (!StringUtils.isEmpty(item.getGoods_type())) {
				String cutString=item.getGoods_name();
				String temp="";
				if (item.getGoods_type().contains("2")){
					String fd=AppUtils.appContext.getString(R.string.tui_bdc);
					temp+=fd;
				}

				if (item.getGoods_type().contains("3")){
					String fd=AppUtils.appContext.getString(R.string.re_qxl);
					temp+=fd;
				}
				if (item.getGoods_type().contains("1")){
					String fd=AppUtils.appContext.getString(R.string.xin_ty4);
					temp+=fd;
				}
				if (item.getGoods_type().contains("4")){
					String fd=AppUtils.appContext.getString(R.string.zeng_qvq);
					temp+=fd;
				}
				temp+=cutString;
				// The count is the length of the tag prefix alone, found by subtracting the name
				// length from the whole title.
				holder.title.setText(buildTagSpans(temp,temp.length()-cutString.length()));

			} else {
				holder.title.setText(item.getGoods_name());
			}

		}

		// 规格跟价格跟着走
		if ("T".equals(item.getOptions())) {
			// The specification count is shown only when options is "T"; an empty count clears the
			// text so a recycled row shows nothing stale.
			holder.priceCount.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(item.getPrice_count()))
				holder.priceCount.setText("");
			else
				holder.priceCount.setText(item.getPrice_count()+AppUtils.appContext.getString(R.string.zhongguige_nq7));
		} else {
			holder.priceCount.setVisibility(View.GONE);
		}
		holder.unit.setText(item.getBase_units());// 计量单位

		holder.goodsNumV.setText(AppUtils.appContext.getString(R.string.bianhao_stq)+item.getGoods_num());
		// 数据处理输出
		//推荐
		if (!StringUtils.isEmpty(item.getGoods_type())&&item.getGoods_type().contains("2")){
			// Each badge is checked on its own, so one goods_type such as "23" shows both the
			// suggest and hot badges.
			holder.suggestV.setVisibility(View.VISIBLE);
		}else{
			holder.suggestV.setVisibility(View.GONE);
		}
		//热销
		if (!StringUtils.isEmpty(item.getGoods_type())&&item.getGoods_type().contains("3")){
			holder.hotV.setVisibility(View.VISIBLE);
		}else{
			holder.hotV.setVisibility(View.GONE);
		}
		//新品
		if (!StringUtils.isEmpty(item.getGoods_type())&&item.getGoods_type().contains("1")){
			holder.newV.setVisibility(View.VISIBLE);
		}else{
			holder.newV.setVisibility(View.GONE);
		}
		//赠
		if (!StringUtils.isEmpty(item.getGoods_type())&&item.getGoods_type().contains("4")){
			holder.zengV.setVisibility(View.VISIBLE);
		}else{
			holder.zengV.setVisibility(View.GONE);
		}
		holder.price.setText(item.getWhole_price());

		// 库存判断
		boolean hasgoods = true;
		// Stock rule: "Y" is always in stock; "N" is in stock only when is_out_of_stock is exactly
		// "false" (empty or any other value counts as out of stock); "P" and every other value
		// count as out of stock.
		switch (item.getInventory_control()) {
			case "N":
				if (StringUtils.isEmpty(item.getIs_out_of_stock())
						|| !"false".equals(item.getIs_out_of_stock()))
					hasgoods = false;
				break;
			case "Y":
				break;
			case "P":
			default:
				hasgoods = false;
				break;

		}

		if (!hasgoods) {
			holder.shopping_car_no.setVisibility(View.VISIBLE);
			holder.shopping_car.setVisibility(View.GONE);
		} else {

			holder.shopping_car_no.setVisibility(View.GONE);
			holder.shopping_car.setVisibility(View.VISIBLE);
			// The active cart icon also shows whether the item is already in the cart.
			if (item.isInCar()) {
				holder.shopping_car.setImageResource(R.drawable.btn_spcar_cfm);
			} else {
				holder.shopping_car.setImageResource(R.drawable.btn_spcar);
			}
		}

		// 注册点击事件

		holder.shopping_car
				.setOnClickListener(new ItemClickListener(null, position));

		// The cart button gets a listener with a null view and the row gets one holding the row
		// view; ItemClickListener tells the two apart by that view.
		v.setOnClickListener(new ItemClickListener(v, position)); //点击整个条目事件

		return v;
	}

	class Holder {

		@BindView(R.id.goods_l_img)
		SimpleDraweeView photo;
		@BindView(R.id.goods_l_bh)
		TextView goodsNumV;
		@BindView(R.id.goods_l_xp)
		TextView newV;
		@BindView(R.id.goods_l_rx)
		TextView hotV;
		@BindView(R.id.goods_l_tj)
		TextView suggestV;
		@BindView(R.id.goods_l_zs)
		TextView zengV;

		@BindView(R.id.goods_l_name)
		TextView title;// 商品名称
		@BindView(R.id.goods_l_price)
		TextView price;// 价格
		@BindView(R.id.goods_l_dgg)
		TextView priceCount;// 订货规格
		@BindView(R.id.goods_l_unit1)
		TextView unit;// 订货单位

		@BindView(R.id.goods_info_layout_layout)
		RelativeLayout noClickLayout;
		@BindView(R.id.goods_l_car)
		ImageButton shopping_car;// 添加到购物车按钮
		@BindView(R.id.goods_l_car_no)
		Button shopping_car_no;// 添加到购物车not useable按钮
		@BindView(R.id.goods_l_img_layout)
		RelativeLayout imgLayout;
		@BindView(R.id.goods_l_price_l)
		LinearLayout priceLayout;// 价格和包装规格的ll

		public Holder(View v) {
			ButterKnife.bind(this, v);
		}
	}

	class ItemClickListener implements android.view.View.OnClickListener {
		int position;// 商品信息列表中的位置
		View view;

		public ItemClickListener(View view, int position) {
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (view == null) {

				// A cart click passes 9000 in place of the position together with a null view,
				// while a row click passes the real position and the row view.
				callback.adapterViewClicked(9000,
						null, goodsList.get(position).getGoods_id());

			} else {
				callback.adapterViewClicked(position, view,
						goodsList.get(position).getGoods_id());

			}

		}

	}
}
