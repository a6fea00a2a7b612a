/*
 * Holds an order-statistics response. Besides code, message and action_time, its data block pairs
 * a list of per-date OrderCountInfo rows with a list of X/Y chart points and a unit string. All
 * figures are Strings, so any arithmetic or charting requires the caller to parse them first.
 * RankResult also uses OrderCountPoint for its chart, so changing that class's fields changes both
 * responses.
 */
package rs.dhb.manager.home.model;

import java.util.List;

public class OrderCountResult {

    private String action_time;
    private String code;
    private OrderCountData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public OrderCountData getData() {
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

    public void setData(OrderCountData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * showData and showPicture are separate lists. Nothing here ties their lengths or their order
     * together, and either one may be null.
     */
    public class OrderCountData {
        private List<OrderCountInfo> showData;
        private List<OrderCountPoint> showPicture;
        private String unit;

        public List<OrderCountInfo> getShowData() {
            return showData;
        }

        public List<OrderCountPoint> getShowPicture() {
            return showPicture;
        }

        public String getUnit() {
            return unit;
        }

        public void setShowData(List<OrderCountInfo> showData) {
            this.showData = showData;
        }

        public void setShowPicture(List<OrderCountPoint> showPicture) {
            this.showPicture = showPicture;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One row per date. Every field, the paired amount/amountUn and orderCnt/orderUncnt values
     * included, is a string that is returned exactly as stored, null included.
     */
    public class OrderCountInfo {

        private String amount;
        private String amountUn;
        private String change;
        private String count;
        private String date;
        private String orderCnt;
        private String orderUncnt;

        public String getAmount() {
            return amount;
        }

        public String getAmountUn() {
            return amountUn;
        }

        public String getChange() {
            return change;
        }

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public String getOrderCnt() {
            return orderCnt;
        }

        public String getOrderUncnt() {
            return orderUncnt;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountUn(String amountUn) {
            this.amountUn = amountUn;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setOrderCnt(String orderCnt) {
            this.orderCnt = orderCnt;
        }

        public void setOrderUncnt(String orderUncnt) {
            this.orderUncnt = orderUncnt;
        }
    }



    /**
     * Both coordinates are strings. The uppercase fields X and Y are reached through getX/getY and
     * setX/setY. setX can assign the field without this. because Java is case-sensitive, so the
     * parameter x does not shadow X.
     */
    public class OrderCountPoint{
        private String X;
        private String Y;

        public String getX() {
            return X;
        }

        public String getY() {
            return Y;
        }

        public void setX(String x) {
            X = x;
        }

        public void setY(String y) {
            Y = y;
        }
    }
}
