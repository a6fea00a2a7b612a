/*
 * Lists filter condition entries in a RecyclerView, each with a check icon, in single or multi
 * selection as set by setMultiSelect. Selection is kept both in each TypeBean's selected flag and
 * in the adapter's selected list. Binding adds flagged items to the list. A click first brings the
 * list in line with the flags, then changes flags and list together, reports the list with the
 * clicked position through callback.valueChange and rebinds every row.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.shoppingcar.model.ConditionResult;

import java.util.ArrayList;
import java.util.List;

public class WorkSideSlipAdapter extends RecyclerView.Adapter<WorkSideSlipAdapter.Holder> {

    private AdapterEventCallback callback;
    private List<ConditionResult.DataBean.TypeBean> items;
    /**
     * Items currently selected, built from the flags during bind and on click; the callback
     * receives this same list object, not a copy.
     */
    private List<ConditionResult.DataBean.TypeBean> selected = new ArrayList<>();
    /**
     * Defaults to false, which means single selection.
     */
    private boolean multiSelect;

    public WorkSideSlipAdapter(List<ConditionResult.DataBean.TypeBean> items) {
        this.items = items;
    }


    /**
     * Code "-1" shows only the name; any other code is followed by four spaces and the name, so
     * code "A01" with name "Red" reads "A01    Red".
     */
    private String buildLabel(String code, String name) {
        if ("-1".equals(code)) {
            return name;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(code).append("    ").append(name);
            return sb.toString();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WorkSideSlipAdapter.Holder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public WorkSideSlipAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item_layout, parent, false);
        return new Holder(root);
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView checkIcon;


        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(com.lihang.R.id.title);
            checkIcon = itemView.findViewById(R.id.select);
        }


        public void bind(ConditionResult.DataBean.TypeBean item, int position) {

            // The drawable is reset on each bind, and the selected state set below chooses which
            // look it shows.
            checkIcon.setImageResource(R.drawable.check_btn);
            if (item.isSelected()) { // 选中状态
                title.setTextColor(Color.parseColor("#ff6645"));
                checkIcon.setSelected(true);
                // The contains check keeps repeated binds of the same row from adding duplicates.
                if (!selected.contains(item)) {
                    selected.add(item);
                }
            } else {
                title.setTextColor(Color.parseColor("#1f1f1f"));
                checkIcon.setSelected(false);
            }
            title.setText(buildLabel(item.getCode(), item.getName()));
            // Only the check icon reacts to clicks, not the whole row.
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks up items flagged as selected that have not been bound yet, so the list
                    // is complete before it changes.
                    for (ConditionResult.DataBean.TypeBean bean : items) {
                        if (bean.isSelected() && !selected.contains(bean)) {
                            selected.add(bean);
                        }
                    }

                    if (multiSelect) {
                        if (item.isSelected()) {
                            // 取消选中状态
                            item.setSelected(false);
                            selected.remove(item);
                        } else {
                            item.setSelected(true);
                            selected.add(item);
                        }

                    } else {
                        //消除其他选中项
                        for (ConditionResult.DataBean.TypeBean selectedItem : selected) {
                            selectedItem.setSelected(false);
                        }
                        selected.clear();
                        item.setSelected(true);
                        selected.add(item);
                    }
                    if (callback != null) {
                        callback.valueChange(position, selected);
                    }
                    // A full refresh is needed because a single-select click also changes the
                    // colours and icons of other rows.
                    notifyDataSetChanged();

                }
            });

        }
    }

    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

}
