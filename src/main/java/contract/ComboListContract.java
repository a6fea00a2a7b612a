/*
 * Splits the paged combo list into three roles. The model's loadList fetches one page. The view
 * shows the list, toggles the no-more footer and stops the refresh or load-more indicators. The
 * presenter's loadPage, refresh and loadNextPage are the entry points.
 */
package contract;

import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.promotion.model.ComboListResult;

import java.util.List;

/**
 * The combo (package) list: screen, presenter and model.
 */
public interface ComboListContract {

    interface ComboListView {

        void finishLoadmoreThenRefresh();

        void finishRefreshThenLoadmore();

        void notifyListChanged();

        void setNoMoreFooter(boolean isNoMore);

        void showComboList(List<ComboListResult.DataBean.ListBean> list, AdapterEventCallback clickCallback);

        void openComboDetail(String giftId);
    }

    interface ComboListPresenterContract {

        void loadNextPage();

        void refresh();

        void loadPage();
    }

    interface ComboListModelContract {

        /** Requests page (1-based) with step items per page */
        void loadList(int page, int step);
    }
}
