/*
 * Shows an order's operation log in a list. newInstance stores the log entries in the fragment
 * arguments. onCreateView binds the views, reads the entries back, and hands them to an
 * OperateLogAdapter after ShipsItem converts them. Page start and end are reported to Umeng
 * analytics on resume and pause.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OperateLogAdapter;
import com.rs.dhb.order.model.ShipsItem;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import rs.dhb.manager.order.model.MOrderDetailResult;

public class MOperateLogFragment extends DHBFragment {
    private static final String PAGE_NAME = "OperateLogFragment";
    public static MOperateLogFragment newInstance(List<MOrderDetailResult.MOrdersLog> logs) {
        MOperateLogFragment fragment = new MOperateLogFragment();
        Bundle data = new Bundle();
        // The cast requires the list implementation to be Serializable, otherwise it throws.
        data.putSerializable("logs", (Serializable) logs);
        fragment.setArguments(data);
        return fragment;
    }

    @BindView(R.id.operate_log_lv)
    ListView pullLV;
    private List<MOrderDetailResult.MOrdersLog> logs;

    private void initData() {
        // A null or empty list leaves the ListView without an adapter.
        if (logs != null && logs.size() > 0) {
            pullLV.setAdapter(new OperateLogAdapter(getContext(), ShipsItem.getMOperateLogs(logs)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_operate_log, null);
        ButterKnife.bind(this, view);
        // Read after ButterKnife binding, because initData needs both the logs and pullLV.
        logs = (List<MOrderDetailResult.MOrdersLog>) getArguments().getSerializable("logs");
        initData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
