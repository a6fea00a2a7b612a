/*
 * Backs a ListView of notification messages, showing each message's type as a title, its creation
 * date and its content. Rows reuse inflated views through a Holder kept in the view's tag. A tap
 * on a row's button area reports the row position and the message's content type to an optional
 * AdapterEventCallback.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.message.model.ActivityMessageResult;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

/**
 * 我的--通知--通知
 */

public class ActivityMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ActivityMessageResult.ActivityMessage> messages;
    /**
     * Set after construction through setCallback and may stay null, in which case clicks are
     * ignored.
     */
    private AdapterEventCallback callback;

    public ActivityMessageAdapter(Context context, List<ActivityMessageResult.ActivityMessage> messages) {
        this.messages = messages;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCallback(AdapterEventCallback callback) {
        this.callback = callback;
    }
    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly, so position must lie within the list passed to the constructor.
        ActivityMessageResult.ActivityMessage message = messages.get(position);
        Holder holder;
        // A null convertView means no recycled row is available; otherwise the Holder stored in
        // its tag is reused instead of binding the views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_order_lv_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String title = message.getData_type();
        holder.titleV.setText(title);
        // The type text is compared against four string resources: a match draws the title in
        // new_logo_text_color, and any other type draws it in com_black. Both branches set a
        // color, so a recycled row never keeps the previous row's color.
        if (CommonUtil.getString(R.string.dingdanshen_rmb).equals(title)
                || CommonUtil.getString(R.string.quxiaodingdan_qpd).equals(title)
                || CommonUtil.getString(R.string.dingdanbiangeng_lfi).equals(title)
                || CommonUtil.getString(R.string.tuihuodan_cav).equals(title)) {
            holder.titleV.setTextColor(parent.getResources().getColor(R.color.new_logo_text_color));
        } else {
            holder.titleV.setTextColor(parent.getResources().getColor(R.color.com_black));
        }
        holder.timeV.setText(message.getCreate_date());
        holder.contentV.setText((message.getContent()));
        // View ids serve as tag keys here: the position is stored under od_msg_lv_title and the
        // content type under od_msg_lv_time. The click handler reads both back from the clicked
        // view, so tapping row 3 reports 3 and that message's content type.
        holder.btnLayout.setTag(R.id.od_msg_lv_title, position);
        holder.btnLayout.setTag(R.id.od_msg_lv_time, message.getContent_type());
        holder.btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.adapterViewClicked((Integer) v.getTag(R.id.od_msg_lv_title),
                            v, v.getTag(R.id.od_msg_lv_time));
                }
            }
        });
        return convertView;
    }

    class Holder {
        @BindView(R.id.od_msg_lv_title)
        TextView titleV;
        @BindView(R.id.od_msg_lv_time)
        TextView timeV;
        @BindView(R.id.od_msg_lv_content)
        TextView contentV;
        @BindView(R.id.btn_layout)
        RelativeLayout btnLayout;
        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
