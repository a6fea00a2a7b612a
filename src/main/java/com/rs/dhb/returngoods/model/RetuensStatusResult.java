/*
 * Holds a response listing the status steps of a return: the action_time, code and message
 * envelope plus data holding the returns_flow list. Each flow entry carries create_date, operation
 * and a boolean isDoing flag. The nested classes are non-static, so each instance keeps a
 * reference to an enclosing RetuensStatusResult.
 */
package com.rs.dhb.returngoods.model;

import java.util.List;

public class RetuensStatusResult {

    private String action_time;
    private String code;
    private RetuensStatusData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public RetuensStatusData getData() {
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

    public void setData(RetuensStatusData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Wraps the returns_flow list; the getter returns the stored list itself, not a copy.
     */
    public class RetuensStatusData {
        private List<RetuensStatusFlow> returns_flow;

        public List<RetuensStatusFlow> getReturns_flow() {
            return returns_flow;
        }

        public void setReturns_flow(List<RetuensStatusFlow> returns_flow) {
            this.returns_flow = returns_flow;
        }
    }

    /**
     * One status step; both text fields are strings with no format checks.
     */
    public class RetuensStatusFlow {

        private String create_date;
        private String operation;

        public boolean isDoing() {
            return isDoing;
        }

        public void setDoing(boolean doing) {
            isDoing = doing;
        }

        /**
         * Defaults to false and changes only through setDoing.
         */
        private boolean isDoing;

        public String getCreate_date() {
            return create_date;
        }

        public String getOperation() {
            return operation;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
    }
}
