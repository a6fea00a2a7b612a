/*
 * Connects YckListActivity's four view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any root it is given. Every lookup is required, so a missing view or a
 * view of the wrong type fails at construction.
 */
package com.rs.dhb.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class YckListActivity_ViewBinding implements Unbinder {
  private YckListActivity target;

  @UiThread
  public YckListActivity_ViewBinding(YckListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YckListActivity_ViewBinding(YckListActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.header_back, "field 'mBackBtn'", ImageButton.class);
    target.titleText = Utils.findRequiredViewAsType(source, com.rs.push.R.id.header_title, "field 'titleText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.empty, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YckListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mRv = null;
    target.mBackBtn = null;
    target.titleText = null;
    target.emptyLayout = null;
  }
}
