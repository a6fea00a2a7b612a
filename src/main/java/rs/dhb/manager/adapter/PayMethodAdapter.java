/*
 * Builds one row per payment method. Each row shows an icon, a name and, for some methods, an
 * amount, plus a recommended badge and a scan-pay hint above the first scan-pay method. Rows are
 * disabled and greyed unless both the manager and client flags are "T". A new view is inflated on
 * every call and convertView is ignored, so nothing carries over between binds.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethods;

import java.util.List;

import classification.ClassificationTypes;

public class PayMethodAdapter extends BaseAdapter { 

	private Context context;
	private List<PayMethods> payMethods;
	
	public PayMethodAdapter(Context context,List<PayMethods> payMethods){
		this.context = context;
		this.payMethods = payMethods;
	}
	@Override
	public int getCount() {
		return payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return payMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Inflating fresh each time means no earlier visibility or colour state has to be reset.
		View paymethod_list_view = LayoutInflater.from(context).inflate(R.layout.paymethod_m_lv_layout, null);

		View scanPayHint = paymethod_list_view.findViewById(R.id.layoutScanPayHint);
		
        ImageView pay_method_lv_img = (ImageView) paymethod_list_view.findViewById(R.id.pay_method_lv_img);
        TextView pay_method_name = (TextView) paymethod_list_view.findViewById(R.id.pay_method_name);
        ImageView pay_method_lv_sug_img = (ImageView) paymethod_list_view.findViewById(R.id.pay_method_lv_sug_img);
        TextView pay_method_money = (TextView) paymethod_list_view.findViewById(R.id.pay_method_money);
        LinearLayout pay_method_money_layout = (LinearLayout) paymethod_list_view.findViewById(R.id.pay_method_money_layout);

		String paytype;
		String paytype_money;
		
		PayMethods model = payMethods.get(position);
		
		// 提示只显示在扫码支付分组的第一项上
		if (model.getClassificationType()==ClassificationTypes.scanPayType()) {
			// The hint is shown at index 0, or where the previous method is of the regular type.
			// For example, [regular, regular, scan, scan] shows the hint only at index 2.
			if(position==0||(payMethods.get(position-1).getClassificationType()==ClassificationTypes.regularPayType()&&(model.getClassificationType()==ClassificationTypes.scanPayType()))) {
				scanPayHint.setVisibility(View.VISIBLE);
			}else {
				scanPayHint.setVisibility(View.GONE);
			}
		} else {
			scanPayHint.setVisibility(View.GONE);
		}
		
		// When the display name matches the quick-pay string resource, other string resources
		// replace both the name and the amount, and the row uses grey text at the smaller 24
		// dimension instead of 29.
		if(model.getPaytype().equals(AppUtils.appContext.getString(R.string.kuaijiezhifu_e8l))) {
			paytype = AppUtils.appContext.getString(R.string.jinzhi_xpy);
			paytype_money = AppUtils.appContext.getString(R.string.yingqu4_nfq);
			pay_method_name.setTextColor(Color.parseColor("#999999"));
			pay_method_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.dimen_24_dip));
			pay_method_money.setTextColor(Color.parseColor("#999999"));
		}else {
			paytype = model.getPaytype();
			paytype_money = model.getMoney();
			pay_method_name.setTextColor(Color.parseColor("#333333"));
			pay_method_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.dimen_29_dip));
			pay_method_money.setTextColor(Color.parseColor("#333333"));
		}
		pay_method_lv_img.setImageResource(model.getImgIcon());
		pay_method_lv_sug_img.setVisibility(View.GONE);
		pay_method_name.setText(paytype);
		// Only the exact string "T" counts as recommended; null or any other value hides the
		// badge.
		if("T".equals(model.getIs_recom())){
			pay_method_lv_sug_img.setVisibility(View.VISIBLE);
		}else{
			pay_method_lv_sug_img.setVisibility(View.GONE);
		}
		// Runs after the colours set above, so the name colour here is the final one: grey 757575
		// when disabled, 333333 when enabled, even for quick pay.
		if(!"T".equals(model.getIs_manager())||!"T".equals(model.getIs_client())){
				paymethod_list_view.setEnabled(false);
				paymethod_list_view.setBackgroundColor(Color.parseColor("#fcfcfc"));
				pay_method_name.setTextColor(Color.parseColor("#757575"));
		}else{
				paymethod_list_view.setEnabled(true);
				paymethod_list_view.setBackgroundColor(Color.parseColor("#ffffff"));
				pay_method_name.setTextColor(Color.parseColor("#333333"));
		}
		
		// The amount area is shown only for the Deposit and Quick payment values; every other
		// method hides it.
		if("Deposit".equals(model.getPaytype_value())||"Quick".equals(model.getPaytype_value())){
			pay_method_money_layout.setVisibility(View.VISIBLE);
			pay_method_money.setText(paytype_money);
		}else if("Quick".equals(model.getPaytype_value())){
			pay_method_money_layout.setVisibility(View.VISIBLE);
			pay_method_money.setText(paytype_money);
		}else{
			pay_method_money_layout.setVisibility(View.GONE);
		}
		return paymethod_list_view;
	}
}
