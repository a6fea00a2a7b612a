/*
 * Pages a home-screen banner in a ViewPager, loading each page's image either from URLs or from
 * drawable resource ids, and reports taps with the page position. useLocalRes is set in the
 * constructors and picks which array instantiateItem and getCount read, which keeps the page count
 * and the loaded images from the same source.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.utils.PositionClickCallback;

public class HomeBannerAdapter extends PagerAdapter {

    private PositionClickCallback listener;
    private String[] bannerUrls;
    private int[] bannerResIds;
    private LayoutInflater inflater;
    private boolean useLocalRes;

    /**
     * With a null or empty URL array, falls back to the single default banner resource, giving
     * exactly one page.
     */
    public HomeBannerAdapter(Context context, PositionClickCallback listener, String[] bannerUrls) {
        this.bannerResIds = new int[]{
                getDefaultBannerRes()
        };
        this.listener = listener;
        this.bannerUrls = bannerUrls;
        if (this.bannerUrls == null || bannerUrls.length == 0) {
            useLocalRes = true;
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Resource-id variant: useLocalRes is always true here, so the page count is the given array's
     * length.
     */
    public HomeBannerAdapter(Context context, PositionClickCallback listener, int[] bannerResIds) {
        getDefaultBannerRes();
        this.listener = listener;
        this.bannerResIds = bannerResIds;
        useLocalRes = true;
        inflater = LayoutInflater.from(context);
    }

    private int getDefaultBannerRes() {
        return R.drawable.main_banner_custom;
    }

    private int getItemLayoutRes() {
        return R.layout.item_home_viewpager_custom;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(getItemLayoutRes(), container,false);
        SimpleDraweeView mImageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        if(useLocalRes){
            mImageView.setImageURI("res://com.rs.dhb/" + bannerResIds[position]);
        }else {
            mImageView.setImageURI(bannerUrls[position]);
        }

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionClick(position);
                }
            }
        });

        // The adapter adds the page to the container itself and returns the view as the page key.
        // destroyItem removes that same view, and isViewFromObject matches by identity.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (useLocalRes){
            return bannerResIds.length;
        }else {
            return bannerUrls.length;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
