/*
 * Lets the user type an order search term or pick one from stored history, and returns it to the
 * caller as the "search" extra with RESULT_OK. History is kept in the ods_history SQLite table
 * through the ZenviDexDBHelper singleton: init loads it newest first, and a search from the text
 * field saves the term before returning. Picking a history row returns its text without saving,
 * and the keyboard's search action goes through the same path as the search button.
 */
package com.rs.dhb.order.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import clock.DateUtil;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.HistoryAdapter;
import com.zenvidex.dhbplugin.db.ZenviDexDBHelper;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends DHBActivity {
    private static final String TAG = "OrderSearchActivity";
    @BindView(R.id.search_order_back)
    ImageButton backBtn;
    @BindView(R.id.search_order_right)
    TextView search;
    @BindView(R.id.search_order_sch)
    ClearEditText et;
    @BindView(R.id.order_search_lv)
    ListView history_lv;
    @BindView(R.id.order_search_no_info)
    TextView no_history;

    /**
     * Filled once in init; saving a new term does not update it, because the activity finishes
     * right after.
     */
    private List<String> history;

    // 加载搜索历史
    private List<String> loadSearchHistory() {
        List<String> res = new ArrayList<String>();
        ZenviDexDBHelper helper = ZenviDexDBHelper.getInstance(this);
        SQLiteDatabase db = helper.getDatabase();
        // Newest rows first by _id; each term is read from the second column of the select *
        // result.
        String sql = "select * from ods_history order by _id desc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                res.add(cursor.getString(1));
            }
        }
        cursor.close();
        return res;
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchKeyword() {
        // Empty text is not stored, but the search click still returns it to the caller.
        if (et.getText() == null || et.getText().toString().equals("")) return;
        ZenviDexDBHelper helper = ZenviDexDBHelper.getInstance(this);
        ContentValues values = new ContentValues();
        values.put("s_content", et.getText().toString());
        values.put("s_time", DateUtil.getCurrentTime("yyyyMMddHHmmss"));

        SQLiteDatabase db = helper.getDatabase();
        // Keeps only the ten newest rows; because this runs before the insert, up to eleven rows
        // remain right after a save.
        db.execSQL("delete from ods_history where _id not in (select _id from ods_history order by _id desc limit 10)");

        // Local list, separate from the history field.
        List<String> history = new ArrayList<>();
        Cursor cursor = db.query("ods_history", new String[]{"s_content"}, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            history.add(cursor.getString(0));
        }
        cursor.close();
        // Exact, case-sensitive match: a term already stored is not inserted again and keeps its
        // old position in the order.
        for (String h : history) {
            if (h.equals(et.getText().toString())) {
                return;
            }
        }
        db.insert("ods_history", null, values);
    }

    private void init() {
        history = loadSearchHistory();
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no history, the placeholder text is shown in place of the list.
        if (history == null || history.size() == 0) {
            no_history.setVisibility(View.VISIBLE);
            history_lv.setVisibility(View.GONE);
        } else {
            no_history.setVisibility(View.GONE);
            history_lv.setVisibility(View.VISIBLE);
            history_lv.setAdapter(new HistoryAdapter(this, history));
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSearchKeyword();

                final Intent intent = new Intent();
                intent.putExtra("search", et.getText().toString()); // 存数据
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final Intent intent = new Intent();
                // Returns the adapter's item text for the tapped row without saving it again.
                intent.putExtra("search", parent.getItemAtPosition(position)
                        .toString()); // 存数据
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        et.setTextColor(Color.parseColor("#333333"));
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”按键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // performClick runs the search button's listener, so saving and returning work
                    // as for a tap; returning true consumes the action.
                    search.performClick();
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        ButterKnife.bind(this);
        init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared database helper when the activity is destroyed.
        ZenviDexDBHelper.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
