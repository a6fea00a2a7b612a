/*
 * Binds MOptionsPriceAddActivity's views by id and releases them again. The one-argument
 * constructor uses the activity's decor view as the root. Each of the five clickable views gets a
 * listener that forwards to target.onClick and is also kept in a field. unbind clears the
 * activity's view fields, detaches those listeners and rejects a second call.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class MOptionsPriceAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MOptionsPriceAddActivity target;

  /**
   * This and the other View fields exist only so unbind can remove their click listeners.
   */
  private View backButtonView;

  private View optionsLayout1View;

  private View optionsLayout2View;

  private View multiSetView;

  private View okButtonView;

  @UiThread
  public MOptionsPriceAddActivity_ViewBinding(MOptionsPriceAddActivity target) {
    // Looks the ids up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOptionsPriceAddActivity_ViewBinding(final MOptionsPriceAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not the
    // expected type. The description text only feeds those error messages.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'mIbtnBack' and method 'onClick'");
    target.mIbtnBack = Utils.castView(view, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    backButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
    // forwards to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only assigned and need no listener cleanup.
    target.mHomeTitle = Utils.findRequiredViewAsType(source, com.rs.push.R.id.home_title, "field 'mHomeTitle'", TextView.class);
    target.mOptions1 = Utils.findRequiredViewAsType(source, com.rs.push.R.id.options1, "field 'mOptions1'", TextView.class);
    view = Utils.findRequiredView(source, com.rs.push.R.id.options_layout1, "field 'mOptionsLayout1' and method 'onClick'");
    target.mOptionsLayout1 = Utils.castView(view, com.rs.push.R.id.options_layout1, "field 'mOptionsLayout1'", RelativeLayout.class);
    optionsLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOptions2 = Utils.findRequiredViewAsType(source, com.rs.push.R.id.options2, "field 'mOptions2'", TextView.class);
    view = Utils.findRequiredView(source, com.rs.push.R.id.options_layout2, "field 'mOptionsLayout2' and method 'onClick'");
    target.mOptionsLayout2 = Utils.castView(view, com.rs.push.R.id.options_layout2, "field 'mOptionsLayout2'", RelativeLayout.class);
    optionsLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOptionsCount = Utils.findRequiredViewAsType(source, com.rs.push.R.id.options_count, "field 'mOptionsCount'", TextView.class);
    view = Utils.findRequiredView(source, com.rs.push.R.id.multi_set, "field 'mMultiSet' and method 'onClick'");
    target.mMultiSet = Utils.castView(view, com.rs.push.R.id.multi_set, "field 'mMultiSet'", TextView.class);
    multiSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOptionsLv = Utils.findRequiredViewAsType(source, com.rs.push.R.id.options_lv, "field 'mOptionsLv'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.rs.push.R.id.ok_btn, "field 'mOkBtn' and method 'onClick'");
    target.mOkBtn = Utils.castView(view, com.rs.push.R.id.ok_btn, "field 'mOkBtn'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MOptionsPriceAddActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.mIbtnBack = null;
    target.mHomeTitle = null;
    target.mOptions1 = null;
    target.mOptionsLayout1 = null;
    target.mOptions2 = null;
    target.mOptionsLayout2 = null;
    target.mOptionsCount = null;
    target.mMultiSet = null;
    target.mOptionsLv = null;
    target.mOkBtn = null;

    // Each listener is removed before its field is cleared, so the views no longer point back at
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    optionsLayout1View.setOnClickListener(null);
    optionsLayout1View = null;
    optionsLayout2View.setOnClickListener(null);
    optionsLayout2View = null;
    multiSetView.setOnClickListener(null);
    multiSetView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
