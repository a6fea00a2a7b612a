/*
 * Binds order goods to expandable rows. Each row shows the picture, type labels, name, code,
 * minimum order and unit conversion, plus a nested SlideRealHeightListView of options fed by
 * MCartSubAdapter2. Whether the options list is expanded is stored on each GoodsOrder through
 * isShowOptions, so the state survives view recycling. Tapping the info area flips that flag and
 * reports the row index to the shared AdapterEventCallback with code 9999.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.List;

import rs.dhb.manager.placeod.model.MOptionsResult.GoodsOrder;
import rs.dhb.manager.view.SlideRealHeightListView;
import util.StringUtils;

/**
 * 订单商品适配器
 * @ClassName: GoodsOrderAdapter
 *
 */
public class GoodsOrderAdapter extends BaseAdapter{
	/***数据**/
	private List<GoodsOrder> goodsOrders;
	/**上下文**/
	private Context context;
	/**adapter发出的回调**/
	private AdapterEventCallback callback;
	
	public GoodsOrderAdapter(List<GoodsOrder> goodsOrders,Context context,AdapterEventCallback callback) {
		this.goodsOrders = goodsOrders;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return goodsOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		GoodsViewHolder holder;
		if(view == null){
			holder = new GoodsViewHolder();
			// Inflation uses the Context given to the constructor rather than the parent's, so
			// that context must be able to supply a layout inflater.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_m_spc_layout, null);
			holder.image = (SimpleDraweeView) view.findViewById(R.id.goods_l_img);
			holder.tjLabel = (TextView) view.findViewById(R.id.goods_l_tj);
			holder.xpLabel = (TextView) view.findViewById(R.id.goods_l_xp);
			holder.rxLabel = (TextView) view.findViewById(R.id.goods_l_rx);
			holder.zsLabel = (TextView) view.findViewById(R.id.goods_l_zs);
			holder.optionsText = (TextView) view.findViewById(R.id.goods_options);
			holder.nameText = (TextView) view.findViewById(R.id.od_gds_l_name);
			holder.codeText = (TextView) view.findViewById(R.id.od_gds_l_code);
			holder.unitText = (TextView) view.findViewById(R.id.od_gds_l_unit1);
			holder.holdText = (TextView) view.findViewById(R.id.od_gds_l_hold);
			holder.subListView = (SlideRealHeightListView) view.findViewById(R.id.list_sub_v);
			holder.infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
			view.setTag(holder);
		}else{
			holder = (GoodsViewHolder) view.getTag();
		}
		
		final GoodsOrder goods = goodsOrders.get(index);

		// The picture URL is stored as the image tag on every bind. An empty URL shows the
		// invalid2 drawable so a recycled row never keeps another item's image.
		holder.image.setTag(goods.getGoods_picture());
		if (!StringUtils.isEmpty(goods.getGoods_picture())){
			holder.image.setImageURI(Uri.parse(goods.getGoods_picture()));
		} else {
			holder.image.setImageResource(R.drawable.invalid2);
		}
		// goods_type is checked by substring, so one value can turn on several labels: "2" shows
		// tjLabel, "3" rxLabel, "1" xpLabel and "4" zsLabel. For example, "1,3" shows xpLabel and
		// rxLabel and hides the other two.
		if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("2")) {
			holder.tjLabel.setVisibility(View.VISIBLE);
		} else {
			holder.tjLabel.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("3")) {
			holder.rxLabel.setVisibility(View.VISIBLE);
		} else {
			holder.rxLabel.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("1")) {
			holder.xpLabel.setVisibility(View.VISIBLE);

		} else {
			holder.xpLabel.setVisibility(View.GONE);

		}
		if (!StringUtils.isEmpty(goods.getGoods_type()) && goods.getGoods_type().contains("4")) {
			holder.zsLabel.setVisibility(View.VISIBLE);
		} else {
			holder.zsLabel.setVisibility(View.GONE);
		}

		// The option count is prefixed to a fixed string, so getOption_data must not be null here.
		holder.optionsText.setText(goods.getOption_data().size() + AppUtils.appContext.getString(R.string.jianhuopin_crf));
		if(StringUtils.isEmpty(goods.getGoods_model())){
			holder.nameText.setText(goods.getGoods_name());
		}else{
			// When a model exists, it is appended in full-width brackets, e.g. name "Tea" with
			// model "M1" gives "Tea（M1）".
			holder.nameText.setText(goods.getGoods_name() +"（"+goods.getGoods_model()+"）");
		}
		holder.codeText.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goods.getGoods_num());
		// The row index is kept in the code label's tag; the click listener reads it back to
		// report which row was tapped.
		holder.codeText.setTag(index);
		// Shows the minimum order quantity followed by the base unit, e.g. "10" and "box" give the
		// label plus "10box".
		holder.unitText.setText(AppUtils.appContext.getString(R.string.qidingliang_upl) + goods.getMin_order() + goods.getBase_units());
		// The double-unit line appears only when a container unit exists. It reads as container =
		// conversion number plus base unit, e.g. "case=12bottle".
		if(StringUtils.isEmpty(goods.getContainer_units())){
			holder.holdText.setVisibility(View.GONE);
		}else{
			holder.holdText.setVisibility(View.VISIBLE);
			holder.holdText.setText(AppUtils.appContext.getString(R.string.shuangdanwei_mtr)
					+goods.getContainer_units()+"=" + goods.getConversion_number()+goods.getBase_units());
		}
        
        // Visibility follows the flag stored on the model, not the view, so a recycled row shows
        // the right expand state for its item.
        if (goods.isShowOptions()) holder.subListView.setVisibility(View.VISIBLE);
        else holder.subListView.setVisibility(View.GONE);
        final GoodsViewHolder gvh = holder;
        gvh.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the model flag is flipped here, based on what is on screen now. The nested
				// list changes visibility the next time getView binds this row.
				if(gvh.subListView.isShown()){
					goods.setShowOptions(false);
				}else {
					goods.setShowOptions(true);
				}
				callback.adapterViewClicked(9999, null, gvh.codeText.getTag());
			}
		});
        // A new sub-adapter is built on every bind, using the same callback, so the nested list
        // always shows this row's options.
        holder.subListView.setAdapter(new MCartSubAdapter2(goods, context, callback));
		return view;
	}
	
	/***缓存holder**/
	private class GoodsViewHolder {	
		
		SimpleDraweeView image;		
		TextView tjLabel;		
		TextView xpLabel;
		TextView rxLabel;
		TextView zsLabel;
		
		TextView optionsText;
		TextView nameText;
		TextView codeText;
		TextView unitText;
		TextView holdText;
		
		SlideRealHeightListView subListView;
		RelativeLayout infoLayout;
		
	}

	
}
