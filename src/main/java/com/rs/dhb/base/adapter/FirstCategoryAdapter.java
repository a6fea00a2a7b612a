/*
 * Shows top-level categories as an accordion. Each row shows a title and, when the category is
 * selected and has children, an inline list of its second-level categories backed by a new
 * SubCategoryAdapter. Selection lives in the isSelected flags of the CategoryItem objects held by
 * CategoryData, so clicks change those models and call notifyDataSetChanged to rebuild every row.
 * The same AdapterEventCallback is given to each sub-list, so first-level and second-level clicks
 * reach one receiver.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.categry.activity.CategoryFragment;
import com.rs.dhb.categry.model.CategoryResult.CategoryData;
import com.rs.dhb.categry.model.CategoryResult.CategoryItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.util.List;

public class FirstCategoryAdapter extends BaseAdapter{
    /**
     * Points to categoryData.first_category and may be null; getCount then reports 0.
     */
    private List<CategoryItem> firstCategories;
    private AdapterEventCallback clickCallback;
    /**
     * Holds the second_category lookup, keyed by category_id, that supplies the child lists.
     */
    private CategoryData categoryData;

    public FirstCategoryAdapter(CategoryData categoryData){
        this.firstCategories = categoryData.first_category;
        this.categoryData = categoryData;
    }

    /**
     * Set this before rows are built, because each new sub-list adapter copies the current value.
     */
    public void setClickCallback(AdapterEventCallback clickCallback){
        this.clickCallback = clickCallback;
    }

    @Override
    public int getCount() {
        return firstCategories == null ? 0 : firstCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return firstCategories == null ? null : firstCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each refresh also
        // builds a fresh sub-list adapter.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cateogory2_layout, null);
        RelativeLayout mainLo = (RelativeLayout) convertView.findViewById(R.id.layout);
        SkinTextView title = (SkinTextView) convertView.findViewById(R.id.title);
        RealHeightListView subListView = (RealHeightListView) convertView.findViewById(R.id.sub_lv);
        ImageView sign = (ImageView) convertView.findViewById(R.id.sign);
        ImageView line = (ImageView) convertView.findViewById(R.id.line_v);
        CategoryItem item = firstCategories.get(position);
        title.setText(item.category_name);

        // The child list appears only when the row is selected and has_child is exactly "T". It is
        // looked up by category_id, and the row position is passed so the child rows can tag it.
        if(item.isSelected && item.has_child.equals("T")){//有子分类
            subListView.setVisibility(View.VISIBLE);
            SubCategoryAdapter adapter = new SubCategoryAdapter(categoryData.second_category.get(item.category_id),position);
            adapter.setListener(clickCallback);
            subListView.setAdapter(adapter);
        }else{
            subListView.setVisibility(View.GONE);
        }

        // Selected rows get a white background, the side marker and bold black text at the 30-dip
        // size, with the divider hidden. Other rows get a light gray background, normal text at
        // the 25-dip size, and the divider shown.
        if(item.isSelected){//选中状态
            mainLo.setBackgroundColor(Color.parseColor("#ffffff"));
            sign.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#000000"));
            // getDimens is applied with COMPLEX_UNIT_PX, so the size is used as a pixel value.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_30_dip));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{//未选中状态
            mainLo.setBackgroundColor(Color.parseColor("#f0f0f0"));

            sign.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            title.setTextColor(Color.parseColor("#191919"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_25_dip));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        title.setTag(position);//用于标记点击的下标
        title.setOnClickListener(new FirstCategoryClickListener(item));
        return convertView;
    }

    private class FirstCategoryClickListener implements View.OnClickListener {
        private CategoryItem categoryItem;

        public FirstCategoryClickListener(CategoryItem item){
            this.categoryItem = item;
        }

        @Override
        public void onClick(View v) {
            // While CategoryFragment.scrolling is true, taps are ignored and no flags change.
            if (CategoryFragment.scrolling) {//屏蔽点击事件
                return;
            }

            // Example with A selected: tapping B clears A and A's children, selects B and reports
            // B's index and category_id. Tapping B again deselects B and clears its children
            // without calling the callback.
            for (int i = 0; i < firstCategories.size(); i++) {
                CategoryItem item = firstCategories.get(i);
                // The tapped row is found by equals against the item captured when the row was
                // bound.
                if (item.equals(categoryItem)) {
                    if (item.isSelected) {         //已经选中的点击后变成未选中状态
                        item.isSelected = false;
                        clearSecondCategorySelection(item);
                    } else {
                        item.isSelected = true; //点击的变为选中状态
                        if (clickCallback != null) {
                            clickCallback.adapterViewClicked(i,v,item.category_id);
                        }
                    }
                } else {
                    item.isSelected = false;//其他的变为未选中状态
                    clearSecondCategorySelection(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Resets every second-level flag under the given category. It does nothing if there is no
     * second_category lookup or no entry for that category_id.
     */
    private void clearSecondCategorySelection(CategoryItem item) {
        if (categoryData.second_category != null && categoryData.second_category != null && categoryData.second_category.get(item.category_id) != null) {
            for (CategoryItem subItem : categoryData.second_category.get(item.category_id)) {
                subItem.isSelected = false;
            }

        }
    }
}
