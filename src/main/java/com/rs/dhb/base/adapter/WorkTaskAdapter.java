/*
 * Binds work-task entries through BaseQuickAdapter. Each row shows the job number, task number and
 * name, plus an optional bill customer line. Tapping the job number toggles that view's selected
 * state and reports the tap to an optional AdapterEventCallback.
 */
package com.rs.dhb.base.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.shoppingcar.model.WorkTaskResult;

import util.StringUtils;

import java.util.List;

public class WorkTaskAdapter extends BaseQuickAdapter<WorkTaskResult.DataBean.ListBean, BaseViewHolder> {


    /**
     * Optional. When it is null, the taps still toggle the view but nothing is notified.
     */
    private AdapterEventCallback callback;


    public WorkTaskAdapter(int layoutResId, @Nullable List<WorkTaskResult.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTaskResult.DataBean.ListBean item) {
        helper.setText(R.id.work_no, item.getJob_no());
        // Selection is restored from the item on every bind, so a recycled row shows its own
        // item's state.
        helper.getView(R.id.work_no).setSelected(item.isSelected());
        helper.setText(R.id.task_no, item.getJob_task_no());
        helper.setText(R.id.task_name, item.getJob_task_name());

        // The listener is set again on each bind. The toggle changes only the view, so the next
        // bind resets it from item.isSelected().
        helper.getView(R.id.work_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.work_no).setSelected(!helper.getView(R.id.work_no).isSelected());
                if (callback!=null){
                    // Reports the row's current layout position, the tapped view, and true as the
                    // third argument.
                    callback.adapterViewClicked(helper.getLayoutPosition(),v,true);
                }
            }
        });

        // The line is hidden when the bill name is empty. Otherwise it is shown with the Chinese
        // label for the invoicing customer name in front of the value.
        if (StringUtils.isEmpty(item.getBill_name())) {
            helper.setVisible(R.id.bill_name, false);
        } else {
            helper.setVisible(R.id.bill_name, true);
            helper.setText(R.id.bill_name, "开票客户名称：" + item.getBill_name());
        }

    }


    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }
}
