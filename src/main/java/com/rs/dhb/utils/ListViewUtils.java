/*
 * Sizes a ListView so that it shows every row at once: it measures each adapter item and writes
 * the sum into the view's layout height.
 */
package com.rs.dhb.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.rs.dhb.base.app.AppUtils;

public class ListViewUtils {

	/**
	 * 按所有子项的总高度设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		Adapter listAdapter = listView.getAdapter();
		ViewGroup.LayoutParams param = listView.getLayoutParams();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// A fresh view is built for each position, with no recycled view passed in.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			int widthSpec = View.MeasureSpec.makeMeasureSpec(AppUtils.screenWidth,
					View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(widthSpec,
					View.MeasureSpec.UNSPECIFIED);
			listItem.measure(widthSpec, heightSpec);
			totalHeight += listItem.getMeasuredHeight(); // 计算子项的高度
		}
		// Dividers sit only between rows, so three rows of 100 px with a 2 px divider give 304.
		// Math.max keeps an empty adapter at a height of 0.
		param.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(param);
	}

}
