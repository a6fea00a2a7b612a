/*
 * A full-screen order confirmation dialog. It shows the cart total and the payable amount after
 * invoice tax, shows the default consignee address, and collects send method, delivery date and
 * remark, then builds a SubmitItem for the caller's CodedCallback. onCreate binds the views, wires
 * clicks in initViews, and fills them in fillData from checkItem and saved preferences. Every
 * click goes through one listener that switches on the view id, and the callback codes 0, 900 and
 * 1001 tell the caller which action happened. Send method, date and remark are written to
 * preferences before the invoice or address flows start, so a later dialog can restore them. After
 * a submit they are overwritten with null.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.SubmitItem;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.orhanobut.logger.Logger;

import clock.DateUtil;
import prefs.PrefsUtils;
import prefs.ToastUtils;
import util.StringUtils;

import java.util.Calendar;

class Add2OrderDialog extends Dialog {
    /**
     * Preference keys for the entered send method, delivery date and remark, read back in fillData
     * and written in saveSendInfo.
     */
    private final String sendMethodKey = "str_sendMethod";
    private final String sendDateKey = "str_sendTime";
    private final String remarkKey = "str_remark";

    /**
     * Receives code 0 with a SubmitItem on submit, 900 with checkItem from the invoice row, and
     * 1001 with null from the address row.
     */
    private CodedCallback callback;

    /**
     * Looked up with findViewById instead of ButterKnife; its on-screen Y position is what
     * observeLayoutChange uses to detect the keyboard.
     */
    private RelativeLayout rootLayout;
    @BindView(R.id.addod_layout1)
    RelativeLayout infoLayout;
    @BindView(R.id.addod_cleran_bg)
    TextView closeV;
    @BindView(R.id.addod_rcv_add)
    TextView choisePerson;

    @BindView(R.id.addod_gds_rcv_addr)
    TextView personAddr;
    @BindView(R.id.addod_rcv_person_name)
    TextView personName;
    @BindView(R.id.addod_rcv_person_phone)
    TextView personPhone;
    @BindView(R.id.addod_layout1_info_4)
    LinearLayout addrViewLayout;

    @BindView(R.id.addod_gds_rcv_time)
    TextView timeV;
    @BindView(R.id.addod_layout1_info_3)
    RelativeLayout pickeDateLayout;

    @BindView(R.id.addod_datePicker_l)
    RelativeLayout pickeLayout;

    @BindView(R.id.addod_datePicker_cancel)
    TextView pickerCancel;
    @BindView(R.id.addod_datePicker_ok)
    TextView pickerOk;
    @BindView(R.id.addod_datePicker)
    DatePicker datePicker;

    @BindView(R.id.addod_gds_tax)
    TextView billType;
    @BindView(R.id.addod_layout1_info_2)
    RelativeLayout invoiceL;
    @BindView(R.id.addod_all_price_price)
    TextView realPrice;
    @BindView(R.id.addod_gds_price)
    TextView wholePrice;

    @BindView(R.id.addod_layout)
    LinearLayout layout;

    @BindView(R.id.addod_ok)
    TextView submit;

    private Context context;
    private CheckResult.CheckItem checkItem;
    /**
     * Consignee of the default address; it stays null when no address has is_default "T" and is
     * then submitted as null.
     */
    private String consigneeName;
    /**
     * Read once in onCreate to set today's date as the initial sendDate.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Date picked in the picker, joined as year-month-day with "-"; onCreate's initial value adds
     * 1 to the 0-based Calendar.MONTH and pads no digits.
     */
    private String sendDate;

    /**
     * Zero means not measured yet; the first layout pass records the root's screen Y here.
     */
    private int lastScreenY;

    @BindView(R.id.addod_gds_sd_method_et)
    TextView sdMethod;
    /**
     * Created lazily on the first tap, so the delivery list from checkItem is read only once per
     * dialog.
     */
    private SpinnerPopup sendMethodPicker;

    @BindView(R.id.addod_extra_info)
    ClearEditText extraET;


    /**
     * Only stores arguments; views are not bound until onCreate, so nothing here may touch them.
     */
    public Add2OrderDialog(Context context, int theme, CheckResult.CheckItem checkItem, CodedCallback callback) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.checkItem = checkItem;
    }

    /**
     * peekDecorView returns null before the window's decor exists, in which case nothing is
     * hidden.
     */
    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must run after ButterKnife.bind. A null checkItem shows a toast and leaves every view at its
     * layout default.
     */
    private void fillData() {
        if (checkItem == null) {
            ToastUtils.show(getContext(),AppUtils.appContext.getString(R.string.shujuwuxiao_mdn));
            return;
        }

        wholePrice.setText(checkItem.getTotal_price());
        // Null, empty or "F" means no invoice, so the payable price equals the total; "P" and "Z"
        // add tax; any other value leaves billType and realPrice untouched.
        if (checkItem.getClient().getInvoice_type() == null||checkItem.getClient().getInvoice_type().equals("")||checkItem.getClient().getInvoice_type().equals("F")) {
            billType.setText(getContext().getString(R.string.buxuyao_m25));
            realPrice.setText(checkItem.getTotal_price());
        } else if (checkItem.getClient().getInvoice_type().equals("P")){
            // The point is a percentage, e.g. point "6" and total "100" give ratio 0.06, tax 6.0
            // and real price 106.0; doubles print with Java's default formatting, so values show a
            // ".0" or extra rounding digits.
            double ratio = Double.valueOf(checkItem.getCommon_set().getPlain_invoice_point()) / 100d;
            double tax = Double.valueOf(checkItem.getTotal_price()) * ratio;
            double pRealPrice = Double.valueOf(checkItem.getTotal_price()) + tax;
            billType.setText(getContext().getString(R.string.putongfapiao_wqj) + "(" + checkItem.getCommon_set().getPlain_invoice_point()
                    + AppUtils.appContext.getString(R.string.shuidian_aoe) + tax + ")");
            realPrice.setText(pRealPrice + "");

        } else if (checkItem.getClient().getInvoice_type().equals("Z")){
            // Same calculation as the "P" branch, using the added-tax invoice point.
            double ratio = Double.valueOf(checkItem.getCommon_set().getAdded_tax_invoice_point()) / 100d;

            double tax = Double.valueOf(checkItem.getTotal_price()) * ratio;
            double pRealPrice = Double.valueOf(checkItem.getTotal_price()) + tax;
            billType.setText(getContext().getString(R.string.zengzhishui_oai) + "(" + checkItem.getCommon_set().getAdded_tax_invoice_point()
                    + AppUtils.appContext.getString(R.string.shuidian_aoe) + tax + ")");
            realPrice.setText(pRealPrice + "");
        }

        // With addresses present, the first one whose is_default is "T" is shown; if none is
        // default, the view falls back to the choose prompt just like an empty list.
        if (checkItem.getClient().getAddress() != null&&checkItem.getClient().getAddress().size()>0) {
            choisePerson.setVisibility(View.GONE);
            personName.setVisibility(View.VISIBLE);
            personPhone.setVisibility(View.VISIBLE);
            personAddr.setVisibility(View.VISIBLE);
            CheckResult.CheckAddress checkAdress = null;
            for (CheckResult.CheckAddress address : checkItem.getClient().getAddress()) {
                if (address.getIs_default().equals("T")) {
                    checkAdress = address;
                    consigneeName = address.getConsignee();
                    break;
                }
            }

            if (checkAdress!=null){
                personName.setText(checkAdress.getContact());
                personPhone.setText(checkAdress.getPhone());
                personAddr.setText(checkAdress.getAddress());
                // The address detail rides on the tag and is appended to the address text when
                // submitting.
                personAddr.setTag(checkAdress.getAddress_detail());
            }else {
                choisePerson.setVisibility(View.VISIBLE);
                personName.setVisibility(View.GONE);
                personPhone.setVisibility(View.GONE);
                personAddr.setVisibility(View.GONE);
            }

        } else {
            choisePerson.setVisibility(View.VISIBLE);
            personName.setVisibility(View.GONE);
            personPhone.setVisibility(View.GONE);
            personAddr.setVisibility(View.GONE);
        }

        // Restore the previously entered send method, date and remark
        if (!StringUtils.isEmpty(PrefsUtils.getString(getContext(), sendMethodKey))){
            sdMethod.setText(PrefsUtils.getString(getContext(), sendMethodKey));
        }
        if (!StringUtils.isEmpty(PrefsUtils.getString(getContext(), sendDateKey))){
            timeV.setText(PrefsUtils.getString(getContext(), sendDateKey));
        }
        if (!StringUtils.isEmpty(PrefsUtils.getString(getContext(), remarkKey))){
            extraET.setText(PrefsUtils.getString(getContext(), remarkKey));
        }
    }

    /**
     * Each clickable view gets its own ViewClickListener, but all of them share the single switch.
     * rootLayout must be set before observeLayoutChange registers its listener.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.addod_layout1_l_btn);

        pickeDateLayout.setOnClickListener(new ViewClickListener());
        closeV.setOnClickListener(new ViewClickListener());

        infoLayout.setOnClickListener(new ViewClickListener());
        submit.setOnClickListener(new ViewClickListener());

        pickerCancel.setOnClickListener(new ViewClickListener());
        pickerOk.setOnClickListener(new ViewClickListener());
        invoiceL.setOnClickListener(new ViewClickListener());
        addrViewLayout.setOnClickListener(new ViewClickListener());
        sdMethod.setOnClickListener(new ViewClickListener());

        // Updated on every picker change, not only on OK, so the OK handler validates whatever
        // value is currently scrolled to.
        datePicker.setOnChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month, String day) {
                sendDate = year + "-" + month + "-" + day;
            }
        });
        // The invoice row is hidden only when both plain and added-tax invoices are "F"; with no
        // appConfig it stays visible.
        if (DhbApplication.appConfig !=null){
            if ("F".equals(DhbApplication.appConfig.getOrder_set().getPlain_invoice())&&"F".equals(DhbApplication.appConfig.getOrder_set().getAdded_tax_invoice())){
                invoiceL.setVisibility(View.GONE);
            }
        }

        if (DhbApplication.appConfig !=null){
            // Delivery date "F" hides the date row; any other value or a null appConfig keeps it.
            if ("F".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date())){
                pickeDateLayout.setVisibility(View.GONE);
            }
        }

        observeLayoutChange();

    }

    // Moves the info layout up while the keyboard is shown over the remark field, and back when it hides
    private void observeLayoutChange() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        rootLayout.getLocationOnScreen(location);
                        // The first layout pass only records the baseline, so neither branch below
                        // fires until the root actually moves.
                        if (lastScreenY == 0) {
                            lastScreenY = location[1];
                        }
                        // The root moving up means the keyboard appeared. Only when the remark
                        // field has focus is infoLayout pushed off-screen, by a negative top
                        // margin of screen height plus 150.
                        if (lastScreenY > location[1]) {
                            if (extraET.hasFocus()) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
                                params.setMargins(0, -AppUtils.screenHeight - 150, 0, 0);
                                infoLayout.requestLayout();
                            }

                            // Updated in both branches so each shift is handled once and the next
                            // comparison uses the new position.
                            lastScreenY = location[1];
                        } else if (lastScreenY < location[1]) {
                            Logger.d("tag",AppUtils.appContext.getString(R.string.jianpanshou_hqs));
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
                            params.setMargins(0, 0, 0, 0);
                            infoLayout.requestLayout();

                            lastScreenY = location[1];
                        }
                    }
                });
    }

    /**
     * Dispatches by view id; ids not listed fall through and do nothing.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addod_datePicker_ok:
                    // A compare result of -1 means the picked date is before today; it is rejected
                    // with a toast and the picker stays open. Today or later is accepted.
                    if (DateUtil.compare(sendDate, DateUtil.getCurrentDate("yyyy-MM-dd")) == -1) {
                        ToastUtils.show(getContext(), AppUtils.appContext.getString(R.string.jiaohuori_i3o));
                        return;
                    }

                    timeV.setText(sendDate);

                    // Visibility is set to GONE before the 200 ms fade and slide down by one
                    // screen height starts.
                    pickeLayout.setVisibility(View.GONE);
                    AnimationSet outSet = AnimationHelper.combine(
                            AnimationHelper.fadeAnimation(1.0f, 0.1f, 200, 0),
                            AnimationHelper.translateAnimation(0, 0, 0, AppUtils.screenHeight, 200, 0));
                    pickeLayout.startAnimation(outSet);
                    break;
                // Saves the current inputs so a new dialog can restore them, reports 900 with
                // checkItem, then dismisses.
                case R.id.addod_layout1_info_2:
                    saveSendInfo(sdMethod.getText().toString(),timeV.getText().toString(),extraET.getText().toString());
                    callback.callBack(900, checkItem);
                    dismiss();
                    break;
                case R.id.addod_gds_sd_method_et:
                    if (sendMethodPicker == null) {
                        sendMethodPicker = new SpinnerPopup(context, checkItem.getDelivery().toArray(new String[0]));
                    }

                    // Set again on every tap; the picked entry's toString becomes the send method
                    // text.
                    sendMethodPicker.setCallback(new CodedCallback() {
                        @Override
                        public void callBack(int code, Object result) {
                            sdMethod.setText(result.toString());
                        }
                    });

                    sendMethodPicker.showOrDismiss(sdMethod, Gravity.CENTER);

                    break;
                // Same save as the invoice row, but reports 1001 with no payload and leaves the
                // dialog open.
                case R.id.addod_layout1_info_4:
                    saveSendInfo(sdMethod.getText().toString(),timeV.getText().toString(),extraET.getText().toString());
                    callback.callBack(1001, null);
                    break;
                // The keyboard is hidden first so it does not cover the picker, which then fades
                // in and slides up from one screen height below.
                case R.id.addod_layout1_info_3:
                    hideKeyboard();

                    pickeLayout.setVisibility(View.VISIBLE);
                    AnimationSet inSet = AnimationHelper.combine(
                            AnimationHelper.fadeAnimation(0.1f, 1.0f, 200, 0),
                            AnimationHelper.translateAnimation(0, 0, AppUtils.screenHeight, 0, 200, 0));
                    pickeLayout.startAnimation(inSet);
                    break;
                case R.id.addod_datePicker_cancel:
                    pickeLayout.setVisibility(View.GONE);
                    AnimationSet outSet1 = AnimationHelper.combine(
                            AnimationHelper.fadeAnimation(1.0f, 0.1f, 200, 0),
                            AnimationHelper.translateAnimation(0, 0, 0, AppUtils.screenHeight, 200, 0));
                    pickeLayout.startAnimation(outSet1);
                    break;
                // Closing dismisses without saving, so unsaved input is lost unless it was stored
                // earlier.
                case R.id.addod_cleran_bg:
                case R.id.addod_layout:
                    dismiss();
                    break;
                case R.id.addod_ok:
                    SubmitItem submitItem = new SubmitItem();
                    // A blank invoice type is sent as "F", so the submit never carries an empty
                    // type.
                    if (checkItem.getClient().getInvoice_type()==null||checkItem.getClient().getInvoice_type().equals("")){
                        submitItem.setInvoice_type("F");
                    }else {
                        submitItem.setInvoice_type(checkItem.getClient().getInvoice_type());
                    }

                    // A delivery date is required only when delivery_date is "T" and
                    // delivery_date_option is non-empty and not "optional". An empty date, or one
                    // still showing the R.string.qingxuanze_l1b text, blocks the submit.
                    if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date())) {
                        if ("T".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date())){
                            if (!StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date_option())&&!"optional".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date_option())){
                                if (StringUtils.isEmpty(timeV.getText().toString())||AppUtils.appContext.getString(R.string.qingxuanze_l1b).equals(timeV.getText().toString())){
                                    ToastUtils.show(getContext(), AppUtils.appContext.getString(R.string.qingxuanze_qs5));
                                    return;
                                }
                            }
                        }
                    }

                    // When the date is not required it may be sent as an empty string.
                    if (StringUtils.isEmpty(timeV.getText().toString())){
                        submitItem.setDelivery_date("");
                    }else {
                        submitItem.setDelivery_date(timeV.getText().toString());
                    }

                    // An address is required unless the send method text equals the
                    // R.string.shangmenziqu_pie string; an empty send method also requires one.
                    if (StringUtils.isEmpty(sdMethod.getText().toString())||!AppUtils.appContext.getString(R.string.shangmenziqu_pie).equals(sdMethod.getText().toString())){
                        if (StringUtils.isEmpty(personAddr.getText().toString())){
                            ToastUtils.show(getContext(),AppUtils.appContext.getString(R.string.qingxuanze_rod));
                            return;
                        }
                    }
                    // The tag detail is appended to the address text with no separator; with no
                    // tag only the address text is sent.
                    String customerStr = "";
                    if (personAddr.getTag()!=null){
                        customerStr = personAddr.getTag().toString();
                    }

                    submitItem.setConsignee(consigneeName);
                    submitItem.setConsignee_contact(personName.getText().toString());
                    submitItem.setConsignee_phone(personPhone.getText().toString());
                    submitItem.setConsignee_address(personAddr.getText().toString() + customerStr);

                    submitItem.setShips_type(sdMethod.getText().toString());

                    submitItem.setInvoice_title(checkItem.getClient().getInvoice_title());
                    submitItem.setInvoice_content(checkItem.getClient().getInvoice_content());
                    submitItem.setBank(checkItem.getClient().getBank());
                    submitItem.setBank_account(checkItem.getClient().getBank_account());
                    submitItem.setAccount_name(checkItem.getClient().getAccount_name());
                    submitItem.setTaxpayer_number(checkItem.getClient().getTaxpayer_number());

                    // The caller gets the item first, then the saved inputs are overwritten with
                    // null. The dialog itself is not dismissed here.
                    callback.callBack(0, submitItem);
                    saveSendInfo(null, null, null);
                    break;
            }
        }
    }

    /**
     * Null arguments overwrite the stored values; fillData treats empty values as absent through
     * StringUtils.isEmpty.
     */
    private void saveSendInfo(String method, String time, String remark) {
        PrefsUtils.putString(getContext(), sendMethodKey, method);
        PrefsUtils.putString(getContext(), sendDateKey, time);
        PrefsUtils.putString(getContext(), remarkKey, remark);
    }

    /**
     * Order matters: setContentView before bind, bind before initViews and fillData. sendDate is
     * set last, so it overwrites anything the change listener may have set during setup, and today
     * is the default if OK is pressed without scrolling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add2order_layout);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // Stretches the dialog window to full screen so the picker can slide across the whole
        // height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initViews();

        fillData();

        sendDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Anchors the window at the top-left and applies the given window animation resource; it reads
     * the window, so it needs one to exist.
     */
    public void setAnimationStyle(int id) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.setWindowAnimations(id);
        window.setAttributes(wl);
    }
}
