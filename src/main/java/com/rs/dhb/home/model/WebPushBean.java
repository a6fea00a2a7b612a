package com.rs.dhb.home.model;

import android.graphics.Bitmap;

public class WebPushBean {
    public Bitmap bitmap;
    public int width;
    public int height;

    public WebPushBean(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
