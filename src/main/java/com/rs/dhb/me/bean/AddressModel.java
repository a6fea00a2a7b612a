/*
 * Holds one address with contact, consignee, default flag, coordinates and split region names.
 * Each value has a plain getter and setter with no checks or derived values. It implements
 * Serializable, so a whole instance can be put into an Intent or Bundle extra; every field type,
 * String and double, is serializable too.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class AddressModel implements Serializable {
    private String address_id;
    private String contact;
    private String phone;
    private String consignee;
    private String address;
    private String address_detail;
    /**
     * city_id and cityId are two independent fields; setting one leaves the other unchanged, so
     * callers must read the one they wrote.
     */
    private String city_id;
    private String cityId;
    private String districtId;
    /**
     * The default flag is kept as a string, not a boolean, and is not interpreted here.
     */
    private String is_default;
    /**
     * Latitude and longitude are primitives, so an address without coordinates reads 0.0, not
     * null.
     */
    private double latitude;
    private double longitude;
    /**
     * The region name fields (provice, city, district) sit beside the id fields and detailAddr and
     * simpleAddr. Nothing here keeps them consistent with each other.
     */
    private String provice;
    private String city;
    private String district;
    private String detailAddr;
    private String simpleAddr;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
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

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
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

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getSimpleAddr() {
        return simpleAddr;
    }

    public void setSimpleAddr(String simpleAddr) {
        this.simpleAddr = simpleAddr;
    }
}
