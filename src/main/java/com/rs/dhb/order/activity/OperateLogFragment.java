/*
 * Shows an order's operation log as a list. The host must call setLogs before the view is created.
 * onCreateView inflates the layout, binds the list view and calls initData. initData converts the
 * logs through ShipsItem.getOperateLogs and hands the result to an OperateLogAdapter. Analytics
 * page events are sent on resume and pause.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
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
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ShipsItem;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class OperateLogFragment extends DHBFragment {
    private static final String PAGE_NAME = "OperateLogFragment";
    View rootView;
    @BindView(R.id.operate_log_lv)
    ListView pullLV;
    
    private List<OrderDetailResult.OrderLog> logs;
    
    // A null or empty log list leaves the ListView without an adapter, so nothing is drawn.
    private void initData() {
        
        if (logs != null && logs.size() > 0) {
            pullLV.setAdapter(new OperateLogAdapter(getContext(), ShipsItem.getOperateLogs(logs)));
        }
    }
    
    // This only takes effect if called before onCreateView, because the adapter is built only
    // there.
    public void setLogs(List<OrderDetailResult.OrderLog> logs) {
        
        this.logs = logs;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        // The layout is inflated without a parent, and the bind must precede initData, which uses
        // pullLV.
        rootView = inflater.inflate(R.layout.fgm_operate_log, null);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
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
