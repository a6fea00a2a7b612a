/*
 * Holds a server response: the envelope fields action_time, code and message as strings, plus a
 * PasswordData payload. The payload has a list of Accounts, a count and an is_success value, all
 * kept as strings. Accounts are plain name/value pairs and implement Serializable; the outer
 * result does not. PasswordData and Accounts are non-static inner classes, so creating one from
 * Java code needs an enclosing PasswordResult instance.
 */
package com.rs.dhb.login.model;

import java.io.Serializable;
import java.util.List;

public class PasswordResult {

	private String action_time;
	private String code;
	private PasswordData data;
	private String message;

	public String getAction_time() {
		return action_time;
	}

	public String getCode() {
		return code;
	}

	public PasswordData getData() {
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

	public void setData(PasswordData data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public class PasswordData {

		private List<Accounts> accounts_list;
		private String count;
		private String is_success;

		public List<Accounts> getAccounts_list() {
			return accounts_list;
		}

		public String getCount() {
			return count;
		}

		public String getIs_success() {
			return is_success;
		}

		public void setAccounts_list(List<Accounts> accounts_list) {
			this.accounts_list = accounts_list;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setIs_success(String is_success) {
			this.is_success = is_success;
		}

	}

	public class Accounts implements Serializable{

		private String name;
		private String value;


		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

}
