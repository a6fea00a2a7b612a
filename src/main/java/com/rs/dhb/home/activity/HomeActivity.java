/*
 * Runs the main tabbed screen. On creation it reads the mode flags and session key, sends the
 * system-settings, upgrade, theme and crash-upload requests, and opens a starting tab; every
 * network reply comes back through networkSuccess, which picks a branch by request code. switchTab
 * creates at most one fragment per tab in fragmentCache, hides the old fragment and shows the new
 * one, then resets the title bar and the per-tab drag overlays kept in dragViews. The
 * system-settings reply (code 100) is the hub: it stores the global config and only then starts
 * push, IM, verification and cart loading, so all of these wait for it. The receivers, event-bus
 * subscription and IM observer set up in onCreate are released in onDestroy, and the static start
 * helpers leave AppUtils flags that onResume reads to jump to a tab.
 */
package com.rs.dhb.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fhl.library.drag.DragContainerView;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rs.push.IMStateListener;
import com.rs.push.IPushCallback;
import com.rs.push.R;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.activity.H5CategoryFragment;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.config.TencentPushConfig;
import com.rs.dhb.event.CommonEvent;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.goods.helper.AiRecommendEntryHelper;
import com.rs.dhb.goods.present.CartLoader;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.ThemeResult;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.ClientRelationActivity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.order.activity.OrderFragment;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.push.tencent.PushIntentRouter;
import com.rs.dhb.push.tencent.XgPushHelper;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.ServiceHub;
import com.rs.dhb.utils.BooleanUtils;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.ImServiceUtil;
import com.rs.dhb.utils.LogoutHelper;
import com.rs.dhb.utils.Logger;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.utils.StatusBarUtils;
import com.rs.dhb.view.ArcMenu;
import com.rs.dhb.view.CodeInputDialog;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.DiscountsDialog;
import com.rs.dhb.view.UpdateDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.rs.dhb.view.tabbar.TabBarLayout;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.IconToast;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import prefs.ActivityHelper;
import prefs.BroadcastUtil;
import prefs.DeviceIdUtil;
import prefs.DeviceInfo;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import collection.ListUtils;

import data.dhb.CartManager;

import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;

import number.NumberUtils;

import loading.LoadingHelper;

/**
 * 这个是根主界面
 */
public class HomeActivity extends DHBActivity implements NetworkCallback {

    /**
     * Tab titles passed to updateTitleBar. TITLE_HOME (below) is replaced by the company name,
     * TITLE_ORDER and TITLE_CATEGORY hide line_title, and any other title, such as TITLE_CART or
     * TITLE_ME, shows it.
     */
    public static final String TITLE_CATEGORY = "分类";
    public static final String TITLE_ORDER = "订单";
    public static final String TITLE_CART = "购物车";
    public static final String TITLE_ME = "我的";

    /**
     * Intent extra keys read in onCreate and initInitialPage. The two mock keys are copied into
     * AppUtils flags that change the tab bar exit area, back handling and logout routing. An
     * INIT_PAGE value of "mine" opens the me tab; any other value, or none, opens home.
     */
    public static final String IS_MOCK = "IS_MOCK";
    public static final String IS_CLIENT_RELATION_MOCK = "IS_CLIENT_RELATION_MOCK";
    public static final String INIT_PAGE = "INIT_PAGE";

    public static String TYPE_MINUS_TWO = "-2";
    public static String TYPE_MINUS_ONE = "-1";
    public static String TYPE_ONE = "1";
    public static String TYPE_TWO = "2";
    public static String TYPE_THREE = "3";
    public static String TYPE_FIVE = "5";
    public static String TYPE_SIX = "6";

    public static final String TAG = "HomeActivity";

    /**
     * REQUEST_CODE_REGISTER, REQUEST_CODE_GET_ROOMINFO and REQUEST_CODE_GET_GOODSINFO are
     * activity-result codes checked in onActivityResult. REQUEST_CODE_HOME_THEME is instead a
     * network request code that networkSuccess matches to the theme reply.
     */
    public static final int REQUEST_CODE_REGISTER = 400;
    public static final int UPDATE = 105;
    public static final int REQUEST_CODE_HOME_THEME = 200;
    public static final int REQUEST_CODE_GET_ROOMINFO = 201;
    public static final int REQUEST_CODE_GET_GOODSINFO = 202;

    public static final String TITLE_HOME = "首页";

    @BindView(R.id.home_tabbar)
    public TabBarLayout tabBarLayout;
    @BindView(R.id.home_right)
    TextView msgBtn;
    @BindView(R.id.home_sch_sch)
    RelativeLayout searchLayout;
    @BindView(R.id.home_title)
    TextView nav_title;
    @BindView(R.id.line_title)
    TextView line_title;
    @BindView(R.id.msg_point)
    TextView msgPointV;
    @BindView(R.id.arc_menu)
    ArcMenu mArcMenu;
    @BindView(R.id.arc_menu_layer)
    FrameLayout arcMenuLayer;
    @BindView(R.id.arc_menu_layout)
    FrameLayout arcMenuLayout;
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.status_bar)
    View statusBarV;
    @BindView(R.id.arc_menu_side)
    ImageView arcMenuSide;
    @BindView(R.id.arc_menu_register)
    ImageView arcMenuRegister;
    @BindView(R.id.expand_menu)
    ImageView arcExpandMenu;
    @BindView(R.id.scan)
    ImageView scanbtn;
    @BindView(R.id.home_nav)
    public RelativeLayout mRlTitle;
    @BindView(R.id.viewTabBarMaskingLayer)
    View viewTabBarMaskingLayer;
    /**
     * The fragment now shown in home_framel. switchTab hides it before showing another one and
     * compares by identity, so picking the same tab again commits no transaction; attachDragView
     * also uses it to decide whether an overlay should be visible.
     */
    private Fragment currentFragment;
    /**
     * Only read by dismissForceDialog, which closes it when it is non-null and showing.
     */
    private DHBDialog dialog;
    private boolean isMockFlag;
    /**
     * Set from the launch intent only when no session key was found, otherwise from the "trade_id"
     * pref in initArcMenu. If it is still empty the arc menu is hidden; otherwise requestTrialSkey
     * sends it as indurstry_id and the 560 reply forwards it to MHomeActivity.
     */
    private String tradeId;

    /**
     * Adds the IM floating icon to the root layout only when CommonUtil.isOpenIM is true. It runs
     * through postAttachImIcon after the config reply.
     */
    private void attachImIcon() {
        if (CommonUtil.isOpenIM()) {
            imIconController.showDefault(layout);
        }
    }

    /**
     * Only the package URL from data feeds the download dialog; the type and extra passed by the
     * update dialog's callback are not read here.
     */
    private void downloadUpdate(UpdateDHBResult.UpdateDHBData data, int type, Object extra) {
        new DHBDownloadDialog(this, data.getPackage_url(), R.style.Translucent_NoTitle).show();
    }

    /**
     * The reply comes back as request code 608, and networkSuccess passes its data to checkUpdate.
     * The current version tag sent here is what the server compares against.
     */
    private void requestUpgradeInfo() {
        String url1 = C.BaseUrl;

        // Every request in this class uses two maps: the inner map holds the parameters and is
        // turned into JSON under "val", while "c" and "a" in the outer map pick the server
        // controller and action.
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("skey", AppUtils.extraStringOne);
        map2.put("device_type", C.getDeviceType());
        map2.put("current_version", AppUtils.getAppVersionTag());
        map2.put("app_type", C.getAppType());
        // 请求数据

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "getUpgradeInfo");
        map.put("val", JsonUtil.mapToJson(map2));
        ZenviDexNet.doPostWithHandleError(this, url1, 608, map);
    }

    /**
     * Attaches a drag overlay over a tab fragment's view and caches it under the tab id. If an
     * overlay is already cached, it is only shown when the fragment is still current. If the
     * fragment has no view yet, the call reposts itself on the decor view with retryCount one
     * lower. updateDragViews starts at 5, so the calls run with 5, 4, 3, 2, 1, 0, and after the
     * call with 0 it gives up without an error. A new overlay is visible only if the fragment is
     * still current, since the tab may have changed between retries.
     */
    private void attachDragView(int tabId, Fragment fragment, int customSize, int retryCount) {
        DragContainerView cached = dragViews.get(tabId);
        if (cached != null) {
            if (currentFragment == fragment) {
                dragViews.get(tabId).setDragViewVisible(true);
            }
            return;
        }

        View view = fragment.getView();
        if (view != null) {
            // The helper may return null. In that case nothing is cached, and the next
            // updateDragViews call for this tab tries again from scratch.
            DragContainerView dragV = AiRecommendEntryHelper.attachToViewAndGetWithMargin(this, view, customSize);
            if (dragV != null) {
                dragViews.put(tabId, dragV);
                dragV.setDragViewVisible(currentFragment == fragment);
            }
        } else if (retryCount > 0) {
            // fragment 的视图尚未创建时稍后重试
            getWindow().getDecorView().post(() -> retryAttachDragView(tabId, fragment, customSize, retryCount));
        }
    }

    /**
     * Called from the posted runnable, so each retry runs on the main thread after the work
     * already queued, with the budget lowered by one.
     */
    private void retryAttachDragView(int tabId, Fragment fragment, int customSize, int retryCount) {
        attachDragView(tabId, fragment, customSize, retryCount - 1);
    }

    /**
     * Does nothing without a session key. The reply (code 2076) carries the push access id, key
     * and endpoint; networkSuccess registers push with them, and the token callback then calls
     * bindDevice.
     */
    private void requestPushConfig() {
        if (StringUtils.isEmpty(AppUtils.extraStringOne))
            return;
        String url1 = C.BaseUrl;

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("skey", AppUtils.extraStringOne);
        // 请求数据

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "pushPro");
        map.put("a", "getConfig");
        map.put("val", JsonUtil.mapToJson(map2));
        ZenviDexNet.doPostNoHandleError(this, url1, 2076, map);
    }

    /**
     * Skipped entirely in mock mode. A need_verificate value of exactly "T" opens the second-step
     * code dialog; any other value goes straight to onVerificationPassed.
     */
    private void handleVerification(APPConfigResult result) {
        if (!AppUtils.isMock) {
            if (result.getData().getNeed_verificate().equals("T")) {
                showCodeInputDialog();
            } else {
                onVerificationPassed();
            }
        }
    }

    /**
     * finishReceiver listens to two actions but finishes only on "com.rs.dhb.choise".
     * couponReceiver triggers requestCoupon, and msgBudgetReceiver toggles the message dot.
     * onDestroy unregisters all three, so this must run exactly once per instance, as onCreate
     * does.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rs.dhb.choise");
        intentFilter.addAction("com.rs.dhb.shoppingCar");
        registerReceiver(finishReceiver, intentFilter);

        IntentFilter couponFilter = new IntentFilter("com.home.loadDiscounts");
        registerReceiver(couponReceiver, couponFilter);

        IntentFilter msgFilter = new IntentFilter("com.home.msg.budget");
        registerReceiver(msgBudgetReceiver, msgFilter);
    }

    /**
     * Sets the placeholder view's height to the status bar height that AppUtils reports for this
     * activity.
     */
    private void adjustStatusBarHeight() {
        ViewGroup.LayoutParams layoutParams = statusBarV.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight(this);
        statusBarV.setLayoutParams(layoutParams);
    }

    /**
     * Runs after the config reply has been stored. It saves the company id to prefs. If the config
     * or any of its goods, inventory, open or order sets is missing, it logs out and shows a
     * toast. The client_view_goods check below still runs after that. When client_view_goods is
     * "T", the accounts and clients ids are copied into AppUtils globals.
     */
    private void checkConfigSetup() {
        if (DhbApplication.appConfig != null) {
            PrefsUtils.putString(this, "companyid", DhbApplication.appConfig.getCompany_id());
        }

        if (DhbApplication.appConfig == null || DhbApplication.appConfig.getGoods_set() == null
                || DhbApplication.appConfig.getInventory_set() == null
                || DhbApplication.appConfig.getOpen_set() == null || DhbApplication.appConfig.getOrder_set() == null) {
            logout();
            ToastUtils.showText(getString(R.string.xitongpei_fp3));
        }
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOpen_set() != null
                && !StringUtils.isEmpty(DhbApplication.appConfig.getOpen_set().getClient_view_goods())) {
            if ("T".equals(DhbApplication.appConfig.getOpen_set().getClient_view_goods())) {
                AppUtils.accountsId = DhbApplication.appConfig.getAccounts_id();
                AppUtils.clientsId = DhbApplication.appConfig.getClients_id();
            }
        }
    }

    /**
     * Created in onCreate. The tab bar exit uses it for remote logout, and the 902 reply uses it
     * to clear login data and dismiss its progress.
     */
    private LogoutHelper helper;

    /**
     * titleGone hides the title text and shows the search box instead. visible false hides the
     * message button and dot, while true restores the saved dot state through
     * setMsgVisibility(-1). show_arc_menu_trigger only controls the scan button. switchTab passes
     * its visible local as titleGone, so only the category tab gets the search box. Example for
     * cart: titleGone false, visible false, scan false, title TITLE_CART, so the title text is
     * shown, message and scan are hidden, and line_title is shown.
     */
    private void updateTitleBar(String title, boolean titleGone, boolean visible, boolean show_arc_menu_trigger) {
        if (titleGone) {
            nav_title.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            nav_title.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
        if (!visible) {
            setMsgVisibility(View.GONE);
        } else {
            setMsgVisibility(-1);
        }
        if (!show_arc_menu_trigger) {
            scanbtn.setVisibility(View.GONE);
        } else {
            scanbtn.setVisibility(View.VISIBLE);
        }
        // Only the home title stays enabled for clicks. It shows the company name from the config,
        // or app_name when the config or its company name is missing.
        if (TITLE_HOME.equals(title)) {
            String name = getResources().getString(R.string.app_name);
            if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name()))
                name = DhbApplication.appConfig.getCompany_name();
            setTitle(name);
            resetTitleDrawable();
            nav_title.setEnabled(true);
            line_title.setVisibility(View.GONE);
        } else if (TITLE_ORDER.equals(title) || TITLE_CATEGORY.equals(title)) {
            line_title.setVisibility(View.GONE);
            setTitle(title);
            nav_title.setCompoundDrawables(null, null, null, null);
            nav_title.setEnabled(false);
        } else {
            line_title.setVisibility(View.VISIBLE);
            setTitle(title);
            nav_title.setCompoundDrawables(null, null, null, null);
            nav_title.setEnabled(false);
        }
    }

    /**
     * 绑定标题栏相关点击事件
     */
    private void initTitleClicks() {
        // A single listener serves all title-bar views and picks its action by view id.
        final HomeClickListener clickListener = new HomeClickListener();
        msgBtn.setOnClickListener(clickListener);
        scanbtn.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        // The title only gets a click handler (provider choice) when C.needExtraDeal returns true
        // for this key; otherwise tapping it does nothing.
        if (C.needExtraDeal("143368")) {
            nav_title.setOnClickListener(clickListener);
        }
    }

    /**
     * The dialog appears only when at least one discount is present. Its callback sends the same
     * "com.me.change.discounts" broadcast that the tab bar sends when switching to order, cart or
     * me. An outside touch cannot dismiss it.
     */
    private void showDiscounts(DiscountsModel.DataBean data) {
        if (data != null && data.getCount() > 0) {
            DiscountsDialog dialog = new DiscountsDialog(HomeActivity.this, data, new CodedCallback() {
                @Override
                public void callBack(int code, Object data) {
                    Intent intent = new Intent("com.me.change.discounts");
                    intent.putExtra("discount_account", true);
                    sendBroadcast(intent);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    // 点击 TabBar 时切换 fragment
    private void switchTab(int viewId) {
        // The defaults describe the home tab: title text rather than search box (visible false),
        // message dot shown, scan shown, TITLE_HOME.
        Fragment fragment = null;
        boolean visible = false;
        String title = TITLE_HOME;
        boolean visiblePoint = true;
        boolean showScan = true;
        // "F" when the hometitleimg pref is true, else "T", and always "F" in client-relation
        // mode. It is read only when the home fragment is first created, so a cached home fragment
        // keeps the value it was built with.
        String moreSupplier = PrefsUtils.getBoolean(this, "hometitleimg") ? "F" : "T";
        if (AppUtils.isClientRelationMock) {
            moreSupplier = "F";
        }

        // The title bar and status placeholder are reset to visible on every switch, because home
        // and category hide both and cart hides the title bar. Without this reset, a tab would
        // inherit the previous tab's hidden bars.
        mRlTitle.setVisibility(View.VISIBLE);
        statusBarV.setVisibility(View.VISIBLE);

        switch (viewId) {
            case R.id.home_goods:
                if (fragmentCache.get("home") == null) {
                    fragment = H5HomeFragment.newInstance(moreSupplier);
                    fragmentCache.put("home", fragment);
                } else {
                    fragment = fragmentCache.get("home");
                }
                mRlTitle.setVisibility(View.GONE);
                statusBarV.setVisibility(View.GONE);

                break;
            case R.id.home_categry:

                if (fragmentCache.get("categry") == null) {
                    // A new category fragment takes the pending category JSON at creation and the
                    // pending value is cleared. A cached one gets it through applyPendingCategory
                    // instead.
                    fragment = H5CategoryFragment.newInstance(pendingCategoryJson);
                    pendingCategoryJson = null;
                    fragmentCache.put("categry", fragment);
                } else {
                    fragment = fragmentCache.get("categry");
                    applyPendingCategory(fragment);
                }
                visible = true;
                title = TITLE_CATEGORY;
                mRlTitle.setVisibility(View.GONE);
                statusBarV.setVisibility(View.GONE);
                break;
            case R.id.home_order:

                if (fragmentCache.get("order") == null) {
                    fragment = new OrderFragment();
                    fragmentCache.put("order", fragment);
                } else {
                    fragment = fragmentCache.get("order");
                }
                title = TITLE_ORDER;
                break;
            case R.id.home_cart:

                if (fragmentCache.get("cart") == null) {
                    fragment = new CartFragment();
                    fragmentCache.put("cart", fragment);
                } else {
                    fragment = fragmentCache.get("cart");
                }
                visiblePoint = false;
                showScan = false;
                title = TITLE_CART;
                mRlTitle.setVisibility(View.GONE);
                break;
            case R.id.home_me:

                if (fragmentCache.get("me") == null) {
                    fragment = new MeFragment();
                    fragmentCache.put("me", fragment);

                } else {
                    fragment = fragmentCache.get("me");


                }
                visiblePoint = false;
                showScan = false;
                title = TITLE_ME;
                break;
            // Any unknown id falls back to the cached home fragment. Unlike the home case, the
            // title bar and status placeholder stay visible here.
            default:
                if (fragmentCache.get("home") == null) {
                    fragment = H5HomeFragment.newInstance(moreSupplier);
                    fragmentCache.put("home", fragment);
                } else {
                    fragment = fragmentCache.get("home");
                }
                break;


        }
        // The first switch only adds the fragment. Later switches hide the current fragment and
        // either add the new one or show it if it was already added, so tab fragments are never
        // removed and keep their state. Choosing the current fragment again commits nothing, and
        // the transaction is dropped. Switches use commitAllowingStateLoss, which does not throw
        // after state is saved; the first add uses commit, which does.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            transaction.add(R.id.home_framel, fragment).commit();
        } else if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.home_framel, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();

            }
        }
        // currentFragment must be updated before updateDragViews, because attachDragView decides
        // overlay visibility by comparing against it.
        currentFragment = fragment;
        updateTitleBar(title, visible, visiblePoint, showScan);
        updateDragViews(viewId, currentFragment);
    }

    private void postAttachImIcon() {
        // Posting to the layout runs the attach on the main thread after the work already queued
        // for that view, rather than inside the network callback.
        layout.post(() -> attachImIcon());
    }

    /**
     * Acts only on a category fragment while data is pending. If setCategoryData throws, the error
     * is printed and the clearing line is skipped, so the data stays pending.
     */
    private void applyPendingCategory(Fragment fragment) {
        try {
            if (fragment instanceof H5CategoryFragment && this.pendingCategoryJson != null) {
                ((H5CategoryFragment) fragment).setCategoryData(pendingCategoryJson);
                pendingCategoryJson = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Hides every overlay first, then shows or creates one only for the category, order and cart
     * tabs. Example: switching from cart to me hides the cart overlay and returns. A newly created
     * overlay gets customSize 64 on the cart tab and 16 on the other two, with a budget of five
     * retries.
     */
    private void updateDragViews(int viewId, Fragment fragment) {
        // 先隐藏所有拖拽层
        for (DragContainerView view : dragViews.values()) {
            if (view != null) {
                view.setDragViewVisible(false);
            }
        }

        // 只在分类、订单、购物车页面显示对应的拖拽层
        boolean shouldShow = viewId == R.id.home_categry || viewId == R.id.home_order || viewId == R.id.home_cart;
        if (!shouldShow || fragment == null) {
            return;
        }

        // 显示或创建对应的拖拽层
        DragContainerView dragV = dragViews.get(viewId);
        if (dragV != null) {
            dragV.setDragViewVisible(true);
        } else {
            int customSize = viewId == R.id.home_cart ? 64 : 16;
            attachDragView(viewId, fragment, customSize, 5);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, true);

        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Registers for the @Subscribe methods below; onDestroy unregisters.
        EventBusUtils.register(this);
        imIconController = new IMIconController(this);
        helper = new LogoutHelper();
        // Read fresh on every creation, so they overwrite the AppUtils globals left by any earlier
        // screen.
        AppUtils.isMock = getIntent().getBooleanExtra(IS_MOCK, false);
        AppUtils.isClientRelationMock = getIntent().getBooleanExtra(IS_CLIENT_RELATION_MOCK, false);
        // Resolving the session key: keep the existing global, else read "p_skey" from prefs (the
        // assignment is inside the condition), and only if both are null take "f_m_skey" and
        // trade_id from the launch intent.
        if (AppUtils.extraStringOne == null && (AppUtils.extraStringOne = PrefsUtils.readString(getApplicationContext(), "p_skey")) == null) {
            AppUtils.extraStringOne = getIntent().getStringExtra("f_m_skey");
            tradeId = getIntent().getStringExtra("trade_id");
        }

        // Config-dependent setup (push, IM, verification, cart observer) is not started here; it
        // runs in the code-100 branch of networkSuccess.
        requestSystemSet();
        initTabBar();
        initTitleClicks();
        initArcMenu();
        registerReceivers();

        // Empty until the config reply sets the company name or app_name.
        setTitle("");
        resetTitleDrawable();
        uploadCrashInfo();
        // 监听消息
        ImServiceUtil.observeMessages(imMessageObserver, true);
        CartManager.fetchGoodsShowList(this, null);
        adjustStatusBarHeight();
        requestUpgradeInfo();
        requestHomeTheme();
        // Visitors are never asked for notification permission, and the result of the request is
        // ignored.
        if (!ConfigHelper.isVisitor()) {
            requestNotificationPermission(permissionBack -> {
            });
        }
        // Must come after ButterKnife.bind and initTabBar, because it calls tabBarLayout.setTabBar
        // and switchTab touches bound views.
        initInitialPage();
        ServiceHub.INSTANCE.start();
    }

    /**
     * 上传本地保存的崩溃信息
     */
    private void uploadCrashInfo() {
        // Uploads only when both a stored crash_info and a session key exist. The stored
        // crash_info must contain a ':'; type is the text before the first one, so
        // "NullPointerException: x" sends type "NullPointerException". The 561 reply removes both
        // prefs, so each crash is uploaded once after a success.
        String crashInfo = PrefsUtils.getString(this, "crash_info");
        String crashPage = PrefsUtils.getString(this, "crash_page");
        if (crashInfo != null && AppUtils.extraStringOne != null) {
            String appVersion = AppUtils.getAppVersionTag();
            String type = crashInfo.substring(0, crashInfo.indexOf(":"));
            String phoneModel = DeviceInfo.getBrand() + "-" + DeviceInfo.getModel();
            String phoneVersion = DeviceInfo.getSystemVersion();
            String url1 = C.BaseUrl;

            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("skey", AppUtils.extraStringOne);
            map2.put("app_version", appVersion);
            map2.put("type", type);
            map2.put("phone_model", phoneModel);
            map2.put("phone_version", phoneVersion);
            map2.put("crash_info", crashInfo);
            map2.put("crash_page", crashPage);

            Map<String, String> map = new HashMap<String, String>();
            map.put("c", "ErrorCheckManager");
            map.put("a", "appCollapseInfo");
            map.put("val", JsonUtil.mapToJson(map2));
            ZenviDexNet.doPostWithHandleError(this, url1, 561, map);
        }
    }

    /**
     * Also calls tabBarLayout.setTabBar("me") so the tab bar's highlight matches the opened
     * fragment; the default path relies on the tab bar's own initial state.
     */
    private void initInitialPage() {
        final String initPage = getIntent().getStringExtra(INIT_PAGE);
        if ("mine".equals(initPage)) {  //初始化页面
            tabBarLayout.setTabBar("me");
            switchTab(R.id.home_me);
        } else  {
            switchTab(R.id.home_goods);
        }
    }

    /**
     * Compares the integer build number with the server's version_code. For example, build 120
     * against "121" shows the dialog, while 121 or higher returns silently. A null data does
     * nothing.
     */
    private void checkUpdate(UpdateDHBResult.UpdateDHBData data) {
        if (data != null) {
            int currentVersion = AppUtils.getBuildNumber();
            int newVersion = NumberUtils.toInteger(data.getVersion_code());
            if (currentVersion >= newVersion) {
                return;
            }
            showUpdateDialog(data);
        }
    }

    /**
     * Passes the version, size, notes and force flag as strings. Choosing download in the dialog
     * calls downloadUpdate with this same data.
     */
    private void showUpdateDialog(UpdateDHBResult.UpdateDHBData data) {
        Map<String, String> params = new HashMap<>();
        params.put("version", data.getVersion());
        params.put("size", data.getPackage_size());
        params.put("content", data.getUpdate_content());
        params.put("force", data.getIs_force_update());
        UpdateDialog dialog = new UpdateDialog(HomeActivity.this, R.style.Translucent_NoTitle,
                (type, extra) -> downloadUpdate(data, type, extra), params);
        dialog.setWindowStyle(R.style.dialog_up_anim);
        dialog.show();
    }

    /**
     * Registered on the config object in the code-100 branch. arg's string form is parsed as the
     * cart count, with null counted as 0, and shown as the tab bar badge.
     */
    private void onCartCountChanged(Observable observable, Object arg) {

        int count = NumberUtils.toInteger(arg == null ? "0" : arg.toString());
        int cartHomeNum = count;
        tabBarLayout.setNum(cartHomeNum);
    }

    /**
     * The arc menu: item 0 does nothing, item 1 asks for a trial key when tradeId is set, and item
     * 2 opens registration expecting REQUEST_CODE_REGISTER. arcMenuLayer follows the open state,
     * and its alpha is set to 0 on any item click.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initArcMenu() {
        arcMenuSide.setImageResource(R.drawable.home_btn_management);
        arcMenuRegister.setImageResource(R.drawable.home_btn_login);
        arcExpandMenu.setImageResource(R.drawable.home_btn_unfold);
        mArcMenu.setOnMenuItemClickListener(new ArcMenu.OnMenuItemClickListener() {

            @Override
            public void onMenuToggle(View view, boolean isOpen) {
                if (isOpen) {
                    arcMenuLayer.setVisibility(View.VISIBLE);
                } else {
                    arcMenuLayer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(View view, int pos) {
                arcMenuLayer.setAlpha(0);
                switch (pos) {
                    case 0:
                        break;
                    case 1:
                        if (!StringUtils.isEmpty(tradeId)) {
                            requestTrialSkey();
                        }
                        break;
                    case 2:
                        AppUtils.startActivityForResultWithAnim(new Intent(HomeActivity.this, RegistH5Activity.class),
                                HomeActivity.this, REQUEST_CODE_REGISTER);
                        break;
                    default:
                        break;
                }

            }
        });
        arcMenuLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the menu area while the menu is open closes it and consumes the
                // touch. When the menu is closed, the touch passes through.
                if (mArcMenu.getmCurrentStatus() == ArcMenu.Status.OPEN) {
                    arcMenuLayer.setVisibility(View.GONE);
                    mArcMenu.toggleMenu();
                    return true;
                }
                return false;
            }
        });
        // initArcMenu runs after onCreate's key resolution, so an intent trade_id only exists here
        // when there was no stored session key. Otherwise the pref is read, and an empty result
        // hides the whole menu.
        if (StringUtils.isEmpty(tradeId)) {
            if (StringUtils.isEmpty(tradeId = PrefsUtils.readString(getApplicationContext(), "trade_id")))
                arcMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 回调类
     */
    private class HomeClickListener implements View.OnClickListener {
        /**
         * Scanning only starts when camera permission was granted; a denial does nothing.
         */
        private void startScanAfterPermission(boolean granted) {
            if (granted) startScan();
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Any view without a case here, such as a nav_title that never got this listener,
            // falls through and does nothing.
            switch (v.getId()) {
                case R.id.home_sch_sch:
                    intent = new Intent(HomeActivity.this, SearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right:
                    intent = new Intent(HomeActivity.this, ContainerActivity.class);
                    AppUtils.startActivityWithAnim(intent, HomeActivity.this);
                    break;
                case R.id.home_title:

                    intent = new Intent(HomeActivity.this, ChoiseProviderActivity.class);
                    intent.putExtra("isfirst", false);
                    AppUtils.startActivityWithAnim(intent, HomeActivity.this);
                    break;
                case R.id.scan:

                    HomeActivity.this.requestCameraPermission(granted -> startScanAfterPermission(granted));
                    break;
            }

        }

    }

    /**
     * Order, cart and me require a non-visitor session; visitors get the visitor prompt and no
     * switch happens. A successful switch to one of them also sends the discounts-change
     * broadcast. Category and home are open to everyone.
     */
    private void initTabBar() {
        tabBarLayout.setClickListener(new TabBarLayout.OnTabClickListener() {
            @Override
            public void onTabClick(View view, String path) {
                switch (view.getId()) {
                    case R.id.home_cart:
                    case R.id.home_me:
                    case R.id.home_order:
                        if (!ConfigHelper.isVisitor()) {
                            switchTab(view.getId());
                            Intent intent = new Intent("com.me.change.discounts");
                            intent.putExtra("discount_account", true);
                            sendBroadcast(intent);
                        } else
                            ConfigHelper.showVisitor(HomeActivity.this);
                        break;
                    case R.id.home_categry:
                    case R.id.home_goods:
                        switchTab(view.getId());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onExitClick() {
                // The exit area's click logs out remotely; the 902 reply then continues the flow
                // in networkSuccess.
                helper.logoutRemote(HomeActivity.this);
            }
        });
        // The exit area is shown in either mock mode. If both flags are set, the IS_MOCK branch
        // wins and setClientRelation is not called.
        if (AppUtils.isMock) {
            tabBarLayout.setManagerExitOrderLLVisible(View.VISIBLE);
            tabBarLayout.setMock(AppUtils.isMock);
        } else if (AppUtils.isClientRelationMock) {
            tabBarLayout.setManagerExitOrderLLVisible(View.VISIBLE);
            tabBarLayout.setClientRelation(AppUtils.isClientRelationMock);
        } else {
            tabBarLayout.setManagerExitOrderLLVisible(View.GONE);
        }
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.rs.dhb.choise")) {
                finish();
            }
        }
    };
    private BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestCoupon();
        }
    };
    /**
     * Keys are "home", "categry", "order", "cart" and "me"; onResume also reads "me" and casts it
     * to MeFragment.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Keyed by tab view id. It is final and filled only by attachDragView.
     */
    private final Map<Integer, DragContainerView> dragViews = new HashMap<>();
    private IMIconController imIconController;

    /**
     * Any non-empty batch of incoming messages shows both the message button and its dot; an empty
     * or null batch hides both.
     */
    private Observer<List<IMMessage>> imMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            setMsgVisibility(ListUtils.isEmpty(messages) ? View.GONE : View.VISIBLE);
        }
    };

    private Toast lastToast;
    /**
     * lastBackTime starts at 0, so the first press is always far more than backPressInterval (ms)
     * past it and only shows the toast.
     */
    private long lastBackTime = 0;
    private int backPressInterval = 2000;

    /**
     * Back is ignored in mock mode. A second press within 2000 ms cancels the toast, finishes
     * AppUtils.currentActivity, releases red packs, reloads the cart with a callback that ignores
     * the result, and finishes this activity. Example: presses at 0 ms and 1500 ms exit; presses
     * at 0 and 2500 ms show the toast again and restart the window.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isMock)
            return;
        long backTime = System.currentTimeMillis();
        if (backTime - lastBackTime < backPressInterval) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            Activity activity = AppUtils.currentActivity;
            if (activity != null) {
                activity.finish();
                RedPackManager.getInstance().release();
            }
            CartLoader.loadCart(context, new NetworkCallback() {
                @Override
                public void networkFailure(int requestCode, Object data) {

                }

                @Override
                public void networkSuccess(int requestCode, Object data) {

                }

                @Override
                public void onCallbackError(int requestCode, Object data, Exception e) {
                    NetworkCallback.super.onCallbackError(requestCode, data, e);
                }

                @Override
                public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                    NetworkCallback.super.permissionDenied(response, requestCode, code, message);
                }
            }, true);
            finishAfterTransition();
        } else {
            lastBackTime = backTime;
            lastToast = new IconToast(this, "再按一次退出程序", R.drawable.gougou);


            lastToast.show();
        }
    }

    /**
     * 请求系统设置
     */
    public void requestSystemSet() {
        // The reply is request code 100, the branch in networkSuccess that stores the config and
        // starts push, IM and verification.
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("skey", AppUtils.extraStringOne);
        map2.put("company_id", C.getCurrentCompanyId());
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "systemSet");
        map.put("val", JsonUtil.mapToJson(map2));
        String url = C.BaseUrl;
        ZenviDexNet.doPostWithHandleError(this, url, 100, map);
    }

    /**
     * A missing "visible" extra counts as true, so a plain broadcast from sendMsgBudget shows the
     * message button and dot.
     */
    private BroadcastReceiver msgBudgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isVisible = intent.getBooleanExtra("visible", true);
                setMsgVisibility(!isVisible ? View.GONE : View.VISIBLE);
            } else {
                setMsgVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Needs DhbApplication.appConfig and its im_set to be set, so it is only called from the
     * code-100 branch after the config is stored. Both login callbacks are empty.
     */
    public void initIm() {
        ImServiceUtil.bindIMService(this, DhbApplication.appConfig.getIm_set().getIm_account(), DhbApplication.appConfig.getIm_set().getIm_password(), new IMStateListener.ImLoginCallback() {
            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

            }

            @Override
            public void onLoginResult(IMLoginInfo imLoginInfo) throws RemoteException {

            }
        });
    }

    /**
     * Expects JSON with a "show" key whose string form BooleanUtils judges. Any parse error,
     * missing key or null input is logged and hides the mask.
     */
    public void updateMaskingLayer(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            Object show = object.get("show");
            boolean showMask = BooleanUtils.isTrue(show.toString());
            if (showMask) {
                viewTabBarMaskingLayer.setVisibility(View.VISIBLE);
            } else {
                viewTabBarMaskingLayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "maskingLayer error", e);
            try {
                viewTabBarMaskingLayer.setVisibility(View.GONE);
            } catch (Exception e1) {
                Logger.warn(TAG, "maskingLayer error1", e1);
            }
        }
    }

    @Override
    public void onCallbackError(int requestCode, Object data, Exception e) {
        NetworkCallback.super.onCallbackError(requestCode, data, e);
    }

    /**
     * Binds the push service. When it reports a device id and a session key exists, it posts
     * bindDevice (code 423), and that reply is handed to handlePushTitle.
     */
    public void initPush() {
        PushHelper.bindPushService(this, new IPushCallback.IPushCallbackStub() {
            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

            }

            @Override
            public void callback(String deviceOnly) throws RemoteException {
                if (StringUtils.isEmpty(deviceOnly)) return;
                if (StringUtils.isEmpty(AppUtils.extraStringOne))
                    return;
                String url1 = C.BaseUrl;

                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("skey", AppUtils.extraStringOne);
                map2.put("device_only", deviceOnly);
                // 请求数据

                Map<String, String> map = new HashMap<String, String>();
                map.put("c", "DingHuo");
                map.put("a", "bindDevice");
                map.put("val", JsonUtil.mapToJson(map2));
                ZenviDexNet.doPostWithHandleError(HomeActivity.this, url1, 423, map);

            }
        });
    }

    /**
     * Reads data.title, splits it on commas and adds each part as a push tag, so "a,b" adds "a"
     * and "b". An empty title adds nothing, and JSON errors are only printed.
     */
    public void handlePushTitle(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            JSONObject data1 = jsonObject.getJSONObject("data");
            String title = data1.get("title").toString();
            if (!StringUtils.isEmpty(title))
                PushHelper.addRemoteTags(title.split(","));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void superFinish() {
        // Lets callers finish this activity through DHBActivity's finish directly.
        super.finish();
    }

    /**
     * Stores package_num in AppUtils when the posted map contains it; non-null checks guard a
     * missing map or key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageNumEvent(Map<String, Integer> map) {
        if (map != null && map.get("package_num") != null) {
            AppUtils.packageNum = map.get("package_num");
        }
        if (map != null && map.get("package_num_refresh") != null) {
            int num = NumberUtils.toInteger(DhbApplication.appConfig.getCart_count());
            int number = AppUtils.packageNum;
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String appname) {
        // A null result from both the field and findViewById leaves the title unchanged.
        if (nav_title == null) nav_title = (TextView) findViewById(R.id.home_title);
        if (nav_title != null) nav_title.setText(appname);
    }

    /**
     * 标题栏重置小图
     */
    public void resetTitleDrawable() {
        PrefsUtils.getBoolean(this, "hometitleimg");
        nav_title.setCompoundDrawables(null, null, null, null);
    }

    private JSONObject pendingCategoryJson;

    /**
     * Stores the category JSON, but only switches to the category tab when AppUtils.flagFive, set
     * by start, is true, and it clears the flag so the switch happens once. onResume calls this
     * with null, so pending data is dropped on every resume.
     */
    public void onCategoryIntent(JSONObject json) {
        this.pendingCategoryJson = json;
        if (AppUtils.flagFive) {
            AppUtils.flagFive = false;
            tabBarLayout.setTabBar("category");
            switchTab(R.id.home_categry);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        // A successful registration opens login with its finishReg extra and closes this screen.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            String isFinish = data.getStringExtra("finishReg");
            intent = new Intent(HomeActivity.this, LoginActivity.class);
            intent.putExtra("finishReg", isFinish);
            AppUtils.startActivityWithAnim(intent, HomeActivity.this);
            finish();
        } else if (resultCode == RESULT_OK && REQUEST_CODE_GET_ROOMINFO == requestCode) {
            Bundle bundle = null;
            String scanResult_data = "";
            bundle = data.getExtras();
            scanResult_data = bundle.getBundle("ewm")
                    .getString("erweima");

            com.orhanobut.logger.Logger.d("erweima", scanResult_data);
            String code = "";
            // Extracting the code from the scan: with a ':', the part after the first ':' is used
            // ("abc:123" gives "123"). Without one, the first 7 characters are dropped
            // ("ABCDEFG12345" gives "12345"), and text shorter than 7 gives "".
            if (scanResult_data.contains(":")) {
                String[] strings = scanResult_data.split(":");
                code = strings.length > 1 ? strings[1] : "";
            } else {
                code = scanResult_data.length() < 7 ? "" : scanResult_data.substring(7, scanResult_data.length());
            }

            intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("isHome", true);
            intent.putExtra("code", code);
            AppUtils.startActivityForResultWithAnim(intent, HomeActivity.this, 0);

        } else if (REQUEST_CODE_GET_GOODSINFO == requestCode && resultCode == RESULT_OK) {
            // Passes the returned "search" text straight to the goods list.
            intent = new Intent(this, GoodsListActivity.class);
            intent.putExtra("search", data.getStringExtra("search"));
            AppUtils.startActivityForResultWithAnim(intent, HomeActivity.this, 0);
        }
    }

    /**
     * 扫描条形码
     */
    private void startScan() {
        this.startActivityForResult(new Intent(this, ScanNewActivity.class), REQUEST_CODE_GET_ROOMINFO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceDialogEvent(CommonEvent event) {
        // Only events of the close-force-dialog type dismiss the dialog; other CommonEvent types
        // are ignored.
        if (event != null && event.getType() == CommonEvent.COMMON_EVENT_BUS.TYPE_LOLSE_FORCE_WRITE_INFORMATION_DIALOG) {
            dismissForceDialog();
        }
    }

    /**
     * 跳入首页并切换到分类
     */
    public static void start(Activity activity) {
        // Sets flagFive so the next onResume switches to the category tab, and broadcasts the
        // discounts reload that couponReceiver answers with requestCoupon.
        AppUtils.flagFive = true;
        BroadcastUtil.send(DhbApplication.instance, null, "com.home.loadDiscounts");
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithOrderOk(Activity activity) {
        // Sets flagThree, which onResume turns into a switch to the order tab.
        AppUtils.flagThree = true;
        BroadcastUtil.send(DhbApplication.instance, null, "shoppingcar.to.oderok");
        BroadcastUtil.send(DhbApplication.instance, null, "com.home.loadDiscounts");
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);

    }

    // -1 表示按上次保存的红点状态显示
    public void setMsgVisibility(int status) {
        // -1 restores the dot from its tag ("visible" gives VISIBLE, anything else or no tag gives
        // GONE) and always shows the button. Any other status is applied to both views and
        // recorded in the tag. Example: GONE followed by -1 leaves the dot hidden but the button
        // shown.
        if (status == -1) {
            int point = msgPointV.getTag() == null ? View.GONE : "visible".equals(msgPointV.getTag().toString()) ? View.VISIBLE : View.GONE;
            msgPointV.setVisibility(point);
            msgBtn.setVisibility(View.VISIBLE);
        } else {
            msgBtn.setVisibility(status);
            msgPointV.setVisibility(status);
            msgPointV.setTag(status != View.VISIBLE ? "gone" : "visible");
        }
    }

    public void sendMsgBudget(boolean visble) {
        // Only true sends the broadcast; false sends nothing, leaving the current dot state as it
        // is.
        if (visble) {
            BroadcastUtil.send(this, null, "com.home.msg.budget");
        }
    }

    /**
     * 二次验证
     */
    public void showCodeInputDialog() {
        new CodeInputDialog.Builder(HomeActivity.this).setSessionKey(AppUtils.extraStringOne).setCallback(new CodedCallback() {
            @Override
            public void callBack(int returnCode, Object data) {
                // Code 0 clears the login state, opens login and finishes; code 1 skips
                // verification. Any other code does nothing.
                if (returnCode == 0) {//退出
                    CommonUtil.outClearn(HomeActivity.this, true);
                    AppUtils.startActivityWithAnim(new Intent(HomeActivity.this, LoginActivity.class), HomeActivity.this);
                    finish();
                } else if (returnCode == 1) {//跳过
                    onVerificationPassed();
                }
            }
        }).build().show();
    }

    /**
     * Builds a new config object holding only the fields listed here, so any other field of the
     * server reply is dropped. Because the object is new, observers attached to the previous
     * config object are not attached to it.
     */
    private APPConfigResult.APPConfigData copyConfig(APPConfigResult.APPConfigData configResult) {
        APPConfigResult.APPConfigData config = new APPConfigResult.APPConfigData();
        config.setOpen_set(configResult.getOpen_set());
        config.setGoods_set(configResult.getGoods_set());
        config.setOrder_set(configResult.getOrder_set());
        config.setFinance(configResult.getFinance());
        config.setInventory_set(configResult.getInventory_set());
        config.setCollaborator_set(configResult.getCollaborator_set());
        config.setIm_set(configResult.getIm_set());
        config.setApp_set(configResult.getApp_set());
        config.setClearing_form(configResult.getClearing_form());
        config.setCart_count(configResult.getCart_count());
        config.setCompany_name(configResult.getCompany_name());

        config.setAccounts_name(configResult.getAccounts_name());
        config.setCompany_id(configResult.getCompany_id());
        config.setAccounts_id(configResult.getAccounts_id());
        config.setClients_id(configResult.getClients_id());
        config.setIs_more(configResult.getIs_more());
        config.setIs_noread(configResult.isIs_noread());
        config.setNeed_verificate(configResult.getNeed_verificate());
        config.setCompany_feature(configResult.getCompany_feature());
        config.setClient_rebate(configResult.getClient_rebate());
        config.setCompany_logo(configResult.getCompany_logo());
        // 商品分类展示类型
        config.setGoods_category_display_type(configResult.getGoods_category_display_type());
        config.setClient_name(configResult.getClient_name());
        config.setClient_status(configResult.getClient_status());
        return config;
    }

    private void onVerificationPassed() {
    }

    @Override
    public void networkFailure(int requestCode, Object data) {
        // Only 902 and 414 get a failure toast, and 414 also closes the loading dialog; all other
        // codes fail silently here.
        switch (requestCode) {
            case 902:
                ToastUtils.showToast(this, getString(R.string.tuichushi_d4c));
                break;
            case 414:
                LoadingDialog.dismissLoading();
                ToastUtils.showToast(this, getString(R.string.hongbaoling_csi));
                break;
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        //获取体验skey
        if (requestCode == 560) {
            // The intent extras are filled from skey and tradeId before the session pref and the
            // global key are cleared, and this screen finishes afterwards.
            final String skey = JsonUtil.getValue(data.toString(), "data", "skey").toString();
            // 保存秘钥
            PrefsUtils.putString(getApplicationContext(), "p_mskey", skey);
            Intent intent = new Intent(HomeActivity.this, MHomeActivity.class);
            intent.putExtra("f_m_skey", skey);
            intent.putExtra("trade_id", tradeId);
            AppUtils.startActivityWithAnim(intent, HomeActivity.this);
            PushHelper.stopRemoteService();
            PrefsUtils.putValue(this, "budgetFilter", null);
            PrefsUtils.putValue(this, "order_screening", null);
            PrefsUtils.putValue(this, "paymentrecordFilter", null);
            PrefsUtils.putValue(this, "newversion", null);
            PrefsUtils.putValue(this, "p_skey", null);
            AppUtils.extraStringOne = null;
            finish();
        } else if (requestCode == 414) {
            LoadingDialog.dismissLoading();
            RedPackReceiveSuccessResult successResult = JsonUtil.fromJson(data.toString(), RedPackReceiveSuccessResult.class);
            // A reply with is_follow "F" only shows the follow dialog and returns. Otherwise the
            // success view uses the nickname, or a default string when it is missing, and then the
            // red pack broadcast is sent.
            if (successResult != null && successResult.getData() != null && successResult.getData().getIs_follow().equals("F")) {//没关注
                RedPackManager.getInstance().showFollowDialog(HomeActivity.this);
                return;
            }
            if (successResult != null && successResult.getData() != null && successResult.getData().getNickname() != null) {
                RedPackManager.getInstance().showReceiveSuccess(tabBarLayout, HomeActivity.this, successResult.getData().getNickname(), PrefsUtils.getString(getApplicationContext(), "rule.ordernumber"));
            } else
                RedPackManager.getInstance().showReceiveSuccess(tabBarLayout, HomeActivity.this, getString(R.string.nindewei_znb), PrefsUtils.getString(getApplicationContext(), "rule.ordernumber"));
            sendBroadcast(new Intent("red_pack_local_broad_cast"));
        } else if (requestCode == 561) {
            // The crash upload succeeded, so both saved values are removed and the upload is not
            // repeated on the next launch.
            PrefsUtils.remove(this, "crash_info");
            PrefsUtils.remove(this, "crash_page");
        } else if (requestCode == 2010) {
            // Closes the loading dialog opened by requestCoupon; showDiscounts then decides
            // whether anything appears.
            LoadingDialog.dismissLoading();
            DiscountsModel discountsModel = JsonUtil.fromJson(data.toString(), DiscountsModel.class);
            if (discountsModel != null && discountsModel.getData() != null) {
                showDiscounts(discountsModel.getData());
            }
        } else if (requestCode == 608) {
            //检查是否更新版本
            UpdateDHBResult updateDHBResult = JsonUtil.fromJson(data.toString(),
                    UpdateDHBResult.class);
            if (updateDHBResult != null && updateDHBResult.getData() != null) {
                checkUpdate(updateDHBResult.getData());
            }
        } else if (requestCode == 100) {
            // The config hub: store a copy as the global config, notify the app's config subject,
            // persist it as JSON under "system_set", validate it, and set the title. It then
            // starts push and the push-config request, shows or hides the unread dot, observes the
            // cart count, runs verification, starts IM and its icon, loads cart info, and resumes
            // any waiting push intent. initIm and attachImIcon read the stored config, so they
            // must stay after the assignment.
            APPConfigResult mAppConfigResult = JsonUtil.fromJson(data.toString(),
                    APPConfigResult.class);
            if (mAppConfigResult != null && mAppConfigResult.getData() != null) {

                DhbApplication.appConfig = copyConfig(mAppConfigResult.getData());
                DhbApplication.instance.appConfigSubject.onNext(DhbApplication.appConfig);
                PrefsUtils.putString(context, "system_set", JsonUtil.objectToJson(DhbApplication.appConfig));
                checkConfigSetup();
                String name = DhbApplication.appConfig.getCompany_name();
                setTitle(StringUtils.isEmpty(name) ? getString(R.string.app_name) : name);
                initPush();
                requestPushConfig();
                sendMsgBudget(mAppConfigResult.getData().isIs_noread());
                DhbApplication.appConfig.addObserver(this::onCartCountChanged);
                handleVerification(mAppConfigResult);
                initIm();
                postAttachImIcon();
                CartManager.fetchCartBaseInfo(HomeActivity.this, null);
                PushIntentRouter.resumeWaitingIntent(this);
            }
        } else if (requestCode == 423) {
            handlePushTitle(data.toString());
        } else if (requestCode == REQUEST_CODE_HOME_THEME) {
            // Closes the loading dialog opened by requestHomeTheme, then applies the tab bar menus
            // and saves and loads the theme colors.
            LoadingDialog.dismissLoading();
            ThemeResult mThemeResult = JsonUtil.parseObject(data.toString(),
                    ThemeResult.class);
            if (mThemeResult != null && mThemeResult.getData() != null) {
                tabBarLayout.applyThemeMenus(mThemeResult.getData().getMenus());
                SkinManager.saveTheme(mThemeResult.getData().getTheme(), mThemeResult.getData().getTheme_color(), mThemeResult.getData().getButton_color_start(), mThemeResult.getData().getButton_color_end());
                SkinManager.loadTheme("act");
            }
        } else if (requestCode == 902) {
            // Logout succeeded, so login data is cleared. In client-relation mode the jump is
            // recorded and the relation page opens; otherwise progress is dismissed and a jump
            // event of type 3 is broadcast.
            helper.clearLoginData(HomeActivity.this);
            if (AppUtils.isClientRelationMock) {
                ActivityHelper.recordJump(HomeActivity.class.getCanonicalName(), ClientRelationActivity.class.getCanonicalName());
                startActivity(new Intent(getActivity(), ClientRelationActivity.class));
            } else {
                helper.dismissProgress();
                JumpMPayMethodChoiseActivityByClientEvent event = new JumpMPayMethodChoiseActivityByClientEvent();
                event.setType(3);
                OrderRouteUtil.sendJumpBroadcast(HomeActivity.this, event);
            }
        } else if (requestCode == 2076) {
            TencentPushConfig pushConfig = JsonUtil.fromJson(data.toString(), TencentPushConfig.class);
            if (pushConfig != null && pushConfig.getData() != null && pushConfig.getData().getAndroid() != null) {

                TencentPushConfig.DataBean.AndroidBean android = pushConfig.getData().getAndroid();
                // The access id must parse as a long. The token callback's toString is sent to
                // bindDevice, and the callback returns null as its Unit.
                XgPushHelper.registerPush(this, Long.parseLong(android.getAccess_id()), android.getAccess_key(), android.getApp_end_point(), new Function1<Object, Unit>() {
                    @Override
                    public Unit invoke(Object o) {
                        String deviceToken = o.toString();
                        bindDevice(deviceToken);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Sends the brand, model, push token and "android" as the device type with the session key;
     * without a session key nothing is sent.
     */
    private void bindDevice(String deviceToken) {
        if (StringUtils.isEmpty(AppUtils.extraStringOne))
            return;
        String url1 = C.BaseUrl;

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("skey", AppUtils.extraStringOne);
        map2.put("device_brand", DeviceInfo.getBrand());
        map2.put("device_model", DeviceInfo.getModel());
        map2.put("device_no", deviceToken);
        map2.put("device_type", "android");
        // 请求数据

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "pushPro");
        map.put("a", "bindDevice");
        map.put("val", JsonUtil.mapToJson(map2));
        ZenviDexNet.doPostWithHandleError(this, url1, 2077, map);
    }

    /**
     * 请求体验用户skey
     */
    private void requestTrialSkey() {
        String url = C.BaseUrl;
        LoadingDialog.showLoading(HomeActivity.this, "");
        Map<String, Object> map = new HashMap<>();
        map.put("type", "manager");
        map.put("action", "noSkey");
        map.put("indurstry_id", tradeId);
        map.put("device_only", DeviceIdUtil.getDeviceId(this));
        Map<String, String> maps = new HashMap<>();
        maps.put("c", "Manager");
        maps.put("a", "getTiyanSkey");
        maps.put("val", JsonUtil.mapToJson(map));
        ZenviDexNet.doPostWithHandleError(HomeActivity.this, url, 560, maps);
    }

    /**
     * The loading dialog opened here is closed in the 2010 branch, or stays open if no success
     * reply arrives.
     */
    public void requestCoupon() {
        LoadingDialog.showLoading(HomeActivity.this, getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, Object> map2 = new HashMap<>();
        map2.put("skey", AppUtils.extraStringOne);
        map2.put("type", "gift");


        Map<String, String> params = new HashMap<String, String>();

        params.put("c", "Coupon");
        params.put("a", "couponHome");
        params.put("val", com.zenvidex.dhbplugin.json.JsonUtil.mapToJson(map2));
        ZenviDexNet.doPostWithHandleError(HomeActivity.this, url, 2010, params);
    }

    private void dismissForceDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallback.super.permissionDenied(response, requestCode, code, message);
    }

    /**
     * The loading dialog is closed in the REQUEST_CODE_HOME_THEME branch of networkSuccess.
     */
    private void requestHomeTheme() {
        LoadingDialog.showLoading(HomeActivity.this, getString(R.string.jiazaizhong_kh6));

        String url1 = C.BaseUrl;

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("skey", AppUtils.extraStringOne);
        // 请求数据

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "homepage_Theme");
        map.put("val", JsonUtil.mapToJson(map2));
        ZenviDexNet.doPostWithHandleError(this, url1, REQUEST_CODE_HOME_THEME, map);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the three receivers added in registerReceivers and the event bus, resets the
        // "newversion" and "homepositon" prefs, stops the IM observer, and clears
        // MHomeActivity.cachedInstance.
        PushHelper.unbindPushService(this);
        super.onDestroy();
        LoadingDialog.dismissLoading();
        if (tabBarLayout != null) {
            tabBarLayout.clearDrawableCache();
        }

        unregisterReceiver(finishReceiver);
        unregisterReceiver(msgBudgetReceiver);
        unregisterReceiver(couponReceiver);

        EventBusUtils.unregister(this);
        PrefsUtils.putValue(this, "newversion", null);
        PrefsUtils.putInt(this, "homepositon", 0);
        // 取消
        ImServiceUtil.observeMessages(imMessageObserver, false);
        MHomeActivity.cachedInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A "login" extra on a reused instance opens login and finishes this screen; all other new
        // intents are ignored.
        if (intent != null && intent.getBooleanExtra("login", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Analytics page end and pause, paired with the start and resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(HomeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(HomeActivity.this);

        // flagThree from startWithOrderOk is used once: it is cleared and the order tab is
        // selected.
        if (AppUtils.flagThree) {
            AppUtils.flagThree = false;
            tabBarLayout.setTabBar("order");
            switchTab(R.id.home_order);
        }
        onCategoryIntent(null);
        // When the accountMoney pref is set and the me fragment exists, the fragment reloads its
        // info and the pref is cleared. If the me tab was never opened, the pref stays for a later
        // resume.
        if (PrefsUtils.getString(HomeActivity.this,
                C.accountMoney) != null) {
            if (fragmentCache.get("me") != null) {
                MeFragment me = (MeFragment) fragmentCache.get("me");
                me.loadMyInfo(false);
                PrefsUtils.putValue(HomeActivity.this,
                        C.accountMoney, null);
            }

        }
        LoadingHelper.refresh(this);
    }
}
