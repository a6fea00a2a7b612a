/*
 * Holds the data for the order confirmation step. CheckItem carries the client with addresses and
 * invoice details, common settings, coupons, delivery choices, the split orders with their goods,
 * and the total. Almost every response field is a string, but grant_coupon_id in CheckItem is
 * converted from a string to an int when set. Three booleans in CheckItem track which invoice type
 * applies. convertInvoice fills those booleans and the client's invoice fields from a default
 * invoice, and noNeedInvoice reads whatever convertInvoice or the setters last stored.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;
import number.NumberUtils;

/**
 * 确认订单（结算）数据
 */
public class CheckResult {
    /**
     * The whole payload sits under data. It is null until set, so callers check it before reading.
     */
    private CheckItem data;

    public CheckItem getData() {
        return data;
    }

    public void setData(CheckItem data) {
        this.data = data;
    }

    /**
     * One client address. is_default and city_id are strings as sent, and no default is chosen in
     * this class.
     */
    public static class CheckAddress implements Serializable {
        private String address_id;
        private String contact;
        private String phone;
        private String consignee;
        private String address;
        private String address_detail;
        private String city_id;
        private String is_default;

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

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }

    /**
     * The check response payload. The three invoice booleans start false, so before convertInvoice
     * or a setter runs, noNeedInvoice returns true.
     */
    public static class CheckItem implements Serializable {
        private Client client;
        private CommonSet common_set;
        /**
         * coupon is held as a double, while the values in coupon_list stay strings.
         */
        private double coupon;
        private List<CouponListBean> coupon_list;
        /**
         * Stored as an int, although its setter takes a string.
         */
        private int grant_coupon_id;
        private List<String> delivery;
        private String delivery_date;
        private String delivery_default;
        private String delivery_default_id;
        private DistributionMode distribution_mode_lists;
        /**
         * One entry per split order, each with its own counts, fees, remark fields and goods list.
         */
        private List<SplitOrder> split_order;
        /**
         * Total as a string; parse it before any arithmetic.
         */
        private String total_price;
        /**
         * Right after convertInvoice, exactly one of addInvoice, emptyInvoice and nomalInvoice is
         * true. Each setter changes only its own flag.
         */
        private boolean addInvoice;
        private boolean emptyInvoice;
        private boolean nomalInvoice;

        public Client getClient() {
            return client;
        }

        public void setClient(Client client) {
            this.client = client;
        }

        public CommonSet getCommon_set() {
            return common_set;
        }

        public void setCommon_set(CommonSet common_set) {
            this.common_set = common_set;
        }

        public double getCoupon() {
            return coupon;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
        }

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(List<CouponListBean> coupon_list) {
            this.coupon_list = coupon_list;
        }

        public int getGrant_coupon_id() {
            return grant_coupon_id;
        }

        /**
         * The string is converted with NumberUtils.toInt, so "12" is stored and later returned as
         * 12.
         */
        public void setGrant_coupon_id(String grant_coupon_id) {
            this.grant_coupon_id = NumberUtils.toInt(grant_coupon_id);
        }

        public List<String> getDelivery() {
            return delivery;
        }

        public void setDelivery(List<String> delivery) {
            this.delivery = delivery;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public String getDelivery_default() {
            return delivery_default;
        }

        public void setDelivery_default(String delivery_default) {
            this.delivery_default = delivery_default;
        }

        public String getDelivery_default_id() {
            return delivery_default_id;
        }

        public void setDelivery_default_id(String delivery_default_id) {
            this.delivery_default_id = delivery_default_id;
        }

        public DistributionMode getDistribution_mode_lists() {
            return distribution_mode_lists;
        }

        public void setDistribution_mode_lists(DistributionMode distribution_mode_lists) {
            this.distribution_mode_lists = distribution_mode_lists;
        }

        public List<SplitOrder> getSplit_order() {
            return split_order;
        }

        public void setSplit_order(List<SplitOrder> split_order) {
            this.split_order = split_order;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public boolean isAddInvoice() {
            return addInvoice;
        }

        public void setAddInvoice(boolean addInvoice) {
            this.addInvoice = addInvoice;
        }

        public boolean isEmptyInvoice() {
            return emptyInvoice;
        }

        public void setEmptyInvoice(boolean emptyInvoice) {
            this.emptyInvoice = emptyInvoice;
        }

        public boolean isNomalInvoice() {
            return nomalInvoice;
        }

        public void setNomalInvoice(boolean nomalInvoice) {
            this.nomalInvoice = nomalInvoice;
        }

        /**
         * 没有开票类型（普通票、增值税票都没有）时不需要发票。
         */
        public boolean noNeedInvoice() {
            // emptyInvoice is not read here; only the two type flags decide. For example, type "Z"
            // makes addInvoice true, so this returns false.
            return !nomalInvoice && !addInvoice;
        }

        /**
         * 用默认发票填客户的开票信息：P 为普通发票，Z 为增值税发票，其余为不开票。
         */
        public void convertInvoice(InvoiceModel invoiceModel) {
            // A null model or null data gives no type, so both type flags become false and
            // emptyInvoice becomes true before the early return.
            InvoiceModel.InvoiceData invoice = invoiceModel == null ? null : invoiceModel.getData();
            String type = invoice == null ? null : invoice.getInvoice_type();
            // Only the exact codes "P" and "Z" count; any other value, lowercase "p" included,
            // leaves both flags false.
            nomalInvoice = "P".equals(type);
            addInvoice = "Z".equals(type);
            emptyInvoice = !nomalInvoice && !addInvoice;
            // Without invoice data, the client is left untouched.
            if (invoice == null) {
                return;
            }
            // A missing client is created so the invoice fields have somewhere to go. Its address
            // list stays null.
            if (client == null) {
                client = new Client();
            }
            // Every invoice field is copied, nulls included, so earlier client values are
            // replaced. invoice_type is copied as-is, so it can hold codes other than P or Z.
            client.setInvoice_type(invoice.getInvoice_type());
            client.setInvoice_title(invoice.getInvoice_title());
            client.setInvoice_content(invoice.getInvoice_content());
            client.setInvoice_email(invoice.getInvoice_email());
            client.setTaxpayer_number(invoice.getTaxpayer_number());
            client.setBank(invoice.getBank());
            client.setBank_account(invoice.getBank_account());
            client.setAccount_name(invoice.getAccount_name());
            client.setRegister_address(invoice.getRegister_address());
            client.setRegister_tel(invoice.getRegister_tel());
        }
    }

    /**
     * Client data from the check response: the address list plus the invoice fields that
     * convertInvoice overwrites.
     */
    public static class Client implements Serializable {
        /**
         * May be null, including on a Client that convertInvoice has just created.
         */
        private List<CheckAddress> address;
        private String invoice_type;
        private String invoice_title;
        private String invoice_content;
        private String invoice_email;
        private String taxpayer_number;
        private String bank;
        private String bank_account;
        private String account_name;
        private String register_address;
        private String register_tel;

        public List<CheckAddress> getAddress() {
            return address;
        }

        public void setAddress(List<CheckAddress> address) {
            this.address = address;
        }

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

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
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
    }

    /**
     * Settings from the server, all kept as strings; any numeric or flag use needs parsing by the
     * caller.
     */
    public static class CommonSet implements Serializable {
        private String plain_invoice_point;
        private String added_tax_invoice_point;
        private String calculate_tax_after_discounts;
        private String freight_set;

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public void setPlain_invoice_point(String plain_invoice_point) {
            this.plain_invoice_point = plain_invoice_point;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
            this.added_tax_invoice_point = added_tax_invoice_point;
        }

        public String getCalculate_tax_after_discounts() {
            return calculate_tax_after_discounts;
        }

        public void setCalculate_tax_after_discounts(String calculate_tax_after_discounts) {
            this.calculate_tax_after_discounts = calculate_tax_after_discounts;
        }

        public String getFreight_set() {
            return freight_set;
        }

        public void setFreight_set(String freight_set) {
            this.freight_set = freight_set;
        }
    }

    /**
     * One coupon in coupon_list. Here grant_coupon_id is an int set directly, unlike CheckItem's
     * setter, which takes a string.
     */
    public static class CouponListBean implements Serializable {
        private String coupon_id;
        private int grant_coupon_id;
        private String coupon_name;
        /**
         * value and limit_value are strings; compare them as numbers only after parsing.
         */
        private String value;
        private String limit_value;
        private String start_date;
        private String end_date;
        private String explanation;
        /**
         * is_ok is a string flag, kept as sent.
         */
        private String is_ok;
        private List<String> site_name;
        /**
         * showExplain defaults to false and changes only through its setter; no response field is
         * shown to fill it.
         */
        private boolean showExplain;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public int getGrant_coupon_id() {
            return grant_coupon_id;
        }

        public void setGrant_coupon_id(int grant_coupon_id) {
            this.grant_coupon_id = grant_coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLimit_value() {
            return limit_value;
        }

        public void setLimit_value(String limit_value) {
            this.limit_value = limit_value;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getIs_ok() {
            return is_ok;
        }

        public void setIs_ok(String is_ok) {
            this.is_ok = is_ok;
        }

        public List<String> getSite_name() {
            return site_name;
        }

        public void setSite_name(List<String> site_name) {
            this.site_name = site_name;
        }

        public boolean isShowExplain() {
            return showExplain;
        }

        public void setShowExplain(boolean showExplain) {
            this.showExplain = showExplain;
        }
    }

    /**
     * Has no fields of its own; it only groups ListBean, which SplitOrder uses for its goods list.
     */
    public static class Goods implements Serializable {
        /**
         * One goods entry in a split order; its options come as a list of OptionDataBean.
         */
        public static class ListBean implements Serializable {
            private String goods_name;
            private String goods_picture;
            private String goods_type;
            private List<OptionDataBean> option_data;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public List<OptionDataBean> getOption_data() {
                return option_data;
            }

            public void setOption_data(List<OptionDataBean> option_data) {
                this.option_data = option_data;
            }

            /**
             * Option name, quantity, units and discount price, all as strings.
             */
            public static class OptionDataBean implements Serializable {
                private String options_name;
                private String number;
                private String units;
                private String discount_price;

                public String getOptions_name() {
                    return options_name;
                }

                public void setOptions_name(String options_name) {
                    this.options_name = options_name;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getUnits() {
                    return units;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public String getDiscount_price() {
                    return discount_price;
                }

                public void setDiscount_price(String discount_price) {
                    this.discount_price = discount_price;
                }
            }
        }
    }

    /**
     * One part of a split order: type id and name, counts, prices, two fee strings, a notice, the
     * remark fields and the goods it contains.
     */
    public static class SplitOrder implements Serializable {
        private String split_type_id;
        private String split_type_name;
        /**
         * type_count and total_count are strings and need parsing before arithmetic.
         */
        private String type_count;
        private String total_count;
        private String total_price;
        private String sale_price;
        private String s_fee;
        private String y_fee;
        private String notice;
        /**
         * remark, remarkHint and remarkTips are three separate fields, each with its own getter
         * and setter.
         */
        private String remark;
        private String remarkHint;
        private String remarkTips;
        /**
         * Uses the shared Goods.ListBean type, so each goods entry here has the same shape as
         * elsewhere in this class.
         */
        private List<Goods.ListBean> list;

        public String getSplit_type_id() {
            return split_type_id;
        }

        public void setSplit_type_id(String split_type_id) {
            this.split_type_id = split_type_id;
        }

        public String getSplit_type_name() {
            return split_type_name;
        }

        public void setSplit_type_name(String split_type_name) {
            this.split_type_name = split_type_name;
        }

        public String getType_count() {
            return type_count;
        }

        public void setType_count(String type_count) {
            this.type_count = type_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getS_fee() {
            return s_fee;
        }

        public void setS_fee(String s_fee) {
            this.s_fee = s_fee;
        }

        public String getY_fee() {
            return y_fee;
        }

        public void setY_fee(String y_fee) {
            this.y_fee = y_fee;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemarkHint() {
            return remarkHint;
        }

        public void setRemarkHint(String remarkHint) {
            this.remarkHint = remarkHint;
        }

        public String getRemarkTips() {
            return remarkTips;
        }

        public void setRemarkTips(String remarkTips) {
            this.remarkTips = remarkTips;
        }

        public List<Goods.ListBean> getList() {
            return list;
        }

        public void setList(List<Goods.ListBean> list) {
            this.list = list;
        }
    }
}
