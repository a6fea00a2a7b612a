/*
 * Shows cart entries as an expandable list: each goods order is a group and its option lines are
 * the children. A group whose type is "package" uses a package layout with its name, goods count
 * and quantity. Any other group uses a goods layout with image, name and a reason line. Each child
 * shows its option name and quantity with the matching unit. getGroupType picks the layout, and
 * getGroupTypeCount tells the list there are two layouts, so a recycled view always carries the
 * holder type that getGroupView casts its tag to. No row is selectable.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;

public class CartInvalidAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Each entry becomes one group row; its option data, when not null, supplies that group's
     * child rows.
     */
    private List<OOptionsResult.GoodsOrder> goodsOrders;

    public CartInvalidAdapter(Context context, List<OOptionsResult.GoodsOrder> goodsOrders) {
        this.context = context;
        this.goodsOrders = goodsOrders;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodsOrders.get(groupPosition).getOption_data().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not use them to
        // track rows across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InvalidChildHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the view's tag so a recycled view
            // skips the findViewById work done by ButterKnife.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_child2_layout,
                    null, true);
            holder = new InvalidChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvalidChildHolder) convertView.getTag();
        }
        OOptionsResult.GoodsOrder goodsOrder = goodsOrders.get(groupPosition);
        OCartResult.OCartoption cartoption = goodsOrder.getOption_data().get(childPosition);
        holder.nameV.setText(cartoption.getOptions_name());
        String unit;
        // An option in "base_units" is labelled with the order's base unit; every other value
        // falls back to the container unit.
        if(cartoption.getUnits().equals("base_units")){
            unit = goodsOrder.getBase_units();
        }else {
            unit = goodsOrder.getContainer_units();
        }
        // Number and unit are joined with no separator, so number "3" with unit "box" shows
        // "3box".
        holder.numV.setText(cartoption.getNumber()+unit);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null option data reports no children instead of failing on size().
        if (goodsOrders.get(groupPosition).getOption_data() == null)
            return 0;
        return goodsOrders.get(groupPosition).getOption_data().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goodsOrders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return goodsOrders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OOptionsResult.GoodsOrder goodsOrder = goodsOrders.get(groupPosition);
        // Type 0 is a package group; the convertView here came from a type-0 row, so its tag is an
        // InvalidPackageHolder.
        if (getGroupType(groupPosition) == 0) {
            // 套装商品item布局
            InvalidPackageHolder packageHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_package_footerview_layout,
                        null, true);
                packageHolder = new InvalidPackageHolder(convertView);
                convertView.setTag(packageHolder);
            } else {
                packageHolder = (InvalidPackageHolder) convertView.getTag();
            }
            packageHolder.packageName.setText(goodsOrder.getPackage_name());
            // The count is the size of the package goods list followed by a resource string, so a
            // package of 3 goods shows "3" and then that text.
            packageHolder.packageInfo.setText(goodsOrder.getPackage_goods().size() + AppUtils.appContext.getString(R.string.zhongshangpin_n8d));
            // The package quantity is prefixed with a multiplication sign, e.g. number 2 shows
            // "×2".
            packageHolder.packageCount.setText("×" + goodsOrder.getNumber());
        } else {
            InvalidGroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_footerview_layout,
                        null, true);
                holder = new InvalidGroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (InvalidGroupHolder) convertView.getTag();
            }

            holder.nameV.setText(goodsOrder.getGoods_name());
            // Only a non-null picture URL is parsed and loaded into the image view.
            if (goodsOrder.getGoods_picture() != null) {
                holder.imgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
            }
            // The reason line shows only while the group is collapsed and is hidden once its
            // options are expanded below it.
            if (isExpanded) {
                holder.reasonV.setVisibility(View.GONE);
            } else {
                holder.reasonV.setVisibility(View.VISIBLE);
                holder.reasonV.setText(goodsOrder.getReason());
            }

        }
        return convertView;
    }

    class InvalidChildHolder {
        @BindView(R.id.name_v)
        TextView nameV;
        @BindView(R.id.numv)
        TextView numV;

        public InvalidChildHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    class InvalidGroupHolder {
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.gds_name)
        TextView nameV;
        @BindView(R.id.reason)
        TextView reasonV;

        public InvalidGroupHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    class InvalidPackageHolder {
        @BindView(R.id.package_name)
        TextView packageName;
        @BindView(R.id.package_info)
        TextView packageInfo;
        @BindView(R.id.package_count)
        TextView packageCount;

        public InvalidPackageHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    @Override
    public int getGroupTypeCount() {
        // Must match the two values getGroupType returns (0 and 1) so each layout is recycled only
        // into rows of the same type.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The constant is compared first, so a null type counts as a regular goods row (type 1).
        if ("package".equals(goodsOrders.get(groupPosition).getType())) {
            // 套装商品
            return 0;
        } else {
            // 普通商品
            return 1;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display quantities and never react to selection.
        return false;
    }
}
