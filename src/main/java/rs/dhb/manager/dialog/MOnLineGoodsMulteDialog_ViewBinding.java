/*
 * Binds managerGoodsStateTv for MOnLineGoodsMulteDialog on top of the bindings of its parent
 * dialog.
 */
package rs.dhb.manager.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.view.NewAdd2SPCDialog2_ViewBinding;

public class MOnLineGoodsMulteDialog_ViewBinding extends NewAdd2SPCDialog2_ViewBinding {
  private MOnLineGoodsMulteDialog target;

  @UiThread
  public MOnLineGoodsMulteDialog_ViewBinding(MOnLineGoodsMulteDialog target) {
    // Uses the dialog window's decor view as the root to search for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOnLineGoodsMulteDialog_ViewBinding(MOnLineGoodsMulteDialog target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source, so the layout must contain
    // managerGoodsStateTv.
    target.managerGoodsStateTv = Utils.findRequiredViewAsType(source, R.id.managerGoodsStateTv, "field 'managerGoodsStateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MOnLineGoodsMulteDialog target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.managerGoodsStateTv = null;

    super.unbind();
  }
}
