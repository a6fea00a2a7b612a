/*
 * Hosts the return-goods pages as fragments inside one SimplePage container and keeps the title
 * bar in step with them. onCreate shows a root page with replace and no back-stack entry. Later
 * pages arrive through dispatchEvent, which adds each one on top with a back-stack entry and
 * pushes its title. onBackPressed and onSendModeSubmitted each pop one title and clear the title
 * bar's right button, and back on an empty stack finishes the screen. The container's view id is
 * kept in the saved state, so fragments restored after recreation find the same container.
 */
package com.rs.dhb.returngoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.order.activity.OrderExtraFileFragment;
import com.rs.dhb.returngoods.model.ReturnContentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货单页面的容器：退货单列表 (no extra, or "submit" = the number of a return just made), or
 * one return's detail ("orderid" = its id; "from" = "push" goes home on leaving).
 * The pages ask for the next page through dispatchEvent: 100 open a return, 600 its status
 * history, 601 its send method, 602 its goods, 603 back, 604 its attachments, 605 its log.
 */
public class ReturnGoodsActivity extends DHBActivity implements DualCodeCallback {

    private SimplePage page;
    /**
     * A generated id would differ after recreation, and the restored fragments would then have no
     * view to attach to; saving it in onSaveInstanceState keeps it stable.
     */
    private int containerId;
    private String fromSource;
    /**
     * Titles in the same order as the fragment stack, with the root title first. Both pop paths
     * keep at least that one entry, so reading the last title never hits an empty list.
     */
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new SimplePage(this, "");
        containerId = savedInstanceState != null && savedInstanceState.containsKey("container_id")
                ? savedInstanceState.getInt("container_id") : View.generateViewId();
        page.content.setId(containerId);
        setContentView(page.root);

        fromSource = getIntent().getStringExtra("from");
        String returnId = getIntent().getStringExtra("orderid");
        // With an "orderid" extra, the detail page is the root, so back from it leaves the screen
        // instead of returning to a list.
        if (returnId != null) {
            showRoot(ReturnGoodsDetailFragment.newInstance(returnId), getString(R.string.tuihuodan_cav));
        } else {
            showRoot(new ReturnGoodsListFragment(), getString(R.string.tuihuodan_cav));
        }
    }

    private void showRoot(Fragment fragment, String title) {
        // The root replaces whatever is in the container and adds no back-stack entry, which
        // resets the titles to this single one.
        titles.clear();
        titles.add(title);
        page.titleView.setText(title);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * add, not replace, leaves the page beneath alive under the new one. The back-stack entry is
     * what lets onBackPressed pop it, and the pushed title is what it pops.
     */
    private void showPage(Fragment fragment, String title) {
        titles.add(title);
        page.titleView.setText(title);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                .add(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void dispatchEvent(int tag, int code, Object data) {
        switch (tag) {
            case ReturnGoodsListFragment.ACTION_VIEW_CODE:
                // A null return id opens nothing.
                if (data != null) {
                    showPage(ReturnGoodsDetailFragment.newInstance(data.toString()), "退货详情");
                }
                break;
            case ReturnGoodsDetailFragment.REQ_STATUS_DETAIL:
                // data must be a String[] here; anything else fails the cast.
                showPage(ReturnGoodsStatusFragment.newInstance((String[]) data), "申请状态");
                break;
            case ReturnGoodsDetailFragment.REQ_METHOD_SAVE:
                ReturnMethodFragment method = null;
                // A ReturnContent supplies both the content and its returns id. Any other non-null
                // data is used as the id through toString, with no content, and null data opens
                // nothing.
                if (data instanceof ReturnContentResult.ReturnContent) {
                    ReturnContentResult.ReturnContent content = (ReturnContentResult.ReturnContent) data;
                    method = ReturnMethodFragment.newInstance(content, content.getReturns_id(), code == 1 ? "T" : "F");
                } else if (data != null) {
                    method = ReturnMethodFragment.newInstance(null, data.toString(), code == 1 ? "T" : "F");
                }
                if (method != null) {
                    showPage(method, "配送方式");
                    // the title bar's 保存 submits the send method
                    final ReturnMethodFragment page = method;
                    // The 保存 button stays on the title bar until back or onSendModeSubmitted
                    // clears it.
                    this.page.rightView.setText(R.string.string_addr_txdz_ok);
                    this.page.rightView.setOnClickListener(v -> page.submitReturnMethod());
                }
                break;
            case ReturnGoodsDetailFragment.REQ_GOODS:
                showPage(ReturnListFragment.newInstance(data == null ? null : data.toString()), "退货商品");
                break;
            case ReturnGoodsDetailFragment.REQ_BACK:
                // Going through onBackPressed keeps the title stack and the right button in step
                // with the popped fragment.
                onBackPressed();
                break;
            case ReturnGoodsDetailFragment.REQ_EXTRA:
                showPage(OrderExtraFileFragment.newInstance(data == null ? null : data.toString(), null, true), "附件");
                break;
            case ReturnGoodsDetailFragment.REQ_OPERATE:
                LogFragment logFragment = new LogFragment();
                // data must be a list of ReturnsLog. null is accepted and gives an empty list.
                logFragment.setLogs((List<ReturnContentResult.ReturnsLog>) data);
                showPage(logFragment, "操作记录");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }

    /**
     * The send method was saved (ReturnMethodFragment, which then pops itself): the title bar goes back
     * to the page it was opened from.
     */
    public void onSendModeSubmitted() {
        // Only the title and the right button are reset here; the fragment is not popped. For
        // example, [退货单, 退货详情, 配送方式] becomes [退货单, 退货详情], and the title shows 退货详情.
        if (titles.size() > 1) {
            titles.remove(titles.size() - 1);
        }
        page.titleView.setText(titles.get(titles.size() - 1));
        page.rightView.setText("");
        page.rightView.setOnClickListener(null);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, but the title is updated at once because it does not
            // depend on the pop finishing.
            getSupportFragmentManager().popBackStack();
            if (titles.size() > 1) {
                titles.remove(titles.size() - 1);
            }
            page.titleView.setText(titles.get(titles.size() - 1));
            page.rightView.setText("");
            page.rightView.setOnClickListener(null);
            return;
        }
        // Opened from a push, the screen starts HomeActivity before finishing instead of just
        // returning to whatever was beneath.
        if ("push".equals(fromSource)) {
            AppUtils.startActivityWithAnim(new Intent(this, HomeActivity.class), this);
        }
        finish();
    }

    /**
     * 操作记录 of a return: one row per log (time, operation, remark).
     */
    public static class LogFragment extends Fragment {

        private List<ReturnContentResult.ReturnsLog> logs;

        void setLogs(List<ReturnContentResult.ReturnsLog> logs) {
            this.logs = logs;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // One row per log: date, two spaces, operation name, and the remark on a second line
            // only when it is non-empty. Null logs give an empty list.
            List<String> rows = new ArrayList<>();
            if (logs != null) {
                for (ReturnContentResult.ReturnsLog log : logs) {
                    StringBuilder row = new StringBuilder();
                    row.append(log.getCreate_date()).append("  ").append(log.getOperation_name());
                    if (log.getRemark() != null && log.getRemark().length() > 0) {
                        row.append("\n").append(log.getRemark());
                    }
                    rows.add(row.toString());
                }
            }
            ListView listView = new ListView(inflater.getContext());
            // Pages are added on top of the previous one, so an opaque background keeps the page
            // beneath from showing through.
            listView.setBackgroundColor(0xFFFFFFFF);
            listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
            return listView;
        }
    }
}
