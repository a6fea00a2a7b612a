/*
 * Shows a full-screen filter panel where the user picks an income/expense category, a payment type
 * and a date range, then returns the choices as a string map. The constructor keeps the filter
 * data, the callback and the caller's map; onCreate binds the views, wires one shared click
 * handler and prefills the form from that map. Tapping a category row opens a ListView fed by
 * FilterAdapter, whose row click stores the index in budgetIndex or payIndex, and refreshTab then
 * restores the form. The date fields open an animated picker, and pickingTime records which field
 * it writes to. Confirm writes the four keys into filterParams, calls back with code 0 and
 * dismisses.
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
import com.rs.dhb.me.bean.BudgetFilterResult;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.picker.DatePicker;
import clock.DateUtil;
import prefs.ToastUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预算筛选弹窗
 */

public class BudgetFilterDialog extends Dialog {

    @BindView(R.id.budget_filter_layout)
    RelativeLayout layout;

    @BindView(R.id.budget_filter_layout2)
    RelativeLayout layout2;

    @BindView(R.id.budget_filter_pp)
    RelativeLayout budgetStatusLayout;

    @BindView(R.id.budget_filter_pay)
    RelativeLayout payStatusLayout;

    @BindView(R.id.budget_filter_price1)
    EditText startTime;

    @BindView(R.id.budget_filter_price2)
    EditText endTime;

    @BindView(R.id.budget_filter_pp_stv)
    TextView budgetStatusTV;

    @BindView(R.id.budget_filter_pay_stv)
    TextView payStatusTV;

    @BindView(R.id.budget_filter_btn_layout)
    LinearLayout btnLayout;

    @BindView(R.id.budget_filter_btn_cancel)
    Button cancel;

    @BindView(R.id.budget_filter_btn_ok)
    SkinTextView ok;

    @BindView(R.id.budget_filter_pay_listv)
    ListView payLV;

    @BindView(R.id.budget_filter_order_listv)
    ListView budgetLV;

    @BindView(R.id.budget_filter_sc1)
    RelativeLayout inputLayout;

    @BindView(R.id.budget_filter_datePicker_cancel)
    TextView cancelBtn;

    @BindView(R.id.budget_filter_datePicker_ok)
    TextView okBtn;


    @BindView(R.id.budget_filter_datePicker)
    DatePicker datePicker;

    @BindView(R.id.budget_filter_datePicker_l)
    RelativeLayout timeLayout;


    /**
     * Receives code 0 and the filter map when the user confirms.
     */
    private CodedCallback callback;
    private BudgetFilterResult.BudgetFilterData filterData;

    /**
     * Last measured screen y of the button bar; 0 means it has not been measured yet.
     */
    private int btnLayoutTop;

    /**
     * Which field the picker fills: 1 is the start field and 2 is the end field. With any other
     * value, the picker's OK button only hides the picker.
     */
    private int pickingTime;

    /**
     * Position in getIncexp_id(); 0 counts as no filter, so confirm removes the "incexp_id" key.
     */
    private int budgetIndex = 0;

    /**
     * Position in getType_id(); 0 counts as no filter, so confirm removes the "type_id" key.
     */
    private int payIndex = 0;

    /**
     * The constructor replaces this map with the caller's own object, so every put, remove and
     * clear reaches the caller's map. It may be null; confirm then installs a new map.
     */
    private Map<String, String> filterParams = new HashMap<>();

    /**
     * Back and taps outside the window close the dialog; a null or empty filters map just skips
     * the prefill.
     */
    public BudgetFilterDialog(BudgetFilterResult.BudgetFilterData bfd, CodedCallback callback, Map<String, String> filters, Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.filterParams = filters;
        this.filterData = bfd;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_budget_filter_layout);

        //设置dialog全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this);
        datePicker.unrestricted = true;

        // The date fields are filled only through the picker, so the soft keyboard is suppressed
        // on focus while clicks still open the picker.
        disableSoftInput(startTime);

        disableSoftInput(endTime);

        // One ClickListener class handles every view by its id; a tap on the outer layout
        // dismisses the dialog.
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

        syncLayoutWithKeyboard();

        // Runs after binding because it writes to the bound labels and fields and sets both
        // indexes.
        fillFromFilter();

    }

    /**
     * Hides both lists and brings back the form and buttons, then shows the name at the chosen
     * index in the matching label: tab 0 is the budget label and tab 1 is the pay label. The index
     * must lie inside its list, or get throws.
     */
    private void refreshTab(int tab) {
        budgetLV.setVisibility(View.GONE);
        payLV.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        switch (tab) {
            case 0:
                budgetStatusTV.setText(filterData.getIncexp_id().get(budgetIndex).getName());
                break;
            case 1:
                payStatusTV.setText(filterData.getType_id().get(payIndex).getName());
                break;

            default:
                break;
        }
    }

    /**
     * Turns off the keyboard on focus by calling each of two method names through reflection. Each
     * call sits in its own try, so when getMethod cannot find one name the other is still tried.
     * Failures are swallowed, and in that case the keyboard may still appear.
     */
    private void disableSoftInput(final EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }

        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }

    }


    /**
     * 设置弹窗的位置和进入动画
     *
     * @param resInt 窗口动画资源id
     */
    public void setWindowAnimation(int resInt) {

        Window window = getWindow();  //得到窗口
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the window at the top-left. The attributes are read and set back unchanged, so
        // they are applied to the window again.
        window.setGravity(Gravity.TOP | Gravity.LEFT);  //设置重力
        window.setWindowAnimations(resInt);  //设置窗口弹出动画
        window.setAttributes(wl);

    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.budget_filter_layout:
                    dismiss();
                    break;


                // Opening a list hides the form and the buttons so the list takes their place. The
                // adapter is rebuilt on every open, so the highlighted row matches the current
                // index.
                case R.id.budget_filter_pp:
                    budgetLV.setVisibility(View.VISIBLE);
                    payLV.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    buildBudgetAdapter();
                    break;


                case R.id.budget_filter_pay:
                    payLV.setVisibility(View.VISIBLE);
                    budgetLV.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    buildPayAdapter();
                    break;

                // Resets the form to "all": both labels, both indexes back to 0, empty date fields
                // and a hidden picker. It also clears the map in place, which empties the caller's
                // map before any confirm.
                case R.id.budget_filter_btn_cancel:
                    budgetStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
                    payStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
                    budgetIndex = 0;
                    payIndex = 0;
                    startTime.setText(null);
                    endTime.setText(null);
                    animateTimeLayout(false);
                    if (getFilterParams(BudgetFilterDialog.this) != null)
                        getFilterParams(BudgetFilterDialog.this).clear();
                    break;
                // Each of the four keys is either put or removed, so a choice the user cleared
                // does not leave a stale value behind. For example, budgetIndex 2 stores
                // getIncexp_id().get(2).getValue() under "incexp_id".
                case R.id.budget_filter_btn_ok:
                    if (getFilterParams(BudgetFilterDialog.this) == null) {
                        setFilterParams(BudgetFilterDialog.this, new HashMap<String, String>());
                    }
                    if (budgetIndex != 0) {
                        String value = getFilterData(BudgetFilterDialog.this).getIncexp_id().get(getBudgetIndex(BudgetFilterDialog.this)).getValue();
                        getFilterParams(BudgetFilterDialog.this).put("incexp_id", value);
                    } else {
                        getFilterParams(BudgetFilterDialog.this).remove("incexp_id");
                    }

                    if (payIndex != 0) {
                        String value = getFilterData(BudgetFilterDialog.this).getType_id().get(getPayIndex(BudgetFilterDialog.this)).getValue();
                        getFilterParams(BudgetFilterDialog.this).put("type_id", value);
                    } else {
                        getFilterParams(BudgetFilterDialog.this).remove("type_id");
                    }

                    // A date field with empty text counts as unset and removes its key.
                    if (startTime.getText() != null && !startTime.getText().toString().equals("")) {
                        getFilterParams(BudgetFilterDialog.this).put("begin_date", startTime.getText().toString());
                    } else {
                        getFilterParams(BudgetFilterDialog.this).remove("begin_date");
                    }

                    if (endTime.getText() != null && !endTime.getText().toString().equals("")) {
                        getFilterParams(BudgetFilterDialog.this).put("end_date", endTime.getText().toString());
                    } else {
                        getFilterParams(BudgetFilterDialog.this).remove("end_date");
                    }

                    getCallback(BudgetFilterDialog.this).callBack(0, getFilterParams(BudgetFilterDialog.this));
                    dismiss();
                    break;


                // pickingTime is set before the picker appears so that the picker's OK knows which
                // field to fill.
                case R.id.budget_filter_price1:
                    pickingTime = 1;
                    animateTimeLayout(true);
                    break;
                case R.id.budget_filter_price2:
                    pickingTime = 2;
                    animateTimeLayout(true);
                    break;


                case R.id.budget_filter_datePicker_cancel:
                    animateTimeLayout(false);
                    break;
                case R.id.budget_filter_datePicker_ok:
                    // Joins the picker's year, month and day with hyphens exactly as its getters
                    // return them.
                    String currentDate = datePicker.getYear() + "-" + datePicker.getMonth() + "-" + datePicker.getDay();
                    if (pickingTime == 1) {

                        // The start date is checked against the end field's text. When compareDate
                        // returns 1, a toast appears and break skips the hide below, so the picker
                        // stays open for another try.
                        int comparised = DateUtil.compareDate(currentDate, endTime.getText().toString());
                        if (comparised == 1) {
                            ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
                            break;
                        } else {
                            startTime.setText(currentDate);
                        }
                    } else if (pickingTime == 2) {

                        String startDate = startTime.getText().toString();
                        // Today's date in "yyyy-MM-dd" format serves as the upper bound for the
                        // end date.
                        String today = DateUtil.formatNow("yyyy-MM-dd");

                        // The end date is refused when compareDate against the start date returns
                        // -1, and then when compareDate against today returns 1. Each refusal
                        // breaks early and leaves the picker open.
                        int comparised = DateUtil.compareDate(currentDate, startDate);
                        if (comparised == -1) {
                            ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
                            break;
                        } else {
                            comparised = DateUtil.compareDate(currentDate, today);
                            if (comparised == 1) {
                                ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.budeda_weg));

                                break;
                            } else
                                endTime.setText(currentDate);
                        }
                    }
                    // Reached only when a date was accepted, or when pickingTime is neither 1 nor
                    // 2.
                    animateTimeLayout(false);
                    break;
            }
        }
    }

    /**
     * These static accessors take the dialog as an argument and read or write its fields directly,
     * and the inner classes go through them.
     */
    static CodedCallback getCallback(BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.callback;
    }

    static BudgetFilterResult.BudgetFilterData getFilterData(
            BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.filterData;
    }

    static int getPickingTime(BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.pickingTime;
    }

    static int getBtnLayoutTop(BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.btnLayoutTop;
    }

    /**
     * Returns the raw Map; callers put only String values into it.
     */
    static Map getFilterParams(BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.filterParams;
    }

    static int getBudgetIndex(BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.budgetIndex;
    }

    static int getPayIndex(BudgetFilterDialog budgetFilterDialog) {
        return budgetFilterDialog.payIndex;
    }

    static void setPickingTime(BudgetFilterDialog budgetFilterDialog, int time) {
        budgetFilterDialog.pickingTime = time;
    }

    static void setBtnLayoutTop(BudgetFilterDialog budgetFilterDialog,
                                int btnLayoutTop) {
        budgetFilterDialog.btnLayoutTop = btnLayoutTop;
    }

    static void setFilterParams(BudgetFilterDialog budgetFilterDialog,
                                Map filterParams) {
        budgetFilterDialog.filterParams = filterParams;
    }

    static void setBudgetIndex(BudgetFilterDialog budgetFilterDialog,
                               int budgetIndex) {
        budgetFilterDialog.budgetIndex = budgetIndex;
    }

    static void setPayIndex(BudgetFilterDialog budgetFilterDialog, int payIndex) {
        budgetFilterDialog.payIndex = payIndex;
    }

    /**
     * Leaves callback and filterData null and keeps the empty map from the field initializer.
     */
    public BudgetFilterDialog(Context context) {
        super(context);
    }

    static void showTab(BudgetFilterDialog budgetFilterDialog, int tab) {
        budgetFilterDialog.refreshTab(tab);
    }

    static void showBudgetList(BudgetFilterDialog budgetFilterDialog) {
        budgetFilterDialog.buildBudgetAdapter();
    }

    static void showPayList(BudgetFilterDialog budgetFilterDialog) {
        budgetFilterDialog.buildPayAdapter();
    }

    static void setTimeLayoutShown(BudgetFilterDialog budgetFilterDialog, boolean isShown) {
        budgetFilterDialog.animateTimeLayout(isShown);
    }

    private void buildBudgetAdapter() {
        // Budget list: it reads getIncexp_id and writes budgetIndex on a row click.
        budgetLV.setAdapter(new FilterAdapter(0, true));
    }

    private void buildPayAdapter() {
        // Pay list: it reads getType_id and writes payIndex on a row click.
        payLV.setAdapter(new FilterAdapter(1, false));
    }

    /**
     * On every global layout, reads the button bar's screen y and compares it with the stored
     * value. When the bar has moved up, for example from 1800 to 1100, the outer layout gets a
     * -100 top margin. When it moves back down, the margin returns to 0. The stored y is updated
     * each time, so each move acts only once. The cast requires the outer layout to sit in a
     * FrameLayout.
     */
    private void syncLayoutWithKeyboard() {
        btnLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                btnLayout.getLocationOnScreen(location);
                // 0 means not yet measured, so the first pass only records the position.
                if (getBtnLayoutTop(BudgetFilterDialog.this) == 0) {
                    setBtnLayoutTop(BudgetFilterDialog.this, location[1]);
                }
                if (getBtnLayoutTop(BudgetFilterDialog.this) > location[1]) {
                    // 框往上移
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layout.getLayoutParams();
                    p.setMargins(0, -100, 0, 0);
                    layout.requestLayout();

                    setBtnLayoutTop(BudgetFilterDialog.this, location[1]);

                } else if (getBtnLayoutTop(BudgetFilterDialog.this) < location[1]) {

                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layout.getLayoutParams();
                    p.setMargins(0, 0, 0, 0);
                    layout.requestLayout();
                    setBtnLayoutTop(BudgetFilterDialog.this, location[1]);

                }
            }

        });
    }

    /**
     * For each category key, scans the list for the first item whose value equals the stored one
     * and takes its name and position. For example, a match at the third item gives an index of 2.
     * With no match, the index stays 0 and the label keeps its layout text. Dates are copied into
     * the fields exactly as stored.
     */
    private void fillFromFilter() {
        if (filterParams != null && filterParams.size() > 0) {


            if (filterParams.get("incexp_id") != null) {
                int i = 0;
                for (BudgetFilterResult.BudgetFilterType t :
                        filterData.getIncexp_id()) {
                    if (filterParams.get("incexp_id").equals(t.getValue())) {
                        budgetStatusTV.setText(t.getName());
                        budgetIndex = i;
                        break;
                    }
                    i++;

                }
            }


            if (filterParams.get("type_id") != null) {
                int i = 0;
                for (BudgetFilterResult.BudgetFilterType t :
                        filterData.getType_id()) {
                    if (filterParams.get("type_id").equals(t.getValue())) {
                        payStatusTV.setText(t.getName());
                        payIndex = i;
                        break;
                    }
                    i++;

                }
            }

            if (filterParams.get("begin_date") != null
                    ) {

                startTime.setText(filterParams.get("begin_date"));

            }

            if (filterParams.get("end_date") != null
                    ) {


                endTime.setText(filterParams.get("end_date"));

            }

        }
    }

    /**
     * Animates only on an actual visibility change, so a call that asks for the current state does
     * nothing. Showing fades the picker in over 500 ms while sliding it up from one screen height
     * below; hiding runs the reverse.
     */
    private void animateTimeLayout(boolean appear) {
        AnimationSet animationSet = null;
        if (appear) {
            if (timeLayout.getVisibility() == View.GONE) {
                timeLayout.setVisibility(View.VISIBLE);
                AnimationSet alpha = AnimationHelper.alphaAnimation(0, 1, 500, 0);
                AnimationSet trans = AnimationHelper.translateAnimation(0, 0, AppUtils.screenHeight, 0, 500, 0);
                animationSet = AnimationHelper.combineAnimations(alpha, trans);
            }
        } else {
            if (timeLayout.getVisibility() == View.VISIBLE) {
                timeLayout.setVisibility(View.GONE);
                AnimationSet alpha = AnimationHelper.alphaAnimation(1, 0, 500, 0);
                AnimationSet trans = AnimationHelper.translateAnimation(0, 0, 0, AppUtils.screenHeight, 500, 0);
                animationSet = AnimationHelper.combineAnimations(alpha, trans);
            }

        }
        if (animationSet != null) {
            timeLayout.startAnimation(animationSet);
        }
    }

    /**
     * tabType picks which list is loaded (1 for pay, anything else for budget). budgetMode picks
     * which index is highlighted and written on a click. Callers pass the matching pairs (0, true)
     * and (1, false).
     */
    private class FilterAdapter extends BaseAdapter {

        boolean budgetMode;
        int tabType;
        List<BudgetFilterResult.BudgetFilterType> budgetTypes;
        List<BudgetFilterResult.BudgetFilterType> payTypes;

        public FilterAdapter(int tabType, boolean budgetMode) {
            this.budgetMode = budgetMode;
            this.tabType = tabType;
            if (tabType == 1) {
                payTypes = getFilterData(BudgetFilterDialog.this).getType_id();
            } else {
                budgetTypes = getFilterData(BudgetFilterDialog.this).getIncexp_id();
            }
        }

        @Override
        public int getCount() {
            if (tabType == 1) {
                return payTypes.size();
            }
            return budgetTypes.size();

        }

        @Override
        public Object getItem(int position) {
            if (tabType == 1) {
                return payTypes.get(position);
            }
            return budgetTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in the tag. The row at the current
         * index gets the highlight color and a selected marker; every other row is reset, because
         * a recycled view may still carry the old highlight.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String name;
            String value;

            if (tabType == 1) {
                name = payTypes.get(position).getName();
                value = payTypes.get(position).getValue();
            } else {
                name = budgetTypes.get(position).getName();
                value = budgetTypes.get(position).getValue();
            }

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.od_filter_lv_layout, null);
                holder.nameText = convertView.findViewById(R.id.pp_lv_tv);
                holder.likeView = convertView.findViewById(R.id.pp_lv_like);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (name != null) {
                holder.nameText.setText(name);

                if (position == (budgetMode ? budgetIndex : payIndex)
                        ) {
                    //变成橙色
                    holder.nameText.setTextColor(Color.parseColor("#fe4600"));
                    holder.likeView.setSelected(true);
                } else {
                    holder.nameText.setTextColor(Color.parseColor("#333333"));
                    holder.likeView.setSelected(false);
                }

            } else {
                // When the item has no name, the highlight depends only on position 0 and not on
                // the stored index.
                if (position == 0) {
                    //变成橙色
                    holder.nameText.setTextColor(Color.parseColor("#fe4600"));
                    holder.likeView.setSelected(true);
                } else {
                    holder.nameText.setTextColor(Color.parseColor("#333333"));
                    holder.likeView.setSelected(false);
                }
            }

            // The listener is set again on every bind, so a recycled row captures its current
            // position. A click stores the index, and showTab then closes the list and updates the
            // label.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (budgetMode) {
                        setBudgetIndex(getOuter(), position);

                        showTab(BudgetFilterDialog.this, 0);
                    } else {
                        setPayIndex(getOuter(), position);
                        showTab(BudgetFilterDialog.this, 1);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            TextView likeView;

        }

        final BudgetFilterDialog getOuter() {
            return BudgetFilterDialog.this;
        }

    }


}
