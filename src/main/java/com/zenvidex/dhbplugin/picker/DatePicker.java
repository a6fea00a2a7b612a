/*
 * Shows a year, month and day picker as three WheelViews side by side, each backed by a list of
 * WheelDateItem values built from a shared Calendar that starts at the current date. Turning a
 * wheel runs its listener, which writes the chosen field into that Calendar and then calls
 * applyDate. The month listener also rebuilds the day list to fit the new month's length.
 * applyDate may push the wheels back to today; otherwise it reports year, month and day as strings
 * to the registered OnDateChangeListener. The getters read the wheels' current indexes, not the
 * Calendar.
 */
package com.zenvidex.dhbplugin.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenvidex.dhbplugin.R;
import com.zenvidex.dhbplugin.picker.widget.ArrayWheelAdapter;
import com.zenvidex.dhbplugin.picker.widget.OnWheelChangedListener;
import com.zenvidex.dhbplugin.picker.widget.WheelDateItem;
import com.zenvidex.dhbplugin.picker.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import clock.DateUtil;

public class DatePicker extends LinearLayout {

	/**
	 * Holds the picked date. The month listener counts days from its year and month, so February's
	 * length follows the year last written by the year listener.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Counts of years offered behind and ahead of the current one. The two-argument constructor
	 * can override both from XML attributes before initViews builds the year list.
	 */
	private int pastYears = 5;
	private int futureYears = 15;

	private int visibleCount = 5;

	/**
	 * Scratch reference reused by every list-building loop; each item is added to its list right
	 * after it is made.
	 */
	private WheelDateItem tempItem;
	
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * Index i of each list is the item shown at wheel index i, so the getters map a wheel position
	 * to its value through these lists.
	 */
	private ArrayList<WheelDateItem> yearItems;
	private ArrayList<WheelDateItem> monthItems;
	private ArrayList<WheelDateItem> dayItems;

	private OnDateChangeListener changeListener;
	
	/**
	 * 监听器，监听当年年份改变
	 * 
	 */
	private OnWheelChangedListener yearListener = new OnWheelChangedListener() {

		@Override
		public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel index picks the item. With the default ranges, index 0 is the current year
			// and index 20 is the year before it.
			calendar.set(Calendar.YEAR, yearItems.get(newValue).getYear());
			applyDate();
		}
	};

	
	/**
	 * 监听器，监听当年月份改变
	 * 
	 */
	private OnWheelChangedListener monthListener = new OnWheelChangedListener() {

		@Override
		public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
			dayWheel.selectItem((dayItems.size()/2), false);

			// The day is set to 1 before the month so the Calendar cannot roll over: keeping day
			// 31 while moving to a 30-day month would carry into the next month. newValue is the
			// 0-based wheel index, which matches Calendar.MONTH.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH, newValue);
			dayItems.clear();
			// Rebuilds days 1..N for the new month, where N comes from getActualMaximum (for
			// example 29 for February in a leap year), so the day wheel offers no day the month
			// lacks.
			for (int i = 1; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1; i++) {
				tempItem = new WheelDateItem(0, 0, i);
				dayItems.add(tempItem);
			}
			dayWheel.setAdapter(new ArrayWheelAdapter(dayItems, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
			// Moves the day wheel to the middle of the new list, for example index 15 of 31.
			dayWheel.selectItem((dayItems.size()/2), true);
			applyDate();
		}
	};
	
	
	/**
	 * 监听器，监听当年天数改变
	 * 
	 */
	private OnWheelChangedListener dayListener = new OnWheelChangedListener() {

		@Override
		public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
			// Wheel index 0 is day 1, so the index plus one is the day of month.
			calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
			applyDate();
		}
	};

	private float pickerWidthRatio = 0.2f;
	private float pickerHeightRatio = 0.3f;

	/**
	 * Returns a number as at least two digits: 7 becomes "07" and 12 stays "12". 0 stays "0",
	 * since its string already starts with a zero.
	 */
	public static String padTwoDigits(int day) {
        String dayString = day + "";
        if (dayString.startsWith("0")) {
            return dayString;
        } else {
            if (dayString.length() == 1) { // 一位日加上0
                return "0" + dayString;
            } else { // 2位数 直接返回
                return dayString;
            }
        }
    }
	
	/**
	 * When unrestricted is false and DateUtil.compare returns false for the picked date against
	 * today, the month and day wheels jump back to today, then the year wheel does, and turning it
	 * tells the listener of today.
	 */
	private void applyDate(){
		if (!unrestricted) {
			String month = getMonth();
			String day = getDay();
			// Joins year, zero-padded month and zero-padded day into yyyyMMdd form, so year Y,
			// month 3, day 7 gives Y followed by "0307", the same shape as currentTime for
			// DateUtil.compare.
			String inputTime = getYear() + month + day;

			String currentTime = DateUtil.format("yyyyMMdd");
			// Today's month and day minus one are wheel indexes, since both wheels count from 0.
			int intCurrentMonth = Integer.parseInt(DateUtil.format("MM")) - 1;
			int intCurrentDay = Integer.parseInt(DateUtil.format("dd")) - 1;
			if (DateUtil.compare(inputTime, currentTime) == -1) {
				monthWheel.setCurrentItem(intCurrentMonth);
				dayWheel.setCurrentItem(intCurrentDay);
				// In the list built by initViews the current year sits at index 0 whenever
				// futureYears is zero or more.
				yearWheel.setCurrentItem(0);
				return;
			}
		}
		if(changeListener != null){
			// Month here comes from the item, so it runs 1 to 12, unlike Calendar.MONTH; month and
			// day are padded and the year is plain digits.
			changeListener.onDateChanged(getIntYear()+"", padTwoDigits(getIntMonth()),padTwoDigits(getIntDay()));
		}
	}
	
	/**
	 * Builds the three item lists from the Calendar, then creates each wheel, sizes it, attaches
	 * adapter and listener, and adds it to this layout in year, month, day order. Month and day
	 * positions are set before their listeners are attached, so the initial positioning cannot run
	 * applyDate.
	 */
	private void initViews(Context context) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Minus one turns the day of month into a 0-based wheel index.
		int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;

		yearItems = new ArrayList<WheelDateItem>();
		monthItems = new ArrayList<WheelDateItem>();
		dayItems = new ArrayList<WheelDateItem>();

		// Years run from the current year up to futureYears ahead, then pastYears behind in
		// ascending order. With 5 and 15 that makes 21 items, and the past years sit at the end of
		// the list, just before index 0 when the list wraps.
		for (int i = 0; i <= futureYears; i++) {
			tempItem = new WheelDateItem(year + i, 0, 0);
			yearItems.add(tempItem);
		}
		
		for (int i = pastYears; i > 0; i--) {
			tempItem = new WheelDateItem(year - i, 0, 0);
			yearItems.add(tempItem);
		}

		// Month items hold 1 to 12, while the wheel index runs 0 to 11.
		for (int i = 1; i < 13; i++) {
			tempItem = new WheelDateItem(0, i, 0);
			monthItems.add(tempItem);
		}

		for (int i = 1; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1 ; i++) {
			tempItem = new WheelDateItem(0, 0, i);
			dayItems.add(tempItem);
		}
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Both width and height of each wheel are fractions of the display width: with ratios 0.2
		// and 0.3 on a 1080-pixel-wide display, each wheel is 216 by 324 pixels.
		int width = wm.getDefaultDisplay().getWidth();
		
		yearWheel = new WheelView(context);
		LayoutParams params = new LayoutParams((int) (pickerWidthRatio * width),
				(int) (pickerHeightRatio * width));
		yearWheel.setLayoutParams(params);
		yearWheel.setAdapter(new ArrayWheelAdapter(yearItems,24));
		yearWheel.setVisibleItems(visibleCount);
		yearWheel.setCyclic(true);
		yearWheel.addChangingListener(yearListener);
		this.addView(yearWheel);

		monthWheel = new WheelView(context);
		LayoutParams monthParams = new LayoutParams(
				(int) (pickerWidthRatio * width),
				(int) (pickerHeightRatio * width));
		monthWheel.setLayoutParams(monthParams);
		monthWheel.setAdapter(new ArrayWheelAdapter(monthItems,12));
		monthWheel.setVisibleItems(visibleCount);
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(month);
		monthWheel.addChangingListener(monthListener);
		this.addView(monthWheel);

		dayWheel = new WheelView(context);
		LayoutParams dayParams = new LayoutParams(
				(int) (pickerWidthRatio * width),
				(int) (width * pickerHeightRatio));
		dayWheel.setLayoutParams(dayParams);
		dayWheel.setAdapter(new ArrayWheelAdapter(dayItems,calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		dayWheel.setVisibleItems(visibleCount);
		dayWheel.setCyclic(true);
		dayWheel.setCurrentItem(day);
		dayWheel.addChangingListener(dayListener);
		this.addView(dayWheel);
	}

	/**
	 * Keeps the field defaults, including a height ratio of 0.3, while the XML constructor
	 * defaults that attribute to 0.5.
	 */
	public DatePicker(Context context) {
		super(context);
		initViews(context);
	}
	
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DatePickerWidth);
		pickerWidthRatio = typedArray.getFloat(
				R.styleable.DatePickerWidth_pickerWidth, 0.2f);
		pickerHeightRatio = typedArray.getFloat(
				R.styleable.DatePickerWidth_pickerHeight, 0.5f);
		visibleCount = typedArray.getInt(
				R.styleable.DatePickerWidth_visibleCount, 5);
		pastYears = typedArray.getInt(
				R.styleable.DatePickerWidth_pastYears, 5);
		futureYears = typedArray.getInt(
				R.styleable.DatePickerWidth_futureYears, 15);
		// initViews runs only after every attribute is read, because the year list and wheel sizes
		// depend on them.
		initViews(context);
		typedArray.recycle();
	}
	
	/**
	 * A wheel index past the end of the list maps to the last day, so index 30 with a 28-day list
	 * gives 28. The equal-size branch picks the same item the plain lookup would. The result is
	 * padded to two digits.
	 */
	public String getDay() {
		int day = 0;
		if(dayItems.size() >= (dayWheel.getCurrentItem() + 1)){
			if(dayItems.size() == (dayWheel.getCurrentItem() + 1)){
				day = dayItems.get(dayItems.size()-1).getDay();
			}else{
				day = dayItems.get(this.dayWheel.getCurrentItem()).getDay();
			}
		}else{
			day = dayItems.get(dayItems.size()-1).getDay();
		}
		return (day < 10) ? "0" + day : "" + day;
	}
	
	/**
	 * Same lookup and clamping as getDay, without padding.
	 */
	public int getIntDay() {
		int day = 0;
		if(dayItems.size() >= (dayWheel.getCurrentItem() + 1)){
			if(dayItems.size() == (dayWheel.getCurrentItem() + 1)){
				day = dayItems.get(dayItems.size()-1).getDay();
			}else{
				day = dayItems.get(this.dayWheel.getCurrentItem()).getDay();
			}
		}else{
			day = dayItems.get(dayItems.size()-1).getDay();
		}
		return day;
	}
	
	/**
	 * Returns 1 to 12, read from the item at the month wheel's index.
	 */
	public int getIntMonth() {
		return this.monthItems.get(this.monthWheel.getCurrentItem())
				.getMonth();
	}
	
	public int getIntYear() {
		return this.yearItems.get(this.yearWheel.getCurrentItem())
				.getYear();
	}

	public String getMonth() {
		int month = this.monthItems.get(this.monthWheel.getCurrentItem())
				.getMonth();
		return (month < 10) ? "0" + month : "" + month;
	}
	
	/**
	 * 获取年份
	 * 
	 * @return 如：2013
	 */
	public String getYear() {

		int year = this.yearItems.get(this.yearWheel.getCurrentItem())
				.getYear();

		return String.valueOf(year);
	}

	/**
	 * Restores today's date by removing the old wheels and building new ones. The same listener
	 * objects and change listener are reused, and any picked date is dropped.
	 */
	public void reset(Context context) {
		this.removeAllViews();
		this.calendar = Calendar.getInstance();
		this.initViews(context);
	}
	
	/**
	 * Read by applyDate; it is false unless set, so the jump back to today is on by default.
	 */
	public boolean unrestricted;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Receives the year, the month as 1 to 12 and the day, with month and day passed through
	 * padTwoDigits.
	 */
	public interface OnDateChangeListener {
		void onDateChanged(String year, String month, String day);
	}

	/**
	 * Only one listener is kept: a new call replaces the last, and null stops notifications.
	 */
	public void setOnChangeListener(OnDateChangeListener listener) {
		this.changeListener = listener;
	}
}
