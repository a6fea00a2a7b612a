/*
 * Focusable popup that shows a list of strings centered on the screen; tapping an entry hands that
 * string to the callback with code 0 and closes the popup. showOrDismiss toggles it.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

public class SpinnerPopup extends PopupWindow{

	private CodedCallback callback;
	
	public SpinnerPopup(Context context,final String[] items){
		View view = LayoutInflater.from(context).inflate(R.layout.pop_spiner_layout, null);
		this.setContentView(view);
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with the outside-touchable and focusable flags, lets a
		// tap outside close the popup.
		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.text_black)));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.anim.slide_in_from_bottom);
		initList(context, view,items);
	}
	
	@SuppressWarnings("unchecked")
	private void initList(Context context, View parent,final String[] items) {
		ListView list = (ListView) parent.findViewById(R.id.listv);
		
		// The raw ArrayAdapter type is why the unchecked warning is suppressed.
		list.setAdapter(new ArrayAdapter(context,R.layout.list_spiner_item, R.id.item, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a callback a tap is ignored and the popup stays open.
				if(callback!=null){
					callback.callBack(0, items[position]);
					dismiss();
				}
			}
		});
	}
	
	public void setCallback(CodedCallback call){
		this.callback = call;
	}

	/**
	 * Toggles visibility; the anchor only supplies the window to attach to, and the popup is
	 * centered whatever its position.
	 */
	public void showOrDismiss(View anchor, int index){
		if (!this.isShowing()) {
			this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
