/*
 * Holds a customer-service reply: a code, a message, an action time and a data block with service
 * and staff contact lists. The two list getters never return null; a missing list reads as a new
 * empty list each call, so adding to that list does not store it. Contact chooses its list row
 * type from its title, so one adapter can mix header rows and plain rows. createOnLineService
 * builds a separate one-item list for online service when the IM switch is on.
 */
package com.rs.dhb.me.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rs.dhb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class ServiceListModel {

	private String code;
	private String message;
	private int action_time;
	private ServiceContacts data;

	public int getAction_time() {
		return action_time;
	}

	public String getCode() {
		return code;
	}

	public ServiceContacts getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setAction_time(int action_time) {
		this.action_time = action_time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(ServiceContacts data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static class ServiceContacts {

		private List<Contact> serviceList;
		private List<Contact> staffList;

		/**
		 * 根据项目设置，是否需要在线客服
		 */
		public List<Contact> createOnLineService(){
			// Gives an empty list when CommonUtil.isOpenIM() is false. Otherwise it holds one
			// Contact whose type and name are the online-service label; its id, number and title
			// stay null and read back as empty strings, so its item type is CONTENT.
			List<Contact> list = new ArrayList<>();
			if (CommonUtil.isOpenIM()){
				Contact contact = new Contact();
				contact.setService_type("在线客服");
				contact.setService_name("在线客服");
				list.add(contact);
			}
			return list;
		}



		public List<Contact> getServiceList() {
			// A null field gives a fresh empty list on every call, so callers can loop without a
			// null check. The field itself stays null.
			return serviceList == null ? new ArrayList<ServiceListModel.ServiceContacts.Contact>() : serviceList;
		}

		public List<Contact> getStaffList() {
			return staffList == null ? new ArrayList<ServiceListModel.ServiceContacts.Contact>() : staffList;
		}

		public void setServiceList(List<Contact> serviceList) {
			this.serviceList = serviceList;
		}

		public void setStaffList(List<Contact> staffList) {
			this.staffList = staffList;
		}

		/**
		 * Rows with a title act as section headers and rows without one as ordinary entries, all
		 * in the same list.
		 */
		public static class Contact implements MultiItemEntity {
			public static final int TITLE = 1;
			public static final int CONTENT = 2;

			private String service_id;// 客服id
			private String service_type;
			private String service_number;
			private String service_name;// 客服名称
			private String title;// 为空代表普通item

			@Override
			public int getItemType() {
				// Example: title "" gives CONTENT (2), while title "A" gives TITLE (1).
				return StringUtils.isEmpty(title) ? CONTENT : TITLE;
			}

			public String getService_id() {
				// All five getters turn a null field into "", so display code gets no null
				// strings.
				return service_id == null ? "" : service_id;
			}

			public String getService_name() {
				return service_name == null ? "" : service_name;
			}

			public String getService_number() {
				return service_number == null ? "" : service_number;
			}

			public String getService_type() {
				return service_type == null ? "" : service_type;
			}

			public String getTitle() {
				return title == null ? "" : title;
			}

			public void setService_id(String service_id) {
				this.service_id = service_id;
			}

			public void setService_name(String service_name) {
				this.service_name = service_name;
			}

			public void setService_number(String service_number) {
				this.service_number = service_number;
			}

			public void setService_type(String service_type) {
				this.service_type = service_type;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}
}
