/*
 * Shows a category tree of up to five levels as one flat RecyclerView list, with each expanded
 * row's children placed directly below it. Rows are ItemData objects that loadChildren builds on
 * demand from categoryData, using a plain list for level 1 and maps keyed by the parent's category
 * id for levels 2 to 5, with a fresh random UUID for each row. Binding pre-loads a row's children
 * so the holder can tell branches from leaves. A row click then either reports a leaf to the
 * CategorySelectListener or runs expandListener, which inserts or removes child rows and keeps
 * each expanded item's children equal to the rows shown below it.
 */
package com.rs.dhb.base.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import collection.ListUtils;

public class Category5Adapter extends RecyclerView.Adapter<Category5Adapter.CategoryViewHolder> {

    /**
     * Flat list of rows in display order; every insert or removal below is paired with the
     * matching RecyclerView notify call.
     */
    private List<ItemData> items;
    /**
     * Holds the most recent list returned by loadChildren, written by both expand and
     * onBindViewHolder; each such list is also stored on an item as its children.
     */
    private List<ItemData> visibleItems;
    private Context context;
    /**
     * Source of every row: first_category is read as a whole list for depth 1, and the second to
     * five maps are looked up by the parent row's category id.
     */
    private CategoryResult.CategoryData categoryData;
    private CategorySelectListener categoryClickListener;
    /**
     * expand inserts freshly loaded children right after the row and records them as its children,
     * so a later collapse can count what it must remove; collapse removes those rows and clears
     * the children, so the next bind loads new ones.
     */
    private ExpandCallback expandListener = new ExpandCallback() {
        @Override
        public void expand(ItemData itemData) {
            int parentIndex = indexOfUuid(itemData.getUuid());
            // Loads a new list instead of reusing the one bind stored, so the inserted rows get
            // new UUIDs; that same list then becomes the item's children.
            visibleItems = loadChildren(itemData);
            if (visibleItems == null) return;
            insertItems(visibleItems, parentIndex + 1);

            itemData.setChildren(visibleItems);
        }

        @Override
        public void collapse(ItemData itemData) {
            int parentIndex = indexOfUuid(itemData.getUuid());
            if (itemData.getChildren() == null) return;

            // Example: a row at index 4 with three children, the second of which is expanded with
            // two children of its own, removes five rows starting at index 5.
            removeRange(parentIndex + 1, countDescendants(itemData));

            itemData.setChildren(null);
        }
    };

    public Category5Adapter(Context context, CategoryResult.CategoryData categoryData) {
        this.context = context;
        this.categoryData = categoryData;
        this.items = new ArrayList<>();
    }

    /**
     * Number of rows currently shown beneath item, which collapse uses as the size of the range to
     * remove.
     */
    private int countDescendants(ItemData item) {
        List<ItemData> descendants = new ArrayList<>();
        collectDescendants(item, descendants);
        return descendants.size();
    }

    // Collects all children, descending into the ones that are expanded.
    private void collectDescendants(ItemData item, List<ItemData> descendants) {
        // Null or empty children add nothing; only expanded children are descended into, because
        // the children of a collapsed row were never inserted as rows, even when bind pre-loaded
        // them.
        if (item.getChildren() != null && item.getChildren().size() != 0) {
            for (int i = 0; i < item.getChildren().size(); i++) {
                if (item.getChildren() != null && item.getChildren().get(i).isExpand()) {
                    descendants.add(item.getChildren().get(i));
                    collectDescendants(item.getChildren().get(i), descendants);
                } else {
                    descendants.add(item.getChildren().get(i));
                }
            }
        }
    }
    

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Both insert methods keep items and the RecyclerView in step; position must lie between 0 and
     * items.size(), or the list throws.
     */
    public void insertItem(ItemData newItem, int position) {
        items.add(position, newItem);
        notifyItemInserted(position);
    }
    public void insertItems(List<ItemData> newItems, int position) {
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    // Builds the items of the next tree depth; a null item yields the first level.
    public List<ItemData> loadChildren(ItemData item) {
        // Depth is the parent's depth plus one, so the children of a depth 5 item fall to depth 6,
        // match no case and give an empty list; the result is never null.
        int treeDepth = (item == null) ? 1 : (item.getTreeDepth() + 1);
        List<ItemData> itemDataList = new ArrayList<>();
        switch (treeDepth) {
            case 5:
                // For depths 2 to 5, a missing or empty map, or no entry for the parent's category
                // id, also leaves the list empty.
                if (categoryData.five_category != null && categoryData.five_category.size() > 0) {
                    if(categoryData.five_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.five_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem categoryItem = categoryData.five_category.get(item.getCategory_id()).get(i);
                            // Each row gets a new random UUID and copies the source item's parent
                            // id, with children left null until bind or expand loads them.
                            itemDataList.add(new ItemData(UUID.randomUUID().toString(), categoryItem.category_id, categoryItem.category_name, null, 5, categoryItem.parent_id, null));
                        }
                    }
                }
                break;
            case 4:
                if (categoryData.four_category != null && categoryData.four_category.size() > 0) {
                    if(categoryData.four_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.four_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem categoryItem = categoryData.four_category.get(item.getCategory_id()).get(i);
                            itemDataList.add(new ItemData(UUID.randomUUID().toString(), categoryItem.category_id, categoryItem.category_name, null, 4, categoryItem.parent_id, null));
                        }
                    }
                }
                break;
            case 3:
                if (categoryData.third_category != null && categoryData.third_category.size() > 0) {
                    if(categoryData.third_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.third_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem categoryItem = categoryData.third_category.get(item.getCategory_id()).get(i);
                            itemDataList.add(new ItemData(UUID.randomUUID().toString(), categoryItem.category_id, categoryItem.category_name, null, 3, categoryItem.parent_id, null));
                        }
                    }
                }
                break;
            case 2:
                if (categoryData.second_category != null && categoryData.second_category.size() > 0) {
                    if(categoryData.second_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.second_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem categoryItem = categoryData.second_category.get(item.getCategory_id()).get(i);
                            itemDataList.add(new ItemData(UUID.randomUUID().toString(), categoryItem.category_id, categoryItem.category_name, null, 2, categoryItem.parent_id, null));
                        }
                    }
                }

                break;
            // Depth 1 ignores the parent item and lists every top-level category in its stored
            // order.
            case 1:
                if (categoryData.first_category != null && categoryData.first_category.size() > 0) {
                    for (int i = 0; i < categoryData.first_category.size(); i++) {
                        CategoryResult.CategoryItem categoryItem = categoryData.first_category.get(i);
                        itemDataList.add(new ItemData(UUID.randomUUID().toString(), categoryItem.category_id, categoryItem.category_name, null, 1, categoryItem.parent_id, null));
                    }
                }

                break;
        }
        return itemDataList;
    }

    /**
     * Linear scan that compares UUIDs without regard to case; returns -1 when no row matches, and
     * uuid itself must not be null.
     */
    protected int indexOfUuid(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (uuid.equalsIgnoreCase(items.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Category5Adapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category5_item_recycler,
                parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Category5Adapter.CategoryViewHolder holder, int position) {
        // Pre-loads children for rows that have none so bind can show the arrow only on rows with
        // sub-categories; these children are stored on the item but are not inserted as rows.
        if (ListUtils.isEmpty(items.get(position).getChildren())) {
            visibleItems = loadChildren(items.get(position));
            items.get(position).setChildren(visibleItems);
        }
        holder.bind(items.get(position), position, expandListener);
    }

    /**
     * Removes at the same index count times because each removal shifts the later rows up; start
     * plus count must not exceed the list size.
     */
    protected void removeRange(int start, int count) {

        for (int i = 0; i < count; i++) {
            items.remove(start);
        }
        notifyItemRangeRemoved(start, count);
    }

    /**
     * Holds one row's views; bind re-applies indentation, arrow state and click handlers on every
     * call because a holder is reused for different items.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerView;
        public ImageView leadingIcon, expandIcon;
        public LinearLayout showInView;
        public TextView countView;
        public LinearLayout itemContainer;

        private int indentWidth;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.text);
            dividerView = itemView.findViewById(R.id.divider);
            expandIcon = (ImageView) itemView.findViewById(R.id.expand);
            showInView = (LinearLayout) itemView.findViewById(R.id.show_in);
            countView = (TextView) itemView.findViewById(R.id.count);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.container);
            // Indent step in pixels, multiplied by the tree depth in bind.
            indentWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.item_margin);
        }

        /**
         * Starts the rotation on the given holder, which the click handler passes as itself.
         */
        void rotateExpandIcon(CategoryViewHolder categoryViewHolder, float from, float to) {
            categoryViewHolder.animateExpandIcon(from, to);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void animateExpandIcon(float from, float to) {
            ValueAnimator rotateAnimator = ValueAnimator.ofFloat(from, to);

            rotateAnimator.setDuration(150);
            rotateAnimator.setInterpolator(new DecelerateInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    expandIcon.setRotation((Float) animation.getAnimatedValue());
                }
            });
            rotateAnimator.start();
        }

        public void bind(ItemData itemData, int position, ExpandCallback expandListener) {

            // Example: with a 20 px indent step, a depth 3 row shifts both the arrow and the
            // divider 60 px to the right.
            LinearLayout.LayoutParams expandParams = (LinearLayout.LayoutParams) expandIcon.getLayoutParams();
            expandParams.leftMargin = indentWidth * itemData.getTreeDepth();
            expandIcon.setLayoutParams(expandParams);

            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            dividerParams.leftMargin = indentWidth * itemData.getTreeDepth();
            dividerView.setLayoutParams(dividerParams);

            titleView.setText(itemData.getCategory_name());
            List<ItemData> itemDataList = itemData.getChildren();
            // INVISIBLE keeps the arrow's space so titles at the same depth line up; depth 5 rows
            // never show it because loadChildren has no level below 5.
            if (itemDataList == null || itemDataList.size() <= 0 || itemData.getTreeDepth() == 5) {
                expandIcon.setVisibility(View.INVISIBLE);
            } else {
                expandIcon.setVisibility(View.VISIBLE);
                // The static angle matches where the click animation ends: 90 when expanded, 0
                // when collapsed.
                if (itemData.isExpand()) {
                    expandIcon.setRotation(90);

                } else {
                    expandIcon.setRotation(0);

                }
            }

            if (itemDataList != null) {
                // The handler captures this item, so it is replaced on each bind to follow the
                // holder's current item.
                itemContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (expandListener != null) {
                            // Queries the source maps again on every click to choose between
                            // selecting and expanding, independent of the children bind stored.
                            List<ItemData> sublist = loadChildren(itemData);
                            // Leaf categories are selected instead of expanded
                            if ((sublist.size() == 0 || itemData.getTreeDepth() == 5)
                                    && getCategoryClickListener() != null) {
                                // Passes the category id and name in the first two parameters and
                                // null for the other two.
                                getCategoryClickListener().onCategorySelected(itemData.getCategory_id(), itemData.getCategory_name(), null, null);
                                return;
                            }
                            // The expand flag flips only after the callback has edited the list,
                            // and the arrow animation follows the new state.
                            if (itemData.isExpand()) {
                                expandListener.collapse(itemData);
                                itemData.setExpand(false);
                                rotateExpandIcon(CategoryViewHolder.this, 90, 0);
                            } else {
                                expandListener.expand(itemData);
                                itemData.setExpand(true);
                                rotateExpandIcon(CategoryViewHolder.this, 0, 90);
                            }
                        }
                    }
                });
            }

            // Selecting through this view works for any row, branch or leaf, whatever its expand
            // state.
            showInView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getCategoryClickListener() != null) {
                        getCategoryClickListener().onCategorySelected(itemData.getCategory_id(), itemData.getCategory_name(), null, null);
                    }
                }
            });
        }
    }

    private CategorySelectListener getCategoryClickListener() {
        return categoryClickListener;
    }

    /**
     * Handlers read the listener when a click happens, so it can be set or replaced after binding.
     */
    public void setCategoryClickListener(CategorySelectListener l) {
        this.categoryClickListener = l;
    }

    public interface CategorySelectListener {
        void onCategorySelected(String parent_id, String parent_name, String category_id, String category_name);
    }

    public interface ExpandCallback {
        void collapse(ItemData itemData);

        void expand(ItemData itemData);
    }
}
