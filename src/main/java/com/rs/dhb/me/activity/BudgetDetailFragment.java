/*
 * Shows one finance record fetched from the server. onCreate reads the record id and type from the
 * arguments that newInstance stores, and onCreateView binds the views and calls requestDetail.
 * networkSuccess parses the reply for request code 605, keeps its image list and hands the data to
 * showDetail. showDetail colours and signs the amount, fills the text fields and hides rows
 * according to the payment method label. Tapping the image row passes the kept image list to the
 * host through the DualCodeCallback given to setCallback.
 */
package com.rs.dhb.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import network.NetworkCallbackHelper;
import network.NetworkCallback;
import util.StringUtils;

public class BudgetDetailFragment extends DHBFragment implements NetworkCallback, View.OnClickListener {
    @BindView(R.id.me_user_account_status)
    TextView statusV;
    @BindView(R.id.tv_money)
    TextView moneyV;
    @BindView(R.id.tv_create_date)
    TextView payTimeV;
    @BindView(R.id.tv_ok_date)
    TextView pokTimeV;
    @BindView(R.id.tv_account_bank_num)
    TextView bankNumV;
    @BindView(R.id.tv_account_bank)
    TextView bankV;

    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    @BindView(R.id.tv_orders_num)
    TextView tvOrdersNum;

    @BindView(R.id.tv_type)
    TextView tvDepositType;

    @BindView(R.id.tv_picture_count)
    TextView tvPictureCount;

    @BindView(R.id.bgt_dtl_img)
    SimpleDraweeView imgV;
    @BindView(R.id.bgt_dtl_img_layout)
    LinearLayout imgLayout;


    @BindView(R.id.bgt_dtl_person_layout)
    LinearLayout personLayout;
    @BindView(R.id.bgt_dtl_type_layout)
    LinearLayout typeLayout;
    @BindView(R.id.bgt_dtl_paytype_layout)
    LinearLayout payTypeLayout;
    @BindView(R.id.bgt_dtl_num_layout)
    LinearLayout orderLayout;
    @BindView(R.id.tv_remark_layout)
    LinearLayout remarkLayout;
    @BindView(R.id.bgt_dtl_time_layout)
    LinearLayout payTimeLayout;
    @BindView(R.id.tv_ok_date_layout)
    LinearLayout okTimeLayout;
    @BindView(R.id.lay_remark)
    RelativeLayout layRemark;
    /**
     * Receives image-row taps; it is assigned only through setCallback, so the host has to call
     * that before the image row can be tapped.
     */
    private DualCodeCallback callback;

    /**
     * Record id sent to the server under a key that requestDetail picks from type.
     */
    private String depositId;
    /**
     * requestDetail also handles the value 2, sending receipts_id with the myPayinfoContent
     * action; any other value sends neither an id nor an action.
     */
    private int type;// 0--订单金额   1--预存款

    /**
     * Filled from the reply in networkSuccess before showDetail runs, so showImageCount and the
     * image-row tap both see the current list; stays null until the first reply.
     */
    private List<BudgeDetailResult.ImageResource> imageResources;
    public static final int IMAGE_REQUEST_CODE = 111;

    /**
     * Writes a parsed record into the bound views; type_id serves both as the payment method text
     * and as the label that decides which rows stay visible.
     */
    private void showDetail(BudgeDetailResult.BudgeDetailData data) {
        String photo = data.getType_id();
        statusV.setText(data.getStatus());
        // The amount is a string. With a minus sign it is shown red as sent, zero is shown black
        // as sent, and anything else is shown black with "+ " in front unless a plus is already
        // there. For example "-12.50" is red, "0.00" stays black and unchanged, "12.50" becomes "+
        // 12.50", and "+12.50" stays as is.
        if (data.getAmount().contains("-")) {
            moneyV.setTextColor(Color.parseColor("#ff6645"));

            moneyV.setText(data.getAmount());
        } else if (Float.parseFloat(data.getAmount()) == 0.00) {
            moneyV.setTextColor(Color.parseColor("#000000"));
            moneyV.setText(data.getAmount());
        } else {
            moneyV.setTextColor(Color.parseColor("#000000"));
            if (!data.getAmount().contains("+"))
                moneyV.setText("+ " + data.getAmount());
            else
                moneyV.setText(data.getAmount());

        }
        tvDepositType.setText(data.getIncexp_id());
        tvPayType.setText(data.getType_id());// 支付方式
        tvOrdersNum.setText(data.getOrders_num());// 单号
        payTimeV.setText(data.getReceipts_date());
        pokTimeV.setText(data.getUpdate_date());

        bankNumV.setText(data.getAccount_number());
        bankV.setText(data.getBank_name());

        tvAccountName.setText(data.getAccount_name());

        // Relies on imageResources having been set from the same reply; a null or empty list hides
        // the image row.
        showImageCount();
        // With an empty label no row is hidden, so every row keeps the visibility set in the
        // layout file.
        if (!StringUtils.isEmpty(photo)) {
            switch (photo) {
                // The "快捷支付" label hides both remark views and the person row.
                case "快捷支付":
                    remarkLayout.setVisibility(View.GONE);
                    personLayout.setVisibility(View.GONE);
                    layRemark.setVisibility(View.GONE);
                    break;
                // The "预存款支付" label hides the remark block and the person row, but still lets
                // showRemark show the remark row when there is text.
                case "预存款支付":
                    layRemark.setVisibility(View.GONE);
                    personLayout.setVisibility(View.GONE);

                    showRemark(data);
                    break;
                // The "转账支付" label keeps every row and leaves only the remark row to showRemark.
                case "转账支付":

                    showRemark(data);
                    break;
                // Any other label hides both remark views and the bank name text.
                default:
                    remarkLayout.setVisibility(View.GONE);
                    layRemark.setVisibility(View.GONE);
                    bankV.setVisibility(View.GONE);
                    break;
            }
        }
    }


    private void setupListeners() {
        imgLayout.setOnClickListener(this);
    }

    /**
     * Builds the POST body. val is the JSON of skey plus the id, sent as payment_id, deposit_id or
     * receipts_id for type 0, 1 or 2; a names the matching server action, and c is always DingHuo.
     */
    private void requestDetail() {
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringOne);
        if (type == 0) {
            params.put("payment_id", depositId);
        } else if (type == 1) {
            params.put("deposit_id", depositId);
        } else if (type == 2) {
            params.put("receipts_id", depositId);
        }

        Map<String, String> postContent = new HashMap<String, String>();
        postContent.put("c", "DingHuo");
        if (type == 0) {
            postContent.put("a", "ordersPaymentContent");
        } else if (type == 1) {
            postContent.put("a", "myFinanceContent");
        } else if (type == 2) {
            postContent.put("a", "myPayinfoContent");
        }
        postContent.put("val", JsonUtil.mapToJsonString(params));

        // Request code 605 is how networkSuccess recognises this reply.
        ZenviDexNet.doPostWithHandleError(this, url, 605, postContent);
    }

    /**
     * Both values go into the arguments bundle, so onCreate reads them back, including after the
     * system re-creates the fragment.
     */
    public static BudgetDetailFragment newInstance(String tag, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("depositId", tag);
        BudgetDetailFragment fragment = new BudgetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing type falls back to 0, the payment_id request.
            type = args.getInt("type", 0);
            depositId = args.getString("depositId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_budget_detail, null);
        ButterKnife.bind(this, view);
        setupListeners();

        // The record is fetched each time a view is created, so a re-created view fetches again.
        requestDetail();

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

    private static final String TAG = "BudgetDetailFragment";

    public void setCallback(DualCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void networkFailure(int requestCode, Object data) {
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        if (requestCode == 605) {
            // When parsing returns null, the R.string.shujucuowu_jmv toast is shown and the views
            // are left untouched.
            BudgeDetailResult detailResult = (BudgeDetailResult) JsonUtil.parseObject(data.toString(), BudgeDetailResult.class);
            if (detailResult == null) {
                ToastUtils.show(getContext(), getString(R.string.shujucuowu_jmv));
                return;
            }
            // This has to come before showDetail, whose showImageCount reads this list.
            imageResources = detailResult.getData().getResource();
            showDetail(detailResult.getData());
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int requestCode, Object error, Exception e) {
        NetworkCallbackHelper.handleFailure(this, requestCode, error, e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bgt_dtl_img_layout:
                // Forwards the image list under IMAGE_REQUEST_CODE (111); callback must already be
                // set.
                callback.dispatchEvent(IMAGE_REQUEST_CODE, 0, imageResources);

                break;

            default:
                break;
        }
    }

    /**
     * Shows the remark row only when the remark text is non-empty, and hides it otherwise.
     */
    private void showRemark(BudgeDetailResult.BudgeDetailData data) {
        if (StringUtils.isEmpty(data.getRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            tvRemark.setText(data.getRemark());

        }

    }

    /**
     * For example, three images show "3" followed by the R.string.zhang_zdr text and make the
     * image row visible.
     */
    private void showImageCount() {
        if (imageResources != null && imageResources.size() > 0) {
            tvPictureCount.setText(imageResources.size() + getString(R.string.zhang_zdr));
            imgLayout.setVisibility(View.VISIBLE);
        } else {
            imgLayout.setVisibility(View.GONE);
        }
    }
}
