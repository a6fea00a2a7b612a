/*
 * Holds the rows of a BaseAdapter list and refreshes the list whenever they are replaced;
 * subclasses supply getView.
 */
package rs.dhb.manager.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.order.model.LetterSortItem;

/**
 * 按字母分组的列表适配器基类; LetterSortLayout hands it the sorted items, and the subclass draws
 * each row.
 */
public abstract class SortAdapter extends BaseAdapter {

    protected List<LetterSortItem> items = new ArrayList<>();

    public void setItems(List<LetterSortItem> items) {
        // The caller's list is kept as it is; null becomes an empty list so getCount stays valid.
        this.items = items == null ? new ArrayList<LetterSortItem>() : items;
        notifyDataSetChanged();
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
        // Row ids are positions, so they do not stay stable across setItems.
        return position;
    }
}
