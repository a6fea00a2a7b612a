/*
 * Feedback list screen with a back button, an add button that opens FeedbackAddActivity, and a
 * list whose row taps open FadebackDetailActivity. FeedbackAdapter renders MessageFades items,
 * showing each item's content and an unread marker when is_view is "F".
 */
package com.rs.dhb.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.message.model.MessageFadeResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 意见反馈列表界面
 *
 * @Description 意见反馈列表
 */
public class FadebackListActivity extends DHBActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Page timing is reported under this name.
     */
    private static final String TAG = "FadebackListActivity";
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.btn_add)
    Button btnAdd;

    /**
     * The activity handles all three listeners itself, and onClick and onItemClick tell them
     * apart.
     */
    private void initView() {
        ibtnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_add:
                // The intent is built from the application context, and the current activity is
                // passed for the transition animation.
                AppUtils.startActivityWithAnim(new Intent(getApplicationContext(), FeedbackAddActivity.class), FadebackListActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fadeback_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * Row ids are simply positions, and the item list is held by reference rather than copied.
     */
    private class FeedbackAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<MessageFadeResult.MessageFades> items;

        public FeedbackAdapter(Context context, List<MessageFadeResult.MessageFades> items) {
            super();
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageFadeResult.MessageFades feedback = items.get(position);
            ViewHolder holder = null;
            // Rows are inflated once and their child views are cached in the view's tag. Recycled
            // rows reuse that holder instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fdbk_msg_lv_layout, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.fdbk_msg_lv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.fdbk_msg_lv_title);
                holder.unreadBadge = (TextView) convertView.findViewById(R.id.fdbk_msg_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(feedback.getContent());
            // The badge's text is cleared, so only its visibility carries meaning.
            holder.unreadBadge.setText("");
            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's badge. Null or any value other than "F" hides it.
            if ("F".equals(feedback.getIs_view())) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
            } else {
                holder.unreadBadge.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView unreadBadge;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position and id are not used in building the intent.
        AppUtils.startActivityWithAnim(new Intent(FadebackListActivity.this, FadebackDetailActivity.class), FadebackListActivity.this);
    }

}
