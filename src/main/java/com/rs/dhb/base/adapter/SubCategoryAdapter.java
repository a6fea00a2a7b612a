/*
 * Shows the second-level categories under one first-level row and keeps exactly one of them
 * selected after a tap. Selection lives in the shared CategoryItem isSelected flags, so tapping
 * changes the models, reports the tapped index and category_id to the AdapterEventCallback, and
 * redraws. Every title is tagged with the parent row's position, not its own index.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.categry.model.CategoryResult.CategoryItem;
import com.rs.dhb.view.SkinTextView;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter{
    private List<CategoryItem> items;
    /**
     * The index of the owning first-level row, used as the tag on every sub title.
     */
    private int position;
    private AdapterEventCallback listener;
    /**
     * getCount calls size() directly, so items must not be null.
     */
    public SubCategoryAdapter(List<CategoryItem> items,int position){
        this.items = items;
        this.position = position;
    }
    public void setListener(AdapterEventCallback listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subitem_layout, null);
        SkinTextView subTitle = (SkinTextView) convertView.findViewById(R.id.sub_title);
        CategoryItem item = items.get(position);
        // Selected items use the skin logo color through setSkinTextColor; the others use the
        // fixed color #222222.
        if(item.isSelected){
            subTitle.setSkinTextColor(R.color.skin_logo);
        }else {
            subTitle.setTextColor(Color.parseColor("#222222"));
        }
        subTitle.setText(item.category_name);
        // Tags the view with the parent row's position, so a listener can find the owning
        // first-level row from the clicked view.
        subTitle.setTag(this.position);
        subTitle.setOnClickListener(new SubCategoryClickListener(item));
        return convertView;
    }

    private class SubCategoryClickListener implements View.OnClickListener{
        private CategoryItem item;

        public SubCategoryClickListener(CategoryItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {

            // A tap always selects and never toggles off. Example: with X selected, tapping Y
            // clears X, sets Y and calls the listener with (1, view, Y's id). The callback runs
            // inside the loop, before later items are cleared and before notifyDataSetChanged.
            for(int i = 0; i < items.size(); i ++){
                CategoryItem citem = items.get(i);
                if(citem.equals(item)){
                    citem.isSelected = true;
                    if(listener != null){
                        listener.adapterViewClicked(i,v,citem.category_id);
                    }
                }else{
                    citem.isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }
}
