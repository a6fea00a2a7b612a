/*
 * Hosts two MOrderFragment tabs in a ViewPager, orders first and return orders second. The factory
 * methods store the client id and optional filters in the arguments; onCreateView reads the client
 * id, and onActivityCreated then builds the tabs from both. The selected tab is kept in
 * selectedTabIndex, restored in onStart, and reported to the host MHomeTabIndptActivity so it can
 * update its buttons. onStart also counts local orders for a badge that opens the sync screen, and
 * the public methods forward refresh, search and back checks to the orders tab.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.utils.EmptyObserver;
import com.rs.dhb.utils.RxDbUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;

import rs.dhb.manager.adapter.OrderTabsAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MHomeTabIndptActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

public class MOrderContainerFragment extends DHBFragment {


    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;
    @BindView(R.id.rl_order_sync)
    RelativeLayout mRlOrderSync;
    @BindView(R.id.tv_num_order_no_sync)
    TextView mTvNumOrderNoSync;
    @BindView(R.id.tv_sync_order)
    TextView mTvSyncOrder;

    /**
     * Tab 0 and tab 1; both are null until setupTabs runs, which is why the forwarding methods
     * check for null.
     */
    private MOrderFragment orderFragment;
    private MOrderFragment returnOrderFragment;

    private String clientId;
    /**
     * Public, so callers can preset the page before the view exists; onStart applies it.
     */
    public int selectedTabIndex = 0;

    public MOrderFragment getOrderFragment() {
        return orderFragment;
    }

    public MOrderFragment getReturnOrderFragment() {
        return returnOrderFragment;
    }

    private static final String PAGE_NAME = "MOrderContainerFragment";

    /**
     * Without filter arguments hasFilters is false, so the orders tab is created unfiltered.
     */
    public static MOrderContainerFragment newInstance(String clientId) {
        MOrderContainerFragment fragment = new MOrderContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MOrderContainerFragment newInstanceWithFilters(String clientId, String payStatus, String searchContent, String searchScope) {
        MOrderContainerFragment fragment = new MOrderContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        bundle.putString("payStatus", payStatus);
        bundle.putString("searchContent", searchContent);
        bundle.putString("searchScope", searchScope);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupTabs() {
        OrderTabsAdapter adapter = new OrderTabsAdapter(getChildFragmentManager());

        String payStatus = getArguments() != null ? getArguments().getString("payStatus") : null;
        String searchContent = getArguments() != null ? getArguments().getString("searchContent") : null;
        String searchScope = getArguments() != null ? getArguments().getString("searchScope") : null;
        // searchScope alone does not count as a filter; e.g. payStatus "" with searchContent "abc"
        // gives true, while both null gives false.
        boolean hasFilters = (payStatus != null && !payStatus.isEmpty()) ||
                (searchContent != null && !searchContent.isEmpty());

        if (hasFilters) {
            orderFragment = MOrderFragment.newFilteredInstance(
                    clientId, false, null, payStatus, null, null, searchContent, searchScope);
        } else {
            // The unfiltered orders tab is created without the client id.
            orderFragment = MOrderFragment.newReturnInstance(false);
        }
        adapter.addFragment(orderFragment, getString(R.string.dingdan_tfm));

        returnOrderFragment = MOrderFragment.newReturnInstance(true);
        adapter.addFragment(returnOrderFragment, getString(R.string.tuihuodan_iqo));

        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        mVpContainer.setOffscreenPageLimit(2);
        mVpContainer.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mVpContainer);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.new_black_text_color), getResources().getColor(R.color.manager_text_blue));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab){
                if (getActivity() != null) {
                    // Position 1 is the return tab; both branches below pass the orders tab's
                    // selectMode.
                    selectedTabIndex = tab.getPosition();
                }
                if (tab.getPosition() == 1) {
                    ((MHomeTabIndptActivity) getActivity()).updateTabButtons(true,getOrderFragment().selectMode);
                } else {
                    ((MHomeTabIndptActivity) getActivity()).updateTabButtons(false,getOrderFragment().selectMode);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * Setting the index first means that, before the view exists, onStart still opens the return
     * tab.
     */
    public void selectReturnTab() {
        selectedTabIndex = 1;
        if (mTabLayout != null) {
            mTabLayout.getTabAt(1).select();
        }
    }

    /**
     * Re-sends the same tab state the listener sends; does nothing without views or with a
     * different host activity.
     */
    public void syncHomeTabState() {
        if (mTabLayout != null && getActivity() instanceof MHomeTabIndptActivity) {
            if (mTabLayout.getSelectedTabPosition() == 1) {
                ((MHomeTabIndptActivity) getActivity()).updateTabButtons(true,getOrderFragment().selectMode);
            } else {
                ((MHomeTabIndptActivity) getActivity()).updateTabButtons(false,getOrderFragment().selectMode);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, which sets clientId.
        setupTabs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public boolean canGoBack() {
        if (orderFragment != null) {
            // With no orders tab yet, going back is always allowed.
            return orderFragment.checkSyncRequired();
        }
        return true;
    }

    public void refreshOrders() {
        if (orderFragment != null) {
            orderFragment.scheduleRefresh();
        }
    }

    public void searchOrders(String keyword) {
        if (orderFragment != null) {
            // The keyword is passed to the orders tab only, never to the return tab.
            orderFragment.onOrderClickedFromAdapter(keyword);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared static offline goods map is emptied on every resume of this page.
        if (MHomeActivity.offlineGoodsMap != null) {
            MHomeActivity.offlineGoodsMap.clear();
        }
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the page chosen by the tab listener or selectReturnTab.
        mVpContainer.setCurrentItem(selectedTabIndex);
        refreshSyncBadge();
    }

    private void refreshSyncBadge() {
        ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
        // Without the static system info there is no account id to count by, so the badge is
        // hidden.
        if (systemInfo == null) {
            mRlOrderSync.setVisibility(View.GONE);
            return;
        }
        // Counts local orders for the account, passing a string resource as the second argument;
        // the badge shows only for a count above zero.
        RxDbUtils.countOrderLocal(systemInfo.getAccounts_id(), getString(R.string.yitongbu_ksu))
                .subscribe(new EmptyObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long count) {
                        if (count > 0) {
                            mRlOrderSync.setVisibility(View.VISIBLE);
                            // Text is the resource prefix, the count and a full-width closing
                            // parenthesis, e.g. count 3 gives prefix + "3）".
                            mTvNumOrderNoSync.setText(getString(R.string.daitongbu_kpv) + count + "）");
                        } else {
                            mRlOrderSync.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        mRlOrderSync.setVisibility(View.GONE);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_order_container, null);
        ButterKnife.bind(this, view);
        // Arguments are always set by both factory methods.
        clientId = getArguments().getString("clientID");
        return view;
    }

    @OnClick(R.id.rl_order_sync)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_order_sync:
                // Opens the order sync screen with a slide-in transition.
                startActivity(new Intent(getActivity(), MOrdersSyncActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }
}
