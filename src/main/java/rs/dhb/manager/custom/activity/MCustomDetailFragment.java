/*
 * Shows and edits one customer's record. It either loads an existing customer from the base client
 * id in its arguments, or starts a blank new-customer form when that id is empty. Each server call
 * posts a ClientManager action with a numeric request code, and networkSuccess switches on that
 * code to fill the form, open a picker dialog, reload or close the host activity. Picker dialogs
 * report back through filterCallback, which puts the display name in a TextView's text and the
 * server id in its tag; submissions read those tags while validateInput checks the texts.
 * setEditable switches the form between read-only, editing and audit layouts, and a chosen address
 * arrives as a broadcast received for the life of the view.
 */
package rs.dhb.manager.custom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.activity.CommonMannerAddrActivity;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.ResetPwdDialog;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.BroadcastUtil;
import prefs.ErrorToastHelper;
import prefs.ToastUtils;
import span.TagImageSpan;
import util.StringUtils;

import org.json.JSONObject;

import rs.dhb.manager.common.addr.CommonAddrListActivity;
import rs.dhb.manager.custom.model.BillingCycleBean;
import rs.dhb.manager.custom.model.MAreaInfoResult;
import rs.dhb.manager.custom.model.MClearResult;
import rs.dhb.manager.custom.model.MCustomDefaultResult;
import rs.dhb.manager.custom.model.MCustomDetailResult;
import rs.dhb.manager.custom.model.MCustomResult;
import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.custom.model.MStaffResult;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.view.CustomFilterDialog;
import rs.dhb.manager.view.MultiChoiceAreaPopup;

/**
 * Expects the host activity to be an MCustomActivity, since title text, order type, navigation
 * bar, btn2 and fragmentCallback are all reached by casting getActivity(). Create it through
 * newInstance so that getArguments() is not null in onCreateView.
 */
public class MCustomDetailFragment extends DHBFragment implements NetworkCallback {
    /**
     * Text fields of the customer form; setEditable enables or disables them together, and the
     * submit methods read their current text.
     */
    @BindView(R.id.account_login_e)
    EditText accountLoginV;

    @BindView(R.id.account_name_e)
    EditText accountNameV;

    @BindView(R.id.account_num_e)
    EditText accountNumV;

    @BindView(R.id.account_mark_e)
    EditText accountRemarkV;

    @BindView(R.id.account_contact_e)
    EditText accountContactV;

    @BindView(R.id.account_phone_e)
    EditText accountPhoneV;

    @BindView(R.id.account_email_e)
    EditText accountEmailV;

    /**
     * Picker-backed field: the visible text is the chosen name and the tag holds the matching
     * server id (type, area, status, staff and payment work this way), so any code that sets the
     * text must also set the tag or the next submission sends an empty id.
     */
    @BindView(R.id.account_type_t)
    TextView accountTypeV;

    @BindView(R.id.account_area_t)
    TextView accountAreaV;

    /**
     * Its tag receives the city id in fillDetailData, but submissions take the address from
     * addressModel instead.
     */
    @BindView(R.id.account_addr_t)
    TextView accountAddrV;

    @BindView(R.id.account_status_t)
    TextView accountStatusV;

    @BindView(R.id.account_status_layout)
    RelativeLayout accountStatusLayout;

    @BindView(R.id.account_ywy_t)
    TextView accountywyV;

    @BindView(R.id.account_ywy_layout)
    RelativeLayout accountywyLayout;

    /*
     * 结算方式
     */
    @BindView(R.id.account_pay_m_t)
    TextView accountPayV;

    @BindView(R.id.account_pay_layout)
    RelativeLayout accountPayLayout;

    /**
     * Credit row, shown only in read-only mode and only when the loaded record has a non-empty
     * credit value.
     */
    @BindView(R.id.sd_pay)
    TextView sdPayV;

    /**
     * Last login and last order dates; setEditable hides both rows while editing.
     */
    @BindView(R.id.account_time_e)
    EditText mAccountTimeE;

    @BindView(R.id.order_time_e)
    EditText mOrderTimeE;

    @BindView(R.id.rl_login_time)
    RelativeLayout rlLoginTime;

    @BindView(R.id.rl_order_time)
    RelativeLayout rlOrderTime;

    @BindView(R.id.account_type_layout)
    RelativeLayout accountTypeLayout;

    @BindView(R.id.account_area_layout)
    RelativeLayout accountAreaLayout;

    @BindView(R.id.account_addr_layout)
    RelativeLayout accountAddrLayout;

    @BindView(R.id.remark_layout)
    RelativeLayout remarkLayout;

    @BindView(R.id.sd_pay_layout)
    RelativeLayout sdPayLayout;

    @BindView(R.id.remark_line)
    TextView remarkLine;

    @BindView(R.id.sd_pay_line)
    TextView sdPayLine;

    @BindView(R.id.custom_btn_layout)
    LinearLayout btnLayout;

    @BindView(R.id.x_order_btn)
    Button stdOrderBtn;

    @BindView(R.id.f_order_btn)
    Button fdOrderBtn;

    @BindView(R.id.save_btn)
    Button saveBtn;

    @BindView(R.id.account_pwd_layout)
    RelativeLayout accountPwdLayout;

    @BindView(R.id.send_msg_btn)
    TextView sendMsgBtn;

    /**
     * Markers bj1V and bj4V to bj16V are shown only while editing. bj2V and bj9V switch between a
     * phone icon that dials and an edit icon, and bj3V becomes the button that enters audit mode
     * for a customer awaiting review.
     */
    @BindView(R.id.account_bj2)
    TextView bj2V;

    @BindView(R.id.account_bj3)
    TextView bj3V;

    @BindView(R.id.account_bj4)
    TextView bj4V;

    @BindView(R.id.account_bj5)
    TextView bj5V;

    @BindView(R.id.account_bj6)
    TextView bj6V;

    @BindView(R.id.account_bj7)
    TextView bj7V;

    @BindView(R.id.account_bj8)
    TextView bj8V;

    @BindView(R.id.account_bj9)
    TextView bj9V;

    @BindView(R.id.account_bj)
    TextView bj1V;

    @BindView(R.id.account_bj16)
    TextView bj16V;

    @BindView(R.id.account_bj12)
    TextView bj12V;

    @BindView(R.id.account_bj13)
    TextView bj13V;

    @BindView(R.id.account_bj10)
    TextView bj10V;

    @BindView(R.id.account_pwd_e)
    EditText pwdEditText;

    @BindView(R.id.ic_tips)
    TextView pwdTipsV;

    @BindView(R.id.reset_pwd)
    TextView resetPwdTextView;

    /**
     * Billing cycle block; its visibility follows a company feature flag read from
     * MHomeActivity.systemInfo, checked here in onCreateView and again in fillDetailData.
     */
    @BindView(R.id.layoutBillingCycle)
    View layoutBillingCycle;

    @BindView(R.id.tvBillingCycle)
    TextView tvBillingCycle;

    @BindView(R.id.tvCreditAmount)
    TextView tvCreditAmount;

    @BindView(R.id.tvOverdueDays)
    TextView tvOverdueDays;

    @BindView(R.id.tvResidualAmount)
    TextView tvResidualAmount;

    /**
     * 基准客户ID 如果有的话
     */
    private String baseClientId;

    private static final String TAG = "MCustomDetailFragment";

    /**
     * Model passed through newInstance; its default staff name and id are copied onto customDetail
     * before jumping to order entry.
     */
    private CommonMCustom customModel;
    /**
     * Performs the jump to order entry for the loaded customer; created once per view in
     * onCreateView.
     */
    private MOpenOrderPresenter orderPresenter;

    /**
     * Set to true only by tapping bj3V. While true, the two bottom buttons reject or approve the
     * pending customer instead of opening an order, and setEditable applies the audit layout.
     */
    private boolean auditing; // 审核中属性

    private Map<String, String> cityParams = new HashMap<String, String>();

    /**
     * Receives the confirmation from the audit dialogs opened by the bottom buttons, which are
     * built with 1 for reject and 2 for approve. Only callback code 1 together with one of those
     * integers sends a request; obj is unboxed directly, so it must be an Integer whenever code is
     * 1.
     */
    private CodedCallback confirmCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            if (code == 1) {
                int codeOb = (int) obj;
                if (codeOb == 1) {

                    requestAuditFail();//审核不通过
                } else if (codeOb == 2) {

                    requestAuditClient();//审核通过
                }
            }
        }
    };

    /**
     * When true, setEditable hides the bottom button row in every mode except audit, whose branch
     * shows it again.
     */
    private boolean fromOrder;
    /**
     * Rejects the pending customer. Like every request builder here, it puts skey and the payload
     * into one map, serializes that map as the val field next to controller c and action a, and
     * posts with a request code (1032 here) that networkSuccess matches. It needs customDetail,
     * which is present because audit mode is reachable only after fillDetailData.
     */
    private void requestAuditFail() {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("client_id", customDetail.getClient_id());

        vparams.put("c", "ClientManager");
        vparams.put("a", "auditFail");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1032, vparams);
    }

    /**
     * Approves the pending customer and sends the reviewer's current edits along with the
     * approval, taking ids from the picker tags and the address from addressModel; unlike
     * submitClientUpdate it sends no remark or status. An empty customer number stops here with a
     * toast before the loading dialog appears. Success arrives as 1033.
     */
    private void requestAuditClient() {
        String client_num = accountNumV.getText().toString();
        if (StringUtils.isEmpty(client_num)) {
            ToastUtils.showShort(getContext(), getString(R.string.qingtianxie_mw0));
            return;
        }

        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("client_id", customDetail.getClient_id());
        params.put("client_num", client_num);
        params.put("client_name", accountNameV.getText().toString());
        params.put("contact", accountContactV.getText().toString());
        params.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());
        params.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());
        params.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());
        params.put("phone", accountPhoneV.getText().toString());
        params.put("email", accountEmailV.getText().toString());
        params.put("staff_id", accountywyV.getTag() != null ? accountywyV.getTag().toString() : "");
        addAddressParams(params);

        vparams.put("c", "ClientManager");
        vparams.put("a", "auditClient");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1033, vparams);
    }

    /**
     * Fetches the area tree; the 1005 response opens the area popup instead of filling a field.
     */
    private void requestAreaInfo() {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);

        vparams.put("c", "ClientManager");
        vparams.put("a", "getAreaInfo");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1005, vparams);
    }

    /**
     * Fetches the payment methods; the 1008 response opens a picker that reports through
     * filterCallback code 5.
     */
    private void requestClearList() {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);

        vparams.put("c", "ClientManager");
        vparams.put("a", "getClearList");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1008, vparams);
    }

    /**
     * Fetches the customer types; the 1004 response opens a picker that reports through
     * filterCallback code 1.
     */
    private void requestClientType() {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);

        vparams.put("c", "ClientManager");
        vparams.put("a", "getClientType");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1004, vparams);
    }

    /**
     * Fetches new-customer defaults such as number, type, area, staff and default password.
     * setEditable calls this each time editing is switched on, and fillDefaultData handles the
     * 1030 response.
     */
    private void requestClientDefault() {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);

        vparams.put("c", "ClientManager");
        vparams.put("a", "getClientDefault");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1030, vparams);
    }

    /**
     * Loads the full record for the given base id. The 1002 response replaces customDetail and
     * refills the form, and a 1002 failure or permission denial is handled separately near the end
     * of the class.
     */
    private void requestClientContent(String baseId) {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("base_client_id", baseId);

        vparams.put("c", "ClientManager");
        vparams.put("a", "getClientContent");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1002, vparams);
    }

    /**
     * Fetches the staff list; the 1007 response opens a picker that reports through filterCallback
     * code 4.
     */
    private void requestStaffList() {
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);

        vparams.put("c", "ClientManager");
        vparams.put("a", "getStaffList");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1007, vparams);
    }

    /**
     * Returns the name as a spannable. When isNameTagged is true, the last character is covered by
     * the tag drawable at its intrinsic size, so for "Acme" the image replaces the final "e" on
     * screen while the underlying text stays "Acme". setNameField, the only caller, catches any
     * exception thrown while building.
     */
    private SpannableStringBuilder buildTaggedName(String text) {
        if (isNameTagged()) {
            String tagText = text + "";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tagText);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.tag_yzx);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new TagImageSpan(drawable);
            spannableString.setSpan(span, tagText.length() - 1, tagText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return new SpannableStringBuilder(text);
        }

    }

    /**
     * Stores the customer model and the fromOrder flag in the arguments bundle. A null model is
     * accepted, because onCreateView checks for it and then starts new-customer mode.
     */
    public static MCustomDetailFragment newInstance(CommonMCustom commonMCustom, boolean fromOrder) {
        MCustomDetailFragment fragment = new MCustomDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("custom", commonMCustom);
        bundle.putBoolean("fromOrder", fromOrder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params in the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fgm_m_custom_detail, null);
        ButterKnife.bind(this, view);
        fromOrder = getArguments().getBoolean("fromOrder",false);
        customModel = (CommonMCustom) getArguments().getSerializable("custom");
        // A null model leaves baseClientId and clientId unset, which selects new-customer mode
        // below.
        if (customModel != null) {
            baseClientId = customModel.getBase_client_id();
            clientId = customModel.getClient_id();
        }

        // The read-only layout is applied first. For a new customer, setupNewClientMode then
        // switches to editing, and that switch also fires the defaults request.
        setEditable(false,0);
        bindClickListeners();

        orderPresenter = new MOpenOrderPresenter(getActivity());


        // An existing customer also gets the delivery address entry and a detail request; the form
        // is filled later, when the 1002 response arrives.
        if (StringUtils.isEmpty(baseClientId)) { // 新增的
            setupNewClientMode(); //新增客户
        } else {
            id_shdz_ll.setVisibility(View.VISIBLE);
            requestClientContent(baseClientId);
        }

        if (("").equals(MHomeActivity.systemInfo.getCompany_feature().getEnabled_client_billing_cycle())) {
            layoutBillingCycle.setVisibility(View.VISIBLE);
        } else {
            layoutBillingCycle.setVisibility(View.GONE);
        }

        // Receives the address chosen in CommonMannerAddrActivity. It is registered on the
        // activity here and unregistered in onDestroyView, so each created view registers once and
        // the two calls must stay paired.
        IntentFilter addressFilter = new IntentFilter("BROADCAST_ACTION_COMMON_MANNER_ADDR");
        // From API 33 the registration passes RECEIVER_NOT_EXPORTED, so only this app's broadcasts
        // are delivered; older versions have no such overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(addressReceiver, addressFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(addressReceiver, addressFilter);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView and runs on every view destruction, so
        // registration has to stay in onCreateView.
        getActivity().unregisterReceiver(addressReceiver);
    }

    /**
     * One shared listener routes every tap by view id. bj3V is not wired here; fillDetailData
     * gives it a listener only when the customer awaits review.
     */
    private void bindClickListeners() {
        ClickListener listener = new ClickListener();
        accountStatusLayout.setOnClickListener(listener);
        accountTypeLayout.setOnClickListener(listener);
        accountAreaLayout.setOnClickListener(listener);
        accountAddrLayout.setOnClickListener(listener);
        accountywyLayout.setOnClickListener(listener);
        accountPayLayout.setOnClickListener(listener);
        saveBtn.setOnClickListener(listener);
        sendMsgBtn.setOnClickListener(listener);
        bj2V.setOnClickListener(listener);
        resetPwdTextView.setOnClickListener(listener);
        bj9V.setOnClickListener(listener);
        stdOrderBtn.setOnClickListener(listener);
        fdOrderBtn.setOnClickListener(listener);
        pwdTipsV.setOnClickListener(listener);
        id_shdz_ll.setOnClickListener(listener);
    }

    /**
     * setEditable(true) hides the save button, SMS toggle, password row and bj2V, so they have to
     * be shown again after that call. alignWithParent lets bj2V align to its parent when its
     * RelativeLayout anchor is gone.
     */
    private void setupNewClientMode() {
        // 新增客户
        setEditable(true,0); // 可以编辑的话就将 重置密码给去掉
        saveBtn.setVisibility(View.VISIBLE);
        accountStatusLayout.setVisibility(View.GONE);
        sendMsgBtn.setVisibility(View.VISIBLE);
        accountPwdLayout.setVisibility(View.VISIBLE);
        bj2V.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bj2V.getLayoutParams();
        lp.alignWithParent = true;
        bj2V.setLayoutParams(lp);
        resetPwdTextView.setVisibility(View.GONE);

        // Payment defaults to postpaid, with tag "postpaid", only when the field is still empty,
        // so a value already chosen is kept.
        if (StringUtils.isEmpty(accountPayV.getText().toString())) {
            accountPayV.setText(getString(R.string.houfu_szf));
            accountPayV.setTag("postpaid");
        }
    }

    /**
     * The area popup is built once and reused, and areaPnum is handed to it only at construction;
     * later changes to areaPnum do not reach an existing popup. Each response toggles the popup
     * against the host's navgationBar and changes the title; a null result or empty data does
     * nothing.
     */
    private void handleAreaInfoResponse(String responseData) {
        MAreaInfoResult result = (MAreaInfoResult) JsonUtil.parseObject(responseData, MAreaInfoResult.class);
        if (result != null && result.getData() != null) {
            if (areaPickerDialog == null) {
                areaPickerDialog = new MultiChoiceAreaPopup(getActivity(), result.getData(), areaPnum, filterCallback, 2);
            }
            areaPickerDialog.toggle(((MCustomActivity) getActivity()).navgationBar);
            ((MCustomActivity) getActivity()).setTitleText(getString(R.string.xuanzegui_icd));
        }
    }

    /**
     * Chooses the reset-password link's width from the loaded record's reset flag; with no record
     * loaded the link wraps its content. It runs again after each detail load, because the first
     * setEditable call comes before the record arrives.
     */
    private void updateResetPwdWidth() {
        ViewGroup.LayoutParams lp = resetPwdTextView.getLayoutParams();
        if (customDetail != null) {
            if (("").equals(customDetail.getResetPassword())) {
                lp.width = 0;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        resetPwdTextView.setLayoutParams(lp);
    }

    /**
     * Fills the defaults without touching an existing customer's data. The number is set only if
     * empty, and type, area and staff only when baseClientId is empty, while the password field
     * and its hint always take the default.
     */
    private void fillDefaultData(MCustomDefaultResult.MCustomDefaultData data) {

        // Puts the plain name back, without the tag image, for editing; for a new customer
        // customDetail is null, so nothing changes.
        setNameField(false);
        if (StringUtils.isEmpty(accountNumV.getText().toString())) {
            accountNumV.setText(data.getClient_num());
        }

        if (StringUtils.isEmpty(baseClientId)) {
            accountTypeV.setTag(data.getType_id());
            accountTypeV.setText(data.getType_name());
        }

        if (StringUtils.isEmpty(baseClientId)) {
            accountAreaV.setTag(data.getArea_id());
            accountAreaV.setText(data.getArea_name());
        }

        // Converts the dotted path: "0.12.34." starts with "0", so the first two characters and
        // the trailing dot are dropped, giving "12.34" and then "12,34"; "12.34." drops only the
        // trailing dot and becomes "12,34"; a value without a dot becomes "0"; an empty value
        // leaves areaPnum unchanged.
        if (!StringUtils.isEmpty(data.getArea_pnum())) {
            if (data.getArea_pnum().contains(".")) {
                if (data.getArea_pnum().substring(0, 1).equals("0")) {
                    areaPnum = data.getArea_pnum().substring(2, data.getArea_pnum().length() - 1).replace(".", ",");
                } else {
                    areaPnum = data.getArea_pnum().substring(0, data.getArea_pnum().length() - 1).replace(".", ",");
                }
            } else {
                areaPnum = "0";
            }
        }

        if (StringUtils.isEmpty(baseClientId)) {
            accountywyV.setTag(data.getStaff_id());
            accountywyV.setText(data.getStaff_name());
        }

        String defPwd = data.getDefault_passwd();
        pwdEditText.setText(defPwd);
        pwdEditText.setHint("" + defPwd);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The login is
     * checked only while its field is enabled, which audit mode and fromEdit 1 turn off. Picker
     * fields are checked by their displayed text, not by their tag.
     */
    private boolean validateInput() {
        if(accountLoginV.isEnabled()){
            if (StringUtils.isEmpty(accountLoginV.getText().toString())) {
                ToastUtils.showShort(getContext(), getString(R.string.dengluzhang_zdu));
                return false;
            }
            if (!AppUtils.isValidAccount(accountLoginV.getText().toString().trim())) {
                ToastUtils.showShort(getContext(), getString(R.string.qingtianxie_bqi));
                return false;
            }
        }

        if (StringUtils.isEmpty(accountNameV.getText().toString())) {
            ToastUtils.showShort(getContext(), getString(R.string.kehuming_o1h));
            return false;
        }

        if (StringUtils.isEmpty(accountNumV.getText().toString())) {
            ToastUtils.showShort(getContext(), getString(R.string.kehubian_tp5));
            return false;
        }

        if (StringUtils.isEmpty(accountTypeV.getText().toString())) {
            ToastUtils.showShort(getContext(), getString(R.string.kehulei_el0));
            return false;
        }

        if (StringUtils.isEmpty(accountAreaV.getText().toString())) {
            ToastUtils.showShort(getContext(), getString(R.string.guishudi_bys));
            return false;
        }

        if (StringUtils.isEmpty(accountPayV.getText().toString())) {
            ToastUtils.showShort(getContext(), getString(R.string.jiesuanfang_i7a));
            return false;
        }
        return true;
    }

    /**
     * Latest record from the 1002 response. It stays null until that response and is always null
     * for a new customer, and most actions on an existing customer depend on it.
     */
    private MCustomDetailResult.MCustomDetailData customDetail;
    /**
     * Client id from the arguments, used for the delivery address list and the password reset
     * dialog.
     */
    private String clientId;

    /**
     * Delivery address entry, made visible only for existing customers.
     */
    @BindView(R.id.id_shdz_ll)
    View id_shdz_ll;

    /**
     * Copies the loaded record into the form and writes the matching ids into the tags, so a later
     * submission sends the server's values unless a picker changes them.
     */
    private void fillDetailData() {
        cityParams.put("city_id", customDetail.getCity_id());
        if (!StringUtils.isEmpty(customDetail.getArea_pnum())) {
            if (customDetail.getArea_pnum().contains(".")) {
                if (customDetail.getArea_pnum().substring(0, 1).equals("0")) {
                    areaPnum = customDetail.getArea_pnum().substring(2, customDetail.getArea_pnum().length() - 1).replace(".", ",");
                } else {
                    areaPnum = customDetail.getArea_pnum().substring(0, customDetail.getArea_pnum().length() - 1).replace(".", ",");
                }
            } else {
                areaPnum = "0";
            }
        }

        // Sets the name with the tag image when isNameTagged allows it.
        setNameField(true);
        accountLoginV.setText(customDetail.getAccounts_name());
        accountStatusV.setText(customDetail.getStatus_name());
        accountStatusV.setTag(customDetail.getStatus());


        // Status falls back to status_key when status is empty. ConfigHelper then decides from the
        // status and the host's order type whether the order button is shown.
        String status = (TextUtils.isEmpty(customDetail.getStatus()) ? customDetail.getStatus_key() : customDetail.getStatus());
        boolean show = ConfigHelper.openOrderIsShow(status, getOpenOrderType());
        if (show) {
            stdOrderBtn.setVisibility(View.VISIBLE);
        } else {
            stdOrderBtn.setVisibility(View.GONE);
        }


        accountNumV.setText(customDetail.getClient_num());
        accountTypeV.setText(customDetail.getType_name());
        accountAreaV.setText(customDetail.getArea_name());
        accountRemarkV.setText(customDetail.getRemark());
        // An empty remark also clears the hint, so the read-only view shows a blank field;
        // setEditable sets the hint again whenever it runs.
        if (StringUtils.isEmpty(customDetail.getRemark())) {
            accountRemarkV.setHint("");
        }
        accountContactV.setText(customDetail.getContact());
        accountPhoneV.setText(customDetail.getPhone());
        accountEmailV.setText(customDetail.getEmail());
        accountywyV.setText(customDetail.getStaff_name());
        accountPayV.setText(customDetail.getClearing_name());
        if (StringUtils.isEmpty(customDetail.getCredit())) {
            sdPayLayout.setVisibility(View.GONE);
            sdPayLine.setVisibility(View.GONE);
        } else {
            sdPayLayout.setVisibility(View.VISIBLE);
            sdPayLine.setVisibility(View.VISIBLE);
            sdPayV.setText(customDetail.getCredit());
        }

        mAccountTimeE.setText(customDetail.getLast_login_date());
        mOrderTimeE.setText(customDetail.getLast_order_date());

        accountAreaV.setTag(customDetail.getArea_id());
        accountTypeV.setTag(customDetail.getType_id());
        accountAddrV.setTag(customDetail.getCity_id());
        accountywyV.setTag(customDetail.getStaff_id());
        accountPayV.setTag(customDetail.getClearing_form());

        // A pending review is detected by comparing the displayed status with a string resource,
        // so the resource text must equal the server's status name. On a match, bj3V becomes a
        // gray audit button with its own listener.
        if (accountStatusV.getText().toString().equals(getString(R.string.daishenhe_rjk))) {
            bj3V.setVisibility(View.VISIBLE);
            bj3V.setBackgroundResource(R.drawable.btn_rect_gray);
            bj3V.setText(getString(R.string.qushenhe_wte));
            bj3V.setPadding((int) getResources().getDimension(R.dimen.dimen_25_dip), (int) getResources().getDimension(R.dimen.dimen_15_dip), (int) getResources().getDimension(R.dimen.dimen_25_dip), (int) getResources().getDimension(R.dimen.dimen_15_dip));
            bj3V.setOnClickListener(new ClickListener());
        }
        // The address built from the record has the city name, address and city id but no
        // district, so addAddressParams sends no coordinates until a new address is picked.
        addressModel = toMapContentModel(customDetail);
        updateAddressText();


        // With the feature flag set, the record is expected to carry billing_cycle; each of the
        // four values shows "----" when it is empty.
        if (("").equals(MHomeActivity.systemInfo.getCompany_feature().getEnabled_client_billing_cycle())) {
            BillingCycleBean billing_cycle = customDetail.getBilling_cycle();

            if (TextUtils.isEmpty(billing_cycle.getCredit_amount())) {
                tvCreditAmount.setText("----");
            } else {
                tvCreditAmount.setText(billing_cycle.getCredit_amount());
            }

            if (TextUtils.isEmpty(billing_cycle.getResidual_amount())) {
                tvResidualAmount.setText("----");
            } else {
                tvResidualAmount.setText(billing_cycle.getResidual_amount());
            }

            if (TextUtils.isEmpty(billing_cycle.getBilling_cycle())) {
                tvBillingCycle.setText("----");
            } else {
                tvBillingCycle.setText(billing_cycle.getBilling_cycle() + "");
            }

            if (TextUtils.isEmpty(billing_cycle.getOverdue_days())) {
                tvOverdueDays.setText("----");
            } else {
                tvOverdueDays.setText(billing_cycle.getOverdue_days() + "");
            }

        }
    }

    /**
     * Decides whether the account name gets the tag image; a null or empty name never does.
     * customDetail must be loaded before this runs.
     */
    private boolean isNameTagged() {

        String accounts_name = customDetail.getAccounts_name();

        return !TextUtils.isEmpty(accounts_name) ? accounts_name.matches("") : false;

    }

    /**
     * True builds the tagged name from customDetail; false sets the plain name only if a record is
     * loaded. Any exception is printed and the field keeps its previous text.
     */
    private void setNameField(boolean setAccountName) {

        try {
            if (setAccountName) {

                accountNameV.setText(buildTaggedName(customDetail.getClient_name()));
            } else {

                if (customDetail != null) {

                    accountNameV.setText(customDetail.getClient_name());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Order type comes from the host MCustomActivity; both the order button check and the order
     * jump use it.
     */
    private String getOpenOrderType() {
        return ((MCustomActivity) getActivity()).getOrderType();
    }

    /**
     * Area popup, created on the first 1005 response and reused afterwards.
     */
    private MultiChoiceAreaPopup areaPickerDialog;

    /**
     * Comma-separated area path: set by fillDefaultData or fillDetailData, replaced when an area
     * is picked, and passed to the popup when it is created.
     */
    private String areaPnum;


    /**
     * Handles taps for every view wired in bindClickListeners, plus bj3V.
     */
    private class ClickListener implements View.OnClickListener {

        /**
         * 打开地址选择器
         */
        private void openAddrPicker(boolean isNeedRequestLocatePermission) {
            // The chosen address returns through addressReceiver, not through a result callback.
            CommonMannerAddrActivity.launch(getActivity(), AppUtils.extraStringTwo, C.BaseUrl);
        }

        /**
         * Copies the default staff from the arguments model onto the record before handing it to
         * the presenter. An exception along the way is printed and no jump happens.
         */
        private void jumpToOpenOrder() {
            try {
                customDetail.setDefault_staff_name(customModel.getDefault_staff_name());
                customDetail.setDefault_staff_id(customModel.getDefault_staff_id());
                orderPresenter.commonJumpOpenOrderByType(getOpenOrderType(), customDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.account_addr_layout:
                    // With the debug flag set, the picker opens at once; otherwise it opens after
                    // the location permission request returns.
                    if (com.rs.dhb.config.DebugConfig.manualAddress) {
                        CommonMannerAddrActivity.launch(getActivity(), AppUtils.extraStringTwo, C.BaseUrl);
                    } else {
                        requestLocationPermission(granted -> openAddrPicker(granted));
                    }
                    break;

                case R.id.account_pay_layout:
                    requestClearList();
                    break;
                case R.id.account_status_layout:

                    // Status can only be switched between enabled (T) and disabled (F), and only
                    // when the displayed status is neither awaiting activation nor awaiting
                    // review. The dialog reports through filterCallback code 0.
                    if (!accountStatusV.getText().toString().equals(getString(R.string.daijihuo_tl2)) && !accountStatusV.getText().toString().equals(getString(R.string.daishenhe_rjk))) {
                        List<MCustomScreenningResult.MNameValue> items = new ArrayList<MCustomScreenningResult.MNameValue>();
                        MCustomScreenningResult.MNameValue item1 = new MCustomScreenningResult.MNameValue();
                        item1.setName(getString(R.string.yiqiyong_ac0));
                        item1.setValue("T");
                        MCustomScreenningResult.MNameValue item2 = new MCustomScreenningResult.MNameValue();
                        item2.setName(getString(R.string.yitingyong_i20));
                        item2.setValue("F");
                        items.add(item1);
                        items.add(item2);
                        CustomFilterDialog statusDialog = new CustomFilterDialog(items, filterCallback, 0, accountStatusV.getText().toString(), false, getString(R.string.kehuzhuang_yk9), getActivity(),
                                R.style.Translucent_NoTitle);
                        statusDialog.setWindowAnimation(R.style.dialog_anim);
                        statusDialog.show();
                    }
                    break;
                case R.id.account_type_layout:
                    requestClientType();
                    break;
                case R.id.account_area_layout:
                    requestAreaInfo();
                    break;
                case R.id.account_ywy_layout:
                    requestStaffList();
                    break;
                case R.id.x_order_btn:

                    // Nothing happens until the record is loaded.
                    if (customDetail == null) return;

                    // In audit mode this button rejects: the confirmation is built with 1, which
                    // confirmCallback maps to requestAuditFail.
                    if (auditing) {
                        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle,
                                confirmCallback, getString(R.string.shenhebu_tyi), 1, true);
                        commonAlertDialog.show();
                        return;
                    }

                    jumpToOpenOrder();

                    break;
                case R.id.f_order_btn:

                    // In audit mode this button approves, after validation, with a confirmation
                    // built with 2; otherwise it passes the client id to the host's
                    // fragmentCallback as event 0.
                    if (auditing) {
                        //审核通过
                        if (validateInput()) {
                            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle,
                                    confirmCallback, getString(R.string.querenshen_cmi), 2, true);
                            commonAlertDialog.show();
                        }
                    } else {

                        if (customDetail == null) {
                            return;
                        }

                        ((MCustomActivity) getActivity()).fragmentCallback.
                                dispatchEvent(0, 0, customDetail.getClient_id());
                    }

                    break;

                case R.id.account_bj3:
                    // Entering audit mode: setEditable sees auditing and applies the audit layout,
                    // and it also requests the defaults.
                    auditing = true;
                    setEditable(true,0);


                    break;
                case R.id.account_bj2:
                    // Dials the login number only while the marker is visible, which is in
                    // read-only mode.
                    if (bj2V.getVisibility() == View.VISIBLE) {
                        ToastUtils.callPhone(getContext(), accountLoginV.getText().toString().trim());
                    }
                    break;
                case R.id.ic_tips:
                    CommonAlertDialog dialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle, getString(R.string.xinzengke_fjx),
                            getString(R.string.wozhidaole_awj), true);
                    dialog.show();
                    break;
                case R.id.account_bj9:
                    // In edit mode setEditable makes bj9V non-clickable, so this dial runs only in
                    // read-only mode.
                    ToastUtils.callPhone(getContext(), accountPhoneV.getText().toString().trim());
                    break;
                case R.id.save_btn:

                    if (validateInput()) {
                        submitNewClient();//新增
                    }
                    break;
                case R.id.send_msg_btn:
                    // The selected state is the SMS choice that submitNewClient sends as is_sms.
                    sendMsgBtn.setSelected(!sendMsgBtn.isSelected());
                    break;
                case R.id.id_shdz_ll:
                    CommonAddrListActivity.launch(getActivity(), clientId);
                    break;
                case R.id.reset_pwd:
                    // Needs a loaded record for the name and mobile; the client id comes from the
                    // arguments.
                    ResetPwdDialog resetPwdDialog = new ResetPwdDialog(getContext(), R.style.Translucent_NoTitle, clientId, customDetail.getClient_name(), customDetail.getMobile());
                    resetPwdDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds only the non-empty address fields. Longitude and latitude go in only together with a
     * district id, so an address built from the loaded record sends just city and address.
     */
    private void addAddressParams(Map<String, String> map){
        if(addressModel!=null){
            String cityId = addressModel.getCityId();
            String detailAddr = addressModel.getDetailAddr();
            String longitude=addressModel.getLongitude()+"";
            String latitude=addressModel.getLatitude()+"";
            String districtId = addressModel.getDistrictId();
            if(!TextUtils.isEmpty(cityId)){
                map.put("city_id",cityId);
            }
            if(!TextUtils.isEmpty(detailAddr)){
                map.put("address",detailAddr);
            }
            if(!TextUtils.isEmpty(districtId)){
                map.put("district_id",districtId);
                map.put("longitude",longitude+"");
                map.put("latitude",latitude+"");
            }
        }
    }

    /**
     * Switches between read-only (false) and editing; fromEdit 1 also locks the login field. Every
     * call hides the save button, SMS toggle and password row, and every call with editable true
     * fires requestClientDefault. The audit layout is applied last and overrides earlier choices.
     */
    public void setEditable(boolean editable, int fromEdit) {
        accountNameV.setEnabled(editable);
        accountLoginV.setEnabled(editable);
        if (editable) {
            // The login gets a numeric keypad while editable; switching back to read-only does not
            // reset the input type.
            accountLoginV.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        accountNumV.setEnabled(editable);
        accountRemarkV.setEnabled(editable);
        accountContactV.setEnabled(editable);
        accountPhoneV.setEnabled(editable);
        accountEmailV.setEnabled(editable);
        rlLoginTime.setVisibility(editable ? View.GONE:View.VISIBLE);
        rlOrderTime.setVisibility(editable ? View.GONE:View.VISIBLE);
        accountStatusLayout.setEnabled(editable);
        accountTypeLayout.setEnabled(editable);
        accountAreaLayout.setEnabled(editable);
        accountAddrLayout.setEnabled(editable);
        accountywyLayout.setEnabled(editable);
        accountPayLayout.setEnabled(editable);
        accountRemarkV.setHint(getString(R.string.qingtianxie_vjb));
        mAccountTimeE.setEnabled(editable);
        mOrderTimeE.setEnabled(editable);

        // The credit row is visible only in read-only mode and only when the record has credit.
        if (customDetail != null && !StringUtils.isEmpty(customDetail.getCredit())) {
            sdPayLayout.setVisibility(editable ? View.GONE : View.VISIBLE);
            sdPayLine.setVisibility(editable ? View.GONE : View.VISIBLE);
        } else {
            sdPayLayout.setVisibility(View.GONE);
            sdPayLine.setVisibility(View.GONE);
        }

        int visibility = editable ? View.VISIBLE : View.GONE;

        if (editable) {
            resetPwdTextView.setVisibility(View.GONE);
            bj2V.setVisibility(View.GONE);
            bj9V.setBackgroundResource(R.drawable.bianji);
            bj9V.setClickable(false);
            btnLayout.setVisibility(View.GONE);

            // In edit mode bj3V is shown unless the displayed status is awaiting activation or
            // awaiting review.
            if (!accountStatusV.getText().toString().equals(getString(R.string.daijihuo_tl2)) && !accountStatusV.getText().toString().equals(getString(R.string.daishenhe_rjk))) {
                bj3V.setVisibility(visibility);
            } else {
                bj3V.setVisibility(View.GONE);
            }


        } else {
            resetPwdTextView.setVisibility(View.VISIBLE);
            updateResetPwdWidth();
            bj2V.setVisibility(View.VISIBLE);
            bj2V.setBackgroundResource(R.drawable.dianhua);
            bj9V.setBackgroundResource(R.drawable.dianhua);
            bj9V.setClickable(true);
            btnLayout.setVisibility(View.VISIBLE);
            bj3V.setVisibility(View.GONE);
        }
        // fromOrder hides the row in every mode; only the audit branch below shows it again.
        if (fromOrder) btnLayout.setVisibility(View.GONE);

        bj1V.setVisibility(visibility);
        bj4V.setVisibility(visibility);
        bj5V.setVisibility(visibility);
        bj6V.setVisibility(visibility);
        bj7V.setVisibility(visibility);
        bj8V.setVisibility(visibility);
        bj16V.setVisibility(visibility);
        bj10V.setVisibility(visibility);
        bj12V.setVisibility(visibility);
        bj13V.setVisibility(visibility);

        pwdTipsV.setVisibility(visibility);
        saveBtn.setVisibility(View.GONE);
        sendMsgBtn.setVisibility(View.GONE);
        accountPwdLayout.setVisibility(View.GONE);

        // Requested on each switch to editing; fillDefaultData keeps an existing customer's type,
        // area and staff.
        if (editable) {
            requestClientDefault();
        }

        // Audit layout: status locked, title changed, remark and the host's btn2 hidden, the
        // bottom row shown with reject and approve labels, and the login locked.
        if (editable && auditing) {//编辑中强制性不可以编辑客户状态
            accountStatusLayout.setEnabled(false);
            ((MCustomActivity) getActivity()).setTitleText(getString(R.string.shenhexiangqing_r4x));
            bj3V.setVisibility(View.GONE);
            remarkLine.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            ((MCustomActivity) getActivity()).btn2.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            stdOrderBtn.setText(getString(R.string.shenhebu_vc0));
            stdOrderBtn.setVisibility(View.VISIBLE);
            fdOrderBtn.setText(getString(R.string.shenhetongguo_m8v));
            fdOrderBtn.setTextColor(Color.parseColor(""));
            fdOrderBtn.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            accountLoginV.setEnabled(false);
        }

        if (fromEdit == 1) {
            accountLoginV.setEnabled(false);
        }

    }

    /**
     * Receives picker selections keyed by code: 0 status, 1 type, 2 area, 4 staff, 5 payment, and
     * 9000 restores the new-customer title. The name goes into the text and the value into the
     * tag; other codes are ignored.
     */
    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object data) {
            switch (code) {
                case 0:
                    MCustomScreenningResult.MNameValue commValue = (MCustomScreenningResult.MNameValue) data;
                    accountStatusV.setText(commValue.getName());
                    accountStatusV.setTag(commValue.getValue());
                    break;
                case 1:
                    MCustomScreenningResult.MNameValue commValue1 = (MCustomScreenningResult.MNameValue) data;
                    accountTypeV.setText(commValue1.getName());
                    accountTypeV.setTag(commValue1.getValue());
                    break;
                case 2:
                    // The area popup delivers an array of id, name and area path; the path
                    // replaces areaPnum.
                    String[] area_pnum = (String[]) data;
                    String area_id = area_pnum[0];
                    String area_name = area_pnum[1];
                    accountAreaV.setText(area_name);
                    accountAreaV.setTag(area_id);
                    areaPnum = area_pnum[2];

                    break;
                case 4:
                    MCustomScreenningResult.MNameValue commValue4 = (MCustomScreenningResult.MNameValue) data;
                    accountywyV.setText(commValue4.getName());
                    accountywyV.setTag(commValue4.getValue());
                    break;
                case 5:
                    MCustomScreenningResult.MNameValue commValue5 = (MCustomScreenningResult.MNameValue) data;
                    accountPayV.setText(commValue5.getName());
                    accountPayV.setTag(commValue5.getValue());
                    break;
                case 9000:
                    ((MCustomActivity) getActivity()).setTitleText(getString(R.string.kehuxinzeng_ryl));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Public so the host can save edits. After validation it posts updateClient as 1009, with
     * mobile taken from the loaded record and status included only when the status tag is set.
     * customDetail must be loaded.
     */
    public void submitClientUpdate() {

        if (!validateInput()) {
            return;
        }
        String client_num = accountNumV.getText().toString();
        if (StringUtils.isEmpty(client_num)) {
            ToastUtils.showShort(getContext(), getString(R.string.qingtianxie_mw0));
            return;
        }

        if (StringUtils.isEmpty(client_num)) {
            ToastUtils.showShort(getContext(), getString(R.string.qingtianxie_mw0));
            return;
        }
        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> vparams = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("client_id", customDetail.getClient_id());
        params.put("mobile", customDetail.getMobile());
        if (accountStatusV.getTag() != null) params.put("status", accountStatusV.getTag().toString());
        params.put("client_num", client_num);
        params.put("client_name", accountNameV.getText().toString());
        params.put("contact", accountContactV.getText().toString());
        params.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());
        params.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());
        params.put("remark", accountRemarkV.getText().toString());
        params.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());
        params.put("phone", accountPhoneV.getText().toString());
        params.put("email", accountEmailV.getText().toString());
        params.put("staff_id", accountywyV.getTag() != null ? accountywyV.getTag().toString() : "");
        addAddressParams(params);

        vparams.put("c", "ClientManager");
        vparams.put("a", "updateClient");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1009, vparams);
    }

    /**
     * Posts addClient as 1010. The trimmed login text is sent as mobile, is_sms follows the
     * toggle's selected state, and accounts_pass is null when the password field is empty.
     */
    private void submitNewClient() {

        LoadingDialog.showLoading(getActivity(), "");
        String turl = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> vparams = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringTwo);
        params.put("mobile", accountLoginV.getText().toString().trim());
        params.put("client_num", accountNumV.getText().toString());
        params.put("client_name", accountNameV.getText().toString());
        params.put("contact", accountContactV.getText().toString());
        params.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());
        params.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());
        params.put("remark", accountRemarkV.getText().toString());
        params.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());
        params.put("phone", accountPhoneV.getText().toString());
        params.put("email", accountEmailV.getText().toString());
        params.put("staff_id", accountywyV.getTag() != null ? accountywyV.getTag().toString() : "");
        params.put("is_sms", sendMsgBtn.isSelected() ? "" : "");
        params.put("accounts_pass", StringUtils.isEmpty(pwdEditText.getText().toString()) ? null : pwdEditText.getText().toString());
        addAddressParams(params);

        vparams.put("c", "ClientManager");
        vparams.put("a", "addClient");
        vparams.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, turl, 1010, vparams);
    }

    @Override
    public void networkSuccess(int type, Object obj) {
        // Dispatches on the request code given when each request was posted.
        switch (type) {
            case 1002: {
                MCustomDetailResult result = (MCustomDetailResult) JsonUtil.parseObject(obj.toString(), MCustomDetailResult.class);
                if (result != null && result.getData() != null) {
                    // The new record replaces the old one, and the reset link width is recomputed
                    // because the first setEditable call ran before any record existed.
                    customDetail = result.getData();
                    fillDetailData();
                    updateResetPwdWidth();
                }
                break;
            }
            case 1030: {
                MCustomDefaultResult result = (MCustomDefaultResult) JsonUtil.parseObject(obj.toString(), MCustomDefaultResult.class);
                if (result != null && result.getData() != null) {
                    fillDefaultData(result.getData());
                }
                break;
            }
            case 1004: {
                MCustomResult result = (MCustomResult) JsonUtil.parseObject(obj.toString(), MCustomResult.class);
                if (result != null && result.getData() != null) {
                    CustomFilterDialog typeDialog = new CustomFilterDialog(result.getData().getType(), filterCallback, 1, accountTypeV.getText().toString(), false, getString(R.string.kehulei_ao9), getActivity(),
                            R.style.Translucent_NoTitle);
                    typeDialog.setWindowAnimation(R.style.dialog_anim);
                    typeDialog.show();
                }
                break;
            }
            case 1005:
                handleAreaInfoResponse(obj.toString());
                break;
            case 1007: {
                MStaffResult result = (MStaffResult) JsonUtil.parseObject(obj.toString(), MStaffResult.class);
                if (result != null && result.getData() != null) {
                    CustomFilterDialog staffDialog = new CustomFilterDialog(result.getData().getStaff(), filterCallback, 4, accountywyV.getText().toString(), false, getString(R.string.yewuyuan_bsj), getActivity(),
                            R.style.Translucent_NoTitle);
                    staffDialog.setWindowAnimation(R.style.dialog_anim);
                    staffDialog.show();
                }
                break;
            }
            case 1008: {
                MClearResult result = (MClearResult) JsonUtil.parseObject(obj.toString(), MClearResult.class);
                if (result != null && result.getData() != null) {
                    CustomFilterDialog clearDialog = new CustomFilterDialog(result.getData().getClearing(), filterCallback, 5, accountPayV.getText().toString(), false, getString(R.string.jiesuanfang_lm9), getActivity(),
                            R.style.Translucent_NoTitle);
                    clearDialog.setWindowAnimation(R.style.dialog_anim);
                    clearDialog.show();
                }
                break;
            }
            case 1009: // 编辑
                // After an update: read-only layout, the host's right button reset, tab layout
                // hidden, and the record reloaded so the form shows the server's state. The
                // broadcast is sent only when a type tag is set.
                setEditable(false,0);
                ((TextView) getActivity().findViewById(R.id.home_right2)).setText(getString(R.string.bianji_aeh));
                getActivity().findViewById(R.id.tab_layout).setVisibility(View.GONE);
                ToastUtils.showShort(getContext(), getString(R.string.xiugaichenggong_cgx));
                requestClientContent(baseClientId);
                if (accountTypeV.getTag() != null) {
                    BroadcastUtil.send(getActivity(), new Object[]{}, "");
                }
                break;
            case 1010: // 增加
                ToastUtils.showShort(getContext(), getString(R.string.xinzengchenggong_g0y));
                setEditable(false,0);
                // RESULT_OK tells the launching screen that a customer was added before this one
                // closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case 1032:
                // Audit rejected: toast, broadcast, and the screen closes.
                ToastUtils.showShort(getContext(), getString(R.string.shenhebu_vc0));
                BroadcastUtil.send(getActivity(), new Object[]{}, "");
                getActivity().finish();
                break;
            case 1033:
                // Audit approved: toast with icon, broadcast, and the screen closes.
                ToastUtils.showWithIcon(getContext(), getString(R.string.shenhetongguo_m8v), R.drawable.succe);
                BroadcastUtil.send(getActivity(), new Object[]{}, "");
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int type, Object obj) {
        // Only a failed detail load shows the error toast here; failures of other requests show
        // nothing from this method.
        if (type == 1002) {
            ErrorToastHelper.show(getActivity());
        }
    }

    @Override
    public void onError(int type, Object obj, Exception e) {
        // Error handling is delegated to the shared network helper.
        NetworkCallbackHelper.onError(this, type, obj, e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses TAG and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // A permission denial on the detail request closes the screen after a toast; denials for
        // other request codes are ignored.
        if (requestCode == 1002) {
            ToastUtils.showShortGlobal("抱歉，您未开通该权限，无法操作！");
            getActivity().finish();
        }
    }


    /**
     * Current address: built from the loaded record, then replaced by each address broadcast.
     */
    private MapContentModel addressModel;

    private void updateAddressText() {

        // Shows the merged area name, a space, then the detail address; with no model the field is
        // cleared.
        StringBuilder text = new StringBuilder();

        if (addressModel != null) {
            text.append(addressModel.getMerge_address());
            text.append(" ");
            text.append(addressModel.getDetailAddr());
        }
        accountAddrV.setText(text.toString());

    }

    /**
     * Copies city name, address and city id only; district and coordinates stay unset.
     */
    private MapContentModel toMapContentModel(MCustomDetailResult.MCustomDetailData data) {

        MapContentModel model = new MapContentModel();

        model.setMerge_address(data.getCity_name());
        model.setDetailAddr(data.getAddress());
        model.setCityId(data.getCity_id());


        return model;
    }


    /**
     * Replaces addressModel with the broadcast's serialized extra and refreshes the text. A
     * broadcast without the extra sets addressModel to null and clears the field, and any
     * exception is printed.
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("BROADCAST_ACTION_COMMON_MANNER_ADDR")) {
                    MapContentModel modelV2 = (MapContentModel) intent.getSerializableExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");
                    addressModel = modelV2;
                    updateAddressText();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
