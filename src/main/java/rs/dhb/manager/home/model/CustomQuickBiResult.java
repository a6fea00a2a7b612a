/*
 * Holds the entry point of the customer data board as a code and a message around one data object.
 * The data carries a url, a display name and a token given as two separate Strings, one for the
 * key and one for the value. Nothing here combines the token with the url.
 */
package rs.dhb.manager.home.model;

/**
 * 客户数据看板入口
 */
public class CustomQuickBiResult {
    private String code;
    private String message;
    private CustomerData data;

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

    public CustomerData getData() {
        return data;
    }

    public void setData(CustomerData data) {
        this.data = data;
    }

    /**
     * This shares its simple name with CustomerDataResult.CustomerData, so imports or references
     * should qualify it by its outer class.
     */
    public static class CustomerData {
        private String url;
        private String name;
        /**
         * The key and the value are two plain Strings rather than a map entry. A caller pairing
         * them must read both and handle either being null.
         */
        private String token_key;
        private String token_value;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken_key() {
            return token_key;
        }

        public void setToken_key(String token_key) {
            this.token_key = token_key;
        }

        public String getToken_value() {
            return token_value;
        }

        public void setToken_value(String token_value) {
            this.token_value = token_value;
        }
    }
}
