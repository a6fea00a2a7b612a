/*
 * Shows one editable price per price level and writes user edits back into the priceData list.
 * Each newly inflated row gets a single PriceTextWatcher for its lifetime. getView raises the
 * shared binding flag while it fills a row, so the watcher ignores text set by code. The position
 * tag tells the watcher which entry to update. Holder configures the price field's input rules
 * from the price accuracy in MHomeActivity.systemInfo.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import java.util.List;

import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import util.StringUtils;

public class MModifyLevelAdapter extends BaseAdapter {
	private List<MModifyResult.MPriceData> priceData;
	/**
	 * Shared by all rows and true while getView writes text; the watcher stores edits only when it
	 * is false.
	 */
	private boolean binding = true;

	public MModifyLevelAdapter(List<MModifyResult.MPriceData> priceData) {
		super();
		this.priceData = priceData;
	}


	public void setCallback(AdapterEventCallback callback) {
	}

	@Override
	public int getCount() {
		return priceData.size();
	}

	@Override
	public Object getItem(int position) {
		return priceData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_m_area_price2, parent, false);
			holder = new Holder(convertView);
			// The watcher is attached only when a row is inflated, so rebinding a recycled row
			// does not stack a second watcher on it.
			holder.priceV.addTextChangedListener(new PriceTextWatcher(holder));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// setText triggers afterTextChanged straight away, and the tag still holds the previous
		// position at that point. Without this flag, the new row's price would be written into the
		// old entry.
		binding = true;
		MModifyResult.MPriceData pr = priceData.get(position);

		holder.custypeV.setText(pr.getType_name());
		// A type percent of "90", for example, shows as "90%".
		holder.salePotinV.setText(pr.getType_percent() + "%");

		holder.priceV.setText(pr.getWhole_price());
		// Set after the text so that only later user edits read it; the watcher unboxes it as an
		// Integer.
		holder.priceV.setTag(position);
		binding = false;
		return convertView;
	}	
	
	

	public class Holder {		

		@BindView(R.id.op_name)
		TextView custypeV;

		@BindView(R.id.op_num)
		TextView salePotinV;

		@BindView(R.id.min_price)
		EditText priceV;

		public Holder(View view) {
			ButterKnife.bind(this, view);
			// Stays 0 when systemInfo, its goods settings, or the accuracy string is missing or
			// empty; a non-numeric accuracy makes parseInt throw NumberFormatException.
			int decimalDigits = 0;
			if (MHomeActivity.systemInfo!=null && MHomeActivity.systemInfo.getGoods_set() !=null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())){
				decimalDigits = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
			}
			// With 0 decimals the field takes whole numbers of at most 7 characters. Otherwise a
			// DecimalInputFilter limits the decimal places, for example 2 for an accuracy of "2",
			// and the input type stays as the layout defines it.
			if (decimalDigits == 0){
				priceV.setInputType(InputType.TYPE_CLASS_NUMBER);//该方法是设置EditText的数字键盘
				priceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
			}else {
				priceV.setFilters(new InputFilter[]{new DecimalInputFilter(decimalDigits)});
			}
		}
	}

	class PriceTextWatcher implements TextWatcher {

		private Holder holder;

		public PriceTextWatcher(Holder h) {
			super();
			this.holder = h;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!binding) {
				int position = (Integer) holder.priceV.getTag();
				priceData.get(position).setWhole_price(s.toString());
			}
		}

	}
}
