/*
 * Edits tiered prices in a list of rows, each pairing a starting quantity with a price. The
 * constructor copies each row's quantity and price into TreeMaps keyed by row index. getView binds
 * EditTexts to those maps, and text watchers write edits back, so the maps hold the current values
 * and priceItems keeps the originals. getPriceMap then turns the edited pairs into a
 * quantity-to-price map.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rs.dhb.manager.goods.model.MModifyResult.MPriceData;
import rs.dhb.manager.home.activity.MHomeActivity;
import util.StringUtils;

/**
 * 阶梯价Adapter
 * @ClassName: StagePriceAdapter
 *
 */
public class StagePriceAdapter  extends BaseAdapter{
	
	private List<MPriceData> priceItems;	
	/**
	 * Row index to quantity text as currently edited; getView reads from here rather than from
	 * priceItems, so edits survive rebinding.
	 */
	private TreeMap<Integer,String> quantities = new TreeMap<>();	
	/**
	 * Row index to price text as currently edited, kept in step with quantities by index.
	 */
	private TreeMap<Integer,String> prices = new TreeMap<>();


	public StagePriceAdapter(List<MPriceData> priceItems) {
		// Requires at least one item, since get(0) throws on an empty list. An empty first
		// quantity is set to "1" on the shared model before it is copied, so the first tier starts
		// at 1.
		if(StringUtils.isEmpty(priceItems.get(0).getNum())) priceItems.get(0).setNum("1");
		this.priceItems = priceItems;
		for(int i=0;i<priceItems.size();i++){
			MPriceData item = priceItems.get(i);			
			quantities.put(i, item.getNum());
			prices.put(i, item.getWhole_price());
		}
	}
	
	/**
	 * Includes only rows where both quantity and price are non-empty. The result is a TreeMap
	 * keyed by quantity text, so keys sort as strings ("10" before "2"), and when two rows share a
	 * quantity the higher-indexed row wins.
	 */
	public Map<String,String> getPriceMap(){
		Map<String,String> map = new TreeMap<String, String>();
		if(quantities.size() <= 0 || prices.size() <= 0) return map;
		for(Integer k : quantities.keySet()){
			String quantity = quantities.get(k);
			String price = prices.get(k);
			if(!StringUtils.isEmpty(quantity) && !StringUtils.isEmpty(price)){				
				map.put(quantity, price);
			}			
		}		
		return map;
	}
	
	/**
	 * 回调不做处理
	 * @param callback
	 */
	public void setCallback(AdapterEventCallback callback) {
	}
	
	@Override
	public int getCount() {
		return priceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return priceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated every time, so text watchers are never added twice to a recycled
		// EditText.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_m_stage_price, null);
		
		final EditText num = (EditText) view.findViewById(R.id.min_num);//起批量
		final EditText price = (EditText) view.findViewById(R.id.min_price);//阶梯价

		//第一行起批量不可编辑
		if (position == 0){
			// The first tier's quantity is fixed and only its price can be edited.
			num.setEnabled(false);
		}else {
			num.setEnabled(true);
		}

		/**设置最小位数**/
		int accuracy = 0;
		// Decimal precision comes from the global system settings. A missing setting leaves 0, and
		// a non-numeric value would make parseInt throw.
		if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set()!=null
				&&!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())){
			accuracy =  Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
		}

		// Precision 0 allows whole numbers of up to 7 characters; otherwise DecimalInputFilter
		// limits input to the configured precision.
		if (accuracy == 0){
			price.setInputType(InputType.TYPE_CLASS_NUMBER);
			price.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		}else {
			/**设置最小位数**/
			price.setFilters(new InputFilter[]{new DecimalInputFilter(accuracy)});
		}
		
		MPriceData item = priceItems.get(position);	
		num.setText(quantities.get(position));
		// Both fields are tagged with their row index; the watchers write back only while the tag
		// still matches the position they were created for.
		num.setTag(position);
		
		price.setText(prices.get(position));
		price.setTag(position);
		
		/**价格**/
		price.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged also fires on the setText calls above, which just writes the
				// same value back into the map.
				int pos = Integer.valueOf(price.getTag().toString());
				if(pos == position) prices.put(position, price.getText().toString());	
			}
		});
		
		/**起批量**/
		num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				int pos = Integer.valueOf(num.getTag().toString());
				if(pos == position) quantities.put(position, num.getText().toString());				
			}
		});
		
		return view;
	}

}
