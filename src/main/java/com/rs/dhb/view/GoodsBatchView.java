/*
 * Shows a "批量设置" label and a SingerDialogInputView whose text is copied to every option. Nothing
 * happens until bind is called. bind stores the options and adapter, attaches the keyboard, clears
 * the input, installs the step callbacks and adds a text watcher. Each text change then runs
 * applyToAll, which writes the text into every option not flagged out of stock, lets each option
 * adjust its number, and redraws the list.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.NOptions;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;

import java.util.List;

import number.NumberUtils;

/**
 * 批量设置：one quantity for every option of the goods. The number typed (with the dialog's
 * number keyboard) or stepped goes to each option that is not out of stock, capped by its stock,
 * and the option list is redrawn.
 */
public class GoodsBatchView extends LinearLayout {

    private final SingerDialogInputView inputView;
    private List<NOptions> options;
    private NewAdd2SPCAdapter adapter;

    public GoodsBatchView(Context context) {
        this(context, null);
    }

    public GoodsBatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsBatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        TextView label = new TextView(context);
        label.setText("批量设置");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.parseColor("#333333"));
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputView = new SingerDialogInputView(context);
        addView(inputView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(DHBKeyBoardView keyBoardView, List<NOptions> options, GoodsOrder order, NewAdd2SPCAdapter adapter) {
        this.options = options;
        this.adapter = adapter;
        inputView.setDHBKeyBoardView(keyBoardView);
        // The input is cleared before this bind's watcher is attached, so the reset does not
        // overwrite the options' own numbers.
        inputView.setNum("");
        inputView.setOnViewClickListener(new ListAddView.ClickListener() {
            @Override
            public String getNextNum() {
                // Step up: the current text is parsed, 1 is added and the result is formatted.
                // Example: "3" gives 4.
                return NumberUtils.formatNumber(NumberUtils.toDouble(inputView.getNum()) + 1);
            }

            @Override
            public String getPrevNum() {
                // Step down stops at 0: "0" stays 0 instead of -1, and "0.5" gives 0.
                return NumberUtils.formatNumber(Math.max(0, NumberUtils.toDouble(inputView.getNum()) - 1));
            }

            @Override
            public void onCenterClick() {
            }
        });
        // Every change to the centre field's text reaches the options only through this watcher.
        inputView.getCenterEt().addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                applyToAll(s.toString());
            }
        });
    }

    private void applyToAll(String num) {
        if (options == null) {
            return;
        }
        for (NOptions option : options) {
            // Options flagged "T" as out of stock keep their own number.
            if ("T".equals(option.getIs_out_of_stock())) {
                continue;
            }
            option.setNumber(num);
            // After the shared number is written, each option corrects it by its own rules in
            // adjustOptionNumber.
            option.adjustOptionNumber();
        }
        if (adapter != null) {
            // The whole list is redrawn because any option may have changed.
            adapter.notifyDataSetChanged();
        }
    }
}
