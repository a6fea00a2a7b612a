/*
 * Shows one image full-screen in a touch-enabled view and closes itself when that view signals.
 * newInstance stores the URL as an argument. onCreateView reads it back, gives the view a close
 * callback and starts loading the image with this fragment.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.ImageTouchView;
import com.umeng.analytics.MobclickAgent;

public class ShowExtraFragment extends DHBFragment {

	@BindView(R.id.show_extra_l)
	RelativeLayout bigImgLayout;

	@BindView(R.id.show_extra_img)
	ImageTouchView bitPicture;

	private String imageUrl;

	View rootView;

	private static final String TAG = "ShowExtraFragment";

	public static ShowExtraFragment newInstance(String url) {
		ShowExtraFragment showExtraFragment = new ShowExtraFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		showExtraFragment.setArguments(bundle);
		return showExtraFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fgm_show_extra, null);
		ButterKnife.bind(this, rootView);

		// getArguments is null unless the fragment came from newInstance or was given arguments
		// some other way, so this line depends on that path.
		imageUrl = getArguments().getString("url");
		initView();
		return rootView;
	}

	private void initView() {
		bitPicture.setCallBack(closeCallback);
		bitPicture.loadImage(imageUrl, this);
	}

	/**
	 * Created together with the fragment, so it already exists when initView passes it on. Any
	 * code it receives pops the back stack, which removes this fragment.
	 */
	private CodedCallback closeCallback = new CodedCallback() {
		@Override
		public void callBack(int requestCode, Object o) {
			ShowExtraFragment.this.getActivity().getSupportFragmentManager().popBackStack();
		}
	};


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
