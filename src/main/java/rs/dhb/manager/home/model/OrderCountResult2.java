/*
 * Holds order statistics as a code and a message around a data object. The data reuses the row and
 * point types from OrderCountResult. It pairs summary rows with chart series under one unit
 * String. The chart field is a list of lists, one inner list per series.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 订单统计
 */
public class OrderCountResult2 {
    private String code;
    private String message;
    private OrderCountData2 data;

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

    public OrderCountData2 getData() {
        return data;
    }

    public void setData(OrderCountData2 data) {
        this.data = data;
    }

    /**
     * showPicture 中第一组为本期、第二组为上期
     */
    public static class OrderCountData2 {
        /**
         * This reuses OrderCountResult's info type instead of defining one, so both responses
         * share the same row shape.
         */
        private List<OrderCountResult.OrderCountInfo> showData;
        /**
         * The outer list is indexed by series and the inner lists by point. Before reading index
         * 1, a caller must check that the list is non-null and holds at least two series.
         */
        private List<List<OrderCountResult.OrderCountPoint>> showPicture;
        /**
         * One unit covers the whole response, so both series are read in the same unit.
         */
        private String unit;

        public List<OrderCountResult.OrderCountInfo> getShowData() {
            return showData;
        }

        public void setShowData(List<OrderCountResult.OrderCountInfo> showData) {
            this.showData = showData;
        }

        public List<List<OrderCountResult.OrderCountPoint>> getShowPicture() {
            return showPicture;
        }

        public void setShowPicture(List<List<OrderCountResult.OrderCountPoint>> showPicture) {
            this.showPicture = showPicture;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
