/*
 * Binds the home-page combo promotion cards for a BaseQuickAdapter list. convert sets the left
 * margin of the first card, rebuilds the strip of goods pictures, and fills in the price, count
 * and name text. It then styles the date line by package status and wires a click that reports the
 * position and package id to the callback given to setListener. The picture strip is built in
 * code: bindGoodsImages clears it and calls addImageViews for each picture. Because holders are
 * recycled, every bind resets the margin and removes the strip's old children before adding new
 * ones.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

public class HomeComboAdapter extends BaseQuickAdapter<HomeMidBean.PromotionBean.ComboListBean, BaseViewHolder> {

    /**
     * Set through setListener and may stay null, in which case card clicks do nothing.
     */
    private AdapterEventCallback listener;

    public HomeComboAdapter(int layoutResId, @Nullable List<HomeMidBean.PromotionBean.ComboListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HomeMidBean.PromotionBean.ComboListBean item) {
        // Recycled holders keep their old layout params, so the margin is set on every bind, not
        // only for position 0.
        applyFirstMargin(holder.getLayoutPosition(), holder.getView(R.id.root_layout));
        bindGoodsImages(holder, item.getGoods_picture());

        ((TextView) holder.getView(R.id.save_price)).setText(CommonUtil.getSpanPrice(item.getSave_money() + "", R.dimen.dimen_18_dip));
        ((TextView) holder.getView(R.id.tc_price)).setText(item.getPackage_amount() + "");
        ((TextView) holder.getView(R.id.goods_count)).setText(AppUtils.appContext.getString(R.string.gong_djc) + item.getGoods_counts() + AppUtils.appContext.getString(R.string.zhongshangpin_sx3));
        ((TextView) holder.getView(R.id.tc_name)).setText(item.getPackage_name());

        TextView time = (TextView) holder.getView(R.id.time);
        // The status text is appended after the date range, separated by two spaces.
        time.setText(item.getBegin_date() + " - " + item.getEnd_date() + "  " + item.getPackage_status());

        Drawable drawable;
        // Three styles are picked by comparing the status with localized strings: in progress, not
        // started, and everything else, which includes a null status. The null case does not throw
        // because equals is called on the resource string.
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
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // from its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        time.setCompoundDrawables(drawable, null, null, null);

        // The listener and the position are both read when the click happens, so a listener set
        // after binding still works and a moved row reports its current position.
        holder.getView(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.adapterViewClicked(holder.getLayoutPosition(), v, item.getPackage_id());
                }
            }
        });
    }

    /**
     * 动态添加最多3个商品图片，超出时追加省略图标
     */
    private void bindGoodsImages(BaseViewHolder holder, List<String> pic_list) {
        LinearLayout imgLayout = holder.getView(R.id.img_layout);
        imgLayout.removeAllViews();
        // Caps the strip at three pictures. With 5 pictures, count is 3, giving three images with
        // two plus icons, and then the ellipsis because 5 > 3. An empty list adds nothing.
        int count = pic_list.size() > 3 ? 3 : pic_list.size();
        for (int i = 0; i < count; i++) {
            // isLast keeps a plus icon from trailing after the final picture.
            boolean isLast = (i == count - 1);
            addImageViews(imgLayout, pic_list.get(i), isLast);
        }
        // True only when the list has more than three pictures, so the ellipsis shows that some
        // were left out.
        if (pic_list.size() > count) {
            Context context = imgLayout.getContext();
            int w = (int) context.getResources().getDimension(R.dimen.dimen_32_dip);
            int h = (int) context.getResources().getDimension(R.dimen.dimen_8_dip);
            int leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_15_dip);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams ivAddLayoutParam = new LinearLayout.LayoutParams(w, h);
            ivAddLayoutParam.leftMargin = leftMargin;
            imageView.setLayoutParams(ivAddLayoutParam);
            imageView.setImageResource(R.drawable.home_ddd);
            imgLayout.addView(imageView);
        }
    }

    /**
     * Adds one square picture, 135dip on each side with rounded corners, a placeholder and a grey
     * border. Unless isLast, it follows the picture with a 17dip plus icon that has 5dip margins
     * on both sides.
     */
    private void addImageViews(LinearLayout imgLayout, String url, boolean isLast) {
        Context context = imgLayout.getContext();
        int w = (int) context.getResources().getDimension(R.dimen.dimen_135_dip);
        SimpleDraweeView sdvImg = new SimpleDraweeView(context);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
        sdvImg.getHierarchy().setRoundingParams(roundingParams);
        sdvImg.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        sdvImg.setBackgroundResource(R.drawable.img_border_gray);
        // One pixel of padding keeps the grey border background visible around the picture.
        sdvImg.setPadding(1, 1, 1, 1);
        sdvImg.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        sdvImg.setImageURI(Uri.parse(url));
        imgLayout.addView(sdvImg);

        if (!isLast) {
            int ivAddWidth = (int) context.getResources().getDimension(R.dimen.dimen_17_dip);
            ImageView ivAdd = new ImageView(context);
            LinearLayout.LayoutParams ivAddLayoutParam = new LinearLayout.LayoutParams(ivAddWidth, ivAddWidth);
            ivAddLayoutParam.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_5_dip);
            ivAddLayoutParam.rightMargin = (int) context.getResources().getDimension(R.dimen.dimen_5_dip);
            ivAdd.setLayoutParams(ivAddLayoutParam);
            ivAdd.setImageResource(R.drawable.tc_add);
            imgLayout.addView(ivAdd);
        }
    }

    /**
     * Casts to MarginLayoutParams, so the root view's parent must supply margin-capable params.
     * Position 0 gets a 30dip leading margin; every other position is reset to 0 so that a
     * recycled first card loses it.
     */
    private void applyFirstMargin(int position, LinearLayout linearLayout) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        if (position == 0) {
            lp.leftMargin = linearLayout.getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip);
        } else {
            lp.leftMargin = 0;
        }
        // The params are set back on the view so the changed margin is applied.
        linearLayout.setLayoutParams(lp);
    }

    public void setListener(AdapterEventCallback listener) {
        this.listener = listener;
    }
}
