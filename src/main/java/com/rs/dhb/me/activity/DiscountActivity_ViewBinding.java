/*
 * Binds DiscountActivity's views from a root view into the activity's fields, and sends clicks on
 * the back button and the right-hand title text to the activity's onViewClicked. The constructor
 * must run after the layout exists, because every lookup is required and fails if its id is
 * absent. unbind reverses this: it clears the same fields and detaches the two listeners it
 * attached, and it can run only once per binding.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.rs.push.R;

public class DiscountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings are gone.
   */
  private DiscountActivity target;

  /**
   * Kept only so unbind can remove the click listener attached to the back button.
   */
  private View backView;

  private View rightView;

  /**
   * Uses the window's decor view as the search root, so the activity must have set its content
   * view before this is called.
   */
  @UiThread
  public DiscountActivity_ViewBinding(DiscountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountActivity_ViewBinding(final DiscountActivity target, View source) {
    this.target = target;

    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", ImageView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'mLine2'", ImageView.class);
    target.mLine3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'mLine3'", ImageView.class);
    View view;
    // The view is fetched untyped first so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing them on.
    // onViewClicked receives the clicked view and can tell the two buttons apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNoDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_no_discounts, "field 'mTvNoDiscounts'", TextView.class);
    target.mLlNoDiscounts = Utils.findRequiredViewAsType(source, R.id.ll_no_discounts, "field 'mLlNoDiscounts'", LinearLayout.class);
    target.mRvDiscounts = Utils.findRequiredViewAsType(source, R.id.rv_discounts, "field 'mRvDiscounts'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mRvDiscounts1 = Utils.findRequiredViewAsType(source, R.id.rv_discounts1, "field 'mRvDiscounts1'", RecyclerView.class);
    target.mRvDiscounts2 = Utils.findRequiredViewAsType(source, R.id.rv_discounts2, "field 'mRvDiscounts2'", RecyclerView.class);
    target.mLlLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'mLlLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountActivity target = this.target;
    // A second call throws instead of silently succeeding, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvNoDiscounts = null;
    target.mLlNoDiscounts = null;
    target.mRvDiscounts = null;
    target.mTabLayout = null;
    target.mRvDiscounts1 = null;
    target.mRvDiscounts2 = null;
    target.mLlLine = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views stop
    // referencing it through them.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
