/*
 * Maps one customer row stored by Sugar ORM for offline ordering, with one column per field
 * through the Column annotations. Getters read the stored values; the class declares no setters.
 * Being Serializable, a loaded customer can be passed through Java serialization as one object.
 */
package data.dhb.db;

import com.orm.SugarRecord;

import com.orm.dsl.Column;

import java.io.Serializable;

/**
 * Row mapping for a customer synced to the device for offline ordering. base_client_id is the
 * unique key that deletions and ordering use; phone and pinyin are only searched, never read.
 */
public class BaseClient extends SugarRecord implements Serializable {

    /**
     * Declared unique, so Sugar creates this column with a unique constraint, which makes it the
     * customer's key on the device.
     */
    @Column(name = "base_client_id", unique = true)
    private String base_client_id;
    @Column(name = "client_id")
    private String client_id;
    @Column(name = "client_name")
    private String client_name;
    @Column(name = "contact")
    private String contact;
    @Column(name = "phone")
    private String phone;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "pinyin")
    private String pinyin;
    @Column(name = "type_id")
    private String type_id;
    @Column(name = "type_name")
    private String type_name;
    @Column(name = "area_id")
    private String area_id;
    @Column(name = "clearing_form")
    private String clearing_form;

    public String getArea_id() {
        return area_id;
    }

    public String getBase_client_id() {
        return base_client_id;
    }

    public String getClearing_form() {
        return clearing_form;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }
}
