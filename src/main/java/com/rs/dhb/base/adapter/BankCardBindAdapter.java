/*
 * Backs a ListView of bank cards, showing each card's bank name, a masked card number and whether
 * the card is selected. Selection comes only from each card's isSelected flag; the adapter keeps
 * no selection of its own and handles no clicks.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.pay.model.BankCardResult;

import java.util.List;

/**
 * 我的--银行卡绑定
 */

public class BankCardBindAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BankCardResult.BankCard> cards;

    public BankCardBindAdapter(Context context, List<BankCardResult.BankCard> cards) {
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardResult.BankCard card = cards.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bank_card_bind_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bankName.setText(card.getBankName());
        holder.bankCardNum.setText(maskCardNo(card.getCardNo()));
        // Both branches set the check image and the background, so a recycled row never shows the
        // previous card's selection.
        if (card.isSelected()) {
            holder.bankCheckImg.setSelected(true);
            holder.rootLayout.setBackgroundResource(R.color.new_normal_bgcolor);
        } else {
            holder.bankCheckImg.setSelected(false);
            holder.rootLayout.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    class Holder {
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.bank_name)
        TextView bankName;
        @BindView(R.id.bank_card_num)
        TextView bankCardNum;
        @BindView(R.id.bank_check_img)
        ImageView bankCheckImg;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Mask card no.
     *
     * @param n the card number.
     * @return the masked card number.
     */
    private static String maskCardNo(String n) {
        // Numbers of up to eight characters are returned unmasked.
        if (n.length() <= 8) return n;
        String r = "";
        // s is the index just before the last four characters, and since the length is at least 9
        // here, s is at least 4. The first four and last four characters are kept, everything
        // between becomes stars, and a space is put before the star at index 4 and before the star
        // at index s. For example, 123456789 gives 1234 *6789, and 1234567890123456 gives 1234
        // ******* *3456.
        int s = n.length() - 5;
        for (int i = 0; i < n.length(); i++) {
            char c = n.charAt(i);
            if (i < 4 || i > s) {
                r += String.valueOf(c);
            } else if (i == 4 || i == s) {
                r += " ";
                r += "*";
            } else {
                r += "*";
            }
        }
        return r;
    }
}
