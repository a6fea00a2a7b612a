/*
 * Shows three linked wheels for choosing a province, a city and a district, fills them from a
 * server address list, and returns the choice to the caller. onCreate sends a request with code
 * 589. networkSuccess parses the reply into a province array and two name-keyed maps, then builds
 * the adapters and attaches one shared selection listener. Turning a wheel updates the wheels
 * below it: the province wheel rebuilds the city wheel, which rebuilds the district wheel.
 * provinceName, cityName and districtName track the current pick. Confirm hands back the three
 * names, joined with commas, under the "addr" extra.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.TosAdapterView;
import com.rs.dhb.view.TosGallery;
import com.rs.dhb.view.WheelTextView;
import com.rs.dhb.view.WheelView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import prefs.DensityUtils;
import prefs.PrefsUtils;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WheelViewAddressActivity extends DHBActivity implements NetworkCallback {
    private WheelView provinceWheel = null;
    private WheelView cityWheel = null;
    private WheelView districtWheel = null;

    /**
     * Both adapters are created in networkSuccess, and later updates only swap their items. The
     * listener that drives those updates is attached only after both adapters exist.
     */
    private WheelTextAdapter cityAdapter = null;
    private WheelTextAdapter districtAdapter = null;

    //上传信息时，所需要的变量
    private String provinceName;
    /**
     * Set first by parsing and then by the wheels; confirm, updateDistricts and the district
     * branch of the listener all read these names.
     */
    private String cityName;
    /**
     * Starts empty and stays empty when the chosen city has no district list.
     */
    private String districtName = "";

    private String[] provinceNames; //省
    /**
     * Keyed by province name; each value holds that province's city names in server order.
     */
    private Map<String, String[]> citiesByProvince = new HashMap<String, String[]>(); //市
    /**
     * Parsing fills this for every city that has a district list in the response.
     */
    private Map<String, String[]> districtsByCity  = new HashMap<>(); //区

    /**
     * Looked up by district name when the district wheel moves; a name with no entry gives null.
     */
    private Map<String, String> defaultCodes = new HashMap<String, String>();
    /**
     * Starts empty and is replaced by that lookup, so it can become null.
     */
    private String lastSelected = "";

    /**
     * One listener serves all three wheels and tells them apart by identity.
     */
    private TosAdapterView.WheelItemSelectedListener itemSelectedListener = new TosAdapterView.WheelItemSelectedListener() {

        @Override
        public void onNothingSelected(TosAdapterView<?> universalWheeAdapterView) {
        }

        @Override
        public void onItemSelected(TosAdapterView<?> adapterView, View arg1, int wheelIndex, long arg3) {

            if(adapterView == provinceWheel){ //选择省
                updateCities();  //更新城市
            }else if(adapterView == cityWheel){ //选择市
                updateDistricts(); //更新区
            }else if(adapterView == districtWheel){ //选择区
                // districtsByCity is keyed by city name, so this list belongs to whichever city
                // cityName last named. A city with no list leaves districtName empty.
                String[] districts = districtsByCity.get(cityName);
                districtName = districts != null ? districts[wheelIndex] : "";
                lastSelected = defaultCodes.get(districtName);
            }


        }
    };

    /**
     * 解析地址数据
     * @param response 服务器返回信息
     */
    private void parseAddressData(Object response) {
        // A JSONException ends parsing at that point and is only printed. Entries already put into
        // the maps and names already set keep their values.
        try {
            JSONObject result = new JSONObject(response.toString());
           //解析数据

            JSONObject data = result.getJSONObject("data");
            //数据转换
            JSONArray firstCities = data.getJSONArray("first_city");
            // second_city maps each province's area_id to its city array; third_city maps each
            // city's area_id to its district array.
            JSONObject secondCity = data.getJSONObject("second_city");
            JSONObject thirdCity = data.getJSONObject("third_city");

            //赋值
            provinceNames = new String[firstCities.length()];

            // For each province the city array is read from second_city under the province id. A
            // province id missing there throws and stops the parse.
            for (int i=0;i < firstCities.length();i++) {
                JSONObject firstCity = firstCities.getJSONObject(i);
                //1级
                provinceNames[i] = firstCity.getString("area_name");
                //2 级
                citiesByProvince.put(firstCity.getString("area_name"),
                        parseAreaNames(secondCity.getJSONArray(firstCity.getString("area_id"))));

                //3 级
                JSONArray cities = secondCity.getJSONArray(firstCity.getString("area_id"));
                for (int j = 0; j < cities.length(); j++) {
                    // optJSONArray returns null for a city with no district entry, so such a city
                    // is skipped instead of ending the parse.
                    JSONArray districts = thirdCity.optJSONArray(cities.getJSONObject(j).getString("area_id"));
                    if (districts == null) continue;
                    // Keyed by city name, so if two cities share a name only the list parsed last
                    // is kept.
                    districtsByCity.put(cities.getJSONObject(j).getString("area_name"), parseAreaNames(districts));
                }
            }

            //设置默认值
            JSONObject defaultProvince = (JSONObject) firstCities.get(0);
            // The defaults are the first province, its first city and that city's first district.
            // These match the index-0 selection that networkSuccess sets on each wheel.
            provinceName = defaultProvince.getString("area_name");
            JSONObject defaultCity = (JSONObject) secondCity.getJSONArray(defaultProvince.getString("area_id")).get(0);
            cityName = defaultCity.getString("area_name");
            // This uses getJSONArray, so if the first city has no district list it throws and
            // districtName keeps its earlier value.
            JSONObject defaultDistrict = (JSONObject) thirdCity.getJSONArray(defaultCity.getString("area_id")).get(0);

            districtName =  defaultDistrict.getString("area_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析区域名称
     * @param lib 从服务器返回来的数据
     * @return 选择的区域
     * @throws JSONException
     */
    private static String[] parseAreaNames(JSONArray lib) throws JSONException {
        // Copies only each element's area_name, keeping the order. An empty array gives an empty
        // result, and an element without area_name throws.
        String[] ret = new String[lib.length()];
        for (int i=0;i<lib.length();i++) {
            ret[i] = lib.getJSONObject(i).getString("area_name");

        }
        return ret;
    }


    /**
     * 从服务器获取到城市的信息
     */
    private void requestCityData(){
        // A cached city_version is sent only when it is non-empty; with nothing cached, the field
        // is left out.
        String cityVersion = PrefsUtils.getString(this, "city_version");
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, Object> httpParams = new HashMap<String, Object>();

        httpParams.put("skey", AppUtils.extraStringOne);
        //如果CityVersion不为空
        if (!StringUtils.isEmpty(cityVersion))  httpParams.put("city_version", cityVersion);

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("c", "DingHuo");
        postParams.put("a", "addressCityInfo");
        // The action is named by c and a, while skey and the optional version are packed as one
        // JSON string under val.
        postParams.put("val", JsonUtil.mapToJsonString(httpParams));

        // Request code 589 is the one networkSuccess checks before it parses the reply.
        ZenviDexNet.doPostWithHandleError(this, url, 589, postParams);

    }


    /**
     * 设置城市信息
     */
    private void updateCities() {
        // The wheel position is mapped to a name through provinceNames, whose order matches the
        // province adapter's rows.
        int provinceIndex = provinceWheel.getSelectedItemPosition();
         provinceName = provinceNames[provinceIndex];
        String[] cars = citiesByProvince.get(provinceName);
       // Reuses the same adapter with the new city list. setItems only replaces the array, so the
       // adapter is set on the wheel again below.
       cityAdapter.setItems(citiesByProvince.get(provinceNames[provinceIndex]));

        cityWheel.setAdapter(cityAdapter);
        // The districts are refreshed too, because the city list, and so the selected city, has
        // changed.
        updateDistricts();
    }

    /**
     * 设置城市的区域信息
     */
    private void updateDistricts() {
        // The city wheel's current position is applied to the selected province's city list.
        int cityIndex = cityWheel.getSelectedItemPosition();
        if (citiesByProvince.get(provinceName) != null &&
                citiesByProvince.get(provinceName).length >= cityIndex) {
            cityName = citiesByProvince.get(provinceName)[cityIndex];
            String[] district = districtsByCity.get(cityName);
            // A city with no district list gets one empty entry. For example, a city missing from
            // third_city shows a single blank row and sets districtName to "".
            if (district == null) district = new String[]{""};
            // The first district is the pick until the district wheel reports a selection.
            districtName = district[0];
            districtAdapter.setItems(district);
            districtWheel.setAdapter(districtAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_addr_picker);

        // The caller's address uses the same comma-joined form that confirm returns, so "A,B,C"
        // splits into three parts. A missing extra gives null.
        String dataStr = getIntent().getStringExtra("addr");
        String[] data = dataStr!=null ? dataStr.split(",") : null;

        //请求数据
        requestCityData();

        Button confirm = (Button) findViewById(R.id.btn_confirm);
        Button cancel = (Button) findViewById(R.id.btn_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both names stay null until the 589 reply is parsed, so pressing confirm before
                // then does nothing.
                if (provinceName == null || cityName == null) return;
                Intent intent = new Intent();
                // The result has the form province,city,district and ends in a comma when the city
                // has no districts.
                intent.putExtra("addr", provinceName+","+cityName+","+districtName);
                setResult(Activity.RESULT_OK, intent);
                finish();
                // The toast joins the same three names with no separator.
                Toast.makeText(WheelViewAddressActivity.this.getApplicationContext(),
                        provinceName+cityName+districtName, Toast.LENGTH_SHORT).show();
                }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //滚轮绑定
        provinceWheel =  findViewById(R.id.wheel1);
        // networkSuccess uses all three wheels directly, so they must be assigned before the 589
        // reply is handled.
        cityWheel =  findViewById(R.id.wheel2);
        districtWheel =  findViewById(R.id.wheel3);
    }


    /*
     * 列出所有的地区信息
     */
    private class WheelTextAdapter extends BaseAdapter {
        /**
         * The constructor replaces this with 50 dp converted to pixels, so rows keep the same
         * physical height at any screen density.
         */
        int itemHeight = 50;
        String[] items = null;

        public WheelTextAdapter(String[] data) {
            itemHeight = DensityUtils.dpToPx(WheelViewAddressActivity.this, 50);
            items = data;
        }


        /**
         * Only swaps the array; callers set the adapter on the wheel again afterwards.
         */
        public void setItems(String[] items){
            this.items=items;
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.length;
        }


        @Override
        public View getItem(int position) {
            // Builds a new view on each call instead of returning the string.
            return getView(position, null, null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WheelTextView text = null;
            // A new WheelTextView is made only when no view is given for reuse; otherwise the
            // given view is relabelled.
            if (convertView == null) {
                text = new WheelTextView(WheelViewAddressActivity.this);
                text.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                text.setTextSize(20);
                text.setGravity(Gravity.CENTER);
                convertView = text;
            }
            String textItem = items[position];


                // A reused view is relabelled only when it is a WheelTextView.
                if(convertView instanceof WheelTextView){
                    text = (WheelTextView) convertView;
                }
            text.setText(textItem);
            return convertView;
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Only request 589 is handled here; replies with other codes are ignored.
        if (requestCode == 589){
            parseAddressData(result);
            // Only the province and city wheels are set to wrap around; the district wheel is not.
            provinceWheel.setScrollCycle(true);
            cityWheel.setScrollCycle(true);

            //设置内容默认
            WheelTextAdapter provinceAdapter = new WheelTextAdapter(provinceNames);
            String[] cars = citiesByProvince.get(provinceNames[0]);

            //绑定适配器
            cityAdapter = new WheelTextAdapter(cars);
            // The first city's districts are looked up by name. A missing list gives an adapter
            // with zero rows.
            String[] dists = districtsByCity.get(cars[0]);
            districtAdapter = new WheelTextAdapter(dists);

            //设置适配绑定
            provinceWheel.setAdapter(provinceAdapter);
            cityWheel.setAdapter(cityAdapter);
            districtWheel.setAdapter(districtAdapter);

            // All three wheels start at position 0, and this happens before the listener is
            // attached.
            provinceWheel.setCurrentItem(0, true);
            cityWheel.setCurrentItem(0, true);
            districtWheel.setCurrentItem(0, true);

            // From here on, moving a wheel triggers the updates in itemSelectedListener.
            provinceWheel.setOnItemSelectedListener(itemSelectedListener);

            cityWheel.setOnItemSelectedListener(itemSelectedListener);

            districtWheel.setOnItemSelectedListener(itemSelectedListener);

            provinceWheel.setUnselectedAlpha(0.5f);
            cityWheel.setUnselectedAlpha(0.5f);
            districtWheel.setUnselectedAlpha(0.5f);

            //获取Activity，这里是放置View的容器。
            View decorView = getWindow().getDecorView();

        }
        
    }


    @Override
    public void networkFailure(int requestCode, Object result) {
        
    }



    @Override
    public void onError(int requestCode, Object result, Exception e) {
        // Error replies and permission refusals are handed to NetworkCallbackHelper along with
        // this activity.
        NetworkCallbackHelper.handleError(this,requestCode,result,e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }
}
