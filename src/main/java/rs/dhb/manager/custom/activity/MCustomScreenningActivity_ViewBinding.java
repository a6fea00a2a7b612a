/*
 * Connects the activity's twelve @BindView fields to views found under a root view, checking that
 * each one exists and has the declared type. unbind later sets those same fields back to null. It
 * also clears target, so a second unbind throws instead of silently running again.
 */
package rs.dhb.manager.custom.activity;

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
import com.zenvidex.dhbplugin.view.ClearEditText;

public class MCustomScreenningActivity_ViewBinding implements Unbinder {
    private MCustomScreenningActivity target;

    @UiThread
    public MCustomScreenningActivity_ViewBinding(MCustomScreenningActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MCustomScreenningActivity_ViewBinding(MCustomScreenningActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing or the view has another type. This keeps the activity from running with a null
        // or mis-typed field.
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.dialog2_btn_cancel, "field 'clearBtn'", Button.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.dialog2_btn_ok, "field 'okBtn'", Button.class);
        target.inputV = Utils.findRequiredViewAsType(source, R.id.com_account_name, "field 'inputV'", ClearEditText.class);
        target.typeLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'typeLayout'", RelativeLayout.class);
        target.areaLayout = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'areaLayout'", RelativeLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'statusLayout'", RelativeLayout.class);
        target.agentV = Utils.findRequiredViewAsType(source, R.id.agent, "field 'agentV'", TextView.class);
        target.areaV = Utils.findRequiredViewAsType(source, R.id.alongarea, "field 'areaV'", TextView.class);
        target.statusV = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusV'", TextView.class);
        target.navgationBar = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'navgationBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
        // The back button's id comes from a different R class than the other views, matching the
        // id used in the activity's @BindView and click switch.
        target.ibtnBack = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MCustomScreenningActivity target = this.target;
        // target doubles as the bound flag. It is cleared before the fields are nulled, so any
        // later call hits the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clearBtn = null;
        target.okBtn = null;
        target.inputV = null;
        target.typeLayout = null;
        target.areaLayout = null;
        target.statusLayout = null;
        target.agentV = null;
        target.areaV = null;
        target.statusV = null;
        target.navgationBar = null;
        target.tvTitle = null;
        target.ibtnBack = null;
    }
}
