/*
 * Shows a grid or list of choices built from two parallel arrays, one of names and one of icon
 * resources, where index i in each describes row i. Taps are reported through an optional
 * ItemClickListener with the row's current layout position.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;

public class TradeChoiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    
    /**
     * Created once from the context, so each view holder creation reuses the same inflater.
     */
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private String[] names;
    private int[] icons;

    public TradeChoiseAdapter(Context context, String[] names, int[] icons) {
        inflater = LayoutInflater.from(context);
        this.names = names;
        this.icons = icons;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_trade_adapter, parent, false);
        return new ItemHolder(view);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from names, so icons must have at least as many entries or binding
        // throws ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.nameView.setText(names[position]);
        itemHolder.imageView.setImageResource(icons[position]);
        // The listener is captured at bind time. Rows bound before setListener is called get no
        // click handler until they are bound again.
        if (listener != null) {
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than at bind time, so it
                    // reflects the row's place in the current layout.
                    int currentPosition = itemHolder.getLayoutPosition();
                    listener.onItemClick(itemHolder.itemView, currentPosition);
                }
            });
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        
        SimpleDraweeView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
