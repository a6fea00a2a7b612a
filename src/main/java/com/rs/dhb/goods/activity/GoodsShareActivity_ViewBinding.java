/*
 * Assigns every view field of GoodsShareActivity from its layout, and clears them again on unbind.
 * The one-argument constructor searches from the window's decor view, so the activity's content
 * view must already be set. The two-argument constructor looks up each id under the given root.
 * unbind drops the activity reference and nulls every field it assigned, so it can run only once.
 */
package com.rs.dhb.goods.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.view.ClearEditText;

public class GoodsShareActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private GoodsShareActivity target;

  @UiThread
  public GoodsShareActivity_ViewBinding(GoodsShareActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsShareActivity_ViewBinding(GoodsShareActivity target, View source) {
    // findRequiredViewAsType fails when a view is missing or has another type. The quoted field
    // name is used in that failure's message.
    this.target = target;

    // Only the back button's id comes from com.rs.bhjkyy.com.R; every other id here comes from
    // com.rs.push.R. ClickHandler uses the same split.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
    target.percentLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.percent_layout, "field 'percentLayout'", RelativeLayout.class);
    target.arrawV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.arrow1, "field 'arrawV'", ImageView.class);
    target.percentLayout2 = Utils.findRequiredViewAsType(source, com.rs.push.R.id.percent_layout2, "field 'percentLayout2'", LinearLayout.class);
    target.check1Layout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.check1_layout, "field 'check1Layout'", RelativeLayout.class);
    target.check1btn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.invoice_check1, "field 'check1btn'", TextView.class);
    target.check1tv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.check1_tv, "field 'check1tv'", TextView.class);
    target.mkPriceEt = Utils.findRequiredViewAsType(source, com.rs.push.R.id.scj_perc, "field 'mkPriceEt'", EditText.class);
    target.check2Layout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.check2_layout, "field 'check2Layout'", RelativeLayout.class);
    target.check2btn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.invoice_check2, "field 'check2btn'", TextView.class);
    target.check2tv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.check2_tv, "field 'check2tv'", TextView.class);
    target.odPriceEt = Utils.findRequiredViewAsType(source, com.rs.push.R.id.dhj_perc, "field 'odPriceEt'", EditText.class);
    target.check3Layout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.check3_layout, "field 'check3Layout'", RelativeLayout.class);
    target.check3btn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.invoice_check3, "field 'check3btn'", TextView.class);
    target.check3tv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.check3_tv, "field 'check3tv'", TextView.class);
    target.shopNameV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_old_password, "field 'shopNameV'", ClearEditText.class);
    target.contactV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_new_password, "field 'contactV'", ClearEditText.class);
    target.phoneV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.edt_confirm_password, "field 'phoneV'", ClearEditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.logout_btn, "field 'okBtn'", SkinTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields, so any second call finds null and throws instead of
    // running again.
    GoodsShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. Adding a bound field means adding a
    // line to both places.
    target.backBtn = null;
    target.percentLayout = null;
    target.arrawV = null;
    target.percentLayout2 = null;
    target.check1Layout = null;
    target.check1btn = null;
    target.check1tv = null;
    target.mkPriceEt = null;
    target.check2Layout = null;
    target.check2btn = null;
    target.check2tv = null;
    target.odPriceEt = null;
    target.check3Layout = null;
    target.check3btn = null;
    target.check3tv = null;
    target.shopNameV = null;
    target.contactV = null;
    target.phoneV = null;
    target.okBtn = null;
  }
}
