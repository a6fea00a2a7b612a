/*
 * Shows a list of bank entries in a popup window and reports the tapped entry to a callback
 * supplied by the caller. The constructor inflates the layout, sizes the popup from the entry
 * count, then attaches an inner adapter that renders each entry's name. A tap passes the position
 * and entry to the callback and closes the popup. showAbove opens it above an anchor and toggle
 * opens it below one; both close it instead when it is already showing.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.pay.model.CardBinResult;

import java.util.List;

public class BankListPopup extends PopupWindow {
    public static int noValue = -1000;

    private Context context;
    private ListView listView;
    private CodedCallback listener;
    private List<CardBinResult.DataBean> banks;
    /**
     * Popup height in pixels. The constructor recomputes it before any use, and showAbove reuses
     * it to place the popup above its anchor.
     */
    private int height = 200;


    public BankListPopup(Context context, List<CardBinResult.DataBean> banks, CodedCallback listener) {
        super(context);
        this.listener = listener;
        this.banks = banks;
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.common_list_pop_layout, null, false);
        listView = (ListView) v.findViewById(R.id.content);
        setContentView(v);
        // One row per entry plus a fixed extra. For example, if the row dimension resolves to 120
        // px and the extra to 10 px, 5 banks give 610 px. banks.size() is read here, so a null
        // list fails at this point.
        height = (int) (banks.size() * context.getResources().getDimension(R.dimen.dimen_120_dip) + context.getResources().getDimension(R.dimen.dimen_10_dip));

        // Caps the height just below half the screen so long lists scroll inside the popup. On a
        // 1920 px screen, any height of 960 or more becomes 910.
        if (height >= (AppUtils.screenHeight / 2)) {
            height = AppUtils.screenHeight / 2 - 50;
        }
        setHeight(height);
        // A fully transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setupList();
    }

    private void setupList() {
        BankAdapter adapter = new BankAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap is ignored and the popup stays open.
                if (listener != null) {
                    listener.callBack(position, banks.get(position));
                    dismiss();
                }
            }
        });
    }

    public void showAbove(View v) {
        if (!isShowing()) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Puts the left edge at the anchor's horizontal centre and the bottom 10 px above the
            // anchor's top. For example, an anchor at (100, 800) that is 200 wide, with a height
            // of 610, places the popup at (200, 180).
            showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2, location[1] - height - 10);
        } else {
            dismiss();
        }
    }

    public void toggle(View v) {
        if (!isShowing()) {
            showAsDropDown(v);
        } else {
            dismiss();
        }
    }

    private class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankItemHolder holder = null;

            // Each row is inflated once and its holder is stored in the tag, so recycled rows skip
            // the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_pop_item_layout,
                        null, false);
                holder = new BankItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BankItemHolder) convertView.getTag();
            }

            CardBinResult.DataBean bank = banks.get(position);
            holder.bankName.setText(bank.getBank_name());
            // The bank code is kept as the title's tag, so code holding the row's view can read
            // it.
            holder.bankName.setTag(bank.getBank_code());

            // Only the final row hides its divider. Both branches are needed because a recycled
            // row may still carry the visibility set for another position.
            if (position == banks.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class BankItemHolder {
            public TextView bankName;
            public TextView divider;

            public BankItemHolder(View view) {
                this.bankName = (TextView) view.findViewById(R.id.title);
                this.divider = (TextView) view.findViewById(R.id.line);
            }
        }
    }
}
