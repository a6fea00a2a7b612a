package com.rs.dhb.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import network.NetworkCallback;
import prefs.PrefsUtils;

/**
 * 选择行业（体验账号）：the trades of the trial accounts (DingHuo tradeList); the one chosen is
 * kept as "trade_id" for the trial login.
 */
public class TradeChoiseActivity extends DHBActivity implements NetworkCallback {

    private static final int REQ_TRADES = 2090;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ibtn_back)
    ImageButton backBtn;

    private final List<String[]> trades = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout head = new FrameLayout(this);
        head.setBackgroundColor(Color.WHITE);
        int headHeight = SimplePage.dp(this, 48);
        ImageButton back = new ImageButton(this);
        back.setId(R.id.ibtn_back);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setBackgroundColor(Color.TRANSPARENT);
        head.addView(back, new FrameLayout.LayoutParams(headHeight, headHeight));
        TextView title = new TextView(this);
        title.setText("选择行业");
        head.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        root.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.rv);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ButterKnife.bind(this);

        backBtn.setOnClickListener(v -> finish());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = SimplePage.row(parent.getContext(), "");
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String[] trade = trades.get(position);
                ((TextView) holder.itemView).setText(trade[1]);
                holder.itemView.setOnClickListener(v -> {
                    PrefsUtils.putString(getApplicationContext(), "trade_id", trade[0]);
                    setResult(RESULT_OK, getIntent().putExtra("trade_id", trade[0]));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return trades.size();
            }
        });

        Map<String, Object> val = new HashMap<>();
        val.put("action", "noSkey");
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "tradeList");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, REQ_TRADES, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        try {
            JSONArray list = new JSONObject(result.toString()).optJSONArray("data");
            trades.clear();
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject trade = list.getJSONObject(i);
                    trades.add(new String[]{trade.optString("trade_id"), trade.optString("trade_name")});
                }
            }
            rv.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
