/*
 * Binds first-level categories into a RecyclerView of centered text rows. The row at
 * selectedPosition is drawn with a white background and orange text, and the others are dark text
 * on grey. Items, context and the click listener come from BaseLevelAdapter, and each tap is
 * forwarded with level 1.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 三级分类的一级类目列表（左栏）：the selected category stands out; a tap reports level 1.
 */
public class Category3Level1Adapter extends BaseLevelAdapter {

    /**
     * Starts at 0, so the first row is highlighted before any selection; setting it does not
     * redraw, and rows pick up the change on their next bind.
     */
    private int selectedPosition;

    public Category3Level1Adapter(Context context, List<CategoryResult.CategoryItem> items) {
        super(context, items);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Same as setOnItemClickListener */
    public void setOnLevelItemClickListener(OnLevelItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = SimplePage.row(context, "");
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).category_name);
        boolean selected = position == selectedPosition;
        // Both colors are set on every bind because rows are recycled; otherwise a highlight would
        // carry over to a reused row.
        row.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        row.setTextColor(selected ? Color.parseColor("#FE4600") : Color.parseColor("#333333"));
        row.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time rather than bind time, so it stays correct
                // after the list shifts; a row already removed reports NO_POSITION (-1).
                itemClickListener.onItemClicked(v, holder.getAdapterPosition(), 1);
            }
        });
    }
}
