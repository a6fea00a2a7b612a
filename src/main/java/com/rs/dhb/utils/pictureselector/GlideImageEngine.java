/*
 * Loads images into ImageViews with Glide for the picture selector library, through a single
 * shared instance. Each load method first asks the library's helper whether the context can still
 * take a request and returns silently if not. It then builds a Glide request sized for its use: a
 * full image, an explicit size, an album cover or a grid cell. Pause and resume pass straight
 * through to Glide's request manager for the context.
 */
package com.rs.dhb.utils.pictureselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.rs.push.R;

public class GlideImageEngine implements ImageEngine {

    /**
     * The private constructor, together with the holder class below, makes getInstance the only
     * way to obtain the engine.
     */
    private GlideImageEngine() {
    }

    private static final class SingletonHolder {
        /**
         * The holder is initialised on the first getInstance call, and JVM class initialisation
         * creates the instance only once, even across threads.
         */
        static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    public static GlideImageEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片容器
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Returns without loading when the helper rejects the context, leaving the ImageView as it
        // was.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Loads at the size Glide derives from the target view, with no placeholder.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载指定大小的图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片容器
     * @param width     宽
     * @param height    高
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载相册目录
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片容器
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5F)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载网格图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 加载图片容器
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Unlike the load methods, pause and resume call Glide without checking the context first.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
