/*
 * Shows a full-screen dialog that lists the given items by their text and reports the value of the
 * tapped item. The constructor stores the listener and the item list. onCreate binds the list
 * through an adapter and wires the clicks, and show applies the slide-up animation every time the
 * dialog appears. Picking an item dismisses the dialog and then passes that item's value to the
 * listener. The cancel button or a tap on the root layout cancels the dialog without calling the
 * listener.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rs.push.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class BottomListDialog extends Dialog {
    private Context context;
    private OnItemPickedListener callback;
    private ArrayList<BottomItem> items;

    public BottomListDialog(Context context, OnItemPickedListener callback, ArrayList<BottomItem> items) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.callback = callback;
        this.items = items;
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener set on the dialog fires; the item
     * listener is not called.
     */
    private void onCancelClicked(View v) {
        cancel();
    }

    private void onRootClicked(View v) {
        cancel();
    }

    /**
     * 设置Dialog的动画
     *
     * @param resId 动画的资源ID
     */
    public void setWindowAnimation(int resId) {
        getWindow().setWindowAnimations(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common_bottom);
        // The window fills the screen so that taps on the root layout around the list and button
        // reach onRootClicked and close the dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) findViewById(R.id.id_dialog_common_bottom_lv);
        Button cancleBtn  = (Button) findViewById(R.id.id_dialog_common_bottom_cancle_btn);
        View rootLayout = findViewById(R.id.id_id_dialog_common_bottom_root_rl);
        listView.setAdapter(new CommonAdapter<BottomItem>(context, R.layout.item_common_bottom_dialog, items) {
            @Override
            protected void convert(ViewHolder v, BottomItem item, int position) {
                v.setText(R.id.id_common_bottom_dialog_btn, item.getText());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same items list the adapter displays, so
                // items.get(position) is the tapped row; with a null callback the dialog just
                // closes.
                dismiss();
                if (null != callback) {
                    callback.callBack(items.get(position).getValue());
                }
            }
        });

        cancleBtn.setOnClickListener(v -> onCancelClicked(v));
        rootLayout.setOnClickListener(v -> onRootClicked(v));
    }

    @Override
    public void show() {
        super.show();
        // This is set after super.show and on every show, so this slide-up animation replaces any
        // resource passed to setWindowAnimation earlier.
        getWindow().setWindowAnimations(R.style.dialog_up_anim);
        setCanceledOnTouchOutside(true);
    }

    public static class BottomItem {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public interface OnItemPickedListener {
        void callBack(String value);
    }
}
