/*
 * Renders scanned offline cart goods as list rows, each showing an optional picture, a name, a
 * code, a unit price and the ordered count. All per-option data comes from the first entry of
 * optionsList, so every model needs at least one option or the row throws. The price starts at the
 * base whole price, and a special price replaces it when it is not -1. When the config does not
 * show small-unit prices, a container or middle unit swaps in its own unit label and price, with
 * its own special-price override.
 */
package rs.dhb.manager.adapter;

import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.utils.CommonUtil;

import util.StringUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

public class MScanAddAdapter extends BaseAdapter {

    private List<MCartOfflineGoodsModel> goodsList;

    public MScanAddAdapter(List<MCartOfflineGoodsModel> goodsList) {
        this.goodsList = goodsList;

    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scanadd_layout, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MCartOfflineGoodsModel offlineGoodsModel = goodsList.get(i);

        // When pictures are shown, a null URL falls back to a local placeholder drawable.
        if (offlineGoodsModel.isShowImg) {
            holder.mSdvImg.setVisibility(View.VISIBLE);
            String goods_picture = offlineGoodsModel.goods_picture;
            if (goods_picture != null) {
                holder.mSdvImg.setImageURI(Uri.parse(goods_picture));

            } else {
                holder.mSdvImg.setImageResource(R.drawable.invalid2);
            }
        } else {
            holder.mSdvImg.setVisibility(View.GONE);
        }
        /**
         * 设置商品名称，显示商品的规格
         */

        String goods_name = offlineGoodsModel.goods_name;
        // The option name is appended with no separator, so goods "Tea" with option "500g" shows
        // "Tea500g".
        if (!StringUtils.isEmpty(offlineGoodsModel.optionsList.get(0).options_name)) {
            goods_name = goods_name + offlineGoodsModel.optionsList.get(0).options_name;
        }
        holder.mTvName.setText(goods_name);

        /**
         * 设置商品编码
         */
        String goods_num = offlineGoodsModel.goods_num;
        if (!StringUtils.isEmpty(goods_num)) {
            holder.mTvCode.setVisibility(View.VISIBLE);
            holder.mTvCode.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goods_num);
        } else {
            holder.mTvCode.setVisibility(View.GONE);
        }
        /**
         * 设置单价
         */
        String base_units = offlineGoodsModel.base_units;
        String whole_price = offlineGoodsModel.optionsList.get(0).whole_price;
        //设置了特价时使用特价
        if(offlineGoodsModel.optionsList.get(0).specialPrice != -1){
            whole_price = String.valueOf(offlineGoodsModel.optionsList.get(0).specialPrice);
        }
        // For example, with units "container_units", big_unit_whole_price "12" and specialBigPrice
        // -1, the row shows 12 per container unit; a specialBigPrice of 10.5 shows 10.5 instead.
        // If small-unit prices are shown, the base unit and price are kept.
        if (!ConfigHelper.showSmallUnitPrice()) {
            if ("container_units".equals(offlineGoodsModel.optionsList.get(0).units)) {
                base_units = offlineGoodsModel.container_units;
                whole_price = offlineGoodsModel.optionsList.get(0).big_unit_whole_price;

                if(offlineGoodsModel.optionsList.get(0).specialBigPrice!=-1){
                    whole_price = String.valueOf(offlineGoodsModel.optionsList.get(0).specialBigPrice);
                }
            }
            else if("middle_units".equals(offlineGoodsModel.optionsList.get(0).units)){
                base_units = offlineGoodsModel.middle_units;
                whole_price = offlineGoodsModel.optionsList.get(0).middle_unit_whole_price;

                if(offlineGoodsModel.optionsList.get(0).specialMiddlePrice!=-1){
                    whole_price = String.valueOf(offlineGoodsModel.optionsList.get(0).specialMiddlePrice);
                }
            }
        }
        // An empty chosen price falls back to the option's base whole_price, which skips any
        // specialPrice.
        if (StringUtils.isEmpty(whole_price)) {
            whole_price = offlineGoodsModel.optionsList.get(0).whole_price;
        }
        // The price is rounded by the system setting before it is styled, so the styled text holds
        // the rounded value.
        whole_price = CommonUtil.roundPriceBySystem(whole_price);
        holder.mTvPrice.setText(CommonUtil.getSpanPrice(whole_price, R.dimen.dimen_22_dip));
        holder.mTvUnit.setText("/" + base_units);

        /**
         * 订货数
         */
        String num = AppUtils.appContext.getString(R.string.dinghuoshu_tg1) + offlineGoodsModel.optionsList.get(0).options_count + offlineGoodsModel.optionsList.get(0).unit_cn;
        // The span runs from a fixed offset of 5 up to where unit_cn begins. It therefore covers
        // exactly the count only when the label is five characters long.
        SpannableString options_count = CommonUtil.setSpanColorAndSize(num, 5, num.length() - offlineGoodsModel.optionsList.get(0).unit_cn.length(), R.color.text_money2, R.dimen.dimen_32_dip);

        holder.mOrderCount.setText(options_count);

        return view;
    }

    /**
     * A static holder keeps no reference to the adapter. ButterKnife binds its fields from
     * item_scanadd_layout.
     */
    static class ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView mSdvImg;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_cvs)
        TextView mTvCvs;
        @BindView(R.id.order_count)
        TextView mOrderCount;
        @BindView(R.id.tv_code)
        TextView mTvCode;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
