/*
 * Renders the list of combo packages. For each one it builds a row of goods thumbnails with plus
 * icons between them, plus the saved amount, the package price, the goods count, the name and a
 * date range coloured by status. Picture lists are copied into a map keyed by list index when the
 * adapter is built and again in updateData. convert reads that map using the holder's layout
 * position, so the map and the adapter data must stay index-aligned. A click on the whole row
 * sends the package id to the optional callback.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.promotion.model.ComboListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComboListAdapter extends BaseQuickAdapter<ComboListResult.DataBean.ListBean, BaseViewHolder> {
    /**
     * Maps each row index to its goods picture URLs; it is filled from the data list, not from the
     * item that convert receives.
     */
    private Map<Integer, List<String>> goodsPictures;
    private AdapterEventCallback clickCallback;

    public ComboListAdapter(int layoutResId, @Nullable List<ComboListResult.DataBean.ListBean> data) {
        super(layoutResId, data);
        goodsPictures = new HashMap<>();
        // The null check lets the adapter be built with no data, leaving the map empty.
        for (int i = 0; data != null && i < data.size(); i++) {
            ComboListResult.DataBean.ListBean bean = data.get(i);
            goodsPictures.put(i, bean.getGoods_picture());
        }
    }

    /**
     * Appends one fixed-size square thumbnail. If it is not the last one shown, a small plus icon
     * with side margins follows it.
     */
    private void addImageView(LinearLayout imagesLayout, String picture, boolean isTheLast) {
        Context context = imagesLayout.getContext();
        int width = (int) context.getResources().getDimension(R.dimen.dimen_135_dip);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        RoundingParams round = RoundingParams.fromCornersRadius(2f);
        simpleDraweeView.getHierarchy().setRoundingParams(round);

        simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.invalid);//表示默认占位图

        simpleDraweeView.setBackgroundResource(R.drawable.img_border_gray);
        simpleDraweeView.setPadding(1, 1, 1, 1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

        simpleDraweeView.setLayoutParams(layoutParams);
        simpleDraweeView.setImageURI(Uri.parse(picture));
        imagesLayout.addView(simpleDraweeView);
        // The plus icon only goes between thumbnails, so n thumbnails produce n − 1 icons.
        if (!isTheLast) {
            int addImageWidth = (int) context.getResources().getDimension(R.dimen.dimen_17_dip);
            ImageView addImageView = new ImageView(context);
            LinearLayout.LayoutParams addImageViewLayout = new LinearLayout.LayoutParams(addImageWidth, addImageWidth);
            addImageViewLayout.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_5_dip);
            addImageViewLayout.rightMargin = (int) context.getResources().getDimension(R.dimen.dimen_5_dip);
            addImageView.setLayoutParams(addImageViewLayout);
            addImageView.setImageResource(R.drawable.tc_add);
            imagesLayout.addView(addImageView);
        }
    }

    private void bindImages(BaseViewHolder helper, int position) {
        LinearLayout imagesLayout = helper.getView(R.id.img_layout);
        // Views were added by hand, so a recycled holder must be cleared first or the thumbnails
        // would pile up.
        imagesLayout.removeAllViews();
        List<String> imgList = goodsPictures.get(position);
        int count;
        // Up to four pictures are all shown. From five on, one fewer than the total is shown: five
        // pictures give four thumbnails, and six give five.
        if(imgList.size()<5){
            count=imgList.size();
        }else{
            count=imgList.size()-1;
        }
        for (int i = 0; i < count; i++) {
            boolean isTheLast = i == count - 1;
            addImageView(imagesLayout, imgList.get(i), isTheLast);
        }
        ImageView ddd = helper.getView(R.id.ddd);
        // The extra indicator appears only when there are more than four pictures, which is the
        // same case where the last picture was dropped above.
        if (imgList.size() > 4) {
            ddd.setVisibility(View.VISIBLE);
        } else {
            ddd.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ComboListResult.DataBean.ListBean item) {
        // The layout position is used as the map key, which matches the item only while the map
        // stays in step with the adapter's list.
        bindImages(holder, holder.getLayoutPosition());
        TextView save_price = holder.getView(R.id.save_price);
        // The amounts are numbers, so they are turned into strings before client money formatting.
        save_price.setText(ConfigHelper.formatClientMoney(item.getSave_money() + "", save_price));
        TextView tc_price = holder.getView(R.id.tc_price);
        tc_price.setText(ConfigHelper.formatClientMoney(item.getPackage_amount() + "", tc_price));
        TextView goods_count = holder.getView(R.id.goods_count);
        goods_count.setText(AppUtils.appContext.getString(R.string.gong_djc) + item.getGoods_counts() + AppUtils.appContext.getString(R.string.zhongshangpin_sx3));

        TextView tc_name = holder.getView(R.id.tc_name);
        tc_name.setText(item.getPackage_name());
        TextView time = holder.getView(R.id.time);
        time.setText(item.getBegin_date() + " - " + item.getEnd_date() + "  " + item.getPackage_status());
        Drawable drawable;
        // The status text chooses both the text colour and the clock icon: one colour and icon for
        // each of the two named statuses, and a third for anything else.
        if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(item.getPackage_status())) {
            time.setTextColor(Color.parseColor("#FF6645"));
            drawable = time.getContext().getResources().getDrawable(R.drawable.tc_time);
        } else if (AppUtils.appContext.getString(R.string.weikaishi_ih9).equals(item.getPackage_status())) {
            time.setTextColor(Color.parseColor("#191919"));
            drawable = time.getContext().getResources().getDrawable(R.drawable.tc_time2);
        } else {
            time.setTextColor(Color.parseColor("#4C4C4C"));
            drawable = time.getContext().getResources().getDrawable(R.drawable.tc_time3);
        }
        // setCompoundDrawables draws nothing without bounds, so the icon is given its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        time.setCompoundDrawables(drawable, null, null, null);

        holder.getView(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.adapterViewClicked(holder.getLayoutPosition(), v, item.getPackage_id());
                }
            }
        });

    }

    /**
     * Overwrites the map entries for indices 0 to size − 1 and then refreshes. Entries at higher
     * indices from an earlier, longer list are kept.
     */
    public void updateData(List<ComboListResult.DataBean.ListBean> data) {
        for (int i = 0; i < data.size(); i++) {
            ComboListResult.DataBean.ListBean bean = data.get(i);
            goodsPictures.put(i, bean.getGoods_picture());
        }
        notifyDataSetChanged();
    }

    public void setClickCallback(AdapterEventCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
