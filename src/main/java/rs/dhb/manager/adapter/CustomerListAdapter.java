/*
 * Binds customer records to list rows. It shows company, contact, phone, area, type, status,
 * credit balance and the last order time, hiding optional fields that are empty. Row taps and taps
 * on the per-row order button both go to one AdapterEventCallback, told apart by the position
 * argument. Whether the order button shows depends on ConfigHelper.openOrderIsShow with the
 * customer status and the status string given to the constructor.
 */
package rs.dhb.manager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;

import java.util.List;

import rs.dhb.manager.home.model.CommonMCustom;
import util.StringUtils;

/**
 * 客户列表适配器
 * @ClassName: CustomerListAdapter
 *
 */
public class CustomerListAdapter extends BaseAdapter{

	/***数据源**/
	private List<CommonMCustom> customers;
	/***回调**/
	private AdapterEventCallback callback;
	/**
	 * Passed unchanged to ConfigHelper.openOrderIsShow on every bind to decide whether the order
	 * button is shown.
	 */
	private String orderStatus;

	public CustomerListAdapter(List<CommonMCustom> customers,AdapterEventCallback callback,String payow) {
		this.customers = customers;
		this.callback = callback;
		this.orderStatus=payow;
	}
	
	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		CustomerViewHolder holder;
		// Rows are recycled through a CustomerViewHolder kept in the view tag, so each visibility
		// below is set in both branches to undo whatever state the previous customer left.
		if(view == null){
			holder = new CustomerViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.list_m_custom, null);
			holder.companyName = (TextView) view.findViewById(R.id.c_company_name);
			holder.contactName = (TextView) view.findViewById(R.id.c_name);
			holder.phone = (TextView) view.findViewById(R.id.c_phone);
			holder.address = (TextView) view.findViewById(R.id.c_addr);
			holder.agentName = (TextView) view.findViewById(R.id.c_agent);
			holder.orderButton = (TextView) view.findViewById(R.id.c_order);
			holder.companyStatus = (TextView) view.findViewById(R.id.c_company_status);
			holder.creditText = (TextView) view.findViewById(R.id.sd_money);
			holder.lastOrderTime = (TextView) view.findViewById(R.id.id_last_order_ts_tv);

			view.setTag(holder);
		}else {
			holder = (CustomerViewHolder) view.getTag();
		}
		
		final CommonMCustom item = customers.get(index);
		holder.companyName.setText(item.getClient_name());

		// An empty or null contact hides the field instead of showing a blank line.
		String contact = item.getContact();

		if(!TextUtils.isEmpty(contact)) {
			holder.contactName.setText(contact);
			holder.contactName.setVisibility(View.VISIBLE);
		} else {
			holder.contactName.setVisibility(View.GONE);
		}
		holder.phone.setText(item.getMobile());
		if(!TextUtils.isEmpty(item.getArea_name())) {
			holder.address.setText(item.getArea_name());
			holder.address.setVisibility(View.VISIBLE);
		} else {
			holder.address.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(item.getType_name())) {
			holder.agentName.setText(item.getType_name());
			holder.agentName.setVisibility(View.VISIBLE);
		} else {
			holder.agentName.setVisibility(View.GONE);
		}
		holder.companyStatus.setText(item.getStatus_text());
		// The same label prefix is used in both branches; when no last order time exists, a "no
		// order" string is appended instead.
		String date = view.getResources().getString(R.string.string_order_ts);
		if (!StringUtils.isEmpty(item.getLast_order_at())){
			holder.lastOrderTime.setText(date +item.getLast_order_at());
		}else{
			holder.lastOrderTime.setText(
					date +view.getResources().getString(R.string.string_no_open_order));
		}
		//可下单状态
		String status = item.getStatus();
		// Falls back to status_key when status is empty, so either field can drive the
		// order-button check.
		if(TextUtils.isEmpty(status)) {
			status = item.getStatus_key();
		}
		if(ConfigHelper.openOrderIsShow(status,orderStatus)){
			holder.orderButton.setVisibility(View.VISIBLE);
		}else{
			holder.orderButton.setVisibility(View.GONE);
		}
		
		// The credit line is shown only when a credit value exists, prefixed with a
		// receivable-balance label.
		if (!StringUtils.isEmpty(item.getCredit())){
			holder.creditText.setVisibility(View.VISIBLE);
			holder.creditText.setText("应收余额："+item.getCredit());
		} else {
			holder.creditText.setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind so they capture the current item rather than the
		// one a recycled view last showed. The row click reports the item's index from indexOf,
		// which is the first element equal to it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.adapterViewClicked(customers.indexOf(item), null, item);
			}
		});
		
		holder.orderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fixed code 9000 stands in for a row index, so the callback can tell an
				// order-button tap from a row tap.
				callback.adapterViewClicked(9000, null, item);//采购下单
			}
		});
		
		return view;
	}

	/***缓存holder**/
	class CustomerViewHolder {		
		TextView companyName;
		TextView contactName;
		TextView phone;		
		TextView address;
		TextView agentName;
		TextView orderButton;
		TextView companyStatus;
		TextView creditText;
		TextView lastOrderTime;

	}

}
