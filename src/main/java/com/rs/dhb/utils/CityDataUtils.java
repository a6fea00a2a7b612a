/*
 * Resolves area ids to names from a three-level region JSON payload and caches that payload. In
 * the payload, data.first_city is an array of {area_id, area_name}, and data.second_city and
 * data.third_city map a parent area_id to its child array. cacheCityData keeps the payload and its
 * city_version in preferences under "city_result" and "city_version". getAreaName reads only that
 * cached copy, so it returns "" until something has been cached, while parseAreaNames works on a
 * payload passed in.
 */
package com.rs.dhb.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtils;

public class CityDataUtils
{
	/**
	 * 备注:解析指定地区id的层级地区名称
	 *
	 * @param data    地区数据源
	 * @param prefix1 一级id前缀
	 * @param prefix2 二级id前缀(可选)
	 * @param prefix3 三级id前缀(可选)
	 * @return 返回地区数据(first/second/third)
	 */
	public static Map<String, String> parseAreaNames(Object data, String prefix1, String prefix2, String prefix3)
	{
		try
		{
			Map<String, String> areaNames = new HashMap<>();
			//解析根对象
			JSONObject root = new JSONObject(data.toString());
			JSONObject dataObj = root.getJSONObject("data");
			//获取层级数据
			JSONArray firstCity = dataObj.getJSONArray("first_city");
			JSONObject secondCity = dataObj.getJSONObject("second_city");
			JSONObject thirdCity = dataObj.getJSONObject("third_city");
			//依次匹配层级id
			String firstId = null, secondId = null;

			//查找一级地区
			if (prefix1 != null)
			{
				for (int i = 0; i < firstCity.length(); i++)
				{
					JSONObject item = firstCity.getJSONObject(i);
					String areaId = item.optString("area_id");
					// The first item in array order whose id starts with prefix1 wins.
					if (areaId.startsWith(prefix1))
					{
						firstId = areaId;
						areaNames.put("first", item.optString("area_name"));
						break;
					}
				}
			}
			//查找二级地区
			if (firstId != null && prefix2 != null)
			{
				// Children are looked up under the matched full first-level id, not under the
				// prefix.
				JSONArray secondArray = secondCity.optJSONArray(firstId);
				if (secondArray != null)
				{
					for (int i = 0; i < secondArray.length(); i++)
					{
						JSONObject item = secondArray.getJSONObject(i);
						String areaId = item.optString("area_id");
						// The second level matches on the concatenated prefixes: prefix1 "11" and
						// prefix2 "01" accept any id starting with "1101".
						if (areaId.startsWith(prefix1 + prefix2))
						{
							secondId = areaId;
							areaNames.put("second", item.optString("area_name"));
							break;
						}
					}
				}
			}
			//查找三级地区
			if (secondId != null && prefix3 != null)
			{
				JSONArray thirdArray = thirdCity.optJSONArray(secondId);
				if (thirdArray != null)
				{
					for (int i = 0; i < thirdArray.length(); i++)
					{
						JSONObject item = thirdArray.getJSONObject(i);
						// Unlike the two levels above, the third level needs exact equality with
						// all three prefixes joined.
						if (item.optString("area_id").equals(prefix1 + prefix2 + prefix3))
						{
							areaNames.put("third", item.optString("area_name"));
							break;
						}
					}
				}
			}
			// Levels that were not found are absent, and a miss stops the lower levels, so the map
			// can be empty. Null comes back only on a JSON error.
			return areaNames;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Searches all three levels depth-first for an exact id match. A first-level hit returns its
	 * name alone, a second-level hit returns both names run together, and a third-level hit
	 * returns all three names joined by "-". An empty id, no cache, no match or malformed JSON
	 * (including a missing area_name) yields "".
	 */
	public static String getAreaName(Context context, String areaId)
	{
		if (areaId == null || areaId.length() == 0)
		{
			return "";
		}
		String cityData = PrefsUtils.getString(context, "city_result");
		if (cityData == null)
		{
			return "";
		}
		try
		{
			JSONObject jsonObject = new JSONObject(cityData);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			JSONArray firstCity = dataObject.getJSONArray("first_city");
			JSONObject secondCity = dataObject.getJSONObject("second_city");
			JSONObject thirdCity = dataObject.getJSONObject("third_city");

			for (int i = 0; i < firstCity.length(); i++)
			{
				JSONObject firstCityObject = firstCity.getJSONObject(i);
				String firstCityAreaId = firstCityObject.getString("area_id");
				String firstCityAreaName = firstCityObject.getString("area_name");

				if (areaId.equals(firstCityAreaId))
				{
					return firstCityAreaName;
				}

				JSONArray secondCityArray = null;
				JSONArray thirdCityArray = null;

				// First-level areas with no children entry are skipped.
				if (secondCity.has(firstCityAreaId))
				{
					secondCityArray = secondCity.getJSONArray(firstCityAreaId);

				} else
				{
					continue;
				}

				for (int j = 0; j < secondCityArray.length(); j++)
				{
					JSONObject secondCityObject = secondCityArray.getJSONObject(j);
					String secondCityAreaId = secondCityObject.getString("area_id");
					String secondCityAreaName = secondCityObject.getString("area_name");

					if (areaId.equals(secondCityAreaId))
					{
						return firstCityAreaName +
								secondCityAreaName;
					}

					if (thirdCity.has(secondCityAreaId))
					{
						thirdCityArray = thirdCity.getJSONArray(secondCityAreaId);
					}
					else
					{
						continue;
					}

					for (int k = 0; k < thirdCityArray.length(); k++)
					{
						JSONObject thirdCityObject = thirdCityArray.getJSONObject(k);
						String thirdCityAreaId = thirdCityObject.getString("area_id");
						String thirdCityAreaName = thirdCityObject.getString("area_name");

						if (areaId.equals(thirdCityAreaId))
						{
							return firstCityAreaName +
									"-" +
									secondCityAreaName +
									"-" +
									thirdCityAreaName;
						}
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 地区版本缓存逻辑
	 *
	 * @param context 上下文
	 * @param result 地区信息集
	 */
	public static Object cacheCityData(Context context, Object result)
	{
		try
		{
			// When the cached version equals the new one, ignoring case, the cached string
			// replaces the passed result. In that case the caller gets a String, not the original
			// object. A missing or different version stores the new payload and version and
			// returns the input. A JSON error returns the input without caching.
			String oldVersion = PrefsUtils.getString(context, "city_version");
			JSONObject o = new JSONObject(result.toString());
			JSONObject jsonObject = o.getJSONObject("data");
			String newVersion = jsonObject.getString("city_version");
			if (oldVersion == null)
			{
				PrefsUtils.putString(context, "city_version", newVersion);
				PrefsUtils.putString(context, "city_result", result.toString());
			}
			else if (oldVersion.equalsIgnoreCase(newVersion))
			{
				result = PrefsUtils.getString(context, "city_result");
			}
			else
			{
				PrefsUtils.putString(context, "city_version", newVersion);
				PrefsUtils.putString(context, "city_result", result.toString());
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
