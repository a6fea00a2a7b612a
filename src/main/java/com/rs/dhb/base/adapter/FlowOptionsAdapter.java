/*
 * Builds one clickable tag view per spec option for a flow layout and keeps a single selected tag
 * across all of them. Selections are reported through AdapterEventCallback, tagged with the group
 * index given at construction. getView marks pre-chosen options as selected and fires the callback
 * once, for the first such option it renders. Clicks then move the selection by clearing the
 * previous view and marking the new one. Options flagged as unselectable are drawn disabled with a
 * grey style.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 流式布局规格适配器
 */

public class FlowOptionsAdapter extends TagAdapter<MultiOptionsResult.MultiOptions> {

    /**
     * Cleared after the first callback, so re-rendering a pre-chosen option does not report it
     * again.
     */
    private boolean firstBind = true;
    /**
     * Shared by every tag of this adapter, which is what keeps selection single-choice within one
     * group.
     */
    TextView selectedView;
    private AdapterEventCallback callback;
    /**
     * Group index passed with every callback; getView's own position parameter shadows it, hence
     * the this. and FlowOptionsAdapter.this. qualifiers.
     */
    private int position;

    public FlowOptionsAdapter(List<MultiOptionsResult.MultiOptions> list, AdapterEventCallback callback, int position) {
        super(list);
        this.callback = callback;
        this.position = position;
    }



    @Override
    public View getView(FlowLayout parent, int position, final MultiOptionsResult.MultiOptions t) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .detail_options_layout, parent, false);

        TextView nameView = (TextView) linearLayout.findViewById(R.id.detail_options_tv);

        MultiOptionsResult.MultiOptions item = getItem(position);

        if (item.isChoise()) {
            nameView.setSelected(true);
            selectedView = nameView;
            // 首次回调通知
            if (firstBind) {
                // Reports the pre-chosen option as if it had been clicked, so the caller learns
                // the initial choice without user input.
                callback.adapterViewClicked(this.position, selectedView, item);
                firstBind = false;
            }
        } else {
            nameView.setSelected(false);
        }
        nameView.setText(item.getOptions_name());
        // The option id is kept on the text view as its tag.
        nameView.setTag(item.getOptions_id());
        if (item.isCanNotChoise()) {
            nameView.setBackgroundResource(R.drawable.unable_bg);
            nameView.setTextColor(Color.parseColor("#bbbbbb"));

            nameView.setEnabled(false);
        } else {
            nameView.setBackgroundResource(R.drawable.filter_layout_btn);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setEnabled(true);
        }
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView vNameView = (TextView) v;
                // Null only when nothing was pre-chosen or clicked yet, so there is no previous
                // tag to deselect.
                if (selectedView == null) {
                    selectedView = vNameView;
                    selectedView.setSelected(true);
                    callback.adapterViewClicked(FlowOptionsAdapter.this.position, selectedView, item);
                } else {
                    selectedView.setSelected(false);
                    vNameView.setSelected(true);
                    selectedView = vNameView;
                    callback.adapterViewClicked(FlowOptionsAdapter.this.position, selectedView, item);
                }
            }
        });
        return linearLayout;
    }
}
