/*
 * Shows a filter screen for the order list (page 0) or the returns list (page 1), and hands the
 * chosen criteria back to the caller as a result Intent. onCreate reads the page, union flag and
 * lock extras, then builds the views. It then requests the selectable options, with code 1012 for
 * orders or 1020 for returns; networkSuccess routes each reply to its parser, which fills the
 * lists the picker dialogs show. Each filter row keeps its display text in a TextView and its
 * selected value in that view's tag. filterCallback writes both, initViews restores them from the
 * incoming map, and submitResult reads them back into "screen_map".
 */
package rs.dhb.manager.order.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;
import rs.dhb.manager.custom.model.MCustomScreenningResult.MScreenningData;
import rs.dhb.manager.custom.model.MReturnScreenningResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.CustomFilterDialog;

import clock.DateUtil;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MOrderScreenningActivity extends DHBActivity implements NetworkCallback {


    /**
     * Used as the analytics page name in onPause and onResume.
     */
    private static final String TAG = "MOrderScreenningActivity";
    /**
     * 筛选锁定字段  lock_field lock_value
     */
    public static final String LOCK_FIELD_KEY = "lock_field";
    /**
     * Intent extra keys for one filter that the caller fixes. lockField names the filter,
     * lockValue is stored as its tag and lockName is shown as its text.
     */
    public static final String LOCK_VALUE_KEY = "lock_value";
    public static final String LOCK_NAME_KEY = "lock_name";

    private String lockField;
    private String lockValue;
    private String lockName;
    @BindView(R.id.home_nav)
    RelativeLayout navgationBar;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.home_title)
    TextView titleV;
    @BindView(R.id.dialog2_btn_cancel)
    Button clearBtn;
    @BindView(R.id.dialog2_btn_ok)
    Button okBtn;
    @BindView(R.id.layout2)
    RelativeLayout orderLayout;
    @BindView(R.id.layout3)
    RelativeLayout payLayout;
    @BindView(R.id.order_agent)
    TextView orderAgent;
    @BindView(R.id.pay_status)
    TextView payStauts;
    @BindView(R.id.com_account_name)
    ClearEditText inputV;
    @BindView(R.id.id_client_staff_tv)
    TextView id_client_staff_tv;
    @BindView(R.id.id_order_staff_tv)
    TextView id_order_staff_tv;

    @BindView(R.id.order_filter_datePicker_l)
    RelativeLayout timeLayout;
    @BindView(R.id.order_filter_datePicker)
    DatePicker datePicker;
    @BindView(R.id.order_filter_datePicker_ok)
    TextView okPktn;
    @BindView(R.id.order_filter_datePicker_cancel)
    TextView cancelPkBtn;
    @BindView(R.id.layout4)
    RelativeLayout startLayout;
    @BindView(R.id.layout5)
    RelativeLayout stopLayout;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.stop_time)
    TextView stopTime;
    @BindView(R.id.id_client_staff_rl)
    View id_client_staff_rl;
    @BindView(R.id.id_order_staff_rl)
    View id_order_staff_rl;
    @BindView(R.id.line4)
    TextView line4;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.date_start)
    TextView date_start;
    @BindView(R.id.date_end)
    TextView date_end;
    @BindView(R.id.order_text)
    TextView order_text;
    /**
     * 搜索类型
     */
    @BindView(R.id.id_search_range_ll)
    View id_search_range_ll;
    @BindView(R.id.id_search_range_cient_tv)
    TextView id_search_range_cient_tv;
    @BindView(R.id.id_search_range_order_tv)
    TextView id_search_range_order_tv;
    @BindView(R.id.id_staff_father_ll)
    View id_staff_father_ll;
    private String searchScope;

    /**
     * Filled by the network parsers and passed to the order-type and pay-status dialogs. On page
     * 1, orderTypeList holds return statuses instead.
     */
    private List<MNameValue> orderTypeList, payStatusList;
    /**
     * Kept from the order screening reply so the two staff dialogs can build their lists later. It
     * stays null until that reply arrives.
     */
    private MScreenningData screeningData;
    /**
     * 0 filters orders and 1 filters returns. Set from the "page" extra and sent back unchanged in
     * the result.
     */
    private int page = 0;
    /**
     * Records which time row opened the date picker: 1 for the start time, 2 for the stop time.
     * The picker's OK button reads it.
     */
    private int dateTarget;
    /**
     * Created once with the field, so the picker's default date is the day this activity was
     * built, not the day the row is tapped.
     */
    private Calendar calendar = Calendar.getInstance();
    private String selectedDate;//选择的时间
    private boolean isUnion;//连锁
    private boolean payMultiSelect;//多选收/付款状态
    private static final int CLIENT_STAFF_DIALOG_TYPE = 3;
    private static final int ORDER_STAFF_DIALOG_TYPE = 4;

    /**
     * The staff filters and the search-scope switch apply only to plain (non-union) order
     * filtering. Both layout and result building check this same rule.
     */
    private boolean isStaffFilterShown() {
        return !isUnion && page == 0;
    }


    /**
     * Requests order filter options with request code 1012. Union mode calls "ordersAffScreening",
     * otherwise "ordersScreening". The skey is wrapped as JSON in "val", and the loading dialog
     * stays up until the network helper answers.
     */
    private void requestScreeningOptions() {
        //请求数据
        LoadingDialog.showLoading(this, "");
        String angetnOrigin = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> ret_val = new HashMap<>();
        ret_val.put("skey", AppUtils.extraStringTwo);
        params.put("c", "OrderManager");
        if (isUnion) {
            params.put("a", "ordersAffScreening");
        } else {
            params.put("a", "ordersScreening");
        }
        params.put("val", JsonUtil.mapToJsonString(ret_val));
        ZenviDexNet.doPostWithHandleError(this, angetnOrigin, 1012, params);
    }

    /**
     * Requests the return statuses for page 1 with request code 1020, using the same parameter
     * layout as the order request.
     */
    private void requestReturnsStatus() {
        //请求数据
        LoadingDialog.showLoading(this, "");
        String angetnOrigin = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        Map<String, String> ret_val = new HashMap<>();
        ret_val.put("skey", AppUtils.extraStringTwo);
        params.put("c", "SynManager");
        params.put("a", "getReturnsStatus");
        params.put("val", JsonUtil.mapToJsonString(ret_val));
        ZenviDexNet.doPostWithHandleError(this, angetnOrigin, 1020, params);
    }

    /**
     * Freezes a row so its locked value cannot change. The click listener is removed, clicks are
     * disabled and the row is dimmed to half opacity; the value TextView is disabled when given.
     */
    private void lockView(View layout, TextView filterValue) {
        layout.setOnClickListener(null);
        layout.setClickable(false);
        layout.setEnabled(false);
        if (filterValue != null) {
            filterValue.setEnabled(false);
        }
        layout.setAlpha(0.5f);
    }

    /**
     * Each tagged row adds two entries: its fixed key holding the selected value, plus an entry
     * keyed by that value holding the display text. For example, order_type "5" shown as "Shipped"
     * adds order_type→"5" and "5"→"Shipped", so initViews can restore the text with a lookup on a
     * lookup. Rows without a tag ("all") are left out.
     */
    private void submitResult() {
        HashMap<String, String> screenMap = new HashMap<>();
        screenMap.put("search_content", inputV.getText().toString());
        screenMap.put("start_time", startTime.getText().toString());
        screenMap.put("stop_time", stopTime.getText().toString());
        if (orderAgent.getTag() != null) {
            screenMap.put("order_type", orderAgent.getTag().toString());
            screenMap.put(orderAgent.getTag().toString(), orderAgent.getText().toString());
        }
        if (payStauts.getTag() != null) {
            screenMap.put("pay_status", payStauts.getTag().toString());
            screenMap.put(payStauts.getTag().toString(), payStauts.getText().toString());
        }
        // Staff and search-scope entries are sent only when those rows are visible, so hidden
        // values never leak into the result.
        if (isStaffFilterShown()) {
            if (id_client_staff_tv.getTag() != null) {
                screenMap.put("staff_id", id_client_staff_tv.getTag().toString());
                screenMap.put(id_client_staff_tv.getTag().toString(), id_client_staff_tv.getText().toString());
            }
            if (id_order_staff_tv.getTag() != null) {
                screenMap.put("order_staff_id", id_order_staff_tv.getTag().toString());
                screenMap.put(id_order_staff_tv.getTag().toString(), id_order_staff_tv.getText().toString());
            }
            if (!TextUtils.isEmpty(searchScope)) {
                screenMap.put("search_scope", searchScope);
            }
        }
        if (payMultiSelect) {
            screenMap.put("pay_multi_select", "true");
        }
        Intent data = new Intent();
        data.putExtra("screen_map", screenMap);
        data.putExtra("page", page);
        // The caller receives RESULT_OK with the map and the page number. Leaving by the back
        // button sets no result.
        setResult(RESULT_OK, data);

        MOrderScreenningActivity.this.finish();
    }


    /**
     * Showing only acts when the picker is GONE. This early return stops a second tap from
     * replaying the animation. The picker slides from screenHeight up to the vertical middle of
     * the stop-time row (window coordinates) while fading from 0 to 1 over 500 ms. Hiding is
     * immediate.
     */
    private void showTimePicker(boolean show) {
        int[] position = new int[2];
        stopLayout.getLocationInWindow(position);
        int startY = position[1] + (stopLayout.getHeight()) / 2;
        if (show) {
            if (timeLayout.getVisibility() == View.GONE) {
                timeLayout.setVisibility(View.VISIBLE);
            } else {
                return;
            }
            ObjectAnimator ani1 = ObjectAnimator.ofFloat(timeLayout, "translationY", AppUtils.screenHeight, startY);
            ObjectAnimator ani2 = ObjectAnimator.ofFloat(timeLayout, "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ani1, ani2);
            set.setDuration(500);
            set.start();
        } else {
            if (timeLayout.getVisibility() == View.VISIBLE) {
                timeLayout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Receives choices from every CustomFilterDialog. The int is the type passed when the dialog
     * was built: 0 order type, 1 pay status, 3 client staff, 4 order staff. Each case copies the
     * name into the row's text and the value into its tag, which is what submitResult sends.
     */
    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int type, Object object) {
            switch (type) {
                case ORDER_STAFF_DIALOG_TYPE:
                    MNameValue order_staff = (MNameValue) object;
                    id_order_staff_tv.setText(order_staff.getName());
                    id_order_staff_tv.setTag(order_staff.getValue());
                    break;
                case CLIENT_STAFF_DIALOG_TYPE:
                    MNameValue staff = (MNameValue) object;
                    id_client_staff_tv.setText(staff.getName());
                    id_client_staff_tv.setTag(staff.getValue());
                    break;
                case 1:
                    MNameValue payStatus = (MNameValue) object;
                    payStauts.setText(payStatus.getName());
                    payStauts.setTag(payStatus.getValue());
                    break;

                case 0:
                    MNameValue agent = (MNameValue) object;
                    orderAgent.setText(agent.getName());
                    orderAgent.setTag(agent.getValue());
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Union mode changes the pay row label. Page 1 then overrides the labels for returns and hides
     * the pay row entirely.
     */
    private void initViews() {

        if(isUnion){
            tvPayName.setText(getString(R.string.jiesuanzhuangtai_qc1));
        }else {
            tvPayName.setText(getString(R.string.fukuanzhuangtai_l6e));
        }

        if (page == 1) {
            order_text.setText("退单状态");
            tvPayName.setText("收款状态");
            date_start.setText("退单时间起");
            date_end.setText("退单时间止");
            payLayout.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }

        if (isStaffFilterShown()) {
            id_staff_father_ll.setVisibility(View.VISIBLE);
            id_search_range_ll.setVisibility(View.VISIBLE);
            // The touch listeners return false, so the event still goes on to normal click
            // handling after the scope is updated.
            id_search_range_cient_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    searchScope = "client";
                    updateSearchRange(searchScope);
                    return false;
                }
            });
            id_search_range_order_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    searchScope = "order";
                    updateSearchRange(searchScope);
                    return false;
                }
            });
        } else {
            id_staff_father_ll.setVisibility(View.GONE);
            id_search_range_ll.setVisibility(View.GONE);
        }
        //已经选择的条件回显
        Map<String, String> screenMap = null;
        // Restores a previously submitted map, if the caller passed one. A value row with an empty
        // key shows "all" text and keeps no tag.
        screenMap = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
        if (null != screenMap) {

            inputV.setText(StringUtils.isEmpty(screenMap.get("search_content")) ? "" : screenMap.get("search_content"));
            if (!StringUtils.isEmpty(screenMap.get("search_content"))) {
                // Puts the cursor at the end of the restored search text.
                inputV.setSelection(screenMap.get("search_content").length());
            }
            startTime.setText(StringUtils.isEmpty(screenMap.get("start_time")) ? "" : screenMap.get("start_time"));
            stopTime.setText(StringUtils.isEmpty(screenMap.get("stop_time")) ? "" : screenMap.get("stop_time"));

            //订货方
            if (StringUtils.isEmpty(screenMap.get("order_type"))) {
                orderAgent.setText(getString(R.string.quanbu_jps));
            } else {
                // Display text is found by using the stored value as a key, matching the pairs
                // written by submitResult.
                orderAgent.setText(screenMap.get(screenMap.get("order_type")));
                orderAgent.setTag(screenMap.get("order_type"));
            }
            //收/付款状态
            if (StringUtils.isEmpty(screenMap.get("pay_status"))) {
                payStauts.setText(getString(R.string.quanbu_jps));
            } else {
                payStauts.setText(screenMap.get(screenMap.get("pay_status")));
                payStauts.setTag(screenMap.get("pay_status"));
            }
            // Multi-select mode comes only from the incoming map. When it is on, the pay tag may
            // hold a comma-separated list of values.
            payMultiSelect = "true".equals(screenMap.get("pay_multi_select"));

            // 经手人
            if (isStaffFilterShown()) {
                String key = screenMap.get("staff_id");
                if (StringUtils.isEmpty(key)) {
                    id_client_staff_tv.setText(getString(R.string.quanbu_jps));
                } else {
                    id_client_staff_tv.setText(screenMap.get(key));
                    id_client_staff_tv.setTag(key);
                }

                String keyOrder = screenMap.get("order_staff_id");
                if (StringUtils.isEmpty(keyOrder)) {
                    id_order_staff_tv.setText(getString(R.string.quanbu_jps));
                } else {
                    id_order_staff_tv.setText(screenMap.get(keyOrder));
                    id_order_staff_tv.setTag(keyOrder);
                }
                // 搜索范围
                searchScope = screenMap.get("search_scope");
                updateSearchRange(searchScope);
            }

        }
        // The date picker is left unrestricted. Range checks happen when OK is pressed, not while
        // scrolling.
        datePicker.unrestricted = true;
        datePicker.setOnChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month, String day) {
                // selectedDate is rebuilt on each scroll from the picker's year, month and day
                // strings.
                selectedDate = year + "-" + month + "-" + day;
            }
        });

        FilterClickListener filterListener = new FilterClickListener();
        clearBtn.setOnClickListener(filterListener);
        okBtn.setOnClickListener(filterListener);
        orderLayout.setOnClickListener(filterListener);
        payLayout.setOnClickListener(filterListener);
        startLayout.setOnClickListener(filterListener);
        stopLayout.setOnClickListener(filterListener);
        ibtnBack.setOnClickListener(filterListener);
        cancelPkBtn.setOnClickListener(filterListener);
        okPktn.setOnClickListener(filterListener);
        id_order_staff_rl.setOnClickListener(filterListener);
        id_client_staff_rl.setOnClickListener(filterListener);
        id_search_range_order_tv.setOnClickListener(filterListener);
        id_search_range_cient_tv.setOnClickListener(filterListener);
        titleV.setText(getString(R.string.dingdanshaixuan_miz));

        // Runs last so the locked value overrides whatever was restored from the map, and so
        // lockView removes the listener attached just above.
        applyLockedField();
    }

    /**
     * Does nothing without a lock field. Only "order_type" and "pay_status" are recognized; any
     * other field name leaves every row editable. An empty lockName or lockValue keeps the text or
     * tag already set.
     */
    private void applyLockedField() {
        if (TextUtils.isEmpty(lockField)) return;

        if ("order_type".equals(lockField)) {
            // 锁定订货方筛选
            if (!TextUtils.isEmpty(lockName)) {
                orderAgent.setText(lockName);
            }
            if (!TextUtils.isEmpty(lockValue)) {
                orderAgent.setTag(lockValue);
            }
            lockView(orderLayout, orderAgent);
        } else if ("pay_status".equals(lockField)) {
            // 锁定收/付款状态筛选
            if (!TextUtils.isEmpty(lockName)) {
                payStauts.setText(lockName);
            }
            if (!TextUtils.isEmpty(lockValue)) {
                payStauts.setTag(lockValue);
            }
            lockView(payLayout, payStauts);
        }
    }

    /**
     * 更新搜索范围
     */
    private void updateSearchRange(String searchScope) {
        // Any value other than "client", including null or empty, selects the order scope and its
        // hint.
        if (!TextUtils.isEmpty(searchScope) && searchScope.equals("client")) {
            id_search_range_cient_tv.setSelected(true);
            id_search_range_order_tv.setSelected(false);
            inputV.setHint(buildHintSpan(getResources().getString(R.string.string_m_order_search_range_client)));
        } else {
            id_search_range_cient_tv.setSelected(false);
            id_search_range_order_tv.setSelected(true);
            inputV.setHint(buildHintSpan(getResources().getString(R.string.string_m_order_search_range_order)));
        }
        // The scope is also saved in preferences under "search_scope", including a null scope.
        PrefsUtils.putString(MOrderScreenningActivity.this.context, "search_scope", searchScope);
    }

    /**
     * 清空当前界面的筛选条件
     */
    private void clearFilters() {
        // Resets text and tags back to "all". The search scope and multi-select mode are left as
        // they are. With the staff filters shown, the start time is reset to
        // MHomeActivity.extraData instead of being blanked.
        inputV.setText("");
        orderAgent.setText(getString(R.string.quanbu_jps));
        orderAgent.setTag(null);
        payStauts.setText(getString(R.string.quanbu_jps));
        payStauts.setTag(null);
        if (isStaffFilterShown()) {
            startTime.setText(MHomeActivity.extraData);
            id_client_staff_tv.setText(getString(R.string.quanbu_jps));
            id_client_staff_tv.setTag(null);
            id_order_staff_tv.setText(getString(R.string.quanbu_jps));
            id_order_staff_tv.setTag(null);
        } else {
            startTime.setText(null);
        }
        stopTime.setText(null);
    }

    /**
     * Returns a new list copied from the order staff list, or an empty list when the data or that
     * list is missing. The dialog therefore always gets a non-null list, even before the options
     * reply arrives.
     */
    private List<MNameValue> buildOrderStaffList(MScreenningData data) {
        List<MNameValue> nameValues = new ArrayList<>();
        if (data == null || data.getOrder_staff() == null || data.getOrder_staff().size() <= 0) {
            return nameValues;
        } else {
            nameValues.addAll(data.getOrder_staff());
            return nameValues;
        }

    }

    /**
     * Same rule as buildOrderStaffList, but for the client staff list.
     */
    private List<MNameValue> buildStaffList(MScreenningData data) {
        List<MNameValue> nameValues = new ArrayList<>();
        if (data == null || data.getStaff() == null || data.getStaff().size() <= 0) {
            return nameValues;
        } else {
            nameValues.addAll(data.getStaff());
            return nameValues;
        }
    }

    /**
     * Applies a 12 dip absolute size to the whole hint, so the hint's size does not depend on the
     * input's text size.
     */
    private SpannableString buildHintSpan(String hint) {
        SpannableString ss_keys = new SpannableString(hint);
        AbsoluteSizeSpan ass_keys = new AbsoluteSizeSpan((int) Double.parseDouble("12"), true);
        ss_keys.setSpan(ass_keys, 0, ss_keys.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss_keys;
    }

    /**
     * One listener serves every clickable row and button in the screen and dispatches on view id.
     */
    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.rs.bhjkyy.com.R.id.ibtn_back:
                    finish();
                    break;
                case R.id.id_order_staff_rl: {
                    List<MNameValue> agents = buildOrderStaffList(screeningData);
                    // The staff dialogs are searchable. The current text is passed so the dialog
                    // can mark the existing choice.
                    CustomFilterDialog orderAgent = new CustomFilterDialog(agents, filterCallback, ORDER_STAFF_DIALOG_TYPE, id_order_staff_tv.getText().toString(), true, getString(R.string.order_staff_name_notice), MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    orderAgent.setWindowAnimation(R.style.dialog_anim);
                    orderAgent.setSearchEnabled(true);
                    orderAgent.show();
                    break;
                }
                case R.id.id_client_staff_rl: {
                    List<MNameValue> agents = buildStaffList(screeningData);
                    CustomFilterDialog orderAgent = new CustomFilterDialog(agents, filterCallback, CLIENT_STAFF_DIALOG_TYPE, id_client_staff_tv.getText().toString(), true, getString(R.string.client_staff_name_notice), MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    orderAgent.setSearchEnabled(true);
                    orderAgent.setWindowAnimation(R.style.dialog_anim);
                    orderAgent.show();
                    break;
                }
                case R.id.layout5:
                    /**
                     * 选择结束时间
                     */
                    datePicker.reset(context);
                    // The default date is built as year-month-day from the stored calendar.
                    // Calendar.MONTH counts from 0, so 1 is added; January (0) becomes "1". The
                    // parts are not zero-padded.
                    dateTarget = 2;//标记
                    selectedDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                    showTimePicker(true);
                    break;
                case R.id.order_filter_datePicker_ok:
                    // Start time: if DateUtil.compare returns 1 for the chosen date against the
                    // current stop text, a toast is shown and the picker stays open, so no value
                    // is written.
                    if (dateTarget == 1) {
                        CharSequence hasSelected = stopTime.getText();
                        if (hasSelected != null && DateUtil.compare(selectedDate, hasSelected.toString()) == 1) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.kaishishi_f9o));
                            return;
                        }
                        startTime.setText(selectedDate);
                    } else if (dateTarget == 2) {
                        CharSequence hasSelected = startTime.getText();
                        String currDate = DateUtil.getCurrentDate("yyyy-MM-dd");
                        if (hasSelected != null && DateUtil.compare(selectedDate, hasSelected.toString()) == -1) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.kaishishi_f9o));
                            return;
                        }
                        if (DateUtil.compare(selectedDate, currDate) == 1) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.budeda_weg));
                            return;
                        }
                        stopTime.setText(selectedDate);
                    }
                    // Reached only after a valid write, or when dateTarget is neither 1 nor 2.
                    showTimePicker(false);
                    break;
                case R.id.order_filter_datePicker_cancel:
                    showTimePicker(false);
                    break;
                case R.id.layout4:
                    //reset每次重置
                    datePicker.reset(context);
                    dateTarget = 1;
                    selectedDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                    showTimePicker(true);
                    break;

                case R.id.layout2:
                    /**
                     * 半透明默认样式
                     */
                    CustomFilterDialog orderTypeDialog = new CustomFilterDialog(orderTypeList, filterCallback, 0, orderAgent.getText().toString(), true, getString(R.string.qingxuanze_vwy), MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    orderTypeDialog.setWindowAnimation(R.style.dialog_anim);
                    orderTypeDialog.show();
                    break;
                case R.id.layout3:
                    // The title is built from string resources and changes between the settlement
                    // and payment wording depending on isUnion.
                    CustomFilterDialog payFilterDialog = new CustomFilterDialog(payStatusList, filterCallback, 1, payStauts.getText().toString(), true, getString(R.string.qingxuanze_l1b) + (isUnion ? getString(R.string.jiesuan_jas) : getString(R.string.fukuan_iy7)) + getString(R.string.zhuangtai_eam), MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    // In multi-select mode the dialog is told which values are already chosen,
                    // using the comma-separated tag.
                    if (payMultiSelect) {
                        payFilterDialog.setMultiSelect(true);
                        if (payStauts.getTag() != null) {
                            payFilterDialog.setSelectedValues(payStauts.getTag().toString());
                        }
                    }
                    payFilterDialog.setWindowAnimation(R.style.dialog_anim);
                    payFilterDialog.show();
                    break;
                case R.id.dialog2_btn_cancel:
                    clearFilters();
                    break;
                case R.id.dialog2_btn_ok:
                    submitResult();
                    break;
            }
        }

    }

    /**
     * Union mode fills the pay list from settle_status, otherwise from pay_status; the order list
     * comes from status. A failed parse clears the "o_screening" cache that networkSuccess has
     * just written.
     */
    private void parseScreeningData(String result) {
        MCustomScreenningResult sr = JsonUtil.parseObject(result, MCustomScreenningResult.class);
        if (sr != null) {
            screeningData = sr.getData();
            orderTypeList = new ArrayList<MNameValue>();
            payStatusList = new ArrayList<MNameValue>();
            if (isUnion) {
                payStatusList.addAll(screeningData.getSettle_status());
            } else {
                payStatusList.addAll(screeningData.getPay_status());
            }
            orderTypeList.addAll(screeningData.getStatus());
            //多选回显收/付款状态
            if (payStauts.getTag() != null && TextUtils.isEmpty(payStauts.getText())) {
                String[] tags = payStauts.getTag().toString().split(",");
                StringBuilder sb = new StringBuilder();
                for (String tag : tags) {
                    for (MNameValue nameValue : payStatusList) {
                        if (tag.trim().equals(nameValue.getValue())) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(nameValue.getName());
                            break;
                        }
                    }
                }
                if (sb.length() > 0) {
                    payStauts.setText(sb.toString());
                }
            }
        } else {
            PrefsUtils.putString(getApplicationContext(), "o_screening", null);
        }
    }

    /**
     * On page 1, the return statuses become the order-type dialog list. If the parse fails or has
     * no data, the list is left unchanged.
     */
    private void parseReturnScreeningData(String result) {
        MReturnScreenningResult sr = JsonUtil.fromJson(result, MReturnScreenningResult.class);
        if (sr != null && sr.getData() != null) {
            orderTypeList = sr.getData();
        }
    }


    @Override
    public void onRequestError(int code, Object result, Exception e) {
        // Request errors are passed to the shared helper.
        NetworkCallbackHelper.handleRequestError(this, code, result, e);
    }


    @Override
    public void networkFailure(int code, Object result) {

    }

    @Override
    public void networkSuccess(int code, Object result) {
        // Request codes match the two request methods. The order options reply is cached under
        // "o_screening", with AppUtils.stringThree as a prefix, before it is parsed.
        switch (code) {
            case 1012:
                PrefsUtils.putString(getApplicationContext(), "o_screening", AppUtils.stringThree + result.toString());
                parseScreeningData(result.toString());

                break;
            case 1020:
                parseReturnScreeningData(result.toString());
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_order_screenning);
        ButterKnife.bind(this);
        // The extras must be read before initViews, because the staff rule, the labels and the
        // lock all depend on page, isUnion and the lock fields.
        page = getIntent().getIntExtra("page", 0);
        isUnion = getIntent().getBooleanExtra("isUnion", false);
        lockField = getIntent().getStringExtra(LOCK_FIELD_KEY);
        lockValue = getIntent().getStringExtra(LOCK_VALUE_KEY);
        lockName = getIntent().getStringExtra(LOCK_NAME_KEY);

        initViews();
        if (page == 0) {
            requestScreeningOptions();
        } else {
            requestReturnsStatus();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        String pageName = TAG;
        // Ends the analytics page and session for this screen; onResume starts them again.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = TAG;
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies are passed to the shared helper.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

}
