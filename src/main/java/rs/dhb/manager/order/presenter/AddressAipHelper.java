/*
 * Turns an address-recognition result (AddressAipModel) into display text, map content and form
 * field values, and sends the request that produces such results. The two request methods post raw
 * address text with request type 2040, and the Activity or Fragment passed in receives the
 * response. The parsed model can then be given to the fill or conversion methods. Region text is
 * built from the model's own province, city and county names. buildMergeAddress returns that text
 * only when the cached "city_result" area data resolves all three codes.
 */
package rs.dhb.manager.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CityDataUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import rs.dhb.manager.order.model.AddressAipModel;
import util.StringUtils;

public class AddressAipHelper {

    /**
     * Takes each code's own two-digit segment: province characters 0–2, city 2–4 and county 4–6.
     * For example, province "120000", city "123400" and county "123456" give "12", "34" and "56".
     * A code that is empty or too short leaves its segment null, and the null is passed on to
     * CityDataUtils as it is.
     */
    private String buildMergeAddress(AddressAipModel aipModel) {
        String sProvinceCode = null;
        if (!StringUtils.isEmpty(aipModel.getProvince_code()) && aipModel.getProvince_code().length() >= 2) {
            sProvinceCode = aipModel.getProvince_code().substring(0, 2);
        }

        String sCityCode = null;
        if (!StringUtils.isEmpty(aipModel.getCity_code()) && aipModel.getCity_code().length() >= 4) {
            sCityCode = aipModel.getCity_code().substring(2, 4);
        }

        String sCountyCode = null;
        if (!StringUtils.isEmpty(aipModel.getCounty_code()) && aipModel.getCounty_code().length() >= 6) {
            sCountyCode = aipModel.getCounty_code().substring(4, 6);
        }

        // Returns "" when no area data is cached or when the lookup misses any of the three names.
        // Callers therefore get either the full "province city county" text or an empty string,
        // never a partial one.
        String cityCodeResult = PrefsUtils.getString(DhbApplication.instance, "city_result");
        if (cityCodeResult != null) {
            Map<String, String> address = CityDataUtils.parseAreaNames(cityCodeResult, sProvinceCode, sCityCode, sCountyCode);
            if (address != null) {
                String province = address.get("first");
                String city = address.get("second");
                String country = address.get("third");
                if (null != province && null != city && null != country) {
                    // The looked-up names only decide whether text is returned; the text itself
                    // comes from the model's own names.
                    return buildRegionAddress(aipModel);
                }
            }
        }
        return "";
    }

    /**
     * Joins all five parts with single spaces and does not skip empty parts, so an empty town
     * leaves two adjacent spaces.
     */
    private String buildDetailAddress(AddressAipModel aipModel) {
        List<String> detailAddress = new ArrayList<>();
        detailAddress.add(aipModel.getProvince());
        detailAddress.add(aipModel.getCity());
        detailAddress.add(aipModel.getCounty());
        detailAddress.add(aipModel.getTown());
        detailAddress.add(aipModel.getDetail());

        return TextUtils.join(" ", detailAddress);
    }

    private String buildRegionAddress(AddressAipModel aipModel) {
        List<String> provinceList = new ArrayList<>();
        provinceList.add(aipModel.getProvince());
        provinceList.add(aipModel.getCity());
        provinceList.add(aipModel.getCounty());
        return TextUtils.join(" ", provinceList);
    }

    /**
     * The detail text is the town and the detail joined by one space, without trimming. The city
     * id is the county code (see getCityId).
     */
    public MapContentModel toMapContent(AddressAipModel aipModel) {
        MapContentModel contentModel = new MapContentModel();
        contentModel.setMerge_address(buildMergeAddress(aipModel));
        contentModel.setDetailAddr(aipModel.getTown() + " " + aipModel.getDetail());
        contentModel.setCityId(getCityId(aipModel));
        contentModel.setLongitude(aipModel.getLng());
        contentModel.setLatitude(aipModel.getLat());
        return contentModel;
    }

    /**
     * The full county code, not a city-level code, is the id stored as city id by toMapContent and
     * fillOrderAddress.
     */
    public String getCityId(AddressAipModel aipModel) {
        return aipModel.getCounty_code();
    }

    /**
     * 请求地址解析接口
     */
    public void requestAipAddress(Context c, Activity activity, String address) {
        // Shows a loading dialog before posting; this method does not dismiss it.
        LoadingDialog.show(c, "");

        String url = C.BaseUrl;
        Map val_map = new HashMap<>();
        val_map.put("skey", AppUtils.extraStringTwo);
        val_map.put("address", address);

        Map<String, String> map = new HashMap<>();
        // Uses controller "DingHuo", while the Fragment variant uses "Manager". Both send action
        // "aipAddress" with request type 2040.
        map.put("c", "DingHuo");
        map.put("a", "aipAddress");
        map.put("val", JsonUtil.mapToJsonString(val_map));
        ZenviDexNet.doPostWithHandleError(activity, url, 2040, map);
    }

    public void requestAipAddressForFragment(Context c, Fragment fragment, Activity activity, String address) {
        LoadingDialog.show(c, "");

        String url = C.BaseUrl;
        Map val_map = new HashMap<>();
        val_map.put("skey", AppUtils.extraStringTwo);
        val_map.put("address", address);

        Map<String, String> map = new HashMap<>();
        map.put("c", "Manager");
        map.put("a", "aipAddress");
        map.put("val", JsonUtil.mapToJsonString(val_map));
        // Posting through the Fragment routes the response to it; when fragment is null the
        // Activity receives the response instead.
        if (null != fragment) {
            ZenviDexNet.doPostWithHandleError(fragment, url, 2040, map);
        } else {
            ZenviDexNet.doPostWithHandleError(activity, url, 2040, map);
        }
    }

    /**
     * 填充地址表单（备注默认为收货人姓名）
     */
    public void fillAddressForm(AddressAipModel aipModel, EditText person, EditText mobile, EditText rem, TextView addr,
                                TextView addrInfo, View orLineInfo, TextView addrDetail) {
        person.setText(aipModel.getPerson());
        mobile.setText(aipModel.getPhonenum());
        rem.setText(aipModel.getPerson());
        // Empty when the cached area lookup fails; see buildMergeAddress.
        addr.setText(buildMergeAddress(aipModel));
        String detailPart = aipModel.getTown() + " " + aipModel.getDetail();
        // Trimming makes an empty town and an empty detail collapse from " " to "", so the detail
        // line and its divider are hidden rather than shown blank.
        detailPart = detailPart.trim();
        addrInfo.setText(detailPart);
        if (!StringUtils.isEmpty(detailPart)) {
            orLineInfo.setVisibility(View.VISIBLE);
            addrInfo.setVisibility(View.VISIBLE);
        } else {
            orLineInfo.setVisibility(View.GONE);
            addrInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 填充开单地址，并保存区县编码
     */
    public void fillOrderAddress(AddressAipModel aipModel, AddressModel addressModel,
                                 EditText person, EditText mobile, TextView addrInfo,
                                 EditText rem, TextView addr) {
        person.setText(aipModel.getPerson());
        mobile.setText(aipModel.getPhonenum());
        addrInfo.setText(aipModel.getTown() + " " + aipModel.getDetail());
        rem.setText(aipModel.getPerson());

        // Builds the region text directly, as buildRegionAddress does, without the cached area
        // check. The field is filled even when buildMergeAddress would return "".
        List<String> addrList = new ArrayList<>();
        addrList.add(aipModel.getProvince());
        addrList.add(aipModel.getCity());
        addrList.add(aipModel.getCounty());
        addr.setText(TextUtils.join(" ", addrList));

        // Besides filling the views, writes the county code into the caller's AddressModel as its
        // city id.
        addressModel.setCityId(getCityId(aipModel));
    }

    /**
     * 填充地址详情
     */
    public void fillDetailForm(AddressAipModel aipModel, EditText person, EditText mobile, EditText rem, TextView detail) {
        person.setText(aipModel.getPerson());
        mobile.setText(aipModel.getPhonenum());
        rem.setText(aipModel.getPerson());
        // Shows all five address parts in one field, whereas fillAddressForm splits them into
        // region and detail.
        detail.setText(buildDetailAddress(aipModel));
    }
}
