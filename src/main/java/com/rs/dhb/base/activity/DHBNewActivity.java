/*
 * Plain Activity base that, unlike DHBActivity, only sets the theme, forces portrait and registers
 * itself in ActivityStack from onCreate until onDestroy.
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.rs.push.R;

import o3.ActivityStack;

/**
 * 基本activity
 */
public class DHBNewActivity extends Activity {

	/**
	 * 页面后退
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate, the same order DHBActivity uses.
		setTheme(R.style.ThemeOrange);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置成竖屏
		}
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the entry here pairs with the addActivity call in onCreate, so a destroyed
		// activity does not stay on the stack.
		ActivityStack.removeActivity(this);
	}

}
