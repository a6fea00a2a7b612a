/*
 * Attaches MModifyPictureFragment's list and confirm button from the inflated layout, failing fast
 * when either id is missing or has another view type, and clears both fields again on unbind.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class MModifyPictureFragment_ViewBinding implements Unbinder {
  private MModifyPictureFragment target;

  @UiThread
  public MModifyPictureFragment_ViewBinding(MModifyPictureFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btn_ok, "field 'okBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MModifyPictureFragment target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.okBtn = null;
  }
}
