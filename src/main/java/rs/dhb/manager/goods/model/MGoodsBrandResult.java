/*
 * Brand list reply: code and message strings, plus data whose brand_list holds brand_id/brand_name
 * pairs in public fields.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 商品品牌（筛选用）
 */
public class MGoodsBrandResult {
    private String code;
    private String message;
    private MGoodsBrandData data;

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

    public MGoodsBrandData getData() {
        return data;
    }

    public void setData(MGoodsBrandData data) {
        this.data = data;
    }

    public static class MGoodsBrandData {
        /**
         * Null when the reply has no brand_list; no empty default is set.
         */
        public List<MGoodsBrand> brand_list;
    }

    public static class MGoodsBrand {
        public String brand_id;
        public String brand_name;
    }
}
