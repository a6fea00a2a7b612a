/*
 * Looks up each view of a NewAdd2SPCDialog2 by resource id in a source view, stores it in the
 * dialog's fields, and clears those fields again on unbind. The one-argument constructor passes
 * the dialog window's decor view as that source, and unbind may run only once, since a second call
 * throws IllegalStateException.
 */
package com.rs.dhb.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewAdd2SPCDialog2_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind; a null value marks the bindings as already cleared.
     */
    private NewAdd2SPCDialog2 target;

    @UiThread
    public NewAdd2SPCDialog2_ViewBinding(NewAdd2SPCDialog2 target) {
        // The decor view is the root of the dialog window, so every id below is searched in the
        // dialog's full view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewAdd2SPCDialog2_ViewBinding(NewAdd2SPCDialog2 target, View source) {
        this.target = target;

        // Each findRequired lookup throws, naming the field, when the id is absent or the view has
        // another type, so a layout change that drops or retypes one of these views fails here
        // instead of leaving a null field.
        target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", FrameLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_sub_v, "field 'listView'", ListView.class);
        target.dialogRootView = Utils.findRequiredViewAsType(source, R.id.dialogRootView, "field 'dialogRootView'", RelativeLayout.class);
        target.tip_layout = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_tip_layout, "field 'tip_layout'", RelativeLayout.class);
        target.goodsImgV = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImgV'", ImageView.class);
        target.goodsNameV = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsNameV'", TextView.class);
        target.goodsStartNumUnitV = Utils.findRequiredViewAsType(source, R.id.order_num_unit, "field 'goodsStartNumUnitV'", TextView.class);
        target.promLayout = Utils.findRequiredViewAsType(source, R.id.prom_layout, "field 'promLayout'", LinearLayout.class);
        // closeBtn and topMaskView are bound without a type check, as plain View instances.
        target.closeBtn = Utils.findRequiredView(source, R.id.close, "field 'closeBtn'");
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_add_confirm_btn, "field 'confirmBtn'", SkinTextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
        target.infoLv = Utils.findRequiredViewAsType(source, R.id.info_lv, "field 'infoLv'", RealHeightListView.class);
        target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.totalCountTv, "field 'totalCountTv'", TextView.class);
        target.topMaskView = Utils.findRequiredView(source, R.id.topMaskView, "field 'topMaskView'");
        target.goodsBatchView = Utils.findRequiredViewAsType(source, R.id.goodsBatchView, "field 'goodsBatchView'", GoodsBatchView.class);
        target.keyBoardView = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.keyBoardView, "field 'keyBoardView'", DHBKeyBoardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAdd2SPCDialog2 target = this.target;
        // The check runs before the target is cleared, so a repeated unbind fails without touching
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the dialog's references to the views that were bound above.
        target.layout1 = null;
        target.listView = null;
        target.dialogRootView = null;
        target.tip_layout = null;
        target.goodsImgV = null;
        target.goodsNameV = null;
        target.goodsStartNumUnitV = null;
        target.promLayout = null;
        target.closeBtn = null;
        target.confirmBtn = null;
        target.tagLayout = null;
        target.infoLv = null;
        target.totalCountTv = null;
        target.topMaskView = null;
        target.goodsBatchView = null;
        target.keyBoardView = null;
    }
}
