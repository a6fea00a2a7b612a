/*
 * Binds a WorkStaskSideslipDialog's views and click handlers by resource id in Butter Knife style.
 * The constructor assigns six view fields on the target and attaches debouncing listeners to six
 * clickable views, all of which forward to target.onClick. The recycler id comes from a different
 * R class than the other ids. unbind reverses this exactly once: it clears the target's fields,
 * detaches every listener, and drops the kept references.
 */
package rs.dhb.manager.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.bhjkyy.com.R;

public class WorkStaskSideslipDialog_ViewBinding implements Unbinder {
  private WorkStaskSideslipDialog target;

  private View saveBtnView;

  private View backBtnView;

  private View htLayoutView;

  private View cbenLayoutView;

  private View serviceLayoutView;

  private View clearBtnView;

  @UiThread
  public WorkStaskSideslipDialog_ViewBinding(WorkStaskSideslipDialog target) {
    // Binds against the dialog's decor view, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkStaskSideslipDialog_ViewBinding(final WorkStaskSideslipDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or the view has the wrong type; the quoted text
    // names the field in that error message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, com.rs.push.R.id.btn_layout, "field 'btnLayout'", RelativeLayout.class);
    target.cben = Utils.findRequiredViewAsType(source, com.rs.push.R.id.cben, "field 'cben'", TextView.class);
    target.service = Utils.findRequiredViewAsType(source, com.rs.push.R.id.service, "field 'service'", TextView.class);
    target.hetong = Utils.findRequiredViewAsType(source, com.rs.push.R.id.hetong, "field 'hetong'", TextView.class);
    // The save button is both stored on the target and given a listener; the other five clickable
    // views are kept only here so unbind can detach them.
    view = Utils.findRequiredView(source, com.rs.push.R.id.btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, com.rs.push.R.id.btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread
    // after the current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.rs.push.R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.rs.push.R.id.htlayout, "method 'onClick'");
    htLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.rs.push.R.id.cben_layout, "method 'onClick'");
    cbenLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.rs.push.R.id.service_layout, "method 'onClick'");
    serviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.rs.push.R.id.clear_btn, "method 'onClick'");
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkStaskSideslipDialog target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.btnLayout = null;
    target.cben = null;
    target.service = null;
    target.hetong = null;
    target.saveBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that capture the target.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    htLayoutView.setOnClickListener(null);
    htLayoutView = null;
    cbenLayoutView.setOnClickListener(null);
    cbenLayoutView = null;
    serviceLayoutView.setOnClickListener(null);
    serviceLayoutView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}
