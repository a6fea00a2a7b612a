/*
 * Holds the response carrying an order's defaults: a code and a message, plus Data with a default
 * invoice, a default delivery address and a delivery date. DefaultAddress pairs the distribution
 * mode with an Address of consignee details. All nested types are non-static inner classes, and
 * unlike the checkout model, none of these types implements Serializable.
 */
package rs.dhb.manager.order.model;

public class MOnlineDefaultInfoModel {

    private Data data;
    private String code;
    private String message;

    public Data getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each field is returned as stored, so any of the three may be null when it is absent from the
     * response.
     */
    public class Data {

        private MInvoice default_invoice;
        private DefaultAddress default_address;
        private String delivery_date;

        public MInvoice getDefault_invoice() {
            return default_invoice;
        }

        public DefaultAddress getDefault_address() {
            return default_address;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDefault_invoice(MInvoice default_invoice) {
            this.default_invoice = default_invoice;
        }

        public void setDefault_address(DefaultAddress default_address) {
            this.default_address = default_address;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }
    }

    /**
     * Keeps distrib_mode and distribution_mode_id as two separate strings, and neither getter
     * substitutes a default.
     */
    public class DefaultAddress {

        private String distrib_mode;
        private Address address;
        private String distribution_mode_id;

        public String getDistrib_mode() {
            return distrib_mode;
        }

        public Address getAddress() {
            return address;
        }

        public String getDistribution_mode_id() {
            return distribution_mode_id;
        }

        public void setDistrib_mode(String distrib_mode) {
            this.distrib_mode = distrib_mode;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public void setDistribution_mode_id(String distribution_mode_id) {
            this.distribution_mode_id = distribution_mode_id;
        }
    }

    /**
     * Only the address, phone and contact getters map null to an empty string. Consignee,
     * city_name and city_id can still return null, so callers must check those three before use.
     */
    public class Address {

        private String consignee;
        private String consignee_address;
        private String consignee_phone;
        private String consignee_contact;
        private String city_name;
        private String city_id;

        public String getConsignee() {
            return consignee;
        }

        public String getConsignee_address() {
            return consignee_address == null ? "" : consignee_address;
        }

        public String getConsignee_phone() {
            return consignee_phone == null ? "" : consignee_phone;
        }

        public String getConsignee_contact() {
            return consignee_contact == null ? "" : consignee_contact;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public void setConsignee_phone(String consignee_phone) {
            this.consignee_phone = consignee_phone;
        }

        public void setConsignee_contact(String consignee_contact) {
            this.consignee_contact = consignee_contact;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }
    }
}
