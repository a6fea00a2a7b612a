/*
 * Shows one image full screen. newInstance puts the url in the arguments, onCreateView reads it,
 * and initView displays it with a grow-in animation. When the image view fires its callback, the
 * fragment pops the activity's back stack.
 */
package rs.dhb.manager.order.activity;

import android.net.Uri;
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
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.umeng.analytics.MobclickAgent;

public class MBudgetPictureDetailFragment extends DHBFragment {
    private static final String TAG =  "MBudgetPictureDetailFragment";
    /*
    * 显示的大图
    * */
    @BindView(R.id.show_extra_img)
    ImageTouchView bitPicture;
    /*
    * 大图布局
    * */
    @BindView(R.id.show_extra_l)
    RelativeLayout bigImgLayout;
    /**
     * Read from the "url" argument in onCreateView; initView needs it set first.
     */
    private String imageUrl;

    /**
     * Pops the top entry of the activity's back stack, which removes this fragment when it was the
     * last one added with addToBackStack. The code and object are ignored.
     */
    private CodedCallback closeCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {

            MBudgetPictureDetailFragment.this.getActivity().getSupportFragmentManager().popBackStack();
        }
    };
    public static MBudgetPictureDetailFragment newInstance(String imgUrl) {
        MBudgetPictureDetailFragment fragment = new MBudgetPictureDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        //图片放大的效果
        long duration = 300L;
        Uri uri = Uri.parse(imageUrl);
        bitPicture.setImageURI(uri);
        // Over 300 ms the layout fades from 0.1 to full opacity while it scales from 0 to full
        // size on both axes.
        bigImgLayout
                .startAnimation(AnimationHelper.createAnimationSet(

                        AnimationHelper.alphaAnimation(0.1f, 1.0f,
                                duration, 0),
                        AnimationHelper.scaleAnimation(0.0f, 1.0f,
                                0.0f, 1.0f, duration, 0))
                );
        // Besides setImageURI, the url also goes to the view's own loader along with this
        // fragment. The close callback is registered after that.
        bitPicture.loadImage(imageUrl, this);
        bitPicture.setCallBack(closeCallback);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_budget_picture_detail, null);
        ButterKnife.bind(this, view);
        imageUrl = getArguments().getString("url");
        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
