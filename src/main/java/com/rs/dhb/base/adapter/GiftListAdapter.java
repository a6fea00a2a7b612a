/*
 * Fills gift rows for a sale detail using a recycled view holder, showing picture, name with
 * options, quantity, price and a tips line. The price follows ConfigHelper's global display
 * policy: text mode shows the configured custom text, and otherwise it shows the formatted amount
 * followed by " /" and the base unit. The constructor also reads the goods count and buy list from
 * the sale data, so that data object must not be null.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

import util.StringUtils;

/**
 * ListView适配器
 */
public class GiftListAdapter extends BaseAdapter {
    private List<SaleDetailResultNew.DataBean.GiftListBean> gifts;
    private Context context;
    private GiftImageLoadListener listener;
    /**
     * Starts as "" and is then set from the sale data in the constructor.
     */
    private String goodsCounts = "";    //促销活动产品数量
    private List<SaleDetailResultNew.DataBean.BuyListBean> buyList;

    public GiftListAdapter(List<SaleDetailResultNew.DataBean.GiftListBean> gifts, Context context, SaleDetailResultNew.DataBean datas) {
        this.gifts = gifts;
        this.context = context;
        buyList = datas.getBuy_list();
        goodsCounts = datas.getGoods_counts();
    }

    public void setListener(GiftImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_gift_layout_new, parent, false);
            holder = new GiftViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.tipsText = (TextView) convertView.findViewById(R.id.t_tips);

            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        SaleDetailResultNew.DataBean.GiftListBean bean = gifts.get(position);
        // The picture URL is kept in the image's tag before the image is loaded.
        holder.image.setTag(bean.getGoods_picture());
        // An empty picture URL shows the placeholder drawable instead of loading a URI.
        if (!StringUtils.isEmpty(bean.getGoods_picture())) {
            holder.image.setImageURI(Uri.parse(bean.getGoods_picture()));
        } else {
            holder.image.setImageResource(R.drawable.invalid2);
        }

        String options_str = "";
        // Options are added in parentheses. Example: name "Tea" with options "Red" shows
        // "Tea(Red)".
        if (StringUtils.isEmpty(bean.getOptions_str())) {//选项
            options_str = "";
        } else {
            options_str = "(" + bean.getOptions_str() + ")";
        }
        holder.nameText.setText(bean.getGoods_name() + options_str);//商品名称
        String num = bean.getGoods_number();
        // An empty or "0" quantity hides the count but keeps its space, because INVISIBLE is used
        // rather than GONE.
        if ("".equals(num) || "0".equals(num)) {//商品数量
            holder.countText.setVisibility(View.INVISIBLE);
        } else {
            holder.countText.setVisibility(View.VISIBLE);

            // Example: if the formatted amount is "2", the text is " X 2". indexOf("X") is 1, so
            // the larger-size span covers characters 2 to 4, the space and the number.
            String str = " X " + CommonUtil.roundBySystemNoZeroEnd(num);
            SpannableString textSpan = new SpannableString(str);
            // getDimensionPixelSize returns pixels, which is the unit the single-argument
            // AbsoluteSizeSpan expects.
            int multi = context.getResources().getDimensionPixelSize(R.dimen.dimen_30_dip);
            textSpan.setSpan(new AbsoluteSizeSpan(multi), str.indexOf("X") + 1, textSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.countText.setText(textSpan);
        }
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        // Reset to visible on every bind, because a recycled row may have been hidden by the
        // null-price branch.
        holder.priceText.setVisibility(View.VISIBLE);
        if (policy.isTextMode()) {
            holder.priceText.setText(ConfigHelper.formatPriceTextMode(policy.customText));
        } else if (null != bean.getGoods_price()) {
            String price = bean.getGoods_price();//价格
            SpannableStringBuilder sb = new SpannableStringBuilder();
            CharSequence str = ConfigHelper.formatClientMoney(price, holder.priceText);
            sb.append(str);
            // Marks where the unit suffix starts, so only " /unit" gets the #222222 color and the
            // money text keeps its own styling.
            int _length = sb.length();
            // 默认使用"商品单位"作为换购商品的价格单位
            sb.append(" /").append(bean.getBase_units());
            int color = Color.parseColor("#222222");
            sb.setSpan(new ForegroundColorSpan(color), _length, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//变色
            holder.priceText.setText(sb);

        } else {
            holder.priceText.setVisibility(View.INVISIBLE);
        }

        // Shown only when the sell-out text is non-null and non-empty; otherwise the line stays
        // hidden but keeps its space.
        if (null != bean.getSell_out_gift() && !("").equals(bean.getSell_out_gift())) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(bean.getSell_out_gift());//换购
        } else {
            holder.tipsText.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class GiftViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView countText;
        TextView priceText;
        TextView tipsText;
    }

    public interface GiftImageLoadListener {
        void onLoadImage(int position, ImageView image, String imgUrl);
    }
}
