/*
 * Shows second-level categories, each row inflated from category3_item_2_new with a title and a
 * nested three-column grid. The grid holds the row's third-level children, found in
 * categoryData.third_category by the row's category id, and is hidden when there are none. Taps on
 * a row and on a grid cell both go through select. select builds the name path with
 * CategoryHelper.findCategoryPath and passes the tapped id and names to the
 * OnCategoryClickListener. parentCategory supplies the first name of each non-empty path.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.holder.CategoryHelper;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.view.other.RecyclerSpace;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类页二级类目：one row per second-level category, with its third-level categories as a
 * three-column grid inside the row. Tapping a row or a grid cell reports the category and the
 * names on its path (first, second[, third]).
 */
public class Category3NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped category id and its name path; the list is empty when categoryData is
     * null or when the id is found in neither map.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(String itemId, ArrayList<String> categoryNames);
    }

    private final Context context;
    private final List<CategoryResult.CategoryItem> categories;
    private final CategoryResult.CategoryData categoryData;
    private final CategoryResult.CategoryItem parentCategory;
    private OnCategoryClickListener clickListener;

    public Category3NewAdapter(Context context, List<CategoryResult.CategoryItem> categories,
                               CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem parentCategory) {
        this.context = context;
        this.categories = categories;
        this.categoryData = categoryData;
        this.parentCategory = parentCategory;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category3_item_2_new, parent, false);
        return new Level2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryResult.CategoryItem item = categories.get(position);
        Level2ViewHolder viewHolder = (Level2ViewHolder) holder;
        viewHolder.titleView.setText(item.category_name);
        viewHolder.itemView.setOnClickListener(v -> select(item));

        // categoryData and its third_category map may each be null; both cases are treated as a
        // row with no children.
        Map<String, List<CategoryResult.CategoryItem>> third = categoryData == null ? null : categoryData.third_category;
        final List<CategoryResult.CategoryItem> children = third == null ? null : third.get(item.category_id);
        // Returns before any adapter is set, so a recycled grid keeps its old adapter but stays
        // hidden.
        if (children == null || children.isEmpty()) {
            viewHolder.subRecyclerView.setVisibility(View.GONE);
            return;
        }
        // A fresh child adapter and layout manager are made on every bind, so a recycled row never
        // shows the previous row's children.
        Category2NewAdapter level3Adapter = new Category2NewAdapter(context, children);
        viewHolder.subRecyclerView.setLayoutManager(new DHBGridLayoutManager(context, 3));
        // Holders are reused, so the decoration is added only once per holder; adding it on every
        // bind would stack the spacing.
        if (viewHolder.subRecyclerView.getItemDecorationCount() == 0) {
            viewHolder.subRecyclerView.addItemDecoration(new RecyclerSpace(
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip), -1, 0));
        }
        // children is captured per bind, so pos indexes this row's own third-level list.
        level3Adapter.setOnItemClickListener((view, pos, level) -> select(children.get(pos)));
        viewHolder.subRecyclerView.setAdapter(level3Adapter);
        viewHolder.subRecyclerView.setVisibility(View.VISIBLE);
    }

    private void select(CategoryResult.CategoryItem item) {
        if (clickListener != null) {
            clickListener.onCategoryClick(item.category_id, pathNames(item));
        }
    }

    /**
     * Names from the first level down to item.
     */
    private ArrayList<String> pathNames(CategoryResult.CategoryItem item) {
        ArrayList<String> names = new ArrayList<>();
        if (categoryData == null) {
            return names;
        }
        // Worked cases: a third-level id found in third_category gives [parent name, second-level
        // name, third-level name], with "" in the middle if the second-level lookup fails; a
        // second-level id gives [parent name, item name]; any other id gives an empty list.
        String[] third = CategoryHelper.findCategoryPath(item.category_id, categoryData.third_category);
        if (third != null) {
            // Index 0 of the third-level result is looked up as an id in second_category, and
            // index 1 is used as a display name; second[1] likewise supplies the middle name.
            String[] second = CategoryHelper.findCategoryPath(third[0], categoryData.second_category);
            // A null parentCategory puts "" in the first slot, so the path keeps three entries.
            names.add(parentCategory == null ? "" : parentCategory.category_name);
            names.add(second == null ? "" : second[1]);
            names.add(third[1]);
        } else if (CategoryHelper.findCategoryPath(item.category_id, categoryData.second_category) != null) {
            names.add(parentCategory == null ? "" : parentCategory.category_name);
            // The item's own name is used here, not the lookup result.
            names.add(item.category_name);
        }
        return names;
    }

    static class Level2ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final RecyclerView subRecyclerView;

        Level2ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.levelTitleTv);
            subRecyclerView = itemView.findViewById(R.id.rv_level3);
        }
    }
}
