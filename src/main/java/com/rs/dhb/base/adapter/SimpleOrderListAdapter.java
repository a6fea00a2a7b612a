/*
 * Shows goods thumbnails in a RecyclerView by loading each picture URI into a Fresco
 * SimpleDraweeView. The list is stored by reference and the item count follows its size.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.shoppingcar.model.CheckResult;

import java.util.List;

public class SimpleOrderListAdapter extends RecyclerView.Adapter<SimpleOrderListAdapter.ImageHolder> {
    private List<CheckResult.Goods.ListBean> goods;

    private Context context;

    public SimpleOrderListAdapter(Context context, List<CheckResult.Goods.ListBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // At the position equal to the list size, a fixed resource URI is loaded. Any other
        // position loads the goods picture string parsed as a URI.
        if (position == goods.size()) {
            holder.picture.setImageURI(Uri.parse("res://com.rs.dhb/2131232424"));
        } else {
            holder.picture.setImageURI(Uri.parse(goods.get(position).getGoods_picture()));
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can size the row and attach
        // it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_list,parent,false);
        return new ImageHolder(view);
    }

    @Override
    public int getItemCount() {
        // Positions run from 0 to size - 1, and an empty list shows no rows.
        return goods.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView picture;

        public ImageHolder(View itemView) {
            super(itemView);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }
}
