/*
 * Renders spec options as text views for a custom list container and keeps a single selected view
 * across the adapter. Each option gets one of four layouts, chosen by the length of its name.
 * Pre-chosen options are marked selected while rendering, and the first one rendered is reported
 * once through AdapterEventCallback with the group index given at construction. Clicks move the
 * selection from the previously selected view to the clicked one and report it the same way.
 * Unselectable options are drawn disabled in grey.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.MultiOptionsResult;

import java.util.List;

/**
 * 规格选项适配器
 */

public class MultiOptionsAdapter extends CustomAdapter {

    /**
     * True until the first pre-chosen option is reported, so later rebinds do not repeat that
     * callback.
     */
    private boolean firstBind;
    private List<MultiOptionsResult.MultiOptions> options;
    private LayoutInflater inflater;
    private AdapterEventCallback callback;
    /**
     * Shared by every option view of this adapter, so clicks leave at most one marked as selected.
     */
    TextView selectedView;
    /**
     * Group index sent with each callback; getView's position parameter shadows it, hence the
     * qualified references.
     */
    private int position;

    public MultiOptionsAdapter(Context context, List<MultiOptionsResult.MultiOptions> options, AdapterEventCallback callback,
                               int pos) {
        this.options = options;
        this.callback = callback;
        this.position = pos;
        firstBind = true;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MultiOptionsResult.MultiOptions item = options.get(position);
        final OptionItemHolder holder;
        // The layout is picked only when inflating; a recycled view keeps whichever length-based
        // layout it was first inflated with.
        if (view == null) {
            holder = new OptionItemHolder();

            // Names of length 0 to 2 use layout1, 3 to 7 layout2, 8 to 16 layout3, and 17 or more
            // layout4; for example, a five-character name falls into layout2. getOptions_name()
            // must not be null here.
            if (item.getOptions_name().length() < 3) {
                view = inflater.inflate(R.layout.detail_options_layout1, null);
            } else if (item.getOptions_name().length() < 8) {
                view = inflater.inflate(R.layout.detail_options_layout2, null);
            } else if (item.getOptions_name().length() < 17) {
                view = inflater.inflate(R.layout.detail_options_layout3, null);
            } else {
                view = inflater.inflate(R.layout.detail_options_layout4, null);
            }
            holder.nameView = (TextView) view.findViewById(R.id
                    .detail_options_tv);

            view.setTag(holder);
        } else {
            holder = (OptionItemHolder) view.getTag();
        }

        // Both branches set the selected state explicitly, since a recycled view may still show
        // another option's state.
        if (item.isChoise()) {
            holder.nameView.setSelected(true);
            selectedView = holder.nameView;
            // 首次回调通知
            if (firstBind) {
                callback.adapterViewClicked(this.position, selectedView, item);
                firstBind = false;
            }
        } else {
            holder.nameView.setSelected(false);
        }
        holder.nameView.setText(item.getOptions_name());
        // Stores the option id on the name view, while the holder lives on the root view's tag.
        holder.nameView.setTag(item.getOptions_id());
        if (item.isCanNotChoise()) {
            holder.nameView.setBackgroundResource(R.drawable.unable_bg);
            holder.nameView.setTextColor(Color.parseColor("#bbbbbb"));

            holder.nameView.setEnabled(false);
        } else {
            holder.nameView.setBackgroundResource(R.drawable.filter_layout_btn);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.nameView.setEnabled(true);
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView vNameView = (TextView) v;
                // Null only before any option was pre-chosen or clicked, so there is nothing to
                // deselect.
                if (selectedView == null) {
                    selectedView = vNameView;
                    selectedView.setSelected(true);
                    callback.adapterViewClicked(MultiOptionsAdapter.this.position, selectedView, item);
                } else {
                    selectedView.setSelected(false);
                    vNameView.setSelected(true);
                    selectedView = vNameView;
                    callback.adapterViewClicked(MultiOptionsAdapter.this.position, selectedView, item);
                }
            }
        });
        return view;
    }

    /**
     * Holds the single name view, looked up once per inflated layout.
     */
    public class OptionItemHolder {

        public TextView nameView;

    }
}
