/*
 * Lists rebate operation log entries as a vertical timeline, one row per entry, showing the
 * operation, remark and date. The first row gets a highlighted status color, a done flag and an
 * invisible top line, while later rows use black text and an undone flag. Row height is set by
 * hand, from measured text when a remark exists and from a fixed height otherwise. The last row
 * hides its bottom line.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.me.bean.RebateLogResult;
import measure.TextMeasureUtil;
import util.StringUtils;

import java.util.List;

public class RebateLogAdapter extends BaseAdapter {
    private List<RebateLogResult.DataBean> items;

    public RebateLogAdapter(List<RebateLogResult.DataBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        RebateLogViewHolder rebateViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_rebate_ctrl_log_layout, viewGroup, false);
            rebateViewHolder = new RebateLogViewHolder(view);
            view.setTag(rebateViewHolder);
        } else {
            rebateViewHolder = (RebateLogViewHolder) view.getTag();
        }

        RebateLogResult.DataBean dataBean = items.get(i);
        rebateViewHolder.statusText.setText(dataBean.getOperation());
        rebateViewHolder.reasonText.setText(dataBean.getRemark());
        rebateViewHolder.ctrlTimeText.setText(dataBean.getCreate_date());
        // INVISIBLE hides the top line but keeps its 40dip space in the layout.
        if (i == 0) {
            rebateViewHolder.line1.setVisibility(View.INVISIBLE);
            // The cast requires line1 to sit directly inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rebateViewHolder.line1.getLayoutParams();
            lp.height = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);
            rebateViewHolder.line1.setLayoutParams(lp);

            rebateViewHolder.statusText.setTextColor(Color.parseColor("#ff6645"));
            rebateViewHolder.flagImage.setImageResource(R.drawable.log_done);
            viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_29_dip);
        } else {
            // Every property set for the first row is reset here, since a view built for row 0 can
            // be recycled for any other row.
            rebateViewHolder.line1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rebateViewHolder.line1.getLayoutParams();
            lp.height = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);
            rebateViewHolder.line1.setLayoutParams(lp);

            rebateViewHolder.statusText.setTextColor(Color.parseColor("#000000"));
            rebateViewHolder.flagImage.setImageResource(R.drawable.log_undo);
            viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_19_dip);
        }

        // This cast holds only if root_layout is the inflated row root, whose params the list
        // supplies.
        AbsListView.LayoutParams rootLayoutParams = (AbsListView.LayoutParams) rebateViewHolder.rootLayout
                .getLayoutParams();

        // With a remark, the height is three 32dip units plus the measured heights of the
        // operation and remark texts, each measured with the 30dip dimension. For example, 32dip =
        // 64px and two 40px texts give 192 + 40 + 40 = 272px. Without a remark, the row is a fixed
        // 100dip.
        if (!StringUtils.isEmpty(dataBean.getRemark())) {
            rootLayoutParams.height = (viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_32_dip) *
                    3 + TextMeasureUtil.measureHeight(rebateViewHolder.statusText, dataBean.getOperation(), viewGroup
                    .getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dimen_30_dip)) + TextMeasureUtil.measureHeight(rebateViewHolder
                    .reasonText, dataBean.getRemark(), viewGroup.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dimen_30_dip)));

        } else {
            rootLayoutParams.height = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen
                    .dimen_100_dip);
        }

        rebateViewHolder.rootLayout.setLayoutParams(rootLayoutParams);

        /* 最后一行不显示分割线 */
        if (i == items.size() - 1) {
            // In a one-row list, that row is both the highlighted first row and the last row
            // without a bottom line.
            rebateViewHolder.line3.setVisibility(View.GONE);
        } else {
            rebateViewHolder.line3.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Caches the row's views once per inflated row so that rebinding skips findViewById.
     */
    private class RebateLogViewHolder {
        TextView line1;
        /* 最后一行不显示分割线 */
        TextView line3;
        ImageView flagImage;
        TextView statusText;
        TextView reasonText;
        TextView ctrlTimeText;
        RelativeLayout rootLayout;

        public RebateLogViewHolder(View view) {
            line1 = (TextView) view.findViewById(R.id.line1);
            line3 = (TextView) view.findViewById(R.id.line3);
            flagImage = (ImageView) view.findViewById(R.id.img_flag);
            statusText = (TextView) view.findViewById(R.id.status);
            reasonText = (TextView) view.findViewById(R.id.reason);
            ctrlTimeText = (TextView) view.findViewById(R.id.ctrl_time);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }
    }
}
