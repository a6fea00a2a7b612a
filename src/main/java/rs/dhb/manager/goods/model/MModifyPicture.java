/*
 * Holds a picture edit for one goods item: a skey, the goods_id and a list of MModifyContent
 * entries. Each entry ties a resource_id to a sort position.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 提交修改的商品图片
 */
public class MModifyPicture {
    private String skey;
    private String goods_id;
    /**
     * Each content entry carries its own goods_id, and nothing here checks that it matches the
     * outer one.
     */
    private List<MModifyContent> content;

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public List<MModifyContent> getContent() {
        return content;
    }

    public void setContent(List<MModifyContent> content) {
        this.content = content;
    }

    public static class MModifyContent {
        private String goods_id;
        private String resource_id;
        /**
         * sort is a String, so sorting entries by it as text puts "10" before "2". Parse it to get
         * numeric order.
         */
        private String sort;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
