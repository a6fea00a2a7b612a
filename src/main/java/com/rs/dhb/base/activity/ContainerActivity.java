/*
 * Shows a message list under a back button and a fixed title. onCreate inflates the layout, binds
 * the views through ButterKnife, wires the back button and puts a new MessageFragment into the
 * fragment container. switchFragment keeps one fragment visible at a time by hiding the previous
 * one, and records the visible one in currentFragment.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.message.activity.MessageFragment;

public class ContainerActivity extends DHBActivity implements
		View.OnClickListener {

	/**
	 * Fragment now visible in the container, or null before the first switchFragment call.
	 */
	private Fragment currentFragment;

	/**
	 * 切换Fragment
	 * 
	 * @param target
	 */
	private void switchFragment(Fragment target) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The first fragment is added with no hide step, since nothing is shown yet.
		if (currentFragment == null) {
			transaction.add(com.rs.push.R.id.fragment, target).commit();
		} else {
			// Switching to the fragment already shown commits nothing and leaves the container as
			// it is.
			if (currentFragment != target) {
				// A fragment that was added before is only shown again, so it is not added a
				// second time and keeps its state.
				if (!target.isAdded()) {
					transaction.hide(currentFragment)
							.add(com.rs.push.R.id.fragment, target).commit();
				} else {
					transaction.hide(currentFragment).show(target).commit();
				}
			}
		}
		currentFragment = target;
	}

	@BindView(R.id.ibtn_back)
	ImageButton backBtn;
	@BindView(com.rs.push.R.id.company_info_title)
	TextView titleV;

	private void initView() {
		backBtn.setOnClickListener(this);
		titleV.setText("消息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.rs.push.R.layout.activity_container);
		// Binding must come before initView, because backBtn and titleV stay null until it runs.
		ButterKnife.bind(this);
		initView();
		switchFragment(new MessageFragment());

	}
}
