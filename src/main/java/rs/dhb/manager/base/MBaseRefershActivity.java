/*
 * Runs a paged list inside the shared title-bar layout: setContentView inflates the subclass
 * layout under the bar and wires the refresh and load-more listeners, then onCreate asks for the
 * first page. Pull-to-refresh empties the adapter and starts again from defaultLastPageId(), while
 * load more asks for getLastPageState() only when getHasNextPageState() is 1. Subclasses report a
 * reply through finishRefresh or showError, and onFailure leads to showError.
 */
package rs.dhb.manager.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.view.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zenvidex.dhbplugin.view.LoadingDialog;

/**
 * 管理端下拉刷新/上拉加载列表页基类
 * The list is paged by cursor: a reply says whether another page follows (1) and the last page id
 * to ask for it with. The first page is asked for with defaultLastPageId(). Presenters are injected
 * by BasePresenterActivity before initData() sends the first request.
 */
public abstract class MBaseRefershActivity extends BasePresenterActivity {

    /**
     * 每页条数与首页页码, 请求首页数据时共用
     */
    public static final PageInfo pageInfo = new PageInfo();

    /**
     * True while the first page loads, so the loading dialog is shown; pull-to-refresh and load
     * more use the refresh layout's own indicators instead.
     */
    protected boolean isLoading = true;

    private TextView toolbarTitleTv;

    /**
     * Both values come from the one static PageInfo, which has no setters, so every subclass pages
     * 20 at a time from first page id 0.
     */
    public static int getStep() {
        return pageInfo.getStep();
    }

    public static int defaultHasNextPage() {
        return 0;
    }

    public static int defaultLastPageId() {
        return pageInfo.getPageId();
    }

    public abstract BaseQuickAdapter<Object, BaseViewHolder> getListAdapter();

    public abstract StatusLayout getStatusLayout();

    public abstract SmartRefreshLayout getRefreshLayout();

    /**
     * 请求一页数据
     */
    public abstract void loadPage(int pageId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass's loadPage runs from inside super.onCreate, before any code a subclass puts
        // after its own super.onCreate call.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout replaces any earlier content, and the subclass layout is inflated into
        // its content area.
        super.setContentView(R.layout.activity_m_base);
        ViewGroup content = findViewById(R.id.m_base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        clearViewCache();
        findCachedView(R.id.m_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView needs the refresh layout, which exists only after the inflation above.
        initView();
    }

    /**
     * 首次加载第一页
     */
    protected void initData() {
        isLoading = true;
        loadPage(defaultLastPageId());
    }

    protected void initView() {
        toolbarTitleTv = (TextView) findCachedView(R.id.m_base_title);
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // With the default state of 0, load more ends at once with no more data; a
                // subclass has to override getHasNextPageState to page.
                if (getHasNextPageState() == 1) {
                    loadPage(getLastPageState());
                } else {
                    layout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 重新从第一页加载, 已加载的条目先清空
     */
    protected void refresh() {
        BaseQuickAdapter<Object, BaseViewHolder> adapter = getListAdapter();
        if (adapter != null) {
            // Old rows are cleared first so the new first page is not added after stale items;
            // resetNoMoreData reopens load more after an earlier last page.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        getRefreshLayout().resetNoMoreData();
        loadPage(defaultLastPageId());
    }

    protected void setToolbarTitle(String title) {
        // Also looked up here, for calls made before initView.
        if (toolbarTitleTv == null) {
            toolbarTitleTv = (TextView) findCachedView(R.id.m_base_title);
        }
        toolbarTitleTv.setText(title);
    }

    /**
     * 一页数据到达后结束刷新/加载状态, 没有下一页时不再上拉加载
     */
    protected void finishRefresh() {
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.finishRefresh();
        // The same rule as load more: any value other than 1 marks the list as having no more
        // data.
        if (getHasNextPageState() == 1) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        getStatusLayout().setVisibility(View.GONE);
    }

    protected void hideLoading() {
        // Clears the first-load flag that initData sets.
        isLoading = false;
        LoadingDialog.dismiss();
    }

    /**
     * 请求失败: 结束刷新状态并显示状态页
     */
    protected void showError() {
        hideLoading();
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        // false tells the layout that the refresh and the load more failed rather than succeeded.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        BaseQuickAdapter<Object, BaseViewHolder> adapter = getListAdapter();
        // The status page only covers an empty list, so a failed load more keeps the rows already
        // shown.
        if (adapter == null || adapter.getData().isEmpty()) {
            getStatusLayout().setVisibility(View.VISIBLE);
        }
    }

    public int getHasNextPageState() {
        return defaultHasNextPage();
    }

    public int getLastPageState() {
        return defaultLastPageId();
    }

    public void clearViewCache() {
    }

    public View findCachedView(int id) {
        return findViewById(id);
    }

    @Override
    public void onSuccess(int method, Object object) {
    }

    @Override
    public void onFailure(int method, Object error) {
        // Every failed request, whatever its method, goes through showError.
        showError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearViewCache();
    }

    /**
     * 分页参数: 每页条数(step)与首页页码(pageId)
     */
    public static class PageInfo {
        private int step = 20;
        private int pageId = 0;

        public int getStep() {
            return step;
        }

        public int getPageId() {
            return pageId;
        }
    }
}
