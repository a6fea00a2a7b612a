// Stand-in for the CustomListView library (com.custom.vg.list) CustomAdapter: supplies the item views of a
// CustomListView, as a BaseAdapter does for a ListView.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** Number of item views. */
    public int getItemCount() {
        return getCount();
    }

    /** The view of one item, as the list would add it. */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
