/*
 * Fills each row of a ranking list from an OrderCountInfo entry, with the rank type fixed at
 * construction deciding which fields go into the value and percent columns. getView reuses
 * recycled rows through the RankViewHolder kept in the view tag. Types 100 and 400 pick a trend
 * drawable by matching the change text against two string resources and show that text without its
 * first two characters. Types 200 and 300 show a second figure and clear the drawable, and any
 * other type sets only the date.
 */
package rs.dhb.manager.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import java.util.List;

import rs.dhb.manager.home.model.OrderCountResult;

public class MHomeRankingAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so getCount and getItem read the caller's list directly and changes to it
	 * show only after the adapter is told to refresh.
	 */
	private List<OrderCountResult.OrderCountInfo> orders;
	/**
	 * Set only in the constructor, so every row of one adapter goes through the same switch case
	 * in getView.
	 */
	private int rankType;
	
	public MHomeRankingAdapter(List<OrderCountResult.OrderCountInfo> orders, int rankType) {
		this.orders = orders;
		this.rankType = rankType;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		// Inflation and ButterKnife binding run only for fresh rows; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_m_home_rank, null);
			holder = new RankViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		} 
		
		
		
		
		OrderCountResult.OrderCountInfo rank = orders.get(position);
		holder.dateV.setText(rank.getDate());
		switch (rankType) {		
		case 100:// 销售情况
			holder.valueV.setText(rank.getAmount());
			Drawable drawable;
			// shangsheng_k0e is tested first, so a change text containing both resources gets the
			// up drawable, and one containing neither gets gg.
			if (rank.getChange().contains(AppUtils.appContext.getString(R.string.shangsheng_k0e))) {
				drawable = parent.getContext().getResources()
						.getDrawable(R.drawable.up);
			} else if(rank.getChange().contains(AppUtils.appContext.getString(R.string.xiajiang_wfa))){
				drawable = parent.getContext().getResources()
						.getDrawable(R.drawable.down);
			}else {
				drawable = parent.getContext().getResources()
						.getDrawable(R.drawable.gg);
			}			
			// setCompoundDrawables draws with the bounds already set, so without this step the
			// drawable would have zero size and not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.perV.setCompoundDrawablePadding(10);
			holder.perV.setCompoundDrawables(null, null, drawable, null);
			
			// The change text must have at least two characters; for example "xy5%" shows as "5%",
			// and shorter text throws StringIndexOutOfBoundsException.
			holder.perV.setText(rank.getChange().substring(2));
			break;
		case 200:// 订单统计
			holder.valueV.setText(rank.getOrderCnt());
			holder.perV.setText(rank.getOrderUncnt());
			// Removes any right-hand drawable so these types show plain text.
			holder.perV.setCompoundDrawables(null, null, null, null);
			break;
		case 300:// 订单金额
			holder.valueV.setText(rank.getAmount());
			holder.perV.setText(rank.getAmountUn());
			holder.perV.setCompoundDrawables(null, null, null, null);
			break;
		case 400:// 商品统计
			holder.valueV.setText(rank.getCount());
			Drawable drawable1;
			if (rank.getChange().contains(AppUtils.appContext.getString(R.string.shangsheng_k0e))) {
				drawable1 = parent.getContext().getResources()
						.getDrawable(R.drawable.up);
			} else if(rank.getChange().contains(AppUtils.appContext.getString(R.string.xiajiang_wfa))){
				drawable1 = parent.getContext().getResources()
						.getDrawable(R.drawable.down);
			}else {
				drawable1 = parent.getContext().getResources()
						.getDrawable(R.drawable.gg);
			}			
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			holder.perV.setCompoundDrawablePadding(10);
			holder.perV.setCompoundDrawables(null, null, drawable1, null);
			
			holder.perV.setText(rank.getChange().substring(2));
			break;	
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Its constructor binds the three TextViews by id, so every field is set before getView writes
	 * to it.
	 */
	public class RankViewHolder {

		public RankViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		@BindView(R.id.l_date)
		TextView dateV;

		@BindView(R.id.l_value)
		TextView valueV;

		@BindView(R.id.l_percent)
		TextView perV;

	}

}
