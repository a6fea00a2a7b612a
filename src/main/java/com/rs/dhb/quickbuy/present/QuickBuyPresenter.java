/*
 * Loads the quick-order category tabs and builds one list fragment for each category.
 * loadCategories maps the tab position to a sort key and requests data through QuickBuyModel. The
 * reply reaches parseData under code 400, which builds the fragments and caches the raw JSON in
 * preferences under the sort key. showCategories takes any reply string plus an optional position,
 * so it can also be called directly.
 */
package com.rs.dhb.quickbuy.present;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.model.QuickBuyModel;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.zenvidex.dhbplugin.json.JsonUtil;

import contract.QuickBuyTabHost;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import prefs.PrefsUtils;

public class QuickBuyPresenter extends BasePresenter implements QuickBuyView {
	
	public QuickBuyTabHost view;
	public QuickBuyModel model;
	/**
	 * Set in loadCategories, which must run before parseData writes the preference cache.
	 */
	private Context context;
	
	private String sortKey;
	
	@Inject
	public QuickBuyPresenter(BaseView baseActivity) {
		mActivity = baseActivity;
		view = (QuickBuyTabHost) baseActivity;
		model = new QuickBuyModel();
	}

	/**
	 * Positions 0, 1 and 2 give "brand", "time" and "count", and any other position falls back to
	 * "count".
	 */
	private String sortKeyOf(int position) {
		String sort_key = "count";
		switch (position) {
		case 0:
			sort_key = "brand";
			break;
		case 1:
			sort_key = "time";
			break;
		case 2:
			sort_key = "count";
			break;
		}
		return sort_key;
	}
	
	@Override
	public void showCategories(String result, int position) {
		// A position of -1, as parseData passes, keeps the sort key set by the last loadCategories
		// call.
		if (position != -1) {
			sortKey = sortKeyOf(position);
		}
		QuickBuyResult qResult = JsonUtil.parseObject(result, QuickBuyResult.class);
		if (qResult != null && qResult.getData() != null) {
			// category_list is iterated without a null check, so it must be present whenever data
			// is. Every fragment gets the same sort key and its own category's pnum.
			List<QuickBuyResult.QuickBuyCategory> categories = qResult.getData().getCategory_list();
			List<QuickBuyFragment> fragments = new ArrayList<QuickBuyFragment>();
			for (int i = 0; i < categories.size(); i++) {
				String pnum = categories.get(i).getPnum();
				fragments.add(QuickBuyFragment.newInstance(sortKey, pnum));
			}
			view.setFragments(fragments);
			view.setCategories(categories);
		}
	}

	@Override
	public void loadCategories(Activity activity, int position, String pnum) {
		context = activity.getApplicationContext();
		sortKey = sortKeyOf(position);
		// Always asks for page "1" with need_pnum "T".
		model.loadData(activity, this, "T", sortKey, pnum, "1");
	}

	@Override
	public void showCategoryError(int mCurrentPosition, boolean isSort) {
		// Errors during a sort change are not shown.
		if (!isSort) {
			view.showError(mCurrentPosition);
		}
	}

	@Override
	public void onFailed(int requestCode, Object obj) {
		
	}

	@Override
	public void parseData(int requestCode, Object obj) {
		switch (requestCode) {
		case 400:
			showCategories(obj.toString(), -1);
			// The raw reply is stored under the sort key, so each sort keeps its own copy.
			PrefsUtils.putString(context, sortKey,
					obj.toString());
			break;
		}
	}

}
