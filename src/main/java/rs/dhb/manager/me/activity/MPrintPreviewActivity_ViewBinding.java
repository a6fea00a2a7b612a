/*
 * Binds the preview activity's back button, header title, print button and the preview title and
 * content views by id from a source view, and clears them on unbind. The single-argument form
 * looks them up in the window's decor view, so the layout must already be set.
 */
package rs.dhb.manager.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MPrintPreviewActivity_ViewBinding implements Unbinder {
  private MPrintPreviewActivity target;

  @UiThread
  public MPrintPreviewActivity_ViewBinding(MPrintPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPrintPreviewActivity_ViewBinding(MPrintPreviewActivity target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // The preview title and content use ids from a separate R class; a missing id or a wrong view
    // type fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, com.lihang.R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.lihang.R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPrintPreviewActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTitle = null;
    target.mContent = null;
  }
}
