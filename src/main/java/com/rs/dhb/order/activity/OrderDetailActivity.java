/*
 * Hosts the order detail screen: a root detail fragment plus a stack of child pages. Child
 * fragments report user actions through dispatchEvent with a numeric id. dispatchEvent pushes the
 * matching fragment, sets the title and records the page in currentState. The toolbar back button
 * and the hardware back key both pop the stack and call handleBack, which restores the title and
 * state of the page underneath. The favourite toggle posts one request whose code, 552, links it
 * to networkSuccess and networkFailure, which flip the label text.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetPictureDetailFragment;
import com.rs.dhb.me.activity.BudgetPictureListFragment;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 订单详情页面的容器页面
 */
public class OrderDetailActivity extends DHBActivity implements DualCodeCallback, NetworkCallback {
    /**
     * Page key passed to MobclickAgent.onPageStart and onPageEnd, so both calls report under the
     * same name.
     */
    private static final String PAGE_NAME = "OrderDetailActivity";

    /**
     * These two values are used as currentState by dispatchEvent ids 222 and 900, and handleBack
     * maps them back to their parent pages.
     */
    private static final int PICTURE_DETAIL_STATE = 18;
    private static final int BUDGET_DETAIL_STATE = 19;
    /**
     * Held per instance, and onCreate resets it to 0. 0 means the root
     * detail page is showing; any other value names the child page on top, which handleBack uses
     * to pick the title after a pop.
     */
    private int currentState;
    /**
     * Values stored in currentState when dispatchEvent pushes a page. Only some have a case in
     * handleBack that restores a parent state and title after a pop.
     */
    private static final int SHIPS_INFO_STATE = 1;
    private static final int STATUS_STATE = 2;
    private static final int GOODS_STATE = 3;
    private static final int INVOICE_STATE = 4;
    private static final int PAY_RECORD_STATE = 5;
    private static final int OUT_STORE_STATE = 6;
    private static final int GOODS_LIST_STATE = 7;
    private static final int GOODS_BY_ORDER_STATE = 8;
    private static final int GOODS_BY_ID_STATE = 81;
    private static final int SHIPS_DETAIL_STATE = 9;
    private static final int ATTACHMENT_STATE = 10;
    private static final int OPERATE_LOG_STATE = 11;
    private static final int RETURN_GOODS_STATE = 12;
    private static final int CONFIRM_RETURN_STATE = 13;
    public static final int EXTRA_STATE = 14;
    private static final int UPDATE_STATE = 15;
    private static final int SHOW_EXTRA_STATE = 16;
    private static final int PICTURE_LIST_STATE = 17;

    @BindView(R.id.order_detail_sch)
    TextView navTitleV;

    @BindView(R.id.order_detail_right)
    TextView likeV;

    @BindView(R.id.order_detail_back)
    ImageButton backBtn;

    @BindView(R.id.order_detail_ticket)
    TextView tvTicket;

    @BindView(R.id.im_container)
    FrameLayout imContainer;

    /**
     * Controls the floating IM icon in imContainer. showFragment hides it when a child page is
     * pushed, and handleBack shows it again on return to the root if CommonUtil.isOpenIM() is
     * true.
     */
    private IMIconController imController;

    /**
     * The "from" intent extra. A non-empty value makes back at the root go through handleBack, and
     * the value "push" sends the user to HomeActivity instead of only finishing.
     */
    private String fromSource;

    /**
     * Set only through setOrderDetail. The invoice button, the return-address lookup in
     * dispatchEvent id 300 and the order id fallback in id 408 all read it.
     */
    private OrderDetailResult.OrderDetailData orderDetailData;

    /**
     * The "orderid" intent extra. It is given to the root fragment and to the follow request, and
     * id 408 falls back to it when its data carries no id.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        imController = new IMIconController(this);

        // May be null when the extra is absent. The back handlers test it with
        // StringUtils.isEmpty, and handleBack compares it with the string literal, so null does
        // not throw.
        fromSource = getIntent().getStringExtra("from");

        orderId = getIntent().getStringExtra("orderid");
        currentState = 0;
        // reset is true, so the root fragment replaces the container without a back-stack entry.
        // The back-stack count therefore counts child pages only.
        showFragment(OrderDetailFragment.newInstance(orderId),true);

        // At the root, either branch ends in finish(): handleBack also finishes when currentState
        // is 0, and for "push" it opens HomeActivity first. On a child page it pops, then lets
        // handleBack fix the title.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == 0){
                    if (!StringUtils.isEmpty(fromSource)){
                        handleBack();
                    } else{
                        //执行返回后回主线
                        finish();
                    }
                } else {
                    // popBackStack is asynchronous, so the entry is still counted when handleBack
                    // reads getBackStackEntryCount. A count of 1 there means the last child is
                    // leaving and the root will show.
                    getSupportFragmentManager().popBackStack();
                    handleBack();
                }
            }
        });

        //收藏/取消收藏
        likeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOrder();
            }
        });

        tvTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads orderDetailData without a null check. The button is made visible only in
                // setOrderDetail and handleBack, and both require non-null data with the
                // electronic-invoice flag "T".
                CommonX5ClientWebViewActivity.start(getActivity(), DebugConfig.url(C.H5Url+"/mobile-index/invoice/electronicInvoice?orders_id="+orderDetailData.getOrders_id()));
            }
        });

        // Posting defers the IM icon until the container's message queue runs, after onCreate
        // returns and the view is attached.
        imContainer.post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isOpenIM()) {
                    imController.showDefault(imContainer);
                }
            }
        });
    }

    public void onContainerClick(View view) {
    }

    /**
     * Repeats the back-button logic for the hardware key. It returns true so the default back
     * action, which would finish the activity directly, does not run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK ) {//监控/拦截/屏蔽返回键
            if (currentState == 0){
                if (!StringUtils.isEmpty(fromSource)){
                    handleBack();
                } else{
                    //执行返回后回主线
                    finish();
                }
            } else {
                getSupportFragmentManager().popBackStack();
                handleBack();
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called after a pop has been requested, or at the root. It either finishes the activity or
     * restores the title, state and toolbar for the page that the pop reveals.
     */
    @SuppressLint("RestrictedApi")
    private void handleBack(){
        // This branch has no return, so after starting HomeActivity and finishing, the back-stack
        // logic below still runs.
        if (fromSource != null && fromSource.equals("push")) {//推送点击直接跳到首页
            AppUtils.startActivityWithAnim(new Intent(this, HomeActivity.class),this);
            this.finish();
        } else if (currentState == 0) {
            this.finish();
            return;
        }
        int backEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // One remaining entry means the pop returns to the root. The favourite label, the invoice
        // button when the order allows it, and the IM icon come back, and the state resets to 0.
        if (backEntryCount==1){
            setNavTitle(getString(R.string.dingdanxiangqing_t43));
            likeV.setVisibility(View.VISIBLE);

            if(orderDetailData!=null && "T".equals(orderDetailData.getElectronic_invoice_button())) {
                tvTicket.setVisibility(View.VISIBLE);
            }

            currentState = 0;
            if (CommonUtil.isOpenIM()) {
                imController.showDefault(imContainer);
            }
        } else {
            // Child fragments are added rather than replaced, so an OutStoreFragment under the
            // popped page still exists and is told to reload its shipping data.
            notifyOutStoreFragments();
            switch(currentState){
                // Returning from confirm-return goes back to the return-goods page. That fragment
                // is looked up among the live fragments and its loading view is shown again, since
                // setLoadingHidden is passed false.
                case CONFIRM_RETURN_STATE:
                    setNavTitle(getString(R.string.tuihuo_c5k));
                    currentState = RETURN_GOODS_STATE;
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    for (Fragment fragment:fragmentList){
                        if (fragment instanceof ReturnGoodsFragment){
                            ((ReturnGoodsFragment)fragment).setLoadingHidden(false);
                            break;
                        }
                    }
                    return;
                // States without a case here, for example SHIPS_INFO_STATE or 409, keep
                // currentState and the title unchanged after a pop that does not reach the root.
                case PICTURE_DETAIL_STATE:
                    currentState = PICTURE_LIST_STATE;
                    setNavTitle(getString(R.string.pingzhengtupian_zpl));
                    break;
                case BUDGET_DETAIL_STATE:
                    currentState = PAY_RECORD_STATE;
                    setNavTitle(getString(R.string.fukuanjilu_yks));
                    break;
                // Both goods-list variants opened from the out-store page return to it. For
                // example, 7 or 8 maps to 6 with the out-store title.
                case GOODS_BY_ORDER_STATE:
                case GOODS_LIST_STATE:
                    currentState = OUT_STORE_STATE;
                    setNavTitle(getString(R.string.chukufa_mwl));
                    break;
                case GOODS_BY_ID_STATE:
                    currentState = OUT_STORE_STATE;
                    setNavTitle(getString(R.string.chukufa_mwl));
                    break;
                // The picture list is opened from budget detail, so popping it restores
                // BUDGET_DETAIL_STATE, which in turn pops back to PAY_RECORD_STATE.
                case PICTURE_LIST_STATE:
                    currentState= BUDGET_DETAIL_STATE;
                    setNavTitle(getString(R.string.xiangqing_uqu));
                    break;
            }
        }
    }

    /**
     * Shows a loading dialog and posts the follow or unfollow request. The result arrives in
     * networkSuccess or networkFailure with what equal to 552.
     */
    private void followOrder(){
        LoadingDialog.show(this,getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("orders_id", orderId);
        Map<String, String> msgPostData = new HashMap<>();
        msgPostData.put("c", "DingHuo");
        msgPostData.put("a", "followOrder");
        // The server expects the controller and action in "c" and "a", and the actual arguments as
        // a JSON string in "val".
        msgPostData.put("val", JsonUtil.toJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 552, msgPostData);
    }

    /**
     * Every live OutStoreFragment is refreshed, not only the first one found.
     */
    private void notifyOutStoreFragments(){
        //通知物流信息刷新
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment:fragmentList){
            if (fragment instanceof OutStoreFragment){
                ((OutStoreFragment)fragment).requestOrderShips();
            }
        }
    }

    /**
     * Entry point for child fragments. id chooses the page, data carries its argument with a type
     * that depends on the id, and type is read only by id 909.
     */
    @Override
    public void dispatchEvent(int id, int type, Object data) {

        switch (id){
            case 100://物流信息
                setNavTitle(getString(R.string.wuliuxinxi_tz6));
                currentState = SHIPS_INFO_STATE;
                showFragment(ShipsInfoFragment.newInstance(null),false);
                break;
            case 101://订单状态
                setNavTitle(getString(R.string.dingdanzhuangtai_ede));
                currentState = STATUS_STATE;
                showFragment(OrderStatusFragment.newInstance((Map)data),false);
                break;
            case 102://商品清单
                setNavTitle(getString(R.string.shangpinqingdan_awi));
                currentState = GOODS_STATE;
                showFragment(OrderGoodsFragment.newInstance(true,data.toString(),null,null),false);
                break;
            case 103://发票信息
                // Unlike the other ids, this one leaves the nav title unchanged.
                currentState = INVOICE_STATE;
                showFragment(InvoiceFragment.newInstance((OrderDetailResult.OrderInvoice) data),false);
                break;
            case 104://付款记录
                setNavTitle(getString(R.string.fukuanjilu_yks));
                currentState = PAY_RECORD_STATE;
                showFragment(PayRecordFragment.newInstance(this,(Map)data),false);
                break;
            case 105://出库单
                setNavTitle(getString(R.string.chukufa_mwl));
                currentState = OUT_STORE_STATE;
                showFragment(OutStoreFragment.newInstance(data.toString()),false);
                break;
            case 106:
                setNavTitle(getString(R.string.fujian_bm0));
                currentState = ATTACHMENT_STATE;
                showFragment(OrderAttachmentFragment.newInstance(data.toString(),null, false),false);
                break;
            case 107:
                setNavTitle(getString(R.string.caozuorizhi_wnq));
                currentState = OPERATE_LOG_STATE;
                List logs = (List) data;
                OperateLogFragment operateLogFragment = new OperateLogFragment();
                operateLogFragment.setLogs(logs);
                showFragment(operateLogFragment,false);
                break;
            case 108://申请退货
                setNavTitle(getString(R.string.tuihuo_c5k));
                currentState = RETURN_GOODS_STATE;
                // Expects a String array of at least two elements, order id first. A shorter array
                // throws ArrayIndexOutOfBoundsException.
                String[] orderReturnContent = (String[]) data;
                showFragment(ReturnGoodsFragment.newInstance(orderReturnContent[0],orderReturnContent[1]),false);
                break;
            case 300://确认退货数量
                setNavTitle(getString(R.string.querentuihuo_ojx));
                currentState = CONFIRM_RETURN_STATE;
                // copyOf pads the array with nulls or cuts it to six slots. Slots 0 to 2 keep the
                // caller's values, and 3 to 5 get the return contact, phone and address. This
                // requires orderDetailData and its return address to be set.
                Object[] param = Arrays.copyOf(((Object[])data),6);
                param[3] = orderDetailData.getReturn_address().getContact();
                param[4] = orderDetailData.getReturn_address().getPhone();
                param[5] = orderDetailData.getReturn_address().getAddress();
                ReOkReturnGoodsFragment fragment = new ReOkReturnGoodsFragment();
                fragment.applyArguments(param);
                showFragment(fragment,false);
                break;
            case 405://商品清单
                setNavTitle(getString(R.string.shangpinqingdan_awi));
                currentState = GOODS_LIST_STATE;
                showFragment(OrderGoodsFragment.newInstance(false,null,null,(List) data),false);
                break;
            case 406://物流信息
                setNavTitle(getString(R.string.wuliuxinxi_tz6));
                currentState = SHIPS_DETAIL_STATE;
                showFragment(ShipsInfoFragment.newInstance((OrderDetailResult.OrderShipsList) data),false);
                break;
            case 407://根据订单号查商品列表
                setNavTitle(getString(R.string.shangpinqingdan_awi));
                currentState = GOODS_BY_ORDER_STATE;
                showFragment(OrderGoodsFragment.newInstance(false,null,data.toString(),null),false);
                break;
            case 408://根据订单号查商品列表 包含订单号
                setNavTitle(getString(R.string.shangpinqingdan_awi));
                currentState = GOODS_BY_ID_STATE;
                // This local shadows the field. For example, data {"A","B"} gives orderId "A" and
                // data "B", {"A"} gives "A" and null, an empty array keeps the field's id and
                // null, and any other non-null data becomes its toString.
                String orderId = this.orderId;
                if (data instanceof String[]){
                    String[] array = (String[]) data;
                    if (array.length >0){
                        orderId = ((String[]) data)[0];
                    }

                    if (array.length > 1){
                        data = ((String[]) data)[1];
                    } else {
                        data = null;
                    }
                } else {
                    data = data==null ? null:data.toString();
                }
                // If there is still no id, the id from the loaded detail is used. If no detail has
                // been set, the empty id is passed on.
                if (StringUtils.isEmpty(orderId)){
                    if (orderDetailData !=null){
                        orderId = orderDetailData.getOrders_id();
                    }
                }

                showFragment(OrderGoodsFragment.newMiniShipInstance(orderId,data == null ? null:data.toString()), false);
                break;
            case 909:
                setNavTitle(getString(R.string.xinzengfujian_cu1));
                currentState = UPDATE_STATE;
                String[] codes = (String[]) data;
                // codes[0] must parse as an int, otherwise parseInt throws NumberFormatException.
                // codes[1] is the order id.
                OrderUpdateFragment orderUpdateFragment = OrderUpdateFragment.newInstance(Integer.parseInt(codes[0]),codes[1]);
                // A type of -1 marks the upload as belonging to a shipment rather than the order.
                if (type==-1){
                    orderUpdateFragment.setBusinessType("business_ships");
                }
                showFragment(orderUpdateFragment,false);
                // 继续执行上传附件
            //上传附件
            case 9091:
                // Case 909 has no break, so after pushing OrderUpdateFragment it also starts the
                // upload activity with the same codes. id 9091 starts only the activity.
                Intent intent = new Intent(this, OrderUploadAttachmentActivity.class);
                String[] codes1 = (String[]) data;
                intent.putExtra("allowUploadCount", Integer.parseInt(codes1[0]));
                intent.putExtra("order_id", codes1[1]);
                startActivity(intent);
                break;
            case 910:
                setNavTitle(getString(R.string.fujianxiangqing_zc8));
                currentState = SHOW_EXTRA_STATE;
                showFragment(ShowExtraFragment.newInstance(data.toString()),false);
                break;
            case 409:
                setNavTitle(getString(R.string.fujian_bm0));
                // 409 matches no named constant and no handleBack case.
                currentState = 409;
                // With null data the title and state still change but no page is pushed.
                if (data != null) {
                    showFragment(OrderExtraFileFragment.newInstance(null, (Map) data, false), false);
                }
                break;
            case 222:
                currentState = PICTURE_DETAIL_STATE;
                setNavTitle(getString(R.string.tupianxiangqing_vkl));
                showFragment(BudgetPictureDetailFragment.newInstance(data.toString()),false);
                break;
            case 111:
                List pictureDataList = (List) data;
                setNavTitle(getString(R.string.pingzhengtupian_zpl));
                currentState = PICTURE_LIST_STATE;
                showFragment(new BudgetPictureListFragment(pictureDataList,false),false);
                break;
            case 900:
                String billId = data.toString();
                currentState = BUDGET_DETAIL_STATE;
                setNavTitle(getString(R.string.xiangqing_uqu));
                BudgetDetailFragment detailFragment = BudgetDetailFragment.newInstance(billId,0);
                detailFragment.setCallback(this);
                showFragment(detailFragment,false);
                break;
        }
        // Runs for every id, including unknown ones, so the favourite label and invoice button
        // stay hidden on child pages until handleBack returns to the root.
        likeV.setVisibility(View.GONE);
        tvTicket.setVisibility(View.GONE);
    }

    /**
     * reset true swaps the root without history. reset false hides the IM icon and adds the page
     * on top with slide animations and a "back" back-stack entry, leaving the page below alive.
     */
    private void showFragment(Fragment fragment,boolean reset){
        if (reset){
            getSupportFragmentManager().beginTransaction().replace(R.id.order_detail_l,fragment).commit();
        } else {
            imController.hide();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right).add(R.id.order_detail_l, fragment).addToBackStack("back").commit();
        }
    }

    /**
     * Only the follow request, code 552, is reported here, with a failure toast. Other codes are
     * ignored.
     */
    @Override
    public void networkFailure(int what, Object o) {
        if (what == 552){
            ToastUtils.show(getApplicationContext(), getString(R.string.shoucangshibai_ldz));
        }
    }

    @Override
    public void networkSuccess(int what, Object o) {
        if (what == 552){
            // Toggles by comparing the current label with the followed string. An empty label
            // leaves the label unchanged and shows no toast.
            String likeText = likeV.getText().toString();
            if (!StringUtils.isEmpty(likeText)) {
                if (likeText.equals(getString(R.string.yishoucang_wp0))){
                    likeV.setText(getString(R.string.shoucang_h79));
                    ToastUtils.show(getApplicationContext(), getString(R.string.quxiaoshoucang_c3e));
                }else{
                    likeV.setText(getString(R.string.yishoucang_wp0));
                    ToastUtils.show(getApplicationContext(), getString(R.string.shoucangchenggong_yws));
                }
            }
        }
    }

    /**
     * Permission and error handling are delegated unchanged to NetworkCallbackHelper.
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }

    @Override
    public void onError(int what, Object o, Exception e) {
        NetworkCallbackHelper.handleError(this,what,o,e);
    }

    /**
     * The invoice button is shown only when the root is on top, so detail data that arrives while
     * a child page is open does not show it.
     */
    public void setOrderDetail(OrderDetailResult.OrderDetailData data){
        orderDetailData = data;

        boolean showTicket = currentState==0 && data != null && "T".equals(data.getElectronic_invoice_button());

        tvTicket.setVisibility(showTicket ? View.VISIBLE:View.GONE);
    }

    /**
     * The text set here is what networkSuccess later compares to decide which way to toggle.
     */
    public void setLikeText(String like){
        likeV.setText(like);
    }
    public void setNavTitle(String title){
        navTitleV.setText(title);
    }

    /**
     * Umeng page timing: onResume starts the PAGE_NAME page and onPause ends it, so each visible
     * period is counted once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }
}
