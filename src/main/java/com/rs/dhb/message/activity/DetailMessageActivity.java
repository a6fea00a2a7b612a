/*
 * Hosts a detail message list. It reads a type, a title id and a title from the launching intent,
 * shows the title, and puts a DetailMessageListFragment built from the type and title id into the
 * container. Both the back button and the back key finish the activity, and Umeng is told when the
 * page starts and ends, using TAG.
 */
package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.umeng.analytics.MobclickAgent;

public class DetailMessageActivity extends DHBActivity {
    private static final String TAG = "DetailMessageActivity";

    @BindView(R.id.dtl_msg_back)
    ImageButton backBtn;
    @BindView(R.id.dtl_msg_title)
    TextView titleV;

    private String title;
    private String titleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_msg);
        ButterKnife.bind(this);
        // The message type arrives under the extra key a; a missing extra is null and is still
        // passed to newInstance.
        String type = getIntent().getStringExtra("a");
        titleId = getIntent().getStringExtra("title_id");
        title = getIntent().getStringExtra("title");
        titleV.setText(title);
        showFragment(DetailMessageListFragment.newInstance(type, titleId), true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

    }


    private void closePage() {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key closes the page and consumes the event, while any other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }


    private void showFragment(Fragment fragment, boolean first) {
        // The first fragment replaces the container's content with no animation and no back stack
        // entry. A later fragment is added with slide animations and pushed on the back stack
        // under the name back. Only the first form is used in this activity.
        if (first)
            getSupportFragmentManager().beginTransaction().replace(R.id.dtl_msg_f_layout, fragment).commit();
        else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right).add(R.id.dtl_msg_f_layout, fragment).addToBackStack("back").commit();
        }
    }
}
