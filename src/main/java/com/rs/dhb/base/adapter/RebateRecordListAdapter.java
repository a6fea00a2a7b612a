/*
 * Feeds a ListView with rebate records, using the same row layout as the rebate list but filled
 * from record fields. getView recycles rows through a Holder kept in the tag. It shows each
 * record's type, total amount and status. The amount color comes from fixed status strings, and
 * the status color comes from a comparison with a localized string resource. Taps on the row body
 * go to the caller's AdapterEventCallback with the record's id, status and amount.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.me.bean.RebatetRecordListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RebateRecordListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference from the caller and only read here.
     */
    private List<RebatetRecordListResult.DataBean.ListBean> records;
    private LayoutInflater inflater;
    private AdapterEventCallback callback;
    public RebateRecordListAdapter(Context context, List<RebatetRecordListResult.DataBean.ListBean> records, AdapterEventCallback callback){
        this.context = context;
        this.records = records;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        RebatetRecordListResult.DataBean.ListBean record = records.get(i);
        // Inflates a new row only when no recycled view is offered, and keeps its Holder in the
        // tag so reuse skips the view lookups.
        if(view == null){
            view = inflater.inflate(R.layout.budget_list_lv_layout,null);
            holder = new Holder(view);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }

        // Both branches set visibility because a recycled row keeps the previous item's state.
        if (record.isShouldShow())
            holder.titleLayout.setVisibility(View.VISIBLE);
        else
            holder.titleLayout.setVisibility(View.GONE);

        holder.titleV.setText(record.getCategoryTitle());
        holder.subTimeV.setText(record.getShowTime());
        holder.typeV.setText(record.getRebate_type());
        // Cleared on every bind so a recycled row shows no leftover text.
        holder.methodV.setText("");
        int color;
        // The amount color follows the exact status text. "已确认" (confirmed) gives #000000, "待确认"
        // (awaiting confirmation) gives #ffc106, and any other value falls to #999999. A status
        // with extra spaces therefore takes the default color.
        switch (record.getRebate_record_status()){
            case "已确认":
                color = Color.parseColor("#000000");
                break;
            case "待确认":
                color = Color.parseColor("#ffc106");
                break;
            default:
                color = Color.parseColor("#999999");
                break;
        }

        holder.creatMoneyV.setTextColor(color);
        holder.creatMoneyV.setText(record.getRebate_money_total());
        // The second amount field is reused here to show the status text.
        holder.blanceV.setText(record.getRebate_record_status());
        // Starts at #000000 on every bind so a recycled row does not keep the dimmed color. The
        // status is dimmed to #e5e5e5 only when it equals the yiquxiao_gqz string resource.
        // Because that resource is read through the app context, this check follows the device
        // locale, while the switch above compares fixed strings.
        int color2 = Color.parseColor("#000000");
        if (record.getRebate_record_status().equals(AppUtils.appContext.getString(R.string.yiquxiao_gqz))) {
            color2 = Color.parseColor("#e5e5e5");
        }
        holder.blanceV.setTextColor(color2);
        // The map sent on tap holds rebateId, status and rebateMoney taken from the record bound
        // last to this row.
        holder.layUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map map  = new HashMap();
                map.put("rebateId", record.getRebate_record_id());
                map.put("status", record.getRebate_record_status());
                map.put("rebateMoney", record.getRebate_money_total());
                callback.adapterViewClicked(i, null, map);
            }
        });
        return view;

    }

    /**
     * Holds the row's child views, bound once by ButterKnife when the row is inflated.
     */
    class Holder{
        @BindView(R.id.budget_lv_title_layout)
        RelativeLayout titleLayout;
        @BindView(R.id.budget_lv_title)
        TextView titleV;
        @BindView(R.id.budget_lv_type)
        TextView typeV;
        @BindView(R.id.budget_lv_d_time)
        TextView subTimeV;
        @BindView(R.id.budget_lv_method)
        TextView methodV;
        @BindView(R.id.budget_lv_money1)
        TextView creatMoneyV;
        @BindView(R.id.budget_lv_money2)
        TextView blanceV;
        @BindView(R.id.budget_item_useful)
        ConstraintLayout layUseful;

        public Holder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
