/*
 * Opens an XPopup image viewer with a shadowed background for one URL, launched from the ImageView
 * that shows it.
 */
package com.rs.dhb.utils;

import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.rs.push.R;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;

/**
 * 图片弹窗工具类
 */
public class ImagePopupUtil {

    /**
     * 显示图片弹窗
     * @param imageView 原始图片视图
     * @param url 图片URL
     */
    public static void showImagePopup(ImageView imageView, String url) {
        // The builder uses the ImageView's own context, so the popup belongs to the screen showing
        // the image. The full image is fetched by a SmartGlideImageLoader built with the invalid
        // drawable.
        new XPopup.Builder(imageView.getContext())
                .hasShadowBg(true)
                .asImageViewer(
                        imageView,
                        url,
                        true,
                        Color.parseColor("#f1f1f1"),
                        -1,
                        0,
                        false,
                        Color.BLACK,
                        new com.lxj.xpopup.util.SmartGlideImageLoader(R.drawable.invalid),
                        new OnImageViewerLongPressListener() {
                            // Left empty, so a long press in the viewer does nothing.
                            @Override
                            public void onLongPressed(BasePopupView popupView, int position) {
                            }
                        }
                )
                .show();
    }
}
