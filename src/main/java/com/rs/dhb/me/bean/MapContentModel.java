/*
 * Holds one picked location. It stores the provice, city and district names, the city and district
 * ids, several address strings, and latitude and longitude as doubles. Each coordinate has two
 * setters: one takes a double, and the other takes text that goes through parseCoordinate, which
 * turns null or unparseable input into 0. The class is Serializable, and all its fields are
 * strings or doubles.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

public class MapContentModel implements Serializable {
    private String provice;
    private String city;
    private String district;
    private String cityId;
    private String districtId;
    private String detailAddr;
    /**
     * merge_address, simpleAddr, totalAddr and detailAddr are independent strings, and none of
     * them is built from the others here.
     */
    private String merge_address;
    private String simpleAddr;
    private String totalAddr;
    /**
     * Defaults to 0.0 when never set, which is the same value a failed text parse gives.
     */
    private double latitude;
    private double longitude;

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getMerge_address() {
        return merge_address;
    }

    public void setMerge_address(String merge_address) {
        this.merge_address = merge_address;
    }

    public String getSimpleAddr() {
        return simpleAddr;
    }

    public void setSimpleAddr(String simpleAddr) {
        this.simpleAddr = simpleAddr;
    }

    public String getTotalAddr() {
        return totalAddr;
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 接口返回的经纬度是文本。
     */
    public void setLatitude(String latitude) {
        this.latitude = parseCoordinate(latitude);
    }

    /**
     * This overload of the double setter takes longitude as text. A value like " 120.5 " is
     * trimmed and stored as 120.5.
     */
    public void setLongitude(String longitude) {
        this.longitude = parseCoordinate(longitude);
    }

    private static double parseCoordinate(String value) {
        try {
            // Null gives 0. A blank string trims to "", which Double.parseDouble rejects, so it
            // also gives 0, as does text like "abc".
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
