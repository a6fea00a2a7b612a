/*
 * Renders a list of category rows whose layout and selection styling depend on the integer type
 * passed at construction. getView inflates one of four row layouts only when no recycled view is
 * supplied, and reuses a Holder stored in the view's tag. Each bind sets the title, shows an arrow
 * only when the item has child categories, and toggles the vertical sign. For types 0, 1 and 3 it
 * then applies selection styling through bindSelection, which overrides that sign visibility.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.goods.model.CategoryItem;

import java.util.List;

/**
 * 分类的adapter
 */
public class CategoryAdapter extends BaseAdapter {
    private List<CategoryItem> items;
    private Context context;
    private int bgDefaultColor;
    private int bgGrayColor;
    private int bgWhiteColor;
    /**
     * Chooses both the inflated row layout and the styling branch in getView; values other than 1
     * to 4 fall back to the type 0 layout.
     */
    private int type;


    public CategoryAdapter(Context context, List<CategoryItem> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
        // Background colours are parsed once here and picked per row by bindSelection.
        this.bgDefaultColor = Color.parseColor("#f0f0f0");
        this.bgGrayColor = Color.parseColor("#f8f8f8");
        this.bgWhiteColor = Color.parseColor("#ffffff");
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
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when nothing is recycled; otherwise the Holder stored in the
        // tag is reused, so every bind must reset each visibility and colour it touches.
        if (view == null) {
            switch (type) {
                case 1:
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.category2_lv_layout, null);
                    break;
                case 3:
                    view = LayoutInflater.from(context).inflate(R.layout.category3_lv_layout, null);
                    break;
                case 4:
                    view = LayoutInflater.from(context).inflate(R.layout.category4_lv_layout, null);
                    break;
                case 0:
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.category1_lv_layout, null);
                    break;
            }
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CategoryItem item = items.get(position);
        holder.title.setText(item.getCategory_name());

        // The arrow shows only for items with at least one child category; a null or empty child
        // list hides it.
        if (item.getCategory() == null || item.getCategory().size() == 0) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        if (type == 2) {
            holder.sign.setVisibility(View.GONE); //二级分类隐藏掉竖线
        } else {
            holder.sign.setVisibility(View.VISIBLE);
        }

        // Types 2 and 4 get no selection styling, so their sign keeps the visibility set just
        // above and their background is not set here.
        switch (type) {
            case 1:
                bindSelection(holder, item, view, new int[]{bgGrayColor, bgWhiteColor}, position);
                break;
            case 3:
                bindSelection(holder, item, view, new int[]{bgGrayColor, bgWhiteColor}, position);
                break;
            case 0:
                bindSelection(holder, item, view, new int[]{bgDefaultColor, bgGrayColor}, position);
                break;
        }

        return view;
    }

    /**
     * colors[0] is the unselected background and colors[1] the selected one. For type 0, a
     * selected row gets bgGrayColor with the sign shown and the right line hidden, while an
     * unselected row gets bgDefaultColor with the sign hidden and the line shown.
     */
    private void bindSelection(Holder holder, CategoryItem item, View view, int[] colors, int position) {
        if (item.isSelect()) {
            holder.sign.setVisibility(View.VISIBLE);
            holder.line_rt.setVisibility(View.GONE);
            view.setBackgroundColor(colors[1]);
        } else {
            holder.sign.setVisibility(View.GONE);
            holder.line_rt.setVisibility(View.VISIBLE);
            view.setBackgroundColor(colors[0]);
        }
    }

    /**
     * ButterKnife binds these four views by the category1_lv_* ids for every type, so each of the
     * four row layouts must contain views with these ids.
     */
    class Holder {
        @BindView(R.id.category1_lv_line_rt)
        TextView line_rt;

        @BindView(R.id.category1_lv_title)
        TextView title;

        @BindView(R.id.category1_lv_sign)
        TextView sign;

        @BindView(R.id.category1_lv_arrow)
        ImageView arrow;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
