/*
 * Shows stock locations as a row of names. Each name's view tag holds the stock id, and the
 * selected entry gets a blue label with an underline view sized to the text. Unselected entries
 * show a dark label and no underline.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;

import java.util.List;

import rs.dhb.manager.order.model.MOutStoreCartResult;

public class MStockNameAdapter extends BaseQuickAdapter<MOutStoreCartResult.DataBean.StockListBean, BaseViewHolder> {

    public MStockNameAdapter(@LayoutRes int layoutResId, @Nullable List<MOutStoreCartResult.DataBean.StockListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);

    }

    @Override
    protected void convert(BaseViewHolder helper, MOutStoreCartResult.DataBean.StockListBean item) {
        TextView tv_name = helper.getView(R.id.name);
        TextView tv_line = helper.getView(R.id.line);



        tv_name.setText(item.getStock_name());
        tv_name.setTag(item.getStock_id());

        // measure(0, 0) uses unspecified specs, so the measured width is the text's natural width,
        // which the underline view copies.
        if (item.isSelected()){
            ViewGroup.LayoutParams param = tv_line.getLayoutParams();
            // 下划线宽度与名称文字宽度一致
            tv_name.measure(0, 0);
            param.width=tv_name.getMeasuredWidth();
            tv_line.setLayoutParams(param);
            tv_line.setVisibility(View.VISIBLE);
            tv_name.setTextColor(Color.parseColor("#0067cb"));
        }else {
            tv_line.setVisibility(View.GONE);
            tv_name.setTextColor(Color.parseColor("#222222"));
        }

    }

}
