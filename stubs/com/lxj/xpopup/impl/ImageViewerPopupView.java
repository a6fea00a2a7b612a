// Stand-in for XPopup (com.lxj.xpopup) impl.ImageViewerPopupView: one picture over a full-window
// background; a tap closes it, a long press goes to the long-press listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    private ImageView srcView;
    private Object url;
    private int placeholderColor = -1;
    private int bgColor;
    private XPopupImageLoader imageLoader;
    private OnImageViewerLongPressListener longPressListener;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setPlaceholderColor(int color) {
        this.placeholderColor = color;
        return this;
    }

    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setLongPressListener(OnImageViewerLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
        return this;
    }

    @Override
    protected void initPopupContent() {
        // A plain ImageView is used, so there is no pinch zoom and no drag-to-close. XPopup's
        // viewer shows the picture in a zoomable photo view and closes it when the picture is
        // dragged away.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (srcView != null && srcView.getDrawable() != null) {
            imageView.setImageDrawable(srcView.getDrawable());
        } else if (placeholderColor != -1) {
            imageView.setImageDrawable(new ColorDrawable(placeholderColor));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(imageView, params);
        imageView.setOnClickListener(v -> dismiss());
        imageView.setOnLongClickListener(v -> {
            if (longPressListener != null) {
                longPressListener.onLongPressed(this, 0);
            }
            return true;
        });
        if (imageLoader != null) {
            imageLoader.loadImage(0, url, imageView);
        }
    }

    @Override
    public BasePopupView show() {
        BasePopupView popup = super.show();
        // Unless setBgColor is called, bgColor stays 0, which gives a fully transparent background
        // over the window.
        setBackgroundColor(bgColor);
        return popup;
    }
}
