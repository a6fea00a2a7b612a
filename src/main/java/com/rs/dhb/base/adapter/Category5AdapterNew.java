/*
 * Shows the sub-tree under one root category as a flat RecyclerView list of up to five levels,
 * with each expanded row's children placed directly below it. Rows are ItemData objects that
 * loadChildren builds from categoryData's second to fifth level maps, keyed by the parent's
 * category id, and that are later found again by their random UUID. Binding pre-loads children for
 * every row except the first, so the holder can tell branches from leaves. Clicks either report a
 * selection, along with a name path that CategoryHelper builds from the item and the root, or run
 * expandListener to insert or remove child rows; expandItems opens rows through the same insert
 * path.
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
import com.rs.dhb.base.adapter.cart.holder.CategoryHelper;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import collection.ListUtils;

public class Category5AdapterNew extends RecyclerView.Adapter<Category5AdapterNew.CategoryViewHolder> {

    /**
     * Flat display list; inserts and removals go through methods that notify the RecyclerView of
     * the same range.
     */
    private List<ItemData> items;
    private Context context;
    private CategoryResult.CategoryData categoryData;
    private CategorySelectListener selectionListener;
    /**
     * expand shares loadAndInsertChildren with expandItems; collapse removes the rows counted from
     * the item's children and then clears them, so the next bind loads fresh ones.
     */
    private ExpandCallback expandListener = new ExpandCallback() {
        @Override
        public void expand(ItemData item) {
            loadAndInsertChildren(item);
        }

        @Override
        public void collapse(ItemData item) {
            int parentIndex = indexOfUuid(item.getUuid());
            if (item.getChildren() == null) return;

            // Has to run before the children are cleared, because the count comes from them.
            // Example: two children, one of them expanded with three of its own, removes five rows
            // after the item.
            removeRange(parentIndex + 1, countDescendants(item));

            item.setChildren(null);
        }
    };
    /**
     * Built once from the same categoryData and used only to produce the name path passed on
     * selection.
     */
    private CategoryHelper chainBuilder;
    /**
     * Root category passed with every path request.
     */
    private CategoryResult.CategoryItem rootCategory;

    public Category5AdapterNew(Context context, CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem categoryItem) {
        this.context = context;
        this.categoryData = categoryData;
        this.items = new ArrayList<>();
        this.rootCategory = categoryItem;
        this.chainBuilder = new CategoryHelper(categoryData);
    }

    private int countDescendants(ItemData root) {
        List<ItemData> descendants = new ArrayList<>();
        collectDescendants(root, descendants);
        return descendants.size();
    }

    /**
     * Row 0 is treated as a header: bind does not pre-load it, its hidden arrow is GONE rather
     * than INVISIBLE, and clicking it selects instead of expanding.
     */
    private boolean isFirstPosition(int currentPosition) {
        return 0 == currentPosition;
    }

    // Collects all children, descending into the ones that are expanded.
    private void collectDescendants(ItemData parent, List<ItemData> descendants) {
        // Null or empty children add nothing; only expanded children are descended into, because a
        // collapsed row's pre-loaded children were never inserted as rows.
        if (parent.getChildren() != null && parent.getChildren().size() != 0) {
            for (int i = 0; i < parent.getChildren().size(); i++) {
                if (parent.getChildren() != null && parent.getChildren().get(i).isExpand()) {
                    descendants.add(parent.getChildren().get(i));
                    collectDescendants(parent.getChildren().get(i), descendants);
                } else {
                    descendants.add(parent.getChildren().get(i));
                }
            }
        }
    }
    /**
     * Inserts freshly loaded children right after the item's row and stores that same list as its
     * children, which collapse later counts; the item must already be in items for the lookup to
     * place them correctly.
     */
    private void loadAndInsertChildren(ItemData item) {
        int currentIndex = indexOfUuid(item.getUuid());
        List<ItemData> childItems = loadChildren(item);
        if (childItems == null) {
           return;
        }
        insertItems(childItems, currentIndex + 1);
        item.setChildren(childItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must lie between 0 and items.size(), or the list throws.
     */
    public void insertItem(ItemData newItem, int position) {
        items.add(position, newItem);
        notifyItemInserted(position);
    }
    public void insertItems(List<ItemData> newItems, int position) {
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    // Builds the items of the next tree depth (levels 2 to 5).
    public List<ItemData> loadChildren(ItemData item) {
        // item must be non-null because the depth is its depth plus one; any depth outside 2 to 5,
        // such as the children of a depth 5 row, matches no case and returns an empty list rather
        // than null.
        int treeDepth = item.getTreeDepth() + 1;
        List<ItemData> childList = new ArrayList<>();
        switch (treeDepth) {
            case 5:
                // A missing or empty map, or no entry for the parent's category id, also leaves
                // the list empty.
                if (categoryData.five_category != null && categoryData.five_category.size() > 0) {
                    if(categoryData.five_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.five_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem category = categoryData.five_category.get(item.getCategory_id()).get(i);
                            // Each child gets a random UUID, its depth and a null parent id; its
                            // children stay null until bind or expand loads them.
                            childList.add(new ItemData(UUID.randomUUID().toString(), category.category_id, category.category_name, null, 5, null, null));
                        }
                    }
                }
                break;
            case 4:
                if (categoryData.four_category != null && categoryData.four_category.size() > 0) {
                    if(categoryData.four_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.four_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem category = categoryData.four_category.get(item.getCategory_id()).get(i);
                            childList.add(new ItemData(UUID.randomUUID().toString(), category.category_id, category.category_name, null, 4, null, null));
                        }
                    }
                }
                break;
            case 3:
                if (categoryData.third_category != null && categoryData.third_category.size() > 0) {
                    if(categoryData.third_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.third_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem category = categoryData.third_category.get(item.getCategory_id()).get(i);
                            childList.add(new ItemData(UUID.randomUUID().toString(), category.category_id, category.category_name, null, 3, null, null));
                        }
                    }
                }
                break;
            case 2:
                if (categoryData.second_category != null && categoryData.second_category.size() > 0) {
                    if(categoryData.second_category.get(item.getCategory_id()) != null) {
                        for (int i = 0; i < categoryData.second_category.get(item.getCategory_id()).size(); i++) {
                            CategoryResult.CategoryItem category = categoryData.second_category.get(item.getCategory_id()).get(i);
                            childList.add(new ItemData(UUID.randomUUID().toString(), category.category_id, category.category_name, null, 2, null, null));
                        }
                    }
                }

                break;
        }
        return childList;
    }

    /**
     * Case-insensitive linear scan; returns -1 when no row has the UUID.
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
    public Category5AdapterNew.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category5_item_recycler,
                parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Category5AdapterNew.CategoryViewHolder holder, int position) {
        // Row 0 is never pre-loaded here, so its arrow stays hidden unless an expansion has
        // already set its children.
        if (position > 0) {
            if (ListUtils.isEmpty(items.get(position).getChildren())) {
                List<ItemData> visibleItems = loadChildren(items.get(position));
                items.get(position).setChildren(visibleItems);
            }
        }

        holder.bind(items.get(position), position, expandListener);
    }

    /**
     * Removes at start repeatedly because the list shifts after each removal, then sends one range
     * notification.
     */
    protected void removeRange(int start, int count) {

        for (int i = 0; i < count; i++) {
            items.remove(start);
        }
        notifyItemRangeRemoved(start, count);
    }

    /**
     * Marks each given row expanded and inserts its children, in list order. Each row must already
     * be in the adapter; the lookup uses the UUID, so insertions for earlier rows do not misplace
     * later ones. The parameter shadows the items field.
     */
    public void expandItems(List<ItemData> items) {
        if (items != null && items.size() > 0) {
            for (ItemData item : items) {
                item.setExpand(true);
                loadAndInsertChildren(item);
            }
        }

    }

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
            indentWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_17_dip);
        }

        /**
         * Delegates to the holder passed in, which the click handler passes as itself.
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

        public void bind(final ItemData itemData, final int position, ExpandCallback expandListener) {

            // Example: with a 30 px step, a depth 2 row shifts both the arrow and the divider 60
            // px to the right.
            LinearLayout.LayoutParams expandParams = (LinearLayout.LayoutParams) expandIcon.getLayoutParams();
            expandParams.leftMargin = indentWidth * itemData.getTreeDepth();
            expandIcon.setLayoutParams(expandParams);

            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            dividerParams.leftMargin = indentWidth * itemData.getTreeDepth();
            dividerView.setLayoutParams(dividerParams);

            titleView.setText(itemData.getCategory_name());
            List<ItemData> itemDataList = itemData.getChildren();
            // Leaf rows, and depth 5 rows, which have no lower level, hide the arrow. Row 0 uses
            // GONE so its title moves into that space; other rows use INVISIBLE to keep their
            // indentation aligned.
            if (itemDataList == null || itemDataList.size() <= 0 || itemData.getTreeDepth() == 5) {
                if (isFirstPositionOf(position)) {
                    expandIcon.setVisibility(View.GONE);
                } else {
                    expandIcon.setVisibility(View.INVISIBLE);
                }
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
            // Replaced on every bind because it captures this item and position, and holders are
            // reused for other rows.
            itemContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (expandListener != null) {
                        // The first row and leaf categories are selected instead of expanded
                        if ((isFirstPositionOf(position) || (loadChildren(itemData).size() == 0) || itemData.getTreeDepth() == 5)
                                && getSelectionListener() != null) {
                            // The path comes from CategoryHelper for this item and the root
                            // category. It is passed as the fifth argument, with the id and name
                            // first and null in the two slots between them.
                            ArrayList<String> categoryPath = getChainBuilder().buildCategoryNames(itemData, getRootCategory());
                            getSelectionListener().onCategorySelected(itemData.getCategory_id(), itemData.getCategory_name(), null, null, categoryPath);
                            return;
                        }
                        // collapse runs while the item is still marked expanded and reads its
                        // current children; the flag and the arrow animation follow the change.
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

            // Selects any row, branch or leaf, with the same path a leaf click would send.
            showInView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getSelectionListener() != null) {
                        ArrayList<String> categoryPath = getChainBuilder().buildCategoryNames(itemData, getRootCategory());
                        getSelectionListener().onCategorySelected(itemData.getCategory_id(), itemData.getCategory_name(), null, null, categoryPath);
                    }
                }
            });
        }
    }

    /**
     * The listener is read at click time, so it can be set or replaced after binding; while it is
     * null, no selection is reported.
     */
    public void setSelectionListener(CategorySelectListener l) {
        this.selectionListener = l;
    }

    public interface CategorySelectListener {
        void onCategorySelected(String parentId, String parentName, String categoryId, String categoryName, ArrayList<String> categoryPath);
    }


    public interface ExpandCallback {
        void collapse(ItemData itemData);

        void expand(ItemData itemData);
    }

    private CategorySelectListener getSelectionListener() {
        return this.selectionListener;
    }

    private CategoryHelper getChainBuilder() {
        return this.chainBuilder;
    }

    private CategoryResult.CategoryItem getRootCategory() {
        return this.rootCategory;
    }

    private boolean isFirstPositionOf(int currentPosition) {
        return isFirstPosition(currentPosition);
    }
}
