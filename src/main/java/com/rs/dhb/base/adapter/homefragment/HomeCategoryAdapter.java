/*
 * Binds each home category entry to its name and to an image loaded from the entry's category_url,
 * using the item_home_category layout.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.home.model.HomeTopBean;

import java.util.List;

import bitmap.BitmapUtils;

public class HomeCategoryAdapter extends BaseQuickAdapter<HomeTopBean.HomeTopData.CategoryListBean, BaseViewHolder> {

    public HomeCategoryAdapter(@Nullable List<HomeTopBean.HomeTopData.CategoryListBean> data) {
        super(R.layout.item_home_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopBean.HomeTopData.CategoryListBean item) {
        helper.setText(R.id.tv_name, item.getCategory_name());
        SimpleDraweeView iv_bottom = helper.getView(R.id.image_view);
        // Image options are applied through BitmapUtils with the parsed URI before the same URL is
        // loaded into the view.
        BitmapUtils.configureImage(iv_bottom, Uri.parse(item.getCategory_url()));
        iv_bottom.setImageURI(item.getCategory_url());
    }
}
