/*
 * Hosts one message-list screen. It reads the title, list type and title id from the launching
 * intent, shows the title, and places a MDetailMessageListFragment built from the type and id into
 * the content container. Both the back button and the hardware back key leave through
 * finishActivity, and page start and end analytics events are paired with resume and pause.
 */
package rs.dhb.manager.message.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.umeng.analytics.MobclickAgent;

/*
 * 消息界面
 */
@Route(path = "/m/message/system_placard")
public class MDetailMessageActivity extends DHBActivity {
	private static final String pageName = "MDetailMessageActivity";
	@BindView(R.id.dtl_msg_title) TextView titleV;
	@BindView(R.id.dtl_msg_back) ImageButton backBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_detail_msg);
		ButterKnife.bind(this);
		// The list type arrives under the extra key "a", not "type", and is passed on as the
		// fragment's "type" argument.
		String type = getIntent().getStringExtra("a");
		String id=getIntent().getStringExtra("title_id");
		String title=getIntent().getStringExtra("title");
		titleV.setText(title);
		showFragment(MDetailMessageListFragment.newInstance(type,id), true);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

	}

	private void finishActivity() {
		finish();
	}

	/**
	 * 显示fragment
	 * */
	private void showFragment(Fragment fragment, boolean isFirst) {
		// With isFirst the fragment replaces the container without a back-stack entry; otherwise
		// it is added on top with slide animations and pushed under the name "back", so back
		// navigation pops it.
		if(isFirst){
			getSupportFragmentManager().beginTransaction().replace(R.id.dtl_msg_f_layout, fragment).commit();
		}else{
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right).add(R.id.dtl_msg_f_layout, fragment).addToBackStack("back").commit();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; returning true consumes the key after closing the screen.
		if (keyCode == 4) {
			finishActivity();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
	
}
