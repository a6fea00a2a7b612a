/*
 * Models a shopping-cart response: an outer envelope with a message, a code and an action time
 * wraps a DataBean of cart totals, CSRF values, error lists and a list of ListBean rows. Each row
 * is a CartItem whose template_id string picks both its layout and the id of its checkable view,
 * and whose selection state lives in the is_selected flag behind isChecked and setChecked. Binding
 * a row goes through convert, which hands the row to BaseCartViewHolder.bindCartItem. Many getters
 * turn null into "" or an empty list, but several return the stored value as is, so callers must
 * check each getter before relying on a non-null result.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.H5CartBean;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新购物车数据
 */
public class NewCartResult {

    /**
     * Response payload; getData returns it as stored, so it is null until setData is called or a
     * value is otherwise assigned.
     */
    private DataBean data;
    /**
     * Held raw; only the getter replaces null, so setMessage(null) still reads back as "".
     */
    private String message;
    /**
     * Returned untouched by getCode, so a missing code reads as null rather than "" and string
     * comparisons on it need a null check first.
     */
    private String code;
    /**
     * Boxed Integer, so an absent value stays null; auto-unboxing the result of getAction_time
     * into an int throws a NullPointerException when it is null.
     */
    private Integer action_time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null-safe read: an unset message yields "", so callers can display or concatenate it without
     * a check.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getAction_time() {
        return action_time;
    }

    public void setAction_time(Integer action_time) {
        this.action_time = action_time;
    }

    /**
     * Cart body carrying counts, totals, CSRF values, errors and the row list; it is Serializable,
     * while the outer NewCartResult class does not implement that interface.
     */
    public static class DataBean implements Serializable {

        /**
         * Token and version are read differently: getCsrf_token maps null to "", whereas
         * getCsrf_version returns null as is.
         */
        private String csrf_token;
        private String csrf_version;
        /**
         * Rows of the cart; the constructor never fills this, so it stays null until setList is
         * called.
         */
        private List<ListBean> list;
        /**
         * Counts, quantities and money amounts are all kept as strings, so any arithmetic on them
         * needs parsing by the caller.
         */
        private String count;
        private String select_count;
        /**
         * Both money totals are stored raw; getTotal_money and getSelect_total_money pass the
         * stored string through CommonUtil.roundPriceBySystem on every read, so a value read back
         * can differ from the one set.
         */
        private String total_money;
        private String select_total_money;
        private String invalid_count;
        private String total_quantity;
        private String select_total_quantity;
        /**
         * Primitive flag, so it defaults to false; it is readable through both getHas_error and
         * isHas_error, which return the same field.
         */
        private boolean has_error;
        private String real_discount_amount;
        /**
         * Primitive long copied from H5CartBean in the constructor, so it is 0 rather than null
         * when never set.
         */
        private long action_micro_time;
        /**
         * Both error lists are returned raw by their getters and are null unless a setter assigns
         * them; the constructor leaves them unset.
         */
        private List<CartBaseInfoResult.CartErrorResponse> add_errors;
        private List<CartBaseInfoResult.CartErrorResponse> errors;
        /**
         * Raw message; getError_message maps null to "", while the sibling error_code is returned
         * as null by getError_code.
         */
        private String error_message;
        private String error_code;
        /**
         * Second row list, read through getChangeTemplateList with the same null-to-empty-list
         * rule as list.
         */
        private List<ListBean> changeTemplateList;

        /**
         * Only constructor of DataBean: it copies eleven scalar fields from an H5CartBean; calling
         * it with a null argument throws a NullPointerException on the first getter call.
         */
        public DataBean(H5CartBean data) {
            this.csrf_token = data.getCsrf_token();
            this.csrf_version = data.getCsrf_version();
            this.count = data.getCount();
            this.select_count = data.getSelect_count();
            this.total_money = data.getTotal_money();
            this.select_total_money = data.getSelect_total_money();
            this.invalid_count = data.getInvalid_count();
            this.total_quantity = data.getTotal_quantity();
            this.select_total_quantity = data.getSelect_total_quantity();
            this.real_discount_amount = data.getReal_discount_amount();
            // After this copy, list, changeTemplateList, errors, add_errors, has_error,
            // error_message and error_code keep their defaults (null or false) and must be filled
            // through setters.
            this.action_micro_time = data.getAction_micro_time();

        }

        public long getAction_micro_time() {
            return action_micro_time;
        }

        public void setAction_micro_time(long action_micro_time) {
            this.action_micro_time = action_micro_time;
        }

        /**
         * Returns the stored list even when null, unlike getList and getChangeTemplateList, so
         * callers iterating it must guard against null.
         */
        public List<CartBaseInfoResult.CartErrorResponse> getAdd_errors() {
            return add_errors;
        }

        public void setAdd_errors(List<CartBaseInfoResult.CartErrorResponse> add_errors) {
            this.add_errors = add_errors;
        }

        /**
         * When the field is null a new empty ArrayList is returned but not stored, so elements
         * added to that returned list are lost; assign a list with setChangeTemplateList before
         * mutating.
         */
        public List<ListBean> getChangeTemplateList() {
            return changeTemplateList == null ? new ArrayList<>() : changeTemplateList;
        }

        public void setChangeTemplateList(List<ListBean> changeTemplateList) {
            this.changeTemplateList = changeTemplateList;
        }

        /**
         * Maps null to "", so an unset selected quantity reads as an empty string, not as "0".
         */
        public String getSelect_total_quantity() {
            return select_total_quantity == null ? "" : select_total_quantity;
        }

        public void setSelect_total_quantity(String select_total_quantity) {
            this.select_total_quantity = select_total_quantity;
        }

        public void setTotal_quantity(String total_quantity) {
            this.total_quantity = total_quantity;
        }

        public void setInvalid_count(String invalid_count) {
            this.invalid_count = invalid_count;
        }

        /**
         * Returned raw; unlike total_quantity, a missing invalid count reads as null.
         */
        public String getInvalid_count() {
            return invalid_count;
        }

        /**
         * Same field as isHas_error; both accessors exist side by side and must stay in step if
         * the flag changes meaning.
         */
        public boolean getHas_error() {
            return has_error;
        }

        /**
         * Raw read, so a missing selected count is null rather than "".
         */
        public String getSelect_count() {
            return select_count;
        }

        /**
         * Formats on read through CommonUtil.roundPriceBySystem; the stored value stays unrounded,
         * so setSelect_total_money followed by this getter returns the formatted form.
         */
        public String getSelect_total_money() {
            return CommonUtil.roundPriceBySystem(select_total_money);
        }

        /**
         * Same read-time formatting as the selected total, applied to the full cart total.
         */
        public String getTotal_money() {
            return CommonUtil.roundPriceBySystem(total_money);
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        public boolean isHas_error() {
            return has_error;
        }

        public void setHas_error(boolean has_error) {
            this.has_error = has_error;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public String getTotal_quantity() {
            return total_quantity == null ? "" : total_quantity;
        }

        /**
         * Null-safe read returning "" for a missing discount amount.
         */
        public String getReal_discount_amount() {
            return real_discount_amount == null ? "" : real_discount_amount;

        }

        public void setReal_discount_amount(String real_discount_amount) {
            this.real_discount_amount = real_discount_amount;
        }

        public String getError_message() {
            return error_message == null ? "" : error_message;
        }

        public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
            this.errors = errors;
        }

        /**
         * Returned raw, unlike ListBean.getErrors which never yields null.
         */
        public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
            return errors;
        }

        /**
         * Null becomes "", so an absent token is sent or compared as an empty string.
         */
        public String getCsrf_token() {
            return csrf_token == null ? "" : csrf_token;
        }

        public void setCsrf_token(String csrf_token) {
            this.csrf_token = csrf_token;
        }

        public void setCsrf_version(String csrf_version) {
            this.csrf_version = csrf_version;
        }

        public String getCsrf_version() {
            return csrf_version;
        }

        /**
         * Returned raw; an absent count is null, not "".
         */
        public String getCount() {
            return count;
        }

        public void setSelect_count(String select_count) {
            this.select_count = select_count;
        }

        public void setSelect_total_money(String select_total_money) {
            this.select_total_money = select_total_money;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Null-safe read: when list was never set a fresh empty ArrayList is returned without
         * being stored, so adding to it does not change this DataBean.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getError_code() {
            return error_code;
        }

        /**
         * One cart row of any kind; its template_id string decides which layout and checkable view
         * the cart adapter uses, and selection maps onto is_selected.
         */
        public static class ListBean implements CartItem, Serializable {

            private String cart_item_unique_id;
            private boolean is_selected;
            private String conversion_number;
            private String auto_distribution_number;
            private String auto_distribution_unit;
            private String name;
            /**
             * Starts as true for every new row, independent of is_selected; the setter is the only
             * way to turn it off.
             */
            private boolean canSelected = true;

            public boolean isCanSelected() {
                return canSelected;
            }

            public void setCanSelected(boolean canSelected) {
                this.canSelected = canSelected;
            }

            /**
             * Reads needHide, declared below; it defaults to false when never set.
             */
            public boolean isNeedHide() {
                return needHide;
            }

            public void setNeedHide(boolean needHide) {
                this.needHide = needHide;
            }

            /**
             * Primitive flag, false unless setNeedHide(true) is called.
             */
            private boolean needHide;
            private String base2middle_unit_rate;
            private String base_units;
            private String units;
            private boolean has_error;
            private String quantity;
            private String top_category_is_service;
            /**
             * Boxed, so getCollaborator_id can return null; the other collaborator fields below
             * come back as "" when unset.
             */
            private Integer collaborator_id;
            private String collaborator_name;
            private String collaborator_money;
            private String collaborator_miss_money;
            private String collaborator_has_money;


            /**
             * Returned raw, so unboxing the result into an int needs a null check.
             */
            public Integer getCollaborator_id() {
                return collaborator_id;
            }

            /**
             * The collaborator name and money getters all map null to "".
             */
            public String getCollaborator_name() {
                return collaborator_name == null ? "" : collaborator_name;
            }

            public String getCollaborator_money() {
                return collaborator_money == null ? "" : collaborator_money;
            }

            public String getCollaborator_miss_money() {
                return collaborator_miss_money == null ? "" : collaborator_miss_money;
            }

            public String getCollaborator_has_money() {
                return collaborator_has_money == null ? "" : collaborator_has_money;
            }


            public String getTop_category_is_service() {
                return top_category_is_service == null ? "" : top_category_is_service;
            }

            public void setTop_category_is_service(String top_category_is_service) {
                this.top_category_is_service = top_category_is_service;
            }

            /**
             * Order limits and the plain string fields below are read through getters that turn
             * null into "", apart from price_id and inventory_quantity, which are returned raw.
             */
            private String limit_order;
            private String template_id;
            private String goods_id;
            private SavingData savings_plan;
            private String max_order;
            private String min_order;
            private String goods_picture;
            private String status;
            private String price_id;
            private String limit_units;
            private String goods_weight;
            private String origin_type;
            private String goods_options_name;
            private String error_message;
            private String price;
            private String middle_units;
            private String goods_name;
            private String plan_content;
            private String container_units;
            private boolean is_auto_distribution;
            private boolean invalid;
            /**
             * Returned as stored, so getUnits_list can yield null while getErrors on this row
             * never does.
             */
            private List<MultiUnitsBean> units_list;
            private String order_units;
            private String plan_money_content;
            private List<CartBaseInfoResult.CartErrorResponse> errors;
            private String promotion_type;
            private String type;
            private String promotion_id;
            private String is_gift;
            private String total_quantity;
            private String split_type;
            private String promotion_name;
            private String putaway;
            private String price_putaway;
            private String package_goods_number;
            private String inventory_quantity;
            /**
             * The three primitive flags below each have two readers, one named like the field and
             * one with a get prefix, returning the same value.
             */
            private boolean is_double_sell;
            private boolean is_limit;
            private boolean is_min_order;
            private String gid;
            private String origin_price;
            /**
             * Read through getPrice_ids, which returns a fresh unstored empty list when null, so
             * mutations on that result are dropped.
             */
            private List<String> price_ids;

            public List<String> getPrice_ids() {
                return price_ids == null ? new ArrayList<>() : price_ids;
            }

            public void setPrice_ids(List<String> price_ids) {
                this.price_ids = price_ids;
            }

            public String getOrigin_price() {
                return origin_price == null ? "" : origin_price;
            }

            public void setOrigin_price(String origin_price) {
                this.origin_price = origin_price;
            }

            public String getGid() {
                return gid == null ? "" : gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            /**
             * Returned raw; a row without inventory data yields null, not "".
             */
            public String getInventory_quantity() {
                return inventory_quantity;
            }

            public void setInventory_quantity(String inventory_quantity) {
                this.inventory_quantity = inventory_quantity;
            }

            /**
             * Primitive, so an invalid state is false unless set.
             */
            public boolean isInvalid() {
                return invalid;
            }

            public void setInvalid(boolean invalid) {
                this.invalid = invalid;
            }

            public String getTotal_quantity() {
                return total_quantity == null ? "" : total_quantity;
            }

            public void setTotal_quantity(String total_quantity) {
                this.total_quantity = total_quantity;
            }

            public String getMiddle_units() {
                return middle_units == null ? "" : middle_units;
            }

            public void setMiddle_units(String middle_units) {
                this.middle_units = middle_units;
            }

            public String getBase2middle_unit_rate() {
                return base2middle_unit_rate == null ? "" : base2middle_unit_rate;
            }

            public String getBase_units() {
                return base_units == null ? "" : base_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
            }

            public String getContainer_units() {
                return container_units == null ? "" : container_units;
            }

            public void setContainer_units(String container_units) {
                this.container_units = container_units;
            }

            /**
             * Returned raw and may be null, unlike the "" fallback used by most string getters on
             * this row.
             */
            public String getPrice_id() {
                return price_id;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public String getOrder_units() {
                return order_units == null ? "" : order_units;
            }

            public void setOrder_units(String order_units) {
                this.order_units = order_units;
            }

            public String getPlan_content() {
                return plan_content == null ? "" : plan_content;
            }

            public void setPlan_content(String plan_content) {
                this.plan_content = plan_content;
            }

            public String getPlan_money_content() {
                return plan_money_content == null ? "" : plan_money_content;
            }

            public void setPlan_money_content(String plan_money_content) {
                this.plan_money_content = plan_money_content;
            }

            public String getLimit_units() {
                return limit_units == null ? "" : limit_units;
            }

            public String getIs_gift() {
                return is_gift == null ? "" : is_gift;
            }

            public void setIs_gift(String is_gift) {
                this.is_gift = is_gift;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Reads the same field as getIs_limit; either name can be used.
             */
            public boolean is_limit() {
                return is_limit;
            }

            public boolean getIs_limit() {
                return is_limit;
            }

            public void setIs_limit(boolean is_limit) {
                this.is_limit = is_limit;
            }

            /**
             * Reads the same field as getIs_min_order.
             */
            public boolean is_min_order() {
                return is_min_order;
            }

            public boolean getIs_min_order() {
                return is_min_order;
            }

            public void setIs_min_order(boolean is_min_order) {
                this.is_min_order = is_min_order;
            }

            /**
             * Reads the same field as getIs_double_sell.
             */
            public boolean is_double_sell() {
                return is_double_sell;
            }

            public boolean getIs_double_sell() {
                return is_double_sell;
            }

            public void setIs_double_sell(boolean is_double_sell) {
                this.is_double_sell = is_double_sell;
            }

            public boolean isIs_auto_distribution() {
                return is_auto_distribution;
            }

            public void setIs_auto_distribution(boolean is_auto_distribution) {
                this.is_auto_distribution = is_auto_distribution;
            }

            /**
             * Maps the row template to the id of its selection view; for example template_id
             * "goods" gives R.id.goods_sel and "self" gives R.id.self_sel.
             */
            @Override
            public int getCheckableViewId() {
                // Switching on getTemplate_id rather than the field keeps a null template from
                // throwing, since the getter returns "" and that falls to default.
                switch (getTemplate_id()) {
                    case "goods":
                        return R.id.goods_sel;
                    case "multi_spec":
                        return R.id.multi_spec_sel;
                    case "multi_spec_goods_head":
                        return R.id.multi_spec_head_goods_sel;
                    case "promotion_package_buy":
                        return R.id.package_sale;
                    case "collaborator":
                        return R.id.collaborator_sel;
                    case "promotion":
                        return R.id.promotion_sel;
                    case "goods_split":
                        return R.id.goods_split_sel;
                    case "self":
                        return R.id.self_sel;
                    // Templates with a layout but no selection view here, such as "line",
                    // "invalid_goods", "invalid_goods_head", "unable_goods" and "package_goods",
                    // end up with -1.
                    default:
                        return -1;
                }
            }

            /**
             * Maps the template to a layout resource; all eight templates that have a selection
             * view also appear here, and thirteen templates map to a layout in total.
             */
            @Override
            public int getLayoutRes() {
                // For example "multi_spec" yields R.layout.item_cart_multi_spec_layout and "line"
                // yields R.layout.item_cart_line_layout.
                switch (getTemplate_id()) {
                    case "collaborator":
                        return R.layout.item_cart_collaborator_layout;
                    case "invalid_goods_head":
                        return R.layout.item_cart_invalid_goods_head_layout;
                    case "invalid_goods":
                        return R.layout.item_cart_invalid_goods_layout;
                    case "promotion":
                        return R.layout.item_cart_promotion_layout;
                    case "line":
                        return R.layout.item_cart_line_layout;
                    case "self":
                        return R.layout.item_cart_self_layout;
                    case "goods":
                        return R.layout.item_cart_goods_layout;
                    case "promotion_package_buy":
                        return R.layout.item_cart_promotion_package_buy_layout;
                    case "goods_split":
                        return R.layout.item_cart_goods_split_layout;
                    case "unable_goods":
                        return R.layout.item_cart_unable_goods_layout;
                    case "multi_spec":
                        return R.layout.item_cart_multi_spec_layout;
                    case "multi_spec_goods_head":
                        return R.layout.item_cart_multi_spec_goods_head_layout;
                    case "package_goods":
                        return R.layout.item_cart_package_goods_layout;
                    // An unknown or empty template returns -1 instead of a resource id.
                    default:
                        return -1;
                }
            }

            /**
             * Checked state is the is_selected flag, so the adapter's check state and the row data
             * share one field.
             */
            @Override
            public boolean isChecked() {
                return getIs_selected();
            }

            /**
             * Writes through to is_selected; the canSelected flag is not consulted here.
             */
            @Override
            public void setChecked(boolean check) {
                setIs_selected(check);
            }

            public String getConversion_number() {
                return conversion_number == null ? "" : conversion_number;
            }

            public void setConversion_number(String conversion_number) {
                this.conversion_number = conversion_number;
            }

            /**
             * Both auto-distribution getters return the stored value, so either can be null.
             */
            public String getAuto_distribution_number() {
                return auto_distribution_number;
            }

            public void setAuto_distribution_number(String auto_distribution_number) {
                this.auto_distribution_number = auto_distribution_number;
            }


            public String getAuto_distribution_unit() {
                return auto_distribution_unit;
            }

            public void setAuto_distribution_unit(String auto_distribution_unit) {
                this.auto_distribution_unit = auto_distribution_unit;
            }

            public String getCart_item_unique_id() {
                return cart_item_unique_id == null ? "" : cart_item_unique_id;
            }

            public void setCart_item_unique_id(String cart_item_unique_id) {
                this.cart_item_unique_id = cart_item_unique_id;
            }

            public void setBase2middle_unit_rate(String base2middle_unit_rate) {
                this.base2middle_unit_rate = base2middle_unit_rate;
            }

            public void setCollaborator_id(Integer collaborator_id) {
                this.collaborator_id = collaborator_id;
            }

            public void setCollaborator_name(String collaborator_name) {
                this.collaborator_name = collaborator_name;
            }

            public void setCollaborator_money(String collaborator_money) {
                this.collaborator_money = collaborator_money;
            }

            public void setCollaborator_miss_money(String collaborator_miss_money) {
                this.collaborator_miss_money = collaborator_miss_money;
            }

            public void setCollaborator_has_money(String collaborator_has_money) {
                this.collaborator_has_money = collaborator_has_money;
            }

            /**
             * Always returns 0 for every row, whatever its template.
             */
            @Override
            public int getSpanSize() {
                return 0;
            }

            public String getPrice_putaway() {
                return price_putaway == null ? "" : price_putaway;
            }

            public void setPrice_putaway(String price_putaway) {
                this.price_putaway = price_putaway;
            }

            public String getPutaway() {
                return putaway == null ? "" : putaway;
            }

            public void setPutaway(String putaway) {
                this.putaway = putaway;
            }

            public String getSplit_type() {
                return split_type == null ? "" : split_type;
            }

            public void setSplit_type(String split_type) {
                this.split_type = split_type;
            }

            public String getPromotion_name() {
                return promotion_name == null ? "" : promotion_name;
            }

            public void setPromotion_name(String promotion_name) {
                this.promotion_name = promotion_name;
            }

            /**
             * Unlike the other string getters, a missing promotion id reads as "0" rather than "",
             * so a row with no promotion compares equal to one with id "0".
             */
            public String getPromotion_id() {
                return promotion_id == null ? "0" : promotion_id;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public String getPromotion_type() {
                return promotion_type == null ? "" : promotion_type;
            }

            public void setPromotion_type(String promotion_type) {
                this.promotion_type = promotion_type;
            }

            public String getPackage_goods_number() {
                return package_goods_number == null ? "" : package_goods_number;
            }

            public void setPackage_goods_number(String package_goods_number) {
                this.package_goods_number = package_goods_number;
            }

            public String getUnits() {
                return units == null ? "" : units;
            }

            /**
             * Three accessors read or write is_selected: this one, getIs_selected and
             * setIs_selected, which also back isChecked and setChecked.
             */
            public boolean is_selected() {
                return is_selected;
            }

            public boolean getIs_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Same field as getHas_error; both names return the row's own flag, separate from
             * DataBean's has_error.
             */
            public boolean isHas_error() {
                return has_error;
            }

            public boolean getHas_error() {
                return has_error;
            }

            public void setHas_error(boolean has_error) {
                this.has_error = has_error;
            }

            public String getQuantity() {
                return quantity == null ? "" : quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }


            public String getLimit_order() {
                return limit_order == null ? "" : limit_order;
            }

            public void setLimit_order(String limit_order) {
                this.limit_order = limit_order;
            }

            /**
             * Null becomes "", which the two template switches treat as an unknown template and
             * answer with -1.
             */
            public String getTemplate_id() {
                return template_id == null ? "" : template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            public String getGoods_id() {
                return goods_id == null ? "" : goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            /**
             * Returned raw, so a row without savings data yields null and callers must check
             * before reading its content or money.
             */
            public SavingData getSavings_plan() {
                return savings_plan;
            }

            public void setSavings_plan(SavingData savings_plan) {
                this.savings_plan = savings_plan;
            }

            public String getMax_order() {
                return max_order == null ? "" : max_order;
            }

            public void setMax_order(String max_order) {
                this.max_order = max_order;
            }


            public String getMin_order() {
                return min_order == null ? "" : min_order;
            }

            public void setMin_order(String min_order) {
                this.min_order = min_order;
            }

            public String getGoods_picture() {
                return goods_picture == null ? "" : goods_picture;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public String getStatus() {
                return status == null ? "" : status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setLimit_units(String limit_units) {
                this.limit_units = limit_units;
            }

            public String getGoods_weight() {
                return goods_weight == null ? "" : goods_weight;
            }

            public void setGoods_weight(String goods_weight) {
                this.goods_weight = goods_weight;
            }

            public String getOrigin_type() {
                return origin_type == null ? "" : origin_type;
            }

            public void setOrigin_type(String origin_type) {
                this.origin_type = origin_type;
            }

            public String getGoods_options_name() {
                return goods_options_name == null ? "" : goods_options_name;
            }

            public void setGoods_options_name(String goods_options_name) {
                this.goods_options_name = goods_options_name;
            }

            public String getError_message() {
                return error_message == null ? "" : error_message;
            }

            public void setError_message(String error_message) {
                this.error_message = error_message;
            }

            public String getPrice() {
                return price == null ? "" : price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoods_name() {
                return goods_name == null ? "" : goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            /**
             * Returned as stored and may be null.
             */
            public List<MultiUnitsBean> getUnits_list() {
                return units_list;
            }

            public void setUnits_list(List<MultiUnitsBean> units_list) {
                this.units_list = units_list;
            }

            public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
                this.errors = errors;
            }

            /**
             * Never returns null: when no errors were set a new empty ArrayList is returned, not
             * kept on the row.
             */
            public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
                return errors == null ? new ArrayList<>() : errors;
            }

            /**
             * Binding is delegated entirely to the holder, which receives this row and decides how
             * to render it.
             */
            @Override
            public void convert(BaseCartViewHolder helper) {
                helper.bindCartItem(this);
            }

            /**
             * Savings details attached to a row; both getters map null to "".
             */
            public static class SavingData implements Serializable {

                private String content;
                private String savings_money;

                public String getSavings_money() {
                    return savings_money == null ? "" : savings_money;
                }

                public void setSavings_money(String savings_money) {
                    this.savings_money = savings_money;
                }

                public String getContent() {
                    return content == null ? "" : content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
