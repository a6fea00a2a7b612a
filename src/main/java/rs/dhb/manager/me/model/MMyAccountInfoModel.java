/*
 * Holds account profile text fields as a plain getter/setter bean with no validation, so each
 * setter stores whatever it receives, null included. Only getNike_name substitutes a default, so
 * callers that display any other field must handle null themselves.
 */
package rs.dhb.manager.me.model;

import util.StringUtils;

public class MMyAccountInfoModel {

	private String	nike_name;
	private String	god_role;
	private String	staff_type;
	private String	qq;
	private String	email;
	private String	staff_name;
	private String	mobile;
	private String	branch_name;
	private String	title;
	private String	accounts_name;
	private String	branch_id;

	/**
	 * A null nick value comes back as "", and StringUtils.isEmpty also catches an empty one, which
	 * yields "" either way; unlike every other getter here, this one never returns null.
	 */
	public String getNike_name() {
		return StringUtils.isEmpty(nike_name) ? "" : nike_name;
	}

	public String getGod_role() {
		return god_role;
	}

	public String getStaff_type() {
		return staff_type;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public String getTitle() {
		return title;
	}

	public String getAccounts_name() {
		return accounts_name;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setAccounts_name(String accounts_name) {
		this.accounts_name = accounts_name;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGod_role(String god_role) {
		this.god_role = god_role;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setStaff_type(String staff_type) {
		this.staff_type = staff_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
