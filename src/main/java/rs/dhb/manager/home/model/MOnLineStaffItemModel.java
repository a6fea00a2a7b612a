/*
 * Serializable holder for one staff member's id, name and mobile. It can be placed wherever a
 * Serializable is expected, such as an Intent extra.
 */
package rs.dhb.manager.home.model;

import java.io.Serializable;

/**
 * 业务员
 */
public class MOnLineStaffItemModel implements Serializable {
    private String staff_id;
    private String staff_name;
    private String mobile;

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
