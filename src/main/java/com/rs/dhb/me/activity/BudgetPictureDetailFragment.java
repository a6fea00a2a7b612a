/*
 * Shows one image full screen from a URL passed through newInstance. onCreateView reads the URL
 * from the arguments, and initView loads it into the ImageTouchView and animates the container in.
 * initView also hands the view a callback that closes the screen by popping the fragment back
 * stack.
 */
package com.rs.dhb.me.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.ImageTouchView;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.umeng.analytics.MobclickAgent;

public class BudgetPictureDetailFragment extends DHBFragment {
    @BindView(R.id.show_extra_img)
    ImageTouchView bitPicture;
    @BindView(R.id.show_extra_l)
    RelativeLayout bigImgLayout;
    private String url;

    /**
     * The URL goes into the arguments, which onCreateView reads with getArguments, so the fragment
     * has to be created through this method.
     */
    public static BudgetPictureDetailFragment newInstance(String resource) {

        BudgetPictureDetailFragment fragment = new BudgetPictureDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", resource);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CodedCallback closeCallback = new CodedCallback() {

        @Override
        public void callBack(int arg0, Object arg1) {
            // Closing pops the top back-stack entry, so this fragment must have been added to the
            // back stack for the close to remove it.
            getActivity()
                    .getSupportFragmentManager()
                    .popBackStack();

        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_budget_picture_detail, null);
        ButterKnife.bind(this, view);
        url = getArguments().getString("url");
        initView();
        return view;
    }

    private void initView() {
        bitPicture.setImageURI(Uri.parse(url));
        // Combines an alpha animation starting at 0.1 with a scale animation starting at 0 and
        // runs them on the container while the image loads.
        AnimationSet set = AnimationHelper.combineAnimations(
                AnimationHelper.createAlphaAnimation(0.1f, 1f, 300, 0),
                AnimationHelper.createScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        300, 0));
        bigImgLayout.startAnimation(set);

        bitPicture.setImageUrl(url, this);

        // The touch view calls closeCallback when it wants the screen closed.
        bitPicture.setCallBack(closeCallback);
    }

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

    private static final String TAG = "ShowExtraFragment";
}
