/*
 * Base RecyclerView adapter for category lists that holds the item list, the context and a click
 * listener reporting a group and a child position; subclasses create and bind the views.
 * getItemCount reads items directly, so items must be non-null whenever it is called.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

public abstract class BaseLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<CategoryResult.CategoryItem> items;
    public Context context;
    public OnLevelItemClickListener itemClickListener;

    public BaseLevelAdapter(Context context, List<CategoryResult.CategoryItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnLevelItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnLevelItemClickListener {
        void onItemClicked(View v, int groupPosition, int childPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores only the context, so a subclass using this constructor must assign items itself
     * before getItemCount is called.
     */
    public BaseLevelAdapter(Context context, List<CategoryResult.CategoryItem> items, CategoryResult.CategoryData categoryData) {
        this.context = context;
    }
}
