/*
 * Hosts a MOrderFragment whose order list is filtered by the intent extras order_type, pay_status,
 * start_time and stop_time, with the title extra shown in the bar. When order_type or pay_status
 * is present, that field becomes a locked filter. A filter button opens MOrderScreenningActivity
 * with the fragment's current filters and the lock. When a filter map comes back, the locked pair
 * is written into it again before it is passed to the fragment's setFilter. Back finishes the
 * activity when at most one fragment is present; otherwise it pops the back stack.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.push.R;
import com.rs.dhb.base.activity.BaseContainerActivity;
import com.rs.dhb.base.app.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 待办订单看板
 */
@Route(
        path = "/m/order/todolist"
)
public class MOrderTodoListActivity extends BaseContainerActivity {

    private MOrderFragment orderFragment;
    private String lockField;
    private String lockValue;
    private String lockName;
    private static final int REQUEST_SCREENNING = 300;

    /**
     * Treats the literal text "null" the same as an empty value: "" gives false, "null" gives
     * false, and "2" gives true.
     */
    private static boolean isValueSet(String val) {
        return !TextUtils.isEmpty(val) && !"null".equals(val);
    }

    /**
     * The current filters are copied into a new HashMap, so the extra is serializable and
     * independent of the fragment's own map. Lock extras are added only when a lock field was
     * chosen.
     */
    private void openScreenning() {
        Intent i = new Intent(this, MOrderScreenningActivity.class);
        i.putExtra("page", 0);
        if (orderFragment != null) {
            Map<String, String> filterParams = orderFragment.getFilterParams();
            if (filterParams != null) {
                i.putExtra("screen_map", new HashMap<>(filterParams));
            }
        }
        if (!TextUtils.isEmpty(lockField)) {
            i.putExtra("lock_field", lockField);
            i.putExtra("lock_value", lockValue);
            i.putExtra("lock_name", lockName);
        }
        AppUtils.startActivityForResultWithAnim(i, this, REQUEST_SCREENNING);
    }

    private void initFilterButton() {
        String orderType = getIntent().getStringExtra("order_type");
        String payStatus = getIntent().getStringExtra("pay_status");
        String title = getIntent().getStringExtra("title");

        // order_type wins when both extras are set. In that case pay_status still filters the
        // fragment, but it is not locked, and the title doubles as the lock's display name.
        if (isValueSet(orderType)) {
            lockField = "order_type";
            lockValue = orderType;
            lockName = title;
        } else if (isValueSet(payStatus)) {
            lockField = "pay_status";
            lockValue = payStatus;
            lockName = title;
        }

        // The layout may lack ibtn_right, and then no filter button is shown.
        ImageButton ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);
        if (ibtn_right != null) {
            ibtn_right.setImageResource(R.drawable.shaixuna);
            ibtn_right.setVisibility(View.VISIBLE);
            ibtn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScreenning();
                }
            });
        }
    }

    @Override
    protected void setupNavBar(View mNav, TextView titleView, ImageButton backBtn) {
        // Without a title extra, the nav bar keeps its default title.
        if (getIntent() == null || getIntent().getStringExtra("title") == null) {
            return;
        }
        titleView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initFragment(int position) {
        orderFragment = MOrderFragment.newFilteredInstance(null,
                false,
                getIntent().getStringExtra("order_type"),
                getIntent().getStringExtra("pay_status"),
                getIntent().getStringExtra("start_time"),
                getIntent().getStringExtra("stop_time"), null, "order");
        // The fragment is created and added before initFilterButton, so openScreenning can read
        // its filters.
        addFragment(orderFragment);
        initFilterButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled screens and results without data all leave the current
        // filter as it is.
        if (requestCode != REQUEST_SCREENNING || data == null || resultCode != RESULT_OK) {
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) data.getSerializableExtra("screen_map");
        if (map == null) {
            map = new HashMap<>();
        }
        // The locked value overrides whatever the screen returned for that key. For example, with
        // pay_status locked to 1 and a returned pay_status of 0, the fragment receives 1.
        if (!TextUtils.isEmpty(lockField) && !TextUtils.isEmpty(lockValue)) {
            map.put(lockField, lockValue);
        }

        if (orderFragment != null) {
            orderFragment.setFilter(map);
        }
    }

    @Override
    public void onBackPressed() {
        // Null entries from the fragment manager are not counted. With one fragment or none, the
        // activity finishes instead of popping, which avoids an empty container.
        int fragmentCount = 0;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragmentCount++;
            }
        }
        if (fragmentCount <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
