/*
 * Binds the activity's four view fields by looking each id up under a root view and checking its
 * type. unbind nulls them and may run only once.
 */
package rs.dhb.manager.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class MReceiveAddrListActivityNew_ViewBinding implements Unbinder {
  private MReceiveAddrListActivityNew target;

  @UiThread
  public MReceiveAddrListActivityNew_ViewBinding(MReceiveAddrListActivityNew target) {
    // Uses the window's decor view as the root, so every bound view must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MReceiveAddrListActivityNew_ViewBinding(MReceiveAddrListActivityNew target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the view is missing or of another
    // type.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.lv = Utils.findRequiredViewAsType(source, com.rs.dhb.R.id.lv, "field 'lv'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, com.rs.dhb.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, com.rs.dhb.R.id.btn_add, "field 'mBtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MReceiveAddrListActivityNew target = this.target;
    // A second unbind call throws, because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.lv = null;
    target.llEmpty = null;
    target.mBtnAdd = null;
  }
}
