/*
 * Shows a full-screen, non-cancelable dialog that lists goods for automatic distribution and lets
 * the user add them all to the cart with one request. onCreate binds the views, sets up load-more
 * and schedules the first page fetch 300 ms later. Each server response is appended to one shared
 * list, which a lazily created adapter renders, and the server's next-page flag turns load-more on
 * or off. show and dismiss fade the host activity's window alpha between 1.0 and 0.4. After a
 * successful add, cart base info and then the goods show list are refetched before the listener is
 * told and the dialog closes.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.DistributionGoodsItemResult;
import com.rs.dhb.goods.model.DistributionGoodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.dhb.CartManager;
import network.NetworkCallback;
import prefs.ToastUtils;
import util.StringUtils;

public class DistributionDialog extends Dialog {

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.distribution_title_tv)
    TextView distributionTitleTv;
    @BindView(R.id.distribution_list)
    ListView distributionListView;
    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refreshSrl;
    @BindView(R.id.distribution_add_tv)
    SkinTextView distributionAddTv;

    private int count;//商品总数
    /**
     * Server flag: 1 enables load-more in showGoodsList, and any other value disables it.
     */
    private int hasNextPage;//下一页
    /**
     * Paging cursor sent as pageId. After each parsed response it is replaced by the server's
     * lastPageId, so the next load-more continues from there.
     */
    private String lastPageId = "";
    /**
     * Backing list shared with the adapter. Pages are only appended, never cleared, so the adapter
     * sees new rows through notifyDataSetChanged.
     */
    private ArrayList<DistributionGoodsItemResult> goodsItems = new ArrayList<>();
    private CommonAdapter goodsAdapter;
    private Activity activity;
    /**
     * Used only to delay the first page load after onCreate.
     */
    private Handler handler = new Handler();
    private CartUpdatedListener listener;

    /**
     * The back key and outside touches cannot cancel the dialog, so it closes only through
     * dismiss. The listener may be null and is checked before use.
     */
    public DistributionDialog(@NonNull Activity activity, CartUpdatedListener listener) {
        super(activity, R.style.Dialog_Fullscreen);
        this.activity = activity;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Fades the host activity's window, not the dialog's, over 200 ms. Each frame reads the window
     * attributes, sets alpha to the interpolated value and writes them back with setAttributes.
     */
    private void animateAlpha(float from, float to) {
        final Window window = activity.getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);//这个是动画时间
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animator.getAnimatedValue();//在这里改变透明度
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Posts getClientGoodsList with the current cursor. Only the initial load shows the loading
     * dialog, since load-more has the refresh layout's footer. Success and failure both stop the
     * footer.
     */
    private void loadGoodsList(final boolean isInit) {
        if (isInit) {
            LoadingDialog.show(activity, com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        }
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", com.rs.dhb.base.app.AppUtils.extraStringOne);
        val.put("pageId", lastPageId);

        Map<String, Object> params = new HashMap<>();
        params.put("c", "AutoDistribution");
        params.put("a", "getClientGoodsList");
        params.put("val", val);

        ZenviDexNet.doPostWithHandleError(activity, new NetworkCallback() {
            @Override
            public void networkSuccess(int what, Object response) {
                // Stops load-more before parsing, so the footer is released even if parsing
                // throws.
                notifyRefreshDone();

                try {
                    DistributionGoodsResult result = JsonUtil.parseObject(response.toString(), DistributionGoodsResult.class);

                    // If the result or its data is null, nothing changes: the list, cursor and
                    // load-more state keep their previous values.
                    if (result != null && result.getData() != null) {
                        ArrayList<DistributionGoodsItemResult> tempGoodsList = result.getData().getListsData();
                        count = result.getData().getCount();
                        hasNextPage = result.getData().getHasNextPage();
                        lastPageId = result.getData().getLastPageId();
                        showGoodsList(tempGoodsList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkFailure(int what, Object error) {
                notifyRefreshDone();
            }
        }, url, 2044, params);
    }

    /**
     * Prefixes a placeholder character and lets an icon span cover only index 0, so the tip icon
     * is drawn before the text with a space between. For example, "Tip" becomes "A Tip" and the A
     * is drawn as the 35x35 icon.
     */
    private SpannableString buildTipsText(String text) {
        String dummy = "A " + text;//拼个A
        SpannableString ss = new SpannableString(dummy);
        Drawable tipsDrawable = activity.getResources().getDrawable(R.drawable.ic_tips);
        tipsDrawable.setBounds(0, 0, 35, 35);
        ss.setSpan(new CenteredImageSpan2(tipsDrawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//取代A
        return ss;
    }

    /**
     * Sets the tip on the tips_tv in the dialog layout and disables pull-to-refresh (onRefresh
     * does nothing). Load-more fetches the next page without the loading dialog.
     */
    private void initRefresh() {
        initTips();
        this.refreshSrl.setEnableRefresh(false);
        this.refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //No Implementation
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadGoodsList(false);
            }
        });
    }

    private void notifyRefreshDone() {
        this.refreshSrl.finishLoadMore();
    }

    /**
     * Appends one page. The first call creates the adapter, attaches the empty view and writes the
     * title with the count from that first response. Later calls only notify, so the title keeps
     * the first count.
     */
    private void showGoodsList(ArrayList<DistributionGoodsItemResult> tempGoodsList) {
        goodsItems.addAll(tempGoodsList);
        if (goodsAdapter == null) {
            goodsAdapter = new CommonAdapter<DistributionGoodsItemResult>(activity, R.layout.item_distribution_goods, goodsItems) {

                @Override
                protected void convert(ViewHolder holder, DistributionGoodsItemResult item, int position) {
                    View headView = holder.getView(R.id.tipsView);
                    // Only row 0 shows the tips header inside the item layout, so the tip scrolls
                    // with the list. Rows are recycled, so other positions must hide it
                    // explicitly.
                    if (position == 0) {
                        headView.setVisibility(View.VISIBLE);
                        TextView tipsTv = (TextView) holder.getView(R.id.tips_tv);
                        setTipsText(tipsTv);
                    } else {
                        headView.setVisibility(View.GONE);
                    }
                    String pic = item.getGoods_picture();
                    SimpleDraweeView goodsIv = (SimpleDraweeView) holder.getView(R.id.goods_picture_iv);
                    if (!StringUtils.isEmpty(pic)) {
                        goodsIv.setImageURI(Uri.parse(pic));
                    } else {
                        // An empty picture URL falls back to a local placeholder image.
                        goodsIv.setImageResource(R.drawable.invalid2);
                    }
                    holder.setText(R.id.goods_name_tv, item.getGoods_name());
                    TextView specTv = (TextView) holder.getView(R.id.options_name_tv);
                    String specName = item.getSku_name();
                    // Both branches set visibility because a recycled row may still hold the
                    // previous item's state.
                    if (!StringUtils.isEmpty(specName)) {
                        specTv.setText(specName);
                        specTv.setVisibility(View.VISIBLE);
                    } else {
                        specTv.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.whole_price_tv, CommonUtil.roundPriceBySystem(item.getWhole_price()));
                    holder.setText(R.id.unit_name_tv, item.getUnit_name());
                    // Shows the quantity after "x ", for example "x 2".
                    holder.setText(R.id.number_tv, "x " + CommonUtil.roundBySystemNoZeroEnd(item.getNumber()));

                }
            };
            distributionListView.setAdapter(goodsAdapter);
            distributionListView.setEmptyView(emptyView);
            distributionTitleTv.setText("自动铺货（共 " + count + " 条）");
        } else {
            goodsAdapter.notifyDataSetChanged();
        }

        if (hasNextPage == 1) {
            this.refreshSrl.setEnableLoadMore(true);
        } else {
            this.refreshSrl.setEnableLoadMore(false);
        }
    }

    private void initTips() {
        TextView hint = (TextView) findViewById(R.id.tips_tv);
        setTipsText(hint);
    }

    private void setTipsText(TextView tipsTv) {
        tipsTv.setText(buildTipsText(activity.getResources().getString(R.string.string_puhuo_tips)));
    }

    /**
     * Sends only the skey to addCart. Which goods are added is decided by the server.
     */
    private void addToCart() {
        LoadingDialog.show(activity, com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", com.rs.dhb.base.app.AppUtils.extraStringOne);

        Map<String, Object> params = new HashMap<>();
        params.put("c", "AutoDistribution");
        params.put("a", "addCart");
        params.put("val", val);

        ZenviDexNet.doPostWithHandleError(activity, new NetworkCallback() {
            @Override
            public void networkSuccess(int what, Object response) {
                LoadingDialog.show(activity, com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
                // The two cart refetches are nested, so the listener fires and the dialog closes
                // only after both report success.
                CartManager.fetchCartBaseInfo(activity, new CartManager.CartLoadListener() {
                    @Override
                    public void onSuccess() {
                        CartManager.fetchGoodsShowList(activity, new CartManager.CartFetchListener() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onCartUpdated();
                                }
                                dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void networkFailure(int what, Object error) {
                // On failure the dialog only shows a toast and stays open.
                ToastUtils.show(activity, com.rs.dhb.base.app.AppUtils.appContext.getString(R.string.jiazaishi_mo3));
            }
        }, url, 2045, params);
    }

    /**
     * Restores the host window to full opacity after the dialog is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        animateAlpha(0.4f, 1.0f);
    }

    @OnClick({R.id.distribution_add_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.distribution_add_tv:
                addToCart();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_distribution_goods);

        ButterKnife.bind(this);

        initRefresh();

        // The first page is loaded 300 ms after creation, with the loading dialog shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGoodsList(true);
            }
        }, 300);
    }

    /**
     * Dims the host window to 0.4 as the dialog appears.
     */
    @Override
    public void show() {
        super.show();
        animateAlpha(1.0f, 0.4f);
    }

    /**
     * Called once the cart data has been refetched after a successful add.
     */
    public interface CartUpdatedListener {
        void onCartUpdated();
    }
}
