/*
 * Shows a combo package's details as swipeable fragment pages under a tab strip, with a cart badge
 * and an add button, acting as the view side of a presenter contract. The presenter loads data
 * using the intent extras and calls back into setupPages, setAddButtonState, showToast and the
 * dialog methods, while the activity forwards page changes and button clicks to it. Adding a
 * package goes through a dialog that is created on first use, and the presenter submits the
 * quantity entered there. Cart events from EventBus either put an error tip in that dialog or
 * close it, and they also refresh the badge.
 */
package com.rs.dhb.promotion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import contract.ComboDetailContract.ComboDetailViewContract;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ComboPagerAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.me.activity.ContactProviderActivity;
import com.rs.dhb.promotion.presenter.ComboDetailPresenter;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.PackageAddDialog;
import com.rs.dhb.view.SkinTextView;

import data.dhb.CartManager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import prefs.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import number.NumberUtils;

public class ComboDetailActivity extends DHBActivity implements ComboDetailViewContract {
    @BindView(R.id.nav_layout)
    Toolbar mNavLayout;
    @BindView(R.id.share_cart)
    TextView mShareCart;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.cart)
    RelativeLayout mCart;
    @BindView(R.id.btn_l3)
    RelativeLayout mBtnL3;
    @BindView(R.id.sub_btn_layout)
    LinearLayout mSubBtnLayout;
    @BindView(R.id.tab)
    MagicIndicator mTab;
    @BindView(R.id.vpg)
    ViewPager mPager;
    @BindView(R.id.line)
    TextView mLine;
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.addBtn)
    SkinTextView mAddBtn;
    @BindView(R.id.onLineServerView)
    View onLineServerView;

    /**
     * Created in onCreate and used by every later callback, so the activity cannot work before
     * onCreate runs.
     */
    private ComboDetailPresenter presenter;
    private String packageId;
    private CommonNavigator navigator;
    private CommonNavigatorAdapter pagerAdapter;
    private String goodsId;
    private PackageAddDialog packageAddDialog;
    /**
     * Current page position, taken from the intent and then updated on each page selection, so
     * loadComboDetail reloads the page the user is viewing.
     */
    private int index;
    /**
     * Read by the tab adapter on every getCount/getTitleView call, so replacing this array and
     * notifying the adapter changes the tabs.
     */
    private String[] pageTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_detail_layout);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so cart events only reach a live activity.
        EventBusUtils.register(this);
        presenter = new ComboDetailPresenter(this);
        packageId = getIntent().getStringExtra("package_id");
        goodsId = getIntent().getStringExtra("goods_id");
        // Defaults to page 0 when the caller passes no index.
        index = getIntent().getIntExtra("index", 0);
        presenter.loadDetail(packageId, goodsId, index);
        // Creates navigator, which setupPages needs when it builds the tab adapter.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the badge from CartManager each time the screen returns to the front.
        updateCartBadge();
    }

    private void initView() {
        mNavLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps index in sync so a later loadComboDetail asks for the page now shown.
                ComboDetailActivity.this.index = i;
                presenter.onItemSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTab.setBackgroundColor(Color.WHITE);
        navigator = new CommonNavigator(this);
        mTab.setNavigator(navigator);
        // Links the indicator to the pager so swipes move the tab highlight and tab clicks (via
        // setCurrentItem) move the pager.
        ViewPagerHelper.bind(mTab, mPager);
        // The service button is wired only when the flag is on; otherwise it keeps its layout
        // visibility and has no listener.
        if (AppConfigFlagsKt.isContactCustomerServiceShown()) {
            onLineServerView.setVisibility(View.VISIBLE);
            onLineServerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactProviderActivity.start(context);
                }
            });
        }
    }

    public void loadComboDetail() {
        presenter.loadDetail(packageId, goodsId, index);
    }

    @Override
    public void showPackageAddDialog() {
        // The dialog is built once and reused until onSubmitSuccess clears it, so the callback is
        // attached once per instance.
        if (packageAddDialog == null) {
            packageAddDialog = new PackageAddDialog(this);
            packageAddDialog.setCallback(new CodedCallback() {
                @Override
                public void callBack(int code, Object args) {
                    // Visitors get the visitor prompt instead of a submit; for others args is
                    // parsed as the integer quantity, e.g. "3" submits 3.
                    if (ConfigHelper.isVisitor()) {
                        ConfigHelper.showVisitor(ComboDetailActivity.this);
                    } else {
                        presenter.submitPackage(NumberUtils.toInteger(args.toString()).intValue());
                    }
                }
            });
        }
        packageAddDialog.show();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.show(this, this.getString(R.string.tijiaochenggong_csk));
        // The dialog is dropped only if it is still showing. The next showPackageAddDialog then
        // builds a fresh one, while a dialog already hidden is kept.
        if (packageAddDialog != null) {
            if (packageAddDialog.isShowing()) {
                packageAddDialog.dismiss();
                packageAddDialog = null;
            }
        }
    }

    @Override
    public void setupPages(int index, String[] pageTitle, List<ComboDetailFragment> fragments) {
        // A new pager adapter is set on every call, while the tab adapter below is kept and only
        // refreshed.
        mPager.setAdapter(new ComboPagerAdapter(pageTitle, fragments, getSupportFragmentManager()));
        // With no titles there is no tab strip, so tabs and divider are hidden and the presenter
        // is told the selected page directly.
        if (pageTitle == null || pageTitle.length == 0) {
            mTab.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            presenter.onItemSelected(index);
            return;
        } else {
            // The tab adapter is built only once. It reads the latest titles array from a field,
            // so later calls only refresh the tabs.
            pageTitles = pageTitle;
            if (pagerAdapter == null) {
                // The scroll mode is chosen only when the adapter is first built. For example, 8
                // titles make the strip follow the finger, and 3 titles are spread to fill the
                // width. Later calls keep that first mode.
                if (pageTitle.length > 5) {
                    navigator.setFollowTouch(true);
                } else {
                    navigator.setAdjustMode(true);
                }
                pagerAdapter = new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return pageTitles == null ? 0 : pageTitles.length;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(2);
                        indicator.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dimen_36_dip));
                        indicator.setColors(getResources().getColor(R.color.bg_logo));
                        return indicator;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int i) {
                        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                        simplePagerTitleView.setNormalColor(Color.parseColor("#4C4C4C"));
                        simplePagerTitleView.setSelectedColor(Color.parseColor("#FF6645"));
                        // i comes from getCount, which uses the same pageTitles array, so it stays
                        // in range while that field is unchanged.
                        simplePagerTitleView.setText(pageTitles[i]);
                        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_26_dip));
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switching the pager is enough; the bound indicator and the page
                                // listener then update the highlight and notify the presenter.
                                mPager.setCurrentItem(i);
                            }
                        });
                        return simplePagerTitleView;
                    }
                };
                navigator.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            // For a non-zero index, setCurrentItem fires onPageSelected, which calls
            // presenter.onItemSelected, and mTab.onPageSelected moves the highlight at once. For
            // index 0 the pager is already on that page and fires no change event, so the
            // presenter is called directly.
            if (index != 0) {
                mTab.onPageSelected(index);
                mPager.setCurrentItem(index);
            } else {
                presenter.onItemSelected(index);
            }
        }
    }

    @Override
    public void showPackageTips(String message) {
        // Does nothing when no dialog exists, so tips sent before the dialog is opened are lost.
        if (packageAddDialog != null) {
            packageAddDialog.setTips(message);
        }
    }
    /**
     * Runs on the main thread because it touches views. A cart with an error shows the message in
     * the dialog; otherwise the submit counts as done and the dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo cartInfo) {
        updateCartBadge();
        NewCartResult.DataBean cart = CartManager.getCartInfo();
        if (cart.getHas_error()) {
            showPackageTips(cart.getError_message());
        } else {
            onSubmitSuccess();
            // 显示加入购物车完成
        }
    }

    @OnClick({R.id.addBtn, R.id.btn_l3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addBtn:
                // The add button does not act by itself; the presenter decides what to do for the
                // page currently shown.
                presenter.onFragmentSelected(mPager.getCurrentItem());
                break;
            case R.id.btn_l3:
                // Visitors are shown the visitor prompt instead of being taken to the cart.
                if(ConfigHelper.isVisitor()){
                    ConfigHelper.showVisitor(this);
                }else {
                    Intent intent = new Intent(this, NewCartActivity.class);
                    AppUtils.startActivityWithAnim(intent, this);
                }
                break;
        }
    }

    @Override
    public void updateCartBadge() {
        // The badge is the cart count plus the shared AppUtils.packageNum; with no cart info only
        // packageNum counts.
        NewCartResult.DataBean cart = CartManager.getCartInfo();
        int number = 0;
        if (cart != null) {
            number = NumberUtils.toInteger(cart.getCount()).intValue();
        }
        number += AppUtils.packageNum;
        // Zero uses INVISIBLE rather than GONE, so the badge keeps its space. For example, cart
        // count 7 plus packageNum 5 gives 12, shown as "12" on num_yellow1. A total of 150 shows
        // "99+", and 4 shows "4" on num_yellow.
        if (number == 0) {
            mNumber.setVisibility(View.INVISIBLE);
        } else {
            mNumber.setVisibility(View.VISIBLE);
            if (number < 10) {
                mNumber.setText(String.valueOf(number));
                mNumber.setBackgroundResource(R.drawable.num_yellow);
            } else if (number <= 99) {
                mNumber.setText(String.valueOf(number));
                mNumber.setBackgroundResource(R.drawable.num_yellow1);
            } else if (number > 99) {
                mNumber.setText("99+");
                mNumber.setBackgroundResource(R.drawable.num_yellow1);
            }
        }
    }

    @Override
    public void setAddButtonState(boolean enable, String text) {
        mAddBtn.setEnabled(enable);
        if (enable) {
            // When enabled, the skin background named "rect_bg" is used, with the orange gradient
            // drawable as its fallback resource. When disabled, a plain gray color replaces it.
            mAddBtn.setSkinBackground("rect_bg", R.drawable.button_p_gradient_bg_orange);
        } else {
            mAddBtn.setBackgroundResource(R.color.wwt_unable_gray);
        }
        // The label is set in both states, so the presenter controls the text whether the button
        // can be pressed or not.
        mAddBtn.setText(text);
    }
}
