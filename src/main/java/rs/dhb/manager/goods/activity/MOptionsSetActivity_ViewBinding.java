/*
 * Binds the activity's four view fields by id from a root view, casting each to its field type,
 * and wires the back button to the activity's onClick through a debouncing listener. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls the fields and
 * detaches the click listener, and it throws when called again because the target is cleared on
 * the first call.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MOptionsSetActivity_ViewBinding implements Unbinder {
  private MOptionsSetActivity target;

  /**
   * Kept so unbind can remove the back button's listener.
   */
  private View clickView;

  @UiThread
  public MOptionsSetActivity_ViewBinding(MOptionsSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOptionsSetActivity_ViewBinding(final MOptionsSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'mIbtnBack' and method 'onClick'");
    target.mIbtnBack = Utils.castView(view, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mHomeTitle = Utils.findRequiredViewAsType(source, com.rs.push.R.id.home_title, "field 'mHomeTitle'", TextView.class);
    target.mMultiLv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.multi_lv, "field 'mMultiLv'", RecyclerView.class);
    target.mMultiFlowlayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.multi_flowlayout, "field 'mMultiFlowlayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOptionsSetActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mHomeTitle = null;
    target.mMultiLv = null;
    target.mMultiFlowlayout = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
