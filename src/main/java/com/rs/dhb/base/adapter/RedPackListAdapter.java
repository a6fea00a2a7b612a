/*
 * Lists red-pack records under group headers. The constructor walks the list once and stores on
 * each item a formatted header string, a formatted sub-time and a show-header flag. getView then
 * only binds these precomputed values, colors the amount and status by status name, and shows the
 * header for the first item of each group.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import clock.DateUtil;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.me.bean.RedPackRecordResult2.RedPackRecordItem;

import java.util.List;

/**
 * @类描述  红包记录列表（已发放，已领取，已失效）
 */
public class RedPackListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The same list instance is mutated in place: the constructor writes header, sub-time and
     * show-header values into each item.
     */
    private List<RedPackRecordItem> items;

    /**
     * Grouping compares each item only with the previous header, so items must already be ordered
     * for groups to stay together. For example, headers A, A, B, A give flags true, false, true,
     * true.
     */
    public RedPackListAdapter(Context context,
            List<RedPackRecordItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        String tempTitle = null;
        for (RedPackRecordItem item : items) {
            // Both display strings derive from one parsed millisecond value, so header and
            // sub-time always describe the same moment.
            long refValue = DateUtil.parseToMillis(item.getCreatDate(), "yyyy-MM-dd HH:mm:ss");
            String currentTitle = DateUtil.formatMillis(refValue,
                    AppUtils.appContext.getString(R.string.yyy_f3g));
            String subtime = DateUtil.formatMillis(refValue,
                    AppUtils.appContext.getString(R.string.MMyue_dzn));

            // A null tempTitle marks the first item, which therefore always gets a header.
            if (tempTitle == null || !tempTitle.equals(currentTitle)) {
                item.setShowTime(true);
                tempTitle = currentTitle;
            } else {
                item.setShowTime(false);
            }
            item.setHeaderTime(currentTitle);
            item.setSubmitTime(subtime);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup arg2) {
        final RedPackRecordItem item = items.get(index);
        final Holder viewHolder;
        // A new view is inflated and bound once; recycled views reuse the Holder stored in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.red_pack_record_item,
                    null);
            viewHolder = new Holder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        viewHolder.titleV.setText(item.getHeaderTime());
        viewHolder.subTimeV.setText(item.getSubmitTime());
        viewHolder.typeV.setText(item.getTypeName());
        // Each known status name gives the amount and the status label a matching text color, and
        // the amount text is filled from getAmount.
        switch (item.getStatusName()) {
        case "已领取":
            viewHolder.creatMoneyV.setTextColor(Color.parseColor("#9e9e9e"));
            viewHolder.blanceV.setTextColor(Color.parseColor("#9e9e9e"));
            viewHolder.creatMoneyV.setText(String.valueOf(item.getAmount()));
            break;
        case "已发放":
            viewHolder.creatMoneyV.setTextColor(Color.parseColor("#ffaa00"));
            viewHolder.blanceV.setTextColor(Color.parseColor("#ffaa00"));
            viewHolder.creatMoneyV.setText(String.valueOf(item.getAmount()));

            break;

        case "已失效":
            viewHolder.creatMoneyV.setTextColor(Color.parseColor("#333333"));
            viewHolder.blanceV.setTextColor(Color.parseColor("#333333"));
            viewHolder.creatMoneyV.setText(String.valueOf(item.getAmount()));
            break;

        default:
            break;
        }
        // The status label shows the raw status name for every item, including names the switch
        // does not match.
        viewHolder.blanceV.setText(item.getStatusName());

        // The header row is hidden rather than removed, so every row shares one layout.
        if (item.isShowTime()) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * ButterKnife fills these fields from the inflated row by id.
     */
    class Holder {
        @BindView(R.id.budget_lv_d_time)
        TextView subTimeV;
        @BindView(R.id.budget_lv_money1)
        TextView creatMoneyV;
        @BindView(R.id.budget_lv_money2)
        TextView blanceV;
        @BindView(R.id.budget_lv_type)
        TextView typeV;

        @BindView(R.id.budget_lv_title)
        TextView titleV;
        @BindView(R.id.budget_lv_title_layout)
        RelativeLayout titleLayout;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
