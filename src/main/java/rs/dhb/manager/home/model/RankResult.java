/*
 * Holds a ranking response: code, message, action_time and a data block with ranked rows, chart
 * points and a unit. The chart points use OrderCountResult.OrderCountPoint, so this response and
 * the order-count one share that point shape. Each row is a RankInfo whose values are all strings
 * except the boolean isShow flag.
 */
package rs.dhb.manager.home.model;

import java.util.List;

public class RankResult {

    private String action_time;
    private String code;
    private RankData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public RankData getData() {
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

    public void setData(RankData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class RankData{
        private List<RankInfo> showData;
        /**
         * Naming the inner class as OrderCountResult.OrderCountPoint is enough to use it as a
         * type. Creating a new instance, however, would need an enclosing OrderCountResult.
         */
        private List<OrderCountResult.OrderCountPoint> showPicture;
        private String unit;

        public List<RankInfo> getShowData() {
            return showData;
        }

        public List<OrderCountResult.OrderCountPoint> getShowPicture() {
            return showPicture;
        }

        public String getUnit() {
            return unit;
        }

        public void setShowData(List<RankInfo> showData) {
            this.showData = showData;
        }

        public void setShowPicture(List<OrderCountResult.OrderCountPoint> showPicture) {
            this.showPicture = showPicture;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }


    /**
     * One ranked entry. rank_num, amount and change are strings, so ordering entries numerically
     * requires parsing, and showData keeps whatever order it was given.
     */
    public class RankInfo{

        private String amount;
        private String change;
        private String rank_num;
        private String self;
        /**
         * Because the field is named isShow, its accessors are isShow() and setShow(), which makes
         * the bean property show. A flag left unset reads false.
         */
        private boolean isShow;
        private String value_id;
        private String value_name;

        public boolean isShow() {
            return isShow;
        }

        public String getAmount() {
            return amount;
        }

        public String getChange() {
            return change;
        }

        public String getRank_num() {
            return rank_num;
        }

        public String getSelf() {
            return self;
        }

        public String getValue_id() {
            return value_id;
        }

        public String getValue_name() {
            return value_name;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setRank_num(String rank_num) {
            this.rank_num = rank_num;
        }

        public void setSelf(String self) {
            this.self = self;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setValue_id(String value_id) {
            this.value_id = value_id;
        }

        public void setValue_name(String value_name) {
            this.value_name = value_name;
        }
    }
}
