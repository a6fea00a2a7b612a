package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 新增商品默认数据
 */
public class MAddGoodsResult {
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
        private List<MPictureResult.MPictureData> picture;

        public List<MPictureResult.MPictureData> getPicture() {
            return picture;
        }

        public void setPicture(List<MPictureResult.MPictureData> picture) {
            this.picture = picture;
        }
    }
}
