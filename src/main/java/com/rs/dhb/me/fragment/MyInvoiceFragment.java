/*
 * Shows one type of invoice record in a list and routes the row actions. newInstance packs the
 * type, from and client id into arguments. onViewCreated reads them back and asks the injected
 * presenter to load. The presenter answers through showInvoices, setDefaultInvoice and
 * removeInvoice, which edit the shared items list and refresh the adapter. Actions 1 and 3 go to
 * the presenter, 3 only after a confirm dialog; 2 and 4 are handed to a callback that the host
 * sets.
 */
package com.rs.dhb.me.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.activity.DaggerListFragment;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.me.adapter.MyInvoiceAdapter;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.me.present.MyInvoicePresenter;

import javax.inject.Inject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;
import view.InvoiceView;

public class MyInvoiceFragment extends DaggerListFragment<MyInvoiceResult.DataBean.ListBean> implements InvoiceView {

    public static final String KEY_INVOICE_TYPE = "invoice_type";
    public static final String TYPE_VALUE_P = "P", TYPE_VALUE_A = "A", TYPE_VALUE_Z = "Z";

    /**
     * These three fields are filled in onViewCreated and sent with every presenter request. from
     * is also given to the adapter.
     */
    private String invoiceType;
    private String from;
    private String clientId;

    @Inject
    MyInvoicePresenter presenter3;
    private DualCodeCallback invoiceActionCallback;

    /**
     * Turns an adapter action code into work. position indexes items, the same list the adapter
     * shows.
     */
    private MyInvoiceAdapter.OnInvoiceActionListener adapterListener = new MyInvoiceAdapter.OnInvoiceActionListener() {
        @Override
        public void onAction(int what, int position) {
            // Declared final so the dialog listener below can still use it after onAction returns.
            final MyInvoiceResult.DataBean.ListBean invoice = items.get(position);
            switch (what) {
                case 1://设为默认
                    // Only sends the request. The default flags change later, when the presenter
                    // calls setDefaultInvoice with the id the reply names.
                    presenter3.updateDefaultInvoice(MyInvoiceFragment.this, invoice.getInvoice_id(), invoice.getInvoice_type(), from, clientId);
                    break;
                case 2:
                    // Codes 2 and 4 are left to the host's callback together with the invoice. The
                    // middle argument is always 0.
                    invoiceActionCallback.dispatchEvent(2, 0, invoice);
                    break;
                case 3://删除
                    DialogFactory.showSimpleDialog(getContext(), new DHBDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick(DHBDialog dhbDialog, View button, Object obj) {
                            // Runs only after the user confirms. The row leaves the list when the
                            // presenter calls removeInvoice.
                            presenter3.deleteInvoice(MyInvoiceFragment.this, invoice.getInvoice_id(), from, clientId);
                            dhbDialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DHBDialog dhbDialog, View button, Object obj) {
                            dhbDialog.dismiss();
                        }
                    }, getString(R.string.delete_confirm)).show();
                    break;
                case 4:
                    invoiceActionCallback.dispatchEvent(4, 0, invoice);
                    break;
            }
        }
    };

    /**
     * Linear scan by id. Returns the first match, or null when no item matches.
     */
    private MyInvoiceResult.DataBean.ListBean findInvoiceById(String invoiceId) {
        for (MyInvoiceResult.DataBean.ListBean i : items) {
            if (i.getInvoice_id().equals(invoiceId))
                return i;
        }
        return null;
    }


    /**
     * Stores the values as arguments so they come back when the system re-creates the fragment.
     * The keys "from" and "client_id" must match the reads in onViewCreated.
     */
    public static MyInvoiceFragment newInstance(String invoiceType, String from, String clientId) {

        Bundle args = new Bundle();
        args.putString(KEY_INVOICE_TYPE, invoiceType);
        args.putString("from", from);
        args.putString("client_id", clientId);
        MyInvoiceFragment fragment = new MyInvoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setDefaultInvoice(String invoiceId) {
        // Only items whose id equals invoiceId end with "1"; all others get "0". Example: for ids
        // a, b, c and invoiceId b the flags become 0, 1, 0. If no id matches, every item becomes
        // "0".
        for(MyInvoiceResult.DataBean.ListBean i:items) {
            if(i.getInvoice_id().equals(invoiceId)){
                i.setInvoice_default("1");
            }else {
                i.setInvoice_default("0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void loadMore() {
    }

    /**
     * Lets a host reload the list. It uses the values read in onViewCreated, so call it only after
     * that has run.
     */
    public void loadInvoices() {
        presenter3.loadInvoices(this, invoiceType, from, clientId);
    }

    /**
     * Stays null until the first reply that carries a list. showInvoices uses this to decide
     * between creating the adapter and refreshing it.
     */
    MyInvoiceAdapter adapter;

    @Override
    public void showInvoices(MyInvoiceResult.DataBean data) {
        if (null != data && null != data.getList()) {
            if (adapter == null) {
                // On the first load the reply's list becomes items itself, so the fragment and the
                // adapter share one list object. Later loads replace its contents in place to keep
                // that sharing.
                items = data.getList();
                adapter = new MyInvoiceAdapter(items, from);
                adapter.setOnInvoiceActionListener(adapterListener);
                mRecyclerView.setAdapter(adapter);
            } else {
                items.clear();
                items.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        } else {
            // A null data block or null list goes to the empty state instead of the list.
            showNoData();
        }
    }

    @Override
    public void injectComponent(PresenterComponent daggerPresenterComponent) {
        // presenter3 must be set here before onViewCreated runs, because that method calls the
        // presenter.
        daggerPresenterComponent.injectMyInvoice(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole list comes from the single loadInvoices request below.
        setRefreshEnabled(false, false);
        invoiceType = getArguments().getString(KEY_INVOICE_TYPE);
        from = getArguments().getString("from");
        clientId = getArguments().getString("client_id");
        presenter3.loadInvoices(this, invoiceType, from, clientId);
    }

    public void setInvoiceActionCallback(DualCodeCallback invoiceActionCallback) {
        this.invoiceActionCallback = invoiceActionCallback;
    }

    @Override
    public void removeInvoice(String invoiceId) {
        // The id comes from the delete reply. The matching row is dropped and the view redrawn.
        MyInvoiceResult.DataBean.ListBean invoice = findInvoiceById(invoiceId);
        items.remove(invoice);
        adapter.notifyDataSetChanged();
    }

}
