/*
 * Models an order detail reply as a Serializable envelope whose data object holds the order's
 * identifiers, client, staff, consignee, amounts, invoice, counts and log. Apart from
 * can_change_consignee, every value is a String, a list or a nested object. The one derived result
 * is isAllPaid, which parses account_notpaid. MOrderDetailData and MClientInfo are inner classes
 * bound to an outer instance, while MInvoiceInfo and MOrdersLog are static; MInvoiceInfo is also
 * the data type of MLastInvoiceResult.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.order.model.OrderDetailResult;
import java.io.Serializable;
import java.util.List;

/**
 * 订单详情返回结果
 */
public class MOrderDetailResult implements Serializable {
    /**
     * code and message describe the reply as a whole; nothing here checks them before data is
     * read.
     */
    private String code;
    private String message;
    /**
     * Null until set; because MOrderDetailData is an inner class, building one needs an existing
     * MOrderDetailResult.
     */
    private MOrderDetailData data;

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

    public MOrderDetailData getData() {
        return data;
    }

    public void setData(MOrderDetailData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to its MOrderDetailResult.
     * Serializing it alone therefore also writes the outer object, which works only because the
     * outer class is Serializable too.
     */
    public class MOrderDetailData implements Serializable {
        /**
         * orders_id and orders_num are two separate identifiers; code that matches orders has to
         * use the same one on both sides.
         */
        private String orders_id;
        private String orders_num;
        private String company_id;
        /**
         * client_id sits beside client_info, and nothing here relates it to client_info's
         * base_client_id.
         */
        private String client_id;
        private MClientInfo client_info;
        /**
         * staff_id and staff_name are separate strings; setting one does not update the other.
         */
        private String staff_id;
        private String staff_name;
        /**
         * status is raw text with no enum, so checks on it rely on the exact string.
         */
        private String status;
        /**
         * Dates are unparsed strings in whatever format they arrive.
         */
        private String create_date;
        private String delivery_date;
        private String distrib_mode;
        /**
         * The consignee fields lie flat on the order, under the same names that MOrderAddressModel
         * keeps in its own object; can_change_consignee is stored separately below.
         */
        private String consignee;
        private String consignee_contact;
        private String consignee_phone;
        private String consignee_address;
        /**
         * goods_count is a string like the other counts; parse it before using it as a number.
         */
        private String goods_count;
        /**
         * Amounts are strings; parse them as isAllPaid does for account_notpaid, catching
         * NumberFormatException for empty or non-numeric text.
         */
        private String orders_total;
        private String discount_total;
        private String settle_total;
        /**
         * freight is kept apart from orders_total, and nothing here sums them.
         */
        private String freight;
        /**
         * invoice_price is a string amount, separate from the invoice object's fields.
         */
        private String invoice_price;
        /**
         * This invoice_tax is separate from invoice.invoice_tax, and nothing keeps the two equal.
         */
        private String invoice_tax;
        /**
         * Static MInvoiceInfo, the same type MLastInvoiceResult carries, so invoice data from
         * either reply can be handled by the same code.
         */
        private MInvoiceInfo invoice;
        private String account_paid;
        /**
         * Read by isAllPaid; account_paid plays no part in that check.
         */
        private String account_notpaid;
        /**
         * apply_total and pend_receipt_price are further amounts stored as strings; nothing here
         * adds them up or checks them against orders_total.
         */
        private String apply_total;
        private String pend_receipt_price;
        /**
         * Status and mode values are kept as strings, and no values for them are defined here.
         */
        private String whole_price_status;
        private String inventory_manage_mode;
        private String warehouse_model;
        /**
         * remark and internal_comtion are separate strings; neither is trimmed or limited here.
         */
        private String remark;
        private String internal_comtion;
        /**
         * The data object's own message, distinct from the envelope's message; each getMessage
         * returns a different field.
         */
        private String message;
        /**
         * Counts are text, so parse them before comparing: as strings, "10" sorts before "9".
         */
        private String message_count;
        private String attcount;
        private String shipscount;
        /**
         * Primitive boolean, so it is false on a new instance and stays false unless set.
         */
        private boolean can_change_consignee;
        /**
         * The element type comes from OrderDetailResult; serializing this object succeeds only if
         * those elements are Serializable too.
         */
        private List<OrderDetailResult.OrdersPriceComponent> orders_price_component;
        /**
         * Entries are static MOrdersLog objects holding action_name, create_date and remark; the
         * list is null until set.
         */
        private List<MOrdersLog> log_orders;
        /**
         * split_type and split_type_name are separate strings; setting one leaves the other
         * unchanged.
         */
        private String split_type;
        private String split_type_name;

        public String getOrders_id() {
            return orders_id;
        }

        public void setOrders_id(String orders_id) {
            this.orders_id = orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public MClientInfo getClient_info() {
            return client_info;
        }

        public void setClient_info(MClientInfo client_info) {
            this.client_info = client_info;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public String getDistrib_mode() {
            return distrib_mode;
        }

        public void setDistrib_mode(String distrib_mode) {
            this.distrib_mode = distrib_mode;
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

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public void setOrders_total(String orders_total) {
            this.orders_total = orders_total;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getSettle_total() {
            return settle_total;
        }

        public void setSettle_total(String settle_total) {
            this.settle_total = settle_total;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getInvoice_price() {
            return invoice_price;
        }

        public void setInvoice_price(String invoice_price) {
            this.invoice_price = invoice_price;
        }

        public String getInvoice_tax() {
            return invoice_tax;
        }

        public void setInvoice_tax(String invoice_tax) {
            this.invoice_tax = invoice_tax;
        }

        public MInvoiceInfo getInvoice() {
            return invoice;
        }

        public void setInvoice(MInvoiceInfo invoice) {
            this.invoice = invoice;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public void setAccount_paid(String account_paid) {
            this.account_paid = account_paid;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }

        public String getApply_total() {
            return apply_total;
        }

        public void setApply_total(String apply_total) {
            this.apply_total = apply_total;
        }

        public String getPend_receipt_price() {
            return pend_receipt_price;
        }

        public void setPend_receipt_price(String pend_receipt_price) {
            this.pend_receipt_price = pend_receipt_price;
        }

        public String getWhole_price_status() {
            return whole_price_status;
        }

        public void setWhole_price_status(String whole_price_status) {
            this.whole_price_status = whole_price_status;
        }

        public String getInventory_manage_mode() {
            return inventory_manage_mode;
        }

        public void setInventory_manage_mode(String inventory_manage_mode) {
            this.inventory_manage_mode = inventory_manage_mode;
        }

        public String getWarehouse_model() {
            return warehouse_model;
        }

        public void setWarehouse_model(String warehouse_model) {
            this.warehouse_model = warehouse_model;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getInternal_comtion() {
            return internal_comtion;
        }

        public void setInternal_comtion(String internal_comtion) {
            this.internal_comtion = internal_comtion;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage_count() {
            return message_count;
        }

        public void setMessage_count(String message_count) {
            this.message_count = message_count;
        }

        public String getAttcount() {
            return attcount;
        }

        public void setAttcount(String attcount) {
            this.attcount = attcount;
        }

        public String getShipscount() {
            return shipscount;
        }

        public void setShipscount(String shipscount) {
            this.shipscount = shipscount;
        }

        /**
         * Uses the is prefix of boolean bean getters, so the property reads as
         * can_change_consignee.
         */
        public boolean isCan_change_consignee() {
            return can_change_consignee;
        }

        public void setCan_change_consignee(boolean can_change_consignee) {
            this.can_change_consignee = can_change_consignee;
        }

        public List<OrderDetailResult.OrdersPriceComponent> getOrders_price_component() {
            return orders_price_component;
        }

        public void setOrders_price_component(List<OrderDetailResult.OrdersPriceComponent> orders_price_component) {
            this.orders_price_component = orders_price_component;
        }

        public List<MOrdersLog> getLog_orders() {
            return log_orders;
        }

        public void setLog_orders(List<MOrdersLog> log_orders) {
            this.log_orders = log_orders;
        }

        public String getSplit_type() {
            return split_type;
        }

        public void setSplit_type(String split_type) {
            this.split_type = split_type;
        }

        public String getSplit_type_name() {
            return split_type_name;
        }

        public void setSplit_type_name(String split_type_name) {
            this.split_type_name = split_type_name;
        }

        /**
         * 未付金额为 0（或更少）即已全部付款
         */
        public boolean isAllPaid() {
            // Examples: "0.00", "-5" and " 0 " give true, the last because Double.parseDouble
            // trims spaces. "12.30" and "NaN" give false, the latter because no comparison with
            // NaN is true.
            try {
                // The null check comes first, so a missing value returns false without reaching
                // the parse.
                return account_notpaid != null && Double.parseDouble(account_notpaid) <= 0;
            } catch (NumberFormatException e) {
                // Empty or non-numeric text lands here and reads as not fully paid.
                return false;
            }
        }
    }

    /**
     * Also a non-static inner class, so it carries the same hidden outer reference and needs an
     * outer instance to be created.
     */
    public class MClientInfo implements Serializable {
        /**
         * base_client_id, client_num and mobile are strings; numeric-looking values keep their
         * exact text.
         */
        private String base_client_id;
        private String client_name;
        private String client_num;
        private String mobile;
        private String type_name;
        private String area_name;
        /**
         * clearing_form is free text, and no values for it are defined here.
         */
        private String clearing_form;

        public String getBase_client_id() {
            return base_client_id;
        }

        public void setBase_client_id(String base_client_id) {
            this.base_client_id = base_client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getClient_num() {
            return client_num;
        }

        public void setClient_num(String client_num) {
            this.client_num = client_num;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }
    }

    /**
     * Static, so it needs no outer instance and serializes without pulling in an order.
     */
    public static class MInvoiceInfo implements Serializable {
        private String invoice_type;
        private String invoice_title;
        private String invoice_content;
        /**
         * invoice_email and invoice_tax are the two fields that MInvoice does not have.
         */
        private String invoice_email;
        private String invoice_tax;
        private String taxpayer_number;
        private String bank;
        private String bank_account;
        private String register_tel;
        /**
         * register_tel and register_address are plain text with no format checks.
         */
        private String register_address;

        public String getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(String invoice_type) {
            this.invoice_type = invoice_type;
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

        public String getInvoice_email() {
            return invoice_email;
        }

        public void setInvoice_email(String invoice_email) {
            this.invoice_email = invoice_email;
        }

        public String getInvoice_tax() {
            return invoice_tax;
        }

        public void setInvoice_tax(String invoice_tax) {
            this.invoice_tax = invoice_tax;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }

        public void setTaxpayer_number(String taxpayer_number) {
            this.taxpayer_number = taxpayer_number;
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

        public String getRegister_tel() {
            return register_tel;
        }

        public void setRegister_tel(String register_tel) {
            this.register_tel = register_tel;
        }

        public String getRegister_address() {
            return register_address;
        }

        public void setRegister_address(String register_address) {
            this.register_address = register_address;
        }
    }

    /**
     * Static and Serializable, so log entries serialize on their own; every field is a plain
     * string.
     */
    public static class MOrdersLog implements Serializable {
        private String action_name;
        /**
         * create_date is not parsed, so ordering by it as text matches date order only if every
         * value shares one format.
         */
        private String create_date;
        private String remark;

        public String getAction_name() {
            return action_name;
        }

        public void setAction_name(String action_name) {
            this.action_name = action_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
