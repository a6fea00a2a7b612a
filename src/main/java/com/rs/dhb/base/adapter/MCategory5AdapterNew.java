/*
 * Shows a category tree as a flat RecyclerView list, where each visible row is an ItemData in
 * items and expanding a row inserts its children directly below it. Children are built on demand
 * from the level maps in categoryData, keyed by the parent's category id. Collapsing removes the
 * row's visible descendants, including grandchildren under expanded children, and drops its cached
 * children. Each view holder indents rows by depth, highlights the row that matches the callback's
 * title path, and either toggles expansion or reports a category choice to itemClickListener.
 */
package com.rs.dhb.base.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.holder.CategoryHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.StringListProvider;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.CategoryResult.CategoryData;
import com.rs.dhb.categry.model.CategoryResult.CategoryItem;
import com.rs.dhb.categry.model.ItemData;
import com.rs.dhb.utils.CategoryUtils;
import com.rs.dhb.utils.CommonUtil;
import collection.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MCategory5AdapterNew extends RecyclerView.Adapter<MCategory5AdapterNew.CategoryViewHolder> {

	/**
	 * Flattened rows in display order; each expanded row's descendants sit directly after it,
	 * which is what the index arithmetic in expand and collapse assumes.
	 */
	private List<ItemData> items;
	private Context context;
	private CategoryData categoryData;
	/**
	 * Built from the same categoryData, it turns a clicked row into the list handed to
	 * onCategoryClick.
	 */
	private CategoryHelper cartHelper;
	/**
	 * Its name replaces the localized "all goods" label when matching a row for highlighting.
	 */
	private CategoryItem selectedItem;
	private CategoryClickListener itemClickListener;
	/**
	 * Stays null until setCallback; bind passes it to CategoryUtils to decide the highlight
	 * colour.
	 */
	private StringListProvider callback;

	// 监听部分
	private CategoryExpandListener expandListener = new CategoryExpandListener() {

		@Override
		public void onExpand(ItemData item) {
			// 增加数据 insert
			expandItem(item);
		}

		// Runs before the click handler clears the expand flag, so the count below depends only on
		// the children's own flags.
		@Override
		public void onCollapse(ItemData item) {
			// 删除数据 remove
			int posStart = indexOfUuid(item.getUuid());
			List<ItemData> childData = item.getChildren();
			if (childData == null) {
				return;
			}

			// Counted before any removal, because removeItems deletes exactly this many rows after
			// the parent.
			int itemCount = countVisibleDescendants(item);
			removeItems(posStart + 1, itemCount);

			// Clearing the cache makes the next bind or expand rebuild the children with fresh
			// UUIDs.
			item.setChildren(null);
		}
	};

	public interface CategoryExpandListener {
		public void onExpand(ItemData item);
		public void onCollapse(ItemData item);
	}

	public interface CategoryClickListener {
		public void onCategoryClick(String category_id, String category_name, String category_code2, String category_code4, ArrayList<String> partentIds);
	}

	/**
	 * 根据展开后的节点数
	 * @param item   当前节点
	 * @return
	 */
	private int countVisibleDescendants(ItemData item) {
		// Example: a parent with children A (expanded, holding a1 and a2) and B (collapsed)
		// collects A, a1, a2, B, giving 4.
		List<ItemData> children = new ArrayList<>();
		collectDescendants(item, children);
		return children.size();
	}
	
	/**
	 * Only the first row counts as top level; it never expands and has no arrow space.
	 */
	private boolean isTopLevel(int position){
		if(position == 0){
			return true;
		}
		return false;
	}

	/**
	 * 根据已展开的part,追加全部展开的子部分用于计算
	 * @param item 部分
	 * @param children
	 */
	private void collectDescendants(ItemData item, List<ItemData> children) {
		if (item.getChildren() == null || item.getChildren().size() == 0) {
			return;
		}

		// Every direct child is counted, but recursion only goes into children whose expand flag
		// is set, matching what is actually on screen.
		for (int i = 0; i < item.getChildren().size(); i++) {
			if (item.getChildren() != null && item.getChildren().get(i).isExpand()) {
				// 展开
				children.add(item.getChildren().get(i));
				collectDescendants(item.getChildren().get(i), children);
			} else {
				// 没展开
				children.add(item.getChildren().get(i));
			}
		}
	}

	/**
	 * The list starts empty; rows appear only through insertItem, insertItems or expandItems.
	 */
	public MCategory5AdapterNew(Context context, CategoryData categoryData, CategoryItem selectedItem) {
		this.context = context;
		this.categoryData = categoryData;
		items = new ArrayList<>();
		this.selectedItem = selectedItem;
		this.cartHelper = new CategoryHelper(categoryData);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public void insertItem(ItemData entry, int position) {
	    items.add(position, entry);
	    notifyItemInserted(position);
	}

	/**
	 * Sends a single range notification for the whole batch instead of one per row.
	 */
	public void insertItems(List<ItemData> list, int position) {
	    items.addAll(position, list);
	    notifyItemRangeInserted(position, list.size());
	}

	public List<ItemData> loadChildren(ItemData item) {
		// Children sit one level deeper than their parent, so a depth-1 row reads second_category,
		// depth 2 reads third_category, and so on up to five_category.
		int treeDepth = item.getTreeDepth() + 1;
		List<ItemData> list = new ArrayList<>();
		switch (treeDepth) {
		case 2:
			if (categoryData.second_category != null  && categoryData.second_category.size()>0 && categoryData.second_category.get(item.getCategory_id()) != null) {
				for (int i = 0; i < categoryData.second_category.get(item.getCategory_id()).size(); i++) {
					CategoryItem it = categoryData.second_category.get(item.getCategory_id()).get(i);
					ItemData id = new ItemData(UUID.randomUUID().toString(), it.category_id, it.category_name, null, 2,
							null, null);
					list.add(id);
				}
			}
			break;
		case 3:
			if (categoryData.third_category != null && categoryData.third_category.size()>0 && categoryData.third_category.get(item.getCategory_id()) != null) {
				for (int i = 0; i < categoryData.third_category.get(item.getCategory_id()).size(); i++) {
					CategoryItem it = categoryData.third_category.get(item.getCategory_id()).get(i);
					ItemData id = new ItemData(UUID.randomUUID().toString(), it.category_id, it.category_name, null, 3,
							null, null);
					list.add(id);
				}
			}
			break;
		case 4:
			if (categoryData.four_category != null && categoryData.four_category.size()>0 && categoryData.four_category.get(item.getCategory_id()) != null) {
				for (int i = 0; i < categoryData.four_category.get(item.getCategory_id()).size(); i++) {
					CategoryItem it = categoryData.four_category.get(item.getCategory_id()).get(i);
					ItemData id = new ItemData(UUID.randomUUID().toString(), it.category_id, it.category_name, null, 4,
							null, null);
					list.add(id);
				}
			}
			break;
		case 5:
			if (categoryData.five_category != null && categoryData.five_category.size()>0 && categoryData.five_category.get(item.getCategory_id()) != null) {
				for (int i = 0; i < categoryData.five_category.get(item.getCategory_id()).size(); i++) {
					CategoryItem it = categoryData.five_category.get(item.getCategory_id()).get(i);
									ItemData id = new ItemData(UUID.randomUUID().toString(), it.category_id, it.category_name, null, 5,
							null, null);
					list.add(id);
				}
			}
			break;
		// Any other depth yields an empty list, so the returned list is never null.
		default:
			break;
		}
		return list;
	}
	
	protected int indexOfUuid(String uuid) {
	    for (int i = 0; i < items.size(); i++) {
	        // Compares ignoring case; -1 means the UUID is not among the rows.
	        if (uuid.equalsIgnoreCase(items.get(i).getUuid())) {
	            return i;
	        }
	    }
	    return -1;
	}

	@Override
	public void onBindViewHolder(CategoryViewHolder holder, int position) {
		// Children are preloaded here for every row except the first, so bind can tell whether to
		// show an arrow even before the row is expanded.
		if (position > 0) {
			ItemData item = items.get(position);
			List<ItemData> l = items.get(position).getChildren();
			if (ListUtils.isEmpty(l)) {
				l = loadChildren(item);
				items.get(position).setChildren(l);
			}
		}
		holder.bind(items.get(position), position, expandListener);
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.category5_item_recycler_new, parent, false);
		return new CategoryViewHolder(view);
	}

	class CategoryViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView text;
		public View divider;
		public ImageView expandIcon;
		public LinearLayout container;
		/**
		 * Pixel size of one indent step; the arrow and divider margins are multiples of it.
		 */
		private int indentWidth;
		public RelativeLayout showInLayout;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.text);
			divider = itemView.findViewById(R.id.divider);
			expandIcon = (ImageView) itemView.findViewById(R.id.expand);
			showInLayout = (RelativeLayout) itemView.findViewById(R.id.show_in);
			container = (LinearLayout) itemView.findViewById(R.id.container);
			indentWidth = itemView.getContext().getResources().getDimensionPixelSize(
					R.dimen.dimen_17_dip);
		}

		public void bind(final ItemData data, final int position, final CategoryExpandListener listener) {
			// 箭头的缩进
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandIcon
					.getLayoutParams();
			// At depth 3 the margin is three indent steps, so deeper rows shift further right.
			layoutParams.leftMargin = indentWidth * data.getTreeDepth();
			expandIcon.setLayoutParams(layoutParams);

			// 分割线的缩进
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) divider
					.getLayoutParams();
			layoutParams1.leftMargin = indentWidth * data.getTreeDepth();
			divider.setLayoutParams(layoutParams1);

			// text的内容
			String string = data.getCategory_name();
			text.setText(string);
			// Matching uses a CategoryItem built from this row, with the "all goods" label swapped
			// for the selected category's name.
			if(CategoryUtils.matchesTitlePathCallback(callback, toCategoryItem(data))) {
				text.setTextColor(CategoryUtils.getSelectTvColor());
			} else {
				text.setTextColor(context.getResources().getColor(R.color.common_color_category_default));
			}
			if (data.getTreeDepth() == 3) {
				text.setTextSize(context.getResources().getDimension(R.dimen.category3_font_size));
				// The pixel-based call that follows replaces the size set just above, so the
				// dimension value is applied in pixels.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.category3_font_size));
			} else if (data.getTreeDepth() == 4) {
				text.setTextSize(context.getResources().getDimension(R.dimen.category4_font_size));
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.category4_font_size));
			} else if (data.getTreeDepth() == 5) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.category5_font_size));
			} else {
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.category2_font_size));
			}

			// 是否有子部分
			List<ItemData> children = data.getChildren();
			// Depth 5 is the deepest level loadChildren supports, so it never shows an arrow even
			// if children are cached.
			if ((children != null && children.size() > 0) && data.getTreeDepth() != 5) {
				// 有，展开图标显示
				expandIcon.setVisibility(View.VISIBLE);
				if (data.isExpand()) {
					// 已展开，箭头旋转
					expandIcon.setRotation(90);
				} else {
					expandIcon.setRotation(0);
				}
			} else {
				// 无 首级部分隐藏
				if(isTopLevel(position)){
					expandIcon.setVisibility(View.GONE);
				}else{
					expandIcon.setVisibility(View.INVISIBLE);
				}
			}

			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The first row, a row with no loadable children, and a depth-5 row report
						// a selection; only other rows toggle expansion.
						if ((isTopLevel(position) || loadChildren(data).size() == 0 || data.getTreeDepth() == 5)
								&& itemClickListener != null) {
							ArrayList<String> pCodeIds = cartHelper.buildCategoryNames(data, selectedItem);
							itemClickListener.onCategoryClick(data.getCategory_id(), data.getCategory_name(), null, null, pCodeIds);
						} else {
							// 收起或展开
							if (data.isExpand()) {
								// 展开状态收起
								listener.onCollapse(data);
								data.setExpand(false);
								animateArrow(90, 0);
							} else {
								// 收起状态展开
								listener.onExpand(data);
								data.setExpand(true);
								animateArrow(0, 90);
							}
						}
					}
				}
			});

			// This area always reports the selection, even for rows that could expand.
			showInLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (itemClickListener != null) {
						ArrayList<String> pCodeIds = cartHelper.buildCategoryNames(data, selectedItem);
						itemClickListener.onCategoryClick(data.getCategory_id(), data.getCategory_name(), null, null, pCodeIds);
					}
				}
			});

		}
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void animateArrow(float start, float end) {
			// Rotates the arrow from start to end degrees over 150 ms, slowing at the end; 0 to 90
			// on expand and 90 to 0 on collapse.
			ValueAnimator animator = ValueAnimator.ofFloat(start, end);
			animator.setDuration(150);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					expandIcon.setRotation((Float) valueAnimator.getAnimatedValue());
				}
			});
			animator.start();
		}

		@NotNull
		private CategoryItem toCategoryItem(final ItemData it) {
			String category_name = it.getCategory_name();
			// The label comparison uses the application context's localized string, so it follows
			// the current app language.
			if (category_name.equals(DhbApplication.getAppContext().getString(R.string.string_category5_all_goods)))
				category_name = selectedItem.category_name;
			// CategoryItem is an inner class, so an enclosing CategoryResult instance is created
			// just to construct it.
			CategoryItem item = new CategoryResult().new CategoryItem();
			item.category_id = it.getCategory_id();
			item.category_name = category_name;
			item.category_pnum = it.getCategory_pnum();

			return item;
		}
	}

	protected void removeItems(int position, int itemCount) {
	    // Removing at the same index each time works because the later rows shift up after each
	    // removal.
	    for (int i = 0; i < itemCount; i++) {
	        items.remove(position);
	    }
	    notifyItemRangeRemoved(position, itemCount);
	}
	
	public void expandItems(List<ItemData> items) {
		if(items != null && items.size() > 0) {
			for (int i = 0, size = items.size(); i < size; i++) {
				ItemData itemData = items.get(i);
				// Each item is flagged expanded before its children are inserted, and it must
				// already be in the list so its UUID can be found.
				itemData.setExpand(true);
				expandItem(itemData);
			}
		}
	}
	
	/**
	 * 展开部分
	 * @param item
	 */
	private void expandItem(ItemData item) {
		// Children go right after the parent's current index, and then become the parent's cache
		// that collapse later counts.
		int posStart = indexOfUuid(item.getUuid());
		List<ItemData> childData = loadChildren(item);
		if (childData == null) {
			return;
		}
		insertItems(childData, posStart + 1);
		item.setChildren(childData);
	}
	
	/**
	 * With no listener set, clicks that would report a selection do nothing.
	 */
	public void setItemClickListener(CategoryClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setCallback(StringListProvider callback) {
		this.callback = callback;
	}
}
