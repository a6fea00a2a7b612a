/*
 * Binds a list of GoodsItem search results into RecyclerView rows, plus an optional trailing
 * footer row whose back-top control calls BackTopListener. Binding runs through the payload
 * overload of onBindViewHolder into bindGoods, which picks a multi-spec layout with a cart button
 * or a single-spec layout with a unit switcher and a quantity InputView. Quantity and unit changes
 * are checked by getOrderStatus, packed by buildParams into a string map, and reported to
 * ItemActionListener under numeric action codes. Per-position state lives in numberMap (last known
 * quantity) and tagsMap (tag lists), while the chosen unit is written back into the GoodsItem
 * itself. context is captured in onCreateViewHolder, so a view holder must be created before any
 * bind that reads it.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;

import collection.ListUtils;
import number.NumberUtils;
import util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for goods rows; getItemViewType returns it for every position except the footer.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * View type for the single footer row; it is returned only for the last position and only
     * while footerView exists.
     */
    public static final int VIEW_TYPE_FOOTER = 2;

    public final static int VIEW_TYPE_NONE = 0;
    /**
     * Captured from the parent in onCreateViewHolder and later used for inflating, colors and
     * dimensions in binding and tag building.
     */
    private Context context;
    /**
     * Held by reference, so callers that change this list must notify the adapter themselves.
     */
    private List<GoodsItem> goodsList;
    private ItemActionListener itemActionListener;
    private BackTopListener backTopListener;
    /**
     * Quantity string last seen for each adapter position, seeded at bind time and compared in
     * onValueChanged to drop unchanged values; entries are overwritten per position, not removed.
     */
    private Map<Integer, String> numberMap = new HashMap<>();
    /**
     * Tag lists cached by adapter position for bindTags.
     */
    private Map<Integer, List<GoodsItem.GoodsNewType>> tagsMap = new HashMap<>();
    /**
     * Replaced on every onCreateViewHolder call; Holder compares against it by identity to tell
     * the footer from a goods row.
     */
    private View footerView;
    /**
     * Both hasFooter and showFooter must be true for the extra footer row to be counted.
     */
    private boolean hasFooter;
    /**
     * When true, the relation divider and label are shown on the row at layout position 1 only.
     */
    private boolean showRelation;
    private boolean showFooter = false;

    public final static int VIEW_TYPE_NUMBER = 1;

    public final static int VIEW_TYPE_BACK_TOP = 2;

    /**
     * The list is stored directly rather than copied.
     */
    public SearchResultAdapter(List<GoodsItem> list, boolean showRelation) {
        this.goodsList = list;
        this.showRelation = showRelation;
    }

    public void setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * The footer adds exactly one row: with 10 goods and both footer flags true the count is 11,
     * otherwise 10.
     */
    @Override
    public int getItemCount() {
        if (hasFooter && showFooter) {
            return goodsList.size() + 1;
        }
        return goodsList.size();
    }


    /**
     * The last row is reported as footer only when both flags are set and footerView has already
     * been inflated by onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if (hasFooter && showFooter && (position == getItemCount() - 1) && footerView != null) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView", "NonConstantResourceId"}) int position) {

    }

    /**
     * Every call inflates a fresh footer and overwrites footerView, even when a goods row is
     * requested, so the footer identity check in Holder always refers to the newest inflated
     * footer.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context must be set before createFooterView runs, because that method inflates with it.
        context = parent.getContext();
        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new Holder(footerView);
        } else {
            // The row is inflated without a parent, so the row keeps no layout params from the
            // parent.
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_result_goods, null));

        }
    }

    /**
     * Drives either the cart button (isCart) or the quantity input and unit button (isNum without
     * isCart), and, whenever isNum is true, records builtNum in numberMap. With isCart and isNum
     * false, number "3" shows "3" on a bg_cart_new_num background, while "" or "0" shows blank
     * text on bg_cart_new; a non-numeric string makes Double.valueOf throw NumberFormatException.
     */
    public void updateCartState(boolean isCart, boolean isNum, Holder holder, int position, String number, double builtNum, String unit) {
        if (isCart) {
            if (isNum) {
                if (builtNum == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    // In the isNum cart path the count comes from builtNum, so 0.0 shows an empty
                    // button and 2.5 shows the rounded text of "2.5".
                    holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(builtNum)));
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                if (!StringUtils.isNotEmpty(number) || Double.valueOf(number) == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(number));
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            }
        } else if (isNum) {
            // If the input already holds a number different from builtNum it is overwritten;
            // otherwise it is only rewritten while visible. Input "2" with builtNum 5 becomes
            // "5.0", and an empty hidden input is left alone.
            if (holder.inputV != null && StringUtils.isNotEmpty(holder.inputV.getNum()) && Double.valueOf(holder.inputV.getNum()).doubleValue() != builtNum) {
                holder.inputV.setNum(String.valueOf(builtNum));
            } else {
                if (holder.inputV != null && holder.inputV.getVisibility() == View.VISIBLE) {
                    holder.inputV.setNum(String.valueOf(builtNum));
                }
            }


            // A unit key other than the three known ones leaves the button text and tag as they
            // were, but it is still stored on the goods item and used for the price refresh.
            if (unit != null) {
                GoodsItem goodsItem = goodsList.get(position);
                if (unit.equals("base_units")) {
                    holder.unitsChangeBtn.setText(goodsItem.getBase_units());
                    holder.unitsChangeBtn.setTag("base_units");
                } else if (unit.equals("container_units")) {
                    holder.unitsChangeBtn.setText(goodsItem.getContainer_units());
                    holder.unitsChangeBtn.setTag("container_units");
                } else if (unit.equals("middle_units")) {
                    holder.unitsChangeBtn.setText(goodsItem.getMiddle_units());
                    holder.unitsChangeBtn.setTag("middle_units");
                }
                // The unit is saved on the model because updatePriceAndUnit and
                // getCurrentUnitsBean read the selection from the GoodsItem, not from the button.
                goodsItem.setUnits(unit);
                updatePriceAndUnit(holder.wholePriceBV, holder.unitsV, goodsItem);
            }
        }

        if (isNum) {
            // Stored as String.valueOf(double), for example "5.0", which onValueChanged parses
            // back, so "5" and "5.0" compare equal there.
            putNumber(position, String.valueOf(builtNum));
        }
    }

    //绑定商品数据
    private void bindGoods(final GoodsItem goodsItem, final Holder holder) {
        // Unit bean matching the item's currently selected unit key, or null when there is no
        // units list or no match.
        final MultiUnitsBean item = getCurrentUnitsBean(goodsItem);
        // When the picture is null the image view is left untouched, so a recycled holder keeps
        // whatever image it showed before.
        if (goodsItem.getGoods_picture() != null) {
            holder.imgV.setImageURI(Uri.parse(goodsItem.getGoods_picture()));
        }
        // This position is captured by every listener set below, keys numberMap and tagsMap, and
        // is stored as the title tag that the image and title click handlers read back.
        final int position = holder.getLayoutPosition();
        holder.titleV.setTag(position);
        holder.titleV.setText(goodsItem.getGoods_name());

        //绑定新标签
        bindTags(position, holder.tagLayout, holder.tagGroup, goodsItem.getPromotion_type(), goodsItem.getGoods_type(), goodsItem.getGoods_new_type());

        //整箱满赠显示与隐藏
        if (item != null && StringUtils.isNotEmpty(item.getDiscount_price()) && NumberUtils.toDouble(item.getDiscount_price()) > .0) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + item.getUnits_name()
                    + AppUtils.appContext.getString(R.string.sheng_wz7) + item.getDiscount_price());
        } else if (item != null && "base_units".equals(goodsItem.getUnits())) {
            // Reached only when the selected unit is base_units and its own bean has no positive
            // discount; the last entry of units_list is checked instead. The list is non-empty
            // here because item was found in it.
            MultiUnitsBean item2 = goodsItem.getUnits_list().get(goodsItem.getUnits_list().size() - 1);
            if (StringUtils.isNotEmpty(item2.getDiscount_price()) && NumberUtils.toDouble(item2.getDiscount_price()) > .0) {
                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + item2.getUnits_name()
                        + AppUtils.appContext.getString(R.string.sheng_wz7) + item2.getDiscount_price());
            } else {
                holder.TvFullPromotion.setVisibility(View.GONE);
            }
        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }

        // Refreshes the price and unit label from the item's current unit before the layout branch
        // below.
        updatePriceAndUnit(holder.wholePriceBV, holder.unitsV, goodsItem);

        // Multi-spec goods use only the cart button. updateCartState is called with isCart true
        // and isNum false, so only goodsItem.getNumber() matters, and builtNum and unit are
        // ignored on this path.
        if (goodsItem.isMultiple()) {
            updateCartState(true, false, holder, position, goodsItem.getNumber(), 0.0, null);
            // getIs_out_of_stock() must be non-null because equals is called on it; "true" swaps
            // the cart button for the stop text.
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(goodsItem.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }
            // The click reads the position back from this tag and sends action 100 with the goods
            // id and a null view.
            holder.cartBtn.setTag(position);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(100, (Integer) v.getTag(), goodsItem.getGoods_id(), null);
                    }
                }
            });
        } else {
            //显示隐藏库存
            if (StringUtils.isEmpty(goodsItem.getAvailable_number())) {
                // The stock line is hidden when available_number is empty and otherwise shows a
                // prefix string resource followed by the number.
                holder.stockV.setVisibility(View.GONE);
            } else {
                holder.stockV.setVisibility(View.VISIBLE);
                holder.stockV.setText(AppUtils.appContext.getString(R.string.kucun_ih8) + goodsItem.getAvailable_number());
            }
            // An out-of-stock single-spec item hides the input layout and shows
            // inventory_control_name instead; otherwise only the input layout is shown, never the
            // cart button.
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(goodsItem.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }
            //单位处理
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            // The button is reset to base_units first because holders are recycled, then moved to
            // container or middle from goodsItem.getUnits(). The tag holds the unit key that
            // buildParams, buildEditItem and getOrderStatus read, and the text holds the display
            // name.
            holder.unitsChangeBtn.setText(goodsItem.getBase_units());
            holder.unitsChangeBtn.setTag("base_units");
            holder.unitsChangeBtn.setUnits(goodsItem.getUnits_list(), goodsItem.getBase_units(), goodsItem.getSelling_price());

            if ("container_units".equals(goodsItem.getUnits())) {
                holder.unitsChangeBtn.setText(goodsItem.getContainer_units());
                holder.unitsChangeBtn.setTag("container_units");
            } else if ("middle_units".equals(goodsItem.getUnits())) {
                holder.unitsChangeBtn.setText(goodsItem.getMiddle_units());
                holder.unitsChangeBtn.setTag("middle_units");
            }
            // Decides if the unit can be switched. Identical base and container names always give
            // false. Otherwise a units list with 2 or more entries gives true. With no list, true
            // only when container units exist and the order unit is not container_units.
            // getOrder_units() must be non-null on that last step.
            boolean hasMore = false;
            if (goodsItem.getBase_units().equals(goodsItem.getContainer_units())) {
                //基本单位与整箱单位相同->无法更改单位
                hasMore = false;
            } else {
                if (goodsItem.getUnits_list() != null) {
                    hasMore = goodsItem.getUnits_list().size() > 1;
                } else {
                    if (StringUtils.isEmpty(goodsItem.getContainer_units())) {
                        hasMore = false;
                    } else {
                        if (goodsItem.getOrder_units().equals("container_units")) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    }

                }
            }

            if (hasMore) {
                // A switchable unit gets the orange rounded background and a selection listener
                // that updates the button, the model, the promotion line, the order report and the
                // price.
                holder.unitsChangeBtn.setBackgroundProxy(R.drawable.btn_rect_orange_round);
                //单位点击切换
                holder.unitsChangeBtn.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitSelected(MultiUnitButton button, String unit) {
                        // An unknown key changes neither the button nor the model, but the
                        // promotion, report and price steps below still run.
                        switch (unit) {
                            case "base_units":
                                button.setText(goodsItem.getBase_units());
                                button.setTag("base_units");
                                goodsItem.setUnits("base_units");
                                break;
                            case "container_units":
                                button.setText(goodsItem.getContainer_units());
                                button.setTag("container_units");
                                goodsItem.setUnits("container_units");
                                break;
                            case "middle_units":
                                button.setText(goodsItem.getMiddle_units());
                                button.setTag("middle_units");
                                goodsItem.setUnits("middle_units");
                                break;
                            default:
                                break;
                        }
                        //切换单位后刷新满赠信息
                        MultiUnitsBean item = getCurrentUnitsBean(goodsItem);
                        // Repeats the promotion choice from the initial bind against the newly
                        // selected unit, including the fallback to the last units_list entry for
                        // base_units.
                        if (item != null && StringUtils.isNotEmpty(item.getDiscount_price()) && NumberUtils.toDouble(item.getDiscount_price()) > .0) {
                            holder.TvFullPromotion.setVisibility(View.VISIBLE);
                            holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + item.getUnits_name()
                                    + AppUtils.appContext.getString(R.string.sheng_wz7) + item.getDiscount_price());
                        } else if (item != null && "base_units".equals(goodsItem.getUnits())) {
                            MultiUnitsBean item2 = goodsItem.getUnits_list().get(goodsItem.getUnits_list().size() - 1);
                            if (StringUtils.isNotEmpty(item2.getDiscount_price()) && NumberUtils.toDouble(item2.getDiscount_price()) > .0) {
                                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + item2.getUnits_name()
                                        + AppUtils.appContext.getString(R.string.sheng_wz7) + item2.getDiscount_price());
                            } else {
                                holder.TvFullPromotion.setVisibility(View.GONE);
                            }
                        } else {
                            holder.TvFullPromotion.setVisibility(View.GONE);
                        }

                        // A unit change re-sends the current quantity under the new unit, and only
                        // when the input is not empty.
                        String num = holder.inputV.getNum();
                        if (itemActionListener != null && StringUtils.isNotEmpty(num)) {
                            //处理下单单位双倍起售
                            if ("1".equals(goodsItem.getIs_double_sell()) && goodsItem.getOrder_units().equals(unit)) {
                                // For double-sell goods, when the chosen unit is the order unit,
                                // the quantity is reduced by the remainder that
                                // NumberUtils.remainder reports against min_order. If it reports 1
                                // for 7 and 3, num becomes "6.0"; a zero remainder leaves num as
                                // typed.
                                double rest = NumberUtils.remainder(NumberUtils.toDouble(num), NumberUtils.toDouble(goodsItem.getMin_order()));
                                if (rest != 0) {
                                    num = String.valueOf(NumberUtils.toDouble(num) - rest);
                                }
                            }


                            // buildParams also refreshes the tip text for the new unit before the
                            // map is sent as action 200 with this row's InputView.
                            Map<String, String> params = buildParams(holder, goodsItem, num);
                            if (params != null) {
                                itemActionListener.onItemAction(200, position, params, holder.inputV);
                            }
                        }
                        // Runs after the model's unit is updated, so the label and price reflect
                        // the new selection.
                        updatePriceAndUnit(holder.wholePriceBV, holder.unitsV, goodsItem);
                    }
                });
            } else {
                //不可点击单位变色不处理
                holder.unitsChangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.unitsChangeBtn.setNoBackground(null);

                if (goodsItem.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            }

            // Seeds numberMap with the model's quantity so the first onValueChanged compares
            // against what is displayed.
            putNumber(position, goodsItem.getNumber());
            holder.inputV.setTag(position);
            holder.inputV.setNum(goodsItem.getNumber());
            holder.inputV.setEditBackground(context.getResources().getColor(R.color.bg_allfa));
            // The edit item is built when InputView asks for it, so it reflects the unit button
            // and the quantity at that moment rather than at bind time.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    holder.inputV.putItem(buildEditItem(goodsItem, holder));
                }
            });
            //数量选择
            holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String newNumber) {
                    // A missing stored quantity is seeded as "0" and an empty new value is treated
                    // as "0". Stored "2" and new "2.0" parse equal and are dropped. Non-numeric
                    // text makes Double.valueOf throw.
                    String number = numberMap.get(position);
                    if (StringUtils.isEmpty(number)) {
                        putNumber(position, "0");
                    }
                    if (StringUtils.isEmpty(newNumber)) {
                        newNumber = "0";
                    }
                    double numberd, newNumberD;
                    numberd = Double.valueOf(numberMap.get(position));
                    newNumberD = Double.valueOf(newNumber);
                    if (numberd == newNumberD) return;

                    // The new value is stored before reporting, so a repeat callback with the same
                    // value is dropped by the check above.
                    putNumber(position, newNumber);
                    if (itemActionListener != null) {
                        Map<String, String> params = buildParams(holder, goodsItem, newNumber);
                        if (params != null) {
                            itemActionListener.onItemAction(200, position, params, holder.inputV);
                        }
                    }
                }
            });

            //处理转换比例
            if (canShowConversion(goodsItem)) {
                // Builds text like "2箱起订, 1箱=12瓶" from min_order, the order unit bean's name and
                // rate_number, and the base unit name.
                holder.cvsTextV.setVisibility(View.VISIBLE);
                String orderUns = getOrderUnitsBean(goodsItem).getUnits_name();
                String title = goodsItem.getMin_order() + orderUns + "起订, 1" + orderUns;
                holder.cvsTextV.setText(title + "=" + getOrderUnitsBean(goodsItem).getRate_number() + goodsItem.getBase_units());
            } else {
                holder.cvsTextV.setVisibility(View.GONE);
            }

            // The initial tip uses the quantity seeded just above and the unit key from the button
            // tag.
            int status = getOrderStatus(goodsItem, numberMap.get(position), holder.unitsChangeBtn.getTag().toString());
            if (1 == status) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            } else if (2 == status) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the unit key from the button tag, updates tipsV from getOrderStatus as a side effect,
     * and returns a string map that is never null. offer_whole_price and cvsNumber come from the
     * current unit bean when one exists and otherwise from the item-level fields. hasStgPrice is
     * "T" only when number_price has entries. If serialization throws IOException, stgPrice is
     * simply absent.
     */
    private Map<String, String> buildParams(Holder holder, GoodsItem item, String newNumber) {
        String unit = holder.unitsChangeBtn.getTag().toString();
        int status = getOrderStatus(item, newNumber, unit);
        if (1 == status) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
        } else if (2 == status) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
        } else {
            holder.tipsV.setVisibility(View.GONE);
        }

        MultiUnitsBean builtUnitsBean = getCurrentUnitsBean(item);

        Map<String, String> params = new HashMap<>();
        params.put("goodsId", item.getGoods_id());
        params.put("priceId", item.getPrice_id());
        params.put("optionsId", "0");
        params.put("units", unit);
        params.put("offer_whole_price", builtUnitsBean == null ? item.getOffer_whole_price() : builtUnitsBean.getWhole_price());
        params.put("number", newNumber);
        params.put("price", item.getWhole_price());
        params.put("cvsNumber", builtUnitsBean == null ? item.getConversion_number() : builtUnitsBean.getRate_number());
        params.put("hasStgPrice", item.getNumber_price() == null || item.getNumber_price().size() == 0 ? "F" : "T");
        try {
            params.put("stgPrice", StringUtils.serialize(item.getNumber_price()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Collects the limits and labels that InputView needs for its editor from the model and the
     * current state of the row's unit button and input.
     */
    private SimpleEditItem buildEditItem(GoodsItem goodsItem, Holder holder) {
        MultiUnitsBean builtUnitsBean = getCurrentUnitsBean(goodsItem);
        double stock;
        // Only inventory control "N" caps by the parsed stock; every other value, including null,
        // uses 9.9999999E07 as the cap.
        if ("N".equals(goodsItem.getInventory_control())) {
            stock = Double.valueOf(goodsItem.getStock());
        } else if ("Y".equals(goodsItem.getInventory_control())) {
            stock = 9.9999999E07;
        } else {
            stock = 9.9999999E07;
        }
        // An empty min_order defaults to 1.
        double minOrder = StringUtils.isNotEmpty(goodsItem.getMin_order()) ? Double.valueOf(goodsItem.getMin_order()) : 1;

        String curUnitKey = "base_units";
        String unit = goodsItem.getBase_units();

        // isShown requires the button and all its ancestors to be visible; otherwise the selection
        // falls back to base_units and the base unit name.
        if (holder.unitsChangeBtn.isShown()) {
            curUnitKey = holder.unitsChangeBtn.getTag().toString();
            unit = holder.unitsChangeBtn.getText().toString();
        }

        String orderUnitName = goodsItem.getBase_units();
        // An unknown order unit key keeps the base unit name; getOrder_units() must be non-null
        // for the switch.
        switch (goodsItem.getOrder_units()) {
            case "base_units":
                orderUnitName = goodsItem.getBase_units();
                break;
            case "middle_units":
                orderUnitName = goodsItem.getMiddle_units();
                break;
            case "container_units":
                orderUnitName = goodsItem.getContainer_units();
                break;
            default:
                break;
        }
        // The label is min_order, the order unit name, and then one of two string resources
        // depending on whether is_double_sell is "1".
        String info = goodsItem.getMin_order() + orderUnitName
                + ("1".equals(goodsItem.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) :
                AppUtils.appContext.getString(R.string.qiding_zli));

        //单位换算数量
        if (builtUnitsBean != null && !"base_units".equals(builtUnitsBean.getUnits_type())) {
            // The conversion line is added only when the current unit bean exists and is not the
            // base unit, giving for example "1箱=12瓶".
            info += ("        " + 1 + builtUnitsBean.getUnits_name() + "=" + builtUnitsBean.getRate_number() + goodsItem.getBase_units());
        }
        //商品库存
        if (!StringUtils.isEmpty(goodsItem.getAvailable_number())) {
            info += AppUtils.appContext.getString(R.string._rwh) + goodsItem.getAvailable_number();
        }

        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = stock;
        editItem.minOrder = minOrder;

        // The limit equals the stock cap chosen above.
        editItem.limitNumber = stock;
        // Taken from the current bean's rate_number when present, else conversion_number; either
        // must parse as a double.
        editItem.cvsNumber = Double.valueOf(builtUnitsBean == null ? goodsItem.getConversion_number() : builtUnitsBean.getRate_number());
        editItem.orderUnit = goodsItem.getOrder_units();
        editItem.chosenUnit = curUnitKey;
        editItem.baseUnit = goodsItem.getBase_units();
        editItem.info = info;
        editItem.inputNumber = holder.inputV.getNum();
        editItem.unit = unit;
        editItem.is_double_sell = goodsItem.getIs_double_sell();
        editItem.goodsId = goodsItem.getGoods_id();
        editItem.priceId = goodsItem.getPrice_id();
        return editItem;
    }

    /**
     * Inflates the footer, stretches it to full width and centers it, and forwards back_top clicks
     * to backTopListener when one is set.
     */
    private View createFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        View view1 = view.findViewById(R.id.back_top);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backTopListener != null) {
                    backTopListener.onBackToTop();
                }
            }
        });
        return view;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setBackTopListener(BackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * All row binding happens here. Payloads are ignored, so every partial update rebinds the
     * whole row. The item is looked up by the bind position i.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i, @NonNull List<Object> payloads) {
        // Footer rows carry no bound fields in their Holder, so they must return before any goods
        // binding.
        if (getItemViewType(i) == VIEW_TYPE_FOOTER) {
            return;
        }

        GoodsItem goodsItem = goodsList.get(i);
        Holder myHolder = (Holder) holder;
        bindGoods(goodsItem, myHolder);
        // getLayoutPosition is used here, so the relation views follow the row's position in the
        // current layout.
        if (showRelation && holder.getLayoutPosition() == 1) {
            myHolder.lineRelation1.setVisibility(View.VISIBLE);
            myHolder.lineRelation.setVisibility(View.VISIBLE);
            myHolder.tvRelation.setVisibility(View.VISIBLE);
        } else {
            myHolder.lineRelation1.setVisibility(View.GONE);
            myHolder.lineRelation.setVisibility(View.GONE);
            myHolder.tvRelation.setVisibility(View.GONE);
        }
        // Image and title clicks both send action 300 with the position from the title tag set in
        // bindGoods, the goods name, and the image view.
        myHolder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(300, (Integer) myHolder.titleV.getTag(), goodsItem.getGoods_name(), myHolder.imgV);
                }
            }
        });
        myHolder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(300, (Integer) myHolder.titleV.getTag(), goodsItem.getGoods_name(), myHolder.imgV);
                }
            }
        });
        // The root background is reset on every bind, so recycled rows do not keep a color set
        // elsewhere.
        myHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_allfa));
    }

    /**
     * Picks the unit label from the item's unit key, with any unknown non-empty key falling to
     * container units. price is preferred over whole_price. When ConfigHelper.showSmallUnitPrice()
     * is false, a matching unit bean overrides both name and price. When it is true, the label is
     * always the base unit while the price is kept. For example, middle_units with small-unit
     * pricing on shows the base unit name.
     */
    private void updatePriceAndUnit(TextView wholePriceBV, TextView unitsV, GoodsItem goodsItem) {
        String units = goodsItem.getBase_units();
        if (!StringUtils.isEmpty(goodsItem.getUnits())) {
            switch (goodsItem.getUnits()) {
                case "base_units":
                    units = goodsItem.getBase_units();
                    break;
                case "middle_units":
                    units = goodsItem.getMiddle_units();
                    break;
                case "container_units":
                    units = goodsItem.getContainer_units();
                    break;
                default:
                    units = goodsItem.getContainer_units();
                    break;
            }
        }
        String price = goodsItem.getWhole_price();
        if (!StringUtils.isEmpty(goodsItem.getPrice()))
            price = goodsItem.getPrice();
        if (!ConfigHelper.showSmallUnitPrice()) {
            MultiUnitsBean currentUnitsBean = getCurrentUnitsBean(goodsItem);
            if (currentUnitsBean != null) {
                units = currentUnitsBean.getUnits_name();
                price = currentUnitsBean.getWhole_price();
            }
        } else {
            units = goodsItem.getBase_units();
        }
        // A non-empty multi_whole_price list appends a suffix resource to the price text.
        if (goodsItem.getMulti_whole_price() != null && !goodsItem.getMulti_whole_price().isEmpty()) {
            price += AppUtils.appContext.getString(R.string.qi_qwj);
        }
        wholePriceBV.setText(CommonUtil.getSpanPrice(price, R.dimen.dimen_22_dip));
        unitsV.setText(" /" + units);
    }

    // 是否显示下单单位与基本单位的换算
    private boolean canShowConversion(GoodsItem item) {
        // Shown only for a non-empty units list whose order unit is not base and whose list lacks
        // the other upper tier. For order container_units, [base, container] gives true and [base,
        // middle, container] gives false; for order middle_units, any container entry gives false.
        if (ListUtils.isEmpty(item.getUnits_list())) {
            return false;
        }
        if ("base_units".equals(item.getOrder_units())) {
            //下单单位为基本单位->不显示
            return false;
        }
        if ("middle_units".equals(item.getOrder_units())) {
            List<MultiUnitsBean> items = item.getUnits_list();
            for (MultiUnitsBean unitsBean : items) {
                if ("container_units".equals(unitsBean.getUnits_type())) {
                    return false;
                }
            }
            return true;
        } else {
            List<MultiUnitsBean> items = item.getUnits_list();
            for (MultiUnitsBean unitsBean : items) {
                if ("middle_units".equals(unitsBean.getUnits_type())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Action 100 carries a goods id string and a null view, action 200 carries the buildParams map
     * and the InputView, and action 300 carries the goods name and the image view.
     */
    public interface ItemActionListener {
        void onItemAction(int action, int position, Object params, View convertView);
    }

    /**
     * Called from the footer's back_top click.
     */
    public interface BackTopListener {
        void onBackToTop();
    }

    /**
     * Returns 1 when a non-zero quantity in base units is below the minimum order, 2 when it
     * exceeds stock under inventory control "N", and 0 otherwise, with 1 checked first. min_order,
     * stock and numberStr must all parse as numbers or the parse throws.
     */
    private int getOrderStatus(GoodsItem item, String numberStr, String unitName) {

        //起订量
        double min_order = Double.valueOf(item.getMin_order());
        //库存
        double stock = Double.valueOf(item.getStock());
        //当前单位转换
        double conversion = Double.valueOf(1);
        // The quantity factor comes from the selected unit bean's rate_number. Without a bean it
        // is conversion_number for any non-base key and 1 for base_units.
        MultiUnitsBean multiUnitsBean = getCurrentUnitsBean(item);
        if (multiUnitsBean != null) {
            conversion = Double.valueOf(multiUnitsBean.getRate_number());
        } else {
            if (!unitName.equals("base_units")) {
                conversion = Double.valueOf(item.getConversion_number());
            }
        }
        //起订转换
        if (item.getOrder_units().equals("middle_units")) {//转换为基本单位
            // min_order is converted to base units. For example, 2 in container_units with
            // conversion_number 12 becomes 24.
            min_order *= Double.valueOf(item.getBase2middle_unit_rate());
        } else if (item.getOrder_units().equals("container_units")) {
            min_order *= Double.valueOf(item.getConversion_number());
        }

        //判断是否小于起订量
        if (Double.parseDouble(numberStr) != 0 && Double.parseDouble(numberStr) * conversion < min_order) {
            // With min 24 base units, a quantity of 3 at a rate of 6 gives 18, so status 1. A
            // quantity of 0 never triggers this.
            return 1;
        }
        //判断是否大于库存
        if (Double.parseDouble(numberStr) * conversion > stock && item.getInventory_control().equals("N")) {
            // With stock 100 and inventory control "N", a quantity of 20 at a rate of 6 gives 120,
            // so status 2.
            return 2;
        }
        return 0;
    }


    /**
     * Returns the first bean whose type equals order_units, or null. units_list must be non-null.
     */
    private MultiUnitsBean getOrderUnitsBean(GoodsItem goodsItem) {
        for (MultiUnitsBean item : goodsItem.getUnits_list()) {
            if (item.getUnits_type().equals(goodsItem.getOrder_units())) {
                return item;
            }
        }
        return null;
    }

    /**
     * A null units key never matches, so it yields null like an empty list or no match.
     */
    private MultiUnitsBean getCurrentUnitsBean(GoodsItem item) {
        if (item == null || item.getUnits_list() == null || item.getUnits_list().size() == 0) {
            return null;
        }
        for (MultiUnitsBean unitsBean : item.getUnits_list()) {
            if (unitsBean.getUnits_type().equals(item.getUnits())) {
                return unitsBean;
            }
        }
        return null;
    }

    /**
     * Keyed by adapter position.
     */
    private void putNumber(int position, String number) {
        numberMap.put(position, number);
    }

    /**
     * Goods-row fields are bound by ButterKnife from the item layout; a footer holder leaves them
     * all null.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.new_price)
        TextView wholePriceBV;
        @BindView(R.id.units)
        TextView unitsV;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.stock)
        TextView stockV;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.cvs)
        TextView cvsTextV;
        @BindView(R.id.add_btn)
        TextView cartBtn;
        @BindView(R.id.line_relative_rv1)
        TextView lineRelation1;
        @BindView(R.id.line_relative_rv)
        TextView lineRelation;
        @BindView(R.id.tv_relation)
        TextView tvRelation;
        @BindView(R.id.tag_layout)
        HorizontalScrollView tagLayout;
        @BindView(R.id.tag_group)
        LinearLayout tagGroup;
        @BindView(R.id.single_layout)
        LinearLayout singleLayout;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The footer is recognised by identity with the most recently inflated footerView and
            // skips binding.
            if(itemView == footerView) {
                return;
            }
            // The goods row's root view must be a LinearLayout, or this cast throws
            // ClassCastException.
            rootLayout = (LinearLayout) itemView;
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The tag list is computed and cached for the position when the group view has no tag set, and
     * otherwise read from tagsMap. The group is cleared, then one rounded TextView is added per
     * tag, or the scroll container is hidden when there are no tags.
     */
    private void bindTags(int position, HorizontalScrollView tagLayout, LinearLayout tagGrouo, String promotionType, String goodsType, List<GoodsItem.GoodsNewType> list) {
        List<GoodsItem.GoodsNewType> tags = tagsMap.get(position);
        if(tagGrouo.getTag() == null) {
            tags = CommonUtil.getTagNames(promotionType, goodsType, list);
            tagsMap.put(position, tags);
        }
        tagGrouo.removeAllViews();
        String positionKey = position + "";
        if(ListUtils.isEmpty(tags)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            if(tagGrouo.getChildCount() == 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for(GoodsItem.GoodsNewType tagName : tags) {
                    TextView textView = new TextView(context);
                    textView.setText(tagName.getTags_name());
                    // getDimensionPixelSize returns pixels, so the size is applied in
                    // COMPLEX_UNIT_PX to avoid scaling it twice.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                    if(StringUtils.isEmpty(tagName.getTags_color())) {
                        textView.setTextColor(context.getResources().getColor(R.color.new_logo_text_color));

                    } else {
                        String s = tagName.getTags_color();
                        // A color without '#' is prefixed, so "FF6600" becomes "#FF6600".
                        // Color.parseColor throws IllegalArgumentException on text it cannot
                        // parse.
                        if(!s.contains("#")) {
                            s = "#" + s;
                        }
                        textView.setTextColor(Color.parseColor(s));
                    }
                    textView.setBackgroundResource(R.drawable.btn_rect_orange_round);
                    textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp), context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only a right margin is set, spacing the tags horizontally inside the scroll
                    // view.
                    layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                    textView.setLayoutParams(layoutParams);
                    tagGrouo.addView(textView);
                }
            }

        }
    }
}
