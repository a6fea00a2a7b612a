/*
 * Bottom dialog that lists distribution methods by name and reports the tapped one to a
 * CodedCallback with code 3. onCreate sets the layout, stretches the window to full width, then
 * builds the list, so the id lookups in initList run only after the content view exists.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.view.ConstraintHeightListView;

public class DistributionMethodDialog extends Dialog {

	private List<DistributionMode.DistributionItemMode> methodList;
	private Context context;
	
	private CodedCallback callback;
	private String defaultTitle = AppUtils.appContext.getString(R.string.qingxuanze_l1b);

	public DistributionMethodDialog(Context context, int theme,
			CodedCallback callback,
			List<DistributionMode.DistributionItemMode> list, int requestCode) {
		super(context,theme);
		this.context = context;
		this.callback = callback;
		// A null list becomes an empty one, so the adapter and click handler never see null and
		// the empty view is shown instead.
		this.methodList = list == null ? new ArrayList<DistributionMode.DistributionItemMode>() : list;
	}

	/**
	 * Must run after setContentView, since every view here is looked up by id in the dialog
	 * layout.
	 */
	private void initList() {
		ConstraintHeightListView methodLv = (ConstraintHeightListView) findViewById(R.id.lv_methods);
		CommonAdapter<DistributionMode.DistributionItemMode> adapter = new CommonAdapter<DistributionMode.DistributionItemMode>(
				context, R.layout.item_wheel_method, methodList) {

			@Override
			protected void convert(ViewHolder holder, DistributionMode.DistributionItemMode item, int position) {
				holder.setText(R.id.methodTv, item.getName());
			}
		};
		methodLv.setAdapter(adapter);
		methodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes methodList directly because the adapter is backed by that
				// same list; this handler does not dismiss the dialog.
				callback.callBack(3, methodList.get(position));
			}
		});
		methodLv.setEmptyView(findViewById(R.id.id_empty_view_sdmethod));
		TextView cancle = (TextView) findViewById(R.id.tv_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Anchors the window to the bottom and sets its animation; the layout attributes are read and
	 * written back unchanged.
	 */
	public void setWindowAnimation(int anim) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(anim);
		dialogWindow.setAttributes(lp);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_method_picker);
		// Full screen width, with height sized to the list content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		initList();
	}

}
