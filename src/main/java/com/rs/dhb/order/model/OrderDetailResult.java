/*
 * Mutable getter and setter holders for an order's detail, reached through getData(). That yields
 * OrderDetailData with its order fields, a ReturnAddress, a list of OrdersPriceComponent lines, a
 * list of OrderLog entries and an OrderInvoice. The other nested types stand apart from that path:
 * OrderList describes one goods line with its Goods, OrderPromotion, ShipInfo and Collaborator,
 * and OrderShipsResult wraps OrderShipsData, which holds an OrderShips with its OrderShipsList
 * entries. Nearly every value is a String, so numbers, flags and dates arrive unparsed, and every
 * reference stays null until its setter runs.
 */
package com.rs.dhb.order.model;

import com.rs.dhb.goods.model.MultiOptionsResult;
import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailResult {
    /**
     * Null until setData runs, so getData().getOrders_id() throws NullPointerException on a holder
     * built without data; readers check getData() first.
     */
    private OrderDetailData data;

    public OrderDetailData getData() {
        return data;
    }

    public void setData(OrderDetailData data) {
        this.data = data;
    }

    /**
     * Order-level fields. This type does not implement Serializable, unlike most nested types
     * here, so a whole OrderDetailData cannot be passed as a Serializable extra, only its
     * Serializable parts such as ReturnAddress or OrderInvoice.
     */
    public static class OrderDetailData {
        /**
         * Ids and the order number are Strings, so equality checks must use equals, not ==, and a
         * missing id reads null rather than 0.
         */
        private String orders_id;
        private String orders_num;
        private String orders_type;
        /**
         * status and pay_status hold codes as text. No constants or checks exist here, so callers
         * compare them against the literal values they expect.
         */
        private String status;
        private String pay_status;
        /**
         * Both dates are unparsed Strings. compareTo on them orders by characters, which matches
         * time order only if every value uses the same fixed-width format.
         */
        private String create_date;
        private String delivery_date;
        private String distrib_mode;
        private String goods_count;
        /**
         * Amounts are Strings, so no rounding happens in this holder and a caller adding
         * discount_total to account_paid must parse first. For example, "1.50" and "2" joined with
         * + give "1.502" instead of summing to 3.5.
         */
        private String discount_total;
        private String account_paid;
        private String account_notpaid;
        private String coupon_gift_price;
        /**
         * Consignee contact, phone and address are kept as given, with city_id_name separate from
         * consignee_address; nothing here joins or formats them.
         */
        private String consignee_contact;
        private String consignee_phone;
        private String consignee_address;
        private String city_id_name;
        private String remark;
        /**
         * attcount and shipscount are Strings, and Integer.parseInt throws NumberFormatException
         * on null or empty text, so parse them defensively before comparing with zero.
         */
        private String attcount;
        private String shipscount;
        /**
         * can_return, is_ship and is_follow are flags held as text. Unlike isRed they have no
         * boolean helper, so each caller decides which text means on.
         */
        private String can_return;
        private String is_ship;
        private String is_follow;
        /**
         * is_show_cancel_time and show_cancel_time are separate fields, and nothing here ties one
         * to the other, so a time can be set while the flag is unset.
         */
        private String is_show_cancel_time;
        private String show_cancel_time;
        /**
         * Held as a raw String like the other flags, and no helper interprets it.
         */
        private String electronic_invoice_button;
        /**
         * The raw text behind isRed(); getIsRed() returns it unchanged, while isRed() reduces it
         * to a boolean.
         */
        private String isRed;
        private String redDescrible;
        /**
         * Null when unset. ReturnAddress has its own contact and phone, distinct from the
         * consignee fields above.
         */
        private ReturnAddress return_address;
        /**
         * The holder keeps the list it was given, so callers see the title and value pairs in the
         * order the setter received them.
         */
        private List<OrdersPriceComponent> orders_price_component;
        /**
         * List of OrderLog entries, each with an action name, a date and a remark; null and empty
         * are distinct states to a reader.
         */
        private List<OrderLog> log_orders;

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

        public String getOrders_type() {
            return orders_type;
        }

        public void setOrders_type(String orders_type) {
            this.orders_type = orders_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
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

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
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

        public String getCoupon_gift_price() {
            return coupon_gift_price;
        }

        public void setCoupon_gift_price(String coupon_gift_price) {
            this.coupon_gift_price = coupon_gift_price;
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

        public String getCity_id_name() {
            return city_id_name;
        }

        public void setCity_id_name(String city_id_name) {
            this.city_id_name = city_id_name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getCan_return() {
            return can_return;
        }

        public void setCan_return(String can_return) {
            this.can_return = can_return;
        }

        public String getIs_ship() {
            return is_ship;
        }

        public void setIs_ship(String is_ship) {
            this.is_ship = is_ship;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_show_cancel_time() {
            return is_show_cancel_time;
        }

        public void setIs_show_cancel_time(String is_show_cancel_time) {
            this.is_show_cancel_time = is_show_cancel_time;
        }

        public String getShow_cancel_time() {
            return show_cancel_time;
        }

        public void setShow_cancel_time(String show_cancel_time) {
            this.show_cancel_time = show_cancel_time;
        }

        public String getElectronic_invoice_button() {
            return electronic_invoice_button;
        }

        public void setElectronic_invoice_button(String electronic_invoice_button) {
            this.electronic_invoice_button = electronic_invoice_button;
        }

        public String getIsRed() {
            return isRed;
        }

        public void setIsRed(String isRed) {
            this.isRed = isRed;
        }

        public String getRedDescrible() {
            return redDescrible;
        }

        public void setRedDescrible(String redDescrible) {
            this.redDescrible = redDescrible;
        }

        public ReturnAddress getReturn_address() {
            return return_address;
        }

        public void setReturn_address(ReturnAddress return_address) {
            this.return_address = return_address;
        }

        public List<OrdersPriceComponent> getOrders_price_component() {
            return orders_price_component;
        }

        public void setOrders_price_component(List<OrdersPriceComponent> orders_price_component) {
            this.orders_price_component = orders_price_component;
        }

        public List<OrderLog> getLog_orders() {
            return log_orders;
        }

        public void setLog_orders(List<OrderLog> log_orders) {
            this.log_orders = log_orders;
        }

        /**
         * Declared after the getters but an ordinary field like the rest. Its name keeps the m
         * prefix, so any mapping that matches field names uses mInvoice, not invoice.
         */
        private OrderInvoice mInvoice;

        /**
         * The getter and setter follow the field name literally, hence getmInvoice and
         * setmInvoice.
         */
        public OrderInvoice getmInvoice() {
            return mInvoice;
        }

        public void setmInvoice(OrderInvoice mInvoice) {
            this.mInvoice = mInvoice;
        }

        /**
         * 可以领红包（isRed 为 "T"）。
         */
        public boolean isRed() {
            // Only the exact text T gives true. "T" returns true, while "t", "F" and null all
            // return false, and calling equals on the literal keeps null from throwing.
            return "T".equals(isRed);
        }
    }

    /**
     * Serializable, so it can be passed whole as an Intent extra. It declares no serialVersionUID,
     * so Java derives one from the class shape, and changing its fields breaks reading copies
     * serialized before the change.
     */
    public static class ReturnAddress implements Serializable {
        private String contact;
        private String phone;
        private String address;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Ten String fields reached from OrderDetailData through getmInvoice(); being Serializable,
     * the invoice can be passed as one extra.
     */
    public static class OrderInvoice implements Serializable {
        private String invoice_type;
        private String invoice_title;
        private String invoice_content;
        private String invoice_email;
        /**
         * invoice_tax is kept as text and never parsed here.
         */
        private String invoice_tax;
        /**
         * The taxpayer number and the bank and registration fields are stored as given; nothing
         * here checks them for presence or format.
         */
        private String taxpayer_number;
        private String bank;
        private String bank_account;
        private String register_address;
        private String register_tel;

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
     * One goods line of an order. It is Serializable, as are the Goods, OrderPromotion, ShipInfo
     * and Collaborator it holds. Java serialization fails with NotSerializableException on any
     * non-transient field whose value is not Serializable.
     */
    public static class OrderList implements Serializable {
        private String orders_list_id;
        private String goods_id;
        private String options_id;
        /**
         * Goods carries the name, model, picture and units, while goods_id and options_id on this
         * line hold only the ids.
         */
        private Goods goods;
        private String batch_num;
        /**
         * orders_number, orders_price and settle_price are Strings, so a line total needs both
         * parsed: "3" and "2.50" give 7.5. Comparing orders_price with settle_price as text gives
         * character order, not numeric order.
         */
        private String orders_number;
        private String orders_price;
        /**
         * orders_units is the unit text for this line, while Goods holds base_units, middle_units
         * and container_units separately.
         */
        private String orders_units;
        private String settle_price;
        private String remark;
        private String price_id;
        /**
         * Boxed Boolean, so it is null when never set, and assigning getIs_change_price() to a
         * primitive boolean then throws NullPointerException; Boolean.TRUE.equals(...) reads it
         * without that risk.
         */
        private Boolean is_change_price;
        /**
         * Null when no promotion is set. OrderPromotion holds an id, a name and a short type name.
         */
        private OrderPromotion promotion;
        /**
         * ship_info and ships_list_id sit side by side; ShipInfo only carries a status_cn text.
         */
        private ShipInfo ship_info;
        private String ships_list_id;
        /**
         * Both partial-receipt values are Strings. The enable flag is not interpreted here, and
         * the number must be parsed before use.
         */
        private String partial_receipt_goods_enable;
        private String partial_receipt_number;
        /**
         * collaborator_id and the Collaborator object are set independently, so one may be set
         * while the other is null.
         */
        private String collaborator_id;
        private Collaborator collaborator;
        /**
         * selCount is a String while select is a primitive boolean. select reads false until
         * setSelect(true) is called, and both values travel with the line when it is serialized.
         */
        private String selCount;
        private boolean select;

        public String getOrders_list_id() {
            return orders_list_id;
        }

        public void setOrders_list_id(String orders_list_id) {
            this.orders_list_id = orders_list_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public Goods getGoods() {
            return goods;
        }

        public void setGoods(Goods goods) {
            this.goods = goods;
        }

        public String getBatch_num() {
            return batch_num;
        }

        public void setBatch_num(String batch_num) {
            this.batch_num = batch_num;
        }

        public String getOrders_number() {
            return orders_number;
        }

        public void setOrders_number(String orders_number) {
            this.orders_number = orders_number;
        }

        public String getOrders_price() {
            return orders_price;
        }

        public void setOrders_price(String orders_price) {
            this.orders_price = orders_price;
        }

        public String getOrders_units() {
            return orders_units;
        }

        public void setOrders_units(String orders_units) {
            this.orders_units = orders_units;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public void setSettle_price(String settle_price) {
            this.settle_price = settle_price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public Boolean getIs_change_price() {
            return is_change_price;
        }

        public void setIs_change_price(Boolean is_change_price) {
            this.is_change_price = is_change_price;
        }

        public OrderPromotion getPromotion() {
            return promotion;
        }

        public void setPromotion(OrderPromotion promotion) {
            this.promotion = promotion;
        }

        public ShipInfo getShip_info() {
            return ship_info;
        }

        public void setShip_info(ShipInfo ship_info) {
            this.ship_info = ship_info;
        }

        public String getShips_list_id() {
            return ships_list_id;
        }

        public void setShips_list_id(String ships_list_id) {
            this.ships_list_id = ships_list_id;
        }

        public String getPartial_receipt_goods_enable() {
            return partial_receipt_goods_enable;
        }

        public void setPartial_receipt_goods_enable(String partial_receipt_goods_enable) {
            this.partial_receipt_goods_enable = partial_receipt_goods_enable;
        }

        public String getPartial_receipt_number() {
            return partial_receipt_number;
        }

        public void setPartial_receipt_number(String partial_receipt_number) {
            this.partial_receipt_number = partial_receipt_number;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public Collaborator getCollaborator() {
            return collaborator;
        }

        public void setCollaborator(Collaborator collaborator) {
            this.collaborator = collaborator;
        }

        public String getSelCount() {
            return selCount;
        }

        public void setSelCount(String selCount) {
            this.selCount = selCount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * 订单商品行参与的促销
     */
    public static class OrderPromotion implements Serializable {
        /**
         * Three Strings, each null when unset; promotion_type_short_nikename is the field name any
         * name-based mapping uses.
         */
        private String promotion_id;
        private String promotion_name;
        private String promotion_type_short_nikename;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_type_short_nikename() {
            return promotion_type_short_nikename;
        }

        public void setPromotion_type_short_nikename(String promotion_type_short_nikename) {
            this.promotion_type_short_nikename = promotion_type_short_nikename;
        }
    }

    /**
     * Serializable so it can travel inside OrderList. multi_data holds
     * MultiOptionsResult.MultiOptions, and serializing a Goods also writes that list, so its
     * elements must be Serializable too or writeObject throws NotSerializableException.
     */
    public static class Goods implements Serializable {
        private String goods_name;
        private String goods_model;
        private String goods_num;
        private String goods_picture;
        /**
         * Three unit names kept apart; which one a quantity uses is not recorded here beyond
         * OrderList.orders_units.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        /**
         * conversion_number is a String and is never parsed here. Integer.parseInt and
         * Double.parseDouble throw on null or non-numeric text, so callers check it first.
         */
        private String conversion_number;
        private List<MultiOptionsResult.MultiOptions> multi_data;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public List<MultiOptionsResult.MultiOptions> getMulti_data() {
            return multi_data;
        }

        public void setMulti_data(List<MultiOptionsResult.MultiOptions> multi_data) {
            this.multi_data = multi_data;
        }
    }

    /**
     * A single status_cn String, null until set.
     */
    public static class ShipInfo implements Serializable {
        private String status_cn;

        public String getStatus_cn() {
            return status_cn;
        }

        public void setStatus_cn(String status_cn) {
            this.status_cn = status_cn;
        }
    }

    /**
     * Name, contact and phone of the collaborator held by an OrderList line; all are Strings with
     * no validation.
     */
    public static class Collaborator implements Serializable {
        private String collaborator_name;
        private String contact;
        private String phone;

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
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
    }

    /**
     * One entry of log_orders: the action name, the creation date text and the remark, each null
     * when unset.
     */
    public static class OrderLog implements Serializable {
        private String action_name;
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

    /**
     * Shipment summary wrapped by OrderShipsData. goodslist stays a plain String here, while
     * shipslist is a typed list of OrderShipsList.
     */
    public static class OrderShips implements Serializable {
        private String goodscount;
        private String goodslist;
        /**
         * collaborator_ships_attachment and collaborator_cannot_cancel_ships are Strings with no
         * interpreting helper, so callers compare the text themselves.
         */
        private String collaborator_ships_attachment;
        private String collaborator_cannot_cancel_ships;
        private List<OrderShipsList> shipslist;

        public String getGoodscount() {
            return goodscount;
        }

        public void setGoodscount(String goodscount) {
            this.goodscount = goodscount;
        }

        public String getGoodslist() {
            return goodslist;
        }

        public void setGoodslist(String goodslist) {
            this.goodslist = goodslist;
        }

        public String getCollaborator_ships_attachment() {
            return collaborator_ships_attachment;
        }

        public void setCollaborator_ships_attachment(String collaborator_ships_attachment) {
            this.collaborator_ships_attachment = collaborator_ships_attachment;
        }

        public String getCollaborator_cannot_cancel_ships() {
            return collaborator_cannot_cancel_ships;
        }

        public void setCollaborator_cannot_cancel_ships(String collaborator_cannot_cancel_ships) {
            this.collaborator_cannot_cancel_ships = collaborator_cannot_cancel_ships;
        }

        public List<OrderShipsList> getShipslist() {
            return shipslist;
        }

        public void setShipslist(List<OrderShipsList> shipslist) {
            this.shipslist = shipslist;
        }
    }

    /**
     * One shipment. It carries its own orders_id and goods_count, so it can be read without the
     * enclosing OrderShips, and every field is a String that is null when unset.
     */
    public static class OrderShipsList implements Serializable {
        /**
         * Held per shipment rather than per order, as a raw String.
         */
        private String partial_receipt_goods_feature_opened;
        private String ships_id;
        private String ships_num;
        private String ships_date;
        private String orders_id;
        private String status;
        /**
         * logistics_name, logistics_code and express_num are kept as given, with no checks on
         * format.
         */
        private String logistics_name;
        private String logistics_code;
        private String express_num;
        private String goods_count;
        /**
         * ships_attachment_count is text, so parse it before comparing with zero: "0" and "00"
         * differ as Strings but both parse to 0.
         */
        private String ships_attachment_count;
        /**
         * collaborator_id, collaborator_name and collaborator_type repeat the collaborator data as
         * plain Strings instead of a Collaborator object.
         */
        private String collaborator_id;
        private String collaborator_name;
        private String collaborator_type;

        public String getPartial_receipt_goods_feature_opened() {
            return partial_receipt_goods_feature_opened;
        }

        public void setPartial_receipt_goods_feature_opened(String partial_receipt_goods_feature_opened) {
            this.partial_receipt_goods_feature_opened = partial_receipt_goods_feature_opened;
        }

        public String getShips_id() {
            return ships_id;
        }

        public void setShips_id(String ships_id) {
            this.ships_id = ships_id;
        }

        public String getShips_num() {
            return ships_num;
        }

        public void setShips_num(String ships_num) {
            this.ships_num = ships_num;
        }

        public String getShips_date() {
            return ships_date;
        }

        public void setShips_date(String ships_date) {
            this.ships_date = ships_date;
        }

        public String getOrders_id() {
            return orders_id;
        }

        public void setOrders_id(String orders_id) {
            this.orders_id = orders_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }

        public String getLogistics_code() {
            return logistics_code;
        }

        public void setLogistics_code(String logistics_code) {
            this.logistics_code = logistics_code;
        }

        public String getExpress_num() {
            return express_num;
        }

        public void setExpress_num(String express_num) {
            this.express_num = express_num;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getShips_attachment_count() {
            return ships_attachment_count;
        }

        public void setShips_attachment_count(String ships_attachment_count) {
            this.ships_attachment_count = ships_attachment_count;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        public String getCollaborator_type() {
            return collaborator_type;
        }

        public void setCollaborator_type(String collaborator_type) {
            this.collaborator_type = collaborator_type;
        }
    }

    /**
     * Top-level wrapper for shipment data: getData().getShips().getShipslist() reaches the
     * shipment rows, and each step may be null. Unlike the types it wraps, it is not Serializable.
     */
    public static class OrderShipsResult {
        private OrderShipsData data;

        public OrderShipsData getData() {
            return data;
        }

        public void setData(OrderShipsData data) {
            this.data = data;
        }
    }

    /**
     * Middle level between OrderShipsResult and OrderShips; it holds nothing but the ships
     * reference.
     */
    public static class OrderShipsData {
        private OrderShips ships;

        public OrderShips getShips() {
            return ships;
        }

        public void setShips(OrderShips ships) {
            this.ships = ships;
        }
    }

    /**
     * One title and value pair listed by OrderDetailData.orders_price_component. It is not
     * Serializable, so a list of these cannot be passed as a Serializable extra.
     */
    public static class OrdersPriceComponent {
        private String title;
        /**
         * value_without_symbol stays text, so a caller parses it before any sum: "10.00" and "2.5"
         * add to 12.5 only after parsing.
         */
        private String value_without_symbol;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue_without_symbol() {
            return value_without_symbol;
        }

        public void setValue_without_symbol(String value_without_symbol) {
            this.value_without_symbol = value_without_symbol;
        }
    }
}
