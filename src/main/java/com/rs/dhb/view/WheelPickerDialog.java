/*
 * A bottom-sheet wheel picker lets the user choose one of a list of code/label items. onCreate
 * inflates the layout, feeds the labels to the WheelPicker and then, in a posted task, moves the
 * wheel to the entry whose code matches selectedItem. Scrolling updates selectedIndex through
 * onItemSelected. Confirm passes that index and its item to the callback, and cancel only
 * dismisses.
 */
package com.rs.dhb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

import java.util.ArrayList;

public class WheelPickerDialog extends AlertDialog implements WheelPicker.OnItemSelectedListener {
    /*
     * 标题text
     */
    private TextView titleTxt;
    /*
     * 取消感应区域
     */
    private TextView cancelTxt;
    /*
     * 确认感应区域
     */
    private TextView okTxt;
    private Context context;
    /*
     * 当前数据
     */
    private ArrayList<PickerItem> items;
    /**
     * Used only to preselect a row by matching code; it is not updated when the wheel moves.
     */
    private PickerItem selectedItem;
    private CodedCallback callback;
    private Object extra;
    //当前索引
    private int selectedIndex;
    /**
     * Assigned in onCreate, so setSelectedIndex must not run before then.
     */
    private WheelPicker wheelPicker;

    public WheelPickerDialog(Context context, ArrayList<PickerItem> items, PickerItem selectedItem, CodedCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        this.callback = callback;

    }
    
    /**
     * Keeps item order so wheel positions line up with indices into items. A null list gives an
     * empty list.
     */
    private ArrayList<String> toStringList(ArrayList<PickerItem> items) {
    	ArrayList<String> listValue = new ArrayList<String>();
    	if (items != null) {
    		for (PickerItem item : items) {
    			listValue.add(item.getLabel());
    		}
    	}
    	return listValue;
    }


    private void initView() {
        cancelTxt = (TextView) findViewById(R.id.id_cancle_btn);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        okTxt = (TextView) findViewById(R.id.id_ok_btn);
        okTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // This needs items to be non-null and selectedIndex to be within range, or get
                    // throws.
                    callback.callBack(selectedIndex, items.get(selectedIndex));
                }
                dismiss();
            }
        });

        titleTxt = (TextView) findViewById(R.id.id_title_btn);
    }

    /**
     * The first item with an equal code wins. A null item, null list or no match leaves the index
     * unchanged, and each listed item needs a non-null code.
     */
    private void selectItem(PickerItem item) {
        if (items != null && item != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getCode().equals(item.getCode())) {
                    setSelectedIndex(i);
                    break;
                }
            }
        }
    }


    /**
     * Updates both the field and the wheel so they stay in step without waiting for the listener.
     */
    private void setSelectedIndex(int index) {
        selectedIndex = index;
        wheelPicker.setSelectedItemPosition(index);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);
        initView();

        wheelPicker = findViewById(R.id.main_wheel_center);

        // The listener is attached before setData so later scrolling is always tracked.
        wheelPicker.setOnItemSelectedListener(this);

        wheelPicker.setData(toStringList(items));

        // Posted so the preselection runs after onCreate returns, once the picker holds its data.
        wheelPicker.post(new Runnable() {
            @Override
            public void run() {
                selectItem(selectedItem);
            }
        });

        // 设置Dialog从窗体底部弹出
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // position indexes the label list, which has the same order as items.
        selectedIndex = position;
    }
    
    /**
     * Simple holder: code identifies an entry for preselection, and label is the text shown on the
     * wheel.
     */
    public static class PickerItem {
        private String code;
        
        private String label;
        
        
		public String getCode() {
			return code;
		}
		public String getLabel() {
			return label;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setLabel(String label) {
			this.label = label;
		}
        
    }
}
