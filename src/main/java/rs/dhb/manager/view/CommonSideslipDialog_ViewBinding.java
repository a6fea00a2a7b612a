/*
 * Binds the views of a CommonSideslipDialog to its fields and routes clicks on six of them to the
 * dialog's onClick handlers. unbind undoes all of this. The constructor finds each view by id
 * under a source view, casts it to the field's widget type and stores it on the target. For
 * clickable views it also keeps the view in a private field so that unbind can later detach the
 * listener. Binding must happen after the dialog's content is in place. unbind may run only once:
 * a second call finds the target cleared and throws.
 */
package rs.dhb.manager.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.push.R;

public class CommonSideslipDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. The constructor sets it and unbind nulls it, and unbind uses that null to
   * detect a repeated call.
   */
  private CommonSideslipDialog target;

  /**
   * Each of these six fields keeps a clickable view only so that unbind can remove its listener.
   * None of them is read anywhere else.
   */
  private View backBtnView;

  private View tagSelectedView;

  private View optionsAddView;

  private View unitAddView;

  private View buttonView;

  private View rootView;

  @UiThread
  public CommonSideslipDialog_ViewBinding(CommonSideslipDialog target) {
    // Searches from the dialog window's decor view, so every id is looked up across the whole
    // window. The window must exist and already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSideslipDialog_ViewBinding(final CommonSideslipDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and puts the description string in the error
    // message. castView then checks the widget type. The back button gets one listener that calls
    // the no-argument onClick first and then onClick(View).
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn', method 'onClick', and method 'onClick'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // A debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so one tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
        target.onClick(p0);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mLineWBLine1 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line1, "field 'mLineWBLine1'", TextView.class);
    target.mLineWBLine2 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line2, "field 'mLineWBLine2'", TextView.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, com.lihang.R.id.title, "field 'mTitleV'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.rv, "field 'mRv'", RecyclerView.class);
    // The other five clickable views (tag, option add, unit add, button and root layout) all
    // forward to onClick(View), so the dialog must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tag_selected, "field 'mTagSelected' and method 'onClick'");
    target.mTagSelected = Utils.castView(view, R.id.tag_selected, "field 'mTagSelected'", TextView.class);
    tagSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", LinearLayout.class);
    target.mOptionsEdt = Utils.findRequiredViewAsType(source, R.id.options_edt, "field 'mOptionsEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.options_add_btn, "field 'mOptionsAddBtn' and method 'onClick'");
    target.mOptionsAddBtn = Utils.castView(view, R.id.options_add_btn, "field 'mOptionsAddBtn'", ImageView.class);
    optionsAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOptionsLayout = Utils.findRequiredViewAsType(source, R.id.options_layout, "field 'mOptionsLayout'", RelativeLayout.class);
    target.mUnitEdt = Utils.findRequiredViewAsType(source, R.id.unit_edt, "field 'mUnitEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.unit_add_btn, "field 'mUnitAddBtn' and method 'onClick'");
    target.mUnitAddBtn = Utils.castView(view, R.id.unit_add_btn, "field 'mUnitAddBtn'", ImageView.class);
    unitAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUnitLayout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'mUnitLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout' and method 'onClick'");
    target.mRootLayout = Utils.castView(view, R.id.root_layout, "field 'mRootLayout'", FrameLayout.class);
    rootView = view;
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
    CommonSideslipDialog target = this.target;
    // The target is nulled before any field is cleared, so a second unbind hits this check and
    // throws instead of working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mTitleLayout = null;
    target.mLineWBLine1 = null;
    target.mLineWBLine2 = null;
    target.mTitleV = null;
    target.mRv = null;
    target.mTagSelected = null;
    target.mTagLayout = null;
    target.mOptionsEdt = null;
    target.mOptionsAddBtn = null;
    target.mOptionsLayout = null;
    target.mUnitEdt = null;
    target.mUnitAddBtn = null;
    target.mUnitLayout = null;
    target.mBtn = null;
    target.mRootLayout = null;

    // Detaching the listeners releases the anonymous classes that hold the target, so the views no
    // longer point back to the dialog.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tagSelectedView.setOnClickListener(null);
    tagSelectedView = null;
    optionsAddView.setOnClickListener(null);
    optionsAddView = null;
    unitAddView.setOnClickListener(null);
    unitAddView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
