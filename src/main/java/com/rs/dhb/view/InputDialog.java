/*
 * Modal text-entry dialog with a title, hint, optional tip line and live character counter, which
 * hands the entered text to a CodedCallback under the caller's request code. Constructors only
 * store settings and pick the empty-input prompt from the title. onCreate builds the views from
 * those settings, so setters such as setCheckRequired must be called before the dialog is shown.
 * Confirm either passes the text straight through or, when checks are on, requires non-empty text
 * of at least four characters before calling back and dismissing.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import prefs.ToastUtils;
import util.StringUtils;

public class InputDialog extends Dialog {

	EditText inputEdit;
	TextView countView;
	private CodedCallback callback;
	private String titleText;
	private String hintText;
	private String tipText;
	private int requestCode;
	private TextView tipView;
	/**
	 * When false, confirm skips the empty and length checks and accepts any text, including an
	 * empty string.
	 */
	private boolean checkRequired = true;
	
	/**
	 * Switches both buttons to the blue style; set only by the constructor that takes a boolean.
	 */
	private boolean highlightButtons;

	public void setCheckRequired(boolean checkRequired) {
		this.checkRequired = checkRequired;
	}

	/**
	 * Upper bound for the input filter and the counter; read in onCreate, so changes after
	 * creation have no effect.
	 */
	private int maxLength = 100;

	public InputDialog(Context context, String title, String hint,
			CodedCallback callback, int code) {
		super(context);
		// Back key and outside taps cannot close the dialog; only the buttons do.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		this.titleText = title;
		this.hintText = hint;
		this.callback = callback;
		this.requestCode = code;
		initEmptyMessage(title);
	}

	public InputDialog(Context context, int theme, String title, String hint,
			CodedCallback callback, int code) {
		super(context, theme);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		this.titleText = title;
		this.hintText = hint;
		this.callback = callback;
		this.requestCode = code;
		initEmptyMessage(title);
	}
	
	public InputDialog(Context context, int theme, String title, String hint,
			CodedCallback callback, int code,boolean highlightButtons) {
		this(context, theme, title, hint, callback, code);
		this.highlightButtons = highlightButtons;
	}

	private String emptyMessage;

	// 根据标题选择输入为空时的提示语
	private void initEmptyMessage(String title) {
		emptyMessage = AppUtils.appContext.getString(R.string.qingtianxie_nnw);
		// The first title keyword that matches wins, checked in this order; a null or unmatched
		// title keeps the generic prompt.
		if (title != null
				&& title.contains(AppUtils.appContext.getString(R.string.liuyan_wzx))) {
			emptyMessage = AppUtils.appContext.getString(R.string.qingtianxie_vj5);
		} else if (title != null
				&& title.contains(AppUtils.appContext.getString(R.string.dingdan_tfm))) {
			emptyMessage = AppUtils.appContext.getString(R.string.qingtianxie_gfe);
		} else if (title != null
				&& title.contains(AppUtils.appContext.getString(R.string.chuku_on7))) {
			emptyMessage = AppUtils.appContext.getString(R.string.qingtianxie_s5b);
		} else if (title != null
				&& title.contains(AppUtils.appContext.getString(R.string.fahuo_uzi))) {
			emptyMessage = AppUtils.appContext.getString(R.string.qingtianxie_skj);
		}
	}

	public InputDialog(Context context, int theme, String title,
			String hintText, CodedCallback confirm, int confirmCode,
			String tipText) {
		this(context, theme, title, hintText, confirm, confirmCode);
		this.tipText = tipText;
	}

	public InputDialog(Context context, int theme, String title,
			String hintText, CodedCallback confirm, int confirmCode,
			int maxLength) {
		this(context, theme, title, hintText, confirm, confirmCode);
		this.maxLength = maxLength;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_1input);
		countView = (TextView) findViewById(R.id.dialog1_tv_count);
		TextView titleView = (TextView) findViewById(R.id.dialog1_title);
		inputEdit = (EditText) findViewById(R.id.dialog1_edt_suggestion);
		tipView = (TextView) findViewById(R.id.dialog1_tip);

		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters after each edit, e.g. five typed characters with the default
				// limit show 5/100.
				int totalNum = s.toString().length();
				countView.setText(totalNum + "/" + maxLength);
			}
		});
		// 输入框最大字符限制
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// Sets the counter before any edit, since the watcher only fires on change.
		countView.setText("0/" + maxLength);
		Button cancel = (Button) findViewById(R.id.dialog1_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The confirm control is a SkinTextView, not a Button, so the layout must declare that
		// type for this cast.
		SkinTextView confirm = (SkinTextView) findViewById(R.id.dialog1_btn_ok);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback, confirm does nothing and the dialog stays open.
				if (callback != null) {
					if (!checkRequired) {
						callback.callBack(requestCode, inputEdit.getText()
								.toString());
						InputDialog.this.dismiss();
						return;
					}
					if (StringUtils.isEmpty(inputEdit.getText().toString())) {
						ToastUtils
								.showToast(getContext()
										.getApplicationContext(),
										emptyMessage);
					} else if (inputEdit.getText().toString().length() < 4) {
						// Text of one to three characters is rejected with a toast whose message
						// includes maxLength, and the dialog stays open.
						ToastUtils
								.showToast(getContext(),
										AppUtils.appContext.getString(R.string.qingshuru_yd9) + maxLength
												+ AppUtils.appContext.getString(R.string.zifu_hze));
					} else {
						callback.callBack(requestCode, inputEdit.getText()
								.toString());
						InputDialog.this.dismiss();
					}
				}
			}
		});
		titleView.setText(titleText);
		inputEdit.setHint(hintText);

		// The tip line takes no space unless tipText was given.
		if (tipText != null) {
			tipView.setText(tipText);
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
		
		if(highlightButtons){
			confirm.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
			cancel.setBackgroundResource(R.drawable.btn_rect_blue_line_bg2);
			cancel.setTextColor(Color.parseColor("#207dda"));
		}
	}
}
