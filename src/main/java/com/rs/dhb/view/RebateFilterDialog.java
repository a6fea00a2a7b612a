/*
 * A filter panel for rebate lists that lets the user pick one type or status from filterTypes and
 * a start and end date, then hands the result back through callback as a key/value map. onCreate
 * binds the views, routes every click through ClickHandler and fills the fields from the incoming
 * map with restoreFilterState. Tapping the status row swaps the form for a ListView backed by
 * FilterAdapter, and tapping a row stores selectedIndex and swaps back. Tapping a date field
 * slides in the DatePicker, and pickerTarget records which field its result goes to. The caller's
 * map is edited in place by the OK and reset buttons, and setRecordMode must run before the dialog
 * is shown because onCreate reads filterType.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.me.bean.BudgetFilterResult;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.picker.DatePicker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

public class RebateFilterDialog extends Dialog {

	/**
	 * Choices for the list view; position 0 is treated as "no filter", because OK removes the key
	 * instead of storing its value.
	 */
	private List<BudgetFilterResult.BudgetFilterType> filterTypes;
	/**
	 * Index into filterTypes of the current choice; reset and a missing match both leave it at 0.
	 */
	private int selectedIndex = 0;
	/**
	 * Used both as the list title and to choose the map key: the status string selects
	 * "rebate_record_status", anything else selects "rebate_incexp_id".
	 */
	private String filterType = AppUtils.appContext.getString(R.string.leixing_l5j);
	private CodedCallback callback;
	/**
	 * Holds the same map object the caller passed in, so OK and reset change the caller's map
	 * directly.
	 */
	private Map<String, String> filterParams = new HashMap<>();

	@BindView(R.id.budget_filter_btn_layout)
	LinearLayout btnLayout;
	/**
	 * Last on-screen Y of the button bar; 0 means no position has been recorded yet.
	 */
	private int lastButtonY;

	@BindView(R.id.budget_filter_layout)
	RelativeLayout layout;

	@BindView(R.id.budget_filter_btn_cancel)
	Button cancel;

	@BindView(R.id.budget_filter_layout2)
	RelativeLayout layout2;
	@BindView(R.id.budget_filter_sc1)
	RelativeLayout inputLayout;
	@BindView(R.id.budget_filter_pp)
	RelativeLayout budgetStatusLayout;

	@BindView(R.id.budget_filter_datePicker_cancel)
	TextView cancelBtn;

	@BindView(R.id.budget_filter_datePicker_ok)
	TextView okBtn;

	@BindView(R.id.budget_filter_btn_ok)
	SkinTextView ok;
	@BindView(R.id.budget_filter_title)
	TextView mFilterTitleV;

	@BindView(R.id.budget_filter_price1)
	EditText startTime;

	@BindView(R.id.budget_filter_price2)
	EditText endTime;

	@BindView(R.id.budget_filter_order_listv)
	ListView budgetLV;
	@BindView(R.id.budget_filter_pp_stv)
	TextView budgetStatusTV;

	@BindView(R.id.budget_filter_datePicker_l)
	RelativeLayout timeLayout;
	/**
	 * 1 sends the picked date to the start field and 2 to the end field; it is set when a date
	 * field is tapped.
	 */
	private int pickerTarget;

	@BindView(R.id.budget_filter_datePicker)
	DatePicker datePicker;

	public RebateFilterDialog(Context context) {
		super(context);
	}

	/**
	 * Stores references only; all views are bound later in onCreate.
	 */
	public RebateFilterDialog(List<BudgetFilterResult.BudgetFilterType> filterTypes, CodedCallback callback, Map<String, String> filterParams, Context context, int themeResId) {
		super(context, themeResId);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		this.filterParams = filterParams;
		this.filterTypes = filterTypes;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rebate_filter_layout);
		// MATCH_PARENT for both sides, so the dialog covers the screen and the outer layout
		// acts as the tap-to-close background.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ButterKnife.bind(this);
		datePicker.unrestricted = true;
		// The date fields take input from the picker, so their soft keyboard is switched off and
		// they behave as tap targets.
		disableSoftInput(startTime);
		disableSoftInput(endTime);
		// A new ClickHandler goes on each view; the handler decides the action from the clicked
		// view's id.
		layout.setOnClickListener(new ClickHandler());
		// layout2 has no case in the switch, but giving it a listener makes it clickable, so it
		// takes its own taps.
		layout2.setOnClickListener(new ClickHandler());
		startTime.setOnClickListener(new ClickHandler());
		endTime.setOnClickListener(new ClickHandler());
		cancelBtn.setOnClickListener(new ClickHandler());
		okBtn.setOnClickListener(new ClickHandler());
		cancel.setOnClickListener(new ClickHandler());
		ok.setOnClickListener(new ClickHandler());
		budgetStatusLayout.setOnClickListener(new ClickHandler());

		adjustLayoutForKeyboard();

		// Must run after ButterKnife.bind, because it writes into the bound text views.
		restoreFilterState();
	}

	/**
	 * The window's attributes are read and written back unchanged; only gravity and the window
	 * animation change.
	 */
	public void setTopLeftAnimation(int resId) {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		dialogWindow.setWindowAnimations(resId);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Only "rebate_record" switches to the status key and title; call it before show() so
	 * restoreFilterState sees the new filterType.
	 */
	public void setRecordMode(String action) {
		if (action.equals("rebate_record")) {
			filterType = AppUtils.appContext.getString(R.string.zhuangtai_eam);
		}
	}

	/**
	 * Returns from the list to the form and shows the chosen name; the adapter always passes 0, so
	 * the only case reads filterTypes at selectedIndex.
	 */
	private void onTypeSelected(int idx) {
		showListOrInput(View.GONE, View.VISIBLE);
		switch (idx) {
			case 0:
				budgetStatusTV.setText(filterTypes.get(selectedIndex).getName());
				break;
		}
	}

	/**
	 * Tries two EditText methods by reflection and calls each one it finds with false; each
	 * failure is swallowed independently, so a missing method on one platform level does not stop
	 * the other attempt.
	 */
	private void disableSoftInput(EditText edit) {
		try {
			Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(edit, false);
		} catch (Exception e) {
		}

		try {
			Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
			setSoftInputShownOnFocus.setAccessible(true);
			setSoftInputShownOnFocus.invoke(edit, false);
		} catch (Exception e) {
		}
	}

	//恢复筛选状态
	private void restoreFilterState() {
		// An empty or null map leaves the defaults: index 0 and blank dates.
		if (filterParams != null && filterParams.size() > 0) {
			String key;
			if (filterType.equals(AppUtils.appContext.getString(R.string.zhuangtai_eam))) {
				key = "rebate_record_status";
			} else
				key = "rebate_incexp_id";
			if (filterParams.get(key) != null) {
				int idx = 0;
				// The stored value is matched against each entry's value, and the first match sets
				// both the label and selectedIndex; with no match both stay unchanged.
				for (BudgetFilterResult.BudgetFilterType ft : filterTypes) {
					if (filterParams.get(key).equals(ft.getValue())) {
						budgetStatusTV.setText(ft.getName());
						selectedIndex = idx;
						break;
					}
					idx++;
				}
			}
			if (filterParams.get("begin_date") != null) {
				startTime.setText(filterParams.get("begin_date"));
			}
			if (filterParams.get("end_date") != null) {
				endTime.setText(filterParams.get("end_date"));
			}
		}
	}

	/**
	 * 调整布局以适应键盘
	 */
	private void adjustLayoutForKeyboard() {
		// Watches the button bar's screen position on every layout pass and shifts the whole panel
		// up while it has risen, which is taken as the soft keyboard being open.
		btnLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 判断ok按钮位置的变化，如果上移则表示展示了软键盘
				int[] buttonPosition = new int[2];
				btnLayout.getLocationOnScreen(buttonPosition);
				if (lastButtonY == 0) // 第一次
					lastButtonY = buttonPosition[1];
				// Example: first pass records Y=1800; a pass at 1200 sets a -100 px top margin and
				// records 1200; a later pass at 1800 restores margin 0; equal Y changes nothing.
				// The cast requires the panel's parent to be a FrameLayout.
				if (lastButtonY > buttonPosition[1]) { // 展示软键盘
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
					layoutParams.setMargins(0, -100, 0, 0);
					layout.requestLayout();

					lastButtonY = buttonPosition[1];
				} else if (lastButtonY < buttonPosition[1]) { // 隐藏软键盘
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					layout.requestLayout();

					lastButtonY = buttonPosition[1];
				}
			}
		});
	}

	/**
	 * A fresh adapter is set on each open, so the rows are drawn from the current selectedIndex.
	 */
	private void populateList() {
		FilterAdapter lvAdapter = new FilterAdapter();
		budgetLV.setAdapter(lvAdapter);
	}

	/**
	 * vis1 controls the list and vis2 controls both the input area and the button bar; the title
	 * shows filterType while the list is visible and the generic filter title otherwise.
	 */
	private void showListOrInput(int vis1, int vis2) {
		budgetLV.setVisibility(vis1);
		inputLayout.setVisibility(vis2);

		btnLayout.setVisibility(vis2);

		if (vis1 == View.VISIBLE) {
			mFilterTitleV.setText(filterType);
		} else {
			mFilterTitleV.setText(AppUtils.appContext.getString(R.string.shaixuan_y5v));
		}
	}

	/**
	 * true slides the picker in and false slides it out, each a 500 ms fade combined with a
	 * translation of AppUtils.screenHeight. The visibility checks make repeated calls do nothing,
	 * for example a second tap on a date field while the picker is already open.
	 */
	private void animateTimeLayout(boolean right2left) {
		AnimationSet as = null;
		if (right2left) {
			if (timeLayout.getVisibility() == View.GONE) {
				timeLayout.setVisibility(View.VISIBLE);
				Animation alpha = AnimationHelper.alphaAnimation(0f, 1f, 500L, 0);
				Animation translate = AnimationHelper.translateAnimation(0f, 0f, AppUtils.screenHeight, 0f, 500L, 0);
				as = AnimationHelper.combine(alpha, translate);
			}
		} else {
			if (timeLayout.getVisibility() == View.VISIBLE) {
				timeLayout.setVisibility(View.GONE);
				Animation alpha = AnimationHelper.alphaAnimation(1f, 0f, 500L, 0);
				Animation translate = AnimationHelper.translateAnimation(0f, 0f, 0f, AppUtils.screenHeight, 500L, 0);
				as = AnimationHelper.combine(alpha, translate);
			}
		}
		if (as != null) {
			timeLayout.startAnimation(as);
		}
	}

	private class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filterTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return filterTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through ViewHolder and highlights the row at selectedIndex with the
		 * accent colour and a selected marker.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String typeName = filterTypes.get(position).getName();
			filterTypes.get(position).getValue();
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.od_filter_lv_layout, null);
				holder.label = (TextView) convertView.findViewById(R.id.pp_lv_tv);
				holder.like = (TextView) convertView.findViewById(R.id.pp_lv_like);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (typeName != null) {
				holder.label.setText(typeName);
				if (position == selectedIndex) { // 已选
					holder.label.setTextColor(Color.parseColor("#fe4600"));
					holder.like.setSelected(true);
				} else {
					holder.label.setTextColor(Color.parseColor("#333333"));
					holder.like.setSelected(false);
				}
			} else {
				// A row with no name gets no label text; its highlight then follows position 0
				// instead of selectedIndex.
				if (position == 0) {
					holder.label.setTextColor(Color.parseColor("#fe4600"));
					holder.like.setSelected(true);
				} else {
					holder.label.setTextColor(Color.parseColor("#333333"));
					holder.like.setSelected(false);
				}
			}
			// The listener is set again on every bind, so a recycled row always reports its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position;
					onTypeSelected(0);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView label;
			TextView like;
		}
	}

	private class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int opt = v.getId();
			switch (opt) {
				// Builds the result: a type value only when selectedIndex is above 0, and each
				// date only when its field has text; keys that are not set are removed so earlier
				// values do not remain. For example, index 2 with only a start date gives the type
				// key plus "begin_date".
				case R.id.budget_filter_btn_ok: // 完成
					if (filterParams == null)
						filterParams = new HashMap<>();
					String key;
					if (filterType.equals(AppUtils.appContext.getString(R.string.zhuangtai_eam))) {
						key = "rebate_record_status";
					} else
						key = "rebate_incexp_id";
					if (selectedIndex != 0) {
						String value = filterTypes.get(selectedIndex).getValue();
						filterParams.put(key, value);
					} else
						filterParams.remove(key);
					if (startTime.getText() != null && !startTime.getText().toString().equals("")) {
						filterParams.put("begin_date", startTime.getText().toString());
					} else
						filterParams.remove("begin_date");
					if (endTime.getText() != null && !endTime.getText().toString().equals("")) {
						filterParams.put("end_date", endTime.getText().toString());
					} else
						filterParams.remove("end_date");
					// Code 0 and the edited map go to the caller before the dialog closes.
					callback.callBack(0, filterParams);
					dismiss();
					break;
				// Resets the form and clears the shared map but neither calls back nor closes the
				// dialog, so the caller sees the cleared map only after the next OK.
				case R.id.budget_filter_btn_cancel:
					budgetStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
					selectedIndex = 0;
					startTime.setText(null);
					endTime.setText(null);
					animateTimeLayout(false);
					if (filterParams != null)
						filterParams.clear();
					break;
				case R.id.budget_filter_datePicker_cancel: // 时间选择页取消
					animateTimeLayout(false);
					break;
				// Validates before writing; on rejection it returns early with a toast and the
				// picker stays open. Any other pickerTarget value just closes the picker.
				case R.id.budget_filter_datePicker_ok: // 时间选择页完成
					String time = "" + datePicker.getYear() + "-" + datePicker.getMonth() + "-" + datePicker.getDay();
					if (pickerTarget == 1) {
						// A start date is refused when compare returns 1 against the current end
						// text.
						if (clock.DateUtil.compare(time, endTime.getText().toString()) == 1) {
							ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
							return;
						} else {
							startTime.setText(time);
						}
					} else if (pickerTarget == 2) {
						String timeS = startTime.getText().toString();
						String curTimeS = clock.DateUtil.currentDate("yyyy-MM-dd");
						// An end date is refused when it is before the start text or after today's
						// date in yyyy-MM-dd form.
						if (clock.DateUtil.compare(time, timeS) == -1) {
							ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
							return;
						}
						if (clock.DateUtil.compare(time, curTimeS) == 1) {
							ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.budeda_weg));
							return;
						} else {
							endTime.setText(time);
						}
					}
					animateTimeLayout(false);
					break;
				// The full-screen outer layout is the backdrop, so a tap on it closes the dialog
				// without calling back.
				case R.id.budget_filter_layout: // 背景区域
					dismiss();
					break;
				case R.id.budget_filter_pp: // 预算类型/预算状态
					showListOrInput(View.VISIBLE, View.GONE);
					populateList();
					break;
				case R.id.budget_filter_price1: // 开始&结束时间
					pickerTarget = 1;
					animateTimeLayout(true);
					break;
				case R.id.budget_filter_price2:
					pickerTarget = 2;
					animateTimeLayout(true);
					break;
				case R.id.budget_filter_pay:
					showListOrInput(View.GONE, View.GONE);
					break;
			}
		}
	}
}
