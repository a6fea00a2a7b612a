/*
 * A unit picker button for goods that can be sold in base, middle and container units. setUnits
 * stores the unit list, the suffix used in conversion text and an optional selling price, and
 * marks the data as changed. Tapping the button opens a popup only if a change listener is set.
 * The popup is built lazily, with one row per unit type filled by bindPopupViews. Picking a row
 * reports that unit type to the listener and closes the popup. Dismissing the popup drops it, so
 * the next open builds it again from the current units.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import util.StringUtils;
import number.NumberUtils;

import java.util.List;

public class MultiUnitButton extends FrameLayout implements View.OnClickListener {

	/**
	 * Gets one of the three *_UNITS_TYPE strings; it is called only after the popup has been
	 * opened, which needs a listener to be set.
	 */
	public static interface UnitChangeListener {
		/**
		 * 切换单位
		 * 
		 * @param btn
		 * @param unitType  base_units/middle_units/container_units
		 */
		public void onUnitSelected(MultiUnitButton btn, String unitType);
	}

	/**
	 * 单位部分布局
	 */
	protected LinearLayout unitLayout;
	public static final String BASE_UNITS_TYPE = "base_units";
	public static final String MIDDLE_UNITS_TYPE = "middle_units";
	public static final String CONTAINER_UNITS_TYPE = "container_units";

	public static final int TYPE_ORANGE = 0;
	public static final int TYPE_BLUE = 1;

	/**
	 * 样式，分为橙色和蓝色
	 */
	private int type = TYPE_ORANGE;

	protected ImageView arrowIcon;// 三角
	// 单位内容
	protected TextView unitText;

	/**
	 * Shown in place of unitLayout after setNoBackground, as plain text with no arrow or popup.
	 */
	TextView singerUnitText;

	private UnitChangeListener changeListener;

	protected List<MultiUnitsBean> units;

	private int popupWidth = 0;
	private int popupHeight = 0;

	private final int BASE_WIDTH = CommonUtil.getDimens(R.dimen.dimen_700_dip);

	PopupWindow popupWindow;
	View smallUnitLayout;
	TextView smallUnit;
	TextView smallUnitPrice;
	View normalUnitLayout;
	TextView normalUnit;
	TextView normalUnitChange;
	TextView normalUnitPrice;
	TextView normalUnitLine;

	View bigUnitLayout;
	TextView bigUnit;
	TextView bigUnitChange;
	TextView bigUnitPrice;
	TextView bigUnitLine;

	private String unitSuffix;

	/**
	 * Set by setUnits so an already built popup re-binds its rows before it is shown again.
	 */
	private boolean unitsChanged = false;
	private boolean compact;
	@Nullable
	private String sellingPrice;

	private static final String ZERO_PRICE = "0.0";

	/**
	 * Fills the popup rows from units. Each bean shows the row for its type, with a name, a price
	 * and, for non-base units, a conversion text. Rows whose type is missing from the list are
	 * hidden afterwards. If two beans share a type, the later one's text wins. It must run after
	 * setUnits, since it loops over units and reads unitSuffix and sellingPrice.
	 */
	private void bindPopupViews(View contentView) {
		ConfigHelper.PriceDisplayPolicy priceDisplayPolicy = ConfigHelper.getPriceDisplayPolicy();
		boolean clientLogin = isClientLogin();
		smallUnitLayout = contentView.findViewById(R.id.pop_small_unit_layout);
		smallUnit = (TextView) contentView.findViewById(R.id.pop_small_unit);
		smallUnitPrice = (TextView) contentView.findViewById(R.id.pop_small_unit_price);

		normalUnitLayout = contentView.findViewById(R.id.pop_normal_unit_layout);
		normalUnit = (TextView) contentView.findViewById(R.id.pop_normal_unit);
		normalUnitChange = (TextView) contentView.findViewById(R.id.pop_normal_unit_change);
		normalUnitPrice = (TextView) contentView.findViewById(R.id.pop_normal_unit_price);
		normalUnitLine = (TextView) contentView.findViewById(R.id.pop_normal_unit_line);

		bigUnitLayout = contentView.findViewById(R.id.pop_big_unit_layout);
		bigUnit = (TextView) contentView.findViewById(R.id.pop_big_unit);
		bigUnitChange = (TextView) contentView.findViewById(R.id.pop_big_unit_change);
		bigUnitPrice = (TextView) contentView.findViewById(R.id.pop_big_unit_price);
		bigUnitLine = (TextView) contentView.findViewById(R.id.pop_big_unit_line);

		smallUnitLayout.setOnClickListener(this);
		bigUnitLayout.setOnClickListener(this);
		normalUnitLayout.setOnClickListener(this);

		// Clients under the text price mode see no prices at all, so the text is cleared as well
		// as hidden.
		if (clientLogin && priceDisplayPolicy.isTextMode()) {
			smallUnitPrice.setVisibility(GONE);
			smallUnitPrice.setText("");
			normalUnitPrice.setVisibility(GONE);
			normalUnitPrice.setText("");
			bigUnitPrice.setVisibility(GONE);
			bigUnitPrice.setText("");
		} else {
			smallUnitPrice.setVisibility(VISIBLE);
			normalUnitPrice.setVisibility(VISIBLE);
			bigUnitPrice.setVisibility(VISIBLE);
		}
		// Compact mode removes the minimum row height; otherwise every name and conversion cell
		// gets the same dimen_70_dip minimum, so the rows line up.
		if (compact) {
			smallUnit.setMinHeight(0);
			normalUnit.setMinHeight(0);
			bigUnit.setMinHeight(0);

			normalUnitChange.setMinHeight(0);
			bigUnitChange.setMinHeight(0);
		} else {
			int height = getResources().getDimensionPixelSize(R.dimen.dimen_70_dip);
			smallUnit.setMinHeight(height);
			normalUnit.setMinHeight(height);
			bigUnit.setMinHeight(height);

			normalUnitChange.setMinHeight(height);
			bigUnitChange.setMinHeight(height);
		}

		boolean isBaseUnits = false;
		boolean isMiddleUnits = false;
		boolean isContainerUnits = false;

		for (MultiUnitsBean bean : units) {
			if (BASE_UNITS_TYPE.equals(bean.getUnits_type())) {
				isBaseUnits = true;
			} else if (MIDDLE_UNITS_TYPE.equals(bean.getUnits_type())) {
				isMiddleUnits = true;
			} else if (CONTAINER_UNITS_TYPE.equals(bean.getUnits_type())) {
				isContainerUnits = true;
			}
			// Null here makes every row below hide its price through the isEmpty branch.
			String price = clientLogin && priceDisplayPolicy.isTextMode()
					? null : getUnitPrice(bean, priceDisplayPolicy, clientLogin);

			if (BASE_UNITS_TYPE.equals(bean.getUnits_type())) {
				smallUnitLayout.setVisibility(VISIBLE);
				smallUnit.setText(bean.getUnits_name());

				if (!TextUtils.isEmpty(price)) {
					// Prices are rounded by the shared system rule, and for clients they are also
					// formatted as money before being turned into a styled span.
					price = CommonUtil.roundBySystemNoZeroEnd(price, 1);
					if (!ConfigHelper.isManngerLogin()) {
						price = ConfigHelper.formatClientMoney(price);
					}
					smallUnitPrice.setText(CommonUtil.getSpanPrice(price, R.dimen.dimen_22_dip));
				} else {
					smallUnitPrice.setVisibility(GONE);
				}

			} else if (MIDDLE_UNITS_TYPE.equals(bean.getUnits_type())) {

				normalUnitLayout.setVisibility(VISIBLE);
				normalUnit.setText(bean.getUnits_name());

				if (!TextUtils.isEmpty(price)) {
					price = CommonUtil.roundBySystemNoZeroEnd(price, 1);
                    if (!ConfigHelper.isManngerLogin()) {
                        price = ConfigHelper.formatClientMoney(price);
                    }
					normalUnitPrice.setText(CommonUtil.getSpanPrice(price, R.dimen.dimen_22_dip));
				} else {
					normalUnitPrice.setVisibility(GONE);
				}
				// Reads as how many base units one of this unit holds; a rate of "12" with suffix
				// "pcs" yields "=12pcs" after the rounding helper.
				normalUnitChange.setText("=" + CommonUtil.roundBySystemNoZeroEnd(bean.getRate_number(), 0) + unitSuffix);
			} else if (CONTAINER_UNITS_TYPE.equals(bean.getUnits_type())) {
				bigUnitLayout.setVisibility(VISIBLE);
				bigUnit.setText(bean.getUnits_name());
				if (!TextUtils.isEmpty(price)) {
					price = CommonUtil.roundBySystemNoZeroEnd(price, 1);
                    if (!ConfigHelper.isManngerLogin()) {
                        price = ConfigHelper.formatClientMoney(price);
                    }
					bigUnitPrice.setText(CommonUtil.getSpanPrice(price, R.dimen.dimen_22_dip));
				} else {
					bigUnitPrice.setVisibility(GONE);
				}
				bigUnitChange.setText("=" + CommonUtil.roundBySystemNoZeroEnd(bean.getRate_number(), 0) + unitSuffix);
			}
		}

		if (!isBaseUnits) {
			smallUnitLayout.setVisibility(GONE);
		}
		if (!isMiddleUnits) {
			normalUnitLayout.setVisibility(GONE);
		}
		if (!isContainerUnits) {
			bigUnitLayout.setVisibility(GONE);
		}

		// Divider lines are only ever turned on here, never off. The normal row's line shows when
		// it sits below a visible base row, and the big row's line shows when any row above it is
		// visible.
		if (normalUnitLayout.getVisibility() == VISIBLE && smallUnitLayout.getVisibility() == VISIBLE) {
			normalUnitLine.setVisibility(VISIBLE);
		}

		if (bigUnitLayout.getVisibility() == VISIBLE && normalUnitLayout.getVisibility() == VISIBLE) {
			bigUnitLine.setVisibility(VISIBLE);
		}

		if (smallUnitLayout.getVisibility() == VISIBLE && bigUnitLayout.getVisibility() == VISIBLE) {
			bigUnitLine.setVisibility(VISIBLE);
		}

	}

	private static boolean isClientLogin() {
		return !ConfigHelper.isManngerLogin();
	}

	/**
	 * Only clients in selling-price mode get a price from the selling price; all others see the
	 * bean's wholesale price.
	 */
	private String getUnitPrice(MultiUnitsBean bean, ConfigHelper.PriceDisplayPolicy priceDisplayPolicy, boolean clientLogin) {
		if (clientLogin && priceDisplayPolicy != null && priceDisplayPolicy.isSellingPriceMode()) {
			return calcUnitPrice(bean, sellingPrice);
		}
		return bean.getWhole_price();
	}

	/**
	 * Turns the per-base-unit selling price into a price for this unit. A base unit returns the
	 * selling price unchanged. Other units multiply it by the unit's rate, so "2.5" with rate "12"
	 * gives "30.0". A missing or non-numeric price or rate gives "0.0".
	 */
	public static String calcUnitPrice(@NonNull MultiUnitsBean bean, @Nullable String sellingPrice) {
		if (TextUtils.isEmpty(sellingPrice) || !StringUtils.isNumeric(sellingPrice)) {
			return ZERO_PRICE;
		}
		if (BASE_UNITS_TYPE.equals(bean.getUnits_type())) {
			return sellingPrice;
		} else {
			String rate = bean.getRate_number();
			if (!StringUtils.isNumeric(rate)) {
				return ZERO_PRICE;
			}
			return String.valueOf(NumberUtils.toNumber(sellingPrice).doubleValue()
					* NumberUtils.toNumber(rate).doubleValue());
		}
	}

	/**
	 * Returns false when no skin drawable is loaded or the style is not orange, so callers fall
	 * back to their own resource. newDrawable gives this button its own instance, so its state is
	 * not shared with other views using the skin.
	 */
	private boolean applySkinBackground() {
		Drawable srcDrawable = SkinManager.getInstance().drawableMap.get("skin_stroke_round_rect");
		if (srcDrawable == null || type != TYPE_ORANGE) {
			return false;
		}
		Drawable drawable = srcDrawable.getConstantState().newDrawable();
		unitLayout.setBackground(drawable);
		return true;
	}

	private void showUnitLayout(boolean show) {
		if (show) {
			unitLayout.setVisibility(VISIBLE);
			singerUnitText.setVisibility(GONE);
		} else {
			singerUnitText.setVisibility(VISIBLE);
			unitLayout.setVisibility(GONE);
		}
	}

	/**
	 * Toggles the popup: a tap while it is showing dismisses it, and otherwise it is shown under
	 * or over the button. Nothing happens with no units.
	 */
	private void showPopupWindow() {
		if (units == null || units.size() < 1)
			return;

		final PopupWindow pw = popupWindow;
		if (pw == null) {
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_multi_unit_layout, null);
			bindPopupViews(contentView);

			// The natural height is measured now because popupHeight decides below whether there
			// is room under the button.
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			popupHeight = contentView.getMeasuredHeight();
			// The popup is focusable and closes on outside touches. It does not take the keyboard,
			// so an open input method is left as is.
			popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clearing the field makes the next tap build a fresh popup, and the arrow
					// turns back to point down.
					popupWindow = null;
					arrowIcon.animate().rotation(0);
				}
			});

			if (type == TYPE_ORANGE) {
                contentView.setBackgroundResource(R.drawable.common_multiunit_popbg);
			} else {
                contentView.setBackgroundResource(R.drawable.common_multiunit_popbg);
			}
		} else if (unitsChanged) {
			unitsChanged = false;
			View contentView = pw.getContentView();
			bindPopupViews(contentView);
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			popupHeight = contentView.getMeasuredHeight();
		}
		// Each unit takes a third of BASE_WIDTH, using integer math: with BASE_WIDTH 700, two
		// units give 466. One unit gets half again as much, so 233 becomes 349 after the float
		// product is cut back to int.
		int width = BASE_WIDTH * units.size() / 3;
		if (units.size() == 1) {
			width *= 1.5f;
		}
		popupWindow.setWidth(width);

		popupWidth = popupWindow.getWidth();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			int location[] = new int[2];
			unitLayout.getLocationOnScreen(location);
			if (Build.VERSION.SDK_INT > 24) {
				// The popup drops below the button when the space under it exceeds the popup
				// height. Otherwise the negative y offset lifts it above the button. Either way it
				// is centered on the button.
				if (CommonUtil.getScreenHeight(getContext()) - location[1] - unitLayout.getHeight() > popupHeight) {
					popupWindow.showAsDropDown(unitLayout, unitLayout.getWidth() / 2 - popupWidth / 2, 0);
				} else {
					popupWindow.showAsDropDown(unitLayout, unitLayout.getWidth() / 2 - popupWidth / 2,
							-(unitLayout.getHeight() + popupHeight));
				}
			} else {
				// On older SDK levels it is placed by screen position, centered across the screen
				// and starting half way down the button.
				popupWindow.showAtLocation(unitLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + unitLayout.getHeight() / 2);

			}
			arrowIcon.animate().rotation(180);
		}
	}

	@SuppressLint("SetTextI18n")
	public void setUnits(List<MultiUnitsBean> units, String suffix, @Nullable String selPrice) {
		this.units = units;
		this.unitSuffix = suffix;
		this.sellingPrice = selPrice;
		this.unitsChanged = true;
	}

	public MultiUnitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiUnitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	protected void initView(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_multi_unit_button, this);
		unitText = (TextView) findViewById(R.id.multi_unit_content);
		arrowIcon = (ImageView) findViewById(R.id.multi_unit_arrow);
		unitLayout = (LinearLayout) findViewById(R.id.multi_unit_layout);

		singerUnitText =(TextView) findViewById(R.id.singer_unit_content);

		// Without a change listener the button ignores taps, so setChangeListener is what turns
		// the picker on.
		unitLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (changeListener != null) {
					showPopupWindow();
				}
			}
		});
	}

	public void setCompact() {
		compact = true;
	}

	public CharSequence getText() {
		return unitText.getText();
	}

	public TextView getUnitText() {
		return unitText;
	}

	/**
	 * Shows the boxed unit layout and uses the skin background when applySkinBackground allows it,
	 * else bgRes; the arrow is always set from arrowRes.
	 */
	public void setSkinBackgroundAndArrow(@DrawableRes int bgRes, @DrawableRes int arrowRes) {
		showUnitLayout(true);
		if (!applySkinBackground()) {
			unitLayout.setBackgroundResource(bgRes);
		}
		arrowIcon.setImageResource(arrowRes);
	}

	public void setBackgroundAndArrow(@DrawableRes int bgRes, @DrawableRes int arrowRes) {
		showUnitLayout(true);
		unitLayout.setBackgroundResource(bgRes);
		arrowIcon.setImageResource(arrowRes);
	}

	public void applyContentPadding() {
		int padding = (int) getResources().getDimension(R.dimen.dimen_6_dip);
		int paddingLeft = (int) getResources().getDimension(R.dimen.dimen_14_dip);
		int paddingRight = (int) getResources().getDimension(R.dimen.dimen_7_dip);
		unitLayout.setPadding(paddingLeft, padding, paddingRight, padding);
	}

	/**
	 * Handles taps on the popup rows set up in bindPopupViews, reports the chosen type, then
	 * closes the popup, which also resets the arrow.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pop_big_unit_layout) {
			changeListener.onUnitSelected(this, CONTAINER_UNITS_TYPE);
		} else if (id == R.id.pop_normal_unit_layout) {
			changeListener.onUnitSelected(this, MIDDLE_UNITS_TYPE);
		} else if (id == R.id.pop_small_unit_layout) {
			changeListener.onUnitSelected(this, BASE_UNITS_TYPE);
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setBackgroundProxy(@DrawableRes int bgRes) {
		showUnitLayout(true);
		if (!applySkinBackground()) {
			unitLayout.setBackgroundResource(bgRes);
		}
	}

	public void setChangeListener(UnitChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * setType(TYPE_BLUE) must come before setSkinBackgroundAndArrow, so the skin is skipped and
	 * the online background is used. The arrow set after it replaces the blue one. With isOpen,
	 * the smaller font and height win because they are set after the defaults.
	 */
	public void setManagerOnLineDefaultBackground(boolean isOpen) {
		int size = getResources().getDimensionPixelOffset(R.dimen.common_m_input_height);
		unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.common_font_size));
		if (isOpen) {
			unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.common_font_size_small));
			size = getResources().getDimensionPixelOffset(R.dimen.common_m_input_small_height);
		}
		setType(MultiUnitButton.TYPE_BLUE);
		setSkinBackgroundAndArrow(R.drawable.btn_rect_round_m_online, R.drawable.ic_arrow_down_m_online);

		int paddingHor;
		paddingHor = getResources().getDimensionPixelOffset(R.dimen.dimen_12_dip);
		unitLayout.setPadding(paddingHor, 0, paddingHor, 0);
		unitLayout.setGravity(Gravity.CENTER);

		ViewGroup.LayoutParams lp = unitLayout.getLayoutParams();
		lp.height = size;

		unitLayout.setLayoutParams(lp);
	}

	/**
	 * Switches to plain text and copies the current unit text once; later setText calls change
	 * only unitText, not this copy.
	 */
	public void setNoBackground(Drawable drawable) {
		showUnitLayout(false);

		singerUnitText.setText(unitText.getText());

	}

	public void setText(String text) {
		unitText.setText(text);
	}

	/**
	 * Values other than the two constants are stored but leave the arrow image unchanged.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == TYPE_BLUE) {
			arrowIcon.setImageResource(R.drawable.blue_arrow_down);
		} else if (type == TYPE_ORANGE) {
			arrowIcon.setImageResource(R.drawable.orange_arrow_down);
		}
	}
}
