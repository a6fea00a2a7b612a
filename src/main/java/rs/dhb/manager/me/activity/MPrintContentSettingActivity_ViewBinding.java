/*
 * Fills the settings activity's view fields by looking up each id in a source view and casting it
 * to the field's type, then clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the source, so it must run after setContentView.
 */
package rs.dhb.manager.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MPrintContentSettingActivity_ViewBinding implements Unbinder {
  private MPrintContentSettingActivity target;

  @UiThread
  public MPrintContentSettingActivity_ViewBinding(MPrintContentSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPrintContentSettingActivity_ViewBinding(MPrintContentSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or its view has another type, naming the
    // field in the message.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbtnRight = Utils.findRequiredViewAsType(source, R.id.ibtn_right, "field 'mIbtnRight'", ImageButton.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvPrintDevices = Utils.findRequiredViewAsType(source, R.id.rv_print_devices, "field 'mRvPrintDevices'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPrintContentSettingActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mIbtnRight = null;
    target.mTvRight = null;
    target.mRvPrintDevices = null;
  }
}
