/*
 * Shows a full-screen dialog that cannot be cancelled by back or outside taps, pages through
 * banner images and opens the matching screen or link when one is tapped. onCreate binds the views
 * and starts loadBannerImages, which fetches each image with Glide, fits it to the screen limits
 * and caches it by URL. Every banner, whether loaded or not, decrements pendingLoads through
 * onBannerDone. When the count reaches zero, the ViewPager adapter and circle indicator are built,
 * and a dialog with a single banner also starts a countdown that dismisses it. Pending countdown
 * posts are cleared when the window detaches.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.home.model.WebPushBean;
import com.rs.dhb.message.activity.DetailSingleMessageActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import prefs.DensityUtils;
import util.StringUtils;

public class WebPushDialog extends Dialog {

  private Context context;
  /**
   * Holds fitted image sizes keyed by the image URL after its query has been stripped. The pager
   * adapter looks items up with the same key and shows a placeholder on a miss.
   */
  private Map<String, WebPushBean> bitmapCache = new HashMap<>();
  private List<HomeTopBean.HomeTopData.BannerBean> banners;
  /**
   * Largest size, in pixels, that a banner image may be shown at: screen width less 100 dp, and
   * screen height less 200 dp.
   */
  private int maxWidth;
  private int maxHeight;
  private CodedCallback callback;

  @BindView(R.id.countTime)
  TextView countTime;
  @BindView(R.id.close_btn)
  ImageView close_btn;
  @BindView(R.id.fgm_goods_act)
  ViewPager paggerV;
  @BindView(R.id.indicator_banner)
  MagicIndicator indicatorV;

  private Handler handler;
  private Runnable countdownRunnable;
  /**
   * Seconds shown on the countdown label, decremented once per tick until it reaches zero.
   */
  private int secondsLeft = 5;
  /**
   * Number of banners whose image has not yet loaded, failed or been skipped.
   */
  private int pendingLoads;

  public WebPushDialog(Context context, CodedCallback callback,
                       List<HomeTopBean.HomeTopData.BannerBean> banners) {
    super(context, R.style.Dialog_Fullscreen_NoTrans);
    this.context = context;
    this.callback = callback;
    this.banners = banners;
    maxWidth = AppUtils.screenWidth - DensityUtils.dip2px(context, 100.0F);
    maxHeight = AppUtils.screenHeight - DensityUtils.dip2px(context, 200.0F);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  // 只有一张图时才倒计时自动关闭
  private void startCountdown() {
    // The countdown runs only when there is exactly one banner; with several, no countdown is
    // scheduled.
    if (banners.size() == 1) {
      handler = new Handler();
      countdownRunnable = this::tickCountdown;
      // The first tick is posted without delay so the label appears at once; every later tick is
      // delayed by one second.
      handler.post(countdownRunnable);
    }
  }

  private void tickCountdown() {
    if (secondsLeft > 0) {
      String text = "剩余" + secondsLeft + "秒";
      countTime.setText(text);
      secondsLeft--;
      // Re-posts itself. Starting at 5, the label reads 5, 4, 3, 2, 1 a second apart, and the tick
      // after 1 sees zero and dismisses, about five seconds after the start.
      handler.postDelayed(countdownRunnable, 1000);
    } else {
      dismiss();
    }
  }

  private void openBanner(HomeTopBean.HomeTopData.BannerBean bean) {
    // Both the link type and the item are required; a banner missing either does nothing on tap,
    // and so does an unrecognised link type.
    if (!StringUtils.isEmpty(bean.getLink()) && !StringUtils.isEmpty(bean.getItem())) {
      switch (bean.getLink()) {
        case "notice": {
          Intent intent = new Intent(context, DetailSingleMessageActivity.class);
          intent.putExtra("detailItem", bean.getItem());
          intent.putExtra("type", "custom");
          context.startActivity(intent);
          break;
        }
        case "package": {
          Intent intent = new Intent(context, ComboDetailActivity.class);
          intent.putExtra("package_id", bean.getItem());
          context.startActivity(intent);
          break;
        }
        case "promotion": {
          Intent intent = new Intent(context, SaleDetailActivity.class);
          intent.putExtra("promotion_id", bean.getItem());
          context.startActivity(intent);
          break;
        }
        // The item is parsed as a URI and handed to any app that handles ACTION_VIEW; an exception
        // while parsing or starting it is swallowed, so a bad link leaves the dialog as it is.
        case "chain":
          try {
            Uri uri = Uri.parse(bean.getItem());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
          } catch (Exception e) {
            // 无法打开的链接直接忽略
          }
          break;
        case "goods": {
          Intent intent = new Intent(context, NewGoodsDetailActivity.class);
          intent.putExtra("goodsItemId", bean.getItem());
          context.startActivity(intent);
          break;
        }
        case "fullgift": {
          Intent intent = new Intent(context, GoodsListActivity.class);
          intent.putExtra("full_gift_id", bean.getItem());
          context.startActivity(intent);
          break;
        }
        default:
          break;
      }
    }
  }

  private void onCloseClicked(View v) {
    dismiss();
  }

  /**
   * Draws one circle per banner and binds the indicator to the pager so the highlighted circle
   * follows page changes.
   */
  private void setupIndicator() {
    CircleNavigator circleNavigator = new CircleNavigator(context);
    circleNavigator.setCircleCount(banners.size());
    circleNavigator.setCircleColor(
            Color.parseColor("#fe4600"));
    indicatorV.setNavigator(circleNavigator);
    ViewPagerHelper.bind(indicatorV, paggerV);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 点击空白区域或按返回键不取消弹窗
    setCancelable(false);
    // Together with setCancelable(false), this means the close button, the countdown or an
    // explicit dismiss call are what close the dialog.
    setCanceledOnTouchOutside(false);

    setContentView(R.layout.dialog_web_push);
    // Binding must follow setContentView so the annotated views exist in the inflated layout.
    ButterKnife.bind(WebPushDialog.this);

    close_btn.setOnClickListener(this::onCloseClicked);

    // The pager and indicator are not built here; they wait until every image load has settled.
    loadBannerImages();
  }

  /**
   * Centers the window, sizes it to its content and applies the given window animation resource.
   */
  public void setWindowAnimation(int animationId) {
    Window mWindow = getWindow();
    mWindow.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams lp = mWindow.getAttributes();
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.CENTER;
    mWindow.setAttributes(lp);
    mWindow.setWindowAnimations(animationId);
    mWindow.setAttributes(lp);
  }

  /**
   * Called once per banner, either from loadBannerImages or from its Glide callbacks; only the
   * call that brings the count to zero builds the pager and starts the countdown.
   */
  private void onBannerDone() {
    pendingLoads--;
    if (pendingLoads == 0) {
      setupPager();
      startCountdown();
    }
  }

  private void loadBannerImages() {
    // The count is set to the full list size before the loop, so the immediate onBannerDone calls
    // for skipped banners cannot reach zero early. With an empty list no callback runs, so the
    // pager and countdown are not set up.
    pendingLoads = banners.size();
    for(int i = 0; i < banners.size(); i++) {
      HomeTopBean.HomeTopData.BannerBean bean = banners.get(i);
      // The pager and countdown are set up once every banner has been loaded or skipped.

      if (!StringUtils.isEmpty(bean.getImg())) {
        // Only images whose URL contains this processing parameter are downloaded; any other
        // banner counts as done at once and shows the placeholder in the pager.
        if (bean.getImg().contains("x-oss-process")) {
          // Cuts the URL at the first '?' and writes the shortened value back to the bean, so the
          // cache key stored below matches the key the adapter later reads from the same bean.
          bean.setImg(bean.getImg().substring(0, bean.getImg().indexOf("?")));
          String imgUrl = bean.getImg();
          Glide.with(getContext())
                  .asBitmap().load(bean.getImg())
                  .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                      // Fits width first, then height, keeping the aspect ratio. For example, a
                      // 1200x1600 bitmap with both limits at 600 becomes 600x800 and then 450x600.
                      // Only the display size is computed; the bitmap is cached as received.
                      int originalWidth = resource.getWidth();
                      int originalHeight = resource.getHeight();
                      int newWidth = originalWidth;
                      int newHeight = originalHeight;

                      // 按比例缩小到最大宽高以内
                      if (newWidth > maxWidth) {
                        float ratio = maxWidth / (float) newWidth;
                        newWidth = (int) (newWidth * ratio);
                        newHeight = (int) (newHeight * ratio);
                      }

                      if (newHeight > maxHeight) {
                        float ratio = maxHeight / (float) newHeight;
                        newWidth = (int) (newWidth * ratio);
                        newHeight = (int) (newHeight * ratio);
                      }

                      bitmapCache.put(imgUrl, new WebPushBean(resource, newWidth, newHeight));

                      onBannerDone();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                      // A failed load still counts as settled and leaves no cache entry, so that
                      // page shows the placeholder.
                      onBannerDone();
                    }
                  });
        } else {
          onBannerDone();
        }
      } else {
        onBannerDone();
      }
    }
  }

  private void setupPager() {
    paggerV.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return banners.size();
      }

      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The bean's image URL was rewritten during loading, so this lookup uses the same stripped
        // key as the cache.
        String imgUrl = banners.get(position).getImg();
        WebPushBean webPushBean = bitmapCache.get(imgUrl);

        FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(context)
                .inflate(R.layout.item_web_push, container, false);
        ImageView imageView = frameLayout.findViewById(R.id.web_push_img);
        // Each page captures its own position, so a tap opens that banner's target.
        imageView.setOnClickListener(v -> openBanner(banners.get(position)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A cached entry sizes the image view to the precomputed fit before the bitmap is set.
        if (webPushBean != null) {
          ViewGroup.LayoutParams params = imageView.getLayoutParams();
          params.width = webPushBean.width;
          params.height = webPushBean.height;
          imageView.setLayoutParams(params);
          imageView.setImageBitmap(webPushBean.bitmap);
        } else {
          imageView.setImageResource(R.drawable.invalid2);
        }

        container.addView(frameLayout);
        return frameLayout;
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position,
                              @NonNull Object object) {
        container.removeView((View) object);
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem, which is why this
        // identity check and the removal in destroyItem both work on it.
        return view == object;
      }

    });

    setupIndicator();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The handler exists only if the countdown started; clearing it stops a queued tick from
    // running after the window is gone.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }
}
