/*
 * Opens one of three tabs (customers, goods or orders) alone in home_framel, chosen by the
 * which_list extra, and changes title-bar buttons to match the tab. onCreate binds views, clears
 * fragments restored after process death and then calls initViews. initViews picks the tab, calls
 * switchTab and attaches the button listeners from the base class. switchTab reuses fragments from
 * fragmentCache, shows or hides them, and sets currentFragment, which the base-class handlers
 * read. Back always finishes the activity.
 */
package rs.dhb.manager.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.ItemListPopup;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prefs.ToastUtils;

import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.custom.activity.MCustomerFragment;
import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.home.helper.WorkbenchItemRouter;
import rs.dhb.manager.order.activity.MOrderContainerFragment;

import session.UserSession;

/**
 * Implements updateTabButtons for the order tab and fills fragmentCache under the keys "custom",
 * "goods" and "order".
 */
public class MHomeThreeTabActivity extends MHomeTabIndptActivity {
    /**
     * Name reported to the analytics page tracking in onResume and onPause.
     */
    private static final String PAGE_NAME = "MHomeTabStandaloneActivity";

    /**
     * Every tab starts from all buttons hidden, and the branch in switchTab shows only what that
     * tab uses.
     */
    private void hideAllButtons() {
        btn0.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        mGoodsControlBtn.setVisibility(View.GONE);
    }

    /**
     * 刷新当前订单 Fragment
     */
    private void refreshOrderFragment() {
        // Only acts when the order container is the current fragment.
        if (currentFragment instanceof MOrderContainerFragment) {
            ((MOrderContainerFragment) currentFragment).syncHomeTabState();
        }
    }

    /**
     * Order of work: hide buttons, pick or build the fragment and show its buttons, then swap
     * fragments, set currentFragment and update the title. An early return leaves the previous tab
     * and buttons as they were, except that the buttons are already hidden.
     */
    private void switchTab(int itemId) {
        hideAllButtons();
        Fragment showFragment = null;

        if (itemId == R.id.home_custom) {
            // When getNetworkType returns 2, the customer tab is refused with a toast and no
            // fragment change.
            if (ZenviDexNet.getNetworkType(this) == 2) {
                ToastUtils.showToast(this, getString(R.string.dangqianwu_gs8));
                return;
            } else {
                // Built once and cached so switching back keeps the list's state and scroll
                // position.
                if (fragmentCache.get("custom") == null) {
                    showFragment = MCustomerFragment.newInstance(true);
                    fragmentCache.put("custom", showFragment);
                } else {
                    showFragment = fragmentCache.get("custom");
                }

                // Filter and add buttons appear only if the user's permissions include
                // getClientList and addClient under ClientManager.
                if (PermissionChecker.containsPermission(UserSession.getPermissions(), "getClientList", "ClientManager")) {
                    btn1.setVisibility(View.VISIBLE);
                }
                if (PermissionChecker.containsPermission(UserSession.getPermissions(), "addClient", "ClientManager")) {
                    btn2.setVisibility(View.VISIBLE);
                }

                // Backgrounds are set even on hidden buttons, so a button shown later already has
                // the right icon.
                btn1.setBackgroundResource(R.drawable.shaixuna);
                btn2.setBackgroundResource(R.drawable.m_tj);
                WorkbenchItemRouter.INSTANCE.shouldContinueAfterDialog(this);
            }
        } else if (itemId == R.id.home_goods) {
            // Same network check as the customer tab, and the same toast.
            if (ZenviDexNet.getNetworkType(this) == 2) {
                ToastUtils.showToast(this, getString(R.string.dangqianwu_gs8));
                return;
            }
            // The goods tab uses only the popup button and none of btn0 to btn3.
            mGoodsControlBtn.setVisibility(View.VISIBLE);
            if (fragmentCache.get("goods") == null) {
                showFragment = MGoodsFragment.newInstance(false);
                fragmentCache.put("goods", showFragment);
            } else {
                showFragment = fragmentCache.get("goods");
            }

            WorkbenchItemRouter.INSTANCE.shouldContinueAfterDialog(this);
        } else if (itemId == R.id.home_order) {
            // Intent filters are read only when the order fragment is first built, so later
            // intents do not change the cached fragment.
            if (fragmentCache.get("order") == null) {
                // 从 Intent 读取预设筛选条件
                String payStatus = getIntent().getStringExtra("pay_status");
                // These three values go both to the fragment and to orderScreenMap, so the list
                // and the filter screen start from the same preset.
                String searchContent = getIntent().getStringExtra("search_content");
                String searchScope = getIntent().getStringExtra("search_scope");

                showFragment = MOrderContainerFragment.newInstanceWithFilters(
                        getIntent().getStringExtra("client_id"),
                        payStatus, searchContent, searchScope);

                // 同步预设筛选到 orderScreenMap，供"筛选"按钮使用
                if ((payStatus != null && !payStatus.isEmpty()) ||
                        (searchContent != null && !searchContent.isEmpty())) {
                    // The map is created only when pay_status or search_content is set. A
                    // search_scope on its own does not create a map.
                    if (orderScreenMap == null) {
                        orderScreenMap = new HashMap<>();
                    }
                    if (payStatus != null && !payStatus.isEmpty()) {
                        orderScreenMap.put("pay_status", payStatus);
                    }
                    if (searchContent != null && !searchContent.isEmpty()) {
                        orderScreenMap.put("search_content", searchContent);
                    }
                    if (searchScope != null && !searchScope.isEmpty()) {
                        orderScreenMap.put("search_scope", searchScope);
                    }
                    // pay_multi_select is added only with the exact string "true". For example,
                    // pay_status "2" with nothing else gives {pay_status=2}.
                    if ("true".equals(getIntent().getStringExtra("pay_multi_select"))) {
                        orderScreenMap.put("pay_multi_select", "true");
                    }
                }
                // Cached after the preset filters are copied, so this block runs at most once per
                // activity.
                fragmentCache.put("order", showFragment);
            } else {
                showFragment = fragmentCache.get("order");
            }

            // 根据 listType 选中对应 tab
            if (TYPE_RETURN_ORDER.equals(listType) && showFragment instanceof MOrderContainerFragment) {
                ((MOrderContainerFragment) showFragment).selectReturnTab();
            }

            // Button layout always starts from sub-tab 0 here, with scan, filter and possibly add
            // shown.
            updateTabButtons(false, 0);
            WorkbenchItemRouter.INSTANCE.shouldContinueAfterDialog(this);
        }

        // Reached when no branch above produced a fragment, for example for an unknown tab id.
        if (showFragment == null) {
            ToastUtils.showAppToast(getString(R.string.gongnengyichang_lbf));
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first tab is added with nothing to hide. Passing the same fragment again commits no
        // transaction.
        if (currentFragment == null) {
            transaction.add(R.id.home_framel, showFragment).commitAllowingStateLoss();
        } else if (currentFragment != showFragment) {
            // Hiding instead of replacing keeps earlier tabs alive in the container. A cached
            // fragment that is already attached is only shown again.
            if (!showFragment.isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.home_framel, showFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .show(showFragment)
                        .commitAllowingStateLoss();
            }
        }

        // Set right after the commit is scheduled. Since commitAllowingStateLoss is asynchronous,
        // the fragment may not be attached yet when this line runs.
        currentFragment = showFragment;
        updateTitle(itemId, showFragment);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Notification permission is requested on entry, and the callback does nothing with the
        // result.
        requestNotificationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionBack(boolean granted) {
            }
        });
        // Default title. It stays only if switchTab returns early, because updateTitle replaces it
        // for all three tab ids.
        homeTitle.setText(getString(R.string.dinghuobao_wzf));
        // Kept in a field because switchTab later checks it for return_order.
        listType = getIntent().getStringExtra(WHICH_LIST_KEY);
        int target_fragment = 0;
        // return_order and any unknown value fall through to the default branch and open the order
        // tab.
        switch (listType) {
            case TYPE_CUSTOM:
                target_fragment = R.id.home_custom;
                break;
            case TYPE_GOODS:
                target_fragment = R.id.home_goods;
                break;
            case TYPE_ORDER:
            default:
                target_fragment = R.id.home_order;
                break;
        }
        // The first tab is chosen before the listeners are attached, so currentFragment is set by
        // the time any click can arrive.
        switchTab(target_fragment);
        bindClickListeners();

        // Opens a one-item popup anchored to the button, and choosing index 0 starts
        // MAddGoodsActivity.
        mGoodsControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ItemListPopup.PopupItem> items = new ArrayList<>();
                items.add(new ItemListPopup.PopupItem(R.drawable.add_b, getString(R.string.xinzengshangpin_dxj)));
                ItemListPopup itemListPopup = new ItemListPopup(selfActivity, items, new CodedCallback() {
                    @Override
                    public void callBack(int i, Object o) {
                        // Index 0 is the "add goods" item, the only one in the list. Its result
                        // returns as REQUEST_ADD_GOODS, and the base class reloads goods when
                        // refresh is true.
                        if (i == 0) {
                            AppUtils.startActivityForResultWithAnim(new Intent(selfActivity, MAddGoodsActivity.class),
                                    selfActivity, REQUEST_ADD_GOODS);
                        }
                    }
                });
                itemListPopup.toggle(mGoodsControlBtn);
            }
        });
    }

    @Override
    public void updateTabButtons(boolean filterOnly, int position) {
        // Filter is shown first for every case, and the cases below only add buttons or hide the
        // filter again.
        btn1.setVisibility(View.VISIBLE);
        btn1.setBackgroundResource(R.drawable.shaixuna);
        btn0.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);

        // With filterOnly true, only the filter button remains.
        if (!filterOnly) {
            int selectedTabIndex = position;

            // Sub-tab 0 shows scan, filter and, when offline ordering or return rights are on,
            // add. Positions other than 0 and 1 keep only the filter.
            switch (selectedTabIndex) {
                case 0:
                    btn0.setVisibility(View.VISIBLE);
                    btn0.setBackgroundResource(R.drawable.saomiao);
                    if (ConfigHelper.checkOrderOffLine() || ConfigHelper.checkReturnRights()) {
                        btn2.setVisibility(View.VISIBLE);
                        btn2.setBackgroundResource(R.drawable.m_tj);
                    }
                    break;
                // The return sub-tab turns btn3 into a text button with no background and hides
                // the filter.
                case 1:
                    // 退货子 tab 只显示取消按钮
                    btn3.setVisibility(View.VISIBLE);
                    btn3.setText("取消");
                    btn3.setBackgroundResource(0);
                    btn1.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_home_tab_standalone);
        ButterKnife.bind(this);

        // A non-null saved state means the system may have brought back old tab fragments, and
        // they are removed before initViews adds a new one.
        if (savedInstanceState != null) {
            removeRestoredTabFragments();
        }

        initViews();

        // Back closes the activity directly, whatever sub-tab or fragment is shown.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached fragments together with the activity.
        fragmentCache.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new category selection is passed on only while the goods tab is current, and it is
        // dropped otherwise.
        String[] category = intent.getStringArrayExtra("category");
        if (currentFragment instanceof MGoodsFragment) {
            ((MGoodsFragment) currentFragment).onCategorySelected(category);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading dialog still showing is closed when the activity leaves the foreground.
        LoadingDialog.dismissDialog();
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
