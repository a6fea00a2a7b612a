/*
 * Loads a URL into an ImageView with Glide, center-cropping the result and showing a drawable both
 * while loading and on error. The rounded variant also rounds the corners with a radius read from
 * the common_bg_radius dimen. The plain variant uses another drawable and no rounding.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.rs.push.R;

/**
 * Both loaders build the same request chain. They differ in the drawable and in the radius
 * argument passed to RoundedCorners in transform.
 */
public class ImageLoader {
     public static void loadRoundedImage(Context context, ImageView imageView, String url) {
         // getDimension returns pixels as a float, and the cast truncates, so 12.75px becomes 12.
         int radius = (int) context.getResources().getDimension(R.dimen.common_bg_radius);
         // CenterCrop is listed before RoundedCorners so the corners are cut from the
         // already-cropped bitmap; in the reverse order the crop would trim the rounding away.
         RequestOptions options = new RequestOptions()
                 .placeholder(R.drawable.invalid)
                 .error(R.drawable.invalid)
                .transform(new CenterCrop(), new RoundedCorners(radius));
        Glide.with(context)
                 .load(url)
                 .apply(options)
                 .into(imageView);
    }

     public static void loadImage(Context context, ImageView imageView, String url) {
         RequestOptions options = new RequestOptions()
                 .placeholder(R.drawable.invaild_good_detail)
                 .error(R.drawable.invaild_good_detail)
                .transform(new CenterCrop());
        Glide.with(context)
                 .load(url)
                 .apply(options)
                 .into(imageView);
    }

}
