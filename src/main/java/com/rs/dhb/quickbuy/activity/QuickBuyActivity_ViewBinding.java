/*
 * Looks up the views of a QuickBuyActivity by id, stores each in the matching activity field, and
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument form searches whatever root it is given. Every lookup is required,
 * so a layout that lacks one of these ids, or has a view of another type under it, fails while
 * binding. unbind works once: it drops its target and throws IllegalStateException on any later
 * call.
 */
package com.rs.dhb.quickbuy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QuickBuyActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so the same activity's fields can be nulled; a null value here marks the
     * binding as already cleared.
     */
    private QuickBuyActivity target;

    @UiThread
    public QuickBuyActivity_ViewBinding(QuickBuyActivity target) {
        // The decor view covers the whole window, including the content set by setContentView, so
        // this must run after the content view exists or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickBuyActivity_ViewBinding(QuickBuyActivity target, View source) {
        this.target = target;

        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        // The title id is taken from a different R class than the other ids, so it resolves
        // against that package's resources. The quoted field label is only used to describe a
        // missing or mistyped view in the error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIbSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'mIbSearch'", ImageButton.class);
        target.mIvBottomLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'mIvBottomLine1'", ImageView.class);
        target.mRlTag1 = Utils.findRequiredViewAsType(source, R.id.rl_tag1, "field 'mRlTag1'", RelativeLayout.class);
        target.mIvLine3 = Utils.findRequiredViewAsType(source, R.id.iv_line3, "field 'mIvLine3'", ImageView.class);
        target.mRlTag2 = Utils.findRequiredViewAsType(source, R.id.rl_tag2, "field 'mRlTag2'", RelativeLayout.class);
        target.mIvLine5 = Utils.findRequiredViewAsType(source, R.id.iv_line5, "field 'mIvLine5'", ImageView.class);
        target.mRlTag3 = Utils.findRequiredViewAsType(source, R.id.rl_tag3, "field 'mRlTag3'", RelativeLayout.class);
        target.mMiCategory = Utils.findRequiredViewAsType(source, R.id.mi_category, "field 'mMiCategory'", MagicIndicator.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mTotleGoods = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'mTotleGoods'", TextView.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
        target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
        target.mTvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'mTvTab1'", TextView.class);
        target.mTvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'mTvTab2'", TextView.class);
        target.mTvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'mTvTab3'", TextView.class);
        target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", LinearLayout.class);
        // mFlRoot is typed as a plain ViewGroup, so any container class in the layout passes the
        // cast.
        target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", ViewGroup.class);
        target.BottomLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'BottomLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickBuyActivity target = this.target;
        // A second unbind therefore fails loudly rather than quietly nulling fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding no longer keeps the activity
        // reachable.
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mIbSearch = null;
        target.mIvBottomLine1 = null;
        target.mRlTag1 = null;
        target.mIvLine3 = null;
        target.mRlTag2 = null;
        target.mIvLine5 = null;
        target.mRlTag3 = null;
        target.mMiCategory = null;
        target.mVpContent = null;
        target.mPrice = null;
        target.mTotleGoods = null;
        target.mNumber = null;
        target.mAddLayout = null;
        target.mTvTab1 = null;
        target.mTvTab2 = null;
        target.mTvTab3 = null;
        target.iconLayout = null;
        target.mFlRoot = null;
        target.BottomLayout = null;
    }
}
