/*
 * Binds the views of an MStaffChooseActivity into its fields with ButterKnife's Utils lookups,
 * which throw when a required id is absent or the view has the wrong type. The back button and the
 * right image button both send taps through a DebouncingOnClickListener to the activity's single
 * onViewClicked, which receives the tapped view. Both buttons are remembered here so that unbind
 * can detach their listeners after nulling the target's fields.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MStaffChooseActivity_ViewBinding implements Unbinder {
  private MStaffChooseActivity target;

  private View btnBackView;

  private View ibtnRightView;

  @UiThread
  public MStaffChooseActivity_ViewBinding(MStaffChooseActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MStaffChooseActivity_ViewBinding(final MStaffChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvCustomers = Utils.findRequiredViewAsType(source, R.id.rv_customers, "field 'mRvCustomers'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    // The right button is looked up only to attach its click listener; the activity holds no field
    // for it.
    view = Utils.findRequiredView(source, R.id.ibtn_right, "method 'onViewClicked'");
    ibtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MStaffChooseActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mRvCustomers = null;
    target.mLayoutEmpty = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ibtnRightView.setOnClickListener(null);
    ibtnRightView = null;
  }
}
