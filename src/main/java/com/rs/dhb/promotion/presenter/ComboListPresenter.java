/*
 * Pages through the combo list. loadPage requests the current page, and networkSuccess appends the
 * results to one shared list, sets the total page count once and tells the view whether the last
 * page is reached. loadNextPage and refresh move page before loading, and networkFailure moves it
 * back so a failed page is requested again.
 */
package com.rs.dhb.promotion.presenter;

import android.view.View;

import com.rs.dhb.promotion.activity.ComboListActivity;
import com.rs.dhb.promotion.model.ComboListModel;
import com.rs.dhb.promotion.model.ComboListResult;

import java.util.List;

import contract.ComboListContract;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.rs.dhb.base.callback.AdapterEventCallback;
import network.NetworkCallback;
import number.NumberUtils;

public class ComboListPresenter implements ComboListContract.ComboListPresenterContract, NetworkCallback {
    ComboListActivity activity;
    ComboListContract.ComboListView view;
    ComboListModel model;
    private List<ComboListResult.DataBean.ListBean> comboList;
    private int page = 1;
    private int pageSize = 30;
    private int totalPages = -1;
    /**
     * A clicked row opens the combo detail with obj's string form, or an empty string when obj is
     * null.
     */
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {

        @Override
        public void valueChange(int position, Object value) {

        }

        @Override
        public void adapterViewClicked(int position, View view, Object obj) {
            ComboListPresenter.this.view.openComboDetail(obj != null ? obj.toString() : "");
        }
    };

    public ComboListPresenter(ComboListActivity activity, ComboListContract.ComboListView view) {
        this.activity = activity;
        this.view = view;
        this.model = new ComboListModel(activity, this);
    }

    /**
     * compute total pages of list on first loading
     *
     * @param count total items of all pages
     */
    private void computeTotalPages(double count) {
        // Only the first response after start or refresh sets the total; refresh resets it.
        // Example: count 61 / 30 = 2.03, ceil gives 3 pages. A count of 0 gives 0 pages.
        if (totalPages != -1) return;
        totalPages = (int) Math.ceil(count / pageSize);
    }

    @Override
    public void loadNextPage() {
        // While totalPages is still -1, page 1 already exceeds it, so no next page is requested
        // before the first response. With 3 pages, successive calls load pages 2 and 3 and then
        // stop.
        if (page >= totalPages) return;
        page++;
        loadPage();
    }

    @Override
    public void refresh() {
        page = 1;
        totalPages = -1;
        comboList.clear();
        view.notifyListChanged();
        loadPage();
    }

    @Override
    public void loadPage() {
        model.loadList(page, pageSize);
    }

    @Override
    public void networkFailure(int requestCode, Object o) {
        // Undoes the increment made by loadNextPage: a failed page 3 sets page back to 2, so the
        // next call requests 3 again. The view's loading state ends for any request code.
        if (requestCode == 3000 && page > 1) page--;
        view.finishLoadmoreThenRefresh();
    }

    @Override
    public void networkSuccess(int requestCode, Object object) {
        if (requestCode == 3000) {
            ComboListResult result = JsonUtil.parseObject(object.toString(), ComboListResult.class);
            if (result != null && result.getData() != null) {
                computeTotalPages(NumberUtils.parseNumber(result.getData().getCount()));
                // The first response's list object itself becomes comboList. Later pages are
                // appended to it, and refresh clears it in place.
                if (comboList == null) {
                    comboList = result.getData().getList();
                } else {
                    comboList.addAll(result.getData().getList());
                }
                view.finishRefreshThenLoadmore();
                view.showComboList(comboList, adapterCallback);
                // True only when the page just loaded equals totalPages, for example page 3 of 3.
                view.setNoMoreFooter(page == totalPages);

            }
        }
    }

}
