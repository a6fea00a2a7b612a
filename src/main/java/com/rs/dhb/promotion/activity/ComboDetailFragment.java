/*
 * Shows one combo package, passed in as a serialized argument, with its title, date range, status
 * styling, goods rows, package price and a running savings total. At setup, each goods whose
 * options value is "F" gets a fixed option entry and a saving. Tapping a row's RelativeLayout
 * sends an options request (code 3001). The reply preselects the current choice and opens a
 * dialog. The dialog's result is stored per goods ID and written back into the goods bean, the
 * savings map and the total label. selectedGoodsId links the request, the dialog result and the
 * update to the most recently tapped goods.
 */
package com.rs.dhb.promotion.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ComboDetailAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.promotion.model.ComboDetailResult;
import com.rs.dhb.promotion.model.ComboOptionsResult;
import com.rs.dhb.share.view.SharePromotionDialog;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.ComboOptionsDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;
import number.NumberUtils;

/**
 * Receives its own options request replies through the NetworkCallback methods below.
 */
public class ComboDetailFragment extends DHBFragment implements NetworkCallback {
    @BindView(R.id.title_layout)
    FrameLayout mTitleLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.time_icon)
    ImageView mTimeIcon;
    @BindView(R.id.place_text)
    TextView mGG;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.combo_list)
    RecyclerView mComboList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    @BindView(R.id.tc_price)
    TextView mTcPrice;
    @BindView(R.id.tc_sale_price)
    TextView mTcSalePrice;
    @BindView(R.id.share_btn)
    TextView shareBtn;

    private ComboDetailResult.DataBean.ListBean detailBean;
    private ComboDetailAdapter adapter;
    /**
     * Maps a goods ID to its chosen option, with keys price_id, whole_price, options_name and
     * goods_number. Entries for "F" goods are filled at setup and the rest after a dialog pick.
     * getCompleteOptions compares its size against the goods count.
     */
    private Map<String, Map<String, String>> selectedOptions = new HashMap<>();
    /**
     * Maps a goods ID to (whole price − package price) × quantity; updateSaleTotal sums every
     * value.
     */
    private Map<String, Double> goodsSavings = new HashMap<>();
    /**
     * Set on each row-layout tap and read by the request, the dialog result and
     * applySelectedOptions.
     */
    private String selectedGoodsId;
    private ComboOptionsDialog optionsDialog;

    private AdapterEventCallback adapterListener = new AdapterEventCallback() {
        @Override
        public void valueChange(int position, Object newValue) {
        }

        @Override
        public void adapterViewClicked(int position, View v, Object o) {
            // The clicked object's string form is a goods ID. It is used as the detail-screen
            // extra or as the options request key.
            String saleID = o.toString();
            // A click on the row's RelativeLayout opens option selection; a click on any other
            // view opens the goods detail screen.
            if (v instanceof RelativeLayout) {
                selectedGoodsId = saleID;
                requestGoodsOptions(selectedGoodsId);
            } else {
                Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", saleID);
                AppUtils.startActivityWithAnim(intent, getActivity());
            }
        }
    };

    private CodedCallback optionsCallback = new CodedCallback() {
        @Override
        public void callBack(int requestCode, Object arg) {
            // Expects a String array in the order price_id, whole_price, options_name,
            // goods_number; any other argument is ignored.
            if (arg != null && arg instanceof String[]) {
                String price_id = ((String[]) arg)[0];
                String whole_price = ((String[]) arg)[1];
                String options_name = ((String[]) arg)[2];
                String goods_number = ((String[]) arg)[3];
                Map<String, String> option = new HashMap<>();
                option.put("price_id", price_id);
                option.put("whole_price", whole_price);
                option.put("options_name", options_name);
                option.put("goods_number", goods_number);
                // Replaces any earlier pick for the same goods, so only the latest choice per
                // goods is kept.
                selectedOptions.put(selectedGoodsId, option);

                applySelectedOptions();
            }
        }
    };

    private void computeGoodsSavings() {
        for (ComboDetailResult.DataBean.ListBean.GoodsListBean goods : detailBean.getGoods_list()) {
            if ("F".equals(goods.getOptions())) {    //只计算无规格商品
                double wholePrice = NumberUtils.toDouble(goods.getWhole_price());
                double packagePrice = NumberUtils.toDouble(goods.getPackage_price());
                double goodsNumber = NumberUtils.toDouble(goods.getGoods_number());
                // Example: whole price 12.5, package price 10, quantity 2 gives a saving of 5.0.
                // Goods with options get no entry here until a pick arrives through
                // applySelectedOptions.
                goodsSavings.put(goods.getGoods_id(), (wholePrice - packagePrice) * goodsNumber);
            }
        }
    }

    private void adjustTitleHeight() {
        // A single-line title gets a fixed frame height; a longer title keeps the layout's own
        // height. This runs from a pre-draw listener so that the line count is already known.
        if (mTitle.getLineCount() < 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_133_dip);
            mTitleLayout.setLayoutParams(layoutParams);
        }
    }

    private void shareCombo() {
        ShareDataInfo shareDataInfo = new ShareDataInfo();
        // The share title stays unset when there is no app config or the company name is empty.
        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())) {
            shareDataInfo.share_title = DhbApplication.appConfig.getCompany_name();
        }
        List<String> goodsPicList = new ArrayList<>();
        for (ComboDetailResult.DataBean.ListBean.GoodsListBean goods : detailBean.getGoods_list()) {
            goodsPicList.add(goods.getGoods_picture());
        }
        shareDataInfo.pictures = goodsPicList;
        shareDataInfo.price = detailBean.getPackage_amount();
        shareDataInfo.unit = "套";
        shareDataInfo.count = detailBean.getGoods_counts();    //套餐商品总数
        shareDataInfo.promotion = detailBean.getSave_money();
        shareDataInfo.promotionName = detailBean.getPackage_name();
        shareDataInfo.startTime = detailBean.getBegin_date();
        shareDataInfo.endTime = detailBean.getEnd_date();
        shareDataInfo.qrLink = detailBean.getShare_link();

        shareDataInfo.dialogType = 1;
        SharePromotionDialog share = new SharePromotionDialog(getActivity(), shareDataInfo);
        share.show();
    }

    /**
     * The bean is stored under "data" and read back in onCreateView before any view setup, so it
     * must be supplied here.
     */
    public static ComboDetailFragment newInstance(ComboDetailResult.DataBean.ListBean detail) {
        ComboDetailFragment fragment = new ComboDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        shareBtn.setOnClickListener((v) -> shareCombo());
        mRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //上拉加载
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }

            //下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reloading is delegated to the host only when it is a ComboDetailActivity; under
                // any other host a pull just shows the spinner until the timer ends it.
                if (getActivity() != null && getActivity() instanceof ComboDetailActivity) {
                    ((ComboDetailActivity) getActivity()).loadComboDetail();
                }
                // The spinner is stopped by a fixed timer, not by completion of the reload.
                scheduleRefreshFinish();
            }
        });
        // A one-shot listener: it adjusts the height once the title has laid out and then removes
        // itself. Returning false skips that frame so that the next draw uses the new height.
        mTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adjustTitleHeight();
                mTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        mTitle.setText(detailBean.getPackage_name());
        mStartTime.setText(detailBean.getBegin_date());
        mEndTime.setText(detailBean.getEnd_date());
        mStatus.setText(detailBean.getPackage_status());
        Drawable icon1 = getResources().getDrawable(R.drawable.tc_time);
        Drawable icon2 = getResources().getDrawable(R.drawable.btn_rect_logo_bg);
        int txtColor = getResources().getColor(R.color.wwt_logo_text);
        // Status is matched against localized strings. Any other status keeps the default icon,
        // background and colour chosen above.
        if (this.getString(R.string.weikaishi_ih9).equals(detailBean.getPackage_status())) {//未开始
            icon1 = getResources().getDrawable(R.drawable.tc_time2);
            icon2 = getResources().getDrawable(R.drawable.btn_rect_black_bg);
            txtColor = getResources().getColor(R.color.gray_4c);
        } else if (this.getString(R.string.yijieshu_u04).equals(detailBean.getPackage_status())) {  //已截止
            icon1 = getResources().getDrawable(R.drawable.tc_time3);
            icon2 = getResources().getDrawable(R.drawable.btn_rect_half_black_bg);
            txtColor = getResources().getColor(R.color.gray_half_4c);
        }
        mTimeIcon.setImageDrawable(icon1);
        mGG.setTextColor(txtColor);
        mStatus.setTextColor(txtColor);
        mStartTime.setBackgroundDrawable(icon2);
        mEndTime.setBackgroundDrawable(icon2);

        mComboList.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        mComboList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        adapter = new ComboDetailAdapter(R.layout.item_combo_detail_layout, detailBean.getGoods_list());
        adapter.setClickCallback(adapterListener);

        mComboList.setAdapter(adapter);

        initSelectedOptions();  //预选无规格组合的规格

        //设置套餐价格
        ConfigHelper.PriceDisplayPolicy priceDisplayPolicy = ConfigHelper.getPriceDisplayPolicy();
        // In text mode the savings label is hidden and no savings are computed, so goodsSavings
        // stays empty.
        if (priceDisplayPolicy.isTextMode()) {
            mTcPrice.setText(ConfigHelper.formatPriceTextMode(priceDisplayPolicy.customText));
            mTcSalePrice.setVisibility(View.GONE);
        } else {
            // The formatter is given the target TextView along with the amount.
            mTcPrice.setText(ConfigHelper.formatClientMoney(detailBean.getPackage_amount(), mTcPrice));

            // Savings are filled before the total is drawn. On this first call, though, the label
            // still shows the server's save_money, as long as it starts empty.
            computeGoodsSavings();
            updateSaleTotal();
        }

    }

    /**
     * The loading dialog is shown here. The reply comes back to networkSuccess with request code
     * 3001.
     */
    private void requestGoodsOptions(String goodsId) {
        LoadingDialog.show(getActivity(), "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("package_id", detailBean.getPackage_id());
        val.put("goods_id", goodsId);
        Map paraMap = new HashMap();
        paraMap.put("c", "PackageGroup");
        paraMap.put("a", "getPackageGroupOptions");
        paraMap.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, this, url, 3001, paraMap);
    }

    /**
     * Recomputes the saving of the goods matching selectedGoodsId from the chosen price and
     * quantity. It then writes the chosen price ID, option name and price onto the bean so the
     * adapter shows them. Example: chosen whole price 20, package price 15, quantity 3 gives a
     * saving of 15.
     */
    private void applySelectedOptions() {
        for (ComboDetailResult.DataBean.ListBean.GoodsListBean goods : detailBean.getGoods_list()) {
            if (goods.getGoods_id().equals(selectedGoodsId)) {
                Map<String, String> option = selectedOptions.get(selectedGoodsId);
                // Non-null because optionsCallback stores this entry just before calling this
                // method.
                double whole_price = NumberUtils.toDouble(option.get("whole_price"));
                double package_price = NumberUtils.toDouble(goods.getPackage_price());
                double goods_number = NumberUtils.toDouble(option.get("goods_number"));
                goodsSavings.put(selectedGoodsId, (whole_price - package_price) * goods_number);

                goods.setPrice_id(option.get("price_id"));
                goods.setOptions_name(option.get("options_name"));
                goods.setWhole_price(option.get("whole_price"));
                updateSaleTotal();
                break;
            }
        }
        // Runs even when no goods matched, so the list is redrawn on every call.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //为完整规格选择时，预选已选的规格
    private void preselectOptions(ComboOptionsResult.DataBean option) {
        // When this goods has no stored entry or an empty price ID, nothing is preselected.
        String price_id = null;
        Map<String, String> selectedOption = selectedOptions.get(selectedGoodsId);
        if (selectedOption != null) {
            price_id = selectedOption.get("price_id");
        }
        if (!StringUtils.isEmpty(price_id)) {
            //单规格
            if ("T".equals(option.getSingle())) {
                // Single-level options are matched directly by price ID in the first list.
                List<ComboOptionsResult.DataBean.OptionsBean> first = option.getFirst_options();
                for (ComboOptionsResult.DataBean.OptionsBean item : first) {
                    if (price_id.equals(item.getPrice_id())) {
                        item.setSelected(true);
                        break;
                    }
                }
            } else {//多规格
                String first_id = null;
                String second_id = null;
                Set<String> firstKeys = option.getFirst_map().keySet();    //多规格下，第一级规格ID
                // For multi-level options, first_map nests first-level ID → second-level ID → an
                // entry holding price_id; the search stops at the first matching pair. Example:
                // {"1":{"7":{price_id:"42"}}} with price_id "42" gives first_id "1" and second_id
                // "7".
                for (String key1 : firstKeys) {
                    if (first_id != null) {
                        break;
                    }
                    Set<String> secondKeys = option.getFirst_map().get(key1).keySet();  //第二级规格ID
                    for (String key2 : secondKeys) {
                        // Entries that are not maps are skipped.
                        if (option.getFirst_map().get(key1).get(key2) instanceof Map) {
                            Object id = ((Map) option.getFirst_map().get(key1).get(key2)).get("price_id");
                            if (price_id.equals(id)) {
                                first_id = key1;
                                second_id = key2;
                                break;
                            }
                        }
                    }
                }
                // If no pair matched, both IDs stay null and no option in either list is selected.
                List<ComboOptionsResult.DataBean.OptionsBean> firstList = option.getFirst_options();
                for (ComboOptionsResult.DataBean.OptionsBean item : firstList) {
                    if (first_id != null && first_id.equals(item.getOptions_id())) {
                        item.setSelected(true);
                        break;
                    }
                }
                List<ComboOptionsResult.DataBean.OptionsBean> secondList = option.getSecond_options();
                for (ComboOptionsResult.DataBean.OptionsBean item : secondList) {
                    if (second_id != null && second_id.equals(item.getOptions_id())) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handler() binds to the calling thread's looper. It is called from the refresh callback, so
     * the stop runs on the UI thread.
     */
    private void scheduleRefreshFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // ButterKnife's unbind nulls bound fields, so a timer that fires after
                // onDestroyView does nothing.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                }
            }
        }, 3000);
    }

    /**
     * Has two modes. While the label is empty it shows the server's save_money. Otherwise it sums
     * goodsSavings, clamps the sum at zero and rounds it to price_accuracy places (default 0). The
     * tag keeps the sum unrounded.
     */
    private void updateSaleTotal() {
        if (StringUtils.isEmpty(mTcSalePrice.getText().toString())) {
            SpannableStringBuilder saleInfo = new SpannableStringBuilder();
            saleInfo.append(getString(R.string.lisheng_r6f));
            saleInfo.append(ConfigHelper.formatClientMoney(String.valueOf(detailBean.getSave_money()), mTcSalePrice));
            mTcSalePrice.setText(saleInfo);
            mTcSalePrice.setTag(detailBean.getSave_money());
        } else {
            double discountTotal = 0;
            for (String goods_id : goodsSavings.keySet()) {
                discountTotal += goodsSavings.get(goods_id);
            }
            // The sum goes negative when chosen prices fall below package prices; such totals show
            // as zero.
            if (discountTotal < 0) {
                discountTotal = 0;
            }

            int price_accuracy = 0;
            if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null && DhbApplication.appConfig.getGoods_set().getPrice_accuracy() != null) {
                // The accuracy setting is parsed as a number and truncated to an int, so "2" gives
                // two places.
                price_accuracy = NumberUtils.toDouble(DhbApplication.appConfig.getGoods_set().getPrice_accuracy()).intValue();
            }
            SpannableStringBuilder saleInfo = new SpannableStringBuilder();
            saleInfo.append(getString(R.string.lisheng_r6f));
            saleInfo.append(ConfigHelper.formatClientMoney(String.valueOf(NumberUtils.round(discountTotal, price_accuracy)), mTcSalePrice));
            mTcSalePrice.setText(saleInfo);
            mTcSalePrice.setTag(discountTotal);
        }
    }

    /**
     * Goods without options have a single fixed choice taken from the bean itself. Their entries
     * carry no options_name key.
     */
    private void initSelectedOptions() {
        for (ComboDetailResult.DataBean.ListBean.GoodsListBean goods : detailBean.getGoods_list()) {
            if ("F".equals(goods.getOptions())) {
                Map<String, String> option = new HashMap<>();
                option.put("price_id", goods.getPrice_id());
                option.put("whole_price", goods.getWhole_price());
                option.put("goods_number", goods.getGoods_number());

                selectedOptions.put(goods.getGoods_id(), option);
            }
        }
    }

    @Override
    public void onRequestFailed(int code, Object cs, Exception e) {
        NetworkCallbackHelper.handleRequestFailed(this, code, cs, e);
    }
    /**
     * Returns null while any goods lacks an entry. The check counts map entries, so list rows
     * sharing one goods ID count only once. The live map is returned as is.
     */
    public Map<String, Map<String, String>> getCompleteOptions() {
        if (selectedOptions.size() < detailBean.getGoods_list().size()) {
            return null;
        }
        return selectedOptions;
    }

    @Override
    public void networkFailure(int i, Object o) {

    }

    @Override
    public void networkSuccess(int i, Object o) {
        // Only the options request is handled; any other code is ignored.
        if (3001 == i) {
            ComboOptionsResult result = JsonUtil.fromJson(o.toString(), ComboOptionsResult.class);
            if (result != null && result.getData() != null) {
                // Marks the current choice on the reply's option beans before the dialog reads
                // them. The passed selection map is null for goods never picked.
                preselectOptions(result.getData());
                optionsDialog = new ComboOptionsDialog(getContext(), result.getData(), selectedOptions.get(selectedGoodsId));
                optionsDialog.setResultCallback(optionsCallback);
                optionsDialog.show();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so the container must be non-null.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fgm_combo_detail_layout, container, false);

        // Must be read before initView, which builds every view from this bean.
        detailBean = (ComboDetailResult.DataBean.ListBean) getArguments().getSerializable("data");
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the delayed refresh stop checks for.
        unbinder.unbind();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
