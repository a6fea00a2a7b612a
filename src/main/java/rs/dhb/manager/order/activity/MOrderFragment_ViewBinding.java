/*
 * ButterKnife-style view binding for MOrderFragment: the constructor looks up each view by id in
 * the given root and assigns it to the fragment's field, and unbind clears those fields. The
 * findRequired lookups throw if a view is missing or has the wrong type.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;

public class MOrderFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private MOrderFragment target;

    @UiThread
    public MOrderFragment_ViewBinding(MOrderFragment target, View source) {
        this.target = target;

        target.mRefreshListView = Utils.findRequiredViewAsType(source,
                R.id.order_list, "field 'mRefreshListView'", PullToRefreshListView.class);
        target.id_search_range_ts_rl = Utils.findRequiredView(source,
                R.id.id_search_range_ts_rl, "field 'id_search_range_ts_rl'");
        target.id_search_range_ts_tv = Utils.findRequiredViewAsType(source,
                R.id.id_search_range_ts_tv, "field 'id_search_range_ts_tv'", TextView.class);
        target.llListSelectBottomBar = Utils.findRequiredView(source,
                R.id.llListSelectBottomBar, "field 'llListSelectBottomBar'");
        target.tvOperate = Utils.findRequiredView(source,
                R.id.tvOperate, "field 'tvOperate'");
        // This id is taken from the com.rs.bhjkyy.com.R class rather than the imported R.
        target.tvCancel = Utils.findRequiredView(source, com.rs.bhjkyy.com.R.id.tvCancel, "field 'tvCancel'");
        target.llSelectAll = Utils.findRequiredView(source, R.id.llSelectAll, "field 'llSelectAll'");
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", ImageView.class);
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MOrderFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshListView = null;
        target.id_search_range_ts_rl = null;
        target.id_search_range_ts_tv = null;
        target.llListSelectBottomBar = null;
        target.tvOperate = null;
        target.tvCancel = null;
        target.llSelectAll = null;
        target.ivSelectAll = null;
        target.tvSelectCount = null;
    }
}
