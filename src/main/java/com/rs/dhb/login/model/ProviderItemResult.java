/*
 * Holds a server response whose data carries a company list of ProviderItem entries, alongside the
 * string fields action_time, code and message. Each ProviderItem keeps its server fields as
 * strings and adds two local booleans, isSelected and isShow. Both start false and change only
 * through their setters. ProviderItemData and ProviderItem are non-static inner classes, so
 * creating one from Java code needs an enclosing ProviderItemResult instance.
 */
package com.rs.dhb.login.model;

import java.util.List;

public class ProviderItemResult {

	private String action_time;
	private String code;
	private ProviderItemData data;
	private String message;

	public String getAction_time() {
		return action_time;
	}

	public String getCode() {
		return code;
	}

	public ProviderItemData getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(ProviderItemData data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public class ProviderItemData {

		private List<ProviderItem> company;

		public List<ProviderItem> getCompany() {
			return company;
		}

		public void setCompany(List<ProviderItem> company) {
			this.company = company;
		}

	}

	public class ProviderItem {
		private String about;
		private String company_id;
		private String is_login;// 是否登陆过供应商
		private String logo_url;
		private String message;
		private String name;
		/**
		 * Not derived from any of the string fields; it stays false until setSelected is called,
		 * and isShow behaves the same way with setShow.
		 */
		private boolean isSelected;
		private boolean isShow;


		public boolean isShow() {
			return isShow;
		}

		public void setShow(boolean show) {
			isShow = show;
		}
		public String getAbout() {
			return about;
		}

		public String getCompany_id() {
			return company_id;
		}

		public String getIs_login() {
			return is_login;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public String getMessage() {
			return message;
		}

		public String getName() {
			return name;
		}

		public void setAbout(String about) {
			this.about = about;
		}

		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}

		public void setIs_login(String is_login) {
			this.is_login = is_login;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setName(String name) {
			this.name = name;
		}
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}
	}

}
