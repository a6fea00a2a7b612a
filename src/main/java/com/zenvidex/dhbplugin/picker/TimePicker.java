/*
 * Lets the user set an hour and minute through two NumberPickers and an am/pm label, keeping a
 * Calendar's hour and minute in step with them. The picker listeners and the label's click write
 * into the Calendar. updateViews goes the other way, loading the Calendar into the pickers with a
 * 0–23 or 1–12 hour range chosen by is24Hour. setCalendar copies a time in and refreshes; getTime
 * builds its text from the pickers.
 */
package com.zenvidex.dhbplugin.picker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextSwitcher;

import com.zenvidex.dhbplugin.R;

import java.util.Calendar;

public class TimePicker extends FrameLayout implements View.OnClickListener{
	private Context context;
	
	/**
	 * isAm is read by getHourOfDay, so it must match the label before an hour is written to the
	 * Calendar.
	 */
	boolean is24Hour = false, isAm = true;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private TextSwitcher amPmSwitcher;
	private Calendar calendar;
	/**
	 * Pads to two digits, so 5 shows as "05".
	 */
	private static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = value -> String.format("%02d", value);
	
	public TimePicker(Context context) {
		this(context, null);
	}
	
	public TimePicker(Context context, AttributeSet attrs){
		super(context,attrs);
		
		this.context = context;
		
		this.calendar = Calendar.getInstance();
		
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflates into this frame; the three views looked up below come from that layout.
		inflater.inflate(R.layout.time_picker, this,true);
		
		this.hourPicker=  (NumberPicker)this.findViewById(R.id.time_hours);
		this.minutePicker = (NumberPicker)this.findViewById(R.id.time_minutes);
		this.amPmSwitcher = (TextSwitcher)this.findViewById(R.id.time_switcher);
		
		this.minutePicker.setMinValue(0);
		this.minutePicker.setMaxValue(59);
		
		minutePicker.setFormatter(TWO_DIGIT_FORMATTER);
		hourPicker.setFormatter(TWO_DIGIT_FORMATTER);
		
		// Read before updateViews, because it picks the hour range and whether the am/pm label
		// shows.
		is24Hour  = DateFormat.is24HourFormat(context);
		amPmSwitcher.setOnClickListener(this);
		
		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				calendar.set(Calendar.MINUTE, newVal);
			}
		});
		
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Goes through getHourOfDay so a 12-hour value plus am/pm becomes a 0–23 hour.
				calendar.set(Calendar.HOUR_OF_DAY, getHourOfDay());
				
			}
		});
		
		updateViews();
		
	}
	
	private void updateViews(){
		System.out.println(calendar.getTime().toString());
		if(this.is24Hour){
			this.hourPicker.setMinValue(0);
			this.hourPicker.setMaxValue(23);
			this.hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
			this.amPmSwitcher.setVisibility(View.GONE);
		}else{
			this.hourPicker.setMinValue(1);
			this.hourPicker.setMaxValue(12);
			// Calendar.HOUR runs 0 to 11, with noon and midnight both giving 0.
			this.hourPicker.setValue(calendar.get(Calendar.HOUR));
			
			// Sets isAm together with the label so later hour writes land in the right half of the
			// day.
			if(calendar.get(Calendar.AM_PM)==Calendar.PM){
				this.isAm = false;
				this.amPmSwitcher.setText("pm");
			}else{
				this.isAm = true;
				this.amPmSwitcher.setText("am");
			}
			this.amPmSwitcher.setVisibility(View.VISIBLE);
		}
		
		this.minutePicker.setValue(calendar.get(Calendar.MINUTE));
	}
	
	public boolean is24HourFormat(){
		return this.is24Hour;
	}
	
	public int getHour() {
		return hourPicker.getValue();
	}
	
	public int getHourOfDay(){
		// In 12-hour mode 12 counts as 0 and pm adds 12, so 3 pm gives 15.
		return !this.is24Hour ? hourPicker.getValue()%12 + (this.isAm ? 0 : 12) :hourPicker.getValue();
	}
	
	public int getMinute() {
		// Read from the Calendar, which the minute listener keeps equal to the picker.
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * The hour is not padded while minutes are, so hour 9 and minute 5 give "9:05 am" in 12-hour
	 * mode.
	 */
	public String getTime(){
		return 	this.is24Hour ?
				this.hourPicker.getValue()+":"+TWO_DIGIT_FORMATTER.format(this.minutePicker.getValue()) :
				this.hourPicker.getValue()+":"+TWO_DIGIT_FORMATTER.format(this.minutePicker.getValue())+" "+(this.isAm?"am":"pm");
	}
	
	@Override
	public void onClick(View view) {
		// Flips isAm before getHourOfDay runs, so the Calendar gets the hour in the new half of
		// the day: 9 switched to pm becomes 21.
		if((this.isAm = !this.isAm)==true){
			calendar.set(Calendar.HOUR_OF_DAY, getHourOfDay());
			amPmSwitcher.setText("am");
		}else{
			calendar.set(Calendar.HOUR_OF_DAY, getHourOfDay());
			amPmSwitcher.setText("pm");
		}
	}
	
	/**
	 * Copies only hour and minute; the date part of this Calendar stays as it was.
	 */
	public void setCalendar(Calendar calendar){
		this.calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		this.calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		this.updateViews();
	}
	
	/**
	 * The pickers keep their range and label until updateViews next runs, for example through
	 * setCalendar.
	 */
	public void setIs24Hour(boolean is24Hour){
		this.is24Hour = is24Hour;
	}
}
