/*
 * Connects the activity's four bound view fields to views found in its layout, and clears them
 * again on unbind. The single-argument constructor searches from the window's decor view.
 */
package com.rs.dhb.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class ChoiseFindStyleActivity_ViewBinding implements Unbinder
{
  private ChoiseFindStyleActivity target;

  @UiThread
  public ChoiseFindStyleActivity_ViewBinding(ChoiseFindStyleActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiseFindStyleActivity_ViewBinding(ChoiseFindStyleActivity target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.countV = Utils.findRequiredViewAsType(source, com.rs.push.R.id.count, "field 'countV'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.layout, "field 'layout'", LinearLayout.class);
    target.okBtn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btn_confirm, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ChoiseFindStyleActivity target = this.target;
    // A second unbind throws instead of passing silently; target is nulled first, so every later
    // call throws too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.countV = null;
    target.layout = null;
    target.okBtn = null;
  }
}
