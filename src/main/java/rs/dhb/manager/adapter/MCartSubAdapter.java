/*
 * Renders the option rows of one goods entry in an offline-order cart and keeps each row's
 * quantity, price and validity flags in step with user input. getView inflates a row once and
 * wires three things: a delete confirmation, an InputView load callback that fills a
 * SimpleEditItem for the quantity editor, and a value callback that writes the count, gift
 * quantity and price back into the option model. Every bind then refreshes the price, stock and
 * visibility. Binding and the value callback both run updateItemState. It reports the value to the
 * AdapterEventCallback, rechecks minimum-order, stock and multiple-sale rules in base units, and
 * adjusts the shared static errorCount. getNumberPrice picks a tier price by converted quantity,
 * and OnSubChangeListener tells the owner when an option or the whole goods is removed.
 */
package rs.dhb.manager.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.CartPriceUpdater;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.InputView;

import java.util.List;

import number.NumberUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import util.StringUtils;

/**
 * Adapter over goodsModel.optionsList; it keeps the same list instance, so removing a row here
 * also removes it from the goods model.
 */
class MCartSubAdapter extends BaseAdapter {
    private MCartOfflineGoodsModel goodsModel;
    private List<MCartOfflineOptionsModel> optionsList;
    private AdapterEventCallback callback;
    private Context context;
    /**
     * Index of the parent goods row. It is sent back as the fourth string in adapterViewClicked
     * arrays and stored under tag_group on the input view.
     */
    private int groupPosition;
    /**
     * Shared by every instance. updateItemState adds one when a value is missing or below minimum,
     * and subtracts one when a row passes all checks or belongs to a gift entry. Nothing in this
     * class resets it.
     */
    public static int errorCount;
    /**
     * Optional; set through setListener and checked for null before each use in the delete flow.
     */
    private OnSubChangeListener listener;

    /**
     * Keeps a reference to goodsModel.optionsList, so that list must be non-null here, because
     * getCount and getView dereference it.
     */
    public MCartSubAdapter(MCartOfflineGoodsModel goodsModel, Context context, AdapterEventCallback callback, int groupPosition){
        this.groupPosition = groupPosition;
        optionsList = goodsModel.optionsList;
        this.goodsModel = goodsModel;
        this.context = context;
        this.callback = callback;
    }
    @Override
    public int getCount() {
        return optionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the id of a row shifts after an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final MCartOfflineOptionsModel model = optionsList.get(position);
        // This branch runs only when a row is first inflated. Recycled rows keep the listeners
        // and stock cap set here; the listeners read the model and position tags set on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_m_spc_sub_layout, parent, false);
            // Temporary position tag; it is replaced by the ViewHolder once this branch finishes.
            convertView.setTag(position);
            holder = new ViewHolder(convertView);
            holder.inputV.setFlag(2);
            holder.odUnitV.setTag(model);

            // Single-option goods get white row and editor backgrounds, and multi-option goods get
            // light gray ones.
            if (!goodsModel.isMultiOptions) {
                holder.layout2.setBackgroundColor(CommonUtil.getColor(R.color.white));
                holder.inputV.setEditBackground(CommonUtil.getColor(R.color.white));
            } else {
                holder.layout2.setBackgroundColor(CommonUtil.getColor(R.color.com_gray_light1));
                holder.inputV.setEditBackground(CommonUtil.getColor(R.color.com_gray_light1));
            }

            // tag_group is written only here because groupPosition is fixed for the adapter;
            // tag_child is rewritten on every bind below.
            holder.inputV.setTag(R.id.tag_group,groupPosition);
            holder.inputV.setTag(R.id.tag_child,position);
            // The editor's stock cap defaults to 99999999. It takes available_number only when
            // that string is non-empty and inventory control is off; for example, "12" with
            // control off gives 12.0. It is read from the model seen at first inflation only.
            double stock = 99999999;
            if(StringUtils.isNotEmpty(model.available_number)){
                if(!ConfigHelper.mInventoryControl()){
                    stock = NumberUtils.toDouble(model.available_number);
                }
            }
            holder.inputV.setDialogStock(stock);

            // The row index comes from the delete icon's tag, which each bind refreshes, so a
            // recycled row deletes the option it now shows.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    new DHBConfirmDialog(context,R.style.MyDialog
                            ,AppUtils.appContext.getString(R.string.yaoshanchu_eab)
                            ,AppUtils.appContext.getString(R.string.quxiao_yiv)
                            ,AppUtils.appContext.getString(R.string.shanchu_dkc)
                            ,new DHBConfirmDialog.ButtonCallback() {
                        @Override
                        public void onLeftClick(Dialog dg) {
                            dg.dismiss();
                        }
                        @Override
                        public void onRightClick(Dialog dg) {
                            // Removes the option from the shared list and redraws. If the list is
                            // now empty, the listener hears onGoodsRemoved. Otherwise a gift goods
                            // reports onGiftOptionRemoved with its id and price id, and a non-gift
                            // goods reports onOptionRemoved with the goods id suffixed "_GIFT".
                            MCartOfflineOptionsModel model = optionsList.get(position);
                            optionsList.remove(model);
                            notifyDataSetChanged();
                            if(optionsList.size() == 0){//最后一个
                                if(listener !=null){
                                    listener.onGoodsRemoved(goodsModel.goods_id);
                                }
                            }else{
                                if(listener != null && goodsModel.isGift){
                                    listener.onGiftOptionRemoved(goodsModel.goods_id,model.price_id);
                                }else if(listener != null){
                                    listener.onOptionRemoved(goodsModel.goods_id + "_GIFT",model.price_id);
                                }
                            }

                            // In every branch the owner then gets valueChange with code 0 and
                            // count "0" for this goods id.
                            callback.valueChange(0,new String[]{goodsModel.goods_id,"0"});
                            dg.dismiss();
                        }
                    }).show();
                }
            });

            final ViewHolder finalHolder = holder;
            // Runs when the InputView asks for its editing data. The model and position are read
            // from tags rather than captured, because this closure stays with whichever row first
            // created the view.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    final MCartOfflineOptionsModel model = (MCartOfflineOptionsModel) finalHolder.odUnitV.getTag();
                    final int position = (Integer) finalHolder.inputV.getTag(R.id.tag_child);
                    // Same stock cap rule as above. When the stock string is empty or inventory
                    // control is on, the cap stays 99999999, and the tap is reported to
                    // adapterViewClicked with the goods id, options id, price id and group index.
                    double available_number = 99999999;
                    String availbaleStr = model.available_number;
                    if (StringUtils.isNotEmpty(availbaleStr)) {
                        if (!ConfigHelper.mInventoryControl()) {
                            available_number = NumberUtils.toDouble(model.available_number);
                        } else {
                            callback.adapterViewClicked(position,finalHolder.inputV,new String[]{
                                    goodsModel.goods_id,
                                    model.options_id,
                                    model.price_id,
                                    String.valueOf(groupPosition)
                            });
                        }
                    } else {
                        callback.adapterViewClicked(position,finalHolder.inputV,new String[]{
                                goodsModel.goods_id,
                                model.options_id,
                                model.price_id,
                                String.valueOf(groupPosition)
                        });
                    }
                    //在添加input商品数据
                    SimpleEditItem item = new SimpleEditItem();

                    String moq;
                    // The unit in the minimum-order text follows order_units; an unmatched value
                    // leaves base_units. For example, min_order "6" in middle units named "box"
                    // gives "6box" followed by the suffix string.
                    String baseUnit = goodsModel.base_units;
                    String u = model.order_units;
                    switch (u) {
                        case "base_units": {
                            baseUnit = goodsModel.base_units;
                            break;
                        }
                        case "middle_units": {
                            baseUnit = goodsModel.middle_units;
                            break;
                        }
                        case "container_units": {
                            baseUnit = goodsModel.container_units;
                            break;
                        }
                    }
                    // Double-sell goods ("1") use the multiple-quantity wording; all others use
                    // the plain minimum-order wording.
                    if ("1".equals(goodsModel.is_double_sell)) {//倍卖
                        moq = model.min_order + baseUnit + AppUtils.appContext.getString(R.string.double_at_least_buy);
                    } else {
                        moq = model.min_order + baseUnit + AppUtils.appContext.getString(R.string.qiding_zli);
                    }

                    // When the chosen unit is larger than the base unit and its rate is not 1, the
                    // conversion is appended; conversion_number "24" adds "    1", the container
                    // unit, "=24" and the base unit.
                    if ("container_units".equals(model.units) && goodsModel.conversion_number != null &&
                            NumberUtils.toDouble(goodsModel.conversion_number) != 1) {
                        moq += "    1" + goodsModel.container_units + "=" + goodsModel.conversion_number + goodsModel.base_units;
                    } else if ("middle_units".equals(model.units) && goodsModel.base2middle_unit_rate != null &&
                            NumberUtils.toDouble(goodsModel.base2middle_unit_rate) != 1) {
                        moq += "    1" + goodsModel.middle_units + "=" + goodsModel.base2middle_unit_rate + goodsModel.base_units;
                    }
                    // Stock text is appended only when the stock string is non-empty.
                    if(!StringUtils.isEmpty(availbaleStr)){
                        moq += AppUtils.appContext.getString(R.string._ha3) + availbaleStr;
                    }

                    item.info = moq;
                    item.minOrder = NumberUtils.toDouble(model.min_order);
                    // cvsNumber is how many base units one chosen unit holds: 1 for base_units,
                    // otherwise the middle rate or the container conversion. An unmatched units
                    // value leaves the field untouched.
                    switch (model.units){
                        case "base_units":
                            item.cvsNumber = 1;
                            break;
                        case "middle_units":
                            item.cvsNumber = NumberUtils.toDouble(goodsModel.base2middle_unit_rate);
                            break;
                        case "container_units":
                            item.cvsNumber = NumberUtils.toDouble(goodsModel.conversion_number);
                            break;
                    }
                    item.orderUnit = model.order_units;
                    item.baseUnit = goodsModel.base_units;
                    item.inputNumber = finalHolder.inputV.getNum();
                    item.isSaleLimit = false;
                    // Both the stock cap and the limit take the value worked out above, and sale
                    // limiting is switched off.
                    item.maxStock = available_number;
                    item.limitNumber = available_number;
                    item.unit = model.unit_cn;
                    item.chosenUnit = model.units;
                    // The offer price follows the chosen unit: middle_offer_price for middle_units
                    // and offer_price for every other unit.
                    item.offerPrice = item.chosenUnit.equals("middle_units") ? model.middle_offer_price : model.offer_price;
                    // A special price of -1 means none is set, so the parsed list price is used
                    // instead; each of the three unit prices is chosen this way.
                    item.dfPrice = model.specialPrice == -1 ? StringUtils.parseDouble(model.whole_price) : model.specialPrice;
                    item.middlePrice = model.specialMiddlePrice == -1 ? StringUtils.parseDouble(model.middle_unit_whole_price) : model.specialMiddlePrice;
                    item.bigPrice = model.specialBigPrice == -1 ? StringUtils.parseDouble(model.big_unit_whole_price) : model.specialBigPrice;
                    item.numberPrice = model.number_price;
                    item.specialPrice = model.specialPrice;
                    item.specialMiddlePrice = model.specialMiddlePrice;
                    item.specialBigPrice = model.specialBigPrice;
                    item.oldPrice = NumberUtils.toDouble(model.whole_price);
                    item.zsNumber = model.zsNum;
                    item.zsUnit = model.zsUnit;
                    item.is_double_sell = goodsModel.is_double_sell;
                    item.units_list = goodsModel.units_list;
                    item.goodsId = goodsModel.goods_id;
                    item.priceId = model.price_id;
                    // Hands the filled item to the InputView together with the group and child tag
                    // keys it should read.
                    finalHolder.inputV.putItem(item, R.id.tag_group, R.id.tag_child);
                }
            });

            InputView.ExtraValueCallback valueCallback;
            final ViewHolder capturedHolder = holder;
            // Fires when the editor reports a new quantity, gift quantity, gift unit and price.
            // The constructor gets the model at inflation, but the handler overwrites the passed
            // tag with the model currently on odUnitV.
            holder.inputV.setValueChanged(valueCallback = new InputView.ExtraValueCallback(holder.odUnitV.getTag()) {
                @Override
                public void onExtraValueChanged(String value, String zsValue, String zsUnitValue, String priceValue, Object tag) {
                    final MCartOfflineOptionsModel model = (MCartOfflineOptionsModel) capturedHolder.odUnitV.getTag();
                    final int position = (Integer) capturedHolder.inputV.getTag(R.id.tag_child);
                    tag = model;
                    MCartOfflineOptionsModel changedModel = null;
                    if (tag != null && tag instanceof MCartOfflineOptionsModel) {
                        changedModel = (MCartOfflineOptionsModel) tag;
                    }

                    if (changedModel == null) return;
                    // Runs for any non-empty value and also for the empty string, which counts as
                    // zero; a null value skips to updateItemState.
                    if (StringUtils.isNotEmpty(value) || "".equals(value)) {
                        double num = "".equals(value) ? 0.0 : NumberUtils.toDouble(value);
                        String countValue = num <= 0.0?null:value;
                        // A zero or negative count clears the editor and stores "0". For example,
                        // "-1" stores "0", and the non-gift row is then hidden on the next bind.
                        if (num <= 0) {
                            capturedHolder.inputV.setNum(null);
                            changedModel.options_count = "0";
                        } else {
                            changedModel.options_count = value;
                        }
                        changedModel.zsNum = zsValue;
                        changedModel.zsUnit = zsUnitValue;

                        double cc;
                        //单独修改时,传过来的price是空,根据动态数量计算
                        if (StringUtils.isNotEmpty(priceValue)) {
                            // An explicit price from the editor is used as-is and written into the
                            // model's special prices for its unit by CartPriceUpdater.
                            cc = NumberUtils.toDouble(priceValue);
                            CartPriceUpdater.updateSpecialPrice(changedModel, cc, model.units);
                        } else {
                            // Without one, the tier price for the new count is looked up from
                            // whole_price. Converting the result to a string and back keeps the
                            // same double.
                            cc = getNumberPrice(NumberUtils.toDouble(changedModel.whole_price), StringUtils.isEmpty(countValue) ? 0 : NumberUtils.toDouble(countValue), changedModel);
                            cc = NumberUtils.toDouble(cc + "");
                        }

                        changedModel.chosen_price = cc;
                        // The price label is recomputed through getPrice with the goods conversion
                        // rates and no gift unit.
                        String prices = CommonUtil.roundPriceBySystem(model.getPrice(goodsModel.conversion_number,
                                goodsModel.base2middle_unit_rate, null));
                        capturedHolder.priceV.setText(prices);
                    }
                    // Validation and its valueChange report run even for a null value. The change
                    // is then sent to adapterViewClicked with a null view.
                    updateItemState(value, zsValue, changedModel, capturedHolder);
                    callback.adapterViewClicked(position, null, new String[]{
                            goodsModel.goods_id,
                            changedModel.options_id,
                            changedModel.price_id,
                            String.valueOf(groupPosition)
                    });
                }
            });
            // The minimum-order line shows only when order settings exist, min_order_all is not
            // "T" and the goods has more than one option; otherwise it is hidden. Like the stock
            // cap, its text comes from the model at first inflation.
            if (MHomeActivity.systemInfo != null
                    && MHomeActivity.systemInfo.getOrder_set() != null) {//有起订量设置
                if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getMin_order_all())
                        &&optionsList.size()>1) {//非同时
                    String moq00;
                    // Here the default unit is empty, so an unmatched order_units shows just the
                    // number and suffix.
                    String baseUnit00 = "";
                    String u00 = model.order_units;
                    switch (u00) {
                        case "base_units": {
                            baseUnit00 = goodsModel.base_units;
                            break;
                        }
                        case "middle_units": {
                            baseUnit00 = goodsModel.middle_units;
                            break;
                        }
                        case "container_units": {
                            baseUnit00 = goodsModel.container_units;
                            break;
                        }
                    }
                    if ("1".equals(goodsModel.is_double_sell)) {//倍卖
                        moq00 = model.min_order + baseUnit00 + AppUtils.appContext.getString(R.string.double_at_least_buy);
                    } else {
                        moq00 = model.min_order + baseUnit00 + AppUtils.appContext.getString(R.string.qiding_zli);
                    }
                    holder.minOrderV.setText(moq00);
                } else {
                    holder.minOrderV.setVisibility(View.GONE);
                }
            } else {
                holder.minOrderV.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.odUnitV.setTag(model);
        holder.inputV.setTag(R.id.tag_child,position);
        holder.ivDelete.setTag(position);

        // Rows without an options name hide the name. The delete icon becomes invisible but keeps
        // its space.
        if (!StringUtils.isEmpty(model.options_name)) {
            holder.nameV.setText(model.options_name);
            holder.nameV.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.nameV.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.INVISIBLE);
        }
        //计算阶梯价
        double count;
        // The tier price is recomputed on each bind, and an empty count is taken as 0. For
        // example, count "10" in middle units at rate 6 is matched as 60 base units.
        count = StringUtils.isEmpty(model.options_count) ? 0 : NumberUtils.toDouble(model.options_count);
        model.chosen_price = getNumberPrice(NumberUtils.toDouble(model.whole_price), count, model);

        String unit = null;
        // Gift goods show the price per gift unit: zsUnit selects the middle or container unit
        // name, otherwise the base unit, and getPrice receives zsUnit. Regular goods pass null and
        // show unit_cn.
        if(goodsModel.isGift){ //附送商品
             unit = goodsModel.base_units;
            String prices = CommonUtil.roundPriceBySystem(model.getPrice(goodsModel.conversion_number,
                    goodsModel.base2middle_unit_rate, model.zsUnit));
            if("middle_units".equals(model.zsUnit)){
                unit = goodsModel.middle_units;
            }else if("container_units".equals(model.zsUnit)){
                unit = goodsModel.container_units;
            }
            holder.priceV.setText(prices);
            holder.unitV.setText("/" + unit);
        }else {
            String prices = CommonUtil.roundPriceBySystem(model.getPrice(goodsModel.conversion_number,
                    goodsModel.base2middle_unit_rate, null));

            holder.priceV.setText(prices);
            holder.unitV.setText("/" + model.unit_cn);
        }

        holder.odUnitV.setText(model.unit_cn);
        // Rebinding pushes the stored count into the editor and revalidates it, which reports
        // valueChange and adjusts errorCount on every bind.
        holder.inputV.setNum(model.options_count);
        updateItemState(model.options_count, model.zsNum, model, holder);
        // An empty stock string clears the label; otherwise the stock is shown with trailing zeros
        // removed.
        if(!StringUtils.isNotEmpty(model.available_number)){
            holder.stockV.setText("");
        }else{
            holder.stockV.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + CommonUtil.roundBySystemNoZeroEnd(model.available_number));
        }

        // Gift rows hide the editor and tips and show the gift quantity with its unit, such as "X
        // 2" followed by the unit name.
        if(goodsModel.isGift){
            holder.tipsLayout.setVisibility(View.GONE);
            holder.inputV.setVisibility(View.GONE);
            if("middle_units".equals(model.zsUnit)){
                unit = goodsModel.middle_units;
            }else if("container_units".equals(model.zsUnit)){
                unit = goodsModel.container_units;
            }
            holder.odUnitV.setText("X " + model.zsNum + unit);
        }else{
            holder.tipsLayout.setVisibility(View.VISIBLE);
            holder.inputV.setVisibility(View.VISIBLE);
        }

        // Non-gift rows with a zero count collapse to GONE, while gift rows always show.
        if(goodsModel.isGift){//显示的是附送
            holder.rootLayout.setVisibility(View.VISIBLE);
        }else if(NumberUtils.toDouble(model.options_count)==0){//普通的
            holder.rootLayout.setVisibility(View.GONE);
        }else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    //计算库存＋合理性校验
    private void updateItemState(String value, String zsValue, MCartOfflineOptionsModel model, ViewHolder holder) {
        // The owner first gets the raw value, the special price rounded (or null when it is -1)
        // and the gift quantity, before any check runs.
        callback.valueChange(0, new String[]{
                model.goods_id,
                value,
                model.specialPrice == -1 ? null : CommonUtil.roundPriceBySystem(model.specialPrice),
                zsValue
        });


        if (StringUtils.isNotEmpty(value)) {
            double options_number = NumberUtils.toDouble(value);
            double min_order = NumberUtils.toDouble(model.min_order);
            double available_number;
            String available_numberStr = model.available_number;
            // Stock is treated as unlimited (Integer.MAX_VALUE) when the stock string is null,
            // getTranslation() is 2, or inventory control is on.
            if (available_numberStr == null
                    || (NumberUtils.toDouble(model.getTranslation())) == 2
                    || ConfigHelper.mInventoryControl()) {
                available_number = Integer.MAX_VALUE;
            } else {
                available_number = NumberUtils.toDouble(model.available_number);
            }
            String numberOfConversionStr = "1";
            String volumeOfMiddleCPackStr = "1";
            // Missing conversion rates default to "1", so base-unit math stays unchanged.
            numberOfConversionStr = StringUtils.isNotEmpty(goodsModel.conversion_number) ? goodsModel.conversion_number : numberOfConversionStr;
            volumeOfMiddleCPackStr = StringUtils.isNotEmpty(goodsModel.base2middle_unit_rate) ? goodsModel.base2middle_unit_rate : volumeOfMiddleCPackStr;
            double numberOfConversion = NumberUtils.toDouble(numberOfConversionStr);
            double volumeOfMiddleCPack = NumberUtils.toDouble(volumeOfMiddleCPackStr);
            double zsNumber = (NumberUtils.toDouble(model.zsNum));

            //计算起订量
            if (model.order_units.equals("middle_units")) {
                // The minimum is converted to base units by the unit it is set in; a minimum of 2
                // in middle units at rate 6 becomes 12.
                min_order *= volumeOfMiddleCPack;
            } else if (model.order_units.equals("container_units")) {
                min_order *= numberOfConversion;
            }
            //计算库存
            if ("container_units".equals(model.units)) {
                if (numberOfConversion >= 1) {
                    options_number *= numberOfConversion;
                    if (available_number != Integer.MAX_VALUE) {
                        available_number *= numberOfConversion;
                    }
                }
            } else if ("middle_units".equals(model.units)) {
                if (volumeOfMiddleCPack >= 1) {
                    options_number *= volumeOfMiddleCPack;
                    if (available_number != Integer.MAX_VALUE) {
                        available_number *= volumeOfMiddleCPack;
                    }
                }
            }

            // available_ok is set to "T" only here. It is set to "F" below when the count plus the
            // gift quantity exceeds stock, and an existing "F" keeps the stock warning.
            if (options_number <= available_number) {//够库存
                model.available_ok = "T";
            }
            if (isDoubleSellInvalid(model, options_number, min_order)) {
                model.not_double_sell_ok = true;
            } else {
                model.not_double_sell_ok = false;
            }

            // A count below the minimum shows the shortfall tip, sets min_ok to "F" and adds to
            // errorCount. Otherwise stock and then the multiple rule are checked, and only a row
            // passing all of them subtracts from errorCount and sets min_ok to "T".
            if (isBelowMinOrder(options_number, min_order)) {
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingbuzu_o5d));
                holder.tipsV.setVisibility(View.VISIBLE);
                model.min_ok = "F";
                errorCount++;
            } else {//满足起订量
                if ((options_number + zsNumber) > available_number) {//库存不足
                    holder.tipsV.setVisibility(View.VISIBLE);
                    holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));

                    model.available_ok = "F";
                } else if ("F".equals(model.available_ok)) {
                    holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                    holder.tipsV.setVisibility(View.VISIBLE);
                } else if (model.not_double_sell_ok) {//不满足倍卖
                    // The multiple tip shows the model's unconverted min_order.
                    holder.tipsV.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, "" + NumberUtils.toDouble(model.min_order)));
                    holder.tipsV.setVisibility(View.VISIBLE);
                } else {
                    errorCount--;
                    holder.tipsV.setText(null);
                    holder.tipsV.setVisibility(View.GONE);
                    model.min_ok = "T";
                }
            }
        } else {
            // A null or empty value is treated as below minimum.
            String moq = AppUtils.appContext.getString(R.string.qidingbuzu_o5d);
            holder.tipsV.setText(moq);
            errorCount++;
            holder.tipsV.setVisibility(View.VISIBLE);
            model.min_ok = "F";
        }
        // A zero count clears all three flags whatever the checks found; errorCount keeps whatever
        // change was made above.
        if(NumberUtils.toDouble(model.options_count)==0){
            model.min_ok = "T";
            model.available_ok = "T";
            model.not_double_sell_ok = false;
        }
        // Gift entries always pass: the tip is hidden, the flags are cleared and errorCount drops
        // by one more.
        if(goodsModel.isGift){
            errorCount --;
            holder.tipsV.setText(null);
            holder.tipsV.setVisibility(View.GONE);
            model.min_ok = "T";
            model.available_ok = "T";
            model.not_double_sell_ok = false;
        }

    }

    // 是否低于起售量
    private boolean isBelowMinOrder(double optionCount, double minOrder) {
        // Never below minimum when the minimum-order check is switched off or order settings have
        // min_order_all "T". Otherwise a count under the minimum, such as 5 against 6, is below.
        if(ConfigHelper.isNotControlMinOrder()){//设置了忽略起订量
            return false;
        }
        if (optionCount < minOrder && !(MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null
                && "T".equals(MHomeActivity.systemInfo.getOrder_set().getMin_order_all()))) {
            return true;
        }
        return false;
    }

    // 是否不满足倍卖
    private boolean isDoubleSellInvalid(MCartOfflineOptionsModel model, double optionCount, double minOrder) {
        // Fails only for double-sell goods ordered in their order unit when NumberUtils.remainder
        // of the count by the minimum is non-zero. Both numbers arrive already converted to base
        // units.
        if(ConfigHelper.isNotControlMinOrder()){//设置了忽略起订量
            return false;
        }
        return "1".equals(goodsModel.is_double_sell)
                && model.units.equals(model.order_units)
                && NumberUtils.remainder(optionCount, minOrder) != 0;
    }

    /**
     * Returns the price of the first number_price tier whose range holds the quantity in base
     * units; otherwise it returns the given price. An empty bound gives a start of 0 and an end of
     * Double.MAX_VALUE. Both ends are inclusive, so with tiers 1–10 and 10–20 a count of 10 takes
     * the first. Four middle units at rate 6 are matched as 24.
     */
    private double getNumberPrice(double price, double num, MCartOfflineOptionsModel model) {

        if (model.number_price != null && model.number_price.size() > 0) {
            for (MCartOfflineOptionsModel.NumberPrice numberPriceModel : model.number_price) {

                double cstart = 0;
                double cend = Double.MAX_VALUE;
                if (!numberPriceModel.isSameToEmpty(numberPriceModel.getStart())) {
                    cstart = NumberUtils.toDouble(numberPriceModel.getStart());
                }
                if (!numberPriceModel.isSameToEmpty(numberPriceModel.getEnd())) {
                    cend = NumberUtils.toDouble(numberPriceModel.getEnd());
                }
                double volumeOfMiddleCPackage = 1;
                double numberOfConversion = 1;

                //阶梯单位是箱或件则转成基本单位与购买数量做比较
                double tempNum;
                // The conversion depends only on the model, so every tier repeats the same
                // calculation.
                if ("container_units".equals(model.units) && StringUtils.isNotEmpty(goodsModel.conversion_number)) {
                    numberOfConversion = NumberUtils.toDouble(goodsModel.conversion_number);
                } else if ("middle_units".equals(model.units) && StringUtils.isNotEmpty(goodsModel.base2middle_unit_rate)) {
                    volumeOfMiddleCPackage = NumberUtils.toDouble(goodsModel.base2middle_unit_rate);
                } else {
                    numberOfConversion = 1;
                    volumeOfMiddleCPackage = 1;
                }
                tempNum = num * volumeOfMiddleCPackage * numberOfConversion;

                if (tempNum >= cstart && tempNum <= cend) {
                    price = NumberUtils.toDouble(numberPriceModel.getPrice());
                    break;
                }
            }
        }
        return price;
    }

    /**
     * Holds the views ButterKnife binds from one inflated row.
     */
    public class ViewHolder {
        @BindView(R.id.name_v)
        TextView nameV;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.n_goods_l_num_unit_l_et)
        InputView inputV;
        @BindView(R.id.tips_v)
        TextView tipsV;
        @BindView(R.id.goods_num_unit)
        TextView odUnitV;
        @BindView(R.id.min_order_tv)
        TextView minOrderV;
        @BindView(R.id.layout2)
        LinearLayout layout2;
        @BindView(R.id.tips)
        LinearLayout tipsLayout;
        @BindView(R.id.stock_v)
        TextView stockV;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Without a listener, deletions still update the list and send valueChange, but nothing goes
     * through OnSubChangeListener.
     */
    public void setListener(OnSubChangeListener listener){
        this.listener = listener;
    }

    /**
     * Keys are goods ids, with "_GIFT" appended for onOptionRemoved calls from this adapter, and
     * values are price ids.
     */
    public interface OnSubChangeListener{
        void onOptionRemoved(String key,String value);

        void onGoodsRemoved(String key);

        void onGiftOptionRemoved(String key,String value);
    }
}
