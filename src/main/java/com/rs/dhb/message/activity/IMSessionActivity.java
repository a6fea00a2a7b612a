/*
 * Chat home screen reached by the /m/message/im route. It reads a client type from the intent and
 * stores it globally. That type picks the theme, the second tab title and the tab colours before a
 * two-page pager of recent conversations and contacts is built. The tab strip and pager are linked
 * both ways: tapping a title sets the page, and ViewPagerHelper moves the indicator as the pager
 * scrolls. onCreate's order matters: the theme is set before setContentView, and views exist only
 * after ButterKnife.bind. Toolbar and system back both reach onBackPressed, which first clears the
 * fragment manager's saved-state flag.
 */
package com.rs.dhb.message.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.yunxin.kit.contactkit.ui.normal.contact.ContactFragment;
import com.netease.yunxin.kit.conversationkit.ui.normal.page.ConversationFragment;
import com.rs.push.R;
import com.rs.dhb.base.adapter.CommonFragmentAdapter;
import com.rs.dhb.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import prefs.ActivityHelper;

import config.ClientConfig;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@Route(path = "/m/message/im")
public class IMSessionActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.im_tab)
    MagicIndicator mTab;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    String[] titles;
    private int clientType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the value is -1; applyClientTheme falls back to the first theme for
        // it.
        clientType = getIntent().getIntExtra("client", -1);
        ClientConfig.setClientType(clientType);
        // Titles are built before setupTabs because the navigator adapter reads titles.length and
        // titles[index]. The second title depends on the stored client type being 0.
        titles = new String[]{getString(R.string.zuijinxiaoxi_msp), getString(ClientConfig.getClientType() == 0 ? R.string.kefuliebiao_ksm : R.string.kehuliebiao_did)};
        // setTheme affects only views inflated afterwards, so it runs before setContentView.
        applyClientTheme();
        setPortraitOrientation();
        setContentView(R.layout.activity_im_session_layout);
        ButterKnife.bind(this);//ButterKnife和View绑定
        setupToolbar();
        setupTabs();
        setupViewPager();
    }

    private void setPortraitOrientation() {
        // The orientation request is skipped when the activity is already portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ActivityHelper.init(this);
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // Page order must match the titles, conversations at index 0 and contacts at index 1,
        // because tab taps call setCurrentItem(index).
        fragments.add(new ConversationFragment());
        fragments.add(new ContactFragment());
        mVpContent.setAdapter(new CommonFragmentAdapter(fragments, getSupportFragmentManager()));
    }

    private void setupTabs() {
        mTab.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // Indicator colour: clientType 0 uses the app's logo colour resource, and any
                // other value, including -1, uses a fixed colour.
                indicator.setColors(clientType == 0 ? getResources().getColor(R.color.bg_logo) : Color.parseColor("#0067cb"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                int defaultColor = Color.parseColor("#757575");
                int selectedColor = Color.parseColor("#ff6645");
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(defaultColor);
                // The selected title uses the fixed colour only for clientType 1; 0 and -1 get the
                // other fixed colour. The normal colour is the same for all types.
                commonPagerTitleView.setSelectedColor(clientType == 1 ? Color.parseColor("#0067cb") : selectedColor);
                commonPagerTitleView.setText(titles[index]);
                // getDimension already returns pixels, so the unit is given as PX to avoid scaling
                // twice.
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_28_dip));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVpContent.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        mTab.setNavigator(commonNavigator);
		// Binding scroll events makes the indicator follow swipes as well as taps.
		ViewPagerHelper.bind(mTab, mVpContent);
    }

    private void setupToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.topbar_back2);
        // The navigation icon drives navigateBack, and the zero inset removes the gap between the
        // icon and the toolbar content.
        mToolbar.setContentInsetStartWithNavigation(0);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void navigateBack() {
        onBackPressed();
    }

    private void notifyStateNotSaved() {
        // Calls the fragment manager's noteStateNotSaved by name through FragmentUtils. Clearing
        // that flag lets the back pop in super.onBackPressed go ahead even after
        // onSaveInstanceState, instead of raising IllegalStateException.
        FragmentUtils.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

    @Override
    public void onBackPressed() {
        notifyStateNotSaved();
        super.onBackPressed();
    }

    private void applyClientTheme() {
        // Only 1 selects the second theme; 0, -1 and any other value get the first.
        if (clientType == 0) {
            setTheme(R.style.AppThemeMap1);
        } else if (clientType == 1) {
            setTheme(R.style.AppThemeMap2);
        } else {
            setTheme(R.style.AppThemeMap1);
        }
    }
}
