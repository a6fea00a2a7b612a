/*
 * Holds the parsed JSON reply to the quick-order request: a status code, a message and a response
 * time wrapped around a data block. The data block carries the category tabs, the end-of-pages
 * flag and one page of goods. QuickBuyPresenter reads the categories, and QuickBuyListPresenter
 * reads the goods and the flag.
 */
package com.rs.dhb.quickbuy.model;

import com.rs.dhb.goods.model.QuickGoodsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuickBuyResult {

	private String code; // 回话结果代码
	private String message; // 消息文字
	private QuickBuyData data;
	private String action_time; // 响应时间

	public String getAction_time() {
		return action_time;
	}

	public String getCode() {
		return code;
	}

	public QuickBuyData getData() {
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

	public void setData(QuickBuyData data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public class QuickBuyData {
		private List<QuickBuyCategory> category_list;
		/**
		 * The list presenter treats "T" as the last page and stops load-more requests after it.
		 * Any other value, null included, allows more.
		 */
		private String is_end;
		private List<QuickGoodsItem> list;

		public List<QuickBuyCategory> getCategory_list() {
			return category_list;
		}

		public String getIs_end() {
			return is_end;
		}

		/**
		 * A missing list gives a new empty list on each call, so callers never get null, but items
		 * added to that returned list are not kept.
		 */
		public List<QuickGoodsItem> getList() {
			if (list == null) {
				return new ArrayList<QuickGoodsItem>();
			}
			return list;
		}

		public void setCategory_list(List<QuickBuyCategory> category_list) {
			this.category_list = category_list;
		}

		public void setIs_end(String is_end) {
			this.is_end = is_end;
		}

		public void setList(List<QuickGoodsItem> list) {
			this.list = list;
		}
	}

	/**
	 * Each category's pnum is handed to its own list fragment together with the sort key.
	 */
	public class QuickBuyCategory implements Serializable{
		private String pnum;
		private String pvalue;

		public String getPnum() {
			return pnum;
		}

		public String getPvalue() {
			return pvalue;
		}

		public void setPnum(String pnum) {
			this.pnum = pnum;
		}

		public void setPvalue(String pvalue) {
			this.pvalue = pvalue;
		}
	}

}
