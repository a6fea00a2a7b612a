/*
 * Shows a full-screen filter form for a payment list and returns the chosen filters through a
 * callback as a string map. The form offers a status, a type and a begin and end date. The
 * constructor takes the option lists, the callback and the caller's current filter map. onCreate
 * binds the views, routes every click to one ClickListener and fills the form back in from that
 * map. Tapping the status or type row opens a list built by FilterAdapter, and picking a row sets
 * statusIndex or typeIndex. The date fields open an animated DatePicker, and pickingMode records
 * which field gets the result. The OK button writes everything into the map, calls back with code
 * 0 and closes the dialog.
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
import com.rs.dhb.me.bean.PaymentFilterResult;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.picker.DatePicker;
import prefs.ToastUtils;
import clock.DateUtil;
import util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The same filters map object is read at start and written on OK and on reset, so the caller sees
 * the changes in its own map.
 */
public class PaymentFilterDialog extends Dialog {

    @BindView(R.id.budget_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.budget_filter_layout2)
    RelativeLayout layout2;
    @BindView(R.id.budget_filter_order_listv)
    ListView budgetLV;
    @BindView(R.id.budget_filter_pay_listv)
    ListView payLV;
    @BindView(R.id.budget_filter_pp)
    RelativeLayout budgetStatusLayout;
    @BindView(R.id.budget_filter_pp_stv)
    TextView budgetStatusTV;
    @BindView(R.id.budget_filter_pay)
    RelativeLayout payStatusLayout;
    @BindView(R.id.budget_filter_pay_stv)
    TextView payStatusTV;
    @BindView(R.id.budget_filter_btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.budget_filter_sc1)
    RelativeLayout inputLayout;
    @BindView(R.id.budget_filter_price1)
    EditText startTime;
    @BindView(R.id.budget_filter_price2)
    EditText endTime;
    @BindView(R.id.budget_filter_btn_cancel)
    Button cancel;
    @BindView(R.id.budget_filter_btn_ok)
    SkinTextView ok;

    @BindView(R.id.budget_filter_datePicker_l)
    RelativeLayout timeLayout;
    @BindView(R.id.budget_filter_datePicker_cancel)
    TextView cancelBtn;
    @BindView(R.id.budget_filter_datePicker_ok)
    TextView okBtn;
    @BindView(R.id.budget_filter_datePicker)
    DatePicker datePicker;

    /**
     * Set to 1 by the begin-date field and to 2 by the end-date field; the picker's OK button
     * reads it to know which field to fill.
     */
    private int pickingMode;
    /**
     * Positions in data.getStatus_id() and data.getType_id(). Position 0 means no filter: OK
     * removes the key instead of sending entry 0's value.
     */
    private int statusIndex = 0;
    private int typeIndex = 0;
    /**
     * Last seen on-screen Y of the button row. A value of 0 means it has not been recorded yet.
     */
    private int lastBtnY;

    private Map<String, String> filters = new HashMap();
    private PaymentFilterResult.PaymentFilterData data;

    private CodedCallback callback;


    /**
     * Only this constructor supplies data and the callback. onCreate, the lists and the OK button
     * all use them, so the one-argument constructor leaves them null.
     */
    public PaymentFilterDialog(PaymentFilterResult.PaymentFilterData data, CodedCallback ccb, Map<String, String> filters, Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Keeps the caller's reference and does not copy it. Restoring, resetting and applying all
        // act on this map.
        this.filters = filters;
        this.data = data;
        this.callback = ccb;
    }

    public PaymentFilterDialog(Context context) {
        super(context);
    }

    /**
     * A single stateless handler that dispatches on view id. Ids with no case, such as the one for
     * layout2, fall to default, so those views take the click and do nothing.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.budget_filter_layout:
                    dismiss();
                    break;
                // Each list tap swaps the form for one ListView and hides the other list, the
                // buttons and the date inputs. updateTabView brings them back after a row is
                // picked.
                case R.id.budget_filter_pay:
                    payLV.setVisibility(View.VISIBLE);
                    budgetLV.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    // A new adapter is built each time the list opens, so the highlighted row
                    // matches the current index.
                    setPayAdapter();
                    break;
                case R.id.budget_filter_pp:
                    budgetLV.setVisibility(View.VISIBLE);
                    payLV.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    setBudgetAdapter();
                    break;
                // The date fields only open the picker. Typing is blocked by disableSoftInput in
                // onCreate.
                case R.id.budget_filter_price1:
                    pickingMode = 1;
                    animateTimePicker(true);
                    break;
                case R.id.budget_filter_price2:
                    pickingMode = 2;
                    animateTimePicker(true);
                    break;
                // Resets the form to entry 0 of both lists and empty dates. It also clears the
                // caller's map right away, without waiting for OK or calling back.
                case R.id.budget_filter_btn_cancel:
                    budgetStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
                    payStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
                    statusIndex = 0;
                    typeIndex = 0;
                    startTime.setText(null);
                    endTime.setText(null);
                    animateTimePicker(false);
                    if (filters != null) {
                        filters.clear();
                    }
                    break;
                case R.id.budget_filter_datePicker_cancel:
                    animateTimePicker(false);
                    break;
                case R.id.budget_filter_datePicker_ok:
                    // The date is built from the picker's three values joined by dashes, with no
                    // zero padding, so a one-digit month stays one digit.
                    String time = datePicker.getYear() + "-" + datePicker.getMonth() + "-" + datePicker.getDay();
                    // A result of 1 from compareDates is treated as "later" and -1 as "earlier". A
                    // begin date after the existing end date is rejected with a toast, the picker
                    // stays open and the field is left unchanged.
                    if (pickingMode == 1) {
                        String time2 = endTime.getText().toString();
                        if (!StringUtils.isNullOrEmpty(time2) && DateUtil.compareDates(time, time2) == 1) {
                            ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
                            return;
                        }
                        startTime.setText(time);
                    } else if (pickingMode == 2) {
                        String stime = startTime.getText().toString();
                        String currentDate = DateUtil.getCurrentDate("yyyy-MM-dd");
                        // The start-date check runs only when a start date is set. The end date
                        // is always checked against today.
                        if (!StringUtils.isNullOrEmpty(stime) && DateUtil.compareDates(time, stime) == -1) {
                            ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
                            return;
                        } else if (DateUtil.compareDates(time, currentDate) == 1) {
                            ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.budeda_weg));
                            return;
                        }
                        endTime.setText(time);
                    }
                    // The picker closes only after the date has been accepted. A rejected date
                    // returns early, before this line.
                    animateTimePicker(false);
                    break;
                // The map is rebuilt from the form every time. Each key is either set or removed,
                // so values from an earlier apply do not linger once a field has been reset.
                case R.id.budget_filter_btn_ok:
                    if (filters == null)
                        filters = new HashMap();

                    if (statusIndex != 0) {
                        // statusIndex must be a valid position in the status list, because the
                        // value sent is looked up by that index.
                        String statusId = data.getStatus_id().get(statusIndex).getValue();
                        filters.put("status_id", statusId);
                    } else
                        filters.remove("status_id");

                    if (typeIndex != 0) {
                        String typeId = data.getType_id().get(typeIndex).getValue();
                        filters.put("type_id", typeId);
                    } else
                        filters.remove("type_id");

                    // Only non-empty text is sent. Cleared fields drop begin_date or end_date from
                    // the map.
                    if (startTime.getText() != null && !startTime.getText().toString().equals("")) {
                        filters.put("begin_date", startTime.getText().toString());
                    } else
                        filters.remove("begin_date");

                    if (endTime.getText() != null && !endTime.getText().toString().equals("")) {
                        filters.put("end_date", endTime.getText().toString());
                    } else
                        filters.remove("end_date");

                    // The callback gets code 0 and the same map object the dialog holds.
                    callback.callBack(0, filters);

                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called after a row is picked. It returns from a list to the form and shows the picked
     * entry's name on the matching row: tab 0 for status, tab 1 for type.
     */
    private void updateTabView(int tab) {
        budgetLV.setVisibility(View.GONE);
        payLV.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        switch (tab) {
            case 0:
                budgetStatusTV.setText(data.getStatus_id().get(statusIndex).getName());
                break;
            case 1:
                payStatusTV.setText(data.getType_id().get(typeIndex).getName());
                break;
        }
    }

    // Keeps the soft keyboard from showing when the date fields get focus
    private void disableSoftInput(EditText editText) {
        // Each setter is looked up by reflection and any exception is swallowed. A method missing
        // on the running platform is skipped with no effect.
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }
        // The second name is tried separately, so a failure in the first lookup does not stop this
        // one.
        try {
            Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    /**
     * Finds each stored value in its option list and restores both the index and the shown name.
     * For example, a stored status_id equal to the value of list entry 2 sets statusIndex to 2. A
     * value with no match leaves the index at 0 and the label unchanged.
     */
    private void restoreFilters() {
        if (filters != null && filters.size() > 0) {
            if (filters.get("status_id") != null) {
                int index = 0;
                for (PaymentFilterResult.PaymentFilterType type : data.getStatus_id()) {
                    if (filters.get("status_id").equals(type.getValue())) {
                        budgetStatusTV.setText(type.getName());
                        statusIndex = index;
                        break;
                    }
                    index++;
                }
            }
            if (filters.get("type_id") != null) {
                int index = 0;
                for (PaymentFilterResult.PaymentFilterType type : data.getType_id()) {
                    if (filters.get("type_id").equals(type.getValue())) {
                        payStatusTV.setText(type.getName());
                        typeIndex = index;
                        break;
                    }
                    index++;
                }
            }
            // Dates are put back as stored, with no check against each other or against today.
            if (filters.get("begin_date") != null) {
                startTime.setText(filters.get("begin_date"));
            }
            if (filters.get("end_date") != null) {
                endTime.setText(filters.get("end_date"));
            }
        }
    }

    /**
     * Watches where the button row sits on screen after every layout pass. When the row moves up,
     * the outer layout gets a top margin of -100 and is pulled up; when it moves back down, the
     * margin returns to 0.
     */
    private void registerLayoutListener() {
        btnLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        final int[] location = new int[2];
                        btnLayout.getLocationOnScreen(location);
                        // The first pass only records a baseline. Since 0 marks "unset", a real Y
                        // of 0 is taken as a new baseline on every pass.
                        if (lastBtnY == 0) {
                            lastBtnY = location[1];
                        }
                        if (lastBtnY > location[1]) {
                            // The cast requires the outer layout's parent to give it FrameLayout
                            // params, or this throws ClassCastException.
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layout
                                    .getLayoutParams();
                            p.setMargins(0, -100, 0, 0);
                            layout.requestLayout();
                            // The baseline is updated only when the position changes, so repeated
                            // passes at the same Y do nothing.
                            lastBtnY = location[1];
                        } else if (lastBtnY < location[1]) {
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layout
                                    .getLayoutParams();
                            p.setMargins(0, 0, 0, 0);
                            layout.requestLayout();
                            lastBtnY = location[1];
                        }
                    }
                });
    }

    /**
     * The two setters pass matching arguments: tab 0 with budgetMode true for status, and tab 1
     * with budgetMode false for type. The adapter uses tabType for the rows it shows and
     * budgetMode for the index it highlights and writes, so the two must agree.
     */
    private void setBudgetAdapter() {
        FilterAdapter adapter = new FilterAdapter(0, true);
        budgetLV.setAdapter(adapter);
    }

    private void setPayAdapter() {
        FilterAdapter adapter = new FilterAdapter(1, false);
        payLV.setAdapter(adapter);
    }

    private class FilterAdapter extends BaseAdapter {
        List<PaymentFilterResult.PaymentFilterType> statusItems;
        List<PaymentFilterResult.PaymentFilterType> typeItems;
        int tabType;
        boolean budgetMode;

        /**
         * Only the list for its tab is fetched; the other list stays null and is never read.
         */
        public FilterAdapter(int type, boolean budgetMode) {
            this.budgetMode = budgetMode;
            this.tabType = type;
            if (tabType == 1) {
                typeItems = data.getType_id();
            } else {
                statusItems = data.getStatus_id();
            }
        }

        public int getCount() {
            return this.tabType == 1 ? typeItems.size() : statusItems.size();
        }

        public Object getItem(int position) {
            return this.tabType == 1 ? typeItems.get(position) : statusItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        class ViewHolder {
            TextView nameView;
            TextView likeView;
        }

        /**
         * Views are reused through ViewHolder tags. The row at the current index gets the first
         * text color and a selected marker, and all other rows get the second. For example, with
         * typeIndex 3 in the type list, only row 3 is marked.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            String name;

            if (tabType == 1) {
                name = typeItems.get(position).getName();
                typeItems.get(position).getValue();
            } else {
                name = statusItems.get(position).getName();
                statusItems.get(position).getValue();
            }

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PaymentFilterDialog.this.getContext()).inflate(
                        R.layout.od_filter_lv_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.pp_lv_tv);
                holder.likeView = (TextView) convertView.findViewById(R.id.pp_lv_like);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (name != null) {
                holder.nameView.setText(name);
                if (position == (budgetMode ? PaymentFilterDialog.this.statusIndex
                        : PaymentFilterDialog.this.typeIndex)) {
                    holder.nameView.setTextColor(Color.parseColor("#fe4600"));
                    holder.likeView.setSelected(true);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#333333"));
                    holder.likeView.setSelected(false);
                }
            } else {
                // When an entry has no name, the highlight falls back to position 0 whatever the
                // index is.
                if (position == 0) {
                    holder.nameView.setTextColor(Color.parseColor("#fe4600"));
                    holder.likeView.setSelected(true);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#333333"));
                    holder.likeView.setSelected(false);
                }
            }
            // The listener is set again on every bind, so a reused view always carries the
            // position it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (budgetMode) {
                        PaymentFilterDialog.this.statusIndex = position;
                        updateTabView(0);
                    } else {
                        PaymentFilterDialog.this.typeIndex = position;
                        updateTabView(1);
                    }
                }
            });
            return convertView;
        }


    }

    /**
     * Shows or hides the date picker by sliding it over a screen height with a fade, over 500 ms.
     * The visibility checks make a second show or hide call do nothing, so no animation runs
     * twice.
     */
    private void animateTimePicker(boolean show) {
        AnimationSet set = null;
        if (show) {
            if (timeLayout.getVisibility() == View.GONE) {
                timeLayout.setVisibility(View.VISIBLE);
                set = AnimationHelper.combineAnimations(AnimationHelper.createAlphaAnimation(0, 1.0f, 500, 0),
                        AnimationHelper.createTranslateAnimation(0, 0, AppUtils.screenHeight, 0, 500, 0));

            }
        } else {
            if (timeLayout.getVisibility() == View.VISIBLE) {
                // Visibility is set before the animation starts, in both directions.
                timeLayout.setVisibility(View.GONE);
                set = AnimationHelper.combineAnimations(AnimationHelper.createAlphaAnimation(1.0f, 0, 500, 0),
                        AnimationHelper.createTranslateAnimation(0, 0, 0, AppUtils.screenHeight, 500, 0));

            }
        }
        if (set != null) {
            timeLayout.startAnimation(set);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set to match the parent after the content is set. ButterKnife binds the
        // fields next, and every bound view is used after that call.
        this.setContentView(R.layout.dialog_budget_filter_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        datePicker.unrestricted = true;
        disableSoftInput(startTime);
        disableSoftInput(endTime);
        // Both the outer layout and layout2 get listeners. Tapping the outer layout dismisses the
        // dialog.
        layout.setOnClickListener(new ClickListener());
        layout2.setOnClickListener(new ClickListener());
        payStatusLayout.setOnClickListener(new ClickListener());
        startTime.setOnClickListener(new ClickListener());
        endTime.setOnClickListener(new ClickListener());
        cancelBtn.setOnClickListener(new ClickListener());
        okBtn.setOnClickListener(new ClickListener());
        cancel.setOnClickListener(new ClickListener());
        ok.setOnClickListener(new ClickListener());
        budgetStatusLayout.setOnClickListener(new ClickListener());

        // The listener is registered before restoreFilters, and it stays attached for the dialog's
        // lifetime.
        registerLayoutListener();

        // Runs last so the restored names and indices overwrite the labels the layout starts with.
        restoreFilters();
    }

    public void setAnimationStyle(int animationStyle) // 設置動畫效果
    {
        // Sets the window's gravity to the top-left and its enter and exit animations, then
        // applies its existing attributes object again.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(animationStyle);
        window.setAttributes(wl);
    }

}
