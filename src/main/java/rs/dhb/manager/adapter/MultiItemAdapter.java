/*
 * Shows a RecyclerView list of multi-item entries in which the last element is drawn as a footer
 * with an add button instead of a normal row. Every other row shows its name and selected state
 * and reports clicks, with the item's multi_id taken from the root layout's tag, through the
 * callback given to setCallback. The footer reports its clicks with a null tag. This adapter only
 * reads each item's isSelected flag and never changes it.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.List;

import rs.dhb.manager.goods.model.MOptionsResult;

public class MultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The last element takes the footer slot: getItemCount adds no extra row, so that element is
     * never bound as a normal row. For example, 4 items give 3 rows plus the footer.
     */
    private List<MOptionsResult.MOptionsMultiItem> items;
    private int itemType = 1;
    private int footerType = 2;
    private AdapterEventCallback callback;

    public MultiItemAdapter(List<MOptionsResult.MOptionsMultiItem> items) {
        this.items = items;
    }

    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer. For an empty list, size - 1 is -1, no position
        // matches, and nothing is shown.
        if (position == items.size() - 1) {
            return footerType;
        } else {
            return itemType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MH) {

            MH multiHolder = (MH) holder;
            MOptionsResult.MOptionsMultiItem item = items.get(position);
            multiHolder.multiName.setText(item.getMulti_name());
            multiHolder.rootLayout.setTag(item.getMulti_id());
            // A selected row shows its marker on a white background with the divider hidden;
            // unselected rows are grey with the divider shown.
            if (item.isSelected()) {
                multiHolder.selectText.setVisibility(View.VISIBLE);
                multiHolder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                multiHolder.line.setVisibility(View.GONE);
            } else {
                multiHolder.selectText.setVisibility(View.GONE);
                multiHolder.rootLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                multiHolder.line.setVisibility(View.VISIBLE);
            }
            // callback is used here without a check, so setCallback must be called before a normal
            // row can be clicked. The captured position is the one from this bind.
            multiHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.adapterViewClicked(position, v, v.getTag());
                }
            });
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footer clicks are ignored when no callback has been set.
                    if(callback!=null){
                        callback.adapterViewClicked(position,v,null);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_layout, parent, false);
            return new MH(root);
        } else if (viewType == footerType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_footer_layout, parent, false);
            return new FooterHolder(root);
        }
        // onCreateViewHolder only creates the two types that getItemViewType returns.
        return null;
    }

    public class MH extends RecyclerView.ViewHolder {

        TextView selectText;
        TextView multiName;
        RelativeLayout rootLayout;
        TextView line;

        public MH(View itemView) {
            super(itemView);
            selectText = (TextView) itemView.findViewById(R.id.select_text);
            multiName = (TextView) itemView.findViewById(R.id.multi_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            line = (TextView) itemView.findViewById(R.id.line);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        ImageButton addButton;

        public FooterHolder(View itemView) {
            super(itemView);
            addButton = (ImageButton) itemView.findViewById(R.id.add_btn);
        }
    }
}
