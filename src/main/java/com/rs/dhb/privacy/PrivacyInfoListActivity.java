/*
 * Builds a scrollable text list from PrivacyInfoCollector's records, with every view created in
 * code. onCreate sets up an empty vertical container inside a ScrollView. onResume re-reads all
 * records and rebuilds the container, so the list is current each time the screen returns to the
 * front. showRecords folds the records into one entry per key within each category, counting them
 * and keeping the latest. It then adds a grey header per category and one text row per entry.
 */
package com.rs.dhb.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人信息收集清单：按类别列出 {@link PrivacyInfoCollector} 记录的每项个人信息，
 * 含使用目的、收集场景、状态、收集次数、最近收集时间及内容（脱敏）。
 */
public class PrivacyInfoListActivity extends DHBActivity {

    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, "个人信息收集清单");
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        page.content.addView(scrollView);
        setContentView(page.root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in onCreate picks up records added while another screen was on
        // top.
        showRecords(PrivacyInfoCollector.getInstance().getRecords());
    }

    /**
     * Summary of all records that share one key: how many there were, and the last one seen, whose
     * texts and time are shown.
     */
    private static class Item {
        PrivacyInfoCollector.Record last;
        int count;
    }

    private void showRecords(List<PrivacyInfoCollector.Record> records) {
        // Clears the previous build first, since this runs on every resume.
        listLayout.removeAllViews();
        if (records.isEmpty()) {
            listLayout.addView(SimplePage.row(this, "暂无个人信息收集记录"));
            return;
        }
        // 类别 -> (记录key -> 汇总)，保持首次出现的顺序
        Map<String, Map<String, Item>> groups = new LinkedHashMap<>();
        // Display name for each categoryKey, taken from the first record with that key; later
        // records with the same key do not change it.
        Map<String, String> categoryNames = new LinkedHashMap<>();
        for (PrivacyInfoCollector.Record r : records) {
            Map<String, Item> items = groups.get(r.categoryKey);
            if (items == null) {
                items = new LinkedHashMap<>();
                groups.put(r.categoryKey, items);
                categoryNames.put(r.categoryKey, r.category);
            }
            Item item = items.get(r.key);
            if (item == null) {
                item = new Item();
                items.put(r.key, item);
            }
            item.count++;
            // Records arrive oldest first, so this assignment ends on the newest one. For example,
            // two phone records followed by one account record give a 用户基本信息 header, then a phone
            // row with count 2, then an account row with count 1.
            item.last = r;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        int gap = SimplePage.dp(this, 10);
        for (Map.Entry<String, Map<String, Item>> group : groups.entrySet()) {
            TextView header = new TextView(this);
            header.setText(categoryNames.get(group.getKey()));
            header.setTextColor(Color.parseColor("#999999"));
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // With gap = 10dp, the padding is 15dp left, 10dp top, 10dp right and 5dp bottom.
            header.setPadding(gap + gap / 2, gap, gap, gap / 2);
            listLayout.addView(header);
            for (Item item : group.getValue().values()) {
                PrivacyInfoCollector.Record r = item.last;
                StringBuilder sb = new StringBuilder();
                sb.append(r.name).append('\n');
                sb.append("使用目的：").append(r.purpose).append('\n');
                sb.append("收集场景：").append(r.scene).append('\n');
                sb.append("收集状态：").append(r.status).append('\n');
                sb.append("收集次数：").append(item.count).append('\n');
                sb.append("最近收集：").append(format.format(new Date(r.time)));
                // Content is shown only when it is present and non-empty, and only in masked form.
                if (r.content != null && r.content.length() > 0) {
                    sb.append('\n').append("信息内容：").append(mask(r.content));
                }
                TextView row = SimplePage.row(this, sb);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leaves one pixel of space below each row.
                lp.bottomMargin = 1;
                listLayout.addView(row, lp);
            }
        }
    }

    /**
     * 中间部分以 * 代替，例如 138****5678
     */
    private static String mask(String content) {
        // Spaces are removed before measuring. Over 8 characters keeps the first 3 and the last 4:
        // "139 0000 1111" becomes 13900001111 (11 characters) and then 139****1111. 2 to 8
        // characters keep only the first, so "alice" gives a****. 0 or 1 character is returned
        // unmasked.
        String s = content.replace(" ", "");
        if (s.length() > 8) {
            return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
        }
        if (s.length() > 1) {
            return s.charAt(0) + "****";
        }
        return s;
    }
}
