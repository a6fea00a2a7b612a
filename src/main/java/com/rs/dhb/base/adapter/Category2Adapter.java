/*
 * Lists category names in a plain list whose text size and row height depend on the category level
 * given at construction. Rows are recycled through a ButterKnife holder kept in the view tag.
 * Every row in one adapter shares the same level.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.goods.model.CategoryItem;

import java.util.List;

import prefs.DensityUtils;

public class Category2Adapter extends BaseAdapter {
    private Context context;
    private List<CategoryItem> categories;
    /**
     * One level for the whole list: 0, 1 and 2 each have their own sizing.
     */
    private int level;

    public Category2Adapter(Context context, List<CategoryItem> categories, int level) {
        this.context = context;
        this.categories = categories;
        this.level = level;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept in the tag so recycled rows rebind
            // only the name.
            convertView = LayoutInflater.from(context).inflate(R.layout.category2_lv_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CategoryItem categoryItem = categories.get(position);
        holder.title.setText(categoryItem.getCategory_name());

        // 文字大小和行高随分类级别递减
        switch (level) {
            // Minimum heights are in pixels; a level outside 0–2 matches no case and keeps the
            // layout's own text size and height.
            case 0:
                holder.title.setTextSize(DensityUtils.convertSize(context, 10.0F));
                convertView.setMinimumHeight(60);
                break;
            case 1:
                holder.title.setTextSize(DensityUtils.convertSize(context, 9.0F));
                convertView.setMinimumHeight(50);
                break;
            case 2:
                holder.title.setTextSize(DensityUtils.convertSize(context, 8.0F));
                convertView.setMinimumHeight(40);
                break;
        }
        return convertView;
    }

    class Holder {
        @BindView(R.id.category1_lv_title)
        TextView title;

        public Holder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
