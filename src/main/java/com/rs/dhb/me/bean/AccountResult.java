/*
 * Holds account contact data, including contact person, phone, email, city id and address, inside
 * a data wrapper. Each value is a string with a plain getter and setter and no checks.
 */
package com.rs.dhb.me.bean;

public class AccountResult {
    private AccountData data;

    public AccountData getData() {
        return data;
    }

    public void setData(AccountData data) {
        this.data = data;
    }

    /**
     * Every value is a string, even city_id, so an id is not parsed here and an absent value stays
     * null.
     */
    public static class AccountData {
        private String contact;
        private String phone;
        private String email;
        private String city_id;
        /**
         * address and address_detail are separate fields; setting one never fills the other.
         */
        private String address;
        private String address_detail;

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

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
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
    }
}
