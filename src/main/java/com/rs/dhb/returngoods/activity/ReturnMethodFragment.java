/*
 * Form for entering how a return is shipped: mode, date, carrier company and tracking number.
 * newInstance packs an optional ReturnContent, an id and an add flag into the arguments, and
 * onCreate unpacks them. initView prefills the form from the content and wires the date-picker
 * overlay through ActionClickListener. submitReturnMethod posts the four values under action 512.
 * On success the host ReturnGoodsActivity is told, a "dhb.submit.method" broadcast carries the
 * return id, and the fragment pops itself off the back stack.
 */
package com.rs.dhb.returngoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnContentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import clock.DateUtil;
import util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class ReturnMethodFragment extends DHBFragment implements NetworkCallback {
    private static final String pageName = "ReturnMethodFragment";

    @BindView(R.id.rt_method_time) // 发货时间
    TextView timeV;
    @BindView(R.id.rt_method_ships_num) // 货运单号
    ClearEditText sendNoV;
    @BindView(R.id.rt_method_company) // 货运公司
    TextView checkCompany;
    @BindView(R.id.rt_method_m) // 发货方式
    ClearEditText sendModeV;
    @BindView(R.id.return_md_datePicker_l)
    RelativeLayout pickerLayout;
    @BindView(R.id.return_md_datePicker)
    DatePicker timePicker;
    @BindView(R.id.rt_method_dateV)
    LinearLayout dateV;
    @BindView(R.id.return_md_datePicker_cancel)
    TextView timeCancel;
    @BindView(R.id.return_md_datePicker_ok)
    TextView timeOk;
    /**
     * Closed by ActionClickListener when the view with id 1001 is clicked.
     */
    PopupWindow companyPopup;
    /**
     * When present, its returns_id replaces returnId in both the request and the broadcast.
     */
    private ReturnContentResult.ReturnContent returnContent;

    View rootView;

    private String returnId;

    /**
     * Sent as is_add: null, empty or "F" become "F"; any other value, such as "T" or "yes",
     * becomes "T".
     */
    private String addFlag;

    /**
     * Keys "content", "id" and "isAdd" must match those read in onCreate; ReturnContent is
     * Serializable, so it can travel in the Bundle.
     */
    public static ReturnMethodFragment newInstance(ReturnContentResult.ReturnContent content, String id, String addFLag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        bundle.putString("id", id);
        bundle.putString("isAdd", addFLag);
        ReturnMethodFragment fgm = new ReturnMethodFragment();
        fgm.setArguments(bundle);
        return fgm;
    }

    /**
     * Each listener instance branches on the clicked view's id, so the three registrations behave
     * the same way. Without content the fields keep whatever the layout defines.
     */
    private void initView() {
        dateV.setOnClickListener(new ActionClickListener());
        timeCancel.setOnClickListener(new ActionClickListener());
        timeOk.setOnClickListener(new ActionClickListener());
        if (returnContent != null) {
            sendModeV.setText(returnContent.getReturns_send_mode());
            // A stored date containing "0000-00-00" counts as unset and shows today's date as
            // yyyy-MM-dd instead.
            if (returnContent.getReturns_send_date().contains("0000-00-00")) {
                timeV.setText(DateUtil.format("yyyy-MM-dd"));
            } else {
                timeV.setText(returnContent.getReturns_send_date());
            }
            checkCompany.setText(returnContent.getReturns_send_company());
            sendNoV.setText(returnContent.getReturns_send_no());
        }
    }

    @Override
    public void onError(int action, Object object, Exception e) {
        NetworkCallbackHelper.handleError(this, action, object, e);
    }

    @Override
    public void networkFailure(int action, Object object) {
        // Closes the dialog for any action, not only 512.
        LoadingDialog.dismiss();
    }

    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Opens the picker overlay and fades it from alpha 0 to 1.
            if (i == R.id.rt_method_dateV) {
                pickerLayout.setVisibility(View.VISIBLE);
                pickerLayout.startAnimation(AnimationHelper.createAlphaAnimation(0f, 1f, 500, 0));
            } else if (i == R.id.return_md_datePicker_cancel) {
                // Visibility is set to GONE first, then the 1-to-0 fade runs.
                pickerLayout.setVisibility(View.GONE);
                pickerLayout.startAnimation(AnimationHelper.createAlphaAnimation(1f, 0f, 500, 0));
            } else if (i == R.id.return_md_datePicker_ok) {
                pickerLayout.setVisibility(View.GONE);
                pickerLayout.startAnimation(AnimationHelper.createAlphaAnimation(1f, 0f, 500, 0));
                // The parts are joined with hyphens exactly as the picker returns them, with no
                // padding added here.
                String d = timePicker.getYear() + "-" +
                        timePicker.getMonth() + "-" + timePicker.getDay();
                timeV.setText(d);
            } else if (i == 1001) {
                TextView t = (TextView) v;
                checkCompany.setText(t.getText().toString());
                companyPopup.dismiss();
            }
        }
    }

    /**
     * Public, so the host can trigger it. It reads the current text of the four fields, and the
     * dialog closes in networkSuccess or networkFailure.
     */
    public void submitReturnMethod() {
        LoadingDialog.show(this.getContext(), this.getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("skey", AppUtils.extraStringOne);
        if (returnContent == null)
            params.put("returns_id", returnId);
        else
            params.put("returns_id", returnContent.getReturns_id());
        params.put("returns_send_mode", sendModeV.getText().toString());
        params.put("returns_send_date", timeV.getText().toString());
        params.put("returns_send_company", checkCompany.getText().toString());
        params.put("returns_send_no", sendNoV.getText().toString());
        // StringUtils.isEmpty covers both null and "" here, so a missing flag sends "F".
        if (StringUtils.isEmpty(addFlag) || "F".equals(addFlag))
            params.put("is_add", "F");
        else
            params.put("is_add", "T");

        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("c", "DingHuo");
        requestParam.put("a", "returnsSendMode");
        String val = JsonUtil.mapToJsonString(params);
        requestParam.put("val", val);
        // 512 is the action code that networkSuccess checks.
        ZenviDexNet.doPostWithHandleError(this, url, 512, requestParam);
    }

    @Override
    public void networkSuccess(int action, Object object) {
        if (action == 512) {
            LoadingDialog.dismiss();
            ((ReturnGoodsActivity) this.getActivity()).onSendModeSubmitted();
            Intent i = new Intent("dhb.submit.method");
            // The id is chosen the same way as in submitReturnMethod, so the broadcast names the
            // return that was submitted.
            if (returnContent == null) {
                i.putExtra("return_id", returnId);
            } else {
                i.putExtra("return_id", returnContent.getReturns_id());
            }
            this.getContext().sendBroadcast(i);
            // Leaves the form once the host has been notified and the broadcast is sent.
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments all three fields stay null: returns_id is sent as null and is_add as
        // "F".
        if (arguments != null) {
            returnContent = (ReturnContentResult.ReturnContent) arguments.getSerializable("content");
            returnId = arguments.getString("id");
            addFlag = arguments.getString("isAdd");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_return_method, null);
        // initView reads the bound views, so binding has to run first.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
