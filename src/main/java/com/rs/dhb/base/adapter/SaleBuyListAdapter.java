/*
 * Backs a list of promotion goods whose rows show a picture, name, price, limit tips, a quantity
 * input and a unit selector. Each bind reads the matching cart entry through CartManager, using a
 * key built from price id, promotion id and promotion type, and copies its quantity and units into
 * the bean. Quantity and unit changes are checked against the daily purchase limit and then
 * against stock. A change that fails is reverted to the bean's stored number and a toast is shown;
 * a change that passes goes to BuyItemListener.onNumberChanged before the bean is updated. The
 * beans are shared mutable state, and setListener must run before rows are bound, because the
 * unit-change path calls the listener directly.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DismissCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.GoodsStockUtil;
import com.rs.dhb.goods.helper.LineRootViewKt;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;

import data.dhb.CartManager;

import java.util.List;

/**
 * Rows are recycled through BuyItemViewHolder, so every bind must set each view's visibility and
 * text again or a reused row keeps the previous item's state.
 */
public class SaleBuyListAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy; rows read and write each bean's number and
     * units in it.
     */
    private List<SaleDetailResultNew.DataBean.BuyListBean> buyList;
    private BuyItemListener listener;
    private Context context;
    /**
     * Compared by equality with the localized jinxingzhong_kwa, weikaishi_ih9 and yijieshu_u04
     * strings, so it must hold exactly one of those texts for inputs and tips to show.
     */
    private String saleStatus;

    /**
     * The promotion fields are written into every bean before the list is stored, because
     * getCartItem builds its cart key from them.
     */
    public SaleBuyListAdapter(List<SaleDetailResultNew.DataBean.BuyListBean> buyList, String status, String promotion_type, String promotion_id, Context context) {
        applyPromotion(buyList, promotion_id, promotion_type);
        this.saleStatus = status;
        this.buyList = buyList;
        this.context = context;
    }

    public static void applyPromotion(List<SaleDetailResultNew.DataBean.BuyListBean> data, String promotion_id, String promotion_type) {
        // A null list is ignored here, and the loop overwrites any promotion values the beans
        // already had.
        if (data != null) {
            for (SaleDetailResultNew.DataBean.BuyListBean bean : data) {
                bean.setPromotion_type(promotion_type);
                bean.setPromotion_id(promotion_id);
            }
        }
    }

    private CartShowResult.CartShowBean getCartItem(SaleDetailResultNew.DataBean.BuyListBean bean) {
        // The same goods in another promotion, or at another price id, gives a different key and
        // so a different cart entry, or null when nothing is in the cart.
        return CartManager.findCartShowBean(bean.getGoods_id(), CartManager.buildCartKey(bean.getPrice_id(), bean.getPromotion_id(), bean.getPromotion_type()));
    }

    private double getCurrentUnitRate(SaleDetailResultNew.DataBean.BuyListBean bean) {
        return getUnitRate(bean, bean.getUnits());
    }

    /**
     * Builds the limits and caption the InputView uses for this row, reading the number the
     * holder's input shows when it is called.
     */
    private SimpleEditItem createEditItem(SaleDetailResultNew.DataBean.BuyListBean bean, BuyItemViewHolder holder) {
        double maxStock;
        // Inventory control "P" allows no stock at all; tracked stock caps at available_number;
        // anything else gets a very large cap.
        if ("P".equals(bean.getInventory_control())) {
            maxStock = 0.0;
        } else if (isStockTracked(bean)) {
            maxStock = number.NumberUtils.toDouble(bean.getAvailable_number());
        } else {
            maxStock = 99999999.0;
        }
        double minCount = 1;
        // The minimum order applies only when the selected units equal the order units. Otherwise
        // a single unit is the minimum, so "2" boxes is not enforced while pieces are selected.
        if (util.StringUtils.isNumber(bean.getMin_order()) && bean.getUnits().equals(bean.getOrder_units())) {
            minCount = Double.valueOf(bean.getMin_order());
        }
        String orderUnit = bean.getOrder_units();
        String unit = "container_units".equals(bean.getOrder_units()) ? bean.getContainer_units()
                : "middle_units".equals(bean.getOrder_units()) && bean.getUnits_price() != null
                ? bean.getUnits_price().getUnits_name()
                : bean.getBase_units();
        // Worked case: min_order "2", order units container_units named "box", base unit "pcs" and
        // conversion "12" give "2box", then the qiding_zli text, then "        1box=12pcs" from
        // the branch below.
        String info = bean.getMin_order() + (bean.getOrder_units().equals("base_units") ? bean.getBase_units()
                : bean.getOrder_units().equals("middle_units") && bean.getUnits_price() != null
                ? bean.getUnits_price().getUnits_name()
                : bean.getContainer_units()) + AppUtils.appContext.getString(R.string.qiding_zli);

        // A middle unit shows its own rate to the base unit. Otherwise the container conversion is
        // shown only when it differs from 1.
        if (bean.getOrder_units().equals("middle_units") && bean.getUnits_price() != null) {
            info = info + "        1" + bean.getUnits_price().getUnits_name() + "=" + bean.getUnits_price().getRate_number()
                    + bean.getBase_units();
        } else if (bean.getConversion_number() != null && Double.valueOf(bean.getConversion_number()) != 1) {
            info = info + "        1" + bean.getContainer_units() + "=" + bean.getConversion_number() + bean.getBase_units();
        }

        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = maxStock;
        item.minOrder = minCount;
        // Special items are not capped by client quota. Otherwise only a numeric, non-negative,
        // non-zero quota is used, and if none applies the stock cap becomes the limit.
        if (bean.isSpecial()) {
            item.limitNumber = 99999999.0;
        } else if (util.StringUtils.isNumber(bean.getClient_quota())
                && !util.StringUtils.isNegative(bean.getClient_quota())
                && Double.valueOf(bean.getClient_quota()) != 0) {
            item.limitNumber = Double.valueOf(bean.getClient_quota());
        } else {
            item.limitNumber = maxStock;
        }
        item.cvsNumber = Double.valueOf(bean.getConversion_number());
        item.orderUnit = bean.getOrder_units();
        item.chosenUnit = orderUnit;
        item.baseUnit = bean.getBase_units();
        item.info = info;
        item.inputNumber = holder.inputView.getNum();
        item.unit = unit;
        // A promotion price marks the input as sale-limited; when there is none, the item keeps
        // SimpleEditItem's default.
        if (!util.StringUtils.isEmpty(bean.getPromotion_price())) {
            item.isSaleLimit = true;
        }
        item.is_double_sell = bean.getIs_double_sell();
        item.goodsId = bean.getGoods_id();
        item.priceId = bean.getPrice_id();
        return item;
    }

    /**
     * Looks first in units_list for a matching units type. It then falls back to the middle-unit
     * price name or the container name, and returns the base unit name in every other case.
     */
    private String getUnitsDisplayName(SaleDetailResultNew.DataBean.BuyListBean bean, String unitsType) {
        if (bean.getUnits_list() != null) {
            for (MultiUnitsBean item : bean.getUnits_list()) {
                if (TextUtils.equals(unitsType, item.getUnits_type())) {
                    return item.getUnits_name();
                }
            }
        }
        if ("middle_units".equals(unitsType) && bean.getUnits_price() != null) {
            return bean.getUnits_price().getUnits_name();
        }
        if ("container_units".equals(unitsType)) {
            return bean.getContainer_units();
        }
        return bean.getBase_units();
    }

    /**
     * Gives how many base units one unit of the given type holds. It searches units_list first,
     * then the special item's selected unit, then the middle-unit rate and the container
     * conversion, and uses 1 for base units.
     */
    private double getUnitRate(SaleDetailResultNew.DataBean.BuyListBean bean, String unitsType) {
        if (bean.getUnits_list() != null) {
            for (MultiUnitsBean item : bean.getUnits_list()) {
                if (TextUtils.equals(unitsType, item.getUnits_type())) {
                    // Math.max keeps every rate at 1 or more, so a rate of "0.5", or one that
                    // parses below 1, counts as 1 and a quantity never shrinks when converted.
                    return Math.max(1, number.NumberUtils.toDouble(item.getRate_number()));
                }
            }
        }
        if (bean.isSpecial()) {
            MultiUnitsBean selected = bean.getMultiUnitsBean();
            if (selected != null && TextUtils.equals(unitsType, selected.getUnits_type())) {
                return Math.max(1, number.NumberUtils.toDouble(selected.getRate_number()));
            }
        }
        if ("middle_units".equals(unitsType) && bean.getUnits_price() != null) {
            return Math.max(1, number.NumberUtils.toDouble(bean.getUnits_price().getRate_number()));
        }
        if ("container_units".equals(unitsType)) {
            return Math.max(1, number.NumberUtils.toDouble(bean.getConversion_number()));
        }
        return 1;
    }

    /**
     * Worked case for tracked stock: value "3" in boxes of rate 12 is 36 base units, which is over
     * an available 30, so the change is refused.
     */
    private boolean isOverStock(SaleDetailResultNew.DataBean.BuyListBean bean, String value) {
        if (!isStockTracked(bean)) {
            return false;
        }
        if ("P".equals(bean.getInventory_control())) {
            // Under "P" any positive quantity counts as over stock, matching the zero cap in
            // createEditItem.
            return number.NumberUtils.toDouble(value) > 0;
        }
        return number.NumberUtils.toDouble(value) * getCurrentUnitRate(bean) > number.NumberUtils.toDouble(bean.getAvailable_number());
    }

    // Quantities are compared in base units
    private boolean exceedsDailyLimit(SaleDetailResultNew.DataBean.BuyListBean bean, String selectedNumber, String selectedUnits, String currentNumber, String currentUnits) {
        // Only special items with a limit are checked. A change is refused only when it raises the
        // base-unit quantity and also passes limit_order, so lowering a quantity is never blocked.
        // Example: limit 5 boxes at rate 12 is 60; going from 2 boxes (24) to 6 boxes (72) is
        // refused, while 4 boxes (48) passes.
        if (!bean.isSpecial() || !bean.isHas_limit()) {
            return false;
        }
        double selectedBase = number.NumberUtils.toDouble(selectedNumber) * getUnitRate(bean, selectedUnits);
        double currentBase = number.NumberUtils.toDouble(currentNumber) * getUnitRate(bean, currentUnits);
        double originalLimitBase = number.NumberUtils.toDouble(bean.getLimit_order()) * getUnitRate(bean, bean.getLimit_units());
        return selectedBase > currentBase && selectedBase > originalLimitBase;
    }

    private void bindPrice(BuyItemViewHolder holder, SaleDetailResultNew.DataBean.BuyListBean bean) {
        // Limit tips are bound first so they stay current even when text mode returns early below.
        bindLimitTips(holder, bean);
        ConfigHelper.PriceDisplayPolicy policy = ConfigHelper.getPriceDisplayPolicy();
        // In text mode the price is replaced by the configured text and the method returns. Input
        // and tip visibility are then left as they were.
        if (policy.isTextMode()) {
            holder.moneyView.setText(ConfigHelper.formatPriceTextMode(policy.customText));
            holder.oldMoneyView.setVisibility(View.GONE);
            holder.purchasedNumView.setVisibility(View.GONE);
            return;
        }
        if (!util.StringUtils.isEmpty(bean.getPromotion_price())) {
            // The sold count is shown only for group_buy promotions that report one.
            if (bean.getPurchased_num() != null && "group_buy".equals(bean.getPromotion_type())) {
                holder.purchasedNumView.setText(AppUtils.appContext.getString(R.string.yishou_toi) + bean.getPurchased_num() + bean.getBase_units());
                holder.purchasedNumView.setVisibility(View.VISIBLE);
            }
            holder.oldMoneyView.setVisibility(View.VISIBLE);
            String unit = bean.getBase_units();
            // Special items price per the unit chosen in the selector. The struck-through original
            // price is then quoted per the order-limit unit rather than the base unit.
            if (bean.isSpecial()) {
                unit = bean.getUnitsName();
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(ConfigHelper.formatClientMoney(bean.getPromotion_price(), holder.moneyView));
            builder.append("/").append(unit);
            holder.moneyView.setText(builder);
            if (bean.isSpecial()) {
                builder = new SpannableStringBuilder();
                builder.append(ConfigHelper.formatClientMoney(bean.getPromotion_list_units_goods_price(), holder.oldMoneyView));
                builder.append("/").append(bean.getOrderLimitUnitsName());
                holder.oldMoneyView.setText(builder);
            } else {
                holder.oldMoneyView.setText(ConfigHelper.formatClientMoney(bean.getGoods_price(), holder.oldMoneyView));
            }

            // setFlags replaces the paint's flags with strike-through only, rather than adding it
            // to existing flags.
            holder.oldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // When weikaishi_ih9 is the status, the input and sell-out tip are hidden. Under
            // jinxingzhong_kwa with no sell_out text, the input is shown. Every other case hides
            // the input and shows the sell_out text unless the status is yijieshu_u04.
            if (saleStatus.equals(AppUtils.appContext.getString(R.string.weikaishi_ih9))) {
                holder.inputView.setVisibility(View.INVISIBLE);
                holder.tTipsView.setVisibility(View.INVISIBLE);
            } else if (util.StringUtils.isEmpty(bean.getSell_out())
                    && saleStatus.equals(AppUtils.appContext.getString(R.string.jinxingzhong_kwa))) {
                holder.tTipsView.setVisibility(View.INVISIBLE);
                holder.inputView.setVisibility(View.VISIBLE);
            } else {
                if (AppUtils.appContext.getString(R.string.yijieshu_u04).equals(saleStatus)) {
                    holder.tTipsView.setVisibility(View.INVISIBLE);
                } else {
                    holder.tTipsView.setVisibility(View.VISIBLE);
                }
                holder.tTipsView.setText(bean.getSell_out());
                holder.inputView.setVisibility(View.INVISIBLE);
            }
        } else if (util.StringUtils.isEmpty(bean.getPromotion_price())) {
            holder.tTipsView.setVisibility(View.INVISIBLE);
            holder.oldMoneyView.setVisibility(View.INVISIBLE);
            // Without a promotion price the input follows the status alone. For a status matching
            // none of the three strings, visibility is left from the previous bind.
            if (AppUtils.appContext.getString(R.string.weikaishi_ih9).equals(saleStatus)) {
                holder.inputView.setVisibility(View.INVISIBLE);
            }
            if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(saleStatus)) {
                holder.inputView.setVisibility(View.VISIBLE);
            }
            if (AppUtils.appContext.getString(R.string.yijieshu_u04).equals(saleStatus)) {
                holder.inputView.setVisibility(View.INVISIBLE);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(ConfigHelper.formatClientMoney(bean.getGoods_price(), holder.moneyView));
            builder.append(" /").append(bean.getBase_units());
            holder.moneyView.setText(builder);
        }
        // A Spanned text is copied so the money formatting spans survive. The part from the first
        // "/" to the end, such as "/pcs", is then drawn in dark grey, and text with no slash is
        // left unchanged.
        if (holder.moneyView.getText() != null && holder.moneyView.getText().length() > 0) {
            CharSequence sourceText = holder.moneyView.getText();
            final SpannableStringBuilder spanBuilder;
            if (sourceText instanceof Spanned) {
                spanBuilder = new SpannableStringBuilder(sourceText);
            } else {
                spanBuilder = new SpannableStringBuilder(String.valueOf(sourceText));
            }
            int slashIndex = spanBuilder.toString().indexOf("/");
            if (slashIndex >= 0) {
                spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), slashIndex, spanBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.moneyView.setText(spanBuilder);
            }
        }
    }

    private void bindLimitTips(BuyItemViewHolder holder, SaleDetailResultNew.DataBean.BuyListBean bean) {
        // The daily-limit tip shows the original limit and the unit name. While limit_order is
        // above zero it also shows the remaining amount; at zero or below it uses the exhausted
        // wording.
        if (bean.isSpecial() && bean.isHas_limit()) {
            String limitUnitName = getUnitsDisplayName(bean, bean.getLimit_units());
            String originalLimitText = CommonUtil.roundBySystemNoZeroEnd(bean.getOriginal_limit_order());
            String remainingLimitText = CommonUtil.roundBySystemNoZeroEnd(bean.getLimit_order());
            if (number.NumberUtils.toDouble(bean.getLimit_order()) <= 0) {
                holder.tipsView.setText(context.getString(R.string.daily_purchase_limit_exhausted_format,
                        originalLimitText, limitUnitName));
            } else {
                holder.tipsView.setText(context.getString(R.string.daily_purchase_limit_format,
                        originalLimitText, limitUnitName, remainingLimitText));
            }
            holder.tipsView.setBackgroundResource(R.drawable.bg_daily_purchase_limit);
            holder.tipsView.setTextColor(Color.WHITE);
            holder.tipsView.setVisibility(View.VISIBLE);
            return;
        }
        // Special items without a daily limit, and items whose client quota is not positive, get
        // no tip. INVISIBLE keeps the tip's space in the layout.
        if (bean.isSpecial() || !(number.NumberUtils.toDouble(bean.getClient_quota()) > 0)) {
            holder.tipsView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.tipsView.setText(AppUtils.appContext.getString(R.string.meirenxianding_zkh) + bean.getClient_quota() + bean.getOrderLimitUnitsName());
        holder.tipsView.setBackgroundResource(R.drawable.bg_sale_limit);
        holder.tipsView.setTextColor(context.getResources().getColor(R.color.text_logo));
        holder.tipsView.setVisibility(View.VISIBLE);
    }

    private void bindUnitControls(int mposition, BuyItemViewHolder holder, SaleDetailResultNew.DataBean.BuyListBean bean) {
        // Both unit views are hidden first, so only rows in the jinxingzhong_kwa status show
        // either control.
        holder.orderUnitsView.setVisibility(View.GONE);
        holder.unitButton.setVisibility(View.GONE);
        if (!AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(saleStatus)) {
            return;
        }
        if (bean.isSpecial()) {
            // The cart's stored units win over the bean's, so the button and the price match what
            // is already in the cart.
            CartShowResult.CartShowBean cartItem = getCartItem(bean);
            if (cartItem != null) {
                bean.setUnits(cartItem.units);
            }
            holder.unitButton.setVisibility(View.VISIBLE);
            holder.unitButton.setUnits(bean.getUnits_list(), bean.getUnitsName(), null);
            holder.unitButton.setText(bean.getUnitsName());
            // A choice is offered only when more than one unit exists.
            if (bean.getUnits_list() != null && bean.getUnits_list().size() > 1) {
                holder.unitButton.setSkinBackgroundAndArrow(R.drawable.btn_rect_orange_round, R.drawable.orange_arrow_down);
                holder.unitButton.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitSelected(MultiUnitButton button, String unitsType) {
                        // The new unit is set before the limit check and restored if it fails. The
                        // check compares the same number in both units, so switching 3 boxes to 3
                        // cases is refused when cases hold more and push past the limit.
                        String originalUnits = bean.getUnits();
                        bean.setUnits(unitsType);
                        if (exceedsDailyLimit(bean, holder.inputView.getNum(), unitsType, holder.inputView.getNum(), originalUnits)) {
                            bean.setUnits(originalUnits);
                            button.setText(bean.getUnitsName());
                            prefs.ToastUtils.show(context, AppUtils.appContext.getString(R.string.purchase_limit_reached));
                            return;
                        }
                        button.setText(bean.getUnitsName());
                        // A passing switch rebinds the price for the new unit and reports the
                        // unchanged number, so the listener can recompute with the new unit.
                        bindPrice(holder, bean);
                        listener.onNumberChanged(mposition, holder.inputView.getNum(), holder.inputView);
                    }
                });
            } else {
                holder.unitButton.setBackgroundAndArrow(R.drawable.btn_rect_gray_round, R.drawable.arrow_d_gray);
                // With one unit that is the base unit, the selector is hidden.
                if (bean.getUnits().equals("base_units")) {
                    holder.unitButton.setVisibility(View.GONE);
                }
            }
        } else if ("container_units".equals(bean.getOrder_units()) || "middle_units".equals(bean.getOrder_units())) {
            // Non-special items cannot change units and only show the container or middle
            // order-unit name as a label.
            holder.orderUnitsView.setVisibility(View.VISIBLE);
            String orderUnit = bean.getContainer_units();
            if ("middle_units".equals(bean.getOrder_units()) && bean.getUnits_price() != null) {
                orderUnit = bean.getUnits_price().getUnits_name();
            }
            holder.orderUnitsView.setText(orderUnit);
        }
    }

    /**
     * Decides whether available_number limits purchases. "P" always counts; a non-numeric stock or
     * "Y" never counts; "N" counts; any other value counts only when a client inventory setting
     * exists and its control is not "T".
     */
    private boolean isStockTracked(SaleDetailResultNew.DataBean.BuyListBean bean) {
        if ("P".equals(bean.getInventory_control())) {
            return true;
        }
        if (!util.StringUtils.isNumber(bean.getAvailable_number())) {
            return false;
        }
        if ("Y".equals(bean.getInventory_control())) {
            return false;
        }
        return !(!("N".equals(bean.getInventory_control()) || "P".equals(bean.getInventory_control()))
                && (ConfigHelper.clientInventorySet() == null
                || "T".equals(ConfigHelper.clientInventorySet().getInventory_control())));
    }

    private void updatePlusButton(BuyItemViewHolder holder, SaleDetailResultNew.DataBean.BuyListBean bean, String currentValue) {
        // The plus button is enabled first and then disabled when needed, because the same
        // InputView may have been disabled for another item.
        holder.inputView.setPlusEnableT(R.drawable.addtocart_single);
        // Worked case: current "2" at rate 12 against 30 available gives (2+1)*12 = 36 > 30, so
        // plus is disabled.
        double nextValue = (number.NumberUtils.toDouble(currentValue) + 1) * getCurrentUnitRate(bean);
        if ("P".equals(bean.getInventory_control()) || (isStockTracked(bean)
                && nextValue > number.NumberUtils.toDouble(bean.getAvailable_number()))) {
            holder.inputView.setPlusEnableF(R.drawable.addtocart_single_none);
        }
    }

    @Override
    public int getCount() {
        return buyList.size();
    }

    @Override
    public Object getItem(int position) {
        return buyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuyItemViewHolder holder;
        // The holder is stored in the view's tag on inflation, yet every view is still looked up
        // on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_buy_layout_new, parent, false);
            holder = new BuyItemViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (BuyItemViewHolder) convertView.getTag();
        }

        holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.moneyView = (TextView) convertView.findViewById(R.id.money);
        holder.tipsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tips);
        holder.inputView = (InputView) convertView.findViewById(R.id.num_input);
        holder.oldMoneyView = (TextView) convertView.findViewById(R.id.old_money);
        holder.tipsView = (TextView) convertView.findViewById(R.id.tips);
        holder.tTipsView = (TextView) convertView.findViewById(R.id.t_tips);
        holder.inCartView = (TextView) convertView.findViewById(R.id.in_cart);
        holder.orderUnitsView = (TextView) convertView.findViewById(R.id.tv_order_units);
        holder.purchasedNumView = (TextView) convertView.findViewById(R.id.purchased_num);
        holder.availableNumView = (TextView) convertView.findViewById(R.id.id_available_number_tv);
        holder.onlineRootView = convertView.findViewById(R.id.onLineRoot);
        holder.unitButton = (MultiUnitButton) convertView.findViewById(R.id.q_unit);

        final SaleDetailResultNew.DataBean.BuyListBean bean = buyList.get(position);
        // The picture URL is kept as the image's tag; an empty URL shows a placeholder instead.
        holder.image.setTag(bean.getGoods_picture());
        if (!util.StringUtils.isEmpty(bean.getGoods_picture())) {
            holder.image.setImageURI(Uri.parse(bean.getGoods_picture()));
        } else {
            holder.image.setImageResource(R.drawable.invalid2);
        }
        String option = "";
        if (!util.StringUtils.isEmpty(bean.getOptions_str())) {
            option = "(" + bean.getOptions_str() + ")";
        }
        holder.nameView.setText(bean.getGoods_name() + option);
        holder.inputView.setNum(bean.getNumber());
        String quantity = null;
        // A positive cart quantity overrides the bean's number and shows the in-cart badge.
        // Without one the input shows 0 and the number resets to "0", except for group_buy, whose
        // stored number is kept.
        CartShowResult.CartShowBean cartItem = getCartItem(bean);
        if (cartItem != null) {
            quantity = cartItem.quantity;
        }
        if (number.NumberUtils.toDouble(quantity) > 0) {
            quantity = CommonUtil.roundBySystemNoZeroEnd(quantity);
            holder.inCartView.setText(quantity);
            holder.inCartView.setVisibility(View.VISIBLE);
            holder.inputView.setNum(quantity);
            bean.setNumber(quantity);
        } else {
            holder.inCartView.setVisibility(View.INVISIBLE);
            holder.inputView.setNum("0");
            if (!"group_buy".equals(bean.getPromotion_type())) {
                bean.setNumber("0");
            }
        }

        // Click handlers are attached only if a listener exists at bind time. Each of them opens
        // the same item, passing the row's image view.
        if (listener != null) {
            final BuyItemViewHolder capturedHolder = holder;
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, capturedHolder.image, bean.getGoods_name());
                }
            });
            holder.tipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, capturedHolder.image, bean.getGoods_name());
                }
            });
            holder.inCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, capturedHolder.image, bean.getGoods_name());
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, capturedHolder.image, bean.getGoods_name());
                }
            });
        }

        // Unit controls are bound before the price, so a unit restored from the cart is used in
        // the price text.
        bindUnitControls(position, holder, bean);
        bindPrice(holder, bean);

        holder.inputView.setTag(position);
        final BuyItemViewHolder capturedHolder = holder;
        // The edit item is built only when the input asks for it, so it uses the bean's values and
        // the shown number at that moment.
        holder.inputView.setLoadCallback(new InputView.LoadCallback() {
            @Override
            public void onLoad() {
                capturedHolder.inputView.putItem(createEditItem(bean, capturedHolder));
            }
        });
        holder.inputView.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                // An empty or null entry is treated as zero.
                if (value == null || value.equals("")) {
                    value = "0";
                }
                // Changes are handled only while the status is jinxingzhong_kwa and a listener is
                // set; otherwise they are dropped without a message.
                if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(saleStatus)) {
                    if (listener != null) {
                        // The daily limit is checked before stock, so an item breaking both shows
                        // only the limit toast. Either failure puts back the bean's last number,
                        // or "0" if it is not numeric.
                        if (exceedsDailyLimit(bean, value, bean.getUnits(), bean.getNumber(), bean.getUnits())) {
                            value = util.StringUtils.isNumber(bean.getNumber()) ? bean.getNumber() : "0";
                            capturedHolder.inputView.setNum(value);
                            updatePlusButton(capturedHolder, bean, value);
                            prefs.ToastUtils.show(context, AppUtils.appContext.getString(R.string.purchase_limit_reached));
                            return;
                        }
                        if (isOverStock(bean, value)) {
                            value = util.StringUtils.isNumber(bean.getNumber()) ? bean.getNumber() : "0";
                            capturedHolder.inputView.setNum(value);
                            updatePlusButton(capturedHolder, bean, value);
                            prefs.ToastUtils.show(context, AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                            return;
                        }
                        // The listener is told before bean.setNumber, so during the callback the
                        // bean still holds the previous quantity.
                        listener.onNumberChanged(position, value, capturedHolder.inputView);
                        bean.setNumber(value);
                        updatePlusButton(capturedHolder, bean, value);
                        // Only these three spellings of zero hide the badge; any other value is
                        // shown rounded by the system setting.
                        if ("0".equals(value) || "0.0".equals(value) || "0.00".equals(value)) {
                            capturedHolder.inCartView.setVisibility(View.INVISIBLE);
                        } else {
                            capturedHolder.inCartView.setVisibility(View.VISIBLE);
                            String quantity = value;
                            quantity = CommonUtil.roundBySystemNoZeroEnd(quantity);
                            capturedHolder.inCartView.setText(quantity);
                        }
                    }
                }
            }
        });

        holder.inputView.setOnInputViewCenterClickListener(new DismissCallback() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    // The fixed value 201 is passed in the position argument rather than the row
                    // index.
                    listener.onInputCenterClick(201, bean, capturedHolder.inputView);
                }
            }
        });

        // The stock text comes from show_number with a stock prefix, not from available_number,
        // which the limit checks use.
        String available_number = GoodsStockUtil.addStockPrefix(bean.getShow_number());

        holder.availableNumView.setText(available_number);
        // Runs after the cart quantity is placed in the input, so the plus button reflects the
        // quantity really shown.
        updatePlusButton(holder, bean, holder.inputView.getNum());

        LineRootViewKt.bindContactClick(holder.onlineRootView);
        return convertView;
    }

    /**
     * Set this before the list is shown. Rows bound without a listener get no click handling, and
     * their input changes are not handled.
     */
    public void setListener(BuyItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host implements for quantity changes, the input's centre click and taps on a
     * row's picture, name, tips or in-cart badge.
     */
    public interface BuyItemListener {
        public void onNumberChanged(int position, String number, View view);

        public void onInputCenterClick(int position, SaleDetailResultNew.DataBean.BuyListBean bean, InputView inputView);

        public void onItemClick(int position, ImageView image, String name);

    }

    /**
     * Cached in each row's tag; its fields are filled again by findViewById on every bind.
     */
    public static class BuyItemViewHolder {
        SimpleDraweeView image;
        TextView nameView;
        TextView moneyView;
        RelativeLayout tipsLayout;
        InputView inputView;
        TextView oldMoneyView;
        TextView tipsView;
        TextView tTipsView;
        TextView inCartView;
        TextView orderUnitsView;
        TextView purchasedNumView;
        TextView availableNumView;
        View onlineRootView;
        MultiUnitButton unitButton;
    }
}
