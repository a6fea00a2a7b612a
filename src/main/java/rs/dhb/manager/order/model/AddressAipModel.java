/*
 * Holds one parsed address as twelve strings with a getter and setter each and no logic, so
 * nothing checks or links the fields. Province, city and county each carry a name and a separate
 * code, while town, detail, person and phonenum carry text only.
 */
package rs.dhb.manager.order.model;

/**
 * 智能识别出的地址
 */
public class AddressAipModel {
    private String person;
    private String phonenum;
    private String province;
    /**
     * Codes are strings, so values such as leading zeros pass through unchanged; compare them with
     * equals.
     */
    private String province_code;
    private String city;
    private String city_code;
    private String county;
    private String county_code;
    /**
     * town has no code field, unlike the three region levels above it.
     */
    private String town;
    private String detail;
    /**
     * lat and lng stay text and nothing here converts them, so parse them before any arithmetic
     * and expect NumberFormatException from Double.parseDouble on non-numeric input.
     */
    private String lat;
    private String lng;

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCounty_code() {
        return county_code;
    }

    public void setCounty_code(String county_code) {
        this.county_code = county_code;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
