/*
 * Lists the option lines of one cart goods order. Each row has name, stock, tiered unit price,
 * unit labels, a quantity editor, a tip line and a swipe delete button. Typing a quantity runs
 * through the text watcher: setNumber writes the value back to the option and broadcasts
 * "com.cart.num" when it changed. The price is then recomputed from the tiers, and checkInput
 * compares the quantity with the order minimum, sets min_ok and passes the whole option list to
 * the callback. Deleting removes the option from the list and reports its ids to the callback.
 * Listeners are attached once per inflated row and find their option through view tags refreshed
 * on every bind.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.rs.dhb.view.SwipeListLayout;

import java.util.List;

import prefs.BroadcastUtil;
import util.StringUtils;

public class CartSubAdapter extends BaseAdapter {
    private Context context;
    /**
     * 订单明细
     */
    private List<OCartResult.OCartoption> options;
    /**
     * Receives valueChange(0, String[]) when a row is deleted and valueChange(0, options) on every
     * quantity check.
     */
    private AdapterEventCallback callback;
    private OOptionsResult.GoodsOrder goodsOrder;

    public CartSubAdapter(OOptionsResult.GoodsOrder goodsOrder, Context context, AdapterEventCallback callback) {
        // The adapter works on the list returned by getOption_data, so a delete changes that list.
        this.options = goodsOrder.getOption_data();
        this.goodsOrder = goodsOrder;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OCartResult.OCartoption cartoption = options.get(position);
        CartSubHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_spc_sub_layout, null);
            holder = new CartSubHolder(convertView);
            holder.tv_delete.setTag(position);
            // The delete listener is created once per inflated row and reads the row's current
            // position from the tag, which getView resets on every bind.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String position = view.getTag().toString();
					// The position tag is converted back from its string form to find the option
					// the row is currently showing.
					OCartResult.OCartoption cartoption = options.get(Integer.valueOf(position));
					options.remove(cartoption);
					// Parameters go in the fixed order price id, goods id, options id, units.
					String[] param = new String[]{
							cartoption.getPrice_id(),cartoption.getGoods_id(),
							cartoption.getOptions_id(),cartoption.getUnits()
					};
						callback.valueChange(0, param);
					notifyDataSetChanged();
					// Tells other screens that this goods' cart quantity changed.
					BroadcastUtil.send(context, cartoption.getGoods_id(),"com.cart.num");
				}
			});
            // 输入框监听器
            holder.inputV.getEditText().addTextChangedListener(
                    new HolderTextWatcher(holder) {
                        @Override
                        public void onEdited(Editable s, CartSubHolder holder) {
                            // The option comes from the unit label's tag and the position from the
                            // editor's tag; both are reset on each bind, so a recycled row edits
                            // the option it now shows.
                            OCartResult.OCartoption option = 
                                    (OCartResult.OCartoption) holder.odUnitV.getTag();
                            if (StringUtils.isNotEmpty(s.toString())) {
								// The text must parse as a number; a non-numeric value is
								// ignored until it does.
								double cartNumDou;
								try {
									cartNumDou = Double.valueOf(s.toString());
								} catch (NumberFormatException e) {
									return;
								}
								int position = (int) holder.inputV.getTag();// 获取修改改变的position
								String editNum = null;
								// A quantity of zero or below clears the editor, and the stored
								// number becomes null, so the price is computed for 0.
								if (cartNumDou <= 0) {
									holder.inputV.setNum(null);
								} else {
									editNum = s.toString();
								}
								setNumber(editNum, position);
								// The shown price follows the tier for the typed quantity; with
								// tiers 1–9 at 10 and 10–0 at 8, typing "20" shows "8.0".
								holder.priceV
										.setText(computePrice(
												Double.valueOf(option
														.getWhole_price()),
												StringUtils.isEmpty(editNum) ? 0
														: Double.valueOf(editNum),
												option)
												+ "");
							} else {
                                // Clearing the text stores a null number, which setNumber treats
                                // as 0 when deciding whether to broadcast.
                                int position = (int) holder.inputV.getTag();// 获取修改改变的position
                                setNumber(null, position);
                            }

                            // Runs for empty text too, so an empty editor shows the minimum-order
                            // tip and sets min_ok to "F".
                            checkInput(s.toString(), option, holder);
                        }
                    }
            );
            convertView.setTag(holder);
        } else {
            holder = (CartSubHolder) convertView.getTag();
        }

        holder.nameV.setText(cartoption.getOptions_name());
        // Stock is hidden when the inventory number is empty; otherwise the available number is
        // preferred and the inventory number is used only when that is empty.
        if (StringUtils.isEmpty(cartoption.getInventory_number())) {
            holder.storeV.setVisibility(View.GONE);
        } else {
            holder.storeV.setVisibility(View.VISIBLE);
            String storeNum = StringUtils.isEmpty(cartoption.getAvailable_number()) ?
                    cartoption.getInventory_number() : cartoption.getAvailable_number();
            holder.storeV.setText(AppUtils.appContext.getString(R.string.kucun_tx2)
                + storeNum);
        }
        // The price uses the stored number, with an empty number treated as 0 when choosing the
        // tier.
        holder.priceV.setText(computePrice(
                Double.valueOf(cartoption.getWhole_price()),
                StringUtils.isEmpty(cartoption.getNumber()) ? 0 : Double.valueOf(cartoption.getNumber()),
                cartoption) + "");
        if (cartoption.getUnits().equals("base_units")) {
            holder.odUnitV.setText(goodsOrder.getBase_units());
        } else {
            holder.odUnitV.setText(goodsOrder.getContainer_units());
        }
        // The per-unit label always names the base unit, whatever unit the option is ordered in.
        holder.unitV.setText("/" + goodsOrder.getBase_units());
        // These tags are what the listeners created at inflation read, so they must be set on
        // every bind, recycled rows included.
        holder.odUnitV.setTag(cartoption);
        holder.inputV.setTag(position);
        holder.tv_delete.setTag(position);
        holder.inputV.setNum(cartoption.getNumber());
        /**
         * 如果输入框的值小于最低起订量，则显示提示
         */
        checkInput(cartoption.getNumber(), cartoption, holder);

		// checkInput just above has set min_ok for the current number; the first failing check
		// wins, so a low quantity hides a stock or promotion note.
		if(cartoption.getMin_ok().equals("F")){
			// 小于最低起订量
			holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
			holder.tipsV.setVisibility(View.VISIBLE);
		}else if(cartoption.getAvailable_ok().equals("F")){
			holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
			holder.tipsV.setVisibility(View.VISIBLE);
		}else if(!StringUtils.isEmpty(cartoption.getPromotion_note())){
			holder.tipsV.setText(cartoption.getPromotion_note());
			holder.tipsV.setVisibility(View.VISIBLE);
		}else{
			holder.tipsV.setVisibility(View.GONE);
		}
        return convertView;
    }

    private void setNumber(String number, int position) {
        // A position past the end is ignored, e.g. an edit arriving for a row whose option was
        // just removed.
        if (position >= options.size())
            return;
        double num;
        // Old and new values are compared as numbers, with empty or null counting as 0.
        if (StringUtils.isNotEmpty(options.get(position).getNumber())) {
            num = Double.valueOf(options.get(position).getNumber());
        } else {
            num = 0;
        }
        double number2;
        if (StringUtils.isNotEmpty(number)) {
            number2 = Double.valueOf(number);
        } else {
            number2 = 0;
        }

        // Only a numeric change is broadcast: replacing "2" with "2.0" sends nothing, while "2" to
        // "3" does.
        if(num!=number2){
        	BroadcastUtil.send(context, options.get(position).getGoods_id(),"com.cart.num");
        }
        // The raw string is stored, null included, so getView later shows exactly what was typed.
        options.get(position).setNumber(number);
    }

    /**
     * Tiered price: the first tier whose start–end range contains the number wins; with no match
     * the given price is used. A tier with an empty or zero end has no upper bound: it returns its
     * price for any number from its start on. Example with tiers 1–9 at 10 and 10–0 at 8: number 5
     * gives 10, 20 gives 8, and 0.5 keeps the given price.
     */
    private double computePrice(double price, double number, OCartResult.OCartoption cartoption) {
        double priceDouble = price;
        if (cartoption.getNumber_price() != null
                && cartoption.getNumber_price().size() > 0) {
            for (NOptionsResult.NumberPrice price1 : cartoption.getNumber_price()) {
                double start = StringUtils.isEmpty(price1.getStart()) ?
                        0 : Double.valueOf(price1.getStart());
                double end = StringUtils.isEmpty(price1.getEnd()) ?
                        0 : Double.valueOf(price1.getEnd());
                if (end == 0 && number >= start) {
                    return Double.valueOf(price1.getPrice());
                }
                if (number >= start && number <= end) {
                    priceDouble = Double.valueOf(price1.getPrice());
                    break;
                }
            }
        }
        return priceDouble;
    }

    private void checkInput(String inputValue, OCartResult.OCartoption option, CartSubHolder holder) {
    	// The callback is notified with the whole option list before the check, on every call,
    	// whether the input is empty or not.
    	callback.valueChange(0, options);
        if (StringUtils.isNotEmpty(inputValue)) {
            double inputNum = Double.valueOf(inputValue);
            // Both sides are compared in base units. With min_order 2 ordered in containers and
            // conversion_number 12, the minimum is 24, so 1 container (12) shows the tip and sets
            // min_ok to "F".
            double minNum = Double.valueOf(goodsOrder.getMin_order());
            double conversionNumDou = Double.valueOf(goodsOrder.getConversion_number());
            if(!goodsOrder.getOrder_units().equals("base_units")){
            	minNum*=conversionNumDou;
            }
            if(!StringUtils.isEmpty(goodsOrder.getContainer_units())){
            	// The input is scaled only when the order has a container unit and this option is
            	// counted in containers.
            	if(option.getUnits().equals("container_units")){
            		inputNum*=conversionNumDou;
            	}
            }
            com.orhanobut.logger.Logger.d("tips--->", AppUtils.appContext.getString(R.string.shurude_kvd) +
                    inputNum + AppUtils.appContext.getString(R.string.qi_f4j) + minNum);
            if(inputNum < minNum) {
            	// 小于最低起订量
            	holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            	holder.tipsV.setVisibility(View.VISIBLE);
            	option.setMin_ok("F");
            }else{
            	holder.tipsV.setVisibility(View.GONE);
            	option.setMin_ok("T");
            }
        } else {
            holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            holder.tipsV.setVisibility(View.VISIBLE);
            option.setMin_ok("F");
        }
    }

    /**
     * Ties a watcher to one holder so afterTextChanged can pass that holder to onEdited; the other
     * two callbacks do nothing.
     */
    abstract class HolderTextWatcher implements TextWatcher {
        private CartSubHolder holder;

        public HolderTextWatcher(CartSubHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onEdited(s, holder);
        }

        public abstract void onEdited(Editable s, CartSubHolder holder);
    }

    /**
     * Views of one option row, bound by ButterKnife from the inflated layout.
     */
    public class CartSubHolder {
        @BindView(R.id.name_v)
        TextView nameV;
        @BindView(R.id.storeNumV)
        TextView storeV;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.n_goods_l_num_unit_l_et)
        NewMinusPlusEditView inputV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.goods_num_unit)
        TextView odUnitV;
        @BindView(R.id.tips_v)
        TextView tipsV;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.sll_main)
        SwipeListLayout sll_main;

        public CartSubHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
