/*
 * Binds PrintSettingActivity's annotated view fields by looking each one up by id in a root view
 * and assigning it with its declared type. unbind clears those fields again and refuses to run
 * twice.
 */
package rs.dhb.manager.me.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;

public class PrintSettingActivity_ViewBinding implements Unbinder {
    private PrintSettingActivity activity;

    @UiThread
    public PrintSettingActivity_ViewBinding(PrintSettingActivity activity) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before calling ButterKnife.bind.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PrintSettingActivity_ViewBinding(PrintSettingActivity activity, View view) {
        this.activity = activity;
        // Each lookup is a required one: a missing id or a view of another type raises an error
        // naming the field given in the message string.
        activity.mBtnBack = Utils.findRequiredViewAsType(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
        // The title's id comes from a different R class than the other ids, so both resource sets
        // must define a matching view in this layout.
        activity.mTvTitle = Utils.findRequiredViewAsType(view, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        activity.mIbtnRight = Utils.findRequiredViewAsType(view, R.id.ibtn_right, "field 'mIbtnRight'", ImageButton.class);
        activity.mRlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        activity.mTvRtName = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRtName'", TextView.class);
        activity.mTv50mm = Utils.findRequiredViewAsType(view, R.id.tv_50mm, "field 'mTv50mm'", TextView.class);
        activity.mTv80mm = Utils.findRequiredViewAsType(view, R.id.tv_80mm, "field 'mTv80mm'", TextView.class);
        activity.mRvPrintDevices = Utils.findRequiredViewAsType(view, R.id.rv_print_devices, "field 'mRvPrintDevices'", RecyclerView.class);
        activity.mTvDefaultDevices = Utils.findRequiredViewAsType(view, R.id.tv_default_devices, "field 'mTvDefaultDevices'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrintSettingActivity activity = this.activity;
        // The activity reference is cleared first, so a second unbind hits this check instead of
        // running again.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        // Nulling every field drops the activity's hold on the views after the screen ends; the
        // activity must not touch them after this.
        activity.mBtnBack = null;
        activity.mTvTitle = null;
        activity.mIbtnRight = null;
        activity.mRlTitle = null;
        activity.mTvRtName = null;
        activity.mTv50mm = null;
        activity.mTv80mm = null;
        activity.mRvPrintDevices = null;
        activity.mTvDefaultDevices = null;
    }
}
