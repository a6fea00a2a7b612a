/*
 * Connects the activity's annotated view fields to the views in its layout and later clears them.
 * The constructor looks up each id in the given root view and assigns the typed result to the
 * matching field. unbind nulls the same fields and can only succeed once per binding.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MLevelPriceSettingActivity_ViewBinding implements Unbinder {
  private MLevelPriceSettingActivity target;

  @UiThread
  public MLevelPriceSettingActivity_ViewBinding(MLevelPriceSettingActivity target) {
    // With no root given, it uses the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MLevelPriceSettingActivity_ViewBinding(MLevelPriceSettingActivity target, View source) {
    this.target = target;

    target.unitEdit = Utils.findRequiredViewAsType(source, R.id.edt_order_price, "field 'unitEdit'", EditText.class);
    target.baseUnitV = Utils.findRequiredViewAsType(source, R.id.price_base_unit, "field 'baseUnitV'", TextView.class);
    target.middleUnitLayout = Utils.findRequiredViewAsType(source, R.id.price_layout2, "field 'middleUnitLayout'", LinearLayout.class);
    target.middleUnitEdit = Utils.findRequiredViewAsType(source, R.id.edt_middle_order_price, "field 'middleUnitEdit'", EditText.class);
    target.middleUnitV = Utils.findRequiredViewAsType(source, R.id.price_middle_unit, "field 'middleUnitV'", TextView.class);
    target.bigUnitLayout = Utils.findRequiredViewAsType(source, R.id.price_layout3, "field 'bigUnitLayout'", LinearLayout.class);
    target.bigUnitEdit = Utils.findRequiredViewAsType(source, R.id.edt_big_order_price, "field 'bigUnitEdit'", EditText.class);
    target.bigUnitV = Utils.findRequiredViewAsType(source, R.id.price_big_unit, "field 'bigUnitV'", TextView.class);
    target.minOrderEdit = Utils.findRequiredViewAsType(source, R.id.min_edt, "field 'minOrderEdit'", EditText.class);
    target.unitChangeBtn = Utils.findRequiredViewAsType(source, R.id.unit_btn, "field 'unitChangeBtn'", TextView.class);
    target.comfirmBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'comfirmBtn'", Button.class);
    // This id comes from a different R class than the others, matching the @BindView on backBtn.
    target.backBtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.company_info_title, "field 'titleV'", TextView.class);
    target.clearnBtn = Utils.findRequiredViewAsType(source, R.id.clearn_all_btn, "field 'clearnBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second call finds null and throws
    // IllegalStateException instead of running twice.
    MLevelPriceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fourteen fields bound in the constructor, so the activity no longer holds
    // references to its views.
    target.unitEdit = null;
    target.baseUnitV = null;
    target.middleUnitLayout = null;
    target.middleUnitEdit = null;
    target.middleUnitV = null;
    target.bigUnitLayout = null;
    target.bigUnitEdit = null;
    target.bigUnitV = null;
    target.minOrderEdit = null;
    target.unitChangeBtn = null;
    target.comfirmBtn = null;
    target.backBtn = null;
    target.titleV = null;
    target.clearnBtn = null;
  }
}
