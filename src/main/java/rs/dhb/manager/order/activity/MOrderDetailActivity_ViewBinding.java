/*
 * Looks up MOrderDetailActivity's title bar views and assigns them to its fields, using the
 * window's decor view as the root by default. unbind clears those fields, and a second call
 * throws.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MOrderDetailActivity_ViewBinding implements Unbinder {
  private MOrderDetailActivity target;

  @UiThread
  public MOrderDetailActivity_ViewBinding(MOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOrderDetailActivity_ViewBinding(MOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type; the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.home_right1, "field 'btn1'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'btn2'", TextView.class);
    // This id comes from a different R class than the other lookups.
    target.backbtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.navgationBar = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'navgationBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderDetailActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btn1 = null;
    target.btn2 = null;
    target.backbtn = null;
    target.navgationBar = null;
  }
}
