/*
 * Shows a delete-confirmation dialog for one cart row when its delete button is tapped. It keeps
 * the adapter and that row's goods so that the DeleteConfirmListener it creates can remove the
 * goods when the user confirms.
 */
package rs.dhb.manager.adapter;

import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.view.DHBConfirmDialog;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * 删除商品按钮点击，弹出确认框
 */
class DeleteClickListener implements View.OnClickListener {

    final MCartAdapter adapter;
    final MCartOfflineGoodsModel goods;

    DeleteClickListener(MCartAdapter adapter, MCartOfflineGoodsModel goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the adapter's context, while its text labels are read through the
        // application context.
        DHBConfirmDialog dialog = new DHBConfirmDialog(adapter.context,
                R.style.MyDialog,
                AppUtils.appContext.getString(R.string.yaoshanchu_eab),
                AppUtils.appContext.getString(R.string.quxiao_yiv),
                AppUtils.appContext.getString(R.string.shanchu_dkc),
                new DeleteConfirmListener(this));
        dialog.show();
    }
}
