/*
 * Quick buy screen that shows goods in three sort tabs (brand, time, count) with a category
 * indicator over a paged fragment list and a cart summary bar. selectTab styles the chosen tab and
 * asks the presenter for categories, either from a tag id cached in prefs or by loading them.
 * Through the QuickBuyTabHost methods, showFragments fills the pager and showCategories builds the
 * indicator bound to it. Cart totals refresh on EventCartInfo events through EventBus, which is
 * registered in onCreate and unregistered in onDestroy. Leaving the screen clears the cached tag
 * ids, then either finishes or lets the loaded fragment close the host.
 */
package com.rs.dhb.quickbuy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.adapter.QuickBuyPaggerAdapter;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.rs.dhb.quickbuy.present.QuickBuyPresenter;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.SkinManager;

import data.dhb.CartManager;

import java.util.List;

import javax.inject.Inject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import prefs.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import contract.QuickBuyTabHost;

import number.NumberUtils;

import collection.ListUtils;

public class QuickBuyActivity extends BasePresenterActivity implements QuickBuyTabHost, View.OnClickListener {


    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;


    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ib_search)
    ImageButton mIbSearch;

    /**
     * The three tab ids match rl_tag1 to rl_tag3 and the prefs keys "brand", "time" and "count"
     * read in selectTab.
     */
    public static final int TAB_BRAND = 0;
    public static final int TAB_TIME = 1;
    public static final int TAB_COUNT = 2;

    @Inject
    public QuickBuyPresenter presenter4;

    /**
     * Starting at -1 lets the first selectTab call from onCreate pass the same-tab check for any
     * of the three tabs.
     */
    private int currentTab = -1;
    @BindView(R.id.rl_tag1)
    RelativeLayout mRlTag1;
    @BindView(R.id.rl_tag2)
    RelativeLayout mRlTag2;
    @BindView(R.id.rl_tag3)
    RelativeLayout mRlTag3;
    @BindView(R.id.iv_line1)
    ImageView mIvBottomLine1;
    @BindView(R.id.iv_line3)
    ImageView mIvLine3;
    @BindView(R.id.iv_line5)
    ImageView mIvLine5;
    @BindView(R.id.tv_tab1)
    TextView mTvTab1;
    @BindView(R.id.tv_tab2)
    TextView mTvTab2;
    @BindView(R.id.tv_tab3)
    TextView mTvTab3;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.mi_category)
    MagicIndicator mMiCategory;
    @BindView(R.id.btn_layout)
    RelativeLayout BottomLayout;

    @BindView(R.id.icon_layout)
    public LinearLayout iconLayout;

    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.totle_goods)
    TextView mTotleGoods;
    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.fl_root)
    public ViewGroup mFlRoot;

    @Override
    public void selectTab(int type) {
        // Selecting the tab already shown does nothing, so no second category load starts.
        if (type == currentTab) {
            return;
        }
        currentTab = type;
        boolean select1 = false;
        boolean select3 = false;
        boolean select5 = false;
        String tagId = null;
        // A type outside 0 to 2 leaves all three tabs unselected and tagId null, so loadCategories
        // runs with that type.
        switch (type) {
            case TAB_BRAND:
                select1 = true;
                tagId = PrefsUtils.readString(this, "brand");
                break;
            case TAB_TIME:
                select3 = true;
                tagId = PrefsUtils.readString(this, "time");
                break;
            case TAB_COUNT:
                select5 = true;
                tagId = PrefsUtils.readString(this, "count");
                break;
        }

        // The selected tab hides its divider and gets dark text on white, while the other two show
        // their dividers with hint-colored text on light gray.
        mIvBottomLine1.setVisibility(select1 ? View.GONE : View.VISIBLE);
        mIvLine3.setVisibility(select3 ? View.GONE : View.VISIBLE);
        mIvLine5.setVisibility(select5 ? View.GONE : View.VISIBLE);
        mTvTab1.setTextColor(select1 ? getResources().getColor(R.color.new_black_text_color) : getResources().getColor(R.color.search_hint));
        mTvTab2.setTextColor(select3 ? getResources().getColor(R.color.new_black_text_color) : getResources().getColor(R.color.search_hint));
        mTvTab3.setTextColor(select5 ? getResources().getColor(R.color.new_black_text_color) : getResources().getColor(R.color.search_hint));
        mRlTag1.setBackgroundColor(select1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.bg_Gray_light));
        mRlTag2.setBackgroundColor(select3 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.bg_Gray_light));
        mRlTag3.setBackgroundColor(select5 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.bg_Gray_light));
        // A stored tag id lets the categories be shown without loading them again
        if (tagId != null) {
            presenter4.showCategories(tagId, type);
        } else {
            // The activity is passed as context together with a null third argument.
            presenter4.loadCategories(this, type, null);

        }

    }

    /**
     * Returns the first non-null fragment whose lazyLoaded flag is set, or null when the manager
     * holds no fragments or none has loaded yet.
     */
    private QuickBuyFragment getCurrentFragment() {
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        if (ListUtils.isEmpty(fs)) {
            return null;
        }
        for (Fragment f : fs) {
            if (f != null) {
                // Every fragment held by the support manager is cast to QuickBuyFragment before
                // its flag is read.
                if (((QuickBuyFragment) f).lazyLoaded) {
                    return (QuickBuyFragment) f;
                }
            }
        }
        return null;
    }

    private boolean isActiveFragmentLoading() {
        // getCurrentFragment is evaluated twice here, once for the null check and once for
        // isLoading.
        return (getCurrentFragment() != null) &&
                getCurrentFragment().isLoading();
    }

    @Override
    public void showFragments(List<QuickBuyFragment> fragments) {
        // Each call installs a new adapter, which replaces the pages from an earlier tab.
        mVpContent.setAdapter(new QuickBuyPaggerAdapter(fragments, getSupportFragmentManager()));
    }

    @Override
    public void injectComponent(PresenterComponent component) {
        component.injectQuickBuyActivity(this);
    }

    public void hideBottomLayout() {
        BottomLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCartInfo(EventCartInfo cartInfo) {
        // The event argument is ignored; totals are always read from CartManager, which lets
        // initView call this with null.
        NewCartResult.DataBean dataBean = CartManager.getCartInfo();
        // The view checks keep an event that arrives while the views are not bound from touching
        // them.
        if (dataBean != null && mNumber != null
                && mTotleGoods != null && mPrice != null) {
            // The count string is parsed as a number, so "0" or "0.00" hides the badge while any
            // other value shows it; the raw string is displayed either way.
            if (NumberUtils.parseNumber(dataBean.getCount()).doubleValue() == 0.0) {
                mNumber.setVisibility(View.GONE);
            }else{
                mNumber.setVisibility(View.VISIBLE);
            }
            mNumber.setText(dataBean.getCount());
            // The summary line joins the goods count and the total quantity between three
            // localized string fragments.
            mTotleGoods.setText(getString(R.string.gong_djc) + dataBean.getCount() + getString(R.string.zhongshangpin_sx3) + dataBean.getTotal_quantity() + getString(R.string.ge_e3c));

            ConfigHelper.PriceDisplayPolicy priceDisplayPolicy = ConfigHelper.getPriceDisplayPolicy();
            // In text mode the configured custom text replaces the amount; otherwise the total
            // money is rounded by the system rule and then formatted for this view.
            if (priceDisplayPolicy.isTextMode()) {
                mPrice.setText(ConfigHelper.formatPriceTextMode(priceDisplayPolicy.customText));
            } else {
                mPrice.setText(ConfigHelper.formatClientMoney(CommonUtil.roundPriceBySystem(dataBean.getTotal_money()),mPrice));
            }


        }
    }

    @Override
    public void showCategories(List<QuickBuyResult.QuickBuyCategory> categories) {
        mMiCategory.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null category list yields zero titles instead of failing.
                return categories == null ? 0 : categories.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(SkinManager.getInstance().resolveColor(getApplicationContext(), R.color.skin_logo));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Normal and selected colors are the same, so only the line indicator shows which
                // category is current.
                titleView.setNormalColor(Color.parseColor("#222222"));
                titleView.setSelectedColor(Color.parseColor("#222222"));
                titleView.setText(categories.get(index).getPvalue());
                // Unit 0 is pixels, matching the pixel value getDimension returns.
                titleView.setTextSize(0,getResources().getDimension(R.dimen.dimen_28_dip));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager, and the binding below brings the indicator
                        // along with it.
                        mVpContent.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        mMiCategory.setNavigator(commonNavigator);
        // The binding keeps the indicator in step with the pager as the user swipes.
        ViewPagerHelper.bind(mMiCategory, mVpContent);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Dropping the cached tag ids makes the next visit load categories again rather than reuse
        // them.
        PrefsUtils.remove(getApplicationContext(), "count");
        PrefsUtils.remove(getApplicationContext(), "time");
        PrefsUtils.remove(getApplicationContext(), "brand");
        // With no loaded fragment, or for a visitor, the activity finishes itself; otherwise the
        // fragment's finishHost decides how the screen closes.
        if (getCurrentFragment() == null || ConfigHelper.isVisitor()) {
            finish();
        } else {
            getCurrentFragment().finishHost()
            ;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

    }

    @Override
    public void onFailure(int requestCode, Object error) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickbuy_layout);
        // Views must be bound before initView and updateCartInfo touch them, and registering
        // before the first tab load lets cart events be received from the start.
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        initView();
        // The opening tab comes from the "type" extra and falls back to the brand tab.
        selectTab(getIntent().getIntExtra("type", TAB_BRAND));
        com.rs.dhb.goods.helper.AiRecommendEntryHelper.attachToActivityWithMargin(this, 56);
    }

    private void initView() {
        mRlTag1.setOnClickListener(this);
        mRlTag2.setOnClickListener(this);
        mRlTag3.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mIbSearch.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);

        // Fills the cart bar once at start-up, before any cart event has arrived.
        updateCartInfo(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_layout:
                // Visitors get the visitor prompt instead of the cart screen.
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(this);
                } else {
                    startActivity(new Intent(this, NewCartActivity.class));
                }
                break;
            case R.id.ib_back:
                handleBack();
                break;
            case R.id.ib_search:
                Intent mIntent = new Intent(this, SearchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_tag1:
                // Tab taps go to the presenter with the active fragment's loading state instead of
                // calling selectTab directly.
                presenter4.showCategoryError(TAB_BRAND, isActiveFragmentLoading());
                break;
            case R.id.rl_tag2:
                presenter4.showCategoryError(TAB_TIME, isActiveFragmentLoading());
                break;
            case R.id.rl_tag3:
                presenter4.showCategoryError(TAB_COUNT, isActiveFragmentLoading());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops cart events from reaching the activity while
        // it is being destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
