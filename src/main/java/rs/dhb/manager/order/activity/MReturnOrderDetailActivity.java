/*
 * Shows one return order fetched from the server and lets the user call contacts, add an internal
 * note, cancel or approve the return, list its goods, and print it. onCreate reads the return id
 * from the "id" extra, then requestReturnContent posts with code 506. Each request posts an
 * OrderManager action with skey and returns_id packed as JSON in a "val" parameter, and
 * networkSuccess dispatches the reply by that code. Code 506 fills the views, 575 and 710 hide the
 * action buttons after a cancel or an approval, and 707 appends the new note. The print button
 * either opens a preview or, when no printer is connected, leads to print settings.
 */
package rs.dhb.manager.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnContentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.DHBConfirmDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager;
import rs.dhb.manager.me.activity.MPrintPreviewActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;
import rs.dhb.manager.order.model.PrintComefromType;
import rs.dhb.manager.view.InputDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 退货单详情页
 */
public class MReturnOrderDetailActivity extends DHBActivity implements NetworkCallback {
    /**
     * Page name reported to MobclickAgent in onResume and onPause. Both calls use this one value
     * so page start and end pair up.
     */
    private static final String PAGE_NAME = "MReturnOrderDetailActivity";
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.order_detail_od_status2)
    TextView mOrderDetailOdStatus2;
    @BindView(R.id.order_detail_od_number2)
    TextView mOrderDetailOdNumber2;
    @BindView(R.id.order_detail_od_time2)
    TextView mOrderDetailOdTime2;
    @BindView(R.id.kename_tv)
    TextView mKenameTv;
    @BindView(R.id.agent_tv)
    TextView mAgentTv;
    @BindView(R.id.agent_num_tv)
    TextView mAgentNumTv;
    @BindView(R.id.dail_btn)
    ImageView mDailBtn;
    @BindView(R.id.order_detail_gd_price)
    TextView mOrderDetailGdPrice;
    @BindView(R.id.order_detail_od_price)
    TextView mOrderDetailOdPrice;
    @BindView(R.id.order_detail_od_g_count)
    TextView mOrderDetailOdGCount;
    @BindView(R.id.order_detail_od_sd_method)
    TextView mOrderDetailOdSdMethod;
    @BindView(R.id.contact_layout)
    RelativeLayout mContactLayout;
    @BindView(R.id.inner_layout)
    LinearLayout mInnerLayout;
    @BindView(R.id.area_layout)
    RelativeLayout mAreaLayout;
    @BindView(R.id.clear_tv)
    TextView mClearTv;
    @BindView(R.id.bt_cancel)
    Button mBtCancel;
    @BindView(R.id.bt_alow)
    Button mBtAlow;
    @BindView(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @BindView(R.id.order_detail_od_gds_l)
    RelativeLayout mReturnGoodsListLayout;
    @BindView(R.id.inner_msg)
    TextView mInnerMsgTextView;
    @BindView(R.id.c_name_tv)
    TextView mCNameTv;
    @BindView(R.id.c_num_tv)
    TextView mCNumTv;
    @BindView(R.id.c_dail_btn)
    ImageView mCDailBtn;
    @BindView(R.id.shr_area_tv)
    TextView mShrAreaTv;
    @BindView(R.id.mark_layout)
    RelativeLayout mRemarkLayout;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.home_right2)
    TextView btn2;

    /**
     * Routes every bound click. The back button id comes from a different R class than the other
     * ids.
     */
    @OnClick({com.rs.bhjkyy.com.R.id.ibtn_back, R.id.dail_btn, R.id.inner_layout, R.id.bt_cancel, R.id.bt_alow,
            R.id.c_dail_btn, R.id.order_detail_od_gds_l})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            case R.id.dail_btn:
                // Dialing happens only when the shown text passes StringUtils.isPhoneNumber;
                // otherwise the tap does nothing.
                if (StringUtils.isPhoneNumber(mAgentNumTv.getText().toString())) {
                    ToastUtils.callPhone(this, mAgentNumTv.getText().toString());
                }
                break;
            case R.id.inner_layout:
                // The hint asks for at least four characters, and 4 is passed as the dialog's last
                // argument. The entered text is sent through requestUpdateComment.
                new InputDialog(this, R.style.Translucent_NoTitle, getString(R.string.neibugoutong_p2v),
                        "请填写沟通信息，不少于4个字！", "请填写沟通信息", true, new CodedCallback() {
                    @Override
                    public void callBack(final int flag, final Object obj) {
                        MReturnOrderDetailActivity.this.requestUpdateComment(obj.toString());
                    }
                }, 4).show();
                break;
            case R.id.bt_cancel:
                new CommonAlertDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
                    @Override
                    public void callBack(int flag, Object obj) {
                        // The cancel request runs only when the dialog hands back the number 1.
                        if (StringUtils.isNumeric(obj.toString())) {
                            if ((int) obj == 1) {
                                MReturnOrderDetailActivity.this.requestCancelReturn();
                            }
                        }
                    }
                }, getString(R.string.querenqu_jk0), 1, true).show();
                break;
            case R.id.bt_alow:
                new CommonAlertDialog(this, R.style.Translucent_NoTitle, new CodedCallback() {
                    @Override
                    public void callBack(int flag, Object obj) {
                        // Same confirm flow as cancel, but this one approves the return through
                        // requestReview.
                        if (StringUtils.isNumeric(obj.toString())) {
                            if ((int) obj == 1) {
                                MReturnOrderDetailActivity.this.requestReview();
                            }
                        }
                    }
                }, getString(R.string.querenqu_jk0), 1, true).show();
                break;
            case R.id.c_dail_btn:
                if (StringUtils.isPhoneNumber(mCNumTv.getText().toString())) {
                    ToastUtils.callPhone(this, mCNumTv.getText().toString());
                }
                break;
            case R.id.order_detail_od_gds_l:
                // The goods list screen gets the return id under "return_id", not "id".
                Intent intent = new Intent(this, MReturnsGoodsListActivity.class);
                intent.putExtra("return_id", returnId);
                AppUtils.startActivityWithAnim(intent, this);
                break;
            default:
                break;
        }
    }

    public void onContainerClick(View view) {
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }

    @Override
    public void onNetworkError(final int ct, final Object postParams, final Exception e) {
        NetworkCallbackHelper.handleError(this,ct,postParams,e);
    }

    @Override
    public void networkSuccess(final int ct, final Object obj) {
        // ct is the request code each request method passed to ZenviDexNet, so each case answers
        // exactly one request method.
        switch (ct) {
            case 506:
                final ReturnContentResult contentResult
                        = JsonUtil.parseObject(obj.toString(), ReturnContentResult.class);
                // A missing result or missing data leaves the views unchanged.
                if (contentResult != null) {
                    if (contentResult.getData() != null) {
                        bindReturnContent(contentResult.getData());
                    }
                }
                break;
            case 575:
                // The buttons are hidden only when the reply reports success.
                if (JsonUtil.isSuccess(obj.toString())) {
                    mBtnLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(this, getString(R.string.dingdanqu_gog));
                }
                break;
            case 707:
                // Rebuilds the note as the existing text, a semicolon, then the tag set by
                // requestUpdateComment. For example, "a" with tag "b" gives "a;b"; empty existing
                // text with tag "b" gives ";b".
                final StringBuilder ts = new StringBuilder();
                if (!StringUtils.isEmpty(mInnerMsgTextView.getText().toString())) {
                    ts.append(mInnerMsgTextView.getText().toString());
                }
                if (mInnerMsgTextView.getTag() != null) {
                    ts.append(";");
                    ts.append(mInnerMsgTextView.getTag().toString());
                }
                mInnerMsgTextView.setText(ts.toString());
                ToastUtils.showToast(this, getString(R.string.goutongchenggong_dw5));
                break;
            case 710:
                if (JsonUtil.isSuccess(obj.toString())) {
                    mBtnLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(this, getString(R.string.dingdanshen_a38));
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_return_order);
        ButterKnife.bind(this);
        // returnId is set before requestReturnContent posts it as returns_id.
        returnId = getIntent().getStringExtra("id");
        initView();
        requestReturnContent();
        mHomeTitle.setText(getString(R.string.tuihuoxiangqing_j7c));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    /**
     * Return id taken from the "id" extra. It is sent as returns_id in every request and passed on
     * to the goods list and print screens.
     */
    private String returnId;

    private void initView() {
        // A long press on the return number copies it to the clipboard. Returning true consumes
        // the event.
        mOrderDetailOdNumber2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StringUtils.copyToClipboard(MReturnOrderDetailActivity.this,mOrderDetailOdNumber2.getText().toString());
                ToastUtils.showToast(MReturnOrderDetailActivity.this,getString(R.string.fuzhichenggong_h4g));
                return true;
            }
        });
        // The title bar's second right button is turned into the print entry.
        btn2.setVisibility(View.VISIBLE);
        btn2.setText(R.string.print);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrintOrPreview();
            }
        });
    }


    private void requestCancelReturn() {
        // Shows the loading dialog before posting. The reply is handled by the 575 branch of
        // networkSuccess.
        LoadingDialog.show(this, "");
        final Map<String, String> ps = new HashMap<>();
        ps.put("c", "OrderManager");
        ps.put("a", "cancleReturn");
        final Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("returns_id", returnId);
        ps.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl,
                575, ps);
    }


    private void requestReturnContent() {
        LoadingDialog.show(this, "");
        final Map<String, String> ps = new HashMap<>();
        ps.put("c", "OrderManager");
        ps.put("a", "returnsContent");
        final Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("returns_id", returnId);
        ps.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl,
                506, ps);
    }

    private void showPrintOrPreview() {
        // The printer connection state picks the branch: not connected leads through a dialog to
        // print settings, connected opens the preview directly.
        boolean isConnection = com.zj.command.sdk.PrinterSdk.getInstance().isConnected(null);
        if (!isConnection) {//判断是否已经连接
            new DHBConfirmDialog(this, R.style.MyDialog, getString(R.string.weilianjie_fim),
                    getString(R.string.btn_cancel), getString(R.string.btn_go_setting),
                    new DHBConfirmDialog.ButtonCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            // Resets the Bluetooth service before asking for permission. Print
                            // settings then open from the permission callback.
                            BluetoothServiceManager.Companion.getInstance().reset();
                            dialog.dismiss();
                            MReturnOrderDetailActivity.this.requestBluetoothPermission(
                                    enable -> startPrintSetting(enable)
                            );

                        }

                        private void startPrintSetting(boolean enable) {
                            Intent intent = new Intent(MReturnOrderDetailActivity.this, PrintSettingActivity.class);
                            // company_id is forwarded from this activity's own launch intent. The
                            // return id is sent here as orders_id, but to the preview as order_id.
                            intent.putExtra("company_id", MReturnOrderDetailActivity.this.getIntent().getStringExtra("company_id"));
                            intent.putExtra("orders_id", returnId);
                            intent.putExtra("come_from", PrintComefromType.Come_From_MReturn_Order_Detail);
                            AppUtils.startActivityWithAnim(intent, MReturnOrderDetailActivity.this);

                        }
                    }).show();
        } else {
            Intent intent = new Intent(this, MPrintPreviewActivity.class);
            intent.putExtra("visible", true);
            intent.putExtra("order_id", returnId);
            intent.putExtra("come_from", PrintComefromType.Come_From_MReturn_Order_Detail);
            intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
            AppUtils.startActivityWithAnim(intent, MReturnOrderDetailActivity.this);
        }

    }

    /**
     * Approval request. Success in the 710 branch hides the buttons the same way a cancel does.
     */
    private void requestReview() {
        LoadingDialog.show(this, "");
        final Map<String, String> ps = new HashMap<>();
        ps.put("c", "OrderManager");
        ps.put("a", "reviewReturn");
        final Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("returns_id", returnId);
        ps.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl,
                710, ps);
    }

    private void requestUpdateComment(final String cmmt) {
        LoadingDialog.show(this, "");
        final Map<String, String> ps = new HashMap<>();
        ps.put("c", "OrderManager");
        ps.put("a", "updateReturnsComtion");
        final Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("returns_id", returnId);
        // The note is sent as internal_comtion alongside the return id.
        val.put("internal_comtion", cmmt);
        ps.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl,
                707, ps);
        // The sent text is kept as the TextView's tag so the 707 branch can append it to what is
        // shown.
        mInnerMsgTextView.setTag(cmmt);
    }

    /**
     * Copies the server fields into the views and hides each optional part when it is empty.
     * getClient_info() is read without a null check, so the data must carry client info.
     */
    private void bindReturnContent(final ReturnContentResult.ReturnContent content) {
        mOrderDetailOdStatus2.setText(content.getStatus());
        mOrderDetailOdNumber2.setText(content.getReturns_num());
        mOrderDetailOdTime2.setText(content.getCreate_date());
        mClearTv.setText(content.getClient_info().getClearing_form());
        mKenameTv.setText(content.getClient_info().getClient_name());
        mAgentTv.setText(content.getClient_info().getType_name());
        mAgentNumTv.setText(content.getClient_info().getMobile());
        mOrderDetailOdPrice.setText(content.getDiscount_total());
        mOrderDetailGdPrice.setText(content.getReturns_total());
        mOrderDetailOdGCount.setText(content.getReturns_details_count());
        mOrderDetailOdSdMethod.setText(content.getReturns_send_mode());
        mInnerMsgTextView.setText(content.getInternal_comtion());
        // When the address is empty, only the area layout is hidden, so mShrAreaTv keeps whatever
        // text it had.
        if (StringUtils.isEmpty(content.getReturns_address())) {
            mAreaLayout.setVisibility(View.GONE);
        } else {
            mShrAreaTv.setText(content.getReturns_address());
        }

        if (StringUtils.isEmpty(content.getReturns_consignee())) {
            mCNameTv.setVisibility(View.GONE);
        } else {
            mCNameTv.setText(content.getReturns_consignee());
        }

        // An empty phone also hides the dial button beside it.
        if (StringUtils.isEmpty(content.getReturns_phone())) {
            mCNumTv.setVisibility(View.GONE);
            mCDailBtn.setVisibility(View.GONE);
        } else {
            mCNumTv.setText(content.getReturns_phone());
        }

        // Without a reason, the remark text is hidden and the row is fixed at the dimen_80_dip
        // height.
        if (StringUtils.isEmpty(content.getReturns_reason())) {
            mTvRemark.setVisibility(View.GONE);
            LinearLayout.LayoutParams mlP = (LinearLayout.LayoutParams) mRemarkLayout.getLayoutParams();
            mlP.height = getResources().getDimensionPixelSize(R.dimen.dimen_80_dip);
            mRemarkLayout.setLayoutParams(mlP);
        } else {
            mTvRemark.setText(content.getReturns_reason());
        }

        // Cancel and approve stay visible only when the status text equals the daishenhe_rjk
        // string; any other status hides them. The match is on display text, so the server's
        // status must equal that resource string exactly.
        if (!getString(R.string.daishenhe_rjk).equals(content.getStatus())) {
            mBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void networkFailure(int ct, Object postParams) {

    }
}
