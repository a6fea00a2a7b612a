/*
 * Binds MPlaceODActivity's six annotated view fields to views found under a root view, and unbind
 * sets them back to null. Each lookup uses ButterKnife's required-view helper, which fails when a
 * view is missing or has the wrong type.
 */
package rs.dhb.manager.placeod.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.rs.dhb.view.BadgeButton;

public class MPlaceODActivity_ViewBinding implements Unbinder {
  private MPlaceODActivity target;

  @UiThread
  public MPlaceODActivity_ViewBinding(MPlaceODActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    MPlaceODActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.backbtn = null;
    target.tvTitle = null;
    target.clientNameV = null;
    target.rightBtn2 = null;
    target.cartonImg = null;
  }

  @UiThread
  public MPlaceODActivity_ViewBinding(MPlaceODActivity target, View source) {
    this.target = target;

    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'rightBtn'", BadgeButton.class);
    // The back button's id comes from a different R class than the other five views.
    target.backbtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.clientNameV = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientNameV'", TextView.class);
    target.rightBtn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'rightBtn2'", TextView.class);
    target.cartonImg = Utils.findRequiredViewAsType(source, R.id.gds_dtl_cart_anim_icon, "field 'cartonImg'", ImageView.class);
  }
}
