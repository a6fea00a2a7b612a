/*
 * Connects InviteActivity's view fields to the views in its layout and routes five clickable views
 * to onViewClicked. The constructor finds and casts each required view. Clickable views are also
 * kept in private fields and get a DebouncingOnClickListener, which ignores clicks that arrive
 * before its posted re-enable runs, so a double tap fires once. unbind nulls the activity's
 * fields, removes those listeners and may run only once.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.push.R;

public class InviteActivity_ViewBinding implements Unbinder{
    private InviteActivity activity;
    private View backButtonView;
    private View wxView;
    private View qqView;
    private View faceView;
    private View detailView;

    @UiThread
    public InviteActivity_ViewBinding(InviteActivity target) {
        // Searches from the window's decor view, so the content view must already be set;
        // InviteActivity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteActivity_ViewBinding(InviteActivity target, View source) {
        this.activity = target;

        // The description string names both the field and the method, so an error about a missing
        // view points at both.
        View backClickView = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
        target.mIbBack = Utils.castView(backClickView, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        backButtonView = backClickView;
        // All five listeners call the same onViewClicked, which tells the buttons apart by view
        // id.
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that have no click handler are looked up and cast in one step.
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
        target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'mTvTips1'", TextView.class);
        target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'mTvTips2'", TextView.class);
        target.mTvTips3 = Utils.findRequiredViewAsType(source, R.id.tv_tips3, "field 'mTvTips3'", TextView.class);

        View wxClickView = Utils.findRequiredView(source, R.id.iv_wx, "field 'mIvWx' and method 'onViewClicked'");
        target.mIvWx = Utils.castView(wxClickView, R.id.iv_wx, "field 'mIvWx'", TextView.class);
        wxView = wxClickView;
        wxClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View qqClickView = Utils.findRequiredView(source, R.id.iv_qq, "field 'mIvQq' and method 'onViewClicked'");
        target.mIvQq = Utils.castView(qqClickView, R.id.iv_qq, "field 'mIvQq'", TextView.class);
        qqView = qqClickView;
        qqClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View faceClickView = Utils.findRequiredView(source, R.id.iv_face, "field 'mIvFace' and method 'onViewClicked'");
        target.mIvFace = Utils.castView(faceClickView, R.id.iv_face, "field 'mIvFace'", TextView.class);
        faceView = faceClickView;
        faceClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);

        View detailClickView = Utils.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail' and method 'onViewClicked'");
        target.mTvDetail = Utils.castView(detailClickView, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        detailView = detailClickView;
        detailClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        InviteActivity target = this.activity;
        // Throws on a second call, because activity is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mRlTitleBar = null;
        target.mTvTips1 = null;
        target.mTvTips2 = null;
        target.mTvTips3 = null;
        target.mIvWx = null;
        target.mIvQq = null;
        target.mIvFace = null;
        target.mTvMoney = null;
        target.mTvDetail = null;

        // Removing the listeners also drops the references to the activity that the anonymous
        // listeners hold through target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        faceView.setOnClickListener(null);
        faceView = null;
        detailView.setOnClickListener(null);
        detailView = null;

    }
}
