/*
 * ButterKnife binder that assigns MCommonClientChooseActivity's four toolbar views by resource id
 * and clears them again. Construction must happen after setContentView so that the views exist.
 * unbind may be called only once.
 */
package rs.dhb.manager.custom.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MCommonClientChooseActivity_ViewBinding implements Unbinder {
  private MCommonClientChooseActivity target;

  @UiThread
  public MCommonClientChooseActivity_ViewBinding(MCommonClientChooseActivity target) {
    // With only the activity given, the window's decor view is used as the root in which the ids
    // are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MCommonClientChooseActivity_ViewBinding(MCommonClientChooseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, so a
    // layout change is caught at bind time and not at first use.
    target.home_right1 = Utils.findRequiredViewAsType(source, R.id.home_right1, "field 'home_right1'", TextView.class);
    target.home_right2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'home_right2'", TextView.class);
    target.home_title = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'home_title'", TextView.class);
    target.ibtn_back = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtn_back'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MCommonClientChooseActivity target = this.target;
    // A second unbind call throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity no longer holds the views after unbinding.
    target.home_right1 = null;
    target.home_right2 = null;
    target.home_title = null;
    target.ibtn_back = null;
  }
}
