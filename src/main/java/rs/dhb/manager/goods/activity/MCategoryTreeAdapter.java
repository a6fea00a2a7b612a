/*
 * Shows a category tree of up to five levels as a flat RecyclerView list and reports the category
 * the user picks. visibleItems holds the rows in display order. Expanding a row builds its
 * children from categoryData's per-level lists and inserts them right after it; collapsing removes
 * every row shown beneath it. Children are built lazily in onBindViewHolder and rebuilt on each
 * expand with fresh UUIDs, so rows are found by UUID, not by category id. A single selectedItem
 * carries the "T" mark, and syncSelection copies that mark onto rebuilt rows; buildChildren(null)
 * gives the first level for seeding the list through insertItems.
 */
package rs.dhb.manager.goods.activity;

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
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import collection.ListUtils;

public class MCategoryTreeAdapter extends RecyclerView.Adapter<MCategoryTreeAdapter.ItemViewHolder> {

    // 记录当前已经显示出来的子项目
    private List<ItemData> visibleItems;

    // 当前Activity
    private Context context;

    // 加载的数据
    private CategoryResult.CategoryData categoryData;

    /**
     * Scratch list shared by expand and onBindViewHolder; it holds only the most recently built
     * children.
     */
    private List<ItemData> tempChildren;

    /**
     * The row last marked "T"; a new pick resets it to "F" first, so one category stays selected.
     * Binding a "T" row also stores it here.
     */
    private ItemData selectedItem;

    private Category5Adapter.CategorySelectListener selectionListener;
    /**
     * Handed to every holder in bind; it keeps visibleItems and each row's children list in step.
     */
    private Category5Adapter.ExpandCallback expandListener = new Category5Adapter.ExpandCallback() {
        @Override
        public void expand(ItemData parentItem) {

            // Looked up by UUID at click time because earlier inserts and removals shift
            // positions.
            int index = indexOfUuid(parentItem.getUuid());

            // A new list is built rather than reusing the one set at bind time, so the inserted
            // rows are new objects with new UUIDs.
            tempChildren = buildChildren(parentItem);
            if (tempChildren == null) {
                return;
            }
            // Children go at index + 1, directly under the parent, in source order.
            insertItems(tempChildren, index + 1);
            parentItem.setChildren(tempChildren);
        }

        @Override
        public void collapse(ItemData item) {

            int index = indexOfUuid(item.getUuid());

            // With no children list nothing was inserted, so there is nothing to remove.
            if (item.getChildren() == null) {
                return;
            }

            // Removes every row shown beneath the item, not only its direct children;
            // countExpandedDescendants has a worked count.
            removeItems(index + 1, countExpandedDescendants(item));
            // Clearing the list makes the next bind rebuild it.
            item.setChildren(null);


        }
    };


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView expandIcon;
        public TextView nameView;
        public View dividerView;
        public LinearLayout showInContainer;
        public TextView countView;
        public LinearLayout containerLayout;
        public ImageView showInIcon;
        /**
         * Indent step in pixels from the item_margin dimension; bind multiplies it by the tree
         * depth.
         */
        private int itemMargin;
        public ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.lihang.R.id.text);
            dividerView = itemView.findViewById(R.id.divider);

            expandIcon = (ImageView) itemView.findViewById(R.id.expand);
            showInContainer = (LinearLayout) itemView.findViewById(R.id.show_in);
            countView = (TextView) itemView.findViewById(R.id.count);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.container);
            showInIcon = (ImageView) itemView.findViewById(R.id.iv_show_in);
            itemMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.item_margin);
        }

        /**
         * Turns the arrow from one angle to the other over 150 ms, slowing at the end; 0 degrees
         * means collapsed and 90 expanded, matching the fixed rotation set in bind.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void rotateArrow(float fromDegrees, float toDegrees) {

            ValueAnimator va = ValueAnimator.ofFloat(fromDegrees, toDegrees);
            int mDuration = 150; //in millis
            va.setDuration(mDuration);
            va.setInterpolator(new DecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    expandIcon.setRotation((Float) animation.getAnimatedValue());
                }
            });
            va.start();
        }

        public void bind(ItemData item, int position, Category5Adapter.ExpandCallback callback) {

            LinearLayout.LayoutParams expandLayoutParams = (LinearLayout.LayoutParams)
                    expandIcon.getLayoutParams();
            // For example, an item_margin of 20 px gives a depth-3 row a 60 px left margin on both
            // the arrow and the divider.
            expandLayoutParams.leftMargin = itemMargin * item.getTreeDepth();
            expandIcon.setLayoutParams(expandLayoutParams);

            LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams)
                    dividerView.getLayoutParams();
            dividerLayoutParams.leftMargin = itemMargin * item.getTreeDepth();
            dividerView.setLayoutParams(dividerLayoutParams);

            nameView.setText(item.getCategory_name());

            // Binding a "T" row also makes it the tracked selection, so the last such row bound
            // becomes the selection.
            if ("T".equals(item.getIs_selected())) {
                showInIcon.setImageResource(R.drawable.checked);
                selectedItem = item;
            } else {
                showInIcon.setImageResource(R.drawable.uncheck);
            }

            List<ItemData> children = item.getChildren();

            // Depth 5 is the deepest level buildChildren creates, so a depth-5 row never shows an
            // arrow.
            if (children != null && children.size() > 0 && item.getTreeDepth() != 5) {
                expandIcon.setVisibility(View.VISIBLE);
                if (item.isExpand()) {
                    expandIcon.setRotation(90);
                } else {
                    expandIcon.setRotation(0);
                }
            } else {
                expandIcon.setVisibility(View.INVISIBLE);
            }

            // Row clicks are wired only when a children list exists, which onBindViewHolder sets
            // up before it calls bind.
            if (children != null) {
                containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // Rebuilding the children here decides whether the row is a leaf;
                            // leaves and depth-5 rows are picked, and other rows open or close.
                            if ((buildChildren(item).size() == 0 || item.getTreeDepth() == 5)
                                    && selectionListener != null) {
                                if (selectedItem != null) {
                                    selectedItem.setIs_selected("F");
                                }
                                item.setIs_selected("T");
                                selectedItem = item;
                                selectionListener.onCategorySelected(item.getCategory_id(),
                                        item.getCategory_name(),
                                        String.valueOf(item.getTreeDepth()),
                                        item.getParent_id());
                            } else {
                                // The callback runs before the flag flips; the arrow turns from 90
                                // to 0 degrees on collapse and from 0 to 90 on expand.
                                if (item.isExpand()) {
                                    callback.collapse(item);
                                    item.setExpand(false);
                                    rotateArrow(90f, 0f);
                                } else {
                                    callback.expand(item);
                                    item.setExpand(true);
                                    rotateArrow(0f, 90f);
                                }
                            }
                        }
                    }
                });
            }
            // The check-box area selects the row whether or not it has children, so a parent
            // category can be chosen directly.
            showInContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectedItem != null) {
                        selectedItem.setIs_selected("F");
                    }
                    item.setIs_selected("T");
                    selectedItem = item;
                    if (selectionListener != null)
                        selectionListener.onCategorySelected(item.getCategory_id(),
                                item.getCategory_name(),
                                String.valueOf(item.getTreeDepth()),
                                item.getParent_id());
                }
            });
        }
    }

    /**
     * For example, an item with three children, the second of them expanded with two children of
     * its own, counts 3 + 2 = 5 rows.
     */
    private int countExpandedDescendants(ItemData item) {
        List<ItemData> descendants = new ArrayList<>();
        collectExpandedDescendants(item, descendants);
        return descendants.size();
    }

    /**
     * Recurses only into expanded children, since only their children are on screen; lists that
     * onBindViewHolder filled for unexpanded rows are not counted.
     */
    private void collectExpandedDescendants(ItemData item, List<ItemData> descendants) {

        if (item.getChildren() == null || (item.getChildren() != null && item.getChildren().size() == 0)) {
            return;
        } else {
            for (int i = 0; i < item.getChildren().size(); i++) {
                if (item.getChildren() != null && item.getChildren().get(i).isExpand()) {
                    descendants.add(item.getChildren().get(i));
                    collectExpandedDescendants(item.getChildren().get(i), descendants);
                } else {
                    descendants.add(item.getChildren().get(i));
                }
            }
        }
    }

    /**
     * Starts with no rows; categoryData is read again on every buildChildren call.
     */
    public MCategoryTreeAdapter(Context mContext, CategoryResult.CategoryData data) {
        this.context = mContext;
        this.categoryData = data;
        visibleItems = new ArrayList<>();
    }

    /**
     * Rebuilt rows take is_selected from the data source, so this copies the tracked mark onto a
     * row with the same category id. For example, a picked level-3 row shows as checked again
     * after its parent is collapsed and expanded.
     */
    private void syncSelection(ItemData item) {
        if (selectedItem != null && item.getCategory_id().equals(selectedItem.getCategory_id())) {
            item.setIs_selected(selectedItem.getIs_selected());
        }
    }

    public List<ItemData> buildChildren(ItemData item) {

        List<ItemData> result = new ArrayList<>();

        // The level to build is the parent's depth plus one, or 1 when item is null.
        int index = 1;
        if (item != null) {
            index = item.getTreeDepth() + 1;
        }
        CategoryResult.CategoryItem tempItem;
        // Only levels 1 to 5 are built; a parent at depth 5 or deeper matches no case and gets an
        // empty list.
        switch (index) {
            case 1:
                if (this.categoryData.first_category == null || this.categoryData.first_category.size() <= 0) {
                    break;
                }
                for (int i = 0; i < this.categoryData.first_category.size(); i++) {
                    tempItem = this.categoryData.first_category.get(i);
                    // Each row gets a new random UUID, so rebuilding the same category gives a row
                    // with a new identity.
                    ItemData childItem = new ItemData(UUID.randomUUID().toString(), tempItem.category_id, tempItem.category_name, tempItem.is_selected, 1, tempItem.parent_id, null);
                    syncSelection(childItem);
                    result.add(childItem);
                }
                break;
            case 2:
                // Levels 2 to 5 are maps keyed by the parent's category_id; a null or empty map,
                // or a missing key, yields no children.
                if (this.categoryData.second_category == null || this.categoryData.second_category.size() <= 0 || this.categoryData.second_category.get(item.getCategory_id()) == null) {
                    break;
                }
                for (int i = 0; i < this.categoryData.second_category.get(item.getCategory_id()).size(); i++) {
                    tempItem = this.categoryData.second_category.get(item.getCategory_id()).get(i);
                    ItemData childItem = new ItemData(UUID.randomUUID().toString(), tempItem.category_id, tempItem.category_name, tempItem.is_selected, 2, tempItem.parent_id, null);
                    syncSelection(childItem);
                    result.add(childItem);
                }
                break;
            case 3:
                if (this.categoryData.third_category == null || this.categoryData.third_category.size() <= 0 || this.categoryData.third_category.get(item.getCategory_id()) == null) {
                    break;
                }
                for (int i = 0; i < this.categoryData.third_category.get(item.getCategory_id()).size(); i++) {
                    tempItem = this.categoryData.third_category.get(item.getCategory_id()).get(i);
                    ItemData childItem = new ItemData(UUID.randomUUID().toString(), tempItem.category_id, tempItem.category_name, tempItem.is_selected, 3, tempItem.parent_id, null);
                    syncSelection(childItem);
                    result.add(childItem);
                }
                break;
            case 4:
                if (this.categoryData.four_category == null || this.categoryData.four_category.size() <= 0 || this.categoryData.four_category.get(item.getCategory_id()) == null) {
                    break;
                }
                for (int i = 0; i < this.categoryData.four_category.get(item.getCategory_id()).size(); i++) {
                    tempItem = this.categoryData.four_category.get(item.getCategory_id()).get(i);
                    ItemData childItem = new ItemData(UUID.randomUUID().toString(), tempItem.category_id, tempItem.category_name, tempItem.is_selected, 4, tempItem.parent_id, null);
                    syncSelection(childItem);
                    result.add(childItem);
                }
                break;
            case 5:
                if (this.categoryData.five_category == null || this.categoryData.five_category.size() <= 0 || this.categoryData.five_category.get(item.getCategory_id()) == null) {
                    break;
                }
                for (int i = 0; i < this.categoryData.five_category.get(item.getCategory_id()).size(); i++) {
                    tempItem = this.categoryData.five_category.get(item.getCategory_id()).get(i);
                    ItemData childItem = new ItemData(UUID.randomUUID().toString(), tempItem.category_id, tempItem.category_name, tempItem.is_selected, 5, tempItem.parent_id, null);
                    syncSelection(childItem);
                    result.add(childItem);
                }
                break;
        }

        // Never null, so callers can call size() on the result directly.
        return result;
    }


    /**
     * The item lands at that index, and later rows shift down by one.
     */
    public void insertItem(ItemData newItem, int afterPosition) {
        visibleItems.add(afterPosition, newItem);
        notifyItemInserted(afterPosition);
    }

    /**
     * Inserts the whole list at that index and sends one range notice.
     */
    public void insertItems(List<ItemData> newItem, int afterPosition) {
        visibleItems.addAll(afterPosition, newItem);
        notifyItemRangeInserted(afterPosition, newItem.size());
    }


    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Case-insensitive linear scan; returns -1 when no row has this UUID.
     */
    protected int indexOfUuid(String uuid) {
        for (int i = 0; i < visibleItems.size(); i++) {
            if (uuid.equalsIgnoreCase(visibleItems.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Children are filled on first bind so bind can decide arrow visibility and click wiring;
        // leaf rows rebuild an empty list each time they bind.
        if (ListUtils.isEmpty(visibleItems.get(position).getChildren())) {
            tempChildren = buildChildren(visibleItems.get(position));
            visibleItems.get(position).setChildren(tempChildren);
        }

        holder.bind(visibleItems.get(position), position, expandListener);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.category_tree_item_layout, parent, false);

        ItemViewHolder vh = new ItemViewHolder(v);

        return vh;
    }

    /**
     * The same index is removed repeatedly because each removal shifts the next row into it; one
     * range notice follows.
     */
    protected void removeItems(int fromIndex, int numberToRemove) {
        for (int i = 0; i < numberToRemove; i++) {
            visibleItems.remove(fromIndex);
        }
        notifyItemRangeRemoved(fromIndex, numberToRemove);
    }

    /**
     * The listener receives category id, name, depth as a string and parent id on each pick.
     */
    public void setSelectionListener(Category5Adapter.CategorySelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
