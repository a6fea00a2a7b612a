/*
 * Builds one tag view per TipsTagItem for a flow layout, showing the item's value followed by a
 * separator line that is hidden on the last tag.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.goods.model.TipsTagItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TipsTagFlowAdapter extends TagAdapter<TipsTagItem> {

    public TipsTagFlowAdapter(List<TipsTagItem> tags) {
        super(tags);
    }

    @Override
    public View getView(FlowLayout parent, int position, TipsTagItem item) {
        // Inflated against the parent without attaching, so the XML layout params are kept for the
        // flow layout.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_tag_item, parent, false);
        View hor_line = linearLayout.findViewById(R.id.line);
        TextView value_txt = (TextView) linearLayout.findViewById(R.id.value_txt);
        // Example: with 3 tags, positions 0 and 1 show the separator and position 2 hides it,
        // because getCount() equals 2 + 1.
        if (getCount() == position + 1) {//最后一个，不显示分隔线
            hor_line.setVisibility(View.GONE);
        } else {
            hor_line.setVisibility(View.VISIBLE);
        }
        value_txt.setText(item.value);
        return linearLayout;
    }
}
