/*
 * Lists saved invoices of one type inside a fragment, with optional P and Z tabs, and opens the
 * invoice form for adding or editing. onCreate builds the page, adds tabs only when no
 * "invoice_type" extra is given, creates a container with a stable id and calls showType. showType
 * replaces the container with a new MyInvoiceFragment and hooks its callback: edit opens the form,
 * and choose returns the invoice. When the form returns RESULT_OK, the current fragment reloads
 * its list. currentType and clientId are shared with openForm so the form gets the visible type.
 */
package com.rs.dhb.me.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.me.activity.ClientModifyInvoiceActivity;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.me.fragment.MyInvoiceFragment;

import rs.dhb.manager.order.activity.MModifyInvoiceActivity;

/**
 * 开票信息：the saved invoices of one type ("invoice_type" P or Z; without it, a tab for each),
 * for the signed-in client or, for the manager, of "client_id". 新增 and 编辑 open the invoice form
 * (CompanyInfoActivity); choosing an invoice ends the screen with RESULT_OK and "invoice_info".
 * The subclass names the user type ("client" / "manager") and the layout the page goes into.
 */
public abstract class MyInvoiceActivity extends DHBActivity {

    /**
     * The request code used for the form, checked in onActivityResult before reloading.
     */
    private static final int REQUEST_EDIT = 100;

    private SimplePage page;
    private int containerId;
    private String clientId;
    /**
     * Set on every showType call, so 新增 gives the new invoice the type of the visible tab.
     */
    private String currentType;
    private TextView[] tabs;
    private MyInvoiceFragment currentFragment;

    protected abstract String getUserType();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new SimplePage(this, "开票信息");
        page.rightView.setText("新增");
        page.rightView.setOnClickListener(v -> openForm(null));
        // The subclass layout is used as a wrapper only when its root is a ViewGroup; otherwise
        // the page becomes the whole content.
        View layout = getLayoutInflater().inflate(getLayoutId(), null);
        if (layout instanceof ViewGroup) {
            ((ViewGroup) layout).addView(page.root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(layout);
        } else {
            setContentView(page.root);
        }

        clientId = getIntent().getStringExtra("client_id");
        String type = getIntent().getStringExtra("invoice_type");
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        // Tabs appear only without a type extra. With a type, tabs stays null and showType skips
        // the tab colouring.
        if (type == null) {
            LinearLayout tabRow = new LinearLayout(this);
            tabRow.setBackgroundColor(Color.WHITE);
            tabs = new TextView[]{tab("普通发票", MyInvoiceFragment.TYPE_VALUE_P), tab("增值税专用发票", MyInvoiceFragment.TYPE_VALUE_Z)};
            for (TextView tab : tabs) {
                // A width of 0 with weight 1 splits the row into two equal 44dp-high tabs.
                tabRow.addView(tab, new LinearLayout.LayoutParams(0, SimplePage.dp(this, 44), 1));
            }
            body.addView(tabRow);
        }
        android.widget.FrameLayout container = new android.widget.FrameLayout(this);
        // The saved id is reused after recreation, so fragments the FragmentManager restores still
        // find their container; a fresh generated id would not match.
        containerId = savedInstanceState != null && savedInstanceState.containsKey("container_id")
                ? savedInstanceState.getInt("container_id") : View.generateViewId();
        container.setId(containerId);
        body.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        page.content.addView(body);
        // With no type extra the list starts on P, the first tab.
        showType(type == null ? MyInvoiceFragment.TYPE_VALUE_P : type);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }

    private TextView tab(String text, final String type) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // The tag holds the type code so showType can find and colour the active tab.
        tab.setTag(type);
        tab.setOnClickListener(v -> showType(type));
        return tab;
    }

    private void showType(String type) {
        currentType = type;
        if (tabs != null) {
            for (TextView tab : tabs) {
                tab.setTextColor(type.equals(tab.getTag()) ? Color.parseColor("#FE4600") : Color.parseColor("#333333"));
            }
        }
        // Every call, including a tap on the active tab, builds a new fragment and replaces the
        // old one, so switching tabs reloads the list.
        currentFragment = MyInvoiceFragment.newInstance(type, getUserType(), clientId);
        currentFragment.setInvoiceActionCallback((tag, code, data) -> {
            MyInvoiceResult.DataBean.ListBean invoice = (MyInvoiceResult.DataBean.ListBean) data;
            // Only code 2 (edit) and 4 (choose) are handled here; other codes are ignored by this
            // callback.
            if (tag == 2) {
                openForm(invoice);
            } else if (tag == 4) {
                Intent result = new Intent();
                result.putExtra("invoice_info", invoice);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        // The commit is asynchronous, so the new fragment is attached on a later pass and not yet
        // when this method returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, (Fragment) currentFragment).commit();
    }

    private void openForm(MyInvoiceResult.DataBean.ListBean invoice) {
        // A client user gets ClientModifyInvoiceActivity; any other user type gets
        // MModifyInvoiceActivity.
        Class<?> form = "client".equals(getUserType()) ? ClientModifyInvoiceActivity.class : MModifyInvoiceActivity.class;
        Intent intent = new Intent(this, form);
        intent.putExtra("invoice_type", currentType);
        intent.putExtra("client_id", clientId);
        intent.putExtra("from", getUserType());
        if (invoice != null) {
            intent.putExtra("invoice_info", invoice);
        }
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the form reports RESULT_OK and a fragment exists; a cancelled
        // form changes nothing.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && currentFragment != null) {
            currentFragment.loadInvoices();
        }
    }
}
