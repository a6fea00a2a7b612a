/*
 * Fills a ranking list in which each row shows its position counted from 1, a name, an amount and
 * a change figure with an up, down or neutral icon. Rows flagged to show are drawn in orange
 * instead of grey. rankType, fixed at construction, selects the row layout and whether the avatar
 * image is visible. The adapter only reads the list it is given.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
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
import com.zenvidex.dhbplugin.view.CircleImageView;

import java.util.List;

import rs.dhb.manager.home.model.RankResult;

public class MClientRankAdapter extends BaseAdapter{
	
	private List<RankResult.RankInfo> rankList;
	/**
	 * A value of 1 selects list_m_client_rank2. Values 1 and 2 hide the avatar, and any other
	 * value shows it.
	 */
	private int rankType;

	public MClientRankAdapter(List<RankResult.RankInfo> rankList,int rankType) {
		this.rankList = rankList;
		this.rankType = rankType;
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class RankHolder {
		@BindView(R.id.l_img)
		CircleImageView imgV;
		@BindView(R.id.l_num)
		TextView numV;
		@BindView(R.id.l_name)
		TextView nameV;
		@BindView(R.id.l_value)
		TextView valueV;
		@BindView(R.id.l_rank)
		TextView rankV;
		
		
		public RankHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankHolder rHolder;
		if (convertView == null) {
			// The layout is chosen only when a row is inflated, so a recycled view keeps its
			// original layout. This holds up because rankType never changes after construction.
			if (rankType == 1) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_m_client_rank2, null);
			}else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_m_client_rank, null);
			}
			rHolder = new RankHolder(convertView);
			convertView.setTag(rHolder);
		}else {
			rHolder = (RankHolder) convertView.getTag();
		}
		RankResult.RankInfo info = rankList.get(position);
		// The position is shifted by one, so the first item shows 1.
		rHolder.numV.setText((position+1)+"");
		rHolder.nameV.setText(info.getValue_name());
		rHolder.valueV.setText(info.getAmount());
		
		Drawable drawableV;
		// The icon depends on whether the change text contains the rise string, then the fall
		// string; anything else gets the neutral icon.
		if (info.getChange().contains(AppUtils.appContext.getString(R.string.shangsheng_k0e))) {
			drawableV = parent.getContext().getResources().getDrawable(R.drawable.up);
		}else if (info.getChange().contains(AppUtils.appContext.getString(R.string.xiajiang_wfa))) {
			drawableV = parent.getContext().getResources().getDrawable(R.drawable.down);
		}else {
			drawableV = parent.getContext().getResources().getDrawable(R.drawable.gg);
		}
		// 这一步必须要做,否则不会显示.
		drawableV.setBounds(0, 0, drawableV.getMinimumWidth(),drawableV.getMinimumHeight());  
		rHolder.rankV.setCompoundDrawablePadding(10) ; 
		rHolder.rankV.setCompoundDrawables(drawableV, null, null, null);  
		// The first two characters of change are dropped before display, so change needs at least
		// two characters. A four-character value shows only its last two.
		String change = info.getChange().substring(2);
		rHolder.rankV.setText(change);
		
		int defaultNumColor = Color.parseColor("#666666");
		int defaultValueColor = Color.parseColor("#333333");
		// Colors are reset on every bind, so a recycled row that was highlighted goes back to the
		// grey defaults.
		if (info.isShow()) {
			defaultNumColor = Color.parseColor("#ff6e00");
			defaultValueColor = Color.parseColor("#ff6e00");
		}
		rHolder.numV.setTextColor(defaultNumColor);
		rHolder.nameV.setTextColor(defaultNumColor);
		rHolder.valueV.setTextColor(defaultValueColor);
		rHolder.rankV.setTextColor(defaultNumColor);
		
		// Visibility is set in both branches so a recycled row does not keep the previous row's
		// setting.
		if (rankType == 2 || rankType == 1) {
			rHolder.imgV.setVisibility(View.GONE);
		}else {
			rHolder.imgV.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
