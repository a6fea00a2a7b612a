/*
 * Shows one payment record and lets the user cancel, revoke or confirm it. newInstance stores the
 * record id and a type in the arguments. onCreateView binds the views, reads the arguments in
 * initData, posts the detail request under flag 605 and asks for storage read permission.
 * networkSuccess fills the views through showBudgetData, and each button posts an OrderManager
 * action under its own flag: 559 to cancel, 561 to revoke with a reason, 560 to confirm. After
 * each action succeeds, the detail is reloaded and the MPayRecordFragment list is told to reload;
 * tapping the image area sends the record's images to MOrderDetailActivity.
 */
package rs.dhb.manager.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.order.model.MBudgeResult;
import rs.dhb.manager.view.RefundReasonDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MBudgetDetailFragment extends DHBFragment implements NetworkCallback, View.OnClickListener {
    private static final String TAG = "MBudgetDetailFragment";
    /*
     * 汇款凭证数目
     */
    @BindView(R.id.pz_count)
    TextView mPzCount;
    /*
     * 状态
     */
    @BindView(R.id.me_user_account_status)
    TextView statusV;
    /*
     * 金额
     */
    @BindView(R.id.tv_money)
    TextView moneyV;
    /*
     * 支付方式
     */
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    /*
     * 订单编号
     */
    @BindView(R.id.od_num_tv)
    TextView orderNumV;
    /*
     * 付款金额
     */
    @BindView(R.id.tv_pay_money)
    TextView tvDeposit;
    /*
     * 回款日期
     */
    @BindView(R.id.tv_ok_date)
    TextView pokTimeV;
    /*
     * 银行账号
     */
    @BindView(R.id.tv_account_bank_num)
    TextView bankNumV;
    /*
     * 开户名
     */
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;

    /*
     * 提交时间
     */
    @BindView(R.id.tv_create_date)
    TextView payTimeV;
    /*
     * 开户银行
     */
    @BindView(R.id.tv_banck_name)
    TextView bankV;
    /*
     * 备注信息
     */
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    /*
     * 回款日期
     */

    @BindView(R.id.tv_ok_date_layout)
    LinearLayout okTimeLayout;
    /*
     * 支付方式
     */
    @BindView(R.id.bgt_dtl_paytype_layout)
    LinearLayout payTypeLayout;
    /*
     * 付款方
     */
    @BindView(R.id.bgt_dtl_type_layout)
    LinearLayout typeLayout;
    /*
     * 银行账号
     */
    @BindView(R.id.bgt_dtl_account_layout)
    LinearLayout accountLayout;
    /*
     * 提交日期
     */
    @BindView(R.id.bgt_dtl_time_layout)
    LinearLayout payTimeLayout;
    /*
     * 开户银行
     */
    @BindView(R.id.bgt_dtl_banck_name_layout)
    LinearLayout banckLayout;
    /**
     * Hidden together with the other transfer rows when the record has no images.
     */
    @BindView(R.id.bgt_dtl_banck_layout)
    LinearLayout personLayout;
    /*
     * 图片布局
     */
    @BindView(R.id.bgt_dtl_img_layout)
    RelativeLayout imgLayout;
    /*
     * 备注
     */
    @BindView(R.id.tv_remark_layout)
    LinearLayout remarkLayout;
    /*
     * 备注
     */
    @BindView(R.id.lay_remark)
    RelativeLayout layRemark;

    @BindView(R.id.pay_cancel)
    Button btnCancel;

    @BindView(R.id.pay_return)
    Button btnReturn;

    @BindView(R.id.pay_confirm)
    Button btnConfirm;

    /**
     * Record id from the arguments, sent as payment_id in every request.
     */
    private String depositId;
    /**
     * Chooses the detail action in requestBudgetDetail from the values 0, 1 and 2.
     */
    private int payType;
    public static MBudgetDetailFragment instance;
    /**
     * Images from the last detail load, passed along when the image area is clicked.
     */
    private List<BudgeDetailResult.ImageResource> imageResources;
    /**
     * Last parsed detail reply; the revoke dialog reads its data.
     */
    private MBudgeResult budgetResult;

    /**
     * Arguments must be set through this method, since initData reads depositId and type from
     * them.
     */
    public static MBudgetDetailFragment newInstance(String id, int type) {
        MBudgetDetailFragment fragment = new MBudgetDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("depositId", id);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showBudgetData(MBudgeResult.MBudgeData data) {
        data.getType_id();
        statusV.setText(data.getStatus());
        // A status equal to the daiqueren string resource gets color #FF8921; any other status
        // gets #37BC49.
        if (data.getStatus().equals(getString(R.string.daiqueren_yxq))) {
            statusV.setTextColor(Color.parseColor("#FF8921"));
        } else {
            statusV.setTextColor(Color.parseColor("#37BC49"));
        }
        // Buttons follow the status string. The first escaped status shows cancel and confirm, the
        // second shows only revoke, and any other status hides all three; in the first case
        // btnReturn keeps whatever visibility it had.
        switch (data.getStatus()){
            case "\u5f85\u786e\u8ba4":
                btnCancel.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
            case "\u5df2\u786e\u8ba4":
                btnReturn.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;
            default:
                btnReturn.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
        }
        moneyV.setText(data.getAmount());
        orderNumV.setText(data.getOrders_num());
        tvPayType.setText(data.getType_id());
        tvDeposit.setText(data.getAmount());
        bankNumV.setText(data.getAccount_number());
        payTimeV.setText(data.getCreate_date());
        pokTimeV.setText(data.getUpdate_date());
        // An empty image list hides the bank, account holder, remark and image rows. Otherwise the
        // count text is the list size followed by a unit string; for example, 3 images give "3"
        // plus the suffix.
        if (ListUtils.isEmpty(data.getResource())) {
            personLayout.setVisibility(View.GONE);
            banckLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            layRemark.setVisibility(View.GONE);
        } else {
            mPzCount.setText(data.getResource().size() + getString(R.string.zhang_zdr));
            tvRemark.setText(data.getRemark());
            bankV.setText(data.getBank_name());
            tvAccountName.setText(data.getAccount_name());
            // imageResources is only set here, so a reload with no images keeps the previous list.
            imageResources = data.getResource();
        }

    }

    private void initData() {
        // getArguments is used without a null check, which holds when the fragment was made by
        // newInstance.
        depositId = getArguments().getString("depositId");
        payType = getArguments().getInt("type");
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
    }

    private void requestBudgetDetail() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("skey", AppUtils.extraStringTwo);
        dataMap.put("payment_id", depositId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        // Any type other than 0, 1 or 2 sends the request with no action name under a.
        if (payType == 0) {
            params.put("a", "ordersPaymentContent");
        } else if (payType == 1) {
            params.put("a", "myFinanceContent");
        } else if (payType == 2) {
            params.put("a", "myPayinfoContent");
        }
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        // Flag 605 routes the reply to the detail case in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 605, params);
    }

    @Override
    public void onNetworkError(int what, Object obj, Exception exception) {
        NetworkCallbackHelper.handleNetworkError(this, what, obj, exception);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkFailure(int flag, Object error) {

    }

    @Override
    public void networkSuccess(int flag, Object back) {
        // The list fragment is found by a tag built from its class's toString. Only the three
        // action cases below use it.
        MPayRecordFragment recordFragment = (MPayRecordFragment) getFragmentManager()
                .findFragmentByTag(MPayRecordFragment.class.toString());
        switch (flag){
            case 605:
                // budgetResult is stored even when parsing gives null. A null result shows an
                // error toast instead of the detail.
                MBudgeResult result = JsonUtil.parseObject(back.toString(), MBudgeResult.class);
                budgetResult = result;
                if (result != null) {
                    showBudgetData(result.getData());
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.shujucuowu_jmv));
                }
                break;
            // After a successful action, the detail is reloaded so the status and buttons match
            // the server, and the record list is reloaded as well.
            case 559:
                ToastUtils.showToast(getContext(),getString(R.string.quxiaochenggong_r6i));
                requestBudgetDetail();
                recordFragment.loadOrderPayments();
                break;
            case 561:
                ToastUtils.showToast(getContext(),getString(R.string.chexiaoshou_sw7));
                requestBudgetDetail();
                recordFragment.loadOrderPayments();
                break;
            case 560:
                ToastUtils.showToast(getContext(),getString(R.string.querenshou_s9b));
                requestBudgetDetail();
                recordFragment.loadOrderPayments();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // dataMap and params are created again inside each case, so every request starts from
        // empty maps.
        Map<String, Object> dataMap = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.bgt_dtl_img_layout:
                if (getActivity() != null) {// 传递中间类接受打开图片查看的消息，事件传递到MOrderDetailActivity.resultCallback中处理
                    ((MOrderDetailActivity) getActivity()).resultCallback
                            .dispatchEvent(1100, 0, imageResources);//需要展示图区点击对应大图
                }
                break;
            case R.id.pay_cancel:
                dataMap = new HashMap<>();
                dataMap.put("skey", AppUtils.extraStringTwo);
                dataMap.put("payment_id", depositId);
                params = new HashMap<>();
                params.put("c", "OrderManager");
                params.put("a", "cancelPayment");
                params.put("val", JsonUtil.mapToJsonString(dataMap));
                ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 559, params);
                break;
            case R.id.pay_return:
                // The dialog gets the last loaded detail data. When it calls back, obj is turned
                // into text and sent as remark.
                RefundReasonDialog dialog = new RefundReasonDialog(getActivity(), R.style.Translucent_NoTitle, budgetResult.getData(), new CodedCallback() {
                    @Override
                    public void callBack(int code, Object obj) {
                        Map<String, Object> dataMap1 = new HashMap<>();
                        dataMap1.put("skey", AppUtils.extraStringTwo);
                        dataMap1.put("payment_id", depositId);
                        dataMap1.put("remark", obj.toString());
                        Map<String, String> params1 = new HashMap<>();
                        params1.put("c", "OrderManager");
                        // Revoking uses the same cancelPayment action as cancel and adds the
                        // remark. Flag 561 lets networkSuccess show a different toast.
                        params1.put("a", "cancelPayment");
                        params1.put("val", JsonUtil.mapToJsonString(dataMap1));
                        ZenviDexNet.doPostWithHandleError(MBudgetDetailFragment.this, C.BaseUrl, 561, params1);
                    }
                });
                dialog.show();
                break;
            case R.id.pay_confirm:
                dataMap = new HashMap<>();
                dataMap.put("skey", AppUtils.extraStringTwo);
                dataMap.put("payment_id", depositId);
                params = new HashMap<>();
                params.put("c", "OrderManager");
                // Confirming posts moneyOrdersReceipts under flag 560.
                params.put("a", "moneyOrdersReceipts");
                params.put("val", JsonUtil.mapToJsonString(dataMap));
                ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 560, params);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_budget_detail, container, false);
        ButterKnife.bind(this, view);
        // initData attaches listeners to bound views, so it must follow bind. The detail request
        // then needs the depositId and payType that initData reads.
        initData();
        requestBudgetDetail();
        // If storage read permission is refused, only a toast with a fixed escaped message is
        // shown; the detail request has already been posted.
        requestStorageReadPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionBack(boolean isPass) {
                if(!isPass) {
                    ToastUtils.showToast("\u83b7\u53d6\u5b58\u50a8\u6743\u9650\u5931\u8d25");
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

    }


}
