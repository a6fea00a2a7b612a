/*
 * Shows the options of one goods order as rows inside swipe-to-delete SlideViews, each with an
 * editable quantity and an editable price. Text watchers write each edit back onto the option
 * objects in the order's list. The quantity watcher then checks the quantity against the minimum
 * order and stock, and sets the option's min_ok and available_ok flags. After every edit, and each
 * time a row is bound, changeListener receives the whole list. Swiping a row away removes its
 * option, calls reservedHook and notifies the listener with null.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.view.MinusPlusEditView;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartResult;
import rs.dhb.manager.placeod.model.MOptionsResult;
import rs.dhb.manager.view.SlideView;
import util.StringUtils;

class MCartSubAdapter2 extends BaseAdapter{

	private Context context;
	private List<MCartResult.MCartoption> options;
	private MOptionsResult.GoodsOrder order;
	/**
	 * Receives valueChange(0, options) after each quantity or price edit and each time a row is
	 * bound. It receives valueChange(0, null) after a row is deleted.
	 */
	private AdapterEventCallback changeListener;

	/**
	 * Keeps the list returned by order.getOption_data(), so every setter call and removal below
	 * acts on that list.
	 */
	public MCartSubAdapter2(MOptionsResult.GoodsOrder order, Context context, AdapterEventCallback changeListener) {
		options = order.getOption_data();
		this.order = order;
		this.context = context;
		this.changeListener = changeListener;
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

	public class CartItemHolder{
		@BindView(R.id.name_v)
		TextView nameV;
		@BindView(R.id.storeNumV)
		TextView storeV;
		@BindView(R.id.priceV)
		EditText priceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.goods_num_unit)
		TextView odUnitV;
		@BindView(R.id.n_goods_l_num_unit_l_et)
		MinusPlusEditView inputV;
		@BindView(R.id.tips_v)
		TextView tipsV;
		
		public CartItemHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Ignores the before and during callbacks and passes only the final text to onContentChanged,
	 * together with the holder it was built for. One watcher per row view therefore serves
	 * whichever option that view is bound to.
	 */
	abstract class HolderTextWatcher implements TextWatcher{
		private CartItemHolder holder;
		public HolderTextWatcher(CartItemHolder holder) {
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
			onContentChanged(s,holder);
		}
		
		public abstract void onContentChanged(Editable s, CartItemHolder holder);
	}
	
	/**
	 * Stores the quantity on the option at dataPos, the row position read from the input's tag; a
	 * null value clears it.
	 */
	private void updateNumber(String value,int dataPos){
		if (dataPos > options.size()) {
			return;
		}
		MCartResult.MCartoption option = options.get(dataPos);
		option.setNumber(value);
	}
	
	/**
	 * Stores the price as whole_price on the option at dataPos; a null value clears it.
	 */
	private void updateWholePrice(String value,int dataPos){
		if (dataPos > options.size()) {
			return;
		}
		MCartResult.MCartoption option = options.get(dataPos);
		option.setWhole_price(value);
	}
	
	/**
	 * The listener is notified first, before the checks below.
	 */
	private void validateOption(String text,MCartResult.MCartoption odOption,CartItemHolder holder){
		changeListener.valueChange(0, options);
		if (StringUtils.isNotEmpty(text)) {
			double buyNum = Double.valueOf(text);
			double minNum = Double.valueOf(order.getMin_order());
			double chainNum = Double.valueOf(order.getConversion_number());
			// With no available number there is no stock ceiling.
			double storeNum = StringUtils.isEmpty(odOption.getAvailable_number()) ? 99999999 : Double.valueOf(odOption.getAvailable_number());
			// quantities in container units are converted to base units before comparing
			if (!StringUtils.isEmpty(order.getContainer_units())
					&&odOption.getUnits().equals("container_units")) {
				// For example, 3 containers with a conversion number of 12 become 36, which is
				// then compared with min_order in base units.
				buyNum = buyNum * chainNum;
			}
			// Below the minimum only min_ok is set to F; available_ok keeps its previous value
			// because the stock checks are skipped.
			if (buyNum < minNum) {
				holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
				holder.tipsV.setVisibility(View.VISIBLE);
				odOption.setMin_ok("F");
			}else {
				holder.tipsV.setVisibility(View.GONE);
				odOption.setMin_ok("T");
				// Inventory control N compares the quantity with stock, and P always marks the
				// option unavailable with fixed text. Any other value leaves available_ok as it
				// was.
				if ("N".equals(order.getInventory_control())) {
					if (buyNum > storeNum) {
						holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
						holder.tipsV.setVisibility(View.VISIBLE);
						odOption.setAvailable_ok("F");
					}else {
						holder.tipsV.setVisibility(View.GONE);
						odOption.setAvailable_ok("T");
					}
				}else if ("P".equals(order.getInventory_control())) {
					holder.tipsV.setText("售罄");
					holder.tipsV.setVisibility(View.VISIBLE);
					odOption.setAvailable_ok("F");
				}
			}
		}else {
			// An empty quantity hides the tip and marks the option unavailable, leaving min_ok
			// unchanged.
			holder.tipsV.setVisibility(View.GONE);
			odOption.setAvailable_ok("F");
		}
	}
	
	/**
	 * A positive quantity is saved exactly as typed, while zero or a negative number clears the
	 * input and saves null. Validation always runs on the text that fired this call, using the
	 * option stored in odUnitV's tag.
	 */
	class CartInputWatcher extends HolderTextWatcher {
		
		final CartItemHolder itemHolder;

		CartInputWatcher(CartItemHolder holder) {
			super(holder);
			itemHolder = holder;
		}

		@Override
		public void onContentChanged(Editable editable, CartItemHolder holder) {
			if (StringUtils.isNotEmpty(editable.toString())) {
				double buyNum = Double.valueOf(editable.toString());
				// getView sets inputV's tag before calling setNum, so this cast finds the current
				// row position even when binding itself fires the watcher.
				int dataPos = (int) holder.inputV.getTag();
				String target = null;
				if (buyNum <= 0) {
					itemHolder.inputV.setNum(null);
				}else {
					target = editable.toString();
				}
				updateNumber(target, dataPos);
			} else {
				int dataPos = (int) holder.inputV.getTag();
				updateNumber(null, dataPos);
			}
			validateOption(editable.toString(), (MCartResult.MCartoption) itemHolder.odUnitV.getTag(), itemHolder);
		}

	}
	
	/**
	 * Saves a positive price as whole_price, clears the field on zero or less, and notifies the
	 * listener without validating. Clearing with setText(null) fires this watcher again with empty
	 * text, which stores null.
	 */
	class CartPriceWatcher extends HolderTextWatcher {
		
		final CartItemHolder itemHolder;

		CartPriceWatcher(CartItemHolder holder) {
			super(holder);
			itemHolder = holder;
		}

		@Override
		public void onContentChanged(Editable editable, CartItemHolder holder) {
			if (StringUtils.isNotEmpty(editable.toString())) {
				double buyNum = Double.valueOf(editable.toString());
				int dataPos = (int) holder.priceV.getTag();
				String target = null;
				if (buyNum <= 0) {
					itemHolder.priceV.setText(null);
				}else {
					target = editable.toString();
				}
				updateWholePrice(target, dataPos);
			} else {
				int dataPos = (int) holder.priceV.getTag();
				updateWholePrice(null, dataPos);
			}
			changeListener.valueChange(0, options);
		}

	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only newly created rows get the delete callback and the two watchers. Recycled rows
		// reuse the holder kept in the SlideView's tag, so each watcher is attached once per row
		// view.
		final MCartResult.MCartoption odOption = options.get(position);
		SlideView slideView = (SlideView) convertView;
		CartItemHolder holder;
		if (slideView == null) {
    		View v = LayoutInflater.from(context).inflate(R.layout.list_m_spc_sub_layout2, null);
    		v.setTag(position);
    		holder = new CartItemHolder(v);
    		slideView = new SlideView(context, context.getResources(), v);
    		slideView.setOnDeleteClickeListener(new ResultCallback() {
    			
    			@Override
    			public void callBack(int position, Object data) {
    				// Reads the row position from the tag the inner view got when it was inflated.
    				// reservedHook is called with the option's goods and price ids before the
    				// option is removed; then the list is refreshed.
    				View v = (View) data;
    				String tag = v.getTag().toString();
    				MCartResult.MCartoption gdOption = options.get(Integer.valueOf(tag));
    				MHomeActivity.reservedHook(order.getGoods_id(),gdOption.getPrice_id());
    				options.remove(options.get(Integer.valueOf(tag)));
    				notifyDataSetChanged();
    	            changeListener.valueChange(0, null);
    			}
    		});
    		
    		holder.inputV.getEditText().addTextChangedListener(new CartInputWatcher(holder));
    		holder.priceV.addTextChangedListener(new CartPriceWatcher(holder));
    		slideView.setTag(holder);
		}else{
    		holder = (CartItemHolder) slideView.getTag();
    	}
		slideView.reset();
		holder.nameV.setText(odOption.getOptions_name());
		holder.storeV.setText(AppUtils.appContext.getString(R.string.kucun_tx2)+odOption.getAvailable_number());
		// The tags must be set before the price and quantity are filled in, because filling them
		// triggers the watchers, which read these tags.
		holder.priceV.setTag(position);
		
		String price = "";
		// Container-unit rows show the offered whole price if there is one. Otherwise they show
		// conversion number times whole_price, so 12 and 2.5 give "30.0". If neither value is set,
		// the field stays empty.
		if (!StringUtils.isEmpty(order.getContainer_units())
				&&odOption.getUnits().equals("container_units")) {
			if (StringUtils.isNotEmpty(odOption.getOffer_whole_price())) {
				price = odOption.getOffer_whole_price();
			}else if (StringUtils.isNotEmpty(order.getConversion_number())) {
				price += Double.valueOf(order.getConversion_number()) *Double.valueOf(odOption.getWhole_price());
			}
		}else {
			price = odOption.getWhole_price();
		}
		holder.priceV.setText(price);
		String unit = order.getContainer_units();
		// Any unit value other than base_units shows the container unit name.
		if (odOption.getUnits().equals("base_units")) {
			unit = order.getBase_units();
		}
		holder.unitV.setText("/"+unit);
		holder.odUnitV.setText(unit);
		holder.odUnitV.setTag(odOption);
		holder.inputV.setTag(position);
		holder.inputV.setNum(odOption.getNumber());
		// Validating on bind restores the tip text and the ok flags for a recycled row, and it
		// also notifies the listener.
		validateOption(odOption.getNumber(),odOption,holder);
		return slideView;
	}

}
