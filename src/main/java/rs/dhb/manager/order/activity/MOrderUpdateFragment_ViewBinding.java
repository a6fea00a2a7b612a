/*
 * Finds the fragment's confirm button, picture row layout and hint text by id in the inflated view
 * and stores them in its fields; unbind nulls them again.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MOrderUpdateFragment_ViewBinding implements Unbinder {
  private MOrderUpdateFragment target;

  @UiThread
  public MOrderUpdateFragment_ViewBinding(MOrderUpdateFragment target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.od_update_ok, "field 'button'", Button.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.od_update_layout, "field 'layout'", RelativeLayout.class);
    target.odUpdateHits = Utils.findRequiredViewAsType(source, R.id.od_update_hits, "field 'odUpdateHits'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderUpdateFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.layout = null;
    target.odUpdateHits = null;
  }
}
