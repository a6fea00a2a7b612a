/*
 * Runs the valet order and return flow as a stack of fragments added into R.id.home_framel. Each
 * fragment comes from addFragmentForAction, which also pushes its title onto titleStack so that
 * navigateBack can restore the header. Child pages report back through the public actionListener:
 * a chosen address is stored in addressData and the page pops, ACTION_ORDER_PLACED from the
 * success page hands off to MHomeActivity, and any other code opens the matching fragment.
 * navigateBack pops one entry, works out currentFragment again from the fragment manager and
 * resets the two right-hand header buttons. The static MOrderValetActivity.isOrderMode decides
 * which page opens first and which titles are used.
 */
package rs.dhb.manager.placeod.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.view.BadgeButton;
import com.rs.dhb.view.CommonAlertDialog;
import com.umeng.analytics.MobclickAgent;

import clock.DateUtil;
import data.dhb.CartManager;
import prefs.PrefsUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.Utils.CartCacheUtil;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.activity.MReceiveAddrAddFragment;
import rs.dhb.manager.order.activity.MReceiveAddrListFragment;
import rs.dhb.manager.order.model.MOrderAddressModel;

public class MCartActivity extends DHBActivity {
    /**
     * These action codes travel through actionListener; any code without its own case there goes
     * to addFragmentForAction, which builds pages only for 2, 3, 5, 6, 8 and 10.
     */
    public static final int ACTION_SUBMIT_ORDER = 3;
    public static final int ACTION_INVOICE = 5;
    public static final int ACTION_ADDRESS_EDIT = 6;
    public static final int ACTION_ADDRESS_SELECTED = 7;
    public static final int ACTION_ADD_ORDER_SUCCESS = 8;
    public static final int ACTION_ORDER_PLACED = 9;
    /**
     * These two codes are private and are used only by onCreate to open the first page.
     */
    private static final int ACTION_PRODUCT_LIST = 2;
    private static final int ACTION_RETURN_ORDER = 10;
    private static final String PAGE_NAME = "MCartActivity";
    @BindView(R.id.home_right)
    BadgeButton rightBtn;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton backbtn;
    @BindView(R.id.home_title)
    TextView tvTitle;
    @BindView(R.id.client_name)
    TextView clientNameV;
    @BindView(R.id.home_right2)
    TextView rightBtn2;
    /**
     * This field is static, so its value outlives this activity; loadFormattedUuid overwrites it
     * only when a uuid extra is present, and otherwise the previous value stays.
     */
    public static String formattedUuid;
    /**
     * Titles are pushed in the same order that fragments are added to the back stack, so index i
     * matches back-stack entry i.
     */
    private List<String> titleStack = new ArrayList<>();
    private String clientId;
    private String clientName;
    private String ordersId;
    private String orderUuid;
    private String localOrdersNumber;
    private String staffId;
    private boolean isEditOrder;
    private Map<String, String> invoiceData;
    private Map<String, String> addressData;
    /**
     * The flag turns true on the first fragment that is not a product list, so
     * CartCacheUtil.persistCartData runs at most once for each activity instance.
     */
    private boolean flowStarted = false;
    /**
     * addFragmentForAction sets this field and navigateBack recalculates it after a pop; the
     * action handler, the back logic and the header clicks all branch on its type.
     */
    private Fragment currentFragment;
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int action, Object _data) {
            //单据完成.关闭此页面
            switch (action) {
                // Action 1 clears the shared static offlineGoodsMap before finishing; every
                // action, including 0 and unknown codes, then dismisses loadingDialog.
                case 1:
                    MHomeActivity.offlineGoodsMap.clear();
                    finish();
                    break;
                case 0:
                default:
                    break;
            }

            loadingDialog.dismiss();
        }
    };
    public DualCodeCallback actionListener = new DualCodeCallback() {
        @Override
        public void dispatchEvent(int action, int data, Object _data) {
            switch (action) {
                case ACTION_ADDRESS_SELECTED:
                    // _data has to be an MOrderAddressModel; its five consignee fields go into a
                    // new map that replaces any address chosen earlier.
                    MOrderAddressModel addressModel = (MOrderAddressModel) _data;
                    addressData = new HashMap<String, String>();
                    addressData.put("client", addressModel.getConsignee());
                    addressData.put("contact", addressModel.getConsignee_contact());
                    addressData.put("phone", addressModel.getConsignee_phone());
                    addressData.put("address", addressModel.getConsignee_address());
                    addressData.put("city_id", addressModel.getCity_id());

                    // If this pop lands on the address list, navigateBack sees that addressData is
                    // now set and schedules a second pop, which returns to the page before the
                    // list.
                    navigateBack();
                    break;
                case ACTION_ORDER_PLACED:
                    // The check ignores this action from every page other than the success page;
                    // _data ("order" or "return_order") is passed on as the which_list extra.
                    if (currentFragment instanceof MAddOrderSuccessFragment){
                        launchHomeWithList(MCartActivity.this, _data.toString());
                    }
                    break;
                default:
                    // For the remaining codes, _data carries that page's parameters; for example,
                    // ACTION_ADD_ORDER_SUCCESS expects a String[].
                    addFragmentForAction(action, _data);
                    break;
            }
        }
    };
    private CommonAlertDialog loadingDialog;

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the header back button, so it is also
        // blocked on the success page.
        navigateBack();
    }

    @SuppressLint("RestrictedApi")
    private void navigateBack() {
        // While the success page is showing, back does nothing, and the page can only be left
        // through its own buttons.
        if (currentFragment instanceof MAddOrderSuccessFragment) {
            return;
        }

        // Popping the last entry would leave the container empty, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            //当前所有fragment的个数
            int backCount = getSupportFragmentManager().getBackStackEntryCount();
            //title是以stack形式存储的
            int popCount = 2;
            // With popCount 2, backCount 3 and titles [A,B,C], deleteIndex = 3-2+1 = 2 removes C,
            // and trueIndex = 3-1-1 = 1 shows B, the title of the page that is revealed.
            if (titleStack.size() - popCount >= 0) {
                int deleteIndex = backCount - popCount + 1;
                if (isValidIndex(titleStack, deleteIndex)) {
                    titleStack.remove(deleteIndex);
                }
                //backCount-1 是由于数组的下标从0开始的缘故;
                int trueIndex = backCount - 1 - (popCount - 1);
                if (isValidIndex(titleStack, trueIndex)) {
                    tvTitle.setText(titleStack.get(trueIndex));
                }
            }
            // popBackStack runs asynchronously, so the popped fragment may still be listed; the
            // index backCount-2 (1 when three pages are stacked) picks the page below it by
            // position, relying on getFragments listing fragments in the order they were added.
            getSupportFragmentManager().popBackStack();
            int currentIndex = backCount - popCount;
            //防止越界判断
            if (isValidIndex(getSupportFragmentManager().getFragments(), currentIndex)) {
                currentFragment = getSupportFragmentManager().getFragments().get(currentIndex);
            }
            if (currentFragment instanceof MGoodsListFragment) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn2.setVisibility(View.GONE);
            } else if (currentFragment instanceof MMuiltOptionsSPCFragment) {
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.VISIBLE);
                rightBtn2.setText(getString(R.string.zhedie_mhs));
                ((MMuiltOptionsSPCFragment) currentFragment).initData();
            } else if (currentFragment instanceof MSubmitOrderFragment) {
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.GONE);
            } else if (currentFragment instanceof MReceiveAddrListFragment) {
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.GONE);
                // When an address was just chosen or saved, the list page is skipped by popping
                // again after 300 ms, which gives the pending pop time to finish first.
                if (addressData != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateBack();
                        }
                    }, 300);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_cart);
        ButterKnife.bind(this);
        // Any of these extras may be missing; a null uuid makes loadFormattedUuid leave
        // formattedUuid unchanged.
        orderUuid = getIntent().getStringExtra("uuid");
        localOrdersNumber = getIntent().getStringExtra("local_orders_number");
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        staffId = getIntent().getStringExtra("staff_id");
        ordersId = getIntent().getStringExtra("orders_id");
        isEditOrder = getIntent().getBooleanExtra("IsEditOrder", false);

        initViews();
        // This runs before any fragment is created, because the submit page is built with
        // formattedUuid.
        loadFormattedUuid();
        // The flag is read here, before the success page resets it to true, so it decides between
        // the product list and the return list.
        if (MOrderValetActivity.isOrderMode){
            //默认加载列表页
            addFragmentForAction(ACTION_PRODUCT_LIST, null);
        }else{
            addFragmentForAction(ACTION_RETURN_ORDER,null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onContainerClick(View view) {
    }

    private void initViews() {
        // A single listener class handles all four header views by switching on the view id.
        backbtn.setOnClickListener(new NavClickListener());

        rightBtn.setOnClickListener(new NavClickListener());
        rightBtn2.setOnClickListener(new NavClickListener());
        tvTitle.setOnClickListener(new NavClickListener());
        String clientName = getIntent().getStringExtra("client_name");
        // Names longer than 6 characters are limited to 5 ems, even though the view is then made
        // INVISIBLE, which keeps its space in the layout.
        if (!StringUtils.isEmpty(clientName) && clientName.length() > 6) {
            clientNameV.setMaxEms(5);
        }
        clientNameV.setVisibility(View.INVISIBLE);
        rightBtn.setNum(0.0);
    }

    /**
     * The caller is finished after home starts, so the cart is not left underneath it.
     */
    public static void launchHomeWithList(Activity from, String whichList) {
        Intent intent = new Intent(from, MHomeActivity.class);
        intent.putExtra("which_list", whichList);
        AppUtils.startActivityWithAnim(intent, from);
        from.finish();
    }

    /**
     * Null and empty lists are always rejected, so index 0 on an empty list returns false.
     */
    private boolean isValidIndex(List list, int index) {
        if (list == null || list.size() <= 0) return false;
        return index >= 0 && index < list.size();
    }

    private void loadFormattedUuid() {
        if (!StringUtils.isEmpty(orderUuid)) {
            formattedUuid = CartManager.findMarkUuid(orderUuid);
        }
    }

    private void addFragmentForAction(int action, Object params) {

        // Each case creates the page, pushes its title onto both the header and titleStack, and
        // sets the two right-hand buttons for that page.
        DHBFragment f = null;
        switch (action) {
            case ACTION_PRODUCT_LIST:
                // The only difference between this page and the return list is the second
                // argument: false here, true below.
                f = MMuiltOptionsSPCFragment.newInstance(clientId, false, orderUuid, ordersId);
                tvTitle.setText(getString(R.string.shangpinqingdan_awi));
                titleStack.add(getString(R.string.shangpinqingdan_awi));
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.VISIBLE);
                break;
            case ACTION_RETURN_ORDER:
                f = MMuiltOptionsSPCFragment.newInstance(clientId, true, orderUuid, ordersId);
                tvTitle.setText(getString(R.string.tuihuoqingdan_f8k));
                titleStack.add(getString(R.string.tuihuoqingdan_f8k));
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.VISIBLE);
                break;
            case ACTION_SUBMIT_ORDER:
                // formattedUuid must already be set by loadFormattedUuid from onCreate.
                f = MSubmitOrderFragment.newInstance(
                        clientId, clientName,
                        staffId, ordersId,orderUuid,formattedUuid,localOrdersNumber);
                if (MOrderValetActivity.isOrderMode) {
                    tvTitle.setText(getString(R.string.tianxiedingdan_c25));
                    titleStack.add(getString(R.string.tianxiedingdan_c25));
                }else{
                    tvTitle.setText(getString(R.string.tijiaotui_l4g));
                    titleStack.add(getString(R.string.tijiaotui_l4g));
                }
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.GONE);
                rightBtn2.setText(getString(R.string.zhedie_mhs));
                break;
            case ACTION_INVOICE:
                f = new MInvoiceEditFragment();
                tvTitle.setText(getString(R.string.fapiaoxinxi_mr1));
                titleStack.add(getString(R.string.fapiaoxinxi_mr1));
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.VISIBLE);
                rightBtn2.setText(getString(R.string.queding_mqj));
                break;
            case ACTION_ADDRESS_EDIT:
                f = new MReceiveAddrAddFragment(ordersId, clientId);
                tvTitle.setText(getString(R.string.xinzengshou_l6q));
                titleStack.add(getString(R.string.xinzengshou_l6q));
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.VISIBLE);
                rightBtn2.setText(getString(R.string.queding_mqj));
                break;
            case ACTION_ADD_ORDER_SUCCESS:
                // params must be a String[] with the number at index 0 and the amount at index 1;
                // index 2 is used only when the intent has no client_name, e.g. {"N1","10","Shop"}
                // gives "Shop", while a two-item array leaves the name null and the row hidden.
                String[] otherInfo = (String[]) params;
                String clientName = null;

                if (getIntent().getStringExtra("client_name") != null) {
                    clientName = getIntent().getStringExtra("client_name");
                } else if (otherInfo.length == 3) {
                    String clientNameStr = otherInfo[2];
                    if (clientNameStr != null) {
                        clientName = clientNameStr;
                    }
                }
                f = MAddOrderSuccessFragment.createWithOrderInfo(otherInfo[0], clientName, otherInfo[1]);
                if (MOrderValetActivity.isOrderMode){
                    tvTitle.setText(getString(R.string.daikexia_h10));
                    titleStack.add(getString(R.string.daikexia_h10));
                }else{
                    tvTitle.setText(getString(R.string.daiketui_lo7));
                    titleStack.add(getString(R.string.daiketui_lo7));
                }
                rightBtn.setVisibility(View.GONE);
                rightBtn2.setVisibility(View.GONE);
                // The back button is hidden because navigateBack ignores back on this page anyway.
                backbtn.setVisibility(View.INVISIBLE);
                clientNameV.setVisibility(View.INVISIBLE);
                // The cart state is reset as soon as the success page is built, before any of its
                // buttons are used.
                CartCacheUtil.resetCartState(this, true);
                break;
        }

        currentFragment = f;
        // For example, starting on the product list and then opening the submit page triggers the
        // single persistCartData call.
        if (flowStarted == false && !(f instanceof MMuiltOptionsSPCFragment)) {
            flowStarted = true;
            CartCacheUtil.persistCartData(this);
        }

        // Fragments are added rather than replaced, so earlier pages stay in getFragments()
        // underneath; commitAllowingStateLoss lets the commit go through after state is saved, but
        // then the transaction is not restored.
        getSupportFragmentManager().beginTransaction().add(R.id.home_framel, f).addToBackStack("back").commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        // Both the page events and the activity session events pair with the calls in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    private class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.rs.bhjkyy.com.R.id.ibtn_back:
                    navigateBack();
                    break;
                case R.id.home_right2:
                    // 折叠与展开

                    if (currentFragment instanceof MMuiltOptionsSPCFragment) {
                        boolean toggle = true;
                        // The label itself holds the state: when it shows the collapse text,
                        // setAllSelected(false) runs and the label switches to the expand text;
                        // otherwise setAllSelected(true) runs and the label switches back.
                        if (rightBtn2.getText().toString().equals(getString(R.string.zhedie_mhs))) {
                            toggle = false;
                            rightBtn2.setText(getString(R.string.zhankai_nxd));
                        } else {
                            rightBtn2.setText(getString(R.string.zhedie_mhs));
                        }
                        ((MMuiltOptionsSPCFragment) currentFragment).setAllSelected(toggle);
                    } else if (currentFragment instanceof MInvoiceEditFragment) {
                        //存储更新状态;
                        invoiceData = ((MInvoiceEditFragment) currentFragment).buildInvoiceParams();
                        // A null result keeps the page open; a non-null map is stored and then the
                        // page pops.
                        if ( invoiceData!= null) {
                            navigateBack();
                        }
                    } else if (currentFragment instanceof MReceiveAddrAddFragment) {
                        //存储更新状态;
                        addressData = ((MReceiveAddrAddFragment) currentFragment).buildAddressParams();
                        if ( addressData!= null) {
                            navigateBack();
                        }
                    } else if (currentFragment instanceof MOrderSPCFragment) {
                        // This opens MNewPlaceODActivity with the client id, order id and local
                        // order number, while this activity stays open.
                        Intent i = new Intent(MCartActivity.this, MNewPlaceODActivity.class);
                        i.putExtra("client_id", clientId);
                        i.putExtra("orders_id", ordersId);
                        i.putExtra("local_orders_number", localOrdersNumber);
                        AppUtils.startActivityWithAnim(i, MCartActivity.this);
                    }
                    break;
                case R.id.home_title:
                    // 连续快速点击标题5次显示崩溃恢复数据来源
                    long tapInterval = 1500;
                    //重置tapCount和lastTapTime;
                    if (titleTapCount >= 5) {
                        titleTapCount = 0;
                        lastTapTime = 0;
                    } else {
                        titleTapCount++;
                        long currentTapTime = DateUtil.now();
                        if (lastTapTime == 0) {
                            lastTapTime = currentTapTime;
                        } else {
                            if ((currentTapTime - lastTapTime) <= tapInterval && titleTapCount == 5) {
                                tvTitle.setText(StringUtils.isEmpty(PrefsUtils.getString(MCartActivity.this,
                                        "crash_recover_data_from")) ? "NoResult" : PrefsUtils.getString(MCartActivity.this, "crash_recover_data_from"));
                                PrefsUtils.putString(MCartActivity.this, "crash_recover_data_from",null);
                                titleTapCount = 0;
                                lastTapTime = 0;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * These counters are kept on the activity so they persist between clicks on the title.
     */
    int titleTapCount = 0;
    long lastTapTime = 0;
}
