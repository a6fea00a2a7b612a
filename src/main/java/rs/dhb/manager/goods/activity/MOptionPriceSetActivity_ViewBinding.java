/*
 * Wires MOptionPriceSetActivity's price, code, unit and switch views into the activity's fields,
 * and routes six clickable views to the activity's single onClick. Each lookup fails fast when an
 * id is missing from the layout or, for typed fields, belongs to another view class. The clickable
 * views are also kept here so unbind can remove their listeners after clearing the fields, and a
 * second unbind throws because target is nulled by the first.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.zenvidex.dhbplugin.view.RealHeightListView;

public class MOptionPriceSetActivity_ViewBinding implements Unbinder {
  private MOptionPriceSetActivity target;

  private View backView;

  private View codeBtnView;

  private View okBtnView;

  private View priceCalAutoView;

  private View codeBtn2View;

  private View codeBtn3View;

  /**
   * Uses the window's decor view as the root, so it can only find views after the activity has set
   * its content view.
   */
  @UiThread
  public MOptionPriceSetActivity_ViewBinding(MOptionPriceSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOptionPriceSetActivity_ViewBinding(final MOptionPriceSetActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up, kept in its own field for unbind, then
    // given a listener.
    View view;
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    target.mSingleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'mSingleLayout'", LinearLayout.class);
    target.mOptionText = Utils.findRequiredViewAsType(source, R.id.options_text, "field 'mOptionText'", TextView.class);
    target.mNumText = Utils.findRequiredViewAsType(source, R.id.num__text, "field 'mNumText'", TextView.class);
    target.mCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mCodeEdt'", EditText.class);
    target.mWholePriceEdt = Utils.findRequiredViewAsType(source, R.id.edt_order_price, "field 'mWholePriceEdt'", EditText.class);
    target.mSellingPriceEdt = Utils.findRequiredViewAsType(source, R.id.edt_mark_price, "field 'mSellingPriceEdt'", EditText.class);
    target.mPurPriceEdt = Utils.findRequiredViewAsType(source, R.id.edt_get_price, "field 'mPurPriceEdt'", EditText.class);
    target.mPriceTypeLayout = Utils.findRequiredViewAsType(source, R.id.price_type_layout, "field 'mPriceTypeLayout'", LinearLayout.class);
    target.mPriceLv = Utils.findRequiredViewAsType(source, R.id.price_lv, "field 'mPriceLv'", RealHeightListView.class);
    target.wpBaseUnitV = Utils.findRequiredViewAsType(source, R.id.price_base_unit, "field 'wpBaseUnitV'", TextView.class);
    target.wpMiddleUnitV = Utils.findRequiredViewAsType(source, R.id.price_middle_unit, "field 'wpMiddleUnitV'", TextView.class);
    target.wpContainerUnitV = Utils.findRequiredViewAsType(source, R.id.price_big_unit, "field 'wpContainerUnitV'", TextView.class);
    target.markUnitV = Utils.findRequiredViewAsType(source, R.id.mark_price_unit, "field 'markUnitV'", TextView.class);
    target.inPriceUnitV = Utils.findRequiredViewAsType(source, R.id.in_price_unit, "field 'inPriceUnitV'", TextView.class);
    target.middlePriceEdtV = Utils.findRequiredViewAsType(source, R.id.edt_middle_order_price, "field 'middlePriceEdtV'", EditText.class);
    target.bigPriceEdtV = Utils.findRequiredViewAsType(source, R.id.edt_big_order_price, "field 'bigPriceEdtV'", EditText.class);
    target.middlePriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout2, "field 'middlePriceLayout'", LinearLayout.class);
    target.bigPriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout3, "field 'bigPriceLayout'", LinearLayout.class);
    target.mMiddleCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_code2, "field 'mMiddleCodeEdt'", EditText.class);
    target.mContainerCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_code3, "field 'mContainerCodeEdt'", EditText.class);
    target.codeLayout2 = Utils.findRequiredViewAsType(source, R.id.code_layout2, "field 'codeLayout2'", RelativeLayout.class);
    target.codeLayout3 = Utils.findRequiredViewAsType(source, R.id.code_layout3, "field 'codeLayout3'", RelativeLayout.class);
    target.extraPriceLayout = Utils.findRequiredViewAsType(source, R.id.extra_price_layout, "field 'extraPriceLayout'", LinearLayout.class);
    target.stagePriceSwitch = Utils.findRequiredViewAsType(source, R.id.stage_price_switch, "field 'stagePriceSwitch'", TextView.class);
    target.stagePriceStatus = Utils.findRequiredViewAsType(source, R.id.stage_price_status, "field 'stagePriceStatus'", TextView.class);
    target.levelPriceLayout = Utils.findRequiredViewAsType(source, R.id.level_price_layout, "field 'levelPriceLayout'", RelativeLayout.class);
    target.levelPriceSwitch = Utils.findRequiredViewAsType(source, R.id.level_price_switch, "field 'levelPriceSwitch'", TextView.class);
    target.levelPriceStatus = Utils.findRequiredViewAsType(source, R.id.level_price_status, "field 'levelPriceStatus'", TextView.class);
    // Bound as a plain View with no type check, unlike the fields above.
    target.costPriceView = Utils.findRequiredView(source, R.id.costPriceView, "field 'costPriceView'");
    // The back button's id resolves through com.rs.bhjkyy.com.R while the rest use com.rs.push.R;
    // both must point at views in the activity's layout.
    view = Utils.findRequiredView(source, com.rs.bhjkyy.com.R.id.ibtn_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same target.onClick, so the activity must tell them
        // apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_btn, "method 'onClick'");
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_ok, price_cal_auto and the two extra code buttons follow the same lookup, store and
    // listen pattern as the back and code buttons.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_cal_auto, "method 'onClick'");
    priceCalAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_btn2, "method 'onClick'");
    codeBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_btn3, "method 'onClick'");
    codeBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every bound field so the activity no longer references these views through them, then
   * detaches the six listeners, each of which holds the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    MOptionPriceSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTitle = null;
    target.mNameText = null;
    target.mSingleLayout = null;
    target.mOptionText = null;
    target.mNumText = null;
    target.mCodeEdt = null;
    target.mWholePriceEdt = null;
    target.mSellingPriceEdt = null;
    target.mPurPriceEdt = null;
    target.mPriceTypeLayout = null;
    target.mPriceLv = null;
    target.wpBaseUnitV = null;
    target.wpMiddleUnitV = null;
    target.wpContainerUnitV = null;
    target.markUnitV = null;
    target.inPriceUnitV = null;
    target.middlePriceEdtV = null;
    target.bigPriceEdtV = null;
    target.middlePriceLayout = null;
    target.bigPriceLayout = null;
    target.mMiddleCodeEdt = null;
    target.mContainerCodeEdt = null;
    target.codeLayout2 = null;
    target.codeLayout3 = null;
    target.extraPriceLayout = null;
    target.stagePriceSwitch = null;
    target.stagePriceStatus = null;
    target.levelPriceLayout = null;
    target.levelPriceSwitch = null;
    target.levelPriceStatus = null;
    target.costPriceView = null;

    // Each listener is removed before its field is nulled, since afterwards the view could no
    // longer be reached from here.
    backView.setOnClickListener(null);
    backView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    priceCalAutoView.setOnClickListener(null);
    priceCalAutoView = null;
    codeBtn2View.setOnClickListener(null);
    codeBtn2View = null;
    codeBtn3View.setOnClickListener(null);
    codeBtn3View = null;
  }
}
