/*
 * Full-screen dialog for building an order filter: a "followed only" toggle, an order status and a
 * pay status picked from the screeningData lists, and a begin and end date picked in an inline
 * DatePicker panel. The themed constructor keeps the caller's map by reference. onCreate binds the
 * views and restoreFilterState copies that map back into the UI. Tapping a status row opens a
 * ListView whose adapter writes the tapped position into orderStatusIndex or payStatusIndex. Only
 * the OK button turns those indexes, the toggle and the date fields into map entries, passes the
 * same map to callback.callBack(0, …) and dismisses.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.order.model.OrderScreeningItem;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.TimeUtil;

import clock.DateUtil;
import util.StringUtils;
import prefs.ToastUtils;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFilterDialog extends Dialog {
    @BindView(R.id.order_filter_tag)
    RelativeLayout checkLayout;
    @BindView(R.id.order_filter_like)
    TextView checkBtn;
    @BindView(R.id.order_filter_btn_cancel)
    Button cancel;
    @BindView(R.id.order_filter_btn_ok)
    SkinTextView ok;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.order_filter_order_listv)
    ListView orderLV;
    @BindView(R.id.order_filter_pay_listv)
    ListView payLV;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout layout2;
    @BindView(R.id.order_filter_pp_stv)
    TextView orderStatusTV;
    @BindView(R.id.order_filter_pay_stv)
    TextView payStatusTV;
    @BindView(R.id.order_filter_pp)
    RelativeLayout orderStatusLayout;
    @BindView(R.id.order_filter_pay)
    RelativeLayout payStatusLayout;
    @BindView(R.id.order_filter_sc1)
    RelativeLayout scr1Layout;
    @BindView(R.id.order_filter_btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.order_filter_price2)
    EditText endTime;
    @BindView(R.id.order_filter_price1)
    EditText startTime;
    @BindView(R.id.order_filter_datePicker_l)
    RelativeLayout timeLayout;
    @BindView(R.id.order_filter_datePicker)
    DatePicker datePicker;
    @BindView(R.id.order_filter_datePicker_ok)
    TextView okBtn;
    @BindView(R.id.order_filter_datePicker_cancel)
    TextView cancelBtn;
    /**
     * Positions into screeningData.getStatus() and getPay_status(). Position 0 is treated as
     * "all": OK writes an empty string for it, reset returns to it, and the adapter highlights the
     * row at the current index.
     */
    private int orderStatusIndex = 0;
    private int payStatusIndex = 0;
    private CodedCallback callback;
    /**
     * Replaced by the constructor argument, so reset clears and OK fills the caller's own map
     * object, not a copy.
     */
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * Taken when the dialog is built and used as "today" for default dates. Every string built
     * from it adds 1 to MONTH because Calendar months start at 0, and no part is zero-padded, so
     * the third month becomes "3", not "03".
     */
    private Calendar calendar = Calendar.getInstance();
    private OrderScreeningItem.OrderScreeningData screeningData;
    private int datePickerType;//1开始时间,2为截止时间
    /**
     * Date the picker currently shows, held as text. It is committed to a field only by the
     * picker's OK button.
     */
    private String selectedDate;
    /**
     * Last seen screen Y of btnLayout. 0 means it has not been measured yet, and the first layout
     * pass records the baseline.
     */
    private int lastScreenY;


    /**
     * Back key and outside touches both cancel the dialog. No copy is made of filterParams, so
     * later changes reach the caller.
     */
    public OrderFilterDialog(OrderScreeningItem.OrderScreeningData screeningData, CodedCallback callback, Map<String, String> filterParams, Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.filterParams = filterParams;
        this.screeningData = screeningData;
        this.callback = callback;
    }

    /**
     * Leaves screeningData and callback unset, so only the other constructor supplies the status
     * lists and the receiver of the result.
     */
    public OrderFilterDialog(Context context) {
        super(context);
    }

    /**
     * 绑定订单列表适配器
     */
    private void bindOrderAdapter(){
        // A new adapter is bound each time the list opens, so the highlighted row reflects the
        // current orderStatusIndex. MODE_ORDER chooses the data list, and the true flag chooses
        // which index field the rows read and write.
        orderLV.setAdapter( new OrderListAdapter(OrderListAdapter.MODE_ORDER, true) );
    }

    /**
     * 绑定支付方式列表适配器
     */
    private void bindPayAdapter(){
        // Same as the order list, but reads pay statuses and uses payStatusIndex (flag false).
        payLV.setAdapter( new OrderListAdapter(OrderListAdapter.MODE_PAY_TYPE, false) );
    }

    /**
     *
     * @param status  0订单状态 1支付方式
     */
    private void refreshStatusText(int status) {
        // Called after a list row is tapped. It hides both lists and animates scr1Layout and
        // btnLayout, which were set GONE when the list opened. They become visible again in the
        // animation's end listener. After that the label is refreshed from the index just stored.
        Animation anim;
        anim = createSlideAnimation(0,150);
        orderLV.setVisibility(View.GONE);
        payLV.setVisibility(View.GONE);
        scr1Layout.startAnimation(anim);
        btnLayout.startAnimation(anim);
        switch (status) {
            case 0:
                orderStatusTV.setText(screeningData.getStatus().get(orderStatusIndex).getName());
                break;
            case 1:
                payStatusTV.setText(screeningData.getPay_status().get(payStatusIndex).getName());
                break;
        }
    }

    private void animateTimeLayout(boolean action){
        // The animation is built only when visibility actually changes. A second show or hide call
        // leaves it null, so nothing restarts.
        AnimationSet animation = null;
        if(action){
            if(timeLayout.getVisibility()==View.GONE){
                // Visibility is switched before the animation starts, so the panel is visible
                // while it slides in. When hiding, the view is already GONE as its exit animation
                // runs.
                timeLayout.setVisibility(View.VISIBLE);
                animation = AnimationHelper.createAnimationSet(
                        AnimationHelper.createAlphaAnimation(0,1,500,0),
                        AnimationHelper.createTranslateAnimation(0,0,
                                AppUtils.screenHeight,0,500,0));
            }
        }else{
            if(timeLayout.getVisibility()==View.VISIBLE){
                timeLayout.setVisibility(View.GONE);
                animation = AnimationHelper.createAnimationSet(
                        AnimationHelper.createAlphaAnimation(1,0,500,0),
                        AnimationHelper.createTranslateAnimation(0,0,0,
                                AppUtils.screenHeight,500,0));
            }
        }
        if(animation!=null) timeLayout.startAnimation(animation);
    }
    /**
     * 禁止EditText弹出软件盘
     */
    private  void disableSoftInput(EditText editText) {
        // Tries two method names by reflection and swallows each failure, so whichever one the
        // running platform provides turns off the keyboard. Tapping the date fields then opens the
        // DatePicker panel instead of a keyboard.
        try {
            Method method= EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {

        }
        try {
            Method method= EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {

        }

    }
    //初始恢复过滤条件
    private void restoreFilterState() {
        // The start field gets a date one year back before the map is checked, so even an empty
        // map shows that default. A stored begin_date below replaces it.
        Calendar mCalendar= TimeUtil.INSTANCE.shiftYears(calendar,-1);
        String nowTime = mCalendar.get(Calendar.YEAR)+"-"+(mCalendar.get(Calendar.MONTH)+1)+"-"+mCalendar.get(Calendar.DAY_OF_MONTH);
        startTime.setText(nowTime);
        if(filterParams!=null&&filterParams.size()>0){
            if(!StringUtils.isEmpty(filterParams.get("is_attention"))){
                // Only the exact value "T" selects the toggle. Any other value leaves it as the
                // layout set it.
                if(filterParams.get("is_attention").equals("T")){
                    checkBtn.setSelected(true);
                }
            }
            // Linear search for the item whose value equals the stored status. The first match
            // sets both the label and the index. With no match the index stays 0 and the label
            // keeps its layout text.
            if(filterParams.get("status")!=null){//订单状态
                int index=0;
                for (SimpleOrderItem.OrderStatus orderStatusItem:screeningData.getStatus()
                ) {
                    if(filterParams.get("status").equals(orderStatusItem.getValue())){
                        orderStatusTV.setText(orderStatusItem.getName());
                        orderStatusIndex = index;
                        break;
                    }
                    index++;
                }
            }
            // Same search as for status, over the pay status list, setting payStatusIndex and the
            // pay label.
            if(filterParams.get("pay_status")!=null){//付款状态
                int index=0;
                for (SimpleOrderItem.OrderPaystatus orderPaystatusItem:screeningData.getPay_status()
                        ) {
                    if(filterParams.get("pay_status").equals(orderPaystatusItem.getValue())){
                        payStatusTV.setText(orderPaystatusItem.getName());
                        payStatusIndex = index;
                        break;
                    }
                    index++;
                }
            }
            // selectedDate is reset to today only when the map has entries. Either way, tapping a
            // date field sets it again before the picker opens.
            selectedDate = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);

            if(filterParams.get("begin_date")!=null){//订单开始时间
                startTime.setText(filterParams.get("begin_date"));
            }
            if(filterParams.get("end_date")!=null){//订单结束时间
                endTime.setText(filterParams.get("end_date"));
            }
        }
    }

    private void observeLayoutShift() {
        // Watches btnLayout's screen position on every layout pass. Example: baseline Y is 1800
        // and a pass finds 1200. Since 1800 > 1200, the outer layout gets a -100 px top margin and
        // 1200 is stored. A later pass back at 1800 restores a 0 margin. An unchanged Y does
        // nothing, so requestLayout is not triggered again by the listener it fires.
        btnLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] position = new int[2];
                btnLayout.getLocationOnScreen(position);
                if (lastScreenY == 0) lastScreenY = position[1];
                if (lastScreenY > position[1]) {
                    ((FrameLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, -100, 0, 0);
                    layout.requestLayout();
                    lastScreenY = position[1];
                } else if(lastScreenY < position[1]) {
                    ((FrameLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, 0, 0, 0);
                    layout.requestLayout();
                    lastScreenY = position[1];
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, because binding finds views by id
        // inside it. The window is then stretched to fill the screen.
        setContentView(R.layout.dialog_order_filter);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        datePicker.unrestricted=true;

        disableSoftInput(startTime);
        disableSoftInput(endTime);

        // Every view gets its own listener instance, but all of them route by view id and share
        // the dialog's fields. layout is the outer area, and tapping it dismisses the dialog.
        // layout2 has no case, yet becoming clickable makes it consume taps so they do not reach
        // layout.
        layout.setOnClickListener(new OrderClickListener());
        layout2.setOnClickListener(new OrderClickListener());
        orderStatusLayout.setOnClickListener(new OrderClickListener());
        payStatusLayout.setOnClickListener(new OrderClickListener());
        startTime.setOnClickListener(new OrderClickListener());
        endTime.setOnClickListener(new OrderClickListener());
        cancelBtn.setOnClickListener(new OrderClickListener());
        okBtn.setOnClickListener(new OrderClickListener());
        checkLayout.setOnClickListener(new OrderClickListener());
        cancel.setOnClickListener(new OrderClickListener());
        ok.setOnClickListener(new OrderClickListener());
        // Keeps selectedDate in step with the wheels while the user scrolls. Nothing is written to
        // the fields until the picker's OK.
        datePicker.setOnChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month, String day) {
                selectedDate = year+"-"+month+"-"+day;
            }
        });
        // The layout observer is registered before the saved state is restored.
        observeLayoutShift();
        //初始恢复过滤条件
        restoreFilterState();

    }


    /**
     * 设置窗口的进入和退出动画效果
     */
    public void setWindowAnimationStyle(int animationResourceID) {
        // Anchors the window at the top-left and applies the given window animation resource. The
        // attributes are read and written back without changes.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP);
        dialogWindow.setWindowAnimations(animationResourceID);
        //设置窗口的属性
        dialogWindow.setAttributes(lp);
    }



    private class OrderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_filter_tag:
                    // Flips the toggle. The map is touched only on OK.
                    checkBtn.setSelected(!checkBtn.isSelected());
                    break;
                case R.id.order_filter_layout:
                    dismiss();
                    break;
                case R.id.order_filter_pp:
                    orderLV.setVisibility(View.VISIBLE);
                    scr1Layout.setVisibility(View.GONE);
                    payLV.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    bindOrderAdapter();
                    break;
                case R.id.order_filter_pay:
                    payLV.setVisibility(View.VISIBLE);
                    scr1Layout.setVisibility(View.GONE);
                    orderLV.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    bindPayAdapter();
                    break;
                // Puts the UI back to "all", sets the start date to one year back and empties the
                // end date. It hides the picker and empties the caller's map in place, without
                // calling the callback or closing the dialog.
                case R.id.order_filter_btn_cancel:
                    checkBtn.setSelected(false);
                    orderStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
                    payStatusTV.setText(AppUtils.appContext.getString(R.string.quanbu_jps));
                    orderStatusIndex = 0;
                    payStatusIndex = 0;
                    String time = calendar.get(Calendar.YEAR)-1+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
                    startTime.setText(time);
                    endTime.setText(null);
                    animateTimeLayout(false);
                    if(filterParams!=null){
                        filterParams.clear();
                    }
                    break;
                case R.id.order_filter_btn_ok:
                    // Creates a map if none exists, so the callback always receives one.
                    if(filterParams==null){
                        filterParams = new HashMap<>();
                    }

                    if(checkBtn.isSelected()){
                        filterParams.put("is_attention", "T");
                    }else{
                        filterParams.remove("is_attention");
                    }

                    // The status keys are always present after OK, with "" for "all". begin_date
                    // and end_date are only put, never removed, so an empty field leaves any value
                    // the map already had.
                    if(orderStatusIndex!=0){
                        String value = screeningData.getStatus().get(orderStatusIndex).getValue();
                        filterParams.put("status", value);
                    }else{//全部状态
                        filterParams.put("status", "");
                    }
                    if(payStatusIndex!=0){
                        String value = screeningData.getPay_status().get(payStatusIndex).getValue();
                        filterParams.put("pay_status", value);
                    }else{//全部
                        filterParams.put("pay_status", "");
                    }

                    if(startTime.getText()!=null&&!startTime.getText().toString().equals("")){
                        filterParams.put("begin_date", startTime.getText().toString());
                    }
                    if(endTime.getText()!=null&&!endTime.getText().toString().equals("")){
                        filterParams.put("end_date", endTime.getText().toString());
                    }
                    // Result code 0, with the same map object the dialog keeps.
                    callback.callBack(0, filterParams);
                    dismiss();
                    break;
                case R.id.order_filter_price1:
                    // The price1 field holds the start date (type 1). The picker text starts at
                    // today, so pressing OK without scrolling commits today.
                    datePickerType = 1;
                    selectedDate = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
                    animateTimeLayout(true);
                    break;
                case R.id.order_filter_price2:
                    datePickerType = 2;
                    selectedDate = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
                    animateTimeLayout(true);
                    break;
                case R.id.order_filter_datePicker_ok:
                    // A start date is rejected when compareDate against the end field returns 1.
                    // The return leaves the panel open with a toast.
                    if(datePickerType==1){
                        String endTimeStr = endTime.getText().toString();
                        if (endTimeStr != null) {
                            switch (DateUtil.compareDate(selectedDate, endTimeStr)) {
                                case 1:
                                    ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
                                    return;
                                default:
                                    break;
                            }
                        }
                        startTime.setText(selectedDate);
                    }else if(datePickerType==2){
                        // An end date is rejected when compareDate against the start field returns
                        // -1, or when compareDate against today's yyyy-MM-dd string returns 1.
                        String startTimeStr = startTime.getText().toString();
                        String todayCompareStr= DateUtil.getCurrentDate("yyyy-MM-dd");
                        if (startTimeStr != null) {
                            switch (DateUtil.compareDate(selectedDate, startTimeStr)) {
                                case -1:
                                    ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.kaishishi_f9o));
                                    return;
                                default:
                            }
                            switch (DateUtil.compareDate(selectedDate, todayCompareStr)) {
                                case 1:
                                    ToastUtils.showToast(getContext(), AppUtils.appContext.getString(R.string.budeda_weg));
                                    return;
                                default:
                                    break;
                            }
                        }
                        endTime.setText(selectedDate);
                    }
                // The OK case has no break, so after a date is committed it falls through here and
                // the panel closes. Rejected dates return earlier and keep the panel open.
                case R.id.order_filter_datePicker_cancel:
                    animateTimeLayout(false);
                    break;
                default:
                    break;
            }
        }

    }

    @NonNull
    private Animation createSlideAnimation(int startAlpha, int endAlpha) {
        Animation anim;
        anim = AnimationHelper.createAlphaAnimation(startAlpha, endAlpha, 150, 0);
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scr1Layout.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.VISIBLE);
            }
        });
        return anim;
    }

    /**
     * Serves either the order-status list or the pay-status list of screeningData. The list that
     * is not chosen stays null.
     */
    private class OrderListAdapter extends BaseAdapter {
        static final int MODE_ORDER = 0;
        static final int MODE_PAY_TYPE = 1;
        int mode;
        boolean isOrderList;
        List<SimpleOrderItem.OrderStatus> statuses;
        List<SimpleOrderItem.OrderPaystatus> payStatuses;

        /**
         * mode selects the data and isOrderList selects the index field. Both callers pass
         * matching pairs, and the two must agree or rows will read the wrong index.
         */
        public OrderListAdapter(int mode, boolean isOrderlist){
            this.isOrderList = isOrderlist;
            this.mode = mode;
            if (mode == MODE_ORDER) {
                statuses = screeningData.getStatus();
            } else {
                payStatuses = screeningData.getPay_status();
            }
        }



        @Override
        public int getCount() {
            // Depends on the list chosen by mode; the other list is null.
            return mode==MODE_ORDER?statuses.size():payStatuses.size();
        }

        @Override
        public Object getItem(int position) {
            return mode==MODE_ORDER?statuses.get(position):payStatuses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String name;
            if(mode==MODE_ORDER){
                name = statuses.get(position).getName();
                statuses.get(position).getValue();
            }else {
                name = payStatuses.get(position).getName();
                payStatuses.get(position).getValue();
            }
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so the ids are looked up only
            // once per inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.od_filter_lv_layout, null);
                viewHolder.nameView = (SkinTextView) convertView.findViewById(R.id.pp_lv_tv);
                viewHolder.likeIcon = (TextView) convertView.findViewById(R.id.pp_lv_like);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (name != null) {
                viewHolder.nameView.setText(name);
                // Highlights the row whose position equals the current index for this list. For
                // example, after the third row is chosen (index 2), only position 2 gets the logo
                // color and a selected icon.
                if(position==(isOrderList?orderStatusIndex:payStatusIndex)){
                    viewHolder.nameView.setSkinTextColor(R.color.skin_logo);
                    viewHolder.likeIcon.setSelected(true);
                }else{
                    viewHolder.nameView.setSkinTextColor(R.color.skin_text_gray2);
                    viewHolder.likeIcon.setSelected(false);
                }
            }else{
                // A row with a null name shows no text and is highlighted only when it is at
                // position 0.
                if(position == 0){
                    viewHolder.nameView.setSkinTextColor(R.color.skin_logo);
                    viewHolder.likeIcon.setSelected(true);
                }else {
                    viewHolder.nameView.setSkinTextColor(R.color.skin_text_gray2);
                    viewHolder.likeIcon.setSelected(false);
                }
            }

            // The listener is set again on every bind, so it captures this row's current position.
            // A tap stores that position, and the map is updated only later on OK.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isOrderList){
                        orderStatusIndex = position;
                        refreshStatusText(0);
                    }else{
                        payStatusIndex = position;
                        refreshStatusText(1);
                    }
                }
            });
            return convertView;
        }

        final class ViewHolder {
            SkinTextView nameView;
            TextView likeIcon;
        }
    }

}
