/*
 * Pages through one group of promotions in a ViewPager with rounded-corner images. Every page but
 * the last shows the promotion's name, date range and status, with an icon and text colour chosen
 * by status. The last page, the one HomePromotionAdapter appends, shows only its picture, and its
 * text views are made invisible. Taps on any page are forwarded to the listener with the page
 * position.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.PositionClickCallback;

import java.util.List;

/**
 * 促销的Adapter
 */

public class HomePromotionBannerAdapter extends PagerAdapter {

    private PositionClickCallback listener;
    /**
     * Same list instance as the row's data in HomePromotionAdapter, including its appended entry;
     * getCount reads its current size.
     */
    private final List<HomeMidBean.PromotionBean.PromotionListBean> promotionList;
    private LayoutInflater inflater;

    public HomePromotionBannerAdapter(Context context, PositionClickCallback listener, List<HomeMidBean.PromotionBean.PromotionListBean> promotionList) {
        this.listener = listener;
        this.promotionList = promotionList;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        HomeMidBean.PromotionBean.PromotionListBean promotionListBean = promotionList.get(position);
        View view = inflater.inflate(R.layout.item_home_promotion_viewpager, container, false);
        SimpleDraweeView mImageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        // Rounding is set per page on the drawee hierarchy, with the radius taken from a dimension
        // resource.
        RoundingParams params = RoundingParams.fromCornersRadius(CommonUtil.getDimens(R.dimen.dimen_10_dip));
        mImageView.getHierarchy().setRoundingParams(params);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) view.findViewById(R.id.time);
        // The last position is always treated as the trailing entry, whatever its content.
        if (position != promotionList.size() - 1) {
            CommonUtil.setViewVisible(View.VISIBLE, tv_time, tv_name);
            // Reads "begin - end" followed by two spaces and the status.
            tv_time.setText(promotionListBean.getBegin_date() + " - " + promotionListBean.getEnd_date() + "  " + promotionListBean.getPromotion_status());
            // A String switch compares with equals. Any status outside the three cases keeps the
            // freshly inflated layout's default icon and colour.
            switch (promotionListBean.getPromotion_status()) {
                case "未开始":
                    CommonUtil.setDrawableLeft(tv_time, CommonUtil.getDrawable(R.drawable.home_sales_time_coming));
                    tv_time.setTextColor(CommonUtil.getColor(R.color.new_black_text_color));
                    break;
                case "进行中":
                    CommonUtil.setDrawableLeft(tv_time, CommonUtil.getDrawable(R.drawable.home_sales_time_underway));
                    tv_time.setTextColor(CommonUtil.getColor(R.color.logo_color2));
                    break;
                case "已结束":
                    CommonUtil.setDrawableLeft(tv_time, CommonUtil.getDrawable(R.drawable.home_sales_time_over));
                    tv_time.setTextColor(-7829368);
                    break;
            }
            tv_name.setText(promotionListBean.getPromotion_name());
        } else {
            // INVISIBLE, unlike GONE, leaves the text views taking up their space on the trailing
            // page.
            CommonUtil.setViewVisible(View.INVISIBLE, tv_time, tv_name);
        }
        mImageView.setImageURI(promotionListBean.getPicture_url());

        // The whole page, not only the image, receives the click.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onPositionClick(position);
                }
            }
        });

        // As in HomeBannerAdapter, the page adds itself to the container and the view doubles as
        // the page key for destroyItem and isViewFromObject.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return promotionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
