/*
 * Lists locally stored orders, sending row taps to an AdapterEventCallback and handling deletion
 * itself. The delete button opens a DHBConfirmDialog. Confirming shows a LoadingDialog and runs
 * RxDbUtils.deleteRecord. A true result removes the row from the shared orders list and refreshes,
 * while false or an error only shows a toast. Each row also colours its status by comparing it
 * with one string resource and recolours a type badge depending on whether the order is a return.
 */
package rs.dhb.manager.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.RxDbUtils;
import com.rs.dhb.view.DHBConfirmDialog;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.db.MOrderLocalBean;

import io.reactivex.annotations.NonNull;

import java.util.List;

import prefs.ToastUtils;

public class MLocalOrderListAdapter extends BaseAdapter{
	private List<MOrderLocalBean> orders;
	/**
	 * Used for the inflater, the confirm and loading dialogs, and the toasts.
	 */
	private Context context;
	private LayoutInflater inflater;
	private AdapterEventCallback callback;


	public MLocalOrderListAdapter(Context context, List<MOrderLocalBean> orders,
								  AdapterEventCallback callback) {
		super();
		this.context = context;
		this.orders = orders;
		this.callback = callback;
		// A failure here is only printed, and inflater then stays null.
		try {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int i) {
		return orders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean and the position are captured by the click listeners built below.
		MOrderLocalBean o = orders.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_m_local_order, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Listeners are replaced on every bind, so a recycled row reports its current position and
		// bean, not those of the row it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row view and a null third argument are passed; what a tap does is left to
				// the callback.
				callback.adapterViewClicked(position, v, null);
			}
		});
		holder.btDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The left button (quxiao_yiv) only closes the dialog, and the right button
				// (queding_mqj) performs the deletion.
				new DHBConfirmDialog(context,0, AppUtils.appContext.getString(R.string.quedingshan_wdv),AppUtils.appContext.getString(R.string.quxiao_yiv),AppUtils.appContext.getString(R.string.queding_mqj), new DHBConfirmDialog.ButtonCallback() {
					@Override
					public void onLeftClick(Dialog dia) {
						dia.dismiss();
					}

					@Override
					public void onRightClick(final Dialog dia) {
						// The loading dialog is closed again in both onNext and onError.
						LoadingDialog.show(context,"");
						RxDbUtils.deleteRecord(o)
								.subscribe(new EmptyObserver<Boolean>() {
									@Override
									public void onNext(@NonNull Boolean bool) {
										LoadingDialog.dismiss();
										if (bool){
											ToastUtils.show(context,AppUtils.appContext.getString(R.string.shanchuchenggong_g82));
											// The row is removed by the position captured at bind
											// time. notifyDataSetChanged then rebinds every row,
											// so each listener picks up its new position.
											orders.remove(position);
											notifyDataSetChanged();
										}else {
											ToastUtils.show(context,AppUtils.appContext.getString(R.string.shanchushibai_hfg));
										}
									}

									@Override
									public void onError(@NonNull Throwable e) {
										LoadingDialog.dismiss();
										ToastUtils.show(context,AppUtils.appContext.getString(R.string.shanchushibai_hfg));
									}
								});


						// The confirm dialog closes right after subscribing, without waiting for
						// the result; the loading dialog covers the wait.
						dia.dismiss();
					}
				}).show();
			}
		});

		holder.orderNumV.setText(o.getOrderName());
		holder.orderNumV.setTag(position);
		// Any status other than the yitongbu_ksu text, including null, is coloured text_money2; a
		// matching status is coloured text_black.
		if (!AppUtils.appContext.getString(R.string.yitongbu_ksu).equals(o.getStatus())) {
			holder.status.setTextColor(CommonUtil.getColor(R.color.text_money2));
		} else {
			holder.status.setTextColor(CommonUtil.getColor(R.color.text_black));
		}
		holder.status.setText(o.getStatus());

		holder.name.setText(o.getClientName());
		// Built by concatenation as gong_djc, goods count, zhongshangpin_yvv, then tuikuanjine_ern
		// for returns or dingdanjine_c1j otherwise, then the price.
		holder.count.setText(AppUtils.appContext.getString(R.string.gong_djc) + o.getOrderGoodsCount() + AppUtils.appContext.getString(R.string.zhongshangpin_yvv)
				+ (o.isReturn() ? AppUtils.appContext.getString(R.string.tuikuanjine_ern) : AppUtils.appContext.getString(R.string.dingdanjine_c1j)) + o.getOrderPrice());
		if (o.isReturn()) {
			// mutate() gives this row its own drawable state, so the colour set here does not
			// spread to other rows sharing the background. The cast requires the background to be
			// a GradientDrawable.
			GradientDrawable myGrad = (GradientDrawable) holder.tvOrderType.getBackground().mutate();
			holder.tvOrderType.setText(AppUtils.appContext.getString(R.string.tui_ld8));
			myGrad.setColor(Color.parseColor("#999999"));
		} else {
			GradientDrawable myGrad = (GradientDrawable) holder.tvOrderType.getBackground().mutate();
			holder.tvOrderType.setText(AppUtils.appContext.getString(R.string.ding_cqj));
			myGrad.setColor(Color.parseColor("#fe8e76"));
		}

		holder.time.setText(o.getDate());

		return convertView;
	}

	class Holder {
		@BindView(R.id.order_lv_order)
		TextView orderNumV;
		@BindView(R.id.order_lv_status)
		TextView status;
		@BindView(R.id.order_lv_name)
		TextView name;
		@BindView(R.id.order_lv_count)
		TextView count;
		@BindView(R.id.order_lv_time)
		TextView time;
		@BindView(R.id.tv_order_type)
		TextView tvOrderType;
		@BindView(R.id.btn_delete)
		Button btDel;

		public Holder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
