/*
 * Shows one row per price entry with its option name, goods count and a set or unset label chosen
 * by the entry's flag. Taps on that label are reported to an optional listener with the row
 * position, the tapped view and the entry's price id.
 */
package rs.dhb.manager.adapter;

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

import java.util.List;

import rs.dhb.manager.goods.model.MModifyResult;

public class MDetailModifyOptionsAdapter extends BaseAdapter{
	
	private List<MModifyResult.MPriceData> priceList;
	/**
	 * Optional and given after construction; while it is null, taps on the label do nothing.
	 */
	private AdapterEventCallback listener;

	public MDetailModifyOptionsAdapter(List<MModifyResult.MPriceData> priceList) {
		this.priceList = priceList;
	}
	
	public void setListener(AdapterEventCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		@BindView(R.id.op_name)
		TextView optionsNameV;
		@BindView(R.id.op_num)
		TextView optionsNumV;
		@BindView(R.id.op_set)
		TextView setV;
		
		public Holder(View v) {
			ButterKnife.bind(this, v);
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder oHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_m_area_price, null);
			oHolder = new Holder(convertView);
			convertView.setTag(oHolder);
		}else{
			oHolder = (Holder) convertView.getTag();
		}
		final MModifyResult.MPriceData data = priceList.get(position);
		oHolder.optionsNameV.setText(data.getOption_name());
		oHolder.optionsNumV.setText(data.getOptions_goods_num());
		// Only flag "1" counts as set; any other value, including an empty one, shows the unset
		// label.
		if (data.getFlag().equals("1")) {
			oHolder.setV.setText(AppUtils.appContext.getString(R.string.yishezhi_lpq));
		}else {
			oHolder.setV.setText(AppUtils.appContext.getString(R.string.weishezhi_sqx));
		}
		// A new click listener is attached on every bind, so the captured position and data always
		// match the row now shown. It reads the adapter's listener field at click time, so a
		// listener set later still receives taps.
		oHolder.setV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.adapterViewClicked(position, v, data.getPrice_id());
				}
			}
		});
		
		return convertView;
	}
	
	

}
