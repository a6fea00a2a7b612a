/*
 * Binds MCartActivity's five header views by id into its package-private fields using
 * ButterKnife's Utils lookups, which fail when a view is missing or has the wrong type. unbind
 * nulls those fields, and a second call throws IllegalStateException.
 */
package rs.dhb.manager.placeod.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.BadgeButton;

public class MCartActivity_ViewBinding implements Unbinder {
  private MCartActivity target;

  @UiThread
  public MCartActivity_ViewBinding(MCartActivity target) {
    // With the one-argument constructor, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MCartActivity_ViewBinding(MCartActivity target, View source) {
    this.target = target;

    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'rightBtn'", BadgeButton.class);
    target.backbtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.clientNameV = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientNameV'", TextView.class);
    target.rightBtn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'rightBtn2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MCartActivity target = this.target;
    // target is cleared before the fields are nulled, so any repeated call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.backbtn = null;
    target.tvTitle = null;
    target.clientNameV = null;
    target.rightBtn2 = null;
  }
}
