/*
 * ButterKnife binder for MCustomActivity that assigns the toolbar, navigation bar and three tab
 * views by resource id, and nulls them again in unbind. Binding must happen after setContentView,
 * because every lookup is required. unbind works only once and throws if called again.
 */
package rs.dhb.manager.custom.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MCustomActivity_ViewBinding implements Unbinder {
  private MCustomActivity target;

  @UiThread
  public MCustomActivity_ViewBinding(MCustomActivity target) {
    // With only the activity given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MCustomActivity_ViewBinding(MCustomActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here at bind time, which includes the tab and
    // navigation views that MCustomActivity reads later.
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.home_right1, "field 'btn1'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'btn2'", TextView.class);
    // The back button id comes from the other R class imported through its full name, and not from
    // the com.rs.push.R used for the rest.
    target.backbtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.navgationBar = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'navgationBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.tab1Btn = Utils.findRequiredViewAsType(source, R.id.tab_base_btn, "field 'tab1Btn'", TextView.class);
    target.tab2Btn = Utils.findRequiredViewAsType(source, R.id.tab_tj_btn, "field 'tab2Btn'", TextView.class);
    target.tab3Btn = Utils.findRequiredViewAsType(source, R.id.tabClientQualification, "field 'tab3Btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MCustomActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws and does not
    // clear them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine bound fields are cleared, so the binder no longer ties the views to the activity.
    target.btn1 = null;
    target.btn2 = null;
    target.backbtn = null;
    target.navgationBar = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.tab1Btn = null;
    target.tab2Btn = null;
    target.tab3Btn = null;
  }
}
