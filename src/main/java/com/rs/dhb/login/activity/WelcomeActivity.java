/*
 * Shows a four-page swipe introduction with a row of dot indicators. A button on the last page
 * records that the introduction was seen and moves on to LoginActivity. onCreate binds the views.
 * initView then inflates the pages and builds one indicator per page. initData hands the pages to
 * a WelcomeAdapter and uses currentIndicator to keep the selected dot in step with the current
 * page. onResume and onPause report page start and end to MobclickAgent under TAG.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.WelcomeAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsUtils;

public class WelcomeActivity extends DHBActivity implements OnClickListener {

    private static final String TAG = "WelcomeActivity";

    @BindView(R.id.vp_welcome)
    ViewPager vpWelcome;

    @BindView(R.id.lay_page)
    LinearLayout layPage;

    private WelcomeAdapter pagerAdapter;

    /**
     * Filled by initView in display order; the adapter and the indicators both follow this order
     * by page position.
     */
    private ArrayList<View> pageViews;
    /**
     * Holds one indicator per page at the same index as its page, so the position from
     * onPageSelected picks out the matching dot.
     */
    private List<ImageView> pageIndicators;

    View firstPage;
    View secondPage;
    View thirdPage;
    View fourthPage;
    Button openButton;

    /**
     * The dot currently marked selected; initView sets it to the first dot, and onPageSelected
     * swaps it.
     */
    ImageView currentIndicator;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // initView must run first because it creates pageViews, pageIndicators and
        // currentIndicator, which initData's adapter and listener use; in the other order the
        // adapter would be built from null.
        initView();
        initData();

    }


    private void initData() {
        pagerAdapter = new WelcomeAdapter(pageViews);
        vpWelcome.setAdapter(pagerAdapter);

        vpWelcome.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position counts from 0 in pageIndicators' order; e.g. swiping from the first
                // page to the second gives position 1, which deselects dot 0 and selects dot 1.
                ImageView indicator = pageIndicators.get(position);
                // Selecting the page whose dot is already marked changes nothing.
                if (!indicator.equals(currentIndicator)) {
                    currentIndicator.setSelected(false);
                    indicator.setSelected(true);
                    currentIndicator = indicator;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initView() {
        pageViews = new ArrayList<>();
        pageIndicators = new ArrayList<>();

        // 第一页的view
        firstPage = LayoutInflater.from(this).inflate(
                R.layout.viewpager1, null);
        secondPage = LayoutInflater.from(this).inflate(
                R.layout.viewpager2, null);
        thirdPage = LayoutInflater.from(this).inflate(
                R.layout.viewpager3, null);
        fourthPage = LayoutInflater.from(this).inflate(
                R.layout.viewpager4, null);

        // The order of these adds fixes the page order, so the fourth page, which holds btn_open,
        // is the last one shown.
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        pageViews.add(fourthPage);

        // This button is the only view in the shown code that gets this activity as its click
        // listener.
        openButton = fourthPage.findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        ImageView indicator;
        // The loop builds one dot for each page, so adding a page to pageViews also adds its dot.
        for (int i = 0; i < pageViews.size(); i++) {
            indicator = new ImageView(this);

            indicator.setImageResource(R.drawable.circle_welcome);
            // Ids run from 0 to 3, matching the page indices.
            indicator.setId(i);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The right margin spaces the dots apart; the cast truncates the dimension to whole
            // pixels.
            params.rightMargin = (int) getResources().getDimension(R.dimen.dimen_20_dip);
            indicator.setLayoutParams(params);
            layPage.addView(indicator);
            pageIndicators.add(indicator);
        }
        // The pager opens on the first page, so its dot starts out selected.
        currentIndicator = pageIndicators.get(0);
        currentIndicator.setSelected(true);

    }

    @Override
    public void onClick(View v) {
        // Only btn_open is handled; any other id falls through to the empty default.
        switch (v.getId()) {
            case R.id.btn_open:
                // The flag is written before LoginActivity starts, under the key "welcome" in the
                // app-level preferences.
                PrefsUtils.putBoolean(
                        getApplicationContext(), "welcome",
                        true);
                Intent intent = new Intent(this,
                        LoginActivity.class);
                AppUtils.startActivityWithAnim(intent, this);

                // finish removes the introduction after LoginActivity starts, so Back does not
                // return to it.
                finish();
                break;

            default:
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page end is logged before the session pause, the reverse of the order used in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
