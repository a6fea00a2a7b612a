/*
 * Shows a list of order payment records, one row per OrderPayments item, reusing recycled rows
 * through a ButterKnife-bound Holder kept in the view tag. Each row shows the type id, status,
 * creation date and amount, and the status text also picks the colour of the status label.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.order.model.OrderPaymentResult;

import java.util.List;

class MPayRecordAdapter extends BaseAdapter {
	private List<OrderPaymentResult.OrderPayments> payments;
	private LayoutInflater inflater;

	public MPayRecordAdapter(Context context, List<OrderPaymentResult.OrderPayments> list) {
		payments=list;
		// The inflater is taken once from the given context and reused for every new row.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int position) {
		return payments.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		Holder holder = null;
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_m_pay_reord_layout, null);
			holder = new Holder(v);

			v.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			v = convertView;
		}

		OrderPaymentResult.OrderPayments item=payments.get(position);
		// The type id is what fills the view bound as numberV.
		holder.numberV.setText(item.getType_id());
		holder.statusV.setText(item.getStatus());
		holder.timeV.setText(item.getCreate_date());
		holder.priceV.setText(item.getAmount());

		String status=item.getStatus();
		// The colour is set on every bind, including the default case, so a recycled row never
		// keeps the colour of an earlier status. Example: a row reused from a "待确认" record turns
		// back to #333333 for any other status.
		switch (status){
			case "待确认": holder.statusV.setTextColor(Color.parseColor("#ff8921"));
				break;
			case "已确认":  holder.statusV.setTextColor(Color.parseColor("#37bc49"));
				break;
			default: holder.statusV.setTextColor(Color.parseColor("#333333"));
				break;
		}
		return v;
	}
	class Holder{
		@BindView(R.id.pay_rcd_title_status)
		TextView statusV;

		@BindView(R.id.pay_rcd_title_name)
		TextView numberV;

		@BindView(R.id.pay_rcd_time)
		TextView timeV;

		@BindView(R.id.pay_rcd_price)
		TextView priceV;

		public Holder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
