/*
 * Shows a three-wheel province, city and district picker built from a JSON response, and reports
 * the choice through a CodedCallback. onCreate binds the wheels, then initWheels has parseAreaData
 * fill the province array and the two lookup maps before any adapter is built, so parsing must
 * come first. Every area is held as a "name,id" string: cityMap is keyed by a province string and
 * districtMap by a city string. Picking a province refreshes the city wheel and then the district
 * wheel, and picking a city refreshes only the districts. Confirm splits the stored strings into
 * names plus the id of the deepest non-empty level.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.DensityUtils;
import util.StringUtils;

/**
 * 省市区三级地址选择Dialog
 */
public class AddressPickerDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Province entries as "name,id"; the index matches the province wheel position read in
	 * updateCities.
	 */
	private String[] provinces;
	/**
	 * The chosen province and city as "name,id" keys into cityMap and districtMap; confirm strips
	 * them down to bare names.
	 */
	private String selectedProvince;
	private String selectedCity;
	private WheelView provinceWheel = null;
	private WheelView cityWheel = null;
	private WheelView districtWheel = null;
	private AddressWheelAdapter cityAdapter;
	private AddressWheelAdapter districtAdapter;
	/**
	 * Province string to its cities, and city string to its districts. A province with no
	 * second_city entry maps to a single empty string in both maps, under the province key.
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();
	private Map<String, String[]> districtMap = new HashMap<String, String[]>();

	private CodedCallback resultCallback;
	private Context context;
	private Object data;
	private int resultCode;

	protected Map<String, String> labelMap = new HashMap<String, String>();
	/**
	 * The chosen district as "name,id", or "" when the current city has none.
	 */
	private String selectedDistrict = "";
	protected String emptyValue = "";

	/**
	 * theme goes to Dialog. data must yield the area JSON from toString(), and resultCode is
	 * passed back as the first callBack argument on confirm. Back or an outside touch dismisses
	 * without any callback.
	 */
	public AddressPickerDialog(Context context, int theme, CodedCallback callback, Object data, int resultCode) {
		super(context, theme);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.resultCallback = callback;
		this.context = context;
		this.data = data;
		this.resultCode = resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wheel_addr_picker);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		bindViews();
		initWheels();
	}

	/**
	 * Needs at least one parsed province with a cityMap entry. The wheels start at index 0, which
	 * matches the defaults parseAreaData stored in the selected fields. A first city without
	 * districts yields a null list, which the adapter counts as zero items. Listeners are attached
	 * after setSelection, so the initial selections do not trigger updates.
	 */
	private void initWheels() {
		parseAreaData(data);
		provinceWheel.setScrollCycle(true);
		cityWheel.setScrollCycle(true);

		AddressWheelAdapter provinceAdapter = new AddressWheelAdapter(provinces);
		String[] citys = cityMap.get(provinces[0]);
		cityAdapter = new AddressWheelAdapter(citys);
		String[] districts = districtMap.get(citys[0]);
		districtAdapter = new AddressWheelAdapter(districts);

		provinceWheel.setAdapter(provinceAdapter);
		cityWheel.setAdapter(cityAdapter);
		districtWheel.setAdapter(districtAdapter);

		provinceWheel.setSelection(0, true);
		cityWheel.setSelection(0, true);
		districtWheel.setSelection(0, true);

		provinceWheel.setOnItemSelectedListener(itemSelectedListener);
		cityWheel.setOnItemSelectedListener(itemSelectedListener);
		districtWheel.setOnItemSelectedListener(itemSelectedListener);

		provinceWheel.setUnselectedAlpha(0.5f);
		cityWheel.setUnselectedAlpha(0.5f);
		districtWheel.setUnselectedAlpha(0.5f);

		getWindow().getDecorView();

	}

	/**
	 * Turns a JSON array of area objects into "name,id" strings, e.g. {area_name:"X",area_id:"7"}
	 * becomes "X,7"; throws if an element lacks either key.
	 */
	private static String[] parseAreas(JSONArray array) throws JSONException {
		String[] areas = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			areas[i] = array.getJSONObject(i).getString("area_name") + "," +array.getJSONObject(i).getString("area_id") ;
		}
		return areas;
	}

	/**
	 * Expects data.first_city as an array, with data.second_city and data.third_city as objects
	 * keyed by the parent area_id. A JSONException is only logged, so provinces and the maps keep
	 * whatever was filled before it.
	 */
	private void parseAreaData(Object data) {
		try {
			JSONObject jsonObject = new JSONObject(data.toString());
			JSONObject datas = jsonObject.getJSONObject("data");

			JSONArray prov = datas.getJSONArray("first_city");
			JSONObject citys = datas.getJSONObject("second_city");
			JSONObject districts = datas.getJSONObject("third_city");

			// Seeds the selected fields from the first province, its first city and that city's
			// first district, using "" for a missing level, so they agree with the wheels' initial
			// index 0.
			JSONObject provTemp = (JSONObject) prov.get(0);
			selectedProvince = provTemp.getString("area_name") + "," +provTemp.getString("area_id");
			JSONArray cityTemps = citys.optJSONArray(provTemp.getString("area_id"));
			JSONObject cityTemp = cityTemps == null ? null : cityTemps.optJSONObject(0);
			selectedCity = cityTemp == null ? "" : cityTemp.getString("area_name") + "," +cityTemp.getString("area_id");
			JSONArray districtTemps = cityTemp == null ? null : districts.optJSONArray(cityTemp.getString("area_id"));
			JSONObject districtTemp = districtTemps == null ? null : districtTemps.optJSONObject(0);
			selectedDistrict = districtTemp == null ? "" : districtTemp.getString("area_name") + "," +districtTemp.getString("area_id");

			provinces = new String[prov.length()];

			for (int i = 0; i < prov.length(); i++) {
				JSONObject tempObj = prov.getJSONObject(i);
				provinces[i] = tempObj.getString("area_name") + ","+ tempObj.getString("area_id");
				if ((citys).has(tempObj.getString("area_id"))) {

					// CITY
					cityMap.put(tempObj.getString("area_name") + "," + tempObj.getString("area_id"),parseAreas(citys.getJSONArray(tempObj.getString("area_id"))));

					// DISTRICTS
					JSONArray citysTempJson = citys.getJSONArray(tempObj.getString("area_id"));
					// Districts are recorded only for cities with a third_city entry; the others
					// get no districtMap key, and updateDistricts substitutes a single empty item
					// for them.
					for (int j = 0; j < citysTempJson.length(); j++) {
						if ((districts).has(citysTempJson.getJSONObject(j).getString("area_id"))) {
							districtMap.put(citysTempJson.getJSONObject(j).getString("area_name") + "," +citysTempJson.getJSONObject(j).getString("area_id"),
											parseAreas(districts.getJSONArray(citysTempJson.getJSONObject(j).getString("area_id"))));
						}
					}

				} else {
					// A province without cities gets one blank city, so the city wheel still shows
					// a row; the district entry uses the province key because there is no city
					// key.
					cityMap.put(tempObj.getString("area_name") + ","+ tempObj.getString("area_id"),new String[] { "" });
					districtMap.put(tempObj.getString("area_name")+ "," + tempObj.getString("area_id"),new String[] { "" });
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void bindViews() {
		Button mConfrim = (Button) findViewById(R.id.btn_confirm);
		Button mCancel = (Button) findViewById(R.id.btn_cancel);
		provinceWheel = (WheelView) findViewById(R.id.wheel1);
		cityWheel = (WheelView) findViewById(R.id.wheel2);
		districtWheel = (WheelView) findViewById(R.id.wheel3);
		mConfrim.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * Routes by source wheel: province and city changes cascade downward, and a district change
	 * only records the chosen entry.
	 */
	private TosAdapterView.WheelItemSelectedListener itemSelectedListener = new TosAdapterView.WheelItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {

			if (parent == provinceWheel) {
				updateCities();
			} else if (parent == cityWheel) {
				updateDistricts();
			} else if (parent == districtWheel) {
				// position is taken as an index into the current city's district list, which is
				// the array the district adapter was last given.
				if (null != selectedCity && districtMap.get(selectedCity)!=null) {
					selectedDistrict = districtMap.get(selectedCity)[position];
				}
			}

		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	/**
	 * Resolves the city wheel position against the current province's list and resets the district
	 * wheel to that city's districts, selecting the first. Example: with 3 cities, position 3
	 * passes the length check and 3 % 3 picks index 0.
	 */
	private void updateDistricts() {
		int currentCity = cityWheel.getSelectedItemPosition();
		if (cityMap.get(selectedProvince) == null
				|| (cityMap.get(selectedProvince).length < currentCity)) {
			return;
		}
		selectedCity = cityMap.get(selectedProvince)[currentCity
				% cityMap.get(selectedProvince).length];
		// A city absent from districtMap gets one empty entry, so the wheel shows a blank row and
		// selectedDistrict becomes "".
		String[] array = districtMap.get(selectedCity);
		if (array == null) {
			array = new String[] { "" };
		}
		selectedDistrict = array[0];
		districtAdapter.setItems(array);
		districtWheel.setAdapter(districtAdapter);
	}

	/**
	 * Sets selectedProvince before calling updateDistricts, which reads it.
	 */
	private void updateCities() {
		int currentProvince = provinceWheel.getSelectedItemPosition();
		selectedProvince = provinces[currentProvince];
		String[] checkCity = cityMap.get(selectedProvince);
		cityAdapter.setItems(cityMap.get(provinces[currentProvince]));
		cityWheel.setAdapter(cityAdapter);
		updateDistricts();
	}

	/**
	 * Both buttons dismiss, but only confirm reaches the callback. Each "name,id" is cut to its
	 * name, and tempId1 keeps the id of the deepest level not rejected by StringUtils.isEmpty.
	 * Example: "A,11", "B,1101" and "" give "A B _1101".
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_confirm) {
			dismiss();
		} else if (viewId == R.id.btn_cancel) {
			dismiss();
			return;
		} else {
			return;
		}
		// 返回最后一级非空地区的id
		String tempId1;
		if (StringUtils.isEmpty(selectedProvince)) {
			selectedProvince = "";
			tempId1="";
		}else{
			tempId1 = selectedProvince.substring(
					selectedProvince.indexOf(",") + 1,
					selectedProvince.length());
			selectedProvince = selectedProvince.substring(0,
					selectedProvince.indexOf(","));
		}
		if (StringUtils.isEmpty(selectedCity)) {
			selectedCity = "";
		}else{
			tempId1 = selectedCity.substring(
					selectedCity.indexOf(",") + 1,
					selectedCity.length());
			selectedCity = selectedCity.substring(0,
					selectedCity.indexOf(","));
		}
	
		if (StringUtils.isEmpty(selectedDistrict)) {
			selectedDistrict = "";
		}else{
			tempId1 = selectedDistrict.substring(
					selectedDistrict.indexOf(",") + 1,
					selectedDistrict.length());
			selectedDistrict = selectedDistrict.substring(0,
					selectedDistrict.indexOf(","));
		}	
		
		resultCallback.callBack(resultCode, selectedProvince + " "
				+ selectedCity + " " + selectedDistrict+"_"+tempId1);
	}

	/**
	 * Anchors the window to the bottom and applies the given animation style resource.
	 */
	public void applyWindowAnimation(int animationID) {
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(animationID);// 设置弹出动画
		window.setAttributes(wl);
	}

	/**
	 * Wheel adapter over "name,id" strings that displays only the name. setItems swaps the array,
	 * and the caller reapplies the adapter with setAdapter.
	 */
	private class AddressWheelAdapter extends BaseAdapter {

		int itemHeight = 50;
		String[] items = null;

		public AddressWheelAdapter(String[] items) {
			// itemHeight starts at 50 and is converted through DensityUtils.dpToPx before it is
			// used as each row's height.
			this.itemHeight = DensityUtils.dpToPx(context,
					this.itemHeight);
			this.items = items;
		}

		@Override
		public View getItem(int position) {
			// Returns a freshly built row view, not the string.
			return getView(position, null, null);
		}

		public void setItems(String[] s) {
			this.items = s;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * New rows get fixed text styling, while a recycled convertView keeps its styling and only
		 * gets new text. Blank entries such as the "" placeholder skip setText.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView textView = null;
			View _convertView = convertView;
			String text = null;
			if (null == convertView) {
				textView = new WheelTextView(context);
				textView.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				textView.setTextSize(18);
				textView.setTextColor(Color.parseColor("#333333"));
				textView.setGravity(Gravity.CENTER);
				_convertView = textView;
			}
			if (position < items.length) {
				text = items[position];
			}

			if (null == textView) {
				textView = (WheelTextView) _convertView;
			}

			if (!StringUtils.isEmpty(text)) {
				// A non-empty entry must contain a comma, since indexOf would return -1 and
				// subSequence(0, -1) throws.
				textView.setText(text.subSequence(0, text.indexOf(",")));
			}
			return _convertView;
		}

	}

}
