package com.rs.dhb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.i0_2;
import com.bumptech.glide.load.resource.bitmap.m_2;
import com.bumptech.glide.request.RequestOptions;
import com.rs.push.R;

/**
 * Both loaders build the same request chain. They differ in the drawable and in the radius
 * argument passed to Q0.
 */
public class ImageLoader {
     public static void loadRoundedImage(Context context, ImageView imageView, String url) {
         // Radius in pixels, truncated from the dimension resource.
         int radius = (int) context.getResources().getDimension(R.dimen.common_bg_radius);
         RequestOptions options = new RequestOptions()
                 .x0(R.drawable.invalid)
                 .y(R.drawable.invalid)
                .Q0(new m_2(), new i0_2(radius));
        Glide.E(context)
                 .q(url)
                 .a(options)
                 .l1(imageView);
    }

     /**
      * Same chain as loadRoundedImage, using invaild_good_detail and no radius argument.
      */
     public static void loadImage(Context context, ImageView imageView, String url) {
         RequestOptions options = new RequestOptions()
                 .x0(R.drawable.invaild_good_detail)
                 .y(R.drawable.invaild_good_detail)
                .Q0(new m_2());
        Glide.E(context)
                 .q(url)
                 .a(options)
                 .l1(imageView);
    }

}
