/*
 * Carries delivery details: the envelope's data holds an address object and two delivery-mode
 * strings. ServerRetAddress has the same fields as MOrderAddressModel minus address and
 * address_detail. The two types are unrelated, so one cannot stand in for the other and values
 * move between them field by field.
 */
package rs.dhb.manager.order.model;

/**
 * 客户上一次下单的收货信息
 */
public class GetLastOrderInfoBean {
    private String code;
    private String message;
    /**
     * Null until set; LastOrderInfo and its address may each be null too, so reads need a check at
     * every level.
     */
    private LastOrderInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LastOrderInfo getData() {
        return data;
    }

    public void setData(LastOrderInfo data) {
        this.data = data;
    }

    /**
     * Static nested holder for the reply's data; it starts with every field null.
     */
    public static class LastOrderInfo {
        private ServerRetAddress address;
        /**
         * distrib_mode and distribution_mode_id are separate strings, and nothing here keeps them
         * in step.
         */
        private String distrib_mode;
        private String distribution_mode_id;

        public ServerRetAddress getAddress() {
            return address;
        }

        public void setAddress(ServerRetAddress address) {
            this.address = address;
        }

        public String getDistrib_mode() {
            return distrib_mode;
        }

        public void setDistrib_mode(String distrib_mode) {
            this.distrib_mode = distrib_mode;
        }

        public String getDistribution_mode_id() {
            return distribution_mode_id;
        }

        public void setDistribution_mode_id(String distribution_mode_id) {
            this.distribution_mode_id = distribution_mode_id;
        }
    }

    /**
     * Static, so it can be created without an outer GetLastOrderInfoBean.
     */
    public static class ServerRetAddress {
        /**
         * Every field here, ids included, is a string, so ids are compared with equals and keep
         * their exact text.
         */
        private String address_id;
        private String consignee;
        private String consignee_contact;
        private String consignee_phone;
        private String consignee_address;
        /**
         * city_id and city_name are set independently; changing one leaves the other as it was.
         */
        private String city_id;
        private String city_name;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getConsignee_contact() {
            return consignee_contact;
        }

        public void setConsignee_contact(String consignee_contact) {
            this.consignee_contact = consignee_contact;
        }

        public String getConsignee_phone() {
            return consignee_phone;
        }

        public void setConsignee_phone(String consignee_phone) {
            this.consignee_phone = consignee_phone;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }
}
