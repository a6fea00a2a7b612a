/*
 * Hosts one home tab in its own activity and holds the title-bar logic and filter state shared by
 * its subclasses. The abstract method updateTabButtons and the fragment switching that fills
 * currentFragment belong to the subclass. This class binds the title-bar buttons, and each click
 * is routed by the runtime type of currentFragment. Filter maps are sent to screening screens and
 * read back in onActivityResult, which pushes them into the visible order or customer fragment.
 * Scanned QR codes are turned into order searches.
 */
package rs.dhb.manager.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.HwScanQRCodeActivity;
import com.rs.dhb.login.activity.LoginActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.custom.activity.MCommonClientChooseActivity;
import rs.dhb.manager.custom.activity.MCustomerFragment;
import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.me.activity.MMeActivity;
import rs.dhb.manager.message.activity.MMessageActivity;
import rs.dhb.manager.order.activity.MOrderContainerFragment;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;

import logging.UrlLogger;

/**
 * Subclasses must bind the views and set currentFragment before any click or activity result
 * arrives, because every handler here branches on that field.
 */
public abstract class MHomeTabIndptActivity extends DHBActivity {

    // Intent extra key
    public static final String WHICH_LIST_KEY = "which_list";

    // 列表类型常量
    public static final String TYPE_ORDER = "order";
    /**
     * Not given a tab of its own: the subclass opens the order tab and selects its return sub-tab
     * for this type.
     */
    public static final String TYPE_RETURN_ORDER = "return_order";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_GOODS = "goods";

    // onActivityResult 请求码
    public static final int REQUEST_CUSTOMER_FILTER = 100;
    public static final int REQUEST_CLEAR_CUSTOMER_FILTER = 200;
    public static final int REQUEST_ORDER_SCREEN = 300;
    public static final int REQUEST_LOGIN = 400;
    public static final int REQUEST_CODE_500 = 500;
    public static final int REQUEST_ADD_GOODS = 600;
    public static final int REQUEST_SCAN_QR = 700;

    // 状态
    protected String listType;
    /**
     * The fragment currently shown in home_framel. Every button handler and result handler below
     * decides what to do from its type.
     */
    protected Fragment currentFragment;
    /**
     * Lets the anonymous click listeners pass the activity, since inside them this refers to the
     * listener.
     */
    MHomeTabIndptActivity selfActivity = this;

    // 筛选条件
    protected Map<String, String> orderScreenMap;
    /**
     * Together with orderScreenMap, these hold the last filter chosen on each screen. They are
     * sent back to the screening page so it reopens with the same choices, and stay null until a
     * filter is first set.
     */
    protected Map<String, String> returnOrderScreenMap;
    protected Map<String, String> customerScreenMap;

    // Fragment 缓存
    protected Map<String, Fragment> fragmentCache = new HashMap<>();

    /**
     * These views stay null until ButterKnife.bind runs in the subclass's onCreate.
     */
    @BindView(R.id.home_title)
    TextView homeTitle;
    @BindView(R.id.home_right0)
    TextView btn0;
    @BindView(R.id.home_right1)
    TextView btn1;
    @BindView(R.id.home_right2)
    TextView btn2;
    @BindView(R.id.home_right3)
    TextView btn3;
    /**
     * Shown only on the goods tab, where it opens the add-goods popup.
     */
    @BindView(R.id.home_rightX)
    ImageView mGoodsControlBtn;

    // --- 抽象方法（由子类实现）---

    /**
     * 根据当前订单子 tab 更新标题栏右侧按钮显示
     */
    public abstract void updateTabButtons(boolean filterOnly, int position);

    /**
     * Removes the tab fragments that the system restored into home_framel after process death, so
     * that the tab shown first is not drawn over a restored one.
     */
    protected void removeRestoredTabFragments() {
        // One transaction collects every fragment whose container is home_framel, whatever its
        // type, so a single commit removes them all.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_framel) {
                restored.remove(f);
            }
        }
        // Commits synchronously so the restored fragments are already gone when the first tab is
        // added right after. Allowing state loss lets this run during onCreate with a saved state.
        restored.commitNowAllowingStateLoss();
    }

    /**
     * 根据 tabId 更新标题
     * 子类可重写此方法实现自定义标题显示
     * @param tabId 导航按钮 ID
     * @param fragment 当前显示的 Fragment
     */
    protected void updateTitle(int tabId, Fragment fragment) {
        // A non-empty "title" extra from the launching intent overrides the per-tab title for
        // every tab.
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.isEmpty()) {
            homeTitle.setText(title);
            return;
        }
        // A tab id other than these three leaves the current title unchanged.
        if (tabId == R.id.home_order) {
            homeTitle.setText(getResources().getString(R.string.string_mhome_order));
        } else if (tabId == R.id.home_goods) {
            homeTitle.setText(getResources().getString(R.string.string_mhome_goods));
        } else if (tabId == R.id.home_custom) {
            homeTitle.setText(getResources().getString(R.string.string_mhome_custom));
        }
    }

    // --- onActivityResult 处理 ---

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires RESULT_OK, so cancelled screens change no filter state.
        super.onActivityResult(requestCode, resultCode, data);
        // The returned map replaces the stored customer filter, and it is kept even when no
        // customer fragment is visible to apply it.
        if (requestCode == REQUEST_CUSTOMER_FILTER && resultCode == Activity.RESULT_OK) {
            customerScreenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
            MCustomerFragment customerFragment = findVisibleCustomerFragment();
            if (customerFragment != null) {
                customerFragment.applyFilter(customerScreenMap);
            }
        } else if (requestCode == REQUEST_ORDER_SCREEN && resultCode == Activity.RESULT_OK) {
            // Page 0 is the order sub-tab and any other value is the return sub-tab. The same
            // index is used when btn1 opens the screening page.
            int page = data.getIntExtra("page", 0);
            if (page == 0) {
                orderScreenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
            } else {
                returnOrderScreenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
            }
            // The container is looked up among all attached fragments rather than through
            // currentFragment, so the filter still reaches it while another tab is shown.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MOrderContainerFragment) {
                    if (page == 0) {
                        UrlLogger.instance.record(orderScreenMap);
                        ((MOrderContainerFragment) f).getOrderFragment().setScreenMap(orderScreenMap);
                    } else {
                        ((MOrderContainerFragment) f).getReturnOrderFragment().setScreenMap(returnOrderScreenMap);
                    }
                    // Only the first order container found receives the filter.
                    break;
                }
            }
        } else if (requestCode == REQUEST_CLEAR_CUSTOMER_FILTER && resultCode == Activity.RESULT_OK) {
            // Applying null resets the visible customer list to no filter. The stored
            // customerScreenMap is not cleared here.
            MCustomerFragment customerFragment = findVisibleCustomerFragment();
            if (customerFragment != null) {
                customerFragment.applyFilter(null);
            }
        } else if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            // Forwards the finishReg value to a fresh login screen and closes this activity so the
            // user cannot return to it.
            String reg = data.getStringExtra("finishReg");
            Intent intent0 = new Intent(this, LoginActivity.class);
            intent0.putExtra("finishReg", reg);
            AppUtils.startActivityWithAnim(intent0, this);
            this.finish();
        } else if (requestCode == REQUEST_ADD_GOODS && resultCode == Activity.RESULT_OK) {
            // The goods list reloads only when the add screen reports refresh=true and the goods
            // tab is still the current one.
            if (data != null) {
                boolean needRefresh = data.getBooleanExtra("refresh", false);
                if (needRefresh) {
                    if (currentFragment instanceof MGoodsFragment) {
                        ((MGoodsFragment) currentFragment).reloadGoods();
                    }
                }
            }
        } else if (requestCode == REQUEST_SCAN_QR && resultCode == Activity.RESULT_OK) {
            // The scanned text is read from the "erweima" key inside a nested "ewm" bundle, and
            // each level is checked so a missing level is ignored.
            if (data != null && data.getExtras() != null && data.getExtras().getBundle("ewm") != null) {
                String result = data.getExtras().getBundle("ewm").getString("erweima");
                handleQrCodeResult(result);
            }
        }
    }

    // --- 私有辅助方法 ---

    private void handleQrCodeResult(String result) {
        // The expected prefix is built from the current company id. For a company id "12" the
        // prefix is "QR_CODE:12_".
        String company_id = MHomeActivity.systemInfo.getCompany_id() + "_";
        String EWMREGEX = "QR_CODE:" + company_id;

        // Empty text or a code for another company shows the same "cannot recognise" toast.
        if (TextUtils.isEmpty(result) || !result.startsWith(EWMREGEX)) {
            ToastUtils.showToast(this, "无法识别当前二维码");
        } else {
            // Splitting "QR_CODE:12_A88" on "12_" gives ["QR_CODE:", "A88"], so arr[1] is the
            // order search term. "QR_CODE:12_" alone splits to one element because the trailing
            // empty string is dropped, and it falls into the toast branch.
            String[] arr = result.split(company_id);
            if (arr.length == 2) {
                String id = arr[1];
                // The search runs only if the order tab is still current, otherwise the decoded id
                // is dropped.
                if (currentFragment instanceof MOrderContainerFragment) {
                    ((MOrderContainerFragment) currentFragment).searchOrders(id);
                }
            } else {
                ToastUtils.showToast(this, "无法识别当前二维码");
            }
        }
    }

    // --- 内部工具方法 ---

    private MCustomerFragment findVisibleCustomerFragment() {
        // The current fragment is preferred. Otherwise the first non-hidden customer fragment
        // attached to the manager is used, and null means no customer list is on screen.
        if (currentFragment instanceof MCustomerFragment) {
            return (MCustomerFragment) currentFragment;
        }
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof MCustomerFragment && !f.isHidden()) {
                return (MCustomerFragment) f;
            }
        }
        return null;
    }

    /**
     * 保证订单筛选参数始终包含 start_time 和 search_scope
     */
    public static Map<String, String> applyDefaultScreenParams(Map<String, String> params) {
        // The caller's map is filled in place and returned, and a new map is made only for null.
        if (params == null) {
            params = new HashMap<>();
        }
        // An existing start_time is kept and only a missing or empty one gets the default from
        // MHomeActivity.extraData.
        if (TextUtils.isEmpty(params.get("start_time"))) {
            params.put("start_time", MHomeActivity.extraData);
        }
        // search_scope 从本地存储读取，为空时默认为 order
        String scope = PrefsUtils.getString(DhbApplication.getAppContext(), "search_scope");
        // search_scope is always overwritten, even when the map already had one. With no saved
        // preference it becomes "order".
        params.put("search_scope", TextUtils.isEmpty(scope) ? "order" : scope);
        return params;
    }

    // --- View 初始化 ---

    protected void bindClickListeners() {
        // btn1 acts as filter on customer and order tabs and as a message entry on the new home
        // fragment. The order branch reads sub-tab state, so it needs the container's
        // selectedTabIndex to be current.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof MCustomerFragment) {
                    OrderRouteUtil.openScreeningPage(selfActivity, customerScreenMap);
                    return;
                }
                // These checks are not chained with else, but a fragment matches at most one of
                // these types in practice, so one action runs.
                if (currentFragment instanceof MNewHomeFragment) {
                    AppUtils.startActivityWithAnim(new Intent(selfActivity, MMessageActivity.class), selfActivity);
                }
                if (currentFragment instanceof MOrderContainerFragment) {
                    try {
                        Intent intent = new Intent(selfActivity, MOrderScreenningActivity.class);
                        // The sub-tab index is sent as "page" and comes back unchanged in the
                        // result, so onActivityResult knows which map to replace.
                        int page = ((MOrderContainerFragment) currentFragment).selectedTabIndex;
                        intent.putExtra("page", page);
                        if (page == 0) {
                            // Defaults are written into the stored map itself, so the order filter
                            // keeps start_time and search_scope after the first open.
                            orderScreenMap = applyDefaultScreenParams(orderScreenMap);
                            if (orderScreenMap != null) {
                                intent.putExtra("screen_map", (Serializable) orderScreenMap);
                            }
                        } else {
                            if (returnOrderScreenMap != null) {
                                intent.putExtra("screen_map", (Serializable) returnOrderScreenMap);
                            }
                        }
                        AppUtils.startActivityForResultWithAnim(intent, selfActivity, REQUEST_ORDER_SCREEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // btn0 is the scan button, active only on the order tab.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentFragment instanceof MOrderContainerFragment) {
                    // When the order container reports it can go back, the click does nothing and
                    // no scan starts.
                    if (((MOrderContainerFragment) currentFragment).canGoBack()) {
                        return;
                    }
                    // The scanner opens only after the camera permission callback reports granted.
                    // A refusal ends the click silently.
                    requestCameraPermission(granted -> openScanner(granted));
                }
            }
            private void openScanner(boolean granted) {
                if (!granted) {
                    return;
                }
                // The result returns under REQUEST_SCAN_QR and is decoded by handleQrCodeResult.
                AppUtils.startActivityForResultThrottled(new Intent(selfActivity, HwScanQRCodeActivity.class),
                        selfActivity, REQUEST_SCAN_QR);
            }
        });
        // btn2 adds a customer on the customer tab, starts a new order on the order tab, and opens
        // the Me page from the new home fragment.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof MCustomerFragment) {
                    OrderRouteUtil.openCustomPage(selfActivity);
                    return;
                }
                if (currentFragment instanceof MOrderContainerFragment) {
                    // New orders start only when offline ordering is enabled in the config,
                    // otherwise a toast is shown.
                    if (ConfigHelper.checkOrderOffLine()) {
                        MCommonClientChooseActivity.start(selfActivity, MOpenOrderPresenter.ORDER_TYPE.TYPE_ALL.toString());
                    } else {
                        ToastUtils.showToast(selfActivity, getString(R.string.zanwugai_w2q));
                    }
                }
                // The Me-page branch is reached by type only, with no early return, so it also
                // runs after the earlier checks fail.
                if (currentFragment instanceof MNewHomeFragment) {
                    AppUtils.startActivityWithAnim(new Intent(selfActivity, MMeActivity.class), selfActivity);
                }
            }
        });
        // btn3 is the cancel button. It leaves selection mode only on order sub-tab 0, and other
        // sub-tabs ignore it.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof MOrderContainerFragment) {
                    if (((MOrderContainerFragment) currentFragment).selectedTabIndex == 0) {
                        ((MOrderContainerFragment) currentFragment).getOrderFragment().exitSelectMode();
                    }
                }
            }
        });
    }

    /**
     * 模拟点击筛选按钮
     */
    public void triggerFilterClick() {
        // Runs the same listener as a user tap, so the filter opened depends on currentFragment.
        // The null check makes a call before view binding do nothing.
        if (btn1 != null) {
            btn1.performClick();
        }
    }
}
