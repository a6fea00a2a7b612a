/*
 * Hosts the message list screen. onCreate sets the layout, places an MMessageFragment in the
 * dtl_msg_f_layout container, then binds the views and wires the back button, which closes the
 * activity. switchFragment either replaces the container's content without history, or adds a
 * fragment on the back stack with slide animations.
 */
package rs.dhb.manager.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

@Route(path = "/m/message/company_placard")
public class MMessageActivity extends DHBActivity implements View.OnClickListener {

	@BindView(R.id.dtl_msg_back)
	ImageButton ibtnBack;

	/**
	 * With isFirst true the container content is replaced and nothing is pushed, so Back leaves
	 * the activity. Otherwise the fragment is added over the current one under the "back" entry,
	 * so Back pops it with the reverse slide.
	 */
	private void switchFragment(Fragment fragment, boolean isFirst) {

		if (isFirst) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.dtl_msg_f_layout, fragment)
					.commit();
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.in_from_right,
							R.anim.out_to_left, R.anim.in_from_left,
							R.anim.out_to_right)
					.add(R.id.dtl_msg_f_layout, fragment).addToBackStack("back")
					.commit();

		}
	}

	private void initViews() {
		ibtnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dtl_msg_back:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, since the fragment transaction targets a container inside
		// it.
		setContentView(R.layout.activity_m_detail_msg);
		switchFragment(new MMessageFragment(), true);
		// Binding must come before initViews, which uses the injected ibtnBack.
		ButterKnife.bind(this);
		initViews();

	}

}
