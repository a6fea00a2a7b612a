/*
 * Shows the goods images being added in a RecyclerView, with one view type for every item. Each
 * MGoodsImage is drawn from its URL through Fresco when a URL is set, and from its in-memory
 * bitmap otherwise. A tap reports the tapped position to the AdapterEventCallback registered with
 * setClickListener. Taps before a callback is set are ignored.
 */
package rs.dhb.manager.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.List;

import bitmap.BitmapUtils;
import rs.dhb.manager.goods.model.MGoodsImage;
import util.StringUtils;

public class MAddGoodsImgsAdapter extends RecyclerView.Adapter {
    private List<MGoodsImage> images;
    private AdapterEventCallback clickListener;

    public MAddGoodsImgsAdapter(List<MGoodsImage> images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; its current size is the item count.
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder=(ImageViewHolder)holder;
        MGoodsImage image = images.get(position);
        // A non-empty URL takes precedence; a null or empty URL falls back to the bitmap.
        if (!StringUtils.isEmpty(image.getUrl())) {
            BitmapUtils.prepareImage(imageViewHolder.imageView, Uri.parse(image.getUrl()));
            imageViewHolder.imageView.setImageURI(Uri.parse(image.getUrl()));
        } else {
            imageViewHolder.imageView.setImageBitmap(image.getBitmap());
        }
        // The position is stored as the view's tag at bind time and read back on click. The
        // callback receives that position and two nulls, and the listener is replaced on each
        // bind.
        imageViewHolder.imageView.setTag(position);
        imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.adapterViewClicked((Integer) v.getTag(), null, null);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_goods_img_item_layout, parent, false));
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView=(SimpleDraweeView)itemView.findViewById(R.id.img);
        }
    }

    /**
     * Can be set or replaced at any time, since clicks read the field when they happen; passing
     * null turns click reporting off.
     */
    public void setClickListener(AdapterEventCallback listener) {
        this.clickListener = listener;
    }

}
