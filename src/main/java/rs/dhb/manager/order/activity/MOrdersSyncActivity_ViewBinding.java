/*
 * Binds MOrdersSyncActivity's views by id (back button, title, right-hand text, order list and
 * empty-data text) and routes clicks on the back button and right text to onViewClicked. The
 * view-taking constructor does the work and unbind reverses it; unbind may run only once.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;

public class MOrdersSyncActivity_ViewBinding implements Unbinder {
    private MOrdersSyncActivity target;

    private View btnBackView;

    private View tvRightView;

    @UiThread
    public MOrdersSyncActivity_ViewBinding(MOrdersSyncActivity target) {
        // Uses the window's decor view as the search root, so every id must be in the activity's
        // current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MOrdersSyncActivity_ViewBinding(final MOrdersSyncActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field when the id is absent, so
        // a layout lacking any of these views fails here.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
        // Kept so unbind can detach the listener.
        btnBackView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled on
        // the main thread, so onViewClicked runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mOrderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'mOrderList'", PullToRefreshListView.class);
        target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MOrdersSyncActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mOrderList = null;
        target.mTvNoData = null;

        // Clearing the listeners drops the anonymous classes' references to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
