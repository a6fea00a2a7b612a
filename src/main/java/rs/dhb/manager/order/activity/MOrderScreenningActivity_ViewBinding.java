/*
 * Binds the views of MOrderScreenningActivity's layout to its fields, then clears them again. The
 * constructor looks up each view by resource id inside a source view, casts it to the field's type
 * and stores it on the target activity. The one-argument constructor uses the window's decor view
 * as that source, so the activity's content must be set before it runs. unbind nulls each of those
 * fields and drops the target, and a second call throws.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.view.ClearEditText;

public class MOrderScreenningActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private MOrderScreenningActivity target;

  @UiThread
  public MOrderScreenningActivity_ViewBinding(MOrderScreenningActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's layout can be
    // found from it. If setContentView has not run yet, the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOrderScreenningActivity_ViewBinding(MOrderScreenningActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails if the id is absent from source or the view is
    // not of the given class. The quoted text names the field in that failure message.
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.dialog2_btn_cancel, "field 'clearBtn'", Button.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.dialog2_btn_ok, "field 'okBtn'", Button.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.com_account_name, "field 'inputV'", ClearEditText.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'orderLayout'", RelativeLayout.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'payLayout'", RelativeLayout.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'startLayout'", RelativeLayout.class);
    target.stopLayout = Utils.findRequiredViewAsType(source, R.id.layout5, "field 'stopLayout'", RelativeLayout.class);
    target.orderAgent = Utils.findRequiredViewAsType(source, R.id.order_agent, "field 'orderAgent'", TextView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.payStauts = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStauts'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.stopTime = Utils.findRequiredViewAsType(source, R.id.stop_time, "field 'stopTime'", TextView.class);
    // This id is taken from com.rs.bhjkyy.com.R, not from the com.rs.push.R imported above, so it
    // resolves against that package's resource table.
    target.ibtnBack = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.navgationBar = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'navgationBar'", RelativeLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.order_filter_datePicker_l, "field 'timeLayout'", RelativeLayout.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.order_filter_datePicker, "field 'datePicker'", DatePicker.class);
    target.cancelPkBtn = Utils.findRequiredViewAsType(source, R.id.order_filter_datePicker_cancel, "field 'cancelPkBtn'", TextView.class);
    target.okPktn = Utils.findRequiredViewAsType(source, R.id.order_filter_datePicker_ok, "field 'okPktn'", TextView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'titleV'", TextView.class);
    target.order_text = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'order_text'", TextView.class);
    target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", TextView.class);
    target.date_start = Utils.findRequiredViewAsType(source, R.id.date_start, "field 'date_start'", TextView.class);
    target.date_end = Utils.findRequiredViewAsType(source, R.id.date_end, "field 'date_end'", TextView.class);
    // findRequiredView does no cast, so this field receives the view as a plain View of whatever
    // subclass the layout declares.
    target.id_staff_father_ll = Utils.findRequiredView(source, R.id.id_staff_father_ll, "field 'id_staff_father_ll'");
    target.id_search_range_ll = Utils.findRequiredView(source, R.id.id_search_range_ll, "field 'id_search_range_ll'");
    target.id_search_range_order_tv = Utils.findRequiredViewAsType(source, R.id.id_search_range_order_tv, "field 'id_search_range_order_tv'", TextView.class);
    target.id_search_range_cient_tv = Utils.findRequiredViewAsType(source, R.id.id_search_range_cient_tv, "field 'id_search_range_cient_tv'", TextView.class);
    target.id_client_staff_tv = Utils.findRequiredViewAsType(source, R.id.id_client_staff_tv, "field 'id_client_staff_tv'", TextView.class);
    target.id_order_staff_tv = Utils.findRequiredViewAsType(source, R.id.id_order_staff_tv, "field 'id_order_staff_tv'", TextView.class);
    target.id_client_staff_rl = Utils.findRequiredView(source, R.id.id_client_staff_rl, "field 'id_client_staff_rl'");
    target.id_order_staff_rl = Utils.findRequiredView(source, R.id.id_order_staff_rl, "field 'id_order_staff_rl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderScreenningActivity target = this.target;
    // Guards against unbinding twice: after the first call, target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if the activity is used again, this
    // binding no longer points at it.
    this.target = null;

    // After this point, any use of these fields by the activity sees null, so code that runs after
    // unbind must not touch the views.
    target.clearBtn = null;
    target.okBtn = null;
    target.inputV = null;
    target.orderLayout = null;
    target.payLayout = null;
    target.startLayout = null;
    target.stopLayout = null;
    target.orderAgent = null;
    target.tvPayName = null;
    target.payStauts = null;
    target.startTime = null;
    target.stopTime = null;
    target.ibtnBack = null;
    target.navgationBar = null;
    target.timeLayout = null;
    target.datePicker = null;
    target.cancelPkBtn = null;
    target.okPktn = null;
    target.titleV = null;
    target.order_text = null;
    target.line4 = null;
    target.date_start = null;
    target.date_end = null;
    target.id_staff_father_ll = null;
    target.id_search_range_ll = null;
    target.id_search_range_order_tv = null;
    target.id_search_range_cient_tv = null;
    target.id_client_staff_tv = null;
    target.id_order_staff_tv = null;
    target.id_client_staff_rl = null;
    target.id_order_staff_rl = null;
  }
}
