// Stand-in for base-adapter (com.zhy.adapter.abslistview) CommonAdapter: a ListView adapter that inflates one
// row layout and binds each item through convert.
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> datas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The library's ViewHolder.get also takes the position and keeps it in the holder; this
        // one is given none.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }
}
