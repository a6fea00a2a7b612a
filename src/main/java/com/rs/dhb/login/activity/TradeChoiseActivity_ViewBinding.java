/*
 * Binds two views of a TradeChoiseActivity. The constructors look up the RecyclerView with id rv
 * and the ImageButton with id ibtn_back inside a source view, then store them in the activity's rv
 * and backBtn fields. unbind later sets both fields back to null.
 */
package com.rs.dhb.login.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class TradeChoiseActivity_ViewBinding implements Unbinder {
  private TradeChoiseActivity activity;

  @UiThread
  public TradeChoiseActivity_ViewBinding(TradeChoiseActivity activity) {
    // With no source view given, the search covers the activity window's whole decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TradeChoiseActivity_ViewBinding(TradeChoiseActivity activity, View source) {
    this.activity = activity;

    activity.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    activity.backBtn = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeChoiseActivity activity = this.activity;
    // A second unbind finds activity already null and throws, so each binding can be cleared only
    // once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.rv = null;
    activity.backBtn = null;
  }
}
