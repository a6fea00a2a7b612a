/*
 * Holds one page of the customer list as a code and a message around a data object. That object
 * carries the page's customers and two int paging fields. The ints default to 0 when never set.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 客户列表
 */
public class CustomResult {
    private String code;
    private String message;
    private CustomData data;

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

    public CustomData getData() {
        return data;
    }

    public void setData(CustomData data) {
        this.data = data;
    }

    public static class CustomData {
        /**
         * This is an int, not a boolean, so a caller tests it against a number. It is 0 when
         * unset.
         */
        private int hasNextPage;
        /**
         * This is also an int that stays 0 when unset, so 0 cannot be told apart from a missing
         * value.
         */
        private int lastPageId;
        /**
         * The entries are CommonMCustom, which is Serializable. This holder is not, so single
         * customers can be passed on but the page cannot.
         */
        private List<CommonMCustom> list;

        public int getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(int hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public int getLastPageId() {
            return lastPageId;
        }

        public void setLastPageId(int lastPageId) {
            this.lastPageId = lastPageId;
        }

        public List<CommonMCustom> getList() {
            return list;
        }

        public void setList(List<CommonMCustom> list) {
            this.list = list;
        }
    }
}
