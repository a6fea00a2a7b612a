/*
 * Shows a horizontally paged carousel of images or inflated layouts, with a row of dot indicators,
 * optional arrow buttons and optional timed auto-advance. Callers first fill the page list with
 * one of the setupLayoutBy methods and may set the start index and style; then they call
 * setupIndicators, which counts the pages, builds one dot per page and attaches the pager adapter.
 * Swipes, arrow buttons and auto-play all move the ViewPager. Its onPageSelected callback records
 * currentIndex and posts an empty message to a weakly referencing handler, which calls
 * updateIndicators to redraw dots and arrows and notify the change listener. currentIndex and
 * totalCount are the state every path reads.
 */
package com.rs.dhb.view.replay;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 轮播图指示器组件
 *
 */
public class ImageIndicatorView extends RelativeLayout{

    /**
     * 默认指示器
     */
    public static final int STYLE_DEFAULT = 0;

    /**
     * 静态变量，用来标示特殊样式的指示器
     */
    private static final int STYLE_SPECIAL = 1;

    /**
     * Runs the auto-play runnable on the looper of the thread that built the view;
     * releaseResources nulls it and startAutoPlay recreates it.
     */
    private Handler autoPlayHandler;
    /**
     * Defers updateIndicators to the looper; the messages it gets carry the page index as their
     * code, but handling ignores it.
     */
    private Handler messageHandler;
    /**
     * Pager, dot container and arrow buttons are looked up from the inflated layout in initViews.
     */
    ViewPager viewPager;
    LinearLayout indicatorLayout;
    Button leftButton;
    Button rightButton;

    /**
     * 页面视图列表
     */
    private List<View> views = new ArrayList<>();

    /**
     * 总的页面数
     */
    private int totalCount = 0;

    /**
     * 当前页面的编号
     */
    private int currentIndex = 0;

    /**
     * 指示器样式
     */
    private int indicateStyle = STYLE_DEFAULT;

    /**
     * Optional; ItemClickListener checks it for null on each click.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Receives the current index and page count after each indicator refresh; exceptions it throws
     * are caught and printed.
     */
    private OnItemChangeListener itemChangeListener;

    /**
     * Time in milliseconds of the last updateIndicators run, exposed by getRefreshTime; 0 until
     * the first refresh.
     */
    private long refreshTime = 0;

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.autoPlayHandler = new Handler();
        initViews(context);
    }

    public ImageIndicatorView(Context context) {
        super(context);
        this.autoPlayHandler = new Handler();
        initViews(context);
    }

    /**
     * 初始化组件
     */
    private void initViews(Context context){
        // The layout is inflated into this view itself, so the findViewById calls below resolve
        // its children; both arrows start hidden until updateIndicators decides.
        LayoutInflater.from(context).inflate(R.layout.image_indicator_layout, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicater_layout);
        leftButton = (Button) findViewById(R.id.left_button);
        rightButton = (Button) findViewById(R.id.right_button);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        // Page selections are routed through PageChangeListener, which updates currentIndex and
        // posts a refresh.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        ButtonClickListener clickListener = new ButtonClickListener();
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        messageHandler = new WeakHandler(this);
    }

    /**
     * 添加图片到视图列表（添加图片不会自动添加到视图中）
     * @param view 图片或xml布局
     */
    private void addItemView(View view){
        // The click listener captures the page's index in views at add time, so positions start at
        // 0 and follow the order pages were added; pages are only listed here and are attached
        // when the adapter instantiates them.
        int position = this.views.size();
        view.setOnClickListener(new ItemClickListener(position));
        this.views.add(view);
    }

    /**
     * 添加图片的Id
     */
    public void setupLayoutByDrawable(Integer[] resIds){
        // Delegates to the List overload; each id becomes one page.
        List<Integer> list = Arrays.asList(resIds);
        setupLayoutByDrawable(list);
    }

    /**
     * 添加xml布局的资源id
     */
    public void setupLayoutByXml(Integer[] resIds) {
        List<Integer> list = Arrays.asList(resIds);
        setupLayoutByXml(list);
    }

    /**
     * 添加图片网络地址
     */
    public void setupLayoutByUrl(String[] urls){
        // Despite the drawable name, this resolves to the String[] overload, which builds
        // network-loaded Fresco views.
        setupLayoutByDrawable(urls);
    }

    /**
     * 添加图片资源的Id
     */
    private void setupLayoutByDrawable(List<Integer> resIds){
        int count = resIds.size();
        // An empty list adds nothing; pages accumulate, so a second setup call appends after the
        // existing ones.
        if (count > 0){
            for (int i = 0; i < count; i ++){
                // The resource is set as the background, so it fills the view's bounds instead of
                // being scaled as image content.
                View item = new ImageView(getContext());
                item.setBackgroundResource(resIds.get(i));
                addItemView(item);
            }
        }
    }

    /**
     * 添加xml布局的资源id
     */
    private void setupLayoutByXml(List<Integer> resIds) {
        int size = resIds.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Each page inflates the same wrapper layout with no parent and puts the resource
                // on the background of its inner image view.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.pager_nofit2, null);
                ImageView img = (ImageView) item.findViewById(R.id.pg_nf2_cursor);
                img.setBackgroundResource(resIds.get(i));
                addItemView(item);
            }
        }
    }

    /**
     * 添加图片资源网络地址
     */
    private void setupLayoutByDrawable(String[] urls){
        int count = urls.length;
        if (count > 0){
            for (int i = 0; i < count; i ++){
                // Each URL gets its own drawee that shows a placeholder until Fresco loads the
                // image, which is then fitted inside the page keeping its aspect ratio.
                SimpleDraweeView draweeView=new SimpleDraweeView(getContext());
                GenericDraweeHierarchy hierarchy=draweeView.getHierarchy();
                hierarchy.setPlaceholderImage(R.drawable.invaild_good_detail);
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                draweeView.setHierarchy(hierarchy);
                draweeView.setImageURI(Uri.parse(urls[i]));
                addItemView(draweeView);
            }

        }
    }

    /**
     * 更新指示器（页面发生变化时调用）
     */
    private void updateIndicators(){
        refreshTime=System.currentTimeMillis();
        // Expects the first totalCount children of indicatorLayout to be the ImageViews added by
        // setupIndicators; only the dot at currentIndex gets the focused drawable.
        for (int i = 0; i < totalCount; i ++){
            ImageView item = (ImageView) indicatorLayout.getChildAt(i);
            if (currentIndex == i){
                item.setBackgroundResource(R.drawable.image_indicator_focus);
            }else {
                item.setBackgroundResource(R.drawable.image_indicator);
            }
        }

        // The special style hides both arrows. Otherwise, with 3 pages, index 0 shows only the
        // left button (which moves forward), index 2 only the right (which moves back) and index 1
        // both; with 2 pages index 0 shows left and index 1 right; 0 or 1 page hides both.
        if (STYLE_SPECIAL == indicateStyle){
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
        }else {
            if (totalCount <= 1){
                leftButton.setVisibility(GONE);
                rightButton.setVisibility(GONE);
            }else if (totalCount == 2){
                if (currentIndex == 0){
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                }else {
                    leftButton.setVisibility(GONE);
                    rightButton.setVisibility(VISIBLE);
                }
            }else {
                if (currentIndex == 0){
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                }else if (currentIndex == totalCount - 1){
                    leftButton.setVisibility(GONE);
                    rightButton.setVisibility(VISIBLE);
                }else {
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(VISIBLE);
                }
            }
        }

        if (itemChangeListener != null){
            // A failing listener must not stop the refresh, so its exceptions are printed and
            // swallowed.
            try {
                itemChangeListener.onItemChanged(currentIndex, totalCount);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 默认开始第一页，可以指定开始的页面
     * @param index 页面编号
     */
    public void setCurrentItem(int index){
        // Only stores the index, with no range check; it takes effect when setupIndicators
        // positions the pager, or is read by the next auto-play tick.
        this.currentIndex = index;
    }

    /**
     * 设置指示器样式
     * @param style 指示器样式
     */
    public void setIndicateStyle(int style){
        // STYLE_DEFAULT (0) or 1 for the special style. setupIndicators reads it for the margin
        // and updateIndicators for the arrows, so set it before setupIndicators.
        this.indicateStyle = style;
    }

    /**
     * 释放图片资源
     */
    public void releaseResources() {
        // Clears Fresco's image caches for the whole app, drops the page list, cancels every
        // pending auto-play and refresh message, detaches the pager's page views and requests a
        // garbage collection. Both handlers are nulled; startAutoPlay and setupIndicators recreate
        // them.
        Fresco.getImagePipeline().clearCaches();
        views.clear();
        autoPlayHandler.removeCallbacksAndMessages(null);
        autoPlayHandler = null;
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        views.clear();
        viewPager.removeAllViews();
        Runtime.getRuntime().gc();
    }

    /**
     * 设置页面变化监听
     */
    public void setOnItemChangeListener(OnItemChangeListener listener){
        // Null is rejected with a NullPointerException, unlike setOnItemClickListener, which
        // accepts null to stop click callbacks.
        if (listener == null){
            throw new NullPointerException("listener is null");
        }
        this.itemChangeListener = listener;
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * 开启自动轮播，每5秒切换到下一页
     */
    public void startAutoPlay(){
        // Each tick advances one page and wraps around: with 3 pages the index goes 0, 1, 2, 0.
        // The runnable then reposts itself after 5000 ms. Each call starts another independent
        // chain, and only releaseResources removes them.
        final Runnable autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                if (currentIndex < totalCount - 1){
                    currentIndex ++;
                }else {
                    currentIndex = 0;
                }
                viewPager.setCurrentItem(currentIndex);
                autoPlayHandler.postDelayed(this, 5000);
            }
        };
        // Recreates the handler after releaseResources nulled it.
        if (autoPlayHandler == null) {
            autoPlayHandler = new Handler();
        }
        autoPlayHandler.postDelayed(autoPlayRunnable, 5000);
    }

    /**
     * 图片加载完成后调用此方法告诉图片控件有多少页面
     */
    public void setupIndicators(){
        // Must run after the pages are added: the count is fixed here, and each call appends
        // totalCount more dot views.
        totalCount = views.size();
        RelativeLayout.LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        if (STYLE_SPECIAL == indicateStyle){
            // bottomMargin is in pixels; the special style lifts the dot row by 45.
            params.bottomMargin = 45;
        }
        indicatorLayout.setLayoutParams(params);

        // One params object is shared by every dot and gives each 10 px of right spacing; dots get
        // no drawable until updateIndicators runs.
        LinearLayout.LayoutParams indicateParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicateParams.setMargins(0, 0, 10, 0);
        for (int i = 0; i < totalCount; i ++){
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(indicateParams);
            indicatorLayout.addView(imageView, i);
        }

        if (messageHandler == null){
            messageHandler = new WeakHandler(this);
        }
        // The first refresh is queued instead of called directly, so it runs on a later looper
        // pass, after the adapter and start page below are set.
        messageHandler.sendEmptyMessage(currentIndex);

        // Passing false jumps to the start page without a scroll animation.
        viewPager.setAdapter(new IndicatorPagerAdapter());
        viewPager.setCurrentItem(currentIndex, false);
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    public int getTotalCount(){
        return totalCount;
    }

    /**
     * 内部方法，用于辅助设置指示器状态
     */
    private static class WeakHandler extends Handler{

        /**
         * Holding the view weakly keeps queued messages from keeping a detached view reachable;
         * once the view is collected, a message does nothing.
         */
        private final WeakReference<ImageIndicatorView> viewRef;

        public WeakHandler(ImageIndicatorView view){
            this.viewRef = new WeakReference<ImageIndicatorView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageIndicatorView targetView = viewRef.get();
            if (targetView != null){
                targetView.updateIndicators();
            }
        }
    }

    /**
     * 内部方法，用于实现页面点击监听
     */
    private class ItemClickListener implements OnClickListener{

        /**
         * Index of the page in views when it was added.
         */
        private int position;

        public ItemClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null){
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * 内部方法，用于实现左右按钮点击监听
     */
    private class ButtonClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            // The left button moves forward one page and the right button moves back one, both
            // animated. Forward stops at the last page; the back branch only checks that pages
            // exist.
            if (view == leftButton){
                if (currentIndex < totalCount - 1){
                    viewPager.setCurrentItem(currentIndex + 1, true);
                }
            }else {
                if (totalCount > 0){
                    viewPager.setCurrentItem(currentIndex - 1, true);
                }
            }
        }
    }

    /**
     * 内部方法，用于实现页面变化监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state) {}
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            // Records the new index before the refresh message is handled, so updateIndicators and
            // the listener see it.
            currentIndex = position;
            messageHandler.sendEmptyMessage(position);
        }
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    /**
     * 内部类，提供页面适配
     */
    private class IndicatorPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // The inherited behavior reports positions as unchanged, so notifyDataSetChanged keeps
            // the pages already built.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            // Removes the same view instance that instantiateItem added; the cast expects the page
            // to be an ImageView.
            ImageView imageView=(ImageView) views.get(position);
            ((ViewPager)view).removeView(imageView);
        }

        @Override
        public int getCount() {return views.size();}

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, so an identity comparison matches the value
            // instantiateItem returns.
            return view == object;
        }

        /**
         * Attaches the stored page view directly and returns it as the key, so each page view
         * lives in the pager only between instantiate and destroy.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager)view).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {}
        @Override
        public Parcelable saveState() {
            // No pager state is saved and restoreState ignores its input, so the position is not
            // restored when the view is recreated.
            return null;
        }
        @Override
        public void startUpdate(View view) {}
        @Override
        public void finishUpdate(View view) {}
    }

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener{

        /**
         * 点击事件响应
         * @param view 被点击的图片
         * @param position 图片在列表中的位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * 页面变化监听接口
     */
    public interface OnItemChangeListener{
        /**
         * Called with the 0-based current page and the page count after each indicator refresh.
         */
        void onItemChanged(int currentPosition, int totalCount);
    }
}
