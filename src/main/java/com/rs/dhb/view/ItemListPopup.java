/*
 * Shows a fixed-width popup list of icon-and-text items below an anchor and hands the tapped
 * item's position and text to a callback. The constructor inflates the layout, sizes the window
 * from the item count and attaches an inner adapter that renders each PopupItem. When an item's
 * icon holds the noIcon value, its row hides the icon and moves the divider to the left edge.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

import java.util.List;

public class ItemListPopup extends PopupWindow {
    /**
     * Marks an item as having no icon. Any other value is used as an image resource id.
     */
    public static int noIcon = -1000;

    public static class PopupItem {
        private int icon;
        private String text;

        public PopupItem() {
        }

        public PopupItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        /**
         * Never returns null, so rows and the callback get an empty string for items without text.
         */
        public String getText() {
            return text == null ? "" : text;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private Context context;
    private ListView listView;
    private CodedCallback listener;
    private List<PopupItem> items;

    public ItemListPopup(Context context, List<PopupItem> items, CodedCallback listener) {
        super(context);
        this.listener = listener;
        this.items = items;
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.common_pop_layout, null, false);
        listView = (ListView) v.findViewById(R.id.content);
        setContentView(v);
        setFocusable(true);
        // Focusable and closable by outside taps, so a tap elsewhere dismisses the popup instead
        // of reaching the views below.
        setOutsideTouchable(true);
        setWidth((int) this.context.getResources().getDimension(R.dimen.dimen_375_dip));
        // One row per item plus a fixed extra, with no upper cap. For example, if the row
        // dimension is 120 px and the extra 10 px, 4 items give 490 px.
        int height = (int) (items.size() * context.getResources().getDimension(R.dimen.dimen_120_dip) + context.getResources().getDimension(R.dimen.dimen_10_dip));
        setHeight(height);
        // The transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setupList();
    }

    private void setupList() {
        PopupAdapter adapter = new PopupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap is ignored and the popup stays open.
                if (listener != null) {
                    listener.callBack(position, items.get(position).getText());
                    dismiss();
                }
            }
        });
    }

    public void toggle(View v) {
        if (!isShowing()) {
            showAsDropDown(v);
        } else {
            dismiss();
        }
    }

    private class PopupAdapter extends BaseAdapter {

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
            PopupItemHolder holder = null;

            // Inflated rows keep their holder in the tag, so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_pop_item_layout,
                        null, false);
                holder = new PopupItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PopupItemHolder) convertView.getTag();
            }

            PopupItem item = items.get(position);

            // INVISIBLE rather than GONE keeps the icon's space in the layout. The divider's left
            // margin is set to zero so the divider starts at the row's left edge.
            if ((item.getIcon() == noIcon)) {
                holder.icon.setVisibility(View.INVISIBLE);

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.divider.getLayoutParams();
                lp.setMargins(0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                holder.divider.setLayoutParams(lp);

            } else {
                holder.icon.setVisibility(View.VISIBLE);
                // Restores visibility, because a recycled row may have had its icon hidden.
                holder.icon.setImageResource(item.getIcon());
            }
            holder.title.setText(item.getText());
            // Only the last row hides its divider. Both branches are needed because recycled rows
            // carry over their previous visibility.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class PopupItemHolder {
            public ImageView icon;
            public TextView title;
            public TextView divider;

            public PopupItemHolder(View view) {
                this.icon = (ImageView) view.findViewById(R.id.img);
                this.title = (TextView) view.findViewById(R.id.title);
                this.divider = (TextView) view.findViewById(R.id.line);
            }
        }
    }
}
