/*
 * Shows a user's coupons in one of three modes, chosen by an int intent extra: a three-tab list of
 * unused, expired and used coupons, a coupon-collection list, or a picker that hands one coupon
 * back to the caller. onCreate binds the views, builds a DiscountPresenter, reads the mode and
 * calls initView. initView sets up the header and either makes a presenter call or, in picker
 * mode, fills the list straight from a serialized intent extra. Loaded data comes back into
 * onFailure, which branches on a numeric type code and uses showTab to switch which of three
 * RecyclerViews is visible. myDiscountsData must be set before showTab gets 0, 1 or 2, and
 * selectedCoupon is written by the picker adapter and read by handleBack.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.bean.DiscountsAcceptBean;
import com.rs.dhb.me.bean.MeDiscountsBean;
import com.rs.dhb.me.bean.MeDiscountsCenterBean;
import com.rs.dhb.me.present.InvoicePresenterLifecycle;
import com.rs.dhb.me.present.impl.DiscountPresenter;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import prefs.ToastUtils;
import util.StringUtils;

public class DiscountActivity extends DHBActivity implements BaseView {

    /**
     * Intent extra holding one of the MODE_ values; onCreate falls back to MODE_TABS when the
     * extra is absent.
     */
    public static final String EXTRA_DISCOUNT_ACTION = "DISCOUNT_ACTION";
    public static final int MODE_TABS = 1;
    public static final int MODE_CENTER = 2;
    public static final int MODE_SELECT = 3;
    /**
     * Boolean intent extra; when true, initView hides the header's right-hand link. onViewClicked
     * always sets it on the screens it starts, so a screen reached through that link offers no
     * further hop.
     */
    public static final String EXTRA_DISCOUNT_HIDE_RIGHT = "DISCOUNT_HIDE_RIGHT";
    /**
     * Built in onCreate before initView runs; attachView, detachView and setPageState are the only
     * calls this class makes on it.
     */
    private InvoicePresenterLifecycle presenter;
    /**
     * 我的优惠卷不同状态数量对象
     */
    private MeDiscountsBean.MyDiscountsData myDiscountsData;
    /**
     * Coupon picked in MODE_SELECT. Only a row tap in CouponSelectAdapter sets or clears it, so it
     * stays null until the user taps a row, even when a default id came in the intent.
     */
    private CheckResult.CouponListBean selectedCoupon;

    @Override
    public void onSuccess(int type, Object entity) {

    }

    /**
     * Takes every loaded result by type code: 2011 casts the entity to MeDiscountsBean for the tab
     * mode, 2012 to MeDiscountsCenterBean, and 2015 to DiscountsAcceptBean; any other code only
     * resets the layout managers.
     */
    @Override
    public void onFailure(int type, Object entity) {
        // All three lists get a fresh layout manager on each call, before any adapter is set, so a
        // list filled later by showTab or the tab listener already has one.
        mRvDiscounts.setLayoutManager(new DHBLinearLayoutManager(this));
        mRvDiscounts1.setLayoutManager(new DHBLinearLayoutManager(this));
        mRvDiscounts2.setLayoutManager(new DHBLinearLayoutManager(this));
        if (type == 2011) {
            if (entity == null) {
                showTab(-1);
                return;
            }
            // Kept in a field because showTab and the tab listener read its counts and lists long
            // after this call returns.
            myDiscountsData = ((MeDiscountsBean) entity).getData();
            // The three counts are summed; for example 0 + 0 + 0 gives the placeholder and returns
            // before the listener is installed, so the tabs keep the labels set in initView.
            if (myDiscountsData == null || myDiscountsData.getUse_count() + myDiscountsData.getOverdue_count() +
                    myDiscountsData.getNouse_count() <= 0) {  //没有查询到可用优惠券信息
                showTab(-1);
                return;
            }
            // The tabs exist only if initView ran in MODE_TABS. Each label is a string resource
            // followed by the count and ")"; for example a nouse_count of 4 appends "4)" to the
            // first tab's text.
            if (mTabLayout.getTabAt(0) != null && mTabLayout.getTabAt(1) != null &&
                    mTabLayout.getTabAt(2) != null) {
                mTabLayout.getTabAt(0).setText(getString(R.string.weishiyong_ia3) + myDiscountsData.getNouse_count() + ")");
                mTabLayout.getTabAt(1).setText(getString(R.string.yiguoqi_leg) + myDiscountsData.getOverdue_count() + ")");
                mTabLayout.getTabAt(2).setText(getString(R.string.yishiyong_zp6) + myDiscountsData.getUse_count() + ")");
            }
            // A new listener replaces any earlier one on each 2011 result. A tab shows its list
            // only when its count is above zero, so an empty tab falls back to the placeholder and
            // never gets an adapter.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switch (tab.getPosition()) {
                        case 0:
                            if (myDiscountsData.getNouse_count() > 0)
                                showTab(0);
                            else
                                showTab(-1);

                            break;
                        case 1:
                            if (myDiscountsData.getOverdue_count() > 0)
                                showTab(1);
                            else
                                showTab(-1);

                            break;
                        case 2:
                            if (myDiscountsData.getUse_count() > 0)
                                showTab(2);
                            else
                                showTab(-1);

                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // The first tab is shown directly because initView selected it before this listener
            // existed, so no selection callback fires for it.
            showTab(0);
        } else if (type == 2012) {//领券中心List
            // The collection list has no tabs, so the row of tab indicator images is hidden.
            mLlLine.setVisibility(View.GONE);
            // showTab(-1) sets its own empty text first; the setText that follows must come after
            // it to replace that text for this screen.
            if (entity == null) {
                showTab(-1);
                mTvNoDiscounts.setText(getString(R.string.zanshimei_edf));
                return;
            }
            MeDiscountsCenterBean discountsCenterBean = (MeDiscountsCenterBean) entity;
            // When data is present its list must not be null, since size() is called on it
            // directly; an empty list gives the same placeholder as a null entity.
            if (discountsCenterBean.getData() == null || discountsCenterBean.getData().getList().size() == 0) {
                showTab(-1);
                mTvNoDiscounts.setText(getString(R.string.zanshimei_edf));
            } else {
                mRvDiscounts.setVisibility(View.VISIBLE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.GONE);
                // The collection list always goes in the first RecyclerView; the other two stay
                // hidden.
                mRvDiscounts.setAdapter(new DiscountsCenterAdapter(R.layout.item_discounts_center, discountsCenterBean.getData().getList()));
            }
        } else if (type == 2015) {//领取优惠券结果
            DiscountsAcceptBean bean = (DiscountsAcceptBean) entity;
            // A toast appears only when the result is "F" and a message exists; every other case,
            // including "F" with an empty message, sends the broadcast. attachView runs after
            // either branch and is the same call initView makes for MODE_CENTER.
            if ("F".equals(bean.getData().getResult()) && !StringUtils.isEmpty(bean.getMessage())) {
                ToastUtils.show(this, bean.getMessage());
            } else {
                Intent intent = new Intent("com.me.change.discounts");
                intent.putExtra("discount_account", true);
                sendBroadcast(intent);
            }
            presenter.attachView();

        }
    }

    /**
     * Bound through an R class from another package. onRestart compares this title's text to
     * decide whether to drop the loaded lists.
     */
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_no_discounts)
    TextView mTvNoDiscounts;
    @BindView(R.id.ll_no_discounts)
    LinearLayout mLlNoDiscounts;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.rv_discounts)
    RecyclerView mRvDiscounts;
    @BindView(R.id.rv_discounts1)
    RecyclerView mRvDiscounts1;
    @BindView(R.id.rv_discounts2)
    RecyclerView mRvDiscounts2;
    /**
     * onViewClicked reads this link's text, not discountAction, to decide which mode to open.
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;
    /**
     * Indicator images under the three tabs; for positions 0 to 2, showTab makes exactly one of
     * them visible.
     */
    @BindView(R.id.line1)
    ImageView mLine1;
    @BindView(R.id.line2)
    ImageView mLine2;
    @BindView(R.id.line3)
    ImageView mLine3;
    @BindView(R.id.ll_line)
    LinearLayout mLlLine;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    /**
     * 1 matches MODE_TABS, the same default onCreate uses when the extra is missing.
     */
    private int discountAction = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView touches any view, and the presenter must exist
        // before initView calls attachView or detachView on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_discount);
        ButterKnife.bind(this);

        presenter = new DiscountPresenter(this);

        discountAction = getIntent().getIntExtra(EXTRA_DISCOUNT_ACTION, MODE_TABS);

        initView();
    }
    /**
     * The hardware back key goes through handleBack so picker mode can return its result;
     * returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Outside MODE_SELECT this only finishes. In picker mode it finishes with result code 6 and
     * the extra "discounts" holding selectedCoupon, which is null when no row is selected.
     */
    private void handleBack() {
        if (discountAction != MODE_SELECT) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("discounts", selectedCoupon);
            setResult(6, intent);
            finish();
        }
    }

    /**
     * Page name passed to the Umeng MobclickAgent; onResume and onPause open and close a page
     * session under this same name.
     */
    private String pageName4 = "DiscountActivity";

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName4);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName4);
    }


    /**
     * A ColorStateList takes the first row whose states match: a tab that is both selected and
     * enabled gets selectedColor, and a tab in a focused window that is not selected gets
     * normalColor. initView passes gray as normal and the skin's logo color as selected.
     */
    private ColorStateList createTabTextColors(int normalColor, int selectedColor) {
        int[] colors = {selectedColor, normalColor};
        int[][] states = new int[2][1];
        states[0] = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_window_focused,};
        return new ColorStateList(states, colors);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a screen titled with the my-coupons string, which is MODE_TABS, reloads here.
        // Clearing all three adapters first lets showTab's adapter-is-null checks build new
        // adapters from the next 2011 result instead of keeping the old lists.
        if (getString(R.string.wodeyou_uk0).equals(mTvTitle.getText().toString())) {
            mRvDiscounts.setAdapter(null);
            mRvDiscounts1.setAdapter(null);
            mRvDiscounts2.setAdapter(null);
            presenter.detachView();
        }

    }

    /**
     * -1 shows the empty placeholder; 0, 1 and 2 each show one list and its indicator; any other
     * value changes nothing. Cases 0 to 2 read myDiscountsData and need it to be non-null.
     */
    private void showTab(int i) {
        switch (i) {
            case -1:
                // Default empty-state text; callers such as the 2012 branch may overwrite it right
                // after this call.
                mTvNoDiscounts.setText(getString(R.string.zanshimei_elu));
                mRvDiscounts.setVisibility(View.GONE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.VISIBLE);
                break;
            case 0:
                mRvDiscounts.setVisibility(View.VISIBLE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.GONE);
                mLine1.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.INVISIBLE);
                mLine3.setVisibility(View.INVISIBLE);
                // Each list's adapter is built once, on the first visit to its tab; later visits
                // only toggle visibility. The adapter is cleared only in onRestart.
                if (mRvDiscounts.getAdapter() == null && myDiscountsData.getNouse_count() > 0)
                    mRvDiscounts.setAdapter(new MyDiscountsAdapter(R.layout.item_discounts_center, myDiscountsData.getNouse_list()));

                break;
            case 1:
                mRvDiscounts.setVisibility(View.GONE);
                mRvDiscounts1.setVisibility(View.VISIBLE);
                mRvDiscounts2.setVisibility(View.GONE);
                mLlNoDiscounts.setVisibility(View.GONE);
                mLine1.setVisibility(View.INVISIBLE);
                mLine2.setVisibility(View.VISIBLE);
                mLine3.setVisibility(View.INVISIBLE);
                if (mRvDiscounts1.getAdapter() == null && myDiscountsData.getOverdue_count() > 0)
                    mRvDiscounts1.setAdapter(new MyDiscountsAdapter(R.layout.item_discounts_center, myDiscountsData.getOverdue_list()));

                break;
            case 2:
                mLine2.setVisibility(View.INVISIBLE);
                mLine1.setVisibility(View.INVISIBLE);
                mLine3.setVisibility(View.VISIBLE);
                mRvDiscounts.setVisibility(View.GONE);
                mRvDiscounts1.setVisibility(View.GONE);
                mRvDiscounts2.setVisibility(View.VISIBLE);
                mLlNoDiscounts.setVisibility(View.GONE);
                if (mRvDiscounts2.getAdapter() == null && myDiscountsData.getUse_count() > 0)
                    mRvDiscounts2.setAdapter(new MyDiscountsAdapter(R.layout.item_discounts_center, myDiscountsData.getUse_list()));

                break;
        }
    }

    @OnClick({R.id.ib_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                handleBack();
                break;
            case R.id.tv_right:
                // The link's current text picks the target, and a new instance of this same
                // activity opens in the other mode. This screen is not finished, so back returns
                // to it and onRestart may then reload it.
                if (getString(R.string.qulingquan_ekg).equals(mTvRight.getText().toString())) {
                    Intent intent = new Intent(this, getClass());
                    intent.putExtra(EXTRA_DISCOUNT_ACTION, MODE_CENTER);
                    intent.putExtra(EXTRA_DISCOUNT_HIDE_RIGHT, true);
                    startActivity(intent);
                } else if (getString(R.string.wodeyou_uk0).equals(mTvRight.getText().toString())) {
                    Intent intent = new Intent(this, getClass());
                    intent.putExtra(EXTRA_DISCOUNT_ACTION, MODE_TABS);
                    intent.putExtra(EXTRA_DISCOUNT_HIDE_RIGHT, true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sets the title, tab strip and right-hand link for the current mode, then either makes a
     * presenter call or, for MODE_SELECT, fills the list from the intent. An unknown mode sets up
     * nothing.
     */
    private void initView() {
        switch (discountAction) {
            case MODE_TABS:
                // Tab text colors are set before the tabs are added, so every tab gets the gray
                // and logo-color states.
                mTabLayout.setTabTextColors(createTabTextColors(Color.GRAY,SkinManager.getInstance().resolveColor(this, R.color.skin_logo)));
                mTvTitle.setText(getString(R.string.wodeyou_uk0));
                mTabLayout.setVisibility(View.VISIBLE);
                // Tabs are added only here, in the order unused, expired, used, with the first one
                // selected; onFailure relabels them by positions 0, 1 and 2 against the matching
                // count fields, so this order must stay in step with that code.
                mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.weishiyong_mwk)), true);
                mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yiguoqi_yd4)));
                mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yishiyong_wm6)));
                if (getIntent().getBooleanExtra(EXTRA_DISCOUNT_HIDE_RIGHT, false))
                    mTvRight.setVisibility(View.INVISIBLE);
                else
                    mTvRight.setText(getString(R.string.qulingquan_ekg));
                // This mode's presenter call is detachView; onRestart repeats the same call after
                // it clears the adapters.
                presenter.detachView();
                break;
            case MODE_CENTER:
                mTvTitle.setText(getString(R.string.lingquanzhongxin_x16));
                mTabLayout.setVisibility(View.GONE);
                if (getIntent().getBooleanExtra(EXTRA_DISCOUNT_HIDE_RIGHT, false))
                    mTvRight.setVisibility(View.INVISIBLE);
                else
                    mTvRight.setText(getString(R.string.wodeyou_uk0));
                // MODE_CENTER uses attachView, the same call the 2015 branch of onFailure makes
                // after a collection attempt.
                presenter.attachView();
                break;
            case MODE_SELECT:
                mTvTitle.setText(getString(R.string.xuanzeyou_qt2));
                mTabLayout.setVisibility(View.GONE);
                mTvRight.setVisibility(View.INVISIBLE);
                // Unchecked cast of the serializable "discounts" extra; null or empty shows the
                // placeholder. No presenter call happens in this mode, so the layout manager is
                // set here rather than in onFailure.
                List<CheckResult.CouponListBean> list = (List<CheckResult.CouponListBean>) getIntent().getSerializableExtra("discounts");
                if (list == null || list.isEmpty()) {
                    showTab(-1);
                } else {
                    mRvDiscounts.setLayoutManager(new DHBLinearLayoutManager(this));
                    mRvDiscounts.setAdapter(new CouponSelectAdapter(R.layout.item_discounts_center, list));
                }
                break;
        }


    }

    /**
     * 结算使用的优惠卷
     */
    private class CouponSelectAdapter extends BaseQuickAdapter<CheckResult.CouponListBean, BaseViewHolder> {
        /**
         * Starts from the intent's "defaultDiscountsId", where -1 means none, and then tracks the
         * current selection as rows are tapped.
         */
        private int defaultDiscountsId = getIntent().getIntExtra("defaultDiscountsId", -1);

        private CouponSelectAdapter(@LayoutRes int layoutResId, @Nullable List<CheckResult.CouponListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CheckResult.CouponListBean coupon) {
            // The default marker shows only on the row whose grant_coupon_id matches; the -1 check
            // stops a coupon whose id is -1 from being marked when no default was given.
            boolean showDefault = defaultDiscountsId != -1 && defaultDiscountsId == coupon.getGrant_coupon_id();
            // An is_ok of "F" gives the greyed look (white amount, yhq_left1 background, gray
            // chips). The collect button, percent label and stamp are hidden in the picker.
            // site_name must have at least three entries because indexes 0, 1 and 2 are read, and
            // an empty entry hides its chip.
            helper.setText(R.id.tv_name, coupon.getCoupon_name())
                    .setText(R.id.tv_time, coupon.getStart_date() + "-" + coupon.getEnd_date())
                    .setText(R.id.tv_tips, coupon.getLimit_value())
                    .setTextColor(R.id.tv_money, "F".equals(coupon.getIs_ok()) ? CommonUtil.getColor(R.color.white) : Color.parseColor("#ffffbf"))
                    .setText(R.id.tv_explain, getString(R.string.shiyongshuo_cpz) + coupon.getExplanation())
                    .setVisible(R.id.tv_get, false)
                    .setVisible(R.id.tv_percent, false)
                    .setVisible(R.id.iv_no_more, false)
                    .setVisible(R.id.iv_default, showDefault)
                    .setBackgroundRes(R.id.ll_tips, "F".equals(coupon.getIs_ok()) ? R.drawable.yhq_left1 : R.drawable.yhq_left)
                    .setGone(R.id.tv_explain, coupon.isShowExplain())
                    .setVisible(R.id.tv_category1, !StringUtils.isEmpty(coupon.getSite_name().get(0)))
                    .setText(R.id.tv_category1, coupon.getSite_name().get(0))
                    .setVisible(R.id.tv_category2, !StringUtils.isEmpty(coupon.getSite_name().get(1)));
            TextView tv_money = helper.getView(R.id.tv_money);
            // The value is turned into a string and formatted by ConfigHelper together with the
            // TextView, then set directly instead of through the holder chain.
            tv_money.setText(ConfigHelper.formatClientMoney(coupon.getValue() + "", tv_money));
            helper.setText(R.id.tv_category2, coupon.getSite_name().get(1))
                    .setVisible(R.id.tv_category3, !StringUtils.isEmpty(coupon.getSite_name().get(2)))
                    .setText(R.id.tv_category3, coupon.getSite_name().get(2))
                    .setTextColor(R.id.tv_category1, "F".equals(coupon.getIs_ok()) ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category2, "F".equals(coupon.getIs_ok()) ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category3, "F".equals(coupon.getIs_ok()) ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setBackgroundRes(R.id.tv_category1, "F".equals(coupon.getIs_ok()) ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category2, "F".equals(coupon.getIs_ok()) ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category3, "F".equals(coupon.getIs_ok()) ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setOnClickListener(R.id.tv_use_tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The show-explanation flag lives on the coupon object, so it survives
                            // view recycling; the full rebind then shows tv_explain while the flag
                            // is true and hides it otherwise.
                            coupon.setShowExplain(!coupon.isShowExplain());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.root_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Coupons marked "F" cannot be picked. Tapping the selected row clears
                            // it, and tapping another row replaces it; for example, with 12
                            // selected, tapping 12 gives -1 and null, while tapping 15 gives 15
                            // and that coupon. The full rebind moves the marker.
                            if ("F".equals(coupon.getIs_ok()))
                                return;
                            if (defaultDiscountsId == coupon.getGrant_coupon_id()) {
                                defaultDiscountsId = -1;
                                selectedCoupon = null;
                            } else {
                                defaultDiscountsId = coupon.getGrant_coupon_id();
                                selectedCoupon = coupon;
                            }

                            notifyDataSetChanged();
                        }
                    });
        }

    }

    /**
     * Fills the collection list. Each row's button either opens the home screen or asks the
     * presenter to collect that coupon, depending on the button text.
     */
    private class DiscountsCenterAdapter extends BaseQuickAdapter<MeDiscountsCenterBean.DiscountsData.Discounts, BaseViewHolder> {

        private DiscountsCenterAdapter(@LayoutRes int layoutResId, @Nullable List<MeDiscountsCenterBean.DiscountsData.Discounts> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MeDiscountsCenterBean.DiscountsData.Discounts item) {
            // A row is greyed and gets the stamp image only when its status equals the
            // yilingguang_go0 string and it has no button text.
            final boolean isGray = getString(R.string.yilingguang_go0).equals(item.getStatus_name()) && StringUtils.isEmpty(item.getButton_name());
            helper.setText(R.id.tv_name, item.getCoupon_name())
                    .setText(R.id.tv_time, item.getStart_date() + "-" + item.getEnd_date())
                    .setText(R.id.tv_tips, item.getLimit_value())
                    .setTextColor(R.id.tv_money, isGray ? CommonUtil.getColor(R.color.white) : Color.parseColor("#ffffbf"))
                    .setText(R.id.tv_explain, getString(R.string.shiyongshuo_cpz) + item.getExplanation())
                    .setText(R.id.tv_get, item.getButton_name())
                    .setText(R.id.tv_percent, item.getStatus_name())
                    .setBackgroundRes(R.id.ll_tips, isGray ? R.drawable.yhq_left1 : R.drawable.yhq_left)
                    .setVisible(R.id.tv_get, !StringUtils.isEmpty(item.getButton_name()))
                    .setVisible(R.id.iv_no_more, isGray)
                    .setGone(R.id.tv_explain, item.isShowExplain())
                    .setVisible(R.id.tv_category1, !StringUtils.isEmpty(item.getSite_name().get(0)))
                    .setText(R.id.tv_category1, item.getSite_name().get(0))
                    .setVisible(R.id.tv_category2, !StringUtils.isEmpty(item.getSite_name().get(1)));
            TextView tv_money = helper.getView(R.id.tv_money);
            tv_money.setText(ConfigHelper.formatClientMoney(item.getValue() + "", tv_money));
            helper.setText(R.id.tv_category2, item.getSite_name().get(1))
                    .setVisible(R.id.tv_category3, !StringUtils.isEmpty(item.getSite_name().get(2)))
                    .setText(R.id.tv_category3, item.getSite_name().get(2))
                    .setTextColor(R.id.tv_category1, isGray ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category2, isGray ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category3, isGray ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setBackgroundRes(R.id.tv_category1, isGray ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category2, isGray ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category3, isGray ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setOnClickListener(R.id.tv_use_tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setShowExplain(!item.isShowExplain());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.tv_get, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action depends on the button's current text matched against two
                            // string resources; text matching neither does nothing. The use action
                            // opens HomeActivity, and the collect action passes the coupon_id to
                            // presenter.setPageState.
                            String text = getString(R.string.lijishiyong_in1);
                            TextView textView = (TextView) v;
                            if (text.equals(textView.getText())) {
                                AppUtils.flagFive = true;//立即使用点击状态
                                startActivity(new Intent(DiscountActivity.this, HomeActivity.class));
                            } else if (getString(R.string.lijilingqu_ah5).equals(textView.getText())) {
                                presenter.setPageState(item.getCoupon_id());
                            }
                        }
                    });
        }
    }

    /**
     * Serves all three tabs of MODE_TABS, one instance per RecyclerView, each built by showTab
     * from that tab's list.
     */
    private class MyDiscountsAdapter extends BaseQuickAdapter<MeDiscountsBean.MyDiscountsData.DiscountsListBean, BaseViewHolder> {
        private MyDiscountsAdapter(@LayoutRes int layoutResId, @Nullable List<MeDiscountsBean.MyDiscountsData.DiscountsListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MeDiscountsBean.MyDiscountsData.DiscountsListBean item) {
            // Greyed only when the status equals the expired or used tab label, the same strings
            // initView uses for the tabs, and the row has no button text.
            final boolean isGray = (getString(R.string.yiguoqi_yd4).equals(item.getStatus_name()) || getString(R.string.yishiyong_wm6).equals(item.getStatus_name()))
                    && StringUtils.isEmpty(item.getButton_name());
            helper.setText(R.id.tv_name, item.getCoupon_name())
                    .setText(R.id.tv_time, item.getStart_date() + "-" + item.getEnd_date())
                    .setText(R.id.tv_tips, item.getLimit_value())
                    .setTextColor(R.id.tv_money, isGray ? CommonUtil.getColor(R.color.white) : Color.parseColor("#ffffbf"))
                    .setText(R.id.tv_explain, getString(R.string.shiyongshuo_cpz) + item.getExplanation())
                    .setText(R.id.tv_get, item.getButton_name())
                    .setVisible(R.id.tv_get, !StringUtils.isEmpty(item.getButton_name()))
                    .setVisible(R.id.iv_no_more, isGray)
                    .setImageResource(R.id.iv_no_more, getString(R.string.yishiyong_wm6).equals(item.getStatus_name()) ? R.drawable.used : R.drawable.out_time)
                    .setBackgroundRes(R.id.ll_tips, isGray ? R.drawable.yhq_left1 : R.drawable.yhq_left)
                    .setGone(R.id.tv_explain, item.isShowExplain())
                    .setVisible(R.id.tv_category1, !StringUtils.isEmpty(item.getSite_name().get(0)))
                    .setText(R.id.tv_category1, item.getSite_name().get(0))
                    .setVisible(R.id.tv_category2, !StringUtils.isEmpty(item.getSite_name().get(1)));
            TextView tv_money = helper.getView(R.id.tv_money);
            tv_money.setText(ConfigHelper.formatClientMoney(item.getValue() + "", tv_money));
            helper.setText(R.id.tv_category2, item.getSite_name().get(1))
                    .setVisible(R.id.tv_category3, !StringUtils.isEmpty(item.getSite_name().get(2)))
                    .setText(R.id.tv_category3, item.getSite_name().get(2))
                    .setTextColor(R.id.tv_category1, isGray ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category2, isGray ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setTextColor(R.id.tv_category3, isGray ? CommonUtil.getColor(R.color.text_gray) : CommonUtil.getColor(R.color.text_logo))
                    .setBackgroundRes(R.id.tv_category1, isGray ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category2, isGray ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setBackgroundRes(R.id.tv_category3, isGray ? R.drawable.bg_sale_limit_gray : R.drawable.bg_sale_limit)
                    .setOnClickListener(R.id.tv_use_tip, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setShowExplain(!item.isShowExplain());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.tv_get, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the collection list, this button does not check its text: any
                            // tap sets the flag and opens HomeActivity.
                            AppUtils.flagFive = true;//立即使用点击状态
                            startActivity(new Intent(DiscountActivity.this, HomeActivity.class));
                        }
                    });
        }
    }
}
