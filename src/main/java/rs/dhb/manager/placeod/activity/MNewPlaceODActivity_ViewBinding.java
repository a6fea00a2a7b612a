/*
 * Binds the activity's seven view fields by id, looking them up under the window's decor view or a
 * given root, and clears them on unbind. Unbind works once; a second call throws
 * IllegalStateException.
 */
package rs.dhb.manager.placeod.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class MNewPlaceODActivity_ViewBinding implements Unbinder {
  private MNewPlaceODActivity target;

  @UiThread
  public MNewPlaceODActivity_ViewBinding(MNewPlaceODActivity target) {
    // Uses the decor view, so the content view must already be set; onCreate calls setContentView
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MNewPlaceODActivity_ViewBinding(MNewPlaceODActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type. The ids come
    // from two different R classes.
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    target.mHomeRight = Utils.findRequiredViewAsType(source, com.rs.push.R.id.home_right, "field 'mHomeRight'", ImageButton.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, com.rs.push.R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mTotle = Utils.findRequiredViewAsType(source, com.rs.push.R.id.totle, "field 'mTotle'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, com.rs.push.R.id.count, "field 'mCount'", TextView.class);
    target.mCart = Utils.findRequiredViewAsType(source, com.rs.push.R.id.cart, "field 'mCart'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, com.rs.push.R.id.sch_content, "field 'mTvSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MNewPlaceODActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the null check above.
    this.target = null;

    target.mIbtnBack = null;
    target.mHomeRight = null;
    target.mVpContent = null;
    target.mTotle = null;
    target.mCount = null;
    target.mCart = null;
    target.mTvSearch = null;
  }
}
