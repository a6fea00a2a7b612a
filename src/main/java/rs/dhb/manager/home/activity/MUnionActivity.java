/*
 * Shows a manager screen with an order tab and an optional goods tab, titled from the static
 * MHomeActivity.systemInfo. onCreate binds the views and posts the checkIssConfig request (tag
 * 1057). Tabs are built only when that answer arrives: a true "data" value leaves out the goods
 * tab, and a failure keeps it. The filter, company chooser and add-goods screens return through
 * onActivityResult, which pushes their results into the fragments. Logout posts outLogin (tag
 * 902); its success clears the stored session and opens the login screen.
 */
package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.ItemListPopup;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.IconToast;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.adapter.UnionTabsAdapter;
import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;
import rs.dhb.manager.order.activity.MUnionOrderFragment;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

@Route(path = "/m/union/managment")
public class MUnionActivity extends DHBActivity implements NetworkCallback {
    /**
     * Request codes derive from REQUEST_BASE: choose company is 200, screen is 300 and add goods
     * is 600, so onActivityResult can tell them apart.
     */
    public static final int REQUEST_BASE = 100;
    public static final int REQUEST_CHOOSE_COMPANY = REQUEST_BASE + 100;
    private static final int REQUEST_SCREEN = REQUEST_BASE + 200;
    private static final int REQUEST_ADD_GOODS = REQUEST_BASE + 500;
    /**
     * Used as the page name for MobclickAgent page start and end tracking in onResume and onPause.
     */
    public static final String TAG = "MUnionActivity";

    @BindView(R.id.home_title)
    TextView mTvTitle;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.home_right)
    ImageView mMoreBtn;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;
    @BindView(R.id.iv_filter)
    ImageView mIvFilter;
    @BindView(R.id.iv_logout)
    ImageView mIvLogout;

    private UnionTabsAdapter tabsAdapter;

    private MUnionOrderFragment orderFragment;
    private MGoodsFragment goodsFragment;
    /**
     * Set only by updateTitle. Above 1, a title tap opens the company chooser; at 1 or below,
     * selecting the order tab hides the arrow.
     */
    private int level;
    /**
     * Holds the last filter result. It is sent back to the screening activity so it reopens with
     * that selection, and it is applied to the order fragment.
     */
    private Map<String, String> screenMap;
    /**
     * Rebuilt on each logout tap; dialogCallback dismisses whichever instance is current.
     */
    private CommonAlertDialog dialog;
    /**
     * Kept so the exiting back press can cancel the pending "press again" toast.
     */
    private Toast toast;

    /**
     * Code 1 confirms logout and code 2 cancels; any other code is ignored.
     */
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object result) {
            if (code == 1) {
                requestLogout();
            } else if (code == 2) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_m_union_order);
        ButterKnife.bind(this);

        // The same "affiliate" check elsewhere turns this button into a real logout and back into
        // a double-press exit.
        if ("affiliate".equals(AppUtils.stringThree)) {
            mIvLogout.setImageDrawable(CommonUtil.getDrawable(R.drawable.out));
        }

        // Tabs and fragments stay null until the 1057 answer reaches networkSuccess or
        // networkFailure, so later code null-checks the fragments.
        checkIssConfig();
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
        // Runs on every resume, so a configured system dialog appears again each time the user
        // returns here.
        showSystemDialog();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * sign true adds the goods tab as position 1. The offscreen limit of 2 or 1 keeps every page
     * alive while swiping.
     */
    private void setupTabs(boolean sign) {
        tabsAdapter = new UnionTabsAdapter(getSupportFragmentManager(), this);
        orderFragment = MUnionOrderFragment.newInstance(null, false);
        tabsAdapter.addFragment(orderFragment, getString(R.string.dingdan_tfm));
        if (sign) {
            goodsFragment = MGoodsFragment.newInstance(true);
            tabsAdapter.addFragment(goodsFragment, getString(R.string.shangpin_ym5));

        }
        mVpContainer.setOffscreenPageLimit(sign ? 2 : 1);
        mVpContainer.setAdapter(tabsAdapter);
        mTabLayout.setupWithViewPager(mVpContainer);
        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter and would drop earlier custom views.
        mTabLayout.getTabAt(0).setCustomView(tabsAdapter.getTabView(0));
        if (sign) {
            mTabLayout.getTabAt(1).setCustomView(tabsAdapter.getTabView(1));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mIvFilter.setVisibility(View.VISIBLE);
                    mMoreBtn.setVisibility(View.GONE);
                    mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_name());
                    // With level above 1 the arrow's visibility is left as it was.
                    if (level <= 1) {
                        mIvArrow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mIvFilter.setVisibility(View.GONE);
                    mMoreBtn.setVisibility(View.VISIBLE);
                    mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_goods_name() == null ? getString(R.string.quanbushangpin_s02) : MHomeActivity.systemInfo.getCompany_union_goods_name());
                    mIvArrow.setVisibility(View.VISIBLE);
                }
                // This check runs after both branches, so for either tab the system name and
                // hidden arrow override the choices above.
                if (C.needExtraDeal("101531")) {
                    mTvTitle.setText(MHomeActivity.systemInfo.getSystem_name());
                    mIvArrow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.iv_logout, R.id.home_right, R.id.iv_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_logout:
                // Only an "affiliate" session gets a confirmation dialog; its callback later sends
                // the outLogin request.
                if ("affiliate".equals(AppUtils.stringThree)) {
                    dialog = new CommonAlertDialog(MUnionActivity.this, R.style.Translucent_NoTitle,
                            dialogCallback, getString(R.string.tishi_yvm), "退出登录后，将无法查看最新信息。", null, true);
                    dialog.applyWindowAnimation(R.style.dialog_up_anim);
                    dialog.show();
                } else {
                    // 就是返回到外层
                    finish();
                }
                break;
            case R.id.iv_filter:
                Intent intent = new Intent(this, MOrderScreenningActivity.class);
                intent.putExtra("isUnion", true);
                // Absent before the first filtering, so the screening activity then opens with no
                // preset values.
                if (screenMap != null) {
                    intent.putExtra("screen_map", (Serializable) screenMap);
                }
                AppUtils.startActivityForResultWithAnim(intent, this, REQUEST_SCREEN);
                break;
            case R.id.home_right:
                // The menu has one item at index 0, which is why the callback below reacts only to
                // message 0.
                List<ItemListPopup.PopupItem> menus = new ArrayList<>();
                menus.add(new ItemListPopup.PopupItem(R.drawable.add_b, getString(R.string.xinzengshangpin_dxj)));
                ItemListPopup menuPop = new ItemListPopup(this, menus, new CodedCallback() {
                    @Override
                    public void callBack(int message, Object obj) {
                        if (message == 0) {
                            Intent intent = new Intent(MUnionActivity.this, MAddGoodsActivity.class);
                            AppUtils.startActivityForResultWithAnim(intent, MUnionActivity.this, REQUEST_ADD_GOODS);
                        }
                    }
                });
                menuPop.toggle(mMoreBtn);
                break;
        }
    }

    /**
     * Posts c=ClientManager, a=checkIssConfig and the session key as JSON under "val". The answer
     * comes back under tag 1057 and decides which tabs setupTabs builds.
     */
    private void checkIssConfig() {
        LoadingDialog.show(MUnionActivity.this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> cMap = new HashMap<>();
        cMap.put("skey", AppUtils.extraStringTwo);

        Map<String, String> params = new HashMap<>();
        params.put("c", "ClientManager");
        params.put("a", "checkIssConfig");
        params.put("val", JsonUtil.mapToJsonString(cMap));
        ZenviDexNet.doPostWithHandleError(MUnionActivity.this, url, 1057, params);
    }

    /**
     * Same request shape as checkIssConfig but with a=outLogin; the answer comes back under tag
     * 902.
     */
    private void requestLogout() {
        LoadingDialog.show(MUnionActivity.this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> cMap = new HashMap<>();
        cMap.put("skey", AppUtils.extraStringTwo);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "outLogin");
        params.put("val", JsonUtil.mapToJsonString(cMap));
        ZenviDexNet.doPostWithHandleError(MUnionActivity.this, url, 902, params);
    }

    /**
     * Returns false when the result is null, when it is not JSON, or when "data" is missing or not
     * boolean-like.
     */
    private boolean parseDataBoolean(Object result) {
        if (result == null) {
            return false;
        }
        try {
            JSONObject jObject = new JSONObject(result.toString());
            // org.json's optBoolean also accepts the strings "true" and "false", so
            // {"data":"true"} yields true.
            return jObject.optBoolean("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes four stored preference keys and nulls the session fields in AppUtils before opening
     * the login screen. The broadcast then notifies any registered listeners, and finish closes
     * this screen.
     */
    private void clearSessionAndLogout() {
        PrefsUtils.remove(this, "m_gds_list_screening", null);
        PrefsUtils.remove(this, "o_screening", null);
        PrefsUtils.remove(this, "p_mskey", null);
        PrefsUtils.remove(this, "company_var", null);
        AppUtils.extraStringTwo = null;
        AppUtils.stringThree = null;

        // Closes whichever activity AppUtils tracks as current, in addition to this one finished
        // at the end.
        if (null != AppUtils.currentActivity) {
            AppUtils.currentActivity.finish();
        }
        Intent intent = new Intent(MUnionActivity.this, LoginActivity.class);
        AppUtils.startActivityWithAnim(intent, MUnionActivity.this);
        sendBroadcast(new Intent("dhb.manager.logout"));
        finish();
    }

    /**
     * Opens the home screen and closes this one; used when a non-affiliate user dismisses the
     * system dialog.
     */
    private void returnToHome() {
        Intent intent = new Intent(this, MHomeActivity.class);
        AppUtils.startActivityWithAnim(intent, this);
        finish();
    }

    /**
     * Only a failed 1057 is handled: the screen falls back to both tabs. A failed 902 does
     * nothing, so the session stays as it was.
     */
    @Override
    public void networkFailure(int tag, Object message) {
        switch (tag) {
            case 1057:
                setupTabs(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(int what, Object obj, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, what, obj, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        switch (tag) {
            case 1057:

                // Example: {"data":true} gives setupTabs(false), the order tab only; a missing or
                // false "data" also shows the goods tab.
                boolean issBooleanData = parseDataBoolean(data);
                setupTabs(!issBooleanData);

                break;

            case 902:
                // 注销
                clearSessionAndLogout();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the shared systemInfo from MHomeActivity. A missing systemInfo shows a toast, and a
     * missing dialog bean shows nothing.
     */
    public void showSystemDialog() {
        ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
        if (systemInfo == null) {
            ToastUtils.showToast(this, getString(R.string.xitongpei_udw));
            return;
        }

        if (systemInfo.getDialog() != null) {
            // 说明要显示弹窗
            DHBDialog systemDialog = DialogFactory.createDialogFromBean(systemInfo.getDialog(), this);
            // The factory may not build a dialog from the bean, in which case nothing is shown.
            if (systemDialog == null)
                return;
            systemDialog.setListener(new DHBDialog.ButtonClickListener() {
                @Override
                public void onNegativeClick(DHBDialog dialog, View view, Object obj) {
                    // The negative button leaves this screen: affiliate sessions log out through
                    // the server, and others go to the home screen.
                    if ("affiliate".equals(AppUtils.stringThree)) {
                        requestLogout();
                    } else {
                        returnToHome();
                    }
                    systemDialog.dismiss();
                }

                @Override
                public void onPositiveClick(DHBDialog dialog, View view, Object obj) {
                    // obj comes from DHBDialog; it is shown as a long toast, and the dialog is not
                    // dismissed here.
                    ToastUtils.showToastLong(MUnionActivity.this, obj.toString());
                }
            });
            systemDialog.show();
        }
    }

    /**
     * Stores the level used by the tab listener and the title click. Level above 1 adds an arrow
     * drawable below the title text.
     */
    public void updateTitle(String title, int level) {
        mTvTitle.setText(title);
        this.level = level;
        if (level > 1) {
            mTvTitle.setCompoundDrawables(null, null, null, CommonUtil.getDrawable(R.drawable.home_arrow));
        } else if (mTabLayout.getSelectedTabPosition() == 0) {
            mIvArrow.setVisibility(View.INVISIBLE);
            mTvTitle.setOnClickListener(null);
        }
        // A new listener replaces any earlier one on every call, so the last call's state decides
        // the click.
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (C.needExtraDeal("101531")) {
                    return;
                }
                // Reads the current level and tab at click time. The chooser opens for level above
                // 1 or for the goods tab, with the tab position passed along.
                if (MUnionActivity.this.level > 1 || mTabLayout.getSelectedTabPosition() == 1) {
                    Intent intent = new Intent(MUnionActivity.this, MChooseCompanyActivity.class);
                    intent.putExtra("fragmentPosition", mTabLayout.getSelectedTabPosition());
                    startActivityForResult(intent, REQUEST_CHOOSE_COMPANY);
                }
            }
        });
    }

    /**
     * Only RESULT_OK results are acted on; cancelled child screens leave everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The returned map replaces screenMap and is pushed to the order fragment, which may
            // still be null if tabs are not built yet.
            if (requestCode == REQUEST_SCREEN) {
                screenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
                if (orderFragment != null) {
                    orderFragment.applySearchParams(screenMap);
                }
            } else if (requestCode == REQUEST_CHOOSE_COMPANY) {
                // On the order tab, the search parameters are reset to null and the title is
                // reloaded from the updated systemInfo.
                if (mTabLayout.getSelectedTabPosition() == 0 && orderFragment != null) {
                    if (orderFragment != null) {
                        orderFragment.applySearchParams(null);
                    }
                    mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_name());
                } else if (mTabLayout.getSelectedTabPosition() == 1 && goodsFragment != null) {
                    mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_goods_name());
                    if (goodsFragment != null) {
                        goodsFragment.reloadGoods();
                    }
                    // The add-goods menu button shows only when no union goods id is stored.
                    if (StringUtils.isEmpty(MHomeActivity.systemInfo.getCompany_union_goods_id())) {
                        mMoreBtn.setVisibility(View.VISIBLE);
                    } else {
                        mMoreBtn.setVisibility(View.GONE);
                    }
                }

                // Overrides whichever title was just set, matching the tab listener's rule.
                if (C.needExtraDeal("101531")) {
                    mTvTitle.setText(MHomeActivity.systemInfo.getSystem_name());
                }
            }

            // Checked separately from the chain above, so it runs whenever the add-goods screen
            // returns OK.
            if (requestCode == REQUEST_ADD_GOODS) {
                if (data != null) {
                    // Goods reload only when the add screen reports "refresh" true; a missing
                    // extra counts as false.
                    if (data.getBooleanExtra("refresh", false) && goodsFragment != null) {
                        goodsFragment.reloadGoods();
                    }
                }
            }
        }
    }

    /**
     * Only "affiliate" sessions need a double press to exit; others go back at once.
     */
    @Override
    public void onBackPressed() {
        if ("affiliate".equals(AppUtils.stringThree)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a press at t stores t and shows the toast. A second press at t+1500 exits,
            // while one at t+2500 restarts the window.
            if (currentTimeMillis - lastBackPressTime < 2000) {
                if (toast != null) {
                    toast.cancel();
                }
                finish();
                super.onBackPressed();
            } else {
                lastBackPressTime = currentTimeMillis;
                toast = new IconToast(this, "再按一次退出程序", R.drawable.gougou);
                toast.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starting at 0 makes the first press always fall outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;
}
