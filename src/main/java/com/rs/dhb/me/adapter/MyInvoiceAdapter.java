/*
 * Builds the invoice list rows in code, without a layout file: each row is a white vertical block
 * with a multi-line summary above a right-aligned row of three action labels. onBindViewHolder
 * fills the summary, styles the default label and wires every click through act, which passes an
 * action code and the row's current adapter position to the single OnInvoiceActionListener. Taps
 * before a listener is set are dropped. The adapter keeps the caller's list reference rather than
 * a copy, so the caller changes the data and then notifies.
 */
package com.rs.dhb.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.me.bean.MyInvoiceResult;

import java.util.List;

/**
 * 开票信息列表：title, taxpayer number and content of each invoice, with 设为默认 (action 1),
 * 编辑 (2) and 删除 (3); tapping the invoice itself is action 4 (choose it).
 */
public class MyInvoiceAdapter extends RecyclerView.Adapter<MyInvoiceAdapter.Holder> {

    /**
     * Receives the action code (1 default, 2 edit, 3 delete, 4 choose) and the adapter position
     * read when the tap happened, not when the row was bound.
     */
    public interface OnInvoiceActionListener {
        void onAction(int what, int position);
    }

    private final List<MyInvoiceResult.DataBean.ListBean> items;
    private final String from;
    private OnInvoiceActionListener listener;

    public MyInvoiceAdapter(List<MyInvoiceResult.DataBean.ListBean> items, String from) {
        this.items = items;
        this.from = from;
    }

    public void setOnInvoiceActionListener(OnInvoiceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row has the same shape; each holder builds its own
        // view tree.
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyInvoiceResult.DataBean.ListBean invoice = items.get(position);
        // A null title becomes an empty first line. Taxpayer number and content lines are appended
        // only when they are non-empty, so title "A", number "123" and empty content gives
        // "A\n税号：123".
        StringBuilder info = new StringBuilder(invoice.getInvoice_title() == null ? "" : invoice.getInvoice_title());
        if (invoice.getTaxpayer_number() != null && invoice.getTaxpayer_number().length() > 0) {
            info.append("\n税号：").append(invoice.getTaxpayer_number());
        }
        if (invoice.getInvoice_content() != null && invoice.getInvoice_content().length() > 0) {
            info.append("\n内容：").append(invoice.getInvoice_content());
        }
        holder.infoView.setText(info);
        // Only the exact string "1" marks the default. Any other value, null included, shows 设为默认
        // in grey instead of 默认 in orange.
        boolean isDefault = "1".equals(invoice.getInvoice_default());
        holder.defaultView.setText(isDefault ? "默认" : "设为默认");
        holder.defaultView.setTextColor(isDefault ? Color.parseColor("#FE4600") : Color.parseColor("#666666"));
        // Listeners are set again on every bind because holders are recycled. They capture the
        // holder, not position, so act reads the position when the tap happens.
        holder.infoView.setOnClickListener(v -> act(4, holder));
        // Tapping the label of an invoice that is already the default does nothing.
        holder.defaultView.setOnClickListener(v -> {
            if (!isDefault) {
                act(1, holder);
            }
        });
        holder.editView.setOnClickListener(v -> act(2, holder));
        holder.deleteView.setOnClickListener(v -> act(3, holder));
    }

    private void act(int what, Holder holder) {
        // NO_POSITION means the row was removed or is waiting for a layout pass, so the tap is
        // ignored rather than reporting a stale index.
        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onAction(what, position);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView infoView;
        final TextView defaultView;
        final TextView editView;
        final TextView deleteView;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // RecyclerView.LayoutParams is used because the root is a direct child of the
            // RecyclerView; the 10dp bottom margin spaces the rows apart.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = SimplePage.dp(context, 10);
            root.setLayoutParams(lp);
            root.setBackgroundColor(Color.WHITE);
            infoView = SimplePage.row(context, "");
            root.addView(infoView);
            LinearLayout actions = new LinearLayout(context);
            actions.setGravity(Gravity.END);
            defaultView = action(context, "设为默认");
            editView = action(context, "编辑");
            deleteView = action(context, "删除");
            actions.addView(defaultView);
            actions.addView(editView);
            actions.addView(deleteView);
            root.addView(actions);
        }

        private static TextView action(Context context, String text) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#666666"));
            int pad = SimplePage.dp(context, 12);
            // Top padding is half the side and bottom padding, so 12dp gives 12, 6, 12, 12.
            tv.setPadding(pad, pad / 2, pad, pad);
            return tv;
        }
    }
}
