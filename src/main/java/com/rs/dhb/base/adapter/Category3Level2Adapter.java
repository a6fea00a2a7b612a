/*
 * Binds second-level categories into a RecyclerView as full-width text rows. Each tap goes to the
 * listener held by BaseLevelAdapter with level 2. Unlike the first-level adapter there is no
 * selection state, so every row looks the same.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 三级分类的二级类目列表（右栏）：one row per category of the selected first level; a tap
 * reports level 2.
 */
public class Category3Level2Adapter extends BaseLevelAdapter {

    private final CategoryResult.CategoryData categoryData;

    public Category3Level2Adapter(Context context, List<CategoryResult.CategoryItem> items, CategoryResult.CategoryData categoryData) {
        super(context, items, categoryData);
        this.items = items;
        this.categoryData = categoryData;
    }

    /** Same as setOnItemClickListener */
    public void setOnLevelItemClickListener(OnLevelItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = SimplePage.row(context, "");
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).category_name);
        row.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time, so a moved row reports where it is now, and a
                // removed row passes NO_POSITION (-1) to the listener unchanged.
                itemClickListener.onItemClicked(v, holder.getAdapterPosition(), 2);
            }
        });
    }
}
