/*
 * Fills the two annotated view fields of ContainerActivity from its view tree and clears them
 * again on unbind. Each lookup fails with an exception if the view is missing or has the wrong
 * type.
 */
package com.rs.dhb.base.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class ContainerActivity_ViewBinding implements Unbinder {
  private ContainerActivity target;

  @UiThread
  public ContainerActivity_ViewBinding(ContainerActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when binding
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContainerActivity_ViewBinding(ContainerActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the lookup fails.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
    target.titleV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.company_info_title, "field 'titleV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContainerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind detectable.
    this.target = null;

    target.backBtn = null;
    target.titleV = null;
  }
}
