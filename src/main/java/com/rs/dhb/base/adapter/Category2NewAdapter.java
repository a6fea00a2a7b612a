/*
 * Binds third-level category tiles in a RecyclerView, using the items list and click listener from
 * BaseLevelAdapter. Each tile shows the category name and, when one is present, a picture loaded
 * from a resized URL. A click reports the tile's position at click time and level 3 to the
 * listener.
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
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.utils.ImageUrlUtil;

import java.util.List;

import util.StringUtils;

public class Category2NewAdapter extends BaseLevelAdapter {
	private LayoutInflater inflater;
	private Context context;
	public Category2NewAdapter(Context context, List<CategoryResult.CategoryItem> items){
		super(context, items);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public Level3Holder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflated against the parent for its layout params but not attached, since RecyclerView
		// attaches item views itself.
		View itemView = inflater.inflate(R.layout.category3_item_3, arg0, false);
		return new Level3Holder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		Level3Holder holder = (Level3Holder)arg0;
		holder.nameView.setText(items.get(arg1).category_name);
		if(!StringUtils.isEmpty(items.get(arg1).goods_picture)){
			// The picture URL is passed to ImageUrlUtil.resizeImageUrl with the 160dip dimension
			// converted to whole pixels and a label string.
			String image = ImageUrlUtil.resizeImageUrl(items.get(arg1).goods_picture,
					(int) context.getResources().getDimension(R.dimen.dimen_160_dip),
					"首页-分类");
			holder.imageView.setImageURI(Uri.parse(image));
		} else {
			// A null Uri clears the image, so a recycled tile does not keep the previous
			// category's picture.
			holder.imageView.setImageURI((Uri) null);
		}
		// The click listener is attached only if one was registered before binding.
		if(itemClickListener!=null){
			final Level3Holder h = holder;
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when clicked, not captured at bind time, so it stays
					// correct after items move.
					int arg1 = h.getLayoutPosition();
					itemClickListener.onItemClicked(h.itemView, arg1, 3);
				}
			});
		}
	}
	
	class Level3Holder extends RecyclerView.ViewHolder {
		TextView nameView;
		SimpleDraweeView imageView;
		public Level3Holder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_level3_name);
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
		}
		
	}

}
