package com.rs.dhb.config;

import java.util.Observable;

/**
 * Envelope for the app config response: a result code, a message, the time of the action and the
 * data. Of the nested types only APPConfigData and CompanyFeature are static. The rest are inner
 * classes, so creating one directly needs an existing APPConfigResult instance to enclose it.
 */
public class APPConfigResult {

	/**
	 * 操作时间
	 */
	private String action_time;

	/**
	 * 请求结果代码。
	 */
	private String code;

	/**
	 * 请求结果数据，里面包括需要的各项数据。
	 */
	private APPConfigData data;

	/**
	 * 请求结果提示信息。
	 */
	private String message;

	/**
	 * 获取操作时间。
	 * 
	 * @return 返回操作时间
	 */
	public String getAction_time() {
		return action_time;
	}

	/**
	 * 获取返回码。
	 * 
	 * @return 返回码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 获取返回数据。
	 * 
	 * @return 返回数据对像。
	 */
	public APPConfigData getData() {
		return data;
	}

	/**
	 * 获取返回消息。
	 * 
	 * @return 返回消息。
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置操作时间。
	 * 
	 * @param action_time
	 *            操作时间
	 */
	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	/**
	 * 设置返回码。
	 * 
	 * @param code
	 *            返回码。
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 设置返回数据。
	 * 
	 * @param data
	 *            返回数据。
	 */
	public void setData(APPConfigData data) {
		this.data = data;
	}

	/**
	 * 设置返回信息。
	 * 
	 * @param message
	 *            返回信息。
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 请求数据。
	 */
	public static class APPConfigData extends Observable {

		/**
		 * Holds the config payload. It extends Observable so that changes to the cart count can be
		 * watched. A few getters map null to an empty string, so equals on their result needs no
		 * null check. All the others return null when the field was never set.
		 */
		private String client_status;// 客户审核状态

		private String client_name;// 客户名称

		private String accounts_name;

		/**
		 * The count is kept as a string, so a reader must parse it and handle null or non-numeric
		 * text itself. Setting it goes through setCart_count, which also notifies observers.
		 */
		private String cart_count;// 购物车数量

		private APPOrderSet order_set;// 订单设置

		private String accounts_id;

		private String need_verificate;// 是否需要验证

		private APPInventorySet inventory_set;// 库存设置

		private String clients_id;

		private APPOpenSet open_set;

		private APPGoodsSet goods_set;

		private String company_logo;// 公司图标

		private AppSet app_set;

		private String company_id;

		private String company_name;// 公司名称

		private String is_more;// 分类是否超过预置数量

		/**
		 * Held as a string, so compare it with "1" or "2" as text. The getter may return null when
		 * the value was never set.
		 */
		private String goods_category_display_type;// 商品前台显示模式 最大分支显示 2 清单显示 1

		private CompanyFeature company_feature;

		private String clearing_form;// 结算形式

		private IMSet im_set;

		private Finance finance;

		private ClientRebate client_rebate;

		/**
		 * A primitive boolean, so it is false until set. An absent value therefore reads as no
		 * unread goods data.
		 */
		private boolean is_noread;

		private CollaboratorSet collaborator_set;

		/**
		 * 获取 业务员账户id。
		 * 
		 * @return ｀String｀ 业务员账户id。
		 */
		public String getAccounts_id() {
			return accounts_id;
		}

		/**
		 * 获取 业务员名称。
		 * 
		 * @return ｀String｀ 业务员名称。
		 */
		public String getAccounts_name() {
			return accounts_name;
		}

		/**
		 * 获取 APP设置。
		 * 
		 * @return ｀AppSet｀ APP设置。
		 */
		public AppSet getApp_set() {
			return app_set;
		}

		/**
		 * 获取购物车数量。
		 * 
		 * @return ｀String｀ 购物车数量。
		 */
		public String getCart_count() {
			return cart_count;
		}

		/**
		 * 获取结算形式。
		 * 
		 * @return ｀String｀ 结算形式。
		 */
		public String getClearing_form() {
			return clearing_form;
		}

		/**
		 * 获取 客户名称。
		 * 
		 * @return ｀String｀ 客户名称。
		 */
		public String getClient_name() {
			// Returns "" instead of null, so callers can compare or display the name without a
			// null check.
			return client_name == null ? "" : client_name;
		}
		
		/**
		 * 获取 客户返点设置
		 * @return ｀ClientRebate｀ 客户返点设置
		 */
		public ClientRebate getClient_rebate() {
			return client_rebate;
		}

		/**
		 * 获取 客户状态。
		 * 
		 * @return ｀String｀ 客户状态。
		 */
		public String getClient_status() {
			// Returns "" instead of null, so a status comparison with equals needs no null guard.
			return client_status == null ? "" : client_status;
		}

		/**
		 * 获取 客户ID。
		 * 
		 * @return ｀String｀ 客户ID。
		 */
		public String getClients_id() {
			return clients_id;
		}

		/**
		 * 获取 协同业务员设置。
		 * 
		 * @return ｀CollaboratorSet｀ 协同业务员设置。
		 */
		public CollaboratorSet getCollaborator_set() {
			return collaborator_set;
		}

		/**
		 * 获取 公司特征。
		 * 
		 * @return ｀CompanyFeature｀ 公司特征。
		 */
		public CompanyFeature getCompany_feature() {
			return company_feature;
		}

		/**
		 * 获取 公司id。
		 * 
		 * @return ｀String｀ 公司ID。
		 */
		public String getCompany_id() {
			return company_id;
		}

		/**
		 * 获取 公司logo。
		 * 
		 * @return ｀String｀ 公司logo。
		 */

		public String getCompany_logo() {
			// Returns "" instead of null when no logo was set.
			return company_logo == null ? "" : company_logo;
		}

		/**
		 * 获取 公司名称。
		 * 
		 * @return ｀String｀ 公司名称。
		 */
		public String getCompany_name() {
			return company_name;
		}

		/**
		 * 获取 财务设置。
		 * 
		 * @return ｀Finance｀ 财务设置。
		 */
		public Finance getFinance() {
			return finance;
		}

		/**
		 * 获取 商品前台显示模式。
		 * 
		 * @return ｀String｀ 商品前台显示模式。
		 */
		public String getGoods_category_display_type() {
			return goods_category_display_type;
		}

		/**
		 * 获取 商品设置。
		 * 
		 * @return ｀APPGoodsSet｀ 商品设置。
		 */
		public APPGoodsSet getGoods_set() {
			return goods_set;
		}
		
		/**
		 * 获取 IM设置。
		 * 
		 * @return ｀IMSet｀ IM设置。
		 */
		public IMSet getIm_set() {
			return im_set;
		}
		
		/**
		 * 获取 库存设置。
		 * 
		 * @return ｀APPInventorySet｀ 库存设置。
		 */
		public APPInventorySet getInventory_set() {
			return inventory_set;
		}

		/**
		 * 获取 是否超过预置数量。
		 * 
		 * @return ｀String｀ 是否超过预置数量。
		 */
		public String getIs_more() {
			return is_more;
		}

		/**
		 * 获取 需要验证。
		 * 
		 * @return ｀String｀ 需要验证。
		 */
		public String getNeed_verificate() {
			// Returns "" instead of null, so the flag can be compared directly.
			return need_verificate == null ? "" : need_verificate;
		}
		
		/**
		 * 获取 开放配置。
		 * 
		 * @return ｀APPOpenSet｀ 开放配置。
		 */
		public APPOpenSet getOpen_set() {
			return open_set;
		}
		
		/**
		 * 获取 订单设置。
		 * 
		 * @return ｀APPOrderSet｀ 订单设置。
		 */
		public APPOrderSet getOrder_set() {
			return order_set;
		}
		
		/**
		 * 商品数据是否有更新
		 * 
		 * @return ｀boolean｀ 商品数据是否有更新
		 */
		public boolean isIs_noread() {
			return is_noread;
		}

		/**
		 * 设置 业务员账户id。
		 * 
		 * @param accounts_id
		 *            业务员账户id。
		 */
		public void setAccounts_id(String accounts_id) {
			this.accounts_id = accounts_id;
		}

		/**
		 * 设置 业务员名称。
		 * 
		 * @param accounts_name
		 *            业务员名称。
		 */
		public void setAccounts_name(String accounts_name) {
			this.accounts_name = accounts_name;
		}

		/**
		 * 设置 APP设置。
		 * 
		 * @param app_set
		 *            APP设置。
		 */
		public void setApp_set(AppSet app_set) {
			this.app_set = app_set;
		}

		/**
		 * 设置 购物车数量，并通知观察者。
		 * 
		 * @param cart_count
		 *            购物车数量。
		 */
		public void setCart_count(String cart_count) {
			this.cart_count = cart_count;
			// setChanged must come before notifyObservers. Observable only delivers to observers
			// while its changed flag is set, and it clears the flag again after notifying. Without
			// this line the next call would be a silent no-op.
			this.setChanged();
			// Observers receive the new count string as the argument, even when it equals the old
			// value or is null. They run synchronously on the thread that calls this setter. Only
			// the cart count notifies; every other setter here changes state without telling
			// anyone.
			this.notifyObservers(cart_count);
		}

		/**
		 * 设置 结算形式。
		 * 
		 * @param clearing_form
		 *            结算形式。
		 */
		public void setClearing_form(String clearing_form) {
			this.clearing_form = clearing_form;
		}

		/**
		 * 设置 客户名称。
		 * 
		 * @param client_name
		 *            客户名称。
		 */
		public void setClient_name(String client_name) {
			this.client_name = client_name;
		}

		/**
		 * 设置 客户返点设置
		 * 
		 * @param client_rebate
		 *            客户返点设置
		 */
		public void setClient_rebate(ClientRebate client_rebate) {
			this.client_rebate = client_rebate;
		}
		
		/**
		 * 设置  客户状态。
		 * 
		 * @param client_status
		 *            客户状态。
		 */
		public void setClient_status(String client_status) {
			this.client_status = client_status;
		}

		/**
		 * 设置 客户ID。
		 * 
		 * @param clients_id
		 *            客户ID。
		 */
		public void setClients_id(String clients_id) {
			this.clients_id = clients_id;
		}

		/**
		 * 设置 协同业务员设置。
		 * 
		 * @param collaborator_set
		 *            协同业务员设置。
		 */
		public void setCollaborator_set(CollaboratorSet collaborator_set) {
			this.collaborator_set = collaborator_set;
		}

		/**
		 * 设置 公司特征。
		 * 
		 * @param company_feature
		 *            公司特征。
		 */
		public void setCompany_feature(CompanyFeature company_feature) {
			this.company_feature = company_feature;
		}

		/**
		 * 设置 公司ID。
		 * 
		 * @param company_id
		 *            公司ID。
		 */
		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}

		/**
		 * 设置 公司logo。
		 * 
		 * @param company_logo
		 *            公司logo。
		 */

		public void setCompany_logo(String company_logo) {
			this.company_logo = company_logo;
		}

		/**
		 * 设置 公司名称。
		 * 
		 * @param company_name
		 *            公司名称。
		 */
		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		/**
		 * 设置 财务设置。
		 * 
		 * @param finance
		 *            财务设置。
		 */
		public void setFinance(Finance finance) {
			this.finance = finance;
		}

		/**
		 * 设置 商品前台显示模式。
		 * 
		 * @param goods_category_display_type
		 *            商品前台显示模式。
		 */
		public void setGoods_category_display_type(String goods_category_display_type) {
			this.goods_category_display_type = goods_category_display_type;
		}

		/**
		 * 设置 商品设置。
		 * 
		 * @param goods_set
		 *            商品设置。
		 */
		public void setGoods_set(APPGoodsSet goods_set) {
			this.goods_set = goods_set;
		}

		/**
		 * 设置 IM设置。
		 * 
		 * @param im_set
		 *            IM设置。
		 */
		public void setIm_set(IMSet im_set) {
			this.im_set = im_set;
		}

		/**
		 * 设置 库存设置。
		 * 
		 * @param inventory_set
		 *            库存设置。
		 */
		public void setInventory_set(APPInventorySet inventory_set) {
			this.inventory_set = inventory_set;
		}

		/**
		 * 设置 是否超过预置数量。
		 * 
		 * @param is_more
		 *            是否超过预置数量。
		 */
		public void setIs_more(String is_more) {
			this.is_more = is_more;
		}

		/**
		 * 设置是否读取过最新的商品数据
		 * @param is_noread true：商品数据有更新
		 */
		public void setIs_noread(boolean is_noread) {
			this.is_noread = is_noread;
		}

		/**
		 * 设置 需要验证。
		 * 
		 * @param need_verificate
		 *            需要验证。
		 */
		public void setNeed_verificate(String need_verificate) {
			this.need_verificate = need_verificate;
		}

		/**
		 * 设置 开放配置。
		 * 
		 * @param open_set
		 *            开放配置。
		 */
		public void setOpen_set(APPOpenSet open_set) {
			this.open_set = open_set;
		}

		/**
		 * 设置 订单设置。
		 * 
		 * @param order_set
		 *            订单设置。
		 */
		public void setOrder_set(APPOrderSet order_set) {
			this.order_set = order_set;
		}

	}

	// 返点
	public class ClientRebate {
		/**
		 * Only "T" marks that rebates can be recharged, going by the field comment. The getter
		 * turns null into "", so any other value, including a missing one, is not "T".
		 */
		private String finance_rebate_recharge;// 返点是否可以充值 "T":可充值

		public String getFinance_rebate_recharge() {
			return finance_rebate_recharge == null ? "" : finance_rebate_recharge;
		}

		public void setFinance_rebate_recharge(String finance_rebate_recharge) {
			this.finance_rebate_recharge = finance_rebate_recharge;
		}
	}

	// 协同业务员设置
	public class CollaboratorSet {
		/**
		 * 协同业务员是否可以维护商品信息
		 */
		private String edit_collaborator_goods;

		/**
		 * 标记协同业务员是否需要收货确认
		 */
		private String collaborator_receive_confirm;

		/**
		 * 标记协同业务员订单是否需要加载订单附件
		 */
		private String collaborator_view_order_annex;

		/**
		 * 标记订单管理是否需要标记订单发票信息
		 */
		private String mark_collaborator_order_invoice;

		// 是否允许客户查看协同业务员订单
		private String client_view_collaborator_order;

		/**
		 * These flags are raw strings and their getters may return null. Compare them with a
		 * constant on the left, as in "T".equals(value).
		 */
		public String getEdit_collaborator_goods() {
			return edit_collaborator_goods;
		}

		public void setEdit_collaborator_goods(String edit_collaborator_goods) {
			this.edit_collaborator_goods = edit_collaborator_goods;
		}

		public String getCollaborator_receive_confirm() {
			return collaborator_receive_confirm;
		}

		public void setCollaborator_receive_confirm(String collaborator_receive_confirm) {
			this.collaborator_receive_confirm = collaborator_receive_confirm;
		}

		public String getCollaborator_view_order_annex() {
			return collaborator_view_order_annex;
		}

		public void setCollaborator_view_order_annex(String collaborator_view_order_annex) {
			this.collaborator_view_order_annex = collaborator_view_order_annex;
		}

		public String getMark_collaborator_order_invoice() {
			return mark_collaborator_order_invoice;
		}

		public void setMark_collaborator_order_invoice(String mark_collaborator_order_invoice) {
			this.mark_collaborator_order_invoice = mark_collaborator_order_invoice;
		}

		public String getClient_view_collaborator_order() {
			return client_view_collaborator_order;
		}

		public void setClient_view_collaborator_order(String client_view_collaborator_order) {
			this.client_view_collaborator_order = client_view_collaborator_order;
		}

	}

	/**
	 * Both flags are returned raw and may be null when the response left them out.
	 */
	public class Finance {
		private String client_forbidden_deposit;// 客户禁止充值
		private String finance_deposit_audit;// 充值是否需要审核

		public String getClient_forbidden_deposit() {
			return client_forbidden_deposit;
		}

		public void setClient_forbidden_deposit(String client_forbidden_deposit) {
			this.client_forbidden_deposit = client_forbidden_deposit;
		}

		public String getFinance_deposit_audit() {
			return finance_deposit_audit;
		}

		public void setFinance_deposit_audit(String finance_deposit_audit) {
			this.finance_deposit_audit = finance_deposit_audit;
		}

	}

	/**
	 * APP公司特征
	 */
	public static class CompanyFeature {
		/**
		 * getIss and getHtdx turn null into "", while most other string getters in this class
		 * return null when the field is unset.
		 */
		private String iss;// 公司特征 eip'、'htdx'或者'iss
		private String htdx;// 创土行面产系统的行面特征
		private String enabled_client_rebate;// 开启客户返点
		private String enabled_client_billing_cycle;// 客户账期是否开启
		private String enabled_client_qualifications_indate;// 启用客户资质到期提醒
		private String freight_name;// 运费字段名称
		/**
		 * A primitive double, so it is 0.0 until set and cannot signal that no limit was given.
		 * This class does not fix the unit of the limit.
		 */
		private double image_goods_upload_size_limit;// 商品图片上传大小限制
		private String image_goods_upload_format_limit;// 商品图片上传格式限制
		private String enabled_integral;//是否显示积分
		private String	image_goods_upload_notice;//商品图片上传限制公告
		private String client_subaccount_balancedeposit;//子账户的订单金额是否展示与主账户同步
		private String is_show_contact_customer_service; //是否显示“联系客服”提醒 取值为'T'或'F'
		/**
		 * A primitive int, so it is 0 until set. A missing limit and a limit of zero look the
		 * same.
		 */
		private int order_sale_picture_limit;// 订单售后图片上传数量限制 最多上传数量
		private String enable_ai_shopping_copilot; //是否开启AI导购功能
		private String enabled_client_invite_new_client_rebate; //客户邀请新客户返点
		private String enabled_group_goods;//是否启用商品组合
		private String order_rebate_pay;//订单是否可用返点支付
		private String order_integral_pay;//订单是否可用积分支付
		

		public String getEnable_ai_shopping_copilot() {
			return enable_ai_shopping_copilot;
		}

		public void setEnable_ai_shopping_copilot(String enable_ai_shopping_copilot) {
			this.enable_ai_shopping_copilot = enable_ai_shopping_copilot;
		}

		public String getEnabled_group_goods() {
			// Returns "" when unset. There is no matching setter in this class.
			return enabled_group_goods == null ? "" : enabled_group_goods;
		}

		public String getOrder_rebate_pay() {
			// Returns "" instead of null, so the flag can be compared without a guard.
			return order_rebate_pay == null ? "" : order_rebate_pay;
		}

		public void setOrder_rebate_pay(String order_rebate_pay) {
			this.order_rebate_pay = order_rebate_pay;
		}

		public String getOrder_integral_pay() {
			// Returns "" instead of null, so the flag can be compared without a guard.
			return order_integral_pay == null ? "" : order_integral_pay;
		}

		public void setOrder_integral_pay(String order_integral_pay) {
			this.order_integral_pay = order_integral_pay;
		}

		public String getEnabled_client_invite_new_client_rebate() {
			// Returns "" instead of null, so the flag can be compared without a guard.
			return enabled_client_invite_new_client_rebate == null ? ""
				: enabled_client_invite_new_client_rebate;
		}

		public void setEnabled_client_invite_new_client_rebate(
				String enabled_client_invite_new_client_rebate) {
			this.enabled_client_invite_new_client_rebate = enabled_client_invite_new_client_rebate;
		}

		/**
		 * 获取子账户的订单金额是否与主账户同步
		 * @return 空值时返回空字符串
		 */
		public String getClient_subaccount_balancedeposit() {
			return client_subaccount_balancedeposit==null?"":client_subaccount_balancedeposit;
		}
		/**
		 * 设置子账户的订单金额是否与主账户同步
		 * @param client_subaccount_balancedeposit
		 */
		public void setClient_subaccount_balancedeposit(String client_subaccount_balancedeposit) {
			this.client_subaccount_balancedeposit = client_subaccount_balancedeposit;
		}

		/**
		 * 获取 商品图片文件上传，最大是多少。
		 * 
		 * @return ｀double｀ 商品图片文件上传，最大是多少。
		 */
		public double getImage_goods_upload_size_limit() {
			return image_goods_upload_size_limit;
		}
		/** 获取商品图片文件上传 规则 提示用户
		 * 
		 * @return 商品图片上传限制公告
		 */
		public String getImage_goods_upload_notice() {
			return image_goods_upload_notice;
		}
		/**
		 * 获取 公司特征 eip'、'htdx'或者'iss
		 * 
		 * @return ｀String｀ 公司特征 eip'、'htdx'或者'iss
		 */
		public String getIss() {
			return iss==null?"":iss;
		}

		/**
		 * 获取 是否显示积分
		 * @return ｀String｀ 是否显示积分
		 */
		public String getEnabled_integral() {
			return enabled_integral;
		}

		/**
		 * 获取 创土行面产系统的行面特征。
		 * 
		 * @return ｀String｀ 创土行面产系统的行面特征。
		 */
		public String getHtdx() {
			return htdx==null?"":htdx;
		}

		/**
		 * 获取 开启客户返点。
		 * 
		 * @return ｀String｀ 开启客户返点。
		 */
		public String getEnabled_client_rebate() {
			return enabled_client_rebate;
		}

		/**
		 * 获取 客户资质到期提醒
		 * @return enabled_client_qualifications_indate
		 */
		public String getEnabled_client_qualifications_indate() {
			return enabled_client_qualifications_indate;
		}

		/**
		 * 获取 运费字段名称信息
		 * 
		 * @return freight_name
		 */
		public String getFreight_name() {
			return freight_name;
		}

		/**
		 * 获取商品图片文件上传，上传图片格式限制
		 * @return 商品图片上传格式限制
		 */
		public String getImage_goods_upload_format_limit() {
			return image_goods_upload_format_limit;
		}

		public void setImage_goods_upload_format_limit(String image_goods_upload_format_limit) {
			this.image_goods_upload_format_limit = image_goods_upload_format_limit;
		}

		/**
		 * 获取 客户账期是否开启
		 * @return enabled_client_billing_cycle
		 */
		public String getEnabled_client_billing_cycle() {
			return enabled_client_billing_cycle;
		}

		/**
		 * 设置商品图片上传限制公告
		 * @param image_goods_upload_notice
		 */
		public void setImage_goods_upload_notice(String image_goods_upload_notice) {
			this.image_goods_upload_notice = image_goods_upload_notice;
		}

		/**
		 * 设置 客户账期是否开启
		 * @param enabled_client_billing_cycle 开启
		 */
		public void setEnabled_client_billing_cycle(String enabled_client_billing_cycle) {
			this.enabled_client_billing_cycle = enabled_client_billing_cycle;
		}

		/**
		 * 设置商品图片文件上传，最大是多少。
		 * 
		 * @param image_goods_upload_size_limit
		 *            商品图片文件上传，最大是多少。
		 */
		public void setImage_goods_upload_size_limit(double image_goods_upload_size_limit) {
			this.image_goods_upload_size_limit = image_goods_upload_size_limit;
		}

		/**
		 * 设置 公司特征 eip'、'htdx'或者'iss
		 * 
		 * @param iss
		 *            公司特征 eip'、'htdx'或者'iss
		 */
		public void setIss(String iss) {
			this.iss = iss;
		}

		/**
		 * 设置是否显示积分
		 * @param enabled_integral 是否显示积分
		 */
		public void setEnabled_integral(String enabled_integral) {
			this.enabled_integral = enabled_integral;
		}
		/**
		 * 设置 创土行面产系统的行面特征。
		 * 
		 * @param htdx
		 *            创土行面产系统的行面特征。
		 */
		public void setHtdx(String htdx) {
			this.htdx = htdx;
		}

		/**
		 * 设置 开启客户返点。
		 * 
		 * @param enabled_client_rebate
		 *            开启客户返点。
		 */
		public void setEnabled_client_rebate(String enabled_client_rebate) {
			this.enabled_client_rebate = enabled_client_rebate;
		}

		/**
		 * 设置客户资质到期提醒
		 * @param enabled_client_qualifications_indate 客户资质到期提醒
		 */
		public void setEnabled_client_qualifications_indate(String enabled_client_qualifications_indate) {
			this.enabled_client_qualifications_indate = enabled_client_qualifications_indate;
		}

		/**
		 * 设置运费字段名称
		 * @param freight_name 运费字段名称
		 */
		public void setFreight_name(String freight_name) {
			this.freight_name = freight_name;
		}
		
		public String getIs_show_contact_customer_service() {
			return is_show_contact_customer_service;
		}

		
		public void setIs_show_contact_customer_service(
				String is_show_contact_customer_service) {
			this.is_show_contact_customer_service = is_show_contact_customer_service;
		}

		/**
		 * 设置订单售后图片上传数量限制 最多上传数量
		 * @param order_sale_picture_limit 最多上传数量
		 */
		public void setOrder_sale_picture_limit(int order_sale_picture_limit){
			this.order_sale_picture_limit = order_sale_picture_limit;
		}

		/**
		 * 获取订单售后图片上传数量限制 最多上传数量
		 * @return 最多上传数量
		 */
		public int getOrder_sale_picture_limit(){
			return order_sale_picture_limit;
		}
	}

	/**
	 * APP设置
	 */
	public class AppSet {

		/**
		 * The flag is 'T' or 'F' in text. The getter maps null to "", so an unset value matches
		 * neither.
		 */
		private String client_qualifications_enable;// 客户资质是否开启（'T','F')

		/**
		 * A primitive boolean, so an absent value reads as false, meaning points are not open.
		 */
		private boolean integral_open;// 客户积分是否开启 true 可以

		/**
		 * 获取 客户资质是否开启（'T','F')。
		 * 
		 * @return ｀String｀ 客户资质是否开启（'T','F')。
		 */
		public String getClient_qualifications_enable() {
			return client_qualifications_enable==null?"":client_qualifications_enable;
		}

		/**
		 * 获取 客户积分是否开启
		 * @return 返回true代表可用
		 */
		public boolean isIntegral_open() {
			return integral_open;
		}
		
		/**
		 * 设置 客户资质是否开启（'T','F')。
		 * 
		 * @param client_qualifications_enable
		 *            客户资质是否开启（'T','F')。
		 */
		public void setClient_qualifications_enable(String client_qualifications_enable) {
			this.client_qualifications_enable = client_qualifications_enable;
		}

		/**
		 * 设置 客户积分是否开启
		 * @param integral_open true代表可用
		 */
		public void setIntegral_open(boolean integral_open) {
			this.integral_open = integral_open;
		}
	}

	/**
	 * IM设置
	 */
	public class IMSet {

		/**
		 * All three values are returned as they were set and may be null. im_open is a text flag
		 * rather than a boolean.
		 */
		private String im_account;// IM账户

		private String im_password;// IM密码

		private String im_open;// 是否开启

		/**
		 * 获取IM账户
		 * 
		 * @return ｀String｀ IM账户
		 */
		public String getIm_account() {
			return im_account;
		}

		/**
		 * 获取是否开启
		 * 
		 * @return ｀String｀ 是否开启
		 */
		public String getIm_open() {
			return im_open;
		}

		/**
		 * 获取IM密码
		 * 
		 * @return ｀String｀ IM密码
		 */
		public String getIm_password() {
			return im_password;
		}

		/**
		 * 设置IM账户
		 * 
		 * @param im_account
		 *            IM账户
		 */
		public void setIm_account(String im_account) {
			this.im_account = im_account;
		}

		/**
		 * 设置是否开启
		 * 
		 * @param im_open
		 *            是否开启
		 */
		public void setIm_open(String im_open) {
			this.im_open = im_open;
		}

		/**
		 * 设置IM密码
		 * 
		 * @param im_password
		 *            IM密码
		 */
		public void setIm_password(String im_password) {
			this.im_password = im_password;
		}

	}

	/**
	 * APP库存
	 */
	public class APPInventorySet {

		/**
		 * These are text flags and codes: "T" turns on inventory control or display, and the type
		 * is "1" or "2". The getters return null when a value is unset.
		 */
		private String inventory_control;// 库存控制

		private String show_invertory_type;

		private String show_inventory;

		/**
		 * 获取inventory_control 库存控制 T 表示开启库存控制
		 * 
		 * @return ｀String｀ inventory_control 库存控制
		 */
		public String getInventory_control() {
			return inventory_control;
		}

		/**
		 * 获取show_inventory T 表示显示库存
		 * 
		 * @return ｀String｀ 是否显示库存
		 */
		public String getShow_inventory() {
			return show_inventory;
		}

		/**
		 * 获取show_invertory_type 库存显示方式 1 显示可用库存，2 显示实际库存
		 * 
		 * @return ｀String｀ show_invertory_type 库存显示方式 1 显示可用库存，2 显示实际库存
		 */
		public String getShow_invertory_type() {
			return show_invertory_type;
		}

		/**
		 * 设置inventory_control 库存控制 T 表示开启库存控制
		 * 
		 * @param inventory_control
		 *            库存控制
		 */
		public void setInventory_control(String inventory_control) {
			this.inventory_control = inventory_control;
		}

		/**
		 * 设置show_inventory 是否显示库存
		 * 
		 * @param show_inventory
		 *            是否显示库存
		 */
		public void setShow_inventory(String show_inventory) {
			this.show_inventory = show_inventory;
		}

		/**
		 * 设置show_invertory_type 库存显示方式 1 显示可用库存，2 显示实际库存
		 * 
		 * @param show_invertory_type
		 *            库存显示方式 1 显示可用库存，2 显示实际库存
		 */
		public void setShow_invertory_type(String show_invertory_type) {
			this.show_invertory_type = show_invertory_type;
		}

	}

	/**
	 * APP订单配置信息
	 */
	public class APPOrderSet {

		/**
		 * Almost every setting here is a raw string that may be null. The exceptions are the
		 * primitive boolean for incomplete addresses and getOffline_attachment, which reduces its
		 * string to a boolean.
		 */
		private String delivery_date_option;// 是否开启 送货日期 显示与选填

		/**
		 * A primitive boolean, so an absent value reads as false, meaning an incomplete address
		 * does not allow an order.
		 */
		private boolean client_incomplete_address_is_submit_order;// 地址不完整可以下单 true为开启

		/**
		 * 最小起订量
		 */
		private String min_order_all;// APP最小起订金额限制显示，T开启，F不开启

		private String min_order_control;// APP最小起订金额达成控制，T开启，F不开启

		/**
		 * 发送传真
		 */
		private String order_shipping;// 是否允许用户下完订单后,发送传真给我方

		/**
		 * 预计送货日期
		 */
		private String delivery_date;// 之后几天的送货日期可选

		/**
		 * 订单审核
		 */
		private String order_approval;// 是否允许用户提交后，订单需要我方审核后才能变成已下单

		/**
		 * 是否按约定价格显示给客户
		 */
		private String special_price;// 是否按约定价格显示给客户 F:定价默认显示给客户 T：是按约定价显示给客户

		/**
		 * 普通发票点数
		 */
		private String plain_invoice_point;// 普票设定的点数

		/**
		 * The invoice points are kept as strings, so arithmetic needs an explicit parse that
		 * handles null and non-numeric text.
		 */
		private String added_tax_invoice_point;// 增票设定的点数

		/**
		 * 是否允许使用普票
		 */
		private String plain_invoice;// 是否允许使用普票

		private String invoice_required;// 是否必须填写有关发票信息 增值税发票 普通发票

		/**
		 * 是否允许使用增票
		 */
		private String added_tax_invoice;// 是否允许使用增票

		/**
		 * 是否收货满N天后自动确认收货
		 */
		private String auto_confirm_receipt;// 是否收货满N天后自动确认收货

		/**
		 * The day count is a string, so it must be parsed before use. It only matters when
		 * auto_confirm_receipt switches the feature on.
		 */
		private String auto_confirm_receipt_date;// 自动确认收货天数

		/**
		 * 付清货款的天数后无法退货
		 */
		private String return_restrictions_date;// 付清货款的天数后无法退货

		/**
		 * 签收多天后无法退货
		 */
		private String return_restrictions;// 签收多天后无法退货

		/**
		 * 是否支持部分发货
		 */
		private String partial_receipt;// 是否支持部分发货 T支持 F不支持

		/**
		 * 是否支持部分收款
		 */
		private String partial_payment;// 是否支持部分收款 T支持 F不支持

		/**
		 * 是否支持合并付款
		 */
		private String is_combined_payment;// 是否支持合并付款 T支持 F不支持

		/**
		 * 线下附件
		 */
		private String offline_attachment;// 线下附件

		/**
		 * 客户选择自提后，自动支付后下单
		 */
		private String client_prepay_self_submit_order_auto_pay;// 客户选择自提后，自动支付后下单

		/**
		 * 获取是否允许使用增票
		 * 
		 * @return ｀String｀ 是否允许使用增票
		 */
		public String getAdded_tax_invoice() {
			return added_tax_invoice;
		}

		/**
		 * 获取增票设定的点数
		 * 
		 * @return ｀String｀ added_tax_invoice_point
		 */
		public String getAdded_tax_invoice_point() {
			return added_tax_invoice_point;
		}

		/**
		 * 获取是否收货满N天后自动确认收货
		 * 
		 * @return ｀String｀ auto_confirm_receipt
		 */
		public String getAuto_confirm_receipt() {
			return auto_confirm_receipt;
		}

		/**
		 * 获取自动确认收货天数
		 * 
		 * @return ｀String｀ auto_confirm_receipt_date
		 */
		public String getAuto_confirm_receipt_date() {
			return auto_confirm_receipt_date;
		}

		/** 客户选择自提后，自动支付后下单
		 * @return client_prepay_self_submit_order_auto_pay
		 */
		public String getClient_prepay_self_submit_order_auto_pay() {
			return client_prepay_self_submit_order_auto_pay;
		}

		/**
		 * 获取客户下单是否开启 填写送货日期 显示与选填 F不显示必填 T不显示非必填
		 * @return  填写送货日期 显示状态
		 */
		public String getDelivery_date_option() {
			return delivery_date_option;
		}

		/**
		 * 获取 预计送货日期
		 * 
		 * @return ｀String｀ 预计送货日期
		 */
		public String getDelivery_date() {
			return delivery_date;
		}

		/**
		 * 获取必须填写有关发票信息 增值税发票 普通发票
		 * 
		 * @return invoice_required
		 */
		public String getInvoice_required() {
			return invoice_required;
		}

		/**
		 * 获取 是否支持合并付款
		 * 
		 * @return ｀String｀ 是否支持合并付款
		 */
		public String getIs_combined_payment() {
			return is_combined_payment;
		}

		/**
		 * 获取APP最小起订金额限制显示
		 * 
		 * @return ｀String｀ APP最小起订金额限制显示
		 */
		public String getMin_order_all() {
			return min_order_all;
		}

		/**
		 * 获取 APP最小起订金额达成控制
		 * 
		 * @return ｀String｀ APP最小起订金额达成控制
		 */
		public String getMin_order_control() {
			return min_order_control;
		}
		
		/**
		 * 获取 线下附件是否开启上传
		 * @return true/false 
		 */
		public boolean getOffline_attachment() {
			// True only for the exact string "T". Null, "F", a lower-case "t" or any other text
			// all give false. Unlike the other flags in this class, this getter turns the raw
			// string into a boolean.
			return "T".equals(offline_attachment);
		}

		/**
		 * 获取 是否允许用户提交后，订单需要我方审核后才能变成已下单
		 * 
		 * @return ｀String｀ 是否允许用户提交后，订单需要我方审核后才能变成已下单
		 */
		public String getOrder_approval() {
			return order_approval;
		}

		/**
		 * 获取 是否允许用户下完订单后,发送传真给我方
		 * 
		 * @return ｀String｀ 是否允许用户下完订单后,发送传真给我方
		 */
		public String getOrder_shipping() {
			return order_shipping;
		}

		/**
		 * 获取 是否支持部分收款 T支持 F不支持
		 * 
		 * @return ｀String｀ 是否支持部分收款 T支持 F不支持
		 */
		public String getPartial_payment() {
			// Returns "" instead of null, so a comparison with "T" or "F" needs no guard.
			return partial_payment == null ? "" : partial_payment;
		}
		/**
		 * @return partial_receipt
		 */
		public String getPartial_receipt() {
			// Returns "" instead of null, so a comparison with "T" or "F" needs no guard.
			return partial_receipt == null ? "" : partial_receipt;
		}

		/**
		 * 获取是否允许使用普票
		 * 
		 * @return ｀String｀ 是否允许使用普票
		 */
		public String getPlain_invoice() {
			return plain_invoice;
		}

		/**
		 * 获取普票设定的点数
		 * 
		 * @return ｀String｀ 普票设定的点数
		 */
		public String getPlain_invoice_point() {
			return plain_invoice_point;
		}

		/**
		 * 获取 签收多天后无法退货
		 * 
		 * @return ｀String｀ 签收多天后无法退货
		 */
		public String getReturn_restrictions() {
			return return_restrictions;
		}

		/**
		 * 获取付清货款的天数后无法退货
		 * 
		 * @return ｀String｀ 付清货款的天数后无法退货
		 */
		public String getReturn_restrictions_date() {
			return return_restrictions_date;
		}

		/**
		 * 获取 是否按约定价格显示给客户 F:定价默认显示给客户 T：是按约定价显示给客户
		 * 
		 * @return ｀String｀ 是否按约定价格显示给客户 F:定价默认显示给客户 T：是按约定价显示给客户
		 */
		public String getSpecial_price() {
			return special_price;
		}

		/**
		 * 获取 地址不完整可以下单 true为开启
		 * 
		 * @return ｀boolean｀ 地址不完整可以下单 true为开启
		 */
		public boolean isClient_incomplete_address_is_submit_order() {
			return client_incomplete_address_is_submit_order;
		}

		/**
		 * 设置 是否允许使用增票
		 * 
		 * @param added_tax_invoice
		 *            是否允许使用增票
		 */
		public void setAdded_tax_invoice(String added_tax_invoice) {
			this.added_tax_invoice = added_tax_invoice;
		}

		/**
		 * 设置 增票设定的点数
		 * 
		 * @param added_tax_invoice_point
		 *            增票设定的点数
		 */
		public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
			this.added_tax_invoice_point = added_tax_invoice_point;
		}

		/**
		 * 设置 是否收货满N天后自动确认收货
		 * 
		 * @param auto_confirm_receipt
		 *            是否收货满N天后自动确认收货
		 */
		public void setAuto_confirm_receipt(String auto_confirm_receipt) {
			this.auto_confirm_receipt = auto_confirm_receipt;
		}

		/**
		 * 设置 自动确认收货天数
		 * 
		 * @param auto_confirm_receipt_date
		 *            自动确认收货天数
		 */
		public void setAuto_confirm_receipt_date(String auto_confirm_receipt_date) {
			this.auto_confirm_receipt_date = auto_confirm_receipt_date;
		}
		/** 地址不完整可以下单 true为开启
		 * @param client_incomplete_address_is_submit_order
		 */
		public void setClient_incomplete_address_is_submit_order(boolean client_incomplete_address_is_submit_order) {
			this.client_incomplete_address_is_submit_order = client_incomplete_address_is_submit_order;
		}

		/** 客户选择自提后，自动支付后下单
		 * @param client_prepay_self_submit_order_auto_pay
		 */ 
		public void setClient_prepay_self_submit_order_auto_pay(String client_prepay_self_submit_order_auto_pay) {
			this.client_prepay_self_submit_order_auto_pay = client_prepay_self_submit_order_auto_pay;
		}

		/**
		 * 设置客户下单是否开启 填写送货日期 显示与选填 F不显示必填 T不显示非必填。
		 *
		 * @param delivery_date_option 填写送货日期 显示状态
		 */
		public void setDelivery_date_option(String delivery_date_option) {
			this.delivery_date_option = delivery_date_option;
		}

		/**
		 * 设置 预计送货日期
		 * 
		 * @param delivery_date
		 *            预计送货日期
		 */
		public void setDelivery_date(String delivery_date) {
			this.delivery_date = delivery_date;
		}

		/**
		 * 设置invoice_required，必须填写有关发票信息 增值税发票 普通发票
		 * 
		 * @param invoice_required
		 *            invoice_required
		 */
		public void setInvoice_required(String invoice_required) {
			this.invoice_required = invoice_required;
		}

		/**
		 * 设置 是否支持合并付款
		 * 
		 * @param is_combined_payment
		 *            是否支持合并付款
		 */
		public void setIs_combined_payment(String is_combined_payment) {
			this.is_combined_payment = is_combined_payment;
		}

		/**
		 * 设置APP最小起订金额限制显示
		 * 
		 * @param min_order_all
		 *            APP最小起订金额限制显示
		 */
		public void setMin_order_all(String min_order_all) {
			this.min_order_all = min_order_all;
		}

		/**
		 * 设置APP最小起订金额达成控制
		 * 
		 * @param min_order_control
		 *            APP最小起订金额达成控制
		 */
		public void setMin_order_control(String min_order_control) {
			this.min_order_control = min_order_control;
		}
		
		/**
		 * 设置线下附件是否开启上传
		 * @param offline_attachment T或F 
		 */
		public void setOffline_attachment(String offline_attachment) {
			this.offline_attachment = offline_attachment;
		}

		/**
		 * 设置 是否允许用户提交后，订单需要我方审核后才能变成已下单
		 * 
		 * @param order_approval
		 *            是否允许用户提交后，订单需要我方审核后才能变成已下单
		 */
		public void setOrder_approval(String order_approval) {
			this.order_approval = order_approval;
		}

		/**
		 * 设置 是否允许用户下完订单后,发送传真给我方
		 * 
		 * @param order_shipping
		 *            是否允许用户下完订单后,发送传真给我方
		 */
		public void setOrder_shipping(String order_shipping) {
			this.order_shipping = order_shipping;
		}

		/**
		 * 设置 是否支持部分收款 T支持 F不支持
		 * 
		 * @param partial_payment
		 *            是否支持部分收款 T支持 F不支持
		 */
		public void setPartial_payment(String partial_payment) {
			this.partial_payment = partial_payment;
		}

		/** 是否支持部分发货 T支持 F不支持
		 * @param partial_receipt
		 */
		public void setPartial_receipt(String partial_receipt) {
			this.partial_receipt = partial_receipt;
		}
		/**
		 * 设置 是否允许使用普票
		 * 
		 * @param plain_invoice
		 *            是否允许使用普票
		 */
		public void setPlain_invoice(String plain_invoice) {
			this.plain_invoice = plain_invoice;
		}

		/**
		 * 设置 普票设定的点数
		 * 
		 * @param plain_invoice_point
		 *            普票设定的点数
		 */
		public void setPlain_invoice_point(String plain_invoice_point) {
			this.plain_invoice_point = plain_invoice_point;
		}

		/**
		 * 设置 签收多天后无法退货
		 * 
		 * @param return_restrictions
		 *            签收多天后无法退货
		 */
		public void setReturn_restrictions(String return_restrictions) {
			this.return_restrictions = return_restrictions;
		}

		/**
		 * 设置付清货款的天数后无法退货
		 * 
		 * @param return_restrictions_date
		 *            付清货款的天数后无法退货
		 */
		public void setReturn_restrictions_date(String return_restrictions_date) {
			this.return_restrictions_date = return_restrictions_date;
		}

		/**
		 * 设置 是否按约定价格显示给客户 F:定价默认显示给客户 T：是按约定价显示给客户
		 * 
		 * @param special_price
		 *            是否按约定价格显示给客户 F:定价默认显示给客户 T：是按约定价显示给客户
		 */
		public void setSpecial_price(String special_price) {
			this.special_price = special_price;
		}

	}

	/**
	 * Goods display settings. Currency, multi-spec mode and small-unit pricing map null to "", and
	 * gross profit maps null to "F". All other getters may return null.
	 */
	public class APPGoodsSet {
		private String sell_price;// 是否显示售倍

		private String double_goods_units;// 是否开启二次单位

		private String small_units_price;// 是否开启小单位报价

		private String field_map;
		
		/**
		 * The industry type is a code held as a string ("1" to "4" per the field comment), so
		 * compare it as text.
		 */
		private String goods_industry_field; //商品类型 1 纸品 2文具 3办公用品 4 五金电子

		/**
		 * The three accuracies are held as strings. Anyone using them for rounding must parse them
		 * and decide what a null or malformed value means.
		 */
		private String price_accuracy;//金额显示精度
		
		private String order_accuracy;//订单和货款精度
		
		private String quantitative_accuracy;//定量、起订量、拆零、步长精度

		private String currency_code;// 币种

		private String currency_symbol;// 币种符号

		private String goods_brand;// 商品品牌

		private String goods_gross_profit_display;//商品规格显示毛利 F 不显示 A 不显示具体金额 T显示具体金额

		private String client_goods_multi_show_mode;// 客户端商品多规格商品展示方式  listShow 清单形式

		private String goods_multi;// 开启多规格
		
		private String goods_field_1; //商品字段名1
		
		private String goods_field_2;//商品字段名2
		
		private String goods_field_3;//商品字段名3
		
		private String goods_field_4;//商品字段名4
		
		private String goods_field_5;//商品字段名5
		
		private String goods_field_6;//商品字段名6
		
		//1:基本信息按照八位格式展示，例：地区字段 数值字段1,数值字段2,  2:基本信息按照两位格式展示，例：地区字段，数值字段1 ，数值字段2
		private String goods_price_type;

		/**
		 * 获取 客户端商品多规格商品展示方式 listShow 清单形式。
		 * 
		 * @return ｀String｀ 客户端商品多规格商品展示方式 listShow 清单形式。
		 */
		public String getClient_goods_multi_show_mode() {
			// Returns "" instead of null, so a comparison with "listShow" needs no guard.
			return client_goods_multi_show_mode == null ? "" : client_goods_multi_show_mode;
		}
		
		/**
		 * 获取 币种。
		 * 
		 * @return ｀String｀ 币种。
		 */
		public String getCurrency_code() {
			// Returns "" instead of null when no currency code was sent.
			return currency_code == null ? "" : currency_code;
		}
		
		/**
		 * 获取 币种符号。
		 * 
		 * @return ｀String｀ 币种符号。
		 */
		public String getCurrency_symbol() {
			// Returns "" instead of null, so the symbol can be concatenated onto a price without
			// printing "null".
			return currency_symbol == null ? "" : currency_symbol;
		}
		
		/**
		 * 获取 是否开启二次单位。
		 * 
		 * @return ｀String｀ 是否开启二次单位。
		 */
		public String getDouble_goods_units() {
			return double_goods_units;
		}
		
		/**
		 * 获取 field_map。
		 * 
		 * @return ｀String｀ field_map。
		 */
		public String getField_map() {
			return field_map;
		}

		
		/**
		 * 获取 商品品牌。
		 * 
		 * @return ｀String｀ 商品品牌。
		 */
		public String getGoods_brand() {
			return goods_brand;
		}

		public String getGoods_field_1() {
			return goods_field_1;
		}

		public String getGoods_field_2() {
			return goods_field_2;
		}
		
		public String getGoods_field_3() {
			return goods_field_3;
		}

		public String getGoods_field_4() {
			return goods_field_4;
		}

		public String getGoods_field_5() {
			return goods_field_5;
		}
		public String getGoods_field_6() {
			return goods_field_6;
		}

		/**
		 * 获取商品规格显示毛利 F 不显示 A 不显示具体金额 T显示具体金额
		 * @return 商品规格显示毛利，空值时为 F
		 */
		public String getGoods_gross_profit_display() {
			// A missing value reads as "F", which means no gross profit is shown. An empty string
			// is passed through as it is and is not mapped to "F". Any other value is returned
			// unchanged as well.
			return goods_gross_profit_display == null ? "F" : goods_gross_profit_display;
		}
		
		/**
		 * 获取 是否开启多规格。
		 * 
		 * @return ｀String｀ 是否开启多规格。
		 */
		public String getGoods_multi() {
			return goods_multi;
		}

		/**
		 * 获取 商品行业属性
		 * @return goods_industry_field
		 */
		public String getGoods_industry_field() {
			return goods_industry_field;
		}
		
		/**
		 * 获取 商品价格展示类型
		 * 
		 * @return ｀String｀ goods_price_type
		 */
		public String getGoods_price_type() {
			return goods_price_type;
		}

		public String getOrder_accuracy() {
			return order_accuracy;
		}

		public String getPrice_accuracy() {
			return price_accuracy;
		}

		public String getQuantitative_accuracy() {
			return quantitative_accuracy;
		}

		/**
		 * 获取 是否显示售价。
		 * 
		 * @return ｀String｀ sell_price。
		 */
		public String getSell_price() {
			return sell_price;
		}

		/**
		 * 获取 是否开启小单位报价
		 * 
		 * @return ｀String｀ 是否开启小单位报价
		 */
		public String getSmall_units_price() {
			// Returns "" instead of null, so the flag can be compared directly.
			return small_units_price == null ? "" : small_units_price;
		}

		/**
		 * 设置 客户端商品多规格商品展示方式 listShow 清单形式。
		 * 
		 * @param client_goods_multi_show_mode
		 *            客户端商品多规格商品展示方式 listShow 清单形式。
		 */
		public void setClient_goods_multi_show_mode(String client_goods_multi_show_mode) {
			this.client_goods_multi_show_mode = client_goods_multi_show_mode;
		}

		/**
		 * 设置 币种。
		 * 
		 * @param currency_code
		 *            币种。
		 */
		public void setCurrency_code(String currency_code) {
			this.currency_code = currency_code;
		}
		
		/**
		 * 设置 币种符号。
		 * 
		 * @param currency_symbol
		 *            币种符号。
		 */
		public void setCurrency_symbol(String currency_symbol) {
			this.currency_symbol = currency_symbol;
		}
		
		/**
		 * 设置 是否开启二次单位。
		 * 
		 * @param double_goods_units
		 *            是否开启二次单位。
		 */
		public void setDouble_goods_units(String double_goods_units) {
			this.double_goods_units = double_goods_units;
		}
		
		/**
		 * 设置 field_map。
		 * 
		 * @param field_map
		 *            field_map。
		 */
		public void setField_map(String field_map) {
			this.field_map = field_map;
		}

		/**
		 * 设置 商品品牌。
		 * 
		 * @param goods_brand
		 *            商品品牌。
		 */
		public void setGoods_brand(String goods_brand) {
			this.goods_brand = goods_brand;
		}

		/**
		 * 设置 设置商品字段名称1
		 * @param goods_field_1 设置商品字段名称1
		 */

		public void setGoods_field_1(String goods_field_1) {
			this.goods_field_1 = goods_field_1;
		}

		/**
		 * 设置 设置商品字段名称2
		 * @param goods_field_2 设置商品字段名称2
		 */
		public void setGoods_field_2(String goods_field_2) {
			this.goods_field_2 = goods_field_2;
		}

		/**
		 * 设置 商品字段名3
		 * @param goods_field_3  商品字段名3
		 */
		public void setGoods_field_3(String goods_field_3) {
			this.goods_field_3 = goods_field_3;
		}

		/**
		 * 设置 商品字段名4
		 * @param  goods_field_4 商品字段名4
		 */
		public void setGoods_field_4(String goods_field_4) {
			this.goods_field_4 = goods_field_4;
		}

		/**
		 * 设置 商品字段名5
		 * @param  goods_field_5 商品字段名5
		 */
		public void setGoods_field_5(String goods_field_5) {
			this.goods_field_5 = goods_field_5;
		}

		/**
		 * 设置 商品字段名6
		 * @param  goods_field_6 商品字段名6
		 */
		public void setGoods_field_6(String goods_field_6) {
			this.goods_field_6 = goods_field_6;
		}

		public void setGoods_gross_profit_display(String goods_gross_profit_display) {
			this.goods_gross_profit_display = goods_gross_profit_display;
		}
		
		public void setGoods_industry_field(String goods_industry_field) {
			this.goods_industry_field = goods_industry_field;
		}

		/**
		 * 设置开启多规格
		 * @param goods_multi 开启多规格
		 */
		public void setGoods_multi(String goods_multi) {
			this.goods_multi = goods_multi;
		}

		/**
		 * 设置商品价格展示类型
		 * 
		 * @param goods_price_type
		 *            商品价格展示类型
		 */
		public void setGoods_price_type(String goods_price_type) {
			this.goods_price_type = goods_price_type;
		}

		/**
		 * 设置订单和货款的精度
		 * @param order_accuracy 订单和货款的精度
		 */
		public void setOrder_accuracy(String order_accuracy) {
			this.order_accuracy = order_accuracy;
		}

		/**
		 * 设置 金额显示精度
		 * @param price_accuracy 金额显示精度
		 */
		public void setPrice_accuracy(String price_accuracy) {
			this.price_accuracy = price_accuracy;
		}

		/**
		 * 设置 定量、起订量、拆零、步长精度
		 * @param quantitative_accuracy 定量、起订量、拆零、步长精度
		 */
		public void setQuantitative_accuracy(String quantitative_accuracy) {
			this.quantitative_accuracy = quantitative_accuracy;
		}
	
		/**
		 * 设置 是否显示售价。
		 * 
		 * @param sell_price
		 *            sell_price。
		 */
		public void setSell_price(String sell_price) {
			this.sell_price = sell_price;
		}
		
		/**
		 * 设置 是否开启小单位报价
		 * 
		 * @param small_units_price
		 *            是否开启小单位报价
		 */
		public void setSmall_units_price(String small_units_price) {
			this.small_units_price = small_units_price;
		}


	}

	/**
	 * Visibility and ordering switches for guests and clients, mostly "T"/"F" strings. Only the
	 * four "_f_" getters, the address lock and the mobile lock map null to "". The others return
	 * null when unset.
	 */
	public class APPOpenSet {

		/**
		 * Returns "" instead of null, like the other "_f_" getters below.
		 */
		public String getGuest_view_goods_price_f_type() {
			return guest_view_goods_price_f_type == null ? "" : guest_view_goods_price_f_type;
		}

		public void setGuest_view_goods_price_f_type(String guest_view_goods_price_f_type) {
			this.guest_view_goods_price_f_type = guest_view_goods_price_f_type;
		}

		public String getGuest_view_goods_price_f_text() {
			return guest_view_goods_price_f_text == null ? "" : guest_view_goods_price_f_text;
		}

		public void setGuest_view_goods_price_f_text(String guest_view_goods_price_f_text) {
			this.guest_view_goods_price_f_text = guest_view_goods_price_f_text;
		}

		public String getClient_view_goods_price_f_type() {
			return client_view_goods_price_f_type == null ? "" : client_view_goods_price_f_type;
		}

		public void setClient_view_goods_price_f_type(String client_view_goods_price_f_type) {
			this.client_view_goods_price_f_type = client_view_goods_price_f_type;
		}

		public String getClient_view_goods_price_f_text() {
			return client_view_goods_price_f_text == null ? "" : client_view_goods_price_f_text;
		}

		public void setClient_view_goods_price_f_text(String client_view_goods_price_f_text) {
			this.client_view_goods_price_f_text = client_view_goods_price_f_text;
		}

		private String guest_view_goods;// 是否允许访客查看商品列表

		private String guest_view_goods_price;// 是否允许访客查看价格

		private String guest_view_goods_price_f_type;// 请联系我们

		private String guest_view_goods_price_f_text;

		private String allow_registration;// 客户注册开放

		private String disable_order;// 是否禁用下单

		private String client_allow_order;// 是否允许用户下单

		private String client_view_goods_price;// 用户是否可以查看价格

		private String client_view_goods;// 用户是否可以查看商品表

		private String disable_order_text;// 禁用下单提示语

		private String disable_login;// 禁用用户登陆
		
		private String disable_login_text;// 禁用用户登陆提示语

		private String client_view_goods_price_f_type;// 请联系我们

		private String client_view_goods_price_f_text;// 文本内容

		private String forbidden_alter_receiving_address; // 由业务员统一管理，禁止客户自己添加，修改地址
		
		//禁止客户修改登录手机号
		private String forbidden_alter_login_mobile;
		
		//新用户注册时是否要求客户完善信息
		private String require_customer_info;

		/**
		 * 获取forbidden_alter_receiving_address
		 * @return forbidden_alter_receiving_address
		 */
		public String getForbidden_alter_receiving_address() {
			// Returns "" instead of null, so the lock can be compared with "T" without a guard.
			return forbidden_alter_receiving_address == null ? "" : forbidden_alter_receiving_address;
		}

		/**
		 * 设置forbidden_alter_receiving_address 由业务员统一管理，禁止客户自己添加，修改地址
		 * @param forbidden_alter_receiving_address
		 */
		public void setForbidden_alter_receiving_address(String forbidden_alter_receiving_address) {
			this.forbidden_alter_receiving_address = forbidden_alter_receiving_address;
		}

		/**
		 * 获取“禁用用户登陆”提示文本
		 * @return ｀String｀ “禁用用户登陆”提示文本
		 */
		public String getDisable_login_text() {
			return disable_login_text;
		}

		/**
		 * 获取是否允许访客查看商品列表<br>
		 * "T":可以查看 "F":不可以查看
		 * @return ｀String｀ 是否允许访客查看商品列表
		 */
		public String getGuest_view_goods() {
			return guest_view_goods;
		}

		/**
		 * 获取是否允许访客查看价格<br>
		 * "T":可以查看 "F":不可以查看
		 * 
		 * @return ｀String｀ 是否允许访客查看价格
		 */
		public String getGuest_view_goods_price() {
			return guest_view_goods_price;
		}

		/**
		 * 获取客户注册开放
		 * 
		 * @return ｀String｀ 客户注册开放
		 */
		public String getAllow_registration() {
			return allow_registration;
		}

		/**
		 * 获取 是否允许用户下单
		 * 
		 * @return ｀String｀ 是否允许用户下单
		 */
		public String getClient_allow_order() {
			return client_allow_order;
		}

		/**
		 * 获取用户是否可以查看商品表
		 * 
		 * @return ｀String｀ 用户是否可以查看商品表
		 */
		public String getClient_view_goods() {
			return client_view_goods;
		}

		/**
		 * 获取用户是否可以查看价格
		 * 
		 * @return ｀String｀ 用户是否可以查看价格
		 */
		public String getClient_view_goods_price() {
			return client_view_goods_price;
		}

		/**
		 * 获取disable_order："T":禁用下单 "F":不禁用下单
		 * 
		 * @return ｀String｀ "T":禁用下单 "F":不禁用下单
		 */
		public String getDisable_order() {
			// "T" disables ordering. The value is returned raw, so a null here matches neither "T"
			// nor "F".
			return disable_order;
		}
		/**
		 * 获取禁用下单提示语
		 * @return disable_order_text
		 */
		public String getDisable_order_text() {
			return disable_order_text;
		}
		/**
		 * 获取禁用用户登陆
		 * @return disable_login
		 */
		public String getDisable_login() {
			return disable_login;
		}

		/**
		 * 获取是否禁止客户修改登录手机号
		 */
		public String getForbidden_alter_login_mobile() {
			// Returns "" instead of null, so the lock can be compared with "T" without a guard.
			return forbidden_alter_login_mobile==null?"":forbidden_alter_login_mobile;
		}
		
		public void setForbidden_alter_login_mobile(String forbidden_alter_login_mobile) {
			this.forbidden_alter_login_mobile = forbidden_alter_login_mobile;
		}
		
		public String getRequire_customer_info() {
			return require_customer_info;
		}

		public void setRequire_customer_info(String require_customer_info) {
			this.require_customer_info = require_customer_info;
		}

		/**
		 * 设置是否允许访客查看商品列表
		 * 
		 * @param guest_view_goods：是否允许访客查看商品列表，开放T代表允许，F 代表不允许查看
		 */
		public void setGuest_view_goods(String guest_view_goods) {
			this.guest_view_goods = guest_view_goods;
		}

		/**
		 * 设置是否允许访客查看价格，开放T代表允许访客查看，F为不允许访客查看
		 * 
		 * @param guest_view_goods_price
		 *            是否允许访客查看价格，开放T代表允许访客查看，F为不允许访客查看
		 */
		public void setGuest_view_goods_price(String guest_view_goods_price) {
			this.guest_view_goods_price = guest_view_goods_price;
		}

		/**
		 * 设置客户注册开放
		 * 
		 * @param allow_registration
		 *            客户注册开放
		 */
		public void setAllow_registration(String allow_registration) {
			this.allow_registration = allow_registration;
		}

		/**
		 * 设置 禁用下单提示语。
		 *
		 * @param disable_order_text 禁用下单提示语
		 */
		public void setDisable_order_text(String disable_order_text) {
			this.disable_order_text = disable_order_text;
		}

		/**
		 * 设置 是否允许用户下单。
		 * 
		 * @param client_allow_order
		 *            是否允许用户下单。
		 */
		public void setClient_allow_order(String client_allow_order) {
			this.client_allow_order = client_allow_order;
		}

		/**
		 * 设置 用户是否可以查看商品表。
		 * 
		 * @param client_view_goods
		 *            用户是否可以查看商品表。
		 */
		public void setClient_view_goods(String client_view_goods) {
			this.client_view_goods = client_view_goods;
		}

		/**
		 * 设置用户是否可以查看价格。
		 * 
		 * @param client_view_goods_price
		 *            用户是否可以查看价格。
		 */
		public void setClient_view_goods_price(String client_view_goods_price) {
			this.client_view_goods_price = client_view_goods_price;
		}

		/**
		 * 设置是否禁止客户登陆
		 * @param disable_login 是否禁止客户登陆
		 */
		public void setDisable_login(String disable_login) {
			this.disable_login = disable_login;
		}
		/**
		 * 设置禁止登陆提示信息
		 * @param disable_login_text 禁止登陆提示信息
		 */
		public void setDisable_login_text(String disable_login_text) {
			this.disable_login_text = disable_login_text;
		}
		/**
		 * 设置是否禁用下单，"T":禁用下单 "F":不禁用下单
		 * 
		 * @param disable_order
		 *            是否禁用下单
		 */
		public void setDisable_order(String disable_order) {
			this.disable_order = disable_order;
		}

	}
}
