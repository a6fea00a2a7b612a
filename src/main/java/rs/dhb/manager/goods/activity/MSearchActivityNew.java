/*
 * Keyword search with a list of recent keywords, stored under a key the caller chooses. onCreate
 * reads the key, sets up the input, cancel and clear views, shows the history in a wrapping
 * flexbox list and asks the injected presenter to load the saved entries. onSuccess takes a List
 * for method 0 and replaces the history with it. search() moves the keyword to the front, gives
 * the presenter a copy to save and returns the keyword as "search" with RESULT_OK. The adapter
 * shows the histories list itself, so the clear button and onSuccess call notifyDataSetChanged
 * after changing it.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.rs.push.R;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.PresenterComponent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rs.dhb.manager.goods.present.MSearchPresenter;
import util.StringUtils;

/**
 * 商品搜索(带搜索历史): 最近的关键词可直接点选, 搜索的关键词记入历史; 带 "search" 返回.
 * Extra "history_key" names the history kept (one per search scene).
 */
public class MSearchActivityNew extends BasePresenterActivity {

    /**
     * Used when the caller passes no "history_key" or an empty one, so separate search scenes only
     * stay apart if each passes its own key.
     */
    private static final String DEFAULT_HISTORY_KEY = "m_goods_search_history";

    @Inject
    MSearchPresenter presenter8;

    /**
     * Newest first; the adapter holds this same list object, so it is changed in place and never
     * replaced.
     */
    private final List<String> histories = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;
    private EditText searchEt;
    private String historyKey;

    @Override
    public void injectComponent(PresenterComponent component) {
        // presenter8 stays null until this injection has run.
        component.injectMSearchActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_search_new);
        historyKey = getIntent().getStringExtra("history_key");
        if (StringUtils.isEmpty(historyKey)) {
            historyKey = DEFAULT_HISTORY_KEY;
        }
        searchEt = findViewById(R.id.m_search_new_et);
        searchEt.setHint("请输入商品名称/编号");
        searchEt.setSingleLine();
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchEt.getText().toString().trim());
                return true;
            }
            return false;
        });
        TextView cancel = findViewById(R.id.m_search_new_cancel);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        TextView clear = findViewById(R.id.m_search_new_clear);
        clear.setText("清空历史");
        clear.setOnClickListener(v -> {
            // Empties the list on screen and overwrites the saved value under historyKey with an
            // empty string.
            histories.clear();
            historyAdapter.notifyDataSetChanged();
            prefs.PrefsUtils.saveValue(MSearchActivityNew.this, historyKey, "");
        });

        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_m_search_history, histories) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.m_search_history_tv, item);
            }
        };
        // Tapping an entry runs the search at once, which also moves that entry to the front of
        // the history.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> search(histories.get(position)));
        RecyclerView historyRv = findViewById(R.id.m_search_new_history);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        historyRv.setLayoutManager(layoutManager);
        historyRv.setAdapter(historyAdapter);
        // onSuccess takes a List for method 0 as the loaded history and ignores any other reply.
        presenter8.loadHistoryData(historyKey);
    }

    private void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        // Removing before inserting keeps a keyword from appearing twice: searching "b" with
        // history [a, b, c] gives [b, a, c], and a new "d" gives [d, a, b, c].
        histories.remove(keyword);
        histories.add(0, keyword);
        // A copy is passed, so the list handed to the presenter is separate from histories.
        presenter8.saveHistoryData(new ArrayList<>(histories), historyKey);
        Intent intent = new Intent();
        intent.putExtra("search", keyword);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSuccess(int method, Object object) {
        // Any other method or payload is ignored; null and empty entries are dropped and the order
        // of the rest is kept.
        if (method == 0 && object instanceof List) {
            histories.clear();
            for (Object o : (List<?>) object) {
                if (o != null && !StringUtils.isEmpty(o.toString())) {
                    histories.add(o.toString());
                }
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int method, Object error) {
    }
}
