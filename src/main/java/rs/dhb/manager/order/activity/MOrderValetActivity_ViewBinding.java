/*
 * Connects the views of MOrderValetActivity's layout to that activity's fields and sends clicks
 * from eleven of those views to its single onViewClicked handler. The constructor finds each view
 * by resource id, casts it to the field's declared type and assigns it to the target. Each
 * clickable view is also kept in a field of this object, so unbind can remove its listener after
 * the target's field has been nulled. unbind runs once: it clears the target's view fields and the
 * kept views, and a second call throws.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MOrderValetActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is also how unbind detects a
   * second call.
   */
  private MOrderValetActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can detach its listener. The target's
   * matching field may already be null by then.
   */
  private View viewBtnBack;

  private View viewIbtnRight;

  private View viewOrderChoose;

  private View viewReturnChoose;

  private View viewUsername;

  private View viewCompanyChose;

  private View viewStaffName;

  private View viewStaffChose;

  private View viewAdd;

  private View viewScan;

  private View viewBuyPDA;

  @UiThread
  public MOrderValetActivity_ViewBinding(MOrderValetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOrderValetActivity_ViewBinding(final MOrderValetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The quoted description names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    // castView throws if the found view is not an instance of the given class, so the layout's
    // view type and the field's type must agree.
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    viewBtnBack = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, and onViewClicked tells the sources apart by
        // view id.
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_right, "field 'mIbtnRight' and method 'onViewClicked'");
    target.mIbtnRight = Utils.castView(view, R.id.ibtn_right, "field 'mIbtnRight'", ImageButton.class);
    viewIbtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which finds and casts in one step, and
    // need no kept reference.
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_chose, "field 'mTvOrderChoose' and method 'onViewClicked'");
    target.mTvOrderChoose = Utils.castView(view, R.id.tv_order_chose, "field 'mTvOrderChoose'", TextView.class);
    viewOrderChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_chose, "field 'mTvReturnChoose' and method 'onViewClicked'");
    target.mTvReturnChoose = Utils.castView(view, R.id.tv_return_chose, "field 'mTvReturnChoose'", TextView.class);
    viewReturnChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.valetClientNameTv, "field 'tvUsername' and method 'onViewClicked'");
    target.tvUsername = Utils.castView(view, R.id.valetClientNameTv, "field 'tvUsername'", TextView.class);
    viewUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_company_chose, "field 'mIvCompanyChose' and method 'onViewClicked'");
    target.mIvCompanyChose = Utils.castView(view, R.id.iv_company_chose, "field 'mIvCompanyChose'", ImageView.class);
    viewCompanyChose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_staff_name, "field 'tvStaffname' and method 'onViewClicked'");
    target.tvStaffname = Utils.castView(view, R.id.tv_staff_name, "field 'tvStaffname'", TextView.class);
    viewStaffName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_staff_chose, "field 'mIvStaffChose' and method 'onViewClicked'");
    target.mIvStaffChose = Utils.castView(view, R.id.iv_staff_chose, "field 'mIvStaffChose'", ImageView.class);
    viewStaffChose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLineWBLine1 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line1, "field 'mLineWBLine1'", TextView.class);
    target.mLineWBLine2 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line2, "field 'mLineWBLine2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onViewClicked'");
    target.mIvScan = Utils.castView(view, R.id.iv_scan, "field 'mIvScan'", TextView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_PDA, "field 'mTvBuyPDA' and method 'onViewClicked'");
    target.mTvBuyPDA = Utils.castView(view, R.id.tv_buy_PDA, "field 'mTvBuyPDA'", TextView.class);
    viewBuyPDA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'mSwitchLayout'", RelativeLayout.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.stock_switch, "field 'mSwitch'", TextView.class);
    target.mCheckLine = Utils.findRequiredViewAsType(source, R.id.check_line, "field 'mCheckLine'", RelativeLayout.class);
    // Bound as a plain View, with no cast, so any view type at line_staff is accepted.
    target.mStaffLine = Utils.findRequiredView(source, R.id.line_staff, "field 'mStaffLine'");
    target.mLLStaff = Utils.findRequiredViewAsType(source, R.id.ll_staff, "field 'mLLStaff'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the field can be nulled at once while the local is still
    // used to clear the activity's fields.
    MOrderValetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity holds no view references after
    // unbinding.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mIbtnRight = null;
    target.mTvRight = null;
    target.mTvOrderChoose = null;
    target.mTvReturnChoose = null;
    target.tvUsername = null;
    target.mIvCompanyChose = null;
    target.tvStaffname = null;
    target.mIvStaffChose = null;
    target.mLineWBLine1 = null;
    target.mLineWBLine2 = null;
    target.mIvAdd = null;
    target.mIvScan = null;
    target.mTvBuyPDA = null;
    target.mSwitchLayout = null;
    target.mSwitch = null;
    target.mCheckLine = null;
    target.mStaffLine = null;
    target.mLLStaff = null;

    // The anonymous listeners capture the final target parameter, so each listener is removed
    // before its view reference is dropped.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIbtnRight.setOnClickListener(null);
    viewIbtnRight = null;
    viewOrderChoose.setOnClickListener(null);
    viewOrderChoose = null;
    viewReturnChoose.setOnClickListener(null);
    viewReturnChoose = null;
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewCompanyChose.setOnClickListener(null);
    viewCompanyChose = null;
    viewStaffName.setOnClickListener(null);
    viewStaffName = null;
    viewStaffChose.setOnClickListener(null);
    viewStaffChose = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewBuyPDA.setOnClickListener(null);
    viewBuyPDA = null;
  }
}
