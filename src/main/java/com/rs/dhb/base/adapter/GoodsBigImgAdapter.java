/*
 * Provides pages of goods-detail images for a roll view pager. If the URL array is empty, it
 * switches to fallback mode and shows a single local placeholder image. Otherwise each page is
 * built from its URL: resized to the screen width when detail images are requested, or loaded with
 * the placeholder drawable passed to the helper. getCount and getView read the same mode flag, so
 * the page count and the pages agree.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.ImageUrlUtil;
import image.ImageViewHelper;

/**
 * 商品详情大图适配器
 */
public class GoodsBigImgAdapter extends DynamicPagerAdapter {
    private String[] imageUrls;
    private int[] placeholderIds={R.drawable.invaild_good_detail};
    private boolean showDetailImages;
    private boolean useFallback;
    public GoodsBigImgAdapter(String[] imageUrls,boolean showDetailImages){
        this.showDetailImages=showDetailImages;
        this.imageUrls=imageUrls;
        // The URL array must be non-null. The mode is fixed here, and the array is kept by
        // reference.
        if(imageUrls.length==0){
            useFallback=true;
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        if(useFallback){
            ImageView imageView=new ImageView(container.getContext());
            // position stays below placeholderIds.length because getCount returns that length in
            // fallback mode. The array has one entry, so there is one page.
            imageView.setImageResource(placeholderIds[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            return imageView;
        }
        String url=imageUrls[position];
        if(showDetailImages){
            // Example: on a screen 1080 wide, resizeImageUrl rewrites the URL for width 1080
            // before the image view is made.
            url= ImageUrlUtil.resizeImageUrl(url,AppUtils.screenWidth,"商品详情");
            return ImageViewHelper.createImageView(url, container.getContext(),container, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Pages that are not detail images skip resizing and pass the placeholder drawable to the
        // helper.
        return ImageViewHelper.createImageView(url, container.getContext(),container, 1, R.drawable.invaild_good_detail);
    }

    @Override
    public int getCount() {
        return useFallback?placeholderIds.length:imageUrls.length;
    }
}
