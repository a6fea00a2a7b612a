/*
 * Runs the goods search screen: the user types a keyword or taps a hot or history tag, and
 * startSearch moves that keyword to the front of an in-memory history list capped at 30 entries,
 * then opens SearchResultActivity for a result. onCreate binds views, wires listeners in init,
 * asks SearchPresenter for the recent and hot terms and shows the keyboard. The presenter later
 * calls onSuccess, which merges the server's recent terms into the history list, fills the hot
 * list and builds both tag adapters. The keyword field is shared by the tag clicks, the search
 * button and startSearch, so it must be set before startSearch runs.
 */
package com.rs.dhb.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.goods.helper.AiRecommendEntryHelper;
import com.rs.dhb.search.model.SearchContentModel;
import com.rs.dhb.search.presenter.SearchPresenter;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import loading.LoadingHelper;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 搜索商品界面
 */
public class SearchActivity extends BasePresenterActivity implements View.OnClickListener {
    private static final String TAG = "SearchActivity";
    /**
     * Most recent first, with no repeated terms; startSearch caps it at 30 and onSuccess appends
     * the server's recent terms behind what is already there.
     */
    private List<String> historyList = new ArrayList<String>();
    private List<String> hotList = new ArrayList<String>();
    /**
     * Term for the next startSearch call; the search button and both tag listeners assign it
     * immediately before calling startSearch.
     */
    private String keyword = "";

    @Inject
    public SearchPresenter presenter;


    @BindView(R.id.search_no_info)
    TextView mNoHistory;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.search_goods_nav)
    RelativeLayout mSearchGoodsNav;
    @BindView(R.id.search_goods_sch)
    ClearEditText searchEditText;
    @BindView(R.id.search_goods_right)
    TextView mTvSearch;
    //热门
    @BindView(R.id.search_goods_hot_tv)
    TextView mSearchGoodsHotTv;
    @BindView(R.id.flowlayout_hot)
    TagFlowLayout mHotFlowLayout;

    //历史
    @BindView(R.id.search_goods_his_tv)
    TextView mSearchGoodsHisTv;
    @BindView(R.id.flowlayout_his)
    TagFlowLayout mHisFlowLayout;

    @BindView(R.id.tv_no_hot)
    TextView mTvNoHot;


    /**
     * Both adapters are created only in onSuccess, so they are null until the presenter's first
     * load returns.
     */
    private TagAdapter<String> historyAdapter;
    private TagAdapter<String> hotAdapter;

    /**
     * Removes any earlier copy of keyword before inserting it at index 0, so a repeated term moves
     * to the front instead of appearing twice. With 30 entries and a new term the size becomes 31,
     * and remove(30) drops the oldest one.
     */
    private void startSearch() {
        //搜索结果
        if (historyList.contains(keyword)) {//先去重，再添加，防止已存在的文字又添加到第一个位置
            historyList.remove(keyword);
        }
        historyList.add(0, keyword);//把输入词条添加到第一个位置
        if (historyList.size() > 30) {
            historyList.remove(30);
        }
        // A search can start before onSuccess has built the adapters; in that case only the list
        // changes, and onSuccess later builds the history tags from it.
        if (historyAdapter != null) {
            historyAdapter.notifyDataChanged();//只刷新历史记录
            // A first search turns an empty history into a shown one, so the placeholder is hidden
            // here as well.
            mHisFlowLayout.setVisibility(View.VISIBLE);
            mNoHistory.setVisibility(View.GONE);
        }
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("search", keyword);
        // Request code 0; onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, 0);
    }

    /**
     * showSoftInput acts on the focused view, so the field is made focusable and given focus
     * first.
     */
    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    private void init() {
        // A code passed in the launch intent only prefills the box with the cursor at the end; it
        // is not searched until the user acts.
        String mCode = getIntent().getStringExtra("code");
        if (mCode != null) {
            searchEditText.setText(mCode);
            searchEditText.setSelection(mCode.length());
        }
        searchEditText.setClearIconVisible(true);
        //点击事件
        mTvSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        //回车搜索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key goes through the button's click path, so empty text
                // there finishes the screen as a tap on the button would.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
        //输入变化
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label switches between R.string.quxiao_yiv for empty text and
                // R.string.sousuo_zz5 otherwise, matching onClick, which finishes on empty text
                // and searches otherwise.
                if (StringUtils.isEmpty(editable.toString())) {
                    mTvSearch.setText(getString(R.string.quxiao_yiv));
                } else {
                    mTvSearch.setText(getString(R.string.sousuo_zz5));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int method, Object obj) {
    }

    @Override
    public void onSuccess(int method, Object obj) {
        SearchContentModel model = (SearchContentModel) obj;
        // Recent terms already in the list, for example from a search made before this reply, are
        // skipped. A null model or null data still builds adapters over the current lists, so the
        // hot placeholder shows and the history placeholder shows too if no search has run yet.
        if (model != null && model.getData() != null) {
            for (String recent : model.getData().getRecent_search()) {
                if (!historyList.contains(recent)) {
                    historyList.add(recent);
                }
            }

            hotList.addAll(model.getData().getHot_search());
        }
        historyAdapter = new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout tagFlowLayout, int i, String s) {
                LayoutInflater inflater = LayoutInflater.from(SearchActivity.this.getApplicationContext());
                // Inflated with a null parent, so the inflater does not apply the layout params
                // declared on the item's root view.
                TextView textView = (TextView) inflater.inflate(R.layout.item_content_layout, null);
                textView.setText(s);
                return textView;
            }
        };
        hotAdapter = new TagAdapter<String>(hotList) {
            @Override
            public View getView(FlowLayout tagFlowLayout, int i, String s) {
                LayoutInflater inflater = LayoutInflater.from(SearchActivity.this.getApplicationContext());
                TextView textView = (TextView) inflater.inflate(R.layout.item_content_layout, null);
                textView.setText(s);
                return textView;
            }
        };
        // The tag click listener is attached only when there are hot terms; otherwise only the
        // placeholder text is shown.
        if (hotList == null || hotList.size() == 0) {
            mHotFlowLayout.setVisibility(View.GONE);
            mTvNoHot.setVisibility(View.VISIBLE);
        } else {
            mHotFlowLayout.setVisibility(View.VISIBLE);
            mTvNoHot.setVisibility(View.GONE);
            mHotFlowLayout.setAdapter(hotAdapter);
            mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                    // The tapped tag's displayed text, not its index, becomes the keyword.
                    keyword = ((TextView) view).getText().toString();
                    startSearch();
                    return true;
                }
            });
        }
        mHisFlowLayout.setAdapter(historyAdapter);
        mHisFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                keyword = ((TextView) view).getText().toString();

                startSearch();
                return true;
            }
        });
        if (historyList == null || historyList.size() == 0) {
            mHisFlowLayout.setVisibility(View.GONE);
            mNoHistory.setVisibility(View.VISIBLE);
        } else {
            mHisFlowLayout.setVisibility(View.VISIBLE);
            mNoHistory.setVisibility(View.GONE);
        }
    }


    @Override
    public void injectComponent(PresenterComponent presenterComponent) {
        presenterComponent.inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries text back, and a search extra takes precedence over a code extra.
        // Any other result code, including a cancel, empties the box, which also resets the button
        // label through the text watcher.
        if (resultCode == 2) {
            if (data.getStringExtra("search") != null) {
                searchEditText.setText(data.getStringExtra("search"));
                searchEditText.setSelection(data.getStringExtra("search").length());
            } else if (data.getStringExtra("code") != null) {
                searchEditText.setText(data.getStringExtra("code"));
                searchEditText.setSelection(data.getStringExtra("code").length());
            }
        } else {
            searchEditText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_goods_right:
                // Empty text finishes the screen instead of searching, so a blank term never
                // reaches startSearch from this button.
                if (searchEditText.getText() == null || searchEditText.getText().toString().equals("")) {
                    finish();
                } else {
                    keyword = searchEditText.getText().toString();
                    startSearch();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        ButterKnife.bind(this);
        init();
        // The reply arrives later in onSuccess or onFailure, which touch the bound views, so
        // binding must happen before this call.
        presenter.loadSeoList();
        showKeyboard(searchEditText);
        AiRecommendEntryHelper.attachToActivityWithMargin(this, 16);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        /**
         * 友盟自主页面采集模式数据统计
         */
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Closes any loading dialog shown for this activity once it leaves the foreground.
        LoadingHelper.dismiss(this);
    }
}
