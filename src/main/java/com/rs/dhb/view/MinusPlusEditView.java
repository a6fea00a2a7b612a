/*
 * A quantity input with a minus button, a plus button, a text field and a hidden check icon. When
 * built, it reads a decimal-places setting to pick between whole-number and decimal input. The
 * buttons read the current text, step it, and write it back with any trailing ".0" removed.
 * setMinOrder changes what the first plus tap from zero produces. getNum and setNum let callers
 * read and write the value directly.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import util.StringUtils;
import number.NumberUtils;

import rs.dhb.manager.home.activity.MHomeActivity;

public class MinusPlusEditView extends LinearLayout {
	TextView minusButton;
	TextView plusButton;
	EditText editText;
	ImageView gouIcon;
	/**
	 * The amount the plus button jumps to from zero; 0 means no minimum, so plus adds 1 as usual.
	 */
	private double minOrder = 0;

	public MinusPlusEditView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mpet_main, this);
		minusButton = (TextView) findViewById(R.id.mpet_m);
		plusButton = (TextView) findViewById(R.id.mpet_p);
		editText = (EditText) findViewById(R.id.mpet_e);
		gouIcon = (ImageView) findViewById(R.id.iv_down_gou);

		// Defaults to 0, which means whole numbers, when neither config source gives a value.
		int quantitative_accuracy = 0;
		if (DhbApplication.appConfig != null) {
			APPConfigResult.APPConfigData data = DhbApplication.appConfig;
			if (data.getGoods_set() != null) {
				if (!StringUtils.isEmpty(data.getGoods_set().getQuantitative_accuracy())) {
					quantitative_accuracy = Integer.parseInt(data.getGoods_set().getQuantitative_accuracy());
				}
			}
		}

		// Read after the app config, so a value here overrides the one from
		// DhbApplication.appConfig.
		if (MHomeActivity.systemInfo != null) {
			if (MHomeActivity.systemInfo.getGoods_set() != null) {
				if (!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
					quantitative_accuracy = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
				}
			}
		}

		// With zero decimals the field takes digits only and is capped at seven characters.
		// Otherwise the decimal filter replaces the filter list, so that mode has no length cap.
		if (quantitative_accuracy == 0) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			// 设置输入长度
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		} else {
			editText.setFilters(new InputFilter[] { new DecimalInputFilter(quantitative_accuracy) });
		}

		minusButton.setOnClickListener(new MinusPlusClickListener());
		plusButton.setOnClickListener(new MinusPlusClickListener());
	}

	public EditText getEditText() {
		if (editText == null) {
			return null;
		}
		return editText;
	}

	/**
	 * Returns null, not "", for an empty field, so callers must check for null.
	 */
	public String getNum() {

		if (editText.getText() == null || editText.getText().toString().equals("")) {
			return null;
		} else {
			return editText.getText().toString();
		}
	}

	private class MinusPlusClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			double amount = 0;

			// Text that StringUtils.isNumeric rejects, including empty text, counts as 0.
			if (StringUtils.isNumeric(editText.getText().toString())) {
				amount = Double.parseDouble(editText.getText().toString());
			}

			if (v == minusButton) {
				// Never goes below zero: 3 becomes 2, but 0.5 or 1 becomes 0.
				if (amount > 1) {
					amount = NumberUtils.subtract(amount, 1d);
				} else if (amount <= 1) {
					amount = 0;
				}

				String str = String.valueOf(amount);
				// String.valueOf(2.0) gives "2.0", so a whole result is shown as "2".
				if (str.substring(str.length() - 2, str.length()).equals(".0")) {
					str = str.replace(".0", "");
				}
				editText.setText(str);
				// The input filters may shorten or reject the text, so the cursor is moved to the
				// end only when the full string was accepted; a larger index would make
				// setSelection throw.
				if (editText.getText().length() == str.length()) {
					editText.setSelection(str.length());
				}
			} else if (v == plusButton) {
				String str;
				// The minimum only applies from zero. With minOrder 5 and an empty field, plus
				// gives "5"; with "5" already shown, it gives "6".
				if (minOrder != 0 && amount == 0) {
					str = String.valueOf(NumberUtils.add(amount, minOrder));
				} else {
					str = String.valueOf(NumberUtils.add(amount, 1d));
				}
				if (str.substring(str.length() - 2, str.length()).equals(".0")) {
					str = str.replace(".0", "");
				}
				editText.setText(str);
				if (editText.getText().length() == str.length()) {
					editText.setSelection(str.length());
				}
			}
			return;
		}
	}

	public MinusPlusEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MinusPlusEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MinusPlusEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	// 设置勾是否展示
	public void setGouVisible(boolean visible) {
		if (visible) {
			gouIcon.setVisibility(View.VISIBLE);
		} else {
			gouIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 最小起订量
	 *
	 * @param minOrder
	 */
	public void setMinOrder(double minOrder) {
		this.minOrder = minOrder;
	}

	public void setNum(String num) {
		// The length check skips strings like ".0" itself; "12.0" is shown as "12".
		if (!StringUtils.isEmpty(num) && num.length() > 2 && num.substring(num.length() - 2, num.length()).equals(".0")) {
			num = num.replace(".0", "");
		}
		editText.setText(num);
		// Any failure while placing the cursor is printed and ignored, so setNum does not throw
		// from this step.
		try {
			if (editText.getText().length() == num.length()) {
				editText.setSelection(num.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
