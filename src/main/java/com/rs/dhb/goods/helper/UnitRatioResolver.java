/*
 * Returns the parsed middle or container rate as the factor for that unit type, and 1 for any
 * other type, using the same switch as MultiUnitsHelper.convertPriceByUnit.
 */
package com.rs.dhb.goods.helper;

import number.NumberUtils;

public class UnitRatioResolver {
    public static double getUnitRatio(String productUnitType,String middleUnitsRate,String containerUnitsRate){
        double factor = 1;
        switch (productUnitType){
            case "middle_units":
                factor =  NumberUtils.toDouble(middleUnitsRate).doubleValue();
                break;
            case "container_units":
                factor =  NumberUtils.toDouble(containerUnitsRate).doubleValue();
                break;
        }
        return factor;
    }
}
