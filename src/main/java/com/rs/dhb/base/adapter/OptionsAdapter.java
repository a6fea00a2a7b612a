/*
 * Shows the option chips of one option group and reports picks through the callback. Each getView
 * binds a chip from the model's chosen and disabled flags. The selectedView field is shared by
 * every bound row and remembers the last chip marked selected, so a tap can clear it before
 * marking the new one. The callback fires on each tap of an enabled chip and also once per
 * adapter, for the first chosen option that gets bound, and it always carries the position passed
 * to the constructor.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.MultiOptionsResult;

import java.util.List;

public class OptionsAdapter extends com.custom.vg.list.CustomAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MultiOptionsResult.MultiOptions> options;

    /**
     * Last chip set to selected, written both when a chosen option is bound and on every tap; it
     * stays null until one of those happens.
     */
    private TextView selectedView;

    //限制第一次自动选中进行回调时才进行事件回调
    private boolean firstBindPending;
    private AdapterEventCallback callback;
    /**
     * Not a row index: it is the value given at construction, passed unchanged as the first
     * callback argument.
     */
    private int position;

    public OptionsAdapter(Context context, List<MultiOptionsResult.MultiOptions> options,
                          AdapterEventCallback cb, int position) {
        this.context = context;
        this.options = options;
        this.callback = cb;
        this.position = position;
        firstBindPending = true;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the option, so callers read the options list for the
        // model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        OptionViewHolder viewHolder;
        final MultiOptionsResult.MultiOptions op = options.get(i);
        if (view == null) {
            viewHolder = new OptionViewHolder();
            // The layout is picked by name length only when a new row is inflated: a 3-character
            // name gets layout1, 4 to 14 characters get layout2, and 15 or more get layout3. A
            // recycled view keeps the layout it was built with.
            if (op.getOptions_name().length() < 4) {
                rowView = inflater.inflate(R.layout.add2car_options_layout1, null);
            } else if (op.getOptions_name().length() < 15) {
                rowView = inflater.inflate(R.layout.add2car_options_layout2, null);
            } else {
                rowView = inflater.inflate(R.layout.add2car_options_layout3, null);
            }
            viewHolder.optionView = (TextView) rowView.findViewById(R.id.add2car_options_tv);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) view.getTag();
            rowView = view;
        }

        if (op.isChoise()) {
            viewHolder.optionView.setSelected(true);
            selectedView = viewHolder.optionView;
            // Reports the first chosen option bound after construction as if it were tapped; later
            // binds of chosen options, such as when scrolling back, make no callback.
            if (firstBindPending) {
                callback.adapterViewClicked(position, viewHolder.optionView, op);
                firstBindPending = false;
            }
        } else {
            viewHolder.optionView.setSelected(false);
        }

        viewHolder.optionView.setText(op.getOptions_name());
        Logger.d("title--->", op.getOptions_name());
        // The view handed to the callback carries the option id as its tag.
        viewHolder.optionView.setTag(op.getOptions_id());
        if (op.isCanNotChoise()) {
            viewHolder.optionView.setBackgroundResource(R.drawable.unable_bg);
            viewHolder.optionView.setTextColor(Color.parseColor("#bbbbbb"));
            viewHolder.optionView.setEnabled(false);
        } else {
            viewHolder.optionView.setBackgroundResource(R.drawable.filter_layout_btn);
            viewHolder.optionView.setTextColor(Color.parseColor("#333333"));
            viewHolder.optionView.setEnabled(true);
        }
        // With nothing selected, the tapped chip is simply marked; otherwise the previous chip is
        // cleared first. Tapping the chip that is already selected clears and re-marks the same
        // view and notifies again. op is the model captured at this bind.
        viewHolder.optionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView target = (TextView) v;
                if (selectedView == null) {
                    selectedView = target;
                    selectedView.setSelected(true);
                    callback.adapterViewClicked(position, selectedView, op);
                } else {
                    selectedView.setSelected(false);
                    target.setSelected(true);
                    selectedView = target;
                    callback.adapterViewClicked(position, selectedView, op);
                }

            }
        });
        return rowView;
    }

    public class OptionViewHolder {
        public TextView optionView;

    }


}
