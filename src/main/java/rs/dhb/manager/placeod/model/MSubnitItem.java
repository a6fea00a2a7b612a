/*
 * Holds the values of an order form as plain strings, each in one private field with a matching
 * getter and setter. Nothing is parsed, trimmed or checked. Each field stays null until its setter
 * is called, and a setter stores whatever it is given. Empty or malformed input therefore passes
 * straight through to whoever reads the object. The fields cover the receiving address, invoice
 * and bank details, delivery and shipping choices, and free text.
 */
package rs.dhb.manager.placeod.model;

/**
 * Form of an order submitted for a customer.
 */
public class MSubnitItem {
    /**
     * Kept as a string even though it holds an id, so this object never converts it or checks it
     * against known addresses.
     */
    private String address_id;
    private String consignee;
    private String consignee_contact;
    private String consignee_phone;
    private String consignee_address;
    /**
     * Like address_id, stored as text with no numeric check.
     */
    private String city_id;
    private String register_address;
    private String register_tel;
    private String invoice_type;
    private String invoice_email;
    private String invoice_title;
    private String invoice_content;
    private String bank;
    private String bank_account;
    private String taxpayer_number;
    private String account_name;
    /**
     * A date held as text in no enforced format, so any reader that needs a real date must parse
     * it and handle bad input itself.
     */
    private String delivery_date;
    /**
     * Stored exactly as given; no set of allowed values is checked here.
     */
    private String ships_type;
    private String distribution_mode_id;
    private String remark;
    private String innerCommun;
    /**
     * An amount kept as a string, so this object does no numeric parsing, rounding or formatting.
     * Those are left to its users.
     */
    private String sendFee;

    /**
     * Returns null until setAddress_id has been called.
     */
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

    public String getRegister_address() {
        return register_address;
    }

    public void setRegister_address(String register_address) {
        this.register_address = register_address;
    }

    public String getRegister_tel() {
        return register_tel;
    }

    public void setRegister_tel(String register_tel) {
        this.register_tel = register_tel;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_email() {
        return invoice_email;
    }

    public void setInvoice_email(String invoice_email) {
        this.invoice_email = invoice_email;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getTaxpayer_number() {
        return taxpayer_number;
    }

    public void setTaxpayer_number(String taxpayer_number) {
        this.taxpayer_number = taxpayer_number;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getShips_type() {
        return ships_type;
    }

    public void setShips_type(String ships_type) {
        this.ships_type = ships_type;
    }

    public String getDistribution_mode_id() {
        return distribution_mode_id;
    }

    public void setDistribution_mode_id(String distribution_mode_id) {
        this.distribution_mode_id = distribution_mode_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInnerCommun() {
        return innerCommun;
    }

    public void setInnerCommun(String innerCommun) {
        this.innerCommun = innerCommun;
    }

    public String getSendFee() {
        return sendFee;
    }

    /**
     * Accepts null or empty text like every other setter, so callers that need a value must check
     * it themselves.
     */
    public void setSendFee(String sendFee) {
        this.sendFee = sendFee;
    }
}
