/*
 * Shows images full screen in a swipeable pager, with a page counter and a button that saves the
 * current image. The constructor rewrites the URLs to resized forms and binds the views. show
 * builds one zoomable view per URL, attaches them to the pager and jumps to the requested page.
 * Tapping an image, or calling show while open, dismisses the popup. dismiss empties both the
 * pager and the view list, so the next show rebuilds them.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.BigImgPagerAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.ImageFileCallback;
import com.rs.dhb.utils.ImageUrlUtil;
import com.rs.dhb.view.viewpager.CatchViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import util.StringUtils;
import prefs.ToastUtils;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FullPicPopup extends PopupWindow {
    private Context context;
    private String[] urls;
    private CatchViewPager pager;
    /**
     * Filled by loadPhotos on each show and emptied by dismiss, so pages do not pile up across
     * shows.
     */
    private List<PhotoView> photoViews = new ArrayList<>();
    TextView pageIndicator;
    ImageView downloadIcon;
    View downloadButton;

    /**
     * 大图加载监听，只拼接加载信息，不拦截结果
     */
    private class ImgUrlLoadListener implements RequestListener<Drawable> {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            String message = "加载成功 URL: " + model + ", 宽: " + resource.getIntrinsicWidth() + ", 高: " + resource.getIntrinsicHeight() + ", 来源: " + dataSource;
            // Returning false lets Glide finish its usual handling, so the loaded image still
            // reaches the view.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            String message = "加载失败: " + model + ", 错误: " + e;
            // Returning false lets Glide apply its usual failure handling to the view.
            return false;
        }
    }

    public FullPicPopup(Context context, String... urls) {
        // Runs before the fields are set and rewrites the array in place. A caller that passes an
        // array therefore sees its entries replaced too.
        decodeUrls(urls);
        this.context = context;
        this.urls = urls;
        View v = LayoutInflater.from(context).inflate(
                R.layout.full_pic_pop_layout, null);
        int h = AppUtils.screenHeight;
        int w = AppUtils.screenWidth;
        setContentView(v);
        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.text_black)));
        setFocusable(true);
        // Focusable and not dismissed by outside touches. The popup fills the screen and closes on
        // an image tap or a second show call.
        setOutsideTouchable(false);
        setAnimationStyle(R.anim.slide_in_from_bottom);
        bindViews(v, urls);
    }

    private void decodeUrls(String[] urlMaps) {

        try {
            int i = 0;
            // An exception stops the loop partway and leaves the remaining entries unchanged.
            while (i < urlMaps.length) {
                urlMaps[i] = ImageUrlUtil.resizeImageUrl(urlMaps[i], 0, "查看大图");
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View v, String... urls) {
        this.pager = (CatchViewPager) v.findViewById(R.id.pager);
        pageIndicator = (TextView) v.findViewById(R.id.pagev);
        downloadIcon = (ImageView) v.findViewById(R.id.iv_download);
        downloadButton = v.findViewById(R.id.llDownload);

        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded while swiping.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The total comes from the indicator's tag, which loadPhotos sets before the
                // adapter is attached. For example, moving to the third of five pages shows 3/5.
                pageIndicator.setText(position + 1 + "/" + pageIndicator.getTag().toString());
            }
        });

        downloadIcon.setOnClickListener(new View.OnClickListener() {

            private void download() {
                // Fetches the URL of the page on screen and saves it under a name built from the
                // current time in milliseconds. A toast reports success or failure.
                OkHttpUtils.get()
                        .url(urls[pager.getCurrentItem()])
                        .build()
                        .execute(new ImageFileCallback(System.currentTimeMillis() + ".jpeg") {

                            @Override
                            public void onResponse(Uri response, int id) {
                                ToastUtils.show(context, "已保存到相册");
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.show(context, "图片保存失败");
                            }
                        });
            }

            private void onPermissionResult(boolean granted) {
                download();
            }

            @Override
            public void onClick(View v) {
                // With no images there is nothing to save, so the button is hidden instead.
                if (urls.length <= 0) {
                    downloadButton.setVisibility(View.GONE);
                    return;
                } else {
                    // Asks the hosting activity for storage permission and downloads from its
                    // result. If the context is not that activity type, or the request throws, the
                    // download runs directly.
                    try {
                        ((DHBActivity) context).requestStorageReadPermission(granted -> onPermissionResult(granted));
                    } catch (Exception e) {
                        e.printStackTrace();
                        download();
                    }
                }

            }
        });
    }

    private void loadPhotos() {

        // Each URL gets its own zoomable view, and tapping that view closes the popup. A blank URL
        // shows the placeholder image without starting a load.
        if (urls.length > 0) {
            for (int i = 0; i < urls.length; i++) {
                PhotoView photoView = new PhotoView(context);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        FullPicPopup.this.dismiss();
                    }
                });
                String url = urls[i];
                if (!StringUtils.isEmpty(url)) {
                    // 加载网络图片
                    RequestOptions options = new RequestOptions()           // 加载图片配置
                            .placeholder(R.drawable.big_bmp)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                    // Loads the image at its original size rather than the view size, so zooming
                    // keeps full detail. The placeholder shows while the load runs.
                    Glide.with(context)
                            .load(url)                       // 图片地址
                            .apply(options)                             // 图片配置
                            .listener(new ImgUrlLoadListener())       // 加载监听
                            .into(photoView);                      // 加载容器:ImageView
                } else {
                    photoView.setImageResource(R.drawable.big_bmp);
                }
                photoViews.add(photoView);
            }
        }

        // Stores the page count for the counter text built by the page-change listener.
        pageIndicator.setTag(photoViews.size());
        BigImgPagerAdapter adapter = new BigImgPagerAdapter(photoViews);
        pager.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        // Clearing the pager and the list here lets the next show rebuild every page from scratch.
        pager.removeAllViews();
        photoViews.removeAll(photoViews);
        super.dismiss();
    }

    public void show(View v, int index) {
        if (!isShowing()) {
            loadPhotos();
            showAtLocation(v, Gravity.CENTER, 0, 0);
            // The counter is also set directly because selecting the page the pager is already on,
            // such as index 0 after a fresh adapter, may not fire onPageSelected. For example,
            // index 2 of 4 shows 3/4.
            pager.setCurrentItem(index);
            pageIndicator.setText(index + 1 + "/" + photoViews.size());
        } else {
            dismiss();
        }
    }
}
