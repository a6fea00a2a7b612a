/*
 * Binds the goods inside a combo package to rows built by BaseQuickAdapter. Each row shows a
 * rounded picture, the name, a price block that depends on the global price display policy, a
 * quantity line and a spec line. The spec area is hidden or an out-of-stock label is shown
 * depending on inventory and options fields. Clicks on the picture, the name and the spec area are
 * all sent to one optional callback with the row position and the goods id.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.promotion.model.ComboDetailResult;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

public class ComboDetailAdapter extends BaseQuickAdapter<ComboDetailResult.DataBean.ListBean.GoodsListBean, BaseViewHolder> {
    /**
     * Optional listener set through setClickCallback; until it is set, clicks are ignored.
     */
    private AdapterEventCallback clickCallback;

    public ComboDetailAdapter(int layoutResId, @Nullable List<ComboDetailResult.DataBean.ListBean.GoodsListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Guards against an unset callback so row clicks never fail before a listener is attached.
     */
    private void notifyClick(int position, View v, String id) {
        if (clickCallback != null) {
            clickCallback.adapterViewClicked(position, v, id);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ComboDetailResult.DataBean.ListBean.GoodsListBean item) {

        SimpleDraweeView image = helper.getView(R.id.img);
        // Rounding and placeholder are set on every bind because the holder may be recycled from
        // another row.
        RoundingParams round = RoundingParams.fromCornersRadius(2f);
        image.getHierarchy().setRoundingParams(round);

        image.getHierarchy().setPlaceholderImage(R.drawable.invalid);//表示默认占位图
        image.setImageURI(Uri.parse(item.getGoods_picture()));
        image.setBackgroundResource(R.drawable.img_border_gray);
        TextView name = helper.getView(R.id.name);
        name.setText(item.getGoods_name());


        ConfigHelper.PriceDisplayPolicy mode = ConfigHelper.getPriceDisplayPolicy();
        TextView price = helper.getView(R.id.price);
        TextView old_price = helper.getView(R.id.old_price);
        // Text mode shows the configured custom text in place of a number and hides the original
        // price. Otherwise the package price is shown, and the whole price is shown after a label
        // with strike-through.
        if (mode.isTextMode()) {
            price.setText(ConfigHelper.formatPriceTextMode(mode.customText));
            old_price.setVisibility(View.GONE);
        } else {
            price.setText(CommonUtil.getSpanPrice(item.getPackage_price(), R.dimen.dimen_22_dip));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(AppUtils.appContext.getString(R.string.yuanjia_y83));
            spannableStringBuilder.append(ConfigHelper.formatClientMoney(item.getWhole_price(), old_price));
            old_price.setText(spannableStringBuilder);
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
            old_price.setVisibility(View.VISIBLE);
        }


        TextView unit = helper.getView(R.id.unit);
        // Joins the goods count, base unit and a package suffix string, with no separators added
        // in between.
        unit.setText(item.getGoods_number() + item.getBase_units() + AppUtils.appContext.getString(R.string.tao_c3n));

        TextView options = helper.getView(R.id.options);
        // An empty price id means the goods has no spec selection, so a generic spec label is
        // shown instead of the options name.
        if (util.StringUtils.isEmpty(item.getPrice_id())) {
            options.setText(AppUtils.appContext.getString(R.string.shangpinguige_hz3));
        } else {
            options.setText(item.getOptions_name());  //规格名称
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row is bound, so the
                // callback gets the row's current position even after items have moved.
                notifyClick(helper.getLayoutPosition(), v, item.getGoods_id());
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(helper.getLayoutPosition(), v, item.getGoods_id());
            }
        });

        helper.getView(R.id.option_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notifyClick(helper.getLayoutPosition(), v, item.getGoods_id());

            }
        });
        TextView out_stock = helper.getView(R.id.out_stock);
        // The spec area is hidden when inventory reads as sold out or options equals "F". Only the
        // sold-out case also shows the out-of-stock label, so "F" alone hides both. Any other item
        // shows the spec area and hides the label.
        if (AppUtils.appContext.getString(R.string.shouqing_oj6).equals(item.getInventory_control_name()) || "F".equals(item.getOptions())) {
            helper.getView(R.id.option_layout).setVisibility(View.GONE);
            if (AppUtils.appContext.getString(R.string.shouqing_oj6).equals(item.getInventory_control_name())) {
                out_stock.setText(item.getInventory_control_name());
                out_stock.setVisibility(View.VISIBLE);
            }else {
                out_stock.setVisibility(View.GONE);
            }

        } else {
            helper.getView(R.id.option_layout).setVisibility(View.VISIBLE);
            out_stock.setVisibility(View.GONE);
        }
    }

    public void setClickCallback(AdapterEventCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
