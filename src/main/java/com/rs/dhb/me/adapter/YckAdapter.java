package com.rs.dhb.me.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.me.bean.YckListResult;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 预存款子账号列表: one row per sub account, showing what the service sent for it.
 */
public class YckAdapter extends BaseQuickAdapter<YckListResult.YckItem, BaseViewHolder> {

    public YckAdapter(int layoutResId, List<YckListResult.YckItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YckListResult.YckItem item) {
        ViewGroup root = (ViewGroup) helper.itemView;
        TextView text = root.findViewWithTag("yck_text");
        if (text == null) {
            text = SimplePage.row(root.getContext(), "");
            text.setTag("yck_text");
            root.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        StringBuilder sb = new StringBuilder();
        Map<String, Object> fields = JsonUtil.toMap(item);
        if (fields != null) {
            for (Object value : fields.values()) {
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append("  ");
                    }
                    sb.append(value);
                }
            }
        }
        text.setText(sb);
    }
}
