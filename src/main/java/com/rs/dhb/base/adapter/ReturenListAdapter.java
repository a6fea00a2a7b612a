/*
 * Shows the user's return requests as a list, each row with number, status, amount, item count and
 * creation time. An action button appears only for some statuses. Clicks are reported through
 * AdapterEventCallback, with the return id as payload. Listeners are created once per inflated
 * view and read the row's current item from a tag that every bind refreshes, so recycled rows
 * report the correct return.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.returngoods.model.ReturnListResult.ReturnListItem;
import com.rs.dhb.view.SkinTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturenListAdapter extends BaseAdapter {
    private List<ReturnListItem> items;

    private LayoutInflater inflater;
    private Map<String, String> cache = new HashMap<String, String>();

    /**
     * Receives code 0 for a row tap, 1 and 2 for the two button actions, each with the return id.
     */
    private AdapterEventCallback callback;

    public ReturenListAdapter(List<ReturnListItem> mData, Context context,
            AdapterEventCallback cb) {
        this.items = mData;
        this.callback = cb;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * A row's item is kept as the tag of returnNumV, not of the row, because the row's own tag
     * already holds the Holder.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup arg2) {
        final ReturnListItem item = items.get(index);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.return_ls_lv_layout, null);
            final Holder viewHolder = new Holder(convertView);

            // Attached only when the view is first inflated. It reads the item at click time, so a
            // recycled row reports the item bound most recently.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnListItem item = (ReturnListItem) viewHolder.returnNumV.getTag();
                    callback.adapterViewClicked(0, v, item.getReturns_id());
                }
            });

            viewHolder.btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnListItem item = (ReturnListItem) viewHolder.returnNumV.getTag();
                    // The action is chosen by comparing the button's current text with the same
                    // string resources that the status branches below write into it. A label that
                    // matches neither string sends no callback.
                    if (AppUtils.appContext.getString(R.string.quxiaotuihuo_rmm).equals(viewHolder.btn.getText())) {
                        callback.adapterViewClicked(1, v, item.getReturns_id());
                    } else if (AppUtils.appContext.getString(R.string.querenfahuo_gp4).equals(viewHolder.btn.getText())) {
                        callback.adapterViewClicked(2, v, item.getReturns_id());
                    }

                }
            });
            convertView.setTag(viewHolder);
        }
        Holder viewHolder = (Holder) convertView.getTag();

        // Must run on every bind, before any click, so both listeners resolve the item shown in
        // this row.
        viewHolder.returnNumV.setTag(item);
        viewHolder.returnNumV.setText(item.getReturns_num());
        viewHolder.statusV.setText(item.getStatus());
        viewHolder.priceV.setVisibility(View.VISIBLE);
        // The price view is passed along with the amount, letting ConfigHelper format the money
        // for that view.
        viewHolder.priceV.setText(ConfigHelper.formatClientMoney(item.getDiscount_total(), viewHolder.priceV));
        viewHolder.countV.setText(item.getReturns_details_count());
        viewHolder.timeV.setText(item.getCreate_date());

        // Statuses are matched by substring, checked in order. If a status contains both strings,
        // the first branch wins and the button gets the R.string.quxiaotuihuo_rmm label, which
        // sends code 1.
        if (item.getStatus().contains(AppUtils.appContext.getString(R.string.shenhe_a76))) {
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.btn.setText(AppUtils.appContext.getString(R.string.quxiaotuihuo_rmm));
            viewHolder.btn.setSkinTextColor(R.color.skin_logo);
            viewHolder.btn.setSkinBackground("skin_stroke_rect", R.drawable.btn_round_logo3);
        } else if (item.getStatus().contains(AppUtils.appContext.getString(R.string.fahuo_uzi))) {
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.btn.setText(AppUtils.appContext.getString(R.string.querenfahuo_gp4));
            viewHolder.btn.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.btn.setSkinBackground("corner_rect_bg", R.drawable.btn_rect_logo_bg);
        } else {
            // Hiding the button on other statuses matters because a recycled row may still show a
            // button from its previous item.
            viewHolder.btn.setVisibility(View.GONE);
        }

        return convertView;
    }

    class Holder {
        @BindView(R.id.rt_ls_lv_order)
        TextView returnNumV;
        @BindView(R.id.rt_ls_lv_status)
        TextView statusV;
        @BindView(R.id.rt_ls_lv_time)
        TextView timeV;
        @BindView(R.id.rt_ls_lv_count)
        TextView countV;
        @BindView(R.id.rt_ls_lv_price)
        TextView priceV;
        @BindView(R.id.rt_ls_lv_pay)
        SkinTextView btn;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
