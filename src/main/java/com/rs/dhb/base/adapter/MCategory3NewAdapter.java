/*
 * Lists second-level categories, each row holding a title and a nested grid of that category's
 * third-level children. The children are looked up in categoryData.third_category by the row's
 * category id. Taps on a row and taps in its nested grid both call buildPathNames, which refills
 * the shared pathNames list, and then call onCategorySelected with the id and that list.
 * Highlighting at both levels uses checkedCallback, which each nested MCategory2NewAdapter
 * receives when its row is bound. For that reason setCheckedCallback must be called before binding
 * for the nested grids to see it.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.holder.CategoryHelper;
import com.rs.dhb.base.callback.StringListProvider;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.utils.CategoryUtils;
import com.rs.dhb.view.other.RecyclerSpace;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类页二级类目adapter，内嵌三级类目列表
 */
public class MCategory3NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * A null list is treated as empty by getItemCount.
     */
    public List<CategoryResult.CategoryItem> categories;
    private CategoryResult.CategoryData categoryData;
    private CategoryResult.CategoryItem parentCategory;
    /**
     * One list instance is reused for every click, so a receiver that keeps the reference will see
     * it cleared and refilled on the next selection.
     */
    private ArrayList<String> pathNames;
    private StringListProvider checkedCallback;


    public MCategory3NewAdapter(Context context, List<CategoryResult.CategoryItem> categories, CategoryResult.CategoryData categoryData,CategoryResult.CategoryItem parentCategory) {
        this.context = context;
        this.categories = categories;
        this.categoryData = categoryData;
        this.parentCategory = parentCategory;
        pathNames = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }


    @Override
    public Level2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.category3_item_2_new, parent, false);
        return new Level2ViewHolder(view);
    }

    private OnCategoryClickListener clickListener;

    public void setClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(String itemId, ArrayList<String> pathNames);
    }

    public void setCheckedCallback(StringListProvider checkedCallback) {
        this.checkedCallback = checkedCallback;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final CategoryResult.CategoryItem item = categories.get(position);
        final Level2ViewHolder viewHolder = (Level2ViewHolder) holder;
        viewHolder.titleView.setText(item.category_name);
        if (CategoryUtils.matchesTitlePathCallback(checkedCallback, item)) {
            viewHolder.titleView.setTextColor(CategoryUtils.getSelectTvColor());
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.common_color_category_default));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is checked at click time, so a listener set after binding still
                // receives row taps.
                if (clickListener != null) {
                    buildPathNames(item);
                    clickListener.onCategorySelected(item.category_id, pathNames);
                }
            }
        });

        // If any step is missing (no data, an empty third_category map, or no children for this
        // id), the nested grid is hidden.
        CategoryResult.CategoryData data = categoryData;
        if (data != null) {
            Map<String, List<CategoryResult.CategoryItem>> thirdCategory = data.third_category;
            if (thirdCategory != null && thirdCategory.size() > 0) {
                final List<CategoryResult.CategoryItem> list = categoryData.third_category.get(categories.get(position).category_id);
                if (list != null && list.size() != 0) {
                    // A new nested adapter is created on every bind; it receives the current
                    // checkedCallback so its cells highlight the same selection.
                    MCategory2NewAdapter level3Adapter = new MCategory2NewAdapter(context, list);
                    level3Adapter.setListener(checkedCallback);
                    viewHolder.subRecyclerView.setLayoutManager(new DHBGridLayoutManager(context, 3));
                    // Without this guard, each rebind of a recycled holder would add another
                    // spacing decoration and the gaps would keep growing.
                    if (viewHolder.subRecyclerView.getItemDecorationCount() == 0) {
                        viewHolder.subRecyclerView.addItemDecoration(new RecyclerSpace(context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip), -1, 0));
                    }
                    viewHolder.subRecyclerView.setAdapter(level3Adapter);

                    level3Adapter.setOnItemClickListener(new BaseLevelAdapter.OnLevelItemClickListener() {
                        @Override
                        public void onItemClicked(View view, int pos, int id) {
                            // pos comes from the nested adapter and indexes the same list that
                            // adapter was built from.
                            final CategoryResult.CategoryItem item = list.get(pos);
                            if (clickListener != null) {
                                buildPathNames(item);
                                clickListener.onCategorySelected(item.category_id, pathNames);
                            }
                        }
                    });
                    viewHolder.subRecyclerView.setVisibility(View.VISIBLE);
                    // Returns early so the final GONE below does not hide a grid that has just
                    // been filled.
                    return;
                }
                viewHolder.subRecyclerView.setVisibility(View.GONE);
                return;
            }
        }
        viewHolder.subRecyclerView.setVisibility(View.GONE);
    }

    // 记录所选类目的名称路径
    private void buildPathNames(CategoryResult.CategoryItem item) {
        // Cleared first so that names from a previous selection never carry over.
        pathNames.clear();
        // Searches the third-level map first. On a match, the id in slot 0 is looked up in
        // second_category and that result's name becomes the middle entry. The path is then
        // [parent name, that second-level name, slot-1 name]. A second-level-only match gives
        // [parent name, slot-1 name], and no match leaves the list empty.
        String[] third = CategoryHelper.findCategoryPath(item.category_id, categoryData.third_category);
        String[] second = CategoryHelper.findCategoryPath(item.category_id, categoryData.second_category);
        if (third != null) {
            String id = third[0];
            String name = third[1];
            // parentPath is indexed without a null check, so the id from the third-level match
            // must also be found in second_category.
            String[] parentPath = CategoryHelper.findCategoryPath(id, categoryData.second_category);
            String id2 = parentPath[0];
            String name2 = parentPath[1];
            pathNames.add(parentCategory.category_name);
            pathNames.add(name2);
            pathNames.add(name);
        } else if (second != null) {
            String id = second[0];
            String name = second[1];
            pathNames.add(parentCategory.category_name);
            pathNames.add(name);
        }
    }

    class Level2ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout itemLayout;
        RecyclerView subRecyclerView;

        public Level2ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.levelTitleTv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.level2_ll_item);
            subRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_level3);
        }
    }
}
