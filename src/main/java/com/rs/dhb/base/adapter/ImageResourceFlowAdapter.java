/*
 * Supplies a flow layout with one image tile per ImageResource, loading each file_path as a URI
 * into the tile's SimpleDraweeView.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ImageResourceFlowAdapter extends TagAdapter<BudgeDetailResult.ImageResource> {

    public ImageResourceFlowAdapter(List<BudgeDetailResult.ImageResource> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, BudgeDetailResult.ImageResource item) {

        // Inflated against the parent without attaching, so the tile keeps the layout params from
        // its XML while the flow layout adds the view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gv_img_layout, parent, false);

        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.image_view);
        imageView.setImageURI(Uri.parse(item.getFile_path()));

        return layout;
    }
}
