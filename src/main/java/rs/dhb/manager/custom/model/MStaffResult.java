/*
 * Wraps the staff reply as code, message and data, with the choices sitting in data.staff as
 * MNameValue items.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 业务员选项
 */
public class MStaffResult {
    private String code;
    private String message;
    private MStaffData data;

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

    public MStaffData getData() {
        return data;
    }

    public void setData(MStaffData data) {
        this.data = data;
    }

    public static class MStaffData {
        /**
         * Left null unless set; check data and this list before use.
         */
        private List<MCustomScreenningResult.MNameValue> staff;

        public List<MCustomScreenningResult.MNameValue> getStaff() {
            return staff;
        }

        public void setStaff(List<MCustomScreenningResult.MNameValue> staff) {
            this.staff = staff;
        }
    }
}
