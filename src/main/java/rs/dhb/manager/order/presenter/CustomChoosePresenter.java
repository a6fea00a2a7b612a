/*
 * Pages through customers from the local database by keyword and shows the growing list in
 * MCustomChooseActivity. Each loadCustomers call asks RxDbUtils for one page based on the current
 * page counter. It appends the rows to clients, advances the counter and passes the whole
 * accumulated list to the view. reset must be called before a new keyword search so that paging
 * restarts at zero with an empty list.
 */
package rs.dhb.manager.order.presenter;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.RxDbUtils;

import data.dhb.db.BaseClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.annotations.NonNull;
import rs.dhb.manager.order.activity.MCustomChooseActivity;

public class CustomChoosePresenter extends BasePresenter {

    public static final int PAGE_SIZE = 30;
    /**
     * Zero-based index of the next page to load. It advances only after a non-empty page arrives.
     */
    private int page = 0;
    private List<BaseClient> clients;

    @Inject
    public CustomChoosePresenter(BaseView mActivity) {
        this.mActivity = mActivity;
        clients = new ArrayList<>();
    }

    /**
     * Produces "offset,count"; for example, page 2 gives "60,31".
     */
    private String getPageParam() {
        return new StringBuilder()
                .append(page * PAGE_SIZE)
                .append(",")
                .append(PAGE_SIZE + 1)
                .toString();
    }

    @Override
    public void parseData(int requestType, Object result) {

    }

    @Override
    public void onFailed(int requestType, Object result) {

    }

    public void reset() {
        page = 0;
        clients.clear();
    }

    public void loadCustomers(String keyword) {

        RxDbUtils.loadClients(keyword, getPageParam())
                .subscribe(new EmptyObserver<List<BaseClient>>() {
                    @Override
                    public void onNext(@NonNull List<BaseClient> baseClients) {
                        // An empty result on the first page shows the empty state. On later pages
                        // an empty result is ignored and page stays unchanged.
                        if (baseClients == null || baseClients.size() == 0) {
                            // Casts the view to MCustomChooseActivity, so the injected view must
                            // be that activity.
                            if (page == 0){
                                ((MCustomChooseActivity)mActivity).showEmpty(true);
                            }
                            return;
                        }

                        // one extra row is requested to tell whether more pages exist
                        if (baseClients.size() == PAGE_SIZE + 1){
                            baseClients.remove(baseClients.size() -1);
                        } else {
                            ((MCustomChooseActivity)mActivity).setNoMoreData(true);
                        }

                        // The view receives the full accumulated list, not only the new page.
                        clients.addAll(baseClients);
                        page++;

                        mActivity.onFailure(0, clients);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        mActivity.onSuccess(0, AppUtils.appContext.getString(R.string.jiazaishibai_gds));
                    }
                });

    }
}
