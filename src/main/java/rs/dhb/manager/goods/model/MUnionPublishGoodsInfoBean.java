/*
 * Holds the parsed reply for a union-publish goods screen. It carries whether the goods is already
 * published, its status, prices and category, a company list with a whole_price_status for each
 * company, stock ids, and a category tree taken from CategoryResult. The nested types sit inside
 * DataBean, so they are named DataBean.GoodsBean and so on. Every value except is_published is a
 * string or list reference that is null when absent.
 */
package rs.dhb.manager.goods.model;

import com.rs.dhb.categry.model.CategoryResult;
import java.util.List;

/**
 * 联营发布商品信息
 */
public class MUnionPublishGoodsInfoBean {
    private String code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive with a getter but no setter, so only direct field access can change it, and
         * it reads false when the reply omits it.
         */
        private boolean is_published;
        private GoodsBean goods;
        private List<CompanyInfo> company_list;
        private List<StockListBean> stock_list;
        /**
         * Reuses CategoryResult.CategoryData, so its shape follows that class, not this one.
         */
        private CategoryResult.CategoryData category_list;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public List<CompanyInfo> getCompany_list() {
            return company_list;
        }

        public void setCompany_list(List<CompanyInfo> company_list) {
            this.company_list = company_list;
        }

        public List<StockListBean> getStock_list() {
            return stock_list;
        }

        public void setStock_list(List<StockListBean> stock_list) {
            this.stock_list = stock_list;
        }

        public CategoryResult.CategoryData getCategory_list() {
            return category_list;
        }

        public void setCategory_list(CategoryResult.CategoryData category_list) {
            this.category_list = category_list;
        }

        /**
         * Returns the raw flag, so false covers both "not published" and "absent from the reply".
         */
        public boolean getIs_published() {
            return is_published;
        }

        public static class GoodsBean {
            private String status;
            /**
             * The prices are strings, so comparing them needs parsing; as text, "9.00" sorts after
             * "10.00".
             */
            private String settle_price;
            private String selling_price;
            private String whole_price;
            /**
             * category_id and category_name are stored separately, and nothing keeps them
             * consistent with category_list.
             */
            private String category_id;
            private String category_name;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSettle_price() {
                return settle_price;
            }

            public void setSettle_price(String settle_price) {
                this.settle_price = settle_price;
            }

            public String getSelling_price() {
                return selling_price;
            }

            public void setSelling_price(String selling_price) {
                this.selling_price = selling_price;
            }

            public String getWhole_price() {
                return whole_price;
            }

            public void setWhole_price(String whole_price) {
                this.whole_price = whole_price;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }
        }

        public static class CompanyInfo {
            private String company_id;
            private String company_name;
            /**
             * Stored per company as a string, and no accepted values are fixed here, so callers
             * decide how to read each value.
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

        public static class StockListBean {
            /**
             * Each entry carries only stock_id, so a list of these is a list of ids in wrapper
             * objects.
             */
            private String stock_id;

            public String getStock_id() {
                return stock_id;
            }

            public void setStock_id(String stock_id) {
                this.stock_id = stock_id;
            }
        }
    }
}
