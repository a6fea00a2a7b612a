/*
 * Hosts the order-message list as one fragment in a page built by SimplePage from a string
 * resource. onCreate gives the content view an id that survives recreation through
 * onSaveInstanceState. It adds the fragment only on a fresh start, so the restored fragment is
 * reused. onResume and onPause report page start and end to the Umeng analytics agent in matching
 * pairs.
 */
package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.umeng.analytics.MobclickAgent;

/**
 * {desc:订单消息主页}
 * 消息中心 "order" 项打开此页，页面内容为订单消息列表 {@link OrderMessageListFragment}。
 */
public class OrderMessageActivity extends DHBActivity {

    private static final String PAGE_NAME = "OrderMessageActivity";
    private static final String KEY_CONTENT_ID = "order_message_content_id";

    private int contentId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, getString(R.string.channel_name));
        if (savedInstanceState != null) {
            contentId = savedInstanceState.getInt(KEY_CONTENT_ID, View.NO_ID);
        }
        // A recreated activity must reuse the saved id; a new id would leave the fragment manager
        // unable to find the container for the restored fragment.
        if (contentId == View.NO_ID) {
            contentId = View.generateViewId();
        }
        page.content.setId(contentId);
        setContentView(page.root);
        // On recreation the fragment manager restores the list fragment itself, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(page.content.getId(), new OrderMessageListFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT_ID, contentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }
}
