/*
 * Supplies a flow layout with one image tile per checked goods entry. Each tile is inflated from a
 * fixed layout and its goods picture URL is loaded into a SimpleDraweeView.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class GoodsImageFlowAdapter extends TagAdapter<CheckResult.Goods.ListBean> {

    public GoodsImageFlowAdapter(List<CheckResult.Goods.ListBean> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, CheckResult.Goods.ListBean item) {
        // Inflated with the parent and attach set to false, so the XML layout params, including
        // margins, are kept; the cast below depends on that.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gv_img_layout2, parent, false);
        // Only the tile at index 4, the fifth, has its right margin set to zero; every other tile
        // keeps the margin from the XML.
        if (position == 4) {
            ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            flp.rightMargin = 0;
            layout.setLayoutParams(flp);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.image_view);
        // The picture string is parsed as a URI as it is, with no empty check.
        imageView.setImageURI(Uri.parse(item.getGoods_picture()));

        return layout;
    }
}
