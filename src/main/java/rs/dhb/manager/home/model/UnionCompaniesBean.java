/*
 * Holds a list of union companies. There is no code or message, only the list itself. Each entry
 * gives a company id, a name and a price status, all as Strings.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 联营公司
 */
public class UnionCompaniesBean {
    private List<companyInfo> company_info;

    public List<companyInfo> getCompany_info() {
        return company_info;
    }

    public void setCompany_info(List<companyInfo> company_info) {
        this.company_info = company_info;
    }

    /**
     * The nested class name starts in lower case and is used as it stands wherever the list type
     * is written.
     */
    public static class companyInfo {
        private String company_id;
        private String company_name;
        /**
         * The status is text, so checks on it compare Strings, and a null value matches no
         * expected text.
         */
        private String whole_price_status;

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getWhole_price_status() {
            return whole_price_status;
        }

        public void setWhole_price_status(String whole_price_status) {
            this.whole_price_status = whole_price_status;
        }
    }
}
