/*
 * Shows one client's screens in home_framel: detail, statistics, qualification, and an order list
 * opened from the detail fragment through fragmentCallback. The detail, statistics and
 * qualification screens replace each other with no back-stack entry. The order list is added on
 * the back stack, and titles keeps one toolbar title per shown level so that handleBack can
 * restore the previous one. The right toolbar button btn2 changes role according to its text and
 * tag: edit, save, or open the order filter. The filter map travels to MOrderScreenningActivity
 * and returns in onActivityResult to the MOrderFragment that is showing.
 */
package rs.dhb.manager.custom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.bhjkyy.com.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;
import util.StringUtils;

import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MHomeTabIndptActivity;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.order.activity.MOrderFragment;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;

@Route(path = "/m/client/add")
public class MCustomActivity extends DHBActivity {

    /**
     * Key for the order type read in initData. An empty value falls back to TYPE_ALL.
     */
    public static final String ORDER_TYPE_EXTRA = "IN_INTENT_ORDER_TYPE";
    /**
     * Key for the showDialog flag read in initData. It defaults to true when absent.
     */
    public static final String SHOW_DIALOG_EXTRA = "IS_SHOW_DIALOG_CHOOSE_OPEN_ORDER";

    @BindView(R.id.ibtn_back)
    ImageButton backbtn;
    @BindView(com.rs.push.R.id.home_right1)
    TextView btn1;
    @BindView(com.rs.push.R.id.home_right2)
    TextView btn2;
    @BindView(com.rs.push.R.id.home_nav)
    RelativeLayout navgationBar;
    @BindView(com.rs.push.R.id.home_title)
    TextView tvTitle;
    @BindView(com.rs.push.R.id.tab_layout)
    LinearLayout tabLayout;
    @BindView(com.rs.push.R.id.tab_base_btn)
    TextView tab1Btn;
    @BindView(com.rs.push.R.id.tab_tj_btn)
    TextView tab2Btn;
    @BindView(com.rs.push.R.id.tabClientQualification)
    TextView tab3Btn;

    /**
     * Stack of toolbar titles pushed by the detail and order branches of showFragment and popped
     * in handleBack. Statistics and qualification never push a title.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Keeps only detail and statistics fragments by tab type, so switching back to those tabs
     * reuses the same instance.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private final static int FRAGMENT_DETAIL = 1;
    private final static int FRAGMENT_ORDER = 2;
    private final static int FRAGMENT_STATS = 3;//统计
    private final static int FRAGMENT_QUALIFICATION = 4;//资质

    /**
     * Request code for MOrderScreenningActivity. onActivityResult matches it before it reads the
     * filter map.
     */
    private final static int REQUEST_SCREEN = 300;

    /**
     * Filter map for the order list. It is null until the first filter request fills it with
     * defaults, and then it is replaced by each returned map.
     */
    private Map<String, String> screenMap;
    private String orderType;

    private boolean showDialog = true;

    private static final String TAG = "MCustomActivity";

    static Map getScreenMap(MCustomActivity activity) {
        return activity.screenMap;
    }

    static void setScreenMap(MCustomActivity activity, Map screenMap) {
        activity.screenMap = screenMap;
    }

    static void goBack(MCustomActivity activity) {
        activity.handleBack();
    }

    static void showFragment(MCustomActivity activity, int fragmentType, Object data) {
        activity.showFragment(fragmentType, data);
    }

    /**
     * Any non-null data opens the order list. The data must be a String, because showFragment
     * casts it to pass it to MOrderFragment.newClientInstance.
     */
    public DualCodeCallback fragmentCallback = new DualCodeCallback() {
        @Override
        public void dispatchEvent(int type, int code, Object data) {
            if (data != null) {
                showFragment(MCustomActivity.this, FRAGMENT_ORDER, data);
            }
        }
    };

    private View.OnClickListener clickListener = new ButtonClickListener();

    private class ButtonClickListener implements View.OnClickListener {

        @SuppressLint("RestrictedApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_back://返回
                    goBack(MCustomActivity.this);
                    break;
                // btn2's text decides the action. The bianji_aeh label enters edit mode, the
                // baocun_pb4 label saves, and empty text with a tag, which the order branch sets,
                // opens the order filter.
                case com.rs.push.R.id.home_right2://(编辑客户:保存客户、添加订单的筛选)
                    MCustomDetailFragment f = null;
                    // Takes the first MCustomDetailFragment the fragment manager holds. It stays
                    // null if there is none, and then the edit and save actions do nothing.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof MCustomDetailFragment) {
                            f = (MCustomDetailFragment) fragment;
                            break;
                        }
                    }
                    if (btn2.getText().toString().equals(getString(com.rs.push.R.string.bianji_aeh))) {
                        // Editing is refused only when client_manager exists and update_client is
                        // "F". A null client_manager allows editing.
                        if (MHomeActivity.systemInfo.getClient_manager() != null && MHomeActivity.systemInfo.getClient_manager().getUpdate_client().equals("F")) {
                            ToastUtils.showToast(MCustomActivity.this, "抱歉，您未开通该权限，无法操作！");
                            return;
                        } else {
                            if (f != null) {
                                f.setEditable(true, 1);
                                btn2.setText(getString(com.rs.push.R.string.baocun_pb4));
                                // The tabs are hidden while editing. handleBack shows them again
                                // when it returns to the detail title.
                                tabLayout.setVisibility(View.GONE);
                            }
                        }

                    } else if (btn2.getText().toString().equals(getString(com.rs.push.R.string.baocun_pb4))) {
                        if (f != null) f.submitClientUpdate();
                    } else {
                        if (StringUtils.isEmpty(btn2.getText().toString()) && btn2.getTag() != null) {
                            Intent intent = new Intent(MCustomActivity.this, MOrderScreenningActivity.class);
                            // The stored map is replaced by what applyDefaultScreenParams returns
                            // before it is attached, so the first opening sends a filled map and
                            // not null.
                            setScreenMap(MCustomActivity.this, MHomeTabIndptActivity.applyDefaultScreenParams(getScreenMap(MCustomActivity.this)));
                            if(getScreenMap(MCustomActivity.this) != null) {
                                intent.putExtra("screen_map", (Serializable) getScreenMap(MCustomActivity.this));
                            }
                            // The result returns to onActivityResult under REQUEST_SCREEN.
                            AppUtils.startActivityForResultWithAnim(intent, MCustomActivity.this, REQUEST_SCREEN);
                        }
                    }
                    break;
                case com.rs.push.R.id.tab_base_btn:
                    // Each tab branch marks its own button with a white background and blue text,
                    // greys the other two, and then swaps in that tab's fragment.
                    tab1Btn.setBackgroundColor(Color.WHITE);
                    tab1Btn.setTextColor(Color.parseColor("#3787D5"));
                    tab2Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    tab2Btn.setTextColor(Color.BLACK);
                    tab3Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    tab3Btn.setTextColor(Color.BLACK);
                    showFragment(MCustomActivity.this, FRAGMENT_DETAIL, null);
                    break;
                case com.rs.push.R.id.tab_tj_btn:
                    tab2Btn.setBackgroundColor(Color.WHITE);
                    tab2Btn.setTextColor(Color.parseColor("#3787D5"));
                    tab1Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    tab1Btn.setTextColor(Color.BLACK);
                    tab3Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    tab3Btn.setTextColor(Color.BLACK);
                    showFragment(MCustomActivity.this, FRAGMENT_STATS, null);
                    break;
                case com.rs.push.R.id.tabClientQualification:
                    tab3Btn.setBackgroundColor(Color.WHITE);
                    tab3Btn.setTextColor(Color.parseColor("#3787D5"));
                    tab1Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    tab1Btn.setTextColor(Color.BLACK);
                    tab2Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    tab2Btn.setTextColor(Color.BLACK);
                    showFragment(MCustomActivity.this, FRAGMENT_QUALIFICATION, null);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleBack() {
        // With an empty back stack only the detail, statistics or qualification screen is showing,
        // so back closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            finish();
        } else {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            // Example: detail then order gives two titles and one back-stack entry. Since 2 > 1,
            // the order title is dropped and the detail title is restored, and btn2 returns to
            // edit mode with its tag and background cleared.
            if (titles.size() > backStackEntryCount) {
                titles.remove(titles.size() - 1);
                String title = titles.get(titles.size() - 1);
                tvTitle.setText(title);
                if (title.equals(getString(com.rs.push.R.string.kehuxiangqing_evn))) {
                    btn2.setText(getString(com.rs.push.R.string.bianji_aeh));
                    btn2.setTag(null);
                    btn2.setBackgroundDrawable(null);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
            // The pop is asynchronous, and the title has already been restored before it runs.
            getSupportFragmentManager().popBackStack();
        }
    }


    private void showFragment(int type, Object data) {
        // Only detail and statistics instances can be found here. Order and qualification
        // fragments are created again each time.
        Fragment fragment = fragmentCache.get(type);
        switch (type) {
            case FRAGMENT_DETAIL:

                String custom_id = getIntent().getStringExtra("id");
                String client_id = getIntent().getStringExtra("client_id");

                CommonMCustom customer = (CommonMCustom) getIntent().getSerializableExtra("custom");
                boolean formOrder = getIntent().getBooleanExtra("formOrder", false);

                // A cached detail fragment keeps the customer it was created with. The intent is
                // read again each time only for the toolbar state.
                if (fragment == null) {
                    fragment = MCustomDetailFragment.newInstance(customer, formOrder);
                }
                // Opened from an order with formOrder true, btn2 is hidden. The empty-id check
                // below can hide it as well.
                if (formOrder) {
                    btn2.setVisibility(View.GONE);
                } else {
                    btn2.setVisibility(View.VISIBLE);
                }
                btn1.setVisibility(View.GONE);
                // An empty id means a new client. The new-client title is shown, and btn2 and the
                // tabs stay hidden.
                if (StringUtils.isEmpty(custom_id)) {
                    tvTitle.setText(getString(com.rs.push.R.string.kehuxinzeng_ryl));
                    titles.add(getString(com.rs.push.R.string.kehuxinzeng_ryl));
                    btn2.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(getString(com.rs.push.R.string.kehuxiangqing_evn));
                    titles.add(getString(com.rs.push.R.string.kehuxiangqing_evn));
                    btn2.setText(getString(com.rs.push.R.string.bianji_aeh));
                }
                break;
            case FRAGMENT_ORDER:
                fragment = MOrderFragment.newClientInstance((String) data);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(com.rs.push.R.string.dingdan_tfm));
                titles.add(getString(com.rs.push.R.string.dingdan_tfm));
                // Empty text together with the "order" tag makes the next btn2 tap open the filter
                // screen. handleBack clears both when it returns to the detail title.
                btn2.setText("");
                btn2.setTag("order");
                btn2.setBackgroundResource(com.rs.push.R.drawable.shaixuna);
                tabLayout.setVisibility(View.GONE);

                break;
            case FRAGMENT_STATS:

                String id = getIntent().getStringExtra("id");
                // Statistics are keyed by the "id" extra, but qualification below uses
                // "client_id".
                if (fragment == null) {
                    fragment = MCustomerTongJiFragment.newInstance(id);
                }
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                break;
            case FRAGMENT_QUALIFICATION:

                String clientId = getIntent().getStringExtra("client_id");
                if (fragment == null) {
                    fragment = MClientQualificationFragment.newInstance(clientId);
                }
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                break;
        }
        // Only detail and statistics are cached. Qualification is replaced each time with no cache
        // entry.
        if (fragment instanceof MCustomDetailFragment || fragment instanceof MCustomerTongJiFragment) {
            fragmentCache.put(type, fragment);
        }

        if (fragment != null) {

            if (fragment instanceof MCustomDetailFragment || fragment instanceof MCustomerTongJiFragment || fragment instanceof MClientQualificationFragment) {
                // Tab fragments replace the container content and add no back-stack entry, so
                // switching tabs never adds a back step.
                getSupportFragmentManager().beginTransaction().replace(com.rs.push.R.id.home_framel, fragment)
                        .commitAllowingStateLoss();
            } else {
                // The order fragment is added on top of the detail screen and goes on the back
                // stack, which pairs with the title pushed for it. commitAllowingStateLoss lets
                // the commit run even after state has been saved.
                getSupportFragmentManager().beginTransaction().add(com.rs.push.R.id.home_framel, fragment)
                        .addToBackStack("back")
                        .commitAllowingStateLoss();

            }


        }


    }



    private void initData() {
        // Both extras have defaults, so showDialog and orderType are always set after this call.
        showDialog = getIntent().getBooleanExtra(SHOW_DIALOG_EXTRA, true);
        orderType = getIntent().getStringExtra(ORDER_TYPE_EXTRA);
        if (TextUtils.isEmpty(orderType)) orderType = MOpenOrderPresenter.ORDER_TYPE.TYPE_ALL.toString();
    }

    private void initViews() {
        // btn1 gets no listener here, and every branch of showFragment hides it.
        backbtn.setOnClickListener(clickListener);
        btn2.setOnClickListener(clickListener);
        tab1Btn.setOnClickListener(clickListener);
        tab2Btn.setOnClickListener(clickListener);
        tab3Btn.setOnClickListener(clickListener);
        // The qualification tab is shown only when the company feature is exactly "T". systemInfo
        // and its company feature must already be set before this activity is created.
        if("T".equals(MHomeActivity.systemInfo.getCompany_feature().getEnabled_client_qualifications_indate())){
            tab3Btn.setVisibility(View.VISIBLE);
        }else {
            tab3Btn.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String titleStr) {
        this.tvTitle.setText(titleStr);
    }

    /**
     * Returns the order type resolved in initData, which is TYPE_ALL when the extra was empty.
     */
    public String getOrderType() {
        return orderType;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Runs the same btn2 logic as a tap, based on btn2's current text and tag. Nothing happens
     * while the view is unbound.
     */
    public void performRightClick() {
        if (btn2 != null) btn2.performClick();
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned map is stored for the next filter request and passed to the first
        // MOrderFragment found.
        if (requestCode == REQUEST_SCREEN && resultCode == RESULT_OK) {

            Map screenMap = (Map) data.getSerializableExtra("screen_map");
            this.screenMap = screenMap;

            for (Fragment fragment : getSupportFragmentManager().getFragments() ){
                if (fragment instanceof MOrderFragment){
                    ((MOrderFragment)fragment).setFilter(screenMap);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same path as the toolbar back button, so titles and the
        // back stack stay in step.
        handleBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.rs.push.R.layout.activity_m_custom);

        ButterKnife.bind(this);
        initViews();
        initData();

        // A restored stack has no matching titles, so it is cleared before the detail tab is shown.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Always starts on the detail tab, which pushes the first title that handleBack relies on.
        showFragment(FRAGMENT_DETAIL, null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPageEnd(TAG);
        // onPageEnd and onPageStart pair on TAG, so the page is timed from each resume to the next
        // pause.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
