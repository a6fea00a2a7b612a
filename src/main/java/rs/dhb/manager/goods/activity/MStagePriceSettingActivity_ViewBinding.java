/*
 * Binds the views of MStagePriceSettingActivity's layout into the activity's fields and clears
 * them again. The one-argument constructor searches under the window's decor view, while the
 * two-argument one resolves each id under the given source and assigns the cast view to a field.
 * unbind() may run once: it drops the held target and nulls every bound field, and a second call
 * throws.
 */
package rs.dhb.manager.goods.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class MStagePriceSettingActivity_ViewBinding implements Unbinder {
    private MStagePriceSettingActivity target;

    @UiThread
    public MStagePriceSettingActivity_ViewBinding(MStagePriceSettingActivity target) {
        // Searches the decor view, so the activity's content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MStagePriceSettingActivity_ViewBinding(MStagePriceSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted field text only appears in that error message.
        target.orderPriceEdit1 = Utils.findRequiredViewAsType(source, R.id.edt_order_price, "field 'orderPriceEdit1'", EditText.class);
        // Number fields 2 to 5 (stage_edt2 to stage_edt5) pair with price fields 2 to 5; price
        // field 1 has no number field bound.
        target.numberEdit2 = Utils.findRequiredViewAsType(source, R.id.stage_edt2, "field 'numberEdit2'", EditText.class);
        target.orderPriceEdit2 = Utils.findRequiredViewAsType(source, R.id.edt_order_price2, "field 'orderPriceEdit2'", EditText.class);
        target.numberEdit3 = Utils.findRequiredViewAsType(source, R.id.stage_edt3, "field 'numberEdit3'", EditText.class);
        target.orderPriceEdit3 = Utils.findRequiredViewAsType(source, R.id.edt_order_price3, "field 'orderPriceEdit3'", EditText.class);
        target.numberEdit4 = Utils.findRequiredViewAsType(source, R.id.stage_edt4, "field 'numberEdit4'", EditText.class);
        target.orderPriceEdit4 = Utils.findRequiredViewAsType(source, R.id.edt_order_price4, "field 'orderPriceEdit4'", EditText.class);
        target.numberEdit5 = Utils.findRequiredViewAsType(source, R.id.stage_edt5, "field 'numberEdit5'", EditText.class);
        target.orderPriceEdit5 = Utils.findRequiredViewAsType(source, R.id.edt_order_price5, "field 'orderPriceEdit5'", EditText.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.backBtn=Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
        target.clearnBtn= Utils.findRequiredViewAsType(source, R.id.clearn_all_btn, "field 'clearnBtn'", TextView.class);
        // Unit labels count from zero while their ids count from one: unit0V takes
        // price_base_unit, unit1V takes price_base_unit2, up to unit4V with price_base_unit5.
        target.unit0V= Utils.findRequiredViewAsType(source, R.id.price_base_unit, "field 'unit0V'", TextView.class);
        target.unit1V= Utils.findRequiredViewAsType(source, R.id.price_base_unit2, "field 'unit1V'", TextView.class);
        target.unit2V= Utils.findRequiredViewAsType(source, R.id.price_base_unit3, "field 'unit2V'", TextView.class);
        target.unit3V= Utils.findRequiredViewAsType(source, R.id.price_base_unit4, "field 'unit3V'", TextView.class);
        target.unit4V= Utils.findRequiredViewAsType(source, R.id.price_base_unit5, "field 'unit4V'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MStagePriceSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind() trips the guard above.
        this.target = null;

        // Nulls every field set in the constructor, leaving the activity with no references to
        // these views.
        target.orderPriceEdit1 = null;
        target.numberEdit2 = null;
        target.orderPriceEdit2 = null;
        target.numberEdit3 = null;
        target.orderPriceEdit3 = null;
        target.numberEdit4 = null;
        target.orderPriceEdit4 = null;
        target.numberEdit5 = null;
        target.orderPriceEdit5 = null;
        target.okBtn = null;
        target.backBtn=null;
        target.clearnBtn= null;
        target.unit0V= null;
        target.unit1V= null;
        target.unit2V= null;
        target.unit3V= null;
        target.unit4V= null;
    }
}
