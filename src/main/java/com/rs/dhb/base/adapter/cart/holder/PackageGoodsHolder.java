/*
 * Binds one goods entry inside a package: picture, name, and a tips line giving how many units of
 * it one set holds. For a package_goods_number of 2 and a unit name of "pcs", the tips text is
 * "2pcs/套".
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class PackageGoodsHolder extends BaseCartViewHolder {

    public PackageGoodsHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        loadImage(R.id.package_goods_img, data.getGoods_picture());
        setText(R.id.package_goods_name, data.getGoods_name());
        setText(R.id.package_goods_tips, data.getPackage_goods_number() + getUnitName(data.getUnits(), data) + "/套");
    }
}
