/*
 * Bottom dialog that lists distribution methods, marks the one whose id equals the preselected id,
 * and on a tap closes itself and reports the chosen item to a CodedCallback with code 3. onCreate
 * sets the layout, the slide-up animation and full width, then wires the list and the two close
 * controls.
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
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.view.ConstraintHeightListView;

public class SdMethodChooseDialog extends Dialog {

	private List<DistributionMode.DistributionItemMode> methodList;
	private Context context;
	private CodedCallback callback;
	/**
	 * Id of the currently marked method; null marks none.
	 */
	private String selectedId;
	private CommonAdapter<DistributionMode.DistributionItemMode> adapter;

	public SdMethodChooseDialog(Context context, CodedCallback callback,
			List<DistributionMode.DistributionItemMode> list, String methodId) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		this.callback = callback;
		// Null becomes an empty list, so the empty view shows instead of the list failing.
		this.methodList = list == null ? new ArrayList<DistributionMode.DistributionItemMode>()
				: list;
		this.selectedId = methodId;
	}

	private void initView() {
		ConstraintHeightListView methodLv = (ConstraintHeightListView) findViewById(R.id.lv_methods);
		adapter = new CommonAdapter<DistributionMode.DistributionItemMode>(context,
				R.layout.item_sd_method_choose, methodList) {

			@Override
			protected void convert(ViewHolder holder, DistributionMode.DistributionItemMode item, int position) {
				holder.setText(R.id.methodTv, item.getName());
				View selectIv = holder.getView(R.id.selectIv);
				// Compares ids with equals, so each item's id must be non-null whenever selectedId
				// is set; rows that do not match hide the marker.
				if (selectedId != null && item.getId().equals(selectedId)) {
					selectIv.setVisibility(View.VISIBLE);
				} else {
					selectIv.setVisibility(View.GONE);
				}
			}
		};
		methodLv.setAdapter(adapter);
		methodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DistributionMode.DistributionItemMode methodMode = methodList.get(position);
				adapter.notifyDataSetChanged();
				// Dismisses before invoking the callback, so the dialog is already closing when
				// the caller reacts.
				dismiss();
				// Uses the fixed code 3, the same code the other distribution method picker sends.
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
		// The text control and the icon both just dismiss, with no callback.
		findViewById(R.id.cancleIv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	/**
	 * Bottom gravity plus the given window animation; the attributes are read and written back
	 * unchanged.
	 */
	private void setWindowAnimation(int anim) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(anim);
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_method_choose);
		setWindowAnimation(R.style.dialog_up_anim);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
	}
}
