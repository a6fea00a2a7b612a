/*
 * Shows a quantity stepper made of minus and plus buttons around a numeric text field, enforcing
 * per-item order limits. The limits come from a SimpleEditItem stored in a map under a key built
 * from this view's tags. Both buttons and the text watcher first call the ValueLoader, then read
 * that item. A button press computes a new number and writes it through setNum, which fires the
 * watcher; the watcher restyles the buttons and passes the text to the OnChangedListener. bindItem
 * and setValueLoader must therefore be called before the user or code changes the value.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.keyboard.DHBKeyBoardView;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import java.util.HashMap;
import java.util.Map;

import number.NumberUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import util.StringUtils;

public class NewMinusPlusEditView extends LinearLayout {
	public static final double MAX_VALUE = 99999999.0;
	LinearLayout rootLayout;
	ImageButton minusBtn;
	ImageButton addBtn;
	EditText numEditText;
	private OnChangedListener onChangedListener;
	private ValueLoader valueLoader;
	private DHBKeyBoardView keyBoardView;
	/**
	 * Keys come from getMapKey, so a lookup finds the item only while the view's tags match those
	 * used in bindItem.
	 */
	private Map<String, SimpleEditItem> itemMap = new HashMap<String, SimpleEditItem>();
	/**
	 * Restored on the add button whenever the quantity is below stock; setPlusWithBackground
	 * replaces it.
	 */
	private int plusBackgroundRes = R.drawable.bg_add_new;
	/**
	 * Tag keys whose values are joined into the map key when the view has no plain tag.
	 */
	private int[] tagIndexes;

	public NewMinusPlusEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initAttrs(getContext(), attrs);
	}

	@SuppressLint("NewApi")
	public NewMinusPlusEditView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
		initAttrs(getContext(), attrs);
	}

	/**
	 * Skips initAttrs, so the field and root keep the backgrounds set in the inflated layout.
	 */
	public NewMinusPlusEditView(Context context) {
		super(context);
		initView(context);
	}

	public NewMinusPlusEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttrs(getContext(), attrs);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.mpet_layout, this);
		minusBtn = (ImageButton) findViewById(R.id.minus);
		addBtn = (ImageButton) findViewById(R.id.add);
		numEditText = (EditText) findViewById(R.id.mpet_e);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		// systemInfo is read after appConfig, so its accuracy wins when both are set; for example
		// appConfig "2" and systemInfo "0" give 0, meaning whole numbers only.
		int decimalPlaces = 0;
		if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null) {
			if (!StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
				decimalPlaces = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
			}
		}
		if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null) {
			if (!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
				decimalPlaces = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
			}
		}
		// With no decimals the field takes digits only, at most six characters; otherwise
		// DecimalInputFilter limits the fraction to decimalPlaces digits and the layout's input
		// type stays.
		if (decimalPlaces == 0) {
			numEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			numEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		} else {
			numEditText.setFilters(new InputFilter[] { new DecimalInputFilter(decimalPlaces) });
		}

		minusBtn.setOnClickListener(new MinusPlusClickListener());
		addBtn.setOnClickListener(new MinusPlusClickListener());

		numEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// The loader runs first so the item read from the map reflects the owner's current
				// data.
				valueLoader.load();
				SimpleEditItem chosenItem = itemMap.get(getMapKey());
				double maxNum = chosenItem.maxStock;
				double zoomRatio;
				// A lone decimal point is removed, so the text checked below is empty rather than
				// a bare ".".
				if (".".equals(s.toString())) {
					s.delete(0, 1);
				}
				// Quantities in a non-base unit are scaled by cvsNumber to base units before being
				// compared with maxStock; for example 3 at cvsNumber 12 gives 36, which reaches a
				// maxStock of 30 and switches the add button to the out-of-stock background.
				if (!"base_units".equals(itemMap.get(getMapKey()).chosenUnit)) {
					zoomRatio = (itemMap.get(getMapKey()).cvsNumber);
				} else {
					zoomRatio = (1.00);
				}
				if (StringUtils.isEmpty(s.toString()) || s.toString().equals("") || Double.valueOf(s.toString()) == 0) {
					minusBtn.setEnabled(false);
				} else {
					minusBtn.setEnabled(true);
				}

				if (StringUtils.isNumber(s.toString())) {
					if ((Double.valueOf(s.toString()) * zoomRatio) >= maxNum) {
						addBtn.setBackgroundResource(R.drawable.addtocart_single_none);
					} else {
						addBtn.setBackgroundResource(plusBackgroundRes);
					}
				} else {
					addBtn.setBackgroundResource(plusBackgroundRes);
				}

				// The listener gets the add button as well, so it can restyle or disable it after
				// this method's own styling.
				if (onChangedListener != null) {
					onChangedListener.onChanged(s.toString(), addBtn);

				}

				numEditText.setSelected(false);

			}
		});

	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// Attribute 0 is the field's background, falling back to bg_new_input; attribute 1 is the
		// root color, defaulting to -1, which is opaque white as a color int.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewMinusPlusEditView);
		Drawable ed = typedArray.getDrawable(0);
		ed = ed == null ? context.getResources().getDrawable(R.drawable.bg_new_input) : ed;
		numEditText.setBackgroundDrawable(ed);
		int rootColor = typedArray.getColor(1, -1);
		rootLayout.setBackgroundColor(rootColor);
		typedArray.recycle();
	}

	/**
	 * One class serves both buttons and tells them apart by comparing the clicked view with
	 * minusBtn and addBtn.
	 */
	private class MinusPlusClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			valueLoader.load();
			SimpleEditItem chosenItem = itemMap.get(getMapKey());
			if (chosenItem == null) {
				return;
			}
			double maxNum = chosenItem.maxStock;
			double minNum = chosenItem.minOrder;
			double zoomRatio = "base_units".equals(chosenItem.chosenUnit) ? 1.00 : chosenItem.cvsNumber;
			double resultItem;

			// Empty or non-numeric text counts as 0.
			if (StringUtils.isNumber(numEditText.getText().toString())) {
				resultItem = Double.parseDouble(numEditText.getText().toString());
			} else {
				resultItem = 0;
			}
			if (v == minusBtn) {

				// At or below minOrder in the order unit the value drops to 0; double-sell items
				// in the order unit step down by minOrder, and others by 1 with a floor of 0. For
				// example minOrder 5 with double-sell gives 15 → 10, while 5 → 0.
				if (resultItem <= minNum && chosenItem.orderUnit.equals(chosenItem.chosenUnit)) {
					resultItem = 0;
				} else {
					if ("1".equals(chosenItem.is_double_sell) && chosenItem.chosenUnit.equals(chosenItem.orderUnit)) {
						resultItem = NumberUtils.subtract(resultItem, chosenItem.minOrder);
					} else {
						if (resultItem > 1) {
							resultItem = NumberUtils.subtract(resultItem, 1);
						} else if (resultItem <= 1) {
							resultItem = 0;
						}
					}

				}

				setNum(resultItem + "");

			} else if (v == addBtn) {

				// Below the minimum in the order unit, the value jumps straight to minOrder. It
				// rises by 1 instead only when min_order_all is "T" and the item is multiple; for
				// example 0 with minOrder 5 becomes 5.
				if (!(minNum > maxNum) && resultItem < minNum && chosenItem.orderUnit.equals(chosenItem.chosenUnit)) {
					if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null
							&& "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all())) {
						if (chosenItem.isMultiple) {
							resultItem = resultItem + 1.00;
						} else {
							resultItem = minNum;
						}
					} else {
						resultItem = minNum;
					}
				} else {
					if ("1".equals(chosenItem.is_double_sell) && chosenItem.chosenUnit.equals(chosenItem.orderUnit)
							&& MOrderValetActivity.isOrderMode) {
						resultItem = NumberUtils.add(resultItem, chosenItem.minOrder);
					} else {
						// The next step is checked in base units, so 2 at cvsNumber 12 against
						// maxStock 30 stays 2 because 3 × 12 = 36 exceeds 30.
						if ((resultItem + 1) * zoomRatio <= maxNum) {
							resultItem = NumberUtils.add(resultItem, 1);
						} else {
							// beyond stock: only step up while the field holds no number yet
							if (!StringUtils.isNumber(getNum())) {
								resultItem = NumberUtils.add(resultItem, 1);
							}
						}
					}
				}
				// setNum changes the text, which runs afterTextChanged and notifies the listener.
				setNum(resultItem + "");
			}

		}
	}

	/**
	 * Uses the plain tag when one is set; otherwise it joins the tag values stored under
	 * tagIndexes with commas, so keys k1 and k2 holding "a" and 7 give "a,7".
	 */
	private String getMapKey() {
		String mapKey;
		if (getTag() != null) {
			mapKey = getTag().toString();
		} else {
			StringBuffer bufferMapKey = new StringBuffer();
			for (int key : tagIndexes) {
				bufferMapKey.append(getTag(key).toString());
				bufferMapKey.append(",");
			}
			bufferMapKey.deleteCharAt(bufferMapKey.length() - 1);
			mapKey = bufferMapKey.toString();
		}
		return mapKey;
	}

	/**
	 * Shows the attached keyboard for this field, if one was set through setDHBKeyBoardView.
	 */
	public void detachKeyBoard() {
		if (keyBoardView != null && numEditText != null) {
			keyBoardView.show(numEditText);
		}

	}

	public void disableWithBackground(int resid) {
		addBtn.setBackgroundResource(resid);
		addBtn.setEnabled(false);
		numEditText.setEnabled(false);
		minusBtn.setEnabled(false);
	}

	public EditText getEditText() {
		if (numEditText == null) {
			return null;
		}
		return numEditText;
	}

	/**
	 * Returns null rather than an empty string, so callers can tell an empty field from a number.
	 */
	public String getNum() {
		if (numEditText.getText() == null || numEditText.getText().toString().equals("")) {
			return null;
		}
		return numEditText.getText().toString();
	}

	public void setBigImageBackground() {
		minusBtn.setBackgroundResource(R.drawable.bg_minus_new_bigimg);
		addBtn.setBackgroundResource(R.drawable.bg_add_new_bigimg);
	}

	public void bindItem(SimpleEditItem item, int... key) {
		this.tagIndexes = key;
		String mapKey = getMapKey();
		itemMap.put(mapKey, item);
	}

	public void setDHBKeyBoardView(DHBKeyBoardView keyBoardView) {
		this.keyBoardView = keyBoardView;
		if (keyBoardView != null && numEditText != null) {
			keyBoardView.attachEditText(numEditText);
		}
	}

	/**
	 * A double turned into a string, such as "3.0", loses its ".0", and zero or non-numeric input
	 * leaves the field empty. For example 0.0 becomes "0", then "", which disables the minus
	 * button. Nonzero values are rounded by CommonUtil, and the cursor moves to the end.
	 */
	public void setNum(String string) {
		String value = "";
		if (!StringUtils.isEmpty(string)) {
			if (string.length() > 2 && string.substring(string.length() - 2, string.length()).equals(".0")) {
				string = string.replace(".0", "");
			}
		}
		if (StringUtils.isNumber(string) && Double.valueOf(string) != 0) {
			value = CommonUtil.roundBySystemNoZeroEnd(string);
		}
		numEditText.setText(value);
		if (!StringUtils.isEmpty(value)) {
			numEditText.setSelection(value.length());
		}
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

	/**
	 * Also stored, so afterTextChanged restores this background after an out-of-stock state ends.
	 */
	public void setPlusWithBackground(int resid) {
		plusBackgroundRes = resid;
		addBtn.setBackgroundResource(resid);
	}

	public void setValueLoader(ValueLoader valueLoader) {

		this.valueLoader = valueLoader;
	}

	/**
	 * Called after every text change with the new text, including changes made by the buttons.
	 */
	public static interface OnChangedListener {

		public void onChanged(String v, View addBtn);
	}

	/**
	 * Called before each read of the bound item, so the owner can refresh the data through
	 * bindItem.
	 */
	public static interface ValueLoader {
		public void load();
	}
}
