/*
 * Lists the goods bundled in a cart package, one row per entry, with picture, name, options,
 * quantity text and an out-of-stock tip, and reuses rows through a holder stored in the view tag.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;

public class PackageGoodsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the row count follows the list's current size.
     */
    private List<OOptionsResult.PackageGoods> packageGoods;

    public PackageGoodsAdapter(List<OOptionsResult.PackageGoods> packageGoods) {
        this.packageGoods = packageGoods;
    }

    @Override
    public int getCount() {
        return packageGoods.size();
    }

    @Override
    public Object getItem(int i) {
        return packageGoods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        PackageGoodsViewHolder packageGoodsViewHolder;
        if (view == null) {
            // Inflating against the parent without attaching gives the row the list's layout
            // params.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_cart_package_layout, viewGroup, false);
            packageGoodsViewHolder = new PackageGoodsViewHolder(view);
            view.setTag(packageGoodsViewHolder);
        } else {
            packageGoodsViewHolder = (PackageGoodsViewHolder) view.getTag();
        }

        OOptionsResult.PackageGoods goods = packageGoods.get(i);
        // Rounding and placeholder are set on every bind because the hierarchy belongs to a
        // possibly recycled view; the corner radius is 2 pixels.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
        packageGoodsViewHolder.image.getHierarchy().setRoundingParams(roundingParams);
        packageGoodsViewHolder.image.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        // Uri.parse throws on a null string, so every entry needs a picture value.
        packageGoodsViewHolder.image.setImageURI(Uri.parse(goods.getGoods_picture()));
        packageGoodsViewHolder.image.setBackgroundResource(R.drawable.img_border_gray);
        packageGoodsViewHolder.nameText.setText(goods.getGoods_name());
        packageGoodsViewHolder.optionsText.setText(goods.getOptions_name());
        // Quantity, unit and a fixed string resource are joined with no separator; for example,
        // number 2 and unit box give "2box" followed by that text.
        packageGoodsViewHolder.countText.setText(goods.getGoods_number() + goods.getBase_units() + AppUtils.appContext.getString(R.string.tao_obd));
        // Only the exact string "true" shows the tip; any other value, null included, hides it,
        // which also resets a recycled row.
        if ("true".equals(goods.getIs_out_of_stock())) {
            packageGoodsViewHolder.outOfStockTips.setVisibility(View.VISIBLE);
        } else {
            packageGoodsViewHolder.outOfStockTips.setVisibility(View.GONE);
        }
        return view;
    }

    public class PackageGoodsViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView optionsText;
        TextView countText;
        TextView outOfStockTips;

        public PackageGoodsViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.img);
            nameText = (TextView) view.findViewById(R.id.name);
            optionsText = (TextView) view.findViewById(R.id.options);
            countText = (TextView) view.findViewById(R.id.count);
            outOfStockTips = (TextView) view.findViewById(R.id.p_goods_tips);
        }
    }
}
