/*
 * Binds third-level category cells, each with a name and a resized picture, reusing the items list
 * and itemClickListener inherited from BaseLevelAdapter. Selection is decided by
 * CategoryUtils.matchesTitlePathCallback, using the StringListProvider given to setListener. A
 * matching cell gets the highlight background and text color, and every other cell is reset to a
 * transparent background and dark text. Clicks report the holder's position and level 3 to the
 * inherited listener.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.callback.StringListProvider;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.utils.CategoryUtils;
import com.rs.dhb.utils.ImageUrlUtil;

import java.util.List;

/**
 * 分类页三级类目adapter
 */
public class MCategory2NewAdapter extends BaseLevelAdapter {
    private LayoutInflater inflater;
    private StringListProvider listener;
    /**
     * Kept for reading dimensions and colors during binding.
     */
    private Context context2;

    public MCategory2NewAdapter(Context context, List<CategoryResult.CategoryItem> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context2 = context;
    }

    @Override
    public Level3ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category3_item_3_new, parent, false);
        return new Level3ViewHolder(view);
    }

    public void setListener(StringListProvider listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Level3ViewHolder viewHolder = (Level3ViewHolder) holder;
        // items comes from BaseLevelAdapter and must hold CategoryItem objects, or this read
        // fails.
        CategoryResult.CategoryItem categoryItem = items.get(position);
        viewHolder.titleView.setText(categoryItem.category_name);
        // The picture URL is resized for a 160dip width converted to pixels; the string label is
        // passed as it stands.
        String url = ImageUrlUtil.resizeImageUrl(categoryItem.goods_picture,(int) context2.getResources().getDimension(R.dimen.dimen_160_dip),"首页-分类");
        viewHolder.imageView.setImageURI(Uri.parse(url));
        // The handler is attached only if itemClickListener is already set at bind time, so
        // setting it later has no effect on rows until they are bound again.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time.
                    int p = viewHolder.getLayoutPosition();
                    itemClickListener.onItemClicked(viewHolder.itemView, p, 3);
                }
            });
        }

        if (CategoryUtils.matchesTitlePathCallback(listener, categoryItem)) {
            viewHolder.categoryView.setBackground(CategoryUtils.getSelectDrawableResId());
            viewHolder.titleView.setTextColor(CategoryUtils.getSelectTvColor());
        } else {
            // Both branches set the background and the text color, so a recycled cell never keeps
            // an old highlight.
            viewHolder.categoryView.setBackgroundResource(R.color.transparent);
            viewHolder.titleView.setTextColor(context2.getResources().getColor(R.color.color_black_333333));
        }
    }

    class Level3ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SimpleDraweeView imageView;
        View categoryView;

        public Level3ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_level3_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
            categoryView = itemView.findViewById(R.id.categoryImgView);
        }
    }

}
