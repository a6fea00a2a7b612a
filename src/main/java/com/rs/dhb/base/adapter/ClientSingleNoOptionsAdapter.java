/*
 * Binds each goods row of an order list: name, tags, picture, code, promotion text, minimum-order
 * text, a unit conversion hint, a read-only price, an editable quantity, a unit switcher and a
 * running total. Quantity edits go through a TextWatcher that writes cart_num back into the goods
 * object, recomputes the total with updateTotalPrice and re-checks it with showStockTip, which
 * sets numberOk. The price watcher sets cart_price and priceOk in the same way. The current unit
 * is carried as the MultiUnitButton's tag ("base_units", "container_units" or "middle_units"), and
 * every total calculation reads it back from there. Watchers are kept in keyed view tags so that a
 * recycled row can drop them before it is bound again.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.GoodsItem.GoodsNewType;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.MultiUnitButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;
import number.NumberUtils;
import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel.NumberPrice;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;
import util.StringUtils;

/**
 * @describe 客户版-自定义单品列表(无规格)
 */

public class ClientSingleNoOptionsAdapter extends BaseQuickAdapter<MPLGoodsList, BaseViewHolder> {

    /**
     * Receives action 2 with the row position and goods after a quantity change, and action 200
     * with no data when the keyboard's done action fires on either input.
     */
    private MPlaceODAdapter.OnItemActionListener listener;
    /**
     * Tag lists keyed by adapter position. They are filled when the tag group's view tag is null
     * and read back from here otherwise.
     */
    private Map<Integer, List<GoodsNewType>> tagCache = new HashMap<>();

    public ClientSingleNoOptionsAdapter(int layoutResId,List<MPLGoodsList> data) {
        super(layoutResId, data);
    }

    /**
     * Order matters here: old watchers are removed and initial texts are set before the new
     * watchers are attached, so binding does not fire them. The unit button's tag is set before
     * the final total is computed, because that calculation reads it.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsList goods) {

        // Resets the add button icon on every bind, because row views are reused.
        helper.setImageResource(R.id.add, R.drawable.bg_add_new);
        helper.setText(R.id.tv_name, goods.getGoods_name());

        //标签
        HorizontalScrollView layoutTag = helper.getView(R.id.tag_layout);
        LinearLayout tagGroup = helper.getView(R.id.tag_group);
        // No type text is passed, so tags come only from goods type and the new-type list.
        bindTags(helper.getAdapterPosition(), layoutTag, tagGroup, null, goods.getGoods_type(), goods.getGoods_new_type());

        SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.sdv_img);
        if (goods.isHasPicture()) {
            if (goods.getGoods_picture() != null) {
                draweeView.setVisibility(View.VISIBLE);
                draweeView.setImageURI(Uri.parse(goods.getGoods_picture()));
            }
        } else {
            draweeView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goods.getGoods_num())) {
            helper.setText(R.id.tv_code, AppUtils.appContext.getString(R.string.bianhao_stq) + goods.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else {
            helper.setVisible(R.id.tv_code, false);
        }


        if (StringUtils.isNotEmpty(goods.getOffer_price())) {
            helper.setVisible(R.id.full_promotion, true);
            helper.setText(R.id.full_promotion, AppUtils.appContext.getString(R.string.mei_gpu) + goods.getContainer_units() + AppUtils.appContext.getString(R.string.sheng_wz7) + goods.getOffer_price());
        } else {
            helper.setVisible(R.id.full_promotion, false);
        }

        helper.setVisible(R.id.tv_tips, false);

        // Resolves the display name of the order unit. Without middle units, any order_units other
        // than "base_units" maps to the container unit. With middle units, an unknown value leaves
        // the name empty.
        String name = "";
        if (goods.getMiddle_units() == null) {
            if (goods.getOrder_units().equals("base_units")) {
                name = goods.getBase_units();
            } else {
                name = goods.getContainer_units();
            }
        } else {
            switch (goods.getOrder_units()) {
                case "base_units":
                    name = goods.getBase_units();
                    break;
                case "container_units":
                    name = goods.getContainer_units();
                    break;
                case "middle_units":
                    name = goods.getMiddle_units();
                    break;
            }
        }
        String finalName = name;

        // Example: min_order "2" and unit name "box" give "2box", followed by the double-sell or
        // the plain minimum-order suffix chosen by is_double_sell.
        helper.setText(R.id.tv_odmin, goods.getMin_order() + finalName + ("1".equals(goods.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli)));

        //提示1转换（用户指定斤或箱起订时）
        if (needsConversionHint(goods) && findOrderUnit(goods) != null) {
            // The hint is only shown once the order unit's entry has been found in units_list.
            helper.setVisible(R.id.tv_cvs, true);
            String orderUnitName = findOrderUnit(goods).getUnits_name();
            String first = goods.getMin_order() + orderUnitName + "\u8d77\u8ba2, 1" + orderUnitName;
            // The text is the min order, the order unit name and a fixed phrase, then "1" plus the
            // unit name, "=", the unit's rate number and the base unit name. Example: rate 10
            // reads "…1box=10" followed by the base unit.
            helper.setText(R.id.tv_cvs, first + "=" + findOrderUnit(goods).getRate_number() + goods.getBase_units());
        } else {
            helper.setVisible(R.id.tv_cvs, false);
        }

        final EditText mPriceEt = helper.getView(R.id.et_price);
        final EditText mNumberEt = helper.getView(R.id.mpet_e);
        final MultiUnitButton mUnitButton = helper.getView(R.id.q_unit);
        final TextView numberTv = helper.getView(R.id.tv_totle_price);
        // Recycled views still hold the watchers of the goods they showed before. Without this,
        // the setText calls below would write into that earlier goods object.
        removeOldWatcher(mPriceEt, R.id.et_price);
        removeOldWatcher(mNumberEt, R.id.mpet_e);

        final String sell_price = goods.getWhole_price();
        String cartPrice = goods.getCart_price();
        // A price already in the cart takes precedence over the wholesale price.
        double price = Double.valueOf(StringUtils.isNotEmpty(cartPrice) ? cartPrice : sell_price);
        // This runs before the price watcher is attached, so it does not trigger cart_price or
        // priceOk updates.
        mPriceEt.setText(CommonUtil.getSpanPrice(CommonUtil.roundPriceBySystem(price), R.dimen.dimen_22_dip));

        mPriceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

                // Done and unspecified actions both count as finishing input. Both hand control to
                // the listener as action 200 and consume the event.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (listener != null) {
                        listener.onItemAction(200, 0, null, null);
                    }
                    return true;
                }

                return false;
            }
        });

        //价格禁止编辑
        styleDisabledInput(mPriceEt);

        TextWatcher priceWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Edits that applyInputFormat makes to s fire this watcher again, so the rest of
                // the method runs once more with the formatted text.
                applyInputFormat(s, false);
                // Any change to the price text fills cart_price. After that, updateTotalPrice
                // skips the tiered number prices and multiplies by this price.
                goods.setCart_price(s.toString());
                updateTotalPrice(mNumberEt.getText().toString(), s.toString(), goods.getCart_price(),
                        mUnitButton.getTag().toString(), getUnitRate(goods, mUnitButton.getTag().toString()), goods.getNumber_price(), numberTv);

                // priceOk is true only for a non-empty, non-zero price.
                if (StringUtils.isNotEmpty(s.toString())) {
                    double sellPrice = Double.valueOf(s.toString());
                    if (sellPrice == 0) {
                        goods.setPriceOk(false);
                    } else {
                        goods.setPriceOk(true);
                    }
                } else {
                    goods.setPriceOk(false);
                }

            }
        };
        mPriceEt.addTextChangedListener(priceWatcher);
        mPriceEt.setTag(R.id.et_price, priceWatcher);

        helper.setText(R.id.tv_unit, "/" + goods.getBase_units());

        // Gives a new row a default quantity: min_order, or "1" when min_order is 0. Example: "0"
        // becomes "1", and "5" stays "5". The cart unit starts as the order unit.
        if (!StringUtils.isNotEmpty(goods.getCart_num())){
            if (Double.valueOf(goods.getMin_order())==0){
                goods.setCart_num("1");
            }else {
                goods.setCart_num(goods.getMin_order());
            }
            goods.setCart_units(goods.getOrder_units());
        }

        if (StringUtils.isEmpty(goods.getCart_num())) {
            mNumberEt.setText("");
        } else {
            // The number watcher is not attached yet, so the stock tip is refreshed directly here.
            mNumberEt.setText(CommonUtil.roundBySystemNoZeroEnd(goods.getCart_num()));
            // Focusing and selecting the whole number lets typing replace it.
            mNumberEt.requestFocus();
            mNumberEt.setSelection(0, mNumberEt.getText().length());
            showStockTip(goods, (TextView) helper.getView(R.id.tv_tips));
        }

        // The position goes in the default tag, while the watchers use keyed tags, so the two do
        // not overwrite each other.
        mNumberEt.setTag(helper.getLayoutPosition());
        TextWatcher numberWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trims the quantity to the configured quantity accuracy before it is stored.
                applyInputFormat(s, true);

                String cartNum = s.toString();
                if (StringUtils.isEmpty(cartNum)) {
                    // An emptied box is treated as quantity 0.
                    cartNum = "0";
                }

                // Returns early when the value equals the stored cart_num, for example "5" against
                // "5.0". This also skips the listener and stops repeat work when formatting
                // re-fires the watcher.
                double num = (StringUtils.isNotEmpty(goods.getCart_num()) ? Double.valueOf(goods.getCart_num()) : 0);
                if (num == Double.valueOf(cartNum)) {
                    return;
                } else {
                    goods.setCart_num(cartNum);
                    // The raw text is passed, and updateTotalPrice maps an empty string to "0"
                    // itself.
                    updateTotalPrice(s.toString(), mPriceEt.getText().toString(), goods.getCart_price(),
                            mUnitButton.getTag().toString(), getUnitRate(goods, mUnitButton.getTag().toString()), goods.getNumber_price(), numberTv);

                    showStockTip(goods, (TextView) helper.getView(R.id.tv_tips));
                }

                if (listener != null) {
                    listener.onItemAction(2, helper.getLayoutPosition(), goods, null);
                }
            }
        };
        mNumberEt.addTextChangedListener(numberWatcher);
        mNumberEt.setTag(R.id.mpet_e, numberWatcher);

        mNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (listener != null) {
                        listener.onItemAction(200, 0, null, null);
                    }
                    return true;
                }
                return false;
            }
        });

        // With zero or one unit the switcher is hidden, and its tag is fixed to "base_units" so
        // total calculations treat quantities as base units.
        if (goods.getUnits_list() == null || goods.getUnits_list().size() <= 1) {
            mUnitButton.setVisibility(View.GONE);
            mUnitButton.setTag("base_units");
        } else {

            mUnitButton.setVisibility(View.VISIBLE);
            mUnitButton.setUnits(goods.getUnits_list(), goods.getBase_units(), goods.getSelling_price());
            mUnitButton.setText(goods.getBase_units());
            mUnitButton.setTag("base_units");

            // Restores the unit chosen earlier from cart_units. Any other value keeps the base
            // unit set just above.
            if ("container_units".equals(goods.getCart_units())) {
                mUnitButton.setText(goods.getContainer_units());
                mUnitButton.setTag("container_units");
            } else if ("middle_units".equals(goods.getCart_units())) {
                mUnitButton.setText(goods.getMiddle_units());
                mUnitButton.setTag("middle_units");
            }

            // The background depends on the order unit. A container order unit gets no background,
            // which matches the listener below ignoring selections in that case.
            if ("base_units".equals(goods.getOrder_units())) {
                mUnitButton.setBackgroundProxy(R.drawable.btn_rect_orange_round);
            } else if ("container_units".equals(goods.getOrder_units())) {
                mUnitButton.setNoBackground(null);
            } else if ("middle_units".equals(goods.getOrder_units())) {
                mUnitButton.setBackgroundProxy(R.drawable.btn_rect_orange_round);
            }

            mUnitButton.setChangeListener(new MultiUnitButton.UnitChangeListener() {

                @Override
                public void onUnitSelected(MultiUnitButton button, String units_type) {

                    // When goods are ordered by container unit, selecting another unit changes
                    // nothing, not even the button text.
                    if (goods.getOrder_units().equals("container_units")) {
                        return;
                    }

                    // The rate from the chosen unit to base units, passed to updateTotalPrice for
                    // the tier lookup.
                    String cvsNum = "1"; //转换数

                    switch (units_type) {
                        case "base_units": {
                            button.setText(goods.getBase_units());
                            button.setTag("base_units");
                            goods.setCart_units("base_units");
                            cvsNum = "1";
                            helper.setText(R.id.tv_unit, "/" + goods.getBase_units());

                            break;
                        }
                        case "container_units": {
                            button.setText(goods.getContainer_units());
                            button.setTag("container_units");
                            goods.setCart_units("container_units");
                            cvsNum = goods.getConversion_number();
                            helper.setText(R.id.tv_unit, "/" + goods.getContainer_units());

                            break;
                        }
                        case "middle_units": {
                            button.setText(goods.getMiddle_units());
                            button.setTag("middle_units");
                            goods.setCart_units("middle_units");
                            cvsNum = goods.getBase2middle_unit_rate();
                            helper.setText(R.id.tv_unit, "/" + goods.getMiddle_units());

                            break;
                        }
                    }

                    //根据单位获取价格
                    String price = getPriceForUnit(goods, units_type);

                    // Setting the price fires the price watcher, which stores it as cart_price and
                    // recomputes the total with the current quantity.
                    mPriceEt.setText(price);

                    String cartNum = mNumberEt.getText().toString();

                    //双规格时切换单位
                    if ("1".equals(goods.getIs_double_sell())) {  //双规格时切换单位，数字重新计算
                        // For double-sell goods switched back to the order unit, the quantity is
                        // rounded down to a multiple of min_order. Example: 7 with min order 3
                        // becomes 7 − 1 = 6.
                        if (goods.getOrder_units().equals(units_type)) {
                            if (NumberUtils.mod(NumberUtils.toDouble(cartNum).doubleValue(), NumberUtils.toDouble(goods.getMin_order()).doubleValue()) != 0) {
                                cartNum = String.valueOf(NumberUtils.toDouble(cartNum).doubleValue() - NumberUtils.mod(NumberUtils.toDouble(cartNum).doubleValue(), NumberUtils.toDouble(goods.getMin_order()).doubleValue()));
                            }
                        }
                    }

                    // This fires the number watcher, which stores cart_num and re-checks stock if
                    // the value changed. The calls below repeat both steps with the new unit's
                    // rate.
                    mNumberEt.setText(cartNum);

                    //更新总价和提示
                    updateTotalPrice(mNumberEt.getText().toString(), mPriceEt.getText().toString(), goods.getCart_price(),
                            mUnitButton.getTag().toString(), cvsNum, goods.getNumber_price(), numberTv);

                    showStockTip(goods, (TextView) helper.getView(R.id.tv_tips));

                }
            });
        }

        // Decreases the quantity. Values between 0 and 1 are cleared, and 0 is left as it is.
        helper.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (StringUtils.isNotEmpty(mNumberEt.getText().toString())) {

                    double num_d = Double.valueOf(mNumberEt.getText().toString());

                    if (num_d < 1) {
                        if (num_d > 0) {
                            mNumberEt.setText("");
                        }

                        return;
                    }

                    double dmb = Double.valueOf(goods.getMin_order());
                    double cnd = 0;

                    // In the order unit, a quantity at or below min_order leaves cnd at 0, so the
                    // box is cleared. Example with min 3: 5 double-sell gives 2, 5 otherwise gives
                    // 4, and 3 gives empty. In a different unit the step is 1.
                    if ((num_d > dmb || !goods.getCart_units().equals(goods.getOrder_units()))) {
                        if ("1".equals(goods.getIs_double_sell())) {
                            if (TextUtils.equals(goods.getCart_units(), goods.getOrder_units())) {
                                cnd = NumberUtils.subtract(num_d, dmb);
                            } else {
                                cnd = NumberUtils.subtract(num_d, 1);
                            }
                        } else {
                            cnd = NumberUtils.subtract(num_d, 1);
                        }
                    }

                    // Setting the text fires the number watcher, which stores the new quantity.
                    if (cnd == 0) {
                        mNumberEt.setText("");
                    } else {
                        mNumberEt.setText(String.valueOf(cnd));
                    }
                }

            }
        });

        // Increases the quantity. Below min_order in the order unit, it jumps straight to
        // min_order. Otherwise it adds min_order for double-sell goods in the order unit, and 1 in
        // all other cases. Example with min 3: empty gives 3, then 6 if double-sell or 4 if not.
        helper.getView(R.id.add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                double num_d = Double.valueOf(goods.getMin_order());
                double cnd = 0;
                double curr_num = 0;

                if (StringUtils.isNotEmpty(mNumberEt.getText().toString())) {
                    curr_num = Double.valueOf(mNumberEt.getText().toString());
                }

                if (curr_num < num_d && goods.getOrder_units().equals(goods.getCart_units())) {
                    cnd = num_d;
                } else {
                    if ("1".equals(goods.getIs_double_sell())) {
                        if (TextUtils.equals(goods.getCart_units(), goods.getOrder_units())) {
                            cnd = NumberUtils.add(curr_num, num_d);
                        } else {
                            cnd = NumberUtils.add(curr_num, 1);
                        }
                    } else {
                        cnd = NumberUtils.add(curr_num, 1);
                    }
                }

                // String.valueOf gives text such as "4.0". The number watcher's formatting then
                // trims it to the quantity accuracy.
                mNumberEt.setText(String.valueOf(cnd));
            }
        });

        //更新总价格
        updateTotalPrice(mNumberEt.getText().toString(), mPriceEt.getText().toString(), goods.getCart_price(),
                mUnitButton.getTag().toString(), getUnitRate(goods, mUnitButton.getTag().toString()), goods.getNumber_price(), numberTv);
    }

    //计算总价
    private void updateTotalPrice(String goods_num, String sell_price, String cart_price, String dw, String cvsNum, List<NumberPrice> numberPrice, TextView numberTv) {

        // After this step goods_num is never empty, so only sell_price decides whether a total is
        // shown.
        if (StringUtils.isEmpty(goods_num)) {
            goods_num = "0";
        }

        if (StringUtils.isNotEmpty(goods_num) && StringUtils.isNotEmpty(sell_price)) {
            double cnd = Double.valueOf(goods_num);
            // cnd stays in the entered unit for the flat price. goods_num_tmp is converted to base
            // units for the tier lookup.
            double goods_num_tmp = Double.valueOf(goods_num);
            double sell_price_d = Double.valueOf(sell_price);
            double cvsNum_d = Double.valueOf(cvsNum);
            if (!"base_units".equals(dw)) {
                goods_num_tmp = goods_num_tmp * cvsNum_d;
            }
            double price = cnd * sell_price_d;
            String totlePrice = String.valueOf(price);
            // Tiers apply only when number prices exist and no cart price has been set. Otherwise
            // the total is quantity × shown price.
            if (ListUtils.isEmpty(numberPrice) || StringUtils.isNotEmpty(cart_price)) {
                totlePrice = String.valueOf(price);
            } else {
                // Later matching tiers overwrite earlier ones. A tier's end is inclusive through
                // end + 1, and a missing end means unbounded. Example: 2 boxes at rate 12 is 24
                // base units; a tier with start 20, end 49 and price 1.5 gives 36.
                for (NumberPrice bean : numberPrice) {
                    double nstart = Double.valueOf(bean.getStart());
                    double nend = Double.MAX_VALUE;
                    if (StringUtils.isNotEmpty(bean.getEnd())) {
                        nend = Double.valueOf(bean.getEnd());
                    }
                    if (goods_num_tmp >= nstart && goods_num_tmp < nend + 1) {
                        totlePrice = String.valueOf(Double.valueOf(bean.getPrice()) * goods_num_tmp);
                    }
                }
            }
            numberTv.setText(CommonUtil.getSpanPrice(CommonUtil.roundPriceBySystem(totlePrice), R.dimen.dimen_22_dip));
        }
    }

    //库存提示
    private void showStockTip(MPLGoodsList goods, TextView textView) {

        // Compares quantities in base units. Example: 2 boxes at conversion 12 is 24, and min
        // order 1 middle unit at rate 6 is 6.
        double order_num_d = Double.valueOf(goods.getMin_order());
        double cart_num_d = 0;

        if (StringUtils.isNotEmpty(goods.getCart_num())) {
            cart_num_d = Double.valueOf(goods.getCart_num());
        }

        //本地存储按照基本单位计算
        double cvsNum_d = 1;
        if ("container_units".equals(goods.getCart_units())) {
            cvsNum_d = Double.valueOf(goods.getConversion_number());
            cart_num_d = cart_num_d * cvsNum_d;
        } else if ("middle_units".equals(goods.getCart_units())) {
            cvsNum_d = Double.valueOf(goods.getBase2middle_unit_rate());
            cart_num_d = cart_num_d * cvsNum_d;
        }

        if ("container_units".equals(goods.getOrder_units())) {
            cvsNum_d = Double.valueOf(goods.getConversion_number());
            order_num_d = order_num_d * cvsNum_d;
        } else if ("middle_units".equals(goods.getOrder_units())) {
            cvsNum_d = Double.valueOf(goods.getBase2middle_unit_rate());
            order_num_d = order_num_d * cvsNum_d;
        }

        // Below the minimum, the minimum tip wins, numberOk becomes false and the stock checks are
        // skipped.
        if (cart_num_d < order_num_d) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            goods.setNumberOk(false);
            return;
        } else {
            if (StringUtils.isEmpty(goods.getAvailable_number())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + goods.getAvailable_number());
            }
            goods.setNumberOk(true);
        }

        // Inventory control "N" checks the out-of-stock flag and then stock in base units. "P"
        // always marks the row not OK. Any other value just shows available_number if present.
        if ("N".equals(goods.getInventory_control())) {

            if ("true".equals(goods.getIs_out_of_stock())) {
                textView.setText(AppUtils.appContext.getString(R.string.quehuo_w8a));
                textView.setVisibility(View.VISIBLE);
                goods.setNumberOk(false);
            } else if (cart_num_d > Double.valueOf(goods.getStock())) {
                textView.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                textView.setVisibility(View.VISIBLE);
                goods.setNumberOk(false);
            } else {
                if (StringUtils.isEmpty(goods.getAvailable_number())) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + goods.getAvailable_number());
                }
                goods.setNumberOk(true);
            }
        } else if ("P".equals(goods.getInventory_control())) {
            textView.setText(AppUtils.appContext.getString(R.string.shouqing_oj6));
            textView.setVisibility(View.VISIBLE);
            goods.setNumberOk(false);
        } else {
            if (StringUtils.isEmpty(goods.getAvailable_number())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + goods.getAvailable_number());
            }
            goods.setNumberOk(true);
        }

        // For double-sell items in the order unit, this block runs last and sets numberOk and the
        // tip visibility, whatever the stock checks above set.
        if ("1".equals(goods.getIs_double_sell()) && goods.getCart_units().equals(goods.getOrder_units())) {  //是否为双规格商品
            // Example: base order unit, min 3 and cart 7 gives a remainder of 1, so the tip shows
            // the minimum formatted as a double ("3.0") and numberOk is false.
            if (NumberUtils.mod(cart_num_d, order_num_d) != 0) {
                textView.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, "" + Double.valueOf(goods.getMin_order())));

                textView.setVisibility(View.VISIBLE);
                goods.setNumberOk(false);
            } else {//商品数量是双整数
                textView.setVisibility(View.GONE);
                goods.setNumberOk(true);
            }
        }
    }

    /**
     * Detaches the watcher stored under key by the previous bind, if there is one.
     */
    private void removeOldWatcher(EditText editText, int key) {
        Object old = editText.getTag(key);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }

    /**
     * @param s
     * @isNum true 数量  false 价格
     */
    private void applyInputFormat(Editable s, boolean isNum) {

        // The accuracy comes from the app config and defaults to 0 decimals when it is not set. A
        // value of -1 skips the decimal limit.
        int i = 0;
        if (isNum) {
            if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null
                    && !StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
                i = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
            }
        } else {
            if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null
                    && !StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getPrice_accuracy())) {
                i = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getPrice_accuracy());
            }
        }

        String text = s.toString();
        int dot_indexOf = text.indexOf(".");

        // Each branch makes one edit, and the watcher re-entry handles the rest. ".5" becomes
        // "0.5", "00" becomes "0", and "05" becomes "5". A leading zero before a dot, as in "0.5",
        // is kept.
        if (dot_indexOf == 0) {
            s.insert(0, "0");
        } else if (text.equals("00")) {
            s.delete(1, 2);
        } else if (text.startsWith("0") && text.length() > 1 && (dot_indexOf == -1 || dot_indexOf > 1)) {
            s.delete(0, 1);
        } else if (dot_indexOf < 0) {
            // Whole numbers need no decimal trimming.
            return;
        } else if (dot_indexOf > 0 && i == 0) {
            // With zero accuracy everything from the dot on is dropped, so "3.7" becomes "3".
            s.delete(dot_indexOf, text.length());
        } else if ((text.length() - dot_indexOf - 1) > i && i != -1) {
            // Removes one surplus decimal per pass. Example: accuracy 2 and "1.234" deletes index
            // 4, giving "1.23".
            s.delete(dot_indexOf + i + 1, dot_indexOf + i + 2);
        }
    }

    /**
     * 根据商品单位获取价格
     *
     * @param goods
     * @param whichUnit base_units：基本单位；container_units：容器单位；middle_units：中间单位
     * @return
     */
    private String getPriceForUnit(MPLGoodsList goods, String whichUnit) {

        // Returns null without units, and falls back to the goods' own wholesale price when no
        // unit entry matches.
        if (goods == null || goods.getUnits_list() == null || goods.getUnits_list().size() == 0) {
            return null;
        }

        MultiUnitsBean bean = null;

        for (MultiUnitsBean b : goods.getUnits_list()) {
            if (b.getUnits_type().equals(whichUnit)) {
                bean = b;
                break;
            }
        }
        return bean == null ? goods.getWhole_price() : bean.getWhole_price();
    }

    //获取商品单位的转换数量
    private String getUnitRate(MPLGoodsList goods, String whichUnit) {

        // Rates are strings in base units per unit. Any unknown unit type counts as 1.
        switch (whichUnit) {
            case "base_units":
                return "1";
            case "container_units":
                return goods.getConversion_number();
            case "middle_units":
                return goods.getBase2middle_unit_rate();
            default:
                return "1";
        }
    }

    //找出订货单位对应的数据
    private MultiUnitsBean findOrderUnit(MPLGoodsList goods) {
        // Returns the first unit entry whose type equals order_units, or null if none does.
        for (MultiUnitsBean unit : goods.getUnits_list()) {
            if (unit.getUnits_type().equals(goods.getOrder_units())) {
                return unit;
            }
        }

        return null;
    }

    //输入框设置禁用样式
    private void styleDisabledInput(EditText editText) {
        // Disabling stops the user typing, but setText from the unit switcher still changes the
        // text and fires its watcher.
        editText.setEnabled(false);
        editText.setTextColor(CommonUtil.getColor(R.color.text_money2));
        editText.setBackgroundDrawable(null);

        ViewGroup.LayoutParams lp = editText.getLayoutParams();
        // Wrap-content width keeps the disabled price as wide as its text.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editText.setLayoutParams(lp);
    }

    //绑定商品标签
    private void bindTags(int position, HorizontalScrollView layoutTag, LinearLayout tagGroup,
                          String typeText, String typeValue, List<GoodsNewType> lstData) {

        List<GoodsNewType> lstOutter;

        // The tag list is computed and cached only while the group carries no view tag. Otherwise
        // the cached list for this position is used.
        if (tagGroup.getTag() == null) {
            lstOutter = CommonUtil.getTagNames(typeText, typeValue, lstData);
            tagCache.put(position, lstOutter);
        } else {
            lstOutter = tagCache.get(position);
        }

        // Clearing first means the child-count check below passes for each non-empty list, and the
        // views are rebuilt each bind.
        tagGroup.removeAllViews();

        String tag = position + "";
        if (ListUtils.isEmpty(lstOutter)) {
            layoutTag.setVisibility(View.GONE);
        } else {
            if (tagGroup.getChildCount() == 0) {
                layoutTag.setVisibility(View.VISIBLE);

                for (GoodsNewType goodsNewType : lstOutter) {
                    TextView tv = new TextView(layoutTag.getContext());
                    tv.setText(goodsNewType.getTags_name());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTag.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));

                    if (StringUtils.isEmpty(goodsNewType.getTags_color())) {
                        tv.setTextColor(layoutTag.getContext().getResources().getColor(R.color.new_logo_text_color));
                    } else {
                        String tagCol = goodsNewType.getTags_color();
                        // Colours may arrive without a leading "#", so one is added before
                        // parsing.
                        if (!tagCol.contains("#")) {
                            tagCol = "#" + tagCol;
                        }
                        tv.setTextColor(Color.parseColor(tagCol));
                    }

                    tv.setBackgroundResource(R.drawable.btn_rect_orange_round);
                    tv.setPadding(layoutTag.getContext().getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            layoutTag.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                            layoutTag.getContext().getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                            layoutTag.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, layoutTag.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
                    tv.setLayoutParams(layoutParams);
                    tagGroup.addView(tv);
                }

            }
        }
    }

    /**
     * 是否需要显示转换提示
     * 需要显示：用户指定斤或箱起订时
     *
     * @param goods
     * @return
     */
    private boolean needsConversionHint(MPLGoodsList goods) {
        // No hint for empty unit lists or base-unit ordering.
        if (ListUtils.isEmpty(goods.getUnits_list())) {
            return false;
        }

        if ("base_units".equals(goods.getOrder_units())) {
            return false;
        }

        // Middle-unit ordering gets the hint only when no container unit exists. Any other order
        // unit gets it only when no middle unit exists. Example: order unit middle with units
        // [base, middle] returns true.
        if ("middle_units".equals(goods.getOrder_units())) {
            for (MultiUnitsBean unit : goods.getUnits_list()) {
                if ("container_units".equals(unit.getUnits_type())) {
                    return false;
                }
            }

            return true;
        }

        //注意：有斤无箱情况？？？
        for (MultiUnitsBean unit : goods.getUnits_list()) {
            if ("middle_units".equals(unit.getUnits_type())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Must be set for quantity changes and keyboard-done actions to reach the caller. While it is
     * null they are dropped.
     */
    public void setListener(MPlaceODAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }
}
