/*
 * Shows the user's available points together with a pager whose one page is an
 * IncomeAndExpenseFragment. That fragment reports values back through dispatchEvent, which puts
 * the value on screen and records whether an earlier non-empty value was replaced. Leaving through
 * the header back button or the back key sends an account-change broadcast, but only when such a
 * change was recorded. The rule button opens IntegralRuleActivity.
 */
package com.rs.dhb.integral.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.integral.fragment.IncomeAndExpenseFragment;
import com.rs.dhb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import prefs.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Shows the available points and a pager, and reports to other receivers when the shown value
 * changes while the screen is open.
 */
public class MyIntegralActivity extends DHBActivity implements View.OnClickListener,DualCodeCallback{

    @BindView(R.id.header_feature1) TextView headRule;
    @BindView(R.id.header_title) TextView headTitle;
    @BindView(R.id.header_back) ImageButton backBtn;
    @BindView(R.id.my_integral_available) TextView IntegralAvailableTv;
    @BindView(R.id.my_integral_label1) TextView label1;
    @BindView(R.id.my_integral_label2) MagicIndicator label2;
    @BindView(R.id.my_integral_viewpager) ViewPager viewpager;
    @BindView(R.id.my_integral_mall) TextView IntegralMallTv;

    /**
     * Starts empty, so the first value reported is not counted as a change.
     */
    private String account="";

    private List<String> titles;
    private IntegralPagerAdapter pagerAdapter;
    /**
     * Once set to true it stays true for the life of the activity.
     */
    private boolean accountChanged=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);
        initView();
        initPager();
    }
    private void initPager(){
        pagerAdapter=new IntegralPagerAdapter(getSupportFragmentManager());
        // setCallback(this) lets the fragment report values through dispatchEvent.
        IncomeAndExpenseFragment fragment=new IncomeAndExpenseFragment();//收支明细
        fragment.setCallback(this);
        pagerAdapter.addFragment(fragment);
        viewpager.setAdapter(pagerAdapter);
    }

    private void initIndicator(){
        titles=Arrays.asList(getString(R.string.integral_income_expenses_detail), getString(R.string.integral_exchange_record));
        label2.setBackgroundColor(Color.WHITE);//这里定义引导条的背景构造，直接设置背景色
        CommonNavigator commonNavigator = new CommonNavigator(this);//生成引导条的适配器，直接调用下面一个函数set就行了
        commonNavigator.setAdjustMode(true);//设置适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles==null?0:titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.orange1));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(CommonUtil.getDimens(R.dimen.dimen_25_dip));
                titleView.setNormalColor(getResources().getColor(R.color.gray_4c));
                titleView.setSelectedColor(getResources().getColor(R.color.orange2));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        label2.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//只在中间显示分割线
        titleContainer.setDividerPadding(DensityUtils.dp2px(this, 15.0));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.magic_indicator_splitter));//设置分割样式
        ViewPagerHelper.bind(label2, viewpager);//把指示器跟ViewPager关联
    }
    /**
     * Sends nothing unless dispatchEvent saw an earlier non-empty value replaced.
     */
    private void sendAccountChangeBroadcast(){
        if(accountChanged){
            Intent intent=new Intent("com.me.change.account");
            // Carries the latest value and a fixed type of 2 under the action
            // "com.me.change.account".
            intent.putExtra("account",account);
            intent.putExtra("changAccountType",2);
            sendBroadcast(intent);
        }
    }

    /**
     * Keeps fragments in the order they were added; each pager position maps to that index.
     */
    private static class IntegralPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments=new ArrayList<>();
        public IntegralPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment){
            fragments.add(fragment);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }



    private void initView(){
        headTitle.setText(getString(R.string.integral_mine));
        headRule.setText(getString(R.string.integral_rule));//规则
        headRule.setTextColor(getResources().getColor(R.color.gray_4c));
        headRule.setCompoundDrawablePadding(CommonUtil.getDimens(R.dimen.dimen_6_dip));
        headRule.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.integral_ic_rule),null,null,null);
        // Clicks on these views come to onClick below.
        backBtn.setOnClickListener(this);
        headRule.setOnClickListener(this);
        IntegralMallTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                // The broadcast goes out before finish() so that it is sent while the activity is
                // still running.
                sendAccountChangeBroadcast();
                finish();
                break;
            case R.id.header_feature1:
                Intent intent1=new Intent(this, IntegralRuleActivity.class);
                AppUtils.startActivityWithAnim(intent1,this);
                break;
        }
    }

    /**
     * Only the message is used. Example: account "" and message "120" leaves accountChanged false
     * and shows "120". A later "80" differs from the non-empty "120", so accountChanged becomes
     * true and "80" is shown. Repeating "80" changes nothing.
     */
    @Override
    public void dispatchEvent(int action, int result, Object message) {
        if(!message.toString().equals(account)){
            if(!TextUtils.isEmpty(account)){//不为空代表切换账号了
                accountChanged=true;
            }
            account=message.toString();
            IntegralAvailableTv.setText(account);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Routes the back key through the header button, so it takes the same
            // broadcast-then-finish path. Returning true stops the default back handling.
            backBtn.performClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
