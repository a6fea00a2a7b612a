/*
 * Lets the user type a keyword and hands it back to the caller as the "search" extra with
 * RESULT_OK. The keyboard's search action and the search button both go through search(), which
 * trims the text and does nothing when the keyword is empty. Cancel only finishes, so the caller
 * gets a canceled result with no data.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

import util.StringUtils;

/**
 * 商品搜索: 输入关键词后带 "search" 返回
 */
public class MSearchActivity extends DHBActivity {

    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_search);
        searchEt = findViewById(R.id.m_search_et);
        searchEt.setHint("请输入商品名称/编号");
        searchEt.setSingleLine();
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        TextView searchBtn = findViewById(R.id.m_search_btn);
        searchBtn.setText("搜索");
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        TextView cancelBtn = findViewById(R.id.m_search_cancel);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored, so the screen stays open.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("search", keyword);
        // The result is set before finish() so that it reaches the caller.
        setResult(RESULT_OK, intent);
        finish();
    }
}
