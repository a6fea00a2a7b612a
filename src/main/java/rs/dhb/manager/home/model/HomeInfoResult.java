/*
 * Holds one home-screen summary response: a code, a message and an action_time string beside a
 * data block with the same six statistics for three periods, day, week and month. Every value,
 * counts and money sums alike, is kept as a String, so callers must parse it and handle null or
 * non-numeric text themselves. The types only store what a setter or a deserializer puts in;
 * nothing is computed or checked here.
 */
package rs.dhb.manager.home.model;

public class HomeInfoResult {

    private String action_time;
    private String code;
    private HomeInfoData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public HomeInfoData getData() {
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

    public void setData(HomeInfoData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Groups three HomeInfo snapshots by period, and any of them stays null unless it is set.
     * Because this is an inner (non-static) class, creating one with new needs an enclosing
     * HomeInfoResult instance.
     */
    public class HomeInfoData {
        private HomeInfo day;
        private HomeInfo month;
        private HomeInfo week;

        public HomeInfo getDay() {
            return day;
        }

        public HomeInfo getMonth() {
            return month;
        }

        public HomeInfo getWeek() {
            return week;
        }

        public void setDay(HomeInfo day) {
            this.day = day;
        }

        public void setMonth(HomeInfo month) {
            this.month = month;
        }

        public void setWeek(HomeInfo week) {
            this.week = week;
        }
    }


    /**
     * One period's counters. The getters return the stored strings unchanged, so a missing figure
     * shows up as null rather than as zero.
     */
    public class HomeInfo {

        private String orderC; // 订单数
        private String receiptsC; // 收款次数
        private String sumReToday; // 收款金额
        private String sumReYesterday; // 昨日收款金额
        private String sumToday; // 今日成交金额
        private String sumYesterday; // 昨日成交金额

        public String getOrderC() {
            return orderC;
        }

        public String getReceiptsC() {
            return receiptsC;
        }

        public String getSumReToday() {
            return sumReToday;
        }

        public String getSumReYesterday() {
            return sumReYesterday;
        }

        public String getSumToday() {
            return sumToday;
        }

        public String getSumYesterday() {
            return sumYesterday;
        }

        public void setOrderC(String orderC) {
            this.orderC = orderC;
        }

        public void setReceiptsC(String receiptsC) {
            this.receiptsC = receiptsC;
        }

        public void setSumReToday(String sumReToday) {
            this.sumReToday = sumReToday;
        }

        public void setSumReYesterday(String sumReYesterday) {
            this.sumReYesterday = sumReYesterday;
        }

        public void setSumToday(String sumToday) {
            this.sumToday = sumToday;
        }

        public void setSumYesterday(String sumYesterday) {
            this.sumYesterday = sumYesterday;
        }
    }
}
