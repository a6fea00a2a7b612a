// Stand-in for XPopup (com.lxj.xpopup) util.SmartGlideImageLoader: the image viewer's loader, through Glide
// (served), with an error picture.
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {

    private final int errImg;

    public SmartGlideImageLoader(int errImg) {
        this.errImg = errImg;
    }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).apply(new RequestOptions().error(errImg)).into(imageView);
    }
}
