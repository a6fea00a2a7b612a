/*
 * Binds one goods row of an order form: a title that gets a highlighted prefix when the item is
 * put away, a picture, a code, a minimum-order line, an editable price, an editable quantity, a
 * unit selector and a running total. Edits to price and quantity go through TextWatchers that
 * write back into the item (cart_price, cart_num, cart_units, priceOk, numberOk). They then
 * recompute the total with updateTotalPrice, check limits with checkQuantityLimits and tell
 * orderListener. Each watcher is kept as a view tag, so a recycled row drops its old watcher
 * before new text is set. setOrderListener must be called before the first bind, because the first
 * bind calls the listener without a null check.
 */
package rs.dhb.manager.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.CartPriceUpdater;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.MultiUnitButton;

import java.util.List;

import collection.ListUtils;
import number.NumberUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import util.StringUtils;

/**
 * 单品无规格
 */
public class MSingleNoOptionsAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {

    /**
     * Gets action code 2 with the row position and item when the quantity changes, and code 200
     * with 0 and nulls when the keyboard's done/enter action fires.
     */
    private MPlaceODAdapter.OnItemActionListener orderListener;
    public MSingleNoOptionsAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data) {
        super(layoutResId, data);
    }

    /**
     * Starts true and is cleared after the first bind, so only the first row bound by this adapter
     * instance gets the initial limit check and callback.
     */
    private boolean pendingInitialCheck = true;
    /**
     * Runs on every bind, including recycled rows, so all listeners and watchers are replaced here
     * rather than added once.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MPLGoodsListResult.MPLGoodsList item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        String name =item.getGoods_name();
        // The prefix string is prepended before highlighting, so createHighlightedTitle colours
        // the first four characters of that combined text.
        if (item.isPutAway()) {
            tv_name.setText(createHighlightedTitle(AppUtils.appContext.getString(R.string.xiajia_fex)+name));

        } else {
            tv_name.setText(name);
        }
        SimpleDraweeView sdv = helper.getView(R.id.sdv_img);

        // When the item has a picture flag but a null URL, the image is cleared and the visibility
        // left from the previous bind is kept.
        if (item.isHasPicture()){
            if (item.getGoods_picture()!=null){
                sdv.setVisibility(View.VISIBLE);
                sdv.setImageURI(Uri.parse(item.getGoods_picture()));
            } else {
                sdv.setImageURI((Uri) null);
            }
        }else {
            sdv.setVisibility(View.GONE);
        }  
        if (!StringUtils.isEmpty(item.getGoods_num())){
            helper.setText(R.id.tv_code,AppUtils.appContext.getString(R.string.bianhao_stq)+item.getGoods_num());
            helper.setVisible(R.id.tv_code,true);
        } else{
            helper.setVisible(R.id.tv_code,false);
        }
        helper.setVisible(R.id.tv_tips,false);

        String order_unit_value;
        // Without middle units only base and container are possible: any order_units other than
        // "base_units" maps to the container name. With middle units, an unknown key gives an
        // empty unit name.
        if (item.getMiddle_units()==null){
            order_unit_value=item.getOrder_units().equals("base_units")?item.getBase_units():item.getContainer_units();
        }else {
            switch (item.getOrder_units()){
                case "base_units":order_unit_value=item.getBase_units();break;
                case "middle_units":order_unit_value=item.getMiddle_units();break;
                case "container_units":order_unit_value=item.getContainer_units();break;
                default:order_unit_value="";break;
            }
        }
        // For example min_order "6", unit "box" and is_double_sell "1" give "6box" followed by the
        // double-sell phrase instead of the plain minimum phrase.
        helper.setText(R.id.tv_odmin,item.getMin_order()+order_unit_value+("1".equals(item.getIs_double_sell())?AppUtils.appContext.getString(R.string.double_at_least_buy):AppUtils.appContext.getString(R.string.qiding_zli)));
        EditText et_price = helper.getView(R.id.et_price);
        EditText quantityEdit = helper.getView(R.id.mpet_e);
        MultiUnitButton q_unit = helper.getView(R.id.q_unit);
        TextView tv_totle_price = helper.getView(R.id.tv_totle_price);
        String whole_price = item.getWhole_price();
        // The previous watcher is stored under the key R.id.et_price; without removing it, the
        // setText below would fire it and write this item's price into the item the row showed
        // before.
        Object oldPriceWatcher = et_price.getTag(R.id.et_price);
        if (oldPriceWatcher instanceof TextWatcher) {
            et_price.removeTextChangedListener((TextWatcher) oldPriceWatcher);
        }
        // cart_price wins over whole_price. Both go through Double.valueOf, so an empty or
        // non-numeric whole_price throws NumberFormatException.
        et_price.setText(CommonUtil.roundPriceBySystem(StringUtils.isNotEmpty(item.getCart_price())?
                Double.valueOf(item.getCart_price()): Double.valueOf(whole_price)));

        et_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or an unspecified action such as hardware enter, reports code 200;
                // returning true consumes the event so the default editor action does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (orderListener != null) {
                        orderListener.onItemAction(200, 0, null, null);//0和null无意义
                    }
                    return true;
                }
                return false;
            }
        });
        if("F".equals(MHomeActivity.systemInfo.getOrder_set().getUpdate_price_rights())) {
            et_price.setEnabled(false);
        }
        TextWatcher priceWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming edits s in place, which calls this watcher again with the corrected
                // text before the rest runs on the outer call.
                boolean isQuantity=false;
                limitDecimalPlaces(s,isQuantity);
                 String price = s.toString();
                // The new price is written into the item for the current cart unit first, and the
                // total then reads the quantity field and the unit key stored in q_unit's tag.
                CartPriceUpdater.updateCartPricesForList(item,price,item.getCart_units());
                updateTotalPrice(quantityEdit.getText().toString(),
                        s.toString(), item.getCart_price(),
                        q_unit.getTag().toString(),
                        getUnitConversionRate(item, q_unit.getTag().toString()),
                        getOfferPriceForUnit(item, q_unit.getTag().toString()),
                        item.getNumber_price(),
                        tv_totle_price);
                // An empty price or one that parses to zero marks the price as not valid.
                if(StringUtils.isNotEmpty(s.toString())){
                    if(Double.valueOf(s.toString())==0){
                        item.setPriceOk(false);
                    }else {
                        item.setPriceOk(true);
                    }
                }else {
                    item.setPriceOk(false);
                }


            }
        };
        et_price.addTextChangedListener(priceWatcher);
        et_price.setTag(R.id.et_price, priceWatcher);
        helper.setText(R.id.tv_unit,"/"+item.getBase_units());


        // A row without a cart quantity defaults to min_order in the order unit, or to 1 when
        // min_order is 0.
        if (!StringUtils.isNotEmpty(item.getCart_num())){
            if(Double.valueOf(item.getMin_order())==0){
                item.setCart_num("1");
            }else {
                item.setCart_num(item.getMin_order());
            }
            item.setCart_units(item.getOrder_units());
        }
        // Same removal as for the price watcher, under key R.id.mpet_e, so the setText below does
        // not write into another item.
        Object oldQuantityWatcher = quantityEdit.getTag(R.id.mpet_e);
        if (oldQuantityWatcher instanceof TextWatcher) {
            quantityEdit.removeTextChangedListener((TextWatcher) oldQuantityWatcher);
        }
        if (StringUtils.isEmpty(item.getCart_num())){
            quantityEdit.setText("");
        }else {
            quantityEdit.setText(item.getCart_num());
            // Selecting the whole text makes the next keystroke replace the quantity instead of
            // appending to it.
            quantityEdit.requestFocus();
            quantityEdit.setSelection(0,quantityEdit.getText().length());
        }
        // The position goes in the untagged slot and the watcher under R.id.mpet_e, so neither
        // overwrites the other.
        quantityEdit.setTag(helper.getLayoutPosition());
        TextWatcher quantityWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isQuantity=true;
                limitDecimalPlaces(s,isQuantity);
                String qStr=s.toString();
                // An empty field counts as quantity 0 when compared and stored, but the raw empty
                // text is still passed to updateTotalPrice, which also treats it as 0.
                if (StringUtils.isEmpty(qStr))
                    qStr="0";
                double currentQuantity = StringUtils.isNotEmpty(item.getCart_num())? Double.valueOf(item.getCart_num()) : 0;
                double newQuantity = Double.valueOf(qStr);
                //数量未变化时不更新
                if (currentQuantity == newQuantity) {
                    // The values are compared as numbers, so "5" stored and "5.0" typed count as
                    // unchanged and nothing is stored, recomputed or reported.
                    return;
                }



                // The text is stored as typed, for example "6.0" after an add click, not a
                // normalised number.
                item.setCart_num(qStr);
                updateTotalPrice(s.toString(), et_price.getText().toString(), item.getCart_price(), q_unit.getTag().toString(), getUnitConversionRate(item, q_unit.getTag().toString()), getOfferPriceForUnit(item, q_unit.getTag().toString()), item.getNumber_price(), tv_totle_price);
                //这里加入库存判断
                checkQuantityLimits(item,helper.getView(R.id.tv_tips));
                if (orderListener != null) {
                    // Code 2 lets the listener react to the new cart_num and the numberOk flag
                    // that checkQuantityLimits just set.
                    orderListener.onItemAction(2, helper.getLayoutPosition(), item, null);
                }
            }
        };
        quantityEdit.addTextChangedListener(quantityWatcher);
        quantityEdit.setTag(R.id.mpet_e, quantityWatcher);
        quantityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the price field, NEXT also counts as finishing here.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (orderListener != null) {
                        orderListener.onItemAction(200, 0, null, null);
                    }
                    return true;
                }
                return false;
            }
        });
        // The watchers and totals read q_unit.getTag().toString(), so each of these three branches
        // sets a unit key as the tag before any watcher can fire.
        if (item.getUnits_list()!=null &&item.getUnits_list().size()>1){
            q_unit.setVisibility(View.VISIBLE);
            q_unit.setUnits(item.getUnits_list(),item.getBase_units(),item.getSelling_price());
            // The order unit chooses the starting label; container units get no background, base
            // and middle units the orange rounded one.
            if ("base_units".equals(item.getOrder_units())){
                q_unit.setText(item.getBase_units());
                q_unit.setTag("base_units");
                q_unit.setBackgroundProxy(R.drawable.btn_rect_orange_round);
            }else if ("container_units".equals(item.getOrder_units())){
                q_unit.setText(item.getContainer_units());
                q_unit.setTag("container_units");
                q_unit.setNoBackground(null);
            }else if ("middle_units".equals(item.getOrder_units())){
                q_unit.setText(item.getMiddle_units());
                q_unit.setTag("middle_units");
                q_unit.setBackgroundProxy(R.drawable.btn_rect_orange_round);
            }
            q_unit.setChangeListener(new MultiUnitButton.UnitChangeListener() {

                @Override
                public void onUnitSelected(MultiUnitButton ub,String unitType) {
                    String sum =null;
                    // When the order unit is container_units, a selection changes nothing: label,
                    // tag and cart_units stay as they were.
                    if (item.getOrder_units().equals("container_units")){
                        return;
                    }
                    // sum is how many base units one selected unit holds: "1" for base,
                    // base2middle_unit_rate for middle, conversion_number for container.
                    switch (unitType){
                        case "base_units":  ub.setText(item.getBase_units());ub.setTag("base_units"); sum="1";item.setCart_units("base_units");break;
                        case "middle_units":  ub.setText(item.getMiddle_units());ub.setTag("middle_units");sum=item.getBase2middle_unit_rate();item.setCart_units("middle_units"); break;
                        case "container_units": sum=item.getConversion_number();ub.setText(item.getContainer_units());ub.setTag("container_units");item.setCart_units("container_units"); break;
                        default: sum="1";
                    }
                    String quantity = quantityEdit.getText().toString();
                    // For double-sell items, and only when the chosen unit is the order unit, the
                    // quantity is rounded down to a multiple of min_order. For example min_order 6
                    // and quantity 14 leave remainder 2, giving "12.0".
                    String qnew =  "1".equals(item.getIs_double_sell())&&item.getOrder_units().equals(unitType)
                            &&NumberUtils.remainder(NumberUtils.toDouble(quantity),
                            NumberUtils.toDouble(item.getMin_order()))!=0?
                            String.valueOf(NumberUtils.toDouble(quantity)-
                                    NumberUtils.remainder(NumberUtils.toDouble(quantity),
                                            NumberUtils.toDouble(item.getMin_order())))
                            : quantity;
                    // This setText fires the quantity watcher, which stores cart_num and reports
                    // code 2 when the number changed.
                    quantityEdit.setText(qnew);

                    updateTotalPrice(quantityEdit.getText().toString(), et_price.getText().toString(), item.getCart_price(),
                            q_unit.getTag().toString(), sum,
                            getOfferPriceForUnit(item, q_unit.getTag().toString()),
                            item.getNumber_price(),
                            tv_totle_price);
                    checkQuantityLimits(item,helper.getView(R.id.tv_tips));
                }
            });
        }else if (item.getUnits_list()!=null && item.getUnits_list().size()==1){
                q_unit.setVisibility(View.GONE);
                // With a single unit the selector is hidden and its unit type becomes the tag the
                // price maths reads.
                q_unit.setTag(item.getUnits_list().get(0).getUnits_type());
        } else{
            // With no unit list everything is priced in base units.
            q_unit.setVisibility(View.GONE);
            q_unit.setTag("base_units");
        }




        // Empty text does nothing; a quantity between 0 and 1 is cleared.
        helper.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(quantityEdit.getText().toString())) {
                    double quantity =  Double.valueOf(quantityEdit.getText().toString());
                    if (quantity>=1){
                        double num=Double.valueOf(item.getMin_order());//基础后台的最小数量
                        // In the order unit, a quantity at or below min_order drops to 0.
                        // Otherwise a double-sell item in its order unit loses min_order and
                        // anything else loses 1. For example min 3: 3 becomes 0 and 5 becomes 4;
                        // double-sell with min 6: 12 becomes 6.
                        quantity =quantity <=num&&item.getCart_units().equals(item.getOrder_units())? 0 :
                                 "1".equals(item.getIs_double_sell())&&item.getOrder_units().equals(item.getCart_units())?
                                        NumberUtils.subtract(quantity,num)
                                        :NumberUtils.subtract(quantity,1);

                        // Zero is shown as an empty field, which the watcher reads as 0.
                        if(quantity==0){
                            quantityEdit.setText("");
                        }else {
                            quantityEdit.setText(String.valueOf(quantity));
                        }
                    }else if (quantity>0){
                        quantityEdit.setText("");
                    }
                }
            }
        });
        // The add button's id comes from com.lihang.R rather than the app's R.
        helper.getView(com.lihang.R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                double number=Double.valueOf(item.getMin_order());
                double t=StringUtils.isNotEmpty(quantityEdit.getText().toString())?
                        Double.valueOf(quantityEdit.getText().toString())
                        : 0;

                 // In the order unit, anything below min_order jumps straight to it; for example
                 // an empty field with min 6 becomes "6.0". Otherwise a double-sell item in its
                 // order unit gains min_order and anything else gains 1.
                 if (t <number && item.getOrder_units().equals(item.getCart_units())) {
                     t=number;
                 } else {
                     t = "1".equals(item.getIs_double_sell())&&item.getOrder_units().equals(item.getCart_units())?
                             NumberUtils.add(t,number)
                            :NumberUtils.add(t,1);
                 }
                quantityEdit.setText(String.valueOf(t));

            }
        });
        // The total is shown at bind time too, since the watchers only fire on later edits.
        updateTotalPrice(quantityEdit.getText().toString(), et_price.getText().toString(), item.getCart_price(), q_unit.getTag().toString(), getUnitConversionRate(item, q_unit.getTag().toString()), getOfferPriceForUnit(item, q_unit.getTag().toString()), item.getNumber_price(), tv_totle_price);

        if (pendingInitialCheck) {
            checkQuantityLimits(item, helper.getView(R.id.tv_tips));
            // orderListener is called here without a null check, so it has to be set before the
            // first bind.
            orderListener.onItemAction(2, helper.getLayoutPosition(), item,null);

            pendingInitialCheck = false;
        }
        // An empty stock string blanks the label so a recycled row does not show another item's
        // stock.
        if (StringUtils.isNotEmpty(item.getStock())) {
            helper.setText(R.id.stock_v, AppUtils.appContext.getString(R.string.kucun_tx2) + item.getStock());
        } else {
            helper.setText(R.id.stock_v, "");
        }



    }

    /**
     * Converts both the cart quantity and min_order to base units, then checks in order: below
     * minimum, over stock, and the double-sell multiple. For example 2 containers with conversion
     * 12 give 24 base units against a 1-container minimum of 12. Only the first two cases set
     * numberOk false.
     */
    private void checkQuantityLimits(MPLGoodsListResult.MPLGoodsList item,TextView tv_tips) {

        double limit = Double.valueOf(item.getMin_order());
        double quantity =StringUtils.isNotEmpty(item.getCart_num())? Double.valueOf(item.getCart_num()):0;
        double stock;
        double t;
        if("container_units".equals(item.getCart_units())){
             t = Double.valueOf(item.getConversion_number());
            quantity *= t;//中转基础
        } else if ("middle_units".equals(item.getCart_units())) {
             t = Double.valueOf(item.getBase2middle_unit_rate());
            quantity *= t;//中转基础
        }
            // Stock is parsed only when the item has a stock value and
            // ConfigHelper.mInventoryControl() returns false; otherwise 99999999 is used, so the
            // stock case cannot trigger.
            stock=StringUtils.isNotEmpty(item.getStock())&&!ConfigHelper.mInventoryControl() ? Double.valueOf(item.getStock()) : 99999999;
        if("container_units".equals(item.getOrder_units())){
            t = Double.valueOf(item.getConversion_number());//中转基础
            limit *= t;
        } else if ("middle_units".equals(item.getOrder_units())) {
            t = Double.valueOf(item.getBase2middle_unit_rate());
            limit *= t;
        }



      // Both sides are in base units here, so a cart in middle units is compared fairly with a
      // minimum set in container units.
      if (quantity < limit) { //最小起售量
          tv_tips.setVisibility(View.VISIBLE);
          tv_tips.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));

          item.setNumberOk(false);

      } else if (quantity>stock && NumberUtils.toDouble(item.getTranslation())!=2) { //库存不足
            // A translation value of 2 skips the stock case entirely.
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            item.setNumberOk(false);
        }else if ("1".equals(item.getIs_double_sell())&&
                item.getCart_units().equals(item.getOrder_units())){
            // A quantity that is not a multiple of the minimum only shows the hint: numberOk is
            // true in both branches.
            if (NumberUtils.remainder(quantity,limit)!=0){
                tv_tips.setText(AppUtils.appContext.getString(R.string.goods_need_double_num,""+Double.valueOf(item.getMin_order())));
                tv_tips.setVisibility(View.VISIBLE);
                item.setNumberOk(true);
            }else{
                tv_tips.setVisibility(View.GONE);
                item.setNumberOk(true);
            }
        }
        else {
            tv_tips.setVisibility(View.GONE);
            item.setNumberOk(true);
        }


    }
    /**
     * Converts the quantity to base units, multiplies by the base price and then applies either
     * the large-unit offer or the quantity tiers. For example price 2 and 3 boxes at rate 12 give
     * 36 base units and a sum of 72. Only whether cart_price is empty matters here.
     */
    private void updateTotalPrice(String quantity, String price, String cart_price, String units
            , String conversionNumber, String offer_price,

                                  @Nullable  List<MCartOfflineOptionsModel.NumberPrice> number_price, TextView tv_totle_price) {
        if (StringUtils.isEmpty(quantity))
            quantity="0";
        // quantity is never empty after the line above, so only an empty price leaves the total
        // unchanged.
        if (StringUtils.isNotEmpty(quantity) && StringUtils.isNotEmpty(price)) {
            double originalQuantity = Double.valueOf(quantity);
            double itemPrice = Double.valueOf(price);

            // The rate is parsed even for base units, where the helpers pass "1".
            double unitRate = Double.valueOf(conversionNumber);

            if (!"base_units".equals(units)){
                originalQuantity *= unitRate;
            }
            double sum = itemPrice * originalQuantity;
            String p=String.valueOf(sum);
            // Without tiers, or when a cart price exists, a non-base unit with an offer subtracts
            // the offer once per whole unit. In the example, 36 / 12 = 3 boxes give 72 minus 3 ×
            // offer.
            if (ListUtils.isEmpty(number_price)|| StringUtils.isNotEmpty(cart_price)) {//如果是按箱大单位有特价
                p =StringUtils.isNotEmpty(offer_price)&&!"base_units".equals(units)?
                        String.valueOf(sum-((int)(originalQuantity/unitRate)*(Double.valueOf(offer_price))))
                        :String.valueOf(sum);
            }else {
                // Each tier whose range [start, end + 1) contains the base quantity replaces the
                // total, and a later match overwrites an earlier one. An empty end means no upper
                // bound, so start 10 and end 19 cover quantities from 10 up to just below 20.
                for (MCartOfflineOptionsModel.NumberPrice numberPrice : number_price) {
                    double start= Double.valueOf(numberPrice.getStart());
                    double end=    StringUtils.isNotEmpty(numberPrice.getEnd())?Double.valueOf(numberPrice.getEnd()): Double.MAX_VALUE;
                    if (originalQuantity-start>=0&&originalQuantity-(end+1)<0){
                        p = String.valueOf(Double.valueOf(numberPrice.getPrice()) * originalQuantity);
                    }
                }
            }

            // The total is rounded by the system rule before it is styled.
            tv_totle_price.setText(CommonUtil.getSpanPrice(CommonUtil.roundPriceBySystem(p),R.dimen.dimen_22_dip));
        }

    }
    //小数点位数
    private void limitDecimalPlaces(@NonNull Editable s,boolean isQuantity) {
        // Quantity and price use their own accuracy settings, and 0 decimal places when the system
        // info or setting is missing.
        int digits;
        if (isQuantity){
            digits = MHomeActivity.systemInfo!=null
                    &&MHomeActivity.systemInfo.getGoods_set()!=null
                    &&!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())?
                    Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())
                    :0;
        }else{
            digits=MHomeActivity.systemInfo!=null
                    &&MHomeActivity.systemInfo.getGoods_set()!=null
                    &&!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())?
                    Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())
                    :0;
        }
        String value = s.toString();//此时value是新值

        // Only one correction runs per call. Each edit re-fires the watcher, which calls this
        // again, so corrections chain until none applies.
        int pos = value.indexOf(".");
        if (pos == 0) {
            // For example ".5" becomes "0.5", "00" becomes "0" and "05" becomes "5". "0.5" passes
            // this check because the dot sits at index 1.
            s.insert(0, "0");
        }else if(value.equals("00")) {
            s.delete(1, 2);
        } else if (value.startsWith("0")&&value.length()>1&&(pos==-1||pos>1)) {//去掉多余的开头0
            s.delete(0, 1);
        } else if (pos < 0) {//无.
        }else if (pos>0&&digits==0) {//不保留小数时去掉小数部分

            // With 0 digits, "3.5" becomes "3".
            s.delete(pos, value.length());
        }else if ((value.length() - pos-1) > digits&&digits!=-1) {//小数位太长
            // Removes a single character just past the allowed length. With 2 digits "1.234"
            // becomes "1.23"; a digits value of -1 means no limit.
            s.delete(pos+digits+1, pos + digits+2);//delete方法左闭合区间，右开区间
        }

    }

    /**
     * Base units return "1", which updateTotalPrice never applies because offers are only used for
     * non-base units.
     */
    private String getOfferPriceForUnit(MPLGoodsListResult.MPLGoodsList item, String tag) {
        switch (tag) {
            case "container_units":return item.getOffer_price();
            case "middle_units": return item.getMiddle_offer_price();
            default:
            case "base_units":return "1";
        }
    }
    /**
     * Returns how many base units one unit of the tagged type holds, as a string for
     * updateTotalPrice.
     */
    private String getUnitConversionRate(MPLGoodsListResult.MPLGoodsList item, String tag) {
        switch (tag) {
            case "container_units":return item.getConversion_number();
            case "middle_units":return item.getBase2middle_unit_rate();
            default:
            case "base_units":return "1";
        }
    }


    /**
     * The grey background and white text cover characters 0 to 4, so the title must have at least
     * four characters or setSpan throws.
     */
    public Spannable createHighlightedTitle(String title) {

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(title);
        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#CCCCCC")), 0, 4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    public void setOrderListener(MPlaceODAdapter.OnItemActionListener orderListener) {
        this.orderListener = orderListener;
    }
}
