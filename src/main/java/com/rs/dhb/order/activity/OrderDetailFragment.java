/*
 * Shows one order's details inside OrderDetailActivity. Creating the view posts an "ordersContent"
 * request, and its reply (code 413) fills the screen and sets the fields that click handlers read
 * later: orderDetail, ordersId, ordersNum, invoice, orderLogs and extraParams. Most taps are
 * passed to the host activity through DualCodeCallback.dispatchEvent with a CODE_* constant and a
 * payload. Leaving a message and cancelling the order first collect text in an InputDialog, whose
 * callback posts another request. Replies come back to networkSuccess keyed by the integer code
 * given to ZenviDexNet. A broadcast receiver on "com.order.confirm.receive.good" keeps the status
 * text in step, and this fragment also sends that broadcast after a successful cancel.
 */
package com.rs.dhb.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderPriceAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.OrderExtendResult;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 订单详情
 */
public class OrderDetailFragment extends DHBFragment implements NetworkCallback {
    /**
     * Page name reported to MobclickAgent; onResume and onPause use it as a start/end pair.
     */
    private static final String TAG = "OrderDetailFragment";

    /**
     * The CODE_* values are the first argument to actionListener.dispatchEvent, and the host
     * activity decides what each one opens. CODE_LEAVE_MSG is also passed to the leave-message
     * InputDialog.
     */
    public static final int CODE_LEAVE_MSG = 100;// 留言
    public static final int CODE_ORDER_STATUS = 101;// 历史状态
    public static final int CODE_GOODS = 102;// 商品
    public static final int CODE_INVOICE = 103;// 发票

    public static final int CODE_PAY_RECORD = 104; // 支付记录
    public static final int CODE_OUT_STORE = 105; // 出库记录
    public static final int CODE_EXTRA_FILE = 106; // 附件
    public static final int CODE_OPERATE = 107; // 操作单据
    public static final int CODE_BACK_GOODS = 108; // 退货

    @BindView(R.id.order_remark_line)
    TextView orderRemarkLine;
    @BindView(R.id.tv_auto_cancel_time)
    TextView tv_auto_cancel_time;
    @BindView(R.id.ll_auto_cancel_time)
    View ll_auto_cancel_time;
    /**
     * 留言、取消订单、付款、确认收货
     **/
    @BindView(R.id.order_detail_let_msg)
    SkinTextView letMsgV;
    @BindView(R.id.order_detail_cancle)
    Button cancleOrder;
    @BindView(R.id.order_detail_back)
    Button backGoods;
    @BindView(R.id.order_detail_pay_btn)
    SkinTextView payBtn;
    @BindView(R.id.order_detail_recv_ok)
    SkinTextView recvOKBtn;

    @BindView(R.id.order_detail_od_number2)
    TextView orderNum;
    @BindView(R.id.order_detail_od_time2)
    TextView orderCreateTime;
    @BindView(R.id.order_detail_od_price)
    TextView orderPrice;
    @BindView(R.id.order_detail_od_status_layout)
    RelativeLayout statusLayout;
    @BindView(R.id.order_detail_od_status2)
    TextView orderStatus;
    @BindView(R.id.order_detail_od_g_count)
    TextView goodsCount;
    @BindView(R.id.order_detail_od_gds_l)
    RelativeLayout ooGdsLayout;
    @BindView(R.id.order_detail_remark)
    TextView remark;
    @BindView(R.id.order_detail_od_get_remark)
    TextView remark_no;
    @BindView(R.id.order_detail_pay_status2)
    TextView payStatus;
    @BindView(R.id.price_lv)
    RealHeightListView priceLv;
    @BindView(R.id.order_detail_rcv_person_name)
    TextView contactName;
    @BindView(R.id.order_detail_rcv_person_phone)
    TextView contactPhone;
    @BindView(R.id.order_detail_gds_rcv_addr)
    TextView address;
    @BindView(R.id.order_detail_has_pay2)
    TextView hasPay;
    @BindView(R.id.order_detail_has_pay1)
    TextView hasPayTitle;
    @BindView(R.id.order_detail_need_pay2)
    TextView needPay;
    @BindView(R.id.order_detail_need_pay1)
    TextView needPayTitle;
    @BindView(R.id.order_detail_od_sp)
    TextView teJia;
    @BindView(R.id.order_detail_od_sd_method)
    TextView sendMethod;
    @BindView(R.id.order_detail_od_get_time)
    TextView getGoodsTime;
    @BindView(R.id.order_detail_od_get_timeimg_layout)
    LinearLayout getGoodsTimeLayout;
    @BindView(R.id.order_detail_invoice)
    TextView invoiceV;
    @BindView(R.id.order_detail_invoice_layout)
    RelativeLayout invoiceLayout;
    @BindView(R.id.order_detail_invoice_aw)
    ImageView invoiceAW;
    @BindView(R.id.order_detail_pay_rcd_layout)
    RelativeLayout payRcdLayout;
    @BindView(R.id.order_detail_rcv_add_l)
    RelativeLayout recvView;
    @BindView(R.id.order_detail_has_pay1_layout)
    RelativeLayout payInfoLayout;
    @BindView(R.id.order_detail_outstore_layout)
    LinearLayout outStoreLayout;
    @BindView(R.id.order_detail_extra)
    TextView extraFileV;
    @BindView(R.id.order_detail_od_sd_record)
    TextView openSendV;
    @BindView(R.id.order_detail_extra_aw)
    ImageView extraFileAwV;
    @BindView(R.id.order_detail_extra_layout)
    LinearLayout extraLayout;
    @BindView(R.id.order_detail_opr_layout)
    RelativeLayout operateLayout;
    @BindView(R.id.order_detail_whole_v_layout)
    ScrollView wholeLayout;
    @BindView(R.id.order_detail_sd_aw)
    ImageView oiRecordAwV;
    @BindView(R.id.cost_layout)
    RelativeLayout costLayout;
    @BindView(R.id.mll_layout)
    RelativeLayout mllLayout;
    @BindView(R.id.passthrough_layout)
    RelativeLayout passthroughLayout;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.mll)
    TextView mll;
    @BindView(R.id.passthrough)
    TextView passthrough;
    @BindView(R.id.work_task)
    TextView workTask;
    @BindView(R.id.iss_layout)
    LinearLayout issLayout;
    @BindView(R.id.order_detail_od_get_time_t)
    TextView issTimeV;
    @BindView(R.id.worktask_layout)
    ConstraintLayout worktaskLayout;

    /**
     * Inflated layout returned from onCreateView and used as the ButterKnife binding root.
     */
    View rootView;

    /**
     * Set by newInstance and sent in every request; showOrderDetail replaces it only when the
     * server returns a non-empty id.
     */
    private String ordersId;
    /**
     * Null until the detail reply has been shown; the pay and return-goods clicks send whatever
     * value it holds at that moment.
     */
    private String ordersNum;
    /**
     * Kept in a field so that onDestroy can unregister the same receiver instance that
     * registerStatusReceiver registered.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private BroadcastReceiver statusReceiver;
    /**
     * Null until the 413 reply has been shown; the pay, status-history and goods clicks check for
     * null before reading it.
     */
    private OrderDetailResult.OrderDetailData orderDetail;
    private List<OrderDetailResult.OrderLog> orderLogs;
    private OrderDetailResult.OrderInvoice invoice;
    /**
     * Filled by showOrderDetail with string values such as should_pay, has_pay, need_pay and
     * canPay, then handed as a whole to the host with CODE_PAY_RECORD.
     */
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * The host activity, cast in onCreateView; every click that is not handled here is forwarded
     * through it.
     */
    private DualCodeCallback actionListener;

    /**
     * 请求订单扩展信息
     */
    private void requestOrderExtend() {
        // All four requests in this class share one shape: an outer map holding c = "DingHuo", the
        // action name in a, and val, which is the JSON of an inner map with skey and orders_id.
        // Code 549 sends the reply to showExtendInfo through networkSuccess.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String u = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_id", ordersId);
        Map<String, String> v = new HashMap<>();
        v.put("c", "DingHuo");
        v.put("a", "Iss_GetIssOrderExtend");
        v.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, u, 549, v);
    }

    /**
     * The leave-message and cancel dialogs share this callback and are built with 0 and 1 as their
     * code argument. The callback dispatches on callCode and uses the text of obj as the message
     * or the cancel reason.
     */
    private CodedCallback inputCallback = new CodedCallback() {
        @Override
        public void callBack(int callCode, Object obj) {
            // Calls obj.toString(), so obj must not be null.
            String content = obj.toString();
            // 0表示留言 ，1表示取消订单的弹框
            if (callCode == 0) {
                requestLeaveMessage(content);
            } else if (callCode == 1) {
                requestCancelOrder(content);
            }
        }
    };

    /**
     * Registered from onCreateView. When a status broadcast arrives, the status text is replaced,
     * and the confirm-receipt button is hidden if the status equals the "received" string. Because
     * the cancel reply sends the same action, a successful cancel also reaches this receiver.
     */
    private void registerStatusReceiver() {
        statusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent intent) {
                String status = intent.getStringExtra("status");
                if (status.equals(getString(R.string.yishouhuo_uyy))) {
                    recvOKBtn.setVisibility(View.GONE);
                }
                orderStatus.setText(status);
            }
        };
        // This action string has to match the one used in networkSuccess for code 708, or the
        // receiver will not see cancellations.
        IntentFilter filter = new IntentFilter("com.order.confirm.receive.good");
        // Registered on the activity rather than the fragment, so onDestroy has to unregister it
        // through getActivity().
        getActivity().registerReceiver(statusReceiver, filter);
    }

    /**
     * Each of the four sections is hidden when its value is empty and filled otherwise. Nothing
     * here makes a hidden layout visible again. The views it touches are not touched by
     * showOrderDetail, so the two replies can arrive in either order.
     */
    private void showExtendInfo(OrderExtendResult.DataBean data) {
        if (StringUtils.isEmpty(data.getIs_passthrough_enum())) {
            passthroughLayout.setVisibility(View.GONE);
        } else {
            passthrough.setText(data.getIs_passthrough_enum());
        }
        // The work-task text is assembled from up to four parts. For example, job "J1", task "T2",
        // name "N" and bill "B" give "J1" plus six spaces, then "T2\nN\nB". An empty part is
        // skipped together with its separator.
        if (StringUtils.isEmpty(data.getJob_no())) {
            worktaskLayout.setVisibility(View.GONE);
        } else {
            StringBuilder sb_work_task = new StringBuilder();
            if (!StringUtils.isEmpty(data.getJob_no())) {
                //工单号
                sb_work_task.append(data.getJob_no()).append("      ");
            }
            if (!StringUtils.isEmpty(data.getJob_task_no())) {
                //任务单号
                sb_work_task.append(data.getJob_task_no()).append("\n");
            }
            if (!StringUtils.isEmpty(data.getJob_task_name())) {
                //任务名称
                sb_work_task.append(data.getJob_task_name()).append("\n");
            }
            if (!StringUtils.isEmpty(data.getBill_name())) {
                sb_work_task.append(data.getBill_name());
            }
            workTask.setText(sb_work_task);
        }
        // The tax-inclusive income and its rate are shown unformatted, exactly as the server sends
        // them.
        if (StringUtils.isEmpty(data.getIncome_with_tax())) {
            costLayout.setVisibility(View.GONE);
        } else {
            cost.setText(data.getIncome_with_tax());
        }
        if (StringUtils.isEmpty(data.getIncome_with_tax_rate())) {
            mllLayout.setVisibility(View.GONE);
        } else {
            mll.setText(data.getIncome_with_tax_rate());
        }
    }

    /**
     * One instance serves every clickable view wired in initView and picks its branch by view id.
     * Ids not listed here fall through to default and do nothing.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_detail_extra_layout:
                    actionListener.dispatchEvent(CODE_EXTRA_FILE, 0, ordersId);
                    break;
                // Opens the payment-method screen with request code 110. The price extra is the
                // current text of needPay, so it is the formatted display string, such as the
                // unpaid amount set by showOrderDetail, not a raw number. The order id prefers the
                // server value once the detail has loaded.
                case R.id.order_detail_pay_btn:
                    Intent intent = new Intent(getActivity(), PayMethodChoiceActivity.class);
                    intent.putExtra("from", "OrderFragment");
                    intent.putExtra("type", "pay");
                    intent.putExtra("orderid", orderDetail != null ? orderDetail.getOrders_id() : ordersId);
                    intent.putExtra("orderNum", ordersNum);
                    intent.putExtra("price", needPay.getText());
                    if (orderDetail != null) {
                        intent.putExtra("is_red", orderDetail.isRed());
                        intent.putExtra("delivery_date", orderDetail.getDelivery_date());
                        intent.putExtra("red_describle", orderDetail.getRedDescrible());
                        intent.putExtra("orders_type", orderDetail.getOrders_type());
                    }

                    AppUtils.startFragmentForResultWithAnim(intent, OrderDetailFragment.this, 110);
                    break;
                // Confirm receipt sends CODE_OUT_STORE with the same payload as the
                // shipment-record row, so the host handles both in the same way.
                case R.id.order_detail_recv_ok:
                    actionListener.dispatchEvent(CODE_OUT_STORE, 0, ordersId);
                    break;
                case R.id.order_detail_let_msg:
                    // Built with dialog code 0, so inputCallback sends the entered text to
                    // requestLeaveMessage.
                    InputDialog leaveMsgDialog = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.dingdanliuyan_f8o), "请输入给供货商的留言内容", inputCallback,
                            0, CODE_LEAVE_MSG);
                    leaveMsgDialog.show();
                    break;
                // The map always carries orderid; orderNum and ordertime are added only after the
                // detail has loaded.
                case R.id.order_detail_od_status_layout:
                    Map<String, String> map = new HashMap<>();
                    map.put("orderid", ordersId);
                    if (orderDetail != null) {
                        map.put("orderNum", orderDetail.getOrders_num());
                        map.put("ordertime", orderDetail.getCreate_date());
                    }
                    actionListener.dispatchEvent(CODE_ORDER_STATUS, 0, map);
                    break;
                case R.id.order_detail_od_gds_l:
                    if (orderDetail != null)
                        actionListener.dispatchEvent(CODE_GOODS, 0, orderDetail.getOrders_id());
                    break;
                // The payload is a two-element array of id and number; ordersNum is null if the
                // detail has not arrived yet.
                case R.id.order_detail_back:
                    actionListener.dispatchEvent(CODE_BACK_GOODS, 0, new String[]{
                            ordersId, ordersNum
                    });
                    break;
                case R.id.order_detail_invoice_layout:
                    if (invoice != null)
                        actionListener.dispatchEvent(CODE_INVOICE, 0, invoice);
                    break;
                // When the order has a coupon gift price, a notice is built from a prefix string,
                // the price rounded by CommonUtil.roundPriceBySystem and a suffix string, and it
                // is shown in the dialog. Dialog code 1 sends the reason to requestCancelOrder.
                // This branch reads orderDetail directly.
                case R.id.order_detail_cancle:
                    String want_coupon_price;
                    if (orderDetail.getCoupon_gift_price() == null) {
                        want_coupon_price = null;
                    } else {
                        want_coupon_price = getString(R.string.wenxinti_trz) + CommonUtil.roundPriceBySystem(orderDetail.getCoupon_gift_price()) + getString(R.string.dingdan_v1g);
                    }
                    InputDialog cancelOrderDialog = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.quxiaodingdan_qpd), "若取消订单，请填写原因！", inputCallback,
                            1, want_coupon_price);
                    cancelOrderDialog.show();
                    break;
                case R.id.order_detail_pay_rcd_layout:
                    actionListener.dispatchEvent(CODE_PAY_RECORD, 0, extraParams);
                    break;
                case R.id.order_detail_outstore_layout:
                    actionListener.dispatchEvent(CODE_OUT_STORE, 0, ordersId);
                    break;
                // Passes the log list taken from the detail reply; it is null until that reply has
                // been shown.
                case R.id.order_detail_opr_layout:
                    actionListener.dispatchEvent(CODE_OPERATE, 0, orderLogs);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Wires the shared ClickHandler and a long-press on the order number. The long-press copies
     * the number and shows a toast, and returning true consumes the event so that no click follows
     * it.
     */
    private void initView() {
        ClickHandler clickHandler = new ClickHandler();
        statusLayout.setOnClickListener(clickHandler);
        ooGdsLayout.setOnClickListener(clickHandler);
        invoiceLayout.setOnClickListener(clickHandler);
        payRcdLayout.setOnClickListener(clickHandler);
        outStoreLayout.setOnClickListener(clickHandler);
        extraLayout.setOnClickListener(clickHandler);
        operateLayout.setOnClickListener(clickHandler);
        backGoods.setOnClickListener(clickHandler);
        letMsgV.setOnClickListener(clickHandler);
        cancleOrder.setOnClickListener(clickHandler);
        payBtn.setOnClickListener(clickHandler);
        recvOKBtn.setOnClickListener(clickHandler);
        orderNum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                StringUtils.copyText(getContext(), orderNum.getText().toString());
                ToastUtils.show(getContext(), getString(R.string.fuzhichenggong_h4g));
                return true;
            }
        });
        // 是否显示ISS信息
        if (AppUtils.isIssEnabled()) {
            issTimeV.setText("期望到货/完成日期");
            issLayout.setVisibility(View.VISIBLE);
            requestOrderExtend();
        } else {
            issLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reason text goes in the "remark" field. The reply returns under code 708, where the
     * cancel only takes effect on screen if JsonUtil.isSuccess accepts it.
     */
    private void requestCancelOrder(String content) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String u = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_id", ordersId);
        map.put("remark", content);
        Map<String, String> v = new HashMap<>();
        v.put("c", "DingHuo");
        v.put("a", "cancelOrder");
        v.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, u, 708, v);

    }

    /**
     * Stores the id straight into the field read by every request builder; the fragment has no
     * other source for the initial id.
     */
    public static OrderDetailFragment newInstance(String ordersId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.ordersId = ordersId;
        return fragment;
    }

    /**
     * 请求订单详情
     **/
    public void requestOrderMainList() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String u = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_id", ordersId);
        Map<String, String> v = new HashMap<>();
        v.put("c", "DingHuo");
        v.put("a", "ordersContent");
        v.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, u, 413, v);
    }

    private void showOrderDetail(OrderDetailResult.OrderDetailData data) {
        // Stored first so that click handlers can see the data. The host is cast to
        // OrderDetailActivity, so this fragment only works inside that activity.
        orderDetail = data;
        OrderDetailActivity activity = (OrderDetailActivity) getActivity();
        activity.setOrderDetail(data);
        wholeLayout.setVisibility(View.VISIBLE);
        ordersNum = data.getOrders_num();
        // An empty server id keeps the id passed to newInstance.
        if (!StringUtils.isEmpty(data.getOrders_id())) {
            ordersId = data.getOrders_id();
        }
        // An empty status is shown as the cancelled label. "Pending review" reveals the cancel
        // button and "received" reveals the return button, although the can_return check further
        // down can hide that button again.
        orderStatus.setText(data.getStatus());
        if (StringUtils.isEmpty(data.getStatus())) {
            orderStatus.setText(getString(R.string.yiquxiao_gqz));
        } else if (getString(R.string.daishenhe_rjk).equals(data.getStatus())) {
            cancleOrder.setVisibility(View.VISIBLE);
        } else if (getString(R.string.yishouhuo_uyy).equals(data.getStatus())) {
            backGoods.setVisibility(View.VISIBLE);
        }
        // The confirm-receipt button appears only when is_ship is exactly "T".
        if (!StringUtils.isEmpty(data.getIs_ship()) && data.getIs_ship().equals("T")) {
            recvOKBtn.setVisibility(View.VISIBLE);
        }
        orderNum.setText(data.getOrders_num());
        orderCreateTime.setText(data.getCreate_date());
        if (!StringUtils.isEmpty(data.getGoods_count()))
            goodsCount.setText(data.getGoods_count() + getString(R.string.zhong_lui));
        if (StringUtils.isEmpty(data.getRemark())) {
            remark_no.setVisibility(View.VISIBLE);
            remark.setVisibility(View.GONE);
        } else {
            remark.setText(data.getRemark());
        }

        // The consignee block is hidden only when contact, phone and address are all empty. When a
        // city name is present it is joined straight onto the address with no separator.
        if (StringUtils.isEmpty(data.getConsignee_contact()) && StringUtils.isEmpty(data.getConsignee_phone()) && StringUtils.isEmpty(data.getConsignee_address())) {
            recvView.setVisibility(View.GONE);
        } else {
            contactName.setText(data.getConsignee_contact());
            contactPhone.setText(data.getConsignee_phone());
            if (!StringUtils.isEmpty(data.getCity_id_name())) {
                address.setText(data.getCity_id_name() + data.getConsignee_address());
            } else {
                address.setText(data.getConsignee_address());
            }
        }
        priceLv.setAdapter(new OrderPriceAdapter(data.getOrders_price_component()));
        // ConfigHelper.formatClientMoney takes the target view along with the amount; the order
        // total shown is discount_total.
        orderPrice.setText(ConfigHelper.formatClientMoney(data.getDiscount_total(), orderPrice));

        extraParams.put("red_describle", data.getRedDescrible());
        extraParams.put("is_red", data.getIsRed());
        extraParams.put("should_pay", data.getDiscount_total());
        // canPay is "false" only when the status equals the cancelled string, so an empty status,
        // which is displayed as cancelled, still gives "true".
        extraParams.put("canPay", getString(R.string.yiquxiao_gqz).equals(data.getStatus()) ? "false" : "true");
        payStatus.setText(data.getPay_status());
        // Payment block. A cancelled order hides it and moves the message button by a fixed left
        // margin. With paid "0" or empty and unpaid "25.5", only the paid row is hidden and
        // needPay shows 25.5. With paid "10" and unpaid "0", the whole block is hidden. A
        // non-empty value that is not a number makes Double.valueOf throw NumberFormatException.
        if (getString(R.string.yiquxiao_gqz).equals(data.getStatus())) {
            payInfoLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) letMsgV.getLayoutParams();
            params.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.dimen_29_dip);
            letMsgV.setLayoutParams(params);
        } else if (StringUtils.isEmpty(data.getAccount_paid()) || Double.valueOf(data.getAccount_paid()) == 0) {
            hasPay.setVisibility(View.GONE);
            hasPayTitle.setVisibility(View.GONE);
            needPay.setText(ConfigHelper.formatClientMoney(data.getAccount_notpaid(), needPay));
            // The block stays visible in this branch only when the unpaid amount is non-empty and
            // non-zero.
            if (!StringUtils.isEmpty(data.getAccount_notpaid()) && Double.valueOf(data.getAccount_notpaid()) != 0) {
            } else {
                payInfoLayout.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils.isEmpty(data.getAccount_notpaid()) && Double.valueOf(data.getAccount_notpaid()) != 0) {
                hasPay.setText(ConfigHelper.formatClientMoney(data.getAccount_paid(), hasPay));
                needPay.setText(ConfigHelper.formatClientMoney(data.getAccount_notpaid(), needPay));
            } else {
                payInfoLayout.setVisibility(View.GONE);
            }
        }

        // When the balance-deposit feature is "T", the payment block is hidden whatever the
        // branches above decided.
        if ("T".equals(ConfigHelper.clientCompanyFeature().getClient_subaccount_balancedeposit())) {
            payInfoLayout.setVisibility(View.GONE);
        }
        // Raw strings are stored here, not the formatted text, so the pay-record screen receives
        // the server values.
        extraParams.put("has_pay", data.getAccount_paid());
        extraParams.put("need_pay", data.getAccount_notpaid());

        if (StringUtils.isEmpty(data.getOrders_type())) {
            teJia.setVisibility(View.GONE);
        } else {
            teJia.setText(data.getOrders_type());
        }
        sendMethod.setText(data.getDistrib_mode());
        // A delivery date of "0000-00-00" is treated as unset and hides the date row.
        if (!StringUtils.isEmpty(data.getDelivery_date()) && !"0000-00-00".equals(data.getDelivery_date())) {
            getGoodsTime.setText(data.getDelivery_date());
            extraParams.put("delivery_date", data.getDelivery_date());
        } else {
            getGoodsTimeLayout.setVisibility(View.GONE);
        }
        // Any non-empty is_follow other than "F" counts as favourited; the label is set on the
        // host activity.
        if (!StringUtils.isEmpty(data.getIs_follow()) && !"F".equals(data.getIs_follow())) {
            activity.setLikeText(getString(R.string.yishoucang_wp0));
        } else {
            activity.setLikeText(getString(R.string.shoucang_h79));
        }

        // With no invoice, the row shows "not needed", gets 15 px of right padding and loses its
        // arrow. Otherwise type "P" and "Z" map to the two invoice names, any other type falls
        // back to "not needed", and the tax value and a suffix string follow in brackets.
        invoice = data.getmInvoice();
        if (invoice == null) {
            invoiceV.setText(getString(R.string.buxuyao_m25));
            invoiceV.setPadding(0, 0, 15, 0);
            invoiceAW.setImageDrawable(null);
        } else {
            String invoiceTaxName;
            if (invoice.getInvoice_type().equals("P")) {
                invoiceTaxName = getString(R.string.putongfapiao_wqj);
            } else if (invoice.getInvoice_type().equals("Z")) {
                invoiceTaxName = getString(R.string.zengzhishui_oai);
            } else {
                invoiceTaxName = getString(R.string.buxuyao_m25);
            }
            invoiceV.setText(invoiceTaxName + "(" + invoice.getInvoice_tax() + getString(R.string.shuidian_aiq));
        }
        orderLogs = data.getLog_orders();
        // An empty or zero attachment count shows "none" with extra padding; otherwise the count
        // is shown with a unit suffix.
        if (!StringUtils.isEmpty(data.getAttcount()) && Double.valueOf(data.getAttcount()) != 0) {
            extraFileV.setText(data.getAttcount() + getString(R.string.ge_e3c));
        } else {
            extraFileV.setPadding(0, 0, 15, 0);
            extraFileV.setText(getString(R.string.wu_ote));
        }
        // With no shipments, the row shows "none", loses its arrow and is disabled, so its click
        // listener no longer fires; otherwise the count is shown with a suffix.
        String rec = data.getShipscount();
        if (!StringUtils.isEmpty(rec) && Double.valueOf(rec) != 0) {
            rec = rec + getString(R.string.tiao_d9b);
        } else {
            rec = getString(R.string.wu_ote);
            oiRecordAwV.setVisibility(View.GONE);
            outStoreLayout.setEnabled(false);
            openSendV.setPadding(0, 0, 15, 0);
        }
        openSendV.setText(rec);

        // can_return overrides the earlier status check, so an empty value or "F" hides the return
        // button even for a received order.
        if (StringUtils.isEmpty(data.getCan_return()) || "F".equals(data.getCan_return())) {
            backGoods.setVisibility(View.GONE);
        }

        // The invoice row and the line above it are hidden only when the app config and its order
        // settings exist and both the plain and the VAT invoice flags are "F".
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null
                && DhbApplication.appConfig.getOrder_set().getPlain_invoice() != null && DhbApplication.appConfig.getOrder_set().getAdded_tax_invoice() != null) {
            if ("F".equals(DhbApplication.appConfig.getOrder_set().getPlain_invoice())
                    && "F".equals(DhbApplication.appConfig.getOrder_set().getAdded_tax_invoice())) {
                invoiceLayout.setVisibility(View.GONE);
                orderRemarkLine.setVisibility(View.GONE);
            }
        }
        // A delivery-date setting of "F" hides the date row even if the order has a valid date.
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null && DhbApplication.appConfig.getOrder_set().getDelivery_date() != null) {
            if ("F".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date()))
                getGoodsTimeLayout.setVisibility(View.GONE);
        }
        extraParams.put("orderNum", ordersNum);
        extraParams.put("orders_type", data.getOrders_type());

        // The auto-cancel time is shown only when the flag is exactly "T" and the time text is
        // non-empty; otherwise the row keeps its layout visibility.
        if (!TextUtils.isEmpty(data.getIs_show_cancel_time()) && "T".equals(data.getIs_show_cancel_time())) {
            if (!TextUtils.isEmpty(data.getShow_cancel_time())) {
                ll_auto_cancel_time.setVisibility(View.VISIBLE);
                tv_auto_cancel_time.setText(data.getShow_cancel_time());
            }
        }
    }

    /**
     * Sends the message in the "remark" field under code 551. The 551 branch of networkSuccess
     * shows the success toast without looking at the reply body.
     */
    private void requestLeaveMessage(String content) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String u = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_id", ordersId);
        map.put("remark", content);
        Map<String, String> v = new HashMap<>();
        v.put("c", "DingHuo");
        v.put("a", "leaveMsgOnOrder");
        v.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, u, 551, v);
    }

    /**
     * Error handling is delegated to the shared helper with the same request code and payload.
     */
    @Override
    public void onNetworkError(int code, Object obj, Exception arg2) {
        NetworkCallbackHelper.onNetworkError(this, code, obj, arg2);
    }

    @Override
    public void networkFailure(int code, Object obj) {

    }

    /**
     * code is the integer passed to ZenviDexNet.doPostWithHandleError; codes not listed fall out
     * of the switch and are ignored.
     */
    @Override
    public void networkSuccess(int code, Object obj) {
        switch (code) {
            case 708:// 取消订单
                // Only a reply accepted by JsonUtil.isSuccess is acted on. The status broadcast
                // updates this fragment's receiver and any other receiver registered for the same
                // action, and the cancel button is hidden.
                if (JsonUtil.isSuccess(obj.toString())) {
                    ToastUtils.show(getContext().getApplicationContext(), getString(R.string.quxiaochenggong_r6i));
                    Intent intent = new Intent("com.order.confirm.receive.good");
                    intent.putExtra("status", getString(R.string.yiquxiao_gqz));
                    getActivity().sendBroadcast(intent);
                    cancleOrder.setVisibility(View.GONE);
                    orderStatus.setText(getString(R.string.yiquxiao_gqz));
                }
                break;
            case 551:// 留言
                ToastUtils.show(getContext().getApplicationContext(), getString(R.string.liuyanchenggong_kiy));
                break;
            case 413:// 订单详情
                // A reply that fails to parse, or one without data, is ignored silently, and the
                // screen stays in its layout state.
                OrderDetailResult serverJson = JsonUtil.parseObject(obj.toString(), OrderDetailResult.class);
                if (serverJson != null && serverJson.getData() != null) {
                    OrderDetailResult.OrderDetailData data = serverJson.getData();
                    showOrderDetail(data);
                }
                break;
            case 549:// 订单扩展信息
                // Parsed the same way as 413, but with an extra null check on obj before toString.
                if (obj != null) {
                    OrderExtendResult result = JsonUtil.parseObject(obj.toString(), OrderExtendResult.class);
                    if (null != result && result.getData() != null) {
                        OrderExtendResult.DataBean data = result.getData();
                        showExtendInfo(data);
                    }
                }
                break;
        }

    }

    /**
     * The order matters: inflate, bind views, take the host as the action listener, send the
     * detail request, then initView (which may send the extension request), then register the
     * receiver. Inflating with a null parent ignores the root view's layout_ attributes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fmg_order_detail, null);
        ButterKnife.bind(this, rootView);
        this.actionListener = (DualCodeCallback) getActivity();
        requestOrderMainList();
        initView();
        registerStatusReceiver();
        return rootView;
    }

    /**
     * Pairs with the registration in onCreateView; the unregister call goes through the activity
     * that the receiver was registered on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(statusReceiver);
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

    /**
     * Delegated unchanged to the shared network helper.
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

}
