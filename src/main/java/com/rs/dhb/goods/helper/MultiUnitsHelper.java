/*
 * Chooses which sales unit a product should use and converts a unit price by that unit's rate.
 * pickUnitType prefers u1, then u2, then the first listed unit. resolveUnitType may then raise the
 * choice to u2 when minimum-order control is on and u2 is the larger unit.
 */
package com.rs.dhb.goods.helper;

import android.text.TextUtils;

import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

import number.NumberUtils;

public class MultiUnitsHelper {
    private static String resolveUnitType(String resultUnitsType, String originUnitsType) {
        try {
            // Units rank base, then middle, then container. When control is on, a smaller result
            // is replaced by the larger origin; for example, base with origin container gives
            // container. Any exception leaves the result unchanged.
            if (ConfigHelper.isNotControlMinOrder()) {
                //不控制商品的最小起订数量时，直接返回
                return resultUnitsType;
            }
            //原单位比结果单位大时，使用原单位
            if ((resultUnitsType.equals("base_units") && originUnitsType.equals("middle_units"))
                    || (resultUnitsType.equals("middle_units") && originUnitsType.equals("container_units"))
                    || (resultUnitsType.equals("base_units") && originUnitsType.equals("container_units"))) {
                resultUnitsType = originUnitsType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUnitsType;
    }

    public static String convertPriceByUnit(String productUnitType, String middleUnitsRate, String containerUnitsRate, String price) {
        double factor = 1;
        // A null unit type makes this switch throw, and an unknown type keeps a factor of 1.
        switch (productUnitType) {
            case "middle_units":
                factor = NumberUtils.toDouble(middleUnitsRate).doubleValue();
                break;
            case "container_units":
                factor = NumberUtils.toDouble(containerUnitsRate).doubleValue();
                break;
        }
        if (!"base_units".equals(productUnitType)) {
            // Example: middle rate "6" and price "12" give 12 / 6 = 2.0, narrowed to float before
            // it becomes a string and is rounded.
            price = (float) (NumberUtils.toDouble(price).doubleValue() / factor) + "";
        }
        return CommonUtil.roundBySystemNoZeroEnd(price);
    }

    public static String pickUnitType(String u1, String u2, List<MultiUnitsBean> multiUnitsList) {
        String resultUtv = u1;
        // An empty u1 is returned at once, and an empty or null unit list returns u1 unchanged.
        if (TextUtils.isEmpty(resultUtv)) {
            return resultUtv;
        }
        if (multiUnitsList != null && multiUnitsList.size() != 0) {
            if (!containsUnitType(resultUtv, multiUnitsList)) {
                //如果u1不包含,则从u2中找
                if (!containsUnitType(u2, multiUnitsList)) {
                    //如果u2中不包含,则从第一个multiUnitsList集合中获取
                    resultUtv = multiUnitsList.get(0).getUnits_type();
                } else {
                    resultUtv = u2;
                }
            }
            resultUtv = resolveUnitType(resultUtv, u2);
        }
        return resultUtv;
    }

    private static boolean containsUnitType(String unitType, List<MultiUnitsBean> multiUnitList) {
        boolean isIncluded = false;
        try {
            for (MultiUnitsBean multiUnitsBean1 : multiUnitList) {
                // Any exception, such as one from a null unitType, is printed, and the type is
                // treated as not found.
                if (unitType.equals(multiUnitsBean1.getUnits_type())) {
                    isIncluded = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isIncluded;
    }
}
