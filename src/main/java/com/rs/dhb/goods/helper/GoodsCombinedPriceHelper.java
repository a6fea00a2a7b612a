/*
 * Shows the component goods of a combined product in a list on the host activity, with a toggle
 * that expands the list past its first entries and collapses it again. showCombinedGoods copies
 * the incoming list, picks the visible part and hands it to a private adapter. bindPutawayToggle
 * then edits that same visible list in place and asks the adapter to redraw. The expanded flag and
 * the adapter field are shared by these two methods, so a new showCombinedGoods call replaces
 * both. isGroupGoodsEnabled separately reads the company feature flag.
 */
package com.rs.dhb.goods.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.home.activity.MHomeActivity;

import util.StringUtils;

/**
 * 组合商品价格 Helper
 * 负责商品组合列表的展示逻辑，包括「合并显示 / Expand-Collapse」功能的实现
 */
public class GoodsCombinedPriceHelper {

    public static final String MODE_ONE = "1";
    public static final String MODE_TWO = "2";

    private Activity activity;

    /**
     * Shared by every showCombinedGoods call on this instance and reset to collapsed whenever a
     * new list with a toggle is shown.
     */
    private boolean expanded = false;
    /**
     * Threshold and collapsed size: a list longer than this many entries gets the toggle and shows
     * only this many entries while collapsed.
     */
    private int collapsedCount = 5;

    /**
     * Replaced on each showCombinedGoods call; the toggle's click handler refreshes whichever
     * adapter this field holds at click time.
     */
    private CombinedGoodsAdapter adapter;

    public GoodsCombinedPriceHelper(Activity activity) {
        this.activity = activity;
    }

    private class CombinedGoodsAdapter extends CommonAdapter<MGoodsDetailResult.MGoodsPriceCombined> {

        public CombinedGoodsAdapter(Context context, int layoutId,
                                    List<MGoodsDetailResult.MGoodsPriceCombined> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MGoodsDetailResult.MGoodsPriceCombined item,
                               int position) {
            String picture = item.getGoods_picture();
            SimpleDraweeView iv = holder.getView(R.id.id_item_goods_combined_detail_goods_picture_iv);
            // An empty picture URL shows a local placeholder instead of being loaded.
            if (StringUtils.isEmpty(picture)) {
                iv.setImageResource(R.drawable.invalid2);
            } else {
                iv.setImageURI(Uri.parse(picture));
            }

            holder.setText(R.id.id_item_goods_combined_detail_goods_name_tv,
                    item.getGoods_name());

            TextView optionsTV = holder.getView(R.id.id_item_goods_combined_detail_options_name_tv);
            String optionsName = item.getOptions_name();
            if (StringUtils.isEmpty(optionsName)) {
                optionsTV.setVisibility(View.GONE);
            } else {
                optionsTV.setText(optionsName);
                optionsTV.setVisibility(View.VISIBLE);
            }

            TextView stockTV = holder.getView(R.id.id_item_goods_combined_detail_stock_tv);
            String stock = item.getShow_number();
            // Stock text is hidden when empty. Otherwise it is shown after a resource-string
            // prefix, rounded by the system setting with trailing zeros removed.
            if (StringUtils.isEmpty(stock)) {
                stockTV.setVisibility(View.GONE);
            } else {
                stockTV.setText(activity.getResources().getString(R.string.kucun_tx2) + CommonUtil.roundBySystemNoZeroEnd(stock));
                stockTV.setVisibility(View.VISIBLE);
            }

            // 使用统一的价格配置工具类
            ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
            final TextView priceTV = holder.getView(R.id.id_item_goods_combined_detail_whole_price_tv);
            final TextView unitPrefixTV = holder.getView(R.id.id_item_goods_combined_detail_unit_prefix_tv);
            final TextView unitTV = holder.getView(R.id.id_item_goods_combined_detail_unit_name_tv);

            // The price display policy is read for every row. Text mode replaces the price with
            // the configured text and hides both unit views.
            if (policy.isTextMode()) {
                // 文本模式：显示自定义文本
                String displayText = ConfigHelper.formatPriceTextMode(policy.customText);
                priceTV.setText(displayText);
                
                unitPrefixTV.setVisibility(View.GONE);
                unitTV.setVisibility(View.GONE);
            } else {
                // 价格模式（售价或批发价）
                String displayPrice;
                if (policy.isSellingPriceMode()) {
                    // 售价模式，无售价时使用批发价
                    String sellingPrice = item.getSelling_price();
                    // Only a null selling price falls back to the wholesale price; an empty string
                    // is passed to the formatter as it is.
                    displayPrice = (sellingPrice != null) ? sellingPrice : item.getWhole_price();
                } else {
                    // 批发价模式
                    displayPrice = item.getWhole_price();
                }
                
                // 使用 ConfigHelper 格式化价格
                CharSequence formattedPrice = ConfigHelper.formatClientMoney(
                    CommonUtil.roundPriceBySystem(displayPrice), 
                    priceTV
                );
                priceTV.setText(formattedPrice);
                // The unit views are made visible again here because this row view may have been
                // hidden earlier by text mode.
                unitPrefixTV.setVisibility(View.VISIBLE);
                unitTV.setVisibility(View.VISIBLE);
                unitTV.setText(item.getUnit_name());
            }

            // Quantity is shown as an x followed by the count, rounded with trailing zeros
            // removed.
            holder.setText(R.id.id_item_goods_combined_detail_number_tv,
                    "x " + CommonUtil.roundBySystemNoZeroEnd(item.getNumber()));
        }
    }

    /**
     * 渲染组合商品列表
     *
     * @param datas 当前商品组合列表（展开全部）
     */
    public void showCombinedGoods(ArrayList<MGoodsDetailResult.MGoodsPriceCombined> datas,
                                  boolean useSubList) {

        try {
            final LinearLayout list_goods_price_combined_ll = activity
                    .findViewById(R.id.id_goods_price_combined_ll);
            final RealHeightListView list_goods_price_combined = activity
                    .findViewById(R.id.id_goods_price_combined_lv);

            if (datas != null && datas.size() > 0) {
                list_goods_price_combined_ll.setVisibility(View.VISIBLE);
                // The fastjson round trip gives a separate copy, so the adapter's rows are not the
                // caller's objects until the list is expanded.
                final List<MGoodsDetailResult.MGoodsPriceCombined> newDatas =
                        (ArrayList<MGoodsDetailResult.MGoodsPriceCombined>) JSON
                        .parseArray(JSON.toJSONString(datas),
                                MGoodsDetailResult.MGoodsPriceCombined.class);

                boolean needOrigTv = newDatas.size() > collapsedCount;
                List<MGoodsDetailResult.MGoodsPriceCombined> displayData = newDatas;

                // Example: 8 entries with collapsedCount 5 show entries 0 to 4. A list of 5 or
                // fewer entries shows every entry and hides the toggle.
                if (needOrigTv) {
                    // 默认展示折叠的首 collapsedCount 项
                    displayData = newDatas.subList(0, collapsedCount);
                }
                // 绑定「查看更多 / 收起」按钮逻辑
                bindPutawayToggle(datas, displayData, needOrigTv);

                // The adapter gets the visible list, not the full copy, so the toggle can change
                // what is shown by editing that list.
                adapter = new CombinedGoodsAdapter(activity,
                        R.layout.item_goods_combined_detail, displayData);
                list_goods_price_combined.setAdapter(adapter);
            } else {
                list_goods_price_combined_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, such as a missing view, is printed and swallowed, and the section
            // stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * 绑定合并显示展开/收起逻辑
     */
    private void bindPutawayToggle(
            ArrayList<MGoodsDetailResult.MGoodsPriceCombined> fullList,
            List<MGoodsDetailResult.MGoodsPriceCombined> visibleList,
            boolean showToggle) {

        final TextView putawayTv = activity.findViewById(R.id.id_item_goods_combined_detail_putaway_tv);

        // Without a toggle the button is hidden and no click handler is set.
        if (!showToggle) {
            putawayTv.setVisibility(View.GONE);
            return;
        }

        putawayTv.setVisibility(View.VISIBLE);
        // A newly shown list always starts collapsed, even if the previous one was expanded.
        expanded = false;
        putawayTv.setText(activity.getResources()
                .getString(R.string.string_goods_combined_open));
        putawayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // visibleList is the adapter's own list. While collapsed it is a subList view of
                // the copied list, so clearing and refilling it also changes that backing copy.
                // Expanding adds the caller's full list; collapsing adds its first collapsedCount
                // entries.
                visibleList.clear();
                if (!expanded) {
                    visibleList.addAll(fullList);
                    putawayTv.setText(activity.getResources()
                            .getString(R.string.string_goods_combined_putaway));
                } else {
                    visibleList.addAll(fullList.subList(0, collapsedCount));
                    putawayTv.setText(activity.getResources()
                            .getString(R.string.string_goods_combined_open));
                }
                expanded = !expanded;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 根据公司功能配置判断是否启用组合商品
     */
    public static boolean isGroupGoodsEnabled(boolean isMain) {
        try {
            if (isMain) {
                // Only the exact value "T" enables the feature. isMain reads
                // MHomeActivity.systemInfo; otherwise DhbApplication.appConfig is read.
                return MHomeActivity.systemInfo.getCompany_feature().getEnabled_group_goods()
                        .equals("T");
            } else {
                return DhbApplication.appConfig.getCompany_feature()
                        .getEnabled_group_goods().equals("T");
            }
        } catch (Exception e) {
            // Any exception, including one from a null config or a null flag, leaves the result
            // false.
            e.printStackTrace();
        }
        return false;
    }
}
