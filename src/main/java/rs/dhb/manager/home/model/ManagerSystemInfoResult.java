/*
 * Models a server reply carrying a manager's system settings as plain getter/setter objects: a
 * status code, message and action time wrap one ManagerSystemInfo, which nests staff login data,
 * order, goods, inventory and IM settings, permission groups, a dialog, company features and
 * company info. Nothing here calls out or validates; a reader takes getData() and walks down the
 * nested getters. Nested objects stay null until set, so each level needs a null check. A few
 * String getters substitute a fixed default for null and so never return null, while the rest
 * return the stored value as is.
 */
package rs.dhb.manager.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level envelope of the reply. Its field names match the snake_case keys in the sample below,
 * so any mapper that binds by field name relies on those spellings; renaming a field stops it from
 * being filled.
 */
public class ManagerSystemInfoResult {

    /**
     * code : 200
     * message : success
     * data : {"accounts_id":"","company_name":"","system_name":"","login_info":{"staff_info":{"staff_id":"","staff_name":""}},"order_set":{"min_order_all":"","delivery_date":"","delivery_date_option":"","delivery":["a","b","c","d"],"order_app_translation_forbid":"F","returns_rights":"F","client_prepay_admin_submit_order_auto_pay":"F","added_tax_invoice":"F","plain_invoice":"F","added_tax_invoice_point":"","plain_invoice_point":"","returns_contact":"","returns_address":"","returns_phone":"","order_rights":"","partial_payment":"","returns_app_putaway":"","returns_price_check":"T","order_app_putaway":"","update_price_rights":"T","special_price":"T","app_manager_allowed_min_order_quantity":""},"goods_set":{"double_goods_units":"0","goods_price_type":"1","order_accuracy":"0.0","price_accuracy":"0.00","quantitative_accuracy":"0.0","show_cost_price":"F"},"role":"skq","company_id":"","split_type_permission":"",im_set:{im_open:"",im_account:"",im_password:""},inventory_set:{inventory_control:"F"},"place_order_online":"","place_order_offline":""}
     * action_time :
     */

    private String code;
    /**
     * Status text that goes with code; in the sample it is success beside code 200.
     */
    private String message;
    /**
     * Kept as a String and never parsed here; the sample leaves it empty.
     */
    private String action_time;
    /**
     * The whole settings payload. It stays null until set, and no getter here supplies a default
     * object for it.
     */
    private ManagerSystemInfo data;

    /**
     * Returns the status exactly as stored, so a check against the sample's 200 must compare
     * strings, and the result is null if the field was never set.
     */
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

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    /**
     * Callers must null-check the result before reaching any nested settings, because this getter
     * does not build an empty ManagerSystemInfo on demand.
     */
    public ManagerSystemInfo getData() {
        return data;
    }

    public void setData(ManagerSystemInfo data) {
        this.data = data;
    }

    /**
     * Payload object. Being a static nested class, it can be created without an enclosing
     * ManagerSystemInfoResult, unlike several of the sibling types further down.
     */
    public static class ManagerSystemInfo {

        /**
         * accounts_id :
         * company_id :
         * system_name :
         * login_info : {"staff_info":{"staff_id":"","staff_name":""}}
         * order_set : {"min_order_all":"","delivery_date":"","delivery":["a","b","c","d"],"order_app_translation_forbid":"F","returns_rights":"F","client_prepay_admin_submit_order_auto_pay":"F","added_tax_invoice":"F","added_tax_invoice_point":"","returns_contact":"","returns_address":"","returns_phone":"","order_rights":"","partial_payment":"","returns_app_putaway":"","returns_price_check":"T","order_app_putaway":"","update_price_rights":"T","special_price":"T"}
         * goods_set : {"double_goods_units":"0","goods_price_type":"1","order_accuracy":"0.0","price_accuracy":"0.00"}
         * role : skq
         * is_enable_zhibo : F
         * split_type_permission :
         * place_order_online : 非登录客户在线下单
         * place_order_offline : 非登录客户线下下单
         * pre_picture : T|N/A
         * pre_picture_pro : T
         * is_salesman : F
         * app_manager_not_show_statement :
         */

        private String company_id;
        /**
         * Held as a String like every id here, so an id is compared as text and never as a number.
         */
        private String accounts_id;
        private String system_name;
        /**
         * Wrapper whose only content is the staff_info object; reaching the staff id takes two
         * null checks, one here and one on getStaff_info().
         */
        private LoginInfo login_info;
        /**
         * Order-related switches and values; null until set, with no default object.
         */
        private OrderSet order_set;
        /**
         * Goods display and precision settings; see GoodsSet for the getters that default.
         */
        private GoodsSet goods_set;
        /**
         * Free-form role string; the sample value is passed through without interpretation.
         */
        private String role;
        /**
         * Only its getter defaults null to an empty string.
         */
        private String is_enable_zhibo;
        private String split_type_permission;
        /**
         * Paired with place_order_offline; both getters map null to "F", not to an empty string.
         */
        private String place_order_online;
        private String place_order_offline;
        /**
         * Stored as received; the sample shows a value containing a pipe, and nothing here splits
         * it.
         */
        private String pre_picture;
        private String pre_picture_pro;
        /**
         * The sample shows F; no getter default, so null comes back as null.
         */
        private String is_salesman;
        /**
         * Its getter maps null to an empty string.
         */
        private String app_manager_not_show_statement;
        /**
         * Nested object from a non-static inner class, so each InventorySet instance also refers
         * to an enclosing ManagerSystemInfoResult.
         */
        private InventorySet inventory_set;
        /**
         * Holds the IM open flag, account and password strings exactly as received.
         */
        private IMSet im_set;
        private OrderManager order_manager;
        /**
         * Optional dialog description with a type, message and buttons; null means none was set.
         */
        private DialogBean dialog;
        private ClienManager client_manager;
        /**
         * The four company_union fields are independent strings; nothing here keeps the id and
         * name pairs consistent.
         */
        private String company_union_id;
        /**
         * The field carries an m prefix while its getter and setter drop it, so a mapper that
         * binds by field name looks for the key mCompany_union_name, whereas code that uses the
         * accessors sees company_union_name.
         */
        private String mCompany_union_name;
        private String company_union_goods_id;
        private String company_union_goods_name;
        private String place_admin_order_online;
        /**
         * Its getter maps null to an empty string.
         */
        private String need_verificate;
        /**
         * Has no no-argument constructor; see CompanyFeature.
         */
        private CompanyFeature company_feature;
        private String company_logo;
        /**
         * Permission flags; the one getter in PermissionLists defaults null to "T".
         */
        private PermissionLists has_permission_lists;
        /**
         * Company contact, version and edition data, including three booleans that read false when
         * unset.
         */
        private CompanyInfo company_info;

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getAccounts_id() {
            return accounts_id;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public String getSystem_name() {
            return system_name;
        }

        public void setSystem_name(String system_name) {
            this.system_name = system_name;
        }

        public LoginInfo getLogin_info() {
            return login_info;
        }

        public void setLogin_info(LoginInfo login_info) {
            this.login_info = login_info;
        }

        public OrderSet getOrder_set() {
            return order_set;
        }

        public void setOrder_set(OrderSet order_set) {
            this.order_set = order_set;
        }

        public GoodsSet getGoods_set() {
            return goods_set;
        }

        public void setGoods_set(GoodsSet goods_set) {
            this.goods_set = goods_set;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getSplit_type_permission() {
            return split_type_permission;
        }

        public void setSplit_type_permission(String split_type_permission) {
            this.split_type_permission = split_type_permission;
        }

        /**
         * Only null is replaced: for example, null yields "F", while a stored "" or "T" comes back
         * unchanged, so callers testing for "T" treat a missing value as off.
         */
        public String getPlace_order_online() {
            return place_order_online == null ? "F" : place_order_online;
        }

        public void setPlace_order_online(String place_order_online) {
            this.place_order_online = place_order_online;
        }

        /**
         * Same rule as the online variant: null yields "F", any other stored string is returned
         * unchanged.
         */
        public String getPlace_order_offline() {
            return place_order_offline == null ? "F" : place_order_offline;
        }

        public void setPlace_order_offline(String place_order_offline) {
            this.place_order_offline = place_order_offline;
        }

        public String getPre_picture() {
            return pre_picture;
        }

        public void setPre_picture(String pre_picture) {
            this.pre_picture = pre_picture;
        }

        public String getPre_picture_pro() {
            return pre_picture_pro;
        }

        public void setPre_picture_pro(String pre_picture_pro) {
            this.pre_picture_pro = pre_picture_pro;
        }

        public String getIs_salesman() {
            return is_salesman;
        }

        public void setIs_salesman(String is_salesman) {
            this.is_salesman = is_salesman;
        }

        public String getApp_manager_not_show_statement() {
            // Maps null to "" so callers can call equals or isEmpty on the result without a null
            // check; an empty string and a missing value look the same afterwards.
            return app_manager_not_show_statement == null ? "" : app_manager_not_show_statement;
        }

        public void setApp_manager_not_show_statement(String app_manager_not_show_statement) {
            this.app_manager_not_show_statement = app_manager_not_show_statement;
        }

        public String getIs_enable_zhibo() {
            // Null becomes "", so a missing flag cannot be told apart from an empty one.
            return is_enable_zhibo == null ? "" : is_enable_zhibo;
        }

        public void setIs_enable_zhibo(String is_enable_zhibo) {
            this.is_enable_zhibo = is_enable_zhibo;
        }

        public InventorySet getInventory_set() {
            return inventory_set;
        }

        public void setInventory_set(InventorySet inventory_set) {
            this.inventory_set = inventory_set;
        }

        public IMSet getIm_set() {
            return im_set;
        }

        public void setIm_set(IMSet im_set) {
            this.im_set = im_set;
        }

        public OrderManager getOrder_manager() {
            return order_manager;
        }

        public void setOrder_manager(OrderManager order_manager) {
            this.order_manager = order_manager;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public void setDialog(DialogBean dialog) {
            this.dialog = dialog;
        }

        public ClienManager getClient_manager() {
            return client_manager;
        }

        public void setClient_manager(ClienManager client_manager) {
            this.client_manager = client_manager;
        }

        public String getCompany_union_id() {
            return company_union_id;
        }

        public void setCompany_union_id(String company_union_id) {
            this.company_union_id = company_union_id;
        }

        /**
         * Reads the m-prefixed field; the accessor name and the field name differ, see the field
         * note above.
         */
        public String getCompany_union_name() {
            return mCompany_union_name;
        }

        public void setCompany_union_name(String mCompany_union_name) {
            this.mCompany_union_name = mCompany_union_name;
        }

        public String getCompany_union_goods_id() {
            return company_union_goods_id;
        }

        public void setCompany_union_goods_id(String company_union_goods_id) {
            this.company_union_goods_id = company_union_goods_id;
        }

        public String getCompany_union_goods_name() {
            return company_union_goods_name;
        }

        public void setCompany_union_goods_name(String company_union_goods_name) {
            this.company_union_goods_name = company_union_goods_name;
        }

        public String getPlace_admin_order_online() {
            // No default here, unlike place_order_online and place_order_offline, so this can
            // return null.
            return place_admin_order_online;
        }

        public void setPlace_admin_order_online(String place_admin_order_online) {
            this.place_admin_order_online = place_admin_order_online;
        }

        public String getNeed_verificate() {
            // Null becomes "", making the result always safe to compare.
            return need_verificate == null ? "" : need_verificate;
        }

        public void setNeed_verificate(String need_verificate) {
            this.need_verificate = need_verificate;
        }

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public void setCompany_feature(CompanyFeature company_feature) {
            this.company_feature = company_feature;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public PermissionLists getHas_permission_lists() {
            return has_permission_lists;
        }

        public void setHas_permission_lists(PermissionLists has_permission_lists) {
            this.has_permission_lists = has_permission_lists;
        }

        public CompanyInfo getCompany_info() {
            return company_info;
        }

        public void setCompany_info(CompanyInfo company_info) {
            this.company_info = company_info;
        }
    }

    /**
     * Static nested holder around StaffInfo; it is built without an outer instance.
     */
    public static class LoginInfo {
        /**
         * staff_info : {"staff_id":"","staff_name":""}
         */

        private StaffInfo staff_info;

        public StaffInfo getStaff_info() {
            return staff_info;
        }

        public void setStaff_info(StaffInfo staff_info) {
            this.staff_info = staff_info;
        }

    }

    /**
     * Static nested class holding the logged-in staff id and name as strings; neither getter
     * defaults, so both may be null.
     */
    public static class StaffInfo {
        /**
         * staff_id :
         * staff_name :
         */

        private String staff_id;
        private String staff_name;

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
    }

    /**
     * Non-static inner class: constructing one in code needs an enclosing ManagerSystemInfoResult
     * instance, written as outer.new InventorySet().
     */
    public class InventorySet {

        /**
         * inventory_control : F
         */

        private String inventory_control;

        /**
         * Returns the stored flag with no default; the sample value is F.
         */
        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }
    }

    /**
     * Non-static inner class like InventorySet, so creating one directly needs an outer
     * ManagerSystemInfoResult. Most values are T/F flags or free text kept as Strings.
     */
    public class OrderSet {
        /**
         * min_order_all :
         * delivery_date :
         * delivery_date_option :
         * delivery : ["a","b","c","d"]
         * order_app_translation_forbid : F
         * returns_rights : F
         * client_prepay_admin_submit_order_auto_pay : F
         * added_tax_invoice : F
         * added_tax_invoice_point :
         * returns_contact :
         * returns_address :
         * returns_phone :
         * order_rights :
         * partial_payment :
         * returns_app_putaway :
         * returns_price_check : T
         * order_app_putaway :
         * update_price_rights : T
         * special_price : T
         */

        private String min_order_all;
        /**
         * delivery_date and delivery_date_option are independent strings; nothing here checks one
         * against the other.
         */
        private String delivery_date;
        private String delivery_date_option;
        /**
         * The only list in OrderSet; the sample holds four short strings.
         */
        private List<String> delivery;
        private String order_app_translation_forbid;
        private String returns_rights;
        private String client_prepay_admin_submit_order_auto_pay;
        private String added_tax_invoice;
        /**
         * plain_invoice and plain_invoice_point sit beside the added_tax pair and follow the same
         * String-only pattern with no defaults.
         */
        private String plain_invoice;
        private String added_tax_invoice_point;
        private String plain_invoice_point;
        private String returns_contact;
        private String returns_address;
        private String returns_phone;
        private String order_rights;
        private String partial_payment;
        private String returns_app_putaway;
        private String returns_price_check;
        private String order_app_putaway;
        private String update_price_rights;
        private String special_price;
        /**
         * Kept as a String even though its name mentions a quantity; it must be parsed before any
         * arithmetic, and its getter turns null into "".
         */
        private String app_manager_allowed_min_order_quantity;

        public String getMin_order_all() {
            return min_order_all;
        }

        public void setMin_order_all(String min_order_all) {
            this.min_order_all = min_order_all;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public String getDelivery_date_option() {
            return delivery_date_option;
        }

        public void setDelivery_date_option(String delivery_date_option) {
            this.delivery_date_option = delivery_date_option;
        }

        /**
         * When the field is null this returns a fresh empty ArrayList that is not stored, so items
         * added to it are lost; when the field is set it returns the stored list itself, so
         * changes to that list change this object's state.
         */
        public List<String> getDelivery() {
            return delivery == null ? new ArrayList<String>() : delivery;
        }

        public void setDelivery(List<String> delivery) {
            this.delivery = delivery;
        }

        public String getOrder_app_translation_forbid() {
            return order_app_translation_forbid;
        }

        public void setOrder_app_translation_forbid(String order_app_translation_forbid) {
            this.order_app_translation_forbid = order_app_translation_forbid;
        }

        public String getReturns_rights() {
            return returns_rights;
        }

        public void setReturns_rights(String returns_rights) {
            this.returns_rights = returns_rights;
        }

        public String getClient_prepay_admin_submit_order_auto_pay() {
            return client_prepay_admin_submit_order_auto_pay;
        }

        public void setClient_prepay_admin_submit_order_auto_pay(String client_prepay_admin_submit_order_auto_pay) {
            this.client_prepay_admin_submit_order_auto_pay = client_prepay_admin_submit_order_auto_pay;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public void setAdded_tax_invoice(String added_tax_invoice) {
            this.added_tax_invoice = added_tax_invoice;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public void setPlain_invoice(String plain_invoice) {
            this.plain_invoice = plain_invoice;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
            this.added_tax_invoice_point = added_tax_invoice_point;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public void setPlain_invoice_point(String plain_invoice_point) {
            this.plain_invoice_point = plain_invoice_point;
        }

        public String getReturns_contact() {
            return returns_contact;
        }

        public void setReturns_contact(String returns_contact) {
            this.returns_contact = returns_contact;
        }

        public String getReturns_address() {
            return returns_address;
        }

        public void setReturns_address(String returns_address) {
            this.returns_address = returns_address;
        }

        public String getReturns_phone() {
            return returns_phone;
        }

        public void setReturns_phone(String returns_phone) {
            this.returns_phone = returns_phone;
        }

        public String getOrder_rights() {
            return order_rights;
        }

        public void setOrder_rights(String order_rights) {
            this.order_rights = order_rights;
        }

        public String getPartial_payment() {
            // Null becomes "", so callers can compare against a flag value without a null check.
            return partial_payment == null ? "" : partial_payment;
        }

        public void setPartial_payment(String partial_payment) {
            this.partial_payment = partial_payment;
        }

        public String getReturns_app_putaway() {
            // Null becomes ""; the neighbouring returns_price_check getter has no such default and
            // may return null.
            return returns_app_putaway == null ? "" : returns_app_putaway;
        }

        public void setReturns_app_putaway(String returns_app_putaway) {
            this.returns_app_putaway = returns_app_putaway;
        }

        public String getReturns_price_check() {
            return returns_price_check;
        }

        public void setReturns_price_check(String returns_price_check) {
            this.returns_price_check = returns_price_check;
        }

        public String getOrder_app_putaway() {
            // Null becomes "", matching returns_app_putaway.
            return order_app_putaway == null ? "" : order_app_putaway;
        }

        public void setOrder_app_putaway(String order_app_putaway) {
            this.order_app_putaway = order_app_putaway;
        }

        public String getUpdate_price_rights() {
            return update_price_rights;
        }

        public void setUpdate_price_rights(String update_price_rights) {
            this.update_price_rights = update_price_rights;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getApp_manager_allowed_min_order_quantity() {
            // Returns "" when unset, so a caller that parses this as a number must handle the
            // empty string first.
            return app_manager_allowed_min_order_quantity == null ? "" : app_manager_allowed_min_order_quantity;
        }

        public void setApp_manager_allowed_min_order_quantity(String app_manager_allowed_min_order_quantity) {
            this.app_manager_allowed_min_order_quantity = app_manager_allowed_min_order_quantity;
        }
    }

    /**
     * Non-static inner class holding goods settings as strings, including precision values such as
     * "0.00" that callers must parse themselves.
     */
    public class GoodsSet {
        /**
         * double_goods_units : 0
         * goods_price_type : 1
         * order_accuracy : 0.0
         * goods_multi: 0
         * price_accuracy : 0.00
         * quantitative_accuracy : 0
         * show_cost_price : F
         * setTypePrice : T
         */

        private String double_goods_units;
        private String goods_price_type;
        /**
         * order_accuracy, price_accuracy and quantitative_accuracy are text, for example "0.0" and
         * "0.00" in the sample, and no getter converts or defaults them.
         */
        private String order_accuracy;
        private String price_accuracy;
        private String quantitative_accuracy;
        /**
         * goods_multi has no getter default; the sample shows 0.
         */
        private String goods_multi;
        private String show_cost_price;
        /**
         * A camelCase field among snake_case ones; its accessors are getSetTypePrice and
         * setSetTypePrice, so the words Set appear twice in the method names.
         */
        private String setTypePrice;

        public String getDouble_goods_units() {
            // Null becomes "", while the sample value is "0"; callers comparing against "0"
            // therefore treat a missing value as different from "0".
            return double_goods_units == null ? "" : double_goods_units;
        }

        public void setDouble_goods_units(String double_goods_units) {
            this.double_goods_units = double_goods_units;
        }

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        public String getOrder_accuracy() {
            return order_accuracy;
        }

        public void setOrder_accuracy(String order_accuracy) {
            this.order_accuracy = order_accuracy;
        }

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public void setPrice_accuracy(String price_accuracy) {
            this.price_accuracy = price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public void setQuantitative_accuracy(String quantitative_accuracy) {
            this.quantitative_accuracy = quantitative_accuracy;
        }

        public String getGoods_multi() {
            return goods_multi;
        }

        public void setGoods_multi(String goods_multi) {
            this.goods_multi = goods_multi;
        }

        public String getShow_cost_price() {
            return show_cost_price;
        }

        public void setShow_cost_price(String show_cost_price) {
            this.show_cost_price = show_cost_price;
        }

        public String getSetTypePrice() {
            // The one GoodsSet getter that defaults to "T" rather than "": a missing value reads
            // as T, and only an explicit other string changes that.
            return setTypePrice == null ? "T" : setTypePrice;
        }

        public void setSetTypePrice(String setTypePrice) {
            this.setTypePrice = setTypePrice;
        }
    }

    /**
     * Non-static inner class for IM settings; all three values are returned exactly as stored,
     * with no defaults.
     */
    public class IMSet {
        /**
         * im_open : F
         * im_account :
         * im_password :
         */

        private String im_open;
        private String im_account;
        private String im_password;

        public String getIm_open() {
            return im_open;
        }

        public void setIm_open(String im_open) {
            this.im_open = im_open;
        }

        public String getIm_account() {
            return im_account;
        }

        public void setIm_account(String im_account) {
            this.im_account = im_account;
        }

        public String getIm_password() {
            return im_password;
        }

        public void setIm_password(String im_password) {
            this.im_password = im_password;
        }
    }

    /**
     * Non-static inner class with a single string; the sample holds several pipe-separated parts,
     * and nothing here splits them, so any caller needing the parts must split the string itself.
     */
    public class OrderManager {
        /**
         * can_present : N|N/A|N|N|N/A
         */

        private String can_present;

        public String getCan_present() {
            return can_present;
        }

        public void setCan_present(String can_present) {
            this.can_present = can_present;
        }
    }

    /**
     * Non-static inner class describing a dialog: a type string, one message and a list of
     * buttons. Its own MessageBean and ButtonBean are inner classes of it, so they need a
     * DialogBean instance to be created in code.
     */
    public class DialogBean {
        /**
         * dialog_type : sms_auth
         * message : {"title":"","content":""}
         * button : [{"name":"","value":"","type":"button type(red,write,red_8,red_0)"}]
         */

        private String dialog_type;
        private MessageBean message;
        /**
         * Unlike OrderSet.getDelivery, getButton has no empty-list fallback, so the result may be
         * null.
         */
        private List<ButtonBean> button;

        public String getDialog_type() {
            return dialog_type;
        }

        public void setDialog_type(String dialog_type) {
            this.dialog_type = dialog_type;
        }

        public MessageBean getMessage() {
            return message;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        /**
         * Inner class of DialogBean; the sample lists only title and content, while params is a
         * further string that is stored and returned unchanged.
         */
        public class MessageBean {
            /**
             * title :
             * content :
             */

            private String title;
            private String content;
            private String params;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }

        /**
         * Inner class of DialogBean; type is free text, and the sample lists red, write, red_8 and
         * red_0 as examples.
         */
        public class ButtonBean {
            /**
             * name :
             * value :
             * type : button type(red,write,red_8,red_0)
             */

            private String name;
            private String value;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Static nested class with two permission strings, sample values F and T; both getters return
     * null when unset.
     */
    public static class ClienManager {
        /**
         * add_client : F
         * update_client : T
         */

        private String add_client;
        private String update_client;

        public String getAdd_client() {
            return add_client;
        }

        public void setAdd_client(String add_client) {
            this.add_client = add_client;
        }

        public String getUpdate_client() {
            return update_client;
        }

        public void setUpdate_client(String update_client) {
            this.update_client = update_client;
        }
    }

    /**
     * Static nested class of company-level switches plus two numeric limits. Several String
     * getters map null to "", while the numeric fields are primitives and read 0 when unset.
     */
    public static class CompanyFeature {
        /**
         * The only field the constructor sets; every other field starts at null or zero.
         */
        private String is_enabled_split_type;
        private String enabled_goods_sale_price_limit;
        private String enabled_client_billing_cycle;
        private String enabled_client_qualifications_indate;
        private String enabled_analyse_order;
        private String enabled_erp_delivery;
        private String enabled_group_goods;
        private GoodsSalePriceLimitConfig goods_sale_price_limit_config;
        private String image_goods_upload_notice;
        private String iss;
        private String iss_collaborator;
        private String image_goods_upload_format_limit;
        /**
         * Primitive double, so an unset value reads 0.0 and cannot be told apart from an explicit
         * zero.
         */
        private double image_goods_upload_size_limit;
        /**
         * Primitive int with the same rule: unset reads 0.
         */
        private int order_sale_picture_limit;

        /**
         * The only constructor, so new CompanyFeature() does not compile and code that creates one
         * must pass the split-type string, which may be null because the getter maps null to "".
         */
        public CompanyFeature(String is_enabled_split_type) {
            this.is_enabled_split_type = is_enabled_split_type;
        }

        public String getIs_enabled_split_type() {
            return is_enabled_split_type == null ? "" : is_enabled_split_type;
        }

        public void setIs_enabled_split_type(String is_enabled_split_type) {
            this.is_enabled_split_type = is_enabled_split_type;
        }

        public String getEnabled_goods_sale_price_limit() {
            return enabled_goods_sale_price_limit == null ? "" : enabled_goods_sale_price_limit;
        }

        public void setEnabled_goods_sale_price_limit(String enabled_goods_sale_price_limit) {
            this.enabled_goods_sale_price_limit = enabled_goods_sale_price_limit;
        }

        public GoodsSalePriceLimitConfig getGoods_sale_price_limit_config() {
            return goods_sale_price_limit_config;
        }

        public void setGoods_sale_price_limit_config(GoodsSalePriceLimitConfig goods_sale_price_limit_config) {
            this.goods_sale_price_limit_config = goods_sale_price_limit_config;
        }

        public String getImage_goods_upload_notice() {
            return image_goods_upload_notice;
        }

        public void setImage_goods_upload_notice(String image_goods_upload_notice) {
            this.image_goods_upload_notice = image_goods_upload_notice;
        }

        public String getEnabled_client_billing_cycle() {
            return enabled_client_billing_cycle;
        }

        public void setEnabled_client_billing_cycle(String enabled_client_billing_cycle) {
            this.enabled_client_billing_cycle = enabled_client_billing_cycle;
        }

        public String getEnabled_client_qualifications_indate() {
            return enabled_client_qualifications_indate;
        }

        public void setEnabled_client_qualifications_indate(String enabled_client_qualifications_indate) {
            this.enabled_client_qualifications_indate = enabled_client_qualifications_indate;
        }

        public String getEnabled_analyse_order() {
            return enabled_analyse_order;
        }

        public void setEnabled_analyse_order(String enabled_analyse_order) {
            this.enabled_analyse_order = enabled_analyse_order;
        }

        public String getEnabled_erp_delivery() {
            return enabled_erp_delivery;
        }

        public void setEnabled_erp_delivery(String enabled_erp_delivery) {
            this.enabled_erp_delivery = enabled_erp_delivery;
        }

        public String getEnabled_group_goods() {
            return enabled_group_goods == null ? "" : enabled_group_goods;
        }

        public void setEnabled_group_goods(String enabled_group_goods) {
            this.enabled_group_goods = enabled_group_goods;
        }

        public String getIss_collaborator() {
            return iss_collaborator == null ? "" : iss_collaborator;
        }

        public void setIss_collaborator(String iss_collaborator) {
            this.iss_collaborator = iss_collaborator;
        }

        public String getIss() {
            return iss == null ? "" : iss;
        }

        public void setIss(String iss) {
            this.iss = iss;
        }

        public String getImage_goods_upload_format_limit() {
            // No default, so this can return null, unlike the iss getters just above.
            return image_goods_upload_format_limit;
        }

        public void setImage_goods_upload_format_limit(String image_goods_upload_format_limit) {
            this.image_goods_upload_format_limit = image_goods_upload_format_limit;
        }

        public double getImage_goods_upload_size_limit() {
            return image_goods_upload_size_limit;
        }

        public void setImage_goods_upload_size_limit(double image_goods_upload_size_limit) {
            this.image_goods_upload_size_limit = image_goods_upload_size_limit;
        }

        public int getOrder_sale_picture_limit() {
            return order_sale_picture_limit;
        }

        public void setOrder_sale_picture_limit(int order_sale_picture_limit) {
            this.order_sale_picture_limit = order_sale_picture_limit;
        }

        /**
         * Static nested class inside CompanyFeature holding one flag whose getter maps null to "".
         */
        public static class GoodsSalePriceLimitConfig {
            private String enable_goods_sale_price_limit;

            public String getEnable_goods_sale_price_limit() {
                return enable_goods_sale_price_limit == null ? "" : enable_goods_sale_price_limit;
            }

            public void setEnable_goods_sale_price_limit(String enable_goods_sale_price_limit) {
                this.enable_goods_sale_price_limit = enable_goods_sale_price_limit;
            }
        }
    }

    /**
     * Non-static inner class with a single flag.
     */
    public class PermissionLists {
        //B类商品成本价
        private String has_goods_cost_price_permission;

        public String getHas_goods_cost_price_permission() {
            // Defaults to "T": a missing value is read as granted, and only an explicit other
            // string such as "F" changes the result.
            return has_goods_cost_price_permission == null ? "T" : has_goods_cost_price_permission;
        }

        public void setHas_goods_cost_price_permission(String has_goods_cost_price_permission) {
            this.has_goods_cost_price_permission = has_goods_cost_price_permission;
        }
    }

    /**
     * Static nested class for company details; the strings have no defaults, and the three
     * booleans are primitives.
     */
    public static class CompanyInfo{
        /**
         * Several fields share one declaration; all are Strings and start null.
         */
        private String area_id, address, phone, version, end_date, contact, system_name;
        /**
         * Primitive booleans read false when unset, so an absent value and an explicit false look
         * the same.
         */
        private boolean is_company_ver, is_collaborate_ver, is_affiliate_ver;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getSystem_name() {
            return system_name;
        }

        public void setSystem_name(String system_name) {
            this.system_name = system_name;
        }

        /**
         * The getter name keeps the field's is_ prefix after the usual is, giving
         * isIs_company_ver.
         */
        public boolean isIs_company_ver() {
            return is_company_ver;
        }

        public void setIs_company_ver(boolean is_company_ver) {
            this.is_company_ver = is_company_ver;
        }

        public boolean isIs_collaborate_ver() {
            return is_collaborate_ver;
        }

        public void setIs_collaborate_ver(boolean is_collaborate_ver) {
            this.is_collaborate_ver = is_collaborate_ver;
        }

        public boolean isIs_affiliate_ver() {
            return is_affiliate_ver;
        }

        public void setIs_affiliate_ver(boolean is_affiliate_ver) {
            this.is_affiliate_ver = is_affiliate_ver;
        }
    }
}
