/*
 * A RecyclerView adapter for pickable items, where each row's name colour and icon state follow
 * the bean's isSelected flag. Tapping the icon toggles the item in multi-select mode, or makes it
 * the only choice in single mode. The adapter then updates selectedList, sends it to the callback
 * with the position, and redraws every row. selectedList is also filled from beans already flagged
 * in the data, both while binding and before each click.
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

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.goods.model.SideSlipBean;

public class MSideSlipAdapter extends RecyclerView.Adapter<MSideSlipAdapter.Holder> {

    private List<SideSlipBean> dataList;
    // 是否多选
    private boolean multiSelect;
    // 点击回调
    private AdapterEventCallback callback;
    // 选择项
    private List<SideSlipBean> selectedList = new ArrayList<>();

    public MSideSlipAdapter(List<SideSlipBean> dataList) {
        this.dataList = dataList;
    }


    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_item_layout, viewGroup, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView selectIcon;

        public Holder(View view) {
            super(view);
            // The title id comes from the com.lihang R class and the icon id from the app's, so
            // brand_item_layout must contain both.
            title = view.findViewById(com.lihang.R.id.title);
            selectIcon = view.findViewById(R.id.select);
        }

        public void bind(SideSlipBean item, int position) {

            if (item.isSelected()) {
                title.setTextColor(Color.parseColor("#0068b8"));
                selectIcon.setSelected(true);
                // The contains check stops the item from being added twice when it is bound again.
                if (!selectedList.contains(item)) {
                    selectedList.add(item);
                }
            } else {
                title.setTextColor(Color.parseColor("#1f1f1f"));
                selectIcon.setSelected(false);
            }

            title.setText(item.getName());
            title.setTag(item.getId());

            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Syncing first picks up flagged beans whose rows were never bound, so single
                    // mode clears them too.
                    for (SideSlipBean bean : dataList) {
                        if (bean.isSelected() && !selectedList.contains(bean)) {
                            selectedList.add(bean);
                        }
                    }
                    if (multiSelect) {
                        // 点击图标，如果当前状态为选择状态，则改变为非选择状态
                        if (item.isSelected()) {
                            item.setSelected(false);
                            selectedList.remove(item);
                        } else {
                            // 当前为非选择状态，改变为选择状态
                            item.setSelected(true);
                            selectedList.add(item);
                        }
                    } else {
                        // 点击图标，是否有选中项，如果有则都改成非选中状态，并清空上一次选中的list
                        for (SideSlipBean sideSlipBean : selectedList) {
                            sideSlipBean.setSelected(false);
                        }
                        // In single mode, tapping the item that is already selected leaves it
                        // selected, because it is cleared and then set again.
                        selectedList.clear();
                        item.setSelected(true);
                        selectedList.add(item);
                    }

                    if (callback != null) {
                        // 通知回调选项改变
                        callback.valueChange(position, selectedList);
                    }
                    // The whole list is redrawn because other rows may have just been deselected.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }

    /**
     * Left unset, multiSelect is false, so the adapter works in single-select mode.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
